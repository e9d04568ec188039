/*
 * Drives the MRP side of the app end to end in JVM tests: each test seeds database rows, logs in,
 * and moves from screen to screen by clicking buttons and taking the activity that opens next. It
 * fills spinners, lists and fields, then checks both the dialog text shown and the rows written to
 * the tables. mrpHome, trainingMenu, profileMenu and campaignEntry build the shared starting
 * points, and selectAt, tapRow and rowChild reach into spinners, lists and grids by position. Most
 * saves first show a confirmation, so confirm() answers it and reads the message that follows.
 * Positions used in the tests are tied to the order in which each screen lists the seeded rows.
 */
package com.example.shg_hns_app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;


/** The MRP's work: monthly entry, cadre training, profiles and mappings, VO selection, campaign. */
public class MrpTest extends AppTestBase {
    /** Block B1 with CLF1 (VO1, VO2; SHG1, SHG2 under VO1; two members of SHG1) and the MRP mrp1 of CLF1. */
    static after_login_page mrpHome() throws Exception {
        // CBO levels follow the nesting: 1 for the CLF, 2 for each VO whose parent is CLF1, 3 for
        // each SHG whose parent is VO1. The spinner and list positions in the tests below count on
        // exactly this set.
        addBlock("D1", "Patna", "B1", "Phulwari");
        addCbo("CLF1", 1, "Jagriti CLF", null, "D1", "B1");
        addCbo("VO1", 2, "Asha VO", "CLF1", "D1", "B1");
        addCbo("VO2", 2, "Kiran VO", "CLF1", "D1", "B1");
        addCbo("SHG1", 3, "Lakshmi SHG", "VO1", "D1", "B1");
        addCbo("SHG2", 3, "Durga SHG", "VO1", "D1", "B1");
        // Both members belong to SHG1; SHG2 has none, so household visits pick SHG1 to get
        // members.
        addMember("M1", "Sita Devi", "SHG1", "D1", "B1");
        addMember("M2", "Gita Devi", "SHG1", "D1", "B1");
        // The MRP is tied to CLF1 by its last two arguments; the no-CLF tests pass empty strings
        // there instead.
        addUser("mrp1", "pw", 1, "MRP User", "D1", "Patna", "B1", "Phulwari", "CLF1", "Jagriti CLF");
        return login("mrp1", "pw");
    }

    /**
     * Selects by index rather than by label, and calls idle() afterwards so that the selection's
     * handlers have run before the caller reads the screen.
     */
    static void selectAt(Activity a, int id, int position) {
        ((Spinner) a.findViewById(id)).setSelection(position);
        idle();
    }

    /** Taps row `position` of a list (a multiple-choice list toggles its check). */
    static void tapRow(Activity a, int id, int position) {
        // findViewById is generic here, so the list type is inferred without a cast.
        AdapterView<?> list = a.findViewById(id);
        // The row view comes from getChildAt, which counts visible children. So position means a
        // row on screen and matches the adapter position only while the list is unscrolled. The
        // same number is also passed as the item id.
        list.performItemClick(list.getChildAt(position), position, position);
        idle();
    }

    /** The view at `path` inside row `row` of a list or grid, walked by child index as the code walks it. */
    static View rowChild(Activity a, int listId, int row, int... path) {
        // Each step casts to ViewGroup, so a path that continues past a leaf view throws
        // ClassCastException. An index past the last child gives null and fails at the next step.
        // Example: rowChild(tr, list, 1, 0, 2) takes row 1, then its first child, then that
        // child's third child.
        View v = ((ViewGroup) a.findViewById(listId)).getChildAt(row);
        for (int i : path) {
            v = ((ViewGroup) v).getChildAt(i);
        }
        return v;
    }

    /** Two CMs and two CNRPs of CLF1 (the second CM got an incentive for 2024-3), modules for each. */
    static void addCadres() throws Exception {
        // Each cadre's ten-digit id serves as both user id and mobile. Only the second CM gets a
        // VO entry row, and its honorarium year and month are what the training screen shows as
        // her month. The Active_for_CM and Active_for_CNRP flags split the modules: the tests pick
        // M1/M2 for a CM and C1/C2 for a CNRP.
        sql("insert into M_SHG_hns_user_table(user_id,password,active) values('9000000001','p',1),('9000000002','p',1),"
                        + "('9000000003','p',1),('9000000004','p',1)",
                "insert into M_Profile(user_id,mobile,user_type,name,hus_name,clf_id,block_code,panchayat_name) values"
                        + "('9000000001','9000000001','CM User','Rani','Ram','CLF1','B1','Beur'),"
                        + "('9000000002','9000000002','CM User','Meena','Mohan','CLF1','B1','Beur'),"
                        + "('9000000003','9000000003','CNRP User','Puja','Prem','CLF1','B1','Beur'),"
                        + "('9000000004','9000000004','CNRP User','Rekha','Ravi','CLF1','B1','Beur')",
                "insert into T_VO_HNS_data_entry(vo_entry_id,entry_by,year,month,Honorarium_received_year,Honorarium_received_month)"
                        + " values('V1','9000000002',2024,4,2024,3)",
                "insert into M_Session_Training(module_name,module_full_name,Active_for_CM,Active_for_CNRP) values"
                        + "('M1','Module 1 Health',1,0),('M2','Module 2 Nutrition',1,0),('C1','Capsule 1',0,1),('C2','Capsule 2',0,1)");
    }

    /** The MRP's training and PMT menu. */
    static mrp_training_and_pmt_options trainingMenu() throws Exception {
        after_login_page home = mrpHome();
        click(home, R.id.btn_after_login_page_training_and_pmt_to_cadre_by_mrp);
        // The click on the home page must come before next(), because next() takes the screen that
        // click opened.
        return next(home, mrp_training_and_pmt_options.class);
    }

    /** The MRP's profile and mapping menu. */
    static profile_entry_and_mapping_options_by_mrp profileMenu() throws Exception {
        after_login_page home = mrpHome();
        click(home, R.id.btn_after_login_page_profile_entry_and_mapping_by_mrp);
        return next(home, profile_entry_and_mapping_options_by_mrp.class);
    }

    /** Fills cm_cnrp_profile_entry but for the passwords. */
    static void fillProfile(cm_cnrp_profile_entry p, String name, String mobile) {
        // The panchayat is chosen first; the profile test shows that an unset panchayat is the
        // first thing the register button rejects.
        select(p, R.id.cmb_cm_cnrp_profile_entry_panchayat, "Beur");
        select(p, R.id.cmb_cm_cnrp_profile_entry_qualification, "12th");
        type(p, R.id.txt_cm_cnrp_profile_entry_nm, name);
        type(p, R.id.txt_cm_cnrp_profile_entry_hus_nm, "Husband of " + name);
        // The mobile typed here is what the screen shows as the user id, as the profile test
        // asserts, so it also becomes the login name.
        type(p, R.id.txt_cm_cnrp_profile_entry_mob, mobile);
        // pickDate months are zero-based: month 1 is saved as Feb and month 11 as Dec, in
        // dd/MMM/yyyy form, as the saved-profile query shows.
        pickDate(p, R.id.img_cm_cnrp_profile_entry_select_dow, 2023, 1, 7);
        pickDate(p, R.id.lbl_cm_cnrp_profile_entry_dob, 1990, 11, 25);
        // Passwords are left out so each test can supply a matching or a mismatching pair.
        click(p, R.id.rdo_cm_cnrp_profile_entry_android_phone);
    }

