/*
 * Tests the language code of the JVM default locale by substring match.
 */
package com.valdelix.melratro.sjtst.email;

import java.util.Locale;

public class LanguageUtils {

    public static boolean isUsable() {
        String language = Locale.getDefault().getLanguage();
        // True for Chinese or English; Japanese gives false here.
        return language.contains("zh") || language.contains("en");
    }

    public static boolean isJapanese() {
        String language = Locale.getDefault().getLanguage();
        return language.contains("ja");
    }

    public static boolean isEnglish() {
        String language = Locale.getDefault().getLanguage();
        return language.contains("en");
    }
}
