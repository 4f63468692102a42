/*
 * Checks that the success screen waits two seconds and then opens the QR scanner with from set to
 * AddDevice. The screen is started on top of ScanCompanyCodeActivity, with camera and storage
 * permissions already granted.
 */
package com.cyrivio.haibosi.login.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.cyrivio.haibosi.AppDriver;
import com.cyrivio.haibosi.AppTestBase;
import com.cyrivio.haibosi.base.activity.QRCaptureActivity;
import com.cyrivio.haibosi.bbq.permission.PermissionUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

public class SuccessedActivityTest extends AppTestBase {
    @Test
    public void opensTheScannerForANewDeviceAfterTwoSeconds() throws Exception {
        shadowOf((Application) context).grantPermissions(PermissionUtils.CAMERA_STORAGE);
        AppDriver.start(new Intent(context, ScanCompanyCodeActivity.class));
        AppDriver.start(new Intent(context, SuccessedActivity.class));
        // One second in, nothing has started; the second second of looper time brings the scanner.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertNull(AppDriver.nextStarted());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        Intent next = AppDriver.nextStarted();
        assertEquals(QRCaptureActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("AddDevice", next.getStringExtra("from"));
    }
}
