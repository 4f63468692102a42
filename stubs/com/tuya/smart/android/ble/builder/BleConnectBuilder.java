// Stand-in for the Tuya home SDK's BLE connect request: the device to reach over Bluetooth.
package com.tuya.smart.android.ble.builder;

public class BleConnectBuilder {
    private String devId;

    public BleConnectBuilder setDevId(String devId) {
        this.devId = devId;
        return this;
    }

    public String getDevId() {
        return devId;
    }
}
