package com.cyrivio.haibosi.device;

/**
 * Log of one DP command sent to a Wi-Fi device: what was sent, what came back, when, and why it
 * failed. Times are in milliseconds.
 */
public class DpLogBean {
    private String dpSend;
    private String dpReturn;
    private long timeStart;
    private long timeEnd;
    private String errorMsg;

    public String getDpSend() {
        return dpSend;
    }

    public void setDpSend(String dpSend) {
        this.dpSend = dpSend;
    }

    public String getDpReturn() {
        return dpReturn;
    }

    public void setDpReturn(String dpReturn) {
        this.dpReturn = dpReturn;
    }

    public long getTimeStart() {
        return timeStart;
    }

    public void setTimeStart(long timeStart) {
        this.timeStart = timeStart;
    }

    public long getTimeEnd() {
        return timeEnd;
    }

    public void setTimeEnd(long timeEnd) {
        this.timeEnd = timeEnd;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }
}
