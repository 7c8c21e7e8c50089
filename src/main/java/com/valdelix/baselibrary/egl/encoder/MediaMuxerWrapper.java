package com.valdelix.baselibrary.egl.encoder;

import android.media.MediaCodec;
import android.media.MediaFormat;
import android.media.MediaMuxer;

import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * The MP4 file the encoders write into. It starts once every prepared encoder has added its
 * track; samples that come before are dropped.
 */
public class MediaMuxerWrapper {
    private final MediaMuxer mMuxer;
    private int mEncoderCount;
    private int mTrackCount;
    private boolean isStarted;

    public MediaMuxerWrapper(String path) throws IOException {
        mMuxer = new MediaMuxer(path, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
    }

    synchronized void addEncoder() {
        mEncoderCount++;
    }

    synchronized int addTrack(MediaFormat format) {
        int track = mMuxer.addTrack(format);
        if (++mTrackCount == mEncoderCount) {
            mMuxer.start();
            isStarted = true;
        }
        return track;
    }

    synchronized void writeSampleData(int track, ByteBuffer data, MediaCodec.BufferInfo info) {
        if (isStarted) {
            mMuxer.writeSampleData(track, data, info);
        }
    }

    /**
     * Finishes the file. False when it never started, so it holds no picture.
     */
    public synchronized boolean stop() {
        boolean written = isStarted;
        try {
            if (isStarted) {
                mMuxer.stop();
            }
            mMuxer.release();
        } catch (RuntimeException e) {
            written = false;
        }
        isStarted = false;
        return written;
    }
}