    /** campaign_entry_by_mrp from the home menu, once the Admin turned its button on for MRPs. */
    static campaign_entry_by_mrp campaignEntry() throws Exception {
        after_login_page home = mrpHome();
        // The campaign button starts hidden for MRPs. It appears only after an M_Button_Visibility
        // row names the user level and the button.
        assertEquals(View.GONE, home.findViewById(R.id.btn_after_login_page_campaign).getVisibility());
        sql("insert into M_Button_Visibility(user_level,button_name) values('MRP User','btn_after_login_page_campaign')",
                "insert into M_camp_subject(sub_id,Campaign_Subject,active) values(1,'Anemia',1),(2,'Breastfeeding',1)");
        // Logging in again builds a new home page that reads the new visibility row; the earlier
        // home instance still has the button hidden.
        home = login("mrp1", "pw");
        click(home, R.id.btn_after_login_page_campaign);
        campaign_entry_by_mrp camp = next(home, campaign_entry_by_mrp.class);
        // LAST_YEAR with March becomes year LAST_YEAR, month 3 and month_nm "March" in the saved
        // row.
        select(camp, R.id.cmb_campaign_entry_year, LAST_YEAR);
        select(camp, R.id.cmb_campaign_entry_month, "March");
        select(camp, R.id.cmb_campaign_entry_camp_name, "Breastfeeding");
        // Index 2 lands on VO2, as the saved vo_id in the campaign test shows; index 1 is VO1 in
        // the saved-entry test.
        selectAt(camp, R.id.cmb_campaign_entry_vo_name, 2);
        return camp;
    }

    /** Answers Yes to the confirmation shown last, and returns the message that follows. */
    static String confirm() {
        // Acts on the confirmation shown most recently, so it must be called right after the click
        // that raised it. It returns the text of the dialog that appears after Yes.
        clickDialog(DialogInterface.BUTTON_POSITIVE);
        return dialog();
    }

    /**
     * Full monthly entry followed by its household-visit page: two VO visits and two tasks with
     * free text for Other, then three SHG1 members (one added without a husband's name) saved
     * against the same entry id.
     */
    @Test
    public void monthlyEntryThenHouseholdVisits() throws Exception {
        // Task ids 1, 2 and 6 fill the assigned-task list in that order, so rows 0 and 2 are
        // Review of CNRP and Other.
        sql("insert into M_Task(task_id,task_name) values(1,'Review of CNRP'),(2,'VO meeting'),(6,'Other')");
        after_login_page home = mrpHome();
        click(home, R.id.btn_after_login_page_mrp_level_entry);
        mrp_level_monthly_data_entry entry = next(home, mrp_level_monthly_data_entry.class);
        assertEquals("Jagriti CLF", text(entry, R.id.lbl_mrp_level_monthly_data_entry_clf_nm));

        select(entry, R.id.cmb_mrp_level_monthly_data_entry_year, LAST_YEAR);
        select(entry, R.id.cmb_mrp_level_monthly_data_entry_month, "Apr");
        // Each grid row's first child is its checkbox. Rows 0 and 1 are VO1 and VO2, and the label
        // counts the ticks, giving 2.
        rowChild(entry, R.id.grd_mrp_level_monthly_data_entry_tot_vo_visited_by_sac, 0, 0).performClick();
        rowChild(entry, R.id.grd_mrp_level_monthly_data_entry_tot_vo_visited_by_sac, 1, 0).performClick();
        assertEquals("2", text(entry, R.id.lbl_mrp_level_monthly_data_entry_tot_vo_visited_by_sac));
        click(entry, R.id.rdo_mrp_level_monthly_data_entry_conducted_monthly_meeting_yes);
        click(entry, R.id.rdo_mrp_level_monthly_data_entry_action_plan_prepared_no);
        select(entry, R.id.cmb_mrp_level_monthly_data_entry_vhsnd, "3");
        select(entry, R.id.cmb_mrp_level_monthly_data_entry_annaprasan_day, "1");
        tapRow(entry, R.id.lv_mrp_level_monthly_data_entry_assigned_task, 0);
        tapRow(entry, R.id.lv_mrp_level_monthly_data_entry_assigned_task, 2);
        type(entry, R.id.txt_mrp_level_monthly_data_entry_other_task, "Kitchen garden drive");
        type(entry, R.id.txt_mrp_level_monthly_data_entry_tot_cnrp_reviewed, "4");
        click(entry, R.id.btn_mrp_level_monthly_data_entry_submit);
        assertEquals("Successfully Saved", confirm());
        // Worked example of the saved row: month Apr is 4, VHSND 3 and Annaprasan day 1. The
        // ticked tasks are joined by commas with a trailing comma, then come the Other text, Yes
        // for the monthly meeting, No for the action plan, and 2 VOs visited.
        assertEquals("CLF1__4__3__1__Review of CNRP,Other,__Kitchen garden drive__Yes__No__2",
                query("select concat_ws('__',clf_id,month,vhsnd,annaprasan_day,assigned_task,other_task,"
                        + "is_conducted_review_meeting,is_prepared_action_plan,No_of_vo_meeting_visited_by_clf) from T_MRP_Data_Entry"));
        // The join counts VO-visit rows that share the main entry's vo_reference_id; one row per
        // ticked grid row gives 2.
        assertEquals("2", query("select count(*) from T_MRP_Data_Entry_vo_visited t1 join T_MRP_Data_Entry t2 on t1.vo_reference_id=t2.vo_reference_id"));
        // The household-visit rows must carry this same id, which the final query checks.
        String entryId = query("select hh_visit_entry_id from T_MRP_Data_Entry");
        // a member with no husband's name on record
        sql("insert into cbo_data.m_cbo_member(member_id,NAME,NAME_HINDI,District_ID,Block_ID) values('M3','Rina Devi','Rina (hi)','D1','B1')",
                "insert into cbo_data.mp_cbo_member(CBO_ID,DESIGNATION_ID,MEMBER_ID) values('SHG1',12,'M3')");

        // After the success message, Yes opens the household-visit page for the entry just saved.
        clickDialog(DialogInterface.BUTTON_POSITIVE);
        mrp_level_monthly_hh_member_visit_entry visit = next(entry, mrp_level_monthly_hh_member_visit_entry.class);
        assertEquals("Jagriti CLF", text(visit, R.id.lbl_mrp_level_monthly_hh_visit_entry_clf_nm));
        click(visit, R.id.rdo_mrp_level_monthly_hh_visit_entry_hh_meeting);
        // VO index 1 and SHG index 2 select VO1 and SHG1, as the final query's vo_id and shg_id
        // prove. With SHG1 chosen, the list holds its three members, tapped as rows 0 to 2.
        selectAt(visit, R.id.cmb_mrp_level_monthly_hh_visit_entry_vo, 1);
        selectAt(visit, R.id.cmb_mrp_level_monthly_hh_visit_entry_shg, 2);
        tapRow(visit, R.id.lst_mrp_level_monthly_hh_visit_entry_lv1, 0);
        tapRow(visit, R.id.lst_mrp_level_monthly_hh_visit_entry_lv1, 1);
        tapRow(visit, R.id.lst_mrp_level_monthly_hh_visit_entry_lv1, 2);
        click(visit, R.id.btn_mrp_level_monthly_hh_visit_entry_submit);
        assertEquals("3 Data Successfully Saved.", confirm());
        // The member inserted without a husband's name still saves, and an empty husband's name is
        // read back.
        assertEquals("", query("select hus_name from T_MRP_entry_HH_Visit_Member_details where member_id='M3'"));
        // All three rows match on entry id, CLF, meeting type HH, VO and SHG; the name pattern
        // fits every seeded member.
        assertEquals("3", query("select count(*) from T_MRP_entry_HH_Visit_Member_details where hh_visit_entry_id='" + entryId
                + "' and clf_id='CLF1' and meeting_participate_with='HH' and vo_id='VO1' and shg_id='SHG1' and member_name like '% Devi'"));
    }

