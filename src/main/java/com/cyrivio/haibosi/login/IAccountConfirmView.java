/*
 * Two-way contract: the presenter reads the account, country code, validation code, password,
 * platform and mode, and pushes back the country, countdown seconds, the code button's state and
 * results keyed by message code.
 */
package com.cyrivio.haibosi.login;

import android.text.Spanned;

import com.tuya.smart.android.mvp.bean.Result;

/**
 * 注册、找回密码、修改密码界面：AccountConfirmPresenter 通过它读取输入并显示结果
 */
public interface IAccountConfirmView {

    void setCountryInfo(String countryName, String countryCode);

    String getAccount();

    String getCountryCode();

    void disableGetValidateCode();

    void checkValidateCode();

    void setCountdown(int second);

    void enableGetValidateCode();

    String getValidateCode();

    String getPassword();

    int getPlatform();

    void modelResult(int what, Result result);

    int getMode();

    void setValidateTip(String msg);

    void setValidateTip(Spanned msg);
}
