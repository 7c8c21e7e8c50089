/*
 * Stand-in for the photo-album library's global settings (the library is not served). It keeps
 * what the app passes at start; the meaning of the two objects and two flags is the library's.
 */
package com.photoalbum.entity;

import java.util.Locale;

public class Setting {
    public static Locale locale;
    public static Object[] options;
    public static boolean[] flags;

    public static void init(Locale locale, Object option1, Object option2, boolean flag1, boolean flag2) {
        Setting.locale = locale;
        Setting.options = new Object[]{option1, option2};
        Setting.flags = new boolean[]{flag1, flag2};
    }
}
