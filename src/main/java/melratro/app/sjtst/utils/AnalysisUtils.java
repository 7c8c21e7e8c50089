/*
 * Parses received frames into typed callbacks. Each of the two static parsers reads a command byte
 * from a fixed offset, cuts out the payload bytes that command carries, and passes them to
 * AnalysisListener.data together with one of the integer codes declared here. sjrc reads the
 * command from index 3 and reports J_ codes in the 5000 to 5014 range. BiteGps reads it from index
 * 4 and reports the other NOTIFY_ codes. Neither parser keeps state, so frames can arrive in any
 * order. A frame under five bytes, or one with a command that has no case, produces no callback.
 */
package melratro.app.sjtst.utils;

import com.valdelix.baselibrary.listeners.AnalysisListener;
import com.valdelix.baselibrary.utils.ObjectUtils;

public class AnalysisUtils {
    /**
     * Codes reported by BiteGps. Every code in this class has a different value, so one listener
     * fed by both parsers can tell all of them apart. Any new or changed value must keep that
     * true.
     */
    public static final int NOTIFY_TYPE_UPDATE_FLY_INFO = 4037;
    public static final int NOTIFY_TYPE_UPDATE_FLY_INFO_DISTANCE = 4036;
    public static final int NOTIFY_TYPE_UPDATE_FLY_INFO_HEGHT = 4038;
    public static final int NOTIFY_TYPE_UPDATE_FLY_INFO_PLANE = 4039;
    public static final int NOTIFY_TYPE_UPDATE_FLY_INFO_PARAM = 4040;
    public static final int NOTIFY_TO_POINT = 4041;
    public static final int NOTIFY_TO_CYCLE = 4042;
    public static final int NOTIFY_TO_HEADLESS = 4043;
    public static final int NOTIFY_TO_PARAM = 4044;
    public static final int NOTIFY_TO_PARAM_STATUS = 4045;
    public static final int NOTIFY_TYPE_UPDATE_FLY_SEARCH_CALIBRATION = 4046;
    public static final int NOTIFY_TYPE_UPDATE_FLY_INFO_PLANE_V = 4047;
    public static final int NOTIFY_TYPE_UPDATE_FLY_INFO_LOCATION = 4048;
    public static final int NOTIFY_TYPE_UPDATE_FLY_SEARCH_PHOTO = 4049;

    /**
     * Codes reported by sjrc, one per command case.
     */
    public static final int J_NOTIFY_TYPE_UPDATE_FLY_INFO_DISTANCE = 5000;
    public static final int J_NOTIFY_TYPE_UPDATE_FLY_INFO_PLANE_V = 5001;
    public static final int J_NOTIFY_TYPE_UPDATE_FLY_INFO_CONTROL_V = 5002;
    public static final int J_NOTIFY_TYPE_UPDATE_FLY_INFO_GPS = 5003;
    public static final int J_NOTIFY_TYPE_UPDATE_FLY_INFO_GPS_STATUS = 5004;
    public static final int J_NOTIFY_TYPE_UPDATE_FLY_INFO_ANGLE = 5005;
    public static final int J_NOTIFY_TYPE_UPDATE_FLY_INFO_HORIZONTAL_ANGLE = 5006;
    public static final int J_NOTIFY_TYPE_UPDATE_FLY_SEARCH_PHOTO = 5007;
    public static final int J_NOTIFY_TYPE_UPDATE_FLY_SEARCH_VIDEO = 5008;
    /**
     * Each of these codes is the previous one plus one, giving 5009 through 5014. Inserting a code
     * into this chain shifts every code after it.
     */
    public static final int J_NOTIFY_TYPE_UPDATE_FLY_ALERT = J_NOTIFY_TYPE_UPDATE_FLY_SEARCH_VIDEO + 1;
    public static final int J_NOTIFY_TYPE_CLOSE_FLY_ALERT = J_NOTIFY_TYPE_UPDATE_FLY_ALERT + 1;
    public static final int J_NOTIFY_TYPE_UPDATE_FLY_INFO_FOLLOW = J_NOTIFY_TYPE_CLOSE_FLY_ALERT + 1;
    public static final int J_NOTIFY_TYPE_UPDATE_POINT = J_NOTIFY_TYPE_UPDATE_FLY_INFO_FOLLOW + 1;
    public static final int J_NOTIFY_TYPE_GET_DRONE_INFO = J_NOTIFY_TYPE_UPDATE_POINT + 1;
    public static final int J_NOTIFY_TYPE_UPDATE_SETTING = J_NOTIFY_TYPE_GET_DRONE_INFO + 1;
    public static final int J_NOTIFY_TYPE_DRONE_STATUS = J_NOTIFY_TYPE_UPDATE_SETTING + 1;
    public static final int NOTIFY_TYPE_UPDATE_FLY_INFO_FOLLOW = 194;
    public static final int NOTIFY_TYPE_UPDATE_FLY_INFO_GPS = 4032;
    public static final int NOTIFY_TYPE_UPDATE_FLY_INFO_GPS_STATUS = 4033;
    public static final int NOTIFY_TYPE_UPDATE_FLY_INFO_ANGLE = 4034;
    public static final int NOTIFY_TYPE_UPDATE_FLY_INFO_HORIZONTAL_ANGLE = 4035;
    public static final int NOTIFY_TYPE_UPDATE_FLY_ALERT = 4027;
    public static final int NOTIFY_TYPE_CLOSE_FLY_ALERT = 4028;
    public static final int NOTIFY_TYPE_UPDATE_POINT = 4029;
    public static final int NOTIFY_TYPE_UPDATE_SETTING = 4030;
    public static final int NOTIFY_TYPE_GET_DRONE_INFO = 190429;
    public static final int NOTIFY_TYPE_DRONE_STATUS = 4031;

