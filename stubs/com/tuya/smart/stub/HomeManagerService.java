// Stand-in for the Tuya home SDK's home manager: creates and lists the logged-in user's homes.
package com.tuya.smart.stub;

import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.callback.ITuyaGetHomeListCallback;
import com.tuya.smart.home.sdk.callback.ITuyaHomeResultCallback;

import java.util.ArrayList;
import java.util.List;

public class HomeManagerService {

    /**
     * Unlike the SDK, no cloud request is made; the home exists only in process memory until
     * TuyaCloud.reset.
     */
    public void createHome(String name, double lon, double lat, String geoName, List<String> rooms,
                           ITuyaHomeResultCallback callback) {
        if (TuyaCloud.current == null) {
            HomeService.error(callback, "USER_SESSION_LOSS", "Not logged in");
            return;
        }
        HomeBean home = new HomeBean(TuyaCloud.nextHomeId++, name, lon, lat, geoName, rooms);
        TuyaCloud.homes.put(home.getHomeId(), home);
        TuyaCloud.homeOwners.put(home.getHomeId(), TuyaCloud.current);
        HomeService.success(callback, home);
    }

    public void queryHomeList(final ITuyaGetHomeListCallback callback) {
        if (TuyaCloud.current == null) {
            TuyaCloud.post(new Runnable() {
                public void run() { callback.onError("USER_SESSION_LOSS", "Not logged in"); }
            });
            return;
        }
        final List<HomeBean> list = new ArrayList<>();
        for (HomeBean home : TuyaCloud.homes.values()) {
            if (TuyaCloud.homeOwners.get(home.getHomeId()) == TuyaCloud.current) list.add(home);
        }
        TuyaCloud.post(new Runnable() {
            public void run() { callback.onSuccess(list); }
        });
    }
}
