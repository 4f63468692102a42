// Stand-in for FastBle's BleManager: scans, connects, subscribes and writes against the devices that BleAir puts on the air.
package com.clj.fastble;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.clj.fastble.callback.BleGattCallback;
import com.clj.fastble.callback.BleNotifyCallback;
import com.clj.fastble.callback.BleScanCallback;
import com.clj.fastble.callback.BleWriteCallback;
import com.clj.fastble.data.BleDevice;
import com.clj.fastble.data.BleScanState;
import com.clj.fastble.exception.BleException;
import com.clj.fastble.scan.BleScanRuleConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Every callback is delivered on the main looper. While a scan runs, each device on the air
 * advertises once at the start and then every ADVERTISE_INTERVAL ms.
 */
public class BleManager {

    static final long ADVERTISE_INTERVAL = 1000;

    private static final BleManager INSTANCE = new BleManager();

    private Application context;
    private boolean enabled = true;
    private BleScanRuleConfig scanRule = new BleScanRuleConfig.Builder().build();
    private BleScanCallback scanCallback;
    private int scanId;
    private final Map<String, BleDevice> scanResults = new LinkedHashMap<>();
    private final Map<String, BleDevice> connected = new LinkedHashMap<>();
    private final Map<String, BleGattCallback> gattCallbacks = new HashMap<>();
    private final Map<String, BleNotifyCallback> notifyCallbacks = new HashMap<>();

    public static BleManager getInstance() {
        return INSTANCE;
    }

    public void init(Application app) {
        context = app;
    }

    public synchronized boolean isBlueEnable() {
        return enabled;
    }

    /**
     * Turns Bluetooth on at once and sends the state broadcast itself; FastBle's enableBluetooth
     * only asks the adapter, which switches on later.
     */
    public void enableBluetooth() {
        setEnabled(true);
    }

    public synchronized void initScanRule(BleScanRuleConfig config) {
        scanRule = config;
    }

    public synchronized BleScanState getScanSate() {
        return scanCallback != null ? BleScanState.STATE_SCANNING : BleScanState.STATE_IDLE;
    }

    /** Only one scan runs at a time; a second one, or one with Bluetooth off, does not start. */
    public void scan(final BleScanCallback callback) {
        final int id;
        final long timeOut;
        synchronized (this) {
            if (!enabled || scanCallback != null) {
                post(() -> callback.onScanStarted(false));
                return;
            }
            id = ++scanId;
            scanCallback = callback;
            scanResults.clear();
            timeOut = scanRule.getScanTimeOut();
        }
        post(() -> callback.onScanStarted(true));
        post(() -> advertiseRound(id));
        if (timeOut > 0) {
            new Handler(Looper.getMainLooper()).postDelayed(() -> finishScan(id), timeOut);
        }
    }

    public void cancelScan() {
        int id;
        synchronized (this) {
            id = scanId;
        }
        finishScan(id);
    }

    /**
     * Connects only to a MAC that BleAir holds, within one main-looper turn, and never times out
     * or retries; FastBle connects through a real GATT with a connect timeout and a retry count.
     */
    public void connect(final String mac, final BleGattCallback callback) {
        callback.onStartConnect();
        post(() -> {
            BleDevice device = BleAir.device(mac);
            boolean ok;
            synchronized (this) {
                ok = enabled && device != null;
                if (ok) {
                    connected.put(mac, device);
                    gattCallbacks.put(mac, callback);
                }
            }
            if (ok) {
                callback.onConnectSuccess(device);
            } else {
                callback.onConnectFail(device != null ? device : new BleDevice(null, mac, 0, null),
                        new BleException(enabled ? "device not found: " + mac : "Bluetooth is off"));
            }
        });
    }

    /**
     * serviceUuid and notifyUuid are ignored, so any connected device subscribes; FastBle looks
     * the characteristic up by these UUIDs and fails when it is missing.
     */
    public void notify(BleDevice bleDevice, String serviceUuid, String notifyUuid, final BleNotifyCallback callback) {
        final boolean ok;
        synchronized (this) {
            ok = bleDevice != null && connected.containsKey(bleDevice.getMac());
            if (ok) {
                notifyCallbacks.put(bleDevice.getMac(), callback);
            }
        }
        post(() -> {
            if (ok) {
                callback.onNotifySuccess();
            } else {
                callback.onNotifyFailure(new BleException("device not connected"));
            }
        });
    }

