/*
 * Robolectric tests of where launch goes from the splash, depending on the stored company code,
 * stored devices, the Guide flag and login state. Each case seeds that state, calls
 * AppDriver.launch and checks the class of the activity that opens.
 */
package com.cyrivio.haibosi.base.activity;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.cyrivio.haibosi.AppDriver;
import com.cyrivio.haibosi.AppTestBase;
import com.cyrivio.haibosi.MyBBQApp;
import com.cyrivio.haibosi.base.app.Constant;
import com.cyrivio.haibosi.bbq.MainBBQActivity;
import com.cyrivio.haibosi.bbq.bean.DeviceBean;
import com.cyrivio.haibosi.bbq.tools.SharedPreferencesUtils;
import com.cyrivio.haibosi.login.activity.LoginActivityTest;
import com.tuya.smart.android.base.utils.PreferencesUtil;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.callback.ITuyaHomeResultCallback;
import com.tuya.smart.stub.TuyaCloud;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;

public class SplashActivityTest extends AppTestBase {
    @Test
    public void firstRunOpensThePermissionScreen() throws Exception {
        // With nothing stored, launch opens the permission screen.
        assertEquals(PermissionDescActivity.class, AppDriver.launch().getClass());
    }

    @Test
    public void bluetoothCodeOpensTheScanUntilADeviceIsStored() throws Exception {
        // A stored code with no stored device opens the BLE scan marked NewDevice.
        SharedPreferencesUtils.setParam(context, "companyCode", "BP1002");
        Activity scan = AppDriver.launch();
        assertEquals(BleScanActivity.class, scan.getClass());
        assertEquals("NewDevice", scan.getIntent().getStringExtra("from"));

        DeviceBean device = new DeviceBean();
        device.setDeviceMac("AA:BB:CC:DD:EE:01");
        device.setDeviceName("Probe");
        device.setDeviceType(1);
        device.setCompanyCode("BP1002");
        ((MyBBQApp) context).getDaoInstant().insert(device);
        // Once a device is stored and Guide is set, the same launch opens home instead.
        SharedPreferencesUtils.setParam(context, "Guide", 1);
        assertEquals(MainBBQActivity.class, AppDriver.launch().getClass());
    }

    @Test
    public void wifiCodeOpensTheWelcomeOrTheHomeByLogin() throws Exception {
        SharedPreferencesUtils.setParam(context, "companyCode", "WNC01");
        // Not logged in, this code opens the welcome screen.
        assertEquals(StartActivity.class, AppDriver.launch().getClass());

        TuyaCloud.createAccount("1", "cook@example.com", "secret12");
        LoginActivityTest.logsIn("cook@example.com", "secret12");
        // Creates a home whose success callback stores its id under homeId and adds one cloud
        // device to it.
        TuyaHomeSdk.getHomeManagerInstance().createHome("CyriVio", 0, 0, "", new ArrayList<String>(),
                new ITuyaHomeResultCallback() {
                    @Override
                    public void onSuccess(HomeBean bean) {
                        PreferencesUtil.set("homeId", bean.getHomeId());
                        TuyaCloud.addDevice(bean.getHomeId());
                    }

                    @Override
                    public void onError(String errorCode, String errorMsg) {
                    }
                });
        // Runs the create-home callback before launching.
        ShadowLooper.idleMainLooper();
        // Cleared so the final check shows that launch loaded the home id by itself.
        Constant.HOME_ID = 0;
        SharedPreferencesUtils.setParam(context, "Guide", 1);
        assertEquals(MainBBQActivity.class, AppDriver.launch().getClass());
        assertEquals(PreferencesUtil.getLong("homeId"), Constant.HOME_ID);
    }
}
