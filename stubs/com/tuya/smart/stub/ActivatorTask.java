// Stand-in for the Tuya home SDK's EZ / AP / BLE pairing session: start() pairs a new device into the token's home.
package com.tuya.smart.stub;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.tuya.smart.sdk.api.ITuyaActivator;
import com.tuya.smart.sdk.api.ITuyaSmartActivatorListener;
import com.tuya.smart.sdk.builder.ActivatorBuilder;
import com.tuya.smart.sdk.enums.ActivatorModelEnum;

public class ActivatorTask implements ITuyaActivator {
    private final ActivatorBuilder builder;
    private final Handler handler = new Handler(Looper.getMainLooper());

    ActivatorTask(ActivatorBuilder builder) {
        this.builder = builder;
    }

    @Override
    public void start() {
        final ITuyaSmartActivatorListener listener = builder.getListener();
        // Unlike the SDK, no device is searched for or sent Wi-Fi details; on the next main-loop
        // turn this checks the token and SSID, then pairs a new device or reports a queued
        // failure.
        handler.post(new Runnable() {
            public void run() {
                Long homeId = TuyaCloud.tokens.get(builder.getToken());
                if (homeId == null || !TuyaCloud.homes.containsKey(homeId)) {
                    listener.onError("TOKEN_INVALID", "The pairing token is unknown");
                    return;
                }
                if (builder.getActivatorModel() != ActivatorModelEnum.TY_BLE && TextUtils.isEmpty(builder.getSsid())) {
                    listener.onError("SSID_EMPTY", "No Wi-Fi network given");
                    return;
                }
                String[] error = TuyaCloud.nextPairingError;
                if (error != null) {
                    TuyaCloud.nextPairingError = null;
                    listener.onError(error[0], error[1]);
                    return;
                }
                String devId = TuyaCloud.addDevice(homeId);
                listener.onStep("device_find", devId);
                listener.onActiveSuccess(TuyaCloud.devices.get(devId));
            }
        });
    }

    @Override
    public void stop() {
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onDestroy() {
        stop();
    }
}
