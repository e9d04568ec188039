/*
 * Robolectric tests for the CNRP's monthly-report screens, run against seeded tables. Each test
 * seeds rows through sql and the add helpers and logs in through cnrpHome. It then reaches a
 * screen from the home menu, most often through the report hub by way of open. It fills fields,
 * submits, and checks dialog texts, visible fields and, where something is saved, the stored rows
 * by query. Shared helpers do the common steps: row and check read or tick list children by index,
 * pickDate sets a day of last year with a zero-based month, and yes presses the positive dialog
 * button. Where a submit first asks for confirmation, yes must accept it before the result dialog
 * can be read.
 */
package com.example.shg_hns_app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.annotation.Config;

/** The CNRP's monthly reports (masik prativedan), field trips and mapped VOs. */
public class CnrpTest extends AppTestBase {

    /** A CNRP of CLF1 with VO1 and VO2 mapped (SHG1 of VO1 with two members, SHG2 of VO2 with one); logged in, on the home menu. */
    static after_login_page cnrpHome() throws Exception {
        // Later tests expect CLF1 and its name in saved rows and labels, so the user's CLF and the
        // CLF CBO created next must agree.
        addUser("cnrp1", "pw", 1, "CNRP User", "D1", "Patna", "B1", "Phulwari", "CLF1", "Jagriti CLF");
        addCbo("CLF1", 1, "Jagriti CLF", null, "D1", "B1");
        addCbo("VO1", 2, "Asha VO", "CLF1", "D1", "B1");
        addCbo("VO2", 2, "Deep VO", "CLF1", "D1", "B1");
        // SHG1 sits under VO1 and SHG2 under VO2; the SHG choices the tests make after picking a
        // VO follow these parents.
        addCbo("SHG1", 3, "Kiran SHG", "VO1", "D1", "B1");
        addCbo("SHG2", 3, "Lata SHG", "VO2", "D1", "B1");
        addMember("M1", "Gita", "SHG1", "D1", "B1");
        addMember("M2", "Rita", "SHG1", "D1", "B1");
        addMember("M3", "Sita", "SHG2", "D1", "B1");
        // The CNRP-to-VO mapping lives in its own table; tests expect these two VOs in this order
        // in the mapped-VO list and in the campaign grid.
        sql("insert into mp_vo_cnrp(cnrp_id,vo_id,vo_name) values('cnrp1','VO1','Asha VO'),('cnrp1','VO2','Deep VO')");
        // Returns the home activity logged in as cnrp1; every test in this class starts from it.
        return login("cnrp1", "pw");
    }

    /**
     * Clicks the home menu's monthly-entry button each time, so a test can reach the hub again
     * after an earlier screen has finished.
     */
    static masik_prativedan_entry_by_cnrp hub(after_login_page home) {
        click(home, R.id.btn_after_login_page_monthly_entry_by_cnrp);
        return next(home, masik_prativedan_entry_by_cnrp.class);
    }

    /**
     * Chains home, hub and the hub button `button`, returning the activity the hub starts as type
     * cls.
     */
    static <T extends Activity> T open(after_login_page home, int button, Class<T> cls) {
        masik_prativedan_entry_by_cnrp hub = hub(home);
        click(hub, button);
        return next(hub, cls);
    }

