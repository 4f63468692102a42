package com.cyrivio.haibosi.base.utils;

import android.content.Context;
import android.text.TextUtils;

import com.cyrivio.haibosi.base.app.Constant;
import com.tuya.smart.android.base.utils.PreferencesUtil;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.TuyaSdk;

/**
 * Session set-up run each time a logged-in user enters the app (after login, pairing or a
 * restart), before the home screen opens.
 */
public class LoginHelper {

    public static void afterLogin() {
        // The home found at login is saved as "homeId"; after a restart it is read back from there.
        if (Constant.HOME_ID == 0) {
            Constant.HOME_ID = PreferencesUtil.getLong("homeId");
        }
        // Remember the account's country so the login and register screens offer it next time.
        User user = TuyaHomeSdk.getUserInstance().getUser();
        if (user != null && !TextUtils.isEmpty(user.getPhoneCode())) {
            Context context = TuyaSdk.getApplication();
            String code = user.getPhoneCode();
            String key = CountryUtils.getCountryKey(context);
            if (!code.equals(CountryUtils.getCountryNum(key))) {
                key = CountryUtils.getCountryDefault(context);
                if (!code.equals(CountryUtils.getCountryNum(key))) {
                    key = CountryUtils.getCountryKeyByNum(code);
                }
                CountryUtils.setCountryKey(context, key);
            }
        }
    }
}
