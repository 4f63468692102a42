package com.cyrivio.haibosi.bbq.tools;

import android.content.Context;
import android.os.CountDownTimer;

/**
 * Plays the "connected" sound while counting down and stops it at the end. Like
 * DisConnectedSound, the sound starts when the object is built and only when the Ringtone
 * setting is 1 (the default).
 */
public class ConnectedSound extends CountDownTimer {

    private Context mContext;
    private long millisUntilFinished;
    /* 1: play the connect sound */
    int alarmRingtone;

    public ConnectedSound(Context context, String soundName, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.mContext = context;
        alarmRingtone = Integer.parseInt(SharedPreferencesUtils.getParam(this.mContext, "Ringtone", 1).toString());
        if (alarmRingtone == 1) {
            CommonUtil.startSound(this.mContext, soundName);
        }
    }

    @Override
    public void onTick(long millisUntilFinished) {
        this.millisUntilFinished = millisUntilFinished;
    }

    @Override
    public void onFinish() {
        CommonUtil.stopSoundPool();
    }
}
