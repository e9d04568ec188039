/*
 * Exercises the staff-side screens end to end: each test seeds database rows through the static
 * builders, logs in as a CLF, Block or District user, walks from the home menu to one screen, and
 * asserts labels, list rows, dialog messages and the rows written back. The builders stack, since
 * addMrps calls addDistrict, and some tests add further rows after a builder runs. rowCheck,
 * staffCheck and dlgText reach into view trees by child position or by resource name, so they hold
 * only while each screen keeps the layout they assume. Most saving paths show a confirm prompt
 * first, which is why clickDialog(BUTTON_POSITIVE) comes before the result message is read.
 */
package com.example.shg_hns_app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import org.junit.Test;


/** CLF, Block and District staff: MRP validation, VO-mapping approval, staff training and the MRP module. */
public class StaffTest extends AppTestBase {

    /** The CheckBox at `index` of the TableRow of list row `row`. */
    static CheckBox rowCheck(ListView list, int row, int index) {
        // ListView.getChildAt counts only the rows currently laid out, so `row` is an on-screen
        // position, not an adapter position; this is fine here because the lists hold at most two
        // rows. Each row must be a TableLayout whose first child is a TableRow, and callers pass
        // index 4 for that row's checkbox.
        return (CheckBox) ((TableRow) ((TableLayout) list.getChildAt(row)).getChildAt(0)).getChildAt(index);
    }

    /** A CLF with two VOs (VO users vo1, vo2) and three SHGs, and its CLF user clf1. */
    static void addClf() throws Exception {
        addUser("clf1", "pw", 1, "CLF User", "D1", "Patna", "B1", "Phulwari", "CLF1", "Jagriti CLF");
        // The CBO tree is CLF1, then VO1 (SHG1, SHG2) and VO2 (SHG3). The validation screen's
        // totals of 2 VOs and 3 SHGs come from this tree.
        addCbo("CLF1", 1, "Jagriti CLF", null, "D1", "B1");
        addCbo("VO1", 2, "Asha VO", "CLF1", "D1", "B1");
        addCbo("VO2", 2, "Bela VO", "CLF1", "D1", "B1");
        addCbo("SHG1", 3, "Gulab SHG", "VO1", "D1", "B1");
        addCbo("SHG2", 3, "Kamal SHG", "VO1", "D1", "B1");
        addCbo("SHG3", 3, "Juhi SHG", "VO2", "D1", "B1");
        for (String vo : new String[]{"VO1", "VO2"}) {
            addUser(vo.toLowerCase(), "pw", 1, "VO User", "D1", "Patna", "B1", "Phulwari", "CLF1", "Jagriti CLF");
            // VO users get their vo_id through a direct update after they are added, and each user
            // id is the lowercased VO id, so VO1 maps to vo1.
            sql("update M_Profile set vo_id='" + vo + "' where user_id='" + vo.toLowerCase() + "'");
        }
    }