    /**
     * An MRP with no CLF ticks the CLF-not-available box. He then works only with the VOs approved
     * for him through MP_MRP_VO.
     */
    @Test
    public void monthlyEntryOfAnMrpWithoutClfRunsOnHisApprovedVos() throws Exception {
        sql("insert into M_Task(task_id,task_name) values(1,'Review of CNRP'),(2,'VO meeting')");
        addBlock("D1", "Patna", "B1", "Phulwari");
        addCbo("VO3", 2, "Nirmal VO", null, "D1", "B1");
        addCbo("VO4", 2, "Pragati VO", null, "D1", "B1");
        // Empty CLF id and name give this MRP no CLF. The is_clf_not_created flag and the two
        // approved mappings below make the checkbox usable.
        addUser("mrp3", "pw", 1, "MRP User", "D1", "Patna", "B1", "Phulwari", "", "");
        sql("update M_Profile set is_clf_not_created=1 where user_id='mrp3'",
                "insert into MP_MRP_VO(vo_id,MRP_ID,approved_by_bpm) values('VO3','mrp3',1),('VO4','mrp3',1)");
        after_login_page home = login("mrp3", "pw");
        click(home, R.id.btn_after_login_page_mrp_level_entry);
        mrp_level_monthly_data_entry entry = next(home, mrp_level_monthly_data_entry.class);
        click(entry, R.id.chk_mrp_level_monthly_data_entry_clf_not_avl);
        // With the box ticked, the CLF label shows the user id with the name in parentheses. That
        // user id stands in for clf_id in the saved rows.
        assertEquals("mrp3 (Name of mrp3)", text(entry, R.id.lbl_mrp_level_monthly_data_entry_clf_nm));
        select(entry, R.id.cmb_mrp_level_monthly_data_entry_year, LAST_YEAR);
        select(entry, R.id.cmb_mrp_level_monthly_data_entry_month, "Jan");
        // Only grid row 1 is ticked, which is VO4, the second approved VO, as the vo_visited query
        // confirms.
        rowChild(entry, R.id.grd_mrp_level_monthly_data_entry_tot_vo_visited_by_sac, 1, 0).performClick();
        click(entry, R.id.rdo_mrp_level_monthly_data_entry_conducted_monthly_meeting_yes);
        click(entry, R.id.rdo_mrp_level_monthly_data_entry_action_plan_prepared_yes);
        tapRow(entry, R.id.lv_mrp_level_monthly_data_entry_assigned_task, 0);
        type(entry, R.id.txt_mrp_level_monthly_data_entry_tot_cnrp_reviewed, "0");
        click(entry, R.id.btn_mrp_level_monthly_data_entry_submit);
        assertEquals("Successfully Saved", confirm());
        // clf_id takes the MRP id, is_clf is 0 on this path, and one VO was visited.
        assertEquals("mrp3__0__1", query("select concat_ws('__',clf_id,is_clf,No_of_vo_meeting_visited_by_clf) from T_MRP_Data_Entry"));
        assertEquals("VO4", query("select vo_id from T_MRP_Data_Entry_vo_visited"));

        clickDialog(DialogInterface.BUTTON_POSITIVE);
        mrp_level_monthly_hh_member_visit_entry visit = next(entry, mrp_level_monthly_hh_member_visit_entry.class);
        assertEquals("mrp3 (Name of mrp3)", text(visit, R.id.lbl_mrp_level_monthly_hh_visit_entry_clf_nm));
        click(visit, R.id.rdo_mrp_level_monthly_hh_visit_entry_vo_meeting);
        // Index 2 in the VO spinner is VO4 here too; a VO meeting needs no SHG or member choice.
        selectAt(visit, R.id.cmb_mrp_level_monthly_hh_visit_entry_vo, 2);
        click(visit, R.id.btn_mrp_level_monthly_hh_visit_entry_submit);
        assertEquals("Data Successfully Saved.", confirm());
        assertEquals("mrp3__VO4", query("select concat_ws('__',clf_id,vo_id) from T_MRP_entry_HH_Visit_Member_details"));
    }

