// Stand-in for the Tuya home SDK's pairing service: tokens bound to a home, and pairing sessions.
package com.tuya.smart.stub;

import com.tuya.smart.sdk.api.ITuyaActivator;
import com.tuya.smart.sdk.api.ITuyaActivatorGetToken;
import com.tuya.smart.sdk.builder.ActivatorBuilder;

public class ActivatorService {

    public void getActivatorToken(long homeId, final ITuyaActivatorGetToken callback) {
        if (TuyaCloud.homeOfCurrentUser(homeId) == null) {
            TuyaCloud.post(new Runnable() {
                public void run() { callback.onFailure("HOME_NOT_FOUND", "No such home for this account"); }
            });
            return;
        }
        // Unlike the SDK, which fetches the token from the cloud, this token is random hex made
        // locally.
        final String token = TuyaCloud.hex(8);
        TuyaCloud.tokens.put(token, homeId);
        TuyaCloud.post(new Runnable() {
            public void run() { callback.onSuccess(token); }
        });
    }

    public ITuyaActivator newActivator(ActivatorBuilder builder) {
        return new ActivatorTask(builder);
    }
}
