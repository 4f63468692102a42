// Stand-in for the Tuya home SDK's push service: records the push token per provider.
package com.tuya.smart.stub;

import com.tuya.smart.sdk.api.IResultCallback;

public class PushService {

    public void registerDevice(String token, String pushProvider, IResultCallback callback) {
        TuyaCloud.pushTokens.put(pushProvider, token);
        UserService.success(callback);
    }
}
