// Stand-in for the Tuya home SDK's BLE manager: Bluetooth links to paired devices.
package com.tuya.smart.stub;

import com.tuya.smart.android.ble.builder.BleConnectBuilder;

import java.util.List;

public class BleManagerService {

    public boolean isBleLocalOnline(String devId) {
        return TuyaCloud.bleLinked.contains(devId);
    }

    /**
     * Unlike the SDK, no radio link is made; known devIds are only marked as linked.
     */
    public void connectBleDevice(List<BleConnectBuilder> builders) {
        for (BleConnectBuilder b : builders) {
            if (TuyaCloud.devices.containsKey(b.getDevId())) TuyaCloud.bleLinked.add(b.getDevId());
        }
    }

    public void disconnectBleDevice(List<BleConnectBuilder> builders) {
        for (BleConnectBuilder b : builders) TuyaCloud.bleLinked.remove(b.getDevId());
    }
}
