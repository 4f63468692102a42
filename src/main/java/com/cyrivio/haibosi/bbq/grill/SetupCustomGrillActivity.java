/*
 * Lets the user set one probe's alarm and send it to the probe's device. The alarm is a peak
 * target temperature (alarmType 1), a temperature range plus countdown (0), or a countdown only
 * (3), each paired with a meat or mark code. initData loads the probe and its DeviceBean through
 * the DAO session, builds the wheel value lists for the configured unit and calls updateUI to show
 * the panel for the alarm type; the dialogs, inline wheels and icon clicks then fill the shared
 * selection fields. setStargGrill sends by device type: type 1 writes checksummed byte frames over
 * BLE and saves at once, type 2 publishes one frame as hex on data point "102" through the Tuya
 * SDK and saves only after a matching DP report arrives through EventBus, and type 3 only saves.
 * Each saving path updates the ProbeBean, inserts or reuses the unfinished RecordBean for that
 * probe, sets RESULT_OK and finishes.
 */
package com.cyrivio.haibosi.bbq.grill;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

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
import com.cyrivio.haibosi.bbq.bean.WriteBus;
import com.cyrivio.haibosi.bbq.tools.BluetoothManage;
import com.cyrivio.haibosi.bbq.tools.ByteUtils;
import com.cyrivio.haibosi.bbq.tools.CommonUtil;
import com.cyrivio.haibosi.bbq.tools.ConfigUtils;
import com.cyrivio.haibosi.bbq.tools.LogCountDownLatch;
import com.cyrivio.haibosi.bbq.view.WheelView;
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

public class SetupCustomGrillActivity extends BaseActivity {

    Activity mActivity;
    private Context mContext;
    private DaoSession daoSession;
    private String TAG = "SetupCustomGrillActivity";
    /**
     * Last BLE connection state this page has seen. It starts at 1, and the BLE branch of
     * setStargGrill sends only when it is 2. initData copies BluetoothManage's state for type-1
     * probes, and onConnectBle overwrites it from ConnectBus events.
     */
    private int bleState = 1;
    /**
     * Selects the page's mode: 0 shows the range-and-timer panel, 1 the peak temperature panel and
     * 3 the timer-only panel. initData reads it from the "AlarmType" extra, defaulting to 1.
     * setStargGrill and the result handler branch on the same three values, so any other value
     * shows no panel and sends nothing.
     */
    public int alarmType = 1;

    @BindView(R.id.ivBack)
    ImageView ivBack;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    private Unbinder mBind;    @BindView(R.id.llRangeTemp)
    LinearLayout llRangeTemp;    @BindView(R.id.tvRangeTempUnit)
    TextView tvRangeTempUnit;    @BindView(R.id.tvRangeMaxTemp)
    TextView tvRangeMaxTemp;    @BindView(R.id.tvRangeMinTemp)
    TextView tvRangeMinTemp;
    @BindView(R.id.tvRangeTimer)
    TextView tvRangeTimer;
    @BindView(R.id.llStartGrill)
    LinearLayout llStartGrill;    @BindView(R.id.llPeakTemp)
    LinearLayout llPeakTemp;    @BindView(R.id.tvPeakTargetTemp)
    TextView tvPeakTargetTemp;    @BindView(R.id.tvPeakTargetTempUnit)
    TextView tvPeakTargetTempUnit;    @BindView(R.id.llBeef)
    LinearLayout llBeef;    @BindView(R.id.ibtnBeef)
    ImageButton ibtnBeef;
    @BindView(R.id.llVeal)
    LinearLayout llVeal;
    @BindView(R.id.ibtnVeal)
    ImageButton ibtnVeal;
    @BindView(R.id.llLamb)
    LinearLayout llLamb;
    @BindView(R.id.ibtnLamb)
    ImageButton ibtnLamb;
    @BindView(R.id.llPork)
    LinearLayout llPork;
    @BindView(R.id.ibtnPork)
    ImageButton ibtnPork;
    @BindView(R.id.llTurkey)
    LinearLayout llTurkey;
    @BindView(R.id.ibtnTurkey)
    ImageButton ibtnTurkey;
    @BindView(R.id.llChicken)
    LinearLayout llChicken;
    @BindView(R.id.ibtnChicken)
    ImageButton ibtnChicken;
    @BindView(R.id.llSausage)
    LinearLayout llSausage;
    @BindView(R.id.ibtnSausage)
    ImageButton ibtnSausage;
    @BindView(R.id.llFish)
    LinearLayout llFish;
    @BindView(R.id.ibtnFish)
    ImageButton ibtnFish;
    @BindView(R.id.llHamburger)
    LinearLayout llHamburger;
    @BindView(R.id.ibtnHamburger)
    ImageButton ibtnHamburger;

    @BindView(R.id.llSetRangeTempTimer)
    LinearLayout llSetRangeTempTimer;

    @BindView(R.id.llSetPeakTemp)
    LinearLayout llSetPeakTemp;

    @BindView(R.id.llTimer)
    LinearLayout llTimer;

