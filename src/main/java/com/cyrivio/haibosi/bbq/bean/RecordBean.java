/*
 * Plain mutable record of 23 fields, each reached through a getter and setter pair, with no logic
 * of its own. RecordBeanDao maps every field to one column of the RECORD_BEAN table. It builds
 * instances either through the all-arguments constructor or by calling setters on an existing
 * object. After an insert it writes the generated row id back through setId.
 */
package com.cyrivio.haibosi.bbq.bean;

public class RecordBean {

    /**
     * Boxed so that null can mean "not stored yet". RecordBeanDao leaves the key parameter unbound
     * when this is null, so SQLite assigns the next AUTOINCREMENT value. That value is then
     * written back here, and hasKey stays false until it is.
     */
    private Long id;
    /**
     * The initializer only matters for objects made with the no-argument constructor. The
     * all-arguments constructor and readEntity both overwrite it with the stored value.
     */
    private int grillType = 0;
    private String meatName;
    private String taste;
    private int meatImgId;
    private String probeName;
    private int favorite;
    /**
     * The two times are kept as 64-bit longs and stored in INTEGER NOT NULL columns. Both read
     * back whole through getLong, so nothing is truncated.
     */
    private long startTime;
    private long endTime;
    /**
     * Defaults to 0xFF rather than 0, but only for instances built with the no-argument
     * constructor. A row loaded from the database always carries the stored ALARM_TYPE value
     * instead.
     */
    private int alarmType = 0xFF;
    private int probeId;
    private int finish;
    private int probeColor;
    private int currentTemp;
    /**
     * Persisted as 0 or 1 in IS_SELECTED. Reading it back treats any non-zero value as true.
     */
    private boolean isSelected = false;

    /**
     * Nullable, unlike the numeric fields. A null here is stored as SQL NULL in a TEXT column and
     * read back as null.
     */
    private String deviceMac;
    private String deviceName;

    private int maxTargetTemp;
    private int minTargetTemp;
    private int countDown;
    private int grillTime;
    private boolean isAmbient = false;

    private String foodPhotoMark;

    /**
     * The parameter order matches column ordinals 0 to 22 in RecordBeanDao.readEntity. Swapping
     * two parameters of the same type, such as maxTargetTemp and minTargetTemp, still compiles but
     * silently exchanges the values on load.
     */
    public RecordBean(Long id, int grillType, String meatName, String taste,
            int meatImgId, String probeName, int favorite, long startTime,
            long endTime, int alarmType, int probeId, int finish, int probeColor,
            int currentTemp, boolean isSelected, String deviceMac,
            String deviceName, int maxTargetTemp, int minTargetTemp,
            int countDown, int grillTime, boolean isAmbient, String foodPhotoMark) {
        this.id = id;
        this.grillType = grillType;
        this.meatName = meatName;
        this.taste = taste;
        this.meatImgId = meatImgId;
        this.probeName = probeName;
        this.favorite = favorite;
        this.startTime = startTime;
        this.endTime = endTime;
        this.alarmType = alarmType;
        this.probeId = probeId;
        this.finish = finish;
        this.probeColor = probeColor;
        this.currentTemp = currentTemp;
        this.isSelected = isSelected;
        this.deviceMac = deviceMac;
        this.deviceName = deviceName;
        this.maxTargetTemp = maxTargetTemp;
        this.minTargetTemp = minTargetTemp;
        this.countDown = countDown;
        this.grillTime = grillTime;
        this.isAmbient = isAmbient;
        this.foodPhotoMark = foodPhotoMark;
    }

    /**
     * Leaves the field initializers in place: grillType 0, alarmType 0xFF and both booleans false.
     * Every other number is 0, and id and the strings are null.
     */
    public RecordBean() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getGrillType() {
        return this.grillType;
    }

    public void setGrillType(int grillType) {
        this.grillType = grillType;
    }

    public String getMeatName() {
        return this.meatName;
    }

    public void setMeatName(String meatName) {
        this.meatName = meatName;
    }

    public String getTaste() {
        return this.taste;
    }

    public void setTaste(String taste) {
        this.taste = taste;
    }

    public int getMeatImgId() {
        return this.meatImgId;
    }

    public void setMeatImgId(int meatImgId) {
        this.meatImgId = meatImgId;
    }

    public String getProbeName() {
        return this.probeName;
    }

    public void setProbeName(String probeName) {
        this.probeName = probeName;
    }

    public int getFavorite() {
        return this.favorite;
    }

    public void setFavorite(int favorite) {
        this.favorite = favorite;
    }

    public long getStartTime() {
        return this.startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return this.endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public int getAlarmType() {
        return this.alarmType;
    }

    public void setAlarmType(int alarmType) {
        this.alarmType = alarmType;
    }

    public int getProbeId() {
        return this.probeId;
    }

    public void setProbeId(int probeId) {
        this.probeId = probeId;
    }

    public int getFinish() {
        return this.finish;
    }

    public void setFinish(int finish) {
        this.finish = finish;
    }

    public int getProbeColor() {
        return this.probeColor;
    }

    public void setProbeColor(int probeColor) {
        this.probeColor = probeColor;
    }

    public int getCurrentTemp() {
        return this.currentTemp;
    }

    public void setCurrentTemp(int currentTemp) {
        this.currentTemp = currentTemp;
    }

    /**
     * RecordBeanDao binds this value by calling getIsSelected directly, so renaming the accessor
     * breaks persistence.
     */
    public boolean getIsSelected() {
        return this.isSelected;
    }

    public void setIsSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }

    public String getDeviceMac() {
        return this.deviceMac;
    }

    public void setDeviceMac(String deviceMac) {
        this.deviceMac = deviceMac;
    }

    public String getDeviceName() {
        return this.deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public int getMaxTargetTemp() {
        return this.maxTargetTemp;
    }

    public void setMaxTargetTemp(int maxTargetTemp) {
        this.maxTargetTemp = maxTargetTemp;
    }

    public int getMinTargetTemp() {
        return this.minTargetTemp;
    }

    public void setMinTargetTemp(int minTargetTemp) {
        this.minTargetTemp = minTargetTemp;
    }

    public int getCountDown() {
        return this.countDown;
    }

    public void setCountDown(int countDown) {
        this.countDown = countDown;
    }

    public int getGrillTime() {
        return this.grillTime;
    }

    public void setGrillTime(int grillTime) {
        this.grillTime = grillTime;
    }

    /**
     * RecordBeanDao calls this accessor by this exact name and stores the result as 1 or 0 in
     * IS_AMBIENT.
     */
    public boolean getIsAmbient() {
        return this.isAmbient;
    }

    public void setIsAmbient(boolean isAmbient) {
        this.isAmbient = isAmbient;
    }

    public String getFoodPhotoMark() {
        return this.foodPhotoMark;
    }

    public void setFoodPhotoMark(String foodPhotoMark) {
        this.foodPhotoMark = foodPhotoMark;
    }
}
