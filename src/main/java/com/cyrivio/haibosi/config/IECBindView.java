/*
 * Callbacks a pairing screen implements: toggle its main and sub pages, show connect progress as
 * elapsed seconds against a timeout, and show the separate failure and success tips.
 */
package com.cyrivio.haibosi.config;

/**
 * 配网进度界面：ECBindPresenter 通过它显示连接、失败和成功的各个阶段
 */
public interface IECBindView {

    void showMainPage();

    void showSubPage();

    void hideMainPage();

    void hideSubPage();

    void showConnectPage();

    void setConnectProgress(float seconds, int timeout);

    void setAddDeviceName(String name);

    void showFailurePage();

    void showBindDeviceSuccessFinalTip();

    void showNetWorkFailurePage();

    void showDeviceFindTip();

    void showBindDeviceSuccessTip();

    void showConfigSuccessTip();

    void showSuccessPage();
}
