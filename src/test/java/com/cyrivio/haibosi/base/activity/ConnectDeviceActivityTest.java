/*
 * Robolectric tests for the connect screen. One advertiser is placed on BleAir, the app is
 * launched, and the connect screen is started with an explicit intent. The tests then tap rows to
 * connect. Outcomes are read from the BluetoothManage singleton's state, the DAO and MyBBQApp's
 * current device, including after the device drops off the air and returns.
 */
package com.cyrivio.haibosi.base.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.clj.fastble.BleAir;
import com.cyrivio.haibosi.AppDriver;
import com.cyrivio.haibosi.AppTestBase;
import com.cyrivio.haibosi.MyBBQApp;
import com.cyrivio.haibosi.R;
import com.cyrivio.haibosi.bbq.bean.DeviceBean;
import com.cyrivio.haibosi.bbq.tools.BluetoothManage;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

public class ConnectDeviceActivityTest extends AppTestBase {
    @Test
    public void listsTheDevicesOnTheAirAndPickingOneConnectsAndStoresIt() throws Exception {
        ConnectDeviceActivity screen = listOneDevice();
        assertEquals(1, screen.mNewList.size());

        tapFirstRow(screen);
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        // The shared BluetoothManage singleton must report state 2 once two simulated seconds have
        // passed after the tap.
        assertEquals(2, BluetoothManage.getInstance().state);
        DeviceBean stored = ((MyBBQApp) context).getDaoInstant().queryBuilder(DeviceBean.class).unique();
        assertEquals("C0:00:00:00:00:05", stored.getDeviceMac());
        assertEquals(1, stored.getSelected());
        // The stored row and the app's current device object must compare equal.
        assertEquals(stored, MyBBQApp.getInstance().getMyDeviceObj());
    }

    /**
     * Launches the app first, then starts the connect screen and idles three simulated seconds so
     * the scan can list the device.
     */
    private ConnectDeviceActivity listOneDevice() throws Exception {
        BleAir.place("Pro-05", "C0:00:00:00:00:05", -50, new byte[]{2, 1, 5});
        AppDriver.launch();
        ConnectDeviceActivity screen = (ConnectDeviceActivity) AppDriver.start(new Intent(context, ConnectDeviceActivity.class));
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        return screen;
    }

    private static void tapFirstRow(ConnectDeviceActivity screen) {
        RecyclerView recycler = screen.findViewById(R.id.recycler);
        // A measured and laid-out RecyclerView has bound view holders; without a layout pass,
        // findViewHolderForAdapterPosition returns null.
        recycler.measure(0, 0);
        recycler.layout(0, 0, 1000, 2000);
        recycler.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.rlDevice).performClick();
    }

    @Test
    public void aDeviceThatDropsIsRescannedWithoutHoldingTheScreenListedOnceAndConnectsAgain() throws Exception {
        ConnectDeviceActivity screen = listOneDevice();
        tapFirstRow(screen);
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);

        // Removing and re-placing the same address simulates the device dropping off and coming
        // back.
        BleAir.remove("C0:00:00:00:00:05");
        BleAir.place("Pro-05", "C0:00:00:00:00:05", -50, new byte[]{2, 1, 5});
        long start = System.nanoTime();
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        // Three simulated seconds must pass in under one real second, so the rescan may not block
        // the main thread with waits.
        assertTrue(System.nanoTime() - start < TimeUnit.MILLISECONDS.toNanos(1000));
        // The returning device must appear once, not as a second row.
        assertEquals(1, screen.mNewList.size());

        // Two taps in a row must still end connected with a single stored device.
        tapFirstRow(screen);
        tapFirstRow(screen);
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals(2, BluetoothManage.getInstance().state);
        assertEquals(1, ((MyBBQApp) context).getDaoInstant().queryBuilder(DeviceBean.class).count());
    }
}
