// Stand-in for PlayInfo of the camera's video SDK (com.fh.lib): the camera's device info and the
// size of the last frame. VideoLink fills it from the stand-in drone's camera; DrawManager sets the
// frame size too.
package com.fh.lib;

public class PlayInfo {

    public enum DeviceType {
        HZ_5G_1080_1,
        HZ_5G_1080_2,
        HZ_720P,
        HZ_1080P
    }

    public static String firmwareVer;
    public static String deviceId;
    public static DeviceType deviceType;
    public static int frameWidth;
    public static int frameHeight;
}
