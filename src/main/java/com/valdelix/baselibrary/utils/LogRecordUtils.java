/*
 * Appends log lines to daily text files. addLog takes the time on the calling thread; then one
 * background thread creates the folder and appends "HH:mm:ss.SSS line" to the yyyyMMdd.txt file
 * for that moment, so lines keep their call order.
 */
package com.valdelix.baselibrary.utils;

import android.content.Context;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Appends timestamped lines to one log file a day under the app's files dir, on a background
 * thread. LogListActivity lists these files.
 */
public class LogRecordUtils {
    /**
     * Writes from this class run one at a time in the order they were submitted, so they never
     * overlap.
     */
    private static final ExecutorService writer = Executors.newSingleThreadExecutor();

    public static File getLogDir(Context ctx) {
        return new File(ctx.getFilesDir(), "log");
    }

    public static void addLog(final String line) {
        final Context ctx = AppUtils.getApplicationContext();
        // Before AppUtils.init there is no context, and the line is dropped.
        if (ctx == null) return;
        final Date now = new Date();
        writer.execute(new Runnable() {
            @Override
            public void run() {
                File dir = getLogDir(ctx);
                dir.mkdirs();
                String day = new SimpleDateFormat("yyyyMMdd", Locale.US).format(now);
                String time = new SimpleDateFormat("HH:mm:ss.SSS", Locale.US).format(now);
                try (FileWriter w = new FileWriter(new File(dir, day + ".txt"), true)) {
                    w.write(time + " " + line + "\n");
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