    /**
     * Expects the command at index 3 and the payload from index 4 up to the second-to-last byte.
     * The final byte is never copied. The length check of 5 keeps index 3 readable and keeps the
     * payload length at zero or more. For example, a 5-byte frame yields an empty payload.
     */
    public static void sjrc(AnalysisListener listener,byte[] receiveFrame) {
        if(listener == null || receiveFrame == null || receiveFrame.length < 5)
            return;
        byte[] dst = new byte[receiveFrame.length - 4 - 1];
        System.arraycopy(receiveFrame, 4, dst, 0, dst.length);
        byte[] bs = new byte[1];
        bs[0] = receiveFrame[3];
        // The cases below are written in lowercase and this string is not upper-cased, so "0b" and
        // "0c" only match if ObjectUtils produces lowercase hex. There is no case for "0a".
        String cmd = ObjectUtils.bytesToHexString(bs);
        switch (cmd) {
            case "00":
                //飞行数据;
                if (dst.length >= 4) {
                    listener.data(J_NOTIFY_TYPE_UPDATE_FLY_INFO_PLANE_V, new byte[]{dst[0], dst[1]});
                    listener.data(J_NOTIFY_TYPE_UPDATE_FLY_INFO_CONTROL_V, new byte[]{dst[2], dst[3]});
                } else if (dst.length >= 2) {
                    listener.data(J_NOTIFY_TYPE_UPDATE_FLY_INFO_PLANE_V, new byte[]{dst[0]});
                    listener.data(J_NOTIFY_TYPE_UPDATE_FLY_INFO_CONTROL_V, new byte[]{dst[1]});
                }
                break;
            case "02":
                //飞行距离
                listener.data(J_NOTIFY_TYPE_UPDATE_FLY_INFO_DISTANCE, dst);
                break;
            case "01":
                // Nine bytes are needed: eight for the GPS value and one for its status. An
                // 11-byte payload also reports the angle from bytes 9 and 10. A payload of 13 or
                // more bytes adds the horizontal angle from bytes 11 and 12.
                if (dst.length < 9)
                    break;
                listener.data(J_NOTIFY_TYPE_UPDATE_FLY_INFO_GPS, new byte[]{dst[0], dst[1], dst[2], dst[3], dst[4], dst[5], dst[6], dst[7]});
                listener.data(J_NOTIFY_TYPE_UPDATE_FLY_INFO_GPS_STATUS, new byte[]{dst[8]});
                if (dst.length > 10)
                    listener.data(J_NOTIFY_TYPE_UPDATE_FLY_INFO_ANGLE, new byte[]{dst[9], dst[10]});
                if (dst.length > 12)
                    listener.data(J_NOTIFY_TYPE_UPDATE_FLY_INFO_HORIZONTAL_ANGLE, new byte[]{dst[11], dst[12]});
                break;
            case "03":
                listener.data(J_NOTIFY_TYPE_UPDATE_FLY_SEARCH_PHOTO, dst);
                break;
            case "04":
                listener.data(J_NOTIFY_TYPE_UPDATE_FLY_SEARCH_VIDEO, dst);
                break;
            case "05":
                listener.data(J_NOTIFY_TYPE_UPDATE_FLY_ALERT, dst);
                break;
            case "06":
                // This code carries a null payload, so the listener must accept null.
                listener.data(J_NOTIFY_TYPE_CLOSE_FLY_ALERT, null);
                break;
            case "07":
                listener.data(J_NOTIFY_TYPE_UPDATE_FLY_INFO_FOLLOW, dst);
                break;
            case "08":
                listener.data(J_NOTIFY_TYPE_UPDATE_POINT, dst);
                break;
            case "09":
                listener.data(J_NOTIFY_TYPE_GET_DRONE_INFO, dst);
                break;
            case "0b":
                listener.data(J_NOTIFY_TYPE_UPDATE_SETTING, dst);
                break;
            case "0c":
                listener.data(J_NOTIFY_TYPE_DRONE_STATUS, dst);
                break;
        }

    }

