package com.cyrivio.haibosi.bbq.bean;

/**
 * Values decoded from one advertising probe (WPprobe) advertisement. currentTemp is in tenths of
 * a degree Celsius; 65535 means no valid reading.
 */
public class ProbeAdvDataBean {
    private int probeId;
    private int currentTemp;
    private int battery;

    public int getProbeId() {
        return probeId;
    }

    public void setProbeId(int probeId) {
        this.probeId = probeId;
    }

    public int getCurrentTemp() {
        return currentTemp;
    }

    public void setCurrentTemp(int currentTemp) {
        this.currentTemp = currentTemp;
    }

    public int getBattery() {
        return battery;
    }

    public void setBattery(int battery) {
        this.battery = battery;
    }
}
