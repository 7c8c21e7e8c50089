/*
 * Singleton that ties a GLSurfaceView and its renderer to incoming video frames, filters, photo
 * capture and video recording. Frames arrive as planar YUV byte arrays or encoded images. Each is
 * split or decoded on the calling thread, handed to the renderer through queueEvent, and followed
 * by requestRender. Recording goes through RecordManager: onStartVideo configures the recorder,
 * mEncoderListener.onPrepared starts it on the GL thread, and onReleased finalises the file and
 * can merge background music on a worker thread. addOnMediaListener and the frame methods use
 * fields that only init sets.
 */
package com.valdelix.baselibrary.egl.manager;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.EGL14;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.fh.lib.PlayInfo;
import com.valdelix.baselibrary.base.BaseApplication;
import com.valdelix.baselibrary.egl.encoder.MediaEncoder;
import com.valdelix.baselibrary.egl.filter.type.FilterType;
import com.valdelix.baselibrary.egl.render.BaseSurfaceRenderer;
import com.valdelix.baselibrary.helper.PixelHelper;
import com.valdelix.baselibrary.utils.FileUtils;
import com.valdelix.baselibrary.utils.LogUtils;
import com.valdelix.melratro.sdk.FFmpegJni;

import java.io.File;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

public class DrawManager {
    private String TAG = "DrawManager";

    /**
     * Stored so the queued GL task reads the latest value when it runs; two quick calls both apply
     * the second value.
     */
    private float mScale;
    private FilterType mFilterType;
    /**
     * Set by setFrameSize. The YUV path reads a buffer of width*height luma bytes followed by two
     * quarter-size chroma planes.
     */
    private int mFrameWidth,mFrameHeight;
    private ByteBuffer[] mBuffers;
    private BaseSurfaceRenderer mFilterRender;
    private GLSurfaceView mSurfaceView;
    private Bitmap mBitmap;
    private Context mContext;

    /**
     * Set true in onPrepared and false in onReleased; while true, onStartVideo returns at once.
     */
    private boolean isVideoRecoding = false;
    /**
     * Toggled by setResumeRender; when false, both setFrameBuffer methods drop frames.
     */
    private boolean isRender = true;
    /**
     * Set by setRecodingError, cleared by onStartVideo, and read in onReleased to discard the
     * output file.
     */
    private boolean isRecdError = false;

    private int mListnerCount = 0;
    private onUpdateFrameListener onUpdateFrameListener;
    private List<OnMediaListener> mMediaListeners;

    private static DrawManager mInstance;


    private DrawManager(){}

    /**
     * Creates the single instance on the first call; every later call returns that same object.
     */
    public static DrawManager getInstance() {
        if (mInstance == null) {
            mInstance = new DrawManager();
        }
        return mInstance;
    }


    public void init(GLSurfaceView mGLSurfaceView, BaseSurfaceRenderer surfaceRenderer) {
        this.mSurfaceView = mGLSurfaceView;
        this.mFilterRender = surfaceRenderer;
        // Marks the YUV path ready. Set to null by release(), so YUV frames are dropped until init
        // runs again.
        mBuffers = new ByteBuffer[3];
        // GLSurfaceView needs the client version before setRenderer, so this order must stay.
        mGLSurfaceView.setEGLContextClientVersion(2);
        mSurfaceView.setRenderer(mFilterRender);
        // In this mode a frame is drawn only on requestRender, which is why every update method
        // below requests one.
        mSurfaceView.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
        mContext = mSurfaceView.getContext();
        ParamsManager.context=mContext;
        // A new list on each init, so listeners added before a re-init are no longer notified.
        mMediaListeners=new ArrayList<>();
    }

    public void onStartVideo(String videoPath, boolean enableAudio){
        // Only one recording at a time; a second start while recording does nothing.
        if(isVideoRecoding){
            return;
        }
        isRecdError = false;
        RecordManager.getInstance().initThread();
        RecordManager.getInstance().setEnableAudioRecording(enableAudio);
        RecordManager.getInstance().enableHighDefinition(false);
        RecordManager.getInstance().setOutputPath(videoPath);
        // Output size is fixed by PixelHelper, not the frame size. Recording actually begins
        // later, in mEncoderListener.onPrepared.
        RecordManager.getInstance().initRecorder(PixelHelper.PIXEL_WIDTH, PixelHelper.PIXEL_HEIGHT, mEncoderListener);
    }

    /**
     * 停止录制
     */
    public void onStopVideo() {
        if (mFilterRender == null) {
            return;
        }
        // The renderer stops feeding the encoder before the recorder is stopped.
        mFilterRender.callRecording(false);
        RecordManager.getInstance().stopRecording();
    }

    private String mMusicPath;
    private boolean isMergeVideo = false;

    /**
     * 混合音视频
     * @param musicPath 混合的音频地址
     */
    public void setMergeMusicPath(String musicPath){
        // Read by onPrepared, which creates the merged output path, and by onReleased, which runs
        // the merge. It is cleared only after a merge that returns 0.
        this.isMergeVideo = true;
        this.mMusicPath = musicPath;
    }

