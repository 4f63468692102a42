/*
 * Screen for setting a grill pit's target temperature for one probe and switching its fan on or
 * off over BLE. initData resolves the probe from the "ProbeId" extra, finds the Bluetooth device,
 * restores any saved target into the seek bar and asks the controller for its current fan state.
 * Commands are fixed-layout byte frames written through BluetoothManage, and the probe entity is
 * then updated and saved through the DaoSession. Replies arrive as EventBus events; analyticalData
 * parses them and posts codes 3 and 4 to uiHandler, which redraws the fan state or the pit
 * temperature on the main thread.
 */
package com.cyrivio.haibosi.bbq.grill;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.clj.fastble.BleManager;
import com.clj.fastble.data.BleDevice;
import com.cyrivio.haibosi.MyBBQApp;
import com.cyrivio.haibosi.R;
import com.cyrivio.haibosi.base.activity.BaseActivity;
import com.cyrivio.haibosi.base.utils.ActivityUtils;
import com.cyrivio.haibosi.base.utils.ToastUtil;
import com.cyrivio.haibosi.bbq.MainBBQActivity;
import com.cyrivio.haibosi.bbq.bean.ConnectBus;
import com.cyrivio.haibosi.bbq.bean.DaoSession;
import com.cyrivio.haibosi.bbq.bean.DeviceBean;
import com.cyrivio.haibosi.bbq.bean.DeviceBeanDao;
import com.cyrivio.haibosi.bbq.bean.IndicateBus;
import com.cyrivio.haibosi.bbq.bean.ProbeBean;
import com.cyrivio.haibosi.bbq.bean.SendDataBean;
import com.cyrivio.haibosi.bbq.bean.WriteBus;
import com.cyrivio.haibosi.bbq.tools.BluetoothManage;
import com.cyrivio.haibosi.bbq.tools.ByteUtils;
import com.cyrivio.haibosi.bbq.tools.CommonUtil;
import com.cyrivio.haibosi.bbq.tools.ConfigUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

//火控页面
public class AmbientHeatSetActivity extends BaseActivity {

    private String TAG = "AmbientHeatSetActivity";
    Context mContext;
    Activity mActivity;

    private DaoSession daoSession;
    private Unbinder mBind;
    /**
     * Request code checked in onActivityResult: a RESULT_OK result for code 12 closes this screen
     * as well.
     */
    private int backCode = 12;

    //探针变量
    public DeviceBean bbqDev;//蓝牙探针设备对象
    public ProbeBean bbqProbe;//探针对象

    /**
     * Static, so it is shared by every instance; it is read from the intent in initData and
     * written into byte 5 of each command frame.
     */
    public static int bbqProbeId = 0;//探针编号
    /**
     * Connection state as onConnectBle receives it: 0 failed, 1 connecting, 2 connected, 3
     * disconnected. Commands are sent only when it is 2, and it starts at 1 until initData or an
     * event updates it.
     */
    private int bleState = 1;

    @BindView(R.id.ivBack)
    ImageView ivBack;
    @BindView(R.id.tvTitle)
    TextView tvTitle;

    @BindView(R.id.tvGrillStatus)
    TextView tvGrillStatus;
    @BindView(R.id.tvAmbientTemp)
    TextView tvAmbientTemp;
    @BindView(R.id.tvAmbientTempUnit)
    TextView tvAmbientTempUnit;

    @BindView(R.id.sbTargetTemp)
    SeekBar sbTargetTemp;
    @BindView(R.id.tvTargetPitTempVal)
    TextView tvTargetPitTempVal;
    @BindView(R.id.tvTargetPitTempUnit)
    TextView tvTargetPitTempUnit;

    @BindView(R.id.llAutoControl)
    LinearLayout llAutoControl;
    @BindView(R.id.ivPitSetting)
    ImageView ivPitSetting;

    @BindView(R.id.ivFanSwitch)
    ImageView ivFanSwitch;
    @BindView(R.id.tvFanSwitch)
    TextView tvFanSwitch;
    @BindView(R.id.ivFan)
    ImageView ivFan;

