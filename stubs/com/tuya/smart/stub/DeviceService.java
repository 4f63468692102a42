// Stand-in for the Tuya home SDK's device handle: publishDps is merged and echoed back like a real device.
package com.tuya.smart.stub;

import com.tuya.smart.sdk.api.IDevListener;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.api.ITuyaDevice;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.List;

public class DeviceService implements ITuyaDevice {
    private final String devId;
    private IDevListener listener;

    public DeviceService(String devId) {
        this.devId = devId;
    }

    /**
     * Unlike the SDK, the command never reaches a device: the DPs are merged into the cached bean
     * and echoed to its listeners as if the device had reported them.
     */
    @Override
    public void publishDps(String dps, IResultCallback callback) {
        DeviceBean bean = TuyaCloud.devices.get(devId);
        if (bean == null) {
            UserService.error(callback, "DEVICE_NOT_FOUND", "The device does not exist");
            return;
        }
        if (!bean.getIsOnline()) {
            UserService.error(callback, "DEVICE_OFFLINE", "The device is offline");
            return;
        }
        try {
            TuyaCloud.mergeDps(bean, dps);
        } catch (RuntimeException e) {
            UserService.error(callback, "DPS_INVALID", "The command is not valid JSON");
            return;
        }
        UserService.success(callback);
        TuyaCloud.dispatchDps(devId, dps);
    }

    @Override
    public void removeDevice(IResultCallback callback) {
        if (TuyaCloud.current == null) {
            UserService.error(callback, "USER_SESSION_LOSS", "Not logged in");
        } else if (!TuyaCloud.devices.containsKey(devId)) {
            UserService.error(callback, "DEVICE_NOT_FOUND", "The device does not exist");
        } else {
            TuyaCloud.removeDevice(devId);
            UserService.success(callback);
        }
    }

    @Override
    public void registerDevListener(IDevListener listener) {
        unRegisterDevListener();
        this.listener = listener;
        List<IDevListener> list = TuyaCloud.listeners.get(devId);
        if (list == null) {
            list = new ArrayList<>();
            TuyaCloud.listeners.put(devId, list);
        }
        list.add(listener);
    }

    @Override
    public void unRegisterDevListener() {
        List<IDevListener> list = TuyaCloud.listeners.get(devId);
        if (list != null && listener != null) list.remove(listener);
        listener = null;
    }
}
