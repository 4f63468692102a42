/*
 * Lets the user pick a doneness level and target temperature for one probe, then programs the
 * probe's device and records the cook. onResume calls initData, which reads the intent and
 * database and fills the five doneness rows through updateUI. Row taps and +/- presses set
 * taste_level and taste_level_temp, which startGrill reads. By device type, startGrill writes two
 * BLE frames, or publishes one Tuya data point and waits for it to be echoed back, or only saves.
 * Each successful path updates the probe and its open RecordBean and finishes with RESULT_OK. The
 * Tuya send is confirmed across a worker thread, onDpUpdate and the handler, which share
 * mDownLatch.
 */
package com.cyrivio.haibosi.bbq.grill;

import android.app.Activity;
import android.bluetooth.BluetoothGatt;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.cyrivio.haibosi.bbq.bean.TasteSelection;
import com.cyrivio.haibosi.bbq.bean.WriteBus;
import com.cyrivio.haibosi.bbq.tools.BluetoothManage;
import com.cyrivio.haibosi.bbq.tools.ByteUtils;
import com.cyrivio.haibosi.bbq.tools.CommonUtil;
import com.cyrivio.haibosi.bbq.tools.ConfigUtils;
import com.cyrivio.haibosi.bbq.tools.LogCountDownLatch;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.api.ITuyaDevice;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 引导烧烤设置页面
 */
public class SetupGuidedGrillActivity extends BaseActivity {

