/*
 * Reads and writes the app's private SharedPreferences file named "sjtst" through one shared
 * instance. Each call fetches the preferences through the application context, so getInstance
 * works without a Context.
 */
package com.valdelix.melratro.sjtst.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.valdelix.baselibrary.utils.AppUtils;

/**
 * The app's own preferences: drone type, flight limits and novice mode.
 */
public final class SPUtils {
    /**
     * Created on the first getInstance call and reused after that.
     */
    private static SPUtils instance;

    public static SPUtils getInstance() {
        if (instance == null) {
            instance = new SPUtils();
        }
        return instance;
    }

    /**
     * Looked up again on every call through the application context; Android hands back the same
     * cached object for the same name.
     */
    private SharedPreferences sp() {
        return AppUtils.getApplicationContext().getSharedPreferences("sjtst", Context.MODE_PRIVATE);
    }

    public void put(String key, int value) {
        // apply updates memory at once and writes to disk later, so a get right after a put
        // already sees the new value.
        sp().edit().putInt(key, value).apply();
    }

    public void put(String key, boolean value) {
        sp().edit().putBoolean(key, value).apply();
    }

    public void put(String key, String value) {
        sp().edit().putString(key, value).apply();
    }

    public int getInt(String key, int def) {
        return sp().getInt(key, def);
    }

    public boolean getBoolean(String key, boolean def) {
        return sp().getBoolean(key, def);
    }

    public String getString(String key, String def) {
        return sp().getString(key, def);
    }
}
