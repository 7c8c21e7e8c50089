package com.valdelix.baselibrary.egl.render;

import android.graphics.Bitmap;
import android.opengl.GLSurfaceView;

import com.valdelix.baselibrary.egl.filter.type.FilterType;
import com.valdelix.baselibrary.egl.manager.RecordManager;
import com.valdelix.baselibrary.helper.PixelHelper;
import com.valdelix.baselibrary.utils.FileUtils;
import com.valdelix.baselibrary.utils.LogUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * Keeps the latest frame DrawManager gives it and the view state (VR, flip, zoom, filter). A
 * subclass draws them with GL; pictures and recordings are made here from the same frame and
 * state, so they do not depend on GL drawing.
 */
public abstract class BaseSurfaceRenderer implements GLSurfaceView.Renderer {

    /** One picture: the three I420 planes, or a bitmap. Never changed once made. */
    protected static class Frame {
        final byte[] y;
        final byte[] u;
        final byte[] v;
        final Bitmap bitmap;
        final int width;
        final int height;

        Frame(byte[] y, byte[] u, byte[] v, Bitmap bitmap, int width, int height) {
            this.y = y;
            this.u = u;
            this.v = v;
            this.bitmap = bitmap;
            this.width = width;
            this.height = height;
        }
    }

    protected volatile Frame mFrame;
    /** Side by side: the picture twice, squeezed into the left and right halves. */
    protected volatile boolean isVr;
    /** The picture turned by 180 degrees (camera mounted upside down). */
    protected volatile boolean isRev;
    protected volatile float mScale = 1f;
    protected volatile FilterType mFilterType = FilterType.NONE;
    private volatile boolean isRecording;

    /**
     * I420 planes Y (w*h), U and V (w*h/4 each), read from position 0. They are copied, since the
     * caller clears the buffers afterwards.
     */
    public void setFrameData(ByteBuffer[] yuvPlanes, int width, int height) {
        mFrame = new Frame(copy(yuvPlanes[0]), copy(yuvPlanes[1]), copy(yuvPlanes[2]), null, width, height);
        onNewFrame();
    }

    public void setFrameData(Bitmap bitmap, int width, int height) {
        // A copy, since the caller recycles its bitmap on release.
        mFrame = new Frame(null, null, null, bitmap.copy(Bitmap.Config.ARGB_8888, false), width, height);
        onNewFrame();
    }

    private static byte[] copy(ByteBuffer buffer) {
        byte[] bytes = new byte[buffer.remaining()];
        buffer.duplicate().get(bytes);
        return bytes;
    }

    private void onNewFrame() {
        if (isRecording) {
            RecordManager.getInstance().encodeFrame(this);
        }
    }

    /** While true every new frame also goes to the video encoder. */
    public void callRecording(boolean recording) {
        this.isRecording = recording;
    }

    /**
     * Writes the latest frame as a JPEG of PixelHelper's size into the file, on the calling
     * thread. Nothing is written while there is no frame yet.
     */
    public void callTakePicture(File file) {
        int width = PixelHelper.PIXEL_WIDTH;
        int height = PixelHelper.PIXEL_HEIGHT;
        int[] pixels = drawFrame(width, height);
        if (pixels == null) {
            LogUtils.e("callTakePicture: no picture yet");
            return;
        }
        Bitmap bitmap = Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            LogUtils.e("callTakePicture", e);
            file.delete();
            return;
        } finally {
            bitmap.recycle();
        }
        FileUtils.refreshDatabase(file.getAbsolutePath());
    }

    public void switchVR(boolean isVr) {
        this.isVr = isVr;
    }

    public void switchRev(boolean isRev) {
        this.isRev = isRev;
    }

    public void setFilterType(FilterType type) {
        this.mFilterType = type;
    }

    public void setZoomScale(float scale) {
        this.mScale = scale;
    }

    /** Drops the frame; GL objects go with the GL context. */
    public void release() {
        mFrame = null;
    }

    /**
     * The latest frame as ARGB pixels of the given size, with VR and flip applied (nearest
     * neighbour); null while there is no frame.
     */
    public int[] drawFrame(int width, int height) {
        Frame f = mFrame;
        if (f == null) {
            return null;
        }
        boolean vr = isVr;
        boolean rev = isRev;
        int[] argb = null;
        if (f.bitmap != null) {
            argb = new int[f.width * f.height];
            f.bitmap.getPixels(argb, 0, f.width, 0, 0, f.width, f.height);
        }
        int eyeWidth = vr ? width / 2 : width;
        int[] out = new int[width * height];
        for (int y = 0; y < height; y++) {
            int sy = y * f.height / height;
            if (rev) {
                sy = f.height - 1 - sy;
            }
            for (int x = 0; x < width; x++) {
                int sx = Math.min(x % eyeWidth * f.width / eyeWidth, f.width - 1);
                if (rev) {
                    sx = f.width - 1 - sx;
                }
                out[y * width + x] = argb != null ? argb[sy * f.width + sx] : yuvToArgb(f, sx, sy);
            }
        }
        return out;
    }

    /** BT.601 video range, as the GL shader does it. */
    private static int yuvToArgb(Frame f, int x, int y) {
        int c = (y / 2) * (f.width / 2) + x / 2;
        int yy = 298 * ((f.y[y * f.width + x] & 0xff) - 16);
        int u = (f.u[c] & 0xff) - 128;
        int v = (f.v[c] & 0xff) - 128;
        int r = clamp((yy + 409 * v + 128) >> 8);
        int g = clamp((yy - 100 * u - 208 * v + 128) >> 8);
        int b = clamp((yy + 516 * u + 128) >> 8);
        return 0xff000000 | r << 16 | g << 8 | b;
    }

    private static int clamp(int value) {
        return value < 0 ? 0 : value > 255 ? 255 : value;
    }
}
