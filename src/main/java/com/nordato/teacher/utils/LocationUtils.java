package com.nordato.teacher.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;

import java.util.List;
import java.util.Locale;

/**
 * The device's city, for the registration form. It stays empty when the location permission is
 * missing or no provider knows where the device is.
 */
public class LocationUtils {

    public static String cityName = "";

    /**
     * Looks the city up from the last known location, on a worker thread (the geocoder may use
     * the network); cityName is set when it is found.
     */
    public static void getCNBylocation(Context context) {
        final Context ctx = context.getApplicationContext();
        if (ctx.checkCallingOrSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ctx.checkCallingOrSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        LocationManager lm = (LocationManager) ctx.getSystemService(Context.LOCATION_SERVICE);
        if (lm == null) {
            return;
        }
        Location location = null;
        for (String provider : lm.getProviders(true)) {
            Location l = lm.getLastKnownLocation(provider);
            if (l != null && (location == null || l.getTime() > location.getTime())) {
                location = l;
            }
        }
        if (location == null || !Geocoder.isPresent()) {
            return;
        }
        final Location found = location;
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    List<Address> list = new Geocoder(ctx, Locale.CHINA)
                            .getFromLocation(found.getLatitude(), found.getLongitude(), 1);
                    if (list != null && !list.isEmpty() && list.get(0).getLocality() != null) {
                        cityName = list.get(0).getLocality();
                    }
                } catch (Exception e) {
                    // No city: the form sends an empty one.
                }
            }
        }).start();
    }
}
