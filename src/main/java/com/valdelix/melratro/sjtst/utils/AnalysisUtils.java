/*
 * Parses frames received from the aircraft link and forwards each field to an AnalysisListener as
 * an integer code plus a small byte array. sjrc reads the frame type from byte 3, strips the first
 * four bytes and the last byte, and reports with the J_ codes in the 5000 range. BiteGps reads the
 * type from byte 4, takes fields straight from the frame at fixed offsets, and reports with the
 * other NOTIFY codes. Both return silently on a null listener, a null frame or a frame shorter
 * than five bytes, and types with no case produce no callback.
 */
package com.valdelix.melratro.sjtst.utils;

import com.valdelix.baselibrary.listeners.AnalysisListener;
import com.valdelix.baselibrary.utils.ObjectUtils;

public class AnalysisUtils {

    ////////////////////////////TCP协议解析/////////////////////////////////////
    // 飞控轨迹推送数值
    public static final int NOTIFY_TO_POINT = 4041;
    // 飞控环绕推送数值
    public static final int NOTIFY_TO_CYCLE = 4042;
    // 飞控机头方向推送数值
    public static final int NOTIFY_TO_HEADLESS = 4043;
    // 飞控参数下发推送数值
    public static final int NOTIFY_TO_PARAM = 4044;
    /**
     * Sent by BiteGps for type 71 with the single byte at offset 5.
     */
    public static final int NOTIFY_TO_PARAM_STATUS = 4045;


    public static final int NOTIFY_TYPE_UPDATE_FLY_ALERT = 4027;
    public static final int NOTIFY_TYPE_CLOSE_FLY_ALERT = 4028;
    // 推送轨迹点信息
    public static final int NOTIFY_TYPE_UPDATE_POINT = 4029;
    // 推送飞控参数信息
    public static final int NOTIFY_TYPE_UPDATE_SETTING = 4030;
    // 推送飞控遥控器信息
    public static final int NOTIFY_TYPE_DRONE_STATUS = 4031;
    // 推送飞控GPS信息
    public static final int NOTIFY_TYPE_UPDATE_FLY_INFO_GPS = 4032;
    // 推送飞控GPS信息
    public static final int NOTIFY_TYPE_UPDATE_FLY_INFO_GPS_STATUS = 4033;
    // 水平方向速度信息
    public static final int NOTIFY_TYPE_UPDATE_FLY_INFO_ANGLE = 4034;
    // 垂直方向速度信息
    public static final int NOTIFY_TYPE_UPDATE_FLY_INFO_HORIZONTAL_ANGLE = 4035;
    // 飞控距离高度信息
    public static final int NOTIFY_TYPE_UPDATE_FLY_INFO_DISTANCE = 4036;
    public static final int NOTIFY_TYPE_UPDATE_FLY_INFO = 4037;
    // 飞控高度信息
    public static final int NOTIFY_TYPE_UPDATE_FLY_INFO_HEGHT = 4038;
    // 飞控电量信息
    public static final int NOTIFY_TYPE_UPDATE_FLY_INFO_PLANE = 4039;
    // 飞控参数信息
    public static final int NOTIFY_TYPE_UPDATE_FLY_INFO_PARAM = 4040;
    // 飞目标/跟随
    public static final int NOTIFY_TYPE_UPDATE_FLY_INFO_FOLLOW = 194;
    // 推送飞控速度
    public static final int NOTIFY_TYPE_UPDATE_FLY_INFO_PLANE_V = 4047;
    // 推送GPS信息
    public static final int NOTIFY_TYPE_UPDATE_FLY_INFO_LOCATION = 4048;
    // 图片回调
    public static final int NOTIFY_TYPE_UPDATE_FLY_SEARCH_PHOTO = 4049;
    public static final int NOTIFY_TYPE_UPDATE_FLY_SEARCH_CALIBRATION = 4046;
    public static final int NOTIFY_TYPE_GET_DRONE_INFO = 190429;







