/*
 * Plain holder for a nullable Long id, a devId string, an int colorMark and a photoMark string,
 * with getters and setters and no other behaviour; the four-argument constructor fills every
 * field, while the empty one leaves them null or 0.
 */
package com.cyrivio.haibosi.bbq.bean;

//设备参数
public class DeviceParaBean {
    private Long id;
    private String devId;
    private int colorMark;
    private String photoMark;
    public DeviceParaBean(Long id, String devId, int colorMark,
            String photoMark) {
        this.id = id;
        this.devId = devId;
        this.colorMark = colorMark;
        this.photoMark = photoMark;
    }
    public DeviceParaBean() {
    }
    public Long getId() {
        return this.id;
    }
    public void setId(Long id) {
        this.id = id;
    }
    public String getDevId() {
        return this.devId;
    }
    public void setDevId(String devId) {
        this.devId = devId;
    }
    public int getColorMark() {
        return this.colorMark;
    }
    public void setColorMark(int colorMark) {
        this.colorMark = colorMark;
    }
    public String getPhotoMark() {
        return this.photoMark;
    }
    public void setPhotoMark(String photoMark) {
        this.photoMark = photoMark;
    }
}
