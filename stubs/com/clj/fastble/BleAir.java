// Part of the FastBle stand-in (no FastBle counterpart): the simulated air for tests, i.e. the devices on it, the frames they send and the frames written to them.
package com.clj.fastble;

import com.clj.fastble.data.BleDevice;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class BleAir {

    private static final Map<String, BleDevice> AIR = new LinkedHashMap<>();
    private static final Map<String, List<byte[]>> WRITTEN = new HashMap<>();

    private BleAir() {
    }

    /** Puts a device on the air, or changes its advertisement; a running scan hears it at once. */
    public static void place(String name, String mac, int rssi, byte[] scanRecord) {
        BleDevice device = new BleDevice(name, mac, rssi, scanRecord);
        synchronized (BleAir.class) {
            AIR.put(mac, device);
        }
        BleManager.getInstance().advertise(device);
    }

    /** Takes a device off the air; a connection to it drops (onDisConnected, not active). */
    public static void remove(String mac) {
        synchronized (BleAir.class) {
            AIR.remove(mac);
        }
        BleManager.getInstance().drop(mac, false);
    }

    /** The device sends a frame; false when nobody subscribed to it (not connected or no notify). */
    public static boolean send(String mac, byte[] frame) {
        return BleManager.getInstance().deliver(mac, frame.clone());
    }

    /** Frames written to the device, oldest first. */
    public static synchronized List<byte[]> written(String mac) {
        List<byte[]> frames = WRITTEN.get(mac);
        return frames == null ? new ArrayList<>() : new ArrayList<>(frames);
    }

    /** Turns the phone's Bluetooth off (drops links, ends the scan) or on, with the system broadcast. */
    public static void setBluetoothEnabled(boolean on) {
        BleManager.getInstance().setEnabled(on);
    }

    /** Empty air, no scan, no connections, Bluetooth on. */
    public static void reset() {
        synchronized (BleAir.class) {
            AIR.clear();
            WRITTEN.clear();
        }
        BleManager.getInstance().reset();
    }

    static synchronized BleDevice device(String mac) {
        return AIR.get(mac);
    }

    static synchronized List<BleDevice> devices() {
        return new ArrayList<>(AIR.values());
    }

    static synchronized void record(String mac, byte[] frame) {
        List<byte[]> frames = WRITTEN.get(mac);
        if (frames == null) {
            frames = new ArrayList<>();
            WRITTEN.put(mac, frames);
        }
        frames.add(frame);
    }
}
