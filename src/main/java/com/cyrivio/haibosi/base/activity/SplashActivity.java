/*
 * Shows a splash screen, checks that the Tuya app key and secret are present in the manifest
 * meta-data, and after a one-second fade-in sends the user to the next screen. onCreate loads
 * every stored DeviceBean row into mList and applies the saved company's start icon. When the
 * animation ends, gotoStart uses mList, the saved companyCode and the Tuya login state to choose
 * the next activity. If either key is missing, a confirm dialog is shown instead, and its button
 * finishes the activity.
 */
package com.cyrivio.haibosi.base.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyrivio.haibosi.MyBBQApp;
import com.cyrivio.haibosi.R;
import com.cyrivio.haibosi.base.utils.ActivityUtils;
import com.cyrivio.haibosi.base.utils.AnimationUtil;
import com.cyrivio.haibosi.base.utils.DialogUtil;
import com.cyrivio.haibosi.base.utils.LoginHelper;
import com.cyrivio.haibosi.bbq.MainBBQActivity;
import com.cyrivio.haibosi.bbq.bean.CompanyInfoBean;
import com.cyrivio.haibosi.bbq.bean.DaoSession;
import com.cyrivio.haibosi.bbq.bean.DeviceBean;
import com.cyrivio.haibosi.bbq.tools.SharedPreferencesUtils;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.common.utils.TuyaUtil;
import com.tuya.smart.home.sdk.TuyaHomeSdk;

import java.util.ArrayList;
import java.util.List;

public class SplashActivity extends Activity {
    Context mContext;
    View view = null;
    /**
     * Filled once in onCreate from the database; gotoStart only asks whether it is empty, to
     * choose between MainBBQActivity and BleScanActivity for B companies.
     */
    private List<DeviceBean> mList = new ArrayList<>();
    private DaoSession daoSession;
    Activity mActivity;
    TextView tvReadyUse;
    ImageView ivStartIcon;
    private String companyId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        L.d("splash", "tuyaTime: " + TuyaUtil.formatDate(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"));
        mActivity = this;
        mContext = this;
        view = View.inflate(this, R.layout.splash_activity, null);
        setContentView(view);
        daoSession = ((MyBBQApp) getApplication()).getDaoInstant();
        // Must run before gotoStart, which reads mList only after the fade animation has ended.
        mList = daoSession.queryBuilder(DeviceBean.class).list();

        tvReadyUse = (TextView) findViewById(R.id.tvReadyUse);
        ivStartIcon = (ImageView) findViewById(R.id.ivStartIcon);
        String companyCode = SharedPreferencesUtils.getParam(this, "companyCode", "").toString();
        // With no saved code the lookup key is the empty string; when no entry matches, or the
        // entry's start icon is 0, the layout's default icon stays.
        CompanyInfoBean companyObj = (CompanyInfoBean) MyBBQApp.companyMap.get(companyCode);
        if (companyObj != null && companyObj.getStartIcon() != 0) {
            ivStartIcon.setImageResource(companyObj.getStartIcon());
        }

        // Navigation starts only from the animation end callback, so the splash stays visible for
        // the whole 1000 ms fade.
        if (isInitAppkey()) {
            AnimationUtil.fadeInItem(view, 1000, 0, 0, new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    gotoStart();
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
        } else {
            showTipDialog();
        }
    }

    /**
     * Picks the next screen from the login state and the first letter of companyCode. B codes go
     * to MainBBQActivity if any device is stored, otherwise to BleScanActivity with from =
     * NewDevice. A code starting with any letter other than W or B matches no branch, so nothing
     * is started.
     */
    public void gotoStart() {
        String companyCode = SharedPreferencesUtils.getParam(this, "companyCode", "").toString();
        //如果已登录状态
        if (TuyaHomeSdk.getUserInstance().isLogin()) {
            //查询现在有无公司、无的话跳权限同意露出，有的话继续判断登录哪个界面
            if (companyCode.equals("")) {
                // Handling the empty code first means the substring(0, 1) checks in the else
                // branch only ever see a non-empty code.
                ActivityUtils.gotoActivity(this, PermissionDescActivity.class, -1, true);
            } else {
                //已选公司代码是否为W开头 是跳首页否继续判断
                if (companyCode.substring(0, 1).equals("W")) {
                    // The home screen is opened only after afterLogin has run.
                    LoginHelper.afterLogin();
                    //到首页
                    ActivityUtils.gotoHomeActivity(this);
                    //B开头
                } else if (companyCode.substring(0, 1).equals("B")) {
                    //查询蓝牙有无数据，有则跳往蓝牙主界面可连接，没有则去搜索蓝牙界面重新搜索一次
                    if (mList.size() > 0) {
                        ActivityUtils.gotoActivity(this, MainBBQActivity.class, -1, true);
                    } else {
                        Intent newDeviceIntent = new Intent(mContext, BleScanActivity.class);
                        newDeviceIntent.putExtra("from", "NewDevice");
                        ActivityUtils.startActivity(this, newDeviceIntent, -1, true);
                    }

                }
            }
            //如果未登录状态
        } else {
            if (companyCode.equals("")) {
                //没选公司跳权限说明露出
                ActivityUtils.gotoActivity(this, PermissionDescActivity.class, -1, true);
            } else {
                //已选公司代码是否为W开头 是跳登录注册界面否继续判断
                if (companyCode.substring(0, 1).equals("W")) {
                    // Unlike the logged-in branch, LoginHelper.afterLogin is not called here.
                    ActivityUtils.gotoActivity(this, StartActivity.class, -1, true);
                    //B开头
                } else if (companyCode.substring(0, 1).equals("B")) {
                    //查询蓝牙有无数据，有则跳往蓝牙主界面可连接，没有则去搜索蓝牙界面重新搜索一次
                    if (mList.size() > 0) {
                        ActivityUtils.gotoActivity(this, MainBBQActivity.class, -1, true);
                    } else {
                        Intent newDeviceIntent = new Intent(mContext, BleScanActivity.class);
                        newDeviceIntent.putExtra("from", "NewDevice");
                        ActivityUtils.startActivity(this, newDeviceIntent, -1, true);
                    }
                }
            }
        }
    }

    /**
     * Shown when isInitAppkey fails; the confirm button finishes the activity, so the app cannot
     * get past the splash without both keys.
     */
    private void showTipDialog() {
        DialogUtil.simpleConfirmDialog(this, "appkey or appsecret is empty. \n" +
                "Please check your configuration", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });
    }

    /**
     * True only when both values are non-empty and neither is the literal text null. Example: a
     * set key and an absent secret make getInfo return null for the secret,
     * TextUtils.isEmpty(null) is true, and the result is false.
     */
    private boolean isInitAppkey() {
        String appKey = getInfo("TUYA_SMART_APPKEY", this);
        String appSecret = getInfo("TUYA_SMART_SECRET", this);
        return !TextUtils.equals("null", appKey) && !TextUtils.equals("null", appSecret)
                && !TextUtils.isEmpty(appKey) && !TextUtils.isEmpty(appSecret);
    }

    /**
     * Returns null when the app has no meta-data bundle or the key is absent. Returns the initial
     * empty string when the package lookup throws NameNotFoundException.
     */
    public static String getInfo(String key, Context mContext) {
        String msg = "";
        try {
            ApplicationInfo appInfo = mContext.getPackageManager()
                    .getApplicationInfo(mContext.getPackageName(),
                            PackageManager.GET_META_DATA);
            msg = appInfo.metaData == null ? null : appInfo.metaData.getString(key);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return msg;
    }
}
