/*
 * Holds the application context, which stays null until init is called, and tells whether the
 * default locale's language is Chinese.
 */
package com.valdelix.baselibrary.utils;

import android.content.Context;

import java.util.Locale;

public class AppUtils {
    private static Context context;

    public static void init(Context ctx) {
        context = ctx.getApplicationContext();
    }

    public static Context getApplicationContext() {
        return context;
    }

    public static boolean isChinese() {
        return Locale.getDefault().getLanguage().startsWith("zh");
    }
}
