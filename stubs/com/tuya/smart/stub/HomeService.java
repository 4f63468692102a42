// Stand-in for the Tuya home SDK's single home: its details with the paired devices.
package com.tuya.smart.stub;

import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.callback.ITuyaHomeResultCallback;

public class HomeService {
    private final long homeId;

    public HomeService(long homeId) {
        this.homeId = homeId;
    }

    /**
     * Unlike the SDK, nothing is fetched from the cloud; the in-memory home is returned only if
     * the logged-in user owns it.
     */
    public void getHomeDetail(ITuyaHomeResultCallback callback) {
        HomeBean home = TuyaCloud.homeOfCurrentUser(homeId);
        if (home == null) {
            error(callback, "HOME_NOT_FOUND", "No such home for this account");
        } else {
            success(callback, home);
        }
    }

    public void getHomeLocalCache(ITuyaHomeResultCallback callback) {
        HomeBean home = TuyaCloud.homes.get(homeId);
        if (home == null) {
            error(callback, "HOME_NOT_FOUND", "No cached home " + homeId);
        } else {
            success(callback, home);
        }
    }

    static void success(final ITuyaHomeResultCallback callback, final HomeBean home) {
        TuyaCloud.post(new Runnable() {
            public void run() { callback.onSuccess(home); }
        });
    }

    static void error(final ITuyaHomeResultCallback callback, final String code, final String message) {
        TuyaCloud.post(new Runnable() {
            public void run() { callback.onError(code, message); }
        });
    }
}
