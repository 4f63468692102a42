/*
 * Checks that device-level alarms open DevAlarmActivity: first a low-battery frame from the paired
 * device, then a lost BLE link once the device is removed from the simulated air.
 */
package com.cyrivio.haibosi.bbq.grill;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.clj.fastble.BleAir;
import com.cyrivio.haibosi.AppDriver;
import com.cyrivio.haibosi.AppTestBase;
import com.cyrivio.haibosi.bbq.MainBBQActivityTest;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

public class DevAlarmActivityTest extends AppTestBase {
    @Test
    public void lowBatteryAndADroppedLinkOpenTheDeviceAlarm() throws Exception {
        MainBBQActivityTest.pairFromStart(context);
        // The five-second idle lets pairing and connection finish before the low-battery frame is
        // sent.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        MainBBQActivityTest.deviceSends(MainBBQActivityTest.frame(0xA5, 0, 1));
        assertAlarm("LowPower", AppDriver.nextStarted());

        BleAir.remove(MainBBQActivityTest.MAC);
        // Seven seconds of idle give the app time to notice that the link has dropped and to raise
        // the alarm.
        ShadowLooper.idleMainLooper(7, TimeUnit.SECONDS);
        assertAlarm("BleDisconnect", AppDriver.nextStarted());
    }

    private static void assertAlarm(String type, Intent intent) {
        assertEquals(DevAlarmActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(type, intent.getStringExtra("AlarmType"));
    }
}