    /**
     * Codes emitted only by sjrc, each tied to one type byte, for example 5000 for type 02 and
     * 5013 for type 09.
     */
    public static final int J_NOTIFY_TYPE_UPDATE_FLY_INFO_DISTANCE = 5000;
    public static final int J_NOTIFY_TYPE_UPDATE_FLY_INFO_PLANE_V = 5001;
    public static final int J_NOTIFY_TYPE_UPDATE_FLY_INFO_CONTROL_V = 5002;
    public static final int J_NOTIFY_TYPE_UPDATE_FLY_INFO_GPS = 5003;
    public static final int J_NOTIFY_TYPE_UPDATE_FLY_INFO_GPS_STATUS = 5004;
    public static final int J_NOTIFY_TYPE_UPDATE_FLY_INFO_ANGLE = 5005;
    public static final int J_NOTIFY_TYPE_UPDATE_FLY_INFO_HORIZONTAL_ANGLE = 5006;
    public static final int J_NOTIFY_TYPE_UPDATE_FLY_SEARCH_PHOTO = 5007;
    //下载视频
    public static final int J_NOTIFY_TYPE_UPDATE_FLY_SEARCH_VIDEO = 5008;
    public static final int J_NOTIFY_TYPE_UPDATE_FLY_ALERT = 5009;
    public static final int J_NOTIFY_TYPE_CLOSE_FLY_ALERT = 5010;
    public static final int J_NOTIFY_TYPE_UPDATE_FLY_INFO_FOLLOW = 5011;
    public static final int J_NOTIFY_TYPE_UPDATE_POINT = 5012;
    public static final int J_NOTIFY_TYPE_GET_DRONE_INFO = 5013;
    public static final int J_NOTIFY_TYPE_UPDATE_SETTING = 5014;
    public static final int J_NOTIFY_TYPE_DRONE_STATUS = 5015;



    /**
     * Example: a 10-byte frame gives a 5-byte value holding fByte[4..8], and fByte[9] is dropped.
     * The switch key is fByte[3] rendered as two hex characters; cases 0b and 0c match only if
     * that rendering is lowercase.
     */
    public static void sjrc(AnalysisListener listener, byte[] fByte) {
        if (listener == null) {
            return;
        }
        // Five bytes is the minimum because value takes the length minus five; a five-byte frame
        // yields an empty value, which the pass-through types still forward.
        if (fByte == null || fByte.length < 5) {
            return;
        }
        //去掉协议头的字节
        byte[] value = new byte[fByte.length - 4 - 1];
        System.arraycopy(fByte, 4, value, 0, value.length);
        String value_type = ObjectUtils.bytesToHexString(new byte[]{fByte[3]});
        switch (value_type) {
            case "00":
                //飞机高度和电量
                if (value.length >= 4) {
                    listener.data(J_NOTIFY_TYPE_UPDATE_FLY_INFO_PLANE_V, new byte[]{value[0], value[1]});
                    listener.data(J_NOTIFY_TYPE_UPDATE_FLY_INFO_CONTROL_V, new byte[]{value[2], value[3]});
                } else if (value.length >= 2) {
                    listener.data(J_NOTIFY_TYPE_UPDATE_FLY_INFO_PLANE_V, new byte[]{value[0]});
                    listener.data(J_NOTIFY_TYPE_UPDATE_FLY_INFO_CONTROL_V, new byte[]{value[1]});
                }
                break;
            case "01":
                //GPS 信号标志
                if (value.length < 9) {
                    break;
                }
                listener.data(J_NOTIFY_TYPE_UPDATE_FLY_INFO_GPS, new byte[]{value[0], value[1], value[2], value[3], value[4], value[5], value[6], value[7]});
                listener.data(J_NOTIFY_TYPE_UPDATE_FLY_INFO_GPS_STATUS, new byte[]{value[8]});
                if (value.length > 10) {
                    listener.data(J_NOTIFY_TYPE_UPDATE_FLY_INFO_ANGLE, new byte[]{value[9], value[10]});
                }
                if (value.length > 12) {
                    listener.data(J_NOTIFY_TYPE_UPDATE_FLY_INFO_HORIZONTAL_ANGLE, new byte[]{value[11], value[12]});
                }
                break;
            case "02":
                // Types 02 to 05 and 07 to 0c pass the whole stripped value through unchanged,
                // leaving the field layout to the listener.
                listener.data(J_NOTIFY_TYPE_UPDATE_FLY_INFO_DISTANCE, value);
                break;
            case "03":
                //下载图片
                listener.data(J_NOTIFY_TYPE_UPDATE_FLY_SEARCH_PHOTO, value);
                break;
            case "04":
                //下载视频
                listener.data(J_NOTIFY_TYPE_UPDATE_FLY_SEARCH_VIDEO, value);
                break;
            case "05":
                //飞控信息
                listener.data(J_NOTIFY_TYPE_UPDATE_FLY_ALERT, value);
                break;
            case "06":
                //关闭
                listener.data(J_NOTIFY_TYPE_CLOSE_FLY_ALERT, null);
                break;
            case "07":
                //跟随
                listener.data(J_NOTIFY_TYPE_UPDATE_FLY_INFO_FOLLOW, value);
                break;
            case "08":
                //轨迹点
                listener.data(J_NOTIFY_TYPE_UPDATE_POINT, value);
                break;
            case "09":
                //获得飞机的信息
                listener.data(J_NOTIFY_TYPE_GET_DRONE_INFO, value);
                break;
            case "0b":
                //飞控参数
                listener.data(J_NOTIFY_TYPE_UPDATE_SETTING, value);
                break;
            case "0c":
                //摇杆推送状态
                listener.data(J_NOTIFY_TYPE_DRONE_STATUS, value);
                break;
            // Type 0a and any other type are ignored.
            default:
                break;
        }
    }

