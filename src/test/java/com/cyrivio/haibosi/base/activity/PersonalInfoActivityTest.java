/*
 * Robolectric tests of the account page for a logged-in user whose stored code is WNC01. Setup
 * creates a cloud account and, through LoginActivityTest.homeWithDevice, a home with one device,
 * so launch lands on the home screen. The first test renames the user, changes the password with
 * the verification code and logs out, then shows that the new password works. The second cancels
 * the account and checks that the cloud device, login, DAO rows and company code are cleared, and
 * that the app restarts at the splash.
 */
package com.cyrivio.haibosi.base.activity;

import static com.cyrivio.haibosi.login.activity.LoginActivityTest.EMAIL;
import static com.cyrivio.haibosi.login.activity.LoginActivityTest.PASSWORD;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.TextView;

import com.cyrivio.haibosi.AppDriver;
import com.cyrivio.haibosi.AppTestBase;
import com.cyrivio.haibosi.MyBBQApp;
import com.cyrivio.haibosi.R;
import com.cyrivio.haibosi.bbq.bean.DaoSession;
import com.cyrivio.haibosi.bbq.tools.SharedPreferencesUtils;
import com.cyrivio.haibosi.login.activity.LoginActivityTest;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.stub.TuyaCloud;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;


public class PersonalInfoActivityTest extends AppTestBase {
    /**
     * Id of the cloud device created in setup; the cancel test checks that it is gone afterward.
     */
    private String devId;

    @Before
    public void loggedInWUser() {
        SharedPreferencesUtils.setParam(context, "companyCode", "WNC01");
        SharedPreferencesUtils.setParam(context, "Guide", 1);
        TuyaCloud.createAccount("1", EMAIL, PASSWORD);
        devId = LoginActivityTest.homeWithDevice(true);
    }

    @Test
    public void accountPageRenamesChangesPasswordAndLogsOut() throws Exception {
        Activity main = AppDriver.launch();
        main.findViewById(R.id.ivUserIcon).performClick();
        PersonalInfoActivity page = (PersonalInfoActivity) AppDriver.start(AppDriver.nextStarted());
        assertEquals(EMAIL, ((TextView) page.findViewById(R.id.tvEmail)).getText().toString());
        // The fresh account shows the nickname "cook" before any rename.
        assertEquals("cook", ((TextView) page.findViewById(R.id.tvNickname)).getText().toString());

        // Pending main-thread work runs before the rename tap.
        ShadowLooper.idleMainLooper();
        page.findViewById(R.id.rlRenickname).performClick();
        AlertDialog rename = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(rename).getView()).setText("Pitmaster");
        rename.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("Pitmaster", ((TextView) page.findViewById(R.id.tvNickname)).getText().toString());
        // The new name must also reach the still-open home screen's user label.
        assertEquals("Pitmaster", ((TextView) main.findViewById(R.id.tvUserName)).getText().toString());

        page.findViewById(R.id.rlChangePwd).performClick();
        Activity change = AppDriver.start(AppDriver.nextStarted());
        // The email field is locked to the logged-in account.
        assertFalse(change.findViewById(R.id.etEmailAddress).isEnabled());
        // Asks the cloud for a code, which the next line reads back from TuyaCloud for EMAIL.
        change.findViewById(R.id.btnGetVerCode).performClick();
        ShadowLooper.idleMainLooper();
        ((EditText) change.findViewById(R.id.etVerificationCode)).setText(TuyaCloud.lastValidateCode(EMAIL));
        ((EditText) change.findViewById(R.id.etPassword)).setText("better34");
        ((EditText) change.findViewById(R.id.etConfirmPassword)).setText("better34");
        change.findViewById(R.id.btnRegister).performClick();
        ShadowLooper.idleMainLooper();
        // The change screen finishing is the sign that the password change succeeded.
        assertTrue(change.isFinishing());

        page.findViewById(R.id.rlLogOut).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(TuyaHomeSdk.getUserInstance().isLogin());
        assertTrue(page.isFinishing());
        // Logging in with the new password proves the change reached the cloud account.
        assertTrue(LoginActivityTest.logsIn(EMAIL, "better34"));
    }

    @Test
    public void cancelAccountRemovesTheDeviceAndRestartsAtSplash() throws Exception {
        Activity main = AppDriver.launch();
        DaoSession dao = ((MyBBQApp) context).getDaoInstant();
        // Before cancellation the DAO holds exactly the one device from setup, with the cloud id.
        assertEquals(devId, dao.getDeviceBeanDao().queryBuilder().unique().getDeviceId());
        main.findViewById(R.id.ivUserIcon).performClick();
        Activity page = AppDriver.start(AppDriver.nextStarted());
        ShadowLooper.idleMainLooper();
        page.findViewById(R.id.rlCancelAccount).performClick();
        // Confirming the dialog's positive button performs the cancellation.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();

        assertNull(TuyaHomeSdk.getDataInstance().getDeviceBean(devId));
        assertFalse(TuyaHomeSdk.getUserInstance().isLogin());
        assertEquals(0, dao.getDeviceBeanDao().count());
        assertEquals(0, dao.getProbeBeanDao().count());
        // The code must be stored as an empty string; the default "x" would only come back if the
        // key were missing.
        assertEquals("", SharedPreferencesUtils.getParam(context, "companyCode", "x"));
        assertEquals(SplashActivity.class.getName(), AppDriver.nextStarted().getComponent().getClassName());
    }
}
