/*
 * Holds a single DeviceBean, set and read through the accessors; it stays null until setDeviceBean
 * is called.
 */
package com.cyrivio.haibosi.bbq.bean;

/**
 * @des     删除标识
 **/
public class DelDeviceBus {

    private DeviceBean deviceBean;

    public void setDeviceBean(DeviceBean deviceBean) {
        this.deviceBean = deviceBean;
    }

    public DeviceBean getDeviceBean() {
        return deviceBean;
    }
}
