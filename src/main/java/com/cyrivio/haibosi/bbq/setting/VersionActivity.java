/*
 * Shows the app version name and the grill firmware version. The device comes from the application
 * object when it holds one, and otherwise from the single DeviceBean row in the database. With no
 * device, the firmware line shows V1.0.0.
 */
package com.cyrivio.haibosi.bbq.setting;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.cyrivio.haibosi.MyBBQApp;
import com.cyrivio.haibosi.R;
import com.cyrivio.haibosi.base.activity.BaseActivity;
import com.cyrivio.haibosi.bbq.bean.DaoSession;
import com.cyrivio.haibosi.bbq.bean.DeviceBean;

/**
 * @function 版本信息界面
 */

public class VersionActivity extends BaseActivity {

    private String TAG = VersionActivity.class.getSimpleName();

    @BindView(R.id.ivBack)
    ImageView ivBack;
    @BindView(R.id.tvVersion)
    TextView tvVersion;
    @BindView(R.id.tvDeviceVersion)
    TextView tvDeviceVersion;
    private DaoSession daoSession;

    private Unbinder mBind;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    Activity mActivity;
    private Context mContext;

    /**
     * Static, so the device read here outlives the screen and is shared by every instance.
     */
    public static DeviceBean bbqDev; // 当前的设备

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_version);
        mActivity = this;
        mContext = this;

        // 获取数据库会话
        daoSession = MyBBQApp.getInstance().getDaoInstant();
        // Binding must come before initView and initData, because both write to the bound
        // TextViews.
        mBind = ButterKnife.bind(this);
        initView();
        initData();
    }

    public void initView() {
        tvTitle.setText(mContext.getResources().getString(R.string.version));
    }

    public void initData() {
        if (MyBBQApp.getInstance().getMyDeviceObj() == null) {
            try {
                // unique() gives null when no row exists. A thrown exception is printed, and
                // bbqDev keeps whatever value it already had.
                bbqDev = daoSession.queryBuilder(DeviceBean.class).unique();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            bbqDev = MyBBQApp.getInstance().getMyDeviceObj();
        }
        // The text is the app name, a space, "V", then getVersionName(); for version 2.3 it ends
        // in " V2.3".
        tvVersion.setText(mContext.getResources().getString(R.string.app_name) + " V" + getVersionName());
        if (bbqDev != null) {
            tvDeviceVersion.setText(mContext.getResources().getString(R.string.firmware_ver) + " V" + bbqDev.getVersion());
        } else {
            tvDeviceVersion.setText(mContext.getResources().getString(R.string.firmware_ver) + " V1.0.0");
        }
    }


    @OnClick(R.id.ivBack)
    public void back(){
        // Closing the screen is all the back button does.
        finish();
    }

    @Override
    public boolean needLogin() {
        return false;
    }
}
