package com.valdelix.baselibrary.utils;

import android.content.Context;
import android.media.MediaScannerConnection;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Files of the recordings.
 */
public class FileUtils {

    /**
     * Makes the folder and returns a new path in it, "VID_yyyyMMdd_HHmmss_SSS.mp4"; the file itself
     * is not created. Null when there is no folder.
     */
    public static String createVideoFileByGL(String dir) {
        if (dir == null) {
            return null;
        }
        File folder = new File(dir);
        folder.mkdirs();
        String name = "VID_" + new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.US).format(new Date()) + ".mp4";
        return new File(folder, name).getAbsolutePath();
    }

    public static boolean deleteFile(String path) {
        return path != null && new File(path).delete();
    }

    /**
     * Lets the media scanner index the file, so galleries show it.
     */
    public static void refreshDatabase(String path) {
        Context context = AppUtils.getApplicationContext();
        if (path == null || context == null) {
            return;
        }
        MediaScannerConnection.scanFile(context, new String[]{path}, null, null);
    }
}
