/*
 * Receives GPS status change events, but the callback ignores every event.
 */
package com.valdelix.melratro.sjtst.gps;

import android.location.GpsStatus;

public class GpsSatelliteListener implements GpsStatus.Listener {

    @Override
    public void onGpsStatusChanged(int event) {
    }
}
