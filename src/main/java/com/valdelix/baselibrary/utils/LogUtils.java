package com.valdelix.baselibrary.utils;

import android.util.Log;

import java.util.Arrays;

/**
 * Logcat wrappers under one tag; the arguments are joined with spaces. Debug lines, which some
 * callers write per frame, are written only while the tag is loggable at DEBUG
 * (adb shell setprop log.tag.sjtst DEBUG).
 */
public class LogUtils {
    private static final String TAG = "sjtst";

    public static void d(Object... msg) {
        if (Log.isLoggable(TAG, Log.DEBUG)) Log.d(TAG, join(msg));
    }

    public static void i(Object... msg) {
        Log.i(TAG, join(msg));
    }

    public static void e(Object... msg) {
        Log.e(TAG, join(msg));
    }

    public static void print(String msg) {
        Log.v(TAG, msg);
    }

    private static String join(Object[] msg) {
        StringBuilder sb = new StringBuilder();
        for (Object o : msg) {
            if (sb.length() > 0) sb.append(' ');
            sb.append(o instanceof Object[] ? Arrays.toString((Object[]) o) : String.valueOf(o));
        }
        return sb.toString();
    }
}
