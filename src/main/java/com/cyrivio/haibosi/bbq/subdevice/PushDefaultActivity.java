/*
 * isTaskRoot is true only when no other activity of the app lies below this one in its task; only
 * then is the splash screen started. Either way the activity finishes at once.
 */
package com.cyrivio.haibosi.bbq.subdevice;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.cyrivio.haibosi.base.activity.SplashActivity;

/**
 * 点击推送通知后打开：应用已在运行时回到原来的界面，否则从启动页开始
 */
public class PushDefaultActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (isTaskRoot()) {
            startActivity(new Intent(this, SplashActivity.class));
        }
        finish();
    }
}
