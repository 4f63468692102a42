/*
 * Runs the email-and-password sign-in screen. Butter Knife binds the views, and a text watcher on
 * both fields keeps the login button enabled only while both fields are filled and the account
 * passes an email check. Clicking the button hands the credentials to a LoginPresenter, which
 * reports back through modelResult to hide the loading indicator and, on one branch, show the
 * error and re-enable the button. initData runs once in onCreate and resolves a stored company
 * record and a display language, which the agreement and privacy links use to pick a bundled HTML
 * page for BrowserActivity. onDestroy releases the binding and then the presenter.
 */
package com.cyrivio.haibosi.login.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.cyrivio.haibosi.MyBBQApp;
import com.cyrivio.haibosi.R;
import com.cyrivio.haibosi.base.activity.BaseActivity;
import com.cyrivio.haibosi.base.activity.BrowserActivity;
import com.cyrivio.haibosi.base.utils.ActivityUtils;
import com.cyrivio.haibosi.base.utils.ProgressUtil;
import com.cyrivio.haibosi.base.utils.ToastUtil;
import com.cyrivio.haibosi.bbq.bean.CompanyInfoBean;
import com.cyrivio.haibosi.bbq.tools.I18NUtils;
import com.cyrivio.haibosi.bbq.tools.SharedPreferencesUtils;
import com.cyrivio.haibosi.login.ILoginView;
import com.cyrivio.haibosi.login.presenter.LoginPresenter;
import com.tuya.smart.android.common.utils.ValidatorUtil;
import com.tuya.smart.android.mvp.bean.Result;

import java.util.Locale;

public class LoginActivity extends BaseActivity implements ILoginView, TextWatcher {

    // 指的是登陆界面类型
    public static final String EXTRA_ACCOUNT_INPUT_MODE = "extra_account_input_mode";
    @BindView(R.id.ivBack)
    public ImageView ivBack;
    @BindView(R.id.tvTitle)
    public TextView tvTitle;
    @BindView(R.id.rlSelectCountry)
    RelativeLayout rlSelectCountry;
    @BindView(R.id.tvCountry)
    TextView tvCountry;
    @BindView(R.id.etEmailAddress)
    EditText etEmailAddress;
    @BindView(R.id.etPassword)
    EditText etPassword;
    @BindView(R.id.btnLogin)
    Button btnLogin;
    @BindView(R.id.tvPrivacyPolicy)
    TextView tvPrivacyPolicy;
    @BindView(R.id.tvUserAgreement)
    TextView tvUserAgreement;
    private boolean passwordOn;
    private Unbinder mBind;
    private LoginPresenter mLoginPresenter;
    /**
     * Looked up in initData from MyBBQApp.companyMap using the stored companyCode; both link
     * handlers call getCompanyCode on it.
     */
    CompanyInfoBean companyObj;
    Activity mActivity;
    /**
     * After initData this holds either the stored cur_language value or, when that value was
     * "auto", ENGLISH or FRANCAIS derived from the device locale.
     */
    private String language;
    Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        mActivity = this;
        mContext = this;

        // Binding has to come before initView and disableLogin, because both dereference the bound
        // view fields.
        mBind = ButterKnife.bind(this);
        initView();
        //登陆按钮默认不可点击
        disableLogin();

