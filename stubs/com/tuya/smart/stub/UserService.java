// Stand-in for the Tuya home SDK's user service: accounts, codes, login, profile and logout.
package com.tuya.smart.stub;

import com.tuya.smart.android.user.api.ILoginCallback;
import com.tuya.smart.android.user.api.ILogoutCallback;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.io.File;
import java.util.ArrayList;
import java.util.Map;

public class UserService {

    public boolean isLogin() {
        return TuyaCloud.current != null;
    }

    public User getUser() {
        return TuyaCloud.current;
    }

    public void loginWithEmail(String countryCode, String email, String password, ILoginCallback callback) {
        login(email, password, callback);
    }

    public void loginWithPhonePassword(String countryCode, String phone, String password, ILoginCallback callback) {
        login(phone, password, callback);
    }

    /**
     * Unlike the SDK, which sends the country code with the login request, both login methods drop
     * it and match on the account string alone.
     */
    private void login(String account, String password, final ILoginCallback callback) {
        final User user = TuyaCloud.accounts.get(account);
        if (user == null) {
            error(callback, "USER_NOT_EXISTS", "The account does not exist");
        } else if (!TuyaCloud.passwords.get(account).equals(password)) {
            error(callback, "USER_PASSWD_WRONG", "Incorrect account or password");
        } else {
            TuyaCloud.current = user;
            TuyaCloud.post(new Runnable() {
                public void run() { callback.onSuccess(user); }
            });
        }
    }

    public void getValidateCode(String countryCode, String email, IResultCallback callback) {
        // Unlike the SDK, no email is sent; the six-digit code is only stored, and tests read it
        // through lastValidateCode.
        TuyaCloud.codes.put(email, String.format("%06d", TuyaCloud.RANDOM.nextInt(1000000)));
        success(callback);
    }

    public void registerAccountWithEmail(String countryCode, String email, String passwd, String code,
                                         ILoginCallback callback) {
        if (code == null || !code.equals(TuyaCloud.codes.get(email))) {
            error(callback, "CODE_WRONG", "The verification code is wrong");
        } else if (TuyaCloud.accounts.containsKey(email)) {
            error(callback, "USER_EXISTS", "The account already exists");
        } else {
            TuyaCloud.codes.remove(email);
            TuyaCloud.createAccount(countryCode, email, passwd);
            login(email, passwd, callback);
        }
    }

    public void resetEmailPassword(String countryCode, String email, String code, String newPasswd,
                                   IResultCallback callback) {
        if (code == null || !code.equals(TuyaCloud.codes.get(email))) {
            error(callback, "CODE_WRONG", "The verification code is wrong");
        } else if (!TuyaCloud.accounts.containsKey(email)) {
            error(callback, "USER_NOT_EXISTS", "The account does not exist");
        } else {
            TuyaCloud.codes.remove(email);
            TuyaCloud.passwords.put(email, newPasswd);
            success(callback);
        }
    }

    public void updateNickName(String nickName, IResultCallback callback) {
        if (TuyaCloud.current == null) {
            error(callback, "USER_SESSION_LOSS", "Not logged in");
            return;
        }
        TuyaCloud.current.setNickName(nickName);
        success(callback);
    }

    public void uploadUserAvatar(File file, IResultCallback callback) {
        if (TuyaCloud.current == null) {
            error(callback, "USER_SESSION_LOSS", "Not logged in");
        } else if (file == null || !file.isFile()) {
            error(callback, "FILE_NOT_FOUND", "The image file does not exist");
        } else {
            // Unlike the SDK, no image is uploaded; the head picture becomes the local file's
            // absolute path.
            TuyaCloud.current.setHeadPic(file.getAbsolutePath());
            success(callback);
        }
    }

    public void logout(final ILogoutCallback callback) {
        TuyaCloud.current = null;
        TuyaCloud.post(new Runnable() {
            public void run() { callback.onSuccess(); }
        });
    }

    public void cancelAccount(IResultCallback callback) {
        User user = TuyaCloud.current;
        if (user == null) {
            error(callback, "USER_SESSION_LOSS", "Not logged in");
            return;
        }
        for (Map.Entry<Long, User> owner : new ArrayList<>(TuyaCloud.homeOwners.entrySet())) {
            if (owner.getValue() != user) continue;
            HomeBean home = TuyaCloud.homes.remove(owner.getKey());
            TuyaCloud.homeOwners.remove(owner.getKey());
            for (DeviceBean device : new ArrayList<>(home.getDeviceList())) TuyaCloud.removeDevice(device.getDevId());
        }
        TuyaCloud.accounts.remove(user.getUsername());
        TuyaCloud.passwords.remove(user.getUsername());
        TuyaCloud.current = null;
        success(callback);
    }

    static void success(final IResultCallback callback) {
        TuyaCloud.post(new Runnable() {
            public void run() { callback.onSuccess(); }
        });
    }

    static void error(final IResultCallback callback, final String code, final String message) {
        TuyaCloud.post(new Runnable() {
            public void run() { callback.onError(code, message); }
        });
    }

    private static void error(final ILoginCallback callback, final String code, final String message) {
        TuyaCloud.post(new Runnable() {
            public void run() { callback.onError(code, message); }
        });
    }
}
