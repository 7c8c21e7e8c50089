/*
 * Turns ARGB frames into YUV byte arrays and passes them to the base class's encode, which feeds
 * an H.264 codec set up here. createCodec configures I420 first and falls back to NV12 only if
 * configure throws. That choice is recorded in isSemiPlanar, and toYuv reads it to decide where
 * the chroma bytes go. So each frame's layout matches the colour format the codec accepted.
 */
package com.valdelix.baselibrary.egl.encoder;

import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;

import java.io.IOException;

/**
 * H.264 from the frames the renderer draws, given as ARGB pixels and fed as YUV buffers (I420,
 * or NV12 where the encoder takes only that).
 */
public class MediaVideoEncoder extends MediaEncoder {
    private static final String MIME_TYPE = MediaFormat.MIMETYPE_VIDEO_AVC;

    private final int mWidth;
    private final int mHeight;
    private final boolean isHighDefinition;
    /**
     * Set only on the fallback path, and read by toYuv, so it must match the colour format the
     * codec was configured with.
     */
    private boolean isSemiPlanar;

    public MediaVideoEncoder(MediaMuxerWrapper muxer, int width, int height, boolean highDefinition) {
        super(muxer);
        this.mWidth = width;
        this.mHeight = height;
        this.isHighDefinition = highDefinition;
    }

    public int getWidth() {
        return mWidth;
    }

    public int getHeight() {
        return mHeight;
    }

    @Override
    protected MediaCodec createCodec() throws IOException {
        MediaCodec codec = MediaCodec.createEncoderByType(MIME_TYPE);
        try {
            // configure throws when the encoder rejects the planar format; that exception is what
            // selects the semi-planar fallback below.
            codec.configure(format(MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Planar), null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
        } catch (RuntimeException e) {
            // Many encoders take only NV12 (U and V interleaved).
            codec.release();
            codec = MediaCodec.createEncoderByType(MIME_TYPE);
            codec.configure(format(MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar), null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
            isSemiPlanar = true;
        }
        return codec;
    }

    private MediaFormat format(int colorFormat) {
        MediaFormat format = MediaFormat.createVideoFormat(MIME_TYPE, mWidth, mHeight);
        format.setInteger(MediaFormat.KEY_COLOR_FORMAT, colorFormat);
        // Bits per second from the pixel count, for example 1280x720 gives 921600 * 4 = 3,686,400,
        // and high definition doubles it to 7,372,800.
        format.setInteger(MediaFormat.KEY_BIT_RATE, mWidth * mHeight * (isHighDefinition ? 8 : 4));
        format.setInteger(MediaFormat.KEY_FRAME_RATE, 25);
        // One key frame each second, so a cut or a truncated file loses at most about a second.
        format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 1);
        return format;
    }

    /** One frame of getWidth() x getHeight() ARGB pixels. */
    public void encodeFrame(int[] argb) {
        encode(toYuv(argb));
    }

    /**
     * BT.601 video range, I420 or NV12; chroma from the top-left pixel of each 2x2 block.
     */
    private byte[] toYuv(int[] argb) {
        int chromaWidth = mWidth / 2;
        // Odd sizes round down, for example width 5 gives chromaWidth 2, and the guard below keeps
        // the last column and row from writing chroma.
        int chromaSize = chromaWidth * (mHeight / 2);
        int lumaSize = mWidth * mHeight;
        byte[] out = new byte[lumaSize + 2 * chromaSize];
        for (int y = 0; y < mHeight; y++) {
            for (int x = 0; x < mWidth; x++) {
                int c = argb[y * mWidth + x];
                int r = c >> 16 & 0xff;
                int g = c >> 8 & 0xff;
                int b = c & 0xff;
                // White (255,255,255) gives (56100 + 128) >> 8 = 219, plus 16 = 235, and black
                // gives 16.
                out[y * mWidth + x] = (byte) (((66 * r + 129 * g + 25 * b + 128) >> 8) + 16);
                if (y % 2 == 0 && x % 2 == 0 && x / 2 < chromaWidth && y / 2 < mHeight / 2) {
                    int k = (y / 2) * chromaWidth + x / 2;
                    // For a 4x2 frame lumaSize is 8 and chromaSize 2; pixel (2,0) has k = 1, so
                    // I420 puts U at 9 and V at 11, while NV12 puts U at 10 and V at 11.
                    int u = lumaSize + (isSemiPlanar ? 2 * k : k);
                    int v = isSemiPlanar ? u + 1 : u + chromaSize;
                    // For grey (r = g = b) both chroma coefficient sets sum to zero, so U and V
                    // come out as 128.
                    out[u] = (byte) (((-38 * r - 74 * g + 112 * b + 128) >> 8) + 128);
                    out[v] = (byte) (((112 * r - 94 * g - 18 * b + 128) >> 8) + 128);
                }
            }
        }
        return out;
    }
}
