/*
 * Provides the shared set-up and drivers for the app's Robolectric tests. Before each test,
 * startServer starts the WebService once per JVM and points the app at it through a system
 * property, resets it, runs AsyncTask work inline, and grants a fixed GPS fix. The static seeding
 * helpers write rows straight into the server's database by string-built SQL, and query reads a
 * single value back. The screen helpers act on views and then call idle() so posted work finishes.
 * next turns the intent a screen started into a live activity, which lets tests chain screens such
 * as login, then home, then a sub-screen.
 */
package com.example.shg_hns_app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;

import webservice.WebService;

/** Starts the web service stand-in once, gives each test fresh databases, a location, and ways to drive the screens. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    /**
     * Static so that one server is shared by every test and every subclass in the JVM. It is
     * created on the first startServer call.
     */
    static WebService server;
    /**
     * The year from Utility.get_current_year, minus one, as text.
     */
    static final String LAST_YEAR = String.valueOf(Utility.get_current_year() - 1);

    @Before
    public void startServer() throws Exception {
        // The server is started and the URL property set only once. Later tests reuse both and
        // only reset the server below.
        if (server == null) {
            server = WebService.start(0);
            System.setProperty("shg_hns.webservice.url", server.url());
        }
        // Runs before every test, so each test starts from the server's reset state and seeds its
        // own rows.
        server.reset();
        // AsyncTask work now runs on the calling thread instead of a background pool. Results are
        // then ready once the main looper is idled.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        Application app = RuntimeEnvironment.getApplication();
        // Location permission is granted and a last known GPS position set, so any lookup of that
        // provider gets this fixed position without prompting.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(25.594095);
        location.setLongitude(85.137566);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
    }

    /** Runs statements on the stand-in's SQL Server-side database. */
    protected static void sql(String... statements) throws Exception {
        // All statements share one connection and one Statement and run in argument order. The
        // first one that throws stops the rest.
        try (Connection c = server.sql(); Statement st = c.createStatement()) {
            for (String s : statements) {
                st.execute(s);
            }
        }
    }

    /** The first column of the first row, or null. */
    protected static String query(String qry) throws Exception {
        // Only the first column of the first row is returned, and null if the query yields no
        // rows.
        try (Connection c = server.sql(); Statement st = c.createStatement(); ResultSet rs = st.executeQuery(qry)) {
            return rs.next() ? rs.getString(1) : null;
        }
    }

    /** An account of M_SHG_hns_user_table with its M_Profile row. */
    protected static void addUser(String userId, String password, int active, String userType, String distCode,
                                  String distName, String blockCode, String blockName, String clfId, String clfName) throws Exception {
        // Every profile gets the name "Name of" plus the user id, which the tests search for and
        // compare with. clf_name_hindi is left empty.
        sql("insert into M_SHG_hns_user_table(user_id,password,active) values('" + userId + "','" + password + "'," + active + ")",
                "insert into M_Profile(user_id,user_type,name,district_code,dist_name,block_code,block_name,clf_id,clf_name,clf_name_hindi)"
                        + " values('" + userId + "','" + userType + "','Name of " + userId + "','" + distCode + "','" + distName + "','"
                        + blockCode + "','" + blockName + "','" + clfId + "','" + clfName + "','')");
    }

    /** A district and a block of the CBO master in cbo_data. */
    protected static void addBlock(String distId, String distName, String blockId, String blockName) throws Exception {
        sql("insert into cbo_data.m_district(DISTRICT_ID,DISTRICT_NAME) values('" + distId + "','" + distName + "')",
                "insert into cbo_data.m_block(BLOCK_ID,BLOCK_NAME,DISTRICT_ID) values('" + blockId + "','" + blockName + "','" + distId + "')");
    }

    /** A CBO (type 1 CLF, 2 VO, 3 SHG) in cbo_data, with its parent link when parentId is not null. */
    protected static void addCbo(String cboId, int typeId, String name, String parentId, String distId, String blockId) throws Exception {
        // The Hindi name is always the name plus " (hi)", and every formation date is the same
        // fixed value, which the spinner texts in the tests rely on.
        sql("insert into cbo_data.M_CBO(CBO_ID,CBO_Name,CBO_NAME_HINDI,CBO_TYPE_ID,District_ID,Block_ID,FORMATION_DATE)"
                + " values('" + cboId + "','" + name + "','" + name + " (hi)'," + typeId + ",'" + distId + "','" + blockId + "','2019-04-01')");
        if (parentId != null) {
            sql("insert into cbo_data.MP_PARENT_CBO(cbo_id,PARENT_CBO_ID) values('" + cboId + "','" + parentId + "')");
        }
    }

    /** An ordinary member (designation 12) of a CBO in cbo_data. */
    protected static void addMember(String memberId, String name, String cboId, String distId, String blockId) throws Exception {
        // Both the member row and its link to the CBO are inserted, with designation id fixed at
        // 12.
        sql("insert into cbo_data.m_cbo_member(member_id,NAME,NAME_HINDI,HUSBAND_NAME,HUSBAND_NAME_HINDI,District_ID,Block_ID)"
                        + " values('" + memberId + "','" + name + "','" + name + " (hi)','Husband of " + name + "','Husband (hi)','" + distId + "','" + blockId + "')",
                "insert into cbo_data.mp_cbo_member(CBO_ID,DESIGNATION_ID,MEMBER_ID) values('" + cboId + "',12,'" + memberId + "')");
    }

    protected static void idle() {
        // Runs every task queued on the main looper, including work posted by clicks, selections
        // and inline AsyncTask results.
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static <T extends Activity> T start(Class<T> cls) {
        // setup() takes the activity through create, start and resume, and makes it visible before
        // it is returned.
        return Robolectric.buildActivity(cls, new Intent(RuntimeEnvironment.getApplication(), cls)).setup().get();
    }

    /** The screen that `from` started last, checked to be `cls`, created and shown. */
    protected static <T extends Activity> T next(Activity from, Class<T> cls) {
        // getNextStartedActivity removes the intent it returns. Each started screen can therefore
        // be followed only once, and a second call for the same start fails the null check.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no screen started from " + from.getClass().getSimpleName(), intent);
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(cls, intent).setup().get();
        idle();
        return activity;
    }

    /** Logs in from login_page and returns the home menu. */
    protected static after_login_page login(String userId, String password) {
        login_page page = start(login_page.class);
        type(page, R.id.txt_login_page_user_id, userId);
        type(page, R.id.txt_login_page_password, password);
        click(page, R.id.btn_login_page_login);
        return next(page, after_login_page.class);
    }

    protected static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    protected static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    protected static void click(Activity a, int id) {
        // performClick runs the click listener, and idle() then finishes whatever the click
        // posted.
        a.findViewById(id).performClick();
        idle();
    }

    /** Clicks `button` and returns the screen it started, checked to be `cls`. */
    protected static <T extends Activity> T open(Activity from, int button, Class<T> cls) {
        click(from, button);
        return next(from, cls);
    }

    protected static boolean shown(Activity a, int id) {
        // True only for VISIBLE; INVISIBLE and GONE both count as hidden.
        return a.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /** Taps the view that opens a date picker and sets the date in it. */
    protected static void pickDate(Activity a, int id, int year, int month, int day) {
        click(a, id);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // month is zero-based, as in DatePicker, so 5 means June. The positive button then
        // delivers the date to the screen's listener.
        picker.updateDate(year, month, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** Selects the spinner item whose text is `item`. */
    protected static void select(Activity a, int id, String item) {
        Spinner spinner = a.findViewById(id);
        // Items are compared by their toString text, and the first exact match wins. Without a
        // match the test fails instead of leaving the old selection.
        for (int i = 0; i < spinner.getCount(); i++) {
            if (spinner.getItemAtPosition(i).toString().equals(item)) {
                spinner.setSelection(i);
                idle();
                return;
            }
        }
        throw new AssertionError(item + " not in the spinner");
    }

    /** The message of the dialog shown last. */
    protected static String dialog() {
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull("no dialog shown", d);
        // Reads the latest AlertDialog even if it has already been dismissed, so it can be called
        // after the dialog's button was clicked.
        return shadowOf(d).getMessage().toString();
    }

    protected static void clickDialog(int which) {
        // The dialog must have a button of that kind; clicking it runs its listener, and idle()
        // finishes what it posted.
        ShadowAlertDialog.getLatestAlertDialog().getButton(which).performClick();
        idle();
    }
}
