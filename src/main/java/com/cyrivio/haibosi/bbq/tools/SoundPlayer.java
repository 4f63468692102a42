/*
 * Plays raw sound resources through one SoundPool of up to three streams. Each play call starts an
 * asynchronous load and records its sample id in pendingLoads. The load-complete listener then
 * plays that sample and stores the stream id in soundMap under the resource id, where pause,
 * resume and stop look it up. Those three calls have no stream to act on until the first load of
 * that resource completes. release pauses and frees the pool.
 */
package com.cyrivio.haibosi.bbq.tools;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;
import android.util.Log;

import java.util.HashMap;

public class SoundPlayer {

    private static final String TAG = "SoundPlayer";

    private static final int MAX_SOUNDS = 3;
    private SoundPool soundPool;
    private Context appContext;
    /**
     * Resource id to the stream id of its latest play; replaying a resource overwrites the entry,
     * so pause, resume and stop reach only the newest stream.
     */
    private HashMap<Integer, Integer> soundMap = new HashMap<Integer, Integer>();
    /**
     * Maps each sample id still loading to its resource id and loop count.
     */
    private HashMap<Integer, int[]> pendingLoads = new HashMap<Integer, int[]>();

    /**
     * Constructor
     * @param context Using the application context, not the view / activity context
     */
    public SoundPlayer (Context context) {
        appContext = context;

        // On API 21 and later the pool is built with attributes mapped from the music stream;
        // older versions use the plain constructor with the same stream type and source quality 0.
        if (Build.VERSION.SDK_INT >= 21) {

            SoundPool.Builder builder= new SoundPool.Builder();
            builder.setMaxStreams(MAX_SOUNDS);

            AudioAttributes.Builder attrBuilder = new AudioAttributes.Builder();
            attrBuilder.setLegacyStreamType(AudioManager.STREAM_MUSIC);

            builder.setAudioAttributes(attrBuilder.build());
            soundPool = builder.build();
        } else {
            soundPool = new SoundPool(MAX_SOUNDS, AudioManager.STREAM_MUSIC, 0);
        }
    }

    /**
     * Plays a sound, from a resource id.
     *
     * @param resId
     */
    public void play(int resId, int count) {
        final int soundId = soundPool.load(appContext, resId, 1);
        pendingLoads.put(soundId, new int[]{resId, count});
        // Setting the listener again on every call gives the same behavior, because onLoaded finds
        // the request by sampleId and not through captured locals.
        soundPool.setOnLoadCompleteListener((soundPool1, sampleId, status) -> onLoaded(soundPool1, sampleId));
    }

    private void onLoaded(SoundPool pool, int sampleId) {
        // remove makes each completed load play at most once.
        int[] pending = pendingLoads.remove(sampleId);
        if (pending != null) {
            // Full volume on both sides, priority 1, normal rate; the loop count repeats the
            // sound, e.g. 0 plays once, 2 plays three times and -1 loops until stopped.
            int streamId = pool.play(sampleId, 1, 1, 1, pending[1], 1f);
            soundMap.put(pending[0], streamId);
        }
    }

    public void play(int resId) {
        final int soundId = soundPool.load(appContext, resId, 1);
        pendingLoads.put(soundId, new int[]{resId, 0});
        soundPool.setOnLoadCompleteListener((soundPool1, sampleId, status) -> onLoaded(soundPool1, sampleId));
    }

    public void pause(int resId) {
        if (soundPool != null) {
            Integer streamIdObj = soundMap.get(resId);
            if (streamIdObj != null) {
               soundPool.pause(streamIdObj);
            }
        }
    }

    public void resume(int resId) {
        if (soundPool != null) {
            Integer streamIdObj = soundMap.get(resId);
            if (streamIdObj != null) {
                soundPool.resume(streamIdObj);
            }
        }
    }

    public void stop(int resId) {
        if (soundPool != null) {
            Integer streamIdObj = soundMap.get(resId);
            if (streamIdObj != null) {
                soundPool.stop(streamIdObj);
            }
        }
    }


    /**
     * Cleans up resources
     *
     * IMPORTANT: Be sure to call it when the alarm rings or any other activity that plays a sound finishes
     */
    public void release() {
        Log.d(TAG, "Cleaning resources..");
        if (soundPool != null) {
            soundPool.autoPause();
            soundPool.release();
        }
    }

}
