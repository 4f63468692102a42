package com.cyrivio.haibosi.bbq;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.clj.fastble.BleAir;
import com.cyrivio.haibosi.AppDriver;
import com.cyrivio.haibosi.AppTestBase;
import com.cyrivio.haibosi.MyBBQApp;
import com.cyrivio.haibosi.R;
import com.cyrivio.haibosi.base.activity.SplashActivity;
import com.cyrivio.haibosi.bbq.bean.DeviceBean;
import com.cyrivio.haibosi.bbq.service.BleService;
import com.cyrivio.haibosi.bbq.tools.BluetoothManage;
import com.cyrivio.haibosi.bbq.tools.SharedPreferencesUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

public class TestActivityTest extends AppTestBase {
    static final String MAC = "AA:BB:CC:DD:EE:01";

    @Test
    public void menuIconRemovesTheStoredDeviceAndReturnsToSplash() throws Exception {
        SharedPreferencesUtils.setParam(context, "companyCode", "BP1002");
        SharedPreferencesUtils.setParam(context, "Guide", 1);
        DeviceBean dev = new DeviceBean();
        dev.setDeviceName("BBQ");
        dev.setDeviceType(1);
        dev.setDeviceMac(MAC);
        dev.setSelected(1);
        ((MyBBQApp) context).getDaoInstant().insert(dev);
        BleAir.place("BBQ", MAC, -50, new byte[]{2, 1, 5});
        AppDriver.launch();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        Intent service = shadowOf((Application) context).getNextStartedService();
        Robolectric.buildService(BleService.class, service).create().startCommand(0, 1);
        for (int i = 0; i < 8 && BluetoothManage.getInstance().state != 2; i++) {
            Thread.sleep(300);
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        }

        Activity test = AppDriver.start(new Intent(context, TestActivity.class));
        test.findViewById(R.id.ivMenu).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(0, ((MyBBQApp) context).getDaoInstant().getDeviceBeanDao().count());
        assertEquals(3, BluetoothManage.getInstance().state);
        Intent next;
        while ((next = AppDriver.nextStarted()) != null
                && !next.getComponent().getClassName().equals(SplashActivity.class.getName())) {
        }
        assertEquals(SplashActivity.class.getName(), next.getComponent().getClassName());
    }
}
