/*
 * Sends a 19-byte follow packet over UDP every 200 ms until cancel is called. It uses the latest
 * Location passed to setLocation and the flag from setFollow. Both fields are volatile, so values
 * set from another thread are seen on the next pass. Each packet holds latitude and longitude as
 * big-endian scaled integers, then accuracy and bearing as two-byte values, then the follow flag,
 * and ends with an XOR checksum.
 */
package melratro.app.sjtst.thread;

import android.location.Location;

import com.valdelix.baselibrary.utils.LogUtils;

import melratro.app.sjtst.app.MyApplication;

public class FollowThread extends Thread {

    private volatile boolean isRun = true;
    private static int MIN_SATELLITE_NUMBER = 6;//最少卫星数目


    private volatile Location location;
    private volatile boolean isFollow = false;

    @Override
    public void run() {
        super.run();
        while (isRun) {
            int intLatitude = 0;
            int intLongitude = 0;
            // Coordinates are sent only when accuracy is within 10; otherwise both stay 0.
            // Accuracy and bearing are still written whenever a location exists.
            if (null != location && location.getAccuracy() <= 10) {
                //元数据扩大10^7倍 传输
                intLatitude = (int) (location.getLatitude() * 10000000);
                // Scaled values fit in an int: 180 × 10^7 is below 2^31. Latitude 22.5 becomes
                // 225000000.
                intLongitude = (int) (location.getLongitude() * 10000000);
                LogUtils.d("lat  " + intLatitude + "  lon" + intLongitude);
            }
            byte[] follow = new byte[19];
            follow[0] = (byte) 0x5a;
            follow[1] = (byte) 0x55;
            follow[2] = (byte) 0x0f;
            follow[3] = (byte) 0x01;

            //纬度4个字节
            follow[4] = (byte) ((intLatitude & 0xFF000000) >> 24);
            follow[5] = (byte) ((intLatitude & 0x00FF0000) >> 16);
            follow[6] = (byte) ((intLatitude & 0x0000FF00) >> 8);
            follow[7] = (byte) (intLatitude & 0x000000FF);

            //经度4个字节
            follow[8] = (byte) ((intLongitude & 0xFF000000) >> 24);
            follow[9] = (byte) ((intLongitude & 0x00FF0000) >> 16);
            follow[10] = (byte) ((intLongitude & 0x0000FF00) >> 8);
            follow[11] = (byte) (intLongitude & 0x000000FF);

            //精度2个字节
            if (null != location) {
                // The cast to short drops the fraction. Accuracy 7.8 gives 00 07, and bearing
                // 270.5 gives 270 = 0x010E, so 01 0E.
                follow[12] = (byte) ((((short) location.getAccuracy()) & 0xFF00) >> 8);
                follow[13] = (byte) (((short) location.getAccuracy()) & 0x00FF);

                //角度2个字节
                follow[14] = (byte) ((((short) location.getBearing()) & 0xFF00) >> 8);
                follow[15] = (byte) (((short) location.getBearing()) & 0x00FF);
            }else {
                follow[12] = 0;
                follow[13] = 0;
                //角度2个字节
                follow[14] = 0;
                follow[15] = 0;
            }

            //跟随标志2个字节
            if (isFollow) {
                follow[16] = (byte) 0xFF;
                follow[17] = (byte) 0xFF;
            } else {
                follow[16] = (byte) 0x00;
                follow[17] = (byte) 0x00;
            }

            //校验位
            byte checkByte = follow[2];
            for (int i = 3; i < follow.length - 1; i++) {
                checkByte = (byte) (checkByte ^ follow[i]);
            }
            follow[18] = checkByte;

            MyApplication.getInstance().writeUDPCmd(follow);

            try {
                // A 200 ms pause gives about five packets a second.
                Thread.sleep(200);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    public void cancel() {
        // The interrupt wakes the sleep early; the exception is caught, and the loop then stops
        // because isRun is false.
        isRun = false;
        this.interrupt();
    }

    public void setLocation(Location location) {
        this.location = location;
    }

    public void setFollow(boolean follow) {
        this.isFollow = follow;
    }
}
