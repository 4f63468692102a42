/*
 * Serves three account flows, chosen by the int extra EXTRA_ACCOUNT_INPUT_MODE: registering,
 * recovering a password and changing a password, with initData adjusting titles, hints and visible
 * rows for each mode. The activity is the view for AccountConfirmPresenter. Its getters expose the
 * account, country code, verification code, password, platform and mode, and its callbacks take
 * countdown text, button state, country info and result dialogs. A typical run is
 * sendValidateCode, which disables the code button and asks the presenter for a code, then
 * sendRegister, which validates the form locally before calling confirm. onCreate binds views,
 * applies the mode and only then creates the presenter.
 */
package com.cyrivio.haibosi.login.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.cyrivio.haibosi.R;
import com.cyrivio.haibosi.base.activity.BaseActivity;
import com.cyrivio.haibosi.base.utils.CountryUtils;
import com.cyrivio.haibosi.base.utils.DialogUtil;
import com.cyrivio.haibosi.login.IAccountConfirmView;
import com.cyrivio.haibosi.login.presenter.AccountConfirmPresenter;
import com.tuya.smart.android.common.utils.ValidatorUtil;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.sdk.TuyaSdk;

import java.util.regex.Pattern;

/**
 * 注册账号、找回密码、修改密码
 */
public class RegisterActivity extends BaseActivity implements TextWatcher, IAccountConfirmView {


