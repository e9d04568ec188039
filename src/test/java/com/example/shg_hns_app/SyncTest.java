/*
 * Checks the Super Admin sync pages that copy CBO, member, member mapping and bank account rows
 * from the master database into the cbo_data schema. Each test seeds the master with master(),
 * enables the buttons and logs in with home(), opens a page from the home menu, picks district,
 * block or village in its spinners and clicks the sync button. The dialog must report the number
 * of rows copied. Queries on cbo_data then check which rows arrived, that a second run replaces
 * rather than adds, and that rows outside the chosen area are left alone.
 */
package com.example.shg_hns_app;

import static org.junit.Assert.assertEquals;

import android.view.View;

import org.junit.Test;

import java.sql.Connection;
import java.sql.Statement;

/** CBO data sync from the CBO master (Oracle side) into cbo_data, by the Super Admin. */
public class SyncTest extends AppTestBase {

    /** Runs statements on the stand-in's Oracle-side database. */
    static void oracle(String... statements) throws Exception {
        // Statements run in order on one Statement; the first that fails throws and the rest are
        // skipped, and try-with-resources closes both statement and connection either way.
        try (Connection c = server.oracle(); Statement st = c.createStatement()) {
            for (String s : statements) {
                st.execute(s);
            }
        }
    }

    /** Two districts; Patna's blocks Phulwari (villages Ambari, Bhusaula: CLF, VO, two SHGs, three members) and Danapur (empty). */
    static void master() throws Exception {
        // Counts the tests rely on: block B1 holds four CBOs (C1, VO1, S1, S2), three parent
        // links, three members M1 to M3 and two bank accounts, while B3 holds only S3, M4 and one
        // account; S3's parent VO9 and village V9 have no master rows.
        oracle("insert into m_district values('D1','Patna'),('D2','Gaya')",
                "insert into m_block values('B1','Phulwari','D1'),('B2','Danapur','D1'),('B3','Bodhgaya','D2')",
                "insert into m_village values('V1','Ambari','B1'),('V2','Bhusaula','B1')",
                "insert into M_CBO values('B1','C1','Jagriti CLF','','1','D1',DATE '2018-01-01','V1'),"
                        + "('B1','VO1','Pragati VO','','2','D1',DATE '2018-02-01','V1'),"
                        + "('B1','S1','Laxmi SHG','','3','D1',DATE '2018-03-01','V1'),"
                        + "('B1','S2','Durga SHG','','3','D1',DATE '2018-04-01','V2'),"
                        + "('B3','S3','Gaya SHG','','3','D2',DATE '2018-05-01','V9')",
                "insert into MP_PARENT_CBO values('VO1','C1'),('S1','VO1'),('S2','VO1'),('S3','VO9')",
                "insert into m_cbo_member values('Ram','','M1','Sita','','B1','D1'),('Shyam','','M2','Gita','','B1','D1'),"
                        + "('Mohan','','M3','Rita','','B1','D1'),('Sohan','','M4','Mala','','B3','D2')",
                "insert into mp_cbo_member values('S1',12,'M1'),('S1',12,'M2'),('S2',12,'M3'),('S3',12,'M4')",
                "insert into cbo_bank_account_details values('S1','D1','SBI','Phulwari','SBIN0001','111'),"
                        + "('S2','D1','PNB','Phulwari','PUNB0001','222'),('S3','D2','SBI','Gaya','SBIN0002','333')");
    }

    /** The Super Admin's home menu with the four sync buttons turned on. */
    static after_login_page home() throws Exception {
        // Each name becomes a home layout button id once prefixed with btn_after_login_page_, tied
        // to the Super Admin level; only the first button's visibility is asserted.
        for (String b : new String[]{"update_cbo_data", "update_cbo_member", "update_cbo_mapping_with_member", "update_cbo_bank_account_details"}) {
            sql("insert into M_Button_Visibility(user_level,button_name) values('Super Admin','btn_after_login_page_" + b + "')");
        }
        after_login_page home = login("superadmin", "admin@123");
        assertEquals(View.VISIBLE, home.findViewById(R.id.btn_after_login_page_update_cbo_data).getVisibility());
        return home;
    }

