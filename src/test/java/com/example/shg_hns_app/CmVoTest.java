package com.example.shg_hns_app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import org.junit.Test;

/** CM and VO work: SHG meeting entry, VO monthly entry, mapped SHGs, VO verification. */
public class CmVoTest extends AppTestBase {

    /** cm1 (CM User) with SHG1 and SHG2 of VO1 mapped, two members in each SHG. */
    static void cmWithTwoShgs() throws Exception {
        addUser("cm1", "pw1", 1, "CM User", "D1", "Patna", "B1", "Phulwari", "CLF1", "Jagriti CLF");
        addBlock("D1", "Patna", "B1", "Phulwari");
        addCbo("VO1", 2, "Ujala VO", "CLF1", "D1", "B1");
        addCbo("SHG1", 3, "Durga SHG", "VO1", "D1", "B1");
        addCbo("SHG2", 3, "Laxmi SHG", "VO1", "D1", "B1");
        addMember("M1", "Sita", "SHG1", "D1", "B1");
        addMember("M2", "Gita", "SHG1", "D1", "B1");
        addMember("M3", "Rita", "SHG2", "D1", "B1");
        addMember("M4", "Mira", "SHG2", "D1", "B1");
        map("cm1", "VO1", "Ujala VO", "SHG1", "Durga SHG");
        map("cm1", "VO1", "Ujala VO", "SHG2", "Laxmi SHG");
    }

    static void map(String cm, String vo, String voName, String shg, String shgName) throws Exception {
        sql("insert into MP_SHG_CM(cm_id,vo_id,vo_name,vo_name_hindi,vo_formation_date,shg_id,shg_name,shg_name_hindi,shg_formation_date)"
                + " values('" + cm + "','" + vo + "','" + voName + "','" + voName + " Hin','01-04-2018','" + shg + "','" + shgName + "','"
                + shgName + " Hin','01-04-2019')");
    }

    /** The check box with id in row `row` of a list. */
    static void tick(ListView lv, int row, int id) {
        lv.getChildAt(row).findViewById(id).performClick();
        idle();
    }

    @Test
    public void cmSavesShgMeetingWithMemberTicks() throws Exception {
        cmWithTwoShgs();
        after_login_page home = login("cm1", "pw1");
        click(home, R.id.btn_after_login_page_shg_hns_data_entry);
        shg_hns_entry_by_cm s = next(home, shg_hns_entry_by_cm.class);

        select(s, R.id.cmb_shg_hns_entry_select_shg, "Durga SHG Hin (01-04-2019)");
        assertEquals("Ujala VO Hin", text(s, R.id.lbl_shg_hns_entry_by_cm_vo_name));
        select(s, R.id.cmb_shg_hns_data_entry_by_cm_year, "2024");
        select(s, R.id.cmb_shg_hns_data_entry_by_cm_month, "June");
        select(s, R.id.cmb_shg_hns_data_entry_by_cm_date, "15");
        ListView lv1 = s.findViewById(R.id.lst_shg_hns_entry_lv1), lv2 = s.findViewById(R.id.lst_shg_hns_entry_lv2);
        assertEquals(2, lv1.getChildCount());
        assertEquals(2, lv2.getChildCount());
        assertEquals("Gita (hi)", ((android.widget.TextView) lv1.getChildAt(0)
                .findViewById(R.id.lbl_template_shg_hns_entry_by_cm_lstview1_member_nm)).getText().toString());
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
        assertEquals("2 Data Successfully Saved.", dialog());
        clickDialog(DialogInterface.BUTTON_POSITIVE);
        assertTrue(s.isFinishing());

        assertEquals("VO1 2024 6 June 15 SHG1 Durga SHG  01-04-2019 cm1 D1 B1", query(
                "select concat_ws(' ',vo_id,year,month,month_name,date,shg_id,shg_name,shg_formation_date,entry_by,dist_code,block_code) from T_shg_hns_data_entry"));
        assertEquals("M2 Gita 1 0 1 0 0 1|M1 Sita 1 1 0 1 1 0", query("select listagg(concat_ws(' ',member_id,member_name,attendance,"
                + "have_nutri_garden,is_third_trimester_preg,is_children_born,is_children_5_to_6_month,is_children_7_to_8_month),'|')"
                + " within group (order by member_name) from T_shg_hns_data_entry_member_details t join T_shg_hns_data_entry e on e.entry_id=t.entry_id"));
    }
}
