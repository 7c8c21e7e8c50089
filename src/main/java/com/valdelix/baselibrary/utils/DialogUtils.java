package com.valdelix.baselibrary.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

public class DialogUtils {

    /**
     * Tells that the phone is not on the aircraft's WiFi and offers the WiFi settings. Nothing is
     * shown once the activity is finishing.
     */
    public static void showPingErrorDialog(final Activity activity) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setMessage("The phone is not connected to the aircraft's WiFi. Connect to the aircraft's WiFi and try again.")
                .setPositiveButton("WiFi settings", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        activity.startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
                    }
                })
                .setNegativeButton("Cancel", null)
                .show();
    }
}
