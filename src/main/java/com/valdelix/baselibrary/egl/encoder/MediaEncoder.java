package com.valdelix.baselibrary.egl.encoder;

import android.media.MediaCodec;

import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * One MediaCodec encoder fed with buffers, writing its track into the shared muxer.
 */
public abstract class MediaEncoder {

    /**
     * RecordManager calls each of these once per recording: onPrepared on its own Looper thread.
     */
    public interface MediaEncoderListener {
        void onPrepared(MediaEncoder encoder);

        void onStarted(MediaEncoder encoder);

        void onStopped(MediaEncoder encoder);

        void onReleased(MediaEncoder encoder);
    }

    private static final long TIMEOUT_US = 10000;

    protected final MediaMuxerWrapper mMuxer;
    private MediaCodec mCodec;
    private final MediaCodec.BufferInfo mBufferInfo = new MediaCodec.BufferInfo();
    private int mTrack = -1;
    private long mStartNs;
    private long mLastPtsUs = -1;

    protected MediaEncoder(MediaMuxerWrapper muxer) {
        this.mMuxer = muxer;
    }

    /** A configured codec. */
    protected abstract MediaCodec createCodec() throws IOException;

    /** Makes the codec; from now on the muxer waits for this encoder's track. */
    public void prepare() throws IOException {
        mCodec = createCodec();
        mMuxer.addEncoder();
    }

    public void start() {
        mCodec.start();
        mStartNs = System.nanoTime();
    }

    /**
     * Queues one input (the end of the stream when data is null) and writes what the codec has
     * ready. A frame is dropped when the codec has no free input buffer for it.
     */
    protected void encode(byte[] data) {
        long ptsUs = Math.max((System.nanoTime() - mStartNs) / 1000, mLastPtsUs + 1);
        mLastPtsUs = ptsUs;
        int index = mCodec.dequeueInputBuffer(TIMEOUT_US);
        if (index >= 0) {
            ByteBuffer input = mCodec.getInputBuffer(index);
            input.clear();
            if (data == null) {
                mCodec.queueInputBuffer(index, 0, 0, ptsUs, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
            } else if (data.length <= input.capacity()) {
                input.put(data);
                mCodec.queueInputBuffer(index, 0, data.length, ptsUs, 0);
            } else {
                mCodec.queueInputBuffer(index, 0, 0, ptsUs, 0);
            }
        }
        drain(data == null && index >= 0);
    }

    /** Writes the codec's output; at the end of the stream it waits (up to about 1 s) for the last. */
    private void drain(boolean endOfStream) {
        for (int waited = 0; waited < 100; ) {
            int index = mCodec.dequeueOutputBuffer(mBufferInfo, TIMEOUT_US);
            if (index == MediaCodec.INFO_TRY_AGAIN_LATER) {
                if (!endOfStream) {
                    return;
                }
                waited++;
            } else if (index == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                mTrack = mMuxer.addTrack(mCodec.getOutputFormat());
            } else if (index >= 0) {
                ByteBuffer output = mCodec.getOutputBuffer(index);
                boolean config = (mBufferInfo.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0;
                if (!config && mBufferInfo.size > 0 && mTrack >= 0) {
                    output.position(mBufferInfo.offset);
                    output.limit(mBufferInfo.offset + mBufferInfo.size);
                    mMuxer.writeSampleData(mTrack, output, mBufferInfo);
                }
                mCodec.releaseOutputBuffer(index, false);
                if ((mBufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                    return;
                }
            }
        }
    }

    /** Ends the stream, writes the rest and frees the codec; only after start(). */
    public void stop() {
        encode(null);
        release();
    }

    public void release() {
        if (mCodec != null) {
            try {
                mCodec.stop();
            } catch (IllegalStateException e) {
                // never started
            }
            mCodec.release();
            mCodec = null;
        }
    }
}
