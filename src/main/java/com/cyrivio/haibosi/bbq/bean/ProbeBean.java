/*
 * Holds the state of one grill probe: saved settings (owning device, name, colour, cook mode,
 * target temperatures, timers, chosen food) and live readings (temperature, battery, signal). The
 * byte-array setters decode two-byte readings in which 0xFF 0xFF means no signal and values above
 * 32768 are negative. getItemType returns alarmType, so a multi-item list adapter can choose a row
 * layout from the cook mode. ProbeBeanDao saves and loads the twenty columns through the full
 * constructor and the setters. Readings, the CountDownTimer fields and the view holder are held
 * only in memory.
 */
package com.cyrivio.haibosi.bbq.bean;

import android.os.CountDownTimer;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.cyrivio.haibosi.bbq.adapter.BBQProbeAdapter;
import com.cyrivio.haibosi.bbq.tools.ByteUtils;

public class ProbeBean implements MultiItemEntity {
    /**
     * getItemType returns alarmType, so these cook-mode values (0, 1, 3, 4 and the default 255)
     * also act as the adapter's view type for this probe's row.
     */
    public static final int TYPE_RANGE_TARGET_COOK = 0;//范围目标烹饪
    public static final int TYPE_TARGET_COOK = 1;//目标烹饪
    public static final int TYPE_TIMER_COOK = 3;//计时烹饪
    public static final int TYPE_AMBIENT_COOK = 4;//环境烹饪
    public static final int TYPE_NO_COOK = 255;//无任务烹饪
    /**
     * Stays null until the DAO inserts the row; updateKeyAfterInsert then writes the SQLite row id
     * here, and hasKey tests this field for null.
     */
    private Long id;

    //所属设备
    private String deviceMac;

    //探针
    private int probeId;

    //探针命名
    private String probeName;

    //探针展示颜色
    private int probeColor;

    //探针末温
    private int lastTemp;

    //烹饪类型
    public int alarmType = TYPE_NO_COOK;

    //探针最高目标温度
    public int maxTargetTemp;

    //探针最低目标温度
    public int minTargetTemp;

    //探针烹饪计时
    public int grillTime = 0;

    //探针目标倒数时
    public int countDown = 0;

    //间隔提醒时间
    private long intervalAlarmTime = 0L;

    //提醒间隔
    private int alarmInterval = 5;

    //探针选择的食材名
    public String meatName;

    //探针选择的口味
    public String taste;

    //探针选择的食材的图片ID
    public int meatImgId;

    //探针是否就绪
    public boolean isReady = false;

    //探针是否显示环境温度
    private boolean isAmbient = false;

    //烧烤类型
    public int grillType = 0;

    //探针类型
    public int probeType = 1;

    //风扇档位
    public int fanGear=0;

    //电量
    private int battery=0;

    //电池标记
    private int batteryFlag=0;

    //信号强度
    private int signal=0;

    //时间戳
    private long updateTimestamp=0L;

    //当前温度
    private int currentTemp;

    //记录对象
    public RecordBean recordObj;
    //探针关联的倒数计时
    public CountDownTimer countDownTimer;

    //探针任务完成后间隔计时
    public CountDownTimer intervalAlarmCD;

    //探针环境风扇降温倒计时
    public CountDownTimer ambientFanDownTimer;

    //探针与HolderView的映射关系
    BBQProbeAdapter.MyViewHolder myVHolder;

    /**
     * recordObj, the three timers and myVHolder are not DAO columns, so an entity rebuilt by
     * readEntity has them all null.
     */
    public RecordBean getRecordBean() {
        return recordObj;
    }

    public void setRecordBean(RecordBean recordObj) {
        this.recordObj = recordObj;
    }


    public int getCurrentTemp() {
        return currentTemp;
    }

    /**
     * Needs at least two elements, or the index check throws. When both bytes are 0xFF, the
     * reading counts as absent: the temperature becomes 0 and isReady becomes false. Any other
     * pair marks the probe ready and is decoded from the hex text of the bytes.
     */
    public void setCurrentTemp(byte[] currentTemp) {
        if (currentTemp[0] == (byte) 0xFF && currentTemp[1] == (byte) 0xFF) {
            //探针无信号
            this.currentTemp = 0;
            isReady = false;
        } else {
            //探针有信号,继续判断是否为负数
            isReady = true;
            // The hex text is parsed as base 16, so a parsed 0x00C8 gives 200.
            int temp = Integer.valueOf(ByteUtils.byte2HexString(currentTemp), 16);
            // Above 32768 the 32768 bit marks the sign. A parsed 0x8005 (32773) stores -5. Exactly
            // 32768 takes the other branch unchanged.
            if (temp > 32768) {
                //负数
                this.currentTemp = -(temp - 32768);
            } else {
                //正数
                this.currentTemp = temp;
            }
        }
    }

