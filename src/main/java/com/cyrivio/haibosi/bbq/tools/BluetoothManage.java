/*
 * A lazily created singleton that wraps FastBle's BleManager. A scan rule must be set by
 * scanConfig or scanConfigByMac before scanBle; connectBle, notify and write then act on devices,
 * and each callback becomes an EventBus post. Connection events are posted sticky, so a subscriber
 * that registers later still gets the latest one; scan, notify and write events are not sticky.
 * Besides events, the class keeps two public fields, state and isConnect, that any caller can read
 * or set.
 */
package com.cyrivio.haibosi.bbq.tools;

import android.util.Log;

import com.clj.fastble.BleManager;
import com.clj.fastble.callback.BleGattCallback;
import com.clj.fastble.callback.BleNotifyCallback;
import com.clj.fastble.callback.BleScanCallback;
import com.clj.fastble.callback.BleWriteCallback;
import com.clj.fastble.data.BleDevice;
import com.clj.fastble.exception.BleException;
import com.clj.fastble.scan.BleScanRuleConfig;
import com.cyrivio.haibosi.bbq.bean.ConnectBus;
import com.cyrivio.haibosi.bbq.bean.IndicateBus;
import com.cyrivio.haibosi.bbq.bean.ScanBus;
import com.cyrivio.haibosi.bbq.bean.WriteBus;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

/**
 * The one class that drives FastBle. Its callbacks become EventBus events:
 * ScanBus type 2 for every advertisement, type 1 for a device's first one in a scan, type 0 when
 * the scan ends; ConnectBus (sticky) state 1 connecting, 2 connected, 0 failed, 3 disconnected;
 * IndicateBus state 1 subscribed, 0 failed, 3 a frame; WriteBus state 1 written, 0 failed.
 */
public class BluetoothManage {

    private static final String TAG = "BluetoothManage";

    /**
     * These UUIDs are public and not final, and callers pass them into notify and write.
     */
    public static String serviceWriteUUIDStr = "0000fff0-0000-1000-8000-00805f9b34fb";
    public static String charaWriteUUIDStr = "0000fff2-0000-1000-8000-00805f9b34fb";
    public static String charaNotifyUUIDStr = "0000fff1-0000-1000-8000-00805f9b34fb";

    private static BluetoothManage instance;

    /**
     * State of the last connection event: 0 failed or idle, 1 connecting, 2 connected, 3
     * disconnected. Screens also reset it by hand.
     */
    public int state = 0;
    /**
     * True while any device is connected.
     */
    public boolean isConnect = false;

    /**
     * Synchronized so that two threads calling at the same time cannot create two instances.
     */
    public static synchronized BluetoothManage getInstance() {
        if (instance == null) {
            instance = new BluetoothManage();
        }
        return instance;
    }

    /**
     * Scan for every device until the scan is cancelled, so advertisements keep arriving.
     */
    public void scanConfig() {
        // Each rule replaces the previous one, so calling this without setDeviceMac also drops a
        // MAC filter left by scanConfigByMac.
        BleManager.getInstance().initScanRule(new BleScanRuleConfig.Builder()
                .setScanTimeOut(0)
                .build());
    }

    /**
     * Scan only for the device with this MAC, until the scan is cancelled.
     */
    public void scanConfigByMac(String mac) {
        BleManager.getInstance().initScanRule(new BleScanRuleConfig.Builder()
                .setDeviceMac(mac)
                .setScanTimeOut(0)
                .build());
    }

    public void scanBle() {
        // Uses whichever rule was set last.
        BleManager.getInstance().scan(new BleScanCallback() {
            @Override
            public void onScanStarted(boolean success) {
                Log.i(TAG, "scan started: " + success);
            }

            @Override
            public void onLeScan(BleDevice bleDevice) {
                // Fires for every advertisement, including repeats from the same device.
                EventBus.getDefault().post(new ScanBus(bleDevice, 2));
            }

            @Override
            public void onScanning(BleDevice bleDevice) {
                // Fires once per device within one scan.
                EventBus.getDefault().post(new ScanBus(bleDevice, 1));
            }

            @Override
            public void onScanFinished(List<BleDevice> scanResultList) {
                Log.i(TAG, "scan finished: " + scanResultList.size());
                // Type 0 carries a null device. The result list is only logged.
                EventBus.getDefault().post(new ScanBus(null, 0));
            }
        });
    }

