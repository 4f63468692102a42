/*
 * Screen for one pit (ambient) probe: it shows the probe's current temperature, lets the user pick
 * a target with a minimum/maximum window around it, and turns monitoring on or off. onCreate binds
 * views, registers for EventBus events, then initData loads the probe, its device and any open
 * record from greenDAO. The device type picks the path. Type 1 writes frames over BLE and updates
 * the database at once. Type 2 publishes a hex frame as dp "102", waits up to 10 s for the device
 * echo, and applies database changes in handler. Type 3 changes only local data.
 */
package com.cyrivio.haibosi.bbq.grill;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.clj.fastble.BleManager;
import com.clj.fastble.data.BleDevice;
import com.cyrivio.haibosi.MyBBQApp;
import com.cyrivio.haibosi.R;
import com.cyrivio.haibosi.base.activity.BaseActivity;
import com.cyrivio.haibosi.base.utils.DialogUtil;
import com.cyrivio.haibosi.base.utils.ProgressUtil;
import com.cyrivio.haibosi.base.utils.ToastUtil;
import com.cyrivio.haibosi.bbq.MainBBQActivity;
import com.cyrivio.haibosi.bbq.bean.ConnectBus;
import com.cyrivio.haibosi.bbq.bean.DaoSession;
import com.cyrivio.haibosi.bbq.bean.DeviceBean;
import com.cyrivio.haibosi.bbq.bean.DeviceBeanDao;
import com.cyrivio.haibosi.bbq.bean.IndicateBus;
import com.cyrivio.haibosi.bbq.bean.ProbeBean;
import com.cyrivio.haibosi.bbq.bean.RecordBean;
import com.cyrivio.haibosi.bbq.bean.RecordBeanDao;
import com.cyrivio.haibosi.bbq.bean.SendDataBean;
import com.cyrivio.haibosi.bbq.bean.WriteBus;
import com.cyrivio.haibosi.bbq.tools.BluetoothManage;
import com.cyrivio.haibosi.bbq.tools.ByteUtils;
import com.cyrivio.haibosi.bbq.tools.CommonUtil;
import com.cyrivio.haibosi.bbq.tools.ConfigUtils;
import com.cyrivio.haibosi.bbq.tools.LogCountDownLatch;
import com.cyrivio.haibosi.bbq.tools.SharedPreferencesUtils;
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

/**
 * Holds the probe, device and record loaded in initData and keeps them in step with user actions
 * and EventBus events; several fields are static and so shared by every instance of the screen.
 */
public class AmbientSet2Activity extends BaseActivity {

