/*
 * A test screen whose menu icon removes the app's first device. The handler disconnects that
 * device over Bluetooth, deletes all stored device records, calls Constant.finishActivity and then
 * opens SplashActivity. onCreate must install the layout before ButterKnife.bind, because bind
 * resolves the @BindView fields and click handlers from that layout.
 */
package com.cyrivio.haibosi.bbq;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.drawerlayout.widget.DrawerLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.clj.fastble.data.BleDevice;
import com.cyrivio.haibosi.MyBBQApp;
import com.cyrivio.haibosi.R;
import com.cyrivio.haibosi.base.activity.BaseActivity;
import com.cyrivio.haibosi.base.activity.SplashActivity;
import com.cyrivio.haibosi.base.app.Constant;
import com.cyrivio.haibosi.bbq.bean.DaoSession;
import com.cyrivio.haibosi.bbq.tools.BluetoothManage;

public class TestActivity extends BaseActivity {

    private String TAG = "MainBBQActivity";

    /**
     * 布局视图
     */
    @BindView(R.id.ivMenu)
    ImageView ivMenu;

    @BindView(R.id.drawerLayout)
    public DrawerLayout drawerLayout;
    @BindView(R.id.rlMenuLayoutLeft)
    public RelativeLayout rlMenuLayoutLeft;


    Activity mActivity;
    private Context mContext;

    private Unbinder mBind;

    int menuState = 0;


    private DaoSession daoSession;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test);
        mActivity = this;
        mContext = this;
        daoSession = MyBBQApp.getInstance().getDaoInstant();
        // Binding must follow setContentView: binding first would find none of the required views
        // and throw. The returned Unbinder is kept in mBind.
        mBind = ButterKnife.bind(this);

    }

    @OnClick(R.id.ivMenu)
    public void switchMenu() {

        Log.i("BleConnectActivity", "删除设备，断开设备");
        // Takes index 0 of the app's device list and casts it to BleDevice. The list must
        // therefore hold at least one BleDevice; an empty list throws IndexOutOfBoundsException
        // before any of the cleanup below runs.
        BluetoothManage.getInstance().disConnect(((BleDevice) MyBBQApp.getInstance().getMyBleDeviceList().get(0)).getMac());
        // Deletes every DeviceBean row, not only the row for the disconnected device.
        daoSession.getDeviceBeanDao().deleteAll();

        Intent intent = new Intent();
        Constant.finishActivity();
        intent.setClass(mContext, SplashActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.llSetting)
    public void goSetting() {

    }

    /**
     * Tells BaseActivity that this screen needs no login.
     */
    @Override
    public boolean needLogin() {
        return false;
    }
}
