/*
 * Runs the screen that tracks a device's network configuration, showing one of three panels:
 * connecting, failure or success. onCreate binds the views, starts the ripple animation, creates
 * the presenter with this activity as both context and view, and then listens for Wi-Fi network
 * state changes. Each resume, and each broadcast of an available and connected network, calls
 * checkSSIDAndGoNext. Once BindDeviceUtils reports AP mode, that method stops listening, resets
 * the connecting panel and starts the presenter's search. The IECBindView callbacks then update
 * the step icons, status text, countdown and visible panel, and success moves to the home screen
 * after two seconds.
 */
package com.cyrivio.haibosi.config;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.interpolator.view.animation.LinearOutSlowInInterpolator;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.cyrivio.haibosi.R;
import com.cyrivio.haibosi.base.activity.BaseActivity;
import com.cyrivio.haibosi.base.app.Constant;
import com.cyrivio.haibosi.base.utils.ActivityUtils;
import com.cyrivio.haibosi.base.utils.LoginHelper;
import com.cyrivio.haibosi.base.utils.ViewUtils;
import com.cyrivio.haibosi.bbq.bean.SendDataBean;
import com.cyrivio.haibosi.bbq.view.WaveView;

import org.greenrobot.eventbus.EventBus;

public class ECBindActivity extends BaseActivity implements IECBindView {
    private static final String TAG = "ECBindActivity";
    @BindView(R.id.ivBack)
    ImageView ivBack;
    @BindView(R.id.btnRetry)
    Button btnRetry;
    @BindView(R.id.btnSwitchPairMode)
    Button btnSwitchPairMode;
    @BindView(R.id.tvConfigFAQs)
    TextView tvConfigFAQs;
    @BindView(R.id.llConnecting)
    LinearLayout llConnecting;
    @BindView(R.id.llFailure)
    LinearLayout llFailure;
    @BindView(R.id.llSuccessed)
    LinearLayout llSuccessed;
    @BindView(R.id.ivConfigStatus)
    ImageView ivConfigStatus;
    @BindView(R.id.tvConfigStatus)
    TextView tvConfigStatus;
    @BindView(R.id.tvCountDown)
    TextView tvCountDown;
    @BindView(R.id.ivScanDevice)
    ImageView ivScanDevice;
    @BindView(R.id.tvScanDevice)
    TextView tvScanDevice;
    @BindView(R.id.ivRegisterCloud)
    ImageView ivRegisterCloud;
    @BindView(R.id.tvRegisterCloud)
    TextView tvRegisterCloud;
    @BindView(R.id.ivInitializeDevice)
    ImageView ivInitializeDevice;
    @BindView(R.id.tvInitializeDevice)
    TextView tvInitializeDevice;
    private Unbinder mBind;
    WaveView mWaveView;
    private ECBindPresenter mECBindPresenter;
    /**
     * Both fields hold this activity; the Intents and the delayed runnable in showSuccessPage read
     * them.
     */
    Activity mActivity;
    Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ec_bind);
        mActivity = this;
        mContext = this;
        // This fills the @BindView fields that every show* callback reads, so it must run before
        // initPresenter creates the presenter.
        mBind = ButterKnife.bind(this);
        initView();
        initData();
        initPresenter();
        // The receiver is registered last, so a broadcast that arrives at once already finds
        // mECBindPresenter set in checkSSIDAndGoNext.
        registerWifiReceiver();
    }

    public void initData() {
        mWaveView = (WaveView) findViewById(R.id.wave_view);
        mWaveView.setInitialRadius(160);
        mWaveView.setDuration(15000);
        // 缩放速度
        mWaveView.setSpeed(1500);
        // 默认是填充
        mWaveView.setStyle(Paint.Style.STROKE);
        // 设置波纹颜色
        mWaveView.setColor(Color.parseColor("#ffffff"));
        mWaveView.setInterpolator(new LinearOutSlowInInterpolator());
        mWaveView.start();
    }

    private void initPresenter() {
        // The activity is passed both as the context and as the IECBindView that the presenter
        // reports to.
        mECBindPresenter = new ECBindPresenter(this, this);
    }

    private void initView() {
        ViewUtils.getColor(this, R.color.navbar_font_color);
    }


    @OnClick(R.id.ivBack)
    public void onBack() {
        // Stops the presenter's search before leaving, then finishes this screen and opens
        // ECActivity; onBackPressed repeats the same steps for the system back key.
        mECBindPresenter.stopSearch();
        finish();
        Intent goToActivity = new Intent (mContext, ECActivity.class);
        ActivityUtils.startActivity((Activity)mContext,goToActivity,0,true);
    }
    @Override
    public void onBackPressed(){
        super.onBackPressed();
        mECBindPresenter.stopSearch();
        finish();
        Intent goToActivity = new Intent (mContext, ECActivity.class);
        ActivityUtils.startActivity((Activity)mContext,goToActivity,0,true);
    }

    @OnClick(R.id.tvConfigFAQs)
    public void onClickHelp() {
        mECBindPresenter.goForHelp();
    }

    @OnClick(R.id.btnRetry)
    public void onClickRetry() {
        mECBindPresenter.reStartEZConfig();
    }


    /**
     * Resets to the first step: only the connecting panel shows, the scan icon is active, and the
     * register and initialize steps are gray.
     */
    @Override
    public void showMainPage() {
        llConnecting.setVisibility(View.VISIBLE);
        llFailure.setVisibility(View.GONE);
        llSuccessed.setVisibility(View.GONE);
        tvConfigStatus.setText(getString(R.string.config_status_tip));
        ivScanDevice.setBackgroundResource(R.mipmap.scan_small_icon1);
        ivConfigStatus.setBackgroundResource(R.mipmap.scan_icon);
        tvConfigStatus.setTextColor(mContext.getResources().getColor(R.color.white));
        ivRegisterCloud.setBackgroundResource(R.mipmap.register_icon2);
        tvRegisterCloud.setTextColor(mContext.getResources().getColor(R.color.gray));
        ivInitializeDevice.setBackgroundResource(R.mipmap.initialize_icon2);
        tvInitializeDevice.setTextColor(mContext.getResources().getColor(R.color.gray));
    }

    /**
     * The sub-page, hide and connect-page callbacks, and setAddDeviceName, have no effect on this
     * screen.
     */
    @Override
    public void showSubPage() {

    }

    @Override
    public void hideMainPage() {

    }

    @Override
    public void hideSubPage() {

    }

    @Override
    public void showConnectPage() {

    }

    /**
     * Formats progress, taken as whole seconds, as an mm:ss label over a three-minute range: 5
     * gives 00:05, 65 gives 01:05 (the else branch pads the 5), 75 gives 01:15 and 130 gives
     * 02:10.
     */
    @Override
    public void setConnectProgress(float progress, int index) {
        String miao = "00";
        String fen = "00";
        // This compares the float, but the seconds below use the truncated int, so 59.9 stays in
        // this branch and shows 00:59.
        if (progress < 60) {
            fen = "00";
            if ((int) progress < 10) {
                miao = "0" + String.valueOf((int) progress);
            } else {
                miao = String.valueOf((int) progress);
            }
        } else {
            if ((int) progress <120) {
                fen = "01";
                if ((int) progress >= 70) {
                    miao = String.valueOf((int) progress - 60);
                } else {
                    miao = "0" + String.valueOf((int) progress - 60);
                }
            } else if ((int) progress < 180&&(int)progress >= 120) {
                fen = "02";
                if ((int) progress >= 130) {
                    miao = String.valueOf((int) progress - 120);
                } else {
                    miao = "0" + String.valueOf((int) progress - 120);
                }
            } else {
                // From 180 on, the seconds keep their initial 00, so every such value shows 03:00.
                fen = "03";
            }
        }
        tvCountDown.setText(String.format("%s:%s", fen, miao));
    }

    @Override
    public void setAddDeviceName(String defaultAddDeviceName) {

    }

    @Override
    public void showFailurePage() {
        llConnecting.setVisibility(View.GONE);
        llFailure.setVisibility(View.VISIBLE);
        llSuccessed.setVisibility(View.GONE);
    }

    /**
     * Keeps the connecting panel visible and changes no step icon or text.
     */
    @Override
    public void showBindDeviceSuccessFinalTip() {
        llConnecting.setVisibility(View.VISIBLE);
        llFailure.setVisibility(View.GONE);
        llSuccessed.setVisibility(View.GONE);
    }

    @Override
    public void showNetWorkFailurePage() {
        llConnecting.setVisibility(View.GONE);
        llFailure.setVisibility(View.VISIBLE);
        llSuccessed.setVisibility(View.GONE);
    }

    @Override
    public void showDeviceFindTip() {
        tvConfigStatus.setText(getString(R.string.ty_add_device_find_dev));
    }

    // 配网成功tip
    @Override
    public void showBindDeviceSuccessTip() {
        tvConfigStatus.setText(getString(R.string.ty_add_device_reg_cloud));
        ivConfigStatus.setBackgroundResource(R.mipmap.register_cloud);
        ivRegisterCloud.setBackgroundResource(R.mipmap.register_to_cloud);
        tvRegisterCloud.setTextColor(mContext.getResources().getColor(R.color.white));
    }

    @Override
    public void showConfigSuccessTip() {//Initialize
        tvConfigStatus.setText(getString(R.string.ty_add_device_initialize));
        ivConfigStatus.setBackgroundResource(R.mipmap.initialize_icon_big);
        ivInitializeDevice.setBackgroundResource(R.mipmap.initialize_small);
        tvInitializeDevice.setTextColor(mContext. getResources().getColor(R.color.white));
    }

    @Override
    public void showSuccessPage() {
        llConnecting.setVisibility(View.GONE);
        llFailure.setVisibility(View.GONE);
        llSuccessed.setVisibility(View.VISIBLE);
        // A failure while posting is only printed, so the delayed navigation below is still
        // scheduled.
        try{
            SendDataBean mSendDataBean = new SendDataBean();
            // Subscribers on the default EventBus receive a SendDataBean whose action is
            // WifiConnected.
            mSendDataBean.setAction("WifiConnected");
            EventBus.getDefault().post(mSendDataBean);
        }catch (Exception e){
            e.printStackTrace();
        }
        // The Handler uses the calling thread's Looper; after 2000 ms it runs
        // Constant.finishActivity, then LoginHelper.afterLogin, then opens the home screen from
        // mActivity.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Constant.finishActivity();
                LoginHelper.afterLogin();
                ActivityUtils.gotoHomeActivity(mActivity);
            }
        }, 2000);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Checking here covers a network change made while the screen was paused, because
        // checkSSIDAndGoNext ignores broadcasts until the screen is resumed.
        checkSSIDAndGoNext();
    }

    @Override
    public void onDestroy() {
        // Unbinding first clears the bound view fields before the presenter and receiver are
        // released.
        mBind.unbind();
        mECBindPresenter.onDestroy();
        // The receiver may already be gone once AP mode was detected; unRegisterWifiReceiver
        // absorbs the exception Android throws for a receiver that is not registered.
        unRegisterWifiReceiver();
        super.onDestroy();
    }

    private void checkSSIDAndGoNext() {
        if (isPause()) {
            //没有处于onResume状态的时候不查
            return ;
        }
        // Only AP mode starts the search; any other network leaves the receiver registered, so the
        // next connected-network broadcast checks again.
        if (BindDeviceUtils.isAPMode()) { //  如果连接在AP模式下，判断为配网中
            // Unregistering first stops later broadcasts from starting the search a second time.
            unRegisterWifiReceiver();
            showMainPage();
            mECBindPresenter.startSearch();
        }
    }

    private final BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {


            if (intent.getAction().equals(
                    WifiManager.NETWORK_STATE_CHANGED_ACTION)) {


                NetworkInfo netInfo = intent
                        .getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
                // Only a network that is both available and connected triggers a check; other
                // states are ignored.
                if (netInfo.isAvailable() && netInfo.isConnected()) {
                    checkSSIDAndGoNext();
                }
            }
        }
    };

    private void registerWifiReceiver() {
        try {
            // The filter matches only the action that onReceive checks for.
            IntentFilter intentFilter = new IntentFilter(WifiManager.NETWORK_STATE_CHANGED_ACTION);
            registerReceiver(mBroadcastReceiver, intentFilter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void unRegisterWifiReceiver() {
        try {
            if (mBroadcastReceiver != null) {
                unregisterReceiver(mBroadcastReceiver);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
