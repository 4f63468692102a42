/*
 * Connects a personal-info view to a PersonalInfoModel: user actions are passed to the model, and
 * the model's replies come back as Messages on the inherited mHandler. handleMessage turns those
 * replies into view calls: a changed nickname, a refreshed avatar and a finished logout. Errors
 * are shown as toasts. Showing and hiding the loading dialog ties reNickName to the reply that
 * follows it. The class also opens the password-reset screen for email accounts and handles single
 * runtime-permission checks.
 */
package com.cyrivio.haibosi.base.presenter;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Message;
import android.text.TextUtils;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.PermissionChecker;

import com.cyrivio.haibosi.R;
import com.cyrivio.haibosi.base.utils.ActivityUtils;
import com.cyrivio.haibosi.base.utils.ProgressUtil;
import com.cyrivio.haibosi.base.utils.ToastUtil;
import com.cyrivio.haibosi.login.activity.RegisterActivity;
import com.cyrivio.haibosi.personal.IPersonalInfoView;
import com.cyrivio.haibosi.personal.PersonalInfoModel;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.home.sdk.TuyaHomeSdk;

import java.io.File;

public class PersonalInfoPresenter extends BasePresenter {
    private final Activity mActivity;
    private PersonalInfoModel mPersonalInfoModel;

    /**
     * View that receives the new nickname, the avatar and the logout event.
     */
    private IPersonalInfoView mView;

    public PersonalInfoPresenter(Activity context, IPersonalInfoView view) {
        super(context);
        mActivity = context;
        mView = view;
        // mHandler is handed to the model so its replies reach handleMessage below.
        mPersonalInfoModel = new PersonalInfoModel(mActivity, mHandler);
    }

    public void reNickName(String nickName) {
        // The dialog stays up until message 2 (success) or message 1 (error) is handled.
        ProgressUtil.showLoading(mActivity, R.string.loading);
        mPersonalInfoModel.reNickName(nickName);
    }

    public void uploadUserIcon(File file) {
        mPersonalInfoModel.uploadUserAvatar(file);
    }

    public String getNickName() {
        return mPersonalInfoModel.getNickName();
    }

    private void saveNickName(String nickName) {
        ProgressUtil.hideLoading();
        // Hides the loading dialog before updating the view with the name taken from the reply.
        mView.reNickName(nickName);
    }

    public String getUserAvatar() {
        return mPersonalInfoModel.getUserAvatar();
    }


    public void logout() {
        mPersonalInfoModel.logout();
    }

    public String getMobile() {
        return mPersonalInfoModel.getMobile();
    }

    public String getUserName() {
        return mPersonalInfoModel.getUserName();
    }

    public String getUserArea() {
        return mPersonalInfoModel.getUserArea();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The model is released after the base class has cleaned up.
        mPersonalInfoModel.onDestroy();
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Cases 2 and 1 cast msg.obj to Result; cases 5 and 4 do not read msg.obj at all.
        switch (msg.what) {
            case 2:
                saveNickName((String) ((Result) msg.obj).getObj());
                break;
            case 5:
                // Reads the avatar from the model at this moment instead of from the message.
                mView.setUserAvatar(mPersonalInfoModel.getUserAvatar());
                break;
            case 4:
                // Passes the event on to the view without reading any payload.
                mView.onLogout();
                break;
            case 1:
                // Shows the error text from the Result and ends any pending loading dialog.
                ToastUtil.showToast(mActivity, ((Result) msg.obj).error);
                ProgressUtil.hideLoading();
                break;
        }

        // Whatever the case, the base class still sees the message.
        return super.handleMessage(msg);
    }

    public void resetPassword() {
        User user = TuyaHomeSdk.getUserInstance().getUser();

        String userName;
        // Only a non-empty email lets the reset go ahead; accounts without one return silently.
        if (!TextUtils.isEmpty(user.getEmail())) {
            userName = user.getEmail();
        } else {
            return;// 判断是不是邮箱还是手机
        }
        Intent intent = new Intent(mActivity, RegisterActivity.class);
        // Country code, email account, platform 0 and input mode 2 are passed as extras to
        // RegisterActivity.
        intent.putExtra("extra_country_code", user.getPhoneCode());
        intent.putExtra("extra_account", userName);
        intent.putExtra("extra_account_platform", 0);
        intent.putExtra("extra_account_input_mode", 2);
        ActivityUtils.startActivityForResult(mActivity, intent, 0, 0, false);
    }

    /**
     * 单个权限的检查，由外部触发
     */
    public boolean checkSinglePermission(String permission, int requestCode) {
        // 未超过默认权限、默认已开启权限
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            // Below Android M there is nothing to request, so the check passes.
            return true;
        }

        if (!hasPermission(permission)) {
            // Asks the system for the permission and reports false now; the result comes back
            // later through the activity's permission-result callback under requestCode.
            ActivityCompat.requestPermissions(mActivity, new String[]{permission}, requestCode);
            return false;
        }

        return true;
    }

    public boolean hasPermission(String permission) {
        boolean hasPermission = false;
        // Left at 0 when the package lookup throws, so the PermissionChecker path is used in that
        // case.
        int targetSdkVersion = 0;

        try {
            PackageInfo info = mActivity.getPackageManager().getPackageInfo(mActivity.getPackageName(), 0);
            targetSdkVersion = info.applicationInfo.targetSdkVersion;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (targetSdkVersion >= Build.VERSION_CODES.M) {
                // targetSdkVersion >= Android M, we can
                // use Context#checkSelfPermission
                hasPermission = (ContextCompat.checkSelfPermission(mActivity, permission) == PackageManager.PERMISSION_GRANTED);
            } else {
                // targetSdkVersion < Android M, we have to use
                // PermissionChecker
                hasPermission = (PermissionChecker.checkSelfPermission(mActivity, permission) == PermissionChecker.PERMISSION_GRANTED);
            }
        } else {
            // Devices older than M grant permissions at install, so this counts as granted.
            hasPermission = true;
        }

        return hasPermission;
    }
}
