/*
 * Holds one temperature sample as kept through TempBeanDao: a row id, the probe number, the cook
 * record it belongs to, the reading, its time and the device's MAC. The full constructor sets
 * every field, and the empty one leaves id null and the numbers at 0 until the setters fill them.
 */
package com.cyrivio.haibosi.bbq.bean;

/**
 * One temperature sample of a cook record, row of table TEMP_BEAN (TempBeanDao). probeTemp is in
 * tenths of a degree Celsius and recordTime in milliseconds.
 */
public class TempBean {
    /**
     * A boxed Long, so null can mean no row id yet; the other numbers are primitives and can never
     * be null.
     */
    private Long id;
    private int probeId;
    /**
     * Links the sample to its cook record; because it is a primitive long, it defaults to 0 when
     * never set.
     */
    private long recordId;
    private int probeTemp;
    private long recordTime;
    /**
     * May be null; nothing here checks it.
     */
    private String deviceMac;

    public TempBean(Long id, int probeId, long recordId, int probeTemp,
            long recordTime, String deviceMac) {
        this.id = id;
        this.probeId = probeId;
        this.recordId = recordId;
        this.probeTemp = probeTemp;
        this.recordTime = recordTime;
        this.deviceMac = deviceMac;
    }

    public TempBean() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getProbeId() {
        return this.probeId;
    }

    public void setProbeId(int probeId) {
        this.probeId = probeId;
    }

    public long getRecordId() {
        return this.recordId;
    }

    public void setRecordId(long recordId) {
        this.recordId = recordId;
    }

    public int getProbeTemp() {
        return this.probeTemp;
    }

    public void setProbeTemp(int probeTemp) {
        this.probeTemp = probeTemp;
    }

    public long getRecordTime() {
        return this.recordTime;
    }

    public void setRecordTime(long recordTime) {
        this.recordTime = recordTime;
    }

    public String getDeviceMac() {
        return this.deviceMac;
    }

    public void setDeviceMac(String deviceMac) {
        this.deviceMac = deviceMac;
    }
}