    @Test
    public void cboDataOfABlockIsCopiedAndASecondRunReplacesIt() throws Exception {
        master();
        after_login_page home = home();
        click(home, R.id.btn_after_login_page_update_cbo_data);
        sync_update_cbo_data page = next(home, sync_update_cbo_data.class);
        click(page, R.id.btn_update_sync_cbo_data_sync_update);
        // Syncing before a block is chosen only gives this warning.
        assertEquals("Please select a block.", dialog());
        select(page, R.id.cmb_update_sync_cbo_data_dist, "Patna");
        select(page, R.id.cmb_update_sync_cbo_data_block, "Phulwari");
        click(page, R.id.btn_update_sync_cbo_data_sync_update);
        // Four is B1's CBO count; S3 in B3 is not copied and its parent link is left out, which
        // gives three links.
        assertEquals("4 Records are updated.", dialog());
        assertEquals("4", query("select count(*) from cbo_data.M_CBO where Block_ID='B1'"));
        assertEquals("3", query("select count(*) from cbo_data.MP_PARENT_CBO"));
        assertEquals("0", query("select count(*) from cbo_data.M_CBO where Block_ID='B3'"));
        // The formation date arrives as 2018-04-01, the value of the master DATE.
        assertEquals("2018-04-01", query("select FORMATION_DATE from cbo_data.M_CBO where CBO_ID='S2'"));

        // After a name change in the master, a second run keeps the counts at 4 and 3 and takes
        // the new name, so it replaces the block's rows instead of appending.
        oracle("update M_CBO set CBO_Name='Durga Mahila SHG' where CBO_ID='S2'");
        click(page, R.id.btn_update_sync_cbo_data_sync_update);
        assertEquals("4 Records are updated.", dialog());
        assertEquals("4", query("select count(*) from cbo_data.M_CBO"));
        assertEquals("3", query("select count(*) from cbo_data.MP_PARENT_CBO"));
        assertEquals("Durga Mahila SHG", query("select CBO_Name from cbo_data.M_CBO where CBO_ID='S2'"));

        // Gaya has one block only
        select(page, R.id.cmb_update_sync_cbo_data_dist, "Gaya");
        // Bodhgaya holds only S3, so one record.
        select(page, R.id.cmb_update_sync_cbo_data_block, "Bodhgaya");
        click(page, R.id.btn_update_sync_cbo_data_sync_update);
        assertEquals("1 Records are updated.", dialog());
        assertEquals("1", query("select count(*) from cbo_data.M_CBO where Block_ID='B3'"));
    }

    @Test
    public void membersByVillageAndByBlockWithTheirCounts() throws Exception {
        master();
        // M9 exists only in cbo_data, in district D2, and shows that rows outside the synced area
        // are kept.
        addMember("M9", "Old member", "S9", "D2", "B3");
        after_login_page home = home();
        click(home, R.id.btn_after_login_page_update_cbo_member);
        sync_update_cbo_member_data page = next(home, sync_update_cbo_member_data.class);
        select(page, R.id.cmb_update_sync_cbo_member_data_dist, "Patna");
        select(page, R.id.cmb_update_sync_cbo_member_data_block, "Phulwari");
        select(page, R.id.cmb_update_sync_cbo_member_data_village, "Ambari");
        click(page, R.id.btn_update_sync_cbo_member_data);
        // Ambari is village V1, where only S1 lies; S1's members M1 and M2 make two, and M3 of S2
        // in Bhusaula is not copied.
        assertEquals("2 Records are updated.", dialog());
        // NAME receives the fourth value of the master row (Sita for M1), not the first.
        assertEquals("Sita", query("select NAME from cbo_data.m_cbo_member where member_id='M1'"));
        assertEquals("0", query("select count(*) from cbo_data.m_cbo_member where member_id='M3'"));

        // With all villages the block's three members are copied, and M9 brings the table to four.
        select(page, R.id.cmb_update_sync_cbo_member_data_village, "---ALL---");
        click(page, R.id.btn_update_sync_cbo_member_data);
        assertEquals("3 Records are updated.", dialog());
        assertEquals("4", query("select count(*) from cbo_data.m_cbo_member"));

        // The block icon counts Phulwari's members in cbo_data: M1 to M3.
        click(page, R.id.img_update_sync_cbo_member_data_block);
        assertEquals("Total Data in Sql : 3", text(page, R.id.lbl_update_sync_cbo_member_data_tot_synched_data));
        addMember("M8", "Other block", "S8", "D1", "B2");
        // After M8 is added in block B2, the district icon counts Patna's members: M1 to M3 plus
        // M8 gives 4.
        click(page, R.id.img_update_sync_cbo_member_data_dist);
        assertEquals("Total Data in Sql : 4", text(page, R.id.lbl_update_sync_cbo_member_data_tot_synched_data));
        // With no district chosen the count covers the whole table: the four above plus M9 gives
        // 5.
        select(page, R.id.cmb_update_sync_cbo_member_data_dist, "---SELECT DISTRICT---");
        click(page, R.id.img_update_sync_cbo_member_data_dist);
        assertEquals("Total Data in Sql : 5", text(page, R.id.lbl_update_sync_cbo_member_data_tot_synched_data));
    }

