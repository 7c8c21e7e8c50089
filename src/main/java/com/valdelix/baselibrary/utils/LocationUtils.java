/*
 * Wraps the system LocationManager for the GPS and network providers. setLocationListener
 * registers one listener with each of these providers the device has, getLastKnownLocation picks
 * the best cached fix, and removeLocationListener unregisters the listener. A missing permission
 * is logged and not thrown.
 */
package com.valdelix.baselibrary.utils;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;

/**
 * The phone's position from GPS and the network, delivered on the main thread.
 */
public class LocationUtils {
    /**
     * The order matters for ties: getLastKnownLocation replaces a fix only on a strictly smaller
     * accuracy value, so with equal accuracy the GPS fix is kept.
     */
    private static final String[] PROVIDERS = {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER};

    private final LocationManager mLocationManager;

    public LocationUtils(Context context) {
        mLocationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    public void setLocationListener(LocationListener listener) {
        for (String provider : PROVIDERS) {
            try {
                if (mLocationManager.getAllProviders().contains(provider)) {
                    // Asks for updates at most once a second with no minimum distance; callbacks
                    // run on the main looper whatever thread calls this.
                    mLocationManager.requestLocationUpdates(provider, 1000, 0, listener, Looper.getMainLooper());
                }
            } catch (SecurityException e) {
                LogUtils.e("no location permission", e);
            }
        }
    }

    /** The most accurate of the providers' last fixes, or null. */
    public Location getLastKnownLocation() {
        Location best = null;
        for (String provider : PROVIDERS) {
            try {
                Location location = mLocationManager.getLastKnownLocation(provider);
                if (location != null && (best == null || location.getAccuracy() < best.getAccuracy())) {
                    best = location;
                }
            } catch (SecurityException | IllegalArgumentException e) {
                LogUtils.e("no location", e);
            }
        }
        return best;
    }

    public void removeLocationListener(LocationListener listener) {
        mLocationManager.removeUpdates(listener);
    }
}
