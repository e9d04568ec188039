/*
 * Seeds a database with one district, two blocks, their CLFs, VOs and SHGs, users at every level
 * and the CM's session, visit and training rows, then drives the app's dashboard menus and report
 * screens under Robolectric. It checks the figures each screen shows, from the state level down to
 * one CM, SHG or member. The fixture helpers write rows with raw SQL. refresh() runs the app's own
 * rebuild of the RPT_ tables, and row, texts, tap and started read, click and follow adapter rows
 * and launched screens. Tests that read report figures call base() first, add sessions, visits or
 * trainings, and call refresh() before logging in where they need it.
 */
package com.example.shg_hns_app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

/** Dashboard menus, the CM report drill-downs and the report refresh. */
public class CmReportTest extends AppTestBase {
    /**
     * One month before the day the tests run, so the "last month" fixtures move with the calendar;
     * the refresh test shows that rows two months back are left out of the visit and garden
     * figures.
     */
    static final LocalDate PREV = LocalDate.now().minusMonths(1);

    /** Patna (D1) with blocks Phulwari (B1: CLF1 > VO1 > SHG1, SHG2) and Danapur (B2: CLF2 > VO2 > SHG3), CMs and a State user. */
    static void base() throws Exception {
        // B2 is inserted straight into m_block under D1, so both blocks roll up to Patna at the
        // state level.
        addBlock("D1", "Patna", "B1", "Phulwari");
        sql("insert into cbo_data.m_block(BLOCK_ID,BLOCK_NAME,DISTRICT_ID) values('B2','Danapur','D1')");
        // As used here, the second addCbo argument is 1 for a CLF, 2 for a VO and 3 for an SHG,
        // and the fourth is the parent; the CLFs have no parent.
        addCbo("CLF1", 1, "Jagriti CLF", null, "D1", "B1");
        addCbo("VO1", 2, "Asha VO", "CLF1", "D1", "B1");
        addCbo("SHG1", 3, "Gulab SHG", "VO1", "D1", "B1");
        addCbo("SHG2", 3, "Kamal SHG", "VO1", "D1", "B1");
        addCbo("CLF2", 1, "Ujala CLF", null, "D1", "B2");
        addCbo("VO2", 2, "Disha VO", "CLF2", "D1", "B2");
        addCbo("SHG3", 3, "Chameli SHG", "VO2", "D1", "B2");
        // The state user has no district, block or CLF, and the screens show it every district.
        addUser("state1", "pw", 1, "State User", "", "", "", "", "", "");
        addUser("cm1", "pw", 1, "CM User", "D1", "Patna", "B1", "Phulwari", "CLF1", "Jagriti CLF");
        // cm3 shares CLF1 with cm1 but gets no MP_SHG_CM rows below, so in Phulwari it counts as
        // registered but not mapped (the "1/2" figures).
        addUser("cm3", "pw", 1, "CM User", "D1", "Patna", "B1", "Phulwari", "CLF1", "Jagriti CLF");
        addUser("cm2", "pw", 1, "CM User", "D1", "Patna", "B2", "Danapur", "CLF2", "Ujala CLF");
        // Only cm1 (SHG1, SHG2) and cm2 (SHG3) are mapped. These rows decide the mapped-CM counts
        // and the last figure of each CM row, 2 for cm1 and 0 for cm3.
        sql("insert into MP_SHG_CM(cm_id,shg_id,vo_id,block_code,dist_code) values('cm1','SHG1','VO1','B1','D1'),"
                + "('cm1','SHG2','VO1','B1','D1'),('cm2','SHG3','VO2','B2','D1')");
    }

    /**
     * Adds one SHG entry in district D1, always dated the 5th of the given month in date, dot and
     * entry_date. The VO and SHG names are the ids plus " name", so rows read "VO1 name". A null
     * session writes SQL null; visits() uses that for its household-visit entries.
     */
    static void entry(String id, String cm, String block, String vo, String shg, int year, int month, String session) throws Exception {
        // The quotes are part of the format so the value splices in as an SQL literal; %02d pads
        // the month, so 2024 and 3 give '2024-03-05'.
        String date = String.format("'%d-%02d-05'", year, month);
        sql("insert into T_SHG_hns_data_entry(entry_id,dist_code,block_code,vo_id,vo_name,shg_id,shg_name,year,month,date,"
                + "training_session,training_type,dot,entry_date,entry_by) values('" + id + "','D1','" + block + "','" + vo + "','"
                + vo + " name','" + shg + "','" + shg + " name'," + year + "," + month + ",5," + (session == null ? "null" : "'" + session + "'")
                + ",'Physical'," + date + "," + date + ",'" + cm + "')");
    }

    /** Sessions: SHG1 S1,S2; SHG2 S1; SHG3 S1,S2,S3; four of them in March 2024. */
    static void sessions() throws Exception {
        // Per SHG the sessions reach S2, S1 and S3, which give the rollout counts 3 SHGs with S1,
        // 2 with S2 and 1 with S3. e1, e2 and e4 fall in March, and cm1 has three entries in all.
        entry("e1", "cm1", "B1", "VO1", "SHG1", 2024, 3, "S1");
        entry("e2", "cm1", "B1", "VO1", "SHG2", 2024, 3, "S1");
        entry("e3", "cm1", "B1", "VO1", "SHG1", 2024, 4, "S2");
        entry("e4", "cm2", "B2", "VO2", "SHG3", 2024, 3, "S1");
        entry("e5", "cm2", "B2", "VO2", "SHG3", 2024, 4, "S2");
        entry("e6", "cm2", "B2", "VO2", "SHG3", 2024, 5, "S3");
    }

