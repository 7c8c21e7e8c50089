/*
 * Reads and writes int settings in the app's private "baselibrary" preferences file; each
 * getInstance call returns a new wrapper over the same file.
 */
package com.valdelix.baselibrary.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SPUtils {
    private final SharedPreferences sp;

    private SPUtils(Context ctx) {
        sp = ctx.getApplicationContext().getSharedPreferences("baselibrary", Context.MODE_PRIVATE);
    }

    public static SPUtils getInstance(Context ctx) {
        return new SPUtils(ctx);
    }

    public int getInt(String key, int def) {
        return sp.getInt(key, def);
    }

    public void put(String key, int value) {
        // apply saves in the background, but getInt sees the new value at once.
        sp.edit().putInt(key, value).apply();
    }
}
