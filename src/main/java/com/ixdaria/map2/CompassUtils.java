/*
 * Turns sensor events into a compass heading for one listener. setCompassLister stores the
 * listener and re-registers sensorListener, preferring the rotation-vector sensor and falling back
 * to the accelerometer with the magnetometer. Events arrive on the main thread through
 * mainHandler, so the fields are read and written there. Each event rebuilds the shared rotation
 * matrix, reduces it to an azimuth and passes it on.
 */
package com.ixdaria.map2;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Handler;
import android.os.Looper;

/**
 * Reports the device azimuth (degrees 0..360, 0 = north) on the main thread while a lister is
 * set. Uses the rotation-vector sensor, or the accelerometer with the magnetometer.
 */
public class CompassUtils {

    public interface CompassLister {
        void onOrientationChange(float orientation);
    }

    private final SensorManager sensorManager;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private CompassLister compassLister;
    /**
     * Shared 3x3 rotation matrix; each accepted event rebuilds it before getOrientation reads it.
     */
    private final float[] rotation = new float[9];
    private final float[] orientation = new float[3];
    /**
     * Latest accelerometer and magnetometer readings in fallback mode; each stays null until the
     * first event of its sensor.
     */
    private float[] gravity;
    private float[] geomagnetic;

    public CompassUtils(Context context) {
        sensorManager = (SensorManager) context.getApplicationContext().getSystemService(Context.SENSOR_SERVICE);
    }

    /**
     * A lister starts the sensors; null stops them.
     */
    public void setCompassLister(CompassLister compassLister) {
        this.compassLister = compassLister;
        if (sensorManager == null) {
            return;
        }
        // Unregistering first keeps a repeated call from registering the listener twice; the new
        // lister is stored above even when no sensor manager exists.
        sensorManager.unregisterListener(sensorListener);
        if (compassLister == null) {
            return;
        }
        Sensor vector = sensorManager.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR);
        if (vector != null) {
            sensorManager.registerListener(sensorListener, vector, SensorManager.SENSOR_DELAY_UI, mainHandler);
        } else {
            // Cleared so readings left from an earlier registration are not paired with new ones.
            gravity = null;
            geomagnetic = null;
            Sensor accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
            Sensor magnetic = sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
            // When either sensor is missing nothing is registered and the lister never receives a
            // heading.
            if (accelerometer != null && magnetic != null) {
                sensorManager.registerListener(sensorListener, accelerometer, SensorManager.SENSOR_DELAY_UI, mainHandler);
                sensorManager.registerListener(sensorListener, magnetic, SensorManager.SENSOR_DELAY_UI, mainHandler);
            }
        }
    }

    private final SensorEventListener sensorListener = new SensorEventListener() {
        @Override
        public void onSensorChanged(SensorEvent event) {
            switch (event.sensor.getType()) {
                case Sensor.TYPE_ROTATION_VECTOR:
                    SensorManager.getRotationMatrixFromVector(rotation, event.values);
                    break;
                case Sensor.TYPE_ACCELEROMETER:
                    gravity = event.values.clone();
                    // A heading needs both readings; getRotationMatrix returns false when it
                    // cannot build a matrix, and the event is then dropped.
                    if (geomagnetic == null || !SensorManager.getRotationMatrix(rotation, null, gravity, geomagnetic)) {
                        return;
                    }
                    break;
                case Sensor.TYPE_MAGNETIC_FIELD:
                    geomagnetic = event.values.clone();
                    if (gravity == null || !SensorManager.getRotationMatrix(rotation, null, gravity, geomagnetic)) {
                        return;
                    }
                    break;
                default:
                    return;
            }
            SensorManager.getOrientation(rotation, orientation);
            // getOrientation gives the azimuth in radians from -π to π; for example -1.5708 rad
            // becomes -90°, and adding 360 gives 270°.
            float azimuth = (float) Math.toDegrees(orientation[0]);
            if (azimuth < 0) {
                azimuth += 360;
            }
            // Delivered through the main-thread handler given at registration.
            if (compassLister != null) {
                compassLister.onOrientationChange(azimuth);
            }
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }
    };
}
