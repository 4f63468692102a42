package com.cyrivio.haibosi.family.model;

import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.callback.ITuyaHomeResultCallback;

import java.util.List;

/**
 * 创建家庭
 */
public class FamilyAddModel {

    /**
     * The home is created without a location: longitude and latitude 0, no place name.
     */
    public void createHome(String name, List<String> rooms, ITuyaHomeResultCallback callback) {
        TuyaHomeSdk.getHomeManagerInstance().createHome(name, 0, 0, "", rooms, callback);
    }
}
