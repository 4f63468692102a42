// Stand-in for the Tuya home SDK's cloud and devices: in-memory accounts, homes and devices, plus hooks for tests.
package com.tuya.smart.stub;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.tuya.smart.android.device.bean.SchemaBean;
import com.tuya.smart.android.device.enums.ModeEnum;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.sdk.api.IDevListener;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Holds in static memory what the SDK keeps in the cloud and on real devices: accounts, homes,
 * pairing tokens, devices with their DPs, BLE links and listeners. Every service class here shares
 * this state, and only reset clears it. The public static methods let tests act as the cloud or a
 * device: they report DPs, switch devices on or off line, read verification codes and push tokens,
 * and queue a pairing failure. Events reach listeners through posts to the main looper.
 */
public final class TuyaCloud {
    static final SecureRandom RANDOM = new SecureRandom();
    // DPs a thermometer reports but never takes as a command
    static final List<String> READ_ONLY_DPS = Arrays.asList("1", "2", "3", "4", "5", "16", "23", "24", "25", "26",
            "27", "28", "29", "30", "40", "41", "42", "104", "105", "106");
    static final List<String> COMMAND_DPS = Arrays.asList("101", "102", "103");

    static final Map<String, User> accounts = new HashMap<>();
    static final Map<String, String> passwords = new HashMap<>();
    static final Map<String, String> codes = new HashMap<>();
    static User current;
    static final Map<Long, HomeBean> homes = new LinkedHashMap<>();
    static final Map<Long, User> homeOwners = new HashMap<>();
    static final Map<String, Long> tokens = new HashMap<>();
    static final Map<String, DeviceBean> devices = new HashMap<>();
    static final Map<String, Long> deviceHomes = new HashMap<>();
    static final Set<String> bleLinked = new HashSet<>();
    static final Map<String, List<IDevListener>> listeners = new HashMap<>();
    static final Map<String, String> pushTokens = new HashMap<>();
    static long nextHomeId = 1;
    static String[] nextPairingError;

    private TuyaCloud() {
    }

    /** The device reports DPs: merged into its dps, then onDpUpdate on the main looper. */
    public static void reportDps(String devId, String dpJson) {
        mergeDps(device(devId), dpJson);
        dispatchDps(devId, dpJson);
    }

    /** The device goes on or off line: onStatusChanged on the main looper. */
    public static void setOnline(final String devId, final boolean online) {
        DeviceBean bean = device(devId);
        bean.setIsOnline(online);
        bean.setIsLocalOnline(online);
        for (final IDevListener l : listenersOf(devId)) {
            post(new Runnable() {
                public void run() { l.onStatusChanged(devId, online); }
            });
        }
    }

    /** The last verification code issued for this email (null if none is pending). */
    public static String lastValidateCode(String email) {
        return codes.get(email);
    }

    /** Creates an account (email or phone) without a verification code; it is not logged in. */
    public static User createAccount(String countryCode, String account, String password) {
        boolean isEmail = account.contains("@");
        User user = new User(account, isEmail ? account.substring(0, account.indexOf('@')) : account,
                isEmail ? account : "", countryCode);
        accounts.put(account, user);
        passwords.put(account, password);
        return user;
    }

    /** Pairs a new device into the home, as the activator does; returns its devId. */
    public static String addDevice(long homeId) {
        HomeBean home = homes.get(homeId);
        if (home == null) throw new IllegalArgumentException("no home " + homeId);
        String devId = "dev" + hex(8);
        Map<String, Object> dps = new HashMap<>();
        dps.put("1", 100);
        for (String dp : new String[]{"2", "3", "4", "5", "28", "29", "30"}) dps.put(dp, 250);
        dps.put("16", "7F");
        dps.put("17", "c");
        dps.put("23", 0);
        for (String dp : new String[]{"24", "25", "26", "27", "40", "41", "42"}) dps.put(dp, 0);
        dps.put("104", "1");
        dps.put("105", "1.0.0");
        dps.put("106", 0);
        dps.put("107", true);
        dps.put("108", "5");
        dps.put("110", true);
        String mac = String.format("02:%s:%s:%s:%s:%s", hex(1), hex(1), hex(1), hex(1), hex(1)).toUpperCase();
        DeviceBean bean = new DeviceBean(devId, "Wi-Fi Thermometer", mac, dps);
        devices.put(devId, bean);
        deviceHomes.put(devId, homeId);
        home.getDeviceList().add(bean);
        return devId;
    }

    /** The push token last registered for this provider ("fcm", "umeng"), or null. */
    public static String pushToken(String provider) {
        return pushTokens.get(provider);
    }

    /** The next activator start fails with this error, as when the device never answers. */
    public static void failNextPairing(String errorCode, String errorMsg) {
        nextPairingError = new String[]{errorCode, errorMsg};
    }

    /** Forgets every account, home, device, listener, code and token. */
    public static void reset() {
        accounts.clear();
        passwords.clear();
        codes.clear();
        current = null;
        homes.clear();
        homeOwners.clear();
        tokens.clear();
        devices.clear();
        deviceHomes.clear();
        bleLinked.clear();
        listeners.clear();
        pushTokens.clear();
        nextHomeId = 1;
        nextPairingError = null;
    }

    static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    static String hex(int bytes) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < bytes; i++) sb.append(String.format("%02x", RANDOM.nextInt(256)));
        return sb.toString();
    }

    static DeviceBean device(String devId) {
        DeviceBean bean = devices.get(devId);
        if (bean == null) throw new IllegalArgumentException("no device " + devId);
        return bean;
    }

    static HomeBean homeOfCurrentUser(long homeId) {
        HomeBean home = homes.get(homeId);
        return home != null && current != null && homeOwners.get(homeId) == current ? home : null;
    }

    static List<IDevListener> listenersOf(String devId) {
        List<IDevListener> list = listeners.get(devId);
        return list == null ? new ArrayList<IDevListener>() : new ArrayList<>(list);
    }

    static void mergeDps(DeviceBean bean, String dpJson) {
        bean.getDps().putAll(JSON.parseObject(dpJson));
    }

    static void dispatchDps(final String devId, final String dpJson) {
        for (final IDevListener l : listenersOf(devId)) {
            post(new Runnable() {
                public void run() { l.onDpUpdate(devId, dpJson); }
            });
        }
    }

    /**
     * Unlike the SDK, which loads the schema from the cloud, this builds it from the device's
     * current DP ids plus the command DPs, marking each one read-only or read-write by the lists
     * above.
     */
    static Map<String, SchemaBean> schema(String devId) {
        DeviceBean bean = devices.get(devId);
        if (bean == null) return null;
        Set<String> ids = new HashSet<>(bean.getDps().keySet());
        ids.addAll(COMMAND_DPS);
        Map<String, SchemaBean> schema = new HashMap<>();
        for (String id : ids) {
            String mode = READ_ONLY_DPS.contains(id) ? ModeEnum.RO.getType() : ModeEnum.RW.getType();
            schema.put(id, new SchemaBean(id, mode));
        }
        return schema;
    }

    static void removeDevice(final String devId) {
        DeviceBean bean = devices.remove(devId);
        HomeBean home = homes.get(deviceHomes.remove(devId));
        if (home != null) home.getDeviceList().remove(bean);
        bleLinked.remove(devId);
        for (final IDevListener l : listenersOf(devId)) {
            post(new Runnable() {
                public void run() { l.onRemoved(devId); }
            });
        }
        listeners.remove(devId);
    }
}
