package com.example.shg_hns_app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import org.junit.Test;

import java.util.Calendar;

/** CLF, Block and District staff: MRP validation, VO-mapping approval, staff training and the MRP module. */
public class StaffTest extends AppTestBase {

    /** The CheckBox at `index` of the TableRow of list row `row`. */
    static CheckBox rowCheck(ListView list, int row, int index) {
        return (CheckBox) ((TableRow) ((TableLayout) list.getChildAt(row)).getChildAt(0)).getChildAt(index);
    }

    static final String LAST_YEAR = "" + (Calendar.getInstance().get(Calendar.YEAR) - 1);

    /** A CLF with two VOs (VO users vo1, vo2) and three SHGs, and its CLF user clf1. */
    static void addClf() throws Exception {
        addUser("clf1", "pw", 1, "CLF User", "D1", "Patna", "B1", "Phulwari", "CLF1", "Jagriti CLF");
        addCbo("CLF1", 1, "Jagriti CLF", null, "D1", "B1");
        addCbo("VO1", 2, "Asha VO", "CLF1", "D1", "B1");
        addCbo("VO2", 2, "Bela VO", "CLF1", "D1", "B1");
        addCbo("SHG1", 3, "Gulab SHG", "VO1", "D1", "B1");
        addCbo("SHG2", 3, "Kamal SHG", "VO1", "D1", "B1");
        addCbo("SHG3", 3, "Juhi SHG", "VO2", "D1", "B1");
        for (String vo : new String[]{"VO1", "VO2"}) {
            addUser(vo.toLowerCase(), "pw", 1, "VO User", "D1", "Patna", "B1", "Phulwari", "CLF1", "Jagriti CLF");
            sql("update M_Profile set vo_id='" + vo + "' where user_id='" + vo.toLowerCase() + "'");
        }
    }

    @Test
    public void clfUserSeesTheMrpsMonthAndValidatesIt() throws Exception {
        addClf();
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
        assertEquals("कुल ग्राम संगठन : 2", text(screen, R.id.lbl_validation_of_mrp_by_clf_tot_vo_in_clf));
        assertEquals("कुल समूह : 3", text(screen, R.id.lbl_validation_of_mrp_by_clf_tot_shg_in_clf));
        select(screen, R.id.cmb_validation_of_mrp_by_clf_year, LAST_YEAR);
        select(screen, R.id.cmb_validation_of_mrp_by_clf_month, "Jan");
        assertEquals("3", text(screen, R.id.lbl_validation_of_mrp_by_clf_tot_trained_shg_in_clf));
        assertEquals("2", text(screen, R.id.lbl_validation_of_mrp_by_clf_tot_trained_vo_in_clf));
        assertEquals("2", text(screen, R.id.lbl_validation_of_mrp_by_clf_tot_vo));
        assertEquals("3", text(screen, R.id.lbl_validation_of_mrp_by_clf_tot_shg));
        assertEquals("3", text(screen, R.id.lbl_validation_of_mrp_by_clf_tot_members));

        click(screen, R.id.lbl_validation_of_mrp_by_clf_tot_shg);
        assertEquals("SHG Details (MRP ID: mrp1 )", ((TextView) screen.dialog.findViewById(R.id.lbl_custom_dialog_show_mrp_data_title)).getText().toString());
        assertEquals(3, ((ListView) screen.dialog.findViewById(R.id.lv_custom_dialog_show_mrp_data_lstview)).getAdapter().getCount());
        click(screen, R.id.lbl_validation_of_mrp_by_clf_tot_trained_shg_in_clf);
        assertTrue(screen.dialog1.isShowing());
        String p = "lbl_custom_dlg_validation_of_mrp_by_clf_show_trained_shg_";
        assertEquals("2 3 2 1 1 1", String.join(" ", dlgText(screen, p + "s1_1"), dlgText(screen, p + "s1_2"), dlgText(screen, p + "s1_3"),
                dlgText(screen, p + "s5_1"), dlgText(screen, p + "s5_2"), dlgText(screen, p + "s5_3")));
        assertEquals(View.GONE, screen.dialog1.findViewById(R.id.lin_custom_dlg_validation_of_mrp_by_clf_show_trained_shg_m3).getVisibility());
        assertEquals(View.VISIBLE, screen.dialog1.findViewById(R.id.lin_custom_dlg_validation_of_mrp_by_clf_show_trained_shg_m2).getVisibility());

        click(screen, R.id.rdo_validation_of_mrp_by_clf_report_submitted_no);
        type(screen, R.id.txt_validation_of_mrp_by_clf_remarks, "Register 'not' shown");
        click(screen, R.id.chk_validation_of_mrp_by_clf_approval);
        click(screen, R.id.btn_validation_of_mrp_by_clf_approval);
        assertEquals("Successfully Approved.", dialog());
        clickDialog(DialogInterface.BUTTON_POSITIVE);
        assertTrue(screen.isFinishing());
        assertEquals("mrp1 No Register 'not' shown clf1", query("select concat_ws(' ',mrp_user_id,report_submitted,remarks,verify_by)"
                + " from T_verify_mrp_data_by_clf_user where year=" + LAST_YEAR + " and month=1"));

        screen = start(validation_of_mrp_by_clf.class);
        select(screen, R.id.cmb_validation_of_mrp_by_clf_year, LAST_YEAR);
        select(screen, R.id.cmb_validation_of_mrp_by_clf_month, "Jan");
        click(screen, R.id.chk_validation_of_mrp_by_clf_approval);
        assertEquals("Already Submitted Data of Select Month.", dialog());
        assertEquals(View.GONE, screen.findViewById(R.id.btn_validation_of_mrp_by_clf_approval).getVisibility());
    }

    static String dlgText(validation_of_mrp_by_clf screen, String id) {
        return ((TextView) screen.dialog1.findViewById(screen.getResources().getIdentifier(id, "id", screen.getPackageName()))).getText().toString();
    }

    @Test
    public void blockUserApprovesOneMappingAndDeletesAnother() throws Exception {
        addUser("blk1", "pw", 1, "Block User", "D1", "Patna", "B1", "Phulwari", "", "");
        addUser("mrp1", "pw", 1, "MRP User", "D1", "Patna", "B1", "Phulwari", "CLF1", "Jagriti CLF");
        addCbo("VO1", 2, "Asha VO", null, "D1", "B1");
        addCbo("VO2", 2, "Bela VO", null, "D1", "B1");
        sql("insert into MP_MRP_VO(MRP_ID,vo_id,approved_by_bpm) values('mrp1','VO1',0),('mrp1','VO2',0)");

        after_login_page home = login("blk1", "pw");
        click(home, R.id.btn_after_login_page_approval_of_mrp_vo_mapping);
        show_mapped_vo_to_mrp_for_approval screen = next(home, show_mapped_vo_to_mrp_for_approval.class);
        ListView list = screen.findViewById(R.id.lst_show_mapped_vo_to_mrp_for_approval);
        assertEquals(2, list.getChildCount());
        rowCheck(list, 1, 4).setChecked(false);
        click(screen, R.id.chk_show_mapped_vo_to_mrp_for_approval);
        click(screen, R.id.btn_show_mapped_vo_to_mrp_for_approval_submit);
        clickDialog(DialogInterface.BUTTON_POSITIVE);
        assertEquals("Successfully Submitted Approval of 1 VO-Mapping with MRP.", dialog());
        assertEquals("1", query("select approved_by_bpm from MP_MRP_VO where vo_id='VO1'"));
        assertEquals("0", query("select count(*) from MP_MRP_VO where vo_id='VO2'"));
    }
}
