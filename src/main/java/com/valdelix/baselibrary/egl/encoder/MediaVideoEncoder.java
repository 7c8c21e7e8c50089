package com.valdelix.baselibrary.egl.encoder;

import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;

import java.io.IOException;

/**
 * H.264 from the frames the renderer draws, given as ARGB pixels and fed as I420 buffers.
 */
public class MediaVideoEncoder extends MediaEncoder {
    private static final String MIME_TYPE = MediaFormat.MIMETYPE_VIDEO_AVC;

    private final int mWidth;
    private final int mHeight;
    private final boolean isHighDefinition;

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
        MediaFormat format = MediaFormat.createVideoFormat(MIME_TYPE, mWidth, mHeight);
        format.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Planar);
        format.setInteger(MediaFormat.KEY_BIT_RATE, mWidth * mHeight * (isHighDefinition ? 8 : 4));
        format.setInteger(MediaFormat.KEY_FRAME_RATE, 25);
        format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 1);
        MediaCodec codec = MediaCodec.createEncoderByType(MIME_TYPE);
        codec.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
        return codec;
    }

    /** One frame of getWidth() x getHeight() ARGB pixels. */
    public void encodeFrame(int[] argb) {
        encode(toI420(argb, mWidth, mHeight));
    }

    /** BT.601 video range; chroma from the top-left pixel of each 2x2 block. */
    private static byte[] toI420(int[] argb, int width, int height) {
        int chromaWidth = width / 2;
        int chromaSize = chromaWidth * (height / 2);
        byte[] out = new byte[width * height + 2 * chromaSize];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int c = argb[y * width + x];
                int r = c >> 16 & 0xff;
                int g = c >> 8 & 0xff;
                int b = c & 0xff;
                out[y * width + x] = (byte) (((66 * r + 129 * g + 25 * b + 128) >> 8) + 16);
                if (y % 2 == 0 && x % 2 == 0 && x / 2 < chromaWidth && y / 2 < height / 2) {
                    int i = width * height + (y / 2) * chromaWidth + x / 2;
                    out[i] = (byte) (((-38 * r - 74 * g + 112 * b + 128) >> 8) + 128);
                    out[i + chromaSize] = (byte) (((112 * r - 94 * g - 18 * b + 128) >> 8) + 128);
                }
            }
        }
        return out;
    }
}
