/*
 * Two callbacks: the chosen country, and each result tagged by message code.
 */
package com.cyrivio.haibosi.login;

import com.tuya.smart.android.mvp.bean.Result;

/**
 * 登录界面：LoginPresenter 通过它显示国家和登录结果
 */
public interface ILoginView {

    void setCountry(String countryName, String countryCode);

    void modelResult(int what, Result result);
}
