// Stand-in for FastBle's BleGattCallback: the life of one connection.
package com.clj.fastble.callback;

import com.clj.fastble.data.BleDevice;
import com.clj.fastble.exception.BleException;

public abstract class BleGattCallback {

    public abstract void onStartConnect();

    public abstract void onConnectFail(BleDevice bleDevice, BleException exception);

    /**
     * FastBle also passes the BluetoothGatt and a status here and to onDisConnected; this stub
     * passes only the device.
     */
    public abstract void onConnectSuccess(BleDevice bleDevice);

    public abstract void onDisConnected(boolean isActiveDisConnected, BleDevice bleDevice);
}
