/*
 * A countdown timer that plays a disconnect sound when it is constructed, but only if the
 * "Ringtone" preference is 1. When the countdown ends it stops the sound pool, so playback lasts
 * at most millisInFuture.
 */
package com.cyrivio.haibosi.bbq.tools;

import android.content.Context;
import android.os.CountDownTimer;

public class DisConnectedSound extends CountDownTimer {

    private Context mContext;
    private long millisUntilFinished;
    /* 1: play the disconnect sound */
    int alarmRingtone;

    public DisConnectedSound(Context context, String deviceName, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.mContext = context;
        // Defaults to 1 when the preference is unset. A non-numeric stored value makes parseInt
        // throw.
        alarmRingtone = Integer.parseInt(SharedPreferencesUtils.getParam(this.mContext, "Ringtone", 1).toString());
        if (alarmRingtone == 1) {
            CommonUtil.startSound(this.mContext, deviceName);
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