    @BindView(R.id.llMarkA)
    LinearLayout llMarkA;
    @BindView(R.id.ibtnMarkA)
    ImageButton ibtnMarkA;
    @BindView(R.id.llMarkB)
    LinearLayout llMarkB;
    @BindView(R.id.ibtnMarkB)
    ImageButton ibtnMarkB;
    @BindView(R.id.llMarkC)
    LinearLayout llMarkC;
    @BindView(R.id.ibtnMarkC)
    ImageButton ibtnMarkC;
    /**
     * Code of the selected meat or mark, set by onViewClick: 1–9 for the meats and 13–15 for marks
     * A–C. It is written as one byte into the frames and saved on the probe and record. It stays 1
     * (beef) until another icon is tapped.
     */
    int grillType = 1;
    /**
     * Localized name paired with grillType and saved with it on the probe and record. Both
     * initView and initData start it at the beef string, and initData resets it to beef only while
     * grillType is still 1.
     */
    String meatName = "";
    /**
     * Peak target in the display unit, plus its index in tempList. In Celsius the index equals the
     * value, so 60 is index 60. The wheel edits only the index, and the value changes only when
     * the peak dialog's OK is tapped.
     */
    int setTargetTemp = 60, setTargetTempIndex = 60;
    /**
     * Range bounds, held like the peak target: the dialog wheels change the indices live, and
     * setMinTemp and setMaxTemp are read from tempList only when the range dialog's OK accepts a
     * max above the min. Defaults are 52–80 in Celsius.
     */
    int setMinTempIndex = 52, setMaxTempIndex = 80, setMinTemp = 52, setMaxTemp = 80;
    /**
     * Countdown selection, defaulting to 10 minutes 0 seconds. Entry i of minuteList and
     * secondList is built from i, so index and value line up. The timer dialog copies the values
     * only on OK, while the inline timer wheels copy them on every scroll.
     */
    int setMinuteIndex = 10, setSecondIndex = 0, setMinute = 10, setSecond = 0;
    WheelView wvMinTemp, wvMaxTemp;
    /**
     * Wheel contents rebuilt by initData on every resume: tempList follows the unit setting,
     * minuteList covers 0–99 and secondList covers 0–59.
     */
    String[] minuteList, secondList, tempList;
    /**
     * Set by the range and timer dialogs. In range mode the start button appears only once both
     * are true. Nothing resets them, so after both dialogs have been confirmed once, the button
     * stays visible.
     */
    boolean tempSetState = false, timerSetState = false;
    /**
     * Static, so every instance shares it. initData replaces it with the application's current BLE
     * device list and uses it to attach the live BleDevice whose MAC matches bbqDev.
     */
    public static List<BleDevice> myBleDeviceList = new ArrayList<>();
    /**
     * Probe id from the "ProbeId" extra, defaulting to 0. It is static, so every instance of this
     * activity shares it. It goes into byte 5 of every frame and is one of the keys of the
     * unfinished-record query.
     */
    public static int bbqProbeId;
    /**
     * Probe being configured, fetched by id from MainBBQActivity in initData. If that lookup gives
     * null, the activity finishes before any list or panel is built.
     */
    public ProbeBean bbqProbe;
    /**
     * Device row whose MAC equals the probe's. Its device type (1, 2 or 3) picks the sending path
     * in setStargGrill. For BLE it also carries the BleDevice that the writes go to.
     */
    public DeviceBean bbqDev;
    /**
     * Static Tuya device id, copied from MainBBQActivity.bbqDevId for type-2 device rows and
     * matched against incoming DP reports.
     */
    public static String mDevId;
    /**
     * Tuya cache bean and control handle for mDevId. Both are created only for type-2 device rows,
     * and sendCommand publishes through the handle.
     */
    private com.tuya.smart.sdk.bean.DeviceBean mDev;
    private ITuyaDevice mTuyaDevice;
    /**
     * 用来记录多条指令下发过程中的详细信息
     */
    private LogCountDownLatch mDownLatch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.bind, which looks the @BindView ids up in it.
        setContentView(R.layout.activity_setup_custom_grill);
        mActivity = this;
        mContext = this;
        // Every probe, device and record read or write on this page goes through this one DAO
        // session.
        daoSession = MyBBQApp.getInstance().getDaoInstant();
        mBind = ButterKnife.bind(this);
        //注册EventBus
        if (!EventBus.getDefault().isRegistered(this)) {
            // The guard is needed because EventBus throws when a subscriber that is already
            // registered registers again. The matching unregister is in onDestroy.
            EventBus.getDefault().register(this);
        }
        // Only the title and default meat name are set here. The probe, the lists and the panel
        // come from initData, which onResume calls after onCreate.
        initView();
    }

    public void initView() {
        tvTitle.setText(mContext.getResources().getString(R.string.setup_custom_grill));
        meatName = mContext.getResources().getString(R.string.beef);
    }

    @OnClick(R.id.ivBack)
    public void back() {
        finish();
    }

    /**
     * Reloads everything the page depends on each time it comes to the front: the intent extras,
     * the probe, the device, the unit-based lists and the visible panel. Selections already made
     * survive because they live in fields. If the probe lookup returns null, the activity finishes
     * before the lists are built or updateUI runs.
     */
    public void initData() {
        // Only asks BleManager to switch the adapter on and does not wait for it; whether frames
        // can be sent still depends on bleState.
        if (!BleManager.getInstance().isBlueEnable()) {
            BleManager.getInstance().enableBluetooth();
        }
        Intent intent = getIntent();
        bbqProbeId = intent.getIntExtra("ProbeId", 0);
        alarmType = intent.getIntExtra("AlarmType", 1);
        // The timer-only mode reuses this layout and changes only the title.
        if (alarmType == 3) {
            tvTitle.setText(mContext.getResources().getString(R.string.timer));
        }
        bbqProbe = MainBBQActivity.getProbeObjById(bbqProbeId);
        if (bbqProbe == null) {
            finish();
            return;
        }
        // Probe type decides how the device is prepared. Type 1 also attaches the live BleDevice
        // and BLE state, type 2 creates Tuya handles when the device row is type 2, and type 3
        // only loads the row. For any other type bbqDev keeps whatever an earlier resume set.
        if (bbqProbe.getProbeType() == 1) {
            myBleDeviceList = MyBBQApp.getInstance().getMyBleDeviceList();
            // Looks the device up by the probe's MAC. unique() expects at most one DeviceBean per
            // MAC.
            bbqDev = daoSession.queryBuilder(DeviceBean.class).where(DeviceBeanDao.Properties.DeviceMac.eq(bbqProbe.getDeviceMac())).unique();
            //绑定最新连接的蓝牙到设备上
            for (BleDevice bleDevice : myBleDeviceList) {
                // Each matching BleDevice is attached in turn, so the last match in the list is
                // the one kept. With no match, bbqDev keeps the BleDevice it already had.
                if (bbqDev.getDeviceMac().equals(bleDevice.getMac())) {
                    bbqDev.setMyBleDevice(bleDevice);
                }
            }
            //获取蓝牙连接状态,不然无法发送值
            bleState = BluetoothManage.getInstance().state;
        } else if (bbqProbe.getProbeType() == 2) {
            bbqDev = daoSession.queryBuilder(DeviceBean.class).where(DeviceBeanDao.Properties.DeviceMac.eq(bbqProbe.getDeviceMac())).unique();
            // The Tuya id comes from MainBBQActivity.bbqDevId, not from the probe or the device
            // row.
            if (bbqDev.getDeviceType() == 2) {
                mDevId = MainBBQActivity.bbqDevId;
                mDev = TuyaHomeSdk.getDataInstance().getDeviceBean(mDevId);
                mTuyaDevice = TuyaHomeSdk.newDeviceInstance(mDevId);
            }
        } else if (bbqProbe.getProbeType() == 3) {
            bbqDev = daoSession.queryBuilder(DeviceBean.class).where(DeviceBeanDao.Properties.DeviceMac.eq(bbqProbe.getDeviceMac())).unique();
        }
        // In Celsius, index i holds value i for 0–300. The largest value times ten is 3000, which
        // fits the two bytes each frame gives a temperature.
        if (ConfigUtils.DEVICE_UNIT.equals("c")) {
            tempList = new String[301];//0-300
            for (int i = 0; i <= 300; i++) {
                tempList[i] = i + "";
            }
        } else if (ConfigUtils.DEVICE_UNIT.equals("f")) {
            // The Fahrenheit list starts at 32, so index = value − 32: 140 → 108, 125 → 93, 203 →
            // 171. These defaults are applied only when the Fahrenheit list is first built.
            if (tempList == null || tempList.length != 541) {
                setTargetTemp = 140;
                setTargetTempIndex = 108;
                setMinTemp = 125;
                setMaxTemp = 203;
                setMinTempIndex = 93;
                setMaxTempIndex = 171;
            }
            // 572 − 32 + 1 = 541 entries, with entry i holding i + 32; the length check above
            // relies on this count. If the unit is neither "c" nor "f", tempList is left as it
            // was.
            tempList = new String[541];//32-572
            for (int i = 32; i <= 572; i++) {
                tempList[i - 32] = i + "";
            }
        }
        // Entries are formatted by zeroPadding and parsed back with Integer.parseInt when a choice
        // is committed. The largest countdown is 99 × 60 + 59 = 5999 seconds, which fits in the
        // two frame bytes.
        minuteList = new String[100];//0-99
        for (int i = 0; i <= 99; i++) {
            minuteList[i] = zeroPadding(i);
        }
        secondList = new String[60];//0-59
        for (int i = 0; i <= 59; i++) {
            secondList[i] = zeroPadding(i);
        }
        // Beef is highlighted again only while grillType is still 1, so a different icon chosen
        // before the page went to the background keeps its highlight on resume.
        if (grillType == 1) {
            meatName = mContext.getResources().getString(R.string.beef);
            ibtnBeef.setBackgroundResource(R.mipmap.beef_icon_s);
        }
        // updateUI has to run after the lists are built, because timer mode fills its inline
        // wheels from minuteList and secondList.
        updateUI();
    }

    /**
     * Shows one of the three panels for alarmType and sets its unit label. Any DEVICE_UNIT other
     * than "c" is labelled Fahrenheit. For any other alarmType no panel's visibility is changed.
     */
    public void updateUI() {
        if (alarmType == 0) {
            llPeakTemp.setVisibility(View.GONE);
            llRangeTemp.setVisibility(View.VISIBLE);
            llTimer.setVisibility(View.GONE);
            // The min field shows a prompt until the range dialog is confirmed; the dialog's OK
            // handler replaces the prompt with the chosen numbers.
            tvRangeMinTemp.setText(mContext.getResources().getString(R.string.enter_preset_temp));
            tvRangeMaxTemp.setVisibility(View.VISIBLE);
            if (ConfigUtils.DEVICE_UNIT.equals("c"))
                tvRangeTempUnit.setText("℃");
            else
                tvRangeTempUnit.setText("℉");
        } else if (alarmType == 1) {
            llPeakTemp.setVisibility(View.VISIBLE);
            llRangeTemp.setVisibility(View.GONE);
            llTimer.setVisibility(View.GONE);
            tvPeakTargetTemp.setGravity(Gravity.CENTER);
            if (ConfigUtils.DEVICE_UNIT.equals("c"))
                tvPeakTargetTempUnit.setText("℃");
            else
                tvPeakTargetTempUnit.setText("℉");
        } else if (alarmType == 3) {
            llPeakTemp.setVisibility(View.GONE);
            llRangeTemp.setVisibility(View.GONE);
            llTimer.setVisibility(View.VISIBLE);
            // Timer mode has nothing else to confirm, so the start button shows at once. It uses
            // the stored minute and second, 10:00 by default.
            llStartGrill.setVisibility(View.VISIBLE);
            //设置时间
            WheelView wvMinute = findViewById(R.id.wvMinute);
            // initWheelView parses its third argument as the start index. Minute text is built
            // from its own index, so passing minuteList[setMinuteIndex] selects that same index.
            initWheelView(wvMinute, minuteList, minuteList[setMinuteIndex]);
            wvMinute.setOnItemSelectListener(new WheelView.OnItemSelectListener() {
                @Override
                public void onSelected(int index) {
                    // These inline listeners commit both index and value on every selection,
                    // unlike the timer dialog, so setStargGrill sends whatever the wheels last
                    // showed.
                    setMinuteIndex = index;
                    Log.i(TAG, "设置分钟：" + setMinuteIndex);
                    String minute = minuteList[setMinuteIndex];
                    setMinute = Integer.parseInt(minute);
                }
            });
            WheelView wvSecond = findViewById(R.id.wvSecond);
            initWheelView(wvSecond, secondList, secondList[setSecondIndex]);
            wvSecond.setOnItemSelectListener(new WheelView.OnItemSelectListener() {
                @Override
                public void onSelected(int index) {
                    setSecondIndex = index;
                    String second = secondList[setSecondIndex];
                    setSecond = Integer.parseInt(second);
                    Log.i(TAG, "设置秒：" + setSecondIndex);
                }
            });
        }
    }

    /**
     * Sends the stored selection according to bbqDev's device type. Type 1 writes BLE frames and
     * saves straight away, type 2 starts an asynchronous Tuya publish whose confirmed result the
     * handler saves, and type 3 saves without sending anything. Types 1 and 3 finish here; type 2
     * finishes in the handler after a confirmed report.
     */
    @OnClick(R.id.llStartGrill)
    public void setStargGrill() {
        if (bbqDev.getDeviceType() == 1) {
            // BLE writes need bleState 2. Otherwise a toast is shown, and nothing is sent, saved
            // or finished.
            if (bleState != 2) {
                ToastUtil.shortToast(mContext, getResources().getString(R.string.ble_dis_connect_tip2));
                return;
            }
            //开始设置自定义烘烤
            if (alarmType == 0) {
                // Layout shared by the BLE frames here: bytes 0–1 are the fixed header 0x55 0xAA,
                // byte 5 is the probe id, and the last byte is an XOR from ByteUtils.byteXOR. Byte
                // 3 equals the array length minus five (12 → 0x07, 10 → 0x05). Byte 6 selects the
                // content; 0x00 carries the range bounds in bytes 7–10.
                byte[] setData = new byte[12];
                setData[0] = 0x55;
                setData[1] = (byte) 0xAA;
                setData[2] = 0x00;
                setData[3] = 0x07;
                setData[4] = (byte) 0xA3;
                setData[5] = (byte) bbqProbeId;
                setData[6] = 0x00;
                // Temperatures are sent in tenths as 16 bits, high byte first: 52 ℃ → 520 → 0x02,
                // 0x08. In Fahrenheit mode the tenths value first goes through
                // CommonUtil.getIntFtoC45, and that result, not the displayed number, is what the
                // probe and record store.
                int minTemp = setMinTemp * 10;
                if (ConfigUtils.DEVICE_UNIT.equals("f"))
                    minTemp = CommonUtil.getIntFtoC45(setMinTemp * 10);
                byte minTemp_LB = (byte) (minTemp & 0xFF);
                byte minTemp_HB = (byte) (minTemp >>> 8);
                setData[7] = minTemp_HB;
                setData[8] = minTemp_LB;
                int maxTemp = setMaxTemp * 10;
                if (ConfigUtils.DEVICE_UNIT.equals("f"))
                    maxTemp = CommonUtil.getIntFtoC45(setMaxTemp * 10);
                byte maxTemp_LB = (byte) (maxTemp & 0xFF);
                byte maxTemp_HB = (byte) (maxTemp >>> 8);
                setData[9] = maxTemp_HB;
                setData[10] = maxTemp_LB;
                // The checksum is taken over the whole array while its last byte is still zero,
                // and is then written into that byte.
                byte xor = ByteUtils.byteXOR(setData);
                setData[11] = xor;
                BluetoothManage.getInstance().write(bbqDev.getMyBleDevice(), BluetoothManage.serviceWriteUUIDStr, BluetoothManage.charaWriteUUIDStr, setData);
                //预留线程间隔
                try {
                    // Waits 300 ms on the calling thread so the frames reach the device spaced
                    // apart. Click handlers run on the UI thread, so the screen is held for that
                    // time; the next frame is built only after the pause.
                    Thread.sleep(300);
                } catch (Exception e) {
                }
                // Second frame, with byte 6 = 0x03, carries grillType in byte 8 and zeros
                // elsewhere. Range mode therefore sends three writes in order: bounds, grill type,
                // countdown.
                setData = new byte[12];
                setData[0] = 0x55;
                setData[1] = (byte) 0xAA;
                setData[2] = 0x00;
                setData[3] = 0x07;
                setData[4] = (byte) 0xA3;
                setData[5] = (byte) bbqProbeId;
                setData[6] = 0x03;
                setData[7] = 0x00;
                setData[8] = (byte) grillType;
                setData[9] = 0x00;
                setData[10] = 0x00;
                xor = ByteUtils.byteXOR(setData);
                setData[11] = xor;
                BluetoothManage.getInstance().write(bbqDev.getMyBleDevice(), BluetoothManage.serviceWriteUUIDStr, BluetoothManage.charaWriteUUIDStr, setData);
                try {
                    Thread.sleep(300);
                } catch (Exception e) {
                }
                //设置时间
                setData = new byte[10];
                // Countdown frame is 10 bytes long, with byte 4 = 0xA7 and total seconds in bytes
                // 7–8, high byte first. For example, 10 min 0 s → 600 → 0x02, 0x58.
                setData[0] = 0x55;
                setData[1] = (byte) 0xAA;
                setData[2] = 0x00;
                setData[3] = 0x05;
                setData[4] = (byte) 0xA7;
                setData[5] = (byte) bbqProbeId;
                setData[6] = 0x01;
                int second = setMinute * 60 + setSecond;
                byte second_HB = (byte) (second >>> 8);
                byte second_LB = (byte) (second & 0xFF);
                setData[7] = second_HB;
                setData[8] = second_LB;
                xor = ByteUtils.byteXOR(setData);
                setData[9] = xor;
                BluetoothManage.getInstance().write(bbqDev.getMyBleDevice(), BluetoothManage.serviceWriteUUIDStr, BluetoothManage.charaWriteUUIDStr, setData);
                // The probe row keeps the same values that were sent: temperatures in tenths
                // (after conversion in Fahrenheit mode) and the countdown in seconds, with grill
                // time restarted at 0.
                bbqProbe.setAlarmType(0);
                bbqProbe.setGrillType(grillType);
                bbqProbe.setMinTargetTemp(minTemp);
                bbqProbe.setMaxTargetTemp(maxTemp);
                int meatImgId = getHomeMeatImgId(grillType);
                bbqProbe.setMeatImgId(meatImgId);
                bbqProbe.setMeatName(meatName);
                bbqProbe.setTaste("");
                bbqProbe.setGrillTime(0);
                bbqProbe.setCountDown(second);
                daoSession.update(bbqProbe);
                // unique() expects at most one unfinished record (Finish = 0) per device MAC and
                // probe id. If there is one it is reused; otherwise a new row is inserted with
                // Finish 0 and this probe id.
                RecordBean record = daoSession.queryBuilder(RecordBean.class).where(RecordBeanDao.Properties.Finish.eq(0), RecordBeanDao.Properties.DeviceMac.eq(bbqProbe.getDeviceMac()),
                        RecordBeanDao.Properties.ProbeId.eq(bbqProbeId)).unique();//0代表未烘烤
                if (record == null) {
                    record = new RecordBean();
                    record.setAlarmType(0);
                    record.setMeatName(meatName);
                    record.setMeatImgId(getHomeMeatImgId(grillType));
                    record.setGrillType(grillType);
                    record.setMinTargetTemp(minTemp);
                    record.setMaxTargetTemp(maxTemp);
                    record.setStartTime(System.currentTimeMillis());
                    record.setCountDown(second);
                    record.setGrillTime(0);
                    record.setFinish(0);
                    record.setProbeId(bbqProbeId);
                    record.setProbeName(bbqProbe.getProbeName());
                    record.setProbeColor(bbqProbe.getProbeColor());
                    record.setDeviceMac(bbqProbe.getDeviceMac());
                    daoSession.insert(record);
                } else {
                    record.setAlarmType(0);
                    record.setMeatName(meatName);
                    record.setMeatImgId(getHomeMeatImgId(grillType));
                    record.setGrillType(grillType);
                    record.setMinTargetTemp(minTemp);
                    record.setMaxTargetTemp(maxTemp);
                    record.setStartTime(System.currentTimeMillis());
                    record.setCountDown(second);
                    record.setGrillTime(0);
                    record.setProbeName(bbqProbe.getProbeName());
                    record.setProbeColor(bbqProbe.getProbeColor());
                    record.setDeviceMac(bbqProbe.getDeviceMac());
                    daoSession.update(record);
                }
                // This only changes the in-memory probe object; the database rows were written
                // just above.
                bbqProbe.setRecordBean(record);
                setResult(RESULT_OK);//返回的是一个设置好的探针
            } else if (alarmType == 1) {
                //设置最高温度告警
                byte[] setData = new byte[12];
                // The peak frame has byte 6 = 0x01, the target in bytes 7–8 (high byte first) and
                // bytes 9–10 zero. For example, 60 ℃ → 600 → 0x02, 0x58.
                setData[0] = 0x55;
                setData[1] = (byte) 0xAA;
                setData[2] = 0x00;
                setData[3] = 0x07;
                setData[4] = (byte) 0xA3;
                setData[5] = (byte) bbqProbeId;
                setData[6] = 0x01;
                int temp = setTargetTemp * 10;
                if (ConfigUtils.DEVICE_UNIT.equals("f"))
                    temp = CommonUtil.getIntFtoC45(setTargetTemp * 10);
                byte temp_HB = (byte) (temp >>> 8);
                byte temp_LB = (byte) (temp & 0xFF);
                setData[7] = temp_HB;
                setData[8] = temp_LB;
                setData[9] = 0x00;
                setData[10] = 0x00;
                byte xor = ByteUtils.byteXOR(setData);
                setData[11] = xor;
                BluetoothManage.getInstance().write(bbqDev.getMyBleDevice(), BluetoothManage.serviceWriteUUIDStr, BluetoothManage.charaWriteUUIDStr, setData);
                //预留线程间隔
                try {
                    Thread.sleep(300);
                } catch (Exception e) {
                }
                // After the peak frame comes the same grill-type frame as in range mode. Peak mode
                // sends no countdown frame.
                setData = new byte[12];
                setData[0] = 0x55;
                setData[1] = (byte) 0xAA;
                setData[2] = 0x00;
                setData[3] = 0x07;
                setData[4] = (byte) 0xA3;
                setData[5] = (byte) bbqProbeId;
                setData[6] = 0x03;
                setData[7] = 0x00;
                setData[8] = (byte) grillType;
                setData[9] = 0x00;
                setData[10] = 0x00;
                xor = ByteUtils.byteXOR(setData);
                setData[11] = xor;
                BluetoothManage.getInstance().write(bbqDev.getMyBleDevice(), BluetoothManage.serviceWriteUUIDStr, BluetoothManage.charaWriteUUIDStr, setData);
                // Peak mode updates only the max target on the probe; the min target, countdown
                // and grill time keep whatever earlier alarms left there.
                bbqProbe.setAlarmType(1);
                bbqProbe.setGrillType(grillType);
                bbqProbe.setMaxTargetTemp(temp);
                bbqProbe.setMeatImgId(getHomeMeatImgId(grillType));
                bbqProbe.setMeatName(meatName);
                bbqProbe.setTaste("");
                daoSession.update(bbqProbe);
                RecordBean record = daoSession.queryBuilder(RecordBean.class).where(RecordBeanDao.Properties.Finish.eq(0), RecordBeanDao.Properties.DeviceMac.eq(bbqProbe.getDeviceMac()),
                        RecordBeanDao.Properties.ProbeId.eq(bbqProbeId)).unique();//0代表未烘烤
                // A newly inserted peak record gets no min target or countdown. A reused record
                // keeps the values it had for those fields.
                if (record == null) {
                    record = new RecordBean();
                    record.setAlarmType(1);
                    record.setMeatName(meatName);
                    record.setMeatImgId(getHomeMeatImgId(grillType));
                    record.setGrillType(grillType);
                    record.setMaxTargetTemp(temp);
                    record.setStartTime(System.currentTimeMillis());
                    record.setFinish(0);
                    record.setProbeId(bbqProbeId);
                    record.setProbeName(bbqProbe.getProbeName());
                    record.setProbeColor(bbqProbe.getProbeColor());
                    record.setDeviceMac(bbqProbe.getDeviceMac());
                    daoSession.insert(record);
                } else {
                    record.setAlarmType(1);
                    record.setMeatName(meatName);
                    record.setMeatImgId(getHomeMeatImgId(grillType));
                    record.setGrillType(grillType);
                    record.setMaxTargetTemp(temp);
                    record.setStartTime(System.currentTimeMillis());
                    record.setProbeName(bbqProbe.getProbeName());
                    record.setProbeColor(bbqProbe.getProbeColor());
                    record.setDeviceMac(bbqProbe.getDeviceMac());
                    daoSession.update(record);
                }
                bbqProbe.setRecordBean(record);
                setResult(RESULT_OK);//返回的是一个设置好的探针
            } else if (alarmType == 3) {
                //设置定时
                byte[] setData = new byte[10];
                // Timer-only mode sends just the countdown frame and no grill-type frame, yet
                // grillType and meatName are still saved locally.
                setData[0] = 0x55;
                setData[1] = (byte) 0xAA;
                setData[2] = 0x00;
                setData[3] = 0x05;
                setData[4] = (byte) 0xA7;
                setData[5] = (byte) bbqProbeId;
                setData[6] = 0x01;
                int second = setMinute * 60 + setSecond;
                byte second_HB = (byte) (second >>> 8);
                byte second_LB = (byte) (second & 0xFF);
                setData[7] = second_HB;
                setData[8] = second_LB;
                byte xor = ByteUtils.byteXOR(setData);
                setData[9] = xor;
                // The return value of this call is not used; the frame written next is the same
                // array.
                ByteUtils.byte2HexString(setData);
                BluetoothManage.getInstance().write(bbqDev.getMyBleDevice(), BluetoothManage.serviceWriteUUIDStr, BluetoothManage.charaWriteUUIDStr, setData);
                bbqProbe.setAlarmType(3);
                bbqProbe.setGrillType(grillType);
                bbqProbe.setMeatImgId(getHomeMeatImgId(grillType));
                bbqProbe.setMeatName(meatName);
                bbqProbe.setTaste("");
                bbqProbe.setGrillTime(0);
                bbqProbe.setCountDown(second);
                daoSession.update(bbqProbe);
                RecordBean record = daoSession.queryBuilder(RecordBean.class).where(RecordBeanDao.Properties.Finish.eq(0), RecordBeanDao.Properties.DeviceMac.eq(bbqProbe.getDeviceMac()),
                        RecordBeanDao.Properties.ProbeId.eq(bbqProbeId)).unique();//0代表未烘烤
                if (record == null) {
                    record = new RecordBean();
                    record.setAlarmType(3);
                    record.setGrillType(grillType);
                    record.setMeatName(meatName);
                    record.setMeatImgId(getHomeMeatImgId(grillType));
                    record.setStartTime(System.currentTimeMillis());
                    record.setCountDown(second);
                    record.setGrillTime(0);
                    record.setFinish(0);
                    record.setProbeId(bbqProbeId);
                    record.setProbeName(bbqProbe.getProbeName());
                    record.setProbeColor(bbqProbe.getProbeColor());
                    record.setDeviceMac(bbqProbe.getDeviceMac());
                    daoSession.insert(record);
                } else {
                    record.setAlarmType(3);
                    record.setGrillType(grillType);
                    record.setMeatName(meatName);
                    record.setMeatImgId(getHomeMeatImgId(grillType));
                    record.setStartTime(System.currentTimeMillis());
                    record.setCountDown(second);
                    record.setGrillTime(0);
                    record.setProbeName(bbqProbe.getProbeName());
                    record.setProbeColor(bbqProbe.getProbeColor());
                    record.setDeviceMac(bbqProbe.getDeviceMac());
                    daoSession.update(record);
                }
                bbqProbe.setRecordBean(record);
                setResult(RESULT_OK);//返回的是一个设置好的探针
            }
            // Runs after any BLE attempt that passed the connection check, including an alarmType
            // outside 0, 1 and 3 for which nothing was sent.
            finish();
        } else if (bbqDev.getDeviceType() == 2) {
            //设置自定义烘烤
            if (alarmType == 0) {
                // Tuya frames are 16 bytes with byte 3 = 0x0B (16 − 5). The range frame puts the
                // min in 7–8, the max in 9–10, grillType in 11, countdown seconds in 13–14 and the
                // XOR in 15, with each 16-bit value high byte first. Everything goes out in one
                // frame.
                byte[] data = new byte[16];
                data[0] = 0x55;
                data[1] = (byte) 0xAA;
                data[2] = 0x00;
                data[3] = 0x0B;
                data[4] = (byte) 0xA3;
                data[5] = (byte) bbqProbeId;
                data[6] = 0x00;
                int minTemp = setMinTemp * 10;
                if (ConfigUtils.DEVICE_UNIT.equals("f"))
                    minTemp = CommonUtil.getIntFtoC45(setMinTemp * 10);
                byte minTemp_LB = (byte) (minTemp & 0xFF);
                byte minTemp_HB = (byte) (minTemp >>> 8);
                data[7] = minTemp_HB;
                data[8] = minTemp_LB;
                int maxTemp = setMaxTemp * 10;
                if (ConfigUtils.DEVICE_UNIT.equals("f"))
                    maxTemp = CommonUtil.getIntFtoC45(setMaxTemp * 10);
                byte maxTemp_LB = (byte) (maxTemp & 0xFF);
                byte maxTemp_HB = (byte) (maxTemp >>> 8);
                data[9] = maxTemp_HB;
                data[10] = maxTemp_LB;
                data[11] = (byte) grillType;
                data[12] = 0x00;
                int second = setMinute * 60 + setSecond;
                byte second_HB = (byte) (second >>> 8);
                byte second_LB = (byte) (second & 0xFF);
                data[13] = second_HB;
                data[14] = second_LB;
                byte xor = ByteUtils.byteXOR(data);
                data[15] = xor;
                // The loading dialog stays up until the handler gets a result, or until the
                // publish error callback hides it.
                ProgressUtil.showLoading(mContext, R.string.sending);
                // The latch carries the converted temperatures, the seconds and the alarm type, so
                // the handler can save exactly these values once the report confirms the frame.
                sendCommand("102", ByteUtils.byte2HexString(data), minTemp, maxTemp, second, alarmType);
            } else if (alarmType == 1) {
                //温度设定
                byte[] data = new byte[16];
                // Peak frame: byte 6 = 0x01. The min slot (7–8) and the countdown slot (13–14) are
                // zero, and the target sits in the max slot (9–10).
                data[0] = 0x55;
                data[1] = (byte) 0xAA;
                data[2] = 0x00;
                data[3] = 0x0B;
                data[4] = (byte) 0xA3;
                data[5] = (byte) bbqProbeId;
                data[6] = 0x01;
                int temp = setTargetTemp * 10;
                if (ConfigUtils.DEVICE_UNIT.equals("f"))
                    temp = CommonUtil.getIntFtoC45(setTargetTemp * 10);
                byte temp_LB = (byte) (temp & 0xFF);
                byte temp_HB = (byte) (temp >>> 8);
                data[7] = 0x00;
                data[8] = 0x00;
                data[9] = temp_HB;
                data[10] = temp_LB;
                data[11] = (byte) grillType;
                data[12] = 0x00;
                data[13] = 0x00;
                data[14] = 0x00;
                byte xor = ByteUtils.byteXOR(data);
                data[15] = xor;
                ProgressUtil.showLoading(mContext, R.string.sending);
                // Only the max argument matters in peak mode, and the handler stores only that.
                sendCommand("102", ByteUtils.byte2HexString(data), 0, temp, 0, alarmType);
            } else if (alarmType == 3) {
                //设置定时
                byte[] data = new byte[16];
                // Timer frame: byte 6 = 0x05, both temperature slots zero and seconds in 13–14.
                // Unlike the BLE countdown frame's 0xA7, byte 4 here is 0xA3, the same as the
                // other Tuya frames.
                data[0] = 0x55;
                data[1] = (byte) 0xAA;
                data[2] = 0x00;
                data[3] = 0x0B;
                data[4] = (byte) 0xA3;
                data[5] = (byte) bbqProbeId;
                data[6] = 0x05;
                data[7] = 0x00;
                data[8] = 0x00;
                data[9] = 0x00;
                data[10] = 0x00;
                data[11] = (byte) grillType;
                data[12] = 0x00;
                int second = setMinute * 60 + setSecond;
                byte second_HB = (byte) (second >>> 8);
                byte second_LB = (byte) (second & 0xFF);
                data[13] = second_HB;
                data[14] = second_LB;
                byte xor = ByteUtils.byteXOR(data);
                data[15] = xor;
                ProgressUtil.showLoading(mContext, R.string.sending);
                sendCommand("102", ByteUtils.byte2HexString(data), 0, 0, second, alarmType);
            }
        }
        // This is a separate if after the type 1/2 chain. It builds no frame, but computes the
        // same tenths and seconds as the other paths and saves them to the probe and record.
        if (bbqDev.getDeviceType() == 3) {
            if (alarmType == 0) {
                int minTemp = setMinTemp * 10;
                if (ConfigUtils.DEVICE_UNIT.equals("f"))
                    minTemp = CommonUtil.getIntFtoC45(setMinTemp * 10);
                int maxTemp = setMaxTemp * 10;
                if (ConfigUtils.DEVICE_UNIT.equals("f"))
                    maxTemp = CommonUtil.getIntFtoC45(setMaxTemp * 10);
                int second = setMinute * 60 + setSecond;
                bbqProbe.setAlarmType(0);
                bbqProbe.setGrillType(grillType);
                bbqProbe.setMinTargetTemp(minTemp);
                bbqProbe.setMaxTargetTemp(maxTemp);
                int meatImgId = getHomeMeatImgId(grillType);
                bbqProbe.setMeatImgId(meatImgId);
                bbqProbe.setMeatName(meatName);
                bbqProbe.setTaste("");
                bbqProbe.setGrillTime(0);
                bbqProbe.setCountDown(second);
                // Of all the saving paths, only this range branch copies the device's alarm
                // interval onto the probe.
                bbqProbe.setAlarmInterval(bbqDev.getAlarmInterval());
                daoSession.update(bbqProbe);
                RecordBean record = daoSession.queryBuilder(RecordBean.class).where(RecordBeanDao.Properties.Finish.eq(0), RecordBeanDao.Properties.DeviceMac.eq(bbqProbe.getDeviceMac()),
                        RecordBeanDao.Properties.ProbeId.eq(bbqProbeId)).unique();//0代表未烘烤
                if (record == null) {
                    record = new RecordBean();
                    record.setAlarmType(0);
                    record.setMeatName(meatName);
                    record.setMeatImgId(getHomeMeatImgId(grillType));
                    record.setGrillType(grillType);
                    record.setMinTargetTemp(minTemp);
                    record.setMaxTargetTemp(maxTemp);
                    record.setStartTime(System.currentTimeMillis());
                    record.setCountDown(second);
                    record.setGrillTime(0);
                    record.setFinish(0);
                    record.setProbeId(bbqProbeId);
                    record.setProbeName(bbqProbe.getProbeName());
                    record.setProbeColor(bbqProbe.getProbeColor());
                    record.setDeviceMac(bbqProbe.getDeviceMac());
                    daoSession.insert(record);
                } else {
                    record.setAlarmType(0);
                    record.setMeatName(meatName);
                    record.setMeatImgId(getHomeMeatImgId(grillType));
                    record.setGrillType(grillType);
                    record.setMinTargetTemp(minTemp);
                    record.setMaxTargetTemp(maxTemp);
                    record.setStartTime(System.currentTimeMillis());
                    record.setCountDown(second);
                    record.setGrillTime(0);
                    record.setProbeName(bbqProbe.getProbeName());
                    record.setProbeColor(bbqProbe.getProbeColor());
                    record.setDeviceMac(bbqProbe.getDeviceMac());
                    daoSession.update(record);
                }
                bbqProbe.setRecordBean(record);
                setResult(RESULT_OK);//返回的是一个设置好的探针
            } else if (alarmType == 1) {
                int temp = setTargetTemp * 10;
                if (ConfigUtils.DEVICE_UNIT.equals("f"))
                    temp = CommonUtil.getIntFtoC45(setTargetTemp * 10);
                bbqProbe.setAlarmType(1);
                bbqProbe.setGrillType(grillType);
                bbqProbe.setMaxTargetTemp(temp);
                bbqProbe.setMeatImgId(getHomeMeatImgId(grillType));
                bbqProbe.setMeatName(meatName);
                bbqProbe.setTaste("");
                daoSession.update(bbqProbe);
                RecordBean record = daoSession.queryBuilder(RecordBean.class).where(RecordBeanDao.Properties.Finish.eq(0), RecordBeanDao.Properties.DeviceMac.eq(bbqProbe.getDeviceMac()),
                        RecordBeanDao.Properties.ProbeId.eq(bbqProbeId)).unique();//0代表未烘烤
                if (record == null) {
                    record = new RecordBean();
                    record.setAlarmType(1);
                    record.setMeatName(meatName);
                    record.setMeatImgId(getHomeMeatImgId(grillType));
                    record.setGrillType(grillType);
                    record.setMaxTargetTemp(temp);
                    record.setStartTime(System.currentTimeMillis());
                    record.setFinish(0);
                    record.setProbeId(bbqProbeId);
                    record.setProbeName(bbqProbe.getProbeName());
                    record.setProbeColor(bbqProbe.getProbeColor());
                    record.setDeviceMac(bbqProbe.getDeviceMac());
                    daoSession.insert(record);
                } else {
                    record.setAlarmType(1);
                    record.setMeatName(meatName);
                    record.setMeatImgId(getHomeMeatImgId(grillType));
                    record.setGrillType(grillType);
                    record.setMaxTargetTemp(temp);
                    record.setStartTime(System.currentTimeMillis());
                    record.setProbeName(bbqProbe.getProbeName());
                    record.setProbeColor(bbqProbe.getProbeColor());
                    record.setDeviceMac(bbqProbe.getDeviceMac());
                    daoSession.update(record);
                }
                bbqProbe.setRecordBean(record);
                setResult(RESULT_OK);//返回的是一个设置好的探针
            } else if (alarmType == 3) {
                int second = setMinute * 60 + setSecond;
                bbqProbe.setAlarmType(3);
                bbqProbe.setGrillType(grillType);
                bbqProbe.setMeatImgId(getHomeMeatImgId(grillType));
                bbqProbe.setMeatName(meatName);
                bbqProbe.setTaste("");
                bbqProbe.setGrillTime(0);
                bbqProbe.setCountDown(second);
                daoSession.update(bbqProbe);
                RecordBean record = daoSession.queryBuilder(RecordBean.class).where(RecordBeanDao.Properties.Finish.eq(0), RecordBeanDao.Properties.DeviceMac.eq(bbqProbe.getDeviceMac()),
                        RecordBeanDao.Properties.ProbeId.eq(bbqProbeId)).unique();//0代表未烘烤
                if (record == null) {
                    record = new RecordBean();
                    record.setAlarmType(3);
                    record.setGrillType(grillType);
                    record.setMeatName(meatName);
                    record.setMeatImgId(getHomeMeatImgId(grillType));
                    record.setStartTime(System.currentTimeMillis());
                    record.setCountDown(second);
                    record.setGrillTime(0);
                    record.setFinish(0);
                    record.setProbeId(bbqProbeId);
                    record.setProbeName(bbqProbe.getProbeName());
                    record.setProbeColor(bbqProbe.getProbeColor());
                    record.setDeviceMac(bbqProbe.getDeviceMac());
                    daoSession.insert(record);
                } else {
                    record.setAlarmType(3);
                    record.setGrillType(grillType);
                    record.setMeatName(meatName);
                    record.setMeatImgId(getHomeMeatImgId(grillType));
                    record.setStartTime(System.currentTimeMillis());
                    record.setCountDown(second);
                    record.setGrillTime(0);
                    record.setProbeName(bbqProbe.getProbeName());
                    record.setProbeColor(bbqProbe.getProbeColor());
                    record.setDeviceMac(bbqProbe.getDeviceMac());
                    daoSession.update(record);
                }
                bbqProbe.setRecordBean(record);
                setResult(RESULT_OK);//返回的是一个设置好的探针
            }
            finish();
        }
    }

    /**
     * Bottom dialog for the peak target. The wheel changes setTargetTempIndex as it scrolls, and
     * OK turns the index into a value through tempList, shows it and reveals the start button.
     * Cancel or a tap outside keeps the old value, but the index keeps the last scroll, so the
     * next opening starts there.
     */
    @OnClick(R.id.llSetPeakTemp)
    public void setTargetTempAlarmDialog() {
        View Importdialog = LayoutInflater.from(this).inflate(R.layout.alarm_target_temp_dialog, null, false);
        TextView tvCancel = Importdialog.findViewById(R.id.tvCancel);
        TextView tvOK = Importdialog.findViewById(R.id.tvOK);
        TextView tvTargetTempUnit = Importdialog.findViewById(R.id.tvTargetTempUnit);
        if (ConfigUtils.DEVICE_UNIT.equals("c"))
            tvTargetTempUnit.setText("℃");
        else
            tvTargetTempUnit.setText("℉");
        WheelView wvTargetTemp = Importdialog.findViewById(R.id.wvTargetTemp);
        // The index itself is passed because initWheelView parses this argument as the start
        // position.
        initWheelView(wvTargetTemp, tempList, String.valueOf(setTargetTempIndex));
        wvTargetTemp.setOnItemSelectListener(new WheelView.OnItemSelectListener() {
            @Override
            public void onSelected(int index) {
                setTargetTempIndex = index;
                Log.i(TAG, "设置的最高温度值：" + setTargetTemp);
            }
        });
        final Dialog dialog = new Dialog(this, R.style.alarm_dialog);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(Importdialog);
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        Display d = getWindowManager().getDefaultDisplay();  // 获取屏幕宽、高用
        WindowManager.LayoutParams p = dialogWindow.getAttributes();  // 获取对话框当前的参数值
        p.height = (int) (d.getHeight() * 0.7);   // 高度设置为屏幕的0.7
        p.width = (int) (d.getWidth());    // 宽度设置为屏幕宽度
        dialogWindow.setAttributes(p);
        dialog.show();
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        tvOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The value is read from the list, so in Fahrenheit, index 108 gives 140.
                String temp = tempList[setTargetTempIndex];
                setTargetTemp = Integer.parseInt(temp);
                tvPeakTargetTemp.setText("" + setTargetTemp);
                // Peak mode needs only this one value, so the start button is shown as soon as it
                // is confirmed.
                llStartGrill.setVisibility(View.VISIBLE);
                dialog.dismiss();
            }
        });
    }

    /**
     * Range dialog with two wheels over the same tempList that edit the min and max indices live.
     * OK accepts only a max strictly above the min: 80 over 52 passes, while 52 over 52 shows a
     * toast and leaves the dialog open with the previous values unchanged.
     */
    @OnClick(2131362420)
    public void setRangeTempAlarmDialog() {
        //范围温度设置对话框
        View Importdialog = LayoutInflater.from(this).inflate(R.layout.alarm_range_temp_dialog, null, false);
        TextView tvCancel = Importdialog.findViewById(R.id.tvCancel);
        TextView tvOK = Importdialog.findViewById(R.id.tvOK);
        WheelView wvMinTemp = Importdialog.findViewById(R.id.wvMinTemp);
        initWheelView(wvMinTemp, tempList, String.valueOf(setMinTempIndex));
        wvMinTemp.setOnItemSelectListener(new WheelView.OnItemSelectListener() {
            @Override
            public void onSelected(int index) {
                setMinTempIndex = index;
                Log.i(TAG, "设置的最高温度值：" + setMinTempIndex);
            }
        });
        WheelView wvMaxTemp = Importdialog.findViewById(R.id.wvMaxTemp);
        initWheelView(wvMaxTemp, tempList, String.valueOf(setMaxTempIndex));
        wvMaxTemp.setOnItemSelectListener(new WheelView.OnItemSelectListener() {
            @Override
            public void onSelected(int index) {
                setMaxTempIndex = index;
                Log.i(TAG, "设置的最高温度值：" + setMaxTempIndex);
            }
        });
        // Unlike the peak dialog, this one uses the default dialog style.
        final Dialog dialog = new Dialog(this);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(Importdialog);
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        Display d = getWindowManager().getDefaultDisplay();  // 获取屏幕宽、高用
        WindowManager.LayoutParams p = dialogWindow.getAttributes();  // 获取对话框当前的参数值
        p.height = (int) (d.getHeight() * 0.7);   // 高度设置为屏幕的0.7
        p.width = (int) (d.getWidth());    // 宽度设置为屏幕宽度
        dialogWindow.setAttributes(p);
        dialog.show();
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        tvOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //如果最小温度大于最大温度，提醒
                String minTemp = tempList[setMinTempIndex];
                String maxTemp = tempList[setMaxTempIndex];
                if (Integer.parseInt(maxTemp) <= Integer.parseInt(minTemp)) {
                    ToastUtil.shortToast(mContext, mContext.getResources().getString(R.string.temp_switch_tip));
                } else {
                    setMinTemp = Integer.parseInt(minTemp);
                    setMaxTemp = Integer.parseInt(maxTemp);
                    tvRangeMinTemp.setText("" + setMinTemp);
                    tvRangeMinTemp.setGravity(Gravity.CENTER);
                    tvRangeMaxTemp.setVisibility(View.VISIBLE);
                    tvRangeMaxTemp.setText("" + setMaxTemp);
                    tempSetState = true;
                    //温度和时间都设置后才显示开始按钮
                    if (tempSetState && timerSetState)
                        llStartGrill.setVisibility(View.VISIBLE);
                    dialog.dismiss();
                }
            }
        });
    }

    /**
     * Countdown dialog for range mode. Scrolling changes only the indices. OK turns them into
     * setMinute and setSecond, shows them padded with the localized minute and second suffixes,
     * and marks the timer as set so the start button can appear.
     */
    @OnClick(2131362421)
    public void setTimerAlarmDialog() {
        View Importdialog = LayoutInflater.from(this).inflate(R.layout.alarm_timer_dialog, null, false);
        TextView tvCancel = Importdialog.findViewById(R.id.tvCancel);
        TextView tvOK = Importdialog.findViewById(R.id.tvOK);
        WheelView wvMinuteTemp = Importdialog.findViewById(R.id.wvMinuteTemp);
        initWheelView(wvMinuteTemp, minuteList, minuteList[setMinuteIndex]);
        wvMinuteTemp.setOnItemSelectListener(new WheelView.OnItemSelectListener() {
            @Override
            public void onSelected(int index) {
                setMinuteIndex = index;
                Log.i(TAG, "设置分钟：" + setMinuteIndex);
            }
        });
        WheelView wvSecondTemp = Importdialog.findViewById(R.id.wvSecondTemp);
        initWheelView(wvSecondTemp, secondList, secondList[setSecondIndex]);
        wvSecondTemp.setOnItemSelectListener(new WheelView.OnItemSelectListener() {
            @Override
            public void onSelected(int index) {
                setSecondIndex = index;
                Log.i(TAG, "设置秒：" + setSecondIndex);
            }
        });
        final Dialog dialog = new Dialog(this);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(Importdialog);
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        Display d = getWindowManager().getDefaultDisplay();  // 获取屏幕宽、高用
        WindowManager.LayoutParams p = dialogWindow.getAttributes();  // 获取对话框当前的参数值
        p.height = (int) (d.getHeight() * 0.7);   // 高度设置为屏幕的0.7
        p.width = (int) (d.getWidth());    // 宽度设置为屏幕宽度
        dialogWindow.setAttributes(p);
        dialog.show();
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        tvOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Values are read here because, unlike the inline wheels, this dialog's listeners
                // store only indices.
                String minute = minuteList[setMinuteIndex];
                String second = secondList[setSecondIndex];
                setMinute = Integer.parseInt(minute);
                setSecond = Integer.parseInt(second);
                String rangeTimerStr = zeroPadding(setMinute) + mContext.getResources().getString(R.string.minute_tail) + zeroPadding(setSecond) + mContext.getResources().getString(R.string.second_tail);
                tvRangeTimer.setText(rangeTimerStr);
                timerSetState = true;
                if (tempSetState && timerSetState)
                    llStartGrill.setVisibility(View.VISIBLE);
                dialog.dismiss();
            }
        });
    }

    /**
     * Shared wheel setup: loads the items, parses setTempIndex as the start index, and applies
     * gray and white text, size 30, five visible rows, doubled line spacing and a white divider
     * whose thickness comes from CommonUtil.toPx. A setTempIndex that is not numeric throws
     * NumberFormatException.
     */
    private void initWheelView(WheelView wheelView, String[] stringList, String setTempIndex) {
        wheelView.setItems(stringList, Integer.parseInt(setTempIndex));
        wheelView.setTextColor(ContextCompat.getColor(mContext, R.color.gray), ContextCompat.getColor(mContext, R.color.white));
        wheelView.setTextSize(30);
        wheelView.setVisibleItemCount(5);//仅显示5个item
        wheelView.setLineSpaceMultiplier(2.0f);
        WheelView.DividerConfig dc = new WheelView.DividerConfig();
        dc.setVisible(true);
        dc.setRatio(0);
        dc.setColor(Color.WHITE);
        dc.setAlpha(1);
        dc.setThick(CommonUtil.toPx(mContext, 2));
        wheelView.setDividerConfig(dc);
    }

    /**
     * Single-choice picker over twelve icons. Each case sets every icon to its plain image except
     * the tapped one, which gets its _s image, then stores that icon's grillType code and
     * localized name. Any other view reaches default and changes nothing.
     */
    @OnClick({R.id.ibtnBeef, R.id.ibtnVeal, R.id.ibtnLamb, R.id.ibtnPork, R.id.ibtnTurkey, R.id.ibtnChicken, R.id.ibtnSausage, R.id.ibtnFish, R.id.ibtnHamburger, R.id.ibtnMarkA, R.id.ibtnMarkB, R.id.ibtnMarkC})
    public void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.ibtnBeef:
                ibtnBeef.setBackgroundResource(R.mipmap.beef_icon_s);
                ibtnVeal.setBackgroundResource(R.mipmap.veal_icon);
                ibtnLamb.setBackgroundResource(R.mipmap.lamb_icon);
                ibtnPork.setBackgroundResource(R.mipmap.pork_icon);
                ibtnTurkey.setBackgroundResource(R.mipmap.turkey_icon);
                ibtnChicken.setBackgroundResource(R.mipmap.chicken_icon);
                ibtnSausage.setBackgroundResource(R.mipmap.sausage_icon);
                ibtnFish.setBackgroundResource(R.mipmap.fish_icon);
                ibtnHamburger.setBackgroundResource(R.mipmap.hamburger_icon);
                ibtnMarkA.setBackgroundResource(R.mipmap.marka);
                ibtnMarkB.setBackgroundResource(R.mipmap.markb);
                ibtnMarkC.setBackgroundResource(R.mipmap.markc);
                grillType = 1;
                meatName = mContext.getResources().getString(R.string.beef);
                break;
            case R.id.ibtnVeal:
                ibtnBeef.setBackgroundResource(R.mipmap.beef_icon);
                ibtnVeal.setBackgroundResource(R.mipmap.veal_icon_s);
                ibtnLamb.setBackgroundResource(R.mipmap.lamb_icon);
                ibtnPork.setBackgroundResource(R.mipmap.pork_icon);
                ibtnTurkey.setBackgroundResource(R.mipmap.turkey_icon);
                ibtnChicken.setBackgroundResource(R.mipmap.chicken_icon);
                ibtnSausage.setBackgroundResource(R.mipmap.sausage_icon);
                ibtnFish.setBackgroundResource(R.mipmap.fish_icon);
                ibtnHamburger.setBackgroundResource(R.mipmap.hamburger_icon);
                ibtnMarkA.setBackgroundResource(R.mipmap.marka);
                ibtnMarkB.setBackgroundResource(R.mipmap.markb);
                ibtnMarkC.setBackgroundResource(R.mipmap.markc);
                grillType = 2;
                meatName = mContext.getResources().getString(R.string.veal);
                break;
            case R.id.ibtnLamb:
                ibtnBeef.setBackgroundResource(R.mipmap.beef_icon);
                ibtnVeal.setBackgroundResource(R.mipmap.veal_icon);
                ibtnLamb.setBackgroundResource(R.mipmap.lamb_icon_s);
                ibtnPork.setBackgroundResource(R.mipmap.pork_icon);
                ibtnTurkey.setBackgroundResource(R.mipmap.turkey_icon);
                ibtnChicken.setBackgroundResource(R.mipmap.chicken_icon);
                ibtnSausage.setBackgroundResource(R.mipmap.sausage_icon);
                ibtnFish.setBackgroundResource(R.mipmap.fish_icon);
                ibtnHamburger.setBackgroundResource(R.mipmap.hamburger_icon);
                ibtnMarkA.setBackgroundResource(R.mipmap.marka);
                ibtnMarkB.setBackgroundResource(R.mipmap.markb);
                ibtnMarkC.setBackgroundResource(R.mipmap.markc);
                grillType = 3;
                meatName = mContext.getResources().getString(R.string.lamb);
                break;
            case R.id.ibtnPork:
                ibtnBeef.setBackgroundResource(R.mipmap.beef_icon);
                ibtnVeal.setBackgroundResource(R.mipmap.veal_icon);
                ibtnLamb.setBackgroundResource(R.mipmap.lamb_icon);
                ibtnPork.setBackgroundResource(R.mipmap.pork_icon_s);
                ibtnTurkey.setBackgroundResource(R.mipmap.turkey_icon);
                ibtnChicken.setBackgroundResource(R.mipmap.chicken_icon);
                ibtnSausage.setBackgroundResource(R.mipmap.sausage_icon);
                ibtnFish.setBackgroundResource(R.mipmap.fish_icon);
                ibtnHamburger.setBackgroundResource(R.mipmap.hamburger_icon);
                ibtnMarkA.setBackgroundResource(R.mipmap.marka);
                ibtnMarkB.setBackgroundResource(R.mipmap.markb);
                ibtnMarkC.setBackgroundResource(R.mipmap.markc);
                grillType = 4;
                meatName = mContext.getResources().getString(R.string.pork);
                break;
            case R.id.ibtnTurkey:
                ibtnBeef.setBackgroundResource(R.mipmap.beef_icon);
                ibtnVeal.setBackgroundResource(R.mipmap.veal_icon);
                ibtnLamb.setBackgroundResource(R.mipmap.lamb_icon);
                ibtnPork.setBackgroundResource(R.mipmap.pork_icon);
                ibtnTurkey.setBackgroundResource(R.mipmap.turkey_icon_s);
                ibtnChicken.setBackgroundResource(R.mipmap.chicken_icon);
                ibtnSausage.setBackgroundResource(R.mipmap.sausage_icon);
                ibtnFish.setBackgroundResource(R.mipmap.fish_icon);
                ibtnHamburger.setBackgroundResource(R.mipmap.hamburger_icon);
                ibtnMarkA.setBackgroundResource(R.mipmap.marka);
                ibtnMarkB.setBackgroundResource(R.mipmap.markb);
                ibtnMarkC.setBackgroundResource(R.mipmap.markc);
                meatName = mContext.getResources().getString(R.string.turkey);
                grillType = 5;
                break;
            case R.id.ibtnChicken:
                ibtnBeef.setBackgroundResource(R.mipmap.beef_icon);
                ibtnVeal.setBackgroundResource(R.mipmap.veal_icon);
                ibtnLamb.setBackgroundResource(R.mipmap.lamb_icon);
                ibtnPork.setBackgroundResource(R.mipmap.pork_icon);
                ibtnTurkey.setBackgroundResource(R.mipmap.turkey_icon);
                ibtnChicken.setBackgroundResource(R.mipmap.chicken_icon_s);
                ibtnSausage.setBackgroundResource(R.mipmap.sausage_icon);
                ibtnFish.setBackgroundResource(R.mipmap.fish_icon);
                ibtnHamburger.setBackgroundResource(R.mipmap.hamburger_icon);
                ibtnMarkA.setBackgroundResource(R.mipmap.marka);
                ibtnMarkB.setBackgroundResource(R.mipmap.markb);
                ibtnMarkC.setBackgroundResource(R.mipmap.markc);
                grillType = 6;
                meatName = mContext.getResources().getString(R.string.chicken);
                break;
            case R.id.ibtnSausage:
                ibtnBeef.setBackgroundResource(R.mipmap.beef_icon);
                ibtnVeal.setBackgroundResource(R.mipmap.veal_icon);
                ibtnLamb.setBackgroundResource(R.mipmap.lamb_icon);
                ibtnPork.setBackgroundResource(R.mipmap.pork_icon);
                ibtnTurkey.setBackgroundResource(R.mipmap.turkey_icon);
                ibtnChicken.setBackgroundResource(R.mipmap.chicken_icon);
                ibtnSausage.setBackgroundResource(R.mipmap.sausage_icon_s);
                ibtnFish.setBackgroundResource(R.mipmap.fish_icon);
                ibtnHamburger.setBackgroundResource(R.mipmap.hamburger_icon);
                ibtnMarkA.setBackgroundResource(R.mipmap.marka);
                ibtnMarkB.setBackgroundResource(R.mipmap.markb);
                ibtnMarkC.setBackgroundResource(R.mipmap.markc);
                grillType = 7;
                meatName = mContext.getResources().getString(R.string.sausage);
                break;
            case R.id.ibtnFish:
                ibtnBeef.setBackgroundResource(R.mipmap.beef_icon);
                ibtnVeal.setBackgroundResource(R.mipmap.veal_icon);
                ibtnLamb.setBackgroundResource(R.mipmap.lamb_icon);
                ibtnPork.setBackgroundResource(R.mipmap.pork_icon);
                ibtnTurkey.setBackgroundResource(R.mipmap.turkey_icon);
                ibtnChicken.setBackgroundResource(R.mipmap.chicken_icon);
                ibtnSausage.setBackgroundResource(R.mipmap.sausage_icon);
                ibtnFish.setBackgroundResource(R.mipmap.fish_icon_s);
                ibtnHamburger.setBackgroundResource(R.mipmap.hamburger_icon);
                ibtnMarkA.setBackgroundResource(R.mipmap.marka);
                ibtnMarkB.setBackgroundResource(R.mipmap.markb);
                ibtnMarkC.setBackgroundResource(R.mipmap.markc);
                grillType = 8;
                meatName = mContext.getResources().getString(R.string.fish);
                break;
            case R.id.ibtnHamburger:
                ibtnBeef.setBackgroundResource(R.mipmap.beef_icon);
                ibtnVeal.setBackgroundResource(R.mipmap.veal_icon);
                ibtnLamb.setBackgroundResource(R.mipmap.lamb_icon);
                ibtnPork.setBackgroundResource(R.mipmap.pork_icon);
                ibtnTurkey.setBackgroundResource(R.mipmap.turkey_icon);
                ibtnChicken.setBackgroundResource(R.mipmap.chicken_icon);
                ibtnSausage.setBackgroundResource(R.mipmap.sausage_icon);
                ibtnFish.setBackgroundResource(R.mipmap.fish_icon);
                ibtnHamburger.setBackgroundResource(R.mipmap.hamburger_icon_s);
                ibtnMarkA.setBackgroundResource(R.mipmap.marka);
                ibtnMarkB.setBackgroundResource(R.mipmap.markb);
                ibtnMarkC.setBackgroundResource(R.mipmap.markc);
                grillType = 9;
                meatName = mContext.getResources().getString(R.string.hamburger);
                break;
            case R.id.ibtnMarkA:
                ibtnBeef.setBackgroundResource(R.mipmap.beef_icon);
                ibtnVeal.setBackgroundResource(R.mipmap.veal_icon);
                ibtnLamb.setBackgroundResource(R.mipmap.lamb_icon);
                ibtnPork.setBackgroundResource(R.mipmap.pork_icon);
                ibtnTurkey.setBackgroundResource(R.mipmap.turkey_icon);
                ibtnChicken.setBackgroundResource(R.mipmap.chicken_icon);
                ibtnSausage.setBackgroundResource(R.mipmap.sausage_icon);
                ibtnFish.setBackgroundResource(R.mipmap.fish_icon);
                ibtnHamburger.setBackgroundResource(R.mipmap.hamburger_icon);
                ibtnMarkA.setBackgroundResource(R.mipmap.marka_s);
                ibtnMarkB.setBackgroundResource(R.mipmap.markb);
                ibtnMarkC.setBackgroundResource(R.mipmap.markc);
                // The mark codes are 13–15, skipping 10–12; they go unchanged into frame byte 8 or
                // 11 and into the saved rows.
                grillType = 13;
                meatName = mContext.getResources().getString(R.string.marka);
                break;
            case R.id.ibtnMarkB:
                ibtnBeef.setBackgroundResource(R.mipmap.beef_icon);
                ibtnVeal.setBackgroundResource(R.mipmap.veal_icon);
                ibtnLamb.setBackgroundResource(R.mipmap.lamb_icon);
                ibtnPork.setBackgroundResource(R.mipmap.pork_icon);
                ibtnTurkey.setBackgroundResource(R.mipmap.turkey_icon);
                ibtnChicken.setBackgroundResource(R.mipmap.chicken_icon);
                ibtnSausage.setBackgroundResource(R.mipmap.sausage_icon);
                ibtnFish.setBackgroundResource(R.mipmap.fish_icon);
                ibtnHamburger.setBackgroundResource(R.mipmap.hamburger_icon);
                ibtnMarkA.setBackgroundResource(R.mipmap.marka);
                ibtnMarkB.setBackgroundResource(R.mipmap.markb_s);
                ibtnMarkC.setBackgroundResource(R.mipmap.markc);
                grillType = 14;
                meatName = mContext.getResources().getString(R.string.markb);
                break;
            case R.id.ibtnMarkC:
                ibtnBeef.setBackgroundResource(R.mipmap.beef_icon);
                ibtnVeal.setBackgroundResource(R.mipmap.veal_icon);
                ibtnLamb.setBackgroundResource(R.mipmap.lamb_icon);
                ibtnPork.setBackgroundResource(R.mipmap.pork_icon);
                ibtnTurkey.setBackgroundResource(R.mipmap.turkey_icon);
                ibtnChicken.setBackgroundResource(R.mipmap.chicken_icon);
                ibtnSausage.setBackgroundResource(R.mipmap.sausage_icon);
                ibtnFish.setBackgroundResource(R.mipmap.fish_icon);
                ibtnHamburger.setBackgroundResource(R.mipmap.hamburger_icon);
                ibtnMarkA.setBackgroundResource(R.mipmap.marka);
                ibtnMarkB.setBackgroundResource(R.mipmap.markb);
                ibtnMarkC.setBackgroundResource(R.mipmap.markc_s);
                grillType = 15;
                meatName = mContext.getResources().getString(R.string.markc);
                break;
            default:
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onConnectBle(ConnectBus result) {
        //收到一个连接状态
        BleDevice device = result.getBleDevice();//获取设备
        // Events for another MAC are dropped. An event with no device passes this check and still
        // sets bleState.
        if (device != null && !bbqDev.getDeviceMac().equals(device.getMac())) {
            return;
        }
        bleState = result.getState();//更新本地连接状态
        // The state is taken only from ConnectBus events for bbqDev's MAC. State 2
        // rebinds the BleDevice on bbqDev; states 3 and 0 mark it disconnected. bbqDev must
        // already be set by initData.
        switch (bleState) {
            case 1://正在连接
                Log.i(TAG, "正在连接1");
                break;
            case 2://连接成功
                Log.i(TAG, "连接成功2");
                bbqDev.setMyBleDevice(device);
                bbqDev.setConnectionStatu(2);
                break;
            case 3://断开连接
                Log.i(TAG, "断开连接3");
                bbqDev.setConnectionStatu(0);
                break;
            case 0://连接失败
                Log.i(TAG, "连接失败0");
                bbqDev.setConnectionStatu(0);
                break;
        }
    }

    /**
     * Notify events: states 1 and 0 are only logged. State 3 passes the changed characteristic
     * bytes to analyticalData under bbqDev's MAC; the event's sender is not checked.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onIndicateBus(IndicateBus result) {
        if (result.getState() == 1) {//订阅Notify已成功
            Log.i(TAG, "订阅Notify已成功");
        } else if (result.getState() == 0) {//订阅Notify失败
            Log.i(TAG, "订阅Notify失败");
        } else if (result.getState() == 3) {//设备有数据上报
            Log.i(TAG, "订阅Notify数据上报");
            byte[] data = result.getCharacteristicChanged();
            String deviceMac = bbqDev.getDeviceMac();
            analyticalData(deviceMac, data);
        }
    }

    /**
     * Only logs. It prints the frame as hex and, for a frame starting 0x55 0xAA with byte 4 =
     * 0xA1, a second line; no probe or page state changes. Any exception, such as a frame shorter
     * than five bytes that starts with the header, is caught and printed.
     */
    public void analyticalData(String deviceMac, byte[] resultData) {
        try {
            Log.i(TAG, deviceMac + "设备上报数据：" + ByteUtils.byteArrayTo16String(resultData));
            //0xA1为温度数据
            if (resultData != null && ((resultData[0] & 0xFF) != 0x55 || (resultData[1] & 0xFF) != 0xAA || (resultData[4] & 0xFF) != 0xA0)
                    && (resultData[0] & 0xFF) == 0x55 && (resultData[1] & 0xFF) == 0xAA && (resultData[4] & 0xFF) == 0xA1) {
                Log.i(TAG, "温度数据解析");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Write results are only logged. By the time they arrive, the BLE branch of setStargGrill has
     * already saved and finished without waiting for them.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWriteBus(WriteBus result) {
        if (result.getState() == 1) {//发送成功
            Log.i(TAG, "发送成功");
        } else if (result.getState() == 0) {//发送失败
            Log.i(TAG, "发送失败");
        }
    }

    @Override
    public boolean needLogin() {
        return false;
    }

    /**
     * initData runs here rather than in onCreate, so the probe and device are read again whenever
     * the page returns from the background.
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

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * 发送命令。
     * 命令的下发是异步的，所以发送出去之后应用需要创建一个计数器阻塞等待设备对命令进行应答。
     *
     * @param dpId 发送的指令中包含的功能点ID
     * @param dpValue 功能点的参数
     */
    private void sendCommand(String dpId, Object dpValue, int minTargetTemp, int maxTargetTemp, int sendSecond, int alarmType) {
        // The map is serialized with fastjson, and that exact text is what a report must reproduce
        // for onDpUpdate to count it as success.
        Map<String, Object> map = new HashMap<String, Object>();
        map.put(dpId, dpValue);
        // Only one command may be in flight. While mDownLatch is set, a later call returns here
        // without publishing, and the earlier command's result decides what the handler does.
        if (mDownLatch != null) {
            return;
        }
        // A count of 1 is released by whichever comes first: the publish error callback or a
        // matching report in onDpUpdate. Besides the sent text and start time, the latch carries
        // the dp id, alarm type, temperatures and seconds that the handler needs to save.
        mDownLatch = new LogCountDownLatch(1);
        String dps = JSON.toJSONString(map);
        mDownLatch.setDpSend(dps);
        mDownLatch.setTimeStart(System.currentTimeMillis());
        mDownLatch.setMinTargetTemp(minTargetTemp);
        mDownLatch.setMaxTargetTemp(maxTargetTemp);
        mDownLatch.setAlarmType(alarmType);
        mDownLatch.setSendSecond(sendSecond);
        mDownLatch.setDpId(dpId);
        // publishDps is asynchronous. onSuccess only logs, because success is decided by the
        // device's DP report, not by this callback.
        mTuyaDevice.publishDps(dps, new IResultCallback() {

            @Override
            public void onError(String code, String error) {
                // On an error the dialog is hidden at once, the latch is marked failed with the
                // SDK's message, and the waiting thread is released to post message 2.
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
        // 在子线程中等待结果，再通过handler通知主线程
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The worker blocks for up to 10 seconds. A report or an error releases it sooner;
                // otherwise await returns after the timeout with the count still 1.
                try {
                    //等待十秒钟，等待设备上报结果
                    mDownLatch.await(10, TimeUnit.SECONDS);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                if (mDownLatch == null) {
                    return;
                }
                mDownLatch.setTimeEnd(System.currentTimeMillis());
                Message msg = new Message();
                // Status 1 and 2 reach the handler as messages 1 and 2. Status 3 first gets the
                // timeout text and goes as message 3. Any other status posts nothing, so the
                // loading dialog and the page stay as they are.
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
                // Clearing the field, whatever the status, is what lets the next sendCommand
                // publish again.
                mDownLatch = null;
            }
        }).start();
    }

    /**
     * Handler 用来接受上边线程回调传递过来的值
     */
    Handler handler = new Handler() {

        // The handler is created with the activity on the main thread, so results posted by
        // sendCommand's worker are applied there, where views and the DAO session are used.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // 表示发送一个设置指令，并接收到了返回的状态数据
                case 1:
                    LogCountDownLatch pojo1 = (LogCountDownLatch) msg.obj;
                    if (null != pojo1) {
                        // Only data point "102" is saved. The probe and the unfinished record get
                        // the same fields the BLE path writes: temperatures and seconds from the
                        // latch, and grillType and meatName from the current fields. The page then
                        // finishes with RESULT_OK.
                        if (pojo1.getDpId().equals("102")){
                            //告警类型设置
                            ToastUtil.showToast(mContext, getString(R.string.success));
                            bbqProbe.setAlarmType(pojo1.getAlarmType());
                            bbqProbe.setGrillType(grillType);
                            // Each alarm type stores only the fields its frame sent: range stores
                            // min, max and countdown, peak only max, and timer only countdown.
                            // Grill time restarts for range and timer.
                            if (pojo1.getAlarmType() == 0) {
                                bbqProbe.setMinTargetTemp(pojo1.getMinTargetTemp());
                                bbqProbe.setMaxTargetTemp(pojo1.getMaxTargetTemp());
                                bbqProbe.setGrillTime(0);
                                bbqProbe.setCountDown(pojo1.getSendSecond());
                            } else if (pojo1.getAlarmType() == 1) {
                                bbqProbe.setMaxTargetTemp(pojo1.getMaxTargetTemp());
                            } else if (pojo1.getAlarmType() == 3) {
                                bbqProbe.setGrillTime(0);
                                bbqProbe.setCountDown(pojo1.getSendSecond());
                            }
                            bbqProbe.setMeatImgId(getHomeMeatImgId(grillType));
                            bbqProbe.setMeatName(meatName);
                            bbqProbe.setTaste("");
                            daoSession.update(bbqProbe);
                            // Same lookup as the BLE path: at most one unfinished record per
                            // device MAC and probe id, reused if found, inserted with Finish 0
                            // otherwise.
                            RecordBean record = daoSession.queryBuilder(RecordBean.class).where(RecordBeanDao.Properties.Finish.eq(0), RecordBeanDao.Properties.DeviceMac.eq(bbqProbe.getDeviceMac()),
                                    RecordBeanDao.Properties.ProbeId.eq(bbqProbeId)).unique();//0代表未完成
                            if (record == null) {
                                record = new RecordBean();
                                record.setAlarmType(pojo1.getAlarmType());
                                record.setMeatName(meatName);
                                record.setMeatImgId(getHomeMeatImgId(grillType));
                                record.setGrillType(grillType);
                                if (pojo1.getAlarmType() == 0) {
                                    record.setMinTargetTemp(pojo1.getMinTargetTemp());
                                    record.setMaxTargetTemp(pojo1.getMaxTargetTemp());
                                    record.setCountDown(pojo1.getSendSecond());
                                    record.setGrillTime(0);
                                } else if (pojo1.getAlarmType() == 1) {
                                    record.setMaxTargetTemp(pojo1.getMaxTargetTemp());
                                } else if (pojo1.getAlarmType() == 3) {
                                    record.setCountDown(pojo1.getSendSecond());
                                    record.setGrillTime(0);
                                }
                                record.setStartTime(System.currentTimeMillis());
                                record.setFinish(0);
                                record.setProbeId(bbqProbeId);
                                record.setProbeName(bbqProbe.getProbeName());
                                record.setProbeColor(bbqProbe.getProbeColor());
                                record.setDeviceMac(bbqProbe.getDeviceMac());
                                daoSession.insert(record);
                            } else {
                                record.setAlarmType(pojo1.getAlarmType());
                                record.setMeatName(meatName);
                                record.setMeatImgId(getHomeMeatImgId(grillType));
                                record.setGrillType(grillType);
                                if (pojo1.getAlarmType() == 0) {
                                    record.setMinTargetTemp(pojo1.getMinTargetTemp());
                                    record.setMaxTargetTemp(pojo1.getMaxTargetTemp());
                                    record.setCountDown(pojo1.getSendSecond());
                                    record.setGrillTime(0);
                                } else if (pojo1.getAlarmType() == 1) {
                                    record.setMaxTargetTemp(pojo1.getMaxTargetTemp());
                                } else if (pojo1.getAlarmType() == 3) {
                                    record.setCountDown(pojo1.getSendSecond());
                                    record.setGrillTime(0);
                                }
                                record.setStartTime(System.currentTimeMillis());
                                record.setProbeName(bbqProbe.getProbeName());
                                record.setProbeColor(bbqProbe.getProbeColor());
                                record.setDeviceMac(bbqProbe.getDeviceMac());
                                daoSession.update(record);
                            }
                            bbqProbe.setRecordBean(record);
                            setResult(RESULT_OK);//返回的是一个设置好的探针
                            finish();
                        }
                        // The dialog is hidden for every confirmed message, including one whose dp
                        // id is not "102" and therefore saved nothing.
                        ProgressUtil.hideLoading();
                    }
                    break;
                // Failures (status 2) and timeouts (status 3) only hide the dialog and toast the
                // message. Nothing is saved and the page stays open, so the user can press start
                // again.
                case 2:
                    ProgressUtil.hideLoading();
                    LogCountDownLatch pojo = (LogCountDownLatch) msg.obj;
                    ToastUtil.showToast(mContext, pojo.getErrorMsg());
                    break;
                case 3:
                    ProgressUtil.hideLoading();
                    LogCountDownLatch pojo2 = (LogCountDownLatch) msg.obj;
                    ToastUtil.showToast(mContext, pojo2.getErrorMsg());
                default:
                    break;
            }
        }
    };

    /**
     * Only "DpUpdate" actions are handled; they carry the device id and the DP JSON text on to
     * onDpUpdate.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSendDataBean(SendDataBean bean) {
        switch (bean.getAction()) {
            case "DpUpdate":
                onDpUpdate(bean.getDevId(), bean.getDpStr());
                break;
        }
    }

    /**
     * DP数据上报
     *
     * @param devId 设备的ID
     * @param dps 数据
     */
    public void onDpUpdate(String devId, String dps) {
        // mDevId is static and is set by initData only for device type 2; while it is null, every
        // DpUpdate is ignored.
        if (mDevId != null && mDevId.equals(devId)) {
            // getDpValueWithOutROMode turns the report into a JSON object. The latch is examined
            // only while a command is still waiting (count above zero) and the object is not
            // empty.
            JSONObject jsonObject = getDpValueWithOutROMode(devId, dps);
            if (mDownLatch != null && mDownLatch.getCount() > 0 && !jsonObject.isEmpty()) {
                // A report without the sent dp id is ignored and leaves the worker waiting, so
                // other DP updates do not end the wait.
                Object value = jsonObject.get(mDownLatch.getDpId());
                if (value != null) {
                    Map<String, Object> map = new HashMap<String, Object>();
                    map.put(mDownLatch.getDpId(), value);

                    // Success is judged by comparing serialized JSON text, not values. The map
                    // rebuilt from the report must serialize to exactly the string sendCommand
                    // published, e.g. {"102":"<frame hex>"}. Any difference in the reported text
                    // counts as a failure (status 2). The waiting thread posts the message.
                    if (TextUtils.equals(JSONObject.toJSONString(map), mDownLatch.getDpSend())) {
                        // 设置成功
                        mDownLatch.setStatus(1);
                    } else {
                        // 未设置成功
                        mDownLatch.setStatus(2);
                        mDownLatch.setErrorMsg(mContext.getString(R.string.send_failure));
                    }
                    // The raw report is kept on the latch, and countDown wakes the worker, which
                    // turns the status into a handler message.
                    mDownLatch.setDpReturn(dps);
                    mDownLatch.countDown();
                }
            }
        }
    }
}
