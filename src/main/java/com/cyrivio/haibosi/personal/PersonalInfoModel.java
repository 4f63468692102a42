/*
 * Wraps the SDK's user calls for the personal-info screen: three asynchronous actions report
 * through the caller's Handler as message codes, while the getters read the current User
 * synchronously. Each callback goes through send, which drops the message once onDestroy has
 * cleared the handler, so no result reaches a closed screen. Getters never return null.
 */
package com.cyrivio.haibosi.personal;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.cyrivio.haibosi.base.utils.MessageUtil;
import com.tuya.smart.android.common.utils.ValidatorUtil;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.user.api.ILogoutCallback;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.api.IResultCallback;

import java.io.File;

/**
 * 个人信息：读取当前账号，修改昵称、上传头像、退出登录。结果通过 Handler 发给 Presenter
 */
public class PersonalInfoModel {
    // 失败，obj 为带 error 的 Result
    public static final int MSG_FAILURE = 1;
    // 修改昵称成功，obj 为 Result，getObj() 是新昵称
    public static final int MSG_RENAME_SUCCESS = 2;
    /**
     * No obj: success of logout and avatar upload carries no data.
     */
    public static final int MSG_LOGOUT_SUCCESS = 4;
    public static final int MSG_UPLOAD_AVATAR_SUCCESS = 5;

    private Handler mHandler;

    public PersonalInfoModel(Activity activity, Handler handler) {
        // The Activity argument is not kept; only the handler is held.
        mHandler = handler;
    }

    public void reNickName(final String nickName) {
        TuyaHomeSdk.getUserInstance().updateNickName(nickName, new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                sendFailure(code, error);
            }

            @Override
            public void onSuccess() {
                Result result = new Result();
                // The SDK's success callback returns nothing, so the name passed in is echoed back
                // for the screen to display.
                result.obj = nickName;
                Message msg = new Message();
                msg.what = MSG_RENAME_SUCCESS;
                msg.obj = result;
                send(msg);
            }
        });
    }

    public void uploadUserAvatar(File file) {
        TuyaHomeSdk.getUserInstance().uploadUserAvatar(file, new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                sendFailure(code, error);
            }

            @Override
            public void onSuccess() {
                // obtain with a null handler leaves the target unset; sendMessage then delivers it
                // to mHandler.
                send(Message.obtain(null, MSG_UPLOAD_AVATAR_SUCCESS));
            }
        });
    }

    public void logout() {
        TuyaHomeSdk.getUserInstance().logout(new ILogoutCallback() {
            @Override
            public void onSuccess() {
                send(Message.obtain(null, MSG_LOGOUT_SUCCESS));
            }

            @Override
            public void onError(String code, String error) {
                sendFailure(code, error);
            }
        });
    }

    /**
     * The getters below answer "" when nobody is logged in (Bluetooth-only use of the app).
     */
    public String getNickName() {
        User user = getUser();
        // Both a missing user and a missing field collapse to "", so callers can set text without
        // null checks.
        return user == null || user.getNickName() == null ? "" : user.getNickName();
    }

    public String getUserAvatar() {
        User user = getUser();
        return user == null || user.getHeadPic() == null ? "" : user.getHeadPic();
    }

    public String getUserName() {
        User user = getUser();
        return user == null || user.getUsername() == null ? "" : user.getUsername();
    }

    public String getEmail() {
        User user = getUser();
        return user == null || user.getEmail() == null ? "" : user.getEmail();
    }

    /**
     * Accounts that are not email addresses are phone numbers (see LoginPresenter.login).
     */
    public String getMobile() {
        String userName = getUserName();
        return ValidatorUtil.isEmail(userName) ? "" : userName;
    }

    /**
     * The account's area is its country phone code.
     */
    public String getUserArea() {
        User user = getUser();
        // Same empty-string rule as the other getters.
        return user == null || user.getPhoneCode() == null ? "" : user.getPhoneCode();
    }

    /**
     * Results that arrive after this are dropped.
     */
    public void onDestroy() {
        mHandler = null;
    }

    private User getUser() {
        return TuyaHomeSdk.getUserInstance().getUser();
    }

    private void sendFailure(String code, String error) {
        send(MessageUtil.getCallFailMessage(MSG_FAILURE, code, error));
    }

    private void send(Message msg) {
        // The only gate between SDK callbacks and the screen after onDestroy.
        if (mHandler != null) {
            mHandler.sendMessage(msg);
        }
    }
}
