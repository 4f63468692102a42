/*
 * Shows and controls the pit fan of one controller probe over BLE. onCreate registers with
 * EventBus, then initData finds the probe from the ProbeId extra. For probe type 1, initData also
 * finds the device in the app or the database, attaches the matching connected BleDevice, and asks
 * for status if the link is already up. Incoming frames arrive as IndicateBus events and are
 * parsed in analyticalData, then reach the views through uiHandler, which redraws either the pit
 * temperature or the gear panel. The slider, the switch and the auto button send A3 frames through
 * write and save the probe with daoSession. The fan gear, targetTempVal, showManual and bleState
 * are the state these paths share; onDestroy cancels pending handler messages and unregisters.
 */
package com.cyrivio.haibosi.bbq.grill;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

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

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.List;

/**
 * Pit fan page (function type 5 controllers). The controller reports its gear in byte 6 of its
 * 0xAA status frame: 0 off, 1 low, 2 medium, 3 high, 100 auto. Auto runs the fan towards the
 * target pit temperature set with the slider (frame A3, alarm type 4); the switch turns the fan
 * control off (A3, alarm type 2). Low, medium and high are chosen on the controller itself, so
 * their buttons show the manual-control panel instead of sending a frame.
 */
public class AmbientFanSetActivity extends BaseActivity {

    private String TAG = "AmbientFanSetActivity";
    Context mContext;
    Activity mActivity;

    private DaoSession daoSession;
    private Unbinder mBind;

    public DeviceBean bbqDev;
    public ProbeBean bbqProbe;
    /**
     * Static and public, so the last opened probe id outlives this page; it is also the probe byte
     * of every A3 frame sent here.
     */
    public static int bbqProbeId = 0;
    /**
     * Link state taken from BluetoothManage or ConnectBus; only 2 allows sending, and 0 or 3 mark
     * a disconnect.
     */
    private int bleState = 1;

    @BindView(R.id.ivPitSetting)
    ImageView ivPitSetting;
    @BindView(R.id.llAutoControl)
    LinearLayout llAutoControl;
    @BindView(R.id.tvGrillStatus)
    TextView tvGrillStatus;
    @BindView(R.id.ivFan)
    ImageView ivFan;
    @BindView(R.id.tvTargetPitTempVal)
    TextView tvTargetPitTempVal;
    @BindView(R.id.tvTargetPitTempUnit)
    TextView tvTargetPitTempUnit;
    @BindView(R.id.sbTargetTemp)
    SeekBar sbTargetTemp;
    @BindView(R.id.ivFanSwitch)
    ImageView ivFanSwitch;
    @BindView(R.id.tvFanSwitch)
    TextView tvFanSwitch;
    @BindView(R.id.tvAmbientTemp)
    TextView tvAmbientTemp;
    @BindView(R.id.tvAmbientTempUnit)
    TextView tvAmbientTempUnit;
    @BindView(R.id.clGear)
    ConstraintLayout clGear;
    @BindView(R.id.ivFanLow)
    ImageView ivFanLow;
    @BindView(R.id.ivFanMid)
    ImageView ivFanMid;
    @BindView(R.id.ivFanHigh)
    ImageView ivFanHigh;
    @BindView(R.id.ivFanAuto)
    ImageView ivFanAuto;
    @BindView(R.id.llManualControl)
    LinearLayout llManualControl;
    @BindView(R.id.ivManualControl)
    ImageView ivManualControl;

