/*
 * Robolectric tests walk the login screen from the start screen to the main screen. They check
 * that the login button follows the email's format, that the country picker's result reaches the
 * form, and where the forgot-password and policy links lead. They also check how a wrong and then
 * a right password end. The two static helpers prepare TuyaCloud and TuyaHomeSdk before launch;
 * both run queued callbacks with ShadowLooper.idleMainLooper and read the outcome afterwards
 * rather than inside the callbacks, except for the device id.
 */
package com.cyrivio.haibosi.login.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.cyrivio.haibosi.AppDriver;
import com.cyrivio.haibosi.AppTestBase;
import com.cyrivio.haibosi.MyBBQApp;
import com.cyrivio.haibosi.R;
import com.cyrivio.haibosi.base.activity.BrowserActivity;
import com.cyrivio.haibosi.base.activity.StartActivity;
import com.cyrivio.haibosi.bbq.MainBBQActivity;
import com.cyrivio.haibosi.bbq.bean.DeviceBean;
import com.cyrivio.haibosi.bbq.bean.DeviceBeanDao;
import com.cyrivio.haibosi.bbq.tools.SharedPreferencesUtils;
import com.tuya.smart.android.user.api.ILoginCallback;
import com.tuya.smart.android.user.api.ILogoutCallback;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.callback.ITuyaHomeResultCallback;
import com.tuya.smart.stub.TuyaCloud;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

public class LoginActivityTest extends AppTestBase {
    /**
     * The shared account for this test and for homeWithDevice and logsIn; public and static so
     * other test classes can use the same values.
     */
    public static final String EMAIL = "cook@example.com";
    public static final String PASSWORD = "secret12";

