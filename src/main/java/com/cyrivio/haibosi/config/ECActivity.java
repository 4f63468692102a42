/*
 * First screen of device network setup. The user enters the Wi-Fi the device should join, with the
 * name pre-filled from the phone's current network. Next passes the name, the password and EZ mode
 * to ECGuideActivity as intent extras.
 */
package com.cyrivio.haibosi.config;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.cyrivio.haibosi.R;
import com.cyrivio.haibosi.base.activity.BaseActivity;
import com.cyrivio.haibosi.base.utils.ActivityUtils;
import com.cyrivio.haibosi.base.utils.ToastUtil;

/**
 * 配网第一步：输入设备要连接的 Wi-Fi 名称和密码，然后进入 ECGuideActivity（默认 EZ 模式）
 */
public class ECActivity extends BaseActivity {
    /**
     * Value 1 is the one ECBindPresenter reads from config_mode as EZ mode.
     */
    private static final int MODE_EZ = 1;

    ImageView ivBack;
    EditText etSsid;
    EditText etPassword;
    Button btnNext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ec);
        ivBack = (ImageView) findViewById(R.id.ivBack);
        etSsid = (EditText) findViewById(R.id.etSsid);
        etPassword = (EditText) findViewById(R.id.etPassword);
        btnNext = (Button) findViewById(R.id.btnNext);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoGuide();
            }
        });
    }

    /**
     * The Wi-Fi name is filled in from the phone's current network while the field is empty, also
     * after the user comes back from changing networks.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // getCurrentSSID gives an empty string when no network can be read, and in that case the
        // field stays empty.
        if (TextUtils.isEmpty(etSsid.getText().toString())) {
            etSsid.setText(BindDeviceUtils.getCurrentSSID());
        }
    }

    private void gotoGuide() {
        // The name is trimmed, but the password is passed untrimmed, so leading or trailing spaces
        // go through as typed.
        String ssid = etSsid.getText().toString().trim();
        if (TextUtils.isEmpty(ssid)) {
            ToastUtil.shortToast(this, getString(R.string.input_empty_tip));
            return;
        }
        Intent intent = new Intent(this, ECGuideActivity.class);
        // ECBindPresenter later reads these same config_mode, config_ssid and config_password
        // keys.
        intent.putExtra("config_mode", MODE_EZ);
        intent.putExtra("config_ssid", ssid);
        intent.putExtra("config_password", etPassword.getText().toString());
        ActivityUtils.startActivity(this, intent, 0, true);
    }
}
