/*
 * Robolectric tests that drive the CM and VO screens of the app through helpers inherited from
 * AppTestBase, and check both the UI and the rows the screens write. Each test first seeds the
 * database with sql inserts through fixture builders. Four builders cover the CM's SHGs, the
 * meeting entries, the master lists and the whole VO verification setup. Only then does it log in,
 * open a screen from the after-login home and pick spinner values, tick list rows or type text. It
 * then asserts the alert messages, view visibility and the stored rows, read back with concat_ws
 * and listagg queries. Seeding has to come before login or before opening a screen, because the
 * assertions rely on what the screens show at that point.
 */
package com.example.shg_hns_app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TreeSet;

/** CM and VO work: SHG meeting entry, VO monthly entry, mapped SHGs, VO verification. */
public class CmVoTest extends AppTestBase {

    /** cm1 (CM User) with SHG1 and SHG2 of VO1 mapped, two members in each SHG. */
    static void cmWithTwoShgs() throws Exception {
        // The CM's login sits in block B1 under CLF1, and the CBO rows place VO1 under CLF1 with
        // SHG1 and SHG2 under VO1, all in the same district and block.
        addUser("cm1", "pw1", 1, "CM User", "D1", "Patna", "B1", "Phulwari", "CLF1", "Jagriti CLF");
        addBlock("D1", "Patna", "B1", "Phulwari");
        addCbo("VO1", 2, "Ujala VO", "CLF1", "D1", "B1");
        addCbo("SHG1", 3, "Durga SHG", "VO1", "D1", "B1");
        addCbo("SHG2", 3, "Laxmi SHG", "VO1", "D1", "B1");
        addMember("M1", "Sita", "SHG1", "D1", "B1");
        addMember("M2", "Gita", "SHG1", "D1", "B1");
        addMember("M3", "Rita", "SHG2", "D1", "B1");
        addMember("M4", "Mira", "SHG2", "D1", "B1");
        // These MP_SHG_CM rows decide what cm1 sees. Deleting them later yields the "No Mapped SHG
        // With CM." dialog, and cm2's rows never show up in cm1's lists.
        map("cm1", "VO1", "Ujala VO", "SHG1", "Durga SHG");
        map("cm1", "VO1", "Ujala VO", "SHG2", "Laxmi SHG");
    }

    static void map(String cm, String vo, String voName, String shg, String shgName) throws Exception {
        // Each Hindi name is the English name plus " Hin", which is what the spinners show, e.g.
        // "Durga SHG Hin (01-04-2019)". The formation dates are fixed: 01-04-2018 for the VO and
        // 01-04-2019 for the SHG.
        sql("insert into MP_SHG_CM(cm_id,vo_id,vo_name,vo_name_hindi,vo_formation_date,shg_id,shg_name,shg_name_hindi,shg_formation_date)"
                + " values('" + cm + "','" + vo + "','" + voName + "','" + voName + " Hin','01-04-2018','" + shg + "','" + shgName + "','"
                + shgName + " Hin','01-04-2019')");
    }

    /** cm1's June 2024 meeting entries of SHG1 (Sita: 3rd trimester, born, 5-6 months; Gita: 3rd trimester, born, 7-8 months). */
    static void meetingEntries() throws Exception {
        // The four flags are in the order third trimester, born, 5-6 months, 7-8 months. The VO
        // entry lists are built from them: both members have third trimester set, so that list has
        // 2 rows, while only Sita has 5-6 months, so that list has 1 row.
        sql("insert into T_shg_hns_data_entry(entry_id,vo_id,year,month,shg_id,shg_name,training_session,training_type,entry_by)"
                        + " values('E1','VO1',2024,6,'SHG1','Durga SHG','S1','Physical','cm1')",
                "insert into T_shg_hns_data_entry_member_details(entry_id,member_id,member_name,member_name_hindi,hus_name_hindi,hus_fat_name,"
                        + "is_third_trimester_preg,is_children_born,is_children_5_to_6_month,is_children_7_to_8_month)"
                        + " values('E1','M1','Sita','Sita Hin','Ram Hin','Ram',1,1,1,0),('E1','M2','Gita','Gita Hin','Shyam Hin','Shyam',1,1,0,1)");
    }

