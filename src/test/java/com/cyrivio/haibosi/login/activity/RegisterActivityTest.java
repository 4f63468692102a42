/*
 * Robolectric tests drive the screen that both registers an account and resets a forgotten
 * password. Sign-up goes from the start screen through a terms dialog, the resend countdown and
 * the password tips to the pairing screen. The reset starts from the login screen's link, finishes
 * the register screen and then logs in with the new password. askCode and submit type into the
 * form, idle the main looper around each tap, and read the code from TuyaCloud and the tip from
 * the latest alert dialog.
 */
package com.cyrivio.haibosi.login.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.cyrivio.haibosi.AppDriver;
import com.cyrivio.haibosi.AppTestBase;
import com.cyrivio.haibosi.R;
import com.cyrivio.haibosi.config.ECActivity;
import com.cyrivio.haibosi.bbq.tools.SharedPreferencesUtils;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.stub.TuyaCloud;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

public class RegisterActivityTest extends AppTestBase {
    private static final String EMAIL = "cook@example.com";

    /**
     * Runs before each test, so both flows start with the same stored preferences.
     */
    @Before
    public void wCompany() {
        SharedPreferencesUtils.setParam(context, "companyCode", "WNC01");
        SharedPreferencesUtils.setParam(context, "Guide", 1);
    }

    @Test
    public void signUpRegistersAndGoesHome() throws Exception {
        Activity start = AppDriver.launch();
        start.findViewById(R.id.btn_sign_up).performClick();
        // Sign-up first shows a dialog; the register screen is opened once its agree button is
        // tapped.
        ShadowDialog.getLatestDialog().findViewById(R.id.tvAgree).performClick();
        Activity register = AppDriver.start(AppDriver.nextStarted());
        assertEquals("Register", ((TextView) register.findViewById(R.id.tvTitle)).getText().toString());

        Button getCode = askCode(register);
        // Asking for a code starts a 60-second countdown with the button off; 61 seconds of looper
        // time passes its end and re-enables the button.
        assertEquals("Resend (60s)", getCode.getText().toString());
        assertFalse(getCode.isEnabled());
        ShadowLooper.idleMainLooper(61, TimeUnit.SECONDS);
        assertEquals("Resend code", getCode.getText().toString());
        assertTrue(getCode.isEnabled());

        // Different passwords, then five characters, then an inner space each give a tip, which
        // submit reads from the latest alert dialog.
        assertEquals("The two passwords do not match", submit(register, "secret12", "secret13"));
        assertEquals("The password must be 6 to 20 letters and digits", submit(register, "abc12", "abc12"));
        assertEquals("The password must be 6 to 20 letters and digits", submit(register, "secret 12", "secret 12"));
        // Two equal eight-character passwords of letters and digits register the account.
        submit(register, "secret12", "secret12");
        // logged in, the home screen finds no device in the new account and opens pairing
        assertEquals(ECActivity.class, AppDriver.follow(register).getClass());
        assertEquals(EMAIL, TuyaHomeSdk.getUserInstance().getUser().getEmail());
    }

    @Test
    public void forgottenPasswordIsResetAndTheNewOneLogsIn() throws Exception {
        // The reset needs an existing account with the old password.
        TuyaCloud.createAccount("1", EMAIL, "secret12");
        Activity start = AppDriver.launch();
        start.findViewById(R.id.btn_log_in).performClick();
        Activity login = AppDriver.start(AppDriver.nextStarted());
        ShadowLooper.idleMainLooper();
        login.findViewById(R.id.tvForgotPwd).performClick();
        Activity register = AppDriver.start(AppDriver.nextStarted());
        askCode(register);
        submit(register, "better34", "better34");
        ShadowLooper.idleMainLooper();
        // A successful reset finishes the register screen, leaving the login activity to type
        // into.
        assertTrue(register.isFinishing());

        ((EditText) login.findViewById(R.id.etEmailAddress)).setText(EMAIL);
        ((EditText) login.findViewById(R.id.etPassword)).setText("better34");
        login.findViewById(R.id.btnLogin).performClick();
        ShadowLooper.idleMainLooper();
        // Only the new password is typed, so being logged in shows the reset reached TuyaCloud.
        assertTrue(TuyaHomeSdk.getUserInstance().isLogin());
    }

    /** Types the email and taps Get code; the code the cloud sent is typed in. */
    private static Button askCode(Activity register) {
        ((EditText) register.findViewById(R.id.etEmailAddress)).setText(EMAIL);
        Button getCode = register.findViewById(R.id.btnGetVerCode);
        ShadowLooper.idleMainLooper();
        getCode.performClick();
        ShadowLooper.idleMainLooper();
        ((EditText) register.findViewById(R.id.etVerificationCode)).setText(TuyaCloud.lastValidateCode(EMAIL));
        return getCode;
    }

    /** Types both passwords and taps Submit; returns the tip shown, if any. */
    private static String submit(Activity register, String password, String confirm) {
        ((EditText) register.findViewById(R.id.etPassword)).setText(password);
        ((EditText) register.findViewById(R.id.etConfirmPassword)).setText(confirm);
        ShadowLooper.idleMainLooper();
        register.findViewById(R.id.btnRegister).performClick();
        ShadowLooper.idleMainLooper();
        // null when no alert dialog has been shown; otherwise the message of the latest one, which
        // is the tip.
        return ShadowAlertDialog.getLatestAlertDialog() == null ? null
                : org.robolectric.Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }
}
