/*
 * Drives the home screen over a simulated Bluetooth link. Helpers pair a thermometer from a cold
 * start, then push device frames through BleAir and idle the main looper, so each test can check
 * the screen, the database and the command frames the app wrote. frame and advRecord build the
 * bytes by hand, and temps and targetSet wrap frame for the two data frames the tests use.
 * withProbes must keep pairFromStart's order: pair first, idle so the app's requests go out, then
 * answer with the info frame and a temperature frame. spin is also used by the settings tests.
 */
package com.cyrivio.haibosi.bbq;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.clj.fastble.BleAir;
import com.cyrivio.haibosi.AppDriver;
import com.cyrivio.haibosi.AppTestBase;
import com.cyrivio.haibosi.MyBBQApp;
import com.cyrivio.haibosi.R;
import com.cyrivio.haibosi.base.activity.BleConnectActivity;
import com.cyrivio.haibosi.bbq.bean.DaoSession;
import com.cyrivio.haibosi.bbq.bean.DeviceBean;
import com.cyrivio.haibosi.bbq.bean.RecordBean;
import com.cyrivio.haibosi.bbq.bean.TempBean;
import com.cyrivio.haibosi.bbq.bean.TempBeanDao;
import com.cyrivio.haibosi.bbq.tools.SharedPreferencesUtils;
import com.cyrivio.haibosi.bbq.view.WheelView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class MainBBQActivityTest extends AppTestBase {
    /**
     * Address under which the scanned device is placed and under which BleAir records the frames
     * written to it and delivers the frames it sends.
     */
    public static final String MAC = "C0:00:00:00:00:01";

    /** A scan record whose manufacturer data (company id 0001) carries the payload. */
    public static byte[] advRecord(int... payload) {
        // Seven header bytes plus the payload; a four-byte payload gives an 11-byte record.
        byte[] record = new byte[7 + payload.length];
        // A flags element (length 2, type 1, value 6), then a manufacturer element. Its length
        // byte counts the type byte, the two company id bytes and the payload, so four payload
        // bytes give 7.
        byte[] head = {2, 1, 6, (byte) (3 + payload.length), (byte) 0xFF, 0, 1};
        System.arraycopy(head, 0, record, 0, head.length);
        for (int i = 0; i < payload.length; i++) {
            record[7 + i] = (byte) payload[i];
        }
        return record;
    }

    /** A device frame 55 AA 00 len cmd data... xor. */
    public static byte[] frame(int cmd, int... data) {
        // Five header bytes, the data and one trailing check byte; byte 2 stays zero.
        byte[] f = new byte[6 + data.length];
        f[0] = 0x55;
        f[1] = (byte) 0xAA;
        // The length counts the command byte together with the data, so frame(0xA6, 0xFF, 20) gets
        // 3, the same value the unit frame check in SettingActivityTest expects.
        f[3] = (byte) (data.length + 1);
        f[4] = (byte) cmd;
        for (int i = 0; i < data.length; i++) {
            f[5 + i] = (byte) data[i];
        }
        // The check byte is the XOR of every byte before it, header included, built up in the last
        // slot, which starts at zero.
        for (int i = 0; i < f.length - 1; i++) {
            f[f.length - 1] ^= f[i];
        }
        return f;
    }

    /** First run: the splash opens the scan screen, the user picks the thermometer, it connects, home opens. */
    public static MainBBQActivity pairFromStart(Context context) throws Exception {
        // Preferences the start-up path reads; they are set before AppDriver.launch so the first
        // screen already sees them.
        SharedPreferencesUtils.setParam(context, "companyCode", "BMC03");
        SharedPreferencesUtils.setParam(context, "Guide", 1);
        // The only advertising device, so the first row of the scan list is this one.
        BleAir.place("Pro-01", MAC, -50, new byte[]{2, 1, 5});
        Activity scan = AppDriver.launch();
        // Lets the scan run and the list fill before its first row is clicked.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        RecyclerView recycler = scan.findViewById(R.id.recycler);
        recycler.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.rlDevice).performClick();
        // The connect screen finishes itself on success; it is destroyed here as the system would.
        ActivityController<BleConnectActivity> connect =
                Robolectric.buildActivity(BleConnectActivity.class, AppDriver.nextStarted()).setup();
        // Idles one second at a time, for at most ten seconds, until the connect screen finishes
        // after the link comes up.
        for (int i = 0; i < 10 && !connect.get().isFinishing(); i++) {
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        }
        // follow gives the screen the finished connect screen started, which is expected to be the
        // home screen.
        MainBBQActivity main = (MainBBQActivity) AppDriver.follow(connect.get());
        connect.pause().stop().destroy();
        return main;
    }

    /** Paired; the device told its info (80 %, ambient and six probes, unit C) and the first temperatures. */
    public static MainBBQActivity withProbes(Context context) throws Exception {
        MainBBQActivity main = pairFromStart(context);
        // Lets the requests the app sends after connecting go out before the device answers.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        // Answers in the order the app asked: the info frame for A0, then temperatures for A1.
        deviceSends(frame(0xA0, 80, 1, 2, 0, 0xE0, 5, 1));
        deviceSends(temps(250, 1200));
        return main;
    }

    /**
     * Byte 4 of each written frame is its command, following the layout frame builds; masking with
     * 0xFF turns (byte) 0xA0 into 160 instead of -96.
     */
    private static List<Integer> commandsWritten() {
        List<Integer> out = new ArrayList<>();
        for (byte[] f : BleAir.written(MAC)) {
            out.add(f[4] & 0xFF);
        }
        return out;
    }

    /** A1: probes 1 to 6 then the ambient probe, each in tenths of a degree C. */
    public static byte[] temps(int probe1, int ambient) {
        // Each value is sent big-endian as two bytes: 250 becomes 0x00, 0xFA and 1200 becomes
        // 0x04, 0xB0; probes 2 to 6 are zero.
        return frame(0xA1, probe1 >> 8, probe1 & 0xFF, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, ambient >> 8, ambient & 0xFF);
    }

    /** A8 for probe 1: alarm type 1 (target) at the target temperature in tenths of a degree C. */
    public static byte[] targetSet(int target) {
        // The target's two bytes appear right after the probe number and alarm type, and again at
        // the end, with six zero bytes between.
        return frame(0xA8, 1, 1, target >> 8, target & 0xFF, 0, 0, 0, 0, 0, 0, target >> 8, target & 0xFF);
    }

    public static void deviceSends(byte[] frame) {
        // Idles one second after each frame so the app has parsed and drawn it before the next
        // frame or assertion.
        BleAir.send(MAC, frame);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    @Test
    public void connectsAsksForDataAndShowsTheFramesTheDeviceSends() throws Exception {
        MainBBQActivity main = pairFromStart(context);
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        // Right after pairing, the app asks in this order for device info, temperatures and
        // targets.
        assertEquals(Arrays.asList(0xA0, 0xA1, 0xA8), commandsWritten());

        deviceSends(frame(0xA0, 80, 1, 2, 0, 0xE0, 5, 1));
        deviceSends(temps(250, 1200));
        deviceSends(targetSet(700));
        deviceSends(temps(260, 1210));
        // 121 and 26 are the ambient 1210 and probe 260 tenths shown in whole degrees; 70 is the
        // 700 target.
        List<String> texts = AppDriver.visibleTexts(main);
        assertTrue(texts.containsAll(Arrays.asList("80%", "121", "26", "70", "\u2103")));
        DaoSession dao = ((MyBBQApp) context).getDaoInstant();
        RecordBean record = dao.queryBuilder(RecordBean.class).unique();
        // Two temperature frames leave only two rows, holding the later values, with the ambient
        // row first in probe id order; probe 1's row points at the single cook record.
        List<TempBean> saved = dao.queryBuilder(TempBean.class).orderAsc(TempBeanDao.Properties.ProbeId).list();
        assertEquals(2, saved.size());
        assertEquals(1210, saved.get(0).getProbeTemp());
        assertEquals(260, saved.get(1).getProbeTemp());
        assertEquals((long) record.getId(), saved.get(1).getRecordId());
    }

    @Test
    public void aProbeBelowZeroShowsItsSign() throws Exception {
        MainBBQActivity main = withProbes(context);
        deviceSends(temps(0x8000 | 123, 1200)); // the top bit marks -12.3 degC
        assertTrue(AppDriver.visibleTexts(main).contains("-12"));
    }

    @Test
    public void timerDialogWritesTheA7FrameWithThePickedTime() throws Exception {
        MainBBQActivity main = withProbes(context);
        // probe 0's row (last) has the timer button; it is collapsed while the ambient panel shows
        RecyclerView recycler = main.findViewById(R.id.recycler);
        recycler.findViewHolderForAdapterPosition(6).itemView.findViewById(R.id.ivSetTimer).performClick();
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // One minute on the minute wheel and thirty on the second wheel.
        spin((WheelView) dialog.findViewById(R.id.wvMinuteTemp), 1);
        spin((WheelView) dialog.findViewById(R.id.wvSecondTemp), 30);
        dialog.findViewById(R.id.tvOK).performClick();
        // The last written frame is the one the OK tap sent.
        byte[] written = BleAir.written(MAC).get(BleAir.written(MAC).size() - 1);
        assertArrayEquals(frame(0xA7, 0, 1, 0, 150), written);
    }

    @Test
    public void advertisingProbeAndScaleShowFromTheirScanRecords() throws Exception {
        SharedPreferencesUtils.setParam(context, "companyCode", "BMC03");
        SharedPreferencesUtils.setParam(context, "Guide", 1);
        DaoSession dao = ((MyBBQApp) context).getDaoInstant();
        // Both devices are stored before launch, with the names and addresses they then advertise.
        dao.insert(stored(3, "WPprobe", "C0:00:00:00:00:03"));
        dao.insert(stored(4, "Kweight", "C0:00:00:00:00:04"));
        BleAir.place("WPprobe", "C0:00:00:00:00:03", -60, advRecord(3, 0x01, 0x2C, 80));
        BleAir.place("Kweight", "C0:00:00:00:00:04", -70, advRecord(0x00, 0x27, 0x10, 90, 1));
        Activity main = AppDriver.launch();
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        // Only the advertised payloads feed these values; no connection is made to either device.
        assertTrue(AppDriver.visibleTexts(main).containsAll(Arrays.asList("Probe 3", "30", "Low")));
    }

    @Test
    public void pullToRefreshAsksAgainAndTheDrawerAndRowsOpenTheirScreens() throws Exception {
        MainBBQActivity main = withProbes(context);
        deviceSends(targetSet(700));
        // The number of frames written so far, so that only the frames the refresh sends are
        // compared.
        int before = BleAir.written(MAC).size();
        SwipeRefreshLayout swipe = main.findViewById(R.id.swipe_container);
        // The pull ends in the layout's refresh listener once the spinner's view animation ends;
        // Robolectric never ends view animations, so the listener is called as the pull would.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        // The refresh repeats the same three requests that connecting sends.
        assertEquals(Arrays.asList(0xA0, 0xA1, 0xA8), commandsWritten().subList(before, before + 3));

        // Opens the drawer; each item in it is then clicked in turn and should start its own
        // screen.
        main.findViewById(R.id.ivMenu).performClick();
        View screen = main.getWindow().getDecorView();
        assertEquals("StartActivity", opened(screen, R.id.ivUserIcon));
        assertEquals("SettingActivity", opened(screen, R.id.llSetting));
        assertEquals("GrillHistoryActivity", opened(screen, R.id.llHistory));
        assertEquals("DeviceManagementActivity", opened(screen, R.id.llDeviceManage));
        assertEquals("FAQActivity", opened(screen, R.id.llFAQ));
        assertEquals("AmbientSetActivity", opened(screen, R.id.llAmbient));
        // Probe 1 is the first row; its item, its probe area and its two buttons each open a
        // different screen.
        View probe1 = ((RecyclerView) main.findViewById(R.id.recycler)).findViewHolderForAdapterPosition(0).itemView;
        assertEquals("GrillInfoActivity", opened(probe1, R.id.llSelectItem));
        assertEquals("ProbeSettingActivity", opened(probe1, R.id.rlProbe));
        assertEquals("SelectGrillActivity", opened(probe1, R.id.ivSetGrill));
        assertEquals("SetupCustomGrillActivity", opened(probe1, R.id.ivSetTimer));
    }

    @Test
    public void heatingGrillShowsItsHeaterStateAndItsAmbientRowOpensTheHeatScreen() throws Exception {
        MainBBQActivity main = pairFromStart(context);
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        // Differs from the info frame in withProbes only in the fifth data byte; this test expects
        // that byte to bring up the heater panel.
        deviceSends(frame(0xA0, 80, 1, 2, 0, 0xE6, 5, 1));
        deviceSends(temps(250, 1200));
        // An AA frame with the heater state, which the screen is expected to show as the auto fan
        // text.
        deviceSends(frame(0xAA, 0, 0, 100));
        assertTrue(AppDriver.visibleTexts(main).contains(main.getString(R.string.fan_auto)));
        // With this info frame, the ambient row opens the heat screen instead of the fan screen
        // opened in AmbientFanSetActivityTest.
        assertEquals("AmbientHeatSetActivity", opened(main.getWindow().getDecorView(), R.id.llAmbient));
    }

    /** Clicks the view and gives the simple name of the screen it started. */
    private static String opened(View parent, int id) {
        ShadowLooper.idleMainLooper(); // clicks are debounced until the next frame
        parent.findViewById(id).performClick();
        // nextStarted takes the intent the click started; the simple name is the text after the
        // last dot.
        String name = AppDriver.nextStarted().getComponent().getClassName();
        return name.substring(name.lastIndexOf('.') + 1);
    }

    /** The app goes to the background (another app in front). */
    public static void toBackground(Context context) {
        // A single fake process named after the package, with pid 1 and marked cached, so any
        // check of the running processes finds the app in the background.
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(
                context.getPackageName(), 1, null);
        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        shadowOf((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE))
                .setProcesses(Collections.singletonList(process));
    }

    /** The intent of the shown notification that opens the given screen, or null. */
    public static Intent notificationOpening(Context context, Class<?> screen) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        for (Notification shown : shadowOf(manager).getAllNotifications()) {
            // Reads each notification's content PendingIntent back through its shadow and returns
            // the first whose target class matches; null is returned only after every notification
            // has failed to match.
            Intent opens = shadowOf(shown.contentIntent).getSavedIntent();
            if (opens.getComponent().getClassName().equals(screen.getName())) {
                return opens;
            }
        }
        return null;
    }

    /**
     * Stored device of the given type with probe id 3, marked selected, with its gas tank start
     * time set to now.
     */
    private static DeviceBean stored(int type, String name, String mac) {
        DeviceBean device = new DeviceBean();
        device.setDeviceType(type);
        device.setDeviceName(name);
        device.setDeviceMac(mac);
        device.setProbeId(3);
        device.setSelected(1);
        device.setGasTankStartTime(new Date());
        return device;
    }

    /** Drags the wheel up by some rows, slowly (no fling). */
    static void spin(WheelView wheel, int rows) {
        // Height of one wheel row in pixels, 30 sp times a spacing of 2: at scaledDensity 1 that
        // is 60, so 10 rows is a 600 px drag.
        float row = 30 * 2 * wheel.getResources().getDisplayMetrics().scaledDensity; // 30 sp, spacing 2
        float x = wheel.getWidth() / 2f;
        float y = wheel.getHeight() / 2f;
        // Down at the centre, a quick move up by the whole distance, then a long hold at the same
        // point before lifting, so the release speed is near zero and the wheel settles instead of
        // flinging.
        wheel.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_MOVE, x, y - rows * row, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(0, 2000, MotionEvent.ACTION_MOVE, x, y - rows * row, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(0, 2000, MotionEvent.ACTION_UP, x, y - rows * row, 0));
        // Lets the wheel settle on its row.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }
}
