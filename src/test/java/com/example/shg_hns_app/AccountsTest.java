package com.example.shg_hns_app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TableLayout;
import android.widget.TableRow;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

/** Accounts: sign-up, approval, user management, passwords, button visibility. */
public class AccountsTest extends AppTestBase {

    /** Two blocks in Patna, two CLFs in Phulwari, two VOs under the first CLF. */
    static void addArea() throws Exception {
        addBlock("D1", "Patna", "B1", "Phulwari");
        sql("insert into cbo_data.m_block(BLOCK_ID,BLOCK_NAME,DISTRICT_ID) values('B2','Danapur','D1')",
                "insert into cbo_data.m_district(DISTRICT_ID,DISTRICT_NAME) values('D2','Gaya')");
        addCbo("CLF1", 1, "Jagriti CLF", null, "D1", "B1");
        addCbo("CLF2", 1, "Pragati CLF", null, "D1", "B1");
        addCbo("VO1", 2, "Asha VO", "CLF1", "D1", "B1");
        addCbo("VO2", 2, "Usha VO", "CLF1", "D1", "B1");
    }

    /** Taps a date label and sets the date in the picker it opens. */
    static void pickDate(Activity a, int lblId, int year, int month, int day) {
        click(a, lblId);
        DatePickerDialog d = (DatePickerDialog) ShadowAlertDialog.getLatestAlertDialog();
        d.updateDate(year, month, day);
        clickDialog(DialogInterface.BUTTON_POSITIVE);
    }

    static void check(Activity a, int id, boolean on) {
        ((CompoundButton) a.findViewById(id)).setChecked(on);
    }

    /** The first TableRow of the i-th laid-out row of a list. */
    static TableRow row(Activity a, int listId, int i) {
        return (TableRow) ((TableLayout) ((ListView) a.findViewById(listId)).getChildAt(i)).getChildAt(0);
    }

    static signup_selection_page signupSelection() {
        login_page login = start(login_page.class);
        click(login, R.id.btn_login_page_signup);
        return next(login, signup_selection_page.class);
    }

    /** Clicks through the two OK dialogs of a sign-up: profile saved, then user id saved. */
    static void confirmRegistration(Activity page) {
        assertEquals("Successfully Saved Profile.", dialog());
        clickDialog(DialogInterface.BUTTON_POSITIVE);
        assertEquals("Successfully User Registered, But not Active. Must Contact Super Admin.", dialog());
        clickDialog(DialogInterface.BUTTON_POSITIVE);
        assertTrue(page.isFinishing());
    }

    static void assertNotActiveYet(String userId, String password) {
        login_page login = start(login_page.class);
        type(login, R.id.txt_login_page_user_id, userId);
        type(login, R.id.txt_login_page_password, password);
        click(login, R.id.btn_login_page_login);
        assertEquals("Your User ID is not Active. Contact your Block/District Office.", dialog());
    }

    @Test
    public void signUpOfMrpUserEndsInAnInactiveAccount() throws Exception {
        addArea();
        signup_selection_page sel = signupSelection();
        check(sel, R.id.rdo_signup_page_mrp, true);
        click(sel, R.id.btn_signup_selection_page_next);
        signup_page1 page = next(sel, signup_page1.class);
        assertEquals("MRP User", text(page, R.id.lbl_signup_page1_utype));

        select(page, R.id.cmb_signup_page1_dist, "Patna");
        select(page, R.id.cmb_signup_page1_block, "Phulwari");
        select(page, R.id.cmb_signup_page1_clf, "Pragati CLF (hi)");
        type(page, R.id.txt_signup_page1_nm, "Rina Devi");
        type(page, R.id.txt_signup_page1_hus_nm, "Ram Prasad");
        type(page, R.id.txt_signup_page1_mob, "9876543210");
        pickDate(page, R.id.lbl_signup_page1_dow, 2021, 5, 1);
        pickDate(page, R.id.lbl_signup_page1_dob, 1990, 0, 15);
        select(page, R.id.cmb_signup_page1_qualification, "Graduate");
        type(page, R.id.txt_signup_page1_pass1, "rina@1");
        type(page, R.id.txt_signup_page1_pass2, "rina@1");
        assertEquals("9876543210", text(page, R.id.lbl_signup_page1_uid));
        click(page, R.id.btn_signup_page1_regs);
        confirmRegistration(page);

        assertEquals("MRP User|Rina Devi|B1|Phulwari|CLF2|01/Jun/2021|15/Jan/1990|Graduate|0", query(
                "select concat_ws('|',p.user_type,p.name,p.block_code,p.block_name,p.clf_id,p.dow,p.DOB,p.education_details,u.active)"
                        + " from M_Profile p join M_SHG_hns_user_table u on u.user_id=p.user_id where p.user_id='9876543210'"));
        assertNotActiveYet("9876543210", "rina@1");
    }

