// Stand-in for the Tuya home SDK's entry point: an in-memory cloud (com.tuya.smart.stub.TuyaCloud), no network.
package com.tuya.smart.home.sdk;

import android.app.Application;

import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.sdk.api.ITuyaDevice;
import com.tuya.smart.stub.ActivatorService;
import com.tuya.smart.stub.BleManagerService;
import com.tuya.smart.stub.DataService;
import com.tuya.smart.stub.DeviceService;
import com.tuya.smart.stub.HomeManagerService;
import com.tuya.smart.stub.HomeService;
import com.tuya.smart.stub.PushService;
import com.tuya.smart.stub.UserService;

public class TuyaHomeSdk {
    private static String sAppKey;
    private static String sAppSecret;
    private static final UserService USER = new UserService();
    private static final HomeManagerService HOME_MANAGER = new HomeManagerService();
    private static final ActivatorService ACTIVATOR = new ActivatorService();
    private static final PushService PUSH = new PushService();
    private static final BleManagerService BLE = new BleManagerService();
    private static final DataService DATA = new DataService();

    public static void init(Application app, String appKey, String appSecret) {
        TuyaSdk.init(app);
        // Key and secret are only stored here; the real SDK uses them to sign its cloud requests.
        sAppKey = appKey;
        sAppSecret = appSecret;
    }

    public static UserService getUserInstance() { return USER; }

    public static HomeManagerService getHomeManagerInstance() { return HOME_MANAGER; }

    public static HomeService newHomeInstance(long homeId) { return new HomeService(homeId); }

    public static ActivatorService getActivatorInstance() { return ACTIVATOR; }

    public static PushService getPushInstance() { return PUSH; }

    public static BleManagerService getBleManager() { return BLE; }

    public static DataService getDataInstance() { return DATA; }

    public static ITuyaDevice newDeviceInstance(String devId) { return new DeviceService(devId); }
}
