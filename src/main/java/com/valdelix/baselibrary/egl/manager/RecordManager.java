package com.valdelix.baselibrary.egl.manager;

import android.opengl.EGLContext;
import android.os.Handler;
import android.os.HandlerThread;

import com.valdelix.baselibrary.egl.encoder.MediaAudioEncoder;
import com.valdelix.baselibrary.egl.encoder.MediaEncoder;
import com.valdelix.baselibrary.egl.encoder.MediaMuxerWrapper;
import com.valdelix.baselibrary.egl.encoder.MediaVideoEncoder;
import com.valdelix.baselibrary.egl.render.BaseSurfaceRenderer;
import com.valdelix.baselibrary.utils.FileUtils;
import com.valdelix.baselibrary.utils.LogUtils;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Records the frames the renderer is given into an MP4 (H.264, and AAC from the microphone when
 * enabled). All encoder work runs on one HandlerThread, which is also where the listener's
 * onPrepared, onStarted, onStopped and onReleased come from, once each per recording.
 */
public class RecordManager {

    private static RecordManager mInstance;

    private HandlerThread mThread;
    private Handler mHandler;
    private boolean isAudio;
    private boolean isHighDefinition;
    private volatile String mOutputPath;

    // Used on the record thread only.
    private MediaMuxerWrapper mMuxer;
    private MediaVideoEncoder mVideoEncoder;
    private MediaAudioEncoder mAudioEncoder;
    private MediaEncoder.MediaEncoderListener mListener;
    private volatile boolean isRecording;
    private final AtomicBoolean isFramePending = new AtomicBoolean();

    private RecordManager() {
    }

    public static synchronized RecordManager getInstance() {
        if (mInstance == null) {
            mInstance = new RecordManager();
        }
        return mInstance;
    }

    /** Starts the record thread unless it runs already. */
    public synchronized void initThread() {
        if (mThread == null || !mThread.isAlive()) {
            mThread = new HandlerThread("RecordManager");
            mThread.start();
            mHandler = new Handler(mThread.getLooper());
        }
    }

    public void setEnableAudioRecording(boolean enable) {
        this.isAudio = enable;
    }

    /** Twice the bit rate. */
    public void enableHighDefinition(boolean enable) {
        this.isHighDefinition = enable;
    }

    public void setOutputPath(String path) {
        this.mOutputPath = path;
    }

    public String getOutputPath() {
        return mOutputPath;
    }

    /**
     * Makes the file and the encoders, then calls listener.onPrepared on the record thread. A
     * microphone that cannot be opened gives a recording without sound.
     */
    public void initRecorder(final int width, final int height, final MediaEncoder.MediaEncoderListener listener) {
        final String path = mOutputPath;
        final boolean audio = isAudio;
        final boolean highDefinition = isHighDefinition;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mMuxer != null) {
                    return;
                }
                try {
                    mMuxer = new MediaMuxerWrapper(path);
                    mVideoEncoder = new MediaVideoEncoder(mMuxer, width, height, highDefinition);
                    mVideoEncoder.prepare();
                } catch (IOException | RuntimeException e) {
                    LogUtils.e("initRecorder", e);
                    if (mVideoEncoder != null) {
                        mVideoEncoder.release();
                    }
                    if (mMuxer != null) {
                        mMuxer.stop();
                    }
                    FileUtils.deleteFile(path);
                    mMuxer = null;
                    mVideoEncoder = null;
                    return;
                }
                if (audio) {
                    mAudioEncoder = new MediaAudioEncoder(mMuxer);
                    try {
                        mAudioEncoder.prepare();
                    } catch (IOException | RuntimeException e) {
                        LogUtils.e("recording without sound", e);
                        mAudioEncoder.release();
                        mAudioEncoder = null;
                    }
                }
                mListener = listener;
                listener.onPrepared(mVideoEncoder);
            }
        });
    }

    /**
     * Starts the encoders. Frames come from the renderer as buffers (encodeFrame), so the shared
     * GL context is not needed.
     */
    public void startRecording(EGLContext sharedContext) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mVideoEncoder == null || isRecording) {
                    return;
                }
                mVideoEncoder.start();
                if (mAudioEncoder != null) {
                    mAudioEncoder.start();
                }
                isRecording = true;
                mListener.onStarted(mVideoEncoder);
            }
        });
    }

    /**
     * Encodes the renderer's latest frame, with its VR and flip, at the recording's size. A frame
     * that comes while the previous one is still being encoded is skipped.
     */
    public void encodeFrame(final BaseSurfaceRenderer renderer) {
        if (!isRecording || !isFramePending.compareAndSet(false, true)) {
            return;
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                isFramePending.set(false);
                if (!isRecording) {
                    return;
                }
                int[] pixels = renderer.drawFrame(mVideoEncoder.getWidth(), mVideoEncoder.getHeight());
                if (pixels != null) {
                    mVideoEncoder.encodeFrame(pixels);
                }
            }
        });
    }

    /**
     * Finishes the file: onStopped, then onReleased once it is complete. Does nothing when no
     * recording is prepared or running, also after the screen is gone.
     */
    public void stopRecording() {
        if (mHandler == null) {
            return;
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mMuxer == null) {
                    return;
                }
                MediaEncoder.MediaEncoderListener listener = mListener;
                boolean started = isRecording;
                isRecording = false;
                listener.onStopped(mVideoEncoder);
                if (mAudioEncoder != null) {
                    if (started) {
                        mAudioEncoder.stop();
                    } else {
                        mAudioEncoder.release();
                    }
                }
                if (started) {
                    mVideoEncoder.stop();
                } else {
                    mVideoEncoder.release();
                }
                if (!mMuxer.stop()) {
                    FileUtils.deleteFile(mOutputPath);
                }
                MediaEncoder encoder = mVideoEncoder;
                mMuxer = null;
                mVideoEncoder = null;
                mAudioEncoder = null;
                mListener = null;
                listener.onReleased(encoder);
            }
        });
    }
}
