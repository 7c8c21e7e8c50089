/*
 * Receives GPS status callbacks and branches on the started, stopped, first-fix and
 * satellite-status events. Each branch ends at a break with no other statements.
 */
package melratro.app.sjtst.gps;

import android.location.GpsStatus;

public class GpsSatelliteListener implements GpsStatus.Listener {

    @Override
    public void onGpsStatusChanged(int event) {


        switch (event){
            case GpsStatus.GPS_EVENT_STARTED:

                break;

            case GpsStatus.GPS_EVENT_STOPPED:

                break;

            case GpsStatus.GPS_EVENT_FIRST_FIX:

                break;

            case GpsStatus.GPS_EVENT_SATELLITE_STATUS:

                break;
        }

    }
}
