/*
 * Checks that the menu icon on the test screen, opened over a home screen connected by Bluetooth,
 * deletes the stored device, leaves BluetoothManage in state 3 and starts the splash screen.
 */
package com.cyrivio.haibosi.bbq;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;

import com.cyrivio.haibosi.AppDriver;
import com.cyrivio.haibosi.AppTestBase;
import com.cyrivio.haibosi.MyBBQApp;
import com.cyrivio.haibosi.R;
import com.cyrivio.haibosi.base.activity.SplashActivity;
import com.cyrivio.haibosi.bbq.grill.GrillInfoActivityTest;
import com.cyrivio.haibosi.bbq.tools.BluetoothManage;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;

public class TestActivityTest extends AppTestBase {

    @Test
    public void menuIconRemovesTheStoredDeviceAndReturnsToSplash() throws Exception {
        GrillInfoActivityTest.connectedMain(context, 0);

        Activity test = AppDriver.start(new Intent(context, TestActivity.class));
        test.findViewById(R.id.ivMenu).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(0, ((MyBBQApp) context).getDaoInstant().getDeviceBeanDao().count());
        assertEquals(3, BluetoothManage.getInstance().state);
        Intent next;
        // Takes started intents until the splash one, because other screens may start before it;
        // the assertion below fails if the list runs out first.
        while ((next = AppDriver.nextStarted()) != null
                && !next.getComponent().getClassName().equals(SplashActivity.class.getName())) {
        }
        assertEquals(SplashActivity.class.getName(), next.getComponent().getClassName());
    }
}
