/*
 * Mutable holder of eleven fields, each with a getter and setter and no validation or logic.
 * Nothing links the fields to one another, so callers decide which ones are filled for a given
 * use.
 */
package com.cyrivio.haibosi.bbq.bean;

public class SendDataBean {

    private String result;
    private String action;
    private String dpStr;
    private int dpId;
    /**
     * Declared as Object, so any value can be stored. Readers must cast it, and no code here
     * checks that its type fits dpId or dpStr.
     */
    private Object dpVal;
    /**
     * The only long field. All other numeric fields are int.
     */
    private long gtsId;
    private String devId;
    private int devType;

    private int probeId;
    private int countDown;

    private int tempVal;

    public int getProbeId() {
        return probeId;
    }

    public void setProbeId(int probeId) {
        this.probeId = probeId;
    }

    public int getCountDown() {
        return countDown;
    }

    public void setCountDown(int countDown) {
        this.countDown = countDown;
    }

    public String getDevId() {
        return devId;
    }

    public void setDevId(String devId) {
        this.devId = devId;
    }

    public String getDpStr() {
        return dpStr;
    }

    public void setDpStr(String dpStr) {
        this.dpStr = dpStr;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public int getDpId() {
        return dpId;
    }

    public void setDpId(int dpId) {
        this.dpId = dpId;
    }

    public Object getDpVal() {
        return dpVal;
    }

    public void setDpVal(Object dpVal) {
        this.dpVal = dpVal;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public int getTempVal() {
        return tempVal;
    }

    public void setTempVal(int tempVal) {
        this.tempVal = tempVal;
    }

    public long getGtsId() {
        return gtsId;
    }

    public void setGtsId(long gtsId) {
        this.gtsId = gtsId;
    }

    public int getDevType() {
        return devType;
    }

    public void setDevType(int devType) {
        this.devType = devType;
    }
}
