/*
 * Robolectric tests of the QR scan screen and where a scanned code leads. A code may come from a
 * gallery image, decoded through the FrameworkGetBitmap shadow, or be fed straight into
 * onScanResultCallback. A recognised code is saved as companyCode, and the next screen is started:
 * BLE scan, welcome, network config or home, depending on the code, login and home state.
 * Unrecognised text shows a toast, saves nothing and starts nothing.
 */
package com.cyrivio.haibosi.base.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.LocationManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

import com.cyrivio.haibosi.AppDriver;
import com.cyrivio.haibosi.AppTestBase;
import com.cyrivio.haibosi.MyBBQApp;
import com.cyrivio.haibosi.R;
import com.cyrivio.haibosi.base.app.Constant;
import com.cyrivio.haibosi.bbq.MainBBQActivity;
import com.cyrivio.haibosi.bbq.bean.DeviceBean;
import com.cyrivio.haibosi.bbq.bean.DeviceBeanDao;
import com.cyrivio.haibosi.bbq.tools.SharedPreferencesUtils;
import com.cyrivio.haibosi.config.ECActivity;
import com.cyrivio.haibosi.login.activity.LoginActivityTest;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.king.zxing.util.CodeUtils;
import com.tuya.smart.stub.TuyaCloud;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Native graphics lets the QR encoder and BitmapFactory work on real pixels, which the gallery
 * test needs to decode its generated image.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class QRCaptureActivityTest extends AppTestBase {
    /**
     * Vendor JSON that the test expects the screen to map to the code BP1002.
     */
    private static final String JSON_PAYLOAD =
            "{\"name\": \"grillbrand\",\"mail\": \"info@vendor.example\",\"url\": \"https://www.vendor.example/\"}";

    /** MediaStore.Images.Media.getBitmap as the framework has it (Robolectric's own returns a blank bitmap). */
    @Implements(MediaStore.Images.Media.class)
    public static class FrameworkGetBitmap {
        @Implementation
        protected static Bitmap getBitmap(ContentResolver resolver, Uri uri) throws IOException {
            // Reads from the resolver stream the test registered for the URI and closes it after
            // decoding.
            try (InputStream in = resolver.openInputStream(uri)) {
                return BitmapFactory.decodeStream(in);
            }
        }
    }

    @Test
    @Config(shadows = FrameworkGetBitmap.class)
    public void galleryQrCodeChoosesTheBluetoothBrand() throws Exception {
        // With GPS on and every permission granted, launch opens the permission screen and its OK
        // goes straight to the scan.
        shadowOf((LocationManager) context.getSystemService(Context.LOCATION_SERVICE))
                .setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf((Application) context).grantPermissions(Manifest.permission.BLUETOOTH_SCAN,
                Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity permission = AppDriver.launch();
        click(permission.findViewById(R.id.tvPermissionOk));
        Activity scan = AppDriver.start(AppDriver.nextStarted());
        assertEquals(QRCaptureActivity.class, scan.getClass());

        click(scan.findViewById(R.id.ivScanLocalQR));
        Intent pick = AppDriver.nextStarted();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // Encodes BNC02 as a 400-pixel QR image and compresses it to PNG bytes.
        CodeUtils.createQRCode("BNC02", 400).compress(Bitmap.CompressFormat.PNG, 100, png);
        Uri picked = Uri.parse("content://media/external/images/media/41");
        // The shadow resolver will hand these PNG bytes to openInputStream for the picked URI.
        shadowOf(context.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(png.toByteArray()));
        // Delivers the picked image as the result of the pick intent.
        shadowOf(scan).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));

        // Polls up to 100 times, 50 ms apart (about five real seconds), idling the looper each
        // pass until a start appears; next stays null if none does.
        Intent next = null;
        for (int i = 0; i < 100 && next == null; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
            next = AppDriver.nextStarted();
        }
        assertEquals(BleScanActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("NewDevice", next.getStringExtra("from"));
        assertEquals("BNC02", SharedPreferencesUtils.getParam(context, "companyCode", ""));
    }

    @Test
    public void cameraResultsRouteByCompanyCode() throws Exception {
        QRCaptureActivity scan = openScan();
        // Unknown text is still reported as handled, but only a toast follows.
        assertTrue(scan.onScanResultCallback(new Result("XYZ123", null, null, BarcodeFormat.QR_CODE)));
        assertEquals(scan.getString(R.string.scan_successed_tip), ShadowToast.getTextOfLatestToast());
        assertFalse(scan.isFinishing());
        assertNull(AppDriver.nextStarted());
        assertEquals("", SharedPreferencesUtils.getParam(context, "companyCode", ""));

        // The JSON payload opens the BLE scan and saves BP1002.
        scan.onScanResultCallback(new Result(JSON_PAYLOAD, null, null, BarcodeFormat.QR_CODE));
        assertEquals(BleScanActivity.class.getName(), AppDriver.nextStarted().getComponent().getClassName());
        assertEquals("BP1002", SharedPreferencesUtils.getParam(context, "companyCode", ""));

        // A fresh scan screen for the next code.
        scan = openScan();
        scan.onScanResultCallback(new Result("WNC01", null, null, BarcodeFormat.QR_CODE));
        // With nobody logged in, WNC01 opens the welcome screen.
        assertEquals(StartActivity.class.getName(), AppDriver.nextStarted().getComponent().getClassName());
    }

    @Test
    public void wifiCodeWhenLoggedInCreatesTheHomeThenFindsItsDevice() throws Exception {
        // Zeroed so that a nonzero value afterward shows the scan created a home.
        Constant.HOME_ID = 0;
        TuyaCloud.createAccount("1", "cook@example.com", "secret12");
        LoginActivityTest.logsIn("cook@example.com", "secret12");
        QRCaptureActivity scan = openScan();
        scan.onScanResultCallback(new Result("WNC01", null, null, BarcodeFormat.QR_CODE));
        ShadowLooper.idleMainLooper();
        // A new home has no device yet, so the flow goes to ECActivity.
        assertEquals(ECActivity.class.getName(), AppDriver.nextStarted().getComponent().getClassName());
        assertTrue(Constant.HOME_ID != 0);

        // Adds a device to that home, so the same code scanned again must find it and open home.
        String devId = TuyaCloud.addDevice(Constant.HOME_ID);
        scan = openScan();
        scan.onScanResultCallback(new Result("WNC01", null, null, BarcodeFormat.QR_CODE));
        ShadowLooper.idleMainLooper();
        assertEquals(MainBBQActivity.class.getName(), AppDriver.nextStarted().getComponent().getClassName());
        DeviceBean wifi = ((MyBBQApp) context).getDaoInstant().queryBuilder(DeviceBean.class)
                .where(DeviceBeanDao.Properties.DeviceType.eq(2)).unique();
        assertEquals(devId, wifi.getDeviceId());
        assertEquals("WNC01", wifi.getCompanyCode());
    }

    private QRCaptureActivity openScan() throws Exception {
        // The "from" extra matches what the permission screen passes when it opens the scan.
        return (QRCaptureActivity) AppDriver.start(
                new Intent(context, QRCaptureActivity.class).putExtra("from", "NewDevice"));
    }

    private static void click(View view) {
        view.performClick();
        ShadowLooper.idleMainLooper();
    }
}