    /**
     * Covers the monthly entry's checks in order, a month saved elsewhere between load and submit,
     * and reopening a saved month.
     */
    @Test
    public void monthlyEntryChecksAndASavedMonthIsNotSavedAgain() throws Exception {
        sql("insert into M_Task(task_id,task_name) values(1,'Review of CNRP'),(2,'VO meeting')");
        after_login_page home = mrpHome();
        click(home, R.id.btn_after_login_page_mrp_level_entry);
        mrp_level_monthly_data_entry entry = next(home, mrp_level_monthly_data_entry.class);
        click(entry, R.id.chk_mrp_level_monthly_data_entry_clf_not_avl);
        // mrp1 has a CLF but no approved VO mapping. So ticking the no-CLF box is refused with
        // this message, and the box is left unticked.
        assertEquals("Either Not Mapped With VO or Not Approved Mapping By BPM", dialog());
        assertFalse(((CompoundButton) entry.findViewById(R.id.chk_mrp_level_monthly_data_entry_clf_not_avl)).isChecked());

        select(entry, R.id.cmb_mrp_level_monthly_data_entry_year, LAST_YEAR);
        select(entry, R.id.cmb_mrp_level_monthly_data_entry_month, "May");
        click(entry, R.id.btn_mrp_level_monthly_data_entry_submit);
        // The visited-VO check runs before any confirmation, so its message comes straight from
        // submit.
        assertEquals("Please select VO name where visited by CLF-SAC.", dialog());
        rowChild(entry, R.id.grd_mrp_level_monthly_data_entry_tot_vo_visited_by_sac, 0, 0).performClick();
        click(entry, R.id.rdo_mrp_level_monthly_data_entry_conducted_monthly_meeting_no);
        click(entry, R.id.rdo_mrp_level_monthly_data_entry_action_plan_prepared_no);
        type(entry, R.id.txt_mrp_level_monthly_data_entry_tot_cnrp_reviewed, "2");
        click(entry, R.id.btn_mrp_level_monthly_data_entry_submit);
        // The assigned-task check comes only after Yes on the confirmation, so its message is read
        // through confirm().
        assertEquals("Select Atleast one assigned Task", confirm());
        tapRow(entry, R.id.lv_mrp_level_monthly_data_entry_assigned_task, 1);
        // saved meanwhile from another device: the table's key refuses the second row
        sql("insert into T_MRP_Data_Entry(hh_visit_entry_id,clf_id,year,month,vhsnd,annaprasan_day,tot_cnrp_reviewed)"
                + " values('E5','CLF1'," + LAST_YEAR + ",5,2,1,3)");
        // The inserted row already holds CLF1 for LAST_YEAR, month 5 (May). So this save fails,
        // and the count below stays 1.
        click(entry, R.id.btn_mrp_level_monthly_data_entry_submit);
        assertEquals("Data Already Saved for selected month.", confirm());
        assertEquals("1", query("select count(*) from T_MRP_Data_Entry"));

        // choosing a saved month shows it and offers only the household-visit page
        select(entry, R.id.cmb_mrp_level_monthly_data_entry_month, "Apr");
        select(entry, R.id.cmb_mrp_level_monthly_data_entry_month, "May");
        // A saved month hides submit and fills the form from its row: VHSND 2 and 3 CNRPs reviewed
        // come from the inserted values.
        assertEquals(View.GONE, entry.findViewById(R.id.btn_mrp_level_monthly_data_entry_submit).getVisibility());
        assertEquals("2", ((Spinner) entry.findViewById(R.id.cmb_mrp_level_monthly_data_entry_vhsnd)).getSelectedItem());
        assertEquals("3", text(entry, R.id.txt_mrp_level_monthly_data_entry_tot_cnrp_reviewed));
        // The next-page button opens the household-visit page for the saved entry E5 without
        // saving again.
        click(entry, R.id.btn_mrp_level_monthly_data_entry_next_page);
        mrp_level_monthly_hh_member_visit_entry visit = next(entry, mrp_level_monthly_hh_member_visit_entry.class);
        click(visit, R.id.btn_mrp_level_monthly_hh_visit_entry_submit);
        // The meeting type must be chosen first; submitting without it shows this message
        // directly.
        assertEquals("Please select participated meeting with.", dialog());
        click(visit, R.id.rdo_mrp_level_monthly_hh_visit_entry_vo_meeting);
        selectAt(visit, R.id.cmb_mrp_level_monthly_hh_visit_entry_vo, 2);
        click(visit, R.id.btn_mrp_level_monthly_hh_visit_entry_submit);
        assertEquals("Data Successfully Saved.", confirm());
        // vo_name holds the VO's name followed by its formation date in parentheses and a trailing
        // space, and the row links to E5.
        assertEquals("E5__VO2__Kiran VO ( 2019-04-01 ) ", query("select concat_ws('__',hh_visit_entry_id,vo_id,vo_name)"
                + " from T_MRP_entry_HH_Visit_Member_details where meeting_participate_with='VO'"));
    }

    /**
     * Saves one CM and one CNRP training record by module: one verified with a Yes, the other left
     * unverified and given remarks.
     */
    @Test
    public void cadreTrainingAndPmtForCmAndCnrpByModule() throws Exception {
        addCadres();
        // A husband's name containing an apostrophe must survive both listing and saving; the
        // saved cm_cnrp_name keeps it.
        sql("update M_Profile set hus_name='O''Neil' where user_id='9000000003'");
        mrp_training_and_pmt_options menu = trainingMenu();
        click(menu, R.id.btn_mrp_training_and_pmt_options_cm_and_cnrp_training);
        training_and_pmt_to_cadre cm = next(menu, training_and_pmt_to_cadre.class);
        click(cm, R.id.rdo_training_and_pmt_to_cadre_cm);
        select(cm, R.id.cmb_training_and_pmt_to_cadre_cm, "Meena (Mohan)");
        // The month label is built from the selected CM's Honorarium_received_year and
        // Honorarium_received_month, joined by a hyphen with no zero padding.
        assertEquals("2024-3", text(cm, R.id.lbl_training_and_pmt_to_cadre_month));
        select(cm, R.id.cmb_training_and_pmt_to_cadre_module, "Module 2 Nutrition");
        // Zero-based month 2 is saved as month 03 in date_of_training.
        pickDate(cm, R.id.lbl_training_and_pmt_to_cadre_select_dot, 2024, 2, 15);
        click(cm, R.id.rdo_training_and_pmt_to_cadre_yes);
        click(cm, R.id.btn_training_and_pmt_to_cadre_submit);
        assertEquals("Successfully Submitted.", confirm());

        // The same menu button opens a fresh training screen for the second record.
        click(menu, R.id.btn_mrp_training_and_pmt_options_cm_and_cnrp_training);
        training_and_pmt_to_cadre cnrp = next(menu, training_and_pmt_to_cadre.class);
        click(cnrp, R.id.rdo_training_and_pmt_to_cadre_cnrp);
        select(cnrp, R.id.cmb_training_and_pmt_to_cadre_cm, "Puja (O'Neil)");
        select(cnrp, R.id.cmb_training_and_pmt_to_cadre_module, "Capsule 1");
        // The date can also be picked from the image button; zero-based month 4 is saved as month
        // 05.
        pickDate(cnrp, R.id.img_training_and_pmt_to_cadre_select_dot, 2024, 4, 2);
        type(cnrp, R.id.txt_training_and_pmt_to_cadre_remarks, "Register not shown");
        click(cnrp, R.id.btn_training_and_pmt_to_cadre_submit);
        assertEquals("Successfully Submitted.", confirm());
        // Sorting by cadre_type puts the CM row first. The CM row was verified with Yes; the CNRP
        // row got remarks and no Yes, so it stores No. Both carry the MRP as entry_by.
        assertEquals("CM User__9000000002__Meena (Mohan)__M2__2024-03-15__Yes__Yes__mrp1;"
                        + "CNRP User__9000000003__Puja (O'Neil)__C1__2024-05-02__Yes__No__mrp1",
                query("select listagg(concat_ws('__',cadre_type,cm_cnrp_id,cm_cnrp_name,module_name,date_of_training,"
                        + "training_completed_status,verified_data,entry_by),';') within group (order by cadre_type) from T_Training_of_cadre_and_pmt"));
    }

