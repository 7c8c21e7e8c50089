package com.valdelix.baselibrary.model;

/**
 * Flags the application sets before BaseApplication.onCreate reads them, and the drone's address
 * and ports.
 */
public class ConfigureInfo {
    /** 是否检测TCP 连接: keep the TCP link to the drone up, reconnecting when it drops. */
    public static boolean checkTcp = false;
    /** 是否显示视频Wifi 密码 (LogListActivity). */
    public static boolean LOG_SHOW_PASSWORD = false;
    /** 是否显示视频格式化按钮 (LogListActivity). */
    public static boolean LOG_SHOW_DELETE_ALL = false;
    /** Write uncaught exceptions to the log record. */
    public static boolean CAUGHT_EXCEPTION = false;

    /** The drone's address; null means the phone's WiFi gateway (the drone is the access point). */
    public static String DRONE_HOST = null;
    public static int TCP_PORT = 8888;
    public static int UDP_PORT = 8080;
    public static int VIDEO_PORT = 8081;
}
