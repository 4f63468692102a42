package com.cyrivio.haibosi.config;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.tuya.smart.sdk.TuyaSdk;

/**
 * 配网时判断手机当前连接的 Wi-Fi
 */
public class BindDeviceUtils {
    /**
     * A device waiting for AP pairing opens a hotspot whose name starts with this.
     */
    public static final String AP_SSID_PREFIX = "SmartLife";

    /**
     * True when the phone is connected to the device's hotspot.
     */
    public static boolean isAPMode() {
        return getCurrentSSID().startsWith(AP_SSID_PREFIX);
    }

    /**
     * The SSID of the Wi-Fi the phone is connected to, without quotes; "" when there is none or it
     * cannot be read.
     */
    public static String getCurrentSSID() {
        WifiManager wifiManager = (WifiManager) TuyaSdk.getApplication().getApplicationContext()
                .getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifiManager == null ? null : wifiManager.getConnectionInfo();
        if (info == null || info.getSSID() == null || "<unknown ssid>".equals(info.getSSID())) {
            return "";
        }
        String ssid = info.getSSID();
        if (ssid.length() > 1 && ssid.startsWith("\"") && ssid.endsWith("\"")) {
            ssid = ssid.substring(1, ssid.length() - 1);
        }
        return ssid;
    }
}
