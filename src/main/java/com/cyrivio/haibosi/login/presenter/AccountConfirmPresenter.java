/*
 * Drives the register, find-password and change-password screens: it sends the validation code,
 * runs the resend countdown and submits the form, choosing the SDK call by the view's mode. Every
 * SDK callback posts a message to mHandler instead of touching the view, so all view updates
 * happen in handleMessage. mSended and mCountdown are shared between the send request and the
 * countdown chain: a send sets the flag, a successful send starts a 60-second chain, and the flag
 * clears when the send fails or the chain runs out. confirm shows a loading dialog that
 * handleMessage hides on each success or failure.
 */
package com.cyrivio.haibosi.login.presenter;

import android.app.Activity;
import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;

import com.cyrivio.haibosi.R;
import com.cyrivio.haibosi.base.app.Constant;
import com.cyrivio.haibosi.base.utils.ActivityUtils;
import com.cyrivio.haibosi.base.utils.CountryUtils;
import com.cyrivio.haibosi.base.utils.LoginHelper;
import com.cyrivio.haibosi.base.utils.MessageUtil;
import com.cyrivio.haibosi.base.utils.ProgressUtil;
import com.cyrivio.haibosi.base.utils.ToastUtil;
import com.cyrivio.haibosi.bbq.push.PushHelper;
import com.cyrivio.haibosi.login.IAccountConfirmView;
import com.cyrivio.haibosi.login.activity.CountryListActivity;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.android.user.api.ILoginCallback;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.sdk.api.IResultCallback;

/**
 * 注册（模式 0）、找回密码（模式 1）、修改密码（模式 2）：验证码、倒计时和提交
 */
public class AccountConfirmPresenter extends BasePresenter {
    /**
     * Matches the country list's result in onActivityResult; other request codes pass through
     * untouched.
     */
    private static final int REQUEST_COUNTRY_CODE = 998;
    private static final int COUNTDOWN_SECONDS = 60;

    // 倒计时每秒一次
    public static final int MSG_COUNTDOWN = 11;
    // 验证码已发送
    public static final int MSG_SEND_VALIDATE_CODE_SUCCESS = 12;
    /**
     * Failure codes carry a Result built by MessageUtil in msg.obj; the success codes carry
     * nothing.
     */
    public static final int MSG_SEND_VALIDATE_CODE_ERROR = 13;
    public static final int MSG_RESET_PASSWORD_SUCCESS = 14;
    public static final int MSG_RESET_PASSWORD_FAIL = 15;
    public static final int MSG_REGISTER_SUCCESS = 16;
    public static final int MSG_REGISTER_FAIL = 17;
    public static final int MSG_CHANGE_PASSWORD_FAIL = 18;

    private static final int MODE_REGISTER = 0;
    private static final int MODE_PASSWORD_FOUND = 1;
    private static final int MODE_CHANGE_PASSWORD = 2;

    private Activity mActivity;
    private IAccountConfirmView mView;
    private String mCountryName;
    private String mCountryCode;
    // 验证码已发出且倒计时未结束
    private boolean mSended;
    /**
     * Seconds left before the code can be requested again; counts down to 0.
     */
    private int mCountdown;

    public AccountConfirmPresenter(Activity activity, IAccountConfirmView view) {
        super(activity);
        mActivity = activity;
        mView = view;
        initCountryInfo();
    }

    /**
     * Change-password mode brings the account's own country code; the other modes start from the
     * stored or default country, as LoginPresenter does.
     */
    private void initCountryInfo() {
        // In this branch the view is not told any country and mCountryName stays null.
        if (!TextUtils.isEmpty(mView.getCountryCode())) {
            mCountryCode = mView.getCountryCode();
            return;
        }
        String key = CountryUtils.getCountryKey(TuyaSdk.getApplication());
        if (TextUtils.isEmpty(key)) {
            key = CountryUtils.getCountryDefault(TuyaSdk.getApplication());
        }
        mCountryName = CountryUtils.getCountryTitle(key);
        mCountryCode = CountryUtils.getCountryNum(key);
        mView.setCountryInfo(mCountryName, mCountryCode);
    }

    public void selectCountry() {
        Intent intent = new Intent(mActivity, CountryListActivity.class);
        mActivity.startActivityForResult(intent, REQUEST_COUNTRY_CODE);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A null intent or a cancelled pick leaves the current country in place.
        if (requestCode == REQUEST_COUNTRY_CODE && resultCode == Activity.RESULT_OK && data != null) {
            mCountryName = data.getStringExtra(CountryListActivity.COUNTRY_NAME);
            mCountryCode = data.getStringExtra(CountryListActivity.PHONE_CODE);
            mView.setCountryInfo(mCountryName, mCountryCode);
        }
    }

