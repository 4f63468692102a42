/*
 * Runs a countdown that blinks three text views between two color sets on each tick, and loops a
 * selection sound from construction until the countdown finishes. The constructor starts the sound
 * right away, but start() must still be called to begin ticking. onFinish restores the first color
 * set and frees the sound pool. CountDownTimer.cancel does not call onFinish, so an early stop
 * also needs stopPositionSoundPool to silence the loop.
 */
package com.cyrivio.haibosi.bbq.tools;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;
import android.os.CountDownTimer;
import android.widget.TextView;

import com.cyrivio.haibosi.R;

public class UITimeCountRefresh extends CountDownTimer {
    private Context mContext;
    private long millisUntilFinished;
    private TextView tvTempVal;
    private TextView tvHumidityVal;
    private TextView tvNumberId;
    private SoundPool positingSoundPool;

    public UITimeCountRefresh(Context context, long millisInFuture, long countDownInterval, TextView tvTempVal
            , TextView tvHumidityVal, TextView tvNumberId) {
        super(millisInFuture, countDownInterval);
        mContext = context;
        this.tvTempVal = tvTempVal;
        this.tvHumidityVal = tvHumidityVal;
        this.tvNumberId = tvNumberId;
        startPositingSound();
    }

    @Override
    public void onTick(long millisUntilFinished) {
        this.millisUntilFinished = millisUntilFinished;
        // Half-second buckets set the phase, e.g. 2400 ms left gives 4, even, so white; 1900 ms
        // gives 3, odd, so the darker colors; a tick interval near 500 ms therefore alternates on
        // each tick.
        long time = millisUntilFinished / 500;
        long flag = time % 2;
        if (flag == 0L) {
            tvTempVal.setTextColor(mContext.getResources().getColor(R.color.white));
            tvHumidityVal.setTextColor(mContext.getResources().getColor(R.color.white));
            tvNumberId.setTextColor(mContext.getResources().getColor(R.color.gray_110));
        } else {
            tvTempVal.setTextColor(mContext.getResources().getColor(R.color.black_14));
            tvHumidityVal.setTextColor(mContext.getResources().getColor(R.color.black_14));
            tvNumberId.setTextColor(mContext.getResources().getColor(R.color.gray_109));
        }
    }

    @Override
    public void onFinish() {
        tvTempVal.setTextColor(mContext.getResources().getColor(R.color.white));
        tvHumidityVal.setTextColor(mContext.getResources().getColor(R.color.white));
        tvNumberId.setTextColor(mContext.getResources().getColor(R.color.gray_110));
        stopPositionSoundPool();
    }

    public void startPositingSound() {
        // Releasing any earlier pool first makes a repeat call start over with a fresh pool
        // instead of adding a second loop.
        stopPositionSoundPool();
        if (positingSoundPool == null) {
            if (Build.VERSION.SDK_INT >= 21) {

                SoundPool.Builder builder= new SoundPool.Builder();
                builder.setMaxStreams(1);

                AudioAttributes.Builder attrBuilder = new AudioAttributes.Builder();
                attrBuilder.setLegacyStreamType(AudioManager.STREAM_MUSIC);

                builder.setAudioAttributes(attrBuilder.build());
                positingSoundPool = builder.build();
            } else {
                positingSoundPool = new SoundPool(1, AudioManager.STREAM_SYSTEM, 5);
            }
        }
        positingSoundPool.load(mContext, R.raw.selected, 1);
        positingSoundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
            @Override
            public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                // the pool is freshly created, so the loaded sound has id 1; loop it until stopped
                soundPool.play(1, 1, 1, 0, -1, 1f);
            }
        });
    }

    public void stopPositionSoundPool() {
        if (positingSoundPool != null) {
            // release frees the pool and its streams; nulling the field makes later calls do
            // nothing and lets startPositingSound build a new pool.
            positingSoundPool.stop(1);
            positingSoundPool.release();
            positingSoundPool = null;
        }
    }
}