    private String TAG = SetupGuidedGrillActivity.class.getSimpleName();
    Activity mActivity;
    private Context mContext;
    private Unbinder mBind;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.ivBack)
    ImageView ivBack;
    @BindView(R.id.iv_meat)
    ImageView ivMeat;
    @BindView(R.id.tv_meat_name)
    TextView tvMeatName;
    @BindView(R.id.tv_taste)
    TextView tvTaste;
    @BindView(R.id.ll_rate)
    LinearLayout llRate;
    @BindView(R.id.divider0)
    View divider0;
    @BindView(R.id.ll_medium_rare)
    LinearLayout llMediumRare;
    @BindView(R.id.divider1)
    View divider1;
    @BindView(R.id.ll_medium)
    LinearLayout llMedium;
    @BindView(R.id.divider2)
    View divider2;
    @BindView(R.id.ll_medium_well)
    LinearLayout llMediumWell;
    @BindView(R.id.divider3)
    View divider3;
    @BindView(R.id.ll_well_done)
    LinearLayout llWellDone;
    @BindView(R.id.divider4)
    View divider4;
    @BindView(R.id.tv_subtract0)
    TextView tvSubtract0;
    @BindView(R.id.ed_0)
    TextView ed0;
    @BindView(R.id.tv_add0)
    TextView tvAdd0;
    @BindView(R.id.tv_temp0)
    TextView tvTemp0;
    @BindView(R.id.tv_subtract1)
    TextView tvSubtract1;
    @BindView(R.id.ed_1)
    TextView ed1;
    @BindView(R.id.tv_add1)
    TextView tvAdd1;
    @BindView(R.id.tv_temp1)
    TextView tvTemp1;
    @BindView(R.id.tv_subtract2)
    TextView tvSubtract2;
    @BindView(R.id.ed_2)
    TextView ed2;
    @BindView(R.id.tv_add2)
    TextView tvAdd2;
    @BindView(R.id.tv_temp2)
    TextView tvTemp2;
    @BindView(R.id.tv_subtract3)
    TextView tvSubtract3;
    @BindView(R.id.ed_3)
    TextView ed3;
    @BindView(R.id.tv_add3)
    TextView tvAdd3;
    @BindView(R.id.tv_temp3)
    TextView tvTemp3;
    @BindView(R.id.tv_subtract4)
    TextView tvSubtract4;
    @BindView(R.id.ed_4)
    TextView ed4;
    @BindView(R.id.tv_add4)
    TextView tvAdd4;
    @BindView(R.id.tv_temp4)
    TextView tvTemp4;
    @BindView(R.id.llStartGrill)
    LinearLayout llStartGrill;


    /**
     * Static, so the MAC from the intent is readable by other classes and outlives this instance;
     * each initData call overwrites it.
     */
    public static String bbqDevIdStr = "";
    /**
     * Probe id from the intent, 0 if absent. It is used to look up the probe, written into byte 5
     * of every outgoing frame and used as a key of the open record.
     */
    public static int bbqProbeId;
    /**
     * Grill type from the intent, 0 if absent; sent in the second BLE frame and in the Tuya frame,
     * and stored on the probe and record.
     */
    public static int grillType;
    private DaoSession daoSession;
    /**
     * Static; for Bluetooth probes initData replaces it with the app's list, which supplies the
     * BleDevice whose MAC matches bbqDev.
     */
    public static List<BleDevice> myBleDeviceList = new ArrayList<>();
    /**
     * Starts as connecting, so a BLE start is refused until initData copies the manager's state or
     * an onConnectBle event reports connected.
     */
    private int bleState = BluetoothGatt.STATE_CONNECTING;
    /**
     * Device row whose MAC equals the probe's; its device type picks the branch in startGrill and
     * its MAC filters connection events.
     */
    public DeviceBean bbqDev;
    public ProbeBean bbqProbe;
    int imageId;
    String meatName;
    String unit = "℃";
    /**
     * Per-level Celsius targets passed in the intent under "data"; a level equal to -10000 hides
     * its row.
     */
    TasteSelection.Taste taste = null;
    /**
     * Localized name of the selected level, stored on the probe and on new records; stays null
     * until a row is tapped.
     */
    String meatTaste;
    /**
     * 1 to 5 for the five rows from rare to well done, set by selectedItem; stays 0 until a row is
     * tapped and is sent as it stands.
     */
    int taste_level;
    /**
     * Target in the display unit. It holds whichever came last: a row selection or a +/- press on
     * any of the five fields, even one whose row is not selected.
     */
    float taste_level_temp;

    /**
     * Views are bound before initView touches tvTitle; data loading is left to onResume so it
     * reruns on every return to the page.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setup_guided_grill);
        mActivity = this;
        mContext = this;
        daoSession = MyBBQApp.getInstance().getDaoInstant();
        mBind = ButterKnife.bind(this);
        initView();
    }

    @Override
    public boolean needLogin() {
        return false;
    }

    public void initView() {
        tvTitle.setText(mContext.getResources().getString(R.string.setup_guided_cook));

    }

    @OnClick({R.id.ivBack})
    public void back() {
        this.finish();
    }


    /**
     * Loads everything the page needs from the intent and database; called from every onResume, so
     * it must tolerate running many times.
     */
    public void initData() {
        // Guarded because this runs on each resume; unregistering happens only in onDestroy, so
        // events still arrive while paused.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        if (!BleManager.getInstance().isBlueEnable()) {
            BleManager.getInstance().enableBluetooth();
        }
        // Missing extras leave the MAC null and the probe id and grill type at 0.
        Intent intent = getIntent();
        bbqDevIdStr = intent.getStringExtra("DeviceMac");
        bbqProbeId = intent.getIntExtra("ProbeId", 0);
        grillType = intent.getIntExtra("GrillType", 0);

        taste = (TasteSelection.Taste) getIntent().getSerializableExtra("data");//肉的熟度
        meatName = getIntent().getStringExtra("name");//肉的名字
        imageId = getIntent().getIntExtra("imageId", -1);//肉的图片

        ivMeat.setImageResource(imageId);
        tvMeatName.setText(meatName);
        tvTaste.setText(taste.getName());
        // Any unit setting other than "c" is treated as Fahrenheit.
        unit = ConfigUtils.DEVICE_UNIT.equals("c") ? "℃" : "℉";
        bbqProbe = MainBBQActivity.getProbeObjById(bbqProbeId);
        // With no probe for this id the page closes before anything that needs the probe runs, and
        // updateUI is skipped.
        if (bbqProbe == null) {
            finish();
            return;
        }
        // Bluetooth probe: the matching BleDevice from the app list is attached by MAC; if none
        // matches, bbqDev keeps the device it came with. bleState is a snapshot that later
        // onConnectBle events replace.
        if (bbqProbe.getProbeType() == 1) {//探针蓝牙连接
            myBleDeviceList = MyBBQApp.getInstance().getMyBleDeviceList();
            bbqDev = daoSession.queryBuilder(DeviceBean.class)
                    .where(DeviceBeanDao.Properties.DeviceMac.eq(bbqProbe.getDeviceMac())).unique();
            for (BleDevice bleDevice : myBleDeviceList) {
                if (bbqDev.getDeviceMac().equals(bleDevice.getMac())) {
                    bbqDev.setMyBleDevice(bleDevice);
                }
            }
            bleState = BluetoothManage.getInstance().state;

        } else if (bbqProbe.getProbeType() == 2) {//涂鸦连接
            bbqDev = daoSession.queryBuilder(DeviceBean.class)
                    .where(DeviceBeanDao.Properties.DeviceMac.eq(bbqProbe.getDeviceMac())).unique();

            if (bbqDev.getDeviceType() == 2) {
                mDevId = MainBBQActivity.bbqDevId;
                mDev = TuyaHomeSdk.getDataInstance().getDeviceBean(mDevId);
                mTuyaDevice = TuyaHomeSdk.newDeviceInstance(mDevId);
            }

        } else if (bbqProbe.getProbeType() == 3) {
            bbqDev = daoSession.queryBuilder(DeviceBean.class)
                    .where(DeviceBeanDao.Properties.DeviceMac.eq(bbqProbe.getDeviceMac())).unique();

        }
        updateUI();
    }

    /**
     * Hides each row whose Celsius target is -10000 and fills the five entry fields. Celsius
     * values are shown unchanged; for Fahrenheit each is first multiplied by ten and passed to
     * CommonUtil.getStringCtoF, e.g. a target of 63 goes in as 630. Hidden rows still receive
     * text.
     */
    public void updateUI() {
        if (taste.getRareC() == -10000) {
            llRate.setVisibility(View.GONE);
            divider0.setVisibility(View.VISIBLE);
        }
        if (taste.getMedium_rareC() == -10000) {
            llMediumRare.setVisibility(View.GONE);
            divider1.setVisibility(View.GONE);
        }
        if (taste.getMediumC() == -10000) {
            llMedium.setVisibility(View.GONE);
            divider2.setVisibility(View.GONE);
        }
        if (taste.getMedium_WellC() == -10000) {
            llMediumWell.setVisibility(View.GONE);
            divider3.setVisibility(View.GONE);
        }
        if (taste.getWell_DoneC() == -10000) {
            llWellDone.setVisibility(View.GONE);
            divider4.setVisibility(View.GONE);
        }
        if (ConfigUtils.DEVICE_UNIT.equals("f")) {
            // The entry fields hold Fahrenheit from here on, which is why startGrill converts the
            // chosen value back before sending.
            ed0.setText(CommonUtil.getStringCtoF(taste.getRareC() * 10));
            ed1.setText(CommonUtil.getStringCtoF(taste.getMedium_rareC() * 10));
            ed2.setText(CommonUtil.getStringCtoF(taste.getMediumC() * 10));
            ed3.setText(CommonUtil.getStringCtoF(taste.getMedium_WellC() * 10));
            ed4.setText(CommonUtil.getStringCtoF(taste.getWell_DoneC() * 10));
            tvTemp0.setText(unit);
            tvTemp1.setText(unit);
            tvTemp2.setText(unit);
            tvTemp3.setText(unit);
            tvTemp4.setText(unit);
        } else {
            ed0.setText("" + taste.getRareC());
            ed1.setText("" + taste.getMedium_rareC());
            ed2.setText("" + taste.getMediumC());
            ed3.setText("" + taste.getMedium_WellC());
            ed4.setText("" + taste.getWell_DoneC());
            tvTemp0.setText(unit);
            tvTemp1.setText(unit);
            tvTemp2.setText(unit);
            tvTemp3.setText(unit);
            tvTemp4.setText(unit);
        }

    }

    /**
     * Row taps select a level, the +/- buttons step their own field by one, and Start Grill sends.
     * The ed_ and tv_temp ids are bound too but match no case, so tapping them does nothing.
     */
    @OnClick({R.id.llStartGrill, R.id.ll_rate, R.id.ll_medium_rare, R.id.ll_medium
            , R.id.ll_medium_well, R.id.ll_well_done, R.id.tv_subtract0, R.id.ed_0, R.id.tv_add0, R.id.tv_temp0, R.id.tv_subtract1, R.id.ed_1, R.id.tv_add1, R.id.tv_temp1
            , R.id.tv_subtract2, R.id.ed_2, R.id.tv_add2, R.id.tv_temp2, R.id.tv_subtract3, R.id.ed_3, R.id.tv_add3, R.id.tv_temp3, R.id.tv_subtract4, R.id.ed_4, R.id.tv_add4, R.id.tv_temp4})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_rate:
                selectedItem(R.id.ll_rate);
                break;
            case R.id.ll_medium_rare:
                selectedItem(R.id.ll_medium_rare);
                break;
            case R.id.ll_medium:
                selectedItem(R.id.ll_medium);
                break;
            case R.id.ll_medium_well:
                selectedItem(R.id.ll_medium_well);
                break;
            case R.id.ll_well_done:
                selectedItem(R.id.ll_well_done);
                break;
            case R.id.tv_subtract0:
                subtractNumber(ed0);
                break;
            case R.id.tv_subtract1:
                subtractNumber(ed1);
                break;
            case R.id.tv_subtract2:
                subtractNumber(ed2);
                break;
            case R.id.tv_subtract3:
                subtractNumber(ed3);
                break;
            case R.id.tv_subtract4:
                subtractNumber(ed4);
                break;
            case R.id.tv_add0:
                addNumber(ed0);
                break;
            case R.id.tv_add1:
                addNumber(ed1);
                break;
            case R.id.tv_add2:
                addNumber(ed2);
                break;
            case R.id.tv_add3:
                addNumber(ed3);
                break;
            case R.id.tv_add4:
                addNumber(ed4);
                break;
            case R.id.llStartGrill:
                startGrill();
                break;
        }
    }


    /**
     * Programs the probe's device with taste_level_temp, taste_level and grillType and saves the
     * cook. Device type 1 writes two BLE frames and saves at once, type 2 publishes one Tuya data
     * point and saves only when the handler sees it confirmed, and type 3 only saves. Any other
     * type does nothing.
     */
    public void startGrill() {
        if (bbqDev.getDeviceType() == 1) {
            // Uses the cached bleState; when not connected only a toast is shown and nothing is
            // written or saved.
            if (bleState != BluetoothGatt.STATE_CONNECTED) {
                ToastUtil.shortToast(mContext, getResources().getString(R.string.ble_dis_connect_tip2));
                return;
            }
            // First frame, 12 bytes: bytes 0 to 4 are fixed, byte 5 is the probe id, byte 6 is
            // 0x01 here and 0x03 in the second frame, bytes 7 and 8 carry the target and the last
            // byte is filled last.
            byte[] byte_time = new byte[12];
            byte_time[0] = (byte) 0x55;
            byte_time[1] = (byte) 0xaa;
            byte_time[2] = (byte) 0x00;
            byte_time[3] = (byte) 0x07;
            byte_time[4] = (byte) 0xa3;
            byte_time[5] = (byte) bbqProbeId;
            byte_time[6] = (byte) 0x01;
            // 目标温度（摄氏度 x10）
            int maxTargetTemp = (int) (taste_level_temp * 10);
            if (ConfigUtils.DEVICE_UNIT.equals("f")) {
                maxTargetTemp = CommonUtil.getIntFtoC45(maxTargetTemp);
            }
            // High byte first: 630 is 0x0276, giving 0x02 then 0x76. Only the low 16 bits of the
            // value reach the frame.
            byte_time[7] = (byte) (maxTargetTemp >>> 8);
            byte_time[8] = (byte) (maxTargetTemp & 0xff);
            byte_time[9] = (byte) 0x00;
            byte_time[10] = (byte) 0x00;
            // Computed after every other byte is set, so any byte changed earlier is covered; the
            // last slot still holds 0 when ByteUtils.byteXOR reads the array.
            byte_time[byte_time.length - 1] = ByteUtils.byteXOR(byte_time);
            BluetoothManage.getInstance().write(bbqDev.getMyBleDevice(),
                    BluetoothManage.serviceWriteUUIDStr, BluetoothManage.charaWriteUUIDStr, byte_time);
            try {
                // Pauses the calling thread, the UI thread for a click, for 300 ms between the two
                // writes; an interruption is ignored and the second write goes ahead.
                Thread.sleep(300);
            } catch (Exception e) {
            }
            // Second frame, same header and probe id: byte 8 carries the grill type, byte 10 the
            // doneness level, and the last byte is filled by the same rule.
            byte_time = new byte[12];
            byte_time[0] = (byte) 0x55;
            byte_time[1] = (byte) 0xaa;
            byte_time[2] = (byte) 0x00;
            byte_time[3] = (byte) 0x07;
            byte_time[4] = (byte) 0xa3;
            byte_time[5] = (byte) bbqProbeId;
            byte_time[6] = (byte) 0x03;
            byte_time[7] = (byte) 0x00;
            byte_time[8] = (byte) grillType;
            byte_time[9] = (byte) 0x00;
            byte_time[10] = (byte) taste_level;
            byte_time[byte_time.length - 1] = ByteUtils.byteXOR(byte_time);
            BluetoothManage.getInstance().write(bbqDev.getMyBleDevice(),
                    BluetoothManage.serviceWriteUUIDStr, BluetoothManage.charaWriteUUIDStr, byte_time);

            // Saving follows as soon as both writes are issued; write results only reach
            // onWriteBus, which logs them.
            bbqProbe.setAlarmType(1);
            bbqProbe.setGrillType(grillType);
            bbqProbe.setMaxTargetTemp(maxTargetTemp);
            bbqProbe.setMeatImgId(getHomeMeatImgId(grillType));
            bbqProbe.setMeatName(meatName);
            bbqProbe.setTaste(meatTaste);
            daoSession.update(bbqProbe);

            // Looks for this probe's open record, Finish 0, by device MAC and probe id; greenDAO's
            // unique() returns null when no row matches.
            RecordBean recordBean = daoSession.queryBuilder(RecordBean.class)
                    .where(RecordBeanDao.Properties.Finish.eq(0),
                            RecordBeanDao.Properties.DeviceMac.eq(bbqProbe.getDeviceMac()),
                            RecordBeanDao.Properties.ProbeId.eq(bbqProbeId)).unique();
            // A new record gets every field. An existing one keeps its taste, finish flag and
            // probe id and gets a fresh start time.
            if (recordBean == null) {
                recordBean = new RecordBean();
                recordBean.setAlarmType(1);
                recordBean.setMeatName(meatName);
                recordBean.setMeatImgId(getHomeMeatImgId(grillType));
                recordBean.setTaste(meatTaste);
                recordBean.setGrillType(grillType);
                recordBean.setMaxTargetTemp(maxTargetTemp);
                recordBean.setStartTime(System.currentTimeMillis());
                recordBean.setFinish(0);
                recordBean.setProbeId(bbqProbeId);
                recordBean.setProbeName(bbqProbe.getProbeName());
                recordBean.setProbeColor(bbqProbe.getProbeColor());
                recordBean.setDeviceMac(bbqProbe.getDeviceMac());
                daoSession.insert(recordBean);
            } else {
                recordBean.setAlarmType(1);
                recordBean.setMeatName(meatName);
                recordBean.setMeatImgId(getHomeMeatImgId(grillType));
                recordBean.setGrillType(grillType);
                recordBean.setMaxTargetTemp(maxTargetTemp);
                recordBean.setStartTime(System.currentTimeMillis());
                recordBean.setProbeName(bbqProbe.getProbeName());
                recordBean.setProbeColor(bbqProbe.getProbeColor());
                recordBean.setDeviceMac(bbqProbe.getDeviceMac());
                daoSession.update(recordBean);
            }
            // The record is attached to the probe object itself, so the caller receiving RESULT_OK
            // can read it through the probe.
            bbqProbe.setRecordBean(recordBean);
            this.setResult(Activity.RESULT_OK);
            this.finish();

        } else if (bbqDev.getDeviceType() == 2) {
            // Tuya frame, 16 bytes: bytes 9 and 10 carry the target high byte first, byte 11 the
            // grill type, byte 12 the level, and the last byte is filled last. It is sent as a hex
            // string on data point "102".
            byte[] bytes = new byte[16];
            bytes[0] = (byte) 0x55;
            bytes[1] = (byte) 0xaa;
            bytes[2] = (byte) 0x00;
            bytes[3] = (byte) 0x0b;
            bytes[4] = (byte) 0xa3;
            bytes[5] = (byte) bbqProbeId;
            bytes[6] = (byte) 0x01;
            int maxTargetTemp = (int) (taste_level_temp * 10);
            if (ConfigUtils.DEVICE_UNIT.equals("f")) {
                maxTargetTemp = CommonUtil.getIntFtoC45(maxTargetTemp);
            }
            bytes[7] = (byte) 0x00;
            bytes[8] = (byte) 0x00;
            bytes[9] = (byte) (maxTargetTemp >>> 8);
            bytes[10] = (byte) (maxTargetTemp & 0xff);
            bytes[11] = (byte) grillType;
            bytes[12] = (byte) taste_level;
            bytes[13] = (byte) 0x00;
            bytes[14] = (byte) 0x00;
            bytes[bytes.length - 1] = ByteUtils.byteXOR(bytes);
            // The loading dialog stays up until onError or the handler hides it for success,
            // failure or timeout.
            ProgressUtil.showLoading(mContext, R.string.sending);
            sendCommand("102", ByteUtils.byte2HexString(bytes), maxTargetTemp);
        } else if (bbqDev.getDeviceType() == 3) {
            // Same conversion and saving as the Bluetooth branch, but nothing is sent to the
            // device.
            int maxTargetTemp = (int) (taste_level_temp * 10);
            if (ConfigUtils.DEVICE_UNIT.equals("f")) {
                maxTargetTemp = CommonUtil.getIntFtoC45(maxTargetTemp);
            }
            bbqProbe.setAlarmType(1);
            bbqProbe.setGrillType(grillType);
            bbqProbe.setMaxTargetTemp(maxTargetTemp);
            bbqProbe.setMeatImgId(getHomeMeatImgId(grillType));
            bbqProbe.setMeatName(meatName);
            bbqProbe.setTaste(meatTaste);
            daoSession.update(bbqProbe);

            RecordBean recordBean = daoSession.queryBuilder(RecordBean.class)
                    .where(RecordBeanDao.Properties.Finish.eq(0),
                            RecordBeanDao.Properties.DeviceMac.eq(bbqProbe.getDeviceMac()),
                            RecordBeanDao.Properties.ProbeId.eq(bbqProbeId)).unique();
            if (recordBean == null) {
                recordBean = new RecordBean();
                recordBean.setAlarmType(1);
                recordBean.setMeatName(meatName);
                recordBean.setMeatImgId(getHomeMeatImgId(grillType));
                recordBean.setTaste(meatTaste);
                recordBean.setGrillType(grillType);
                recordBean.setMaxTargetTemp(maxTargetTemp);
                recordBean.setStartTime(System.currentTimeMillis());
                recordBean.setFinish(0);
                recordBean.setProbeId(bbqProbeId);
                recordBean.setProbeName(bbqProbe.getProbeName());
                recordBean.setProbeColor(bbqProbe.getProbeColor());
                recordBean.setDeviceMac(bbqProbe.getDeviceMac());
                daoSession.insert(recordBean);
            } else {
                recordBean.setAlarmType(1);
                recordBean.setMeatName(meatName);
                recordBean.setMeatImgId(getHomeMeatImgId(grillType));
                recordBean.setGrillType(grillType);
                recordBean.setMaxTargetTemp(maxTargetTemp);
                recordBean.setStartTime(System.currentTimeMillis());
                recordBean.setProbeName(bbqProbe.getProbeName());
                recordBean.setProbeColor(bbqProbe.getProbeColor());
                recordBean.setDeviceMac(bbqProbe.getDeviceMac());
                daoSession.update(recordBean);
            }

            bbqProbe.setRecordBean(recordBean);
            this.setResult(Activity.RESULT_OK);
            this.finish();

        }

    }


    /**
     * The field must hold a whole number, or Integer.parseInt throws. Example: "63" becomes "62"
     * and taste_level_temp 62.0. There is no lower bound, and the field's own row need not be
     * selected.
     */
    private void subtractNumber(final TextView ed) {
        int txt = Integer.parseInt(ed.getText().toString()) - 1;
        ed.setText("" + txt);
        taste_level_temp = Float.parseFloat(ed.getText().toString());
    }

    /**
     * Mirror of subtractNumber with no upper bound: "63" becomes "64" and taste_level_temp 64.0.
     */
    private void addNumber(final TextView ed) {
        int txt = Integer.parseInt(ed.getText().toString()) + 1;
        ed.setText("" + txt);
        taste_level_temp = Float.parseFloat(ed.getText().toString());
    }

    /**
     * Highlights the tapped row and clears the other four, shows Start Grill, and sets meatTaste,
     * taste_level 1 to 5 and taste_level_temp from that row's field. Rows 3 to 5 prefix the label
     * with the taste name and a dash when the name is not empty; rows 1 and 2 show the level
     * alone.
     */
    private void selectedItem(int id) {
        llStartGrill.setVisibility(View.VISIBLE);
        switch (id) {
            case R.id.ll_rate:
                llRate.setBackgroundResource(R.drawable.bg_cook_temp);
                llMediumRare.setBackground(null);
                llMedium.setBackground(null);
                llMediumWell.setBackground(null);
                llWellDone.setBackground(null);
                tvTaste.setText(getString(R.string.rare));
                meatTaste = getString(R.string.rare);
                taste_level = 1;
                // The first two rows parse with Integer.parseInt, so their fields must hold whole
                // numbers; the other three accept decimals through Float.parseFloat.
                taste_level_temp = Integer.parseInt(ed0.getText().toString());
                llStartGrill.setVisibility(View.VISIBLE);
                break;
            case R.id.ll_medium_rare:
                llRate.setBackground(null);
                llMediumRare.setBackgroundResource(R.drawable.bg_cook_temp);
                llMedium.setBackground(null);
                llMediumWell.setBackground(null);
                llWellDone.setBackground(null);
                tvTaste.setText(getString(R.string.medium_rare));
                meatTaste = getString(R.string.medium_rare);
                taste_level = 2;
                taste_level_temp = Integer.parseInt(ed1.getText().toString());
                llStartGrill.setVisibility(View.VISIBLE);
                break;
            case R.id.ll_medium:
                llRate.setBackground(null);
                llMediumRare.setBackground(null);
                llMedium.setBackgroundResource(R.drawable.bg_cook_temp);
                llMediumWell.setBackground(null);
                llWellDone.setBackground(null);
                tvTaste.setText((TextUtils.isEmpty(taste.getName()) ? "" : taste.getName() + "-") + getString(R.string.medium));
                meatTaste = getString(R.string.medium);
                taste_level = 3;
                taste_level_temp = Float.parseFloat(ed2.getText().toString());
                llStartGrill.setVisibility(View.VISIBLE);
                break;
            case R.id.ll_medium_well:
                llRate.setBackground(null);
                llMediumRare.setBackground(null);
                llMedium.setBackground(null);
                llMediumWell.setBackgroundResource(R.drawable.bg_cook_temp);
                llWellDone.setBackground(null);
                tvTaste.setText((TextUtils.isEmpty(taste.getName()) ? "" : taste.getName() + "-") + getString(R.string.medium_well));
                meatTaste = getString(R.string.medium_well);
                taste_level = 4;
                taste_level_temp = Float.parseFloat(ed3.getText().toString());
                llStartGrill.setVisibility(View.VISIBLE);
                break;
            case R.id.ll_well_done:
                llRate.setBackground(null);
                llMediumRare.setBackground(null);
                llMedium.setBackground(null);
                llMediumWell.setBackground(null);
                llWellDone.setBackgroundResource(R.drawable.bg_cook_temp);
                tvTaste.setText((TextUtils.isEmpty(taste.getName()) ? "" : taste.getName() + "-") + getString(R.string.well_done));
                meatTaste = getString(R.string.well_done);
                taste_level = 5;
                taste_level_temp = Float.parseFloat(ed4.getText().toString());
                llStartGrill.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Events naming another MAC are ignored; an event carrying no device is not filtered and
     * updates bleState like the rest.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onConnectBle(ConnectBus busRecv) {
        BleDevice bleDevice = busRecv.getBleDevice();
        if (bleDevice != null && !bbqDev.getDeviceMac().equals(bleDevice.getMac())) {
            return;
        }
        bleState = busRecv.getState();
        switch (bleState) {
            case BluetoothGatt.STATE_CONNECTED:
                Log.i(TAG, "连接成功2");
                // Stores the event's device on bbqDev so the BLE writes in startGrill target it.
                bbqDev.setMyBleDevice(bleDevice);
                bbqDev.setConnectionStatu(BluetoothGatt.STATE_CONNECTED);
                break;
            case BluetoothGatt.STATE_CONNECTING:
                Log.i(TAG, "正在连接1");
                break;
            case BluetoothGatt.STATE_DISCONNECTED:
                Log.i(TAG, "连接失败0");
                bbqDev.setConnectionStatu(BluetoothGatt.STATE_DISCONNECTED);
                break;
            // A state value of 3 is handled as a disconnect.
            case BluetoothGatt.STATE_DISCONNECTED + 3://自定义
                Log.i(TAG, "断开连接3");
                bbqDev.setConnectionStatu(BluetoothGatt.STATE_DISCONNECTED);
                break;
        }
    }

    /**
     * States 1 and 0 report whether notification subscription worked; state 3 carries notified
     * bytes, which are passed on with bbqDev's MAC.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onIndicateBus(IndicateBus busRecv) {
        if (busRecv.getState() == 1) {
            Log.i(TAG, "订阅Notify已成功");
        } else if (busRecv.getState() == 0) {
            Log.i(TAG, "订阅Notify失败");
        } else if (busRecv.getState() == 3) {
            Log.i(TAG, "订阅Notify数据上报");
            byte[] data = busRecv.getCharacteristicChanged();
            analyticalData(bbqDev.getDeviceMac(), data);
        }
    }

    /**
     * Logs a device report. The condition reduces to bytes 0 and 1 being 0x55 0xaa and byte 4
     * being 0xa1: since 0xa1 differs from 0xa0, the first group always holds when byte 4 is 0xa1.
     * A matching frame is only logged. Exceptions, such as from a frame shorter than five bytes,
     * are caught and printed.
     */
    public void analyticalData(String devMac, byte[] data) {
        try {
            Log.i(TAG, devMac + "设备上报数据：" + ByteUtils.byteArrayTo16String(data));
            if (data != null && ((data[0] & 0xff) != 0x55
                    || (data[1] & 0xff) != 0xaa
                    || (data[4] & 0xff) != 0xa0)
                    && (data[0] & 0xff) == 0x55 && (data[1] & 0xff) == 0xaa
                    && (data[4] & 0xff) == 0xa1) {//温度数据
                Log.i(TAG, "温度数据解析");
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    /**
     * Logs write results only; startGrill neither waits for them nor reacts to a failure.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWriteBus(WriteBus busRecv) {
        if (busRecv.getState() == 1) {
            Log.i(TAG, "发送成功");
        } else if (busRecv.getState() == 0) {
            Log.i(TAG, "发送失败");
        }
    }

    /**
     * initData reruns on every resume, so the entry fields reset to the taste's defaults while
     * taste_level and taste_level_temp keep their last values.
     */
    @Override
    public void onResume() {
        super.onResume();
        initData();
    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.i(TAG, "onPause进入后台");
    }

    /**
     * Undoes the EventBus registration made in initData.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    //------------------------------涂鸦开始--------------------------------

    private ITuyaDevice mTuyaDevice;
    /**
     * Tuya SDK device bean, looked up from the SDK's data cache for mDevId.
     */
    private com.tuya.smart.sdk.bean.DeviceBean mDev;
    /**
     * Static Tuya id; onDpUpdate acts only on reports whose device id equals it.
     */
    public static String mDevId;
    /**
     * Non-null while one command awaits confirmation. It is cleared by onDpUpdate once a matching
     * report arrives, or by the worker thread after it wakes.
     */
    private LogCountDownLatch mDownLatch;

    /**
     * Publishes one data point and waits up to 10 seconds on a worker thread for an outcome. The
     * outcome comes from onError (status 2), from onDpUpdate comparing the echoed value (status 1
     * or 2) or from the timeout, and is posted to the handler as message 1, 2 or 3.
     */
    private void sendCommand(String dpId, Object obj, int maxTargetTemp) {
        HashMap<String, Object> map = new HashMap<>();
        map.put(dpId, obj);
        // Only one command may be in flight; a call made while one waits returns without
        // publishing.
        if (mDownLatch != null) {
            return;
        }
        // Count 1, released by onError or onDpUpdate. The latch also carries the sent JSON, start
        // time, target and data point id for onDpUpdate and the handler.
        mDownLatch = new LogCountDownLatch(1);
        String dpSend = JSON.toJSONString(map);
        mDownLatch.setDpSend(dpSend);
        mDownLatch.setTimeStart(System.currentTimeMillis());
        mDownLatch.setMaxTargetTemp(maxTargetTemp);
        mDownLatch.setDpId(dpId);
        // 并使用countDown()方法递减锁存器的计数，这会导致所有等待的线程被释放

        mTuyaDevice.publishDps(dpSend, new IResultCallback() {
            // Marks failure with the SDK's message and releases the waiting thread, which then
            // posts message 2 and clears the field. The null check covers a latch that onDpUpdate
            // or the worker already cleared.
            @Override
            public void onError(String s, String s1) {
                ProgressUtil.hideLoading();
                try {
                    if (mDownLatch != null) {
                        mDownLatch.setStatus(2);
                        mDownLatch.setErrorMsg(mContext.getString(R.string.send_failure) + " " + s1);
                        mDownLatch.countDown();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            // Only logs; success is judged by the value echoed back in onDpUpdate, not by this
            // callback.
            @Override
            public void onSuccess() {
                Log.i("CommonDeviceDebugPresenter", "onSuccess");
            }

        });
        // A local copy, so the worker waits on this latch even after onDpUpdate sets the field to
        // null.
        final LogCountDownLatch waitLatch = mDownLatch;
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Returns as soon as the count reaches 0, or after 10 seconds.
                    waitLatch.await(10, TimeUnit.SECONDS);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                // A null field means onDpUpdate already posted the result, so the worker posts
                // nothing more.
                if (mDownLatch == null) {
                    return;
                }

                mDownLatch.setTimeEnd(System.currentTimeMillis());
                Message message = new Message();
                // Statuses 1 and 2 are forwarded as they stand, status 3 gets the timeout text,
                // and any other status posts nothing. Clearing the field afterwards lets the next
                // command be sent.
                switch (mDownLatch.getStatus()) {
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
                }
                mDownLatch = null;
            }
        }).start();
    }

    /**
     * Created while the activity is constructed, so it runs messages on the main thread's looper.
     * Message 1 with data point "102" saves the probe and open record the same way as startGrill
     * and finishes with RESULT_OK. Messages 2 and 3 hide the loading dialog and toast the latch's
     * error text.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    LogCountDownLatch mDownLatch = (LogCountDownLatch) msg.obj;
                    if (mDownLatch != null) {
                        // Only the start command's data point triggers saving; for other ids only
                        // the loading dialog is hidden.
                        if (mDownLatch.getDpId().equals("102")) {
                            ToastUtil.showToast(mContext, getString(R.string.success));
                            bbqProbe.setAlarmType(1);
                            bbqProbe.setGrillType(grillType);
                            bbqProbe.setMaxTargetTemp(mDownLatch.getMaxTargetTemp());
                            bbqProbe.setMeatImgId(getHomeMeatImgId(grillType));
                            bbqProbe.setMeatName(meatName);
                            bbqProbe.setTaste(meatTaste);
                            daoSession.update(bbqProbe);

                            // Same open-record lookup as in startGrill; the target comes from the
                            // latch, so it is the converted value that was actually sent.
                            RecordBean recordBean = daoSession.queryBuilder(RecordBean.class)
                                    .where(RecordBeanDao.Properties.Finish.eq(0),
                                            RecordBeanDao.Properties.DeviceMac.eq(bbqProbe.getDeviceMac()),
                                            RecordBeanDao.Properties.ProbeId.eq(bbqProbeId)).unique();
                            if (recordBean == null) {
                                recordBean = new RecordBean();
                                recordBean.setAlarmType(1);
                                recordBean.setMeatName(meatName);
                                recordBean.setMeatImgId(getHomeMeatImgId(grillType));
                                recordBean.setTaste(meatTaste);
                                recordBean.setGrillType(grillType);
                                recordBean.setMaxTargetTemp(mDownLatch.getMaxTargetTemp());
                                recordBean.setStartTime(System.currentTimeMillis());
                                recordBean.setFinish(0);
                                recordBean.setProbeId(bbqProbeId);
                                recordBean.setProbeName(bbqProbe.getProbeName());
                                recordBean.setProbeColor(bbqProbe.getProbeColor());
                                recordBean.setDeviceMac(bbqProbe.getDeviceMac());
                                daoSession.insert(recordBean);
                            } else {
                                // Unlike the other update paths, this one sets Finish to 0 again,
                                // and it also leaves the existing taste unchanged.
                                recordBean.setAlarmType(1);
                                recordBean.setMeatName(meatName);
                                recordBean.setMeatImgId(getHomeMeatImgId(grillType));
                                recordBean.setGrillType(grillType);
                                recordBean.setMaxTargetTemp(mDownLatch.getMaxTargetTemp());
                                recordBean.setStartTime(System.currentTimeMillis());
                                recordBean.setProbeName(bbqProbe.getProbeName());
                                recordBean.setProbeColor(bbqProbe.getProbeColor());
                                recordBean.setDeviceMac(bbqProbe.getDeviceMac());
                                recordBean.setFinish(0);
                                daoSession.update(recordBean);
                            }
                            bbqProbe.setRecordBean(recordBean);
                            setResult(Activity.RESULT_OK);
                            finish();
                        }
                        ProgressUtil.hideLoading();
                    }
                    break;
                case 3:
                    ProgressUtil.hideLoading();
                    LogCountDownLatch mDownLatch3 = (LogCountDownLatch) msg.obj;
                    ToastUtil.showToast(mContext, mDownLatch3.getErrorMsg());
                    break;
                case 2:
                    ProgressUtil.hideLoading();
                    LogCountDownLatch mDownLatch2 = (LogCountDownLatch) msg.obj;
                    ToastUtil.showToast(mContext, mDownLatch2.getErrorMsg());
                    break;
            }
        }
    };


    /**
     * Only "DpUpdate" actions are handled; every other action is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSendDataBean(SendDataBean s) {
        switch (s.getAction()) {
            case "DpUpdate":
                onDpUpdate(s.getDevId(), s.getDpStr());
                break;
            default:
                break;
        }
    }

    /**
     * Confirms a pending send from a device report. Reports for other ids, reports arriving with
     * no pending latch, and reports without the awaited data point are ignored, leaving the worker
     * to wait out its 10 seconds.
     */
    public void onDpUpdate(String devId, String dps) {
        if (mDevId != null && mDevId.equals(devId)) {
            JSONObject jsonObject = getDpValueWithOutROMode(devId, dps);//过滤只读OBJ
            if (mDownLatch != null && mDownLatch.getCount() > 0 && !jsonObject.isEmpty()) {
                Object value = jsonObject.get(mDownLatch.getDpId());
                if (value != null) {
                    HashMap<String, Object> map = new HashMap<>();
                    map.put(mDownLatch.getDpId(), value);
                    Message message = new Message();
                    // Compares single-entry JSON strings, so value and formatting must match
                    // exactly: if {"102":"55AA…"} was sent, the same string echoed back gives
                    // status 1 and any other value gives status 2.
                    if (TextUtils.equals(JSONObject.toJSONString(map), mDownLatch.getDpSend())) {
                        mDownLatch.setStatus(1);
                        message.what = 1;
                        message.obj = mDownLatch;
                        handler.sendMessage(message);
                    } else {
                        mDownLatch.setStatus(2);
                        mDownLatch.setErrorMsg(mContext.getString(R.string.send_failure));
                        message.what = 2;
                        message.obj = mDownLatch;
                        handler.sendMessage(message);
                    }
                    // The raw report is kept on the latch. The field is cleared before the count is
                    // released, so the waiting thread finds no latch and posts nothing more.
                    mDownLatch.setDpReturn(dps);
                    LogCountDownLatch latch = mDownLatch;
                    mDownLatch = null;
                    latch.countDown();
                }
            }
        }


    }


}
