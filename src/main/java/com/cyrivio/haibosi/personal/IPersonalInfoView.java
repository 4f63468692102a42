/*
 * Three callbacks: new avatar URL, new nickname, logout done.
 */
package com.cyrivio.haibosi.personal;

/**
 * 个人信息界面：PersonalInfoPresenter 通过它刷新头像、昵称和退出登录
 */
public interface IPersonalInfoView {

    void setUserAvatar(String url);

    void reNickName(String nickName);

    void onLogout();
}
