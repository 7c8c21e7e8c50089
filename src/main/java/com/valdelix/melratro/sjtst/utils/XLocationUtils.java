package com.valdelix.melratro.sjtst.utils;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

import com.valdelix.baselibrary.utils.LocationUtils;

/**
 * One location fix for the album screen, from GPS or the network, on the main thread. The last
 * known location counts as the fix when there is one; updates stop after the fix.
 */
public class XLocationUtils {

    public interface XLocationListener {
        void onLocationChanged(Location location);
    }

    private final LocationUtils mLocationUtils;
    private XLocationListener mListener;
    /** A fix that came before the listener was set. */
    private Location mPending;
    private boolean isDone;

    public XLocationUtils(Context context) {
        mLocationUtils = new LocationUtils(context);
    }

    public void loadLocationUpdates() {
        Location last = mLocationUtils.getLastKnownLocation();
        if (last != null) {
            onFix(last);
        } else {
            mLocationUtils.setLocationListener(mLocationListener);
        }
    }

    /** Stops waiting for a fix; the listener hears nothing more. */
    public void removeLocationUpdates() {
        mListener = null;
        mLocationUtils.removeLocationListener(mLocationListener);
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
        mLocationUtils.removeLocationListener(mLocationListener);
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