    /**
     * 解析数据
     */
    public static void BiteGps(AnalysisListener listener,byte[] receiveFrame) {
        if(listener == null || receiveFrame == null || receiveFrame.length < 5)
            return;
        byte[] dst = new byte[receiveFrame.length - 4 - 1];
        System.arraycopy(receiveFrame, 4, dst, 0, dst.length);
        byte[] bs = new byte[1];
        bs[0] = receiveFrame[4];
        // Upper-casing lets cases such as "6D" match whichever letter case ObjectUtils returns.
        String cmd = ObjectUtils.bytesToHexString(bs).toUpperCase();
        switch (cmd) {
            case "66":
                if (receiveFrame.length < 12)
                    break;
                // This case reads indices 5, 6 and 11, which is why it needs 12 bytes. It reports
                // the angle from bytes 5 and 6, then a single byte from index 11.
                listener.data(NOTIFY_TYPE_UPDATE_FLY_INFO_ANGLE, new byte[]{receiveFrame[5], receiveFrame[6]});
                listener.data(NOTIFY_TYPE_UPDATE_FLY_INFO, new byte[]{receiveFrame[11]});
                break;
            case "67":
                if (receiveFrame.length < 24)
                    break;
                // Splits the 24-byte frame into four values: bytes 5 to 12, bytes 13 and 14, bytes
                // 15 to 22, and byte 23.
                listener.data(NOTIFY_TYPE_UPDATE_FLY_INFO_DISTANCE, new byte[]{receiveFrame[5], receiveFrame[6], receiveFrame[7], receiveFrame[8], receiveFrame[9], receiveFrame[10], receiveFrame[11], receiveFrame[12]});
                listener.data(NOTIFY_TYPE_UPDATE_FLY_INFO_GPS, new byte[]{receiveFrame[13], receiveFrame[14]});
                listener.data(NOTIFY_TYPE_UPDATE_FLY_INFO_LOCATION, new byte[]{receiveFrame[15], receiveFrame[16], receiveFrame[17], receiveFrame[18], receiveFrame[19], receiveFrame[20], receiveFrame[21], receiveFrame[22]});
                listener.data(NOTIFY_TYPE_UPDATE_FLY_INFO_PLANE_V, new byte[]{receiveFrame[23]});
                break;
            case "68":
                if (receiveFrame.length < 6)
                    break;
                listener.data(NOTIFY_TYPE_UPDATE_FLY_INFO_FOLLOW, new byte[]{receiveFrame[5]});
                break;
            case "69":
                if (receiveFrame.length < 6)
                    break;
                listener.data(NOTIFY_TO_CYCLE, new byte[]{receiveFrame[5]});
                break;
            case "70":
                if (receiveFrame.length < 11)
                    break;
                // Reports six bytes, 5 to 10. This is the same count that ConvertUtils.setParam
                // writes: three 2-byte values.
                listener.data(NOTIFY_TO_PARAM, new byte[]{receiveFrame[5], receiveFrame[6], receiveFrame[7], receiveFrame[8], receiveFrame[9], receiveFrame[10]});
                break;
            case "6D":
                if (receiveFrame.length < 8)
                    break;
                listener.data(NOTIFY_TYPE_UPDATE_FLY_INFO_PARAM, new byte[]{receiveFrame[5], receiveFrame[6], receiveFrame[7]});
                break;
            case "6F":
                if (receiveFrame.length < 6)
                    break;
                listener.data(NOTIFY_TO_HEADLESS, new byte[]{receiveFrame[5]});
                break;
            case "6A":
                if (receiveFrame.length < 6)
                    break;
                listener.data(NOTIFY_TO_POINT, new byte[]{receiveFrame[5]});
                break;
            case "6C":
                if (receiveFrame.length < 6)
                    break;
                listener.data(NOTIFY_TYPE_UPDATE_FLY_SEARCH_PHOTO, new byte[]{receiveFrame[5]});
                break;
            case "6E":
                if (receiveFrame.length < 6)
                    break;
                listener.data(NOTIFY_TYPE_UPDATE_FLY_INFO_PLANE, new byte[]{receiveFrame[5]});
                break;
            case "28":
                if (receiveFrame.length < 15)
                    break;
                // The bytes are passed in the order 7, 9, 14, 6, not ascending. The listener must
                // read them in that order.
                listener.data(NOTIFY_TYPE_UPDATE_FLY_SEARCH_CALIBRATION, new byte[]{receiveFrame[7], receiveFrame[9], receiveFrame[14], receiveFrame[6]});
                break;
            case "71":
                if (receiveFrame.length < 6)
                    break;
                listener.data(NOTIFY_TO_PARAM_STATUS, new byte[]{receiveFrame[5]});
                break;
        }

    }
}
