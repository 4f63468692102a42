package com.cyrivio.haibosi.login.model;

/**
 * QR-code login flow: user info, device info, token fetch, token login.
 */
public interface IQRCodeModel {
    //获取用户信息
    void getInfo(String authCode);

    //获取设备信息
    void tokenUserGet(String qrcode);

    //根据设备信息获取token
    void getToken();

    //token 登录
    void tokenLogin(long user_index, String token);

    //页面销毁时
    void onDestroy();
}
