/*
 * Runs the probe detail screen end to end and provides the shared helpers the other grill tests
 * import. connectedMain stores a BLE thermometer, launches the app, starts BleService by hand,
 * waits for the link and then feeds it a status frame and temperature frames. storeCook seeds the
 * database with probes and a running cook. Tests open screens with clickRow and child, and compare
 * the frames written to the device through writtenSince against a count taken after connecting.
 * returnResult passes a child's result back to its parent. idle advances the main looper and also
 * gives real time to work that runs off the main thread.
 */
package com.cyrivio.haibosi.bbq.grill;

import static com.cyrivio.haibosi.bbq.MainBBQActivityTest.frame;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.clj.fastble.BleAir;
import com.cyrivio.haibosi.AppDriver;
import com.cyrivio.haibosi.AppTestBase;
import com.cyrivio.haibosi.MyBBQApp;
import com.cyrivio.haibosi.R;
import com.cyrivio.haibosi.bbq.bean.DaoSession;
import com.cyrivio.haibosi.bbq.bean.DeviceBean;
import com.cyrivio.haibosi.bbq.bean.ProbeBean;
import com.cyrivio.haibosi.bbq.bean.RecordBean;
import com.cyrivio.haibosi.bbq.service.BleService;
import com.cyrivio.haibosi.bbq.tools.BluetoothManage;
import com.cyrivio.haibosi.bbq.tools.ByteUtils;
import com.cyrivio.haibosi.bbq.tools.SharedPreferencesUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class GrillInfoActivityTest extends AppTestBase {
    /**
     * Every helper here uses this address, as do the grill tests that import it, so storeCook's
     * probes and record match the device that connectedMain connects.
     */
    public static final String MAC = "AA:BB:CC:DD:EE:01";

    /** App start with a stored BLE thermometer (two probes, ambient, the given function type) on the air, connected. */
    public static Activity connectedMain(android.content.Context context, int functionType) throws Exception {
        // Setting "Guide" to 1 makes the launch go straight to the main screen. FAQActivityTest
        // leaves it unset and gets GuideActivity first.
        SharedPreferencesUtils.setParam(context, "companyCode", "BMC03");
        SharedPreferencesUtils.setParam(context, "Guide", 1);
        DeviceBean dev = new DeviceBean();
        dev.setDeviceName("BBQ");
        dev.setDeviceType(1);
        dev.setDeviceMac(MAC);
        dev.setSelected(1);
        dev.setUnit("c");
        ((MyBBQApp) context).getDaoInstant().insert(dev);
        BleAir.place("BBQ", MAC, -50, new byte[]{2, 1, 5});
        Activity main = AppDriver.launch();
        idle(3);
        // Robolectric records services the app starts but does not run them, so the started intent
        // is taken and BleService is created and given onStartCommand here.
        Intent service = shadowOf((Application) context).getNextStartedService();
        Robolectric.buildService(BleService.class, service).create().startCommand(0, 1);
        // Polls up to 100 times, each time sleeping 100 ms of real time and idling the looper,
        // about ten seconds in all, until the manager reports state 2. That is the state
        // BleServiceTest expects once a device is connected again. The loop ends quietly on
        // timeout, and later steps then fail.
        for (int i = 0; i < 100 && BluetoothManage.getInstance().state != 2; i++) {
            Thread.sleep(100);
            idle(1);
        }
        idle(4);
        // The caller's function type is ORed into 0xA0, so the 0 every test passes leaves the byte
        // at 0xA0.
        BleAir.send(MAC, frame(0xA0, 0x50, 1, 0, 0, 0xA0 | functionType, 5, 1));
        idle(1);
        // probe 1 at 25.0 degC, probe 2 at 30.0, probes 3-6 absent, ambient 120.0
        BleAir.send(MAC, frame(0xA1, 250 >> 8, 250 & 0xFF, 1, 44, 0xFF, 0xFF, 0xFF, 0xFF, 0xFF, 0xFF, 0xFF, 0xFF,
                1200 >> 8, 1200 & 0xFF));
        idle(1);
        // Readings are big-endian tenths of a degree: 250 splits into 0x00 and 0xFA, bytes 1 and
        // 44 make 1*256+44 = 300 (30.0), and 1200 splits into 0x04 and 0xB0. This frame repeats
        // the first one byte for byte.
        BleAir.send(MAC, frame(0xA1, 250 >> 8, 250 & 0xFF, 1, 44, 0xFF, 0xFF, 0xFF, 0xFF, 0xFF, 0xFF, 0xFF, 0xFF,
                1200 >> 8, 1200 & 0xFF));
        idle(1);
        // The returned activity is still the main screen; screens opened from it are reached
        // through child.
        return main;
    }

    /** Stores the thermometer's seven probes (1-6, ambient 0) with a running guided cook (63.0 degC) on probe 1. */
    static RecordBean storeCook(android.content.Context context) {
        DaoSession dao = ((MyBBQApp) context).getDaoInstant();
        // Probes 1 to 6 are inserted, then 0, and setIsAmbient is true only for id 0. Only probe 1
        // gets the alarm type, grill type 1, a target of 630 tenths (63.0, the "63" the detail
        // test looks for) and a meat name.
        for (int id : new int[]{1, 2, 3, 4, 5, 6, 0}) {
            ProbeBean probe = new ProbeBean();
            probe.setDeviceMac(MAC);
            probe.setProbeId(id);
            probe.setProbeName("");
            probe.setProbeColor(R.color.mark_color1);
            probe.setIsAmbient(id == 0);
            if (id == 1) {
                probe.setAlarmType(1);
                probe.setGrillType(1);
                probe.setMaxTargetTemp(630);
                probe.setMeatName("Beef");
            }
            dao.insert(probe);
        }
        // The record copies probe 1's cook fields, colour and address, so the running cook and its
        // probe agree.
        RecordBean record = new RecordBean();
        record.setAlarmType(1);
        record.setGrillType(1);
        record.setMaxTargetTemp(630);
        record.setMeatName("Beef");
        record.setStartTime(System.currentTimeMillis());
        // Finish 0 marks the cook as running; stopping it on the detail screen must turn this into
        // 1.
        record.setFinish(0);
        record.setProbeId(1);
        record.setProbeName("");
        record.setProbeColor(R.color.mark_color1);
        record.setDeviceMac(MAC);
        dao.insert(record);
        return record;
    }

    /**
     * Each of the seconds*2 rounds sleeps 20 ms of real time, so off-main-thread BLE work can post
     * its callbacks, then runs the main looper for 500 ms of its clock. idle(1) advances looper
     * time by 1 s with about 40 ms of sleep, and idle(0) does nothing.
     */
    static void idle(int seconds) throws InterruptedException {
        for (int i = 0; i < seconds * 2; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        }
    }

    /** Clicks the child view of the main screen's probe row at the position. */
    static void clickRow(Activity main, int position, int viewId) {
        RecyclerView recycler = main.findViewById(R.id.recycler);
        // Forcing a measure and a 1080x4000 layout makes the RecyclerView bind its view holders.
        // Without a layout, findViewHolderForAdapterPosition returns null and the click line
        // throws.
        recycler.measure(0, 0);
        recycler.layout(0, 0, 1080, 4000);
        RecyclerView.ViewHolder holder = recycler.findViewHolderForAdapterPosition(position);
        holder.itemView.findViewById(viewId).performClick();
    }

    /** Hex of the frames written to the thermometer since the given count. */
    static List<String> writtenSince(int from) {
        // Only frames at index from or later are converted, so a count taken after connecting
        // leaves out the writes made while connecting. The hex is upper case with no separators,
        // as ByteUtilsTest checks.
        List<String> out = new ArrayList<>();
        List<byte[]> all = BleAir.written(MAC);
        for (int i = from; i < all.size(); i++) {
            out.add(ByteUtils.byte2HexString(all.get(i)));
        }
        return out;
    }

    /** Opens the screen the parent started. */
    static Activity child() throws Exception {
        Intent next = AppDriver.nextStarted();
        // Returns null when nothing was started, so the instanceof checks in the tests fail
        // instead of throwing.
        return next == null ? null : AppDriver.start(next);
    }

    /** Hands the finished child's result back to the parent that started it for a result. */
    static void returnResult(Activity parent, Activity child) {
        // Robolectric delivers the child's result code and data to the parent's onActivityResult,
        // matched by the intent that started the child. SelectGrillActivity needs this step before
        // it finishes.
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
    }

    @Test
    public void stopMonitoringShowsTheProbeThenEndsTheCook() throws Exception {
        // The cook is stored before connectedMain launches the app, so the main screen finds it on
        // load.
        RecordBean record = storeCook(context);
        Activity main = connectedMain(context, 0);
        int before = BleAir.written(MAC).size();
        clickRow(main, 0, R.id.llSelectItem);
        Activity info = child();
        assertTrue(info instanceof GrillInfoActivity);
        idle(1);
        List<String> texts = AppDriver.visibleTexts(info);
        // Probe 1 shows 25 from the 250-tenths frame and the target of 630 tenths shows as 63. The
        // list is printed if the assertion fails.
        assertTrue(texts.toString(), texts.contains("25") && texts.contains("63"));
        info.findViewById(R.id.tvStopMonitoring).performClick();
        // The stop button only opens a confirmation dialog; the positive button confirms the stop.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(1);
        // Exactly one frame is written after connecting. It is the same frame
        // ProbeSettingActivityTest expects when a preset is deleted.
        assertEquals(Arrays.asList("55AA0007A301020000000058"), writtenSince(before));
        assertEquals(Activity.RESULT_OK, shadowOf(info).getResultCode());
        // The record is loaded again by the id insert gave it, and finish must now be 1 instead of
        // 0.
        RecordBean stored = ((MyBBQApp) context).getDaoInstant().load(RecordBean.class, record.getId());
        assertEquals(1, stored.getFinish());
    }
}
