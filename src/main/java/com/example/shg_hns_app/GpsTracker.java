/*
 * Looks up the device's last known location once, when the object is built: it tries the GPS
 * provider first and falls back to the network provider. A missing location permission leaves the
 * location null. canGetLocation reports whether a location was found, and the two getters depend
 * on that.
 */
package com.example.shg_hns_app;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

//the last known location from the GPS or the network provider
public class GpsTracker {
    Location location;

    public GpsTracker(Activity activity) {
        LocationManager lm = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        try {
            location = lm.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            if (location == null) {
                location = lm.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            }
        } catch (SecurityException e) {
            location = null;
        }
    }

    public boolean canGetLocation() {
        return location != null;
    }

    /**
     * Call this and getLongitude only after canGetLocation returns true, because with a null
     * location they throw NullPointerException.
     */
    public double getLatitude() {
        return location.getLatitude();
    }

    public double getLongitude() {
        return location.getLongitude();
    }
}
