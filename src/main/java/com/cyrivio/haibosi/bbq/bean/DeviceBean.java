/*
 * Holds one device as both a stored record and live runtime state: the 23 values passed to the
 * full constructor are exactly the ones DeviceBeanDao writes to and reads from the DEVICE_BEAN
 * table. The BLE handle, probe list, signal, connection status, countdown timer, view holders,
 * scan bytes and spec object live only in memory. The DAO rebuilds instances through the full
 * constructor or refills them through the setters, so the persisted getters and setters are the
 * path data takes to and from the database. Through MultiItemEntity, each instance reports
 * weightViewType as its item type, letting a multi-type list adapter choose a row layout per
 * device.
 */
package com.cyrivio.haibosi.bbq.bean;

import android.os.CountDownTimer;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.clj.fastble.data.BleDevice;
import com.cyrivio.haibosi.bbq.adapter.AdvProbeAdapter;
import com.cyrivio.haibosi.bbq.adapter.KweightMultipleAdapter;

import java.util.Date;
import java.util.List;

public class DeviceBean implements MultiItemEntity {
    //多条目显示方式（0：范围目标烹饪   1：目标烹饪   3：计时烹饪）
    public final static int TYPE_RANGE_TARGET_COOK = 0;
    public final static int TYPE_TARGET_COOK = 1;
    public final static int TYPE_TIMER_COOK = 3;


    /**
     * Its value 255 differs from each of the 0, 1 and 3 codes above, so a comparison against it
     * never matches one of those.
     */
    public final static int TYPE_NO_COOK = 0xFF;

