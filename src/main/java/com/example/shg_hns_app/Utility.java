/*
 * Collects static helpers shared by the app's screens: dialog building, lenient number parsing,
 * location and address lookup through GpsTracker and Geocoder, network-type and connectivity
 * checks, calendar fields, and measuring the full height of a list or grid. The location path runs
 * getCurrentLocation into getLat and getLong, and each of those asks for fine-location permission
 * and then builds its own GpsTracker. No method keeps state between calls, and no method here
 * reads the public static fields at the top, which are shared across the process. Several helpers
 * swallow failures and return 0 or an empty string instead of throwing.
 */
package com.example.shg_hns_app;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class Utility {
    /**
     * Static, so one copy is shared by every screen for the life of the process.
     */
    public static String ver="ver 2.6";
    public static boolean db_status=false;
    public static boolean ismsg=false;
    public static String msg="";





    /**
     * Returns the builder rather than a shown dialog, so callers can add buttons before show(). A
     * later setPositiveButton from a caller replaces the "OK" button, whose null listener only
     * dismisses the dialog.
     */
    public static AlertDialog.Builder msgdlg(Activity cntx, String title, String msg) {
        AlertDialog.Builder bldr = new AlertDialog.Builder(cntx);
        bldr.setMessage(msg);
        bldr.setPositiveButton("OK", null);
        bldr.setCancelable(true);
        bldr.create();
        bldr.setTitle(title);
        return bldr;
    }

    /**
     * Parses with Integer.parseInt and returns 0 on any failure. Null, "", "12a", " 12" (no
     * trimming) and out-of-range text such as "3000000000" all give 0, so a real 0 and bad input
     * look the same.
     */
    public static int str_to_int(String str){
        int n=0;
        try {
            n=Integer.parseInt(str);
        }catch (Exception e){}
        return n;

    }
    /**
     * Unlike str_to_int, Double.parseDouble trims surrounding whitespace, so " 2.5 " gives 2.5,
     * while null or "abc" give 0.
     */
    public static double str_to_double(String str){
        double n=0;
        try {
            n=Double.parseDouble(str);
        }catch (Exception e){}
        return n;

    }


    public static double getLat(Activity activity) {
        double lat = 0d;
        try {
            int permissionLocation = ContextCompat.checkSelfPermission(activity,
                    Manifest.permission.ACCESS_FINE_LOCATION);
            // requestPermissions only shows the system prompt and returns at once, so the tracker
            // below is built whatever the user answers. The answer reaches the activity later
            // under request code 101.
            if (!(permissionLocation == PackageManager.PERMISSION_GRANTED)) {
                ActivityCompat.requestPermissions(activity,
                        new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 101);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A fresh tracker is built on every call. When canGetLocation() is false, the 0 default is
        // returned, which cannot be told apart from a real zero coordinate.
        GpsTracker gpsTracker = new GpsTracker(activity);
        if (gpsTracker.canGetLocation()) {
            lat = gpsTracker.getLatitude();
        }
        return lat;
    }

    /**
     * Mirrors getLat for longitude, with the same permission request and its own separate
     * GpsTracker.
     */
    public static double getLong(Activity activity) {
        double lon = 0d;
        try {
            int permissionLocation = ContextCompat.checkSelfPermission(activity,
                    Manifest.permission.ACCESS_FINE_LOCATION);
            if (!(permissionLocation == PackageManager.PERMISSION_GRANTED)) {
                ActivityCompat.requestPermissions(activity,
                        new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 101);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        GpsTracker gpsTracker = new GpsTracker(activity);
        if (gpsTracker.canGetLocation()) {
            lon = gpsTracker.getLongitude();
        }
        return lon;
    }

    /**
     * Latitude and longitude come from two separate tracker reads, and Geocoder then returns at
     * most one match. Any exception, including get(0) on an empty match list, leaves the result as
     * an empty string.
     */
    public static String getCurrentLocation(Activity activity) {
        String address="";
        double lat=getLat(activity);
        double lon=getLong(activity);
        Geocoder geocoder = new Geocoder(activity, Locale.getDefault());
        try {
            List<Address> addresses = geocoder.getFromLocation(lat, lon, 1);
            address = addresses.get(0).getAddressLine(0);
        } catch (Exception e) {
        }
        return address;
    }

    public static String getDeviceUniqueID(Activity activity){

        // ANDROID_ID as stored in Settings.Secure, returned unchanged.
        String device_unique_id=Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);

        return device_unique_id;
    }


    public static String get_mobile_location(Activity cntx){
        String loc="Patna";
        return loc;
    }

    public static int get_wifi_net_speed(Activity cntx) {

        WifiManager wifiManager = (WifiManager) cntx.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        List<ScanResult> wifiList = wifiManager.getScanResults();

        for (ScanResult scanResult : wifiList) {

            int numberOfLevels = 5;
            int level = wifiManager.calculateSignalLevel(scanResult.level, numberOfLevels);
            String result = String.valueOf(level);

        }
        // Returns the raw RSSI in dBm of the connected access point, a negative number such as
        // -60, where values closer to 0 mean a stronger signal.
        int rssi = wifiManager.getConnectionInfo().getRssi();
        int level = wifiManager.calculateSignalLevel(rssi, 5);
        String result=String.valueOf(rssi);
        return rssi;
    }
    /**
     * Returns "" with no active network, "WIFI", "3G" for UMTS/HSDPA/HSPA/HSUPA, "4G" for LTE or
     * IWLAN, and "UNKNOWN" for an unknown mobile subtype. Any other case, such as EDGE or a
     * non-Wi-Fi, non-mobile link, also gives "".
     */
    public static String get_internet_type_mobile(Activity cntx){
        String msg="";

        ConnectivityManager cm = (ConnectivityManager) cntx.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        // no active network
        if (info == null) {
            return msg;
        }

        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            msg="WIFI";
        } else if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
            if (info.getSubtype() == TelephonyManager.NETWORK_TYPE_UMTS
                    || info.getSubtype() == TelephonyManager.NETWORK_TYPE_HSDPA
                    || info.getSubtype() == TelephonyManager.NETWORK_TYPE_HSPA
                    || info.getSubtype() == TelephonyManager.NETWORK_TYPE_HSUPA
                    || info.getSubtype() == TelephonyManager.NETWORK_TYPE_HSPA){
                msg="3G";
            }
            else if (info.getSubtype() == TelephonyManager.NETWORK_TYPE_LTE
                    || info.getSubtype() == TelephonyManager.NETWORK_TYPE_IWLAN) {
                msg="4G";
            } else if (info.getSubtype() == TelephonyManager.NETWORK_TYPE_UNKNOWN) {
                msg="UNKNOWN";
            }
        }
        return msg;
    }

    /**
     * Each of these helpers reads a new Calendar in the default time zone, so fields taken by
     * separate calls can come from different instants, for example year and then month across
     * midnight on New Year.
     */
    public static int get_current_year(){
        int year=0;
        year = Calendar.getInstance().get(Calendar.YEAR);
        return year;
    }
    public static int get_current_month(){
        int month=0;
        // Calendar.MONTH is zero-based: January gives 0 and December gives 11.
        month = Calendar.getInstance().get(Calendar.MONTH);
        return month;
    }
    public static int get_current_days(){
        int days=0;
        // Calendar.DATE is the day of the month, 1 to 31.
        days = Calendar.getInstance().get(Calendar.DATE);
        return days;
    }
    public static int get_current_hour(){
        int hh=0;
        // 24-hour clock, 0 to 23.
        hh = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        return hh;
    }
    public static int get_current_minute(){
        int min=0;
        min = Calendar.getInstance().get(Calendar.MINUTE);
        return min;
    }
    public static int get_current_second(){
        int sec=0;
        sec = Calendar.getInstance().get(Calendar.SECOND);
        return sec;
    }
    public static int get_current_millisecond(){
        int ms=0;
        ms = Calendar.getInstance().get(Calendar.MILLISECOND);
        return ms;
    }

    /**
     * The argument goes straight to Thread.sleep, which counts milliseconds, so sleep(1000) pauses
     * about one second. An interrupt is caught and simply ends the pause early.
     */
    public static void sleep(int sec){
        try{
            Thread.sleep(sec);
        }catch (Exception e){}
    }

    /**
     * True only when an active network exists and reports itself connected; a network that is
     * still connecting gives false.
     */
    public static boolean check_network_Available(Activity cntx) {
        boolean flag = false;

        ConnectivityManager cm = (ConnectivityManager) cntx.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = cm.getActiveNetworkInfo();

        if (ni != null) {
            if (ni.isConnected())
                flag = true;
        }
        return flag;
    }

    // Pixel height that lays out every row of a list or grid at once, so a screen that reads its rows back from the children finds them all
    public static int rows_height(AbsListView lv) {
        ListAdapter ad = lv.getAdapter();
        // A non-grid list counts as one column. Math.max keeps a grid's column count at least 1,
        // so the division below never uses zero or a negative count.
        int cols = lv instanceof GridView ? Math.max(1, ((GridView) lv).getNumColumns()) : 1;
        // Before layout the view's width is 0, so the screen width is used instead.
        int width = lv.getWidth() > 0 ? lv.getWidth() : lv.getResources().getDisplayMetrics().widthPixels;
        // Each cell is measured at an exact width: the inner width split evenly between the
        // columns.
        int spec = View.MeasureSpec.makeMeasureSpec((width - lv.getPaddingLeft() - lv.getPaddingRight()) / cols, View.MeasureSpec.EXACTLY);
        // Only a ListView or GridView works here, because any other AbsListView fails the GridView
        // cast.
        int gap = lv instanceof ListView ? ((ListView) lv).getDividerHeight() : ((GridView) lv).getVerticalSpacing();
        // Height starts at the vertical padding. A null adapter skips the loop, so only that
        // padding is returned.
        int height = lv.getPaddingTop() + lv.getPaddingBottom(), row = 0;
        for (int i = 0; ad != null && i < ad.getCount(); i++) {
            View v = ad.getView(i, null, lv);
            // Height is unconstrained, so each item reports its natural height at that width.
            // Every item is inflated anew, with no recycled view.
            v.measure(spec, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            row = Math.max(row, v.getMeasuredHeight());
            // A row closes at its last column or at the final item. Its height is the tallest cell
            // in it, and spacing is added before every row except the first. Example: 5 items of
            // heights 40, 60, 50, 30, 70 in 2 columns, with spacing 8 and padding 10 top and
            // bottom, give 20+60+(50+8)+(70+8)=216.
            if (i % cols == cols - 1 || i == ad.getCount() - 1) {
                height += row + (i >= cols ? gap : 0);
                row = 0;
            }
        }
        return height;
    }
}