    /**
     * Inserts one member as present with the given garden flag and all four stage flags at 0. The
     * second statement then sets the named flag column to 1. The update matches on member_id
     * alone, so every member id in a test has to be unique.
     */
    static void member(String entry, String member, int garden, String flag) throws Exception {
        sql("insert into T_SHG_hns_data_entry_member_details(entry_id,member_id,member_name,hus_fat_name,attendance,have_nutri_garden,"
                + "is_third_trimester_preg,is_children_born,is_children_5_to_6_month,is_children_7_to_8_month) values('" + entry + "','"
                + member + "','Member " + member + "','Husband " + member + "',1," + garden + ",0,0,0,0)",
                "update T_SHG_hns_data_entry_member_details set " + flag + "=1 where member_id='" + member + "'");
    }

    /**
     * Same pattern as member(): all four visited flags start at 0, then the one named column is
     * set to 1 for that member id only.
     */
    static void visit(String voEntry, String shgEntry, String member, String flag) throws Exception {
        sql("insert into T_vo_hns_data_entry_visited_member_details(vo_entry_id,shg_ref_entry_id,member_id,visited_in_third_trimester_preg,"
                + "visited_in_children_born,visited_in_children_5_to_6_month,visited_in_children_7_to_8_month) values('" + voEntry + "','"
                + shgEntry + "','" + member + "',0,0,0,0)",
                "update T_vo_hns_data_entry_visited_member_details set " + flag + "=1 where member_id='" + member + "'");
    }

    /** Last month: SHG1 members m1..m3 (target), m1, m2 visited; SHG2 m5 visited; SHG3 m4 visited; gardens m1, m2, m5. */
    static void visits() throws Exception {
        // Year and month of the month before now, shared by every entry and VO entry made below.
        int y = PREV.getYear(), m = PREV.getMonthValue();
        // Household entries carry no session, so they add to the CM's entry counts (five in
        // Phulwari, four in Danapur after the refresh) but not to the session columns.
        entry("h1", "cm1", "B1", "VO1", "SHG1", y, m, null);
        entry("h2", "cm1", "B1", "VO1", "SHG2", y, m, null);
        entry("h3", "cm2", "B2", "VO2", "SHG3", y, m, null);
        // Phulwari targets m1, m2, m3 and m5 (four households); m1, m2 and m5 are visited and have
        // gardens, which gives the B1 figures 4/3 and a garden count of 3.
        member("h1", "m1", 1, "is_third_trimester_preg");
        member("h1", "m2", 1, "is_children_born");
        member("h1", "m3", 0, "is_children_5_to_6_month");
        member("h2", "m5", 1, "is_children_7_to_8_month");
        member("h3", "m4", 0, "is_children_5_to_6_month");
        // One VO entry per block in the same month. These are the parents the visit rows below
        // hang from.
        sql("insert into T_VO_HNS_data_entry(vo_entry_id,vo_id,vo_name,year,month,entry_by) values('v1','VO1','Asha VO'," + y + "," + m
                + ",'cm1'),('v2','VO2','Disha VO'," + y + "," + m + ",'cm2')");
        visit("v1", "h1", "m1", "visited_in_third_trimester_preg");
        visit("v1", "h1", "m2", "visited_in_children_born");
        visit("v1", "h2", "m5", "visited_in_children_7_to_8_month");
        visit("v2", "h3", "m4", "visited_in_children_5_to_6_month");
    }

    /** cm1 M1,M2; cm3 M1; cm2 M1,M2,M3 (and one not completed); a CNRP M1. */
    static void trainings() throws Exception {
        addUser("cnrp1", "pw", 1, "CNRP User", "D1", "Patna", "B1", "Phulwari", "CLF1", "Jagriti CLF");
        // Eight rows: cm2's fourth row has no module and is marked not completed. The refresh test
        // still expects only four rows, one per person, with M1..M3 at 1 each for cm2.
        String[][] rows = {{"CM User", "cm1", "M1"}, {"CM User", "cm1", "M2"}, {"CM User", "cm3", "M1"}, {"CM User", "cm2", "M1"},
                {"CM User", "cm2", "M2"}, {"CM User", "cm2", "M3"}, {"CM User", "cm2", null}, {"CNRP User", "cnrp1", "M1"}};
        for (String[] r : rows) {
            // A null module gives SQL null and status "No"; every other row is "Yes". All rows are
            // entered by mrp1.
            sql("insert into T_Training_of_cadre_and_pmt(cadre_type,cm_cnrp_id,cm_cnrp_name,module_name,training_completed_status,entry_by)"
                    + " values('" + r[0] + "','" + r[1] + "','Name of " + r[1] + "'," + (r[2] == null ? "null" : "'" + r[2] + "'")
                    + ",'" + (r[2] == null ? "No" : "Yes") + "','mrp1')");
        }
    }

    /** The app's own call_procedures call: the server refresh of the RPT_ tables. */
    static String refresh() {
        // Returns the app's result string unchanged. The refresh test compares it with "8", the
        // total of rebuilt rows.
        return Connectivity.call_stored_procedures();
    }

