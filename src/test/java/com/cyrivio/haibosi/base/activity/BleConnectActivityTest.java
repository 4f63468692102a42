/*
 * Tests the Bluetooth connect screen under Robolectric: BleAir plays the radio the thermometer
 * advertises on, and an EventBus subscriber can take the device off it or put it back as
 * ConnectBus states arrive. Each test moves looper time forward, then checks the stored
 * DeviceBean, whether the screen finished and which activity it started. One test also measures
 * real time, so that idling a virtual second must not block for long. AppTestBase clears the
 * radio, the app's statics and EventBus subscribers between tests.
 */
package com.cyrivio.haibosi.base.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.clj.fastble.BleAir;
import com.cyrivio.haibosi.AppDriver;
import com.cyrivio.haibosi.AppTestBase;
import com.cyrivio.haibosi.MyBBQApp;
import com.cyrivio.haibosi.R;
import com.cyrivio.haibosi.bbq.MainBBQActivity;
import com.cyrivio.haibosi.bbq.MainBBQActivityTest;
import com.cyrivio.haibosi.bbq.bean.ConnectBus;
import com.cyrivio.haibosi.bbq.bean.DeviceBean;
import com.cyrivio.haibosi.bbq.tools.BluetoothManage;
import com.cyrivio.haibosi.bbq.tools.SharedPreferencesUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

public class BleConnectActivityTest extends AppTestBase {
    @Test
    public void connectsTheReadyThermometerStoresItSelectedAndOpensHome() throws Exception {
        // The shared pairing flow runs first; unique() then requires that exactly one device row
        // exists.
        MainBBQActivityTest.pairFromStart(context);
        DeviceBean stored = ((MyBBQApp) context).getDaoInstant().queryBuilder(DeviceBean.class).unique();
        assertEquals(MainBBQActivityTest.MAC, stored.getDeviceMac());
        assertEquals(1, stored.getDeviceType());
        assertEquals(1, stored.getSelected());
    }

    /** The thermometer goes off the air as the first connect starts and comes back after two failed tries. */
    public static class FlakyThermometer {
        /**
         * Counts ConnectBus events with state 0, which this test treats as failed tries.
         */
        int failures;

        @Subscribe
        public void on(ConnectBus bus) {
            // Trace: the first state-1 event removes the device so the try fails, the first state
            // 0 makes failures 1, the second makes 2 and puts it back; later events change
            // nothing.
            if (bus.getState() == 1 && failures == 0) {
                BleAir.remove(MainBBQActivityTest.MAC);
            } else if (bus.getState() == 0 && ++failures == 2) {
                BleAir.place("Pro-01", MainBBQActivityTest.MAC, -50, new byte[]{2, 1, 5});
            }
        }
    }

    @Test
    public void aFailedConnectIsTriedAgainUntilTheDeviceAnswers() throws Exception {
        FlakyThermometer device = new FlakyThermometer();
        // Registered before pairing starts so that it hears the very first connect; AppTestBase
        // unregisters it afterwards.
        EventBus.getDefault().register(device);
        MainBBQActivityTest.pairFromStart(context);
        // Exactly two: once the device is back, the next try must succeed with no further state-0
        // event.
        assertEquals(2, device.failures);
        assertEquals(1, ((MyBBQApp) context).getDaoInstant().queryBuilder(DeviceBean.class).unique().getSelected());
    }

    @Test
    public void aStoredThermometerInPairingModeIsSelectedAgainAndOpensHomeWithoutHoldingTheScreen() throws Exception {
        SharedPreferencesUtils.setParam(context, "companyCode", "BMC03");
        DeviceBean known = new DeviceBean();
        known.setDeviceType(1);
        known.setDeviceName("Pro-01");
        known.setDeviceMac(MainBBQActivityTest.MAC);
        ((MyBBQApp) context).getDaoInstant().insert(known);
        BleAir.place("Pro-01", MainBBQActivityTest.MAC, -50, new byte[]{2, 1, 5});
        Intent intent = new Intent(context, BleConnectActivity.class).putExtra("sDevName", "Pro-01");
        BleConnectActivity connect = (BleConnectActivity) AppDriver.start(intent);
        BluetoothManage.getInstance().scanConfig();
        BluetoothManage.getInstance().scanBle();

        // Wall-clock check: a virtual second of idling must finish in under two real seconds, so
        // the screen must not hold the main thread while it connects.
        long start = System.nanoTime();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(System.nanoTime() - start < TimeUnit.MILLISECONDS.toNanos(2000));
        // Two more virtual seconds let the connect finish, the screen close and the home screen
        // start.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals(1, ((MyBBQApp) context).getDaoInstant().queryBuilder(DeviceBean.class).unique().getSelected());
        assertTrue(connect.isFinishing());
        assertEquals(MainBBQActivity.class.getName(), AppDriver.nextStarted().getComponent().getClassName());
    }

    @Test
    public void cancelAndTheThirtySecondCountdownEndTheAttempt() throws Exception {
        Intent intent = new Intent(context, BleConnectActivity.class).putExtra("sDevName", "Pro-05");
        Activity waiting = AppDriver.start(intent);
        // 29 s stays open and 31 s closes, which brackets a 30-second limit.
        ShadowLooper.idleMainLooper(29, TimeUnit.SECONDS);
        assertFalse(waiting.isFinishing());
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertTrue(waiting.isFinishing());

        // The same intent makes a fresh screen; no looper time runs, so the cancel alone must
        // finish it.
        Activity cancelled = AppDriver.start(intent);
        cancelled.findViewById(R.id.llCancel).performClick();
        assertTrue(cancelled.isFinishing());
    }
}