    @Test
    public void clfUserSeesTheMrpsMonthAndValidatesIt() throws Exception {
        addClf();
        // E1 to E3 fall in January of LAST_YEAR and cover SHG1, SHG3 and SHG2 under VO1 and VO2,
        // which gives the 3 trained SHGs and 2 trained VOs asserted below. E4 repeats SHG2 a year
        // earlier, outside the selected year. LAST_YEAR is a string spliced unquoted into the SQL,
        // so it must stay numeric.
        sql("insert into T_SHG_hns_data_entry(entry_id,year,month,vo_id,shg_id,training_session) values"
                        + "('E1'," + LAST_YEAR + ",1,'VO1','SHG1','S1'),('E2'," + LAST_YEAR + ",1,'VO2','SHG3','S1'),"
                        + "('E3'," + LAST_YEAR + ",1,'VO1','SHG2','S5'),('E4'," + (Integer.parseInt(LAST_YEAR) - 1) + ",1,'VO1','SHG2','S1')",
                "insert into T_MRP_Data_Entry(hh_visit_entry_id,clf_id,year,month,entry_by) values('H1','CLF1'," + LAST_YEAR + ",1,'mrp1')",
                "insert into T_MRP_entry_HH_Visit_Member_details(hh_visit_entry_id,meeting_participate_with,vo_id,vo_name,shg_id,shg_name,member_id,member_name)"
                        + " values('H1','HH','VO1','Asha VO','SHG1','Gulab SHG','M1','Sita'),('H1','HH','VO1','Asha VO','SHG2','Kamal SHG','M2','Gita'),"
                        + "('H1','HH','VO2','Bela VO','SHG3','Juhi SHG','M3','Rita')");

        after_login_page home = login("clf1", "pw");
        click(home, R.id.btn_after_login_page_validation_of_mrp_by_clf);
        validation_of_mrp_by_clf screen = next(home, validation_of_mrp_by_clf.class);
        // These two CLF totals are asserted before any year or month is chosen; they depend only
        // on the CBO tree.
        assertEquals("कुल ग्राम संगठन : 2", text(screen, R.id.lbl_validation_of_mrp_by_clf_tot_vo_in_clf));
        assertEquals("कुल समूह : 3", text(screen, R.id.lbl_validation_of_mrp_by_clf_tot_shg_in_clf));
        select(screen, R.id.cmb_validation_of_mrp_by_clf_year, LAST_YEAR);
        select(screen, R.id.cmb_validation_of_mrp_by_clf_month, "Jan");
        // Month-level counts are read only after both year and month have been selected.
        assertEquals("3", text(screen, R.id.lbl_validation_of_mrp_by_clf_tot_trained_shg_in_clf));
        assertEquals("2", text(screen, R.id.lbl_validation_of_mrp_by_clf_tot_trained_vo_in_clf));
        // The single visit H1 lists three household members across VO1 and VO2 and across SHG1 to
        // SHG3, so it yields 2 VOs, 3 SHGs and 3 members.
        assertEquals("2", text(screen, R.id.lbl_validation_of_mrp_by_clf_tot_vo));
        assertEquals("3", text(screen, R.id.lbl_validation_of_mrp_by_clf_tot_shg));
        assertEquals("3", text(screen, R.id.lbl_validation_of_mrp_by_clf_tot_members));

        // Clicking the SHG count opens screen.dialog. Its title carries H1's entry_by (mrp1), and
        // its list shows H1's three SHG rows.
        click(screen, R.id.lbl_validation_of_mrp_by_clf_tot_shg);
        assertEquals("SHG Details (MRP ID: mrp1 )", ((TextView) screen.dialog.findViewById(R.id.lbl_custom_dialog_show_mrp_data_title)).getText().toString());
        assertEquals(3, ((ListView) screen.dialog.findViewById(R.id.lv_custom_dialog_show_mrp_data_lstview)).getAdapter().getCount());
        // The trained-SHG count opens a second dialog, held in dialog1 and separate from dialog,
        // which dlgText reads from.
        click(screen, R.id.lbl_validation_of_mrp_by_clf_tot_trained_shg_in_clf);
        assertTrue(screen.dialog1.isShowing());
        // Cell ids in that dialog are this prefix plus a session and column suffix, which is why
        // dlgText looks them up by name.
        String p = "lbl_custom_dlg_validation_of_mrp_by_clf_show_trained_shg_";
        // The six cells are read as S1 columns 1 to 3, then S5 columns 1 to 3, and joined with
        // spaces, so a single assertion pins every value.
        assertEquals("2 3 2 1 1 1", String.join(" ", dlgText(screen, p + "s1_1"), dlgText(screen, p + "s1_2"), dlgText(screen, p + "s1_3"),
                dlgText(screen, p + "s5_1"), dlgText(screen, p + "s5_2"), dlgText(screen, p + "s5_3")));
        assertEquals(View.GONE, screen.dialog1.findViewById(R.id.lin_custom_dlg_validation_of_mrp_by_clf_show_trained_shg_m3).getVisibility());
        assertEquals(View.VISIBLE, screen.dialog1.findViewById(R.id.lin_custom_dlg_validation_of_mrp_by_clf_show_trained_shg_m2).getVisibility());

        // Approval needs the report-submitted answer, a remark and the ticked declaration box
        // before the approve button is clicked.
        click(screen, R.id.rdo_validation_of_mrp_by_clf_report_submitted_no);
        // The remark contains single quotes; the query below reads it back to show it was stored
        // unchanged.
        type(screen, R.id.txt_validation_of_mrp_by_clf_remarks, "Register 'not' shown");
        click(screen, R.id.chk_validation_of_mrp_by_clf_approval);
        click(screen, R.id.btn_validation_of_mrp_by_clf_approval);
        // This success message comes without a confirm prompt, and pressing its positive button
        // finishes the screen.
        assertEquals("Successfully Approved.", dialog());
        clickDialog(DialogInterface.BUTTON_POSITIVE);
        assertTrue(screen.isFinishing());
        // concat_ws joins the four columns with spaces, so the whole stored row is compared as one
        // string.
        assertEquals("mrp1 No Register 'not' shown clf1", query("select concat_ws(' ',mrp_user_id,report_submitted,remarks,verify_by)"
                + " from T_verify_mrp_data_by_clf_user where year=" + LAST_YEAR + " and month=1"));

        // A fresh screen for the same year and month must now refuse a second approval.
        screen = start(validation_of_mrp_by_clf.class);
        select(screen, R.id.cmb_validation_of_mrp_by_clf_year, LAST_YEAR);
        select(screen, R.id.cmb_validation_of_mrp_by_clf_month, "Jan");
        click(screen, R.id.chk_validation_of_mrp_by_clf_approval);
        // The refusal appears as soon as the declaration box is ticked, and the approve button is
        // hidden at the same time.
        assertEquals("Already Submitted Data of Select Month.", dialog());
        assertEquals(View.GONE, screen.findViewById(R.id.btn_validation_of_mrp_by_clf_approval).getVisibility());
    }

    static String dlgText(validation_of_mrp_by_clf screen, String id) {
        // getIdentifier turns the assembled name into a resource id. The lookup reads dialog1, so
        // call this only after the click that shows that dialog.
        return ((TextView) screen.dialog1.findViewById(screen.getResources().getIdentifier(id, "id", screen.getPackageName()))).getText().toString();
    }

