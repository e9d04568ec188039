/*
 * Drives the app's account screens through Robolectric and checks what lands in the WebService
 * database. The screens covered are sign-up for several user types and its validation order,
 * activation and password reset by a block user, which users each level can see, deletion from
 * manage_user, password change, district-level unmapping and entrepreneur deletion, and
 * home-button visibility. Each test seeds rows with AppTestBase's sql, addUser and addCbo, and
 * opens screens by clicking and then following the started intent with next. It then checks
 * dialogs, toasts and rows read back with query. The static helpers here expect list items to be a
 * TableLayout whose first child is a TableRow of cells.
 */
package com.example.shg_hns_app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowAlertDialog;

/** Accounts: sign-up, approval, user management, passwords, button visibility. */
public class AccountsTest extends AppTestBase {

    /** Two blocks in Patna, two CLFs in Phulwari, two VOs under the first CLF. */
    static void addArea() throws Exception {
        // Patna (D1) with block Phulwari (B1) is the district and block that every sign-up form
        // below selects.
        addBlock("D1", "Patna", "B1", "Phulwari");
        // Gaya (D2) gets no block here, so its block list stays empty until a test inserts one, as
        // the MRP test does with Bodhgaya.
        sql("insert into cbo_data.m_block(BLOCK_ID,BLOCK_NAME,DISTRICT_ID) values('B2','Danapur','D1')",
                "insert into cbo_data.m_district(DISTRICT_ID,DISTRICT_NAME) values('D2','Gaya')");
        // All four CBOs sit in Phulwari, and both VOs hang under CLF1 through MP_PARENT_CBO. Their
        // spinner text therefore carries the " (hi)" suffix that addCbo gives each Hindi name.
        addCbo("CLF1", 1, "Jagriti CLF", null, "D1", "B1");
        addCbo("CLF2", 1, "Pragati CLF", null, "D1", "B1");
        addCbo("VO1", 2, "Asha VO", "CLF1", "D1", "B1");
        addCbo("VO2", 2, "Usha VO", "CLF1", "D1", "B1");
    }

    /**
     * Sets the state directly without a click and without idle(), so any work the change posts to
     * the main looper stays queued until the next click, select or idle.
     */
    static void check(Activity a, int id, boolean on) {
        ((CompoundButton) a.findViewById(id)).setChecked(on);
    }

    /** The first TableRow of the i-th laid-out row of a list. */
    static TableRow row(Activity a, int listId, int i) {
        // getChildAt counts only rows the ListView has laid out, so i must be below
        // list.getChildCount(). The casts fail with ClassCastException if an item is not a
        // TableLayout holding a TableRow first.
        return (TableRow) ((TableLayout) ((ListView) a.findViewById(listId)).getChildAt(i)).getChildAt(0);
    }

    /**
     * The sign-up path always starts at login_page. next consumes the intent the signup button
     * started and builds that screen.
     */
    static signup_selection_page signupSelection() {
        login_page login = start(login_page.class);
        click(login, R.id.btn_login_page_signup);
        return next(login, signup_selection_page.class);
    }

    /** Clicks through the two OK dialogs of a sign-up: profile saved, then user id saved. */
    static void confirmRegistration(Activity page) {
        // The first dialog must ignore the back key. The isShowing check after onBackPressed fails
        // if the dialog can be cancelled.
        assertEquals("Successfully Saved Profile.", dialog());
        ShadowAlertDialog.getLatestAlertDialog().onBackPressed();
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        clickDialog(DialogInterface.BUTTON_POSITIVE);
        // This message appears only after the first dialog's OK, so the two clicks must come in
        // this order. The final OK is expected to finish the sign-up page.
        assertEquals("Successfully User Registered, But not Active. Must Contact Super Admin.", dialog());
        clickDialog(DialogInterface.BUTTON_POSITIVE);
        assertTrue(page.isFinishing());
    }

    /**
     * A new account saved with active 0 must stop at this dialog. Because of that, no
     * after_login_page is started and next is not called.
     */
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
        // The label shows the type chosen by the radio button on the selection page.
        assertEquals("MRP User", text(page, R.id.lbl_signup_page1_utype));

