/*
 * Keeps one process-wide location listener that caches the latest fix once it is registered with
 * the best enabled low-power provider; getLocation and getAddress read that cache. Registration
 * happens at most once, because the static flag is never cleared. getAddress turns coordinates
 * into the first address line of the first Geocoder match.
 */
package com.ixriren.bizbox.next.common.helper;

import android.content.Context;
import android.location.Address;
import android.location.Criteria;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

/**
 * 위치정보 관련 Helper Class
 */
public class LocationHelper {

    public static final int DEFAULT_MIN_DISTANCE = 10;

    public static final int DEFAULT_MIN_TIME = 2000;

    public static final int ACCURACY_FINE = 1;

    public static final int ACCURACY_COARSE = 2;

    /**
     * Set once registration succeeds and never reset, so later calls return true without touching
     * LocationManager.
     */
    private static boolean isRegisteredListener = false;

    private static final ALocationListener locationListener = new ALocationListener();

    private static class ALocationListener implements LocationListener {

        /**
         * Holds the last location delivered, or the provider's last known one seeded at
         * registration; stays null until one of these arrives.
         */
        private Location location = null;

        @Override
        public void onLocationChanged(Location location) {
            this.location = location;
        }

        @Override
        public void onProviderDisabled(String provider) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }
    }

    public static Location getLocation() {
        return locationListener.location;
    }

    /**
     * LocationManager 를 통해 현재 위치를 가져오기 위한 service
     * @param context
     * @return
     */
    public static boolean requestLocationUpdates(Context context) {
        // The unlocked check returns quickly once the listener is registered; the second check
        // inside the lock stops two threads that both passed it from registering twice.
        if (isRegisteredListener) {
            return true;
        }

        synchronized (locationListener) {
            if (isRegisteredListener) {
                return true;
            }

            LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);

            Criteria criteria = new Criteria();
            criteria.setAccuracy(Criteria.ACCURACY_COARSE);
            criteria.setAltitudeRequired(false);
            criteria.setBearingRequired(false);
            criteria.setCostAllowed(true);
            criteria.setPowerRequirement(Criteria.POWER_LOW);

            // Passing true limits the choice to enabled providers. If none fits, the method
            // returns false and leaves the flag unset, so a later call can try again.
            String locationProvider = locationManager.getBestProvider(criteria, true);
            if (locationProvider == null) {
                return false;
            }

            locationManager.requestLocationUpdates(locationProvider, DEFAULT_MIN_TIME, DEFAULT_MIN_DISTANCE,
                locationListener);
            // Seeds the cache so getLocation can return a value before the first update arrives;
            // the seed may still be null.
            locationListener.location = locationManager.getLastKnownLocation(locationProvider);

            isRegisteredListener = true;

            return true;
        }
    }

    public static boolean isRegisteredListener() {
        return isRegisteredListener;
    }

    public static String getAddress(Context context) {
        if (locationListener.location == null) {
            return null;
        }

        return getAddress(context, locationListener.location.getLatitude(), locationListener.location.getLongitude());
    }

    public static String getAddress(Context context, double latitude, double longitude) {
        String strCurrentAddress = "No address found";

        Geocoder geocoder = new Geocoder(context, Locale.getDefault());
        List<Address> addresses;
        try {
            addresses = geocoder.getFromLocation(latitude, longitude, 1);

            if (addresses.size() > 0) {
                Address address = addresses.get(0);
                strCurrentAddress = address.getAddressLine(0);
                // Drops everything up to and including the first space; with no space, indexOf
                // gives -1 and the whole line is kept, so "A B C" becomes "B C" and "ABC" stays
                // "ABC".
                strCurrentAddress = strCurrentAddress.substring(strCurrentAddress.indexOf(" ") + 1);
            }
        }
        catch (IOException e) {
            e.printStackTrace();
        }

        return strCurrentAddress;
    }
}
