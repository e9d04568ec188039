/*
 * Robolectric tests that fill the database with districts, blocks, CBOs, users, cadre trainings
 * and SHG and VO entries. They run the report refresh, drive the report screens from login, and
 * compare the figures and list rows shown with totals worked out by hand from that data. world()
 * must run first in each test, either directly or through blockDashboard(). The static helpers
 * read screens by view id and join texts with '|' within a list row or with blanks across labels,
 * so each expectation is one string or one list. SHG entries and three VO entries are dated PY/PM;
 * VE4, the only entry with visited members, is dated CY/CM.
 */
package com.example.shg_hns_app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

/** The state dashboard, user-creation status, CNRP training and the block reports. */
public class ReportTest extends AppTestBase {
    // the month the dashboard calls the previous one (December of last year in January), and the current one
    static final Calendar NOW = Calendar.getInstance();
    /**
     * Calendar.MONTH is zero-based, so outside January the raw value is already last month's
     * 1-based number. In May MONTH is 4, which gives PM 4 (April) and PY the same year. In January
     * MONTH is 0, which gives PM 12 and PY the year before.
     */
    static final int PY = NOW.get(Calendar.MONTH) == 0 ? NOW.get(Calendar.YEAR) - 1 : NOW.get(Calendar.YEAR);
    static final int PM = NOW.get(Calendar.MONTH) == 0 ? 12 : NOW.get(Calendar.MONTH);
    /**
     * CM adds one to reach the 1-based current month, so May gives 5.
     */
    static final int CY = NOW.get(Calendar.YEAR), CM = NOW.get(Calendar.MONTH) + 1;