    /**
     * Walks the training screen's checks in order. It then shows that a repeated module is refused
     * while a not-completed record can still be saved.
     */
    @Test
    public void cadreTrainingChecksAndAModuleIsSubmittedOnce() throws Exception {
        mrp_training_and_pmt_options menu = trainingMenu();
        click(menu, R.id.btn_mrp_training_and_pmt_options_cm_and_cnrp_training);
        training_and_pmt_to_cadre tr = next(menu, training_and_pmt_to_cadre.class);
        click(tr, R.id.btn_training_and_pmt_to_cadre_submit);
        assertEquals("Please Select Cadre Type", dialog());
        // Before any cadre exists, the CM radio finds none and says so.
        click(tr, R.id.rdo_training_and_pmt_to_cadre_cm);
        assertEquals("No Cadre Found", dialog());

        // Cadres are added while the screen is already open; picking the CNRP radio reloads the
        // list from the database.
        addCadres();
        click(tr, R.id.rdo_training_and_pmt_to_cadre_cnrp);
        select(tr, R.id.cmb_training_and_pmt_to_cadre_cm, "Rekha (Ravi)");
        click(tr, R.id.btn_training_and_pmt_to_cadre_submit);
        assertEquals("Please Select Module Name", dialog());
        select(tr, R.id.cmb_training_and_pmt_to_cadre_module, "Capsule 2");
        pickDate(tr, R.id.lbl_training_and_pmt_to_cadre_select_dot, 2024, 0, 10);
        click(tr, R.id.btn_training_and_pmt_to_cadre_submit);
        // Without the Yes on verification, remarks are required.
        assertEquals("Please Give any Remarks.", dialog());
        click(tr, R.id.rdo_training_and_pmt_to_cadre_yes);
        click(tr, R.id.btn_training_and_pmt_to_cadre_submit);
        assertEquals("Successfully Submitted.", confirm());
        // Submitting the same cadre and module again is refused after its confirmation.
        click(tr, R.id.btn_training_and_pmt_to_cadre_submit);
        assertEquals("Data not Submitted due to Already Submitted or internet is too slow.", confirm());

        // Choosing not completed hides the training details block, and that record then saves
        // without a module or date.
        click(tr, R.id.rdo_training_and_pmt_to_cadre_training_completed_no);
        assertEquals(View.GONE, tr.findViewById(R.id.lin_training_and_pmt_to_cadre_training_details).getVisibility());
        click(tr, R.id.btn_training_and_pmt_to_cadre_submit);
        assertEquals("Successfully Submitted.", confirm());
        // Sorted by module name descending, the C2 row comes first. The second row shows only No
        // because concat_ws skips its null module and date.
        assertEquals("C2__2024-01-10__Yes;No", query("select listagg(concat_ws('__',module_name,date_of_training,"
                + "training_completed_status),';') within group (order by module_name desc) from T_Training_of_cadre_and_pmt where cm_cnrp_id='9000000004'"));
    }

    /**
     * Walks the CLF SAC and OB training checks, then saves one row for each group the training was
     * given to.
     */
    @Test
    public void clfSacAndObTrainingIsSaved() throws Exception {
        sql("insert into M_CLF_SAC_Training_Name(Training_ID,Training_Name,Active) values(1,'Leadership',1),(10,'Others',1)");
        mrp_training_and_pmt_options menu = trainingMenu();
        click(menu, R.id.btn_mrp_training_and_pmt_options_clf_sac_and_ob_training);
        clf_sac_and_ob_training_entry_by_mrp tr = next(menu, clf_sac_and_ob_training_entry_by_mrp.class);
        click(tr, R.id.btn_clf_sac_training_entry_submit);
        assertEquals("Please Select Training Date.", dialog());
        pickDate(tr, R.id.img_clf_sac_training_entry_date, 2024, 5, 20);
        // Zero-based month 5 shows as 06 in the date label, day first.
        assertEquals("20-06-2024", text(tr, R.id.lbl_clf_sac_training_entry_date));
        // Training id 10, named Others, reveals a field for a free-text training name, which then
        // becomes required.
        select(tr, R.id.cmb_clf_sac_training_entry_training_name, "Others");
        assertEquals(View.VISIBLE, tr.findViewById(R.id.lin_clf_sac_training_other_training).getVisibility());
        click(tr, R.id.btn_clf_sac_training_entry_submit);
        assertEquals("Please Enter Others Training Name", dialog());
        type(tr, R.id.txt_clf_sac_training_entry_other_training_name, "Kitchen garden");
        click(tr, R.id.btn_clf_sac_training_entry_submit);
        assertEquals("Please Select Training given to.", dialog());
        // Ticking both boxes makes two rows, CLF SAC and OB Member, each with the same date,
        // training id 10 and other name.
        click(tr, R.id.chk_clf_sac_training_entry_clf_sac);
        click(tr, R.id.chk_clf_sac_training_entry_ob_member);
        click(tr, R.id.btn_clf_sac_training_entry_submit);
        // The Hindi success message says the report has been submitted.
        assertEquals("रिपोर्ट सफलतापूर्वक जमा हो गया है |", confirm());
        assertEquals("CLF SAC__CLF1__2024-06-20__10__Kitchen garden__mrp1;OB Member__CLF1__2024-06-20__10__Kitchen garden__mrp1",
                query("select listagg(concat_ws('__',Training_Given_to,CLF_ID,cast(Training_Date as date),Training_ID,Other_Training_Name,Entry_By),';')"
                        + " within group (order by Training_Given_to) from T_CLF_SAC_VO_HSC_Training"));
    }

    /**
     * Shows the VO list with names and formation dates, then saves a VO HSC training for the one
     * VO ticked.
     */
    @Test
    public void voHscTrainingForChosenVos() throws Exception {
        sql("insert into M_CLF_SAC_Training_Name(Training_ID,Training_Name,Active) values(1,'Leadership',1),(2,'Book keeping',1)");
        mrp_training_and_pmt_options menu = trainingMenu();
        click(menu, R.id.btn_mrp_training_and_pmt_options_vo_hsc_training);
        vo_hsc_training_entry_by_mrp tr = next(menu, vo_hsc_training_entry_by_mrp.class);
        // Each row's first child holds the name at 0, the formation date at 1 in day-month-year
        // form, and the checkbox at 2; row 1 is VO2.
        assertEquals("Kiran VO", ((TextView) rowChild(tr, R.id.lst_vo_hsc_training_lv1, 1, 0, 0)).getText().toString());
        assertEquals("01-04-2019", ((TextView) rowChild(tr, R.id.lst_vo_hsc_training_lv1, 1, 0, 1)).getText().toString());
        // Zero-based month 6 is saved as month 07.
        pickDate(tr, R.id.lbl_vo_hsc_training_entry_date, 2024, 6, 1);
        click(tr, R.id.btn_vo_hsc_training_entry_submit);
        assertEquals("Please Select Training Name.", dialog());
        select(tr, R.id.cmb_vo_hsc_training_entry_training_name, "Book keeping");
        // Ticking row 1's checkbox selects VO2, which is saved as Trained_VO_ID with the
        // Training_ID of Book keeping, 2.
        rowChild(tr, R.id.lst_vo_hsc_training_lv1, 1, 0, 2).performClick();
        click(tr, R.id.btn_vo_hsc_training_entry_submit);
        assertEquals("रिपोर्ट सफलतापूर्वक जमा हो गया है |", confirm());
        assertEquals("VO__VO2__2024-07-01__2__mrp1", query("select concat_ws('__',Training_Given_to,Trained_VO_ID,"
                + "cast(Training_Date as date),Training_ID,Entry_By) from T_CLF_SAC_VO_HSC_Training"));
    }

