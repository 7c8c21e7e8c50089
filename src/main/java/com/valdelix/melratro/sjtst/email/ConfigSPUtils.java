/*
 * Keeps two values in the private "Config" SharedPreferences file: a config JSON string and an
 * integer show counter. getJson falls back to the built-in default JSON until updateJson stores a
 * string. getInstance creates one shared instance lazily on first call. The constructor is public,
 * but every instance reads the same file. AppUtils must already hold the application context
 * before the first construction.
 */
package com.valdelix.melratro.sjtst.email;

import android.content.SharedPreferences;

import com.valdelix.baselibrary.utils.AppUtils;

public class ConfigSPUtils {
    private static ConfigSPUtils instance;
    private SharedPreferences sp;

    private static final String DEFAULT_CONFIG_JSON = "{\n" +
            "    \"chine_show\":false,\n" +
            "    \"show\":true,\n" +
            "    \"show_size\":10,\n" +
            "    \"english\":{\n" +
            "        \"button_text\":\"Get Free Battery\",\n" +
            "        \"dialog_message\":\"To CLAIM it,send “Free Battery” to us\",\n" +
            "        \"email\":\"battery@company.example\",\n" +
            "        \"email_title\":\"\",\n" +
            "        \"email_message\":\"Free Battery\"\n" +
            "    },\n" +
            "    \"japanese\":{\n" +
            "        \"button_text\":\"バッテリー無料\",\n" +
            "        \"dialog_message\":\"メールを送信して、無料でバッテリーをもらう\",\n" +
            "        \"email\":\"battery-jp@company.example\",\n" +
            "        \"email_title\":\"\",\n" +
            "        \"email_message\":\"無料でバッテリーをもらう\"\n" +
            "    }\n" +
            "}\n";

    public ConfigSPUtils() {
        sp = AppUtils.getApplicationContext().getSharedPreferences("Config", AppUtils.getApplicationContext().MODE_PRIVATE);
    }

    public void updateJson(String json) {
        // apply writes to disk in the background, but a getJson call right after it already sees
        // the new string.
        sp.edit().putString("CONFIG_JSON", json).apply();
    }

    public String getJson() {
        return sp.getString("CONFIG_JSON", DEFAULT_CONFIG_JSON);
    }

    public int getShowCount() {
        // Returns 0 until setShowCount has been called once.
        return sp.getInt("SHOW_COUNT", 0);
    }

    public void setShowCount(int showCount) {
        sp.edit().putInt("SHOW_COUNT", showCount).apply();
    }

    public static ConfigSPUtils getInstance() {
        // Created on the first call, so the preference file is opened only when first needed.
        if (instance == null) {
            instance = new ConfigSPUtils();
        }
        return instance;
    }

}
