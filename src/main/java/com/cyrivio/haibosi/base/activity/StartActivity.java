/*
 * Login and sign-up entry screen. initData runs once from onCreate, after the views are bound. It
 * shows the back bar only for a Home caller, applies the saved company's start icon and title, and
 * turns an auto language setting into a concrete saved value. Log-in goes straight to
 * LoginActivity. Sign-up first shows a privacy dialog; its links open BrowserActivity on local
 * HTML assets chosen by company code and language, and agreeing opens RegisterActivity.
 */
package com.cyrivio.haibosi.base.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.cyrivio.haibosi.MyBBQApp;
import com.cyrivio.haibosi.R;
import com.cyrivio.haibosi.base.utils.ActivityUtils;
import com.cyrivio.haibosi.bbq.bean.CompanyInfoBean;
import com.cyrivio.haibosi.bbq.tools.I18NUtils;
import com.cyrivio.haibosi.bbq.tools.SharedPreferencesUtils;
import com.cyrivio.haibosi.login.activity.LoginActivity;
import com.cyrivio.haibosi.login.activity.RegisterActivity;

import java.util.Locale;

public class StartActivity extends AppCompatActivity {
    private Unbinder mBind;
    Context mContext;
    Activity mActivity;
    public static final String EXTRA_ACCOUNT_INPUT_MODE = "extra_account_input_mode";
    @BindView(R.id.btn_log_in)
    public Button btn_log_in;

    @BindView(R.id.btn_sign_up)
    public Button btn_sign_up;

    @BindView(R.id.ivBack)
    ImageView ivBack;

    @BindView(R.id.rlTop)
    RelativeLayout rlTop;

    @BindView(R.id.tvReadyUse)
    TextView tvReadyUse;

    @BindView(R.id.ivStartIcon)
    ImageView ivStartIcon;

    Dialog clauseDialog;
    CompanyInfoBean companyObj;
    /**
     * Holds the saved cur_language. After initData it is never auto, and the dialog links compare
     * it with FRANCAIS and DEUTSCH to pick their asset file.
     */
    String language = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_start);
        mActivity = this;
        mContext = this;

        // Binding must come before initData, which touches rlTop, ivStartIcon and tvReadyUse;
        // mBind keeps the Unbinder returned for these bindings.
        mBind = ButterKnife.bind(this);

        //设置标题
        initData();
    }

    public void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            String fromAct = intent.getStringExtra("fromAct");
            // The top bar with the back button appears only when the caller passes fromAct = Home;
            // any other value, a missing extra or a null intent hides it.
            if (fromAct != null && fromAct.equals("Home")) {
                rlTop.setVisibility(View.VISIBLE);
            } else {
                rlTop.setVisibility(View.GONE);
            }
        } else {
            rlTop.setVisibility(View.GONE);
        }
        String companyCode = SharedPreferencesUtils.getParam(this, "companyCode", "").toString();
        companyObj = (CompanyInfoBean) MyBBQApp.companyMap.get(companyCode);
        // With no matching company the layout defaults stay; companyObj is also kept for the
        // dialog link handlers.
        if (companyObj != null) {
            ivStartIcon.setImageResource(companyObj.getStartIcon());
            tvReadyUse.setText(companyObj.getStartTitle());
        }
        language = SharedPreferencesUtils.getParam(mContext, "cur_language", "auto").toString();
        //语言是否为自动，是的话就判断为英文还是法文
        if (language.equals("auto")) {
            // Any device language other than English or French falls back to ENGLISH. The result
            // is saved, so later runs skip this branch.
            Locale locale = I18NUtils.localLanguage();
            if (locale.getLanguage().equals(Locale.ENGLISH.getLanguage())) {
                SharedPreferencesUtils.setParam(mContext, "cur_language", "ENGLISH");
                language = "ENGLISH";
            } else if (locale.getLanguage().equals(Locale.FRANCE.getLanguage())) {
                SharedPreferencesUtils.setParam(mContext, "cur_language", "FRANCAIS");
                language = "FRANCAIS";
            } else {
                SharedPreferencesUtils.setParam(mContext, "cur_language", "ENGLISH");
                language = "ENGLISH";
            }
        }
    }

    @OnClick(R.id.ivBack)
    public void goBack() {
        finish();
    }

    @OnClick(R.id.btn_log_in)
    public void gotoLogin() {
        // Log-in goes straight to LoginActivity; only sign-up goes through the privacy dialog.
        Intent loginIntent = new Intent();
        loginIntent.setClass(this, LoginActivity.class);
        ActivityUtils.startActivity(this, loginIntent, 0, false);
    }

    @OnClick(R.id.btn_sign_up)
    public void gotoSignUp() {
        confirmPrivacyPolicyDialog();
    }

    /**
     * Builds the privacy dialog and sizes it to four fifths of the screen in each direction.
     * Example: a 1080 x 2340 display gives 1080 * 4 / 5 = 864 wide and 2340 * 4 / 5 = 1872 high.
     */
    private void confirmPrivacyPolicyDialog() {
        //弹出框
        View view = LayoutInflater.from(mContext).inflate(R.layout.privacy_policy_dialog, null);
        // The dialog is shown at once so that its window exists when its size and background are
        // changed below.
        clauseDialog = new AlertDialog.Builder(mContext)
                .setView(view).show();
        WindowManager.LayoutParams params = clauseDialog.getWindow().getAttributes();
        //获取屏幕宽、高
        DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
        int mScreenWidth = dm.widthPixels;
        int mScreenHeigth = dm.heightPixels;
        //设置宽度、高度
        params.width = Math.round(mScreenWidth * 4 / 5);
        params.height = Math.round(mScreenHeigth * 4 / 5);
        clauseDialog.getWindow().setAttributes(params);
        // Color 0 is fully transparent, so only the inflated layout's own background shows.
        clauseDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));

        TextView tvPrivacyPolicy = (TextView) view.findViewById(R.id.tvPrivacyPolicy);
        TextView tvUserAgreement = (TextView) view.findViewById(R.id.tvUserAgreement);
        TextView tvDisagree = (TextView) view.findViewById(R.id.tvDisagree);
        TextView tvAgree = (TextView) view.findViewById(R.id.tvAgree);

        // Opens the privacy policy with Refresh true. Company BMC03 gets the fr or en file
        // depending on FRANCAIS; every other company gets the de or en file depending on DEUTSCH.
        // Example: BMC03 with ENGLISH loads privacy_policy_en.html.
        tvPrivacyPolicy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mActivity, BrowserActivity.class);
                intent.putExtra("Login", false);
                intent.putExtra("Refresh", true);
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
        });

        // Same company and language choice as the privacy link, but for the terms files and with
        // Refresh false.
        tvUserAgreement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mActivity, BrowserActivity.class);
                intent.putExtra("Login", false);
                intent.putExtra("Refresh", false);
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
        });

        // Declining pops the fragment back stack and closes the dialog but stays on this screen;
        // any exception while closing is only printed.
        tvDisagree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getFragmentManager().popBackStack();
                try {
                    if (clauseDialog != null) {
                        clauseDialog.dismiss();
                        clauseDialog.cancel();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // Closes the dialog first, then opens RegisterActivity through ActivityUtils.
        tvAgree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (clauseDialog != null) {
                        clauseDialog.dismiss();
                        clauseDialog.cancel();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Intent intent = new Intent(mActivity, RegisterActivity.class);
                intent.putExtra(EXTRA_ACCOUNT_INPUT_MODE, 1);
                ActivityUtils.gotoActivity(mActivity, RegisterActivity.class, 0, false);
            }
        });

        clauseDialog.show();
    }
}