    /**
     * Creates one CM and one CNRP profile from the MRP's menu, then proves each can log in and
     * sees the menu for its type.
     */
    @Test
    public void cmAndCnrpProfilesAreCreatedAndCanLogIn() throws Exception {
        sql("insert into cbo_data.m_panchayat(BLOCK_ID,PANCHAYAT_ID,PANCHAYAT_NAME) values('B1','P1','Anisabad'),('B1','P2','Beur')");
        profile_entry_and_mapping_options_by_mrp menu = profileMenu();
        int[] buttons = {R.id.btn_profile_entry_and_mapping_options_by_mrp_cm_profile_entry,
                R.id.btn_profile_entry_and_mapping_options_by_mrp_cnrp_profile_entry};
        String[] levels = {"CM User", "CNRP User"};
        // Pass i appends i to the name, the mobile and the password. So the CM logs in as
        // 9123456780 with pw0, and the CNRP as 9123456781 with pw1.
        for (int i = 0; i < 2; i++) {
            click(menu, buttons[i]);
            cm_cnrp_profile_entry p = next(menu, cm_cnrp_profile_entry.class);
            // The user type label follows the menu button that opened the screen, and the block
            // label is the MRP's own block.
            assertEquals(levels[i], text(p, R.id.lbl_cm_cnrp_profile_entry_utype));
            assertEquals("Phulwari", text(p, R.id.lbl_cm_cnrp_profile_entry_block));
            fillProfile(p, "Anita " + i, "912345678" + i);
            assertEquals("912345678" + i, text(p, R.id.lbl_cm_cnrp_profile_entry_uid));
            type(p, R.id.txt_cm_cnrp_profile_entry_pass1, "pw" + i);
            type(p, R.id.txt_cm_cnrp_profile_entry_pass2, "pw" + i);
            click(p, R.id.btn_cm_cnrp_profile_entry_regs);
            assertEquals("Successfully User Registered and " + levels[i] + " Can Login.", dialog());
        }
        // The saved CM row resolves Beur to its panchayat code P2, stores both dates as
        // dd/MMM/yyyy, and takes created_by and clf_id from the MRP.
        assertEquals("CM User__P2__Beur__Anita 0__12th__07/Feb/2023__25/Dec/1990__Android Phone__mrp1__CLF1",
                query("select concat_ws('__',user_type,panchayat_code,panchayat_name,name,education_details,dow,DOB,mobile_type,"
                        + "created_by,clf_id) from M_Profile where user_id='9123456780'"));

        after_login_page cm = login("9123456780", "pw0");
        assertEquals("CM User", text(cm, R.id.lbl_after_login_page_user_type));
        // The new CM sees the MRP's CLF name on her home page.
        assertEquals("Jagriti CLF", text(cm, R.id.lbl_after_login_page_clf_nm));
        assertEquals(View.VISIBLE, cm.findViewById(R.id.btn_after_login_page_shg_hns_data_entry).getVisibility());
        after_login_page cnrp = login("9123456781", "pw1");
        assertEquals("CNRP User", text(cnrp, R.id.lbl_after_login_page_user_type));
        assertEquals(View.VISIBLE, cnrp.findViewById(R.id.btn_after_login_page_monthly_entry_by_cnrp).getVisibility());
    }

    /**
     * Checks the profile fields in the order the register button tests them. It then shows that a
     * mobile already in use leaves the existing profile untouched.
     */
    @Test
    public void profileEntryChecksItsFieldsAndRefusesATakenMobile() throws Exception {
        sql("insert into cbo_data.m_panchayat(BLOCK_ID,PANCHAYAT_ID,PANCHAYAT_NAME) values('B1','P1','Anisabad'),('B1','P2','Beur')");
        profile_entry_and_mapping_options_by_mrp menu = profileMenu();
        click(menu, R.id.btn_profile_entry_and_mapping_options_by_mrp_cm_profile_entry);
        cm_cnrp_profile_entry p = next(menu, cm_cnrp_profile_entry.class);
        click(p, R.id.btn_cm_cnrp_profile_entry_regs);
        // The Hindi messages ask first for the panchayat, then for the CM/CNRP name.
        assertEquals("पंचायत को चूनें ।", dialog());
        select(p, R.id.cmb_cm_cnrp_profile_entry_panchayat, "Anisabad");
        click(p, R.id.btn_cm_cnrp_profile_entry_regs);
        assertEquals("CM/CNRP का नाम लिखें ।", dialog());
        fillProfile(p, "Anita", "91234");
        click(p, R.id.btn_cm_cnrp_profile_entry_regs);
        // A five-digit mobile is refused with the Hindi prompt to write the mobile number. The
        // ten-character value typed next gets past that check, so the password comparison is
        // reached.
        assertEquals("मोबाईल नम्बर लिखें ।", dialog());
        type(p, R.id.txt_cm_cnrp_profile_entry_mob, "mrp1000000");
        type(p, R.id.txt_cm_cnrp_profile_entry_pass1, "a");
        type(p, R.id.txt_cm_cnrp_profile_entry_pass2, "b");
        click(p, R.id.btn_cm_cnrp_profile_entry_regs);
        // The Hindi message says the password and the confirmed password differ.
        assertEquals("पासवर्ड और कन्\u095eर्म पासवर्ड बराबर नहीं है ।", dialog());
        // A user and a profile already hold this mobile, so registering it must fail.
        sql("insert into M_SHG_hns_user_table(user_id,password,active) values('9123456789','x',1)",
                "insert into M_Profile(user_id,user_type,name) values('9123456789','CM User','Taken')");
        type(p, R.id.txt_cm_cnrp_profile_entry_mob, "9123456789");
        type(p, R.id.txt_cm_cnrp_profile_entry_pass2, "a");
        click(p, R.id.btn_cm_cnrp_profile_entry_regs);
        assertEquals("Profile not saved Due to Already created this user id or Internet Problem.", dialog());
        // The existing profile keeps its name, so the refused save wrote nothing over it.
        assertEquals("Taken", query("select name from M_Profile where user_id='9123456789'"));
    }

