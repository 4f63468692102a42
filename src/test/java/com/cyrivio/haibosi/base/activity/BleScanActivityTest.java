/*
 * Robolectric tests that drive the app from launch into the BLE scan screen. Advertisers are
 * placed on the simulated air through BleAir before launch. Each test seeds preferences and the
 * DAO first, because launch reads them to decide which screen opens. It then idles the main looper
 * for five simulated seconds so the scan can fill mNewList. The first test checks list order, row
 * text and what picking a row stores; the second reaches the scan through device management and a
 * QR result, and checks that stored addresses are left out.
 */
package com.cyrivio.haibosi.base.activity;

import static com.cyrivio.haibosi.bbq.MainBBQActivityTest.advRecord;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import androidx.recyclerview.widget.RecyclerView;

import com.clj.fastble.BleAir;
import com.cyrivio.haibosi.AppDriver;
import com.cyrivio.haibosi.AppTestBase;
import com.cyrivio.haibosi.MyBBQApp;
import com.cyrivio.haibosi.R;
import com.cyrivio.haibosi.bbq.MainBBQActivity;
import com.cyrivio.haibosi.bbq.bean.DeviceBean;
import com.cyrivio.haibosi.bbq.tools.SharedPreferencesUtils;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class BleScanActivityTest extends AppTestBase {
    @Test
    public void listsTheDevicesOnTheAirAndPickingAProbeStoresItAndOpensHome() throws Exception {
        SharedPreferencesUtils.setParam(context, "companyCode", "BMC03");
        // Each placement pairs a name, address, signal strength and raw advertising record; the
        // scan screen assigns each device a type from these.
        BleAir.place("Pro-05", "C0:00:00:00:00:01", -50, new byte[]{2, 1, 5});
        BleAir.place("WPprobe", "C0:00:00:00:00:03", -60, advRecord(3, 0x00, 0xFA, 80));
        BleAir.place("Kweight", "C0:00:00:00:00:04", -70, advRecord(0x00, 0x27, 0x10, 90, 1));
        BleScanActivity scan = (BleScanActivity) AppDriver.launch();
        // Advances five seconds of simulated time so posted scan work runs before mNewList is
        // read.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);

        assertEquals(3, scan.mNewList.size());
        int[] types = {scan.mNewList.get(0).getDeviceType(), scan.mNewList.get(1).getDeviceType(),
                scan.mNewList.get(2).getDeviceType()};
        // The types must come out in placement order: Pro-05, then WPprobe, then Kweight.
        assertEquals("[1, 3, 4]", java.util.Arrays.toString(types));
        // The probe row must show the probe number label followed by 3, the same probe id asserted
        // for the stored device below.
        assertTrue(AppDriver.visibleTexts(scan).contains(context.getString(R.string.probe_number) + 3));

        RecyclerView recycler = scan.findViewById(R.id.recycler);
        // Position 1 is the WPprobe row, the second entry in mNewList.
        recycler.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.rlDevice).performClick();
        assertEquals(MainBBQActivity.class.getName(), AppDriver.nextStarted().getComponent().getClassName());
        // unique() needs exactly one stored row, so picking a row may insert only the chosen
        // device.
        DeviceBean stored = ((MyBBQApp) context).getDaoInstant().queryBuilder(DeviceBean.class).unique();
        assertEquals("C0:00:00:00:00:03", stored.getDeviceMac());
        assertEquals(1, stored.getSelected());
        assertEquals(3, stored.getProbeId());
    }

    @Test
    public void addingADeviceFromDeviceManagementSkipsTheStoredOnes() throws Exception {
        SharedPreferencesUtils.setParam(context, "companyCode", "BMC03");
        SharedPreferencesUtils.setParam(context, "Guide", 1);
        // With a stored device and Guide set, launch opens the home screen, whose llDeviceManage
        // entry leads to device management.
        store(1, "Pro-01", "C0:00:00:00:00:01");
        store(3, "WPprobe", "C0:00:00:00:00:03");
        // Pro-01 and the WPprobe at ...03 match stored addresses, while ...02 and ...05 are new.
        BleAir.place("Pro-01", "C0:00:00:00:00:01", -50, new byte[]{2, 1, 5});
        BleAir.place("Pro-02", "C0:00:00:00:00:02", -50, new byte[]{2, 1, 5});
        BleAir.place("WPprobe", "C0:00:00:00:00:03", -60, advRecord(3, 0x00, 0xFA, 80));
        BleAir.place("WPprobe", "C0:00:00:00:00:05", -60, advRecord(5, 0x00, 0xFA, 80));
        Activity main = AppDriver.launch();
        main.findViewById(R.id.llDeviceManage).performClick();
        Activity manage = AppDriver.follow(main);
        ShadowLooper.idleMainLooper();
        manage.findViewById(R.id.ivAdd).performClick();
        QRCaptureActivity qr = (QRCaptureActivity) AppDriver.start(AppDriver.nextStarted());
        // The code is fed straight into the camera callback, and the scan screen it starts is
        // opened next.
        qr.onScanResultCallback(new Result("BMC03", null, null, BarcodeFormat.QR_CODE));
        BleScanActivity scan = (BleScanActivity) AppDriver.start(AppDriver.nextStarted());
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);

        List<String> listed = new ArrayList<>();
        for (DeviceBean device : scan.mNewList) {
            listed.add(device.getDeviceMac());
        }
        // Only the two unstored addresses remain, in the order they were placed.
        assertEquals(Arrays.asList("C0:00:00:00:00:02", "C0:00:00:00:00:05"), listed);
    }

    /**
     * Inserts a selected device with probe id 3, the same shape that picking a row produces in the
     * first test.
     */
    private void store(int type, String name, String mac) {
        DeviceBean device = new DeviceBean();
        device.setDeviceType(type);
        device.setDeviceName(name);
        device.setDeviceMac(mac);
        device.setProbeId(3);
        device.setSelected(1);
        ((MyBBQApp) context).getDaoInstant().insert(device);
    }
}
