/*
 * Guides AP pairing. Next continues at once when the phone's SSID already has the device hotspot
 * prefix. Otherwise it opens the system Wi-Fi settings and sets mWaitingForAp, so onResume
 * continues once the user comes back connected. Continuing forwards the password, SSID, token and
 * mode extras this screen received to ECBindActivity. Back opens ECActivity rather than just
 * closing this screen.
 */
package com.cyrivio.haibosi.config;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.cyrivio.haibosi.R;
import com.cyrivio.haibosi.base.activity.BaseActivity;
import com.cyrivio.haibosi.base.utils.ActivityUtils;

/**
 * AP 配网引导：让用户把手机连到设备热点，连上后进入 ECBindActivity
 */
public class ECApGuideActivity extends BaseActivity {
    @BindView(R.id.ivBack)
    ImageView ivBack;
    @BindView(R.id.btnNext)
    Button btnNext;
    private Unbinder mBind;
    // 已打开系统 Wi-Fi 设置，等用户连上设备热点
    private boolean mWaitingForAp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ec_ap_guide);
        mBind = ButterKnife.bind(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag limits this check to a return from settings, so the first resume never skips
        // ahead. It is cleared before leaving so a later resume cannot open the bind screen a
        // second time.
        if (mWaitingForAp && BindDeviceUtils.isAPMode()) {
            mWaitingForAp = false;
            gotoBind();
        }
    }

    @OnClick(R.id.ivBack)
    public void onBack() {
        Intent intent = new Intent(this, ECActivity.class);
        ActivityUtils.startActivity(this, intent, 0, true);
    }

    @Override
    public void onBackPressed() {
        onBack();
    }

    /**
     * Goes on at once when the phone is already on the device's hotspot; otherwise opens the
     * system Wi-Fi settings and goes on when the user comes back connected to it.
     */
    @OnClick(R.id.btnNext)
    public void onNext() {
        if (BindDeviceUtils.isAPMode()) {
            gotoBind();
        } else {
            mWaitingForAp = true;
            startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
        }
    }

    private void gotoBind() {
        Intent intent = new Intent(this, ECBindActivity.class);
        intent.putExtra("config_password", getIntent().getStringExtra("config_password"));
        intent.putExtra("config_ssid", getIntent().getStringExtra("config_ssid"));
        intent.putExtra("config_token", getIntent().getStringExtra("config_token"));
        // If the extra is missing, the mode falls back to 0, which ECBindPresenter treats as AP.
        intent.putExtra("config_mode", getIntent().getIntExtra("config_mode", 0));
        ActivityUtils.startActivity(this, intent, 0, true);
    }

    @Override
    public void onDestroy() {
        // Releases the ButterKnife view bindings before the activity is torn down.
        mBind.unbind();
        super.onDestroy();
    }
}