        // The block is inserted after the page is open. Selecting Gaya must therefore load blocks
        // at that moment, or Bodhgaya would not be found by select.
        sql("insert into cbo_data.m_block(BLOCK_ID,BLOCK_NAME,DISTRICT_ID) values('B3','Bodhgaya','D2')");
        select(page, R.id.cmb_signup_page1_dist, "Gaya");
        select(page, R.id.cmb_signup_page1_block, "Bodhgaya");
        // Switching back from Gaya to Patna and Phulwari checks that the later choice replaces the
        // earlier one. The saved row must show B1 and Phulwari, not Bodhgaya.
        select(page, R.id.cmb_signup_page1_dist, "Patna");
        select(page, R.id.cmb_signup_page1_block, "Phulwari");
        // The CLF spinner lists Hindi names, which addCbo builds as name plus " (hi)". Pragati CLF
        // is CLF2 and is saved as clf_id CLF2.
        select(page, R.id.cmb_signup_page1_clf, "Pragati CLF (hi)");
        type(page, R.id.txt_signup_page1_nm, "Rina Devi");
        type(page, R.id.txt_signup_page1_hus_nm, "Ram Prasad");
        type(page, R.id.txt_signup_page1_mob, "9876543210");
        // DatePicker months count from zero: month 5 is saved as Jun, and month 0 on the next line
        // as Jan, in the dd/MMM/yyyy form the query expects.
        pickDate(page, R.id.lbl_signup_page1_dow, 2021, 5, 1);
        pickDate(page, R.id.lbl_signup_page1_dob, 1990, 0, 15);
        select(page, R.id.cmb_signup_page1_qualification, "Graduate");
        type(page, R.id.txt_signup_page1_pass1, "rina@1");
        type(page, R.id.txt_signup_page1_pass2, "rina@1");
        // For this user type the user id is the mobile number typed above, and the same value is
        // used as the user_id in the query below.
        assertEquals("9876543210", text(page, R.id.lbl_signup_page1_uid));
        click(page, R.id.btn_signup_page1_regs);
        confirmRegistration(page);

        // The fields are joined with '|' in this order: user type, name, block code, block name,
        // CLF id, date of working, date of birth, education, and the active flag from the user
        // table, which is 0 after sign-up.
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
        // With only a district chosen, registering must fail on the missing block before any other
        // field is checked.
        click(page, R.id.btn_signup_page2_regs);
        assertEquals("प्रखण्ड को चूनें ।", dialog());
        select(page, R.id.cmb_signup_page2_block, "Phulwari");
        type(page, R.id.txt_signup_page2_emp_id, "EMP20190001");
        // Typing the employee id triggers a lookup, and idle() lets it finish before the fields
        // are read. The designation shows theme_name, a space, then desg_name, for example "HNS"
        // plus "BPM".
        idle();
        assertEquals("Sunil Kumar", text(page, R.id.txt_signup_page2_nm));
        assertEquals("HNS BPM", text(page, R.id.txt_signup_page2_desg_nm));
        assertEquals("9430000001", text(page, R.id.txt_signup_page2_mob));
        assertEquals("sunil@example.org", text(page, R.id.txt_signup_page2_email_id));
        type(page, R.id.txt_signup_page2_pass1, "sunil@1");
        type(page, R.id.txt_signup_page2_pass2, "sunil@1");
        click(page, R.id.btn_signup_page2_regs);
        confirmRegistration(page);

