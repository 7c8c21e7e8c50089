/*
 * Records mono 16-bit PCM at 44100 Hz and feeds it to an AAC encoder in chunks. createCodec opens
 * the microphone and configures the codec during prepare. start launches a thread that reads and
 * encodes until stop clears isRunning; that thread then queues the end of the stream itself. stop
 * waits for the thread before freeing both codec and recorder.
 */
package com.valdelix.baselibrary.egl.encoder;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.media.MediaRecorder;

import java.io.IOException;
import java.util.Arrays;

/**
 * AAC from the microphone, read and encoded on its own thread between start() and stop().
 */
public class MediaAudioEncoder extends MediaEncoder implements Runnable {
    private static final String MIME_TYPE = MediaFormat.MIMETYPE_AUDIO_AAC;
    private static final int SAMPLE_RATE = 44100;

    private AudioRecord mAudioRecord;
    private Thread mThread;
    private volatile boolean isRunning;

    public MediaAudioEncoder(MediaMuxerWrapper muxer) {
        super(muxer);
    }

    /** Fails when the microphone cannot be opened (e.g. no RECORD_AUDIO permission). */
    @Override
    protected MediaCodec createCodec() throws IOException {
        // At least 4096 bytes, even when the device's minimum is smaller.
        int size = Math.max(AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT), 4096);
        try {
            mAudioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE,
                    AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, size);
        } catch (RuntimeException e) {
            throw new IOException("no microphone", e);
        }
        // Construction can succeed with an unusable recorder, so the state is checked and the
        // recorder freed before failing.
        if (mAudioRecord.getState() != AudioRecord.STATE_INITIALIZED) {
            mAudioRecord.release();
            throw new IOException("no microphone");
        }
        MediaFormat format = MediaFormat.createAudioFormat(MIME_TYPE, SAMPLE_RATE, 1);
        format.setInteger(MediaFormat.KEY_AAC_PROFILE, MediaCodecInfo.CodecProfileLevel.AACObjectLC);
        format.setInteger(MediaFormat.KEY_BIT_RATE, 64000);
        MediaCodec codec = MediaCodec.createEncoderByType(MIME_TYPE);
        codec.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
        return codec;
    }

    @Override
    public void start() {
        super.start();
        isRunning = true;
        mThread = new Thread(this, "MediaAudioEncoder");
        mThread.start();
    }

    @Override
    public void run() {
        // 2048 bytes hold 1024 samples, about 23 ms at 44100 Hz; each chunk is copied to its exact
        // length because encode queues data.length bytes.
        byte[] buffer = new byte[2048];
        mAudioRecord.startRecording();
        while (isRunning) {
            int n = mAudioRecord.read(buffer, 0, buffer.length);
            // read returns 0 or a negative error code on failure; those chunks are skipped.
            if (n > 0) {
                encode(Arrays.copyOf(buffer, n));
            }
        }
        mAudioRecord.stop();
        // End of stream is queued here, after recording stops, so the encoder writes its last
        // frames to the muxer.
        encode(null);
    }

    /** Ends the stream on the encoder's thread and waits for it, then frees everything. */
    @Override
    public void stop() {
        isRunning = false;
        if (mThread != null) {
            try {
                // Waits at most 2 s, and release follows either way; an interrupt is put back on
                // the calling thread's flag.
                mThread.join(2000);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        release();
    }

    @Override
    public void release() {
        super.release();
        if (mAudioRecord != null) {
            mAudioRecord.release();
            mAudioRecord = null;
        }
    }
}