        initData();
        //创建登陆处理类
        mLoginPresenter = new LoginPresenter(this, this);

    }

    private void initView() {

        tvTitle.setText(getString(R.string.login));
        etEmailAddress.addTextChangedListener(this);
        etPassword.addTextChangedListener(this);

    }

    private void initData() {
        // companyCode falls back to an empty string when unset, and the cast expects the map to
        // hold CompanyInfoBean values.
        String company_code = SharedPreferencesUtils.getParam(this, "companyCode", "").toString();
        companyObj = (CompanyInfoBean) MyBBQApp.companyMap.get(company_code);

        language = SharedPreferencesUtils.getParam(mContext, "cur_language", "auto").toString();
        // Resolving "auto" writes the chosen language back to preferences, so the locale check
        // only runs until a concrete value is stored. Example: a device language of fr gives
        // FRANCAIS, while de or any other non-English, non-French language gives ENGLISH.
        if (language.equals("auto")) {
            Locale locale = I18NUtils.localLanguage();
            if (locale.getLanguage().equals(Locale.ENGLISH.getLanguage())) {
                SharedPreferencesUtils.setParam(mContext, "cur_language", "ENGLISH");
                language = "ENGLISH";
            } else if (locale.getLanguage().equals(Locale.FRANCE.getLanguage())) {
                SharedPreferencesUtils.setParam(mContext, "cur_language", "FRANCAIS");
                language = "FRANCAIS";
            } else {
                SharedPreferencesUtils.setParam(mContext, "cur_language", "ENGLISH");//默认英文
                language = "ENGLISH";
            }
        }
    }

    @OnClick(R.id.ivBack)
    public void goBack() {
        finish();
    }


    @Override
    public void afterTextChanged(Editable s) {
        String phoneNumber = etEmailAddress.getText().toString();
        String password = etPassword.getText().toString();

        if (TextUtils.isEmpty(phoneNumber) || TextUtils.isEmpty(password)) {
            disableLogin();
        } else {
            //check whether the email address is valid.
            if (ValidatorUtil.isEmail(phoneNumber)) {
                enableLogin();
            } else {
                disableLogin();
                ToastUtil.showToast(mContext, getString(R.string.email_tip));
            }
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @OnClick(R.id.tvForgotPwd)
    public void retrievePassword() {
        Intent intent = new Intent(this, RegisterActivity.class);
        intent.putExtra(RegisterActivity.EXTRA_ACCOUNT_INPUT_MODE, 1);
        ActivityUtils.startActivity(mActivity, intent, 0, false);
    }


    @Override
    public boolean needLogin() {
        return false;
    }


    @OnClick(R.id.rlSelectCountry)
    public void onClickSelectCountry() {
        //选择国家
        mLoginPresenter.selectCountry();
    }

    @OnClick(R.id.btnLogin)
    public void onClickLogin() {
        // Returns early when the button is disabled, so a click while the fields are invalid or
        // while a request is pending does nothing.
        if (!btnLogin.isEnabled()) {
            return;
        }

        //登陆操作
        String account = etEmailAddress.getText().toString();
        hideIMM();
        // Disabling before the request blocks a second submit; the button comes back through the
        // mode 16 branch of modelResult or through a later valid edit.
        disableLogin();
        ProgressUtil.showLoading(this, R.string.logining);
        mLoginPresenter.login(account, etPassword.getText().toString());

    }

    @Override
    public void setCountry(String aCountry, String code) {
        //显示选择的国家标题
        tvCountry.setText(String.format("%s", aCountry));
    }

    @Override
    public void modelResult(int mode, Result msg) {
        switch (mode) {
            case 15:
                ProgressUtil.hideLoading();
                break;
            case 16:
                ProgressUtil.hideLoading();
                ToastUtil.shortToast(this, msg.error);
                enableLogin();
                break;
            default:
                break;
        }
    }

    public void enableLogin() {
        // Checking the current state first makes the repeated calls from afterTextChanged no-ops.
        if (!btnLogin.isEnabled()) {
            btnLogin.setEnabled(true);
        }
    }

    public void disableLogin() {
        if (btnLogin.isEnabled()) {
            btnLogin.setEnabled(false);

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //activity 结果页面处理
        mLoginPresenter.onActivityResult(requestCode, resultCode, data);
    }

    @OnClick(R.id.tvUserAgreement)
    public void goUserAgreement() {
        Intent intent = new Intent(mActivity, BrowserActivity.class);
        intent.putExtra("Login", false);
        intent.putExtra("Refresh", true);
        intent.putExtra("Toolbar", true);
        intent.putExtra("Title", mActivity.getString(R.string.user_agreement));
        if (companyObj.getCompanyCode().equals("BMC03")) {
            if (language.equals("FRANCAIS")) {
                intent.putExtra("Uri", "file:////android_asset/terms_of use_fr.html");
            } else {
                intent.putExtra("Uri", "file:////android_asset/terms_of use_en.html");
            }
        } else {
            if (language.equals("DEUTSCH")) {
                intent.putExtra("Uri", "file:////android_asset/yhxy_de.html");

            } else {
                intent.putExtra("Uri", "file:////android_asset/yhxy_en.html");
            }
        }
        mActivity.startActivity(intent);
    }

    @OnClick(R.id.tvPrivacyPolicy)
    public void goPrivacyPolicy() {
        Intent intent = new Intent(mActivity, BrowserActivity.class);
        intent.putExtra("Login", false);
        intent.putExtra("Refresh", false);
        intent.putExtra("Toolbar", true);
        intent.putExtra("Title", mActivity.getString(R.string.privacy_policy));
        if (companyObj.getCompanyCode().equals("BMC03")) {
            if (language.equals("FRANCAIS")) {
                intent.putExtra("Uri", "file:////android_asset/privacy_policy_fr.html");
            } else {
                intent.putExtra("Uri", "file:////android_asset/privacy_policy_en.html");
            }
        } else {
            if (language.equals("DEUTSCH")) {
                intent.putExtra("Uri", "file:////android_asset/yhys_de.html");

            } else {
                intent.putExtra("Uri", "file:////android_asset/yhys_en.html");
            }
        }
        mActivity.startActivity(intent);
    }


    @Override
    public Resources getResources() {
        Resources res = super.getResources();
        Configuration config = new Configuration();
        config.setToDefaults();
        res.updateConfiguration(config, res.getDisplayMetrics());
        return res;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mBind.unbind();
        mLoginPresenter.onDestroy();
    }
}
