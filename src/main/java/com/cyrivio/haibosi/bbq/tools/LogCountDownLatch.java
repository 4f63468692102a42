package com.cyrivio.haibosi.bbq.tools;

import com.cyrivio.haibosi.device.DpLogBean;

import java.util.concurrent.CountDownLatch;

/**
 * A latch for one DP command that also carries what was sent, what came back and the outcome.
 * Status: 1 success (identical echo), 2 failure, 3 timeout. It starts at 3, so a waiter whose
 * await times out without anyone setting a status reads the timeout.
 */
public class LogCountDownLatch extends CountDownLatch {

    private static final int STATUS_TIME_OUT = 3;

    private int status = STATUS_TIME_OUT;
    private String dpId;
    private String dpSend;
    private String dpReturn;
    private String errorMsg;
    private long timeStart;
    private long timeEnd;
    private int minTargetTemp;
    private int maxTargetTemp;
    private int alarmType;
    private int sendSecond;

    public LogCountDownLatch(int count) {
        super(count);
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getDpId() {
        return dpId;
    }

    public void setDpId(String dpId) {
        this.dpId = dpId;
    }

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

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public void setTimeStart(long timeStart) {
        this.timeStart = timeStart;
    }

    public void setTimeEnd(long timeEnd) {
        this.timeEnd = timeEnd;
    }

    public int getMinTargetTemp() {
        return minTargetTemp;
    }

    public void setMinTargetTemp(int minTargetTemp) {
        this.minTargetTemp = minTargetTemp;
    }

    public int getMaxTargetTemp() {
        return maxTargetTemp;
    }

    public void setMaxTargetTemp(int maxTargetTemp) {
        this.maxTargetTemp = maxTargetTemp;
    }

    public int getAlarmType() {
        return alarmType;
    }

    public void setAlarmType(int alarmType) {
        this.alarmType = alarmType;
    }

    public int getSendSecond() {
        return sendSecond;
    }

    public void setSendSecond(int sendSecond) {
        this.sendSecond = sendSecond;
    }

    /**
     * A snapshot of the command for the log screen.
     */
    public DpLogBean getLogBean() {
        DpLogBean bean = new DpLogBean();
        bean.setDpSend(dpSend);
        bean.setDpReturn(dpReturn);
        bean.setErrorMsg(errorMsg);
        bean.setTimeStart(timeStart);
        bean.setTimeEnd(timeEnd);
        return bean;
    }
}
