/*
 * Covers the probe alarm screen that device frames raise. One test checks that sound and vibration
 * follow the Ringtone and Vibrate settings. Another checks that a reached target finishes the cook
 * record and that OK sends a confirmation back to the device. A third checks how a range alarm
 * behaves while the app is in the background. Frames are fed in through the MainBBQActivityTest
 * helpers, and each alarm is read from the next started intent; HeardSounds shows which sound
 * resources were loaded.
 */
package com.cyrivio.haibosi.bbq.grill;

import static com.cyrivio.haibosi.bbq.MainBBQActivityTest.deviceSends;
import static com.cyrivio.haibosi.bbq.MainBBQActivityTest.frame;
import static com.cyrivio.haibosi.bbq.MainBBQActivityTest.targetSet;
import static com.cyrivio.haibosi.bbq.MainBBQActivityTest.temps;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.media.SoundPool;
import android.os.Vibrator;

import com.clj.fastble.BleAir;
import com.cyrivio.haibosi.AppDriver;
import com.cyrivio.haibosi.AppTestBase;
import com.cyrivio.haibosi.MyBBQApp;
import com.cyrivio.haibosi.R;
import com.cyrivio.haibosi.bbq.MainBBQActivityTest;
import com.cyrivio.haibosi.bbq.bean.RecordBean;
import com.cyrivio.haibosi.bbq.tools.SharedPreferencesUtils;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSoundPool;

import java.util.ArrayList;
import java.util.List;

public class BBQAlarmActivityTest extends AppTestBase {
    /** SoundPool as Robolectric has it, telling which sounds the app loaded to play. */
    @Implements(SoundPool.class)
    public static class HeardSounds extends ShadowSoundPool {
        /**
         * The list is static and shared by every test that uses this shadow, so a test must clear
         * it before it starts.
         */
        static final List<Integer> LOADED = new ArrayList<>();

        @Implementation
        protected int load(Context context, int resId, int priority) {
            LOADED.add(resId);
            return super.load(context, resId, priority);
        }
    }

    @Test
    @Config(shadows = HeardSounds.class)
    public void theAlarmRingsAndVibratesOnlyAsTheSettingsSay() throws Exception {
        HeardSounds.LOADED.clear();
        // With both settings off, the first alarm must open the screen with no vibration and
        // without loading the alarm sound.
        SharedPreferencesUtils.setParam(context, "Ringtone", 0);
        SharedPreferencesUtils.setParam(context, "Vibrate", 0);
        MainBBQActivityTest.withProbes(context);
        deviceSends(frame(0xA8, 1, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0x03, 0x20));
        // The last value of the A5 frame picks the alarm: 4 gives above_max here, 3 gives
        // below_min below, and 5 gives target_alarm in the next test.
        deviceSends(frame(0xA5, 1, 4));
        assertEquals("above_max", AppDriver.nextStarted().getStringExtra("AlarmType"));
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        assertFalse(shadowOf(vibrator).isVibrating());
        assertFalse(HeardSounds.LOADED.contains(R.raw.alarm));

        // Both settings are switched on between two alarms, so the second alarm shows the settings
        // are read again for each alarm.
        SharedPreferencesUtils.setParam(context, "Ringtone", 1);
        SharedPreferencesUtils.setParam(context, "Vibrate", 1);
        deviceSends(frame(0xA5, 1, 3));
        assertEquals("below_min", AppDriver.nextStarted().getStringExtra("AlarmType"));
        assertTrue(shadowOf(vibrator).isVibrating());
        assertTrue(HeardSounds.LOADED.contains(R.raw.alarm));
    }

    @Test
    public void targetReachedOpensTheAlarmAndOkConfirmsItOnTheDevice() throws Exception {
        MainBBQActivityTest.withProbes(context);
        // targetSet(700) and then temps(700, 1200) prepare the probe readings that come before the
        // target-reached alarm frame.
        deviceSends(targetSet(700));
        deviceSends(temps(700, 1200));
        deviceSends(frame(0xA5, 1, 5));

        Intent alarm = AppDriver.nextStarted();
        assertEquals(BBQAlarmActivity.class.getName(), alarm.getComponent().getClassName());
        // unique() requires a single cook record, and the intent's RecordId must point at that
        // record.
        RecordBean record = ((MyBBQApp) context).getDaoInstant().queryBuilder(RecordBean.class).unique();
        assertEquals(1, alarm.getIntExtra("ProbeId", -1));
        assertEquals((long) record.getId(), alarm.getLongExtra("RecordId", -1));
        assertEquals("target_alarm", alarm.getStringExtra("AlarmType"));
        // Finish is 1 because a reached target closes the cook; the background range alarm below
        // leaves finish at 0.
        assertEquals(1, record.getFinish());
        assertTrue(shadowOf((Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE)).isVibrating());

        AppDriver.start(alarm).findViewById(R.id.tvOK).performClick();
        List<byte[]> written = BleAir.written(MainBBQActivityTest.MAC);
        // The confirmation is compared byte for byte against the last write, so no other write may
        // follow the OK tap.
        byte[] confirm = {0x55, (byte) 0xAA, 0, 2, (byte) 0xA5, 5, 0x5D, 0, 0, 0, 0, 0};
        assertArrayEquals(confirm, written.get(written.size() - 1));
    }

    @Test
    public void inTheBackgroundALeftRangeKeepsTheCookOpenAndIsNotified() throws Exception {
        MainBBQActivityTest.withProbes(context);
        deviceSends(frame(0xA8, 1, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0x03, 0x20));
        // The app is sent to the background before the alarm frame arrives, so the alarm must also
        // be posted as a notification.
        MainBBQActivityTest.toBackground(context);
        deviceSends(frame(0xA5, 1, 4));

        assertEquals("above_max", AppDriver.nextStarted().getStringExtra("AlarmType"));
        assertEquals(0, ((MyBBQApp) context).getDaoInstant().queryBuilder(RecordBean.class).unique().getFinish());
        // The notification must open the same alarm screen and carry the same AlarmType extra as
        // the started intent.
        Intent opens = MainBBQActivityTest.notificationOpening(context, BBQAlarmActivity.class);
        assertEquals("above_max", opens.getStringExtra("AlarmType"));
    }
}