    /** Two districts, three blocks, their CBOs, users and entries, and the report refresh run on them. */
    static void world() throws Exception {
        // Blocks 2011 (Phulwari) and 2021 (Bodh) go in through the helper under districts 201 and
        // 202, matching the district and block codes passed to addCbo and addUser below.
        addBlock("201", "Patna", "2011", "Phulwari");
        addBlock("202", "Gaya", "2021", "Bodh");
        // Sampatchak (2012) is added by a direct insert as a second block of district 201, so
        // Patna's block spinner and its district reports list two blocks.
        sql("insert into cbo_data.m_block(BLOCK_ID,BLOCK_NAME,DISTRICT_ID) values('2012','Sampatchak','201')");
        // The last two arguments match the district and block codes above: CLF2 and VO4 sit in
        // Sampatchak, CLF3 and VO3 in Gaya, and the rest in Phulwari.
        addCbo("CLF1", 1, "Jagriti CLF", null, "201", "2011");
        addCbo("VO1", 2, "Asha VO", "CLF1", "201", "2011");
        addCbo("VO2", 2, "Deep VO", "CLF1", "201", "2011");
        addCbo("CLF2", 1, "Ujala CLF", null, "201", "2012");
        addCbo("CLF3", 1, "Gaya CLF", null, "202", "2021");
        addCbo("VO3", 2, "Gaya VO", "CLF3", "202", "2021");
        addCbo("VO4", 2, "Kiran VO", "CLF2", "201", "2012");
        String[][] shgs = {{"SHG1", "Lakshmi SHG", "VO1", "2011"}, {"SHG2", "Durga SHG", "VO1", "2011"}, {"SHG3", "Sita SHG", "VO2", "2011"},
                {"SHG4", "Gaya SHG", "VO3", "2021"}, {"SHG5", "Ganga SHG", "VO4", "2012"}, {"SHG6", "Jamuna SHG", "VO4", "2012"}};
        for (String[] s : shgs) {
            // The district code comes from the block prefix: 2011 and 2012 both start with "201"
            // and go to Patna, while 2021 goes to Gaya.
            addCbo(s[0], 3, s[1], s[2], s[3].startsWith("201") ? "201" : "202", s[3]);
        }
        // st1 has no district or block. cm3 and cn3 have no CLF. cn6 has 0 as its third argument,
        // and the user-creation test counts it in the total but not as activated.
        addUser("st1", "pw", 1, "State User", "", "", "", "", "", "");
        addUser("dist1", "pw", 1, "District User", "201", "Patna", "", "", "", "");
        addUser("cm1", "pw", 1, "CM User", "201", "Patna", "2011", "Phulwari", "CLF1", "Jagriti CLF");
        addUser("cm2", "pw", 1, "CM User", "201", "Patna", "2011", "Phulwari", "CLF1", "Jagriti CLF");
        addUser("cm3", "pw", 1, "CM User", "202", "Gaya", "2021", "Bodh", "", "");
        addUser("cn1", "pw", 1, "CNRP User", "201", "Patna", "2011", "Phulwari", "CLF1", "Jagriti CLF");
        addUser("cn2", "pw", 1, "CNRP User", "201", "Patna", "2011", "Phulwari", "CLF1", "Jagriti CLF");
        addUser("cn3", "pw", 1, "CNRP User", "201", "Patna", "2011", "Phulwari", "", "");
        addUser("cn4", "pw", 1, "CNRP User", "201", "Patna", "2012", "Sampatchak", "CLF2", "Ujala CLF");
        addUser("cn5", "pw", 1, "CNRP User", "202", "Gaya", "2021", "Bodh", "CLF3", "Gaya CLF");
        addUser("cn6", "pw", 0, "CNRP User", "201", "Patna", "2011", "Phulwari", "CLF1", "Jagriti CLF");
        // training of cadres
        String[][] tr = {{"CM User", "cm1", "M1"}, {"CM User", "cm1", "M2"}, {"CM User", "cm1", "M3"}, {"CM User", "cm2", "M1"},
                {"CM User", "cm2", "M2"}, {"CM User", "cm3", "M1"}, {"CM User", "cm3", "M2"}, {"CM User", "cm3", "M3"},
                {"CNRP User", "cn1", "Capsul1"}, {"CNRP User", "cn1", "Capsul2"}, {"CNRP User", "cn2", "Capsul1"}, {"CNRP User", "cn5", "Capsul1"}};
        // Every row is marked completed and entered by mrp9, which the module report shows as its
        // last column. cm1 and cm3 hold all of M1-M3, so 2 CMs are trained state-wide. cn1, cn2
        // and cn5 hold Capsul modules, so 3 CNRPs are trained.
        for (String[] t : tr) {
            sql("insert into T_Training_of_cadre_and_pmt(cadre_type,cm_cnrp_id,module_name,training_completed_status,entry_by)"
                    + " values('" + t[0] + "','" + t[1] + "','" + t[2] + "','Yes','mrp9')");
        }
        // These map module codes to the full names the module report's spinner offers, which is
        // why the test picks "Module 2" there.
        sql("insert into M_Session_Training(sl,session_name,module_name,module_full_name) values(1,'S1','M1','Module 1'),"
                + "(2,'S2','M2','Module 2'),(3,'S3','M3','Module 3')");
        // SHG training entries of the previous month (SHG1 all of S1-S11), members with kitchen gardens
        for (int s = 1; s <= 11; s++) {
            // SHG1 is the only SHG with every session S1-S11, so the trained-SHG figure is 1. Its
            // eleven entries, plus SHG2-SHG4 in S1 and SHG5 and SHG6 in S2, make 16 sessions.
            entry("E1-" + s, "SHG1", "VO1", "2011", "201", "S" + s);
        }
        entry("E2-1", "SHG2", "VO1", "2011", "201", "S1");
        entry("E3-1", "SHG3", "VO2", "2011", "201", "S1");
        entry("E4-1", "SHG4", "VO3", "2021", "202", "S1");
        entry("E5-2", "SHG5", "VO4", "2012", "201", "S2");
        entry("E6-2", "SHG6", "VO4", "2012", "201", "S2");
        String[][] mem = {{"E1-1", "m1", "Rani", "1"}, {"E1-1", "m2", "Meena", "1"}, {"E2-1", "m3", "Sunita", "1"},
                {"E2-1", "m4", "Gita", "0"}, {"E3-1", "m5", "Puja", "1"}, {"E4-1", "m6", "Kavita", "1"}};
        // have_nutri_garden is 1 for m1, m2, m3, m5 and m6, giving 5 kitchen-garden members
        // state-wide and 4 in Patna, where m6 (Gaya) drops out. m4, with 0, is never counted.
        for (String[] m : mem) {
            sql("insert into T_SHG_hns_data_entry_member_details(entry_id,member_id,member_name,hus_fat_name,have_nutri_garden)"
                    + " values('" + m[0] + "','" + m[1] + "','" + m[2] + "','Husband of " + m[2] + "'," + m[3] + ")");
        }
        // VO entries: campaigns, annaprasan days and nutri-enterprises of the previous month, home visits of this month
        sql("insert into M_camp_subject(sub_id,Campaign_Subject,active) values(1,'Nutrition',1),(2,'Hygiene',1)",
                "insert into M_hns_show_video(video_code,video_name,active) values(10,'Video A',1)",
                "insert into M_Nutri_Enterprize_Activity(ID,Items,Items_Hindi,active) values(1,'Dal mill','Dal mill (hi)',1),(2,'Poultry','Poultry (hi)',1)",
                voEntry("VE1", "VO1", PY, PM, "Yes", "1", "10", "No", 2),
                voEntry("VE2", "VO2", PY, PM, "Yes", "2", "null", "No video", 1),
                voEntry("VE3", "VO3", PY, PM, "Yes", "1", "10", "No", 1),
                voEntry("VE4", "VO1", CY, CM, "No", "null", "null", "No", 0),
                "insert into T_VO_HNS_data_entry_Nutri_Enterprize(vo_entry_id,FNHW_item_id,Total_Nutri_Entreprenuer) values"
                        + "('VE1',1,3),('VE1',2,2),('VE2',1,1),('VE3',1,4)",
                "insert into T_vo_hns_data_entry_visited_member_details(vo_entry_id,member_id,visited_in_third_trimester_preg,"
                        + "visited_in_children_born,visited_in_children_5_to_6_month,visited_in_children_7_to_8_month,participated_in_annaprasan)"
                        + " values('VE4','m1',1,0,1,0,1),('VE4','m2',1,1,0,1,0)");
        // Runs after every insert above, so the refresh sees the full data set. From these rows
        // the expected state figures follow: 3 campaigns (VE1-VE3 say Yes, VE4 says No),
        // annaprasan days 2 + 1 + 1 = 4, 4 enterprise rows, and entrepreneurs 3 + 2 + 1 + 4 = 10.
        Connectivity.call_stored_procedures();
    }