    /** Campaign topics, videos and FNHW activities (the 5th is "other"). */
    static void masters() throws Exception {
        // Sub_id 2 and video_code 7 are the ids the VO save writes ("Yes 2" and "Yes 7" in the
        // saved row). ID 5 is the activity whose tick reveals the free-text other-activity box.
        sql("insert into M_camp_subject(sub_id,Campaign_Subject,active) values(1,'Anaemia',1),(2,'Breastfeeding',1)",
                "insert into M_hns_show_video(video_code,video_name,sl_no,active) values(7,'Hand washing',1,1),(8,'Diet in pregnancy',2,1)",
                "insert into M_Nutri_Enterprize_Activity(ID,Items,Items_Hindi,active) values(1,'Kitchen garden','Kitchen garden Hin',1),"
                        + "(2,'Poultry','Poultry Hin',1),(3,'Goatery','Goatery Hin',1),(4,'Fishery','Fishery Hin',1),(5,'Other','Other Hin',1)");
    }

    /** home -> VO entry, year 2024, June and VO1 picked. */
    static vo_hns_data_entry_by_cm voEntry() {
        // This logs in as cm1, so callers must have run cmWithTwoShgs first. The VO spinner label
        // comes from map's Hindi name.
        after_login_page home = login("cm1", "pw1");
        vo_hns_data_entry_by_cm s = open(home, R.id.btn_after_login_page_vo_hns_data_entry, vo_hns_data_entry_by_cm.class);
        select(s, R.id.cmb_vo_hns_data_entry_by_cm_year, "2024");
        select(s, R.id.cmb_vo_hns_data_entry_by_cm_month, "June");
        select(s, R.id.cmb_vo_hns_data_entry_by_cm_vo, "Ujala VO Hin");
        return s;
    }

