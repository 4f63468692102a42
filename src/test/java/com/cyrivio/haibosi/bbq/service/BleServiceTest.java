/*
 * Checks BleService while the app is in the background. A lost device raises a notification that
 * opens DevAlarmActivity, reconnecting does not hold the main thread, and a device that comes back
 * on the air is connected again. Real sleeps give the service's off-main-thread work time, while
 * looper idles advance the main thread's clock.
 */
package com.cyrivio.haibosi.bbq.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.clj.fastble.BleAir;
import com.cyrivio.haibosi.AppTestBase;
import com.cyrivio.haibosi.bbq.MainBBQActivityTest;
import com.cyrivio.haibosi.bbq.grill.DevAlarmActivity;
import com.cyrivio.haibosi.bbq.tools.BluetoothManage;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

public class BleServiceTest extends AppTestBase {
    @Test
    public void inTheBackgroundADropIsNotifiedAndTheDeviceIsReconnected() throws Exception {
        MainBBQActivityTest.pairFromStart(context);
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        Intent started = shadowOf((Application) context).getNextStartedService();
        assertEquals(BleService.class.getName(), started.getComponent().getClassName());
        // Robolectric does not run services that are started, so the service the app asked for is
        // created and started by hand.
        Robolectric.buildService(BleService.class, started).create().startCommand(0, 1);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);

        MainBBQActivityTest.toBackground(context);
        // Taking the device off the air drops the link while the app is in the background.
        BleAir.remove(MainBBQActivityTest.MAC);
        ShadowLooper.idleMainLooper(7, TimeUnit.SECONDS);
        Intent opens = MainBBQActivityTest.notificationOpening(context, DevAlarmActivity.class);
        assertEquals("BleDisconnect", opens.getStringExtra("AlarmType"));

        // 6.5 s of real sleep lets the reconnect attempts run. The next 2 s of looper time must
        // then pass in under 1 s of wall time, which fails if a reconnect blocks the main thread.
        Thread.sleep(6500);
        long start = System.nanoTime();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertTrue("the reconnect held the main thread", System.nanoTime() - start < TimeUnit.MILLISECONDS.toNanos(1000));

        // The device returns under another name but with the same MAC; state 2 afterwards is the
        // connected state connectedMain also waits for.
        BleAir.place("Pro-01", MainBBQActivityTest.MAC, -50, new byte[]{2, 1, 5});
        Thread.sleep(6500);
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertEquals(2, BluetoothManage.getInstance().state);
    }
}