    @Test
    public void blockUserApprovesOneMappingAndDeletesAnother() throws Exception {
        // The Block user has empty CLF fields. mrp1 sits in the same district and block, which
        // puts its mappings on the approval list.
        addUser("blk1", "pw", 1, "Block User", "D1", "Patna", "B1", "Phulwari", "", "");
        addUser("mrp1", "pw", 1, "MRP User", "D1", "Patna", "B1", "Phulwari", "CLF1", "Jagriti CLF");
        addCbo("VO1", 2, "Asha VO", null, "D1", "B1");
        addCbo("VO2", 2, "Bela VO", null, "D1", "B1");
        // Both mappings belong to mrp1 and start unapproved (0).
        sql("insert into MP_MRP_VO(MRP_ID,vo_id,approved_by_bpm) values('mrp1','VO1',0),('mrp1','VO2',0)");

        after_login_page home = login("blk1", "pw");
        click(home, R.id.btn_after_login_page_approval_of_mrp_vo_mapping);
        show_mapped_vo_to_mrp_for_approval screen = next(home, show_mapped_vo_to_mrp_for_approval.class);
        ListView list = screen.findViewById(R.id.lst_show_mapped_vo_to_mrp_for_approval);
        assertEquals(2, list.getChildCount());
        // Rows load already ticked, so unticking row 1 (VO2) leaves only VO1 to approve. The count
        // check at 119 shows that an unticked mapping is deleted rather than left pending.
        rowCheck(list, 1, 4).setChecked(false);
        click(screen, R.id.chk_show_mapped_vo_to_mrp_for_approval);
        click(screen, R.id.btn_show_mapped_vo_to_mrp_for_approval_submit);
        // Submitting asks for confirmation first; the result message follows.
        clickDialog(DialogInterface.BUTTON_POSITIVE);
        assertEquals("Successfully Submitted Approval of 1 VO-Mapping with MRP.", dialog());
        assertEquals("1", query("select approved_by_bpm from MP_MRP_VO where vo_id='VO1'"));
        assertEquals("0", query("select count(*) from MP_MRP_VO where vo_id='VO2'"));
    }

    @Test
    public void approvalListFollowsTheSearchAndRefusesAnEmptyList() throws Exception {
        addUser("blk1", "pw", 1, "Block User", "D1", "Patna", "B1", "Phulwari", "", "");
        addUser("mrp1", "pw", 1, "MRP User", "D1", "Patna", "B1", "Phulwari", "CLF1", "Jagriti CLF");
        addUser("mrp2", "pw", 1, "MRP User", "D1", "Patna", "B1", "Phulwari", "CLF1", "Jagriti CLF");
        addCbo("VO1", 2, "Asha VO", null, "D1", "B1");
        addCbo("VO2", 2, "Bela VO", null, "D1", "B1");
        // Each MRP owns one VO, so a search on the MRP id can single out one row.
        sql("insert into MP_MRP_VO(MRP_ID,vo_id,approved_by_bpm) values('mrp1','VO1',0),('mrp2','VO2',0)");

        after_login_page home = login("blk1", "pw");
        click(home, R.id.btn_after_login_page_approval_of_mrp_vo_mapping);
        show_mapped_vo_to_mrp_for_approval screen = next(home, show_mapped_vo_to_mrp_for_approval.class);
        ListView list = screen.findViewById(R.id.lst_show_mapped_vo_to_mrp_for_approval);
        type(screen, R.id.txt_show_mapped_vo_to_mrp_for_approval_srch, "mrp2");
        // idle lets pending work from the typed search finish before the list's child count is
        // read.
        idle();
        assertEquals(1, list.getChildCount());
        // Column 1 of the row's TableRow holds the VO id.
        assertEquals("VO2", ((TextView) ((TableRow) ((TableLayout) list.getChildAt(0)).getChildAt(0)).getChildAt(1)).getText().toString());
        type(screen, R.id.txt_show_mapped_vo_to_mrp_for_approval_srch, "nobody");
        idle();
        // A search that matches nothing leaves the list empty.
        assertEquals(0, list.getChildCount());
        click(screen, R.id.chk_show_mapped_vo_to_mrp_for_approval);
        click(screen, R.id.btn_show_mapped_vo_to_mrp_for_approval_submit);
        clickDialog(DialogInterface.BUTTON_POSITIVE);
        // With no rows shown, the submit is refused after the confirm prompt. The count below
        // shows that rows hidden by the search are not approved either, so both stay at 0.
        assertEquals("No any VOs for Approval.", dialog());
        assertEquals("2", query("select count(*) from MP_MRP_VO where approved_by_bpm=0"));
    }