    private String mVideoBgmPath;
    private MediaEncoder.MediaEncoderListener mEncoderListener = new MediaEncoder.MediaEncoderListener() {
        @Override
        public void onPrepared(MediaEncoder encoder) {
            Log.d(TAG,"录制器准备完成");
            // Runs on the GL thread because eglGetCurrentContext returns the renderer's context
            // only there; the encoder shares that context.
            if(!isVideoRecoding){
                mSurfaceView.queueEvent(new Runnable() {
                    @Override
                    public void run() {
                        Log.d(TAG,"启动录制，发送EGL上下文");
                        RecordManager.getInstance().startRecording(EGL14.eglGetCurrentContext());
                    }
                });
            }
            //开始录制
            mFilterRender.callRecording(true);
            isVideoRecoding = true;
            if(isMergeVideo){
                // new Handler() binds to the calling thread's Looper. After 1000 ms it creates the
                // path for the merged file.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mVideoBgmPath = FileUtils.createVideoFileByGL(BaseApplication.SAVE_PATH);
                    }
                },1000);
            }
        }

        @Override
        public void onStarted(MediaEncoder encoder) {
            Log.d(TAG,"录制器开始录制");
            if(mMediaListeners != null && mMediaListeners.size()>0){
                // Posted to the main Looper so every OnMediaListener callback runs on the UI
                // thread.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        for (int i = 0; i < mMediaListeners.size(); i++) {
                            mMediaListeners.get(i).onStarted();
                        }
                    }
                });
            }
        }

        @Override
        public void onStopped(MediaEncoder encoder) {
            Log.d(TAG,"录制器停止录制");
            if(mMediaListeners != null && mMediaListeners.size()>0){
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        for (int i = 0; i < mMediaListeners.size(); i++) {
                            mMediaListeners.get(i).onStopped();
                        }
                    }
                });
            }
        }

        @Override
        public void onReleased(MediaEncoder encoder) {
            Log.d(TAG,"录制器释放");
            // A flagged error deletes the output file, skips the media scan and the music merge,
            // and returns early; the next recording can still start.
            if(isRecdError){
                FileUtils.deleteFile(RecordManager.getInstance().getOutputPath());
                isRecdError = false;
                isVideoRecoding = false;
                return;
            }
            // Registers the finished file with the media database when a path is set.
            if(!TextUtils.isEmpty(RecordManager.getInstance().getOutputPath())){
                FileUtils.refreshDatabase(RecordManager.getInstance().getOutputPath());
            }

            if(isMergeVideo){
                // FFmpeg merging runs off this thread. It combines the recorded video with
                // mMusicPath into mVideoBgmPath.
                new Thread(){
                    @Override
                    public void run() {
                        super.run();
                        LogUtils.d("开始添加音乐");
                    int result = FFmpegJni.addBgMusic(RecordManager.getInstance().getOutputPath(),mMusicPath,mVideoBgmPath);
                    LogUtils.d("添加音乐完毕",result);
                        // 0 means success: the merged file is registered and the raw recording is
                        // deleted. On any other result the raw file stays, and the merge flags
                        // stay set for the next recording.
                        if(result==0){
                            if(!TextUtils.isEmpty(mVideoBgmPath))FileUtils.refreshDatabase(mVideoBgmPath);
                            FileUtils.deleteFile(RecordManager.getInstance().getOutputPath());
                            isMergeVideo=false;
                            mMusicPath=null;
                            mVideoBgmPath = null;
                        }
                    }
                }.start();
            }
            // Cleared at once, before any merge thread finishes, so a new recording can start
            // during the merge.
            isVideoRecoding = false;
        }
    };

    //Capture pictures
    public void onTakePicture(final File f) {
        if (mFilterRender == null) {
            return;
        }
        mFilterRender.callTakePicture(f);
    }

    // VR model
    public void switchVR(boolean isVr) {
        if (mFilterRender == null) {
            return;
        }
        mFilterRender.switchVR(isVr);
    }

    // Turn the picture by 180 degrees
    public void switchRev(boolean isRev) {
        if (mFilterRender == null) {
            return;
        }
        mFilterRender.switchRev(isRev);
    }

    public void setResumeRender(boolean isRender) {
        // false drops incoming frames until true is set again; queued renders still run.
        this.isRender = isRender;
    }

    // Setfilter
    public void setFilterType(FilterType filterType) {
        if (mFilterRender == null) {
            return;
        }
        this.mFilterType = filterType;
        mSurfaceView.queueEvent(new Runnable() {
            @Override
            public void run() {
                mFilterRender.setFilterType(mFilterType);
                mSurfaceView.requestRender();
            }
        });
    }

    // Set the zoom ratio of the screen
    public void setZoomScale(float scale) {
        if (mFilterRender == null) {
            return;
        }
        this.mScale = scale;
        mSurfaceView.queueEvent(new Runnable() {
            @Override
            public void run() {
                mFilterRender.setZoomScale(mScale);
                mSurfaceView.requestRender();
            }
        });
    }

    // Pass YUV data to renderer for rendering
    public void setFrameBufferYUV(final byte[] buffer) {
        // Ignores frames before init, after release (mBuffers null), or while paused.
        if (mFilterRender != null && isRender) {
            if (mBuffers == null || buffer == null) {
                return;
            }
            int length = buffer.length;
            if (length <= 0) {
                return;
            }
            // Example for 640x480: Y takes 307200 bytes from offset 0, U takes 76800 from 307200,
            // and V takes 76800 from 384000. That needs a buffer of at least 460800 bytes.
            byte[] byte_y = new byte[mFrameWidth * mFrameHeight];
            byte[] byte_u = new byte[mFrameWidth * mFrameHeight / 4];
            byte[] byte_v = new byte[mFrameWidth * mFrameHeight / 4];
            System.arraycopy(buffer, 0, byte_y, 0, mFrameWidth * mFrameHeight);
            System.arraycopy(buffer, mFrameWidth * mFrameHeight, byte_u, 0, mFrameWidth * mFrameHeight / 4);
            System.arraycopy(buffer, mFrameWidth * mFrameHeight + mFrameWidth * mFrameHeight / 4, byte_v, 0, mFrameWidth * mFrameHeight / 4);
            // Each frame's planes go to the GL thread in their own array, so a later frame or
            // release() cannot change them while the render is queued.
            final ByteBuffer[] buffers = {ByteBuffer.wrap(byte_y), ByteBuffer.wrap(byte_u), ByteBuffer.wrap(byte_v)};
            // Width and height are captured now, so a setFrameSize call before the task runs does
            // not change this frame.
            final int width = mFrameWidth, height = mFrameHeight;
            if (onUpdateFrameListener != null) {
                // Receives the raw buffer on the calling thread, before the render is queued.
                onUpdateFrameListener.onUpdate(buffer, mFrameWidth, mFrameHeight);
            }
            mSurfaceView.queueEvent(new Runnable() {
                @Override
                public void run() {
                        mFilterRender.setFrameData(buffers,width,height);
                        mSurfaceView.requestRender();
                        ((Buffer) buffers[0]).clear();
                        ((Buffer) buffers[1]).clear();
                        ((Buffer) buffers[2]).clear();
                }
            });
        }
    }

    public void setFrameBufferVGA(final byte[] buffer) {
        if (mFilterRender != null && isRender) {
            if (buffer == null) {
                return;
            }
            // Decodes an encoded image. The result is null when the bytes are not a decodable
            // image, and the frame is then skipped.
            mBitmap = BitmapFactory.decodeByteArray(buffer, 0, buffer.length);
            if (mBitmap == null) {
                LogUtils.print("mBitmap == null");
                return;
            }
            // Frame size follows each decoded image. The queued task reads mFrameWidth and
            // mFrameHeight when it runs, not now.
            getInstance().setFrameSize(mBitmap.getWidth(), mBitmap.getHeight());
            final Bitmap bitmap = mBitmap;
            mSurfaceView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    mFilterRender.setFrameData(bitmap,mFrameWidth,mFrameHeight);
                    mSurfaceView.requestRender();
                }
            });
        }
    }

    //Set renderer data height width
    public void setFrameSize(int frameWidth, int frameHeight) {
        // PlayInfo is updated on every call, even when the size has not changed.
        PlayInfo.frameWidth = frameWidth;
        PlayInfo.frameHeight = frameHeight;
        if (mFrameWidth != frameWidth || mFrameHeight != frameHeight) {
            this.mFrameWidth = frameWidth;
            this.mFrameHeight = frameHeight;
        }
    }

    //Release resources
    public void release() {
        if (mFilterRender == null) {
            return;
        }
        // The renderer is released first; mBuffers set to null then makes setFrameBufferYUV drop
        // frames until init runs again.
        mFilterRender.release();
        if(mBuffers!=null){
            mBuffers = null;
        }
        if(mBitmap!=null){
            // Recycled on the GL thread, after the renders already queued for it.
            final Bitmap bitmap = mBitmap;
            mSurfaceView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    bitmap.recycle();
                }
            });
            mBitmap = null;
        }
    }

    /**
     * Called from setFrameBufferYUV on the caller's thread with the full unsplit frame.
     */
    public interface onUpdateFrameListener {
        public void onUpdate(byte[] frameData, int width, int height);
    }

    public interface OnMediaListener{
        public void onStarted();
        public void onStopped();
    }

    public void setRecodingError(){
        // Takes effect at the next onReleased, which deletes the output file instead of publishing
        // it.
        isRecdError = true;
    }

    public void setOnUpdateFrameListener(DrawManager.onUpdateFrameListener onUpdateFrameListener) {
        this.onUpdateFrameListener = onUpdateFrameListener;
    }

    public Context getContext() {
        return mContext;
    }

    public void addOnMediaListener(OnMediaListener mediaListener){
        // The list is created in init.
        mMediaListeners.add(mediaListener);
    }
}
