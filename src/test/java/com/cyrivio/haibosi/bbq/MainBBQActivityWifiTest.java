/*
 * Runs the home screen against a stubbed Tuya cloud instead of Bluetooth. homeWithDevice logs in,
 * adds a device to the fixed home, reports probe 1 on data point 2 and relaunches the app. Each
 * test then pushes data points through TuyaCloud and idles, so the screen, the stored records and
 * the started alarm screens can be checked. Alarms are read as the next started intent, so each
 * check must follow right after the report that raises it.
 */
package com.cyrivio.haibosi.bbq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.cyrivio.haibosi.AppDriver;
import com.cyrivio.haibosi.AppTestBase;
import com.cyrivio.haibosi.MyBBQApp;
import com.cyrivio.haibosi.R;
import com.cyrivio.haibosi.base.app.Constant;
import com.cyrivio.haibosi.bbq.bean.RecordBean;
import com.cyrivio.haibosi.bbq.grill.BBQAlarmActivity;
import com.cyrivio.haibosi.bbq.grill.DevAlarmActivity;
import com.cyrivio.haibosi.bbq.grill.SetupCustomGrillActivity;
import com.cyrivio.haibosi.config.ECActivity;
import com.cyrivio.haibosi.config.ECActivityTest;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.stub.TuyaCloud;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class MainBBQActivityWifiTest extends AppTestBase {
    /**
     * Set by homeWithDevice; every later report and SDK lookup in a test uses it.
     */
    private String devId;

    /** Logged in through the app, a device paired into its home that reports probe 1 at 73.3 degC; the app started again. */
    private Activity homeWithDevice() throws Exception {
        ECActivityTest.logIn(context);
        devId = TuyaCloud.addDevice(Constant.HOME_ID);
        // Reported before launch so the first screen already has it; 733 shows as 73 in whole
        // degrees.
        TuyaCloud.reportDps(devId, "{\"2\":733}");
        return AppDriver.launch();
    }

    private static void idle(int seconds) {
        ShadowLooper.idleMainLooper(seconds, TimeUnit.SECONDS);
    }

    @Test
    public void homeShowsTheCloudDeviceFollowsItsStateAndClearsItWhenRemoved() throws Exception {
        Activity home = homeWithDevice();
        assertEquals(MainBBQActivity.class, home.getClass());
        List<String> texts = AppDriver.visibleTexts(home);
        // A value sits right after its label in the visible texts.
        assertEquals("73", texts.get(texts.indexOf("Probe 1") + 1));
        assertEquals(devId, MainBBQActivity.wifiBBQDev.getDevId());

        TuyaCloud.setOnline(devId, false);
        // Seven seconds offline is enough for the disconnect alarm to start.
        idle(7);
        Intent alarm = AppDriver.nextStarted();
        assertEquals(DevAlarmActivity.class.getName(), alarm.getComponent().getClassName());
        assertEquals("BleDisconnect", alarm.getStringExtra("AlarmType"));
        TuyaCloud.setOnline(devId, true);
        idle(1);
        assertEquals(2, (int) MainBBQActivity.bbqDev.getConnectionStatu());

        // Resetting wifi from settings should remove the device from the app's list and from the
        // SDK cache, and should open pairing.
        home.findViewById(R.id.llSetting).performClick();
        Activity setting = AppDriver.follow(home);
        setting.findViewById(R.id.rlRestWifi).performClick();
        Activity next = AppDriver.follow(setting);
        assertEquals(ECActivity.class, next.getClass());
        assertTrue(((MyBBQApp) context).getDeviceList().isEmpty());
        assertNull(TuyaHomeSdk.getDataInstance().getDeviceBean(devId));
    }

    @Test
    public void reportedDpsFillTheScreenAndRaiseTheWifiAlarms() throws Exception {
        Activity home = homeWithDevice();
        // Once a pit reading and the unit f are reported, the pit value shows with the ℉ sign and
        // probe 1 no longer appears.
        TuyaCloud.reportDps(devId, "{\"30\":1105,\"17\":\"f\",\"16\":\"7D\"}");
        idle(1);
        List<String> texts = AppDriver.visibleTexts(home);
        assertEquals("231", texts.get(texts.indexOf("Pit") + 1));
        assertEquals("\u2109", texts.get(texts.indexOf("Pit") + 2));
        assertFalse(texts.contains("Probe 1"));

        // probe 3 set by the device to a 50.0 to 70.0 degC range, then its low alarm
        TuyaCloud.reportDps(devId, "{\"101\":\"55AA000DA8030001F402BC00010000FFFF00\"}");
        idle(1);
        // The A8 frame on dp 101 is saved as a record for probe 3, with its minimum stored as 500
        // tenths.
        RecordBean record = ((MyBBQApp) context).getDaoInstant().getRecordBeanDao().loadAll().get(0);
        assertEquals(3, (int) record.getProbeId());
        assertEquals(500, (int) record.getMinTargetTemp());
        // A reading on dp 23 then raises the below-minimum alarm for probe 3.
        TuyaCloud.reportDps(devId, "{\"23\":512}");
        idle(1);
        Intent alarm = AppDriver.nextStarted();
        assertEquals(BBQAlarmActivity.class.getName(), alarm.getComponent().getClassName());
        assertEquals(3, alarm.getIntExtra("ProbeId", -1));
        assertEquals("below_min", alarm.getStringExtra("AlarmType"));

        // Dps 1 and 107 bring the low power alarm, and the pit value becomes dashes.
        TuyaCloud.reportDps(devId, "{\"1\":0,\"107\":false}");
        idle(1);
        alarm = AppDriver.nextStarted();
        assertEquals(DevAlarmActivity.class.getName(), alarm.getComponent().getClassName());
        assertEquals("LowPower", alarm.getStringExtra("AlarmType"));
        texts = AppDriver.visibleTexts(home);
        assertEquals("---", texts.get(texts.indexOf("Pit") + 1));
    }

    @Test
    public void aCookCommandOnDp102IsDoneWhenEchoedAndItsAlarmOpens() throws Exception {
        Activity home = homeWithDevice();
        RecyclerView rows = home.findViewById(R.id.recycler);
        // Row 1 is probe 2; its timer button opens the custom grill setup.
        rows.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.ivSetTimer).performClick();
        Activity setup = AppDriver.follow(home);
        assertEquals(SetupCustomGrillActivity.class, setup.getClass());
        setup.findViewById(R.id.llStartGrill).performClick();
        idle(1);
        // Starting the cook publishes on dp 102 a hex frame in the Bluetooth layout: 55AA, then
        // 00, length 0B, command A3 and first data byte 02.
        String sent = String.valueOf(TuyaHomeSdk.getDataInstance().getDeviceBean(devId).getDps().get("102"));
        assertTrue(sent, sent.startsWith("55AA000BA302"));
        // The setup screen closes after the command is sent, and one record exists for probe 2.
        assertTrue(setup.isFinishing());
        List<RecordBean> records = ((MyBBQApp) context).getDaoInstant().getRecordBeanDao().loadAll();
        assertEquals(1, records.size());
        assertEquals(2, (int) records.get(0).getProbeId());

        // The alarm for probe 2 carries that record's id.
        TuyaCloud.reportDps(devId, "{\"23\":2}");
        idle(1);
        Intent alarm = AppDriver.nextStarted();
        assertEquals(BBQAlarmActivity.class.getName(), alarm.getComponent().getClassName());
        assertEquals(2, alarm.getIntExtra("ProbeId", -1));
        assertEquals(records.get(0).getId().longValue(), alarm.getLongExtra("RecordId", -1));
    }
}