    @Test
    public void signUpOfBlockStaffFindsTheEmployeeById() throws Exception {
        addArea();
        sql("insert into performance_appraisal.BRlps_emp_details(emp_name,emp_no) values('Sunil Kumar','EMP20190001')",
                "insert into performance_appraisal.desg_table(desg_name,emp_no,theme_name) values('BPM','EMP20190001','HNS')",
                "insert into contact_details(cug_no,emp_id,official_email) values('9430000001','EMP20190001','sunil@example.org')");
        signup_selection_page sel = signupSelection();
        click(sel, R.id.rdo_signup_page_block);
        click(sel, R.id.btn_signup_selection_page_next);
        signup_page2 page = next(sel, signup_page2.class);
        assertEquals("Block User", text(page, R.id.lbl_signup_page2_utype));

        select(page, R.id.cmb_signup_page2_dist, "Patna");
        click(page, R.id.btn_signup_page2_regs);
        assertEquals("प्रखण्ड को चूनें ।", dialog());
        select(page, R.id.cmb_signup_page2_block, "Phulwari");
        type(page, R.id.txt_signup_page2_emp_id, "EMP20190001");
        idle();
        assertEquals("Sunil Kumar", text(page, R.id.txt_signup_page2_nm));
        assertEquals("HNS BPM", text(page, R.id.txt_signup_page2_desg_nm));
        assertEquals("9430000001", text(page, R.id.txt_signup_page2_mob));
        assertEquals("sunil@example.org", text(page, R.id.txt_signup_page2_email_id));
        type(page, R.id.txt_signup_page2_pass1, "sunil@1");
        type(page, R.id.txt_signup_page2_pass2, "sunil@1");
        click(page, R.id.btn_signup_page2_regs);
        confirmRegistration(page);

        assertEquals("Block User|Sunil Kumar|D1|B1|EMP20190001|0", query("select concat_ws('|',p.user_type,p.name,p.district_code,"
                + "p.block_code,p.brlps_emp_id,u.active) from M_Profile p join M_SHG_hns_user_table u on u.user_id=p.user_id"
                + " where p.user_id='EMP20190001'"));
        assertNotActiveYet("EMP20190001", "sunil@1");
    }

    @Test
    public void signUpOfVoUserSavesTheVoAndTheLabelledUserType() throws Exception {
        addArea();
        signup_selection_page sel = signupSelection();
        click(sel, R.id.rdo_signup_page_vo_user);
        click(sel, R.id.btn_signup_selection_page_next);
        signup_page3 page = next(sel, signup_page3.class);

        select(page, R.id.cmb_signup_page3_dist, "Patna");
        select(page, R.id.cmb_signup_page3_block, "Phulwari");
        select(page, R.id.cmb_signup_page3_clf, "Jagriti CLF (hi)");
        click(page, R.id.btn_signup_page3_regs);
        assertEquals("जिला, प्रखण्ड , CLF और VO को चूनें ।", dialog());
        select(page, R.id.cmb_signup_page3_vo, "Usha VO (hi)(2019-04-01)");
        type(page, R.id.txt_signup_page3_nm, "Sita Devi");
        type(page, R.id.txt_signup_page3_hus_nm, "Mohan Lal");
        type(page, R.id.txt_signup_page3_mob, "9123456780");
        pickDate(page, R.id.lbl_signup_page3_dow, 2022, 2, 10);
        pickDate(page, R.id.lbl_signup_page3_dob, 1988, 6, 4);
        select(page, R.id.cmb_signup_page3_qualification, "12th");
        type(page, R.id.txt_signup_page3_pass1, "sita@1");
        type(page, R.id.txt_signup_page3_pass2, "sita@1");
        click(page, R.id.btn_signup_page3_regs);
        confirmRegistration(page);

        assertEquals("VO User|Sita Devi|CLF1|VO2|Usha VO(2019-04-01)|0", query("select concat_ws('|',p.user_type,p.name,p.clf_id,p.vo_id,p.vo_name,"
                + "u.active) from M_Profile p join M_SHG_hns_user_table u on u.user_id=p.user_id where p.user_id='9123456780'"));
        assertNotActiveYet("9123456780", "sita@1");
    }

    /** signup_page1's checks in their order, a CLF user whose CLF is not formed, and a mobile already registered. */
    @Test
    public void signUpRefusesMissingFieldsAndAnIdAlreadyRegistered() throws Exception {
        addArea();
        signup_page1 page = null;
        for (int attempt = 0; attempt < 2; attempt++) {
            signup_selection_page sel = signupSelection();
            click(sel, R.id.rdo_signup_page_clf_user);
            click(sel, R.id.btn_signup_selection_page_next);
            page = next(sel, signup_page1.class);
            if (attempt == 0) {
                click(page, R.id.btn_signup_page1_regs);
                assertEquals("जिला और प्रखण्ड को चूनें ।", dialog());
            }
            select(page, R.id.cmb_signup_page1_dist, "Patna");
            select(page, R.id.cmb_signup_page1_block, "Phulwari");
            if (attempt == 0) {
                click(page, R.id.btn_signup_page1_regs);
                assertEquals("CLF को चूनें ।", dialog());
            }
            check(page, R.id.chk_signup_page1_clf_not_created, true);
            type(page, R.id.txt_signup_page1_nm, "Gita Devi");
            type(page, R.id.txt_signup_page1_hus_nm, "Hari Ram");
            type(page, R.id.txt_signup_page1_mob, "9988776655");
            pickDate(page, R.id.lbl_signup_page1_dow, 2021, 5, 1);
            pickDate(page, R.id.lbl_signup_page1_dob, 1992, 3, 3);
            select(page, R.id.cmb_signup_page1_qualification, "10th");
            type(page, R.id.txt_signup_page1_pass1, "gita@1");
            type(page, R.id.txt_signup_page1_pass2, "gita@2");
            if (attempt == 0) {
                click(page, R.id.btn_signup_page1_regs);
                assertEquals("पासवर्ड और कन्\u095eर्म पासवर्ड बराबर नहीं है ।", dialog());
                type(page, R.id.txt_signup_page1_pass2, "gita@1");
                click(page, R.id.btn_signup_page1_regs);
                confirmRegistration(page);
            }
        }
        type(page, R.id.txt_signup_page1_pass2, "gita@1");
        click(page, R.id.btn_signup_page1_regs);
        assertEquals("Profile not saved Due to Already created this user id or Internet Problem.", dialog());
        assertEquals("CLF User|1|", query("select concat_ws('|',user_type,is_clf_not_created,clf_id) from M_Profile where user_id='9988776655'"));
    }
}
