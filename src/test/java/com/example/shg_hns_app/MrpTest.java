package com.example.shg_hns_app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.Spinner;

import org.junit.Test;

import java.util.Calendar;

/** The MRP's work: monthly entry, cadre training, profiles and mappings, VO selection, campaign. */
public class MrpTest extends AppTestBase {
    static final String LAST_YEAR = "" + (Calendar.getInstance().get(Calendar.YEAR) - 1);

    /** Block B1 with CLF1 (VO1, VO2; SHG1, SHG2 under VO1; two members of SHG1) and the MRP mrp1 of CLF1. */
    static after_login_page mrpHome() throws Exception {
        addBlock("D1", "Patna", "B1", "Phulwari");
        addCbo("CLF1", 1, "Jagriti CLF", null, "D1", "B1");
        addCbo("VO1", 2, "Asha VO", "CLF1", "D1", "B1");
        addCbo("VO2", 2, "Kiran VO", "CLF1", "D1", "B1");
        addCbo("SHG1", 3, "Lakshmi SHG", "VO1", "D1", "B1");
        addCbo("SHG2", 3, "Durga SHG", "VO1", "D1", "B1");
        addMember("M1", "Sita Devi", "SHG1", "D1", "B1");
        addMember("M2", "Gita Devi", "SHG1", "D1", "B1");
        addUser("mrp1", "pw", 1, "MRP User", "D1", "Patna", "B1", "Phulwari", "CLF1", "Jagriti CLF");
        return login("mrp1", "pw");
    }

    static void selectAt(Activity a, int id, int position) {
        ((Spinner) a.findViewById(id)).setSelection(position);
        idle();
    }

    /** Taps row `position` of a list (a multiple-choice list toggles its check). */
    static void tapRow(Activity a, int id, int position) {
        AdapterView<?> list = a.findViewById(id);
        list.performItemClick(list.getChildAt(position), position, position);
        idle();
    }

    /** The compound button at `index` of row `row` of a list, walked as the code walks it. */
    static View rowChild(Activity a, int listId, int row, int... path) {
        View v = ((ViewGroup) a.findViewById(listId)).getChildAt(row);
        for (int i : path) {
            v = ((ViewGroup) v).getChildAt(i);
        }
        return v;
    }

    /** Answers Yes to the confirmation shown last, and returns the message that follows. */
    static String confirm() {
        clickDialog(DialogInterface.BUTTON_POSITIVE);
        return dialog();
    }

    @Test
    public void monthlyEntryThenHouseholdVisits() throws Exception {
        sql("insert into M_Task(task_id,task_name) values(1,'Review of CNRP'),(2,'VO meeting'),(6,'Other')");
        after_login_page home = mrpHome();
        click(home, R.id.btn_after_login_page_mrp_level_entry);
        mrp_level_monthly_data_entry entry = next(home, mrp_level_monthly_data_entry.class);
        assertEquals("Jagriti CLF", text(entry, R.id.lbl_mrp_level_monthly_data_entry_clf_nm));

        select(entry, R.id.cmb_mrp_level_monthly_data_entry_year, LAST_YEAR);
        select(entry, R.id.cmb_mrp_level_monthly_data_entry_month, "Apr");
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
        assertEquals("CLF1__4__3__1__Review of CNRP,Other,__Kitchen garden drive__Yes__No__2",
                query("select concat_ws('__',clf_id,month,vhsnd,annaprasan_day,assigned_task,other_task,"
                        + "is_conducted_review_meeting,is_prepared_action_plan,No_of_vo_meeting_visited_by_clf) from T_MRP_Data_Entry"));
        assertEquals("2", query("select count(*) from T_MRP_Data_Entry_vo_visited t1 join T_MRP_Data_Entry t2 on t1.vo_reference_id=t2.vo_reference_id"));
        String entryId = query("select hh_visit_entry_id from T_MRP_Data_Entry");

        clickDialog(DialogInterface.BUTTON_POSITIVE);
        mrp_level_monthly_hh_member_visit_entry visit = next(entry, mrp_level_monthly_hh_member_visit_entry.class);
        assertEquals("Jagriti CLF", text(visit, R.id.lbl_mrp_level_monthly_hh_visit_entry_clf_nm));
        click(visit, R.id.rdo_mrp_level_monthly_hh_visit_entry_hh_meeting);
        selectAt(visit, R.id.cmb_mrp_level_monthly_hh_visit_entry_vo, 1);
        selectAt(visit, R.id.cmb_mrp_level_monthly_hh_visit_entry_shg, 2);
        tapRow(visit, R.id.lst_mrp_level_monthly_hh_visit_entry_lv1, 0);
        tapRow(visit, R.id.lst_mrp_level_monthly_hh_visit_entry_lv1, 1);
        click(visit, R.id.btn_mrp_level_monthly_hh_visit_entry_submit);
        assertEquals("2 Data Successfully Saved.", confirm());
        assertEquals("2", query("select count(*) from T_MRP_entry_HH_Visit_Member_details where hh_visit_entry_id='" + entryId
                + "' and clf_id='CLF1' and meeting_participate_with='HH' and vo_id='VO1' and shg_id='SHG1' and member_name like '% Devi'"));
    }

