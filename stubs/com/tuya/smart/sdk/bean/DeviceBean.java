// Stand-in for the Tuya home SDK's device bean: id, name, MAC, DP values and online flags.
package com.tuya.smart.sdk.bean;

import java.util.Map;

/**
 * Keeps the given DP map itself, not a copy, and both online flags start true.
 */
public class DeviceBean {
    public String devId;
    private String name;
    private String mac;
    private Map<String, Object> dps;
    private Boolean isOnline = true;
    private Boolean isLocalOnline = true;

    public DeviceBean(String devId, String name, String mac, Map<String, Object> dps) {
        this.devId = devId;
        this.name = name;
        this.mac = mac;
        this.dps = dps;
    }

    public String getDevId() { return devId; }

    public String getName() { return name; }

    public String getMac() { return mac; }

    public Map<String, Object> getDps() { return dps; }

    public Boolean getIsOnline() { return isOnline; }

    public void setIsOnline(Boolean isOnline) { this.isOnline = isOnline; }

    public Boolean getIsLocalOnline() { return isLocalOnline; }

    public void setIsLocalOnline(Boolean isLocalOnline) { this.isLocalOnline = isLocalOnline; }
}
