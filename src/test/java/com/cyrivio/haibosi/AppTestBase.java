package com.cyrivio.haibosi;

import android.app.Activity;
import android.content.Context;

import com.clj.fastble.BleAir;
import com.cyrivio.haibosi.base.app.Constant;
import com.cyrivio.haibosi.bbq.MainBBQActivity;
import com.cyrivio.haibosi.bbq.tools.ConfigUtils;
import com.cyrivio.haibosi.family.FamilyManager;
import com.cyrivio.haibosi.bbq.tools.BluetoothManage;
import com.tuya.smart.stub.TuyaCloud;

import butterknife.internal.DebouncingOnClickListener;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Map;

/**
 * Base of the job tests: the stand-ins and the app's process-wide singletons start empty for each test, and every
 * activity a test opened is closed after it, so that no screen of one test hears the events of the next.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected Context context;

    @Before
    public void resetWorld() throws Exception {
        context = RuntimeEnvironment.getApplication();
        // ButterKnife drops every click until its main-looper task re-enables clicks: a test that ended right after
        // a click left that task unrun
        Field clicks = DebouncingOnClickListener.class.getDeclaredField("enabled");
        clicks.setAccessible(true);
        clicks.setBoolean(null, true);
        TuyaCloud.reset();
        // the app's process-wide state: a new process starts with none of it
        Constant.HOME_ID = 0;
        FamilyManager.getInstance().setCurrentHome(null);
        MainBBQActivity.bbqDev = null;
        MainBBQActivity.wifiBBQDev = null;
        MainBBQActivity.bbqProbes.clear();
        MainBBQActivity.kweightDevs.clear();
        MainBBQActivity.advProbeDevs.clear();
        MainBBQActivity.rangeAlarmDataTime.clear();
        MainBBQActivity.probeDataTime.clear();
        MainBBQActivity.myBleDeviceList.clear();
        MainBBQActivity.bbqDevId = "";
        MainBBQActivity.bleState = 1;
        MainBBQActivity.disconnAlarmed = 0;
        MainBBQActivity.convertDevice = 0;
        ConfigUtils.DEVICE_UNIT = "c";
        BleAir.reset();
        BluetoothManage.getInstance().state = 0;
        BluetoothManage.getInstance().isConnect = false;
    }

    @After
    public void closeScreens() throws Exception {
        for (ActivityController<? extends Activity> controller : AppDriver.STARTED) {
            try {
                controller.pause().stop().destroy();
            } catch (RuntimeException ignored) {
                // a screen that already finished itself
            }
        }
        AppDriver.STARTED.clear();
        EventBus bus = EventBus.getDefault();
        Field field = EventBus.class.getDeclaredField("typesBySubscriber");
        field.setAccessible(true);
        for (Object subscriber : new ArrayList<>(((Map<?, ?>) field.get(bus)).keySet())) {
            bus.unregister(subscriber);
        }
        bus.removeAllStickyEvents();
    }
}