    /** The texts of a list's laid-out row (or cell) at `row`, child by child. */
    static String row(Activity a, int list, int row) {
        // Indexes are laid-out children, which match adapter positions only while the list shows
        // its first item; a row that is not laid out gives null and fails here.
        ViewGroup r = (ViewGroup) ((ViewGroup) a.findViewById(list)).getChildAt(row);
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < r.getChildCount(); i++) {
            // Every child must be a TextView; a CheckBox is one, so a campaign grid cell holding
            // only its box reads as the box's label. Cells are joined with '|', and an empty cell
            // leaves two bars side by side, as in the HSC trip row.
            b.append(i == 0 ? "" : "|").append(((TextView) r.getChildAt(i)).getText());
        }
        return b.toString();
    }

    /**
     * Ticks items the way a tap would, using child index p as both the view and the adapter
     * position, so it has the same first-item limit as row.
     */
    static void check(Activity a, int list, int... positions) {
        AbsListView lv = a.findViewById(list);
        for (int p : positions) {
            lv.performItemClick(lv.getChildAt(p), p, lv.getItemIdAtPosition(p));
        }
        // Idles once after all clicks, before the caller reads the result.
        idle();
    }

    /** Opens the date picker by `view` and sets a day of last year. */
    static void pickDate(Activity a, int view, int month, int day) {
        // LAST_YEAR is a string and is parsed here; month is zero-based, as the tests show: 1
        // gives a label of 10-02-<year> and a saved month of February.
        pickDate(a, view, Integer.parseInt(LAST_YEAR), month, day);
    }

    static void yes() {
        // Presses the positive button of whichever dialog is showing, either a confirmation before
        // a save or the result message after it.
        clickDialog(DialogInterface.BUTTON_POSITIVE);
    }

    @Test
    public void shgRolloutSessionIsSavedAndListedAmongPreviousTrainings() throws Exception {
        // Two active SHG sessions and one earlier entry for SHG1; the earlier entry becomes row 1
        // of the previous-training list, ahead of the new one.
        sql("insert into M_Session_Training(module_name,session_name,Active_For_SHG) values('M1','S1 Nutrition',1),('M1','S2 Hygiene',1)",
                "insert into T_SHG_hns_data_entry(entry_id,shg_id,training_session,dot,Revised_Training_status)"
                        + " values('E0','SHG1','S1 Nutrition','" + LAST_YEAR + "-01-05',0)");
        shg_rollout_masik_entry_by_cnrp page = open(cnrpHome(), R.id.btn_masik_prativedan_entry_by_cnrp_shg_rollout,
                shg_rollout_masik_entry_by_cnrp.class);
        assertEquals("Jagriti CLF", text(page, R.id.lbl_shg_rollout_masik_entry_by_cnrp_clf_nm));
        select(page, R.id.cmb_shg_rollout_masik_entry_by_cnrp_vo, "Asha VO");
        select(page, R.id.cmb_shg_rollout_masik_entry_by_cnrp_shg, "Kiran SHG (hi) (2019-04-01)");
        // First-time training is chosen here, and the session it then picks comes from the rows
        // marked Active_For_SHG.
        click(page, R.id.rdo_shg_rollout_masik_entry_by_cnrp_first_time_training);
        select(page, R.id.cmb_shg_rollout_masik_entry_by_cnrp_training_name, "S2 Hygiene");
        // Zero-based month 1 is February: the label reads 10-02-<year>, and the saved row has
        // month_name February and date 10.
        pickDate(page, R.id.lbl_shg_rollout_masik_entry_by_cnrp_dot, 1, 10);
        assertEquals("10-02-" + LAST_YEAR, text(page, R.id.lbl_shg_rollout_masik_entry_by_cnrp_dot));
        click(page, R.id.btn_shg_rollout_masik_entry_by_cnrp_submit);
        // The first yes confirms the save; the second closes the result dialog, and only after
        // that is the list read.
        yes();
        assertEquals("Data सफलतापूर्वक जमा हो गया है |", dialog());
        yes();
        // The saved shg_name drops the Hindi part that the spinner showed; training_type Physical
        // and CSBC status No are what this first-time session saves.
        assertEquals("VO1|Asha VO|Kiran SHG (2019-04-01)|February|10|Physical|No|cnrp1", query(
                "select concat_ws('|',vo_id,vo_name,shg_name,month_name,date,training_type,CSBC_Training_Status,entry_by)"
                        + " from T_SHG_hns_data_entry where training_session='S2 Hygiene'"));
        int list = R.id.lv_shg_rollout_masik_entry_by_cnrp_training_session_prev_data;
        // Rows are numbered from 1 with dates as day-month-year; the seeded session comes first
        // and the new one second.
        assertEquals("1|S1 Nutrition|05-01-" + LAST_YEAR + "|No", row(page, list, 0));
        assertEquals("2|S2 Hygiene|10-02-" + LAST_YEAR + "|No", row(page, list, 1));
    }

    /** The CBO/home-visit summary for Feb of last year. */
    static cbo_and_home_visit_masik_entry_by_cnrp summary(after_login_page home) {
        // Sets year and month on the summary; its sub-pages and its submit are refused until both
        // are set, as fieldTripRulesAndRepeatsAreRefused checks.
        cbo_and_home_visit_masik_entry_by_cnrp page = open(home, R.id.btn_masik_prativedan_entry_by_cnrp_cbo_and_home_visit,
                cbo_and_home_visit_masik_entry_by_cnrp.class);
        select(page, R.id.cmb_cbo_and_home_visit_masik_entry_by_cnrp_year, LAST_YEAR);
        select(page, R.id.cmb_cbo_and_home_visit_masik_entry_by_cnrp_month, "Feb");
        return page;
    }

    @Test
    public void fieldTripsByCnrpAndHscAreTotalledAndSaved() throws Exception {
        cbo_and_home_visit_masik_entry_by_cnrp page = summary(cnrpHome());
        // The CNRP trip page takes its year from the summary and shows it as a label.
        click(page, R.id.btn_cbo_and_home_visit_masik_entry_by_cnrp_field_trip_page_by_cnrp);
        field_trip_entry_by_cnrp trip = next(page, field_trip_entry_by_cnrp.class);
        assertEquals(LAST_YEAR, text(trip, R.id.lbl_field_trip_entry_by_cnrp_year));
        // An HH meeting brings up the member list; rows 0 and 1 are ticked, which gives the two
        // saved records that the message counts.
        click(trip, R.id.rdo_field_trip_entry_by_cnrp_hh_meeting);
        select(trip, R.id.cmb_field_trip_entry_by_cnrp_vo, "Asha VO (hi) ( 2019-04-01 ) ");
        select(trip, R.id.cmb_field_trip_entry_by_cnrp_shg, "Kiran SHG (hi) ( 2019-04-01 ) ");
        check(trip, R.id.lst_field_trip_entry_by_cnrp_lv1, 0, 1);
        click(trip, R.id.btn_field_trip_entry_by_cnrp_submit);
        yes();
        assertEquals("2 Data Successfully Saved.", dialog());
        yes();
        // Saving starts a new trip page, so the test follows that activity before exiting back to
        // the summary with yes.
        trip = next(trip, field_trip_entry_by_cnrp.class);
        click(trip, R.id.btn_field_trip_entry_by_cnrp_exit);
        yes();
        page = next(trip, cbo_and_home_visit_masik_entry_by_cnrp.class);
        // Two member rows make a total of 2 CNRP visits, and the first list row shows the first
        // ticked member with a husband name.
        assertEquals("2", text(page, R.id.lbl_cbo_and_home_visit_masik_entry_by_cnrp_tot_visit_by_cnrp));
        assertEquals("1|HH|Asha VO ( 2019-04-01 ) |Kiran SHG ( 2019-04-01 ) |Gita|Husband of Gita",
                row(page, R.id.lv_cbo_and_home_visit_masik_entry_by_cnrp_field_trip_by_cnrp, 0));

        click(page, R.id.btn_cbo_and_home_visit_masik_entry_by_cnrp_field_trip_page_by_hsc);
        field_trip_entry_by_hsc hsc = next(page, field_trip_entry_by_hsc.class);
        // An SHG meeting saves with no member ticked, so the HSC row ends with two empty member
        // fields and the message carries no count.
        click(hsc, R.id.rdo_field_trip_entry_by_hsc_shg_meeting);
        select(hsc, R.id.cmb_field_trip_entry_by_hsc_vo, "Deep VO (hi) ( 2019-04-01 ) ");
        select(hsc, R.id.cmb_field_trip_entry_by_hsc_shg, "Lata SHG (hi) ( 2019-04-01 ) ");
        click(hsc, R.id.btn_field_trip_entry_by_hsc_submit);
        yes();
        assertEquals("Data Successfully Saved.", dialog());
        yes();
        hsc = next(hsc, field_trip_entry_by_hsc.class);
        click(hsc, R.id.btn_field_trip_entry_by_hsc_exit);
        yes();
        page = next(hsc, cbo_and_home_visit_masik_entry_by_cnrp.class);
        // The CNRP total stays at 2 after the HSC trip, so the two totals are counted separately.
        assertEquals("2", text(page, R.id.lbl_cbo_and_home_visit_masik_entry_by_cnrp_tot_visit_by_cnrp));
        assertEquals("1", text(page, R.id.lbl_cbo_and_home_visit_masik_entry_by_cnrp_tot_visit_by_hsc));
        assertEquals("1|SHG|Deep VO ( 2019-04-01 ) |Lata SHG ( 2019-04-01 ) ||",
                row(page, R.id.lv_cbo_and_home_visit_masik_entry_by_cnrp_field_trip_by_hsc, 0));
        // This submit has no confirmation step; the monthly row stores both totals and the CLF of
        // the logged-in user.
        click(page, R.id.btn_cbo_and_home_visit_masik_entry_by_cnrp_submit);
        assertEquals("रिपोर्ट सफलतापूर्वक जमा हो गया है |", dialog());
        assertEquals("Feb|2|1|CLF1", query("select concat_ws('|',month_name,tot_field_trip_by_cnrp,tot_field_trip_by_vo_hsc,clf_id)"
                + " from T_Field_Visit_Entry_by_CNRP where year=" + LAST_YEAR + " and month=2 and entry_by='cnrp1'"));
    }

    /** The campaign screen from the hub, with two campaigns in the master. */
    static campaign_masik_entry_by_cnrp campaign(after_login_page home) throws Exception {
        // Sub_id 50 'Other' is the entry that shows the other-name block in
        // campaignNeedsACampaignAndItsFigures; sub_id 1 is what Campaign_ID stores.
        sql("insert into M_camp_subject(sub_id,Campaign_Subject,active) values(1,'Poshan Maah',1),(50,'Other',1)");
        return open(home, R.id.btn_masik_prativedan_entry_by_cnrp_campaign, campaign_masik_entry_by_cnrp.class);
    }

    @Test
    public void campaignMonthIsSavedThenShownWithSubmitHidden() throws Exception {
        after_login_page home = cnrpHome();
        campaign_masik_entry_by_cnrp page = campaign(home);
        int grid = R.id.grd_campaign_masik_entry_by_cnrp_select_vo_for_campaign;
        // Each grid cell holds one CheckBox, in the mapping's order.
        assertEquals("Asha VO (hi)", row(page, grid, 0));
        assertEquals("Deep VO (hi)", row(page, grid, 1));
        select(page, R.id.cmb_campaign_masik_entry_by_cnrp_year, LAST_YEAR);
        select(page, R.id.cmb_campaign_masik_entry_by_cnrp_month, "Feb");
        select(page, R.id.cmb_campaign_masik_entry_by_cnrp_camp_name, "Poshan Maah");
        ((CheckBox) ((ViewGroup) ((ViewGroup) page.findViewById(grid)).getChildAt(1)).getChildAt(0)).setChecked(true);
        // Cell 1 (Deep VO) was ticked directly on its box, so VO2 is the only VO row saved; the
        // five figures are typed in the order they are stored.
        type(page, R.id.txt_campaign_masik_entry_by_cnrp_tot_linelisting, "4");
        type(page, R.id.txt_campaign_masik_entry_by_cnrp_tot_linelisting_member, "40");
        type(page, R.id.txt_campaign_masik_entry_by_cnrp_tot_campaign_trip_by_cnrp, "12");
        type(page, R.id.txt_campaign_masik_entry_by_cnrp_tot_campaign_trip_by_hsc_cm_cnrp, "20");
        type(page, R.id.txt_campaign_masik_entry_by_cnrp_tot_meeting_where_show_video, "7");
        // No confirmation comes first here: the result dialog appears at once, and yes finishes
        // the page.
        click(page, R.id.btn_campaign_masik_entry_by_cnrp_submit);
        assertEquals("रिपोर्ट सफलतापूर्वक जमा हो गया है |", dialog());
        yes();
        assertTrue(page.isFinishing());
        assertEquals("Feb|1|Poshan Maah|4|40|12|20|7|CLF1", query("select concat_ws('|',month_name,Campaign_ID,Campaign_Name,"
                + "tot_vo_where_cm_linelisting,tot_hh_member_where_cm_linelisting,tot_campaign_field_trip_by_cnrp,"
                + "tot_campaign_field_trip_by_cnrp_cm_hsc,tot_field_trip_where_show_video,clf_id) from T_Campaign_Entry_By_CNRP"));
        // VO rows join the campaign row through vo_reference_id, and only the ticked VO2 appears.
        assertEquals("VO2", query("select t1.vo_id from T_VO_Campaign_Data_Entry_by_CNRP t1 join T_Campaign_Entry_By_CNRP t2"
                + " on t1.vo_reference_id=t2.vo_reference_id"));

        // Reopening the same month loads the saved figures with submit hidden; picking a month
        // with nothing saved clears them and shows submit again.
        page = campaign(home);
        select(page, R.id.cmb_campaign_masik_entry_by_cnrp_year, LAST_YEAR);
        select(page, R.id.cmb_campaign_masik_entry_by_cnrp_month, "Feb");
        assertEquals("4", text(page, R.id.txt_campaign_masik_entry_by_cnrp_tot_linelisting));
        assertEquals("12", text(page, R.id.txt_campaign_masik_entry_by_cnrp_tot_campaign_trip_by_cnrp));
        assertEquals("20", text(page, R.id.txt_campaign_masik_entry_by_cnrp_tot_campaign_trip_by_hsc_cm_cnrp));
        assertEquals("7", text(page, R.id.txt_campaign_masik_entry_by_cnrp_tot_meeting_where_show_video));
        assertFalse(shown(page, R.id.btn_campaign_masik_entry_by_cnrp_submit));
        select(page, R.id.cmb_campaign_masik_entry_by_cnrp_month, "March");
        assertEquals("", text(page, R.id.txt_campaign_masik_entry_by_cnrp_tot_linelisting));
        assertTrue(shown(page, R.id.btn_campaign_masik_entry_by_cnrp_submit));
    }

    @Test
    public void convergenceMonthIsSavedThenShownWithSubmitHidden() throws Exception {
        after_login_page home = cnrpHome();
        convergence_masik_entry_by_cnrp page = open(home, R.id.btn_masik_prativedan_entry_by_cnrp_convergence,
                convergence_masik_entry_by_cnrp.class);
        select(page, R.id.cmb_convergence_masik_entry_by_cnrp_year, LAST_YEAR);
        // The month goes to Jan and then back to the placeholder, so the check on submit sees a
        // month that was chosen and then cleared.
        select(page, R.id.cmb_convergence_masik_entry_by_cnrp_month, "Jan");
        select(page, R.id.cmb_convergence_masik_entry_by_cnrp_month, "---SELECT---");
        click(page, R.id.btn_convergence_masik_entry_by_cnrp_submit);
        assertEquals("कृप्या साल एवं महिना चूनें", dialog());
        select(page, R.id.cmb_convergence_masik_entry_by_cnrp_month, "Feb");
        type(page, R.id.txt_convergence_masik_entry_by_cnrp_vaccination, "3");
        type(page, R.id.txt_convergence_masik_entry_by_cnrp_tot_annaprasan, "2");
        click(page, R.id.btn_convergence_masik_entry_by_cnrp_submit);
        // This submit asks first: yes confirms, a second yes closes the result, and the page
        // finishes.
        yes();
        assertEquals("रिपोर्ट सफलतापूर्वक जमा हो गया है |", dialog());
        yes();
        assertTrue(page.isFinishing());
        // District and block come from the logged-in user, and month 2 comes from the Feb choice.
        assertEquals(LAST_YEAR + "|2|Feb|D1|B1|CLF1|3|2", query("select concat_ws('|',year,month,month_name,dist_id,block_id,clf_id,"
                + "tot_vaccination_day,tot_annaprasan_day) from T_CNRP_Monthly_Convergence_Data_Entry where entry_by='cnrp1'"));

        page = open(home, R.id.btn_masik_prativedan_entry_by_cnrp_convergence, convergence_masik_entry_by_cnrp.class);
        select(page, R.id.cmb_convergence_masik_entry_by_cnrp_year, LAST_YEAR);
        select(page, R.id.cmb_convergence_masik_entry_by_cnrp_month, "Feb");
        assertEquals("3", text(page, R.id.txt_convergence_masik_entry_by_cnrp_vaccination));
        assertEquals("2", text(page, R.id.txt_convergence_masik_entry_by_cnrp_tot_annaprasan));
        assertFalse(shown(page, R.id.btn_convergence_masik_entry_by_cnrp_submit));
    }

    @Test
    public void mappedVosAreListed() throws Exception {
        after_login_page home = cnrpHome();
        // Mapped VOs are reached from the home menu, not the hub; each row shows a number, a name,
        // a Hindi name and a day-month-year date.
        click(home, R.id.btn_after_login_page_show_mapped_vo);
        show_mapped_vo_with_cnrp page = next(home, show_mapped_vo_with_cnrp.class);
        assertEquals("1|Asha VO|Asha VO (hi)|01-04-2019", row(page, R.id.lst_show_mapped_vo_to_cnrp_lv1, 0));
        assertEquals("2|Deep VO|Deep VO (hi)|01-04-2019", row(page, R.id.lst_show_mapped_vo_to_cnrp_lv1, 1));
    }

    @Test
    public void entrepreneurMembersAreChosenThenTheMonthIsSaved() throws Exception {
        // Two enterprise items, plus an extra SHG1 member M4 with designation 12, who later shows
        // as the second member row with an empty husband column.
        sql("insert into M_Nutri_Enterprize_Activity(ID,Items,Items_Hindi,active) values(1,'Sattu','Sattu (hi)',1),(2,'Makhana','Makhana (hi)',1)",
                "insert into cbo_data.m_cbo_member(member_id,NAME,NAME_HINDI,HUSBAND_NAME_HINDI) values('M4','Mina','Mina (hi)','Husband (hi)')",
                "insert into cbo_data.mp_cbo_member(CBO_ID,DESIGNATION_ID,MEMBER_ID) values('SHG1',12,'M4')");
        after_login_page home = cnrpHome();
        individual_entreprenuer_masik_entry_by_cnrp page = open(home, R.id.btn_masik_prativedan_entry_by_cnrp_individual_entreprenuer,
                individual_entreprenuer_masik_entry_by_cnrp.class);
        select(page, R.id.cmb_individual_entreprenuer_masik_entry_by_cnrp_year, LAST_YEAR);
        select(page, R.id.cmb_individual_entreprenuer_masik_entry_by_cnrp_month, "Feb");
        select(page, R.id.cmb_individual_entreprenuer_masik_entry_by_cnrp_enterprize_type, "Sattu (hi)");
        click(page, R.id.btn_individual_entreprenuer_masik_entry_by_cnrp_select_enterpreneur_member);
        select_enterpreneur_member_by_cnrp members = next(page, select_enterpreneur_member_by_cnrp.class);
        // Submitting with no member ticked is refused after the confirmation.
        click(members, R.id.btn_select_enterpreneur_member_by_cnrp_submit);
        yes();
        assertEquals("No any SHG Members are Selected.", dialog());
        select(members, R.id.cmb_select_enterpreneur_member_by_cnrp_vo, "Asha VO (hi) ( 2019-04-01 ) ");
        select(members, R.id.cmb_select_enterpreneur_member_by_cnrp_shg, "Kiran SHG (hi) ( 2019-04-01 ) ");
        // Rows 0 and 1 are ticked; the monthly list then shows M1's row and M4's, both under the
        // chosen type.
        check(members, R.id.lst_select_enterpreneur_member_by_cnrp_lv1, 0, 1);
        click(members, R.id.btn_select_enterpreneur_member_by_cnrp_submit);
        yes();
        assertEquals("2 Data Successfully Saved.", dialog());
        yes();
        // Saving on the member page starts the monthly screen again, so the test follows that new
        // activity.
        page = next(members, individual_entreprenuer_masik_entry_by_cnrp.class);
        int list = R.id.lv_individual_entreprenuer_masik_entry_by_cnrp_enterprenuer_member;
        assertEquals("1|Sattu (hi)|Asha VO ( 2019-04-01 ) |Kiran SHG ( 2019-04-01 ) |Gita|Husband of Gita", row(page, list, 0));
        assertEquals("2|Sattu (hi)|Asha VO ( 2019-04-01 ) |Kiran SHG ( 2019-04-01 ) |Mina|", row(page, list, 1));
        // Saving the month needs no confirmation; afterwards the member page is refused for that
        // month and no activity is started.
        click(page, R.id.btn_individual_entreprenuer_masik_entry_by_cnrp_submit);
        assertEquals("सफलता पूर्वक रिपोर्ट सुरक्षित हो गया है", dialog());
        assertEquals("Feb|D1|B1|CLF1|cnrp1", query("select concat_ws('|',month_name,dist_id,block_id,clf_id,entry_by)"
                + " from T_Entrepreneur_CNRP_Monthly_Data_Entry where year=" + LAST_YEAR + " and month=2"));
        click(page, R.id.btn_individual_entreprenuer_masik_entry_by_cnrp_select_enterpreneur_member);
        assertEquals("इस महिने का रिपोर्ट पहले से ही जमा हो चुका है|", dialog());
        assertNull(shadowOf(page).getNextStartedActivity());
    }

    @Test
    public void fieldTripRulesAndRepeatsAreRefused() throws Exception {
        // M4 joins SHG1, so ticking list row 1 on the HSC page saves M4, as the member-detail
        // query shows.
        sql("insert into cbo_data.m_cbo_member(member_id,NAME,NAME_HINDI,HUSBAND_NAME_HINDI) values('M4','Mina','Mina (hi)','Husband (hi)')",
                "insert into cbo_data.mp_cbo_member(CBO_ID,DESIGNATION_ID,MEMBER_ID) values('SHG1',12,'M4')");
        after_login_page home = cnrpHome();
        cbo_and_home_visit_masik_entry_by_cnrp page = open(home, R.id.btn_masik_prativedan_entry_by_cnrp_cbo_and_home_visit,
                cbo_and_home_visit_masik_entry_by_cnrp.class);
        // With no year or month chosen, both the HSC page and submit are refused with dialogs, and
        // nothing is started.
        click(page, R.id.btn_cbo_and_home_visit_masik_entry_by_cnrp_field_trip_page_by_hsc);
        assertEquals("साल और महीना को चुनें|", dialog());
        click(page, R.id.btn_cbo_and_home_visit_masik_entry_by_cnrp_submit);
        assertEquals("कृप्या साल एवं महिना चूनें", dialog());
        assertNull(shadowOf(page).getNextStartedActivity());

        page = summary(home);
        click(page, R.id.btn_cbo_and_home_visit_masik_entry_by_cnrp_field_trip_page_by_hsc);
        field_trip_entry_by_hsc hsc = next(page, field_trip_entry_by_hsc.class);
        // The HSC page checks the meeting type first, then the VO.
        click(hsc, R.id.btn_field_trip_entry_by_hsc_submit);
        assertEquals("Please select participated meeting with.", dialog());
        click(hsc, R.id.rdo_field_trip_entry_by_hsc_hh_meeting);
        click(hsc, R.id.btn_field_trip_entry_by_hsc_submit);
        assertEquals("VO is not selected.", dialog());
        select(hsc, R.id.cmb_field_trip_entry_by_hsc_vo, "Asha VO (hi) ( 2019-04-01 ) ");
        select(hsc, R.id.cmb_field_trip_entry_by_hsc_shg, "Kiran SHG (hi) ( 2019-04-01 ) ");
        check(hsc, R.id.lst_field_trip_entry_by_hsc_lv1, 1);
        // The same ticked member is submitted twice; the second attempt is refused, so one detail
        // row remains.
        for (String expected : new String[]{"1 Data Successfully Saved.", "Data Already Saved."}) {
            click(hsc, R.id.btn_field_trip_entry_by_hsc_submit);
            yes();
            assertEquals(expected, dialog());
        }
        assertEquals("HH|M4|Mina|", query("select concat_ws('|',participated_with,member_id,mem_name,hus_name)"
                + " from T_HSC_Field_Visit_Entry_member_details"));

        // A fresh summary for the same month lists that HSC trip.
        page = summary(home);
        assertEquals("1|HH|Asha VO ( 2019-04-01 ) |Kiran SHG ( 2019-04-01 ) |Mina|",
                row(page, R.id.lv_cbo_and_home_visit_masik_entry_by_cnrp_field_trip_by_hsc, 0));
        // The monthly report saves once, and a second submit for the same month is refused.
        for (String expected : new String[]{"रिपोर्ट सफलतापूर्वक जमा हो गया है |", "इस महिने का रिपोर्ट जमा हो चुका है|"}) {
            click(page, R.id.btn_cbo_and_home_visit_masik_entry_by_cnrp_submit);
            assertEquals(expected, dialog());
        }
    }

    @Test
    public void shgRolloutChecksItsFieldsAndSavesADayWithoutTraining() throws Exception {
        // These sessions are active for revised training only.
        sql("insert into M_Session_Training(module_name,session_name,Revised_Training_Active_For_SHG) values('R1','R1 Diet',1),('R1','R2 Care',1)");
        shg_rollout_masik_entry_by_cnrp page = open(cnrpHome(), R.id.btn_masik_prativedan_entry_by_cnrp_shg_rollout,
                shg_rollout_masik_entry_by_cnrp.class);
        int submit = R.id.btn_shg_rollout_masik_entry_by_cnrp_submit;
        // Submit checks run in order VO, SHG, CSBC training name when CSBC is Yes, then date; each
        // fill moves the failure on to the next check.
        click(page, submit);
        assertEquals("Please Select VO Name", dialog());
        select(page, R.id.cmb_shg_rollout_masik_entry_by_cnrp_vo, "Deep VO");
        click(page, submit);
        assertEquals("Please Select SHG Name.", dialog());
        select(page, R.id.cmb_shg_rollout_masik_entry_by_cnrp_shg, "Lata SHG (hi) (2019-04-01)");
        click(page, R.id.rdo_shg_rollout_masik_entry_by_cnrp_csbc_training_yes);
        assertTrue(shown(page, R.id.lin_shg_rollout_masik_entry_by_cnrp_csbc_training));
        click(page, submit);
        assertEquals("Please Select CSBC Training Name", dialog());
        // Choosing revised training sets CSBC to No and hides its block, which removes the CSBC
        // name check.
        click(page, R.id.rdo_shg_rollout_masik_entry_by_cnrp_revised_training);
        assertTrue(((CompoundButton) page.findViewById(R.id.rdo_shg_rollout_masik_entry_by_cnrp_csbc_training_no)).isChecked());
        assertFalse(shown(page, R.id.lin_shg_rollout_masik_entry_by_cnrp_csbc_training));
        // The two revised sessions plus one further entry make 3 items.
        assertEquals(3, ((Spinner) page.findViewById(R.id.cmb_shg_rollout_masik_entry_by_cnrp_training_name)).getCount());
        click(page, submit);
        assertEquals("Please Select Date of Training.", dialog());
        // Zero-based month 2 is March; no training name is chosen, and the saved row has the
        // session 'No Training'.
        pickDate(page, R.id.img_shg_rollout_masik_entry_by_cnrp_dot, 2, 3);
        click(page, submit);
        yes();
        assertEquals("Data सफलतापूर्वक जमा हो गया है |", dialog());
        assertEquals("No Training|March|3|No", query("select concat_ws('|',training_session,month_name,date,CSBC_Training_Status)"
                + " from T_SHG_hns_data_entry where shg_id='SHG2'"));
    }

    /** The only active campaign can be chosen; on a dense screen the VO grid's rows are taller than its old pixel estimate, and each ticked VO is still saved. */
    @Test
    @Config(qualifiers = "xxhdpi")
    public void campaignWithTheOnlyActiveCampaignSavesEveryTickedVoOfALongGridOnADenseScreen() throws Exception {
        // Ten more VOs, VO3 to VO12, are mapped after login but before the campaign screen opens,
        // so its grid has 12 cells.
        after_login_page home = cnrpHome();
        for (int v = 3; v <= 12; v++) {
            addCbo("VO" + v, 2, "VO " + v, "CLF1", "D1", "B1");
            sql("insert into mp_vo_cnrp(cnrp_id,vo_id,vo_name) values('cnrp1','VO" + v + "','VO " + v + "')");
        }
        sql("insert into M_camp_subject(sub_id,Campaign_Subject,active) values(1,'Poshan Maah',1)");
        campaign_masik_entry_by_cnrp page = open(home, R.id.btn_masik_prativedan_entry_by_cnrp_campaign, campaign_masik_entry_by_cnrp.class);
        select(page, R.id.cmb_campaign_masik_entry_by_cnrp_year, LAST_YEAR);
        select(page, R.id.cmb_campaign_masik_entry_by_cnrp_month, "Feb");
        select(page, R.id.cmb_campaign_masik_entry_by_cnrp_camp_name, "Poshan Maah");
        ViewGroup grid = page.findViewById(R.id.grd_campaign_masik_entry_by_cnrp_select_vo_for_campaign);
        // All 12 cells must be laid out, including the last one on a dense screen.
        assertEquals(12, grid.getChildCount());
        // The last cell's box is ticked, and its content description holds the VO id that must be
        // saved.
        CheckBox last = (CheckBox) ((ViewGroup) grid.getChildAt(11)).getChildAt(0);
        last.setChecked(true);
        // Every figure is 1, so the figure checks pass and only the grid decides what is saved.
        for (int id : new int[]{R.id.txt_campaign_masik_entry_by_cnrp_tot_linelisting, R.id.txt_campaign_masik_entry_by_cnrp_tot_linelisting_member,
                R.id.txt_campaign_masik_entry_by_cnrp_tot_campaign_trip_by_cnrp, R.id.txt_campaign_masik_entry_by_cnrp_tot_campaign_trip_by_hsc_cm_cnrp,
                R.id.txt_campaign_masik_entry_by_cnrp_tot_meeting_where_show_video}) {
            type(page, id, "1");
        }
        click(page, R.id.btn_campaign_masik_entry_by_cnrp_submit);
        assertEquals("रिपोर्ट सफलतापूर्वक जमा हो गया है |", dialog());
        assertEquals(last.getContentDescription().toString(), query("select vo_id from T_VO_Campaign_Data_Entry_by_CNRP"));
    }

    @Test
    public void campaignNeedsACampaignAndItsFigures() throws Exception {
        // Submit checks year and month, then campaign name, then the line-listing VO count;
        // nothing is saved along the way.
        campaign_masik_entry_by_cnrp page = campaign(cnrpHome());
        int submit = R.id.btn_campaign_masik_entry_by_cnrp_submit;
        click(page, submit);
        assertEquals("कृप्या साल एवं महिना चूनें", dialog());
        select(page, R.id.cmb_campaign_masik_entry_by_cnrp_year, LAST_YEAR);
        select(page, R.id.cmb_campaign_masik_entry_by_cnrp_month, "Feb");
        click(page, submit);
        assertEquals("कृप्या कैंपन का नाम चुनें", dialog());
        assertFalse(shown(page, R.id.lin_campaign_masik_entry_by_cnrp_other_camp_name));
        // After 'Other' is picked, the next check to fail is the line-listing VO count, with the
        // other-name field still empty.
        select(page, R.id.cmb_campaign_masik_entry_by_cnrp_camp_name, "Other");
        assertTrue(shown(page, R.id.lin_campaign_masik_entry_by_cnrp_other_camp_name));
        click(page, submit);
        assertEquals("कृप्या कुल VO की संख्या लिखें जहां CM के द्वारा लाईन लिस्टिंग किया गया", dialog());
        assertEquals("0", query("select count(*) from T_Campaign_Entry_By_CNRP"));
    }

    @Test
    public void entrepreneurMembersNeedAMonthAndAType() throws Exception {
        individual_entreprenuer_masik_entry_by_cnrp page = open(cnrpHome(),
                R.id.btn_masik_prativedan_entry_by_cnrp_individual_entreprenuer, individual_entreprenuer_masik_entry_by_cnrp.class);
        int button = R.id.btn_individual_entreprenuer_masik_entry_by_cnrp_select_enterpreneur_member;
        // With no year or month the first message shows; with both set but no enterprise type, a
        // second message shows, and no page opens.
        click(page, button);
        assertEquals("साल और महीना को चुनें|", dialog());
        select(page, R.id.cmb_individual_entreprenuer_masik_entry_by_cnrp_year, LAST_YEAR);
        select(page, R.id.cmb_individual_entreprenuer_masik_entry_by_cnrp_month, "Feb");
        click(page, button);
        assertEquals("पहले साल और महिना को चुनें", dialog());
        assertNull(shadowOf(page).getNextStartedActivity());
    }
}