    public static final String EXTRA_ACCOUNT_INPUT_MODE = "extra_account_input_mode";
    public static final int MODE_REGISTER = 0;
    public static final int MODE_PASSWORD_FOUND = 1;
    /**
     * Evaluates to 2, one past MODE_PASSWORD_FOUND.
     */
    public static final int MODE_CHANGE_PASSWORD = MODE_PASSWORD_FOUND + 1;
    public static final int PLATFORM_EMAIL = 0;
    public static final String EXTRA_ACCOUNT_PLATFORM = "extra_account_platform";
    public static final String EXTRA_COUNTRY_CODE = "extra_country_code";
    public static final String EXTRA_ACCOUNT = "extra_account";
    private static final int REQUEST_COUNTRY_CODE = 998;
    private static final int REQUEST_CONFIRM = 999;
    @BindView(R.id.ivBack)
    public ImageView ivBack;
    @BindView(R.id.tvTitle)
    public TextView tvTitle;
    @BindView(R.id.etEmailAddress)
    public EditText etEmailAddress;
    @BindView(R.id.etVerificationCode)
    public EditText etVerificationCode;
    @BindView(R.id.btnGetVerCode)
    public Button btnGetVerCode;
    @BindView(R.id.etPassword)
    public EditText etPassword;
    @BindView(R.id.etConfirmPassword)
    public EditText etConfirmPassword;
    @BindView(R.id.btnRegister)
    public Button btnRegister;
    @BindView(R.id.rlSelectCountry)
    public RelativeLayout rlSelectCountry;
    @BindView(R.id.tvCountry)
    public TextView tvCountry;
    @BindView(R.id.lineView)
    public View lineView;
    @BindView(R.id.llAgreeUA)
    public LinearLayout llAgreeUA;
    Context mContext;
    private Unbinder mBind;
    private AccountConfirmPresenter mAccountConfirmPresenter;
    /**
     * In the shown flow this is set from EXTRA_COUNTRY_CODE in change-password mode or by
     * initCountryInfo, and setCountryInfo does not write it.
     */
    private String mCountryCode;
    private String mCountryName;
    /**
     * Starts as MODE_REGISTER and is overwritten from the intent in initData; getMode returns it
     * to the presenter.
     */
    private int mMode = 0;
    private int mPlatform = PLATFORM_EMAIL;
    private int mAccountType = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        mContext = this;
        mBind = ButterKnife.bind(this);
        initView();
        initData();
        initPresenter();
    }


    public void initView() {
        etEmailAddress.addTextChangedListener(this);
    }

    public void initData() {
        // Missing extras fall back to MODE_REGISTER and PLATFORM_EMAIL. Example: LoginActivity's
        // forgot-password link passes 1, which selects MODE_PASSWORD_FOUND.
        mMode = getIntent().getIntExtra(EXTRA_ACCOUNT_INPUT_MODE, MODE_REGISTER);
        mPlatform = getIntent().getIntExtra(EXTRA_ACCOUNT_PLATFORM, PLATFORM_EMAIL);
        switch (mMode) {
            case MODE_PASSWORD_FOUND:
                tvTitle.setText(R.string.ty_login_forget_keyword_find);
                etPassword.setHint(R.string.input_new_password);
                btnRegister.setText(getString(R.string.submit_new_password));
                llAgreeUA.setVisibility(View.GONE);
                break;
            // Change-password hides the country row and locks the email field to the passed
            // account, so getAccount returns that account unchanged.
            case MODE_CHANGE_PASSWORD:
                rlSelectCountry.setVisibility(View.GONE);
                lineView.setVisibility(View.GONE);
                llAgreeUA.setVisibility(View.GONE);
                tvTitle.setText(R.string.ty_login_modify_password);
                etPassword.setHint(R.string.input_new_password);
                String mAccount = getIntent().getStringExtra(EXTRA_ACCOUNT);
                etEmailAddress.setText(mAccount);
                etEmailAddress.setEnabled(false);
                mCountryCode = getIntent().getStringExtra(EXTRA_COUNTRY_CODE);
                btnRegister.setText(getString(R.string.submit_new_password));
                break;
            // Registration keeps the layout's default hints, button text and agreement row, and
            // only sets the title.
            case MODE_REGISTER:
                tvTitle.setText(R.string.ty_login_register);
                break;
            default:
                break;
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //countryobj response
        mAccountConfirmPresenter.onActivityResult(requestCode, resultCode, data);
    }

    @OnClick(R.id.rlSelectCountry)
    public void gotoSelectCountry() {

        mAccountConfirmPresenter.selectCountry();
    }


    @Override
    public void setCountryInfo(String aCountry, String code) {
        //显示国家
        tvCountry.setText(String.format("%s", aCountry));
    }

    @Override
    public String getAccount() {
        //返回注册的邮箱
        return etEmailAddress.getText().toString();
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null check covers a destroy that happens before initPresenter has assigned the
        // presenter.
        if (null != mAccountConfirmPresenter) {
            mAccountConfirmPresenter.onDestroy();
        }
    }


    private void initCountryInfo() {
        // A stored country key takes priority; when it is empty, the default country from the SDK
        // application is used, and both the name and the dialing code come from CountryUtils.
        String countryCCA2 = CountryUtils.getCountryKey(TuyaSdk.getApplication());
        if (!TextUtils.isEmpty(countryCCA2)) {
            mCountryName = CountryUtils.getCountryTitle(countryCCA2);
            mCountryCode = CountryUtils.getCountryNum(countryCCA2);
        } else {
            String countryDefault = CountryUtils.getCountryDefault(TuyaSdk.getApplication());
            mCountryName = CountryUtils.getCountryTitle(countryDefault);
            mCountryCode = CountryUtils.getCountryNum(countryDefault);
        }
        setCountryInfo(mCountryName, mCountryCode);
    }

    @Override
    public String getCountryCode() {
        //返回国家区号
        return mCountryCode;
    }

    private void initPresenter() {
        //创建注册逻辑presenter
        mAccountConfirmPresenter = new AccountConfirmPresenter(this, this);
    }

    @OnClick(R.id.btnGetVerCode)
    public void sendValidateCode() {
        //获取验证码
        if (ValidatorUtil.isEmail(etEmailAddress.getText().toString())) {
            if (!btnGetVerCode.isEnabled()) {
                return;
            }
            hideIMM();

            disableGetValidateCode();
            //getvalidate
            mAccountConfirmPresenter.getValidateCode();
        } else {
            DialogUtil.simpleSmartDialog(mContext, getString(R.string.email_address_error), null);
        }
    }

    @Override
    public void disableGetValidateCode() {
        //禁用获取验证码按钮
        if (btnGetVerCode.isEnabled()) {
            btnGetVerCode.setEnabled(false);
        }
    }

    @Override
    public void checkValidateCode() {

        if (!mAccountConfirmPresenter.isSended()) {
            resetGetValidateCode();
        }
    }

    private void resetGetValidateCode() {
        //启用获取验证码按钮
        if (!btnGetVerCode.isEnabled()) {
            btnGetVerCode.setEnabled(true);
        }
    }

    @Override
    public void setCountdown(int second) {
        //设置倒计时
        btnGetVerCode.setText(getString(R.string.reget_validation_second, second));
    }

    @Override
    public void enableGetValidateCode() {
        //显示重新获取验证码文字
        btnGetVerCode.setText(R.string.login_reget_code);
    }

    @Override
    public String getValidateCode() {
        //获取验证码
        return etVerificationCode.getText().toString();
    }

    @Override
    public String getPassword() {
        //获取密码
        return etPassword.getText().toString();
    }

    @Override
    public int getPlatform() {
        return mPlatform;
    }

    @Override
    public void modelResult(int mode, Result msg) {

        switch (mode) {
            case 12:
                disableGetValidateCode();
                etVerificationCode.requestFocus();
                break;
            case 13:
            case 15:
            case 17:
            case 18:
                DialogUtil.simpleSmartDialog(mContext, msg.error, null);
                break;
            default:
                break;
        }

    }

    @Override
    public int getMode() {
        return mMode;
    }

    @Override
    public void setValidateTip(String msg) {
        DialogUtil.simpleSmartDialog(mContext, msg, null);
    }

    @Override
    public void setValidateTip(Spanned msg) {

    }

    @OnClick(R.id.ivBack)
    public void backActivity() {
        //返回按钮
        finish();
    }


    @Override
    public boolean needLogin() {
        return false;
    }

    @OnClick(R.id.btnRegister)
    public void sendRegister() {
        //注册操作
        if (!ValidatorUtil.isEmail(etEmailAddress.getText().toString())) {
            DialogUtil.simpleSmartDialog(mContext, mContext.getString(R.string.email_address_error), null);
        } else if (etVerificationCode.getText().toString().equals("")) {
            DialogUtil.simpleSmartDialog(mContext, mContext.getString(R.string.verification_code_tip), null);
        } else if (etPassword.getText().toString().equals("") || etConfirmPassword.getText().toString().equals("")) {
            DialogUtil.simpleSmartDialog(mContext, mContext.getString(R.string.password_not_null), null);
        } else if (!etPassword.getText().toString().equals(etConfirmPassword.getText().toString())) {
            DialogUtil.simpleSmartDialog(mContext, mContext.getString(R.string.two_password_not_equal), null);
        } else if (etPassword.getText().toString().length() < 6 || etPassword.getText().toString().length() > 20) {
            DialogUtil.simpleSmartDialog(mContext, mContext.getString(R.string.ty_enter_keyword_tip), null);
        } else if (!Pattern.compile("^[A-Za-z\\d!@#$%*&_\\-.,:;+=\\[\\]{}~()^]{6,20}$").matcher(etPassword.getText().toString()).matches()) {
            DialogUtil.simpleSmartDialog(mContext, mContext.getString(R.string.ty_enter_keyword_tip), null);
        } else {
            //根据模式（注册、找回、修改）提交
            mAccountConfirmPresenter.confirm();
        }
    }
}