    /**
     * Maps both SHGs of VO1 to a CM, checks that a mapped SHG cannot be ticked again, and shows
     * the CM sees two mapped SHGs after logging in.
     */
    @Test
    public void shgsOfAVoMappedToACmWhoThenSeesThem() throws Exception {
        // The menu opens before addCadres runs, so the CM list screen, opened afterwards, reads
        // the new cadres.
        profile_entry_and_mapping_options_by_mrp menu = profileMenu();
        addCadres();
        // Clearing SHG2's Hindi name shows that the SHG list still works with a null there.
        sql("update cbo_data.M_CBO set cbo_name_hindi=null where cbo_id='SHG2'");
        click(menu, R.id.btn_profile_entry_and_mapping_options_by_mrp_mapping_shg_to_cm);
        cm_list_for_shg_mapping cms = next(menu, cm_list_for_shg_mapping.class);
        // Row 1 holds the first CM: child 0 is her name, and child 1 opens her mapping screen.
        assertEquals("Rani", ((TextView) rowChild(cms, R.id.lst_cm_list_for_shg_mapping_lv1, 1, 0)).getText().toString());
        rowChild(cms, R.id.lst_cm_list_for_shg_mapping_lv1, 1, 1).performClick();
        shg_list_for_mapping map = next(cms, shg_list_for_mapping.class);
        assertEquals("Rani__Ram__9000000001", text(map, R.id.lbl_shg_list_for_mapping_cm_nm) + "__"
                + text(map, R.id.lbl_shg_list_for_mapping_hus_nm) + "__" + text(map, R.id.lbl_shg_list_for_mapping_mob));
        click(map, R.id.btn_shg_list_for_mapping_save);
        // With no SHG ticked, the save is refused after the confirmation.
        assertEquals("Select At-least one SHG then Save Mapping.", confirm());
        // The VO spinner label joins the VO's Hindi name and formation date with a colon; choosing
        // VO1 lists SHG1 and SHG2.
        select(map, R.id.cmb_shg_list_for_mapping_village, "Asha VO (hi):2019-04-01");
        tapRow(map, R.id.lst_shg_list_for_mapping_lv1, 0);
        tapRow(map, R.id.lst_shg_list_for_mapping_lv1, 1);
        // The selected-count label shows the number of ticks in parentheses after three spaces.
        assertEquals("   (2)", text(map, R.id.lbl_shg_list_for_mapping_tot_shg_selected));
        click(map, R.id.btn_shg_list_for_mapping_save);
        assertEquals("2 SHG Successfully Mapped.", confirm());
        // Ordered by shg_name, Durga SHG (SHG2) comes before Lakshmi SHG (SHG1), and each row
        // carries VO1's name and formation date.
        assertEquals("SHG2__VO1__Asha VO__2019-04-01;SHG1__VO1__Asha VO__2019-04-01", query("select listagg(concat_ws('__',shg_id,vo_id,vo_name,"
                + "vo_formation_date),';') within group (order by shg_name) from MP_SHG_CM where cm_id='9000000001'"));

        // a mapped SHG can't be ticked again
        tapRow(map, R.id.lst_shg_list_for_mapping_lv1, 1);
        // Tapping an SHG that is now mapped names the SHG and its CM, and leaves nothing checked.
        assertEquals("Already Mapped Lakshmi SHG SHG with Rani CM.", dialog());
        assertEquals(0, ((ListView) map.findViewById(R.id.lst_shg_list_for_mapping_lv1)).getCheckedItemCount());

        after_login_page cm = login("9000000001", "p");
        click(cm, R.id.btn_after_login_page_show_mapped_shg_to_cm);
        show_mapped_shg_to_cm mapped = next(cm, show_mapped_shg_to_cm.class);
        // The CM's own view lists the two SHGs just mapped.
        assertEquals(2, ((ListView) mapped.findViewById(R.id.lst_show_mapped_shg_to_cm_lv1)).getAdapter().getCount());
    }

    /**
     * Maps two VOs without a CLF to the first CNRP; each radio filter shows two VOs.
     */
    @Test
    public void vosMappedToACnrp() throws Exception {
        profile_entry_and_mapping_options_by_mrp menu = profileMenu();
        addCadres();
        addCbo("VO3", 2, "Nirmal VO", null, "D1", "B1");
        addCbo("VO4", 2, "Pragati VO", null, "D1", "B1");
        sql("update cbo_data.M_CBO set cbo_name_hindi=null where cbo_id='VO4'");
        click(menu, R.id.btn_profile_entry_and_mapping_options_by_mrp_mapping_vo_to_cnrp);
        cnrp_list_for_vo_mapping cnrps = next(menu, cnrp_list_for_vo_mapping.class);
        // Row 0, child 1 opens the mapping screen for the first CNRP.
        rowChild(cnrps, R.id.lv_cnrp_list_for_vo_mapping, 0, 1).performClick();
        vo_cnrp_mapping map = next(cnrps, vo_cnrp_mapping.class);
        assertEquals("Puja", text(map, R.id.lbl_vo_cnrp_mapping_cnrp_nm));
        click(map, R.id.rdo_vo_cnrp_mapping_vo_mapped_clf);
        // The mapped-to-CLF filter lists VO1 and VO2; the not-mapped filter lists VO3 and VO4.
        assertEquals(2, ((ListView) map.findViewById(R.id.lst_vo_cnrp_mapping_lv1)).getAdapter().getCount());
        click(map, R.id.rdo_vo_cnrp_mapping_vo_not_mapped_clf);
        assertEquals(2, ((ListView) map.findViewById(R.id.lst_vo_cnrp_mapping_lv1)).getAdapter().getCount());
        tapRow(map, R.id.lst_vo_cnrp_mapping_lv1, 0);
        tapRow(map, R.id.lst_vo_cnrp_mapping_lv1, 1);
        click(map, R.id.btn_vo_cnrp_mapping_save);
        assertEquals("2 VO Successfully Mapped.", confirm());
        // VO4, which has no Hindi name, is saved with its English name, and both rows take the MRP
        // as Entry_BY.
        assertEquals("VO3__Nirmal VO__2019-04-01__mrp1;VO4__Pragati VO__2019-04-01__mrp1", query("select listagg(concat_ws('__',vo_id,vo_name,"
                + "vo_formation_date,Entry_BY),';') within group (order by vo_id) from mp_vo_cnrp where cnrp_id='9000000003'"));
    }