    /** The first n texts of row pos as the list's adapter shows it, from the name on (the serial number left out). */
    static String row(Activity a, int listId, int pos, int n) {
        // Same as the ListView overload, after finding the list on the activity.
        return row((ListView) a.findViewById(listId), pos, n);
    }

    /**
     * Builds a fresh row view with no convertView and collects its TextViews in layout order. It
     * drops the first one (the serial number) and joins the next n with "|", so row(state, lst, 0,
     * 4) gives "Patna|2/3|6|2". Empty labels stay as empty parts, as in "SHG1 name||3|2". Asking
     * for more texts than the row holds makes subList throw.
     */
    static String row(ListView lv, int pos, int n) {
        List<String> texts = new ArrayList<>();
        texts(lv.getAdapter().getView(pos, null, lv), texts);
        return String.join("|", texts.subList(1, n + 1));
    }

    /**
     * Walks depth-first in child order. Views that are neither a TextView nor a ViewGroup add
     * nothing, and a Button adds its text because it is a TextView.
     */
    static void texts(View v, List<String> out) {
        if (v instanceof TextView) {
            out.add(((TextView) v).getText().toString());
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                texts(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    static int count(Activity a, int listId) {
        ListView lv = a.findViewById(listId);
        // A list with no adapter yet counts as 0 rows.
        return lv.getAdapter() == null ? 0 : lv.getAdapter().getCount();
    }

    /** Taps the link label of row pos, as a person taps a district, block, CLF... name. */
    static void tap(Activity a, int listId, int pos, int labelId) {
        // Clicks the label on a newly built row view, so this works only if the adapter sets the
        // click listener in getView. idle() then runs before the test looks for the next screen or
        // dialog.
        ListView lv = a.findViewById(listId);
        lv.getAdapter().getView(pos, null, lv).findViewById(labelId).performClick();
        idle();
    }

    /**
     * Label texts in argument order, joined with "|" like row(), so totals compare as one string.
     */
    static String totals(Activity a, int... ids) {
        List<String> t = new ArrayList<>();
        for (int id : ids) {
            t.add(text(a, id));
        }
        return String.join("|", t);
    }

    /**
     * Every fixture user has the password "pw"; the super admin logs in directly with its own
     * password.
     */
    static dashboard_options dashboard(String user) {
        after_login_page home = login(user, "pw");
        click(home, R.id.btn_after_login_page_shg_hns_dashboard);
        return next(home, dashboard_options.class);
    }

    static cm_report_option cmReports(String user) {
        dashboard_options d = dashboard(user);
        click(d, R.id.btn_dashboard_options_cm_entry_report);
        return next(d, cm_report_option.class);
    }

    /** The screen `from` started last, checked by class but not opened. */
    static Intent started(Activity from, Class<?> cls) {
        // Takes the next started intent off the activity's queue without opening it, so a second
        // call sees the one after. It fails if the class differs and returns the intent so callers
        // can check its extras.
        Intent i = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), i.getComponent().getClassName());
        return i;
    }

    /**
     * Covers the sync button: confirm the dialog, then read each RPT_ table the refresh fills.
     */
    @Test
    public void superAdminsSyncFillsTheReportTables() throws Exception {
        base();
        sessions();
        visits();
        trainings();
        after_login_page home = login("superadmin", "admin@123");
        click(home, R.id.btn_after_login_page_sync_cm_data_for_report);
        assertEquals("Are you sure? Want to Sync data Realy?", dialog());
        clickDialog(DialogInterface.BUTTON_POSITIVE);

        // The block code is appended per query. The figures are district, registered CMs, entries,
        // mapped CMs and CMs who started.
        String cmStatus = "select concat(dist_code,'/',total_cm_registered,'/',all_entry_by_cm,'/',total_mapped_cm,'/',entry_started_by_cm)"
                + " from RPT_CM_Entry_Status where block_code=";
        // B1: cm1 and cm3 registered, e1, e2, e3, h1 and h2 entered, only cm1 mapped and only cm1
        // entering. B2: cm2 alone with e4, e5, e6 and h3.
        assertEquals("D1/2/5/1/1", query(cmStatus + "'B1'"));
        assertEquals("D1/1/4/1/1", query(cmStatus + "'B2'"));
        // One row per SHG with a session; the household entries add none.
        assertEquals("3", query("select count(*) from RPT_SHG_Training_Status"));
        // SHG3 has one each of S1, S2 and S3 and no S20.
        assertEquals("D1/B2/VO2/1/1/1/0", query("select concat(District_ID,'/',Block_ID,'/',VO_ID,'/',S1,'/',S2,'/',S3,'/',S20)"
                + " from RPT_SHG_Training_Status where shg_id='SHG3'"));
        assertEquals("Patna/Phulwari/1/4/3", query("select concat(District_Name,'/',Block_Name,'/',Total_Visited_Target_VO,'/',"
                + "Total_Visited_Target_HH,'/',Total_Visited_HH) from RPT_CM_HH_Visited_Status where Block_ID='B1'"));
        assertEquals("D1/3", query("select concat(district_id,'/',Total_Kitchen_Garden_Prev_Month) from RPT_Kitchen_Garden_in_Prev_Month where block_id='B1'"));
        // cm2's not-completed row adds nothing to its module columns.
        assertEquals("CM User/B2/1/1/1", query("select concat(user_type,'/',Block_ID,'/',M1,'/',M2,'/',M3)"
                + " from RPT_Total_CM_CNRP_Training_Status where cm_cnrp_id='cm2'"));
        // cm1, cm3, cm2 and cnrp1: the CNRP is counted in this table too.
        assertEquals("4", query("select count(*) from RPT_Total_CM_CNRP_Training_Status"));
    }

    /**
     * Adds a VO with no CLF and household data two months back, then checks that neither reaches
     * the report tables.
     */
    @Test
    public void refreshRebuildsTheTablesAndLeavesOutWhatTheReportsCannotReach() throws Exception {
        base();
        sessions();
        visits();
        // VO9 has no parent, so SHG9 hangs from no CLF.
        addCbo("VO9", 2, "Orphan VO", null, "D1", "B1");
        addCbo("SHG9", 3, "Lone SHG", "VO9", "D1", "B1");
        entry("e9", "cm3", "B1", "VO9", "SHG9", 2024, 3, "S1");
        // Two months back, one month earlier than PREV, so m9 and its garden fall outside last
        // month.
        entry("h9", "cm3", "B1", "VO9", "SHG9", PREV.minusMonths(1).getYear(), PREV.minusMonths(1).getMonthValue(), null);
        member("h9", "m9", 1, "is_children_born");
        sql("insert into T_VO_HNS_data_entry(vo_entry_id,vo_id,year,month) values('v9','VO9'," + PREV.minusMonths(1).getYear() + ","
                + PREV.minusMonths(1).getMonthValue() + ")");
        visit("v9", "h9", "m9", "visited_in_children_born");

        // 2 block rows of CM counts, 3 SHGs (SHG9's VO has no CLF), 2 blocks visited and 1 garden block last month
        assertEquals("8", refresh());
        // A second call gives the same count and leaves two block rows, so the tables are rebuilt,
        // not added to.
        assertEquals("8", refresh());
        assertEquals("2", query("select count(*) from RPT_CM_Entry_Status"));
        assertNull(query("select shg_id from RPT_SHG_Training_Status where shg_id='SHG9'"));
        // Still 1/4/3 and 3 gardens: m9's entry, visit and garden are left out.
        assertEquals("1/4/3", query("select concat(Total_Visited_Target_VO,'/',Total_Visited_Target_HH,'/',Total_Visited_HH)"
                + " from RPT_CM_HH_Visited_Status where Block_ID='B1'"));
        assertEquals("3", query("select Total_Kitchen_Garden_Prev_Month from RPT_Kitchen_Garden_in_Prev_Month where block_id='B1'"));
    }

    /**
     * Follows the entry-status report from state to district, block, CLF and one CM with a year
     * and month chosen.
     */
    @Test
    public void entryStatusDrillsFromStateToOneCmsEntriesWithYearAndMonth() throws Exception {
        base();
        sessions();
        // Moves only entry_date of e2 to April. e2 still counts in March below, so the month
        // filter does not go by entry_date.
        sql("update T_SHG_hns_data_entry set entry_date='2024-04-02' where entry_id='e2'");
        refresh();
        cm_report_option menu = cmReports("state1");
        click(menu, R.id.btn_cm_report_option_detail_entry_status);
        show_cm_entry_status_state state = next(menu, show_cm_entry_status_state.class);
        int lst = R.id.lst_show_cm_entry_status_state_lv1;
        // With no filter: 2 of 3 CMs mapped, 6 session entries and 2 CMs entering.
        assertEquals("Patna|2/3|6|2", row(state, lst, 0, 4));

        // Pressing Report before picking a year and month only shows the prompt.
        click(state, R.id.btn_show_cm_entry_status_state_report);
        assertEquals("Please Select Year and Month First.", dialog());
        select(state, R.id.cmb_show_cm_entry_status_state_year, "2024");
        select(state, R.id.cmb_show_cm_entry_status_state_month, "March");
        click(state, R.id.btn_show_cm_entry_status_state_report);
        // March keeps e1, e2 and e4.
        assertEquals("Patna|2/3|3|2", row(state, lst, 0, 4));
        assertEquals("2/3|3|2", totals(state, R.id.lbl_show_cm_entry_status_state_tot1, R.id.lbl_show_cm_entry_status_state_tot2,
                R.id.lbl_show_cm_entry_status_state_tot3));

        tap(state, lst, 0, R.id.lbl_template_show_cm_entry_status_state_dist);
        show_cm_entry_status_dist dist = next(state, show_cm_entry_status_dist.class);
        lst = R.id.lst_show_cm_entry_status_dist_lv1;
        assertEquals(2, count(dist, lst));
        assertEquals("Phulwari|1/2|2|1", row(dist, lst, 0, 4));
        assertEquals("Danapur|1/1|1|1", row(dist, lst, 1, 4));
        assertEquals("2/3|3|2", totals(dist, R.id.lbl_show_cm_entry_status_dist_tot1, R.id.lbl_show_cm_entry_status_dist_tot2,
                R.id.lbl_show_cm_entry_status_dist_tot3));

        tap(dist, lst, 0, R.id.lbl_template_show_cm_entry_status_dist_block);
        show_cm_entry_status_block block = next(dist, show_cm_entry_status_block.class);
        lst = R.id.lst_show_cm_entry_status_block_lv1;
        assertEquals("Jagriti CLF|1/2|2|1", row(block, lst, 0, 4));

        tap(block, lst, 0, R.id.lbl_template_show_cm_entry_status_block_clf);
        show_cm_entry_status_clf clf = next(block, show_cm_entry_status_clf.class);
        lst = R.id.lst_show_cm_entry_status_clf_lv1;
        // The fourth figure matches cm1's two mapped SHGs.
        assertEquals("cm1|Name of cm1|2|2", row(clf, lst, 0, 4));

        tap(clf, lst, 0, R.id.lbl_template_show_cm_entry_status_clf_cm_id);
        show_cm_entry_status_cm cm = next(clf, show_cm_entry_status_cm.class);
        lst = R.id.lst_show_cm_entry_status_cm_lv1;
        assertEquals("Name of cm1", text(cm, R.id.lbl_show_cm_entry_status_cm_nm));
        // The CM screen shows 2 of cm1's 3 entries, so the March choice made at the state level is
        // carried down the drill-down.
        assertEquals(2, count(cm, lst));
        assertEquals("VO1 name|SHG1 name|S1|05-03-2024", row(cm, lst, 0, 4));
        assertEquals("VO1 name|SHG2 name|S1|05-03-2024", row(cm, lst, 1, 4));
        // Every entry is on the 5th, so filtering on day 5 keeps both rows.
        select(cm, R.id.cmb_show_cm_entry_status_cm_day, "5");
        assertEquals(2, count(cm, lst));
    }

    /**
     * Counts SHGs per session at each level, then lists one SHG's sessions.
     */
    @Test
    public void shgRolloutAddsUpFromStateToOneShgsSessions() throws Exception {
        base();
        sessions();
        refresh();
        cm_report_option menu = cmReports("state1");
        click(menu, R.id.btn_cm_report_option_shg_rollout_report);
        shg_rollout_by_cm_state state = next(menu, shg_rollout_by_cm_state.class);
        // The same label id is tapped at every level, so each level's row view must hold a view
        // with this id.
        int name = R.id.lbl_template_shg_rollout_by_cm_state_dist;
        // 3 SHGs with S1, 2 with S2, 1 with S3 and none with S4.
        assertEquals("Patna|3|2|1|0", row(state, R.id.lv_shg_rollout_by_cm_state, 0, 5));
        assertEquals("3|2|1|0", totals(state, R.id.lbl_shg_rollout_by_cm_s1, R.id.lbl_shg_rollout_by_cm_s2, R.id.lbl_shg_rollout_by_cm_s3,
                R.id.lbl_shg_rollout_by_cm_s4));

        tap(state, R.id.lv_shg_rollout_by_cm_state, 0, name);
        shg_rollout_by_cm_dist dist = next(state, shg_rollout_by_cm_dist.class);
        assertEquals("Danapur|1|1|1", row(dist, R.id.lv_shg_rollout_by_cm_dist, 0, 4));
        // Phulwari is at index 1, after Danapur, so the tap below uses 1.
        assertEquals("Phulwari|2|1|0", row(dist, R.id.lv_shg_rollout_by_cm_dist, 1, 4));
        assertEquals("3|2|1", totals(dist, R.id.lbl_shg_rollout_by_cm_s1, R.id.lbl_shg_rollout_by_cm_s2, R.id.lbl_shg_rollout_by_cm_s3));

        tap(dist, R.id.lv_shg_rollout_by_cm_dist, 1, name);
        shg_rollout_by_cm_block block = next(dist, shg_rollout_by_cm_block.class);
        assertEquals("Jagriti CLF|2|1|0", row(block, R.id.lv_shg_rollout_by_cm_block, 0, 4));

        tap(block, R.id.lv_shg_rollout_by_cm_block, 0, name);
        shg_rollout_by_cm_clf clf = next(block, shg_rollout_by_cm_clf.class);
        assertEquals("Asha VO|2|1|0", row(clf, R.id.lv_shg_rollout_by_cm_clf, 0, 4));
        assertEquals("2|1|0", totals(clf, R.id.lbl_shg_rollout_by_cm_s1, R.id.lbl_shg_rollout_by_cm_s2, R.id.lbl_shg_rollout_by_cm_s3));

        tap(clf, R.id.lv_shg_rollout_by_cm_clf, 0, name);
        shg_rollout_by_cm_vo vo = next(clf, shg_rollout_by_cm_vo.class);
        assertEquals("Gulab SHG|1|1|0", row(vo, R.id.lv_shg_rollout_by_cm_vo, 0, 4));
        assertEquals("Kamal SHG|1|0|0", row(vo, R.id.lv_shg_rollout_by_cm_vo, 1, 4));

        tap(vo, R.id.lv_shg_rollout_by_cm_vo, 0, name);
        shg_rollout_by_cm_shg shg = next(vo, shg_rollout_by_cm_shg.class);
        assertEquals("Jagriti CLF", text(shg, R.id.lbl_shg_rollout_by_cm_clf_nm));
        assertEquals(2, count(shg, R.id.lv_shg_rollout_by_cm_shg));
        // SHG1's two sessions, shown with type and a dd-MM-yyyy date; the March one comes first.
        assertEquals("Physical|05-03-2024", row(shg, R.id.lv_shg_rollout_by_cm_shg, 0, 2));
        assertTrue(row(shg, R.id.lv_shg_rollout_by_cm_shg, 1, 3).startsWith("Physical|05-04-2024|cm1"));
    }

    /**
     * Visit figures at each level: VOs, target households and visited households.
     */
    @Test
    public void householdVisitsAddUpFromStateToOneShgsMembers() throws Exception {
        base();
        visits();
        refresh();
        cm_report_option menu = cmReports("state1");
        click(menu, R.id.btn_cm_report_option_hh_visit_report);
        hh_visit_by_cm_state state = next(menu, hh_visit_by_cm_state.class);
        int name = R.id.lbl_template_hh_visit_by_cm_state_dist;
        // Across both blocks: 2 VOs, 5 target households (m1, m2, m3, m5, m4) and 4 visited.
        assertEquals("Patna|2|5|4", row(state, R.id.lv_hh_visit_by_cm_state, 0, 4));

        tap(state, R.id.lv_hh_visit_by_cm_state, 0, name);
        hh_visit_by_cm_dist dist = next(state, hh_visit_by_cm_dist.class);
        assertEquals("Danapur|1|1|1", row(dist, R.id.lv_hh_visit_by_cm_dist, 0, 4));
        assertEquals("Phulwari|1|4|3", row(dist, R.id.lv_hh_visit_by_cm_dist, 1, 4));

        tap(dist, R.id.lv_hh_visit_by_cm_dist, 1, name);
        hh_visit_by_cm_block block = next(dist, hh_visit_by_cm_block.class);
        assertEquals(1, count(block, R.id.lv_hh_visit_by_cm_block));
        // VO1's row has 2 here, matching its two SHGs, then 4 targets and 3 visits.
        assertEquals("VO1 name|2|4|3", row(block, R.id.lv_hh_visit_by_cm_block, 0, 4));

        tap(block, R.id.lv_hh_visit_by_cm_block, 0, name);
        hh_visit_by_cm_vo vo = next(block, hh_visit_by_cm_vo.class);
        // The third text of these rows is empty; the figures follow it.
        assertEquals("SHG1 name||3|2", row(vo, R.id.lv_hh_visit_by_cm_vo, 0, 4));
        assertEquals("SHG2 name||1|1", row(vo, R.id.lv_hh_visit_by_cm_vo, 1, 4));

        tap(vo, R.id.lv_hh_visit_by_cm_vo, 0, name);
        hh_visit_by_cm_shg shg = next(vo, hh_visit_by_cm_shg.class);
        // Only m1 and m2 are listed: m3 was a target but not visited.
        assertEquals(2, count(shg, R.id.lv_hh_visit_by_cm_shg));
        assertEquals("Member m1|Husband m1||Yes", row(shg, R.id.lv_hh_visit_by_cm_shg, 0, 4));
        assertEquals("Member m2|Husband m2||Yes", row(shg, R.id.lv_hh_visit_by_cm_shg, 1, 4));
    }

    /**
     * No refresh() is called here before the training screens are read.
     */
    @Test
    public void cmTrainingAddsUpFromStateToOneClfsCms() throws Exception {
        base();
        trainings();
        cm_report_option menu = cmReports("state1");
        click(menu, R.id.btn_cm_report_option_cm_training_report);
        cm_training_report_state state = next(menu, cm_training_report_state.class);
        int name = R.id.lbl_template_cm_training_report_dist;
        assertEquals(1, count(state, R.id.lv_cm_training_report_state));
        // Three CMs (the CNRP is not counted) with 3, 2 and 1 completing M1, M2 and M3 and none
        // the later modules.
        assertEquals("Patna|3|3|2|1|0|0", row(state, R.id.lv_cm_training_report_state, 0, 7));

        tap(state, R.id.lv_cm_training_report_state, 0, name);
        cm_training_report_dist dist = next(state, cm_training_report_dist.class);
        assertEquals("Danapur|1|1|1|1|0|0", row(dist, R.id.lv_cm_training_report_dist, 0, 7));
        assertEquals("Phulwari|2|2|1|0|0|0", row(dist, R.id.lv_cm_training_report_dist, 1, 7));

        tap(dist, R.id.lv_cm_training_report_dist, 1, name);
        cm_training_report_block block = next(dist, cm_training_report_block.class);
        assertEquals("Phulwari", text(block, R.id.lbl_cm_training_report_block_nm));
        assertEquals("Jagriti CLF|2|2|1|0|0|0", row(block, R.id.lv_cm_training_report_block, 0, 7));

        tap(block, R.id.lv_cm_training_report_block, 0, name);
        cm_training_report_clf clf = next(block, cm_training_report_clf.class);
        assertEquals("Jagriti CLF", text(clf, R.id.lbl_cm_training_report_clf_nm));
        // The CM id and name share one label with a line break.
        assertEquals("cm1\n(Name of cm1)|1|1|1|0|0|0", row(clf, R.id.lv_cm_training_report_clf, 0, 7));
        assertEquals("cm3\n(Name of cm3)|1|1|0|0|0|0", row(clf, R.id.lv_cm_training_report_clf, 1, 7));
    }

    /**
     * For each user level, checks which screen every CM report button opens and that the district
     * name travels with it.
     */
    @Test
    public void eachLevelReachesItsOwnFirstScreenThroughTheCmReportMenu() throws Exception {
        base();
        sessions();
        refresh();
        addUser("dist1", "pw", 1, "District User", "D1", "Patna", "", "", "", "");
        addUser("block1", "pw", 1, "Block User", "D1", "Patna", "B1", "Phulwari", "", "");
        addUser("mrp1", "pw", 1, "MRP User", "D1", "Patna", "B1", "Phulwari", "CLF1", "Jagriti CLF");
        int[] buttons = {R.id.btn_cm_report_option_detail_entry_status, R.id.btn_cm_report_option_shg_rollout_report,
                R.id.btn_cm_report_option_hh_visit_report, R.id.btn_cm_report_option_cm_training_report};
        // Per user, the screen each of the four buttons should start; null means the button starts
        // nothing for that user.
        Object[][] levels = {
                {"dist1", show_cm_entry_status_dist.class, shg_rollout_by_cm_dist.class, hh_visit_by_cm_dist.class, cm_training_report_dist.class},
                {"block1", show_cm_entry_status_block.class, shg_rollout_by_cm_block.class, hh_visit_by_cm_block.class, cm_training_report_block.class},
                {"mrp1", show_cm_entry_status_clf.class, shg_rollout_by_cm_clf.class, null, cm_training_report_clf.class},
                {"cm1", show_cm_entry_status_cm.class, shg_rollout_by_cm_clf.class, null, null}};
        for (Object[] level : levels) {
            cm_report_option menu = cmReports((String) level[0]);
            // The kitchen garden button is hidden for all four users.
            assertEquals(View.GONE, menu.findViewById(R.id.btn_cm_report_option_kitchen_garden_report).getVisibility());
            for (int b = 0; b < buttons.length; b++) {
                click(menu, buttons[b]);
                if (level[b + 1] == null) {
                    // Checks that nothing was started, so the next button's check does not read a
                    // leftover intent.
                    assertNull(shadowOf(menu).getNextStartedActivity());
                } else {
                    assertEquals("Patna", started(menu, (Class<?>) level[b + 1]).getStringExtra("dist_nm"));
                }
            }
        }

        // the MRP's and the CM's CLF screens get the block from cm_report_option
        cm_report_option menu = cmReports("mrp1");
        click(menu, R.id.btn_cm_report_option_shg_rollout_report);
        // Earlier started() calls consumed those intents, so next() here sees the screen this
        // click opened.
        shg_rollout_by_cm_clf rollout = next(menu, shg_rollout_by_cm_clf.class);
        assertEquals("Asha VO|2|1|0", row(rollout, R.id.lv_shg_rollout_by_cm_clf, 0, 4));
        click(menu, R.id.btn_cm_report_option_detail_entry_status);
        show_cm_entry_status_clf status = next(menu, show_cm_entry_status_clf.class);
        assertEquals("B1", status.getIntent().getStringExtra("block_id"));
        // With no month chosen, cm1 shows all 3 entries and 2 mapped SHGs; cm3 has 0 of each.
        assertEquals("cm1|Name of cm1|3|2", row(status, R.id.lst_show_cm_entry_status_clf_lv1, 0, 4));
        assertEquals("cm3|Name of cm3|0|0", row(status, R.id.lst_show_cm_entry_status_clf_lv1, 1, 4));
        menu = cmReports("cm1");
        click(menu, R.id.btn_cm_report_option_detail_entry_status);
        show_cm_entry_status_cm cm = next(menu, show_cm_entry_status_cm.class);
        assertEquals(3, count(cm, R.id.lst_show_cm_entry_status_cm_lv1));
    }

    /**
     * Checks the dashboard for CLF-level users and for the state, district and block users.
     */
    @Test
    public void dashboardMenusRouteEachLevel() throws Exception {
        base();
        addUser("dist1", "pw", 1, "District User", "D1", "Patna", "", "", "", "");
        addUser("block1", "pw", 1, "Block User", "D1", "Patna", "B1", "Phulwari", "", "");
        addUser("mrp1", "pw", 1, "MRP User", "D1", "Patna", "B1", "Phulwari", "CLF1", "Jagriti CLF");
        addUser("clf1", "pw", 1, "CLF User", "D1", "Patna", "B1", "Phulwari", "CLF1", "Jagriti CLF");
        addUser("vo1", "pw", 1, "VO User", "D1", "Patna", "B1", "Phulwari", "CLF1", "Jagriti CLF");
        // The three reports under the block-user dashboard, matched by index with the screens in
        // opened.
        int[] reports = {R.id.btn_dashboard_under_block_user_shg_training_report, R.id.btn_dashboard_under_block_user_kitchen_garden_report,
                R.id.btn_dashboard_under_block_user_cm_training_report};
        Class<?>[] opened = {rpt_session_wise_report.class, rpt_kitchen_garden_report.class, rpt_module_wise_cm_report.class};
        for (String user : new String[]{"cm1", "mrp1", "clf1", "vo1"}) {
            dashboard_options d = dashboard(user);
            assertEquals(View.VISIBLE, d.findViewById(R.id.btn_dashboard_options_cm_entry_report).getVisibility());
            assertEquals(View.INVISIBLE, d.findViewById(R.id.btn_dashboard_options_cnrp_entry_report).getVisibility());
            click(d, R.id.btn_dashboard_options_entry_status_report);
            dashboard_under_block_user under = next(d, dashboard_under_block_user.class);
            for (int i = 0; i < reports.length; i++) {
                click(under, reports[i]);
                Intent intent = started(under, opened[i]);
                // Each report gets block B1 and the district name from the logged-in user.
                assertEquals("B1", intent.getStringExtra("block_code"));
                assertEquals("Patna", intent.getStringExtra("dist_nm"));
            }
        }

        // Per level: the CNRP training screen expected and the visibility of the Excel download
        // button; only the district user sees it.
        Object[][] levels = {{"state1", cnrp_training_report_state.class, View.INVISIBLE},
                {"dist1", cnrp_training_report_dist.class, View.VISIBLE}, {"block1", cnrp_training_report_block.class, View.INVISIBLE}};
        for (Object[] level : levels) {
            dashboard_options d = dashboard((String) level[0]);
            assertEquals(level[2], d.findViewById(R.id.btn_dashboard_options_download_in_excel).getVisibility());
            click(d, R.id.btn_dashboard_options_entry_status_report);
            started(d, dashboard_state.class);
            click(d, R.id.btn_dashboard_options_user_status);
            started(d, user_creation_status.class);
            click(d, R.id.btn_dashboard_options_cnrp_entry_report);
            cnrp_report_option cnrp = next(d, cnrp_report_option.class);
            click(cnrp, R.id.btn_cnrp_report_option_cnrp_training_report);
            started(cnrp, (Class<?>) level[1]);
        }
    }

    /**
     * CMs with no CLF appear under a label of their own, and only in their own block.
     */
    @Test
    public void cmsWithoutClfShowUnderTheirOwnBlockOnly() throws Exception {
        base();
        addUser("block1", "pw", 1, "Block User", "D1", "Patna", "B1", "Phulwari", "", "");
        addUser("cm7", "pw", 1, "CM User", "D1", "Patna", "B1", "Phulwari", "", "");
        addUser("cm8", "pw", 1, "CM User", "D1", "Patna", "B2", "Danapur", "", "");
        entry("e7", "cm7", "B1", "VO1", "SHG1", 2024, 3, "S1");
        entry("e8", "cm8", "B2", "VO2", "SHG3", 2024, 3, "S1");
        cm_report_option menu = cmReports("block1");
        click(menu, R.id.btn_cm_report_option_detail_entry_status);
        show_cm_entry_status_block block = next(menu, show_cm_entry_status_block.class);
        int lst = R.id.lst_show_cm_entry_status_block_lv1;
        assertEquals(2, count(block, lst));
        // cm7 gets this row (0 of 1 mapped, 1 entry, 1 started). cm8, the CM without a CLF in
        // Danapur, adds nothing to Phulwari.
        assertEquals("CLF Not Maaped|0/1|1|1", row(block, lst, 0, 4));
        // cm1 and cm3 are registered here, but without sessions() no entries are counted.
        assertEquals("Jagriti CLF|1/2|0|0", row(block, lst, 1, 4));

        tap(block, lst, 0, R.id.lbl_template_show_cm_entry_status_block_clf);
        show_cm_entry_status_clf clf = next(block, show_cm_entry_status_clf.class);
        assertEquals(1, count(clf, R.id.lst_show_cm_entry_status_clf_lv1));
        assertEquals("cm7|Name of cm7|1|0", row(clf, R.id.lst_show_cm_entry_status_clf_lv1, 0, 4));
    }

    @Test
    public void anEntryShowsItsMembersOrSaysNoneWereFound() throws Exception {
        base();
        sessions();
        // Members only for e1, stored in the Hindi name columns; e2 gets none.
        sql("insert into T_SHG_hns_data_entry_member_details(entry_id,member_id,member_name_hindi,hus_name_hindi,attendance,"
                + "have_nutri_garden,is_third_trimester_preg,is_children_born,is_children_5_to_6_month,is_children_7_to_8_month)"
                + " values('e1','ma','Sita','Ram',1,1,0,1,0,0),('e1','mb','Gita','Shyam',0,0,1,0,0,0)");
        cm_report_option menu = cmReports("cm1");
        click(menu, R.id.btn_cm_report_option_detail_entry_status);
        show_cm_entry_status_cm cm = next(menu, show_cm_entry_status_cm.class);
        int lst = R.id.lst_show_cm_entry_status_cm_lv1;
        assertEquals(3, count(cm, lst));
        // The order of the three rows is not relied on; the loop finds e1's row by its VO, SHG and
        // session texts.
        for (int i = 0; i < 3; i++) {
            if (row(cm, lst, i, 3).equals("VO1 name|SHG1 name|S1")) {
                tap(cm, lst, i, R.id.lbl_template_show_cm_entry_status_cm_shg_name);
            }
        }
        assertTrue(cm.dialog1.isShowing());
        ListView members = cm.dialog1.findViewById(R.id.lst_custom_dlg_show_cm_entry_details_lv1);
        // Name with the husband's name under it, then attendance, garden and third-trimester
        // flags: Sita 1, 1, 0 and Gita 0, 0, 1.
        assertEquals("Sita\n(Ram)|1|1|0", row(members, 0, 4));
        assertEquals("Gita\n(Shyam)|0|0|1", row(members, 1, 4));
        cm.dialog1.dismiss();

        for (int i = 0; i < 3; i++) {
            if (row(cm, lst, i, 3).equals("VO1 name|SHG2 name|S1")) {
                tap(cm, lst, i, R.id.lbl_template_show_cm_entry_status_cm_shg_name);
            }
        }
        // e2 has no member rows, so a message dialog shows instead and the member dialog stays
        // closed.
        assertEquals("No Member Found.", dialog());
        assertFalse(cm.dialog1.isShowing());
    }
}