    public void getValidateCode() {
        // Set before the request returns, so isSended reports true while a send is still in
        // flight.
        mSended = true;
        TuyaHomeSdk.getUserInstance().getValidateCode(mCountryCode, mView.getAccount(), new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                mHandler.sendMessage(MessageUtil.getCallFailMessage(MSG_SEND_VALIDATE_CODE_ERROR, code, error));
            }

            @Override
            public void onSuccess() {
                mHandler.sendEmptyMessage(MSG_SEND_VALIDATE_CODE_SUCCESS);
            }
        });
    }

    public boolean isSended() {
        return mSended;
    }

    /**
     * The dialog goes up before dispatch; an unknown mode hides it at once because no callback
     * would ever hide it.
     */
    public void confirm() {
        ProgressUtil.showLoading(mActivity, R.string.loading);
        switch (mView.getMode()) {
            case MODE_REGISTER:
                register();
                break;
            case MODE_PASSWORD_FOUND:
                // Both password modes make the same SDK call and share the success code; only the
                // failure code differs, so the view can tell which screen failed.
                resetPassword(MSG_RESET_PASSWORD_FAIL);
                break;
            case MODE_CHANGE_PASSWORD:
                resetPassword(MSG_CHANGE_PASSWORD_FAIL);
                break;
            default:
                ProgressUtil.hideLoading();
                break;
        }
    }

    private void register() {
        TuyaHomeSdk.getUserInstance().registerAccountWithEmail(mCountryCode, mView.getAccount(),
                mView.getPassword(), mView.getValidateCode(), new ILoginCallback() {
                    @Override
                    public void onSuccess(User user) {
                        mHandler.sendEmptyMessage(MSG_REGISTER_SUCCESS);
                    }

                    @Override
                    public void onError(String code, String error) {
                        mHandler.sendMessage(MessageUtil.getCallFailMessage(MSG_REGISTER_FAIL, code, error));
                    }
                });
    }

    private void resetPassword(final int failWhat) {
        TuyaHomeSdk.getUserInstance().resetEmailPassword(mCountryCode, mView.getAccount(),
                mView.getValidateCode(), mView.getPassword(), new IResultCallback() {
                    @Override
                    public void onError(String code, String error) {
                        mHandler.sendMessage(MessageUtil.getCallFailMessage(failWhat, code, error));
                    }

                    @Override
                    public void onSuccess() {
                        mHandler.sendEmptyMessage(MSG_RESET_PASSWORD_SUCCESS);
                    }
                });
    }

    private void startCountdown() {
        mCountdown = COUNTDOWN_SECONDS;
        // Dropping queued ticks keeps a second successful send from running two chains that each
        // take a second off mCountdown.
        mHandler.removeMessages(MSG_COUNTDOWN);
        mHandler.sendEmptyMessage(MSG_COUNTDOWN);
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_COUNTDOWN:
                // Trace: the first tick shows 60 at once, each later one a second apart, so 1 is
                // shown after 59 s and the button comes back on the 61st tick, 60 s after the
                // send.
                if (mCountdown > 0) {
                    mView.setCountdown(mCountdown);
                    mCountdown--;
                    mHandler.sendEmptyMessageDelayed(MSG_COUNTDOWN, 1000);
                } else {
                    // 倒计时结束：可以重新获取验证码
                    mSended = false;
                    mView.enableGetValidateCode();
                    mView.checkValidateCode();
                }
                break;
            case MSG_SEND_VALIDATE_CODE_SUCCESS:
                // Success has no Result, so the view receives null.
                mView.modelResult(msg.what, null);
                startCountdown();
                break;
            case MSG_SEND_VALIDATE_CODE_ERROR:
                // A failed send skips the countdown and lets the user ask again at once.
                mSended = false;
                mView.modelResult(msg.what, (Result) msg.obj);
                mView.checkValidateCode();
                break;
            case MSG_REGISTER_SUCCESS:
                // 注册后已登录：与登录成功一样进入首页
                ProgressUtil.hideLoading();
                Constant.finishActivity();
                LoginHelper.afterLogin();
                PushHelper.init(mActivity);
                ActivityUtils.gotoHomeActivity(mActivity);
                break;
            case MSG_RESET_PASSWORD_SUCCESS:
                ProgressUtil.hideLoading();
                ToastUtil.showToast(mActivity, mActivity.getString(R.string.success));
                // Tells the opening screen the password was reset before this one closes.
                mActivity.setResult(Activity.RESULT_OK);
                mActivity.finish();
                break;
            case MSG_RESET_PASSWORD_FAIL:
            case MSG_REGISTER_FAIL:
            case MSG_CHANGE_PASSWORD_FAIL:
                ProgressUtil.hideLoading();
                mView.modelResult(msg.what, (Result) msg.obj);
                break;
            default:
                break;
        }
        // Every message, handled here or not, is also passed to the base class.
        return super.handleMessage(msg);
    }
}