    @Test
    public void loginFromStartOpensTheHomeOfTheAccount() throws Exception {
        // Written before AppDriver.launch, so the activities it creates find these preference
        // values already stored.
        SharedPreferencesUtils.setParam(context, "companyCode", "WNC01");
        SharedPreferencesUtils.setParam(context, "Guide", 1);
        // The account must exist before homeWithDevice, which logs in with EMAIL and PASSWORD to
        // create the home.
        TuyaCloud.createAccount("1", EMAIL, PASSWORD);
        // false logs out again, so the app starts signed out while the account's home holds one
        // device.
        String devId = homeWithDevice(false);

        Activity start = AppDriver.launch();
        assertEquals(StartActivity.class, start.getClass());
        start.findViewById(R.id.btn_log_in).performClick();
        Activity login = AppDriver.start(AppDriver.nextStarted());
        EditText email = login.findViewById(R.id.etEmailAddress);
        EditText password = login.findViewById(R.id.etPassword);
        Button btnLogin = login.findViewById(R.id.btnLogin);
        // An email without a domain keeps the button off even with a seven-character password
        // typed; completing the email alone turns it on, so the wrong password does not affect the
        // button.
        email.setText("cook@");
        password.setText("wrong12");
        assertFalse(btnLogin.isEnabled());
        email.setText(EMAIL);
        assertTrue(btnLogin.isEnabled());

        login.findViewById(R.id.rlSelectCountry).performClick();
        // The intent is kept because receiveResult below must be given the same intent the login
        // screen started.
        Intent pick = AppDriver.nextStarted();
        Activity countries = AppDriver.start(pick);
        ListView list = countries.findViewById(R.id.lvCountry);
        // Taps row 8 (position and id both 8), which the assertions expect to be Germany with
        // phone code 49.
        list.performItemClick(null, 8, 8);
        ShadowActivity picked = shadowOf(countries);
        assertEquals("49", picked.getResultIntent().getStringExtra("PHONE_CODE"));
        // Robolectric does not return results by itself; this hands the picker's result code and
        // intent back to the login activity.
        shadowOf(login).receiveResult(pick, picked.getResultCode(), picked.getResultIntent());
        assertEquals("Germany", ((TextView) login.findViewById(R.id.tvCountry)).getText().toString());

        login.findViewById(R.id.tvForgotPwd).performClick();
        // Forgot password opens the next screen with input mode 1; -1 would mean the extra was not
        // set.
        assertEquals(1, AppDriver.nextStarted().getIntExtra(RegisterActivity.EXTRA_ACCOUNT_INPUT_MODE, -1));
        // Runs what the previous click posted before the next click is made.
        ShadowLooper.idleMainLooper();
        login.findViewById(R.id.tvPrivacyPolicy).performClick();
        Intent page = AppDriver.nextStarted();
        assertEquals(BrowserActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("file:////android_asset/yhys_en.html", page.getStringExtra("Uri"));
        ShadowLooper.idleMainLooper();
        login.findViewById(R.id.tvUserAgreement).performClick();
        assertEquals("file:////android_asset/yhxy_en.html", AppDriver.nextStarted().getStringExtra("Uri"));

        ShadowLooper.idleMainLooper();
        btnLogin.performClick();
        ShadowLooper.idleMainLooper();
        // The wrong password is rejected with a toast, and the button stays enabled for a retry.
        assertEquals("Incorrect account or password", ShadowToast.getTextOfLatestToast());
        assertTrue(btnLogin.isEnabled());

        password.setText(PASSWORD);
        ShadowLooper.idleMainLooper();
        btnLogin.performClick();
        // follow walks the screens started after login; with a device in the account, the chain is
        // expected to end at MainBBQActivity.
        assertEquals(MainBBQActivity.class, AppDriver.follow(login).getClass());
        // Login must leave a single local device row of type 2, carrying the id that
        // TuyaCloud.addDevice gave in homeWithDevice.
        DeviceBean stored = ((MyBBQApp) context).getDaoInstant().getDeviceBeanDao().queryBuilder()
                .where(DeviceBeanDao.Properties.DeviceType.eq(2)).unique();
        assertEquals(devId, stored.getDeviceId());
    }

    /** The account's home "CyriVio" already holds a paired Wi-Fi thermometer; its id is returned. */
    public static String homeWithDevice(boolean staysLoggedIn) {
        // A one-element array so the anonymous callback can hand the id out; it stays null if
        // createHome reports an error.
        final String[] devId = new String[1];
        logsIn(EMAIL, PASSWORD);
        // A home named CyriVio at longitude and latitude 0, with an empty geo name and one room,
        // also named CyriVio.
        TuyaHomeSdk.getHomeManagerInstance().createHome("CyriVio", 0, 0, "", Collections.singletonList("CyriVio"),
                new ITuyaHomeResultCallback() {
                    public void onSuccess(HomeBean bean) {
                        devId[0] = TuyaCloud.addDevice(bean.getHomeId());
                    }

                    public void onError(String errorCode, String errorMsg) {
                    }
                });
        // Runs the queued callbacks; devId[0] is read only after this.
        ShadowLooper.idleMainLooper();
        // true leaves the session open for callers that go on acting as the account.
        if (staysLoggedIn) {
            return devId[0];
        }
        TuyaHomeSdk.getUserInstance().logout(new ILogoutCallback() {
            public void onSuccess() {
            }

            public void onError(String code, String error) {
            }
        });
        ShadowLooper.idleMainLooper();
        return devId[0];
    }

    /** Logs in through the cloud stand-in, as a returning user; tells whether the password was taken. */
    public static boolean logsIn(String email, String password) {
        TuyaHomeSdk.getUserInstance().loginWithEmail("1", email, password, new ILoginCallback() {
            public void onSuccess(User user) {
            }

            public void onError(String code, String error) {
            }
        });
        // Lets the login callback run; isLogin then reports the outcome, since the callbacks
        // ignore it.
        ShadowLooper.idleMainLooper();
        return TuyaHomeSdk.getUserInstance().isLogin();
    }
}
