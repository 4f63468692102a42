/*
 * Tests Wi-Fi pairing through the cloud SDK: logging in, the EZ and AP routes, a failed pairing
 * with help and retry, and creating a home when the account has none. logIn and toGuide move the
 * app through its screens in order with AppDriver.follow. assertPairedAndHome checks the single
 * device row and the main screen that every successful route ends on. SelectGrillActivityTest also
 * uses logIn to reach the home screen with a cloud device.
 */
package com.cyrivio.haibosi.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.cyrivio.haibosi.AppDriver;
import com.cyrivio.haibosi.AppTestBase;
import com.cyrivio.haibosi.MyBBQApp;
import com.cyrivio.haibosi.R;
import com.cyrivio.haibosi.bbq.MainBBQActivity;
import com.cyrivio.haibosi.bbq.bean.DeviceBean;
import com.cyrivio.haibosi.bbq.setting.FAQActivity;
import com.cyrivio.haibosi.bbq.tools.ConfigUtils;
import com.cyrivio.haibosi.bbq.tools.SharedPreferencesUtils;
import com.cyrivio.haibosi.family.FamilyManager;
import com.cyrivio.haibosi.login.activity.LoginActivityTest;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.callback.ITuyaGetHomeListCallback;
import com.tuya.smart.stub.TuyaCloud;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWifiInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class ECActivityTest extends AppTestBase {

    /** The statics that a new process starts without (they outlive a test in Robolectric's class loader). */
    /** A W company code and an account; logging in through the app makes the home and opens ECActivity. */
    public static Activity logIn(Context context) throws Exception {
        // Guide 1 skips GuideActivity, as in connectedMain. The account is created in TuyaCloud
        // before launch so the login can succeed.
        SharedPreferencesUtils.setParam(context, "companyCode", "WNC01");
        SharedPreferencesUtils.setParam(context, "Guide", 1);
        TuyaCloud.createAccount("1", "cook@example.com", "secret12");
        Activity screen = AppDriver.launch();
        // The first screen offers log in, and follow opens the screen that click started.
        screen.findViewById(R.id.btn_log_in).performClick();
        screen = AppDriver.follow(screen);
        ((EditText) screen.findViewById(R.id.etEmailAddress)).setText("cook@example.com");
        ((EditText) screen.findViewById(R.id.etPassword)).setText("secret12");
        screen.findViewById(R.id.btnLogin).performClick();
        // Returns the screen opened after logging in; the first test checks it is ECActivity.
        return AppDriver.follow(screen);
    }

    private static Activity toGuide(Activity ec) throws Exception {
        ((EditText) ec.findViewById(R.id.etSsid)).setText("Garden");
        ((EditText) ec.findViewById(R.id.etPassword)).setText("wifipass");
        ec.findViewById(R.id.btnNext).performClick();
        Activity guide = AppDriver.follow(ec);
        guide.findViewById(R.id.llConfirmReset).performClick();
        // The reset is confirmed and the looper idled, so the guide has handled it before its Next
        // is pressed.
        ShadowLooper.idleMainLooper();
        return guide;
    }

    private void assertPairedAndHome(Activity screen) {
        assertEquals(MainBBQActivity.class, screen.getClass());
        // There must be exactly one row, of device type 2 (the BLE thermometer in connectedMain is
        // type 1), selected, with a device id starting with "dev".
        List<DeviceBean> rows = ((MyBBQApp) context).getDeviceList();
        assertEquals(1, rows.size());
        assertEquals(2, (int) rows.get(0).getDeviceType());
        assertEquals(1, (int) rows.get(0).getSelected());
        assertTrue(rows.get(0).getDeviceId().startsWith("dev"));
        // "Probe 6" must be visible on the main screen.
        assertTrue(AppDriver.visibleTexts(screen).contains("Probe 6"));
    }

    @Test
    public void ezPairingStoresTheDeviceAndGoesHome() throws Exception {
        Activity ec = logIn(context);
        assertEquals(ECActivity.class, ec.getClass());
        Activity guide = toGuide(ec);
        assertEquals(ECGuideActivity.class, guide.getClass());
        // Next on the guide starts EZ pairing and opens ECBindActivity, which must show its
        // success panel.
        guide.findViewById(R.id.btnNext).performClick();
        Activity bind = AppDriver.follow(guide);
        assertEquals(ECBindActivity.class, bind.getClass());
        assertEquals(View.VISIBLE, bind.findViewById(R.id.llSuccessed).getVisibility());
        assertPairedAndHome(AppDriver.follow(bind));
    }

    @Test
    public void apModePickedInThePopupPairsOnTheDeviceHotspot() throws Exception {
        Activity guide = toGuide(logIn(context));
        guide.findViewById(R.id.tvWifiMode).performClick();
        // tvWifiMode opens a popup window, and Robolectric keeps the latest popup on the
        // application's shadow.
        View pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        pop.findViewById(R.id.ll_ap_mode).performClick();
        ShadowLooper.idleMainLooper();
        // After AP mode is picked, the label shows the AP mode string.
        assertEquals(guide.getString(R.string.wifi_ap_mode), ((TextView) guide.findViewById(R.id.tvWifiMode)).getText().toString());
        guide.findViewById(R.id.btnNext).performClick();
        Activity apGuide = AppDriver.follow(guide);
        assertEquals(ECApGuideActivity.class, apGuide.getClass());
        // Before Next is pressed, the phone's Wi-Fi connection reports SSID "SmartLife-1A2B", so
        // the AP guide sees the phone on the device's hotspot.
        WifiInfo hotspot = ShadowWifiInfo.newInstance();
        shadowOf(hotspot).setSSID("SmartLife-1A2B");
        shadowOf((WifiManager) context.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(hotspot);
        apGuide.findViewById(R.id.btnNext).performClick();
        Activity bind = AppDriver.follow(apGuide);
        assertEquals(ECBindActivity.class, bind.getClass());
        assertPairedAndHome(AppDriver.follow(bind));
    }

    @Test
    public void failedPairingShowsRetryAndHelpAndRetryPairs() throws Exception {
        Activity guide = toGuide(logIn(context));
        // Only the next pairing fails, so the retry later succeeds. Until then the failure panel
        // shows, the connecting panel is hidden and no device is stored.
        TuyaCloud.failNextPairing("TIMEOUT", "The device did not answer");
        guide.findViewById(R.id.btnNext).performClick();
        Activity bind = AppDriver.follow(guide);
        assertEquals(ECBindActivity.class, bind.getClass());
        assertEquals(View.VISIBLE, bind.findViewById(R.id.llFailure).getVisibility());
        assertEquals(View.GONE, bind.findViewById(R.id.llConnecting).getVisibility());
        assertTrue(((MyBBQApp) context).getDeviceList().isEmpty());

        bind.findViewById(R.id.tvConfigFAQs).performClick();
        Intent help = AppDriver.nextStarted();
        assertEquals(FAQActivity.class.getName(), help.getComponent().getClassName());
        // The help link opens FAQActivity with the pairing FAQ address in the "Uri" extra.
        assertEquals(ConfigUtils.URL_FAQ, help.getStringExtra("Uri"));
        ShadowLooper.idleMainLooper();

        bind.findViewById(R.id.btnRetry).performClick();
        // Retry shows the connecting panel at once, and 2 s of looper time bring the success
        // panel.
        assertEquals(View.VISIBLE, bind.findViewById(R.id.llConnecting).getVisibility());
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals(View.VISIBLE, bind.findViewById(R.id.llSuccessed).getVisibility());
        assertPairedAndHome(AppDriver.follow(bind));
    }

    @Test
    public void homeScreenCreatesTheMissingHomeWithItsRoomThenAsksForPairing() throws Exception {
        SharedPreferencesUtils.setParam(context, "companyCode", "WNC01");
        SharedPreferencesUtils.setParam(context, "Guide", 1);
        TuyaCloud.createAccount("1", "cook@example.com", "secret12");
        // the app starts with the account logged in (the SDK keeps the session) but no home in it
        assertTrue(LoginActivityTest.logsIn("cook@example.com", "secret12"));
        Activity screen = AppDriver.launch();
        assertEquals(ECActivity.class, screen.getClass());
        final List<HomeBean> homes = new ArrayList<>();
        // After launch the home list is queried through the SDK, and onError fails the test.
        TuyaHomeSdk.getHomeManagerInstance().queryHomeList(new ITuyaGetHomeListCallback() {
            public void onSuccess(List<HomeBean> list) { homes.addAll(list); }
            public void onError(String code, String error) { throw new AssertionError(error); }
        });
        ShadowLooper.idleMainLooper();
        assertEquals(1, homes.size());
        // There must be exactly one home, with a single room of the same name, and FamilyManager's
        // current home id must be that home's id.
        assertEquals("CyriVio", homes.get(0).getName());
        assertEquals(Collections.singletonList("CyriVio"), homes.get(0).getRooms());
        assertEquals(homes.get(0).getHomeId(), FamilyManager.getInstance().getCurrentHomeId());
    }
}