    /** District user dist1 of Patna with the staff training modules, designations and employee list. */
    static void addDistrict() throws Exception {
        // dist1 has no block or CLF. addBlock supplies the Phulwari entry that the block combos
        // list.
        addUser("dist1", "pw", 1, "District User", "D1", "Patna", "", "", "", "");
        addBlock("D1", "Patna", "B1", "Phulwari");
        // M1 and M2 are active for staff and MRPs, and M3 for neither. The combos show
        // module_full_name while rows store module_name, so Module Two is saved as M2. The
        // employee list in the other schema is where add_new_staff looks up a name by emp id. Ravi
        // and Sunil are DPCU (district level); Anil is BPIU in block B1.
        sql("insert into M_Session_Training(module_name,module_full_name,Active_for_Staff,Active_for_MRP) values"
                        + "('M1','Module One',1,1),('M2','Module Two',1,1),('M3','Module Three',0,0)",
                "insert into M_Staff_designation(desg_id,designation_name) values(1,'DPM'),(2,'BPM')",
                "insert into performance_appraisal_2019_2022.M_Employee_List(emp_id,Name) values('BRLPS000123','Meena Devi')",
                "insert into M_Staff_Details(Emp_ID,Name,emp_level,Designation,District_ID,Block_ID) values"
                        + "('BRLPS000001','Ravi','DPCU','DPM','D1',''),('BRLPS000002','Sunil','DPCU','DPM','D1',''),"
                        + "('BRLPS000003','Anil','BPIU','BPM','D1','B1')");
    }

    /** The staff CheckBox of row `row` of staff_training_entry's list. */
    static CheckBox staffCheck(staff_training_entry screen, int row) {
        ListView list = screen.findViewById(R.id.lv_staff_training_entry_staff_list);
        // Each row is a LinearLayout whose first child is another LinearLayout, with the checkbox
        // as its second child. The checkbox text is the Emp_ID. Like rowCheck, `row` counts only
        // laid-out rows.
        return (CheckBox) ((LinearLayout) ((LinearLayout) list.getChildAt(row)).getChildAt(0)).getChildAt(1);
    }

    static staff_training_entry openStaffTraining() {
        // Logs in as dist1, so addDistrict must have run first.
        after_login_page home = login("dist1", "pw");
        click(home, R.id.btn_after_login_page_staff_training_entry);
        return next(home, staff_training_entry.class);
    }

    @Test
    public void districtUserSavesStaffTrainingByModuleAndMonth() throws Exception {
        addDistrict();
        staff_training_entry screen = openStaffTraining();
        // The order here is year, month, staff radio, then module. The list then holds only
        // district-level staff, so 2 of the 3 staff rows appear.
        select(screen, R.id.cmb_staff_training_entry_year, LAST_YEAR);
        select(screen, R.id.cmb_staff_training_entry_month, "Feb");
        click(screen, R.id.rdo_staff_training_entry_dist_staff);
        select(screen, R.id.cmb_staff_training_entry_module_name, "Module Two");
        assertEquals("BRLPS000001", staffCheck(screen, 0).getText().toString());
        assertEquals(2, ((ListView) screen.findViewById(R.id.lv_staff_training_entry_staff_list)).getChildCount());
        staffCheck(screen, 0).setChecked(true);
        staffCheck(screen, 1).setChecked(true);
        click(screen, R.id.btn_staff_training_entry_submit);
        // The confirm prompt comes first; the count in the message equals the number of ticked
        // rows.
        clickDialog(DialogInterface.BUTTON_POSITIVE);
        assertEquals("Successfully 2 Records are Saved.", dialog());
        // The month is stored both as the number 2 and the name Feb, and entry_by is the logged-in
        // user.
        assertEquals("2", query("select count(*) from T_Staff_Training_Entry where module_name='M2' and year=" + LAST_YEAR
                + " and month=2 and month_name='Feb' and entry_by='dist1'"));
    }

