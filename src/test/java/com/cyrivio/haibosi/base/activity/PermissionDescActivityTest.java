/*
 * Robolectric tests of the permission screen that a clean launch opens. Each test first turns the
 * GPS provider on, and openWithLocationOn checks that launch lands on this screen. One test grants
 * NEEDED up front and expects the QR scan to start. The other answers the request with all denials
 * and follows the resulting dialog to the app's system settings page.
 */
package com.cyrivio.haibosi.base.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.provider.Settings;
import android.view.View;

import com.cyrivio.haibosi.AppDriver;
import com.cyrivio.haibosi.AppTestBase;
import com.cyrivio.haibosi.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

public class PermissionDescActivityTest extends AppTestBase {
    /**
     * The permissions the OK button is expected to request; the denial test returns one result for
     * each of them.
     */
    private static final String[] NEEDED = {Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT,
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.CAMERA};

    private Activity openWithLocationOn() throws Exception {
        shadowOf((LocationManager) context.getSystemService(Context.LOCATION_SERVICE))
                .setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Activity screen = AppDriver.launch();
        assertEquals(PermissionDescActivity.class, screen.getClass());
        return screen;
    }

    @Test
    public void grantedPermissionsOpenTheQrScan() throws Exception {
        Activity screen = openWithLocationOn();
        // With everything already granted, the tap moves straight on without a request.
        shadowOf((android.app.Application) context).grantPermissions(NEEDED);
        click(screen.findViewById(R.id.tvPermissionOk));
        Intent next = AppDriver.nextStarted();
        assertEquals(QRCaptureActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("NewDevice", next.getStringExtra("from"));
        // The screen finishes itself after starting the scan.
        assertTrue(screen.isFinishing());
    }

    @Test
    public void refusalLeadsToTheAppSettings() throws Exception {
        Activity screen = openWithLocationOn();
        click(screen.findViewById(R.id.tvPermissionOk));
        // Request code 2 is the code passed back to onRequestPermissionsResult below.
        assertEquals(2, shadowOf(screen).getLastRequestedPermission().requestCode);
        // Under Robolectric the permission request shows up as a started intent with this action.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, AppDriver.nextStarted().getAction());
        int[] denied = new int[NEEDED.length];
        java.util.Arrays.fill(denied, PackageManager.PERMISSION_DENIED);
        screen.onRequestPermissionsResult(2, NEEDED, denied);
        // A full denial starts no activity and shows an alert dialog instead.
        assertNull(AppDriver.nextStarted());

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(screen.getString(R.string.goto_app_setting_photo_location),
                shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling lets work posted by the button run before the settings intent is read.
        ShadowLooper.idleMainLooper();
        Intent settings = AppDriver.nextStarted();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        // The settings page is opened for this app's own package URI.
        assertEquals("package:" + context.getPackageName(), settings.getData().toString());
    }

    /**
     * Clicks and then drains the main looper, so work posted by the click has run before the next
     * check.
     */
    private static void click(View view) {
        view.performClick();
        ShadowLooper.idleMainLooper();
    }
}