    /**
     * Each SHG entry is dated PY/PM, has training type Physical and is entered by cm1; the session
     * report shows these last two values as its last two columns.
     */
    static void entry(String id, String shg, String vo, String block, String dist, String session) throws Exception {
        sql("insert into T_SHG_hns_data_entry(entry_id,shg_id,vo_id,block_code,dist_code,training_session,training_type,entry_by,year,month)"
                + " values('" + id + "','" + shg + "','" + vo + "','" + block + "','" + dist + "','" + session + "','Physical','cm1'," + PY + "," + PM + ")");
    }

    /**
     * Returns the SQL rather than running it, so world() can pass it to a single sql call with the
     * other statements. topic and video are spliced in unquoted, so the string "null" stores SQL
     * NULL, as for VE2's missing video. The fixed entry_date shows in the reports as 05-03-2024.
     */
    static String voEntry(String id, String vo, int y, int m, String camp, String topic, String video, String show, int annaprasan) {
        return "insert into T_VO_HNS_data_entry(vo_entry_id,vo_id,year,month,campaign_conducted,hns_campaign_topics,video_id,show_video,"
                + "tot_annaprasan_day_org,entry_by,entry_date) values('" + id + "','" + vo + "'," + y + "," + m + ",'" + camp + "',"
                + topic + "," + video + ",'" + show + "'," + annaprasan + ",'cm1','2024-03-05 10:00:00')";
    }

    /** dashboard_options of a user, from the app's start. */
    static dashboard_options menu(String user) {
        // Logs in from the start screen and opens the dashboard menu; next returns the activity of
        // the given class that the click started.
        after_login_page home = login(user, "pw");
        click(home, R.id.btn_after_login_page_shg_hns_dashboard);
        return next(home, dashboard_options.class);
    }

    /**
     * Goes one step past menu() by opening the entry status report, which is the state dashboard.
     */
    static dashboard_state dashboard(String user) {
        dashboard_options menu = menu(user);
        click(menu, R.id.btn_dashboard_options_entry_status_report);
        return next(menu, dashboard_state.class);
    }

    /** The texts of view `id` in each shown row of a list, joined by '|' within a row. */
    static List<String> rows(Activity a, int list, int... ids) {
        ListView lv = a.findViewById(list);
        List<String> out = new ArrayList<>();
        // getChildCount covers only the row views the ListView has laid out, so this reads the
        // shown rows in screen order. An empty list gives an empty result, and an id that isn't a
        // TextView in the row throws.
        for (int i = 0; i < lv.getChildCount(); i++) {
            StringBuilder b = new StringBuilder();
            for (int id : ids) {
                // The separator depends on the buffer, not the position, so an empty first text
                // means the second gets no '|'. Later empty texts do get one, as in "cn1\n(Name of
                // cn1)|||1|1".
                b.append(b.length() > 0 ? "|" : "").append(((TextView) lv.getChildAt(i).findViewById(id)).getText());
            }
            out.add(b.toString());
        }
        return out;
    }

    /**
     * Clicks a view inside the row rather than the row itself, so the listener on that view fires.
     * idle() lets the click's work, such as starting the next screen, finish before the test reads
     * anything.
     */
    static void tapRow(Activity a, int list, int row, int id) {
        ((ListView) a.findViewById(list)).getChildAt(row).findViewById(id).performClick();
        idle();
    }

    static String selected(Activity a, int spinner) {
        // String.valueOf turns an empty selection into "null" instead of throwing.
        return String.valueOf(((Spinner) a.findViewById(spinner)).getSelectedItem());
    }

    /** The texts of the views `ids` under root, joined by blanks. */
    static String in(View root, int... ids) {
        StringBuilder b = new StringBuilder();
        for (int id : ids) {
            // Same separator rule as rows(): a leading empty text gets no blank after it.
            b.append(b.length() > 0 ? " " : "").append(((TextView) root.findViewById(id)).getText());
        }
        return b.toString();
    }

    static String totals(Activity a, int... ids) {
        // Searches the activity's whole window, so labels outside any list can be read together.
        return in(a.getWindow().getDecorView(), ids);
    }

