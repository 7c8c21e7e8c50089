package com.valdelix.baselibrary.helper;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.valdelix.baselibrary.base.BaseApplication;
import com.valdelix.baselibrary.base.BaseOpenGlActivity;
import com.valdelix.baselibrary.egl.manager.DrawManager;
import com.valdelix.baselibrary.listeners.OnPhotographListener;
import com.valdelix.baselibrary.listeners.OnRecordListener;
import com.valdelix.baselibrary.listeners.OnRevListener;
import com.valdelix.baselibrary.listeners.OnSwitchVRModeListener;
import com.valdelix.baselibrary.model.MediaPixel;
import com.valdelix.baselibrary.utils.FileUtils;

import java.io.File;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Photo, recording, VR and flip of the live picture, as the control screens use them. Pictures
 * and videos go under BaseApplication.SAVE_PATH.
 */
public class FunctionHelper {

    private static boolean isVr;
    private static boolean isRev;
    private static OnRecordListener mRecordListener;
    /** The video view DrawManager was set up with when last seen. */
    private static WeakReference<Context> mDrawContext = new WeakReference<>(null);

    /** DrawManager posts these to the main thread; they go to the latest record caller. */
    private static final DrawManager.OnMediaListener mMediaListener = new DrawManager.OnMediaListener() {
        @Override
        public void onStarted() {
            if (mRecordListener != null) {
                mRecordListener.onStart();
            }
        }

        @Override
        public void onStopped() {
            if (mRecordListener != null) {
                mRecordListener.onStop();
            }
        }
    };

    /**
     * False while DrawManager has no video view. After each DrawManager.init (a new screen) the
     * media listener is added to its new list once, and VR and flip start off again, as the new
     * renderer does.
     */
    private static boolean attach() {
        Context context = DrawManager.getInstance().getContext();
        if (context == null) {
            return false;
        }
        if (mDrawContext.get() != context) {
            mDrawContext = new WeakReference<>(context);
            DrawManager.getInstance().addOnMediaListener(mMediaListener);
            isVr = false;
            isRev = false;
        }
        return true;
    }

    /**
     * Saves the live picture as "IMG_yyyyMMdd_HHmmss_SSS.jpg" at the pixel's size, off the main
     * thread; onSuccess follows on the main thread once the file is written. Nothing is saved
     * while there is no picture.
     */
    public static void photograph(final Activity activity, MediaPixel pixel, final OnPhotographListener listener) {
        if (BaseApplication.SAVE_PATH == null) {
            return;
        }
        PixelHelper.PIXEL_WIDTH = pixel.getWidth();
        PixelHelper.PIXEL_HEIGHT = pixel.getHeight();
        File dir = new File(BaseApplication.SAVE_PATH);
        dir.mkdirs();
        String name = "IMG_" + new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.US).format(new Date()) + ".jpg";
        final File file = new File(dir, name);
        new Thread(new Runnable() {
            @Override
            public void run() {
                DrawManager.getInstance().onTakePicture(file);
                if (file.length() == 0) {
                    return;
                }
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (activity instanceof BaseOpenGlActivity) {
                            ((BaseOpenGlActivity) activity).playPhotoAnimation();
                        }
                        listener.onSuccess();
                    }
                });
            }
        }, "photograph").start();
    }

    /**
     * Starts a recording into a new .mp4 under SAVE_PATH, or stops the running one; the
     * listener's onStart and onStop come when the encoder has really started or stopped. Safe to
     * stop after the screen is gone.
     */
    public static void recordByGL(Activity activity, boolean start, boolean enableAudio, OnRecordListener listener) {
        mRecordListener = listener;
        if (!start) {
            DrawManager.getInstance().onStopVideo();
            return;
        }
        if (!attach()) {
            return;
        }
        String path = FileUtils.createVideoFileByGL(BaseApplication.SAVE_PATH);
        if (path != null) {
            DrawManager.getInstance().onStartVideo(path, enableAudio);
        }
    }

    /** Switches side by side on or off. */
    public static void switchVRMode(OnSwitchVRModeListener listener) {
        attach();
        isVr = !isVr;
        DrawManager.getInstance().switchVR(isVr);
        if (isVr) {
            listener.onOpen();
        } else {
            listener.onClose();
        }
    }

    /** Turns the picture by 180 degrees, or back. */
    public static void switchRev(OnRevListener listener) {
        listener.onStart();
        attach();
        isRev = !isRev;
        DrawManager.getInstance().switchRev(isRev);
        listener.onEnd();
    }
}