    private String TAG = AmbientSet2Activity.class.getSimpleName();
    @BindView(R.id.ivBack)
    ImageView ivBack;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.tvAmbientTemp)
    TextView tvAmbientTemp;
    @BindView(R.id.tvAmbientTempUnit)
    TextView tvAmbientTempUnit;
    @BindView(R.id.tvTargetPitTempVal)
    TextView tvTargetPitTempVal;
    @BindView(R.id.tvTargetPitTempUnit)
    TextView tvTargetPitTempUnit;
    @BindView(R.id.tvGrillStatus)
    TextView tvGrillStatus;
    @BindView(R.id.ivSwitch)
    ImageView ivSwitch;
    @BindView(R.id.tvSwitch)
    TextView tvSwitch;
    @BindView(R.id.sbTargetTemp)
    SeekBar sbTargetTemp;
    @BindView(R.id.llAutoControl)
    LinearLayout llAutoControl;
    @BindView(R.id.sbMinTemp)
    SeekBar sbMinTemp;
    @BindView(R.id.tvMinTempVal)
    TextView tvMinTempVal;
    @BindView(R.id.sbMaxTemp)
    SeekBar sbMaxTemp;
    @BindView(R.id.tvMaxTempVal)
    TextView tvMaxTempVal;
    Activity mActivity;
    private Context mContext;
    /**
     * Created only in initData for a type-2 probe whose device type is 2; sendCommand publishes
     * through it.
     */
    private ITuyaDevice mTuyaDevice;
    /**
     * Static id used by onDpUpdate to ignore dp updates from other devices; set only on the type-2
     * path of initData.
     */
    public static String mDevId;
    /**
     * Non-null while one dp command is waiting for its result; sendCommand refuses a second
     * command until the waiting thread sets this back to null.
     */
    private LogCountDownLatch mDownLatch;
    private Unbinder mBind;
    public static List<BleDevice> myBleDeviceList = new ArrayList<>();
    private DaoSession daoSession;
    public DeviceBean bbqDev;
    public ProbeBean bbqProbe;
    /**
     * Static, read from the "ProbeId" extra (default 0) and written into byte 5 of every frame;
     * the (byte) cast keeps only its low 8 bits.
     */
    public static int bbqProbeId = 0;
    /**
     * Open record loaded in initData; the stop paths close this object by setting an end time and
     * finish = 1.
     */
    public RecordBean recordObj;
    /**
     * Request code that onActivityResult matches before finishing with RESULT_OK.
     */
    private int backCode = 12;
    /**
     * Connection state from BluetoothManage or ConnectBus: 0 failed, 1 connecting, 2 connected, 3
     * disconnected; only 2 lets the BLE start and stop paths write.
     */
    private int bleState = 1; //正在连接
    /**
     * Display unit suffix, replaced in initData from ConfigUtils.DEVICE_UNIT; any value other than
     * "c" gives ℉.
     */
    String unit = "℃"; //° Unit
    /**
     * Each start branch sends or stores only while this is 0; uiHandler message 5 sets it back to
     * 0.
     */
    int alarmType = 0;
    /**
     * Grill type sent to the device (low byte only) and stored on the probe and record; nothing
     * shown changes it from 0x10.
     */
    int grillType = 0x10;
    /**
     * Target, min and max are whole degrees in the display unit, unlike the probe, which stores
     * tenths of ℃.
     */
    int targetTempVal = 0;
    int maxTempVal = 0;
    int minTempVal = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.bind so the @BindView lookups find their
        // views.
        setContentView(R.layout.activity_ambient_set2);
        mActivity = this;
        mContext = this;
        daoSession = MyBBQApp.getInstance().getDaoInstant();
        mBind = ButterKnife.bind(this);
        // The guard stops EventBus from throwing on a second register of the same subscriber.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Listeners are attached before initData calls setProgress; those programmatic changes
        // still reach the listeners but stop at the isPressed guard.
        initView();
        initData();
    }

    /**
     * Wires the three seek bars: the target bar drives the min and max window, the other two only
     * change their own value.
     */
    public void initView() {
        tvTitle.setText(mContext.getResources().getString(R.string.pit_temp_t));
        sbTargetTemp.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only touch-driven changes count; setProgress calls from initData or from this
                // listener on the other bars are ignored here.
                if (!seekBar.isPressed()) {
                    return;
                }
                targetTempVal = progress;
                tvTargetPitTempVal.setText(targetTempVal + "");
                tvTargetPitTempUnit.setText(unit);
                // The min and max bars follow the target as a fixed window: ±20 in ℃, ±68 in ℉.
                // The lower bound stops at the bar minimum (0 ℃, 32 ℉), and the upper bound is not
                // raised near the top of the range. Example: 100 ℃ gives 80–120, 10 ℃ gives 0–30,
                // 490 ℃ gives 470–490.
                if (ConfigUtils.DEVICE_UNIT.equals("c")) {
                    if (targetTempVal < 20) {
                        minTempVal = 0;
                    } else {
                        minTempVal = targetTempVal - 20;
                    }
                    if (targetTempVal > 480) {
                        maxTempVal = targetTempVal;
                    } else {
                        maxTempVal = targetTempVal + 20;
                    }
                } else if (ConfigUtils.DEVICE_UNIT.equals("f")) {
                    if (targetTempVal < 100) {
                        minTempVal = 32;
                    } else {
                        minTempVal = targetTempVal - 68;
                    }
                    if (targetTempVal > 864) {
                        maxTempVal = targetTempVal;
                    } else {
                        maxTempVal = targetTempVal + 68;
                    }
                }
                // Setting the other bars' progress calls their listeners, but those bars are not
                // pressed, so minTempVal and maxTempVal keep the values just computed; the labels
                // are set here directly.
                sbMinTemp.setProgress(minTempVal);
                tvMinTempVal.setText(minTempVal + unit);
                sbMaxTemp.setProgress(maxTempVal);
                tvMaxTempVal.setText(maxTempVal + unit);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Saved only when the finger lifts; initData reads this key back, and both stop
                // paths reset it to 0.
                SharedPreferencesUtils.setParam(mContext, "AmbientTargetTempVal", targetTempVal);
            }
        });
        sbMinTemp.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (!seekBar.isPressed()) {
                    return;
                }
                // The label updates only in onStopTrackingTouch, so it lags the bar while
                // dragging; setAmbientStart reads this field, not the label.
                minTempVal = progress;
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                tvMinTempVal.setText(minTempVal + unit);
            }
        });
        sbMaxTemp.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (!seekBar.isPressed()) {
                    return;
                }
                // Same pattern as the min bar; setAmbientStart rejects a start when this is not
                // above minTempVal.
                maxTempVal = progress;
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                tvMaxTempVal.setText(maxTempVal + unit);
            }
        });
    }


    @OnClick(R.id.ivBack)
    public void back() {
        finish();
    }

    /**
     * Resolves the probe, its device and open record, restores the saved target, sets bar ranges
     * and fills every view; the screen finishes at once if the probe id matches no probe.
     */
    public void initData() {
        // Asks BleManager to switch the adapter on if it is off; loading continues without waiting
        // for the result.
        if (!BleManager.getInstance().isBlueEnable()) {
            BleManager.getInstance().enableBluetooth();
        }
        Intent intent = getIntent();
        bbqProbeId = intent.getIntExtra("ProbeId", 0);
        // Looks the probe up in MainBBQActivity; a null result ends the screen before any view
        // that needs bbqProbe is touched.
        bbqProbe = MainBBQActivity.getProbeObjById(bbqProbeId);
        if (bbqProbe == null) {
            finish();
            return;
        }
        // BLE probe: prefers the app's current device object and falls back to a lookup by the
        // probe's MAC.
        if (bbqProbe.getProbeType() == 1) {
            myBleDeviceList = MyBBQApp.getInstance().getMyBleDeviceList();
            if (MyBBQApp.getInstance().getMyDeviceObj() == null) {
                bbqDev = daoSession.queryBuilder(DeviceBean.class).where(DeviceBeanDao.Properties.DeviceMac.eq(bbqProbe.getDeviceMac())).unique();
            }else{
                bbqDev = MyBBQApp.getInstance().getMyDeviceObj();
            }
            // Attaches the scanned BleDevice whose MAC equals the device's, so later writes go to
            // that device.
            for (BleDevice bleDevice : myBleDeviceList) {
                if (bbqDev.getDeviceMac().equals(bleDevice.getMac())) {
                    bbqDev.setMyBleDevice(bleDevice);
                }
            }
            // Starts from BluetoothManage's current state; onConnectBle keeps it updated
            // afterwards.
            bleState = BluetoothManage.getInstance().state;
        } else if (bbqProbe.getProbeType() == 2) {
            bbqDev = daoSession.queryBuilder(DeviceBean.class).where(DeviceBeanDao.Properties.DeviceMac.eq(bbqProbe.getDeviceMac())).unique();
            // Only device type 2 gets a cloud device instance; its id comes from
            // MainBBQActivity.bbqDevId.
            if (bbqDev.getDeviceType() == 2) {
                mDevId = MainBBQActivity.bbqDevId;
                mTuyaDevice = TuyaHomeSdk.newDeviceInstance(mDevId);
            }
        } else if (bbqProbe.getProbeType() == 3) {
            bbqDev = daoSession.queryBuilder(DeviceBean.class).where(DeviceBeanDao.Properties.DeviceMac.eq(bbqProbe.getDeviceMac())).unique();
        }
        // The probe's in-memory record wins; otherwise the query looks for an unfinished (Finish =
        // 0) record for this MAC and probe id and expects at most one.
        recordObj = bbqProbe.getRecordBean();
        if (recordObj == null) {
            recordObj = daoSession.queryBuilder(RecordBean.class).where(RecordBeanDao.Properties.Finish.eq(0), RecordBeanDao.Properties.DeviceMac.eq(bbqProbe.getDeviceMac()), RecordBeanDao.Properties.ProbeId.eq(bbqProbe.getProbeId())).unique();
        }
        unit = ConfigUtils.DEVICE_UNIT.equals("c") ? "℃" : "℉";
        // getParam returns an Object, so the value is turned into a string before parsing; the
        // default 0 applies when nothing was saved.
        targetTempVal = Integer.parseInt(SharedPreferencesUtils.getParam(mContext, "AmbientTargetTempVal", 0).toString());
        if (ConfigUtils.DEVICE_UNIT.equals("c")) { //摄氏度
            sbTargetTemp.setMax(500);
            // SeekBar.setMin is only available from Android API level 26.
            sbTargetTemp.setMin(0);
            sbMaxTemp.setMax(500);
            sbMaxTemp.setMin(0);
            sbMinTemp.setMax(500);
            sbMinTemp.setMin(0);
            sbTargetTemp.setProgress(targetTempVal);
            maxTempVal = bbqProbe.getMaxTargetTemp() / 10;
            minTempVal = bbqProbe.getMinTargetTemp() / 10;
            // The shown min and max come from the restored target with the same ±20 window as the
            // bar listener: a target of 490 gives max 490, a target of 15 gives min 0.
            if (targetTempVal > 480) {
                maxTempVal = targetTempVal;
            } else {
                maxTempVal = targetTempVal + 20;
            }
            sbMaxTemp.setProgress(maxTempVal);
            tvMaxTempVal.setText(maxTempVal + unit);
            if (targetTempVal < 20) {
                minTempVal = 0;
            } else {
                minTempVal = targetTempVal - 20;
            }
            sbMinTemp.setProgress(minTempVal);
            tvMinTempVal.setText(minTempVal + unit);
            tvTargetPitTempVal.setText(targetTempVal + "");
            tvTargetPitTempUnit.setText(unit);
        } else if (ConfigUtils.DEVICE_UNIT.equals("f")) { //华氏度
            // The ℉ range 32–932 matches the ℃ range 0–500 after conversion.
            sbTargetTemp.setMax(932);
            sbTargetTemp.setMin(32);
            sbMaxTemp.setMax(932);
            sbMaxTemp.setMin(32);
            sbMinTemp.setMax(932);
            sbMinTemp.setMin(32);
            sbTargetTemp.setProgress(targetTempVal);
            maxTempVal = CommonUtil.getIntCtoF(bbqProbe.getMaxTargetTemp());
            minTempVal = CommonUtil.getIntCtoF(bbqProbe.getMinTargetTemp());
            // Same window in ℉ with ±68: target 212 gives 144–280, target 50 gives 32–118, target
            // 900 gives max 900.
            if (targetTempVal > 864) {
                maxTempVal = targetTempVal;
            } else {
                maxTempVal = targetTempVal + 68;
            }
            sbMaxTemp.setProgress(maxTempVal);
            tvMaxTempVal.setText(maxTempVal + unit);
            if (targetTempVal < 100) {
                minTempVal = 32;
            } else {
                minTempVal = targetTempVal - 68;
            }
            sbMinTemp.setProgress(minTempVal);
            tvMinTempVal.setText(minTempVal + unit);
            tvTargetPitTempVal.setText(targetTempVal + "");
            tvTargetPitTempUnit.setText(unit);
        }

        updateUI();
        updateStatusUI();
    }

    /**
     * Probe temperatures are kept in tenths of ℃; integer division drops the fraction, so 253
     * shows as "25", while ℉ goes through CommonUtil.getStringCtoF.
     */
    public void updateUI() {
        if (ConfigUtils.DEVICE_UNIT.equals("c")) { //摄氏度
            tvAmbientTemp.setText((bbqProbe.getCurrentTemp() / 10) + "");
        } else { //华氏度
            tvAmbientTemp.setText(CommonUtil.getStringCtoF(bbqProbe.getCurrentTemp()));
        }
        tvAmbientTempUnit.setText(unit);
    }

    /**
     * Only alarm type 255 shows "off"; every other value shows "on".
     */
    public void updateStatusUI() {
        if (bbqProbe.getAlarmType() == 255) {
            ivSwitch.setImageResource(R.mipmap.pit_poweroff);
            tvSwitch.setText(getResources().getString(R.string.off));
        } else {
            ivSwitch.setImageResource(R.mipmap.pit_poweron);
            tvSwitch.setText(getResources().getString(R.string.on));
        }
    }

    @OnClick(R.id.ivSwitch)
    public void setAmbientStart() {
        if (bbqProbe.getAlarmType() == 0) { //目前为开，则执行停止按钮
            stopMonitoring();
        } else { //目前为关，则执行开启按钮
            // An empty or inverted window is refused before anything is sent: min 80 and max 80
            // shows the tip and returns.
            if (maxTempVal <= minTempVal) {
                ToastUtil.shortToast(mContext, mContext.getResources().getString(R.string.temp_switch_tip));
                return;
            }
            ivSwitch.setImageResource(R.mipmap.pit_poweron);
            tvSwitch.setText(getResources().getString(R.string.on));
            if (bbqDev.getDeviceType() == 1) {
                // BLE writes need a connected device, so any state other than 2 ends here with a
                // toast.
                if (bleState != 2) { //未连接成功
                    ToastUtil.shortToast(mContext, "" + getResources().getString(R.string.ble_dis_connect_tip2));
                    return;
                }
                if (alarmType == 0) { //开始烧烤按钮，首先发送烧烤温度值到模块中。
                    //首先发送报警参数
                    byte bytes[] = new byte[12];
                    bytes[0] = (byte) 0x55; //帧头
                    bytes[1] = (byte) 0xaa; //帧头
                    bytes[2] = (byte) 0x00; //数据类型
                    bytes[3] = (byte) 0x07; //数据长度
                    bytes[4] = (byte) 0xa3; //操作码
                    bytes[5] = (byte) bbqProbeId; //探针设备ID
                    bytes[6] = (byte) 0x00; //info类型
                    // Values go out in tenths of a degree: 80 ℃ becomes 800; in ℉ mode the tenths
                    // are converted with CommonUtil.getIntFtoC45 first.
                    int minVal = minTempVal * 10;
                    if (ConfigUtils.DEVICE_UNIT.equals("f")) {
                        minVal = CommonUtil.getIntFtoC45(minTempVal * 10);
                    }
                    // Big-endian split: 800 gives high byte 800 >>> 8 = 0x03 and low byte 800 &
                    // 0xff = 0x20.
                    bytes[7] = (byte) ((minVal >>> 8) & 0xff); //最低温度
                    bytes[8] = (byte) (minVal & 0xff); //最低温度
                    int maxVal = maxTempVal * 10;
                    if (ConfigUtils.DEVICE_UNIT.equals("f")) {
                        maxVal = CommonUtil.getIntFtoC45(maxTempVal * 10);
                    }
                    bytes[9] = (byte) ((maxVal >>> 8) & 0xff); //最高温度
                    bytes[10] = (byte) (maxVal & 0xff);//最高温度
                    // The XOR checksum is computed after every other byte is set and goes in the
                    // last byte.
                    bytes[11] = ByteUtils.byteXOR(bytes);  //异或校验
                    BluetoothManage.getInstance().write(bbqDev.getMyBleDevice(), BluetoothManage.serviceWriteUUIDStr, BluetoothManage.charaWriteUUIDStr, bytes);
                    try {
                        // Waits 300 ms between the alarm frame and the grill-type frame; an
                        // interrupt is swallowed and the second write still follows.
                        Thread.sleep(300);
                    } catch (Exception e) {
                    }
                    //再发送烧烤类型
                    byte bytes2[] = new byte[12];
                    bytes2[0] = (byte) 0x55; //帧头
                    bytes2[1] = (byte) 0xaa; //帧头
                    bytes2[2] = (byte) 0x00; //数据类型
                    bytes2[3] = (byte) 0x07; //数据长度
                    bytes2[4] = (byte) 0xa3; //操作码
                    bytes2[5] = (byte) bbqProbeId; //探针设备ID
                    bytes2[6] = (byte) 0x03; //info类型
                    bytes2[7] = (byte) 0x00;
                    // Only the low byte of grillType is sent, so 0x10 goes out as 0x10.
                    bytes2[8] = (byte) (0xff & grillType);
                    bytes2[9] = (byte) 0x00;
                    bytes2[10] = (byte) 0x00;
                    bytes2[11] = ByteUtils.byteXOR(bytes2);  //异或校验
                    BluetoothManage.getInstance().write(bbqDev.getMyBleDevice(), BluetoothManage.serviceWriteUUIDStr, BluetoothManage.charaWriteUUIDStr, bytes2);
                    //目标温度
                    bbqProbe.setAlarmType(0);
                    bbqProbe.setGrillType(grillType);
                    bbqProbe.setMinTargetTemp(minVal);
                    bbqProbe.setMaxTargetTemp(maxVal);
                    bbqProbe.setMeatImgId(getHomeMeatImgId(grillType));
                    daoSession.update(bbqProbe);
                    //更新记录表
                    RecordBean recordBean = daoSession.queryBuilder(RecordBean.class).where(RecordBeanDao.Properties.Finish.eq(0), RecordBeanDao.Properties.DeviceMac.eq(bbqProbe.getDeviceMac()), RecordBeanDao.Properties.ProbeId.eq(bbqProbeId)).unique();
                    if (recordBean == null) {
                        recordBean = new RecordBean();
                        recordBean.setAlarmType(0);
                        recordBean.setMeatImgId(getHomeMeatImgId(grillType));
                        recordBean.setGrillType(grillType);
                        recordBean.setMinTargetTemp(minVal);
                        recordBean.setMaxTargetTemp(maxVal);
                        recordBean.setStartTime(System.currentTimeMillis());
                        recordBean.setFinish(0);
                        recordBean.setProbeId(bbqProbeId);
                        recordBean.setProbeName(bbqProbe.getProbeName());
                        recordBean.setProbeColor(bbqProbe.getProbeColor());
                        recordBean.setDeviceMac(bbqProbe.getDeviceMac());
                        daoSession.insert(recordBean);
                    } else {
                        recordBean.setAlarmType(0);
                        recordBean.setMeatImgId(getHomeMeatImgId(grillType));
                        recordBean.setGrillType(grillType);
                        recordBean.setMinTargetTemp(minVal);
                        recordBean.setMaxTargetTemp(maxVal);
                        recordBean.setStartTime(System.currentTimeMillis());
                        recordBean.setProbeName(bbqProbe.getProbeName());
                        recordBean.setProbeColor(bbqProbe.getProbeColor());
                        recordBean.setDeviceMac(bbqProbe.getDeviceMac());
                        daoSession.update(recordBean);
                    }
                    // Links the record to the in-memory probe; recordObj is not changed here.
                    bbqProbe.setRecordBean(recordBean);
                }
            } else if (bbqDev.getDeviceType() == 2) {
                if (alarmType == 0) {
                    // A 16-byte frame: length 0x0b counts bytes 4 to 14, and the grill type
                    // travels in byte 11 of the same frame instead of a second frame.
                    byte bytes[] = new byte[16];
                    bytes[0] = (byte) 0x55; //帧头
                    bytes[1] = (byte) 0xaa; //帧头
                    bytes[2] = (byte) 0x00; //数据类型
                    bytes[3] = (byte) 0x0b; //数据长度
                    bytes[4] = (byte) 0xa3; //操作码
                    bytes[5] = (byte) bbqProbeId; //探针设备ID
                    bytes[6] = (byte) 0x00; //info类型
                    int minVal = minTempVal * 10;
                    if (ConfigUtils.DEVICE_UNIT.equals("f")) {
                        minVal = CommonUtil.getIntFtoC45(minTempVal * 10);
                    }
                    bytes[7] = (byte) ((minVal >>> 8) & 0xff); //最低温度
                    bytes[8] = (byte) (minVal & 0xff); //最低温度
                    int maxVal = maxTempVal * 10;
                    if (ConfigUtils.DEVICE_UNIT.equals("f")) {
                        maxVal = CommonUtil.getIntFtoC45(maxTempVal * 10);
                    }
                    bytes[9] = (byte) ((maxVal >>> 8) & 0xff); //最高温度
                    bytes[10] = (byte) (maxVal & 0xff);//最高温度
                    bytes[11] = (byte) (0xff & grillType);//烧烤类型
                    bytes[12] = (byte) 0x00; //保留
                    bytes[13] = (byte) 0x00; //保留
                    bytes[14] = (byte) 0x00; //保留
                    bytes[15] = ByteUtils.byteXOR(bytes);  //异或校验
                    // The loading dialog is hidden by onError in sendCommand or by handler cases
                    // 1–3.
                    ProgressUtil.showLoading(mContext, R.string.sending);
                    // The frame is sent as a hex string under dp "102"; the probe and record are
                    // written only when handler sees a confirmed echo.
                    sendCommand("102", ByteUtils.byte2HexString(bytes), minVal, maxVal, 0, alarmType);
                }
            } else if (bbqDev.getDeviceType() == 3) {
                if (alarmType == 0) {
                    int minVal = minTempVal * 10;
                    if (ConfigUtils.DEVICE_UNIT.equals("f")) {
                        minVal = CommonUtil.getIntFtoC45(minTempVal * 10);
                    }
                    int maxVal = maxTempVal * 10;
                    if (ConfigUtils.DEVICE_UNIT.equals("f")) {
                        maxVal = CommonUtil.getIntFtoC45(maxTempVal * 10);
                    }
                    //目标温度
                    bbqProbe.setAlarmType(0);
                    // Device type 3 gets no command at all; the targets and record are only stored
                    // locally. Values are stored in tenths of a degree Celsius, with Fahrenheit
                    // converted first.
                    bbqProbe.setGrillType(grillType);
                    bbqProbe.setMinTargetTemp(minVal);
                    bbqProbe.setMaxTargetTemp(maxVal);
                    bbqProbe.setMeatImgId(getHomeMeatImgId(grillType));
                    // Unlike types 1 and 2, this path also copies the device's alarm interval to
                    // the probe.
                    bbqProbe.setAlarmInterval(bbqDev.getAlarmInterval());
                    daoSession.update(bbqProbe);
                    //更新记录表
                    RecordBean recordBean = daoSession.queryBuilder(RecordBean.class).where(RecordBeanDao.Properties.Finish.eq(0), RecordBeanDao.Properties.DeviceMac.eq(bbqProbe.getDeviceMac()), RecordBeanDao.Properties.ProbeId.eq(bbqProbeId)).unique();
                    if (recordBean == null) {
                        recordBean = new RecordBean();
                        recordBean.setAlarmType(0);
                        recordBean.setMeatImgId(getHomeMeatImgId(grillType));
                        recordBean.setGrillType(grillType);
                        recordBean.setMinTargetTemp(minVal);
                        recordBean.setMaxTargetTemp(maxVal);
                        recordBean.setStartTime(System.currentTimeMillis());
                        recordBean.setFinish(0);
                        recordBean.setProbeId(bbqProbeId);
                        recordBean.setProbeName(bbqProbe.getProbeName());
                        recordBean.setProbeColor(bbqProbe.getProbeColor());
                        recordBean.setDeviceMac(bbqProbe.getDeviceMac());
                        daoSession.insert(recordBean);
                    } else {
                        recordBean.setAlarmType(0);
                        recordBean.setMeatImgId(getHomeMeatImgId(grillType));
                        recordBean.setGrillType(grillType);
                        recordBean.setMinTargetTemp(minVal);
                        recordBean.setMaxTargetTemp(maxVal);
                        recordBean.setStartTime(System.currentTimeMillis());
                        recordBean.setProbeName(bbqProbe.getProbeName());
                        recordBean.setProbeColor(bbqProbe.getProbeColor());
                        recordBean.setDeviceMac(bbqProbe.getDeviceMac());
                        daoSession.update(recordBean);
                    }
                    bbqProbe.setRecordBean(recordBean);
                }
            }
        }
    }

    /**
     * Ends monitoring for the probe's device type: BLE and type 3 ask for confirmation and reset
     * local data at once, while type 2 sends a stop frame and leaves the reset to handler.
     */
    public void stopMonitoring() {
        if (bbqDev.getDeviceType() == 1) {
            if (bleState != 2) { //未连接成功
                ToastUtil.shortToast(mContext, "" + getResources().getString(R.string.ble_dis_connect_tip2));
                return;
            }
            // Nothing changes unless the positive button is pressed; dismissing the dialog keeps
            // monitoring on.
            DialogUtil.simpleConfirmDialog(mActivity, mContext.getResources().getString(R.string.probe_stop_monitoring_tip), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (which == DialogInterface.BUTTON_POSITIVE) {
                        // Clearing the saved target makes the next initData start from 0.
                        SharedPreferencesUtils.setParam(mContext, "AmbientTargetTempVal", 0);
                        ivSwitch.setImageResource(R.mipmap.pit_poweroff);
                        tvSwitch.setText(getResources().getString(R.string.off));
                        bbqProbe.setRecordBean(null);
                        // The probe is reset to its idle values, and the saved row is overwritten.
                        bbqProbe.setAlarmType(255); //255为不进行监控
                        bbqProbe.setGrillType(0);
                        bbqProbe.setMinTargetTemp(0);
                        bbqProbe.setMaxTargetTemp(0);
                        bbqProbe.setMeatImgId(0);
                        bbqProbe.setMeatName("");
                        bbqProbe.setCountDown(0);
                        bbqProbe.setProbeName("");
                        daoSession.update(bbqProbe);
                        //更新记录表
                        if (recordObj != null) {
                            recordObj.setEndTime(System.currentTimeMillis());
                            recordObj.setFinish(1);
                            daoSession.update(recordObj);
                        }
                        //发送停止监控指令
                        byte bytes[] = new byte[12];
                        bytes[0] = (byte) 0x55; //帧头
                        bytes[1] = (byte) 0xaa; //帧头
                        bytes[2] = (byte) 0x00; //数据类型
                        bytes[3] = (byte) 0x07; //数据长度
                        bytes[4] = (byte) 0xa3; //操作码
                        bytes[5] = (byte) bbqProbeId; //探针设备ID
                        bytes[6] = (byte) 0x02; //info类型
                        bytes[7] = (byte) 0x00;
                        bytes[8] = (byte) 0x00;
                        bytes[9] = (byte) 0x00;
                        bytes[10] = (byte) 0x00;
                        bytes[11] = ByteUtils.byteXOR(bytes);  //异或校验
                        BluetoothManage.getInstance().write(bbqDev.getMyBleDevice(), BluetoothManage.serviceWriteUUIDStr, BluetoothManage.charaWriteUUIDStr, bytes);
                    }
                }
            });
        } else if (bbqDev.getDeviceType() == 2) {
            SharedPreferencesUtils.setParam(mContext, "AmbientTargetTempVal", 0);
            ivSwitch.setImageResource(R.mipmap.pit_poweroff);
            tvSwitch.setText(getResources().getString(R.string.off));
            byte bytes[] = new byte[16];
            bytes[0] = (byte) 0x55; //帧头
            bytes[1] = (byte) 0xaa; //帧头
            bytes[2] = (byte) 0x00; //数据类型
            bytes[3] = (byte) 0x0b; //数据长度
            bytes[4] = (byte) 0xa3; //操作码
            bytes[5] = (byte) bbqProbeId; //探针设备ID
            bytes[6] = (byte) 0x02; //info类型
            bytes[7] = (byte) 0x00;
            bytes[8] = (byte) 0x00;
            bytes[9] = (byte) 0x00;
            bytes[10] = (byte) 0x00;
            bytes[11] = (byte) 0x00;
            bytes[12] = (byte) 0x00; //保留
            bytes[13] = (byte) 0x00; //保留
            bytes[14] = (byte) 0x00; //保留
            bytes[15] = ByteUtils.byteXOR(bytes);  //异或校验
            ProgressUtil.showLoading(mContext, R.string.sending);
            // Passing alarm type 2 sends handler case 1 down its reset branch.
            sendCommand("102", ByteUtils.byte2HexString(bytes), 0, 0, 0, 2);
        } else if (bbqDev.getDeviceType() == 3) {
            // Type 3 sends nothing; stopping only resets the local probe and closes the record.
            DialogUtil.simpleConfirmDialog(mActivity, mContext.getResources().getString(R.string.probe_stop_monitoring_tip), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (which == DialogInterface.BUTTON_POSITIVE) {
                        SharedPreferencesUtils.setParam(mContext, "AmbientTargetTempVal", 0);
                        ivSwitch.setImageResource(R.mipmap.pit_poweroff);
                        tvSwitch.setText(getResources().getString(R.string.off));
                        bbqProbe.setRecordBean(null);
                        bbqProbe.setAlarmType(255); //255为不进行监控
                        bbqProbe.setGrillType(0);
                        bbqProbe.setMinTargetTemp(0);
                        bbqProbe.setMaxTargetTemp(0);
                        bbqProbe.setMeatImgId(0);
                        bbqProbe.setMeatName("");
                        bbqProbe.setCountDown(0);
                        bbqProbe.setProbeName("");
                        daoSession.update(bbqProbe);
                        //更新记录表
                        if (recordObj != null) {
                            recordObj.setEndTime(System.currentTimeMillis());
                            recordObj.setFinish(1);
                            daoSession.update(recordObj);
                        }
                    }
                }
            });
        }
    }

    /**
     * Maps the target to a label: 37–120 smoking, 121–190 baking, 191–273 grilling, 274–360
     * searing; other values, such as 20 or 400, leave the text as it was.
     */
    public void updateGrill() {
        if ((targetTempVal >= 37) && (targetTempVal <= 120)) { //烟熏
            tvGrillStatus.setText(getResources().getString(R.string.pit_smoking));
        } else if ((targetTempVal >= 121) && (targetTempVal <= 190)) { //烘焙
            tvGrillStatus.setText(getResources().getString(R.string.pit_baking));
        } else if ((targetTempVal >= 191) && (targetTempVal <= 273)) { //烤肉
            tvGrillStatus.setText(getResources().getString(R.string.pit_grilling));
        } else if ((targetTempVal >= 274) && (targetTempVal <= 360)) { //煎烤
            tvGrillStatus.setText(getResources().getString(R.string.pit_searing));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onConnectBle(ConnectBus bean) {
        // bleState is updated for every event of this device, including states not listed below.
        // setAmbientStart and stopMonitoring read it to decide whether to write.
        BleDevice bleDevice = bean.getBleDevice();
        // An event with no device is treated as this device's; one for another MAC is ignored.
        if (bleDevice != null && !bbqDev.getDeviceMac().equals(bleDevice.getMac())) {
            return;
        }
        bleState = bean.getState();
        switch (bleState) {
            case 0: //连接失败0
                Log.i(TAG, "连接失败" + bleState);
                bbqDev.setConnectionStatu(0);
                break;
            case 1: //正在连接1
                Log.i(TAG, "正在连接" + bleState);
                break;
            case 2: //连接成功2
                Log.i(TAG, "连接成功" + bleState);
                // On success the event's BleDevice replaces the stored one, so later writes use
                // the connected instance.
                bbqDev.setMyBleDevice(bleDevice);
                bbqDev.setConnectionStatu(2);
                break;
            case 3: //断开连接3
                Log.i(TAG, "断开连接" + bleState);
                bbqDev.setConnectionStatu(0);
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onIndicateBus(IndicateBus bean) {
        if (bean.getState() == 1) { //订阅成功1
            Log.i(TAG, "订阅Notify已成功");
        } else if (bean.getState() == 0) { //订阅失败0
            Log.i(TAG, "订阅Notify失败");
        } else if (bean.getState() == 3) { //数据上报
            Log.i(TAG, "订阅Notify数据上报");
            byte[] data = bean.getCharacteristicChanged();
            analyticalData(bbqDev.getDeviceMac(), data);
        }
    }

    /**
     * Accepts only frames that start 0x55 0xaa with opcode 0xa1 at byte 4; the temperature is in
     * bytes 17 and 18, so shorter arrays throw and the exception is only printed.
     */
    public void analyticalData(String deviceMac, byte[] data) {
        try {
            Log.i(TAG, deviceMac + "设备上报数据：" + ByteUtils.byteArrayTo16String(data));
            if (data == null) {
                return;
            }
            if ((data[0] & 0xff) == 0x55 && (data[1] & 0xff) == 0xaa && (data[4] & 0xff) == 0xa1) { //数字——温度
                Log.i(TAG, "温度数据解析");
                if (bbqProbe != null) {
                    byte[] temps = new byte[]{data[17], data[18]};
                    // The old reading moves to lastTemp before the new bytes replace currentTemp.
                    bbqProbe.setLastTemp(bbqProbe.getCurrentTemp());
                    bbqProbe.setCurrentTemp(temps);
                }
                // The view refresh goes through uiHandler as message 4 instead of being done
                // inline.
                Message message = new Message();
                message.what = 4;
                uiHandler.sendMessage(message);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Created with the no-argument constructor while the activity is built, so it runs on the main
     * looper; 4 refreshes the temperature and 5 resets alarmType.
     */
    Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            switch (message.what) { //UI Handler
                case 4:
                    updateUI();
                    break;
                case 5:
                    alarmType = 0;
                    break;
            }
        }
    };

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWriteBus(WriteBus bean) {
        if (bean.getState() == 1) {
            Log.i(TAG, "发送成功");
        } else if (bean.getState() == 0) {
            Log.i(TAG, "发送失败");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.i(TAG, "onPause进入后台");
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public boolean needLogin() {
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // A child started with request code 12 that returns RESULT_OK closes this screen as well.
        if (requestCode == backCode && resultCode == Activity.RESULT_OK) {
            finish();
        }
        super.onActivityResult(requestCode, resultCode, intent);
    }

    /**
     * 发送下发指令
     */
    private void sendCommand(String dpId, Object obj, int minTargetTemp, int maxTargetTemp, int grillTime, int alarmType) {
        // The one-entry map becomes the dps JSON, e.g. {"102": <hex frame>}; when a command is
        // already waiting, the method returns and nothing is published.
        Map<String, Object> map = new HashMap<>();
        map.put(dpId, obj);
        if (mDownLatch != null) {
            return;
        }
        // A count of 1 means either the device echo (onDpUpdate) or a publish error (onError)
        // releases the waiting thread. Status starts at 3 (timed out); 1 means confirmed, 2
        // means failed.
        mDownLatch = new LogCountDownLatch(1);
        String dps = JSON.toJSONString(map);
        // The exact string sent is kept so onDpUpdate can compare the device's echo with it.
        mDownLatch.setDpSend(dps);
        mDownLatch.setTimeStart(System.currentTimeMillis());
        // These values go with the latch to handler, which writes them to the probe only after
        // confirmation.
        mDownLatch.setMinTargetTemp(minTargetTemp);
        mDownLatch.setMaxTargetTemp(maxTargetTemp);
        mDownLatch.setAlarmType(alarmType);
        mDownLatch.setSendSecond(grillTime);
        mDownLatch.setDpId(dpId);
        mTuyaDevice.publishDps(dps, new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                // A publish error hides the loading dialog and releases the waiting thread with
                // status 2 and the SDK's error text.
                ProgressUtil.hideLoading();
                try {
                    if (mDownLatch != null) {
                        mDownLatch.setStatus(2);
                        mDownLatch.setErrorMsg(mContext.getString(R.string.send_failure) + " " + error);
                        mDownLatch.countDown();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onSuccess() {
                Log.i("CommonDeviceDebugPresenter", "onSuccess");
            }
        });
        // The wait runs on its own thread so the main thread, which delivers onDpUpdate, stays
        // free.
        new Thread(new Runnable() {
            public void run() {
                try {
                    // await returns after countDown or after 10 s; on timeout the status still
                    // holds its starting value.
                    mDownLatch.await(10, TimeUnit.SECONDS);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                if (mDownLatch == null) {
                    return;
                }
                mDownLatch.setTimeEnd(System.currentTimeMillis());
                Message message = new Message();
                // Status maps to message.what: 1 confirmed, 2 failed, 3 timed out with a timeout
                // message; 0 posts nothing.
                switch (mDownLatch.getStatus()) {
                    case 0:
                        break;
                    case 1:
                        message.what = 1;
                        message.obj = mDownLatch;
                        handler.sendMessage(message);
                        break;
                    case 2:
                        message.what = 2;
                        message.obj = mDownLatch;
                        handler.sendMessage(message);
                        break;
                    case 3:
                        mDownLatch.setErrorMsg(mContext.getString(R.string.send_time_out));
                        message.what = 3;
                        message.obj = mDownLatch;
                        handler.sendMessage(message);
                        break;
                    default:
                        break;
                }
                // Clearing the latch lets the next sendCommand publish.
                mDownLatch = null;
            }
        }).start();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSendDataBean(SendDataBean bean) {
        switch (bean.getAction()) {
            case "DpUpdate":
                onDpUpdate(bean.getDevId(), bean.getDpStr());
                break;
        }
    }

    public void onDpUpdate(String devId, String dpStr) {
        // Updates from other devices, or any update when mDevId was never set, are dropped.
        if (mDevId != null && mDevId.equals(devId)) {
            JSONObject obj = getDpValueWithOutROMode(devId, dpStr);
            // An update counts only while a command is waiting and not yet released, and only if
            // it carries values.
            if (mDownLatch == null || mDownLatch.getCount() <= 0 || obj.isEmpty()) {
                return;
            }
            // The echo must contain the same dp id as the command; updates for other dps leave the
            // latch waiting.
            Object value = obj.get(mDownLatch.getDpId());
            if (value == null) {
                return;
            }
            Map<String, Object> map = new HashMap<>();
            map.put(mDownLatch.getDpId(), value);
            //与命令对比
            // The echoed value is rebuilt into a one-entry map and compared as a JSON string with
            // what was sent. It must serialize identically to count as success; any other value
            // for the same dp id is reported as a failure.
            if (TextUtils.equals(JSONObject.toJSONString(map), mDownLatch.getDpSend())) {
                mDownLatch.setStatus(1);
            } else {
                mDownLatch.setStatus(2);
                mDownLatch.setErrorMsg(mContext.getString(R.string.send_failure));
            }
            // The raw update is kept for reference, and countDown releases the waiting thread.
            mDownLatch.setDpReturn(dpStr);
            mDownLatch.countDown();
        }
    }

    /**
     * Runs on the main thread with the latch result; only what 1 changes stored data, and 2 and 3
     * only hide the dialog and show the error text.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            switch (message.what) {
                case 1: //发送成功
                    LogCountDownLatch logObj = (LogCountDownLatch) message.obj;
                    if (logObj == null) {
                        return;
                    }
                    // Only dp "102" results are applied; a confirmed result for any other dp only
                    // hides the dialog.
                    if (logObj.getDpId().equals("102")) {
                        // Alarm type 2 is the stop command: the probe is reset to 255 and
                        // recordObj, if any, is closed, as in the BLE stop path.
                        if (logObj.getAlarmType() == 2) {
                            bbqProbe.setRecordBean(null);
                            bbqProbe.setAlarmType(255); //255为不进行监控
                            bbqProbe.setGrillType(0);
                            bbqProbe.setMinTargetTemp(0);
                            bbqProbe.setMaxTargetTemp(0);
                            bbqProbe.setMeatImgId(0);
                            bbqProbe.setMeatName("");
                            bbqProbe.setCountDown(0);
                            bbqProbe.setProbeName("");
                            daoSession.update(bbqProbe);
                            //更新记录表
                            if (recordObj != null) {
                                recordObj.setEndTime(System.currentTimeMillis());
                                recordObj.setFinish(1);
                                daoSession.update(recordObj);
                            }
                        }else{
                            ToastUtil.showToast(mContext, getString(R.string.success));
                            bbqProbe.setAlarmType(logObj.getAlarmType());
                            bbqProbe.setGrillType(grillType);
                            // Alarm type 0 stores min, max and countdown; 1 stores only max; 3
                            // stores only the countdown, so fields outside the chosen case keep
                            // their old values.
                            if (logObj.getAlarmType() == 0) {
                                bbqProbe.setMinTargetTemp(logObj.getMinTargetTemp());
                                bbqProbe.setMaxTargetTemp(logObj.getMaxTargetTemp());
                                bbqProbe.setGrillTime(0);
                                bbqProbe.setCountDown(logObj.getSendSecond());
                            } else if (logObj.getAlarmType() == 1) {
                                bbqProbe.setMaxTargetTemp(logObj.getMaxTargetTemp());
                            } else if (logObj.getAlarmType() == 3) {
                                bbqProbe.setGrillTime(0);
                                bbqProbe.setCountDown(logObj.getSendSecond());
                            }
                            bbqProbe.setMeatImgId(getHomeMeatImgId(grillType));
                            bbqProbe.setMeatName("");
                            bbqProbe.setTaste("");
                            daoSession.update(bbqProbe);
                            //更新记录表
                            RecordBean recordBean = daoSession.queryBuilder(RecordBean.class).where(RecordBeanDao.Properties.Finish.eq(0), RecordBeanDao.Properties.DeviceMac.eq(bbqProbe.getDeviceMac()), RecordBeanDao.Properties.ProbeId.eq(bbqProbeId)).unique();
                            if (recordBean == null) {
                                recordBean = new RecordBean();
                                recordBean.setAlarmType(logObj.getAlarmType());
                                recordBean.setMeatName("");
                                recordBean.setMeatImgId(getHomeMeatImgId(grillType));
                                recordBean.setGrillType(grillType);
                                if (logObj.getAlarmType() == 0) {
                                    recordBean.setMinTargetTemp(logObj.getMinTargetTemp());
                                    recordBean.setMaxTargetTemp(logObj.getMaxTargetTemp());
                                    recordBean.setCountDown(logObj.getSendSecond());
                                    recordBean.setGrillTime(0);
                                } else if (logObj.getAlarmType() == 1) {
                                    recordBean.setMaxTargetTemp(logObj.getMaxTargetTemp());
                                } else if (logObj.getAlarmType() == 3) {
                                    recordBean.setCountDown(logObj.getSendSecond());
                                    recordBean.setGrillTime(0);
                                }
                                recordBean.setStartTime(System.currentTimeMillis());
                                recordBean.setFinish(0);
                                recordBean.setProbeId(bbqProbeId);
                                recordBean.setProbeName(bbqProbe.getProbeName());
                                recordBean.setProbeColor(bbqProbe.getProbeColor());
                                recordBean.setDeviceMac(bbqProbe.getDeviceMac());
                                daoSession.insert(recordBean);
                            } else {
                                recordBean.setAlarmType(logObj.getAlarmType());
                                recordBean.setMeatName("");
                                recordBean.setMeatImgId(getHomeMeatImgId(grillType));
                                recordBean.setGrillType(grillType);
                                if (logObj.getAlarmType() == 0) {
                                    recordBean.setMinTargetTemp(logObj.getMinTargetTemp());
                                    recordBean.setMaxTargetTemp(logObj.getMaxTargetTemp());
                                    recordBean.setCountDown(logObj.getSendSecond());
                                    recordBean.setGrillTime(0);
                                } else if (logObj.getAlarmType() == 1) {
                                    recordBean.setMaxTargetTemp(logObj.getMaxTargetTemp());
                                } else if (logObj.getAlarmType() == 3) {
                                    recordBean.setCountDown(logObj.getSendSecond());
                                    recordBean.setGrillTime(0);
                                }
                                recordBean.setStartTime(System.currentTimeMillis());
                                recordBean.setProbeName(bbqProbe.getProbeName());
                                recordBean.setProbeColor(bbqProbe.getProbeColor());
                                recordBean.setDeviceMac(bbqProbe.getDeviceMac());
                                daoSession.update(recordBean);
                            }
                            // Links the probe to the record; recordObj is left as initData set it.
                            bbqProbe.setRecordBean(recordBean);
                        }
                    }
                    // The dialog is hidden after the database writes, so it stays up while they
                    // run.
                    ProgressUtil.hideLoading();
                    break;
                case 2: //发送失败
                    ProgressUtil.hideLoading();
                    LogCountDownLatch logObj2 = (LogCountDownLatch) message.obj;
                    // Shows the error text set by onError or by onDpUpdate's mismatch branch.
                    ToastUtil.showToast(mContext, logObj2.getErrorMsg());
                    break;
                case 3: //发送超时
                    ProgressUtil.hideLoading();
                    LogCountDownLatch logObj3 = (LogCountDownLatch) message.obj;
                    // Shows the timeout text set on the waiting thread before this message was
                    // posted.
                    ToastUtil.showToast(mContext, logObj3.getErrorMsg());
                    break;
            }
        }
    };
}