    /**
     * type is copied unchanged into every ConnectBus from this connection, so subscribers can tell
     * which caller started it.
     */
    public void connectBle(String mac, final int type) {
        BleManager.getInstance().connect(mac, new BleGattCallback() {
            @Override
            public void onStartConnect() {
                state = 1;
                // No device is known yet, so the event carries null.
                EventBus.getDefault().postSticky(new ConnectBus(null, 1, type));
            }

            @Override
            public void onConnectFail(BleDevice bleDevice, BleException exception) {
                Log.i(TAG, "connect failed: " + exception.getMessage());
                state = 0;
                // isConnect is recomputed from FastBle's connected list. Example: two devices
                // connected and a third fails, so the list has 2 entries and isConnect stays true.
                isConnect = !BleManager.getInstance().getAllConnectedDevice().isEmpty();
                EventBus.getDefault().postSticky(new ConnectBus(bleDevice, 0, type));
            }

            @Override
            public void onConnectSuccess(BleDevice bleDevice) {
                state = 2;
                isConnect = true;
                EventBus.getDefault().postSticky(new ConnectBus(bleDevice, 2, type));
            }

            @Override
            public void onDisConnected(boolean isActiveDisConnected, BleDevice bleDevice) {
                Log.i(TAG, "disconnected, by the app: " + isActiveDisConnected);
                state = 3;
                // Becomes false only when the device that dropped was the last one connected.
                isConnect = !BleManager.getInstance().getAllConnectedDevice().isEmpty();
                EventBus.getDefault().postSticky(new ConnectBus(bleDevice, 3, type));
            }
        });
    }

    /**
     * Drops every connected device.
     */
    public void disConnect() {
        // Changes no fields here. state and isConnect change later through each connection's
        // onDisConnected callback.
        BleManager.getInstance().disconnectAllDevice();
    }

    public void disConnect(String mac) {
        for (BleDevice device : BleManager.getInstance().getAllConnectedDevice()) {
            // The MAC is compared with equals, so case matters; a MAC with no match does nothing.
            if (device.getMac().equals(mac)) {
                BleManager.getInstance().disconnect(device);
            }
        }
    }

    /**
     * Each call adds its own callback. IndicateBus carries only a state and bytes, not the device
     * or UUID.
     */
    public void notify(BleDevice bleDevice, String serviceUuid, String notifyUuid) {
        BleManager.getInstance().notify(bleDevice, serviceUuid, notifyUuid, new BleNotifyCallback() {
            @Override
            public void onNotifySuccess() {
                EventBus.getDefault().post(new IndicateBus(1, null));
            }

            @Override
            public void onNotifyFailure(BleException exception) {
                Log.i(TAG, "notify failed: " + exception.getMessage());
                EventBus.getDefault().post(new IndicateBus(0, null));
            }

            @Override
            public void onCharacteristicChanged(byte[] data) {
                // The raw bytes of the changed characteristic, passed on undecoded.
                EventBus.getDefault().post(new IndicateBus(3, data));
            }
        });
    }

    public void write(BleDevice bleDevice, String serviceUuid, String writeUuid, byte[] data) {
        // WriteBus carries only 1 or 0, not the device or the bytes written.
        BleManager.getInstance().write(bleDevice, serviceUuid, writeUuid, data, new BleWriteCallback() {
            @Override
            public void onWriteSuccess(byte[] justWrite) {
                EventBus.getDefault().post(new WriteBus(1));
            }

            @Override
            public void onWriteFailure(BleException exception) {
                Log.i(TAG, "write failed: " + exception.getMessage());
                EventBus.getDefault().post(new WriteBus(0));
            }
        });
    }
}
