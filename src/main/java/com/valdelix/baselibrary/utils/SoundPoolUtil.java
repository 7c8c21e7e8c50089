package com.valdelix.baselibrary.utils;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.SoundPool;
import android.util.SparseIntArray;

/**
 * Plays short raw sounds. Each sound is loaded once; the first play of a sound waits for its load
 * to complete.
 */
public class SoundPoolUtil {

    private static SoundPool soundPool;
    /** res id -> sound id */
    private static final SparseIntArray sounds = new SparseIntArray();

    public static synchronized void play(Context context, int rawResId) {
        if (soundPool == null) {
            soundPool = new SoundPool.Builder()
                    .setMaxStreams(4)
                    .setAudioAttributes(new AudioAttributes.Builder()
                            .setUsage(AudioAttributes.USAGE_MEDIA)
                            .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                            .build())
                    .build();
            soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
                @Override
                public void onLoadComplete(SoundPool pool, int sampleId, int status) {
                    if (status == 0) {
                        pool.play(sampleId, 1f, 1f, 1, 0, 1f);
                    }
                }
            });
        }
        int soundId = sounds.get(rawResId);
        if (soundId == 0) {
            // The listener plays it once loaded.
            sounds.put(rawResId, soundPool.load(context.getApplicationContext(), rawResId, 1));
        } else {
            soundPool.play(soundId, 1f, 1f, 1, 0, 1f);
        }
    }
}
