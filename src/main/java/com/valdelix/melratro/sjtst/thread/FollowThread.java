/*
 * Once a first fix has been set, sends the latest location over UDP every 200 ms as a 19-byte
 * frame. setLocation supplies fixes, setFollow sets the flag carried in bytes 16 and 17, and
 * cancel ends the loop. Coordinates are scaled to integers and written high byte first, followed
 * by accuracy, bearing and an XOR check byte.
 */
package com.valdelix.melratro.sjtst.thread;

import android.location.Location;

import com.valdelix.melratro.sjtst.app.MyApplication;

public class FollowThread extends Thread {

    private boolean isFollow;
    private volatile boolean isRun = true;

    /**
     * Accuracy of the last fix given to setLocation; it reads 100 until the first fix arrives.
     */
    private float accuracy = 100;
    public static int MIN_ACCURACY = 10;
    private volatile Location location;

    @Override
    public void run() {
        super.run();
        while (isRun) {
            // Waits for the first fix without spinning a core; the fields are volatile, so the
            // fix and cancel() are seen.
            if (location == null) {
                try {
                    sleep(20);
                } catch (InterruptedException e) {
                    // cancel(): the loop ends on isRun
                }
                continue;
            }

            // Degrees are multiplied by 10^7 and truncated: latitude 22.5431234 becomes 225431234,
            // which fits an int because 180 × 10^7 is below 2^31.
            int latitude = (int) (location.getLatitude() * 10000000);
            int longitude = (int) (location.getLongitude() * 10000000);

            byte[] data = new byte[19];
            data[0] = (byte) 0x5A;
            data[1] = (byte) 0x55;
            data[2] = (byte)0x0F;
            data[3] = (byte)0x01; //GPS UDP指令

            // High byte first. The byte cast keeps only the low 8 bits, so the sign extension of
            // >> does not change the result for negative coordinates.
            data[4] = (byte) ((latitude & 0xFF000000) >> 24);
            data[5] = (byte) ((latitude & 0x00FF0000) >> 16);
            data[6] = (byte) ((latitude & 0x0000FF00) >> 8);
            data[7] = (byte) (latitude & 0x000000FF);

            data[8] = (byte) ((longitude & 0xFF000000) >> 24);
            data[9] = (byte) ((longitude & 0x00FF0000) >> 16);
            data[10] = (byte) ((longitude & 0x0000FF00) >> 8);
            data[11] = (byte) (longitude & 0x000000FF);

            //定位精度
            if (location != null) {
                // Accuracy in metres and bearing in degrees are truncated to 16 bits and sent high
                // byte first; for example, accuracy 12.7 goes out as 12.
                short locationAccuracy = (short) location.getAccuracy();

                data[12] = (byte) ((locationAccuracy & 0xFF00) >> 8);
                data[13] = (byte) (locationAccuracy & 0xFF);

                //航向角度
                short angle = (short) (location.getBearing());

                data[14] = (byte) ((angle & 0xFF00) >> 8);
                data[15] = (byte) (angle & 0xFF);
            } else {
                data[12] = (byte) 0;
                data[13] = (byte) 0;
                data[14] = (byte) 0;
                data[15] = (byte) 0;
            }

            if (isFollow) {
                data[16] = (byte) 0xFF;
                data[17] = (byte) 0xFF;
            } else {
                data[16] = (byte) 0;
                data[17] = (byte) 0;
            }

            int sum = 0;
            // XOR covers bytes 2 through 17, leaving out the two header bytes and the check byte;
            // byte 18 keeps the low 8 bits of the result.
            for (int i = 2; i < data.length - 1; i++) {

                sum = sum ^ data[i];

            }
            data[18] = (byte) sum;

            MyApplication.getInstance().writeUDPCmd(data);

            try {
                sleep(200);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Interrupting wakes the thread from its 20 or 200 ms sleep, so the loop checks isRun sooner
     * and exits.
     */
    public void cancel() {
        isRun = false;
        interrupt();
    }

    /**
     * Stores the fix for the next frame and records its accuracy; passing null throws at
     * getAccuracy.
     */
    public void setLocation(Location location) {
        this.location = location;
        accuracy = location.getAccuracy();
    }

    public void setFollow(boolean follow) {
        isFollow = follow;
    }

    public float getAccuracy() {
        return accuracy;
    }
}
