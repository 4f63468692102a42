/*
 * Robolectric tests of the welcome screen. The first test checks that it shows the title and icon
 * from MyBBQApp.companyMap for the stored code, and that login opens directly. It also checks that
 * sign-up goes through a privacy dialog whose links open asset pages in BrowserActivity and whose
 * agree button opens registration. The second test opens the screen with fromAct Home and checks
 * that the back bar shows and closes it.
 */
package com.cyrivio.haibosi.base.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyrivio.haibosi.AppDriver;
import com.cyrivio.haibosi.AppTestBase;
import com.cyrivio.haibosi.MyBBQApp;
import com.cyrivio.haibosi.R;
import com.cyrivio.haibosi.bbq.bean.CompanyInfoBean;
import com.cyrivio.haibosi.bbq.tools.SharedPreferencesUtils;
import com.cyrivio.haibosi.login.activity.LoginActivity;
import com.cyrivio.haibosi.login.activity.RegisterActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

public class StartActivityTest extends AppTestBase {
    /**
     * Prefix expected before an asset page name in the Uri extra; the WebView must load that exact
     * string.
     */
    private static final String ASSET = "file:////android_asset/";

    @Test
    public void welcomeLeadsToLoginAndThroughThePrivacyDialogToRegister() throws Exception {
        SharedPreferencesUtils.setParam(context, "companyCode", "WNC01");
        Activity start = AppDriver.launch();
        assertEquals(StartActivity.class, start.getClass());
        CompanyInfoBean company = MyBBQApp.companyMap.get("WNC01");
        assertEquals(company.getStartTitle(), ((TextView) start.findViewById(R.id.tvReadyUse)).getText().toString());
        assertEquals(company.getStartIcon(),
                shadowOf(((ImageView) start.findViewById(R.id.ivStartIcon)).getDrawable()).getCreatedFromResId());
        // The top bar stays hidden on a plain launch.
        assertEquals(View.GONE, start.findViewById(R.id.rlTop).getVisibility());

        click(start.findViewById(R.id.btn_log_in));
        assertEquals(LoginActivity.class.getName(), AppDriver.nextStarted().getComponent().getClassName());

        click(start.findViewById(R.id.btn_sign_up));
        Dialog dialog = ShadowDialog.getLatestDialog();
        click(dialog.findViewById(R.id.tvPrivacyPolicy));
        assertAssetPage(AppDriver.nextStarted(), "yhys_en.html");
        click(dialog.findViewById(R.id.tvUserAgreement));
        assertAssetPage(AppDriver.nextStarted(), "yhxy_en.html");
        // Disagree closes the dialog and starts nothing.
        click(dialog.findViewById(R.id.tvDisagree));
        assertFalse(dialog.isShowing());
        assertNull(AppDriver.nextStarted());

        click(start.findViewById(R.id.btn_sign_up));
        // Sign-up opens a fresh dialog, and agreeing there opens registration.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tvAgree));
        Intent register = AppDriver.nextStarted();
        assertEquals(RegisterActivity.class.getName(), register.getComponent().getClassName());
        // The fallback is also MODE_REGISTER, so this passes when the extra is absent or set to
        // register mode.
        assertEquals(RegisterActivity.MODE_REGISTER,
                register.getIntExtra(RegisterActivity.EXTRA_ACCOUNT_INPUT_MODE, RegisterActivity.MODE_REGISTER));
    }

    @Test
    public void backBarShowsWhenOpenedFromHome() throws Exception {
        Activity start = AppDriver.start(new Intent(context, StartActivity.class).putExtra("fromAct", "Home"));
        assertEquals(View.VISIBLE, start.findViewById(R.id.rlTop).getVisibility());
        click(start.findViewById(R.id.ivBack));
        assertTrue(start.isFinishing());
    }

    /**
     * Checks that the intent targets BrowserActivity with the asset URL and that the file exists
     * (open throws otherwise). It then starts the browser and checks that its WebView loaded
     * exactly that URL.
     */
    private void assertAssetPage(Intent intent, String page) throws Exception {
        assertEquals(BrowserActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(ASSET + page, intent.getStringExtra("Uri"));
        assertNotNull(context.getAssets().open(page));
        android.webkit.WebView web = AppDriver.start(intent).findViewById(R.id.webview);
        assertEquals(ASSET + page, shadowOf(web).getLastLoadedUrl());
    }

    /**
     * Clicks and then drains the main looper, so the click's posted work has run before the next
     * check.
     */
    private static void click(View view) {
        view.performClick();
        ShadowLooper.idleMainLooper();
    }
}