    /** The messages of every alert dialog shown so far (later progress dialogs hide some from dialog()). */
    static List<String> messages() {
        List<String> l = new ArrayList<>();
        // ShadowDialog keeps every dialog shown so far, not only the latest. ProgressDialog is a
        // subclass of AlertDialog, so it has to be excluded by name.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof AlertDialog && !(d instanceof ProgressDialog)) l.add(shadowOf((AlertDialog) d).getMessage().toString());
        }
        return l;
    }

    /** Ticks a row of a multiple-choice list. */
    static void check(ListView lv, int row) {
        // The position and id passed are both the row index; the ListView's choice mode then
        // toggles that row's checked state. As with every UI helper here, idle() follows before
        // the caller asserts anything.
        lv.performItemClick(lv.getChildAt(row), row, row);
        idle();
    }

    /** Every one of the list's rows is a child and within the pixel height the code gives a row. */
    static void fits(ListView lv, int rows, int px) {
        // getChildCount counts only rows that were laid out. Equality with rows therefore means no
        // row was pushed off-screen, and each one must also stay within px.
        assertEquals(rows, lv.getChildCount());
        for (int i = 0; i < rows; i++) assertTrue(lv.getChildAt(i).getHeight() <= px);
    }

    /**
     * First asserts that the home screen shows this button to the logged-in role. The cast to
     * Activity makes the call resolve to the base overload; without it, the call would pick this
     * method again and recurse forever.
     */
    static <T extends Activity> T open(after_login_page home, int button, Class<T> cls) {
        assertTrue(shown(home, button));
        return open((Activity) home, button, cls);
    }

    /** The check box with id in row `row` of a list. */
    static void tick(ListView lv, int row, int id) {
        // Clicks the check box itself rather than the row, so the row's own listener on that box
        // runs.
        lv.getChildAt(row).findViewById(id).performClick();
        idle();
    }

    @Test
    public void cmSavesShgMeetingWithMemberTicks() throws Exception {
        cmWithTwoShgs();
        after_login_page home = login("cm1", "pw1");
        shg_hns_entry_by_cm s = open(home, R.id.btn_after_login_page_shg_hns_data_entry, shg_hns_entry_by_cm.class);

        // Picking the SHG fills the VO label from the mapping's vo_name_hindi.
        select(s, R.id.cmb_shg_hns_entry_select_shg, "Durga SHG Hin (01-04-2019)");
        assertEquals("Ujala VO Hin", text(s, R.id.lbl_shg_hns_entry_by_cm_vo_name));
        select(s, R.id.cmb_shg_hns_data_entry_by_cm_year, "2024");
        select(s, R.id.cmb_shg_hns_data_entry_by_cm_month, "June");
        select(s, R.id.cmb_shg_hns_data_entry_by_cm_date, "15");
        ListView lv1 = s.findViewById(R.id.lst_shg_hns_entry_lv1), lv2 = s.findViewById(R.id.lst_shg_hns_entry_lv2);
        fits(lv1, 2, 155);
        fits(lv2, 2, 155);
        // Row 0 is Gita (M2) even though Sita (M1) was added first. The ticks below therefore
        // address Gita as row 0 and Sita as row 1.
        assertEquals("Gita (hi)", ((TextView) lv1.getChildAt(0)
                .findViewById(R.id.lbl_template_shg_hns_entry_by_cm_lstview1_member_nm)).getText().toString());
        // Traced result: Gita gets attendance 1, garden 0, third trimester 1, born 0, 5-6 0, 7-8
        // 1, and Sita gets 1, 1, 0, 1, 1, 0. These are exactly the two member strings asserted at
        // the end.
        tick(lv1, 0, R.id.chk_template_shg_hns_entry_by_cm_lstview1_attendance);
        tick(lv1, 1, R.id.chk_template_shg_hns_entry_by_cm_lstview1_attendance);
        tick(lv1, 1, R.id.chk_template_shg_hns_entry_by_cm_lstview1_having_nutrigarden);
        tick(lv2, 0, R.id.chk_template_shg_hns_entry_by_cm_lstview2_third_trimester_preg);
        tick(lv2, 1, R.id.chk_template_shg_hns_entry_by_cm_lstview2_children_born);
        tick(lv2, 1, R.id.chk_template_shg_hns_entry_by_cm_lstview2_5_6_month);
        tick(lv2, 0, R.id.chk_template_shg_hns_entry_by_cm_lstview2_7_8_month);

        click(s, R.id.btn_shg_hns_entry_submit);
        assertEquals("Are you sure? Want to Submit the above data", dialog());
        clickDialog(DialogInterface.BUTTON_POSITIVE);
        // The count 2 is the number of member rows saved. The server-check test below shows it
        // follows what was actually stored.
        assertEquals("2 Data Successfully Saved.", dialog());
        clickDialog(DialogInterface.BUTTON_POSITIVE);
        assertTrue(s.isFinishing());
        dashboard_options d = open(home, R.id.btn_after_login_page_shg_hns_dashboard, dashboard_options.class);
        cm_report_option menu = open(d, R.id.btn_dashboard_options_cm_entry_report, cm_report_option.class);
        show_cm_entry_status_cm status = open(menu, R.id.btn_cm_report_option_detail_entry_status, show_cm_entry_status_cm.class);
        // After the save, cm1's detail entry status report lists the entry under its VO and SHG
        // names.
        assertEquals("Ujala VO|Durga SHG ||", CmReportTest.row(status, R.id.lst_show_cm_entry_status_cm_lv1, 0, 4));

        assertEquals("VO1 2024 6 June 15 SHG1 Durga SHG  01-04-2019 cm1 D1 B1", query(
                "select concat_ws(' ',vo_id,year,month,month_name,date,shg_id,shg_name,shg_formation_date,entry_by,dist_code,block_code) from T_shg_hns_data_entry"));
        // The listagg is ordered by member_name, so Gita comes before Sita regardless of insert
        // order.
        assertEquals("M2 Gita 1 0 1 0 0 1|M1 Sita 1 1 0 1 1 0", query("select listagg(concat_ws(' ',member_id,member_name,attendance,"
                + "have_nutri_garden,is_third_trimester_preg,is_children_born,is_children_5_to_6_month,is_children_7_to_8_month),'|')"
                + " within group (order by member_name) from T_shg_hns_data_entry_member_details t join T_shg_hns_data_entry e on e.entry_id=t.entry_id"));
    }

    @Test
    public void cmSavesVoMonthOnceWithVisitsAndActivities() throws Exception {
        cmWithTwoShgs();
        // VO2 and a second mapping give the VO spinner a choice that must not be used.
        addCbo("VO2", 2, "Roshni VO", "CLF1", "D1", "B1");
        map("cm1", "VO2", "Roshni VO", "SHG3", "Kamal SHG");
        meetingEntries();
        masters();
        // Deactivating sub_id 1 leaves Breastfeeding as the topic picked below.
        sql("update M_camp_subject set active=0 where sub_id=1");
        vo_hns_data_entry_by_cm s = voEntry();
        select(s, R.id.cmb_vo_hns_data_entry_by_cm_tot_aww_in_vo, "5");
        select(s, R.id.cmb_vo_hns_data_entry_by_cm_asha, "2");
        select(s, R.id.cmb_vo_hns_data_entry_by_cm_aww, "3");
        select(s, R.id.cmb_vo_hns_data_entry_by_cm_tot_annaprasan_day_organised, "1");
        select(s, R.id.cmb_vo_hns_data_entry_by_cm_campaign_list, "Breastfeeding");
        select(s, R.id.cmb_vo_hns_data_entry_by_cm_video_list, "Hand washing");
        type(s, R.id.txt_vo_hns_data_entry_by_cm_tot_participated_in_video, "40");
        type(s, R.id.txt_vo_hns_data_entry_by_cm_tot_shg_in_video, "6");
        ListView preg = s.findViewById(R.id.lst_vo_hns_data_entry_lv1), born = s.findViewById(R.id.lst_vo_hns_data_entry_lv2),
                m56 = s.findViewById(R.id.lst_vo_hns_data_entry_lv5), m78 = s.findViewById(R.id.lst_vo_hns_data_entry_lv3),
                anna = s.findViewById(R.id.lst_vo_hns_data_entry_lv4), fnhw = s.findViewById(R.id.lst_vo_hns_data_entry_fnhw_activity_lv);
        // Derived from meetingEntries: two third-trimester members and one 5-6 month child.
        assertEquals(2, preg.getCount());
        assertEquals(1, m56.getCount());
        fits(fnhw, 5, 125);
        check(preg, 0);
        check(preg, 1);
        // In these VO lists row 1 is M2 and row 0 is M1. That is the reverse of the SHG screen's
        // order, as the saved rows below confirm.
        check(born, 1);
        check(m56, 0);
        check(m78, 0);
        check(anna, 1);
        tick(fnhw, 1, R.id.chk_template_nutri_ent_activity_select);
        tick(fnhw, 4, R.id.chk_template_nutri_ent_activity_select);
        // Ticking row 4, the "Other" activity, makes the other-activity box visible.
        assertEquals(View.VISIBLE, s.findViewById(R.id.lin_vo_hns_dat_entry_fnhw_other_activity).getVisibility());
        ((TextView) fnhw.getChildAt(1).findViewById(R.id.txt_template_nutri_ent_tot)).setText("3");
        ((TextView) fnhw.getChildAt(4).findViewById(R.id.txt_template_nutri_ent_tot)).setText("1");
        type(s, R.id.txt_vo_hns_data_entry_fnhw_other_activity, "Millet snacks");
        select(s, R.id.cmb_vo_hns_data_entry_by_cm_honorarium_year, "2024");
        select(s, R.id.cmb_vo_hns_data_entry_by_cm_honorarium_month, "May");

        click(s, R.id.btn_vo_hns_data_entry_by_cm_submit);
        clickDialog(DialogInterface.BUTTON_POSITIVE);
        // The 8 matches the six visited-member rows plus the two FNHW rows asserted below. The
        // later refusal test agrees: no visits and one activity gives 1.
        assertEquals("8 Data Successfully Saved.", dialog());
        clickDialog(DialogInterface.BUTTON_POSITIVE);
        assertTrue(s.isFinishing());

        // Traced from the picks: AWW 5, annaprasan 1, ASHA 2, AWW present 3, campaign Yes with
        // sub_id 2, video Yes with code 7, participants 40, SHGs 6, honorarium 2024, month 5, May.
        assertEquals("VO1 Ujala VO 2024 6 June 5 1 2 3 Yes 2 Yes 7 40 6 2024 5 May cm1", query("select concat_ws(' ',vo_id,vo_name,year,month,"
                + "month_name,tot_aww_in_vo,tot_annaprasan_day_org,tot_present_asha,tot_present_aww,campaign_conducted,hns_campaign_topics,"
                + "show_video,video_id,tot_participate_in_show_video,tot_shg_in_video,Honorarium_received_year,Honorarium_received_month,"
                + "Honorarium_received_month_nm,entry_by) from T_VO_HNS_data_entry"));
        // Each ticked list adds its own row, with one of the five flags set in order preg, born,
        // 5-6, 7-8, annaprasan. M2 therefore has four rows (preg, born, 7-8, annaprasan) and M1
        // has two (preg, 5-6).
        assertEquals("E1 M1 10000|E1 M1 00100|E1 M2 10000|E1 M2 01000|E1 M2 00010|E1 M2 00001", query("select listagg(concat_ws(' ',shg_ref_entry_id,"
                + "member_id,concat(visited_in_third_trimester_preg,visited_in_children_born,visited_in_children_5_to_6_month,"
                + "visited_in_children_7_to_8_month,participated_in_annaprasan)),'|') within group (order by member_id,"
                + "visited_in_third_trimester_preg desc,visited_in_children_born desc,visited_in_children_5_to_6_month desc,"
                + "visited_in_children_7_to_8_month desc) from T_vo_hns_data_entry_visited_member_details"));
        // The double blank in "2  3" means Others was stored as an empty string rather than NULL,
        // since concat_ws skips NULLs but keeps empty strings.
        assertEquals("2  3|5 Millet snacks 1", query("select listagg(concat_ws(' ',FNHW_item_id,Others,Total_Nutri_Entreprenuer),'|')"
                + " within group (order by FNHW_item_id) from T_VO_HNS_data_entry_Nutri_Enterprize"));

        // Opening the same VO and month again raises the already-saved alert and hides submit, so
        // a second entry cannot be made.
        s = voEntry();
        assertTrue(messages().contains("Ujala VO Hin VO का June माह का डाटा पहले से ही सुरक्षित हो चुका है।"));
        assertEquals(View.GONE, s.findViewById(R.id.btn_vo_hns_data_entry_by_cm_submit).getVisibility());
    }

    @Test
    public void shgEntryCountsOnlyTheMemberRowsTheServerSaves() throws Exception {
        cmWithTwoShgs();
        // The check constraint makes the database reject M2's member row while M1's row goes in.
        // No boxes are ticked and no date is picked, yet the submit still goes through.
        sql("alter table T_shg_hns_data_entry_member_details add check (member_id<>'M2')");
        after_login_page home = login("cm1", "pw1");
        shg_hns_entry_by_cm s = open(home, R.id.btn_after_login_page_shg_hns_data_entry, shg_hns_entry_by_cm.class);
        select(s, R.id.cmb_shg_hns_entry_select_shg, "Durga SHG Hin (01-04-2019)");
        select(s, R.id.cmb_shg_hns_data_entry_by_cm_year, "2024");
        select(s, R.id.cmb_shg_hns_data_entry_by_cm_month, "June");
        click(s, R.id.btn_shg_hns_entry_submit);
        clickDialog(DialogInterface.BUTTON_POSITIVE);
        // The message reports 1 rather than the 2 rows sent, so the count comes from the rows
        // actually saved.
        assertEquals("1 Data Successfully Saved.", dialog());
        assertEquals("M1", query("select listagg(member_id,'|') from T_shg_hns_data_entry_member_details"));
    }

    @Test
    public void shgEntryRefusesWithoutMonthOrShgAndTellsOfNoMapping() throws Exception {
        cmWithTwoShgs();
        after_login_page home = login("cm1", "pw1");
        shg_hns_entry_by_cm s = open(home, R.id.btn_after_login_page_shg_hns_data_entry, shg_hns_entry_by_cm.class);
        // Validation order: year and month are checked before the SHG.
        click(s, R.id.btn_shg_hns_entry_submit);
        assertEquals("Year or Month is not selected.", dialog());
        select(s, R.id.cmb_shg_hns_data_entry_by_cm_year, "2024");
        select(s, R.id.cmb_shg_hns_data_entry_by_cm_month, "June");
        click(s, R.id.btn_shg_hns_entry_submit);
        assertEquals("SHG is not selected.", dialog());
        select(s, R.id.cmb_shg_hns_entry_select_shg, "Durga SHG Hin (01-04-2019)");
        // Putting the year back to the placeholder after the SHG is chosen fails the year/month
        // check again.
        select(s, R.id.cmb_shg_hns_data_entry_by_cm_year, "---SELECT---");
        click(s, R.id.btn_shg_hns_entry_submit);
        assertEquals("Year or Month is not selected.", dialog());
        assertEquals("0", query("select count(*) from T_shg_hns_data_entry"));

        // With one mapping left the screen still opens and SHG1 stays selectable. Only after every
        // mapping is deleted does opening the screen show the no-mapping dialog.
        sql("delete from MP_SHG_CM where shg_id='SHG2'");
        s = open(home, R.id.btn_after_login_page_shg_hns_data_entry, shg_hns_entry_by_cm.class);
        select(s, R.id.cmb_shg_hns_entry_select_shg, "Durga SHG Hin (01-04-2019)");
        sql("delete from MP_SHG_CM");
        open(home, R.id.btn_after_login_page_shg_hns_data_entry, shg_hns_entry_by_cm.class);
        assertEquals("No Mapped SHG With CM.", dialog());
    }

    @Test
    public void voEntryRefusalsAndCampaignAndVideoLeftOut() throws Exception {
        cmWithTwoShgs();
        meetingEntries();
        masters();
        after_login_page home = login("cm1", "pw1");
        vo_hns_data_entry_by_cm s = open(home, R.id.btn_after_login_page_vo_hns_data_entry, vo_hns_data_entry_by_cm.class);
        select(s, R.id.cmb_vo_hns_data_entry_by_cm_year, "2024");
        select(s, R.id.cmb_vo_hns_data_entry_by_cm_month, "June");
        // Checks run in order: VO, campaign topic, video topic, FNHW total, then the
        // other-activity text. Answering No to campaign or video hides that section and skips its
        // check.
        click(s, R.id.btn_vo_hns_data_entry_by_cm_submit);
        assertEquals("VO is not selected.", dialog());
        select(s, R.id.cmb_vo_hns_data_entry_by_cm_vo, "Ujala VO Hin");
        click(s, R.id.btn_vo_hns_data_entry_by_cm_submit);
        assertEquals("Topic Of HNS Campaign is not Selected.", dialog());
        click(s, R.id.rdo_vo_hns_data_entry_by_cm_no);
        assertEquals(View.GONE, s.findViewById(R.id.lin_vo_hns_data_entry_by_cm_campaign).getVisibility());
        click(s, R.id.btn_vo_hns_data_entry_by_cm_submit);
        assertEquals("Topic Of HNS Video Dissemination is not Selected.", dialog());
        click(s, R.id.rdo_vo_hns_data_entry_by_cm_video_no);
        assertEquals(View.GONE, s.findViewById(R.id.lin_vo_hns_data_entry_by_cm_video).getVisibility());
        ListView fnhw = s.findViewById(R.id.lst_vo_hns_data_entry_fnhw_activity_lv);
        tick(fnhw, 4, R.id.chk_template_nutri_ent_activity_select);
        click(s, R.id.btn_vo_hns_data_entry_by_cm_submit);
        // A ticked activity with no total is refused before the other-activity text is checked.
        assertEquals("Enter Total Nutri Entreprenuer", dialog());
        ((TextView) fnhw.getChildAt(4).findViewById(R.id.txt_template_nutri_ent_tot)).setText("2");
        click(s, R.id.btn_vo_hns_data_entry_by_cm_submit);
        assertEquals("अन्य व्यवसाय को लिखें।", dialog());
        type(s, R.id.txt_vo_hns_data_entry_fnhw_other_activity, "Millet: snacks");
        click(s, R.id.btn_vo_hns_data_entry_by_cm_submit);
        clickDialog(DialogInterface.BUTTON_POSITIVE);
        assertEquals("1 Data Successfully Saved.", dialog());
        // tot_aww_in_vo was never picked and is saved as 0.
        assertEquals("No No 0", query("select concat_ws(' ',campaign_conducted,show_video,tot_aww_in_vo) from T_VO_HNS_data_entry"));
        // The colon in the text is stored as typed.
        assertEquals("Millet: snacks", query("select Others from T_VO_HNS_data_entry_Nutri_Enterprize"));
    }

    @Test
    public void cmSeesOwnMappedShgs() throws Exception {
        cmWithTwoShgs();
        // cm2's SHG3 is under the same VO, but it must not appear in cm1's list.
        map("cm2", "VO1", "Ujala VO", "SHG3", "Kamal SHG");
        after_login_page home = login("cm1", "pw1");
        show_mapped_shg_to_cm s = open(home, R.id.btn_after_login_page_show_mapped_shg_to_cm, show_mapped_shg_to_cm.class);
        ListView lv = s.findViewById(R.id.lst_show_mapped_shg_to_cm_lv1);
        assertEquals(2, lv.getChildCount());
        // Each row shows a serial number from 1, the name, the Hindi name and the SHG formation
        // date from the mapping.
        assertEquals("1 Durga SHG Durga SHG Hin 01-04-2019|2 Laxmi SHG Laxmi SHG Hin 01-04-2019", rows(lv));
    }

    /** The texts of a list's rows, words joined by blanks, rows by '|'. */
    static String rows(ListView lv) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < lv.getChildCount(); i++) {
            ViewGroup row = (ViewGroup) lv.getChildAt(i);
            StringBuilder r = new StringBuilder();
            for (int j = 0; j < row.getChildCount(); j++) {
                // Every child of a row is cast to TextView, so a row holding any other view type
                // would throw ClassCastException. Only rows that were laid out are read.
                r.append(j > 0 ? " " : "").append(((TextView) row.getChildAt(j)).getText());
            }
            b.append(i > 0 ? "|" : "").append(r);
        }
        return b.toString();
    }

    /** vo1 (VO User of VO1), cm1 and cm2 with June 2024 entries: cm1 S1 twice (physical, virtual) and S2 once. */
    static show_pending_verify_shg_hns_data verifyScreen() throws Exception {
        // Entries E1 (from meetingEntries) and E2 are cm1's S1 sessions, E3 is cm1's S2 session
        // and E4 belongs to cm2. V1 is cm1's VO entry with honorarium May 2024 and two
        // visited-member rows.
        cmWithTwoShgs();
        addUser("cm2", "pw2", 1, "CM User", "D1", "Patna", "B1", "Phulwari", "CLF1", "Jagriti CLF");
        map("cm2", "VO1", "Ujala VO", "SHG3", "Kamal SHG");
        addUser("vo1", "pw3", 1, "VO User", "D1", "Patna", "B1", "Phulwari", "CLF1", "Jagriti CLF");
        meetingEntries();
        // Setting vo1's profile to VO1 is what fills the VO label on the verify screen.
        sql("update M_Profile set vo_id='VO1',vo_name='Ujala VO',vo_name_hindi='Ujala VO Hin' where user_id='vo1'",
                "insert into T_shg_hns_data_entry(entry_id,vo_id,year,month,shg_id,training_session,training_type,entry_by) values"
                        + "('E2','VO1',2024,6,'SHG2','S1','Virtual','cm1'),('E3','VO1',2024,6,'SHG1','S2','Physical','cm1'),"
                        + "('E4','VO1',2024,6,'SHG3','S1','Physical','cm2')",
                "insert into T_VO_HNS_data_entry(vo_entry_id,vo_id,year,month,entry_by,Honorarium_received_year,Honorarium_received_month,"
                        + "Honorarium_received_month_nm) values('V1','VO1',2024,6,'cm1',2024,5,'May')",
                "insert into T_vo_hns_data_entry_visited_member_details(vo_entry_id,shg_ref_entry_id,member_id,visited_in_third_trimester_preg,"
                        + "visited_in_children_born,visited_in_children_5_to_6_month,visited_in_children_7_to_8_month) values"
                        + "('V1','E1','M1',1,0,0,0),('V1','E1','M2',0,1,0,0)");
        after_login_page home = login("vo1", "pw3");
        show_pending_verify_shg_hns_data s = open(home, R.id.btn_after_login_page_verify_shg_hns_data, show_pending_verify_shg_hns_data.class);
        select(s, R.id.cmb_show_pending_verify_shg_hns_data_year, "2024");
        select(s, R.id.cmb_show_pending_verify_shg_hns_data_month, "June");
        select(s, R.id.cmb_show_pending_verify_shg_hns_data_cm, "Name of cm1");
        return s;
    }

    @Test
    public void voUserVerifiesCmMonth() throws Exception {
        show_pending_verify_shg_hns_data s = verifyScreen();
        assertEquals("Ujala VO Hin", text(s, R.id.lbl_show_pending_verify_shg_hns_data_vo));
        assertEquals(3, ((Spinner) s.findViewById(R.id.cmb_show_pending_verify_shg_hns_data_cm)).getCount());
        // The target of 2 equals cm1's two mapped SHGs.
        assertEquals("2", text(s, R.id.lbl_show_pending_verify_shg_hns_data_target_shg));
        assertEquals(View.VISIBLE, s.findViewById(R.id.lin_show_pending_verify_shg_hns_training_data).getVisibility());
        ListView lv = s.findViewById(R.id.lv_show_pending_verify_shg_hns_data_listview);
        // The rows go through a TreeSet so the assertion holds whatever order the list uses.
        assertEquals("S1 1 1 2 0|S2 1 0 1 1", String.join("|", new TreeSet<>(Arrays.asList(rows(lv).split("\\|")))));
        assertEquals("2024 May", text(s, R.id.lbl_show_pending_verify_shg_hns_data_cm_honorarium_year) + " "
                + text(s, R.id.lbl_show_pending_verify_shg_hns_data_cm_honorarium_month));
        // The achievement of 2 matches V1's two visited-member rows.
        assertEquals("6 2", text(s, R.id.lbl_show_pending_verify_shg_hns_data_tot_hh_visited_by_cm_target) + " "
                + text(s, R.id.lbl_show_pending_verify_shg_hns_data_tot_hh_visited_by_cm_ach));
        assertEquals("2 1", s.lbl_target1.getText() + " " + s.lbl_achievement1.getText());

        // The submit button appears only once training session is answered Yes.
        click(s, R.id.rdo_show_pending_verify_shg_hns_data_training_session_yes);
        assertEquals(View.VISIBLE, s.findViewById(R.id.btn_show_pending_verify_shg_hns_data_submit).getVisibility());
        click(s, R.id.rdo_show_pending_verify_shg_hns_data_incentive_payment_no);
        type(s, R.id.txt_show_pending_verify_shg_hns_data_remarks, "Register seen");
        click(s, R.id.btn_show_pending_verify_shg_hns_data_submit);
        assertEquals("Successfully Submitted.", dialog());
        // The compiled-register answer was never clicked, yet it was saved as Yes. The row is
        // checked while the success dialog is still open.
        assertEquals("cm1 2024 6 Yes No Yes Register seen vo1", query("select concat_ws(' ',cm_user_id,year,month,"
                + "compiled_register_submitted,cm_incentive_pmt,training_session_verified_by_vo,remarks,entry_by) from T_verify_data_by_vo_user"));
        // Confirming the success dialog is what finishes the screen.
        clickDialog(DialogInterface.BUTTON_POSITIVE);
        assertTrue(s.isFinishing());
    }

    @Test
    public void verificationNeedsYesOnceAndShowsTheDetails() throws Exception {
        show_pending_verify_shg_hns_data s = verifyScreen();
        assertEquals(View.GONE, s.findViewById(R.id.btn_show_pending_verify_shg_hns_data_submit).getVisibility());
        // Clicking the target label opens the households-visited dialog.
        click(s, R.id.lbl_show_pending_verify_shg_hns_data_tot_hh_visited_by_cm_target);
        assertTrue(s.dlg_vo_hh_visited.isShowing());
        ListView lv = s.findViewById(R.id.lv_show_pending_verify_shg_hns_data_listview);
        for (int i = 0; i < lv.getChildCount(); i++) {
            View session = lv.getChildAt(i).findViewById(R.id.lbl_template_show_pending_verify_shg_hns_data_session);
            // S1 rows open a dialog listing cm1's S1 entries, E1 and E2, which gives the count of
            // 2. cm2's E4 is not counted.
            if (((TextView) session).getText().toString().equals("S1")) session.performClick();
        }
        idle();
        assertTrue(s.dialog.isShowing());
        assertEquals("Training Session : S1", s.lbl_training_session_nm.getText().toString());
        assertEquals(2, s.lstview_custom_dialog1.getCount());

        // With a verification row already stored for cm1 and June 2024, submit is refused and no
        // second row is written.
        sql("insert into T_verify_data_by_vo_user(cm_user_id,year,month,training_session_verified_by_vo) values('cm1',2024,6,'Yes')");
        click(s, R.id.rdo_show_pending_verify_shg_hns_data_training_session_yes);
        click(s, R.id.btn_show_pending_verify_shg_hns_data_submit);
        assertEquals("Already Data Verified and Recommended to make the payment.", dialog());
        assertEquals("1", query("select count(*) from T_verify_data_by_vo_user"));
        // Changing the year hides submit again, so Yes must be answered afresh for each selection.
        select(s, R.id.cmb_show_pending_verify_shg_hns_data_year, "2023");
        assertEquals(View.GONE, s.findViewById(R.id.btn_show_pending_verify_shg_hns_data_submit).getVisibility());
    }

    @Test
    public void enteredDataScreenOpensWithItsExtras() throws Exception {
        meetingEntries();
        // Only M2 has a nutrition garden. The shg_hns_data_entry row for E1 is the row that the
        // verification later updates.
        sql("update T_shg_hns_data_entry_member_details set have_nutri_garden=case when member_id='M2' then 1 else 0 end,is_children_6_to_8_month=0",
                "insert into shg_hns_data_entry(entry_id) values('E1')");
        // No login happens here, so the user id is set directly; it is saved as vo_user_id.
        user_info.user_id = "vo1";
        Intent i = new Intent(RuntimeEnvironment.getApplication(), show_entered_data_by_cm.class)
                .putExtra("shg_id", "SHG1").putExtra("shg_nm", "Durga SHG").putExtra("shg_fdate", "01-04-2019").putExtra("dot", "15-06-2024")
                .putExtra("training_session", "S1").putExtra("entry_id", "E1").putExtra("training_type", "Physical");
        // The screen takes the SHG, session, date and entry id from these extras.
        show_entered_data_by_cm s = Robolectric.buildActivity(show_entered_data_by_cm.class, i).setup().get();
        assertEquals("Durga SHG S1 Physical", text(s, R.id.lbl_show_entered_data_by_cm_shg_name) + " "
                + text(s, R.id.lbl_show_entered_data_by_cm_session_module) + " " + text(s, R.id.lbl_show_entered_data_by_cm_training_type));
        // The nutrition-garden label lists only Gita, with her husband's name in parentheses.
        assertEquals("Gita   (Shyam )\n", text(s, R.id.lbl_show_entered_data_by_cm_having_nutri_garden));
        click(s, R.id.btn_show_entered_data_by_cm_submit);
        // Submitting before Yes or No is chosen is refused.
        assertEquals("Select Data are Correct or Not ?", dialog());
        click(s, R.id.rdo_show_entered_data_by_cm_yes);
        click(s, R.id.btn_show_entered_data_by_cm_submit);
        assertEquals("Successfully Submitted Data.", dialog());
        // Verifying with Yes sets verified_by_vo_user to 1 and accepted to Yes, and records vo1.
        assertEquals("1 Yes vo1", query("select concat_ws(' ',verified_by_vo_user,accepted,vo_user_id) from shg_hns_data_entry"));
    }
}
