/*
 * Loads the home screen's devices through the Tuya home SDK in two asynchronous steps.
 * queryHomeList finds the home by its fixed name and records its id, then getHomeDetail reads that
 * home's devices and hands them to the view. When no home matches, the view is told to create one,
 * and initHome creates it and restarts from getDataFromServer. Each error callback and the detail
 * success end the loading state started by loadStart.
 */
package com.cyrivio.haibosi.bbq.presenter;

import android.app.Activity;
import android.util.Log;

import com.cyrivio.haibosi.MyBBQApp;
import com.cyrivio.haibosi.base.app.Constant;
import com.cyrivio.haibosi.base.view.IDeviceListFragmentView;
import com.cyrivio.haibosi.family.FamilyManager;
import com.cyrivio.haibosi.family.model.FamilyAddModel;
import com.tuya.smart.android.base.utils.PreferencesUtil;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.callback.ITuyaGetHomeListCallback;
import com.tuya.smart.home.sdk.callback.ITuyaHomeResultCallback;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页的 Wi-Fi 设备：查找（没有则创建）家庭 "CyriVio"，读取其中的设备交给首页，并注册设备监听
 */
public class DeviceListPresenter {
    private static final String TAG = "DeviceListPresenter";
    private static final String HOME_NAME = "CyriVio";

    private final IDeviceListFragmentView mView;
    private final FamilyAddModel mFamilyAddModel = new FamilyAddModel();

    public DeviceListPresenter(Activity activity, IDeviceListFragmentView view) {
        mView = view;
    }

    public void getDataFromServer() {
        mView.loadStart();
        TuyaHomeSdk.getHomeManagerInstance().queryHomeList(new ITuyaGetHomeListCallback() {
            @Override
            public void onSuccess(List<HomeBean> homeBeans) {
                HomeBean home = null;
                for (HomeBean bean : homeBeans) {
                    // The loop does not break, so if several homes share the name, the last one in
                    // the list is used.
                    if (HOME_NAME.equals(bean.getName())) {
                        home = bean;
                    }
                }
                // 没有家庭 "CyriVio"：先创建，创建成功后再查一次
                if (home == null) {
                    // Returns without loadFinish, so the loading state from loadStart stays until
                    // a later call ends it.
                    mView.gotoCreateHome();
                    return;
                }
                FamilyManager.getInstance().setCurrentHome(home);
                // HOME_ID is a static field shared across the app. It is also saved in preferences
                // under "homeId".
                Constant.HOME_ID = home.getHomeId();
                PreferencesUtil.set("homeId", Constant.HOME_ID);
                getHomeDetail(Constant.HOME_ID);
            }

            @Override
            public void onError(String errorCode, String error) {
                Log.i(TAG, errorCode + " " + error);
                mView.loadFinish();
            }
        });
    }

    private void getHomeDetail(long homeId) {
        TuyaHomeSdk.newHomeInstance(homeId).getHomeDetail(new ITuyaHomeResultCallback() {
            @Override
            public void onSuccess(HomeBean bean) {
                // Called before the branch, so loading ends whether or not the home has devices.
                mView.loadFinish();
                List<DeviceBean> deviceBeans = bean.getDeviceList();
                if (deviceBeans == null || deviceBeans.isEmpty()) {
                    // 家中没有设备：需要配网
                    mView.showBackgroundView();
                    return;
                }
                for (DeviceBean deviceBean : deviceBeans) {
                    // Registers each device id with the app object, with this view as its
                    // listener, before the list is shown.
                    MyBBQApp.getInstance().addITuyaDevObj(deviceBean.getDevId(), mView);
                }
                mView.hideBackgroundView();
                mView.updateDeviceData(deviceBeans);
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                Log.i(TAG, errorCode + " " + errorMsg);
                mView.loadFinish();
            }
        });
    }

    /**
     * Creates the home "CyriVio" with one room of the same name, then loads it.
     */
    public void initHome() {
        List<String> rooms = new ArrayList<>();
        // The new home gets a single room with the same name as the home.
        rooms.add(HOME_NAME);
        mFamilyAddModel.createHome(HOME_NAME, rooms, new ITuyaHomeResultCallback() {
            @Override
            public void onSuccess(HomeBean bean) {
                // The returned bean is not used. Querying again lets the lookup find the new home
                // by name, store its id, and load its details.
                getDataFromServer();
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                Log.i(TAG, "create home: " + errorCode + " " + errorMsg);
                mView.loadFinish();
            }
        });
    }
}
