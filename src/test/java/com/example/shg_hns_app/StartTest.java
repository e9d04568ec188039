/*
 * Walks the app's opening screens under Robolectric, using AppTestBase helpers to seed users and
 * database rows, start activities, type, click and read dialogs. The first test follows splash,
 * version check and login to the home menu, then compares that menu for a CM user and a district
 * user. The other tests check that a wrong password, an inactive account, a different server
 * version and a stopped app each keep the user out of the home menu.
 */
package com.example.shg_hns_app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;

import org.junit.Test;

/** The start: splash, version check, login and the home menu. */
public class StartTest extends AppTestBase {

    @Test
    public void splashVersionCheckLoginAndHomeMenuByLevel() throws Exception {
        addUser("cm1", "pw1", 1, "CM User", "D1", "Patna", "B1", "Phulwari", "CLF1", "Jagriti CLF");
        // Empty block and CLF fields make this a district-level user, whose menu is checked below.
        addUser("dist1", "pw2", 1, "District User", "D1", "Patna", "", "", "", "");

        MainActivity splash = start(MainActivity.class);
        assertEquals("App Ver : ver 2.6", text(splash, R.id.lbl_ver));
        // Real time must pass here so the splash has moved on before next expects check_version to
        // be the started activity.
        Thread.sleep(2300);
        check_version check = next(splash, check_version.class);
        login_page login = next(check, login_page.class);
        type(login, R.id.txt_login_page_user_id, "cm1");
        type(login, R.id.txt_login_page_password, "pw1");
        click(login, R.id.btn_login_page_login);
        after_login_page home = next(login, after_login_page.class);

        assertEquals("CM User", text(home, R.id.lbl_after_login_page_user_type));
        assertEquals("Patna", text(home, R.id.lbl_after_login_page_dist_nm));
        assertEquals("Phulwari", text(home, R.id.lbl_after_login_page_block_nm));
        assertEquals("Jagriti CLF", text(home, R.id.lbl_after_login_page_clf_nm));
        // The CM user gets the data entry buttons but not user management; the district user below
        // gets the reverse, with no block row.
        assertTrue(shown(home, R.id.btn_after_login_page_shg_hns_data_entry));
        assertTrue(shown(home, R.id.btn_after_login_page_vo_hns_data_entry));
        assertFalse(shown(home, R.id.btn_after_login_page_manage_user));

        // The login helper goes straight to the home menu without the splash and version screens.
        home = login("dist1", "pw2");
        assertEquals("District User", text(home, R.id.lbl_after_login_page_user_type));
        assertTrue(shown(home, R.id.btn_after_login_page_manage_user));
        assertTrue(shown(home, R.id.btn_after_login_page_staff_training_entry));
        assertFalse(shown(home, R.id.btn_after_login_page_shg_hns_data_entry));
        assertFalse(shown(home, R.id.lin_after_login_page_block));
    }

    @Test
    public void wrongPasswordAndInactiveAccountAreRefused() throws Exception {
        addUser("cm1", "pw1", 1, "CM User", "D1", "Patna", "B1", "Phulwari", "CLF1", "Jagriti CLF");
        addUser("cm2", "pw2", 0, "CM User", "D1", "Patna", "B1", "Phulwari", "CLF1", "Jagriti CLF");
        // Each row holds user id, password and the exact dialog text expected; cm2 has the right
        // password but was added with 0 in the third field.
        for (String[] user : new String[][]{{"cm1", "wrong", "User ID or Password is Wrong."},
                {"cm2", "pw2", "Your User ID is not Active. Contact your Block/District Office."}}) {
            login_page login = start(login_page.class);
            type(login, R.id.txt_login_page_user_id, user[0]);
            type(login, R.id.txt_login_page_password, user[1]);
            click(login, R.id.btn_login_page_login);
            assertEquals(user[2], dialog());
            // No started activity means the refused login stays on the login page.
            assertNull(shadowOf(login).getNextStartedActivity());
        }
    }

    @Test
    public void anotherVersionShowsTheServersMessage() throws Exception {
        // The server's version now differs from the "ver 2.6" the app shows, so the check shows
        // the stored message instead of moving to login.
        sql("update version_table set version='ver 2.7', message='Please install version 2.7.'");
        check_version check = start(check_version.class);
        assertEquals("Please install version 2.7.", dialog());
        assertNull(shadowOf(check).getNextStartedActivity());
    }

    @Test
    public void stoppedAppSendsTheUserBackToLogin() throws Exception {
        addUser("cm1", "pw1", 1, "CM User", "D1", "Patna", "B1", "Phulwari", "CLF1", "Jagriti CLF");
        // Status 0 for app_id 1 stops the app, and its description becomes the dialog text seen
        // after login.
        sql("update cp.m_application set status=0, description='The app is closed for maintenance.' where app_id=1");
        after_login_page home = login("cm1", "pw1");
        assertEquals("The app is closed for maintenance.", dialog());
        // Pressing the positive button must open login_page and finish the home screen.
        clickDialog(DialogInterface.BUTTON_POSITIVE);
        next(home, login_page.class);
        assertTrue(home.isFinishing());
    }
}