    /**
     * An MRP with a CLF is not shown the Select VO button. An MRP flagged is_clf_not_created picks
     * unmapped VOs, and each pick then waits for BPM approval.
     */
    @Test
    public void mrpWithoutClfSelectsVosForTheBlockUsersApproval() throws Exception {
        after_login_page withClf = mrpHome();
        assertEquals(View.GONE, withClf.findViewById(R.id.btn_after_login_page_select_vo).getVisibility());
        addCbo("VO3", 2, "Nirmal VO", null, "D1", "B1");
        addCbo("VO4", 2, "Pragati VO", null, "D1", "B1");
        addCbo("VO5", 2, "Sakhi VO", null, "D1", "B1");
        addUser("mrp2", "pw", 1, "MRP User", "D1", "Patna", "B1", "Phulwari", "", "");
        addUser("mrp3", "pw", 1, "MRP User", "D1", "Patna", "B1", "Phulwari", "", "");
        // mrp2 already holds VO5, so mrp3's list shows VO5 but refuses its tick.
        sql("update M_Profile set is_clf_not_created=1 where user_id='mrp3'",
                "insert into MP_MRP_VO(vo_id,MRP_ID,approved_by_bpm) values('VO5','mrp2',1)");
        after_login_page home = login("mrp3", "pw");
        click(home, R.id.btn_after_login_page_select_vo);
        select_vo_that_not_mapped_clf sel = next(home, select_vo_that_not_mapped_clf.class);
        // Three rows, VO3, VO4 and VO5, one for each CLF-less VO in the block. Each row's child 0
        // holds the id at 1 and the checkbox at 3.
        assertEquals(3, ((ListView) sel.findViewById(R.id.lst_select_vo_that_not_mapped_clf)).getChildCount());
        assertEquals("VO4", ((TextView) rowChild(sel, R.id.lst_select_vo_that_not_mapped_clf, 1, 0, 1)).getText().toString());
        click(sel, R.id.btn_select_vo_that_not_mapped_clf_submit);
        // Submitting with nothing ticked is refused after the confirmation.
        assertEquals("No any VOs are Selected.", confirm());

        CompoundButton taken = (CompoundButton) rowChild(sel, R.id.lst_select_vo_that_not_mapped_clf, 2, 0, 3);
        taken.performClick();
        // The message names the MRP already holding the VO, name first and id in parentheses, and
        // the tick is undone.
        assertEquals("This VO Already Mapped with :Name of mrp2 (mrp2)", dialog());
        assertFalse(taken.isChecked());
        rowChild(sel, R.id.lst_select_vo_that_not_mapped_clf, 0, 0, 3).performClick();
        rowChild(sel, R.id.lst_select_vo_that_not_mapped_clf, 1, 0, 3).performClick();
        click(sel, R.id.btn_select_vo_that_not_mapped_clf_submit);
        assertEquals("2 VO Successfully Mapped with MRP.", confirm());
        // Both new mappings start with approved_by_bpm 0, waiting for approval.
        assertEquals("VO3__0;VO4__0", query("select listagg(concat_ws('__',vo_id,approved_by_bpm),';') within group (order by vo_id)"
                + " from MP_MRP_VO where MRP_ID='mrp3'"));
    }

    /**
     * A check constraint added by the test makes the insert fail, so the screen must report the
     * failure and save nothing.
     */
    @Test
    public void mrpWithoutClfIsToldWhenTheServerRefusesTheMapping() throws Exception {
        addBlock("D1", "Patna", "B1", "Phulwari");
        addCbo("VO3", 2, "Nirmal VO", null, "D1", "B1");
        addUser("mrp3", "pw", 1, "MRP User", "D1", "Patna", "B1", "Phulwari", "", "");
        // The constraint rejects any row for VO3, the only VO in this block.
        sql("update M_Profile set is_clf_not_created=1 where user_id='mrp3'",
                "alter table MP_MRP_VO add constraint no_vo3 check (vo_id<>'VO3')");
        after_login_page home = login("mrp3", "pw");
        click(home, R.id.btn_after_login_page_select_vo);
        select_vo_that_not_mapped_clf sel = next(home, select_vo_that_not_mapped_clf.class);
        rowChild(sel, R.id.lst_select_vo_that_not_mapped_clf, 0, 0, 3).performClick();
        click(sel, R.id.btn_select_vo_that_not_mapped_clf_submit);
        assertEquals("Mapping Not Saved.", confirm());
        assertEquals("0", query("select count(*) from MP_MRP_VO"));
    }

    /**
     * Saves a campaign entry with home visits and participants both within the target.
     */
    @Test
    public void campaignEntryOnceItsButtonIsOn() throws Exception {
        campaign_entry_by_mrp camp = campaignEntry();
        type(camp, R.id.txt_campaign_entry_target_beneficiaries, "50");
        type(camp, R.id.txt_campaign_entry_beneficiaries_home_visit, "40");
        type(camp, R.id.txt_campaign_entry_beneficiaries_participated, "30");
        click(camp, R.id.btn_campaign_entry_submit);
        assertEquals("सफलता पूर्वक रिपोर्ट सुरक्षित हो गया है\n", confirm());
        // Worked row: LAST_YEAR, month 3 named March, campaign 2 (Breastfeeding), VO2, a target of
        // 50, 40 home visits and 30 participants, entered by mrp1.
        assertEquals(LAST_YEAR + "__3__March__2__VO2__50__40__30__mrp1", query("select concat_ws('__',year,month,month_nm,campaign_id,vo_id,"
                + "target_beneficiary,home_visit_beneficiary,participated_beneficiary,entry_by) from T_VO_Campaign_Entry_By_MRP"));
    }

    /**
     * Rejects figures larger than the target, then shows that choosing a VO with a saved entry
     * fills in its figures and hides submit.
     */
    @Test
    public void campaignEntryChecksAndShowsASavedEntry() throws Exception {
        campaign_entry_by_mrp camp = campaignEntry();
        type(camp, R.id.txt_campaign_entry_target_beneficiaries, "20");
        type(camp, R.id.txt_campaign_entry_beneficiaries_home_visit, "40");
        type(camp, R.id.txt_campaign_entry_beneficiaries_participated, "10");
        click(camp, R.id.btn_campaign_entry_submit);
        // 40 home visits against a target of 20 fails. With home visits lowered to 15, the next
        // check finds 25 participants over the target of 20.
        assertEquals("Home Visit Beneficiaries are larger than target beneficiaries.", dialog());
        type(camp, R.id.txt_campaign_entry_beneficiaries_home_visit, "15");
        type(camp, R.id.txt_campaign_entry_beneficiaries_participated, "25");
        click(camp, R.id.btn_campaign_entry_submit);
        assertEquals("Participated Beneficiaries are larger than target beneficiaries.", dialog());

        // Seeds a saved entry for VO1 in the same month and campaign; VO1 is selected at index 1
        // below.
        sql("insert into T_VO_Campaign_Entry_By_MRP(year,month,campaign_id,vo_id,target_beneficiary,home_visit_beneficiary,"
                + "participated_beneficiary) values(" + LAST_YEAR + ",3,2,'VO1',60,45,35)");
        selectAt(camp, R.id.cmb_campaign_entry_vo_name, 1);
        assertEquals("60 45 35", text(camp, R.id.txt_campaign_entry_target_beneficiaries) + " "
                + text(camp, R.id.txt_campaign_entry_beneficiaries_home_visit) + " " + text(camp, R.id.txt_campaign_entry_beneficiaries_participated));
        // A saved entry is shown read-only, with submit hidden.
        assertEquals(View.GONE, camp.findViewById(R.id.btn_campaign_entry_submit).getVisibility());
    }
}