    /**
     * serviceUuid and writeUuid are ignored, and data is recorded whole with one onWriteSuccess;
     * FastBle by default splits writes into 20-byte packets and reports each packet.
     */
    public void write(BleDevice bleDevice, String serviceUuid, String writeUuid, byte[] data, final BleWriteCallback callback) {
        final boolean ok;
        synchronized (this) {
            ok = bleDevice != null && data != null && connected.containsKey(bleDevice.getMac());
        }
        final byte[] sent = ok ? data.clone() : null;
        if (ok) {
            BleAir.record(bleDevice.getMac(), sent);
        }
        post(() -> {
            if (ok) {
                callback.onWriteSuccess(sent);
            } else {
                callback.onWriteFailure(new BleException("device not connected"));
            }
        });
    }

    public void disconnect(BleDevice bleDevice) {
        if (bleDevice != null) {
            drop(bleDevice.getMac(), true);
        }
    }

    public void disconnectAllDevice() {
        for (BleDevice device : getAllConnectedDevice()) {
            drop(device.getMac(), true);
        }
    }

    public synchronized List<BleDevice> getAllConnectedDevice() {
        return new ArrayList<>(connected.values());
    }

    void setEnabled(boolean on) {
        synchronized (this) {
            if (enabled == on) {
                return;
            }
            enabled = on;
        }
        if (!on) {
            cancelScan();
            for (BleDevice device : getAllConnectedDevice()) {
                drop(device.getMac(), false);
            }
        }
        if (context != null) {
            Intent intent = new Intent(BluetoothAdapter.ACTION_STATE_CHANGED);
            intent.putExtra(BluetoothAdapter.EXTRA_STATE, on ? BluetoothAdapter.STATE_ON : BluetoothAdapter.STATE_OFF);
            context.sendBroadcast(intent);
        }
    }

    void advertise(final BleDevice device) {
        final int id;
        synchronized (this) {
            if (scanCallback == null) {
                return;
            }
            id = scanId;
        }
        post(() -> report(id, device));
    }

    void drop(String mac, final boolean active) {
        final BleDevice device;
        final BleGattCallback callback;
        synchronized (this) {
            device = connected.remove(mac);
            callback = gattCallbacks.remove(mac);
            notifyCallbacks.remove(mac);
        }
        if (device != null && callback != null) {
            post(() -> callback.onDisConnected(active, device));
        }
    }

    boolean deliver(String mac, final byte[] frame) {
        final BleNotifyCallback callback;
        synchronized (this) {
            callback = notifyCallbacks.get(mac);
        }
        if (callback == null) {
            return false;
        }
        post(() -> callback.onCharacteristicChanged(frame));
        return true;
    }

    synchronized void reset() {
        scanId++;
        scanCallback = null;
        scanResults.clear();
        connected.clear();
        gattCallbacks.clear();
        notifyCallbacks.clear();
        enabled = true;
        scanRule = new BleScanRuleConfig.Builder().build();
    }

    private void advertiseRound(final int id) {
        synchronized (this) {
            if (id != scanId || scanCallback == null) {
                return;
            }
        }
        for (BleDevice device : BleAir.devices()) {
            report(id, device);
        }
        new Handler(Looper.getMainLooper()).postDelayed(() -> advertiseRound(id), ADVERTISE_INTERVAL);
    }

    private void report(int id, BleDevice device) {
        BleScanCallback callback;
        boolean first;
        synchronized (this) {
            String mac = scanRule.getDeviceMac();
            if (id != scanId || scanCallback == null || (mac != null && !mac.equalsIgnoreCase(device.getMac()))) {
                return;
            }
            callback = scanCallback;
            first = scanResults.put(device.getMac(), device) == null;
        }
        callback.onLeScan(device);
        if (first) {
            callback.onScanning(device);
        }
    }

    private void finishScan(int id) {
        final BleScanCallback callback;
        final List<BleDevice> results;
        synchronized (this) {
            if (id != scanId || scanCallback == null) {
                return;
            }
            callback = scanCallback;
            scanCallback = null;
            results = new ArrayList<>(scanResults.values());
        }
        post(() -> callback.onScanFinished(results));
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
