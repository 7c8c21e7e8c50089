package com.valdelix.baselibrary.base;

import android.content.Context;
import android.graphics.Color;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.os.Bundle;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.fh.lib.VideoLink;
import com.valdelix.baselibrary.egl.manager.DrawManager;
import com.valdelix.baselibrary.egl.render.GLFrameRenderer;
import com.valdelix.baselibrary.model.ConfigureInfo;

import java.net.InetAddress;

/**
 * Screen with the drone's live picture underneath. The window content is mLayout: child 0 is a
 * frame holding the GLSurfaceView, and setContentView(int) puts the screen's own layout
 * (contentView) on top. The camera's stream runs while the screen is resumed; its frames go to
 * DrawManager and its events to onCbData.
 */
public class BaseOpenGlActivity extends BaseActivity {

    protected FrameLayout mLayout;
    protected View contentView;
    /** Set by a screen that shows the gesture countdown; may stay null. */
    protected TextView tvPictureAnim;

    private GLSurfaceView mGlSurfaceView;
    private VideoLink mVideoLink;
    /** A plain field, since screens switch it off before onCreate. */
    private boolean isShowPhotoAnimation = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mLayout = new FrameLayout(this);
        FrameLayout glFrameLayout = new FrameLayout(this);
        mGlSurfaceView = new GLSurfaceView(this);
        glFrameLayout.addView(mGlSurfaceView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mLayout.addView(glFrameLayout, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        super.setContentView(mLayout);
        DrawManager.getInstance().init(mGlSurfaceView, new GLFrameRenderer());
    }

    /**
     * Inflates the layout into contentView, above the video and whatever was added to mLayout
     * before.
     */
    @Override
    public void setContentView(int layoutResID) {
        contentView = LayoutInflater.from(this).inflate(layoutResID, mLayout, false);
        mLayout.addView(contentView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setShowPhotoAnimation(boolean show) {
        this.isShowPhotoAnimation = show;
    }

    /**
     * A short white flash over the video when a photo is saved, unless switched off.
     */
    public void playPhotoAnimation() {
        if (!isShowPhotoAnimation || mLayout == null) {
            return;
        }
        final View flash = new View(this);
        flash.setBackgroundColor(Color.WHITE);
        mLayout.addView(flash, 1, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        flash.animate().alpha(0f).setDuration(300).withEndAction(new Runnable() {
            @Override
            public void run() {
                mLayout.removeView(flash);
            }
        });
    }

    /**
     * Events of the camera's stream, on the stream's thread: 2 = stream text (GB2312 bytes),
     * 5 = the first picture.
     */
    public void onCbData(int cmd, byte[] data, int dataLength) {
    }

    /** Hand-gesture control switched on or off. */
    protected void onGesturesState(boolean open) {
    }

    protected void onVibrate() {
        Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator == null) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            vibrator.vibrate(VibrationEffect.createOneShot(80, VibrationEffect.DEFAULT_AMPLITUDE));
        } else {
            vibrator.vibrate(80);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        mGlSurfaceView.onResume();
        // DRONE_HOST as given, else the WiFi gateway; while neither is known the link stays idle.
        String host = ConfigureInfo.DRONE_HOST;
        if (host == null) {
            InetAddress address = BaseApplication.droneAddress();
            host = address == null ? null : address.getHostAddress();
        }
        mVideoLink = new VideoLink(host, ConfigureInfo.VIDEO_PORT, mVideoCallback);
        mVideoLink.start();
    }

    @Override
    protected void onPause() {
        if (mVideoLink != null) {
            mVideoLink.stop();
            mVideoLink = null;
        }
        mGlSurfaceView.onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only while DrawManager still draws into this screen's view.
        if (DrawManager.getInstance().getContext() == this) {
            DrawManager.getInstance().release();
        }
    }

    private final VideoLink.Callback mVideoCallback = new VideoLink.Callback() {
        @Override
        public void onFrameYUV(byte[] i420, int w, int h) {
            DrawManager.getInstance().setFrameSize(w, h);
            DrawManager.getInstance().setFrameBufferYUV(i420);
        }

        @Override
        public void onFrameJPEG(byte[] jpeg) {
            DrawManager.getInstance().setFrameBufferVGA(jpeg);
        }

        @Override
        public void onCbData(int cmd, byte[] data, int length) {
            BaseOpenGlActivity.this.onCbData(cmd, data, length);
        }
    };
}