    @Test
    public void mappingWithMembersOfABlockAndBankAccountsOfADistrict() throws Exception {
        master();
        after_login_page home = home();
        click(home, R.id.btn_after_login_page_update_cbo_mapping_with_member);
        sync_update_cbo_mapping_with_member map = next(home, sync_update_cbo_mapping_with_member.class);
        select(map, R.id.cmb_sync_update_cbo_mapping_with_member_dist, "Patna");
        select(map, R.id.cmb_sync_update_cbo_mapping_with_member_block, "Phulwari");
        click(map, R.id.btn_sync_update_cbo_mapping_with_member_update);
        // After two clicks the table still holds three rows, the links of S1 and S2 in Phulwari,
        // so a repeat run does not double them.
        click(map, R.id.btn_sync_update_cbo_mapping_with_member_update);
        assertEquals("3 Records are updated.", dialog());
        assertEquals("3", query("select count(*) from cbo_data.mp_cbo_member"));
        // Both of S1's members carry designation 12.
        assertEquals("2", query("select count(*) from cbo_data.mp_cbo_member where CBO_ID='S1' and DESIGNATION_ID=12"));

        click(home, R.id.btn_after_login_page_update_cbo_bank_account_details);
        sync_update_cbo_bank_account_deatils bank = next(home, sync_update_cbo_bank_account_deatils.class);
        select(bank, R.id.cmb_sync_update_cbo_bank_account_details_dist, "Patna");
        click(bank, R.id.btn_sync_update_cbo_bank_account_details_update);
        // Bank accounts are synced by district alone; Patna gives S1 and S2, and the second run
        // again leaves two rows.
        click(bank, R.id.btn_sync_update_cbo_bank_account_details_update);
        assertEquals("2 Records are updated.", dialog());
        assertEquals("2", query("select count(*) from cbo_data.cbo_bank_account_details"));
        assertEquals("222", query("select Account_No from cbo_data.cbo_bank_account_details where CBO_ID='S2'"));
    }

    @Test
    public void anEmptyMasterBlockAnswersZero() throws Exception {
        master();
        // S7 is placed in cbo_data under Danapur, which has no CBO in the master.
        addCbo("S7", 3, "Kept SHG", null, "D1", "B2");
        after_login_page home = home();
        click(home, R.id.btn_after_login_page_update_cbo_data);
        sync_update_cbo_data page = next(home, sync_update_cbo_data.class);
        select(page, R.id.cmb_update_sync_cbo_data_dist, "Patna");
        select(page, R.id.cmb_update_sync_cbo_data_block, "Danapur");
        click(page, R.id.btn_update_sync_cbo_data_sync_update);
        assertEquals("0 Records are updated.", dialog());
        // The sync reports zero and S7 stays, so the empty master block leaves existing rows in
        // place.
        assertEquals("1", query("select count(*) from cbo_data.M_CBO"));
    }
}
