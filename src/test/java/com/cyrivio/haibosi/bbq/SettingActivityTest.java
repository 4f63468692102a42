/*
 * Checks the settings screen over both links. The Bluetooth tests start from
 * GrillInfoActivityTest.connectedMain and read the frames BleAir recorded for MAC. The cloud tests
 * start from wifiSettings and read data points from the Tuya SDK cache. Each test opens settings
 * from the home screen's setting item, acts on it, then checks frames, the database, stored
 * preferences or the started intents. click idles the main looper after each tap so posted work
 * has run before the assertion, and startedUntil skips over screens started along the way.
 */
package com.cyrivio.haibosi.bbq;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.clj.fastble.BleAir;
import com.cyrivio.haibosi.AppDriver;
import com.cyrivio.haibosi.AppTestBase;
import com.cyrivio.haibosi.MyBBQApp;
import com.cyrivio.haibosi.R;
import com.cyrivio.haibosi.base.activity.SplashActivity;
import com.cyrivio.haibosi.base.app.Constant;
import com.cyrivio.haibosi.bbq.bean.DeviceBean;
import com.cyrivio.haibosi.bbq.grill.GrillInfoActivityTest;
import com.cyrivio.haibosi.bbq.setting.VersionActivity;
import com.cyrivio.haibosi.bbq.tools.ConfigUtils;
import com.cyrivio.haibosi.bbq.tools.SharedPreferencesUtils;
import com.cyrivio.haibosi.bbq.view.WheelView;
import com.cyrivio.haibosi.config.ECActivity;
import com.cyrivio.haibosi.config.ECActivityTest;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.stub.TuyaCloud;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class SettingActivityTest extends AppTestBase {
    /**
     * Address under which the written frames are read in the Bluetooth tests.
     */
    static final String MAC = "AA:BB:CC:DD:EE:01";

    private void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // Runs whatever the tap posted before the caller asserts.
        ShadowLooper.idleMainLooper();
    }

    /** Logged in, one cloud device paired into the home, the app started again and its settings opened. */
    private Activity wifiSettings() throws Exception {
        ECActivityTest.logIn(context);
        String devId = TuyaCloud.addDevice(Constant.HOME_ID);
        Activity main = AppDriver.launch();
        click(main, R.id.llSetting);
        Activity setting = AppDriver.follow(main);
        // Confirms the home screen picked up the cloud device before any settings are tested.
        assertEquals(devId, MainBBQActivity.wifiBBQDev.getDevId());
        return setting;
    }

    private static Intent startedUntil(Class<?> screen) {
        Intent next;
        // Takes started intents until one targets the screen; returns null if they run out first.
        while ((next = AppDriver.nextStarted()) != null && !next.getComponent().getClassName().equals(screen.getName())) {
        }
        return next;
    }

    /** Opens the alarm interval wheel, drags it to its last entry (20 minutes) and taps OK. */
    private static void pickTwentyMinutes(Activity setting) {
        setting.findViewById(R.id.rlAlarmInterval).performClick();
        android.view.View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // Ten rows are enough to reach the wheel's last entry.
        MainBBQActivityTest.spin((WheelView) dialog.findViewById(R.id.wv), 10);
        dialog.findViewById(R.id.tvOK).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    @Test
    public void twentyMinuteIntervalWritesTheA6Frame() throws Exception {
        Activity main = GrillInfoActivityTest.connectedMain(context, 0);
        click(main, R.id.llSetting);
        Activity setting = AppDriver.follow(main);
        pickTwentyMinutes(setting);
        List<byte[]> frames = BleAir.written(MAC);
        // The 20-minute choice is expected as A6 with data FF and 20, and the value is also stored
        // on the device row.
        assertArrayEquals(MainBBQActivityTest.frame(0xA6, 0xFF, 20), frames.get(frames.size() - 1));
        assertEquals(20, ((MyBBQApp) context).getDaoInstant().getDeviceBeanDao().load(MainBBQActivity.bbqDev.getId()).getAlarmInterval());
    }

    @Test
    public void twentyMinuteIntervalPublishesDp108() throws Exception {
        Activity setting = wifiSettings();
        pickTwentyMinutes(setting);
        // Over the cloud link, the same choice is published as the string 20 on dp 108 and shown
        // with the minutes label.
        assertEquals("20", TuyaHomeSdk.getDataInstance().getDeviceBean(MainBBQActivity.wifiBBQDev.getDevId()).getDps().get("108"));
        assertEquals("20" + context.getString(R.string.minutes), ((TextView) setting.findViewById(R.id.tvAlarmInterval)).getText().toString());
    }

    @Test
    public void deleteDeviceUnbindsItClearsDevicesAndCompanyCodeAndRestartsAtSplash() throws Exception {
        Activity setting = wifiSettings();
        String devId = MainBBQActivity.wifiBBQDev.getDevId();
        click(setting, R.id.rlDeleteDevice);
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(null, TuyaHomeSdk.getDataInstance().getDeviceBean(devId));
        assertEquals(0, ((MyBBQApp) context).getDaoInstant().getDeviceBeanDao().count());
        // Expects the company code to be stored as an empty string.
        assertEquals("", SharedPreferencesUtils.getParam(context, "companyCode", "x"));
        // Splash is searched for among all started screens, because others may start first.
        assertEquals(SplashActivity.class.getName(), startedUntil(SplashActivity.class).getComponent().getClassName());
    }

    @Test
    public void resetWifiRemovesTheCloudDeviceAndOpensPairing() throws Exception {
        Activity setting = wifiSettings();
        String devId = MainBBQActivity.wifiBBQDev.getDevId();
        click(setting, R.id.rlRestWifi);
        assertEquals(null, TuyaHomeSdk.getDataInstance().getDeviceBean(devId));
        assertEquals(0, ((MyBBQApp) context).getDaoInstant().getDeviceBeanDao().count());
        assertEquals(ECActivity.class.getName(), startedUntil(ECActivity.class).getComponent().getClassName());
        assertTrue(setting.isFinishing());
    }

    @Test
    public void unitFrameSwitchesVersionAndLanguage() throws Exception {
        Activity main = GrillInfoActivityTest.connectedMain(context, 0);
        DeviceBean dev = MainBBQActivity.bbqDev;

        click(main, R.id.llSetting);
        Activity setting = AppDriver.follow(main);
        assertEquals(SettingActivity.class, setting.getClass());
        // Cleared so that the last frame below is the one the unit tap sends.
        BleAir.written(MAC).clear();
        click(setting, R.id.ivTempUnit);
        List<byte[]> frames = BleAir.written(MAC);
        byte[] last = frames.get(frames.size() - 1);
        // Only the first seven bytes are compared, which leaves out the check byte; length 3
        // covers A6 and the two data bytes 01 and FF.
        assertArrayEquals(new byte[]{0x55, (byte) 0xAA, 0, 3, (byte) 0xA6, 1, (byte) 0xFF}, Arrays.copyOf(last, 7));
        // The unit changes both in the shared config and on the stored device row.
        assertEquals("f", ConfigUtils.DEVICE_UNIT);
        assertEquals("f", ((MyBBQApp) context).getDaoInstant().getDeviceBeanDao().load(dev.getId()).getUnit());
        click(setting, R.id.ivAlarmRingtone);
        click(setting, R.id.ivPushNotification);
        // Each toggle turns its preference off; the defaults passed in are the on values.
        assertEquals(0, SharedPreferencesUtils.getParam(context, "Ringtone", 1));
        assertEquals("0", SharedPreferencesUtils.getParam(context, "IsPushEnable", "1"));

        click(setting, R.id.rlVersion);
        Activity version = AppDriver.start(AppDriver.nextStarted());
        assertEquals(VersionActivity.class, version.getClass());
        String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        // The version screen shows the app name, a space, V and the package's version name.
        assertTrue(AppDriver.visibleTexts(version).contains(context.getString(R.string.app_name) + " V" + name));

        click(setting, R.id.rlLanguage);
        Dialog dialog = ShadowDialog.getLatestDialog();
        RecyclerView list = dialog.findViewById(R.id.languageRecycler);
        // The dialog's list is measured and laid out by hand so its view holders exist and can be
        // clicked.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        // Position 1 is the French entry.
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.rlLanguage).performClick();
        dialog.findViewById(R.id.ivOK).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("FRANCAIS", SharedPreferencesUtils.getParam(context, "cur_language", ""));
        // Choosing a language restarts at the home screen, and the setting shows the new language
        // name.
        Intent restart = AppDriver.nextStarted();
        assertEquals(MainBBQActivity.class.getName(), restart.getComponent().getClassName());
        assertEquals("FRANCAIS", ((TextView) setting.findViewById(R.id.tvLanguage)).getText().toString());
    }
}
