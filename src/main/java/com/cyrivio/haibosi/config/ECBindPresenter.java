/*
 * Runs one device pairing attempt with the Tuya activator and moves the view through it. The
 * constructor reads mode, SSID, password and token from the activity's intent. startSearch builds
 * the activator and starts a once-a-second tick that updates progress and gives up after
 * CONFIG_TIMEOUT seconds. Activator callbacks show the found, bound and success steps. stopSearch
 * cancels the tick and releases the activator, and a non-null mActivator marks an attempt in
 * progress.
 */
package com.cyrivio.haibosi.config;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Message;

import com.cyrivio.haibosi.R;
import com.cyrivio.haibosi.base.utils.ToastUtil;
import com.cyrivio.haibosi.bbq.setting.FAQActivity;
import com.cyrivio.haibosi.bbq.tools.ConfigUtils;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.api.ITuyaActivator;
import com.tuya.smart.sdk.api.ITuyaSmartActivatorListener;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.builder.ActivatorBuilder;
import com.tuya.smart.sdk.enums.ActivatorModelEnum;

/**
 * 配网：按 config_mode（0 AP、1 EZ、2 BLE）启动配网，计时并把各阶段交给 IECBindView
 */
public class ECBindPresenter extends BasePresenter {
    public static final String STEP_DEVICE_FIND = "device_find";
    public static final String STEP_DEVICE_BIND_SUCCESS = "device_bind_success";

    /**
     * Handler message ids: MSG_TICK advances the counter, and MSG_SUCCESS_PAGE shows the success
     * page after its delay.
     */
    private static final int MSG_TICK = 1;
    private static final int MSG_SUCCESS_PAGE = 2;
    // 配网超时（秒）：界面计时最多显示到 03:00
    private static final int CONFIG_TIMEOUT = 180;
    private static final int MODE_AP = 0;
    private static final int MODE_EZ = 1;
    private static final int MODE_BLE = 2;

    private final Activity mActivity;
    private final IECBindView mView;
    private final int mConfigMode;
    private final String mSSId;
    private final String mPassWord;
    private final String mToken;
    private ITuyaActivator mActivator;
    /**
     * Seconds since startSearch. It only advances while a MSG_TICK is queued.
     */
    private int mSeconds;

    private final ITuyaSmartActivatorListener mListener = new ITuyaSmartActivatorListener() {
        @Override
        public void onError(String errorCode, String errorMsg) {
            // The tick and activator are stopped before the failure page, so the counter cannot
            // also end the attempt later.
            stopSearch();
            mView.showFailurePage();
            ToastUtil.shortToast(mActivity, errorMsg);
        }

        @Override
        public void onActiveSuccess(DeviceBean devResp) {
            // Only the tick stops here. The activator is released when MSG_SUCCESS_PAGE runs
            // stopSearch.
            mHandler.removeMessages(MSG_TICK);
            mView.setAddDeviceName(devResp.getName());
            mView.showConfigSuccessTip();
            // The "initialize" step stays visible for a second before the success page.
            mHandler.sendEmptyMessageDelayed(MSG_SUCCESS_PAGE, 1000);
        }

        @Override
        public void onStep(String step, Object data) {
            if (STEP_DEVICE_FIND.equals(step)) {
                mView.showDeviceFindTip();
            } else if (STEP_DEVICE_BIND_SUCCESS.equals(step)) {
                mView.showBindDeviceSuccessTip();
            }
        }
    };

    /**
     * EZ and BLE pairing start at once. AP pairing waits until ECBindActivity sees the phone on
     * the device's hotspot and calls startSearch.
     */
    public ECBindPresenter(Context context, IECBindView view) {
        super(context);
        mActivity = (Activity) context;
        mView = view;
        Intent intent = mActivity.getIntent();
        // A missing mode falls back to EZ.
        mConfigMode = intent.getIntExtra("config_mode", MODE_EZ);
        mSSId = intent.getStringExtra("config_ssid");
        mPassWord = intent.getStringExtra("config_password");
        mToken = intent.getStringExtra("config_token");
        if (mConfigMode != MODE_AP) {
            mView.showMainPage();
            startSearch();
        }
    }

    public void startSearch() {
        // A second call while an attempt is running is ignored. stopSearch clears the field so a
        // new attempt can start.
        if (mActivator != null) {
            return;
        }
        // Any mode value other than AP (0) and BLE (2) uses the EZ model.
        ActivatorModelEnum model = ActivatorModelEnum.TY_EZ;
        if (mConfigMode == MODE_AP) {
            model = ActivatorModelEnum.TY_AP;
        } else if (mConfigMode == MODE_BLE) {
            model = ActivatorModelEnum.TY_BLE;
        }
        mActivator = TuyaHomeSdk.getActivatorInstance().newActivator(new ActivatorBuilder()
                .setContext(mActivity)
                .setSsid(mSSId)
                .setPassword(mPassWord)
                .setToken(mToken)
                .setActivatorModel(model)
                .setTimeOut(CONFIG_TIMEOUT)
                .setListener(mListener));
        mSeconds = 0;
        mView.setConnectProgress(mSeconds, CONFIG_TIMEOUT);
        // The first tick comes one second later, and each tick schedules the next one.
        mHandler.sendEmptyMessageDelayed(MSG_TICK, 1000);
        mActivator.start();
    }

    public void stopSearch() {
        mHandler.removeMessages(MSG_TICK);
        if (mActivator != null) {
            mActivator.stop();
            mActivator.onDestroy();
            mActivator = null;
        }
    }

    /**
     * Retries with the same token, which ECGuideActivity has just fetched.
     */
    public void reStartEZConfig() {
        stopSearch();
        mView.showMainPage();
        startSearch();
    }

    public void goForHelp() {
        Intent intent = new Intent(mActivity, FAQActivity.class);
        intent.putExtra("Login", false);
        intent.putExtra("Title", mActivity.getString(R.string.faq));
        intent.putExtra("Uri", ConfigUtils.URL_FAQ);
        mActivity.startActivity(intent);
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_TICK:
                mSeconds++;
                mView.setConnectProgress(mSeconds, CONFIG_TIMEOUT);
                // For example, the 180th tick shows 180 of 180, releases the activator through
                // stopSearch and shows the failure page.
                if (mSeconds >= CONFIG_TIMEOUT) {
                    stopSearch();
                    mView.showFailurePage();
                } else {
                    mHandler.sendEmptyMessageDelayed(MSG_TICK, 1000);
                }
                break;
            case MSG_SUCCESS_PAGE:
                // Releases the activator once the delayed success page is due.
                stopSearch();
                mView.showSuccessPage();
                break;
            default:
                break;
        }
        return super.handleMessage(msg);
    }

    @Override
    public void onDestroy() {
        // Stops the tick and releases the activator, so neither keeps running after the screen is
        // gone.
        stopSearch();
        super.onDestroy();
    }
}