        // A block user row keeps district and block codes and the BRLPS employee id. Here the
        // employee number doubles as the user_id.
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
        // The VO is still empty, so registering must give the combined district, block, CLF and VO
        // message.
        click(page, R.id.btn_signup_page3_regs);
        assertEquals("जिला, प्रखण्ड , CLF और VO को चूनें ।", dialog());
        // VO spinner items are the Hindi name followed by the formation date in parentheses. The
        // saved vo_name instead uses the English name with the date attached and no space, as the
        // query below expects.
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
        // Declared outside the loop so that after both passes it still holds the second pass's
        // page, which the final steps reuse.
        signup_page1 page = null;
        for (int attempt = 0; attempt < 2; attempt++) {
            signup_selection_page sel = signupSelection();
            click(sel, R.id.rdo_signup_page_clf_user);
            click(sel, R.id.btn_signup_selection_page_next);
            page = next(sel, signup_page1.class);
            if (attempt == 0) {
                // With nothing chosen, the district-and-block message must come first.
                click(page, R.id.btn_signup_page1_regs);
                assertEquals("जिला और प्रखण्ड को चूनें ।", dialog());
            }
            select(page, R.id.cmb_signup_page1_dist, "Patna");
            select(page, R.id.cmb_signup_page1_block, "Phulwari");
            if (attempt == 0) {
                // With district and block set but no CLF, the CLF message comes next.
                click(page, R.id.btn_signup_page1_regs);
                assertEquals("CLF को चूनें ।", dialog());
            }
            // Ticking the not-created box stands in for choosing a CLF. The query at the end
            // expects is_clf_not_created 1 and an empty clf_id.
            check(page, R.id.chk_signup_page1_clf_not_created, true);
            type(page, R.id.txt_signup_page1_nm, "Gita Devi");
            type(page, R.id.txt_signup_page1_hus_nm, "Hari Ram");
            type(page, R.id.txt_signup_page1_mob, "9988776655");
            pickDate(page, R.id.lbl_signup_page1_dow, 2021, 5, 1);
            pickDate(page, R.id.lbl_signup_page1_dob, 1992, 3, 3);
            select(page, R.id.cmb_signup_page1_qualification, "10th");
            type(page, R.id.txt_signup_page1_pass1, "gita@1");
            // pass2 differs from pass1 on purpose in both passes. The first pass checks the
            // mismatch message, and the second pass corrects it at the line after the loop.
            type(page, R.id.txt_signup_page1_pass2, "gita@2");
            if (attempt == 0) {
                click(page, R.id.btn_signup_page1_regs);
                // The mismatch check comes after every field above has passed.
                assertEquals("पासवर्ड और कन्\u095eर्म पासवर्ड बराबर नहीं है ।", dialog());
                type(page, R.id.txt_signup_page1_pass2, "gita@1");
                click(page, R.id.btn_signup_page1_regs);
                confirmRegistration(page);
            }
        }
        type(page, R.id.txt_signup_page1_pass2, "gita@1");
        click(page, R.id.btn_signup_page1_regs);
        // The second registration with the same mobile number must fail with this message. Only
        // the first registration's profile row remains.
        assertEquals("Profile not saved Due to Already created this user id or Internet Problem.", dialog());
        assertEquals("CLF User|1|", query("select concat_ws('|',user_type,is_clf_not_created,clf_id) from M_Profile where user_id='9988776655'"));
    }

    /** The user ids shown in a list whose rows begin with the user id. */
    static String ids(Activity a, int listId) {
        // Reads only laid-out rows, so a long list may yield fewer ids than it holds. Ids are
        // joined with commas in row order, for example "mrp1,mrp2".
        ListView list = a.findViewById(listId);
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            b.append(i > 0 ? "," : "").append(((TextView) row(a, listId, i).getChildAt(0)).getText());
        }
        return b.toString();
    }

    /** A message shown in a dialog that a later dialog (a ProgressDialog) may have followed. */
    static void assertShown(String message) {
        // Every dialog shown so far is searched, not just the latest. A message still counts when
        // a progress dialog or another dialog appeared after it. String.valueOf turns a missing
        // message into the text "null" rather than throwing.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof AlertDialog && message.equals(String.valueOf(shadowOf((AlertDialog) d).getMessage()))) {
                return;
            }
        }
        throw new AssertionError("no dialog said: " + message);
    }

    static void longClickItem(Activity a, int listId, int i) {
        ListView list = a.findViewById(listId);
        // Calls the listener directly instead of simulating a press, passing i as both position
        // and id. The list must already have a long-click listener set, and row i must be laid
        // out.
        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(i), i, i);
        idle();
    }

    /**
     * The search text filters the activation list. idle() lets the filter apply before the caller
     * reads rows.
     */
    static user_permission userPermission(String userId, String password, String search) {
        after_login_page home = login(userId, password);
        click(home, R.id.btn_after_login_page_activate_user);
        user_permission page = next(home, user_permission.class);
        type(page, R.id.txt_user_permission_srch, search);
        idle();
        return page;
    }

    @Test
    public void blockUserActivatesAnAccountThatThenLogsInAndResetsAPassword() throws Exception {
        // Only blk1 is active and can log in. The two MRP users in its block start inactive and
        // should both appear in its activation list.
        addUser("blk1", "bpw", 1, "Block User", "D1", "Patna", "B1", "Phulwari", "", "");
        addUser("mrp1", "m1", 0, "MRP User", "D1", "Patna", "B1", "Phulwari", "CLF1", "Jagriti CLF");
        addUser("mrp2", "m2", 0, "MRP User", "D1", "Patna", "B1", "Phulwari", "CLF1", "Jagriti CLF");
        // "Name of" matches every account, because addUser names each user "Name of" plus its id.
        user_permission page = userPermission("blk1", "bpw", "Name of");
        assertEquals("mrp1,mrp2", ids(page, R.id.lst_users_activate_permission_lv1));
        // Cells of an activation row are: 0 user id, 1 name, 2 the activation checkbox.
        assertEquals("Name of mrp1", ((TextView) row(page, R.id.lst_users_activate_permission_lv1, 0).getChildAt(1)).getText().toString());
        ((CompoundButton) row(page, R.id.lst_users_activate_permission_lv1, 0).getChildAt(2)).setChecked(true);
        // Only the ticked row changes: mrp1 becomes active 1, while mrp2 stays 0 as the next two
        // queries check.
        click(page, R.id.btn_users_activate_permission_save);
        assertEquals("Successfully Updated. ", ShadowToast.getTextOfLatestToast());
        assertEquals("1", query("select active from M_SHG_hns_user_table where user_id='mrp1'"));
        assertEquals("0", query("select active from M_SHG_hns_user_table where user_id='mrp2'"));
        // mrp1 can now reach after_login_page, and its home shows the MRP type.
        assertEquals("MRP User", text(login("mrp1", "m1"), R.id.lbl_after_login_page_user_type));

        // A long click on the user-id cell of the second row, mrp2, asks to reset that user's
        // password. After confirmation the stored password becomes welcome.
        row(page, R.id.lst_users_activate_permission_lv1, 1).getChildAt(0).performLongClick();
        assertEquals("Are you sure? You want to Reset the Password ?", dialog());
        clickDialog(DialogInterface.BUTTON_POSITIVE);
        assertEquals("Successfully Reset Password with 'welcome'", dialog());
        assertEquals("welcome", query("select password from M_SHG_hns_user_table where user_id='mrp2'"));
    }

    /** Who each level finds in user_permission and lists in manage_user. */
    @Test
    public void eachLevelSeesOnlyTheUsersInItsCharge() throws Exception {
        addUser("admin1", "a1", 1, "Admin User", "", "", "", "", "", "");
        addUser("state1", "s1", 1, "State User", "", "", "", "", "", "");
        addUser("dist1", "d1", 1, "District User", "D1", "Patna", "", "", "", "");
        addUser("dist2", "d2", 1, "District User", "D2", "Gaya", "", "", "", "");
        addUser("blk1", "b1", 1, "Block User", "D1", "Patna", "B1", "Phulwari", "", "");
        addUser("cm1", "c1", 0, "CM User", "D1", "Patna", "B1", "Phulwari", "CLF1", "Jagriti CLF");
        addUser("cm2", "c2", 0, "CM User", "D2", "Gaya", "B9", "Bodhgaya", "CLF9", "Ujala CLF");
        // Each entry is user, password, and the expected activation list. For example, Admin sees
        // the state and district users but not blk1 or the CM users, and dist1 sees its own row
        // among blk1 and cm1.
        String[][] expected = {{"admin1", "a1", "dist1,dist2,state1"}, {"state1", "s1", "dist1,dist2"},
                {"dist1", "d1", "blk1,cm1,dist1"}, {"blk1", "b1", "cm1"}};
        for (String[] e : expected) {
            // The user id is passed as the assertion message, so a failure names which level saw
            // the wrong list.
            assertEquals(e[0], e[2], ids(userPermission(e[0], e[1], "Name of"), R.id.lst_users_activate_permission_lv1));
        }
        // manage_user lists differ from the activation lists: state1 sees every district, block
        // and CM user, while dist1's list matches its activation list.
        for (String[] e : new String[][]{{"state1", "s1", "blk1,cm1,cm2,dist1,dist2"}, {"dist1", "d1", "blk1,cm1,dist1"}}) {
            after_login_page home = login(e[0], e[1]);
            click(home, R.id.btn_after_login_page_manage_user);
            assertEquals(e[0], e[2], ids(next(home, manage_user.class), R.id.lst_manage_user_lv1));
        }
    }

    @Test
    public void adminListsSearchesDeletesAndShowsThePasswordOfUsers() throws Exception {
        addUser("admin1", "a1", 1, "Admin User", "", "", "", "", "", "");
        addUser("state1", "s1", 1, "State User", "", "", "", "", "", "");
        // cm1 and cnrp1 each get one SHG link in MP_SHG_CM, and cnrp1 also gets one VO link. The
        // delete at the end must remove cnrp1's links and keep cm1's.
        addUser("cm1", "c1", 1, "CM User", "D1", "Patna", "B1", "Phulwari", "CLF1", "Jagriti CLF");
        addUser("cnrp1", "n1", 1, "CNRP User", "D1", "Patna", "B1", "Phulwari", "CLF1", "Jagriti CLF");
        sql("insert into MP_SHG_CM(cm_id,shg_id) values('cm1','SHG1')", "insert into MP_SHG_CM(cm_id,shg_id) values('cnrp1','SHG2')",
                "insert into mp_vo_cnrp(cnrp_id,vo_id) values('cnrp1','VO1')");
        after_login_page home = login("admin1", "a1");
        click(home, R.id.btn_after_login_page_manage_user);
        manage_user page = next(home, manage_user.class);
        // The admin's own row is absent. The rest appear sorted by id.
        assertEquals("cm1,cnrp1,state1", ids(page, R.id.lst_manage_user_lv1));
        TableRow first = row(page, R.id.lst_manage_user_lv1, 0);
        assertEquals("Name of cm1", ((TextView) first.getChildAt(1)).getText().toString());
        // Cells of a manage_user row are: 0 id, 1 name, 3 user type.
        assertEquals("CM User", ((TextView) first.getChildAt(3)).getText().toString());

        // The search text cnrp narrows the list to cnrp1. The long-click position 0 below
        // therefore refers to cnrp1.
        type(page, R.id.txt_manage_user_srch, "cnrp");
        idle();
        assertEquals("cnrp1", ids(page, R.id.lst_manage_user_lv1));
        longClickItem(page, R.id.lst_manage_user_lv1, 0);
        AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Selected User ID : cnrp1\nUser Name : Name of cnrp1", shadowOf(menu).getTitle().toString());
        // Item 1 of the long-click menu shows the stored password; item 0 below deletes.
        shadowOf(menu).clickOnItem(1);
        assertEquals("Password of cnrp1 is : n1", dialog());

        longClickItem(page, R.id.lst_manage_user_lv1, 0);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        assertEquals("Are you sure? you Want to Delete this user?", dialog());
        clickDialog(DialogInterface.BUTTON_POSITIVE);
        // Counts read as user row, profile row, all VO links, all SHG links. Deleting cnrp1 must
        // leave 0, 0, 0 and the single cm1 SHG link, so the result is "0|0|0|1".
        assertShown("Successfully Deleted");
        assertEquals("cm1,state1", ids(page, R.id.lst_manage_user_lv1));
        assertEquals("0|0|0|1", query("select concat_ws('|',(select count(*) from M_SHG_hns_user_table where user_id='cnrp1'),"
                + "(select count(*) from M_Profile where user_id='cnrp1'),(select count(*) from mp_vo_cnrp),(select count(*) from MP_SHG_CM))"));
    }

    static change_password changePassword(String userId, String password) {
        after_login_page home = login(userId, password);
        click(home, R.id.btn_after_login_page_change_pwd);
        change_password page = next(home, change_password.class);
        // The page shows the logged-in user's id, so its label must equal the id used to log in.
        assertEquals(userId, text(page, R.id.lbl_change_password_user_id));
        return page;
    }

    static void fillPasswords(change_password page, String old, String pass1, String pass2) {
        type(page, R.id.txt_change_password_old_pass, old);
        type(page, R.id.txt_change_password_pass1, pass1);
        type(page, R.id.txt_change_password_pass2, pass2);
        // The submit button carries the login id name, but on this page it submits the password
        // change.
        click(page, R.id.btn_change_password_login);
    }

    @Test
    public void usersAndEntrepreneursChangeTheirPassword() throws Exception {
        addUser("cm1", "c1", 1, "CM User", "D1", "Patna", "B1", "Phulwari", "CLF1", "Jagriti CLF");
        sql("insert into M_Entrepreneur_Profile(User_ID,password,active,User_Type,Name,District_ID,Block_ID) "
                + "values('ent1','e1',1,'Entrepreneur User','Lalita Devi','D1','B1')");
        for (String[] user : new String[][]{{"cm1", "c1", "M_SHG_hns_user_table"}, {"ent1", "e1", "M_Entrepreneur_Profile"}}) {
            change_password page = changePassword(user[0], user[1]);
            // Checks in order: a wrong old password is rejected first, then a pass1/pass2
            // mismatch, and only then is the change saved.
            fillPasswords(page, "wrong", "new@1", "new@1");
            assertEquals("Old Password is Wrong.", dialog());
            fillPasswords(page, user[1], "new@1", "new@2");
            assertEquals("Password and Confirm Password does not matched", dialog());
            fillPasswords(page, user[1], "new@1", "new@1");
            assertEquals("Successfully Changed Password.", dialog());
            clickDialog(DialogInterface.BUTTON_POSITIVE);
            // After the success dialog's OK, the app must start login_page, and next fails
            // otherwise.
            next(page, login_page.class);
            assertEquals("new@1", query("select password from " + user[2] + " where user_id='" + user[0] + "'"));
            // login's next asserts that after_login_page opens, so this proves the new password
            // works for the user type in the current row.
            login(user[0], "new@1");
        }
    }

    /**
     * Inserts dist1 on every call, so each test may call it only once.
     */
    static edit_option_dist_level editOptions() throws Exception {
        addUser("dist1", "d1", 1, "District User", "D1", "Patna", "", "", "", "");
        after_login_page home = login("dist1", "d1");
        click(home, R.id.btn_after_login_page_edit);
        return next(home, edit_option_dist_level.class);
    }

    @Test
    public void districtUserUnmapsChosenVosFromACnrp() throws Exception {
        addArea();
        addUser("cnrp1", "n1", 1, "CNRP User", "D1", "Patna", "B1", "Phulwari", "CLF1", "Jagriti CLF");
        addUser("cnrp2", "n2", 1, "CNRP User", "D1", "Patna", "B1", "Phulwari", "CLF1", "Jagriti CLF");
        // cnrp1 holds three VOs and cnrp2 one. Only cnrp1's mappings should change.
        for (String[] m : new String[][]{{"cnrp1", "VO1", "Asha VO"}, {"cnrp1", "VO2", "Usha VO"}, {"cnrp1", "VO3", "Kiran VO"}, {"cnrp2", "VO4", "Jyoti VO"}}) {
            sql("insert into mp_vo_cnrp(block_code,cnrp_id,dist_code,vo_id,vo_name,vo_formation_date) values('B1','" + m[0] + "','D1','"
                    + m[1] + "','" + m[2] + "','01-04-2019')");
        }
        edit_option_dist_level options = editOptions();
        click(options, R.id.btn_edit_option_dist_level_unmap_cnrp_vo);
        unmap_cnrp_vo page = next(options, unmap_cnrp_vo.class);
        assertEquals("Patna", text(page, R.id.lbl_unmap_cnrp_vo_dist));
        select(page, R.id.cmb_unmap_cnrp_vo_block, "Phulwari");
        select(page, R.id.cmb_unmap_cnrp_vo_cnrp, "Name of cnrp1");
        // Rows come as VO1, VO3, VO2, which matches the order of the VO names Asha, Kiran, Usha.
        assertEquals("VO1,VO3,VO2", ids(page, R.id.lst_unmap_cnrp_vo_lv1));
        ((CompoundButton) row(page, R.id.lst_unmap_cnrp_vo_lv1, 0).getChildAt(3)).setChecked(false);
        ((CompoundButton) row(page, R.id.lst_unmap_cnrp_vo_lv1, 2).getChildAt(3)).setChecked(false);
        click(page, R.id.btn_unmap_cnrp_vo_save);
        // Two rows were cleared, so the count is 2. The list then reloads with only VO3, and
        // cnrp2's VO4 stays in the table.
        assertShown("Total Unmapped VO is : 2");
        assertEquals("VO3", ids(page, R.id.lst_unmap_cnrp_vo_lv1));
        assertEquals("VO3,VO4", query("select listagg(vo_id,',') within group (order by vo_id) from mp_vo_cnrp"));
    }

    @Test
    public void districtUserDeletesChosenEntrepreneurProfilesOfABlock() throws Exception {
        addArea();
        addCbo("SHG1", 3, "Laxmi SHG", "VO1", "D1", "B1");
        sql("insert into M_Enterprise(Enterprise_ID,Enterprise_Name,active) values(1,'Poultry',1)");
        // Each entrepreneur belongs to SHG1 under VO1 and has one loan of 25000 for enterprise 1.
        for (String ent : new String[]{"ent1", "ent2", "ent3"}) {
            sql("insert into M_Entrepreneur_Profile(User_ID,password,active,User_Type,Name,Husband_Name,District_ID,Block_ID,SHG_ID)"
                            + " values('" + ent + "','pw',1,'Entrepreneur User','Name of " + ent + "','Husband','D1','B1','SHG1')",
                    "insert into M_Loan_Disbursment(Entrepreneur_ID,Enterprise_ID,Loan_Amount,Loan_Date) values('" + ent + "',1,25000,'2023-05-10')");
        }
        edit_option_dist_level options = editOptions();
        click(options, R.id.btn_edit_option_dist_level_delete_entrepreneur);
        update_entrepreneur_profile page = next(options, update_entrepreneur_profile.class);
        select(page, R.id.cmb_update_ent_block, "Phulwari");
        ListView list = page.findViewById(R.id.lst_update_entreprenuer_list);
        // All three entrepreneurs of Phulwari are laid out, so row indexes 0 to 2 are valid below.
        assertEquals(3, list.getChildCount());
        for (int i = 0; i < 3; i++) {
            TableRow r = row(page, R.id.lst_update_entreprenuer_list, i);
            // Cell 1 is a checkbox whose text is the entrepreneur id; a CompoundButton is also a
            // TextView. Every row except ent2 is ticked for deletion.
            String ent = ((TextView) r.getChildAt(1)).getText().toString();
            ((CompoundButton) r.getChildAt(1)).setChecked(!ent.equals("ent2"));
            // Cell 2 stacks VO name, SHG name, entrepreneur name and husband name in parentheses.
            // Cell 3 stacks the amount with two decimals, the loan date turned from year-month-day
            // into day-month-year, and the enterprise name.
            assertEquals("Asha VO\nLaxmi SHG\nName of " + ent + "\n(Husband)", ((TextView) r.getChildAt(2)).getText().toString());
            assertEquals("25000.00\n(10-05-2023)\nPoultry", ((TextView) r.getChildAt(3)).getText().toString());
        }
        click(page, R.id.btn_update_entreprenuer_delete);
        assertEquals("Are you sure? Want to Delete Seleted Entrepreneur User !", dialog());
        clickDialog(DialogInterface.BUTTON_POSITIVE);
        assertShown("Successfully Deleted Entrepreneur User.");
        // Only the unticked ent2 remains, and the list shrinks to that one row.
        assertEquals("ent2", query("select listagg(User_ID,',') from M_Entrepreneur_Profile"));
        assertEquals(1, list.getChildCount());
    }

    @Test
    public void adminTurnsOnAHiddenHomeButtonForOneLevel() throws Exception {
        addUser("admin1", "a1", 1, "Admin User", "", "", "", "", "", "");
        addUser("state1", "s1", 1, "State User", "", "", "", "", "", "");
        after_login_page home = login("admin1", "a1");
        click(home, R.id.btn_after_login_page_manage_buttons_visibility);
        manage_buttons_visibility page = next(home, manage_buttons_visibility.class);
        // Super Admin is a level in the spinner even though this test creates no Super Admin
        // account.
        select(page, R.id.cmb_manage_buttons_visibility_user_level, "Super Admin");
        check(page, R.id.chk_manage_buttons_visibility_update_cbo_data, true);
        click(page, R.id.btn_manage_buttons_visibility_save);
        assertShown("Successfully Saved.");
        assertEquals("Super Admin|btn_after_login_page_update_cbo_data",
                query("select concat_ws('|',user_level,button_name) from M_Button_Visibility"));

        // No superadmin account is inserted by this test, yet login is expected to reach the home
        // screen.
        home = login("superadmin", "admin@123");
        // The saved tick shows the update-CBO-data button, while the unticked campaign button
        // stays hidden.
        assertTrue(shown(home, R.id.btn_after_login_page_update_cbo_data));
        assertFalse(shown(home, R.id.btn_after_login_page_campaign));
        click(home, R.id.btn_after_login_page_update_cbo_data);
        assertEquals(sync_update_cbo_data.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        // The choice applies only to Super Admin; state1 still does not see the button.
        assertFalse(shown(login("state1", "s1"), R.id.btn_after_login_page_update_cbo_data));
    }

    /** The screen shows what a level has saved, and saving with fewer ticks takes buttons away again. */
    @Test
    public void buttonVisibilityLoadsAndReplacesALevelsChoice() throws Exception {
        addUser("admin1", "a1", 1, "Admin User", "", "", "", "", "", "");
        sql("insert into M_Button_Visibility(user_level,button_name) values('CM User','btn_after_login_page_campaign')",
                "insert into M_Button_Visibility(user_level,button_name) values('CM User','btn_after_login_page_update_cbo_member')",
                "insert into M_Button_Visibility(user_level,button_name) values('VO User','btn_after_login_page_campaign')");
        after_login_page home = login("admin1", "a1");
        click(home, R.id.btn_after_login_page_manage_buttons_visibility);
        manage_buttons_visibility page = next(home, manage_buttons_visibility.class);
        select(page, R.id.cmb_manage_buttons_visibility_user_level, "CM User");
        assertTrue(((CompoundButton) page.findViewById(R.id.chk_manage_buttons_visibility_campaign)).isChecked());
        assertTrue(((CompoundButton) page.findViewById(R.id.chk_manage_buttons_visibility_update_cbo_member)).isChecked());
        assertFalse(((CompoundButton) page.findViewById(R.id.chk_manage_buttons_visibility_update_cbo_data)).isChecked());
        // Saving CM User with campaign unticked must replace that level's rows and leave VO User's
        // row untouched.
        check(page, R.id.chk_manage_buttons_visibility_campaign, false);
        click(page, R.id.btn_manage_buttons_visibility_save);
        assertShown("Successfully Saved.");
        // Rows are listed in user_level order. CM User keeps only update_cbo_member, and VO User
        // keeps campaign.
        assertEquals("CM User|btn_after_login_page_update_cbo_member,VO User|btn_after_login_page_campaign",
                query("select listagg(concat_ws('|',user_level,button_name),',') within group (order by user_level) from M_Button_Visibility"));
        select(page, R.id.cmb_manage_buttons_visibility_user_level, "VO User");
        // Switching the spinner to VO User reloads the ticks for that level.
        assertTrue(((CompoundButton) page.findViewById(R.id.chk_manage_buttons_visibility_campaign)).isChecked());
        assertFalse(((CompoundButton) page.findViewById(R.id.chk_manage_buttons_visibility_update_cbo_member)).isChecked());
    }
}