    String unit = "℃";
    /**
     * setAmbientStart and clearAmbientAuto build a frame only while this is 0; handler message 5
     * sets it back to 0 before resending.
     */
    int alarmType = 0;//报警类型
    int grillType = 16;//默认烤肉类型
    /**
     * Held in the display unit as whole degrees, not in tenths; setAmbientStart scales it only
     * when building a frame.
     */
    int targetTempVal = 200;//目标风扇控制温度
    int first = 1;
    /**
     * Replaced in initData by the application's list of connected devices, then searched by MAC to
     * attach the live BleDevice to bbqDev.
     */
    public static List<BleDevice> myBleDeviceList = new ArrayList<>();//连接成功的蓝牙客户端对象列表

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ambient_heat_set);
        mActivity = this;
        mContext = this;
        daoSession = MyBBQApp.getInstance().getDaoInstant();
        // Binding has to run before initView and initData, because both use the injected views at
        // once.
        mBind = ButterKnife.bind(this);
        //注册事件接收总线
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        initView();
        initData();
    }

    public void initView() {
        tvTitle.setText(getResources().getString(R.string.pit_temp_t));

        sbTargetTemp.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Fires on every progress change, including the programmatic setProgress in
                // initData, so the label and the grill status always follow the bar.
                targetTempVal = progress;
                tvTargetPitTempVal.setText("" + targetTempVal);
                tvTargetPitTempUnit.setText(unit);
                updateGrill();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // The range check only shows a hint; returning ends the callback without resetting
                // the bar or the value.
                if (ConfigUtils.DEVICE_UNIT.equals("c")) {
                    if (targetTempVal < 37 || targetTempVal > 360) {
                        //提示用户设置范围
                        showToast(R.string.fan_seting_tip);
                        return;
                    }
                } else {
                    if (targetTempVal < 98 || targetTempVal > 680) {
                        //提示用户设置范围
                        showToast(R.string.fan_seting_tip);
                        return;
                    }
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                //已开启气缸时，手动设置目标温度
                if (bbqProbe.getFanGear() == 100) {
                    // Only while the fan gear is 100 does releasing the bar resend the target,
                    // through handler code 5. When the fan is off, the new value is kept locally
                    // and sent once the fan is switched on.
                    Message msg = new Message();
                    msg.what = 5;
                    uiHandler.sendMessage(msg);
                }
            }
        });


    }

    public void initData() {
        //打开蓝牙
        if (!BleManager.getInstance().isBlueEnable()) {
            BleManager.getInstance().enableBluetooth();
        }
        bbqProbeId = getIntent().getIntExtra("ProbeId", 0);
        bbqProbe = MainBBQActivity.getProbeObjById(bbqProbeId);//当前配置的探针
        // A missing probe closes the screen, and the return stops the later steps from using a
        // null bbqProbe.
        if (bbqProbe == null) {
            finish();
            return;
        }
        if (bbqProbe.getProbeType() == 1) {//如果是蓝牙设备
            myBleDeviceList = MyBBQApp.getInstance().getMyBleDeviceList();
            if (null == MyBBQApp.getInstance().getMyDeviceObj()) {
                // Queried only when the application holds no current device; unique() picks the
                // one selected row whose MAC matches the probe's.
                bbqDev = daoSession.queryBuilder(DeviceBean.class).where(
                        DeviceBeanDao.Properties.Selected.eq(1),
                        DeviceBeanDao.Properties.DeviceMac.eq(bbqProbe.getDeviceMac())
                ).unique();
            } else {
                bbqDev = MyBBQApp.getInstance().getMyDeviceObj();
            }
            if (bbqDev == null) {
                finish();
                return;
            }
            // Attaches the matching live BleDevice. If no MAC matches, myBleDevice keeps whatever
            // value it already had.
            for (BleDevice bleDevice : myBleDeviceList) {
                if (bbqDev.getDeviceMac().equals(bleDevice.getMac())) {
                    bbqDev.setMyBleDevice(bleDevice);
                }
            }

            // The state is read once from BluetoothManage; after that, onConnectBle keeps it
            // current.
            bleState = BluetoothManage.getInstance().state;
            if (bleState == 2) {
                getAmbientStatus();//获取当期气缸配置状态
            }
        }

        unit = ConfigUtils.DEVICE_UNIT.equals("c") ? "℃" : "℉";
        //已经曾经手动设置过目标温度
        if (bbqProbe.getMaxTargetTemp() > 0) {
            if (ConfigUtils.DEVICE_UNIT.equals("c"))
            {
                // The stored target is in tenths of a degree Celsius: 2000 gives 200 on the bar.
                targetTempVal = bbqProbe.getMaxTargetTemp() / 10;
            }
            else
            {
                // In Fahrenheit mode, the same stored tenths-Celsius value is converted by
                // CommonUtil for display.
                targetTempVal = CommonUtil.getIntCtoF(bbqProbe.getMaxTargetTemp());
            }
            sbTargetTemp.setProgress(targetTempVal);
        }
        if (ConfigUtils.DEVICE_UNIT.equals("c"))
        {
            tvTargetPitTempVal.setText("" + targetTempVal);
            tvTargetPitTempUnit.setText(unit);
            // The bar ranges from 0 to 500 in Celsius and 0 to 932 in Fahrenheit;
            // onStartTrackingTouch warns about values outside the narrower valid band.
            sbTargetTemp.setMax(500);
        }  else if (ConfigUtils.DEVICE_UNIT.equals("f")) {
            tvTargetPitTempVal.setText("" + targetTempVal);
            tvTargetPitTempUnit.setText(unit);
            sbTargetTemp.setMax(932);
        }
        // Draws the fan state, the current pit temperature and the grill status from the probe and
        // target just loaded.
        updateStatusUI();
        updateUI();
        updateGrill();
    }

    public void updateGrill(){
        // Maps the target onto four cooking bands; for example, 150 °C falls between 121 and 190,
        // which gives baking. Values outside every band (below 37 or above 360 °C, below 99 or
        // above 680 °F) leave the previous text unchanged.
        if (ConfigUtils.DEVICE_UNIT.equals("c")) {
            if (targetTempVal >= 37 && targetTempVal <= 120) {//熏制摄氏度
                tvGrillStatus.setText(getResources().getString(R.string.pit_smoking));
            } else if (targetTempVal >= 121 && targetTempVal <= 190) {//烤摄氏度
                tvGrillStatus.setText(getResources().getString(R.string.pit_baking));
            } else if (targetTempVal >= 191 && targetTempVal <= 273) {//炙烤摄氏度
                tvGrillStatus.setText(getResources().getString(R.string.pit_grilling));
            } else if (targetTempVal >= 274 && targetTempVal <= 360) {//煎摄氏度
                tvGrillStatus.setText(getResources().getString(R.string.pit_searing));
            }
        } else if (ConfigUtils.DEVICE_UNIT.equals("f")) {
            if (targetTempVal >= 99 && targetTempVal <= 248) {//熏制华氏度
                tvGrillStatus.setText(getResources().getString(R.string.pit_smoking));
            } else if (targetTempVal >= 249 && targetTempVal <= 374) {//烤华氏度
                tvGrillStatus.setText(getResources().getString(R.string.pit_baking));
            } else if (targetTempVal >= 375 && targetTempVal <= 523) {//炙烤华氏度
                tvGrillStatus.setText(getResources().getString(R.string.pit_grilling));
            } else if (targetTempVal >= 524 && targetTempVal <= 680) {//煎华氏度
                tvGrillStatus.setText(getResources().getString(R.string.pit_searing));
            }
        }
    }

    /**
     * 根据设备温度单位切换显示数据
     */
    public void updateUI() {
        if (ConfigUtils.DEVICE_UNIT.equals("c")) {//摄氏度
            // The current temperature is in tenths of a degree Celsius and integer division drops
            // the fraction: 253 shows as "25".
            tvAmbientTemp.setText("" + bbqProbe.getCurrentTemp() / 10);
        } else {//华氏度显示
            tvAmbientTemp.setText(CommonUtil.getStringCtoF(bbqProbe.getCurrentTemp()));
        }
        tvAmbientTempUnit.setText(unit);
    }

    /**
     * 更新气缸开关UI状态
     */
    public void updateStatusUI() {
        //气缸未开启
        if (bbqProbe.getFanGear() == 0) {
            // Only gears 0 and 100 are drawn; any other reported gear leaves the switch and fan
            // images as they were.
            ivFanSwitch.setImageResource(R.mipmap.pit_poweroff);
            tvFanSwitch.setText(getResources().getString(R.string.off));
            ivFan.setImageResource(R.mipmap.heat_off);
        } else if (bbqProbe.getFanGear() == 100) {
            //气缸已开启
            ivFanSwitch.setImageResource(R.mipmap.pit_poweron);
            tvFanSwitch.setText(getResources().getString(R.string.on));
            // Guards the Glide load, since it is given the activity itself as its context.
            if (!isDestroy(mActivity)) {
                Glide.with(mActivity).asGif().load(R.drawable.mainpageheating).into(ivFan);
            }
        }
    }

    //打开手动控制风扇
    public void setAmbientStart() {
        // Commands are built only for device type 1; other types do nothing here.
        if (bbqDev.getDeviceType() == 1) {
            if (bleState != 2) {
                ToastUtil.shortToast(mContext, getResources().getString(R.string.ble_dis_connect_tip2));
                return;
            }
            if (alarmType == 0) {
                byte[] writeBuf = new byte[12];
                writeBuf[0] = (byte) 0x55;
                writeBuf[1] = (byte) 0xAA;
                writeBuf[2] = (byte) 0x00;//主命令字
                writeBuf[3] = (byte) 0x07;//长度
                writeBuf[4] = (byte) 0xA3;//从命令字
                writeBuf[5] = (byte) bbqProbeId;//探针编号
                writeBuf[6] = (byte) 0x04;//报警类型
                //设置目标温度
                int targetTemp = targetTempVal * 10;
                if (ConfigUtils.DEVICE_UNIT.equals("f")) {
                    targetTemp = CommonUtil.getIntFtoC45(targetTemp * 10);
                }
                // The value is written high byte first; 2000 is 0x07D0, so byte 7 is 0x07 and byte
                // 8 is 0xD0.
                writeBuf[7] = (byte) ((targetTemp >>> 8) & 0xff);
                writeBuf[8] = (byte) (targetTemp & 0xff);
                writeBuf[9] = (byte) 0x00;//辅助字节
                writeBuf[10] = (byte) 0x00;//辅助字节2
                // The last byte comes from ByteUtils.byteXOR over the frame, so it must be
                // computed after every other byte has been set.
                writeBuf[11] = ByteUtils.byteXOR(writeBuf);
                BluetoothManage.getInstance().write(
                        bbqDev.getMyBleDevice(),
                        BluetoothManage.serviceWriteUUIDStr,
                        BluetoothManage.charaWriteUUIDStr,
                        writeBuf);
                //设置后则更新探针实体值
                bbqProbe.setAlarmType(4);//目标温度手动控制类型
                // The probe is updated and saved as soon as the write is issued, without waiting
                // for the WriteBus result, and the gear is set to 100 locally before any report
                // from the controller.
                bbqProbe.setGrillType(grillType);
                bbqProbe.setMaxTargetTemp(targetTemp);//手动设置目标温度
                bbqProbe.setMeatImgId(getHomeMeatImgId(grillType));//设置肉显示图标
                bbqProbe.setFanGear(100);
                updateStatusUI();
                daoSession.update(bbqProbe);
            }
        }
    }

    /**
     * 关闭气缸开关
     */
    public void clearAmbientAuto() {
        if (bbqDev.getDeviceType() == 1) {
            if (bleState != 2) {
                ToastUtil.shortToast(mContext, getResources().getString(R.string.ble_dis_connect_tip2));
                return;
            }
            // The gear is cleared in memory before the frame is built, so both updateStatusUI and
            // the switch handler treat the fan as off from here on.
            bbqProbe.setFanGear(0);
            if (alarmType == 0) {
                byte[] writeBuf = new byte[12];
                writeBuf[0] = (byte) 0x55;
                writeBuf[1] = (byte) 0xAA;
                writeBuf[2] = (byte) 0x00;//主命令字
                writeBuf[3] = (byte) 0x07;//长度
                writeBuf[4] = (byte) 0xA3;//从命令字
                writeBuf[5] = (byte) bbqProbeId;//探针编号
                // The off frame uses type 0x02 and leaves both temperature bytes at zero.
                writeBuf[6] = (byte) 0x02;//报警类型2
                writeBuf[7] = (byte) 0x00;
                writeBuf[8] = (byte) 0x00;
                writeBuf[9] = (byte) 0x00;//辅助字节
                writeBuf[10] = (byte) 0x00;//辅助字节2
                writeBuf[11] = ByteUtils.byteXOR(writeBuf);
                BluetoothManage.getInstance().write(
                        bbqDev.getMyBleDevice(),
                        BluetoothManage.serviceWriteUUIDStr,
                        BluetoothManage.charaWriteUUIDStr,
                        writeBuf);
                // Clears the saved target, so the next initData does not restore it onto the bar.
                clearAmbientProbe();//重置探针配置状态
            }
        }
    }

    /**
     * 重置气缸配置信息
     */
    public void clearAmbientProbe() {
        // With the target reset to 0, initData's "greater than 0" check no longer holds.
        bbqProbe.setAlarmType(255);
        bbqProbe.setGrillType(0);
        bbqProbe.setMaxTargetTemp(0);//清除目标温度
        bbqProbe.setMeatImgId(0);//清除肉显示图标
        daoSession.update(bbqProbe);
    }

    /**
     * 获取当前风扇配置状态
     */
    public void getAmbientStatus() {
        if (bbqDev.getDeviceType() == 1) {
            if (bleState != 2) {
                ToastUtil.shortToast(mContext, getResources().getString(R.string.ble_dis_connect_tip2));
                return;
            }
            // The status query is a 10-byte frame; the controller's reply carries sub-command 0xAA
            // and is parsed in analyticalData's second branch.
            byte[] writeBuf = new byte[10];
            writeBuf[0] = (byte) 0x55;
            writeBuf[1] = (byte) 0xAA;
            writeBuf[2] = (byte) 0x00;//主命令字
            writeBuf[3] = (byte) 0x05;//长度
            writeBuf[4] = (byte) 0xAA;//从命令字
            writeBuf[5] = (byte) 0xFF;
            writeBuf[6] = (byte) 0xFF;
            writeBuf[7] = (byte) 0xFF;
            writeBuf[8] = (byte) 0xFF;
            writeBuf[9] = ByteUtils.byteXOR(writeBuf);
            BluetoothManage.getInstance().write(
                    bbqDev.getMyBleDevice(),
                    BluetoothManage.serviceWriteUUIDStr,
                    BluetoothManage.charaWriteUUIDStr,
                    writeBuf);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSendDataBean(SendDataBean sendDataBean) {
        // Only "update_ambient" is handled; any other action is ignored.
        String action = sendDataBean.getAction();
        switch (action) {
            case "update_ambient"://更新气缸档位
                updateStatusUI();
                break;
        }
    }

    @OnClick(R.id.ivPitSetting)
    public void goPitSetting() {
        Intent intent = new Intent(mContext, AmbientSettingActivity.class);
        // Always passes probe 0 to the settings screen, whatever probe this screen was opened
        // with.
        intent.putExtra("ProbeId", 0);
        ActivityUtils.startActivity(mActivity, intent, 0, false);
    }

    @OnClick(R.id.llFanSwitch)
    public void goFanSwitch() {
        // Toggles on the current gear. The switch images are set right away, even if
        // setAmbientStart or clearAmbientAuto returned without sending.
        if (bleState == 2) {
            if (bbqProbe.getFanGear() == 0) {
                //打开风扇
                setAmbientStart();
                ivFanSwitch.setImageResource(R.mipmap.pit_poweron);
                tvFanSwitch.setText(getResources().getString(R.string.on));
                if (!isDestroy(mActivity)) {
                    Glide.with(mActivity).asGif().load(R.drawable.mainpageheating).into(ivFan);
                }
            } else if (bbqProbe.getFanGear() == 100) {
                //关闭风扇
                clearAmbientAuto();
                ivFanSwitch.setImageResource(R.mipmap.pit_poweroff);
                tvFanSwitch.setText(getResources().getString(R.string.off));
                ivFan.setImageResource(R.mipmap.heat_off);
            }
        } else {
            ToastUtil.shortToast(mContext, getResources().getString(R.string.ble_dis_connect_tip2));
        }
    }

    @OnClick(R.id.ivBack)
    public void back() {
        setResult(Activity.RESULT_OK);
        finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onConnectBle(ConnectBus connectBus) {
        BleDevice device = connectBus.getBleDevice();
        // Ignores events for other devices. An event with no device, or one that arrives before
        // bbqDev is resolved, is still applied.
        if (device != null && bbqDev != null && !bbqDev.getDeviceMac().equals(device.getMac())) {
            return;
        }
        // The state is stored before the null check, so later commands see it even while bbqDev is
        // still unresolved.
        bleState = connectBus.getState();
        if (bbqDev == null) {
            return;
        }
        switch (bleState) {
            case 0:
                //连接失败
                Log.i(TAG, "连接失败0");
                bbqDev.setConnectionStatu(0);
                break;
            case 1:
                //正在连接
                Log.i(TAG, "正在连接1");
                break;
            case 2:
                //连接成功
                Log.i(TAG, "连接成功2");
                // On connect, attaches the reported device and asks again for the fan state, so
                // the switch reflects the controller after a reconnect.
                bbqDev.setMyBleDevice(device);
                getAmbientStatus();
                break;
            case 3:
                //断开连接
                Log.i(TAG, "断开连接3");
                bbqDev.setConnectionStatu(0);
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onIndicateBus(IndicateBus indicateBus) {
        if (indicateBus.getState() == 1) {
            //订阅成功
            Log.i(TAG, "订阅Notify已成功");
        } else if (indicateBus.getState() == 0) {
            //订阅失败
            Log.i(TAG, "订阅Notify失败");
        } else if (indicateBus.getState() == 3) {
            //数据上报
            Log.i(TAG, "订阅Notify数据上报");
            byte[] data = indicateBus.getCharacteristicChanged();
            // Notify payloads are parsed here; subscribe results are only logged.
            analyticalData(bbqDev == null ? null : bbqDev.getDeviceMac(), data);
        }
    }

    public void analyticalData(String deviceMac, byte[] data) {
        try {
            if (data != null) {
                // Frames are told apart by the 0x55 0xAA prefix and the sub-command in byte 4:
                // 0xA1 carries temperatures, 0xAA carries the fan controller state.
                if ((data[0] & 0xff) == 0x55 && (data[1] & 0xff) == 0xAA && (data[4] & 0xff) == 0xA1) {//上报探针温度
                    Log.i(TAG, "温度数据解析");
                    if (bbqProbe != null) {
                        // The probe's temperature is in bytes 17 and 18; the previous reading is
                        // kept as lastTemp before it is overwritten.
                        byte[] tempBytes = new byte[]{data[17], data[18]};
                        bbqProbe.setLastTemp(bbqProbe.getCurrentTemp());
                        bbqProbe.setCurrentTemp(tempBytes);
                    }
                    Message msg = new Message();
                    msg.what = 4;
                    uiHandler.sendMessage(msg);
                } else if ((data[0] & 0xff) == 0x55 && (data[1] & 0xff) == 0xAA && (data[4] & 0xff) == 0xAA) {//风扇调功器上报数据
                    Log.i(TAG, deviceMac + "设备上报数据：" + ByteUtils.byteArrayTo16String(data));
                    if (bbqProbe != null) {
                        // Byte 7 holds the fan gear, read unsigned; updateStatusUI draws only 0
                        // and 100.
                        bbqProbe.setFanGear(data[7] & 0xff);
                        Message msg = new Message();
                        msg.what = 3;
                        uiHandler.sendMessage(msg);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWriteBus(WriteBus writeBus) {
        if (writeBus.getState() == 1) {
            //发送成功
            Log.i(TAG, "发送成功");
        } else if (writeBus.getState() == 0) {
            //发送失败
            Log.i(TAG, "发送失败");
        }
    }

    //获取UI界面的信息
    Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Codes come from analyticalData (3 = fan gear, 4 = temperature) and from the seek bar
            // release (5 = resend target), and each is handled on the main thread.
            switch (msg.what) {
                case 3://"控制器风扇档位"
                    updateStatusUI();
                    break;
                case 4://气缸温度
                    updateUI();
                    break;
                case 5://重新下发目标温度
                    // alarmType is reset first, so setAmbientStart is not skipped by its alarmType
                    // check.
                    alarmType = 0;
                    setAmbientStart();
                    break;
            }
        }
    };

    @Override
    public boolean needLogin() {
        return false;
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
        super.onDestroy();
        //注销事件接收总线
        if (EventBus.getDefault().isRegistered(this)) {
            // Unregisters so that bus events stop reaching this activity once it is destroyed.
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Closes this screen only for request code 12 with RESULT_OK; any other result just goes
        // to the superclass.
        if (requestCode == backCode && resultCode == RESULT_OK) {
            finish();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