    /**
     * Unlike the byte overload, this setter always marks the probe ready and stores the value as
     * given, with no no-signal check or sign decoding.
     */
    public void setCurrentTemp(int currentTemp) {
        isReady = true;
        this.currentTemp = currentTemp;
    }

    /**
     * Leaves isReady unchanged, so the readiness set by an earlier call still holds.
     */
    public void setWifiCurrentTemp(int currentTemp) {
        this.currentTemp = currentTemp;

    }

    /**
     * battery, batteryFlag, signal and updateTimestamp are not stored by the DAO, so an entity
     * loaded from the database starts with 0 in each.
     */
    public int getBattery() {
        return battery;
    }

    public void setBattery(int battery) {
        this.battery = battery;
    }

    public int getSignal() {
        return signal;
    }

    public void setSignal(int signal) {
        this.signal = signal;
    }

    public long getUpdateTimestamp() {
        return updateTimestamp;
    }

    public void setUpdateTimestamp(long updateTimestamp) {
        this.updateTimestamp = updateTimestamp;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getDeviceMac() {
        return deviceMac;
    }

    public void setDeviceMac(String deviceMac) {
        this.deviceMac = deviceMac;
    }

    public int getProbeId() {
        return probeId;
    }

    public void setProbeId(int probeId) {
        this.probeId = probeId;
    }

    public String getProbeName() {
        return probeName;
    }

    public void setProbeName(String probeName) {
        this.probeName = probeName;
    }

    public int getProbeColor() {
        return probeColor;
    }

    public void setProbeColor(int probeColor) {
        this.probeColor = probeColor;
    }

    public int getLastTemp() {
        return lastTemp;
    }

    public void setLastTemp(int lastTemp) {
        this.lastTemp = lastTemp;
    }

    public int getAlarmType() {
        return alarmType;
    }

    public void setAlarmType(int alarmType) {
        this.alarmType = alarmType;
    }

    public int getMaxTargetTemp() {
        return maxTargetTemp;
    }

    /**
     * Stores the value as given; setTargetTemp writes this same field from a two-byte reading.
     */
    public void setMaxTargetTemp(int targetTemp) {
        this.maxTargetTemp = targetTemp;
    }

    /**
     * Uses the same decoding as the byte form of setCurrentTemp, but writes maxTargetTemp and
     * leaves minTargetTemp and isReady untouched. A 0xFF 0xFF pair gives a target of 0.
     */
    public void setTargetTemp(byte[] targetTemp) {
        if (targetTemp[0] == (byte) 0xFF && targetTemp[1] == (byte) 0xFF) {
            //探针无信号
            this.maxTargetTemp = 0;
        } else {
            //探针有信号,继续判断是否为负数
            int temp = Integer.valueOf(ByteUtils.byte2HexString(targetTemp), 16);
            // A parsed 0x8064 (32868) gives -(32868 - 32768) = -100, and a parsed 0x0064 gives
            // 100.
            if (temp > 32768) {
                //负数
                this.maxTargetTemp = -(temp - 32768);
            } else {
                //正数
                this.maxTargetTemp = temp;
            }
        }
    }

    public int getMinTargetTemp() {
        return minTargetTemp;
    }

    public void setMinTargetTemp(int minTargetTemp) {
        this.minTargetTemp = minTargetTemp;
    }

    public int getCountDown() {
        return countDown;
    }

    public void setCountDown(int countDown) {
        this.countDown = countDown;
    }

    public String getMeatName() {
        return meatName;
    }

    public void setMeatName(String meatName) {
        this.meatName = meatName;
    }

    public String getTaste() {
        return taste;
    }

    public void setTaste(String taste) {
        this.taste = taste;
    }

    public int getMeatImgId() {
        return meatImgId;
    }

    public void setMeatImgId(int meatImgId) {
        this.meatImgId = meatImgId;
    }

    /**
     * Returns the same flag as isReady(); the DAO calls this getter when binding the IS_READY
     * column.
     */
    public boolean getIsReady() {
        return this.isReady;
    }

    public boolean isReady() {
        return this.isReady;
    }

    public void setIsReady(boolean isReady) {
        this.isReady = isReady;
    }

    public boolean getIsAmbient() {
        return this.isAmbient;
    }

    public void setIsAmbient(boolean isAmbient) {
        this.isAmbient = isAmbient;
    }

    public int getGrillType() {
        return grillType;
    }

    public void setGrillType(int grillType) {
        this.grillType = grillType;
    }

    @Override
    public int getItemType() {
        return this.alarmType;
    }

    /**
     * The parameter order matches the DAO's column ordinals 0 to 19, and readEntity passes the
     * cursor values by position, so reordering the parameters would load values into the wrong
     * fields.
     */
    public ProbeBean(Long id, String deviceMac, int probeId, String probeName, int probeColor,
            int lastTemp, int alarmType, int maxTargetTemp, int minTargetTemp, int grillTime,
            int countDown, long intervalAlarmTime, int alarmInterval, String meatName, String taste,
            int meatImgId, boolean isReady, boolean isAmbient, int grillType, int probeType) {
        this.id = id;
        this.deviceMac = deviceMac;
        this.probeId = probeId;
        this.probeName = probeName;
        this.probeColor = probeColor;
        this.lastTemp = lastTemp;
        this.alarmType = alarmType;
        this.maxTargetTemp = maxTargetTemp;
        this.minTargetTemp = minTargetTemp;
        this.grillTime = grillTime;
        this.countDown = countDown;
        this.intervalAlarmTime = intervalAlarmTime;
        this.alarmInterval = alarmInterval;
        this.meatName = meatName;
        this.taste = taste;
        this.meatImgId = meatImgId;
        this.isReady = isReady;
        this.isAmbient = isAmbient;
        this.grillType = grillType;
        this.probeType = probeType;
    }

    /**
     * Keeps the field initialisers: alarmType TYPE_NO_COOK, alarmInterval 5, probeType 1, and 0 or
     * false for the other primitives.
     */
    public ProbeBean() {
    }

    public int getGrillTime() {
        return this.grillTime;
    }

    public void setGrillTime(int grillTime) {
        this.grillTime = grillTime;
    }

    /**
     * The timers are only held here; this class never starts or cancels them.
     */
    public CountDownTimer getCountDownTimer() {
        return this.countDownTimer;
    }

    public void setCountDownTimer(CountDownTimer countDownTimer) {
        this.countDownTimer = countDownTimer;
    }

    /**
     * Links the probe to the adapter row that shows it, so code holding the bean can reach that
     * row's views.
     */
    public BBQProbeAdapter.MyViewHolder getMyVHolder() {
        return this.myVHolder;
    }

    public void setMyVHolder(BBQProbeAdapter.MyViewHolder myVHolder) {
        this.myVHolder = myVHolder;
    }

    public int getProbeType() {
        return this.probeType;
    }

    public void setProbeType(int probeType) {
        this.probeType = probeType;
    }

    public int getBatteryFlag() {
        return this.batteryFlag;
    }

    public void setBatteryFlag(int batteryFlag) {
        this.batteryFlag = batteryFlag;
    }

    public CountDownTimer getIntervalAlarmCD() {
        return this.intervalAlarmCD;
    }

    public void setIntervalAlarmCD(CountDownTimer intervalAlarmCD) {
        this.intervalAlarmCD = intervalAlarmCD;
    }

    public long getIntervalAlarmTime() {
        return this.intervalAlarmTime;
    }

    public void setIntervalAlarmTime(long intervalAlarmTime) {
        this.intervalAlarmTime = intervalAlarmTime;
    }

    public int getAlarmInterval() {
        return this.alarmInterval;
    }

    public void setAlarmInterval(int alarmInterval) {
        this.alarmInterval = alarmInterval;
    }

    public CountDownTimer getAmbientFanDownTimer() {
        return this.ambientFanDownTimer;
    }

    public void setAmbientFanDownTimer(CountDownTimer ambientFanDownTimer) {
        this.ambientFanDownTimer = ambientFanDownTimer;
    }

    /**
     * fanGear is not a DAO column, so it returns to 0 when the probe is reloaded.
     */
    public int getFanGear() {
        return this.fanGear;
    }

    public void setFanGear(int fanGear) {
        this.fanGear = fanGear;
    }

}
