package com.valdelix.melratro.sjtst.utils;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import com.valdelix.baselibrary.utils.LogUtils;

/**
 * One location fix for the album screen, from GPS or the network, on the main thread. The last
 * known location counts as the fix when there is one; updates stop after the fix.
 */
public class XLocationUtils {

    public interface XLocationListener {
        void onLocationChanged(Location location);
    }

    private final LocationManager mLocationManager;
    private XLocationListener mListener;
    /** A fix that came before the listener was set. */
    private Location mPending;
    private boolean isDone;

    public XLocationUtils(Context context) {
        mLocationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    public void loadLocationUpdates() {
        if (mLocationManager == null) {
            return;
        }
        try {
            for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
                if (isDone) {
                    return;
                }
                if (mLocationManager.getAllProviders().contains(provider)) {
                    Location last = mLocationManager.getLastKnownLocation(provider);
                    if (last != null) {
                        onFix(last);
                    } else {
                        mLocationManager.requestLocationUpdates(provider, 1000, 0, mLocationListener, Looper.getMainLooper());
                    }
                }
            }
        } catch (SecurityException e) {
            LogUtils.e("no location permission", e);
        }
    }

    /** A fix that came before this is delivered now. */
    public void setXLocationListener(XLocationListener listener) {
        this.mListener = listener;
        if (mPending != null && listener != null) {
            Location location = mPending;
            mPending = null;
            listener.onLocationChanged(location);
        }
    }

    private void onFix(Location location) {
        if (isDone) {
            return;
        }
        isDone = true;
        mLocationManager.removeUpdates(mLocationListener);
        if (mListener != null) {
            mListener.onLocationChanged(location);
        } else {
            mPending = location;
        }
    }

    private final LocationListener mLocationListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            onFix(location);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };
}