    @Test
    public void monthlyEntryChecksAndASavedMonthIsNotSavedAgain() throws Exception {
        sql("insert into M_Task(task_id,task_name) values(1,'Review of CNRP'),(2,'VO meeting')");
        after_login_page home = mrpHome();
        click(home, R.id.btn_after_login_page_mrp_level_entry);
        mrp_level_monthly_data_entry entry = next(home, mrp_level_monthly_data_entry.class);
        click(entry, R.id.chk_mrp_level_monthly_data_entry_clf_not_avl);
        assertEquals("Either Not Mapped With VO or Not Approved Mapping By BPM", dialog());
        assertFalse(((CompoundButton) entry.findViewById(R.id.chk_mrp_level_monthly_data_entry_clf_not_avl)).isChecked());

        select(entry, R.id.cmb_mrp_level_monthly_data_entry_year, LAST_YEAR);
        select(entry, R.id.cmb_mrp_level_monthly_data_entry_month, "May");
        click(entry, R.id.btn_mrp_level_monthly_data_entry_submit);
        assertEquals("Please select VO name where visited by CLF-SAC.", dialog());
        rowChild(entry, R.id.grd_mrp_level_monthly_data_entry_tot_vo_visited_by_sac, 0, 0).performClick();
        click(entry, R.id.rdo_mrp_level_monthly_data_entry_conducted_monthly_meeting_no);
        click(entry, R.id.rdo_mrp_level_monthly_data_entry_action_plan_prepared_no);
        type(entry, R.id.txt_mrp_level_monthly_data_entry_tot_cnrp_reviewed, "2");
        click(entry, R.id.btn_mrp_level_monthly_data_entry_submit);
        assertEquals("Select Atleast one assigned Task", confirm());
        tapRow(entry, R.id.lv_mrp_level_monthly_data_entry_assigned_task, 1);
        // saved meanwhile from another device: the table's key refuses the second row
        sql("insert into T_MRP_Data_Entry(hh_visit_entry_id,clf_id,year,month,vhsnd,annaprasan_day,tot_cnrp_reviewed)"
                + " values('E5','CLF1'," + LAST_YEAR + ",5,2,1,3)");
        click(entry, R.id.btn_mrp_level_monthly_data_entry_submit);
        assertEquals("Data Already Saved for selected month.", confirm());
        assertEquals("1", query("select count(*) from T_MRP_Data_Entry"));

        // choosing a saved month shows it and offers only the household-visit page
        select(entry, R.id.cmb_mrp_level_monthly_data_entry_month, "Apr");
        select(entry, R.id.cmb_mrp_level_monthly_data_entry_month, "May");
        assertEquals(View.GONE, entry.findViewById(R.id.btn_mrp_level_monthly_data_entry_submit).getVisibility());
        assertEquals("2", ((Spinner) entry.findViewById(R.id.cmb_mrp_level_monthly_data_entry_vhsnd)).getSelectedItem());
        assertEquals("3", text(entry, R.id.txt_mrp_level_monthly_data_entry_tot_cnrp_reviewed));
        click(entry, R.id.btn_mrp_level_monthly_data_entry_next_page);
        mrp_level_monthly_hh_member_visit_entry visit = next(entry, mrp_level_monthly_hh_member_visit_entry.class);
        click(visit, R.id.btn_mrp_level_monthly_hh_visit_entry_submit);
        assertEquals("Please select participated meeting with.", dialog());
        click(visit, R.id.rdo_mrp_level_monthly_hh_visit_entry_vo_meeting);
        selectAt(visit, R.id.cmb_mrp_level_monthly_hh_visit_entry_vo, 2);
        click(visit, R.id.btn_mrp_level_monthly_hh_visit_entry_submit);
        assertEquals("Data Successfully Saved.", confirm());
        assertEquals("E5__VO2__Kiran VO ( 2019-04-01 ) ", query("select concat_ws('__',hh_visit_entry_id,vo_id,vo_name)"
                + " from T_MRP_entry_HH_Visit_Member_details where meeting_participate_with='VO'"));
    }
}
