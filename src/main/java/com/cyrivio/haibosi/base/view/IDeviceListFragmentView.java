package com.cyrivio.haibosi.base.view;

import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.List;

/**
 * The home screen as the device list presenter drives it: loading state, the home's Wi-Fi
 * devices, their online state and data points, and the no-network and empty-home views.
 */
public interface IDeviceListFragmentView {

    void updateDeviceData(List<DeviceBean> data);

    void loadStart();

    void loadFinish();

    void showNetWorkTipView(int styleCode);

    void hideNetWorkTipView();

    void showBackgroundView();

    void hideBackgroundView();

    void gotoCreateHome();

    void updateDeviceOnLineStatus(String devId, boolean online);

    void dpUpdate(String dpId, String dpValue);
}
