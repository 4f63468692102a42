/*
 * Shows a full-screen alarm for one probe's cooking record and lets the user dismiss it. initData
 * reads the probe ID, record ID and alarm type from the launching intent, then resolves the probe,
 * device and record from app-wide state and the database. updateUI fills a shared header and picks
 * which content panel to show from those values; onResume repaints it. Dismissal depends on the
 * device type: Bluetooth devices get a frame written directly, while cloud devices get data point
 * "103" published through sendCommand, and a background thread waits on a latch that onDpUpdate
 * counts down when the device echoes the value. EventBus events can also close the screen, either
 * when a reported temperature is back inside the record's min–max range or when the alarm is
 * confirmed elsewhere.
 */
package com.cyrivio.haibosi.bbq.grill;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.clj.fastble.data.BleDevice;
import com.cyrivio.haibosi.MyBBQApp;
import com.cyrivio.haibosi.R;
import com.cyrivio.haibosi.base.utils.ProgressUtil;
import com.cyrivio.haibosi.base.utils.ToastUtil;
import com.cyrivio.haibosi.bbq.MainBBQActivity;
import com.cyrivio.haibosi.bbq.bean.DaoSession;
import com.cyrivio.haibosi.bbq.bean.DeviceBean;
import com.cyrivio.haibosi.bbq.bean.DeviceBeanDao;
import com.cyrivio.haibosi.bbq.bean.ProbeBean;
import com.cyrivio.haibosi.bbq.bean.RecordBean;
import com.cyrivio.haibosi.bbq.bean.RecordBeanDao;
import com.cyrivio.haibosi.bbq.bean.SendDataBean;
import com.cyrivio.haibosi.bbq.tools.BluetoothManage;
import com.cyrivio.haibosi.bbq.tools.CommonUtil;
import com.cyrivio.haibosi.bbq.tools.ConfigUtils;
import com.cyrivio.haibosi.bbq.tools.I18NUtils;
import com.cyrivio.haibosi.bbq.tools.LogCountDownLatch;
import com.cyrivio.haibosi.bbq.tools.SharedPreferencesUtils;
import com.tuya.smart.android.device.bean.SchemaBean;
import com.tuya.smart.android.device.enums.ModeEnum;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.api.ITuyaDevice;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BBQAlarmActivity extends Activity {
    private String TAG = "BBQAlarmActivity";
    private int backCode = 12;
    /**
     * Static, so it keeps the value set by the most recent cloud alarm screen; initData assigns it
     * only for a cloud probe on a device of type 2. onDpUpdate ignores every report whose device
     * ID differs from it, and ignores all reports while it is null.
     */
    public static String mDevId;
    Activity mActivity;
    public ProbeBean bbqProbe;
    public DeviceBean bbqDev;
    private DaoSession daoSession;
    /**
     * Static and taken from the intent extra "ProbeId", defaulting to 0. ID 0 is handled as the
     * ambient or pit probe, both in updateUI's labels and in onDpUpdate's data-point switch.
     * EventBus temperature events are matched against it.
     */
    public static int bbqProbeId;//设置参数的探针ID
    /**
     * Static and taken from the intent extra "RecordId"; a value of 0 makes initData stop the
     * sound and vibration and close the screen before anything is drawn.
     */
    public static long recordId;
    /**
     * Overwritten from the intent extra "AlarmType" in initData. updateUI recognises
     * "target_alarm", "below_min", "above_max", "ignition_failure", "over_heat", "cool_down" and
     * "low_temp". grillOk and onDpUpdate also branch on it.
     */
    public static String alarmType = "target_alarm";


    /**
     * ButterKnife fills these views in onCreate, so they are null until bind runs. updateUI
     * switches the content panels among them by setting one to VISIBLE and others to GONE for the
     * current alarm.
     */
    @BindView(R.id.rlProbe)
    RelativeLayout rlProbe;
    @BindView(R.id.tvProbeName)
    TextView tvProbeName;
    @BindView(R.id.tvProbeNumber)
    TextView tvProbeNumber;
    @BindView(R.id.llTargetTempAlarmContent)
    LinearLayout llTargetTempAlarmContent;
    @BindView(R.id.tvMeatName)
    TextView tvMeatName;
    @BindView(R.id.ivMeat)
    ImageView ivMeat;
    @BindView(R.id.tvMeatLevel)
    TextView tvMeatLevel;
    @BindView(R.id.tvTargetTempVal)
    TextView tvTargetTempVal;
    @BindView(R.id.tvTargetTempUnit)
    TextView tvTargetTempUnit;
    @BindView(R.id.llRangeTempAlarmContent)
    LinearLayout llRangeTempAlarmContent;
    @BindView(R.id.ivRangeTempAlarmType)
    ImageView ivRangeTempAlarmType;
    @BindView(R.id.tvRangeAlarmTip)
    TextView tvRangeAlarmTip;
    @BindView(R.id.ivHLMeat)
    ImageView ivHLMeat;
    @BindView(R.id.tvHLMeatName)
    TextView tvHLMeatName;
    @BindView(R.id.tvHLMeatLevel)
    TextView tvHLMeatLevel;
    @BindView(R.id.tvHLAlarmTempType)
    TextView tvHLAlarmTempType;
    @BindView(R.id.tvHLTempVal)
    TextView tvHLTempVal;
    @BindView(R.id.tvHLTempUnit)
    TextView tvHLTempUnit;
    @BindView(R.id.tvOK)
    TextView tvOK;
    @BindView(R.id.tvAlarmOkTip)
    TextView tvAlarmOkTip;
    @BindView(R.id.llTargetTimerAlarmContent)
    LinearLayout llTargetTimerAlarmContent;
    @BindView(R.id.ivTimerMeat)
    ImageView ivTimerMeat;
    @BindView(R.id.tvTimerMeatName)
    TextView tvTimerMeatName;
    @BindView(R.id.tvTimerGillTime)
    TextView tvTimerGillTime;
    @BindView(R.id.tvTimerTempVal)
    TextView tvTimerTempVal;
    @BindView(R.id.tvTimerTempUnit)
    TextView tvTimerTempUnit;
    @BindView(R.id.llTargetAmbientTempAlarmContent)
    LinearLayout llTargetAmbientTempAlarmContent;
    @BindView(R.id.tvTargetAmbientTempVal)
    TextView tvTargetAmbientTempVal;
    @BindView(R.id.tvTargetAmbientTempUnit)
    TextView tvTargetAmbientTempUnit;

    /**
     * Made visible for the "over_heat" and "low_temp" alarms, which show a threshold read from
     * shared preferences rather than a value from the record.
     */
    @BindView(R.id.llPitAmbientAlarmContent)
    LinearLayout llPitAmbientAlarmContent;

    /**
     * Made visible for the "ignition_failure" and "cool_down" alarms, which show the probe's live
     * current temperature.
     */
    @BindView(R.id.llPitAmbientCoolDownAlarmContent)
    LinearLayout llPitAmbientCoolDownAlarmContent;

    @BindView(R.id.llTargetRangeTempAlarmContent)
    LinearLayout llTargetRangeTempAlarmContent;
    @BindView(R.id.tvRangeMeatName)
    TextView tvRangeMeatName;
    @BindView(R.id.ivRangeMeat)
    ImageView ivRangeMeat;
    @BindView(R.id.tvRangeMeatLevel)
    TextView tvRangeMeatLevel;
    @BindView(R.id.tvRangeGillTime)
    TextView tvRangeGillTime;
    @BindView(R.id.tvHighTempVal)
    TextView tvHighTempVal;
    @BindView(R.id.tvHighTempUnit)
    TextView tvHighTempUnit;
    @BindView(R.id.tvLowTempVal)
    TextView tvLowTempVal;
    @BindView(R.id.tvLowTempUnit)
    TextView tvLowTempUnit;

    /**
     * Static list replaced from the application instance in initData for Bluetooth probes. It is
     * used only to attach the scanned BleDevice whose MAC matches the device record.
     */
    public static List<BleDevice> myBleDeviceList = new ArrayList<>();

    private Unbinder mBind;
    private com.tuya.smart.sdk.bean.DeviceBean mDev;
    /**
     * Created in initData only for a cloud probe whose device type is 2. sendCommand publishes
     * data points through it.
     */
    private ITuyaDevice mTuyaDevice;
    private Context mContext;//上下文
    /**
     * Non-null while a cloud command is in flight. sendCommand refuses to start another until the
     * waiting thread sets it back to null. The main thread (the publish callback and onDpUpdate)
     * and the waiting thread both read and write it.
     */
    private LogCountDownLatch mDownLatch;//同步锁，用于同步等待云端返回结果
    /**
     * The record matched by ID, device MAC and probe ID all at once. greenDAO's unique() gives
     * null when nothing matches, and updateUI then fails inside its try block.
     */
    public RecordBean recObj;
    private int bleState = 1;//蓝牙连接状态

    /**
     * Runs window setup, EventBus registration, database access and view binding, and only then
     * initData. initData calls updateUI, which needs both the DAO session and the bound views.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // These flags let the alarm light the screen, stay on, and appear over or dismiss the
        // keyguard, so it is seen even when the phone is locked.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_b_b_q_alarm);
        mActivity = this;
        mContext = this;
        // EventBus throws when the same subscriber registers twice, so registration is guarded;
        // onDestroy mirrors this with a guarded unregister.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        daoSession = MyBBQApp.getInstance().getDaoInstant();
        // Must precede initData, because initData ends in updateUI, which writes to the bound
        // views.
        mBind = ButterKnife.bind(this);

        initView();
        initData();

    }

    /**
     * Reapplies the language chosen through I18NUtils after a configuration change, which could
     * otherwise reset the locale for this screen.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        I18NUtils.setLocale(mContext);
    }

    /**
     * Wraps the base context with the saved language so string resources on this screen resolve in
     * that language. An empty saved value leaves the system locale in place.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        String currentLang = I18NUtils.getLanguageType(newBase);
        if (!TextUtils.isEmpty(currentLang)) {
            super.attachBaseContext(I18NUtils.attachBaseContext(newBase, currentLang));
        } else {
            super.attachBaseContext(newBase);
        }
    }

    /**
     * Resolves everything updateUI needs. If the probe cannot be found or no record ID was passed,
     * it silences the alarm and finishes instead of drawing.
     */
    public void initData() {
        Intent intent = getIntent();
        // Missing extras fall back to 0 for both IDs. A record ID of 0 then triggers the early
        // exit below.
        bbqProbeId = intent.getIntExtra("ProbeId", 0);
        recordId = intent.getLongExtra("RecordId", 0);
        alarmType = intent.getStringExtra("AlarmType");

        // The probe comes from the main screen's in-memory probe list, not from the database.
        bbqProbe = MainBBQActivity.getProbeObjById(bbqProbeId);
        if (bbqProbe == null || recordId == 0) {
            CommonUtil.stopSoundPool();
            CommonUtil.cancelVibrator();
            this.finish();
            return;
        }
        // Probe type 1 is Bluetooth. The device comes from the application's cached device object
        // if one exists, otherwise from the database by the probe's MAC.
        if (bbqProbe.getProbeType() == 1) {//蓝牙探针
            myBleDeviceList = MyBBQApp.getInstance().getMyBleDeviceList();
            if(MyBBQApp.getInstance().getMyDeviceObj()==null){
                bbqDev = daoSession.queryBuilder(DeviceBean.class).where(DeviceBeanDao.Properties.DeviceMac.eq(bbqProbe.getDeviceMac())).unique();
            }else{
                bbqDev = MyBBQApp.getInstance().getMyDeviceObj();
            }
            // Attaches the scanned BleDevice whose MAC equals the device's MAC, with the last
            // match winning if the list holds duplicates. grillOk later writes the stop frame to
            // this BleDevice.
            for (BleDevice bleDevice : myBleDeviceList) {
                if (bbqDev.getDeviceMac().equals(bleDevice.getMac())) {
                    bbqDev.setMyBleDevice(bleDevice);
                }
            }
            bleState = BluetoothManage.getInstance().state;
        } else if (bbqProbe.getProbeType() == 2) {//云端探针
            // Probe type 2 is cloud. Only when the stored device is also type 2 are the cloud
            // device ID and SDK device handle set up, and these are what sendCommand and
            // onDpUpdate rely on.
            bbqDev = daoSession.queryBuilder(DeviceBean.class).where(DeviceBeanDao.Properties.DeviceMac.eq(bbqProbe.getDeviceMac())).unique();
            if (bbqDev.getDeviceType() == 2) {
                //云端
                mDevId = MainBBQActivity.bbqDevId;
                mDev = TuyaHomeSdk.getDataInstance().getDeviceBean(mDevId);
                mTuyaDevice = TuyaHomeSdk.newDeviceInstance(mDevId);
            }
        } else if (bbqProbe.getProbeType() == 3) {
            // Probe type 3 only needs the device record; grillOk handles its device type 3 by
            // silencing the phone locally.
            bbqDev = daoSession.queryBuilder(DeviceBean.class).where(DeviceBeanDao.Properties.DeviceMac.eq(bbqProbe.getDeviceMac())).unique();
        }
        // All three conditions must match, so a record ID belonging to another probe or device
        // yields no record.
        recObj = daoSession.queryBuilder(RecordBean.class).where(RecordBeanDao.Properties.Id.eq(recordId), RecordBeanDao.Properties.DeviceMac.eq(bbqProbe.getDeviceMac())
                , RecordBeanDao.Properties.ProbeId.eq(bbqProbeId)).unique();
        // Only the symbol is chosen here. updateUI separately decides whether to convert values by
        // testing the same setting for "f".
        if (ConfigUtils.DEVICE_UNIT.equals("c"))
            unit = "℃";
        else
            unit = "℉";
        updateUI();
    }

    /**
     * Default symbol, replaced in initData before the first updateUI call.
     */
    String unit = "℃";

    /**
     * Called from initData and again from onResume, so on first launch it runs twice. It fills the
     * probe header, then branches on alarmType and, for target alarms, on probe ID 0 and the
     * record's own alarm type (0 timed range, 1 target temperature, 3 timer). Any exception, such
     * as a null record, is logged and leaves the screen partly filled.
     */
    public void updateUI() {
        try {
            rlProbe.setBackgroundResource(recObj.getProbeColor());
            tvProbeName.setText(recObj.getProbeName());
            // The record's probe ID is appended to the localized label text.
            tvProbeNumber.setText(mContext.getResources().getString(R.string.probe_number) + recObj.getProbeId());
            if (alarmType.equals("target_alarm")) {//目标温度或定时器
                // Probe ID 0 has no number to show, so the ambient label replaces the probe name
                // and the number view is hidden.
                if (recObj.getProbeId() == 0) {
                    tvProbeName.setText(mContext.getResources().getString(R.string.alarm_ambient_temperature_tip));
                    tvProbeNumber.setVisibility(View.GONE);
                    // Only record alarm types 1 and 3 are handled for probe 0. Any other value
                    // leaves the panels as the layout or an earlier call set them.
                    if(recObj.getAlarmType()==1){
                        //目标温度
                        llTargetAmbientTempAlarmContent.setVisibility(View.VISIBLE);//目标温度
                        llTargetTempAlarmContent.setVisibility(View.GONE);//肉类目标温度
                        llTargetRangeTempAlarmContent.setVisibility(View.GONE);//烧烤时间目标温度
                        llTargetTimerAlarmContent.setVisibility(View.GONE);//计时器报警
                        llRangeTempAlarmContent.setVisibility(View.GONE);//范围温度报警
                        llPitAmbientAlarmContent.setVisibility(View.GONE);//探针高低温PIT警报
                        llPitAmbientCoolDownAlarmContent.setVisibility(View.GONE);//探针高低温降温警报
                        // Record temperatures are kept as tenths of the displayed unit. In "f"
                        // mode the raw value goes to CommonUtil.getStringCtoF; otherwise integer
                        // division by 10 drops the fraction, so a stored 2355 shows "235".
                        if(ConfigUtils.DEVICE_UNIT.equals("f"))//摄氏度和华氏度单位转换
                            tvTargetAmbientTempVal.setText(CommonUtil.getStringCtoF(recObj.getMaxTargetTemp()));
                        else//摄氏度和华氏度单位转换
                            tvTargetAmbientTempVal.setText((recObj.getMaxTargetTemp() / 10) + "");
                        tvTargetAmbientTempUnit.setText(unit);//单位
                    }else if(recObj.getAlarmType()==3){
                        //计时器
                        llTargetTempAlarmContent.setVisibility(View.GONE);//肉类目标温度
                        llTargetAmbientTempAlarmContent.setVisibility(View.GONE);//目标温度
                        llTargetRangeTempAlarmContent.setVisibility(View.GONE);//烧烤时间目标温度
                        llTargetTimerAlarmContent.setVisibility(View.VISIBLE);//计时器报警
                        llRangeTempAlarmContent.setVisibility(View.GONE);//范围温度报警
                        llPitAmbientAlarmContent.setVisibility(View.GONE);//探针高低温PIT警报
                        llPitAmbientCoolDownAlarmContent.setVisibility(View.GONE);//探针高低温降温警报

                        // Grill time is in seconds and is split with / and %, so 125 becomes
                        // "02:05". Minutes are not wrapped at 60, so 3725 shows "62:05".
                        String minute = zeroPadding(recObj.getGrillTime() / 60);
                        String second = zeroPadding(recObj.getGrillTime() % 60);
                        tvTimerGillTime.setText(minute + ":" + second);//时间总结
                        if(ConfigUtils.DEVICE_UNIT.equals("f"))//摄氏度和华氏度单位转换
                            tvTimerTempVal.setText(CommonUtil.getStringCtoF(recObj.getCurrentTemp()));
                        else//摄氏度和华氏度单位转换
                            tvTimerTempVal.setText((recObj.getCurrentTemp() / 10) + "");
                        tvTimerTempUnit.setText(unit);//单位
                        tvTimerMeatName.setText(mContext.getResources().getString(R.string.alarm_ambient_temperature_tip));
                        ivTimerMeat.setImageResource(recObj.getMeatImgId());//查询烧烤的图标
                        tvAlarmOkTip.setText(mContext.getResources().getString(R.string.timer_alarm_ok_tip));
                    }
                } else {
                    // Type 0 shows the meat, taste, countdown and both the upper and lower target
                    // temperatures in one panel.
                    if (recObj.getAlarmType() == 0) {//烧烤的温度和时间
                        llTargetTempAlarmContent.setVisibility(View.GONE);//肉类目标温度
                        llTargetAmbientTempAlarmContent.setVisibility(View.GONE);//目标温度
                        llTargetRangeTempAlarmContent.setVisibility(View.VISIBLE);//烧烤时间目标温度
                        llTargetTimerAlarmContent.setVisibility(View.GONE);//计时器报警
                        llRangeTempAlarmContent.setVisibility(View.GONE);//范围温度报警
                        llPitAmbientAlarmContent.setVisibility(View.GONE);//探针高低温PIT警报
                        llPitAmbientCoolDownAlarmContent.setVisibility(View.GONE);//探针高低温降温警报

                        tvRangeMeatName.setText(recObj.getMeatName());//查询烧烤类型
                        ivRangeMeat.setImageResource(recObj.getMeatImgId());//查询烧烤的图标
                        tvRangeMeatLevel.setText(recObj.getTaste());//查询口味
                        // The countdown is formatted like the timer, so a value of 90 shows
                        // "01:30".
                        String minute = zeroPadding(recObj.getCountDown() / 60);
                        String second = zeroPadding(recObj.getCountDown() % 60);
                        tvRangeGillTime.setText(minute + ":" + second);//时间总结

                        if(ConfigUtils.DEVICE_UNIT.equals("f"))//摄氏度和华氏度单位转换
                            tvHighTempVal.setText(CommonUtil.getStringCtoF(recObj.getMaxTargetTemp()));
                        else//摄氏度和华氏度单位转换
                            tvHighTempVal.setText((recObj.getMaxTargetTemp() / 10) + "");
                        tvHighTempUnit.setText(unit);//单位
                        if(ConfigUtils.DEVICE_UNIT.equals("f"))//摄氏度和华氏度单位转换
                            tvLowTempVal.setText(CommonUtil.getStringCtoF(recObj.getMinTargetTemp()));
                        else//摄氏度和华氏度单位转换
                            tvLowTempVal.setText((recObj.getMinTargetTemp() / 10) + "");
                        tvLowTempUnit.setText(unit);//单位
                        tvAlarmOkTip.setText(mContext.getResources().getString(R.string.finish_alarm_ok_tip));
                    } else if (recObj.getAlarmType() == 1) {//目标温度
                        // Type 1 for a real probe shows meat name, image, taste and the single
                        // target, which is stored in the record's max target field.
                        llTargetTempAlarmContent.setVisibility(View.VISIBLE);//肉类目标温度
                        llTargetAmbientTempAlarmContent.setVisibility(View.GONE);//目标温度
                        llTargetRangeTempAlarmContent.setVisibility(View.GONE);//烧烤时间目标温度
                        llTargetTimerAlarmContent.setVisibility(View.GONE);//计时器报警
                        llRangeTempAlarmContent.setVisibility(View.GONE);//范围温度报警
                        llPitAmbientAlarmContent.setVisibility(View.GONE);//探针高低温PIT警报
                        llPitAmbientCoolDownAlarmContent.setVisibility(View.GONE);//探针高低温降温警报

                        tvMeatName.setText(recObj.getMeatName());//查询烧烤类型
                        ivMeat.setImageResource(recObj.getMeatImgId());//查询烧烤的图标
                        tvMeatLevel.setText(recObj.getTaste());//查询口味
                        if(ConfigUtils.DEVICE_UNIT.equals("f"))//摄氏度和华氏度单位转换
                            tvTargetTempVal.setText(CommonUtil.getStringCtoF(recObj.getMaxTargetTemp()));
                        else//摄氏度和华氏度单位转换
                            tvTargetTempVal.setText((recObj.getMaxTargetTemp() / 10) + "");
                        tvTargetTempUnit.setText(unit);//单位
                        tvAlarmOkTip.setText(mContext.getResources().getString(R.string.finish_alarm_ok_tip));
                    } else if (recObj.getAlarmType() == 3) {//计时器
                        // The timer for a numbered probe shows the meat name, where probe 0 shows
                        // the ambient label instead.
                        llTargetTempAlarmContent.setVisibility(View.GONE);//肉类目标温度
                        llTargetAmbientTempAlarmContent.setVisibility(View.GONE);//目标温度
                        llTargetRangeTempAlarmContent.setVisibility(View.GONE);//烧烤时间目标温度
                        llTargetTimerAlarmContent.setVisibility(View.VISIBLE);//计时器报警
                        llRangeTempAlarmContent.setVisibility(View.GONE);//范围温度报警
                        llPitAmbientAlarmContent.setVisibility(View.GONE);//探针高低温PIT警报
                        llPitAmbientCoolDownAlarmContent.setVisibility(View.GONE);//探针高低温降温警报

                        String minute = zeroPadding(recObj.getGrillTime() / 60);
                        String second = zeroPadding(recObj.getGrillTime() % 60);
                        tvTimerGillTime.setText(minute + ":" + second);//时间总结
                        if(ConfigUtils.DEVICE_UNIT.equals("f"))//摄氏度和华氏度单位转换
                            tvTimerTempVal.setText(CommonUtil.getStringCtoF(recObj.getCurrentTemp()));
                        else//摄氏度和华氏度单位转换
                            tvTimerTempVal.setText((recObj.getCurrentTemp() / 10) + "");
                        tvTimerTempUnit.setText(unit);//单位
                        tvTimerMeatName.setText(recObj.getMeatName());//查询烧烤类型
                        ivTimerMeat.setImageResource(recObj.getMeatImgId());//查询烧烤的图标

                        tvAlarmOkTip.setText(mContext.getResources().getString(R.string.timer_alarm_ok_tip));
                    }
                }
            } else if (alarmType.equals("below_min")) {//低于
                // "below_min" uses the range panel with the low icon and shows the record's
                // minimum target as the breached limit.
                llTargetTempAlarmContent.setVisibility(View.GONE);//肉类目标温度
                llTargetRangeTempAlarmContent.setVisibility(View.GONE);//烧烤时间目标温度
                llTargetTimerAlarmContent.setVisibility(View.GONE);//计时器报警
                llRangeTempAlarmContent.setVisibility(View.VISIBLE);//范围温度报警
                llPitAmbientAlarmContent.setVisibility(View.GONE);//探针高低温PIT警报
                llPitAmbientCoolDownAlarmContent.setVisibility(View.GONE);//探针高低温降温警报
                llPitAmbientAlarmContent.setVisibility(View.GONE);//探针高低温PIT警报
                llPitAmbientCoolDownAlarmContent.setVisibility(View.GONE);//探针高低温降温警报
                // For the ambient probe the meat and taste lines have nothing to show, so the
                // ambient label replaces them and the taste view is hidden.
                if (recObj.getProbeId() == 0) {
                    tvProbeName.setText(mContext.getResources().getString(R.string.alarm_ambient_temperature_tip));
                    tvProbeNumber.setVisibility(View.GONE);
                    tvHLMeatName.setText(mContext.getResources().getString(R.string.alarm_ambient_temperature_tip));
                    tvHLMeatLevel.setVisibility(View.GONE);
                } else {
                    tvHLMeatName.setText(recObj.getMeatName());
                    tvHLMeatLevel.setText(recObj.getTaste());
                }
                ivRangeTempAlarmType.setImageResource(R.mipmap.low_alarm_rang_icon);
                tvRangeAlarmTip.setText(R.string.low_temp_alarm_tip);
                if(ConfigUtils.DEVICE_UNIT.equals("f"))//摄氏度和华氏度单位转换
                    tvHLTempVal.setText(CommonUtil.getStringCtoF(recObj.getMinTargetTemp()));
                else//摄氏度和华氏度单位转换
                    tvHLTempVal.setText((recObj.getMinTargetTemp() / 10) + "");
                tvHLTempUnit.setText(unit);//单位
                tvHLAlarmTempType.setText(mContext.getResources().getString(R.string.lowest));
                ivHLMeat.setImageResource(recObj.getMeatImgId());//查询烧烤类型

                // An interval of exactly 1 is followed by range_alarm_ok_tip3, and any other value
                // by range_alarm_ok_tip2. An interval of 5 gives tip + "5" + tip2.
                if (bbqDev.getAlarmInterval() == 1) {
                    tvAlarmOkTip.setText(mContext.getResources().getString(R.string.range_alarm_ok_tip) + bbqDev.getAlarmInterval() + mContext.getResources().getString(R.string.range_alarm_ok_tip3));
                } else {
                    tvAlarmOkTip.setText(mContext.getResources().getString(R.string.range_alarm_ok_tip) + bbqDev.getAlarmInterval() + mContext.getResources().getString(R.string.range_alarm_ok_tip2));
                }
            } else if (alarmType.equals("above_max")) {//高于
                // Mirrors "below_min" but uses the high icon, the "highest" label and the record's
                // maximum target.
                llTargetTempAlarmContent.setVisibility(View.GONE);//肉类目标温度
                llTargetRangeTempAlarmContent.setVisibility(View.GONE);//烧烤时间目标温度
                llTargetTimerAlarmContent.setVisibility(View.GONE);//计时器报警
                llRangeTempAlarmContent.setVisibility(View.VISIBLE);//范围温度报警
                llPitAmbientAlarmContent.setVisibility(View.GONE);//探针高低温PIT警报
                llPitAmbientCoolDownAlarmContent.setVisibility(View.GONE);//探针高低温降温警报
                if (recObj.getProbeId() == 0) {
                    tvProbeName.setText(mContext.getResources().getString(R.string.alarm_ambient_temperature_tip));
                    tvProbeNumber.setVisibility(View.GONE);
                    tvHLMeatName.setText(mContext.getResources().getString(R.string.alarm_ambient_temperature_tip));
                    tvHLMeatLevel.setVisibility(View.GONE);
                } else {
                    tvHLMeatName.setText(recObj.getMeatName());
                    tvHLMeatLevel.setText(recObj.getTaste());
                }
                ivRangeTempAlarmType.setImageResource(R.mipmap.high_alarm_rang_icon);
                tvRangeAlarmTip.setText(R.string.high_temp_alarm_tip);

                ivHLMeat.setImageResource(recObj.getMeatImgId());//查询烧烤类型
                tvHLAlarmTempType.setText(mContext.getResources().getString(R.string.highest));
                if(ConfigUtils.DEVICE_UNIT.equals("f"))//摄氏度和华氏度单位转换
                    tvHLTempVal.setText(CommonUtil.getStringCtoF(recObj.getMaxTargetTemp()));
                else//摄氏度和华氏度单位转换
                    tvHLTempVal.setText((recObj.getMaxTargetTemp() / 10) + "");
                tvHLTempUnit.setText(unit);//单位
                if (bbqDev.getAlarmInterval() == 1) {
                    tvAlarmOkTip.setText(mContext.getResources().getString(R.string.range_alarm_ok_tip) + bbqDev.getAlarmInterval() + mContext.getResources().getString(R.string.range_alarm_ok_tip3));
                } else {
                    tvAlarmOkTip.setText(mContext.getResources().getString(R.string.range_alarm_ok_tip) + bbqDev.getAlarmInterval() + mContext.getResources().getString(R.string.range_alarm_ok_tip2));
                }
            } else if (alarmType.equals("ignition_failure")) {//点火失败
                // Ignition failure reuses the cool-down panel with a fire image. It shows the
                // probe's live temperature rather than a record value and hides the OK tip.
                llTargetTempAlarmContent.setVisibility(View.GONE);//肉类目标温度
                llTargetRangeTempAlarmContent.setVisibility(View.GONE);//烧烤时间目标温度
                llTargetTimerAlarmContent.setVisibility(View.GONE);//计时器报警
                llRangeTempAlarmContent.setVisibility(View.GONE);//范围温度报警
                llPitAmbientAlarmContent.setVisibility(View.GONE);//探针高低温PIT警报
                llPitAmbientCoolDownAlarmContent.setVisibility(View.VISIBLE);//探针高低温降温警报

                tvProbeName.setText(getResources().getString(R.string.p0_ignition_failure_tip));
                tvRangeAlarmTip.setText(getResources().getString(R.string.p0_ignition_failure_c));

                if(ConfigUtils.DEVICE_UNIT.equals("f"))//摄氏度和华氏度单位转换
                    tvHLTempVal.setText(CommonUtil.getStringCtoF(bbqProbe.getCurrentTemp()));
                else//摄氏度和华氏度单位转换
                    tvHLTempVal.setText((bbqProbe.getCurrentTemp() / 10) + "");
                ivHLMeat.setImageResource(R.mipmap.fire_alarm);
                tvHLTempUnit.setText(unit);//单位
                tvAlarmOkTip.setVisibility(View.GONE);
            } else if (alarmType.equals("over_heat")) {//OVER HEAT
                // Over-heat shows a threshold from shared preferences under key
                // "OverHeatAlarmVal", defaulting to 400. It is shown as stored, without the /10 or
                // unit conversion used for record values.
                llTargetTempAlarmContent.setVisibility(View.GONE);//肉类目标温度
                llTargetRangeTempAlarmContent.setVisibility(View.GONE);//烧烤时间目标温度
                llTargetTimerAlarmContent.setVisibility(View.GONE);//计时器报警
                llRangeTempAlarmContent.setVisibility(View.GONE);//范围温度报警
                llPitAmbientAlarmContent.setVisibility(View.VISIBLE);//探针高低温PIT警报
                llPitAmbientCoolDownAlarmContent.setVisibility(View.GONE);//探针高低温降温警报
                ivRangeTempAlarmType.setImageResource(R.mipmap.high_alarm_rang_icon);
                tvRangeAlarmTip.setText(getResources().getString(R.string.p0_over_heat_c));

                tvHLAlarmTempType.setText(getResources().getString(R.string.highest));
                // getParam returns an Object, so it is turned into a string and parsed back to an
                // int before display.
                int alarmTemp = Integer.parseInt(SharedPreferencesUtils.getParam(mContext, "OverHeatAlarmVal", Integer.valueOf(400)).toString());
                tvHLTempVal.setText(alarmTemp + "");
                tvHLTempUnit.setText(unit);//单位
                tvAlarmOkTip.setVisibility(View.GONE);
            } else if (alarmType.equals("cool_down")) {//降温

                // Cool-down shares the panel with ignition failure but uses a fan image. It shows
                // the probe's live current temperature.
                llTargetTempAlarmContent.setVisibility(View.GONE);//肉类目标温度
                llTargetRangeTempAlarmContent.setVisibility(View.GONE);//烧烤时间目标温度
                llTargetTimerAlarmContent.setVisibility(View.GONE);//计时器报警
                llRangeTempAlarmContent.setVisibility(View.GONE);//范围温度报警
                llPitAmbientAlarmContent.setVisibility(View.GONE);//探针高低温PIT警报
                llPitAmbientCoolDownAlarmContent.setVisibility(View.VISIBLE);//探针高低温降温警报

                tvProbeName.setText(getResources().getString(R.string.p0_cool_down_tip));
                tvRangeAlarmTip.setText(getResources().getString(R.string.p0_cool_down_c));
                ivHLMeat.setImageResource(R.mipmap.fan_off);

                if(ConfigUtils.DEVICE_UNIT.equals("f"))//摄氏度和华氏度单位转换
                    tvHLTempVal.setText(CommonUtil.getStringCtoF(bbqProbe.getCurrentTemp()));
                else//摄氏度和华氏度单位转换
                    tvHLTempVal.setText((bbqProbe.getCurrentTemp() / 10) + "");
                tvHLTempUnit.setText(unit);//单位
                tvAlarmOkTip.setVisibility(View.GONE);
            } else if (alarmType.equals("low_temp")) {//低温报警
                // Low-temperature alarm reads its threshold from key "LowTempAlarmVal" with a
                // default of 5 and, like over-heat, shows it unconverted.
                llTargetTempAlarmContent.setVisibility(View.GONE);//肉类目标温度
                llTargetRangeTempAlarmContent.setVisibility(View.GONE);//烧烤时间目标温度
                llTargetTimerAlarmContent.setVisibility(View.GONE);//计时器报警
                llRangeTempAlarmContent.setVisibility(View.GONE);//范围温度报警
                llPitAmbientAlarmContent.setVisibility(View.VISIBLE);//探针高低温PIT警报
                llPitAmbientCoolDownAlarmContent.setVisibility(View.GONE);//探针高低温降温警报

                ivRangeTempAlarmType.setImageResource(R.mipmap.low_alarm_rang_icon);
                tvRangeAlarmTip.setText(getResources().getString(R.string.p0_cool_down_c));
                tvHLAlarmTempType.setText(getResources().getString(R.string.lowest));
                int alarmTemp = Integer.parseInt(SharedPreferencesUtils.getParam(mContext, "LowTempAlarmVal", Integer.valueOf(5)).toString());
                tvHLTempVal.setText(alarmTemp + "");
                tvHLTempUnit.setText(unit);//单位
                tvAlarmOkTip.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            // Catching here keeps one missing value, such as a null record or device, from
            // crashing the screen during onCreate or onResume.
            e.printStackTrace();
            Log.i(TAG, "错误信息：" + e.toString());
        }
    }

    /**
     * Stops the alarm in a way that depends on the device type; a device type outside 1–3 leaves
     * the screen open. Bluetooth and type 3 close immediately. The cloud path closes only from the
     * handler or from the publish error callback.
     */
    @OnClick(R.id.tvOK)
    public void grillOk() {
        //停止设备报警
        if (bbqDev.getDeviceType() == 1) {
            // The phone's own sound and vibration stop first, so they end even if the Bluetooth
            // write throws.
            Log.i(TAG, "停止蓝牙报警");
            try {
                //关闭蜂鸣器和震动
                CommonUtil.stopSoundPool();
                CommonUtil.cancelVibrator();
                // Over-heat, low-temp and cool-down alarms are only silenced on the phone. All
                // other alarm types also send the stop frame to the device.
                if (!alarmType.equals("over_heat") && !alarmType.equals("low_temp") && !alarmType.equals("cool_down")) {
                    // The frame is 12 bytes long. Only the first seven are set, and the rest keep
                    // Java's default of zero.
                    byte[] sendBytes = new byte[12];
                    sendBytes[0] = (byte) 0x55;
                    sendBytes[1] = (byte) 0xAA;
                    sendBytes[2] = (byte) 0x00;
                    sendBytes[3] = (byte) 0x02;
                    sendBytes[4] = (byte) 0xA5;
                    sendBytes[5] = (byte) 0x05;
                    sendBytes[6] = (byte) 0x5D;
                    // The write goes to the BleDevice attached in initData. Any exception is
                    // caught so the screen still finishes below.
                    BluetoothManage.getInstance().write(bbqDev.getMyBleDevice(), BluetoothManage.serviceWriteUUIDStr, BluetoothManage.charaWriteUUIDStr, sendBytes);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            this.finish();
        }else if (bbqDev.getDeviceType() == 2) {
            // The cloud path shows a loading dialog and publishes data point "103" as false.
            // sendCommand then waits for the device to echo that value before the handler closes
            // the screen.
            CommonUtil.stopSoundPool();
            CommonUtil.cancelVibrator();
            ProgressUtil.showLoading(mContext, R.string.sending);
            sendCommand("103", false);

        } else if (bbqDev.getDeviceType() == 3) {

            // Device type 3 sends nothing to the device; only the phone's sound and vibration are
            // stopped before closing.
            Log.i(TAG, "停止蓝牙报警");
            try {
                //关闭蜂鸣器和震动
                CommonUtil.stopSoundPool();
                CommonUtil.cancelVibrator();
            } catch (Exception e) {
                e.printStackTrace();
            }
            this.finish();
        }
    }

    /**
     * Delivered on the main thread, so it can touch views and finish the activity directly.
     * Actions not listed are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSendDataBean(SendDataBean sendDataBean) {
        switch (sendDataBean.getAction()) {
            // Only events for this screen's probe count. The alarm closes when the reported value
            // lies in the record's range inclusive, so with min 600 and max 800 a value of 800
            // closes it and 801 does not.
            case "return_normal_temp":
                if(sendDataBean.getProbeId() == bbqProbeId) {
                    Log.i(TAG, "温度上报判断是否回落到区间");
                    if(sendDataBean.getTempVal() >= recObj.getMinTargetTemp() && sendDataBean.getTempVal() <= recObj.getMaxTargetTemp()){
                        Log.i(TAG, "已回落到区间");
                        closeAlarm();
                    }

                }
                break;
            // Closes this screen for any probe, so a confirmation made elsewhere dismisses
            // whichever alarm is showing.
            case "confirm_alarm":
                CommonUtil.stopSoundPool();
                CommonUtil.cancelVibrator();
                this.finish();
                break;

            // Raw cloud data-point reports are forwarded to onDpUpdate, which serves both the
            // range check and command confirmation.
            case "DpUpdate":
                //获取设备ID和DP数据
                String devId = sendDataBean.getDevId();
                String dpStr = sendDataBean.getDpStr();
                onDpUpdate(devId, dpStr);
                break;
        }
    }

    /**
     * Repaints on each resume; on first launch this repeats the updateUI call made in initData.
     */
    @Override
    public void onResume() {
        super.onResume();
        updateUI();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Unregistering stops events from reaching a finished activity. The static fields are not
     * reset and keep their last values.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        Log.i(TAG, "报警销毁");
    }

    public void initView() {
    }

    /**
     * Pads single digits for the mm:ss display, so 5 becomes "05" and 12 stays "12".
     */
    public String zeroPadding(int time) {
        if (time < 10) {
            return "0" + time;
        } else {
            return time + "";
        }
    }


    /**
     * Runs on the main thread and receives results from the waiting thread; onDpUpdate only sets
     * the latch status and counts down. A what value of 1 closes the screen only for data point
     * "103". Values 2 and 3 show the error text stored on the latch.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The what value copies the latch status chosen by the waiting thread, which treats
            // status 3 as a timeout.
            switch (msg.what) {
                case 1:
                    LogCountDownLatch lcdl = (LogCountDownLatch) msg.obj;
                    if (lcdl != null) {
                        // For data points other than "103", a confirmed echo only hides the
                        // loading dialog and leaves the screen open.
                        if (lcdl.getDpId().equals("103")) {
                            ToastUtil.showToast(mContext, getString(R.string.success));
                            finish();
                        }
                        ProgressUtil.hideLoading();
                    }
                    break;
                case 2:
                    ProgressUtil.hideLoading();
                    lcdl = (LogCountDownLatch) msg.obj;
                    ToastUtil.showToast(mContext, lcdl.getErrorMsg());
                    break;
                case 3:
                    ProgressUtil.hideLoading();
                    lcdl = (LogCountDownLatch) msg.obj;
                    ToastUtil.showToast(mContext, lcdl.getErrorMsg());
                    break;
            }
        }
    };

    /**
     * Publishes one data point as JSON, for example {"103":false}. It then starts a thread that
     * waits up to ten seconds for onDpUpdate or the error callback to count the latch down, and
     * reports the outcome to the handler.
     */
    private void sendCommand(final String code, Object value) {
        final Map<String, Object> map = new HashMap<>();
        map.put(code, value);
        // Returns while an earlier command is still waiting, so repeated taps send only one
        // command. The map built above is then discarded.
        if (mDownLatch != null) {
            return;
        }
        mDownLatch = new LogCountDownLatch(1);

        // The exact JSON string is stored on the latch, because onDpUpdate confirms success by
        // rebuilding the echoed value and comparing strings.
        final String dpStr = JSON.toJSONString(map);

        mDownLatch.setDpSend(dpStr);
        mDownLatch.setTimeStart(System.currentTimeMillis());
        mDownLatch.setDpId(code);
        mTuyaDevice.publishDps(dpStr, new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                // On failure the loading dialog is hidden, and for "103" the screen closes at
                // once. The latch is then marked failed and counted down so the waiting thread
                // wakes without waiting the full ten seconds.
                ProgressUtil.hideLoading();
                try {
                    if (mDownLatch != null) {
                        if (mDownLatch.getDpId().equals("103")) {
                            finish();
                        }
                        mDownLatch.setStatus(2);
                        mDownLatch.setErrorMsg(mContext.getString(R.string.send_failure) + " " + error);
                        mDownLatch.countDown();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Success here only logs; a command counts as confirmed only when the device reports
            // the same value back through onDpUpdate.
            @Override
            public void onSuccess() {
                Log.i("CommonDeviceDebugPresenter", "onSuccess");
            }
        });

        // Waiting happens on its own thread so the main thread stays free to receive the EventBus
        // report that releases the latch.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // await returns early when the latch reaches zero, or after 10000 ms. An interrupt
                // is logged and the result is still read below.
                try {
                    //等待云端返回结果或超时
                    mDownLatch.await(10000, TimeUnit.MILLISECONDS);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                // Rechecks the field after waking, since other threads can change it while this
                // thread waits.
                if (mDownLatch == null) {
                    return;
                }
                mDownLatch.setTimeEnd(System.currentTimeMillis());
                Message msg = new Message();
                // Each known status becomes a handler message carrying the latch. An unknown
                // status posts nothing, and the field is still cleared.
                switch (mDownLatch.getStatus()) {
                    case 1:
                        msg.what = 1;
                        msg.obj = mDownLatch;
                        handler.sendMessage(msg);
                        break;
                    case 2:
                        msg.what = 2;
                        msg.obj = mDownLatch;
                        handler.sendMessage(msg);
                        break;
                    case 3:
                        mDownLatch.setErrorMsg(mContext.getString(R.string.send_time_out));
                        msg.what = 3;
                        msg.obj = mDownLatch;
                        handler.sendMessage(msg);
                        break;
                }
                // Clearing the field re-enables sendCommand for the next command.
                mDownLatch = null;
            }
        }).start();
    }

    /**
     * Handles reports only from this screen's cloud device. For range alarms it closes the screen
     * once the probe's temperature is back in range, then checks whether the report confirms a
     * pending command.
     */
    public void onDpUpdate(String devId, String dpStr) {
        if (mDevId != null && mDevId.equals(devId)) {
            // Payloads longer than 100 characters are skipped before parsing.
            if (dpStr.length() > 100) {//忽略过长的上报数据
                return;
            }
            JSONObject dpObj = JSONObject.parseObject(dpStr);
            // Only "below_min" and "above_max" alarms can close themselves from a report. The
            // probe ID selects the data point: 0→"30", 1→"2", 2→"3", 3→"4", 4→"5", 5→"28", 6→"29".
            // Other IDs check nothing.
            if((alarmType.equals("below_min") || alarmType.equals("above_max")) && !dpObj.isEmpty()) {
                switch (bbqProbeId){//判断当前探针
                    case 0://pit
                        // With min 600 and max 700, a report {"30":650} for probe 0 closes the
                        // alarm. A report without key "30" is skipped.
                        Object dpValue = dpObj.get("30");
                        if (dpValue != null) {
                            int tempValue = Integer.parseInt(dpValue.toString());//获取接收到的温度
                            if(tempValue >= recObj.getMinTargetTemp() && tempValue <= recObj.getMaxTargetTemp()){
                                closeAlarm();
                            }
                        }
                        break;
                    case 1:
                        dpValue = dpObj.get("2");
                        if (dpValue != null) {
                            int tempValue = Integer.parseInt(dpValue.toString());//获取接收到的温度
                            if(tempValue >= recObj.getMinTargetTemp() && tempValue <= recObj.getMaxTargetTemp()){
                                closeAlarm();
                            }
                        }
                        break;
                    case 2:
                        dpValue = dpObj.get("3");
                        if (dpValue != null) {
                            int tempValue = Integer.parseInt(dpValue.toString());//获取接收到的温度
                            if(tempValue >= recObj.getMinTargetTemp() && tempValue <= recObj.getMaxTargetTemp()){
                                closeAlarm();
                            }
                        }
                        break;
                    case 3:
                        dpValue = dpObj.get("4");
                        if (dpValue != null) {
                            int tempValue = Integer.parseInt(dpValue.toString());//获取接收到的温度
                            if(tempValue >= recObj.getMinTargetTemp() && tempValue <= recObj.getMaxTargetTemp()){
                                closeAlarm();
                            }
                        }
                        break;
                    case 4:
                        dpValue = dpObj.get("5");
                        if (dpValue != null) {
                            int tempValue = Integer.parseInt(dpValue.toString());//获取接收到的温度
                            if(tempValue >= recObj.getMinTargetTemp() && tempValue <= recObj.getMaxTargetTemp()){
                                closeAlarm();
                            }
                        }
                        break;
                    case 5:
                        dpValue = dpObj.get("28");
                        if (dpValue != null) {
                            int tempValue = Integer.parseInt(dpValue.toString());//获取接收到的温度
                            if(tempValue >= recObj.getMinTargetTemp() && tempValue <= recObj.getMaxTargetTemp()){
                                closeAlarm();
                            }
                        }
                        break;
                    case 6:
                        dpValue = dpObj.get("29");
                        if (dpValue != null) {
                            int tempValue = Integer.parseInt(dpValue.toString());//获取接收到的温度
                            if(tempValue >= recObj.getMinTargetTemp() && tempValue <= recObj.getMaxTargetTemp()){
                                closeAlarm();
                            }
                        }
                        break;
                }
            }
            // Read-only data points are removed first, so only writable values can confirm a
            // command.
            JSONObject realDPV = getDpValueWithOutROMode(devId, dpStr);//过滤RO查询的内容
            // A local copy is used because the waiting thread may set the field to null between
            // these checks.
            LogCountDownLatch latch = mDownLatch;
            // Acts only while the latch is still counting, so a report arriving after a timeout or
            // error changes nothing.
            if (latch != null && latch.getCount() > 0 && !realDPV.isEmpty()) {//将有效内容和发送的内容做校验
                Object dpValue = realDPV.get(latch.getDpId());
                if (dpValue != null) {
                    Map<String, Object> map = new HashMap<>();
                    map.put(latch.getDpId(), dpValue);
                    // The echoed value is serialized the same way as the sent map. Sent
                    // {"103":false} with an echo of false gives status 1; an echo of true gives
                    // status 2 with the send-failure text.
                    if (TextUtils.equals(JSONObject.toJSONString(map), latch.getDpSend())) {
                        latch.setStatus(1);
                    } else {
                        latch.setStatus(2);
                        latch.setErrorMsg(mContext.getString(R.string.send_failure));
                    }
                    // The full report is stored on the latch, and the countdown wakes the waiting
                    // thread immediately. Reports lacking the sent data point leave it waiting.
                    latch.setDpReturn(dpStr);
                    latch.countDown();//同步锁减一
                }
            }
        }
    }

    /**
     * Returns the parsed payload without the keys whose schema mode is read-only. Keys without a
     * schema entry, or all keys when the device has no schema map, are kept.
     */
    public JSONObject getDpValueWithOutROMode(String deviceId, String payload) {
        JSONObject dpData = JSONObject.parseObject(payload);
        ArrayList<String> removeKeys = new ArrayList<>();
        // Keys to drop are collected first and removed after the loop, since removing from the map
        // while iterating its entry set would throw ConcurrentModificationException.
        for (Map.Entry<String, Object> entry : dpData.entrySet()) {
            String entryKey = entry.getKey();
            // The schema map is fetched again for every key. A device with no cached schema makes
            // every check skip, so nothing is removed.
            Map<String, SchemaBean> schemaMap = TuyaHomeSdk.getDataInstance().getSchema(deviceId);
            if (schemaMap != null) {
                SchemaBean schemaBean = schemaMap.get(entryKey);
                if (schemaBean != null) {
                    String mode = schemaBean.getMode();
                    if (TextUtils.equals(mode, ModeEnum.RO.getType())) removeKeys.add(entryKey);
                }
            }
        }
        for (String removeKey : removeKeys) {
            dpData.remove(removeKey);
        }
        return dpData;
    }

    /**
     * Shared by both range-return paths: the EventBus "return_normal_temp" event and onDpUpdate's
     * data-point check.
     */
    public void closeAlarm(){
        CommonUtil.stopSoundPool();
        CommonUtil.cancelVibrator();
        finish();
    }
}