    @Test
    public void staffTrainingRefusesMissingChoicesAndSavedModules() throws Exception {
        addDistrict();
        // Sunil already has M1, saved in January, a different month from the Feb chosen below.
        sql("insert into T_Staff_Training_Entry(emp_id,module_name,year,month) values('BRLPS000002','M1'," + LAST_YEAR + ",1)");
        staff_training_entry screen = openStaffTraining();
        click(screen, R.id.rdo_staff_training_entry_dist_staff);
        // Year and month are checked first, before any confirm prompt.
        click(screen, R.id.btn_staff_training_entry_submit);
        assertEquals("Please Select Training Year and Month also.", dialog());
        select(screen, R.id.cmb_staff_training_entry_year, LAST_YEAR);
        select(screen, R.id.cmb_staff_training_entry_month, "Feb");
        // With year and month set but no module or staff chosen, the staff check fails next.
        click(screen, R.id.btn_staff_training_entry_submit);
        assertEquals("Please Select Atleast One Staff.", dialog());
        // Choosing Module One ticks and disables Sunil's row even though his M1 is from January,
        // not February. A saved module therefore locks the row across months.
        select(screen, R.id.cmb_staff_training_entry_module_name, "Module One");
        assertTrue(staffCheck(screen, 1).isChecked());
        assertFalse(staffCheck(screen, 1).isEnabled());
        assertTrue(staffCheck(screen, 0).isEnabled());
        // With only the locked row ticked, the save is refused after the confirm prompt.
        click(screen, R.id.btn_staff_training_entry_submit);
        clickDialog(DialogInterface.BUTTON_POSITIVE);
        assertEquals("Already training is Saved of selected month.", dialog());
        // Ticking Ravi saves one new row only; Sunil's locked row is not saved again, so the M1
        // count goes from 1 to 2.
        staffCheck(screen, 0).setChecked(true);
        click(screen, R.id.btn_staff_training_entry_submit);
        clickDialog(DialogInterface.BUTTON_POSITIVE);
        assertEquals("Successfully 1 Records are Saved.", dialog());
        assertEquals("2", query("select count(*) from T_Staff_Training_Entry where module_name='M1'"));

        // The block radio reveals the block chooser. Adding staff is refused until a block is
        // picked, and picking Phulwari lists Anil, the block-level staff member.
        click(screen, R.id.rdo_staff_training_entry_block_staff);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.lin_staff_training_entry_block).getVisibility());
        click(screen, R.id.btn_staff_training_entry_add_staff);
        assertEquals("Please Select District or Block Staff with Block Name.", dialog());
        select(screen, R.id.cmb_staff_training_entry_block, "Phulwari");
        assertEquals("BRLPS000003", staffCheck(screen, 0).getText().toString());
    }

    @Test
    public void staffTrainingMarksSavedModulesWhenTheListLoadsLastAndForgetsAYearSetBack() throws Exception {
        addDistrict();
        // Same seed as above, but here the module is chosen before the staff radio. The list
        // therefore loads last and must still mark Sunil's saved module.
        sql("insert into T_Staff_Training_Entry(emp_id,module_name,year,month) values('BRLPS000002','M1'," + LAST_YEAR + ",1)");
        staff_training_entry screen = openStaffTraining();
        select(screen, R.id.cmb_staff_training_entry_year, LAST_YEAR);
        select(screen, R.id.cmb_staff_training_entry_month, "Feb");
        select(screen, R.id.cmb_staff_training_entry_module_name, "Module One");
        click(screen, R.id.rdo_staff_training_entry_dist_staff);
        assertTrue(staffCheck(screen, 1).isChecked());
        assertFalse(staffCheck(screen, 1).isEnabled());
        staffCheck(screen, 0).setChecked(true);
        // Changing the year to the current year clears the chosen month, so the submit asks for
        // year and month again even though Feb was picked earlier.
        select(screen, R.id.cmb_staff_training_entry_year, String.valueOf(Utility.get_current_year()));
        click(screen, R.id.btn_staff_training_entry_submit);
        assertEquals("Please Select Training Year and Month also.", dialog());
        select(screen, R.id.cmb_staff_training_entry_month, "Feb");
        // Picking the month and then resetting the year to the placeholder is refused as well.
        select(screen, R.id.cmb_staff_training_entry_year, "---SELECT---");
        click(screen, R.id.btn_staff_training_entry_submit);
        assertEquals("Please Select Training Year and Month also.", dialog());
        // Only the seeded row exists, so none of these attempts saved Ravi, who was ticked at 237.
        assertEquals("1", query("select count(*) from T_Staff_Training_Entry"));
    }

    @Test
    public void districtUserAddsAStaffMemberFoundByEmployeeId() throws Exception {
        addDistrict();
        staff_training_entry training = openStaffTraining();
        click(training, R.id.rdo_staff_training_entry_dist_staff);
        // Opening add-staff finishes the training screen. The level label reads DPCU because the
        // district radio was chosen.
        click(training, R.id.btn_staff_training_entry_add_staff);
        add_new_staff screen = next(training, add_new_staff.class);
        assertTrue(training.isFinishing());
        assertEquals("DPCU", text(screen, R.id.lbl_add_new_staff_level));
        // Typing an emp id fills the name from M_Employee_List.
        type(screen, R.id.txt_add_new_staff_emp_id, "BRLPS000123");
        assertEquals("Meena Devi", text(screen, R.id.txt_add_new_staff_emp_nm));
        select(screen, R.id.cmb_add_new_staff_designation, "DPM");
        click(screen, R.id.btn_add_new_staff_entry_submit);
        clickDialog(DialogInterface.BUTTON_POSITIVE);
        assertEquals("Successfully Added New Staff.", dialog());
        // Block_ID is stored as an empty string for district staff. concat_ws keeps empty strings,
        // which leaves two spaces between D1 and dist1.
        assertEquals("Meena Devi DPCU DPM D1  dist1", query("select concat_ws(' ',Name,emp_level,Designation,District_ID,Block_ID,entry_by)"
                + " from M_Staff_Details where Emp_ID='BRLPS000123'"));
    }

    @Test
    public void addStaffRefusesAShortIdAndAStaffAlreadyAdded() throws Exception {
        addDistrict();
        staff_training_entry training = openStaffTraining();
        click(training, R.id.rdo_staff_training_entry_block_staff);
        // The block is chosen before opening add-staff, so the new screen shows that block's name.
        select(training, R.id.cmb_staff_training_entry_block, "Phulwari");
        click(training, R.id.btn_staff_training_entry_add_staff);
        add_new_staff screen = next(training, add_new_staff.class);
        assertEquals("Phulwari", text(screen, R.id.lbl_add_new_staff_block_nm));
        // BRLPS123 has 8 characters and is refused before any confirm prompt. BRLPS000003 has 11
        // and passes the length check.
        type(screen, R.id.txt_add_new_staff_emp_id, "BRLPS123");
        click(screen, R.id.btn_add_new_staff_entry_submit);
        assertEquals("Please Input 11 Digit Valid Employee ID", dialog());
        type(screen, R.id.txt_add_new_staff_emp_id, "BRLPS000003");
        type(screen, R.id.txt_add_new_staff_emp_nm, "Anil");
        select(screen, R.id.cmb_add_new_staff_designation, "BPM");
        click(screen, R.id.btn_add_new_staff_entry_submit);
        clickDialog(DialogInterface.BUTTON_POSITIVE);
        // The duplicate is caught after the confirm prompt, and the message names the block and
        // district of the stored staff row.
        assertEquals("This Staff has been Already Added in Phulwari Block in Patna District.", dialog());
        click(screen, R.id.btn_add_new_staff_entry_cancel);
        // Cancel leads back to the training screen that was finished when add-staff opened.
        next(screen, staff_training_entry.class);
    }

    /** Two active MRPs of Patna (mrp1, mrp2, block Phulwari) and one of another district. */
    static void addMrps() throws Exception {
        addDistrict();
        addUser("mrp1", "pw", 1, "MRP User", "D1", "Patna", "B1", "Phulwari", "CLF1", "Jagriti CLF");
        addUser("mrp2", "pw", 1, "MRP User", "D1", "Patna", "B1", "Phulwari", "CLF1", "Jagriti CLF");
        // mrp1 and mrp2 share D1 and B1, so they form Patna's two MRPs. mrp3 is in D2 and stays
        // off every Patna list.
        addUser("mrp3", "pw", 1, "MRP User", "D2", "Gaya", "B9", "Bodhgaya", "CLF9", "Other CLF");
        // Gives each MRP a husband name that the grading screen's MRP combo shows in brackets,
        // such as "(Husband of mrp1)".
        sql("update M_Profile set hus_name='Husband of '||user_id where user_type='MRP User'");
    }

    /** Opens one of the MRP module's screens from the District user's home menu. */
    static <T extends android.app.Activity> T openMrpModule(int button, Class<T> cls) {
        // Logs in as dist1, so addDistrict (via addMrps) must run first. `button` is the menu
        // button's id, and `cls` is the screen expected to open from it.
        after_login_page home = login("dist1", "pw");
        click(home, R.id.btn_after_login_page_mrp_module_options_by_staff);
        mrp_module_options_by_staff menu = next(home, mrp_module_options_by_staff.class);
        click(menu, button);
        return next(menu, cls);
    }

    @Test
    public void districtStaffSavesTheTrainingOfChosenMrps() throws Exception {
        addMrps();
        mrp_training_entry_by_staff screen = openMrpModule(R.id.btn_mrp_module_options_by_staff_mrp_training, mrp_training_entry_by_staff.class);
        ListView list = screen.findViewById(R.id.lst_mrp_training_entry_by_staff_lv1);
        // Two rows appear because mrp3's district differs.
        assertEquals(2, list.getChildCount());
        click(screen, R.id.btn_mrp_training_entry_submit);
        // Year, month and date are checked before the training name.
        assertEquals("Please Select Year, Month and Date.", dialog());
        select(screen, R.id.cmb_mrp_training_entry_year, LAST_YEAR);
        select(screen, R.id.cmb_mrp_training_entry_month, "March");
        select(screen, R.id.cmb_mrp_training_entry_date, "15");
        click(screen, R.id.btn_mrp_training_entry_submit);
        assertEquals("Please Select Training Name.", dialog());
        select(screen, R.id.cmb_mrp_training_entry_training_name, "Module Two");
        // Index 4 is the per-MRP checkbox in each row.
        rowCheck(list, 0, 4).setChecked(true);
        rowCheck(list, 1, 4).setChecked(true);
        click(screen, R.id.btn_mrp_training_entry_submit);
        clickDialog(DialogInterface.BUTTON_POSITIVE);
        assertEquals("रिपोर्ट सफलतापूर्वक जमा हो गया है |", dialog());
        // The first positive click confirms the save; this second one acknowledges the success
        // message, which finishes the screen.
        clickDialog(DialogInterface.BUTTON_POSITIVE);
        assertTrue(screen.isFinishing());
        // Training_date is built as yyyy-MM-dd from the year, March and the 15th, while Date and
        // Month are also stored separately as 15 and 3.
        assertEquals("2", query("select count(*) from T_MRP_Training_Entry_by_Staff where District_ID='D1' and Block_ID='B1' and Training_Name='M2'"
                + " and Training_date='" + LAST_YEAR + "-03-15' and Date=15 and Month=3 and Entry_BY='dist1' and MRP_ID in ('mrp1','mrp2')"));
    }

    @Test
    public void districtStaffRecordsTheMonthlyPaymentOfChosenMrps() throws Exception {
        addMrps();
        mrp_monthly_payment_entry_by_staff screen = openMrpModule(R.id.btn_mrp_module_options_by_staff_mrp_monthly_payment,
                mrp_monthly_payment_entry_by_staff.class);
        select(screen, R.id.cmb_mrp_monthly_payment_entry_by_staff_year, LAST_YEAR);
        select(screen, R.id.cmb_mrp_monthly_payment_entry_by_staff_month, "March");
        ListView list = screen.findViewById(R.id.lst_mrp_monthly_payment_entry_by_staff_lv1);
        // Rows appear only after year and month are chosen; here that gives mrp1 and mrp2.
        assertEquals(2, list.getChildCount());
        rowCheck(list, 0, 4).setChecked(true);
        rowCheck(list, 1, 4).setChecked(true);
        click(screen, R.id.btn_mrp_monthly_payment_entry_by_staff_submit);
        clickDialog(DialogInterface.BUTTON_POSITIVE);
        assertEquals("रिपोर्ट सफलतापूर्वक जमा हो गया है |", dialog());
        assertEquals("2", query("select count(*) from T_MRP_Monthly_Payment_by_Staff where Year=" + LAST_YEAR
                + " and Month=3 and Month_name='March' and Block_ID='B1' and Entry_BY='dist1'"));

        screen = start(mrp_monthly_payment_entry_by_staff.class);
        // On a fresh screen, submitting with no year or month chosen is refused.
        click(screen, R.id.btn_mrp_monthly_payment_entry_by_staff_submit);
        assertEquals("Please Select Year and Month.", dialog());
        select(screen, R.id.cmb_mrp_monthly_payment_entry_by_staff_year, LAST_YEAR);
        select(screen, R.id.cmb_mrp_monthly_payment_entry_by_staff_month, "March");
        list = screen.findViewById(R.id.lst_mrp_monthly_payment_entry_by_staff_lv1);
        // Ticking a row whose payment for March is already saved brings up the message at once and
        // unticks the row, so the check runs on tick, not on submit.
        rowCheck(list, 0, 4).setChecked(true);
        assertEquals("Already Submitted of this MRP.", dialog());
        assertFalse(rowCheck(list, 0, 4).isChecked());
    }

    @Test
    public void districtStaffSavesTheMonthsReviewMeetingOnce() throws Exception {
        addMrps();
        review_meeting_of_mrp screen = openMrpModule(R.id.btn_mrp_module_options_by_staff_review_meeting, review_meeting_of_mrp.class);
        // The total of 2 is the Patna MRP count.
        assertEquals("2", text(screen, R.id.lbl_review_meeting_of_mrp_tot_mrp));
        select(screen, R.id.cmb_review_meeting_of_mrp_year, LAST_YEAR);
        select(screen, R.id.cmb_review_meeting_of_mrp_month, "March");
        type(screen, R.id.txt_review_meeting_of_mrp_tot_participaints, "3");
        type(screen, R.id.txt_review_meeting_of_mrp_agenda, "Home visits");
        click(screen, R.id.btn_review_meeting_of_mrp_submit);
        // 3 participants exceed the 2 MRPs, so the meeting is refused.
        assertEquals("Please Enter Correct Participaints, Participaints are larger than Total MRP.", dialog());
        type(screen, R.id.txt_review_meeting_of_mrp_tot_participaints, "2");
        click(screen, R.id.btn_review_meeting_of_mrp_submit);
        clickDialog(DialogInterface.BUTTON_POSITIVE);
        assertEquals("Successfully Submitted Data.", dialog());
        // Total_MRP is saved as 2, alongside the 2 participants.
        assertEquals("2 2 Home visits dist1", query("select concat_ws(' ',Total_MRP,Total_Participaints_mrp,Agenda,Entry_By)"
                + " from t_review_meeting_of_mrp_by_staff where district_id='D1' and Year=" + LAST_YEAR + " and Month=3"));

        select(screen, R.id.cmb_review_meeting_of_mrp_month, "Apr");
        // Switching the month away and back reloads the saved meeting into the form and hides
        // submit, so each month can be saved only once.
        select(screen, R.id.cmb_review_meeting_of_mrp_month, "March");
        assertEquals("Home visits", text(screen, R.id.txt_review_meeting_of_mrp_agenda));
        assertEquals(View.GONE, screen.findViewById(R.id.btn_review_meeting_of_mrp_submit).getVisibility());
    }

    @Test
    public void gradingShowsAnMrpsIndicatorsForTheMonth() throws Exception {
        addMrps();
        addCbo("CLF1", 1, "Jagriti CLF", null, "D1", "B1");
        addCbo("VO1", 2, "Asha VO", "CLF1", "D1", "B1");
        addCbo("VO2", 2, "Bela VO", "CLF1", "D1", "B1");
        addUser("cnrp1", "pw", 1, "CNRP User", "D1", "Patna", "B1", "Phulwari", "CLF1", "Jagriti CLF");
        addUser("cnrp2", "pw", 1, "CNRP User", "D1", "Patna", "B1", "Phulwari", "CLF1", "Jagriti CLF");
        // `next` is the following calendar year, used for visit H3 in its January.
        String y = LAST_YEAR, next = "" + (Integer.parseInt(LAST_YEAR) + 1);
        // created_by ties both CNRP users to mrp1. Of mrp1's two mappings, VO3 is approved and VO4
        // is not.
        sql("update M_Profile set created_by='mrp1' where user_type='CNRP User'",
                "insert into MP_MRP_VO(MRP_ID,vo_id,approved_by_bpm) values('mrp1','VO3',1),('mrp1','VO4',0)",
                "insert into T_MRP_Data_Entry(hh_visit_entry_id,clf_id,year,month,entry_by,tot_cnrp_reviewed) values"
                        + "('H1','CLF1'," + y + ",4,'mrp1',1),('H2','CLF1'," + y + ",5,'mrp1',2),('H3','CLF1'," + next + ",1,'mrp1',1),"
                        + "('H4','CLF2'," + y + ",6,'mrp2',1)",
                "insert into T_MRP_entry_HH_Visit_Member_details(hh_visit_entry_id,meeting_participate_with,vo_id,shg_id,member_id) values"
                        + "('H2','VO','VO1','',''),('H2','SHG','VO1','SHG1',''),('H2','HH','VO1','SHG1','M1'),('H2','HH','VO1','SHG1','M2'),"
                        + "('H1','HH','VO2','SHG3','M3')",
                "insert into T_Training_of_cadre_and_pmt(cm_cnrp_id,cadre_type,module_name,date_of_training,entry_by) values"
                        + "('cnrp1','CNRP User','M1','" + y + "-04-10','mrp1'),('cnrp1','CNRP User','M2','" + y + "-05-12','mrp1')",
                "insert into T_VO_Campaign_Entry_By_MRP(vo_id,year,month,entry_by) values('VO1'," + y + ",5,'mrp1'),('VO2'," + y + ",5,'mrp1')",
                "insert into M_Entrepreneur_Profile(User_ID,Entry_by,Loan_Amount_Received,per_month_installment_amount,total_installment_month)"
                        + " values('E1','mrp1',10000,1000,10),('E2','mrp1',5000,500,10)",
                "insert into T_Entrepreneur_Loan_Repayment(Loan_ID,Entry_By,Repayment_Amount,Repayment_Date) values"
                        + "(1,'mrp1',1000,'" + y + "-05-05'),(2,'mrp1',500,'" + y + "-05-06'),(1,'mrp1',900,'" + y + "-06-05')");

        mrp_performance_grading_by_staff screen = openMrpModule(R.id.btn_mrp_module_options_by_staff_mrp_performance_grading,
                mrp_performance_grading_by_staff.class);
        click(screen, R.id.btn_mrp_performance_grading_show_report);
        // Year and month are checked first, then block and MRP.
        assertEquals("Please Select Year and Month.", dialog());
        select(screen, R.id.cmb_mrp_performance_grading_year, y);
        select(screen, R.id.cmb_mrp_performance_grading_month, "May");
        click(screen, R.id.btn_mrp_performance_grading_show_report);
        assertEquals("Please Select Block & MRP.", dialog());
        select(screen, R.id.cmb_mrp_performance_grading_block_name, "Phulwari");
        select(screen, R.id.cmb_mrp_performance_grading_mrp_name, "Name of mrp1 (Husband of mrp1)");
        click(screen, R.id.btn_mrp_performance_grading_show_report);

        StringBuilder months = new StringBuilder();
        for (int id : new int[]{R.id.chk_mrp_performance_grading_apr, R.id.chk_mrp_performance_grading_may, R.id.chk_mrp_performance_grading_jun,
                R.id.chk_mrp_performance_grading_dec, R.id.chk_mrp_performance_grading_jan, R.id.chk_mrp_performance_grading_feb}) {
            months.append(((CheckBox) screen.findViewById(id)).isChecked() ? "1" : "0");
        }
        // The boxes are read in the order Apr, May, Jun, Dec, Jan, Feb. H1 and H2 tick Apr and
        // May, and H3 ticks the January of the following year. H4 belongs to mrp2, so Jun stays
        // clear, giving "110010".
        assertEquals("110010", months.toString());
        int[] ids = {R.id.lbl_mrp_performance_grading_tot_trained_cnrp, R.id.lbl_mrp_performance_grading_tot_cnrp1,
                R.id.lbl_mrp_performance_grading_tot_reviewed_ncrp, R.id.lbl_mrp_performance_grading_tot_vo,
                R.id.lbl_mrp_performance_grading_tot_vo_where_campaign_conducted, R.id.lbl_mrp_performance_grading_total_visited_vo,
                R.id.lbl_mrp_performance_grading_total_visited_shg, R.id.lbl_mrp_performance_grading_total_visited_hhs,
                R.id.lbl_mrp_performance_grading_tot_entrepreneur, R.id.lbl_mrp_performance_grading_tot_actual_payment,
                R.id.lbl_mrp_performance_grading_repayment_per, R.id.lbl_mrp_performance_grading_last_training_received_by_staff};
        StringBuilder shown = new StringBuilder();
        for (int id : ids) {
            shown.append(text(screen, id)).append('|');
        }
        // For May: 2 CNRPs were created by mrp1, 2 were reviewed per H2's tot_cnrp_reviewed, and
        // VO1 and VO2 give 2 campaign VOs. H2 yields 1 VO, 1 SHG and 2 households, and the 2
        // entrepreneurs' loans sum to 10000 + 5000 = 15000. The 10 matches May's repayments of
        // 1000 + 500 against that 15000. The last training is M2 on 12 May, shown as dd-MM-yyyy.
        assertEquals("1|2|2|3|2|1|1|2|2|15000|10|M2     On  12-05-" + y + "|", shown.toString());
        select(screen, R.id.cmb_mrp_performance_grading_month, "July");
        click(screen, R.id.btn_mrp_performance_grading_show_report);
        // July has no repayment rows, so the repayment percentage is left empty.
        assertEquals("", text(screen, R.id.lbl_mrp_performance_grading_repayment_per));
    }
}