    /**
     * Unlike sjrc, offsets here index the raw frame: the type is fByte[4] and the fields start at
     * fByte[5]. The type string is upper-cased before matching, so the cases use capital hex
     * letters such as 6E.
     */
    public static void BiteGps(AnalysisListener listener, byte[] fByte) {
        if (listener == null) {
            return;
        }
        if (fByte == null || fByte.length < 5) {
            return;
        }
        byte[] value = new byte[fByte.length - 4 - 1];
        System.arraycopy(fByte, 4, value, 0, value.length);
        String value_type = ObjectUtils.bytesToHexString(new byte[]{fByte[4]}).toUpperCase();

        // With no default branch, an unknown type or a frame that fails its length check produces
        // no callback.
        switch (value_type) {
            case "66":
                // Each length check admits the frame only when the highest index it reads lies
                // inside it; here fByte[11] needs at least 12 bytes.
                if (fByte.length < 12) {
                    break;
                }
                listener.data(NOTIFY_TYPE_UPDATE_FLY_INFO_ANGLE, new byte[]{fByte[5], fByte[6]});
                listener.data(NOTIFY_TYPE_UPDATE_FLY_INFO, new byte[]{fByte[11]});
                break;
            case "67":
                if (fByte.length < 24) {
                    break;
                }
                // Type 67 splits 24 bytes into an 8-byte field at 5 to 12, a 2-byte field at 13 to
                // 14, an 8-byte location at 15 to 22 and one byte at 23.
                listener.data(NOTIFY_TYPE_UPDATE_FLY_INFO_DISTANCE, new byte[]{fByte[5], fByte[6], fByte[7], fByte[8], fByte[9], fByte[10], fByte[11], fByte[12]});
                listener.data(NOTIFY_TYPE_UPDATE_FLY_INFO_GPS, new byte[]{fByte[13], fByte[14]});
                listener.data(NOTIFY_TYPE_UPDATE_FLY_INFO_LOCATION, new byte[]{fByte[15], fByte[16], fByte[17], fByte[18], fByte[19], fByte[20], fByte[21], fByte[22]});
                listener.data(NOTIFY_TYPE_UPDATE_FLY_INFO_PLANE_V, new byte[]{fByte[23]});
                break;
            case "6E":
                // The single-byte types 6E, 6A, 69, 6F, 6C, 71 and 68 each forward only fByte[5],
                // so six bytes suffice.
                if (fByte.length < 6) {
                    break;
                }
                listener.data(NOTIFY_TYPE_UPDATE_FLY_INFO_PLANE, new byte[]{fByte[5]});
                break;
            case "6D":
                if (fByte.length < 8) {
                    break;
                }
                listener.data(NOTIFY_TYPE_UPDATE_FLY_INFO_PARAM, new byte[]{fByte[5], fByte[6], fByte[7]});
                break;
            case "6A":
                if (fByte.length < 6) {
                    break;
                }
                listener.data(NOTIFY_TO_POINT, new byte[]{fByte[5]});
                break;
            case "69":
                if (fByte.length < 6) {
                    break;
                }
                listener.data(NOTIFY_TO_CYCLE, new byte[]{fByte[5]});
                break;
            case "6F":
                if (fByte.length < 6) {
                    break;
                }
                listener.data(NOTIFY_TO_HEADLESS, new byte[]{fByte[5]});
                break;
            case "6C":
                if (fByte.length < 6) {
                    break;
                }
                listener.data(NOTIFY_TYPE_UPDATE_FLY_SEARCH_PHOTO, new byte[]{fByte[5]});
                break;
            case "70":
                // Type 70 forwards the six bytes at offsets 5 to 10, hence the 11-byte minimum.
                if (fByte.length < 11) {
                    break;
                }
                listener.data(NOTIFY_TO_PARAM, new byte[]{fByte[5], fByte[6], fByte[7], fByte[8], fByte[9], fByte[10]});
                break;
            case "71":
                if (fByte.length < 6) {
                    break;
                }
                listener.data(NOTIFY_TO_PARAM_STATUS, new byte[]{fByte[5]});
                break;
            case "68":
                if (fByte.length < 6) {
                    break;
                }
                listener.data(NOTIFY_TYPE_UPDATE_FLY_INFO_FOLLOW, new byte[]{fByte[5]});
                break;
            case "28":
                //校准陀螺仪
                if (fByte.length < 15) {
                    break;
                }
                // The bytes go out in the order 7, 9, 14, 6 rather than frame order, so listeners
                // must read them by this array position.
                listener.data(NOTIFY_TYPE_UPDATE_FLY_SEARCH_CALIBRATION, new byte[]{fByte[7], fByte[9],fByte[14],fByte[6]});
                break;
        }
    }
}