    /**
     * Values for weightViewType, which getItemType returns; TYPE_WEIGHT_SMALL shares 0 with
     * TYPE_RANGE_TARGET_COOK and TYPE_WEIGHT_BIG shares 1 with TYPE_TARGET_COOK, so a bare 0 or 1
     * cannot tell the two sets apart.
     */
    public final static int TYPE_WEIGHT_SMALL = 0;
    public final static int TYPE_WEIGHT_BIG = 1;
    /**
     * Null until the row is inserted: DeviceBeanDao.hasKey tests this for null, and after an
     * insert updateKeyAfterInsert stores the new row id here.
     */
    private Long id;
    /**
     * Argument order matches the column order DeviceBeanDao.readEntity reads, one value per
     * column; reordering parameters would silently swap fields of the same type, such as the many
     * ints. Values passed here override the field initializers below, because Java runs those
     * before the constructor body.
     */
    public DeviceBean(Long id, String deviceName, int deviceType, int selected,
            String deviceMac, String deviceId, int battery, String unit,
            String version, int probeNumber, int ifAmbient, int functionType,
            int alarmInterval, boolean alarmSound, int powerFlag, int weight,
            Date gasTankStartTime, long gtsId, int weightUnit,
            long updateTimestamp, int weightViewType, int probeId,
            String companyCode) {
        this.id = id;
        this.deviceName = deviceName;
        this.deviceType = deviceType;
        this.selected = selected;
        this.deviceMac = deviceMac;
        this.deviceId = deviceId;
        this.battery = battery;
        this.unit = unit;
        this.version = version;
        this.probeNumber = probeNumber;
        this.ifAmbient = ifAmbient;
        this.functionType = functionType;
        this.alarmInterval = alarmInterval;
        this.alarmSound = alarmSound;
        this.powerFlag = powerFlag;
        this.weight = weight;
        this.gasTankStartTime = gasTankStartTime;
        this.gtsId = gtsId;
        this.weightUnit = weightUnit;
        this.updateTimestamp = updateTimestamp;
        this.weightViewType = weightViewType;
        this.probeId = probeId;
        this.companyCode = companyCode;
    }
    /**
     * Leaves every field at its initializer, so a new instance starts with unit "a", alarmInterval
     * 5, alarmSound true, gtsId 4, weightUnit 1 and weightViewType TYPE_WEIGHT_BIG, with the rest
     * null or zero.
     */
    public DeviceBean() {
    }
    private String deviceName;
    private int deviceType;
    private int selected = 0;
    private String deviceMac;
    private String deviceId;
    private int battery = 0;
    private String unit = "a";
    private String version;
    private int probeNumber;
    private int ifAmbient;
    private int functionType;
    private int alarmInterval=5;
    private boolean alarmSound=true;
    /**
     * These public fields can be written directly, bypassing the setters; the DAO still reads them
     * through the getters, so either route ends up stored.
     */
    public int powerFlag=0;
    public int weight;
    public Date gasTankStartTime;
    public long gtsId=4;
    public int weightUnit = 1;
    private long updateTimestamp=0;
    public int weightViewType = TYPE_WEIGHT_BIG;
    /**
     * From myBleDevice through gtsObj, fields hold in-memory state only: DeviceBeanDao neither
     * binds nor reads them, so they are null or zero on every instance it builds and keep their
     * values when an instance is refilled through readEntity(cursor, entity, offset).
     */
    private BleDevice myBleDevice;
    private List<ProbeBean> bbqProbes;
    private int signal = 0;
    private int connectionStatu = 0;
    public CountDownTimer countDownTimer;
    AdvProbeAdapter.MyViewHolder myVHolder;
    KweightMultipleAdapter.MyViewHolder myWeightHolder;
    byte[] scanRecord;//扫描到的字节数组
    private GasTankSpecBean gtsObj;//对应的瓶规格对象。
    private int probeId;
    private String companyCode;
    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public int getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
    }

    public String getDeviceMac() {
        return deviceMac;
    }

    public void setDeviceMac(String deviceMac) {
        this.deviceMac = deviceMac;
    }

    public int getBattery() {
        return battery;
    }

    public void setBattery(int battery) {
        this.battery = battery;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public int getSignal() {
        return signal;
    }

    public void setSignal(int signal) {
        this.signal = signal;
    }

    public int getConnectionStatu() {
        return connectionStatu;
    }

    public void setConnectionStatu(int connectionStatu) {
        this.connectionStatu = connectionStatu;
    }

    public BleDevice getMyBleDevice() {
        return myBleDevice;
    }

    public void setMyBleDevice(BleDevice myBleDevice) {
        this.myBleDevice = myBleDevice;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public int getProbeNumber() {
        return probeNumber;
    }

    public void setProbeNumber(int probeNumber) {
        this.probeNumber = probeNumber;
    }

    public int getIfAmbient() {
        return ifAmbient;
    }

    public void setIfAmbient(int ifAmbient) {
        this.ifAmbient = ifAmbient;
    }

    public int getFunctionType() {
        return functionType;
    }

    public void setFunctionType(int functionType) {
        this.functionType = functionType;
    }

    /**
     * Keeps the caller's list object itself, so later changes to that list are visible through
     * getProbes.
     */
    public void setProbes(List<ProbeBean> bbqProbes) {
        this.bbqProbes = bbqProbes;
    }
    public List<ProbeBean> getProbes() {
        return bbqProbes;
    }

    public int getAlarmInterval(){
        return alarmInterval;
    }
    public void setAlarmInterval(int ai){
        alarmInterval=ai;

    }
    /**
     * Stored by the DAO as 1 for true and 0 for false.
     */
    public boolean getAlarmSound() {
        return alarmSound;
    }

    public void setAlarmSound(boolean alarmSound) {
        this.alarmSound = alarmSound;
    }

    public int getSelected() {
        return selected;
    }

    public void setSelected(int selected) {
        this.selected = selected;
    }

    public int getPowerFlag() {
        return powerFlag;
    }

    public void setPowerFlag(int powerFlag) {
        this.powerFlag = powerFlag;
    }

    public int getWeight() {
        return weight;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }

    /**
     * A null date is stored as a NULL column; otherwise its getTime() milliseconds are stored.
     */
    public Date getGasTankStartTime() {
        return gasTankStartTime;
    }

    public void setGasTankStartTime(Date gasTankStartTime) {
        this.gasTankStartTime = gasTankStartTime;
    }

    public CountDownTimer getCountDownTimer() {
        return countDownTimer;
    }

    public void setCountDownTimer(CountDownTimer countDownTimer) {
        this.countDownTimer = countDownTimer;
    }

    public AdvProbeAdapter.MyViewHolder getMyVHolder() {
        return myVHolder;
    }

    public void setMyVHolder(AdvProbeAdapter.MyViewHolder myVHolder) {
        this.myVHolder = myVHolder;
    }

    /**
     * Returns the stored array itself, not a copy, so writing into it changes this bean's record.
     */
    public byte[] getScanRecord() {
        return scanRecord;
    }

    public void setScanRecord(byte[] scanRecord) {
        this.scanRecord = scanRecord;
    }

    public int getProbeId() {
        return probeId;
    }

    public void setProbeId(int probeId) {
        this.probeId = probeId;
    }

    /**
     * Returns weightViewType, so with the default TYPE_WEIGHT_BIG an instance reports 1 until
     * setWeightViewType(TYPE_WEIGHT_SMALL) makes it 0.
     */
    @Override
    public int getItemType() {
        return weightViewType;
    }

    public long getGtsId() {
        return gtsId;
    }

    /**
     * Changes only the stored id; gtsObj is left as it was and is never persisted.
     */
    public void setGtsId(long p) {
        gtsId=p;
    }

    public int getWeightUnit() {
        return weightUnit;
    }

    public void setWeightUnit(int weightUnit) {
        this.weightUnit = weightUnit;
    }

    public GasTankSpecBean getGtsObj(){
        return gtsObj;
    }
    public void setGtsObj(GasTankSpecBean o){
        gtsObj=o;
    }

    public int getWeightViewType() {
        return weightViewType;
    }

    /**
     * Also changes what getItemType reports, and is persisted in WEIGHT_VIEW_TYPE.
     */
    public void setWeightViewType(int t) {
        weightViewType=t;
    }

    public KweightMultipleAdapter.MyViewHolder getMyWeightHolder(){
        return myWeightHolder;
    }
    public void setMyWeightHolder(KweightMultipleAdapter.MyViewHolder p){
        myWeightHolder=p;
    }

    public String getCompanyCode() {
        return companyCode;
    }

    public void setCompanyCode(String companyCode) {
        this.companyCode = companyCode;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public long getUpdateTimestamp() {
        return updateTimestamp;
    }

    public void setUpdateTimestamp(long updateTimestamp) {
        this.updateTimestamp = updateTimestamp;
    }
}