    static List<String> items(Activity a, int spinner) {
        Spinner sp = a.findViewById(spinner);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < sp.getCount(); i++) {
            // Reads every adapter position, not only the selected one, so the full set of choices
            // can be compared.
            out.add(String.valueOf(sp.getItemAtPosition(i)));
        }
        return out;
    }

    static void selectAt(Activity a, int spinner, int pos) {
        ((Spinner) a.findViewById(spinner)).setSelection(pos);
        // idle() lets the selection listener and any reload it starts run before the test reads
        // the screen.
        idle();
    }

    /** dashboard_state's figures in the order of the screen. */
    static String figures(dashboard_state d) {
        return totals(d, R.id.lbl_dashboard_state_tot_session, R.id.lbl_dashboard_state_tot_session_s1_s11,
                R.id.lbl_dashboard_state_tot_trained_shg_s1_s11, R.id.lbl_dashboard_state_tot_trained_cm_m1_m3,
                R.id.lbl_dashboard_state_tot_trained_cnrp, R.id.lbl_dashboard_state_kit_garden, R.id.lbl_dashboard_state_annaprasan_org,
                R.id.lbl_dashboard_state_tot_camp_conducted, R.id.lbl_dashboard_state_tot_nutri_entriprize,
                R.id.lbl_dashboard_state_tot_nutri_entrprenure);
    }

    /**
     * The state, district, block and CLF CNRP lists are all read with these same ids, so one array
     * serves every level.
     */
    static final int[] CNRP_ROW = {R.id.lbl_template_cnrp_training_report_dist, R.id.lbl_template_cnrp_training_report_tot_cnrp,
            R.id.lbl_template_cnrp_training_report_tot_trained_cnrp, R.id.lbl_template_cnrp_training_report_capsul1,
            R.id.lbl_template_cnrp_training_report_capsul2};

    @Test
    public void stateDashboardTotalsNarrowToDistrictAndBlockAndOpenTheirDetails() throws Exception {
        world();
        dashboard_state d = dashboard("st1");
        // State-wide: 16 sessions, all within S1-S11; 1 SHG with every session; 2 CMs with M1-M3;
        // 3 trained CNRPs; 5 garden members; 4 annaprasan days; 3 campaigns; 4 enterprise rows; 10
        // entrepreneurs.
        assertEquals("16 16 1 2 3 5 4 3 4 10", figures(d));
        // These come from VE4's two visited members: third trimester 1 + 1 = 2, then 0 + 1, 1 + 0,
        // 0 + 1 and 1 + 0 for the other four.
        assertEquals("2 1 1 1 1", totals(d, R.id.lbl_dashboard_state_3rd_trimester, R.id.lbl_dashboard_state_del_curr_month,
                R.id.lbl_dashboard_state_lact_5_6_month, R.id.lbl_dashboard_state_lact_7_8_month,
                R.id.lbl_dashboard_state_annaprasan_children_participated));

        select(d, R.id.cmb_dashboard_state_dist, "Patna");
        // Patna drops Gaya's rows: SHG4's session gives 15, cm3 gives 1 CM, cn5 gives 2 CNRPs, m6
        // gives 4 gardens, VE3 gives 3 days, 2 campaigns, 3 enterprises and 6 entrepreneurs.
        assertEquals("15 15 1 1 2 4 3 2 3 6", figures(d));
        assertEquals(Arrays.asList("---ALL---", "Phulwari", "Sampatchak"), items(d, R.id.cmb_dashboard_state_block));
        select(d, R.id.cmb_dashboard_state_block, "Phulwari");
        // Phulwari also drops Sampatchak's two S2 sessions (SHG5, SHG6), giving 13. Every other
        // figure matches Patna because Sampatchak has no trainings, gardens or VO entries.
        assertEquals("13 13 1 1 2 4 3 2 3 6", figures(d));
        // Dal mill has the rows of VE1 (3) and VE2 (1), so 2 enterprises and 4 entrepreneurs;
        // Poultry has VE1's single row of 2. The names shown are the Items_Hindi column.
        assertEquals(Arrays.asList("Dal mill (hi)|2|4", "Poultry (hi)|1|2"), rows(d, R.id.lv_dashboard_state_enterprize,
                R.id.lbl_template_dashboard_state_enterprize_enterprize_nm, R.id.lbl_template_dashboard_state_enterprize_tot_enterprize,
                R.id.lbl_template_dashboard_state_enterprize_tot_entrepreneur));

        click(d, R.id.lbl_dashboard_state_tot_session);
        assertTrue(d.dialog1.isShowing());
        // In Phulwari, S1 was held by SHG1, SHG2 and SHG3, while S2 and S11 were held only by
        // SHG1, and no SHG has S20.
        assertEquals("3 1 1 0", in(d.dialog1.getWindow().getDecorView(), R.id.lbl_custom_dlg_dashboard_session_wise_report_s1, R.id.lbl_custom_dlg_dashboard_session_wise_report_s2,
                R.id.lbl_custom_dlg_dashboard_session_wise_report_s11, R.id.lbl_custom_dlg_dashboard_session_wise_report_s20));
        click(d, R.id.lbl_dashboard_state_tot_trained_cm_m1_m3);
        assertTrue(d.dialog2.isShowing());
        // Patna's CMs: cm1 and cm2 both have M1 and M2, only cm1 has M3, and nobody has M4.
        assertEquals("CM Training Report 2 2 1 0", in(d.dialog2.getWindow().getDecorView(), R.id.lbl_custom_dlg_dashboard_cm_cnrp_user_title,
                R.id.lbl_custom_dlg_dashboard_cm_cnrp_user_m1, R.id.lbl_custom_dlg_dashboard_cm_cnrp_user_m2,
                R.id.lbl_custom_dlg_dashboard_cm_cnrp_user_m3, R.id.lbl_custom_dlg_dashboard_cm_cnrp_user_m4));
    }

    @Test
    public void districtUserSeesHisDistrictAndNeedsABlockForTheBlockReports() throws Exception {
        world();
        dashboard_options menu = menu("dist1");
        // The download button shows for a district user, and its screen offers only that user's
        // district after ---ALL---.
        assertEquals(View.VISIBLE, menu.findViewById(R.id.btn_dashboard_options_download_in_excel).getVisibility());
        click(menu, R.id.btn_dashboard_options_download_in_excel);
        download_report_options download = next(menu, download_report_options.class);
        assertEquals(Arrays.asList("---ALL---", "Patna"), items(download, R.id.cmb_download_report_options_dist));

        click(menu, R.id.btn_dashboard_options_entry_status_report);
        dashboard_state d = next(menu, dashboard_state.class);
        assertEquals(Arrays.asList("---ALL---", "Patna"), items(d, R.id.cmb_dashboard_state_dist));
        select(d, R.id.cmb_dashboard_state_dist, "Patna");
        assertEquals("15 15 1 1 2 4 3 2 3 6", figures(d));
        // With a district but no block, each of these labels shows the prompt and starts no
        // report, which the null next activity proves.
        for (int label : new int[]{R.id.lbl_dashboard_state_kit_garden, R.id.lbl_dashboard_state_tot_camp_conducted,
                R.id.lbl_dashboard_state_tot_nutri_entriprize}) {
            click(d, label);
            assertEquals("Please Select District and Block first.", dialog());
            assertNull(shadowOf(d).getNextStartedActivity());
        }
        click(d, R.id.lbl_dashboard_state_tot_session);
        // Without a chosen block the session dialog hides its show-details button, which
        // blockDashboard's tests press once a block is set.
        assertEquals(View.GONE, d.dialog1.findViewById(R.id.btn_custom_dlg_dashboard_show_details).getVisibility());
        click(d, R.id.lbl_dashboard_state_tot_trained_cnrp);
        // With a district chosen, the trained-CNRP label opens the district-level CNRP report
        // rather than a dialog.
        cnrp_training_report_dist report = next(d, cnrp_training_report_dist.class);
        assertEquals("Patna", text(report, R.id.lbl_cnrp_training_report_dist_nm));
        // Phulwari has cn1, cn2, cn3 and cn6 (4), of whom cn1 and cn2 are trained, both with
        // Capsul1 and only cn1 with Capsul2; Sampatchak has cn4 alone, untrained.
        assertEquals(Arrays.asList("Phulwari|4|2|2|1", "Sampatchak|1|0|0|0"), rows(report, R.id.lv_cnrp_training_report_dist, CNRP_ROW));
        assertEquals("5 2 2 1", totals(report, R.id.lbl_cnrp_training_report_dist_tot_cnrp, R.id.lbl_cnrp_training_report_dist_tot_trained_cnrp,
                R.id.lbl_cnrp_training_report_dist_capsul1, R.id.lbl_cnrp_training_report_dist_capsul2));
    }

    @Test
    public void userCreationStatusCountsUsersByTypeAndListsOneTypesActiveUsers() throws Exception {
        world();
        dashboard_options menu = menu("st1");
        click(menu, R.id.btn_dashboard_options_user_status);
        user_creation_status status = next(menu, user_creation_status.class);
        select(status, R.id.cmb_user_creation_status_dist, "Patna");
        int[] row = {R.id.lbl_template_users_creation_status_ulevel, R.id.lbl_template_users_creation_status_activated_user,
                R.id.lbl_template_users_creation_status_total_user};
        // Patna: cm1 and cm2 are both active; five CNRPs exist but cn6 is inactive, so 4 of 5;
        // dist1 gives 1 of 1. st1, with no district, is absent.
        assertEquals(Arrays.asList("CM User|2|2", "CNRP User|4|5", "District User|1|1"), rows(status, R.id.lst_user_creation_status_lv1, row));

        // Row 1 is "CNRP User", per the order asserted just above.
        tapRow(status, R.id.lst_user_creation_status_lv1, 1, R.id.lbl_template_users_creation_status_ulevel);
        userlevel_wise_show_entry_status users = next(status, userlevel_wise_show_entry_status.class);
        assertEquals("Patna CNRP User CNRP User Name\n(Husband Name) CLF Name", totals(users, R.id.lbl_userlevel_wise_show_entry_status_dist,
                R.id.lbl_userlevel_wise_show_entry_status_ulevel, R.id.lbl_userlevel_wise_show_entry_lv_title1, R.id.lbl_userlevel_wise_show_entry_lv_title2));
        // Only active CNRPs are listed, so cn6 is missing; cn3, with no CLF, shows "CLF Not
        // Created".
        assertEquals(Arrays.asList("Name of cn1|Jagriti CLF", "Name of cn2|Jagriti CLF", "Name of cn3|CLF Not Created", "Name of cn4|Ujala CLF"),
                names(users));
        // Choosing Sampatchak leaves only cn4.
        select(users, R.id.cmb_userlevel_wise_show_entry_status_block, "Sampatchak");
        assertEquals(Arrays.asList("Name of cn4|Ujala CLF"), names(users));
    }

    /** The users listed, sorted: name (up to the husband's name, empty here) and CLF. */
    static List<String> names(Activity a) {
        List<String> out = new ArrayList<>();
        for (String r : rows(a, R.id.lst_userlevel_wise_show_entry_status_lv1, R.id.lbl_template_userlevel_wise_show_entry_status_unm,
                R.id.lbl_template_userlevel_wise_show_entry_status_clf_nm)) {
            // Removes an empty "()" husband part after either a real line break or a literal
            // backslash-n, so both forms compare the same.
            out.add(r.replaceAll("(\\\\n|\n)\\(\\)", ""));
        }
        // A null comparator sorts by natural String order, so the comparison doesn't depend on the
        // order of the list.
        out.sort(null);
        return out;
    }

    @Test
    public void cnrpTrainingFromStateToOneClfsCnrpsAddsUp() throws Exception {
        world();
        dashboard_options menu = menu("st1");
        click(menu, R.id.btn_dashboard_options_cnrp_entry_report);
        cnrp_report_option option = next(menu, cnrp_report_option.class);
        click(option, R.id.btn_cnrp_report_option_cnrp_training_report);
        cnrp_training_report_state state = next(option, cnrp_training_report_state.class);
        // Gaya has only cn5, trained with Capsul1. Patna matches the district screen. The totals
        // add up to 1 + 5 = 6 CNRPs, 3 trained, 3 with Capsul1 and 1 with Capsul2.
        assertEquals(Arrays.asList("Gaya|1|1|1|0", "Patna|5|2|2|1"), rows(state, R.id.lv_cnrp_training_report_state, CNRP_ROW));
        assertEquals("6 3 3 1", totals(state, R.id.lbl_cnrp_training_report_state_tot_cnrp, R.id.lbl_cnrp_training_report_state_tot_trained_cnrp,
                R.id.lbl_cnrp_training_report_state_capsul1, R.id.lbl_cnrp_training_report_state_capsul2));

        // Row 1 is Patna, following Gaya in the list above.
        tapRow(state, R.id.lv_cnrp_training_report_state, 1, R.id.lbl_template_cnrp_training_report_dist);
        cnrp_training_report_dist dist = next(state, cnrp_training_report_dist.class);
        assertEquals("5 2 2 1", totals(dist, R.id.lbl_cnrp_training_report_dist_tot_cnrp, R.id.lbl_cnrp_training_report_dist_tot_trained_cnrp,
                R.id.lbl_cnrp_training_report_dist_capsul1, R.id.lbl_cnrp_training_report_dist_capsul2));

        // Row 0 is Phulwari.
        tapRow(dist, R.id.lv_cnrp_training_report_dist, 0, R.id.lbl_template_cnrp_training_report_dist);
        cnrp_training_report_block block = next(dist, cnrp_training_report_block.class);
        assertEquals("Patna Phulwari", totals(block, R.id.lbl_cnrp_training_report_block_dist_nm, R.id.lbl_cnrp_training_report_block_nm));
        // cn3 has no CLF and lands under "CLF Not Mapped". Jagriti CLF has cn1, cn2 and the
        // inactive cn6, of whom cn1 and cn2 are trained.
        assertEquals(Arrays.asList("CLF Not Mapped|1|0|0|0", "Jagriti CLF|3|2|2|1"), rows(block, R.id.lv_cnrp_training_report_block, CNRP_ROW));
        assertEquals("4 2 2 1", totals(block, R.id.lbl_cnrp_training_report_block_tot_cnrp, R.id.lbl_cnrp_training_report_block_tot_trained_cnrp,
                R.id.lbl_cnrp_training_report_block_capsul1, R.id.lbl_cnrp_training_report_block_capsul2));

        tapRow(block, R.id.lv_cnrp_training_report_block, 1, R.id.lbl_template_cnrp_training_report_dist);
        cnrp_training_report_clf clf = next(block, cnrp_training_report_clf.class);
        assertEquals("Patna Phulwari Jagriti CLF", totals(clf, R.id.lbl_cnrp_training_report_clf_dist_nm, R.id.lbl_cnrp_training_report_clf_block_nm,
                R.id.lbl_cnrp_training_report_clf_nm));
        // At CLF level the first column shows id and name, the two count columns are empty, and
        // the capsule columns hold 1 or 0 per CNRP; cn6 appears even though it is inactive.
        assertEquals(Arrays.asList("cn1\n(Name of cn1)|||1|1", "cn2\n(Name of cn2)|||1|0", "cn6\n(Name of cn6)|||0|0"),
                rows(clf, R.id.lv_cnrp_training_report_clf, CNRP_ROW));

        // The block screen is still open, so its other row can be tapped, and next picks up the
        // newly started CLF screen.
        tapRow(block, R.id.lv_cnrp_training_report_block, 0, R.id.lbl_template_cnrp_training_report_dist);
        clf = next(block, cnrp_training_report_clf.class);
        assertEquals(Arrays.asList("cn3\n(Name of cn3)|||0|0"), rows(clf, R.id.lv_cnrp_training_report_clf, CNRP_ROW));
    }

    @Test
    public void mrpUsersCnrpTrainingReportOpensOnHisClf() throws Exception {
        world();
        // mrp1 has Jagriti CLF in Phulwari, which the report opens on.
        addUser("mrp1", "pw", 1, "MRP User", "201", "Patna", "2011", "Phulwari", "CLF1", "Jagriti CLF");
        login("mrp1", "pw");
        // no menu shows this button to an MRP user: the CNRP report menu is started as its button would
        cnrp_report_option option = start(cnrp_report_option.class);
        click(option, R.id.btn_cnrp_report_option_cnrp_training_report);
        // For this user the training report skips the state, district and block levels and starts
        // at his own CLF.
        cnrp_training_report_clf clf = next(option, cnrp_training_report_clf.class);
        assertEquals("Patna Phulwari Jagriti CLF", totals(clf, R.id.lbl_cnrp_training_report_clf_dist_nm, R.id.lbl_cnrp_training_report_clf_block_nm,
                R.id.lbl_cnrp_training_report_clf_nm));
        assertEquals(Arrays.asList("cn1\n(Name of cn1)|||1|1", "cn2\n(Name of cn2)|||1|0", "cn6\n(Name of cn6)|||0|0"),
                rows(clf, R.id.lv_cnrp_training_report_clf, CNRP_ROW));
    }

    /** dashboard_state of the State user with Patna and the block chosen. */
    static dashboard_state blockDashboard(String block) throws Exception {
        // Runs world() itself, so tests that use this must not call world() again.
        world();
        dashboard_state d = dashboard("st1");
        select(d, R.id.cmb_dashboard_state_dist, "Patna");
        select(d, R.id.cmb_dashboard_state_block, block);
        return d;
    }

    @Test
    public void sessionAndModuleWiseReportsListABlocksTrainings() throws Exception {
        dashboard_state d = blockDashboard("Sampatchak");
        click(d, R.id.lbl_dashboard_state_tot_session);
        // The dialog's show-details button is visible now that a block is chosen.
        d.dialog1.findViewById(R.id.btn_custom_dlg_dashboard_show_details).performClick();
        rpt_session_wise_report sessions = next(d, rpt_session_wise_report.class);
        assertEquals("SHG Training Report Patna", totals(sessions, R.id.lbl_rpt_session_wise_report_title, R.id.lbl_rpt_session_wise_report_dist));
        // The block chosen on the dashboard carries over, and the session spinner starts at S1.
        assertEquals("Sampatchak S1", selected(sessions, R.id.cmb_rpt_session_wise_report_block) + " " + selected(sessions, R.id.cmb_rpt_session_wise_report_session));
        int[] row = {R.id.lbl_template_rpt_session_wise_report_vo_id, R.id.lbl_template_rpt_session_wise_report_vo_nm,
                R.id.lbl_template_rpt_session_wise_report_vo_fdate, R.id.lbl_template_rpt_session_wise_report_shg_id,
                R.id.lbl_template_rpt_session_wise_report_shg_nm, R.id.lbl_template_rpt_session_wise_report_shg_fdate,
                R.id.lbl_template_rpt_session_wise_report_session_id, R.id.lbl_template_rpt_session_wise_report_training_type,
                R.id.lbl_template_rpt_session_wise_report_entry_by};
        // Sampatchak's only entries are S2 entries, so S1 lists nothing.
        assertEquals(0, rows(sessions, R.id.lst_rpt_session_wise_report_list, row).size());
        select(sessions, R.id.cmb_rpt_session_wise_report_session, "S2");
        // SHG5 and SHG6 under VO4 both held S2.
        assertEquals(Arrays.asList("VO4|Kiran VO|01-04-2019|SHG5|Ganga SHG|01-04-2019|S2|Physical|cm1",
                "VO4|Kiran VO|01-04-2019|SHG6|Jamuna SHG|01-04-2019|S2|Physical|cm1"), rows(sessions, R.id.lst_rpt_session_wise_report_list, row));
        select(sessions, R.id.cmb_rpt_session_wise_report_block, "Phulwari");
        select(sessions, R.id.cmb_rpt_session_wise_report_session, "S1");
        // Phulwari's S1 was held by SHG1 and SHG2 under VO1 and SHG3 under VO2.
        assertEquals(Arrays.asList("VO1|SHG2|S1", "VO1|SHG1|S1", "VO2|SHG3|S1"), rows(sessions, R.id.lst_rpt_session_wise_report_list,
                R.id.lbl_template_rpt_session_wise_report_vo_id, R.id.lbl_template_rpt_session_wise_report_shg_id, R.id.lbl_template_rpt_session_wise_report_session_id));

        // The dashboard is still alive, so its CM label opens the second dialog.
        click(d, R.id.lbl_dashboard_state_tot_trained_cm_m1_m3);
        d.dialog2.findViewById(R.id.btn_custom_dlg_dashboard_cm_cnrp_user_show_details).performClick();
        rpt_module_wise_cm_report modules = next(d, rpt_module_wise_cm_report.class);
        // The module report takes the dashboard's district and block as well.
        assertEquals("CM Training Report Patna Sampatchak", totals(modules, R.id.lbl_rpt_module_wise_report_title, R.id.lbl_rpt_module_wise_report_dist)
                + " " + selected(modules, R.id.cmb_rpt_module_wise_report_block));
        select(modules, R.id.cmb_rpt_module_wise_report_block, "Phulwari");
        select(modules, R.id.cmb_rpt_module_wise_report_module, "Module 2");
        // cm1 and cm2 have M2, both entered by mrp9.
        assertEquals(Arrays.asList("1|cm1|Name of cm1|M2|mrp9", "2|cm2|Name of cm2|M2|mrp9"), rows(modules, R.id.lst_rpt_module_wise_report_list,
                R.id.lbl_template_rpt_module_wise_report_sl, R.id.lbl_template_rpt_module_wise_cm_id, R.id.lbl_template_rpt_module_wise_cm_nm,
                R.id.lbl_template_rpt_module_wise_module_nm, R.id.lbl_template_rpt_module_wise_report_entry_by));
    }

    /**
     * The campaign and nutri-enterprise lists are both read with these same ids.
     */
    static final int[] MONTH_ROW = {R.id.lbl_template_rpt_camp_conducted_vo_nm, R.id.lbl_template_rpt_camp_conducted_fdate,
            R.id.lbl_template_rpt_camp_conducted_subject, R.id.lbl_template_rpt_camp_conducted_video,
            R.id.lbl_template_rpt_camp_conducted_entry_by, R.id.lbl_template_rpt_camp_conducted_entry_date};

    @Test
    public void kitchenGardenCampaignAndNutriEnterpriseReportsOfAMonth() throws Exception {
        dashboard_state d = blockDashboard("Phulwari");
        click(d, R.id.lbl_dashboard_state_kit_garden);
        rpt_kitchen_garden_report garden = next(d, rpt_kitchen_garden_report.class);
        assertEquals("Having Kitchen Garden Details Patna Phulwari", totals(garden, R.id.lbl_rpt_kit_garden_report_title,
                R.id.lbl_rpt_kit_garden_report_dist, R.id.lbl_rpt_kit_garden_report_block));
        select(garden, R.id.cmb_rpt_kitchen_garden_year, "" + PY);
        // The month is picked by position PM, as position 0 holds the placeholder that triggers
        // the prompt in the next test.
        selectAt(garden, R.id.cmb_rpt_kitchen_garden_month, PM);
        // Phulwari garden members m1, m2 and m3 are under VO1 and m5 under VO2, so 2 VOs, 3 SHGs
        // (SHG1-SHG3) and 4 members.
        assertEquals("2 3 4", totals(garden, R.id.lbl_rpt_kitchen_garden_report_tot_vo, R.id.lbl_rpt_kitchen_garden_report_tot_shg,
                R.id.lbl_rpt_kitchen_garden_report_tot_mem));
        // Only the two Phulwari VOs that have garden members are offered.
        assertEquals(Arrays.asList("Asha VO (2019-04-01)", "Deep VO (2019-04-01)"), items(garden, R.id.cmb_rpt_kit_garden_report_vo));
        select(garden, R.id.cmb_rpt_kit_garden_report_vo, "Asha VO (2019-04-01)");
        select(garden, R.id.cmb_rpt_kit_garden_report_shg, "Lakshmi SHG (2019-04-01)");
        // Lakshmi SHG (SHG1) has m1 and m2. The list is read with the module-report ids.
        assertEquals(Arrays.asList("m2|Meena|Husband of Meena|cm1", "m1|Rani|Husband of Rani|cm1"), rows(garden, R.id.lst_rpt_kit_garden_report_list,
                R.id.lbl_template_rpt_module_wise_cm_id, R.id.lbl_template_rpt_module_wise_cm_nm, R.id.lbl_template_rpt_module_wise_module_nm,
                R.id.lbl_template_rpt_module_wise_report_entry_by));

        click(d, R.id.lbl_dashboard_state_tot_camp_conducted);
        rpt_campaign_conducted camps = next(d, rpt_campaign_conducted.class);
        select(camps, R.id.cmb_rpt_camp_conducted_year, "" + PY);
        selectAt(camps, R.id.cmb_rpt_camp_conducted_month, PM);
        click(camps, R.id.btn_rpt_camp_conducted_show);
        // VE1 and VE2 are Phulwari's previous-month campaigns. VE2's NULL video shows its
        // show_video text, "No video". VE4 (No, current month) and VE3 (Gaya) are left out.
        assertEquals(Arrays.asList("Asha VO|01-04-2019|Nutrition|Video A|cm1|05-03-2024", "Deep VO|01-04-2019|Hygiene|No video|cm1|05-03-2024"),
                rows(camps, R.id.lst_rpt_camp_conducted_list, MONTH_ROW));

        click(d, R.id.lbl_dashboard_state_tot_nutri_entrprenure);
        rpt_nutri_enterprize nutri = next(d, rpt_nutri_enterprize.class);
        select(nutri, R.id.cmb_rpt_nutri_enterprize_year, "" + PY);
        selectAt(nutri, R.id.cmb_rpt_nutri_enterprize_month, PM);
        click(nutri, R.id.btn_rpt_nutri_enterprize_show);
        // Items show the English name, and the count is each row's Total_Nutri_Entreprenuer. VE3's
        // Gaya row is left out.
        assertEquals(Arrays.asList("Asha VO|01-04-2019|Dal mill|3|cm1|05-03-2024", "Asha VO|01-04-2019|Poultry|2|cm1|05-03-2024",
                "Deep VO|01-04-2019|Dal mill|1|cm1|05-03-2024"), rows(nutri, R.id.lst_rpt_nutri_enterprize_list, MONTH_ROW));
    }

    @Test
    public void monthReportsAskForAMonthAndShowNothingForAnEmptyOne() throws Exception {
        dashboard_state d = blockDashboard("Phulwari");
        click(d, R.id.lbl_dashboard_state_tot_camp_conducted);
        rpt_campaign_conducted camps = next(d, rpt_campaign_conducted.class);
        // Position 0 of the month spinner is the placeholder, which makes Show prompt instead of
        // listing.
        selectAt(camps, R.id.cmb_rpt_camp_conducted_month, 0);
        click(camps, R.id.btn_rpt_camp_conducted_show);
        assertEquals("Please Select Year and Month Also.", dialog());
        select(camps, R.id.cmb_rpt_camp_conducted_year, "2021");
        selectAt(camps, R.id.cmb_rpt_camp_conducted_month, 3);
        click(camps, R.id.btn_rpt_camp_conducted_show);
        // A month with no entries gives an empty list.
        assertEquals(0, rows(camps, R.id.lst_rpt_camp_conducted_list, MONTH_ROW).size());

        click(d, R.id.lbl_dashboard_state_tot_nutri_entriprize);
        rpt_nutri_enterprize nutri = next(d, rpt_nutri_enterprize.class);
        // The year placeholder also prompts, even without touching the month.
        select(nutri, R.id.cmb_rpt_nutri_enterprize_year, "---SELECT---");
        click(nutri, R.id.btn_rpt_nutri_enterprize_show);
        assertEquals("Please Select Year and Month Also.", dialog());
    }
}
