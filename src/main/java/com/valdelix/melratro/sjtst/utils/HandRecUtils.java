package com.valdelix.melratro.sjtst.utils;

import android.content.Context;

import com.valdelix.baselibrary.utils.LogUtils;
import com.valdelix.melratro.sdk.JNIManage;

import java.io.File;

/**
 * Tells the native hand detector where its model files live.
 */
public final class HandRecUtils {

    public static void initHandFile(Context context) {
        File dir = new File(context.getFilesDir(), "hand");
        dir.mkdirs();
        try {
            JNIManage.initHandFilePath(dir.getAbsolutePath());
        } catch (Throwable e) {
            // the detector library is missing on this device: gestures stay off
            LogUtils.e("detector-lib", e);
        }
    }
}
