/*
 * Follows a first start with no guide flag stored. GuideActivity shows, two taps finish it and
 * store Guide = 1, and the next launch opens MainBBQActivity. From there the FAQ page loads the
 * asset for the stored language, and its guide button opens GuideActivity again with the ifFaqIn
 * extra set.
 */
package com.cyrivio.haibosi.bbq.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.cyrivio.haibosi.AppDriver;
import com.cyrivio.haibosi.AppTestBase;
import com.cyrivio.haibosi.MyBBQApp;
import com.cyrivio.haibosi.R;
import com.cyrivio.haibosi.bbq.GuideActivity;
import com.cyrivio.haibosi.bbq.MainBBQActivity;
import com.cyrivio.haibosi.bbq.bean.DeviceBean;
import com.cyrivio.haibosi.bbq.tools.SharedPreferencesUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;

public class FAQActivityTest extends AppTestBase {
    @Test
    public void guideOnFirstStartThenFaqPageAndItsGuideButton() throws Exception {
        // Guide is left unset here, unlike in connectedMain and logIn, which set it to 1, so this
        // first launch opens the guide.
        SharedPreferencesUtils.setParam(context, "companyCode", "BP1002");
        SharedPreferencesUtils.setParam(context, "cur_language", "FRANCAIS");
        DeviceBean dev = new DeviceBean();
        dev.setDeviceName("BBQ");
        dev.setDeviceType(1);
        dev.setDeviceMac("AA:BB:CC:DD:EE:01");
        dev.setSelected(1);
        ((MyBBQApp) context).getDaoInstant().insert(dev);
        Activity guide = AppDriver.launch();
        assertEquals(GuideActivity.class, guide.getClass());
        // The guide needs two taps before it finishes, and each tap is followed by a looper idle.
        guide.findViewById(R.id.iv_guide).performClick();
        ShadowLooper.idleMainLooper();
        guide.findViewById(R.id.iv_guide).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(guide.isFinishing());
        // Read with a default of 0, so 1 can only come from the guide having written the flag.
        assertEquals(1, SharedPreferencesUtils.getParam(context, "Guide", 0));

        Activity main = AppDriver.launch();
        assertEquals(MainBBQActivity.class, main.getClass());
        main.findViewById(R.id.llFAQ).performClick();
        Activity faq = AppDriver.follow(main);
        assertEquals(FAQActivity.class, faq.getClass());
        WebView web = faq.findViewById(R.id.webview);
        // The "FRANCAIS" language stored at the start picks faq_fr.html from the assets.
        assertEquals("file:////android_asset/faq_fr.html", shadowOf(web).getLastLoadedUrl());

        faq.findViewById(R.id.btnAppGuide).performClick();
        ShadowLooper.idleMainLooper();
        Intent next = AppDriver.nextStarted();
        assertEquals(GuideActivity.class.getName(), next.getComponent().getClassName());
        // The extra is read with a default of false, so true shows the FAQ button set it.
        assertTrue(next.getBooleanExtra("ifFaqIn", false));
    }
}