    String unit = "℃";
    /**
     * Saved as the probe's grill type and used to pick its home image in setAmbientAuto; nothing
     * on this page changes it from 16.
     */
    int grillType = 16;
    int targetTempVal = 200;//目标风扇控制温度, in the unit shown
    /**
     * Set by the low, medium and high buttons so the manual panel shows even while the gear is
     * off; each A3 frame sent clears it.
     */
    boolean showManual = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ambient_fan_set);
        mActivity = this;
        mContext = this;
        daoSession = MyBBQApp.getInstance().getDaoInstant();
        mBind = ButterKnife.bind(this);
        // Guards against a second registration, which EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // initView must run first so the slider listener is in place when initData calls
        // setProgress, which fires onProgressChanged and fills the labels.
        initView();
        initData();
    }

    public void initView() {
        sbTargetTemp.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Runs for user drags and for setProgress alike; frames are sent only when a touch
                // ends.
                targetTempVal = progress;
                tvTargetPitTempVal.setText("" + targetTempVal);
                tvTargetPitTempUnit.setText(unit);
                updateGrill();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // A target outside the allowed band stays on screen but is never sent; only a
                // toast is shown.
                if (!inRange()) {
                    showToast(R.string.fan_seting_tip);
                    return;
                }
                // In auto mode a new target is sent at once.
                if (bbqProbe.getFanGear() == 100) {
                    setAmbientAuto();
                }
            }
        });
    }

    public void initData() {
        if (!BleManager.getInstance().isBlueEnable()) {
            BleManager.getInstance().enableBluetooth();
        }
        // A missing extra gives probe 0.
        bbqProbeId = getIntent().getIntExtra("ProbeId", 0);
        bbqProbe = MainBBQActivity.getProbeObjById(bbqProbeId);
        if (bbqProbe == null) {
            finish();
            return;
        }
        // Only probe type 1 gets a device and link; for other types bbqDev stays null, so
        // checkConnected blocks every send.
        if (bbqProbe.getProbeType() == 1) {
            // The device held by the app takes precedence; otherwise the selected row with the
            // probe's MAC is loaded, and unique() throws if more than one row matches.
            if (null == MyBBQApp.getInstance().getMyDeviceObj()) {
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
            List<BleDevice> myBleDeviceList = MyBBQApp.getInstance().getMyBleDeviceList();
            // Attaches the live BleDevice with the same MAC so write has a target; without a match
            // the device keeps whatever BleDevice it already had.
            for (BleDevice bleDevice : myBleDeviceList) {
                if (bbqDev.getDeviceMac().equals(bleDevice.getMac())) {
                    bbqDev.setMyBleDevice(bleDevice);
                }
            }
            // Read once here; later changes arrive through onConnectBle.
            bleState = BluetoothManage.getInstance().state;
            if (bleState == 2) {
                getAmbientStatus();
            }
        }

        // The unit label and the slider range follow ConfigUtils.DEVICE_UNIT, with "c" for Celsius
        // and anything else for Fahrenheit.
        unit = ConfigUtils.DEVICE_UNIT.equals("c") ? "℃" : "℉";
        // The slider range is set before the stored target, so the target is not clamped.
        sbTargetTemp.setMax(ConfigUtils.DEVICE_UNIT.equals("c") ? 500 : 932);
        if (bbqProbe.getMaxTargetTemp() > 0) {
            // The stored target is in tenths of a degree Celsius, so 2000 shows as 200 ℃; in
            // Fahrenheit it goes through CommonUtil.getIntCtoF.
            targetTempVal = ConfigUtils.DEVICE_UNIT.equals("c")
                    ? bbqProbe.getMaxTargetTemp() / 10 : CommonUtil.getIntCtoF(bbqProbe.getMaxTargetTemp());
        }
        // With no stored target, the slider starts at the default 200 in whatever unit is shown.
        sbTargetTemp.setProgress(targetTempVal);
        tvTargetPitTempVal.setText("" + targetTempVal);
        tvTargetPitTempUnit.setText(unit);
        updateGrill();
        updateUI();
        updateStatusUI();
    }

    private boolean inRange() {
        if (ConfigUtils.DEVICE_UNIT.equals("c")) {
            // Both bounds are inclusive: 360 ℃ passes and 361 ℃ fails.
            return targetTempVal >= 37 && targetTempVal <= 360;
        }
        return targetTempVal >= 98 && targetTempVal <= 680;
    }

    /**
     * Cooking style for the target pit temperature, with the same bands as the heat page.
     */
    public void updateGrill() {
        // The bands leave gaps: 36 ℃, 98 ℉ or anything above 360 ℃ matches none, and the label
        // keeps its previous text.
        int t = targetTempVal;
        boolean c = ConfigUtils.DEVICE_UNIT.equals("c");
        if (c ? (t >= 37 && t <= 120) : (t >= 99 && t <= 248)) {
            tvGrillStatus.setText(getResources().getString(R.string.pit_smoking));
        } else if (c ? (t >= 121 && t <= 190) : (t >= 249 && t <= 374)) {
            tvGrillStatus.setText(getResources().getString(R.string.pit_baking));
        } else if (c ? (t >= 191 && t <= 273) : (t >= 375 && t <= 523)) {
            tvGrillStatus.setText(getResources().getString(R.string.pit_grilling));
        } else if (c ? (t >= 274 && t <= 360) : (t >= 524 && t <= 680)) {
            tvGrillStatus.setText(getResources().getString(R.string.pit_searing));
        }
    }

    /**
     * Pit (ambient) temperature in the device unit.
     */
    public void updateUI() {
        if (ConfigUtils.DEVICE_UNIT.equals("c")) {
            // Integer division drops the tenths, so 1857 shows as 185.
            tvAmbientTemp.setText("" + bbqProbe.getCurrentTemp() / 10);
        } else {
            tvAmbientTemp.setText(CommonUtil.getStringCtoF(bbqProbe.getCurrentTemp()));
        }
        tvAmbientTempUnit.setText(unit);
    }

    /**
     * Switch, fan image, gear buttons and the auto or manual panel for the current gear.
     */
    public void updateStatusUI() {
        int gear = bbqProbe.getFanGear();
        // Any other gear value, such as 0, counts as off.
        boolean running = gear == 1 || gear == 2 || gear == 3 || gear == 100;
        if (running) {
            ivFanSwitch.setImageResource(R.mipmap.pit_poweron);
            tvFanSwitch.setText(getResources().getString(R.string.on));
            // The GIF is loaded only while isDestroy reports the activity alive, since Glide is
            // tied to it.
            if (!isDestroy(mActivity)) {
                Glide.with(mActivity).asGif().load(R.drawable.mainpagefan).into(ivFan);
            }
        } else {
            ivFanSwitch.setImageResource(R.mipmap.pit_poweroff);
            tvFanSwitch.setText(getResources().getString(R.string.off));
            ivFan.setImageResource(R.mipmap.fan_off);
        }
        ivFanLow.setSelected(gear == 1);
        ivFanMid.setSelected(gear == 2);
        ivFanHigh.setSelected(gear == 3);
        ivFanAuto.setSelected(gear == 100);
        // For example, gear 0 with showManual true shows the manual panel, gear 2 always shows it,
        // and gear 100 always shows the auto panel.
        boolean manual = gear == 1 || gear == 2 || gear == 3 || (showManual && gear != 100);
        llManualControl.setVisibility(manual ? View.VISIBLE : View.GONE);
        llAutoControl.setVisibility(manual ? View.GONE : View.VISIBLE);
    }

    private boolean checkConnected() {
        // A send needs a device of type 1 and link state 2; otherwise a toast is shown and no
        // frame is sent.
        if (bbqDev == null || bbqDev.getDeviceType() != 1 || bleState != 2) {
            ToastUtil.shortToast(mContext, getResources().getString(R.string.ble_dis_connect_tip2));
            return false;
        }
        return true;
    }

    private void write(byte[] writeBuf) {
        // The last byte is overwritten with ByteUtils.byteXOR of the buffer, so every other byte
        // must already be set when this runs.
        writeBuf[writeBuf.length - 1] = ByteUtils.byteXOR(writeBuf);
        BluetoothManage.getInstance().write(bbqDev.getMyBleDevice(), BluetoothManage.serviceWriteUUIDStr,
                BluetoothManage.charaWriteUUIDStr, writeBuf);
    }

    /**
     * Auto mode: A3 frame with alarm type 4 and the target in tenths of a degree Celsius.
     */
    public void setAmbientAuto() {
        if (!checkConnected()) {
            return;
        }
        if (!inRange()) {
            showToast(R.string.fan_seting_tip);
            return;
        }
        // The frame carries tenths of a degree Celsius, so 200 ℃ becomes 2000; a Fahrenheit target
        // is multiplied by 10 and converted with CommonUtil.getIntFtoC45.
        int targetTemp = ConfigUtils.DEVICE_UNIT.equals("c") ? targetTempVal * 10 : CommonUtil.getIntFtoC45(targetTempVal * 10);
        // Twelve bytes: the 55 AA header, the command, length 7 covering bytes 4 to 10, and the
        // checksum in byte 11.
        byte[] writeBuf = new byte[12];
        writeBuf[0] = (byte) 0x55;
        writeBuf[1] = (byte) 0xAA;
        writeBuf[2] = (byte) 0x00;//主命令字
        writeBuf[3] = (byte) 0x07;//长度
        writeBuf[4] = (byte) 0xA3;//从命令字
        writeBuf[5] = (byte) bbqProbeId;
        writeBuf[6] = (byte) 0x04;//报警类型
        // Big-endian, so 2000 = 0x07D0 puts 0x07 in byte 7 and 0xD0 in byte 8; bytes 9 and 10 stay
        // 0.
        writeBuf[7] = (byte) ((targetTemp >>> 8) & 0xff);
        writeBuf[8] = (byte) (targetTemp & 0xff);
        write(writeBuf);
        // The probe is saved and the panel redrawn as soon as the write is queued, without waiting
        // for a reply; a later AA status frame sets the gear from the controller.
        bbqProbe.setAlarmType(4);
        bbqProbe.setGrillType(grillType);
        bbqProbe.setMaxTargetTemp(targetTemp);
        bbqProbe.setMeatImgId(getHomeMeatImgId(grillType));
        bbqProbe.setFanGear(100);
        daoSession.update(bbqProbe);
        showManual = false;
        updateStatusUI();
    }

    /**
     * Fan control off: A3 frame with alarm type 2 and no target; the probe's set-up is cleared.
     */
    public void clearAmbientAuto() {
        if (!checkConnected()) {
            return;
        }
        // Bytes 7 to 10 stay zero, so no target is carried.
        byte[] writeBuf = new byte[12];
        writeBuf[0] = (byte) 0x55;
        writeBuf[1] = (byte) 0xAA;
        writeBuf[2] = (byte) 0x00;
        writeBuf[3] = (byte) 0x07;
        writeBuf[4] = (byte) 0xA3;
        writeBuf[5] = (byte) bbqProbeId;
        writeBuf[6] = (byte) 0x02;//报警类型2
        write(writeBuf);
        bbqProbe.setFanGear(0);
        // Alarm type 255, together with zeroed target, grill type and image, resets the set-up
        // that setAmbientAuto saved.
        bbqProbe.setAlarmType(255);
        bbqProbe.setGrillType(0);
        bbqProbe.setMaxTargetTemp(0);
        bbqProbe.setMeatImgId(0);
        daoSession.update(bbqProbe);
        showManual = false;
        updateStatusUI();
    }

    /**
     * Status query; the controller answers with its 0xAA status frame.
     */
    public void getAmbientStatus() {
        if (!checkConnected()) {
            return;
        }
        // Ten bytes: length 5 covers bytes 4 to 8, with FF filler in bytes 5 to 8 and the checksum
        // in byte 9.
        byte[] writeBuf = new byte[10];
        writeBuf[0] = (byte) 0x55;
        writeBuf[1] = (byte) 0xAA;
        writeBuf[2] = (byte) 0x00;
        writeBuf[3] = (byte) 0x05;
        writeBuf[4] = (byte) 0xAA;
        writeBuf[5] = (byte) 0xFF;
        writeBuf[6] = (byte) 0xFF;
        writeBuf[7] = (byte) 0xFF;
        writeBuf[8] = (byte) 0xFF;
        write(writeBuf);
    }

    @OnClick(R.id.ivPitSetting)
    public void goPitSetting() {
        Intent intent = new Intent(mContext, AmbientSettingActivity.class);
        // Always opens the pit settings for probe 0, whatever bbqProbeId is.
        intent.putExtra("ProbeId", 0);
        ActivityUtils.startActivity(mActivity, intent, 0, false);
    }

    @OnClick(R.id.ivFanSwitch)
    public void goFanSwitch() {
        // Only gear 0 turns the fan on; any other value, including an unknown one, turns it off.
        if (bbqProbe.getFanGear() == 0) {
            setAmbientAuto();
        } else {
            clearAmbientAuto();
        }
    }

    @OnClick(R.id.ivFanLow)
    public void goFanLow() {
        showManualControl();
    }

    @OnClick(R.id.ivFanMid)
    public void goFanMid() {
        showManualControl();
    }

    @OnClick(R.id.ivFanHigh)
    public void goFanHigh() {
        showManualControl();
    }

    @OnClick(R.id.ivFanAuto)
    public void goFanAuto() {
        // Auto is the only gear button that sends a frame.
        setAmbientAuto();
    }

    private void showManualControl() {
        showManual = true;
        updateStatusUI();
    }

    @OnClick(R.id.ivBack)
    public void back() {
        setResult(Activity.RESULT_OK);
        finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSendDataBean(SendDataBean sendDataBean) {
        if ("update_ambient".equals(sendDataBean.getAction())) {
            updateStatusUI();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onConnectBle(ConnectBus connectBus) {
        // The state is stored even when there is no device, so checkConnected sees it.
        bleState = connectBus.getState();
        if (bbqDev == null) {
            return;
        }
        switch (bleState) {
            case 0:
            case 3:
                Log.i(TAG, "连接断开" + bleState);
                bbqDev.setConnectionStatu(0);
                break;
            case 2:
                Log.i(TAG, "连接成功2");
                // A fresh connection brings its own BleDevice, which replaces the one matched in
                // initData before the status query goes out.
                bbqDev.setMyBleDevice(connectBus.getBleDevice());
                getAmbientStatus();
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onIndicateBus(IndicateBus indicateBus) {
        // Frames are parsed only for state 3 and only once a device is known.
        if (indicateBus.getState() == 3 && bbqDev != null) {
            analyticalData(bbqDev.getDeviceMac(), indicateBus.getCharacteristicChanged());
        }
    }

    /**
     * A1 frames carry the pit temperature in bytes 17-18; AA frames the fan gear in byte 6.
     */
    public void analyticalData(String deviceMac, byte[] data) {
        try {
            // Frames that do not start with 55 AA are dropped; an A1 frame shorter than 19 bytes
            // throws inside the try and is dropped as well.
            if (data == null || bbqProbe == null
                    || (data[0] & 0xff) != 0x55 || (data[1] & 0xff) != 0xAA) {
                return;
            }
            Message msg = new Message();
            // Byte 4 is the sub-command, in the same place as in the frames this page sends.
            if ((data[4] & 0xff) == 0xA1) {
                // The previous reading is kept as the last temperature before the raw two-byte
                // pair replaces it.
                bbqProbe.setLastTemp(bbqProbe.getCurrentTemp());
                bbqProbe.setCurrentTemp(new byte[]{data[17], data[18]});
                msg.what = 4;
                // Redraws go through uiHandler, so onDestroy can cancel any that are still
                // pending.
                uiHandler.sendMessage(msg);
            } else if ((data[4] & 0xff) == 0xAA) {
                Log.i(TAG, deviceMac + "风扇上报数据：" + ByteUtils.byteArrayTo16String(data));
                bbqProbe.setFanGear(data[6] & 0xff);
                msg.what = 3;
                uiHandler.sendMessage(msg);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWriteBus(WriteBus writeBus) {
        Log.i(TAG, writeBus.getState() == 1 ? "发送成功" : "发送失败");
    }

    /**
     * Created on the main thread, so its messages run there: what 3 redraws the gear panel and
     * what 4 the pit temperature.
     */
    Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 3://风扇档位
                    updateStatusUI();
                    break;
                case 4://气缸温度
                    updateUI();
                    break;
            }
        }
    };

    @Override
    public boolean needLogin() {
        return false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pending redraws are dropped so they never touch views after unbind.
        uiHandler.removeCallbacksAndMessages(null);
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (mBind != null) {
            mBind.unbind();
        }
    }
}
