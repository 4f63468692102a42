/*
 * Lets the user set a target-temperature, temperature-range or countdown alarm on one grill probe,
 * or stop monitoring it. initData resolves the probe from the intent, then its device, its open
 * record and the unit-dependent wheel values. The two dialogs fill the chosen temperatures and
 * call setAmbientStart, which branches on the device type. Bluetooth devices get checksummed byte
 * frames written at once. WiFi devices get one longer frame published as a hex string on dp "102",
 * and sendCommand, onDpUpdate and handler confirm it before anything is saved. Middleware devices
 * only update the local database. EventBus callbacks track the Bluetooth connection state and feed
 * live temperature reports into updateUI.
 */
package com.cyrivio.haibosi.bbq.grill;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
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

public class AmbientSetActivity extends BaseActivity {

    /**
     * Device that owns the probe, resolved in initData. Its getDeviceType value of 1, 2 or 3 picks
     * the branch in setAmbientStart and stopMonitoring; any other value makes both of them do
     * nothing.
     */
    public DeviceBean bbqDev;
    /**
     * Static, so it is shared by every instance of this activity; initData replaces it with the
     * app's scanned list only for probes of type 1.
     */
    public static List<BleDevice> myBleDeviceList = new ArrayList<>();
    /**
     * Static and set only when a type-2 probe belongs to a device of type 2; onDpUpdate drops
     * every dp report whose device id differs from it, so it is null for other devices.
     */
    public static String mDevId;
    /**
     * Read from the "ProbeId" extra, default 0, and cast into byte 5 of every frame, so ids above
     * 255 wrap to their low eight bits.
     */
    public static int bbqProbeId ;
    public ProbeBean bbqProbe ;
    /**
     * Unfinished record found in initData; stopMonitoring and the WiFi stop confirmation stamp its
     * end time and mark it finished, and a null value hides the stop button.
     */
    public RecordBean recordObj;
    private DaoSession daoSession;
    private String TAG = "AmbientSetActivity";
    private Unbinder mBind;
    /**
     * Request code compared in onActivityResult; a RESULT_OK coming back with this code finishes
     * this screen too.
     */
    private int backCode = 0x0c;//请求码
    /**
     * Holds the last connection state: 0 failed, 1 connecting, 2 connected, 3 disconnected, as
     * handled in onConnectBle. Bluetooth writes go ahead only at 2; it starts at 1 until initData
     * copies BluetoothManage's state for type-1 probes or a ConnectBus event arrives.
     */
    private int bleState = 1;
    @BindView(R.id.ivBack)
    ImageView ivBack;
    /**
     * Wheel labels built in initData. The temperature fields below hold whole degrees in the
     * display unit, and each *Index field is a position in this array.
     */
    String[] tempList;
    String unit = "℃";
    /**
     * Celsius defaults, where index and value match; initData overwrites them for Fahrenheit.
     */
    int setTargetTemp =  60,setTargetTempIndex =  60 ;
    int setMinTempIndex =  52,setMaxTempIndex =  80 , setMinTemp = 52,setMaxTemp=80;
    /**
     * Countdown length, turned into seconds as setMinute*60 + setSecond, so the default 10:00
     * becomes 600.
     */
    int setMinuteIndex =  10,setSecondIndex = 0,setMinute = 10,setSecond=0;
    /**
     * 1 is the target alarm, 0 the range alarm and 3 the countdown; 2 is passed to sendCommand
     * only by stopMonitoring, to mark a stop request.
     */
    int alarmType = 1;
    /**
     * Sent as the meat-id byte (byte 8 of the second Bluetooth frame, byte 11 of the WiFi frame)
     * and stored as the grill type on the probe and the record.
     */
    int grillType =  0x10;
    Activity mActivity;
    private Context mContext ;
    private ITuyaDevice mTuyaDevice;
    /**
     * Non-null only while a WiFi publish waits for its reply. sendCommand refuses to start another
     * while it is set, and the waiting thread sets it back to null.
     */
    private LogCountDownLatch mDownLatch;
    @BindView(R.id.tvAmbientTempVal)
    TextView tvAmbientTempVal;
    @BindView(R.id.tvAmbientTempUnit)
    TextView tvAmbientTempUnit;
    @BindView(R.id.ibtnPeakTemp)
    ImageButton ibtnPeakTemp;
    @BindView(R.id.ibtnRangTemp)
    ImageButton ibtnRangTemp;
    @BindView(R.id.tvStopMonitoring)
    TextView tvStopMonitoring;
    @BindView(R.id.tvTitle)
    TextView tvTitle;

    /**
     * Receives message 4 from analyticalData and redraws the temperature. Built with no Looper
     * argument, so it runs on the thread that constructs the activity, the main thread.
     */
    Handler uiHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 4://更新UI
                    updateUI();
                    break;
                default:
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ambient_set);
        mActivity =this;
        mContext = this;
        // The DAO session and the view binding must exist before initData, which queries the
        // database and may hide tvStopMonitoring.
        daoSession= MyBBQApp.getInstance().getDaoInstant();
        mBind = ButterKnife.bind(this);
        // The guard matters because EventBus throws when an object that is already registered
        // registers again.
        if(!EventBus.getDefault().isRegistered(this))EventBus.getDefault().register(this);
        initView();
        initData();
    }

    @OnClick(R.id.ivBack)
    public void back(){
        finish();
    }

    public void initView() {
    }

    public void initData(){
        // Only asks for Bluetooth to be switched on; it does not wait, so bleState below can still
        // report no connection.
        if (!BleManager.getInstance().isBlueEnable()) {
            BleManager.getInstance().enableBluetooth();
        }
        Intent intent = getIntent();
        // A missing extra gives probe id 0, which is then looked up like any other id.
        bbqProbeId =  intent.getIntExtra("ProbeId",0);
        bbqProbe = MainBBQActivity.getProbeObjById(bbqProbeId);
        // finish() alone would not stop onCreate, so the return is what lets the rest of the
        // method rely on a non-null bbqProbe.
        if(bbqProbe == null){
            finish();
            return;
        }
        // The probe type decides where the device comes from. Type 1 uses the app's current
        // device, or the stored DeviceBean with the probe's MAC. The scanned BleDevice with the same MAC is
        // attached to it so writes have a target. Types 2 and 3 look the device up by the probe's
        // MAC.
        if(bbqProbe.getProbeType()==1){
            myBleDeviceList = MyBBQApp.getInstance().getMyBleDeviceList();
            if(MyBBQApp.getInstance().getMyDeviceObj()==null){
                bbqDev = daoSession.queryBuilder(DeviceBean.class).where(DeviceBeanDao.Properties.DeviceMac.eq(bbqProbe.getDeviceMac())).unique();
            }else{
                bbqDev = MyBBQApp.getInstance().getMyDeviceObj();
            }

            // Attaches the scanned BleDevice whose MAC matches; if several match, the last one
            // wins. If bbqDev is null here, because neither the app nor the database had it, this
            // loop throws NullPointerException.
            for (BleDevice bleDevices : myBleDeviceList) {
                if(bbqDev.getDeviceMac().equals(bleDevices.getMac())){
                    bbqDev.setMyBleDevice(bleDevices);
                }
            }
            // Copies the live connection state so setAmbientStart can write at once without
            // waiting for a ConnectBus event.
            bleState = BluetoothManage.getInstance().state;
        }else if(bbqProbe.getProbeType()==2){
            bbqDev = daoSession.queryBuilder(DeviceBean.class).where(
                    DeviceBeanDao.Properties.DeviceMac.eq(bbqProbe.getDeviceMac())
            ).unique();
            // Only devices of type 2 get a Tuya device instance. Its id comes from
            // MainBBQActivity.bbqDevId, not from bbqDev, and sendCommand publishes through this
            // instance.
            if(bbqDev.getDeviceType() ==2){
                mDevId = MainBBQActivity.bbqDevId;
                mTuyaDevice = TuyaHomeSdk.newDeviceInstance(mDevId);
            }
        }else if(bbqProbe.getProbeType()==3){
            bbqDev = daoSession.queryBuilder(DeviceBean.class).where(
                    DeviceBeanDao.Properties.DeviceMac.eq(bbqProbe.getDeviceMac())
            ).unique();
        }

        // The record held in memory is preferred; otherwise the query asks for an unfinished row
        // with Finish 0 for this MAC and probe, and unique() throws if more than one row matches.
        recordObj = bbqProbe.getRecordBean();
        if(recordObj == null){
            recordObj = daoSession.queryBuilder(RecordBean.class).where(
                RecordBeanDao.Properties.Finish.eq(0),RecordBeanDao.Properties.DeviceMac.eq(bbqProbe.getDeviceMac()),RecordBeanDao.Properties.ProbeId.eq(bbqProbe.getProbeId())
            ).unique();

        }
        if(recordObj ==null){//隐藏“停止记录”
            tvStopMonitoring.setVisibility(View.GONE);
        }
        // Any unit setting other than "c" shows ℉.
        unit = ConfigUtils.DEVICE_UNIT.equals("c")?"℃":"℉";
        if(ConfigUtils.DEVICE_UNIT.equals("c")){
            // 501 labels from "0" to "500", so each index equals its value; the default index 60
            // shows "60".
            tempList = new String[ 501 ];
            for (int i = 0; i <=500 ; i++) {
                tempList[i] = i+"";
            }

        }else if(ConfigUtils.DEVICE_UNIT.equals("f")){
            // Fahrenheit labels run from 32 to 932, so index = value − 32: 140 − 32 = 108, 125 −
            // 32 = 93 and 203 − 32 = 171. If the unit is neither "c" nor "f", tempList stays null.
            setTargetTemp =  140 ;
            setTargetTempIndex =  108;
            setMinTemp = 125 ;
            setMaxTemp=203;
            setMinTempIndex = 93 ;
            setMaxTempIndex =  171;
            tempList = new String[ 900+1 ];
            for (int i = 32; i <=932 ; i++) {
                tempList[i-32] = i+"";
            }
        }
        // Shows the probe's stored temperature at once instead of waiting for the first report.
        updateUI();

    }

    public void updateUI(){
        if(ConfigUtils.DEVICE_UNIT.equals("c")){
            // The current temperature is in tenths of a degree; integer division drops the
            // fraction, so 257 shows as "25".
            tvAmbientTempVal.setText((bbqProbe.getCurrentTemp()/10)+"");
        }else{
            tvAmbientTempVal.setText(CommonUtil.getStringCtoF(bbqProbe.getCurrentTemp()));
        }
        tvAmbientTempUnit.setText(unit);
    }

    @OnClick(R.id.ibtnPeakTemp)
    public void goToPeakTemp(){
        // The wheel opens at setTargetTempIndex, and every scroll writes the new index straight
        // back. Cancel therefore keeps the moved position for the next opening, while
        // setTargetTemp changes only when OK is pressed.
        View dialogView = LayoutInflater.from(this).inflate(R.layout.alarm_target_temp_dialog, null,false);

        //动态设置控件
        TextView tvCancel = (TextView)dialogView.findViewById(R.id.tvCancel);
        TextView tvOK = (TextView)dialogView.findViewById(R.id.tvOK);

        TextView tvTargetTempUnit = (TextView) dialogView.findViewById(R.id.tvTargetTempUnit);
        tvTargetTempUnit.setText(unit);

        WheelView wvTargetTemp = (WheelView)dialogView.findViewById(R.id.wvTargetTemp);
        initWheelView(wvTargetTemp,tempList,tempList[setTargetTempIndex]);
        wvTargetTemp.setOnItemSelectListener(new WheelView.OnItemSelectListener() {
            @Override
            public void onSelected(int index) {
                setTargetTempIndex = index;
                Log.i(TAG,"设置的最高温度值：" + setTargetTemp);
            }
        });

        Dialog dialog = new Dialog(this, R.style.alarm_dialog);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(dialogView);
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);

        Display d = getWindowManager().getDefaultDisplay(); //获取屏幕宽、高用
        WindowManager.LayoutParams lp = dialogWindow.getAttributes(); //获取对话框当前的参数

        // The dialog is pinned to the bottom, 70% of the screen high and the full screen wide; for
        // example, a 2000-pixel-high display gives a 1400-pixel dialog.
        lp.height = (int) (d.getHeight() * 0.7); //高度设置为屏幕的0.7
        lp.width = (int) (d.getWidth()); //宽度设置为屏幕
        dialogWindow.setAttributes(lp);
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
                // Maps the index back to degrees through its label: in Fahrenheit, index 108 gives
                // "140" and setTargetTemp becomes 140.
                String targetTempStr = tempList[setTargetTempIndex];

                    setTargetTemp = Integer.parseInt(targetTempStr);

                dialog.dismiss();
                // alarmType is set before the call because setAmbientStart reads the field to
                // choose the frame, and it may finish the activity.
                alarmType = 1;
                setAmbientStart();
            }
        });

    }
    @OnClick(R.id.ibtnRangTemp)
    public void goToRangTemp(){
        // Same pattern as goToPeakTemp with two wheels, one writing setMinTempIndex and one
        // writing setMaxTempIndex. Both keep their positions after Cancel, and setMinTemp and
        // setMaxTemp change only when OK passes the check below.
        View dialogView = LayoutInflater.from(this).inflate(R.layout.alarm_range_temp_dialog, null,false);

        //动态设置控件
        TextView tvCancel = (TextView)dialogView.findViewById(R.id.tvCancel);
        TextView tvOK = (TextView)dialogView.findViewById(R.id.tvOK);

        WheelView wvMinTemp = (WheelView)dialogView.findViewById(R.id.wvMinTemp);
        initWheelView(wvMinTemp,tempList,tempList[setMinTempIndex]);
        wvMinTemp.setOnItemSelectListener(new WheelView.OnItemSelectListener() {
            @Override
            public void onSelected(int index) {
                setMinTempIndex = index;
                Log.i(TAG,"设置的最高温度值：" + setMinTempIndex);
            }
        });
        WheelView wvMaxTemp = (WheelView)dialogView.findViewById(R.id.wvMaxTemp);
        initWheelView(wvMaxTemp,tempList,tempList[setMaxTempIndex]);
        wvMaxTemp.setOnItemSelectListener(new WheelView.OnItemSelectListener() {
            @Override
            public void onSelected(int index) {
                setMaxTempIndex = index;
                Log.i(TAG,"设置的最高温度值：" + setMaxTempIndex);
            }
        });

        Dialog dialog = new Dialog(this);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(dialogView);
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);

        Display d = getWindowManager().getDefaultDisplay(); //获取屏幕宽、高用
        WindowManager.LayoutParams lp = dialogWindow.getAttributes(); //获取对话框当前的参数

        lp.height = (int) (d.getHeight() * 0.7); //高度设置为屏幕的0.7
        lp.width = (int) (d.getWidth()); //宽度设置为屏幕
        dialogWindow.setAttributes(lp);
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
                String minTempStr = tempList[setMinTempIndex];
                String maxTempStr = tempList[setMaxTempIndex];
                // Compares the labels as numbers and rejects a range whose maximum is not above
                // its minimum. For example, min 80 and max 80 shows the toast, and the dialog
                // stays open with nothing sent.
                if(Integer.parseInt(maxTempStr) <= Integer.parseInt(minTempStr)){
                    ToastUtil.shortToast(mContext, mContext.getResources().getString( R.string.temp_switch_tip));
                    return;
                }
                    setMinTemp = Integer.parseInt(minTempStr);
                    setMaxTemp = Integer.parseInt(maxTempStr);

                // Here the alarm starts before the dialog is dismissed, the reverse of the target
                // dialog.
                alarmType = 0;
                setAmbientStart();
                dialog.dismiss();
            }
        });

    }

    /**
     * Bluetooth and middleware devices ask for confirmation, then clear the probe locally.
     * Bluetooth also sends sub-command 0x02. WiFi sends the stop frame at once and clears the
     * probe only after the device confirms it.
     */
    @OnClick(R.id.tvStopMonitoring)
    public void stopMonitoring(){
        if(bbqDev.getDeviceType() ==1){//蓝牙设备
            // Without a live connection nothing is reset or sent; the user only gets the toast.
            if (bleState != 2) {
                ToastUtil.shortToast(mContext, getResources().getString(R.string.ble_dis_connect_tip2));
                return;
            }
            DialogUtil.simpleConfirmDialog(mActivity, mContext.getResources().getString(R.string.probe_stop_monitoring_tip), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (which == DialogInterface.BUTTON_POSITIVE) {
                       // Clears the probe's alarm settings, with alarm type 255 and zeroed
                       // targets, before the frame is written.
                       bbqProbe.setRecordBean(null);
                       bbqProbe.setAlarmType(255);
                       bbqProbe.setGrillType(0);
                       bbqProbe.setMinTargetTemp(0);
                       bbqProbe.setMaxTargetTemp(0);
                       bbqProbe.setMeatImgId(0);
                       bbqProbe.setMeatName("");
                       bbqProbe.setCountDown(0);
                       bbqProbe.setProbeName("");
                       daoSession.update(bbqProbe);

                        // Closing the record sets Finish to 1, so the unfinished-record queries
                        // stop finding it.
                        if(recordObj !=null) {
                            recordObj.setEndTime(System.currentTimeMillis());
                            recordObj.setFinish(1);//1完成,0未完成
                            daoSession.update(recordObj);
                        }
                        // A 12-byte frame: header 0x55 0xAA, a two-byte size equal to the frame
                        // length minus five (12 − 5 = 7), command 0xA3, probe id, sub-command, two
                        // big-endian two-byte targets, and a checksum byte.
                        byte[] sendCommand = new byte[12];
                        sendCommand[0] = 0x55;
                        sendCommand[1] = (byte) 0xAA;
                        sendCommand[2] = 0x00;//Data Size
                        sendCommand[3] = 0x07;//Data Size
                        sendCommand[4] = (byte) 0xA3;//cmd
                        sendCommand[5] =(byte) bbqProbeId;//Probe ID 1 byte
                        sendCommand[6] = 0x02;//Sub cmd 1 byte
                        sendCommand[7] = 0x00;//Min Target 2 bytes
                        sendCommand[8] = 0x00;//Min Target 2 bytes
                        sendCommand[9] = 0x00;//Max Target 2 bytes
                        sendCommand[10] = 0x00;//Max Target 2 bytes
                        // The checksum is filled in last, after every other byte is set, so
                        // ByteUtils.byteXOR sees the final contents.
                        sendCommand[11] = (byte) ByteUtils.byteXOR(sendCommand);
                        BluetoothManage.getInstance().write(bbqDev.getMyBleDevice(),
                                BluetoothManage.serviceWriteUUIDStr, BluetoothManage.charaWriteUUIDStr,sendCommand);
                        // RESULT_OK lets the calling screen know the probe changed.
                        setResult(RESULT_OK);
                        finish();
                    }

                }
            });

        }else if(bbqDev.getDeviceType() == 2){//WiFi设备

            // WiFi uses a 16-byte frame of the same layout: size 0x0B (16 − 5), then a meat-id
            // byte and three zero bytes before the checksum.
            byte[] sendCommand = new byte[16];
            sendCommand[0] = 0x55;
            sendCommand[1] = (byte) 0xAA;
            sendCommand[2] = 0x00;//Data Size
            sendCommand[3] = 0x0B;//Data Size
            sendCommand[4] = (byte) 0xA3;//cmd
            sendCommand[5] =(byte) bbqProbeId;//Probe ID 1 byte
            sendCommand[6] = 0x02;//Sub cmd 1 byte
            sendCommand[7] = 0x00;//Min Target 2 bytes
            sendCommand[8] = 0x00;//Min Target 2 bytes
            sendCommand[9] = 0x00;//Max Target 2 bytes
            sendCommand[10] = 0x00;//Max Target 2 bytes
            sendCommand[11] = 0x00;//Meat ID 1 byte
            sendCommand[12] = 0x00;//Rfu 3 bytes
            sendCommand[13] = 0x00;//Rfu 3 bytes
            sendCommand[14] = 0x00;//Rfu 3 bytes
            sendCommand[15] = (byte) ByteUtils.byteXOR(sendCommand);
            ProgressUtil.showLoading(mContext,R.string.sending);
            // alarmType 2 marks this publish as a stop request, and handler uses that mark to
            // reset the probe and close the record once the device confirms.
            sendCommand("102", ByteUtils.byte2HexString(sendCommand), 0,0,0,2);
        }else if(bbqDev.getDeviceType() == 3){// 中间件设备
            // Middleware devices get no frame; confirming only resets the probe and closes the
            // record in the database.
            DialogUtil.simpleConfirmDialog(mActivity, mContext.getResources().getString(R.string.probe_stop_monitoring_tip), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (which == DialogInterface.BUTTON_POSITIVE) {
                       bbqProbe.setRecordBean(null);
                       bbqProbe.setAlarmType(255);
                       bbqProbe.setGrillType(0);
                       bbqProbe.setMinTargetTemp(0);
                       bbqProbe.setMaxTargetTemp(0);
                       bbqProbe.setMeatImgId(0);
                       bbqProbe.setMeatName("");
                       bbqProbe.setCountDown(0);
                       bbqProbe.setProbeName("");
                       daoSession.update(bbqProbe);

                        if(recordObj !=null) {
                            recordObj.setEndTime(System.currentTimeMillis());
                            recordObj.setFinish(1);//1完成,0未完成
                            daoSession.update(recordObj);
                        }
                        setResult(RESULT_OK);
                        finish();
                    }

                }
            });

        }
    }

    /**
     * Sends the chosen alarm, saves it and closes the screen. Bluetooth writes the frames, saves
     * the probe and record at once and finishes. WiFi publishes one frame, and saving and
     * finishing wait for handler's confirmation. Middleware only saves locally and finishes. Each
     * alarm type builds its own frames.
     */
    public void setAmbientStart(){
        if(bbqDev.getDeviceType() ==1){//蓝牙设备
            if (bleState != 2) {
                ToastUtil.shortToast(mContext, getResources().getString(R.string.ble_dis_connect_tip2));
                return;
            }
            if(alarmType == 0){//温度范围报警
                // Targets travel in tenths of a degree: 52 °C becomes 520. In Fahrenheit mode the
                // tenths value, for example 1250 for 125 °F, goes through CommonUtil.getIntFtoC45
                // before it is sent or saved.
                int minTemp = setMinTemp*10;//华氏度时转为摄氏度
                if(ConfigUtils.DEVICE_UNIT.equals("f")){
                    minTemp = CommonUtil.getIntFtoC45(setMinTemp*10);
                }
                int maxTemp = setMaxTemp*10;//华氏度时转为摄氏度
                if(ConfigUtils.DEVICE_UNIT.equals("f")){
                    maxTemp = CommonUtil.getIntFtoC45(setMaxTemp*10);
                }

                byte[] sendCommand = new byte[12];
                sendCommand[0] = 0x55;
                sendCommand[1] = (byte) 0xAA;
                sendCommand[2] = 0x00;//Data Size
                sendCommand[3] = 0x07;//Data Size
                sendCommand[4] = (byte) 0xA3;//cmd
                sendCommand[5] =(byte) bbqProbeId;//Probe ID 1 byte
                sendCommand[6] = 0x00;//Sub cmd 1 byte
                // Each target is split big-endian into two bytes: 520 = 0x0208 gives 0x02 then
                // 0x08, and 800 = 0x0320 gives 0x03 then 0x20.
                sendCommand[7] = (byte)(minTemp >>> 8);//Min Target 2 bytes
                sendCommand[8] = (byte)(minTemp & 0xFF);//Min Target 2 bytes
                sendCommand[9] = (byte)(maxTemp >>> 8);//Max Target 2 bytes
                sendCommand[10] = (byte)(maxTemp & 0xFF);//Max Target 2 bytes
                sendCommand[11] = (byte) ByteUtils.byteXOR(sendCommand);
                BluetoothManage.getInstance().write(bbqDev.getMyBleDevice(),
                        BluetoothManage.serviceWriteUUIDStr, BluetoothManage.charaWriteUUIDStr,sendCommand);

                // Pauses 300 ms between the two writes on the calling thread; an interruption is
                // ignored and the second frame is still sent.
                try{
                    Thread.sleep(300);//休眠300ms
                }catch(Exception e){}

                // The second frame uses sub-command 0x03 and carries only grillType, in byte 8.
                byte[] sendCommand2 = new byte[12];
                sendCommand2[0] = 0x55;
                sendCommand2[1] = (byte) 0xAA;
                sendCommand2[2] = 0x00;//Data Size
                sendCommand2[3] = 0x07;//Data Size
                sendCommand2[4] = (byte) 0xA3;//cmd
                sendCommand2[5] =(byte) bbqProbeId;//Probe ID 1 byte
                sendCommand2[6] = 0x03;//Sub cmd 1 byte
                sendCommand2[7] = 0x00;//Min Target 2 bytes
                sendCommand2[8] = (byte)grillType;//Meat ID 1 byte
                sendCommand2[9] = 0x00;//Max Target 2 bytes
                sendCommand2[10] = 0x00;//Max Target 2 bytes
                sendCommand2[11] = (byte) ByteUtils.byteXOR(sendCommand2);
                BluetoothManage.getInstance().write(bbqDev.getMyBleDevice(),
                        BluetoothManage.serviceWriteUUIDStr, BluetoothManage.charaWriteUUIDStr,sendCommand2);

                // The probe is saved right after the writes, without waiting for a WriteBus
                // result, so the database shows the alarm even if a write fails.
                bbqProbe.setAlarmType(0);
                bbqProbe.setGrillType(grillType);
                bbqProbe.setMinTargetTemp(minTemp);
                bbqProbe.setMaxTargetTemp(maxTemp);
                bbqProbe.setMeatImgId(getHomeMeatImgId(grillType));
                daoSession.update(bbqProbe);

                // greenDAO's unique() throws when more than one row matches, so at most one
                // unfinished (Finish = 0) record may exist per device MAC and probe.
                RecordBean recordBean = daoSession.queryBuilder(RecordBean.class).where(
                        RecordBeanDao.Properties.Finish.eq(0),RecordBeanDao.Properties.DeviceMac.eq(bbqProbe.getDeviceMac()),RecordBeanDao.Properties.ProbeId.eq(bbqProbeId)
                ).unique();
                // Inserts a new unfinished record, or updates the open one; an update also resets
                // its start time to now.
                if(recordBean ==null){
                    recordBean = new RecordBean();
                    recordBean.setAlarmType(0);
                    recordBean.setMeatImgId(getHomeMeatImgId(grillType));
                    recordBean.setGrillType(grillType);
                    recordBean.setMinTargetTemp(minTemp);
                    recordBean.setMaxTargetTemp(maxTemp);
                    recordBean.setStartTime(System.currentTimeMillis());
                    recordBean.setFinish(0);//1完成,0未完成
                    recordBean.setProbeId(bbqProbeId);
                    recordBean.setProbeName(bbqProbe.getProbeName());
                    recordBean.setProbeColor(bbqProbe.getProbeColor());
                    recordBean.setDeviceMac(bbqProbe.getDeviceMac());
                    daoSession.insert(recordBean);
                }else{
                    recordBean.setAlarmType(0);
                    recordBean.setMeatImgId(getHomeMeatImgId(grillType));
                    recordBean.setGrillType(grillType);
                    recordBean.setMinTargetTemp(minTemp);
                    recordBean.setMaxTargetTemp(maxTemp);
                    recordBean.setStartTime(System.currentTimeMillis());
                    recordBean.setProbeName(bbqProbe.getProbeName());
                    recordBean.setProbeColor(bbqProbe.getProbeColor());
                    recordBean.setDeviceMac(bbqProbe.getDeviceMac());
                    daoSession.update(recordBean);
                }

                // Attaches the saved record to the in-memory probe after the database write.
                bbqProbe.setRecordBean(recordBean);
            }else if(alarmType == 1){//目标温度报警
                // The target alarm uses only one temperature, in tenths; 60 °C becomes 600.
                int targetTemp = setTargetTemp*10;//华氏度时转为摄氏度
                if(ConfigUtils.DEVICE_UNIT.equals("f")){
                    targetTemp = CommonUtil.getIntFtoC45(setTargetTemp*10);
                }

                byte[] sendCommand = new byte[12];
                sendCommand[0] = 0x55;
                sendCommand[1] = (byte) 0xAA;
                sendCommand[2] = 0x00;//Data Size
                sendCommand[3] = 0x07;//Data Size
                sendCommand[4] = (byte) 0xA3;//cmd
                sendCommand[5] =(byte) bbqProbeId;//Probe ID 1 byte
                sendCommand[6] = 0x01;//Sub cmd 1 byte
                // On Bluetooth the target goes in the min-target bytes 7 and 8, while the WiFi
                // frame puts it in bytes 9 and 10; both paths save it as the maximum target.
                sendCommand[7] = (byte)(targetTemp >>> 8);//Min Target 2 bytes
                sendCommand[8] = (byte)(targetTemp & 0xFF);//Min Target 2 bytes
                sendCommand[9] = 0x00;//Max Target 2 bytes
                sendCommand[10] = 0x00;//Max Target 2 bytes
                sendCommand[11] = (byte) ByteUtils.byteXOR(sendCommand);
                BluetoothManage.getInstance().write(bbqDev.getMyBleDevice(),
                        BluetoothManage.serviceWriteUUIDStr, BluetoothManage.charaWriteUUIDStr,sendCommand);

                try{
                    Thread.sleep(300);//休眠300ms
                }catch(Exception e){}

                byte[] sendCommand2 = new byte[12];
                sendCommand2[0] = 0x55;
                sendCommand2[1] = (byte) 0xAA;
                sendCommand2[2] = 0x00;//Data Size
                sendCommand2[3] = 0x07;//Data Size
                sendCommand2[4] = (byte) 0xA3;//cmd
                sendCommand2[5] =(byte) bbqProbeId;//Probe ID 1 byte
                sendCommand2[6] = 0x03;//Sub cmd 1 byte
                sendCommand2[7] = 0x00;//Min Target 2 bytes
                sendCommand2[8] = (byte)grillType;//Meat ID 1 byte
                sendCommand2[9] = 0x00;//Max Target 2 bytes
                sendCommand2[10] = 0x00;//Max Target 2 bytes
                sendCommand2[11] = (byte) ByteUtils.byteXOR(sendCommand2);
                BluetoothManage.getInstance().write(bbqDev.getMyBleDevice(),
                        BluetoothManage.serviceWriteUUIDStr, BluetoothManage.charaWriteUUIDStr,sendCommand2);

                bbqProbe.setAlarmType(1);
                bbqProbe.setGrillType(grillType);
                bbqProbe.setMaxTargetTemp(targetTemp);
                bbqProbe.setMeatImgId(getHomeMeatImgId(grillType));
                daoSession.update(bbqProbe);

                RecordBean recordBean = daoSession.queryBuilder(RecordBean.class).where(
                        RecordBeanDao.Properties.Finish.eq(0),RecordBeanDao.Properties.DeviceMac.eq(bbqProbe.getDeviceMac()),RecordBeanDao.Properties.ProbeId.eq(bbqProbeId)
                ).unique();
                if(recordBean ==null){
                    recordBean = new RecordBean();
                    recordBean.setAlarmType(1);
                    recordBean.setMeatImgId(getHomeMeatImgId(grillType));
                    recordBean.setGrillType(grillType);
                    recordBean.setMaxTargetTemp(targetTemp);
                    recordBean.setStartTime(System.currentTimeMillis());
                    recordBean.setFinish(0);//1完成,0未完成
                    recordBean.setProbeId(bbqProbeId);
                    recordBean.setProbeName(bbqProbe.getProbeName());
                    recordBean.setProbeColor(bbqProbe.getProbeColor());
                    recordBean.setDeviceMac(bbqProbe.getDeviceMac());
                    daoSession.insert(recordBean);
                }else{
                    recordBean.setAlarmType(1);
                    recordBean.setMeatImgId(getHomeMeatImgId(grillType));
                    recordBean.setGrillType(grillType);
                    recordBean.setMaxTargetTemp(targetTemp);
                    recordBean.setStartTime(System.currentTimeMillis());
                    recordBean.setProbeName(bbqProbe.getProbeName());
                    recordBean.setProbeColor(bbqProbe.getProbeColor());
                    recordBean.setDeviceMac(bbqProbe.getDeviceMac());
                    daoSession.update(recordBean);
                }

                bbqProbe.setRecordBean(recordBean);
            }else if(alarmType == 3){//倒计时
                // Countdown frames use command 0xA7 and are 10 bytes long, size 0x05 (10 − 5). 10
                // minutes 0 seconds gives t = 600 = 0x0258, sent as 0x02 then 0x58.
                int t = setMinute*60 + setSecond;
                byte[] sendCommand = new byte[10];
                sendCommand[0] = 0x55;
                sendCommand[1] = (byte) 0xAA;
                sendCommand[2] = 0x00;//Data Size
                sendCommand[3] = 0x05;//Data Size
                sendCommand[4] = (byte) 0xA7;//cmd
                sendCommand[5] =(byte) bbqProbeId;//Probe ID 1 byte
                sendCommand[6] = 0x01;//Sub cmd 1 byte
                sendCommand[7] = (byte)(t >>> 8);//Countdown time 2 bytes
                sendCommand[8] = (byte)(t & 0xFF);//Countdown time 2 bytes
                sendCommand[9] = (byte) ByteUtils.byteXOR(sendCommand);
                BluetoothManage.getInstance().write(bbqDev.getMyBleDevice(),
                BluetoothManage.serviceWriteUUIDStr, BluetoothManage.charaWriteUUIDStr,sendCommand);

                // The countdown saves the probe with grill time reset to 0 and the countdown in
                // seconds; no record row is created or updated.
                bbqProbe.setAlarmType(3);
                bbqProbe.setGrillType(grillType);
                bbqProbe.setMeatImgId(getHomeMeatImgId(grillType));
                bbqProbe.setGrillTime(0);
                bbqProbe.setCountDown(t);
                daoSession.update(bbqProbe);
            }
            // Runs after every Bluetooth branch, so the screen closes with RESULT_OK whatever the
            // alarm type was.
            setResult(RESULT_OK);
            finish();
        }else if(bbqDev.getDeviceType() == 2){//WiFi设备
            // Nothing is saved in the WiFi branches. The values that handler later writes to the
            // database travel inside the latch as the minTargetTmp, maxTargetTmp and sendSecond
            // arguments.
            if(alarmType == 0){
                int minTemp = setMinTemp * 10;//华氏度时转为摄氏度
                if(ConfigUtils.DEVICE_UNIT.equals("f")) {
                    minTemp = CommonUtil.getIntFtoC45(setMinTemp * 10);
                }
                int maxTemp = setMaxTemp * 10;//华氏度时转为摄氏度
                if(ConfigUtils.DEVICE_UNIT.equals("f")) {
                    maxTemp = CommonUtil.getIntFtoC45(setMaxTemp * 10);
                }
                byte[] sendCommand = new byte[16];
                sendCommand[0] = 0x55;
                sendCommand[1] = (byte) 0xAA;
                sendCommand[2] = 0x00;//Data Size
                sendCommand[3] = 0x0B;//Data Size
                sendCommand[4] = (byte) 0xA3;//cmd
                sendCommand[5] = (byte) bbqProbeId;//Probe ID 1 byte
                sendCommand[6] = 0x00;//Sub cmd 1 byte
                sendCommand[7] = (byte) (minTemp >>> 8);//Min Target 2 bytes
                sendCommand[8] = (byte) (minTemp & 0xFF);//Min Target 2 bytes
                sendCommand[9] = (byte) (maxTemp >>> 8);//Max Target 2 bytes
                sendCommand[10] = (byte) (maxTemp & 0xFF);//Max Target 2 bytes
                // The WiFi frame carries grillType in byte 11, so one frame does the work of the
                // two Bluetooth frames.
                sendCommand[11] = (byte) grillType;//Meat ID 1 byte
                sendCommand[12] = 0x00;//Rfu 3 bytes
                sendCommand[13] = 0x00;//Rfu 3 bytes
                sendCommand[14] = 0x00;//Rfu 3 bytes
                sendCommand[15] = (byte) ByteUtils.byteXOR(sendCommand);
                ProgressUtil.showLoading(mContext, R.string.sending);
                sendCommand("102", ByteUtils.byte2HexString(sendCommand), minTemp, maxTemp, 0, alarmType);
            }else if(alarmType == 1){
                int targetTemp = setTargetTemp * 10;//华氏度时转为摄氏度
                if(ConfigUtils.DEVICE_UNIT.equals("f")) {
                    targetTemp = CommonUtil.getIntFtoC45(setTargetTemp * 10);
                }
                byte[] sendCommand = new byte[16];
                sendCommand[0] = 0x55;
                sendCommand[1] = (byte) 0xAA;
                sendCommand[2] = 0x00;//Data Size
                sendCommand[3] = 0x0B;//Data Size
                sendCommand[4] = (byte) 0xA3;//cmd
                sendCommand[5] = (byte) bbqProbeId;//Probe ID 1 byte
                sendCommand[6] = 0x01;//Sub cmd 1 byte
                sendCommand[7] = 0x00;//Min Target 2 bytes
                sendCommand[8] = 0x00;//Min Target 2 bytes
                // The target goes in the max-target bytes, and the min-target bytes stay zero.
                sendCommand[9] = (byte) (targetTemp >>> 8);//Max Target 2 bytes
                sendCommand[10] = (byte) (targetTemp & 0xFF);//Max Target 2 bytes
                sendCommand[11] = (byte) grillType;//Meat ID 1 byte
                sendCommand[12] = 0x00;//Rfu 3 bytes
                sendCommand[13] = 0x00;//Rfu 3 bytes
                sendCommand[14] = 0x00;//Rfu 3 bytes
                sendCommand[15] = (byte) ByteUtils.byteXOR(sendCommand);
                ProgressUtil.showLoading(mContext, R.string.sending);
                sendCommand("102", ByteUtils.byte2HexString(sendCommand), 0, targetTemp, 0, alarmType);

            }else if(alarmType == 3){
                byte[] sendCommand = new byte[16];
                sendCommand[0] = 0x55;
                sendCommand[1] = (byte) 0xAA;
                sendCommand[2] = 0x00;//Data Size
                sendCommand[3] = 0x0B;//Data Size
                sendCommand[4] = (byte) 0xA3;//cmd
                sendCommand[5] = (byte) bbqProbeId;//Probe ID 1 byte
                sendCommand[6] = 0x05;//Sub cmd 1 byte
                sendCommand[7] = 0x00;//Min Target 2 bytes
                sendCommand[8] = 0x00;//Min Target 2 bytes
                sendCommand[9] = 0x00;//Max Target 2 bytes
                sendCommand[10] = 0x00;//Max Target 2 bytes
               sendCommand[11] = (byte) grillType;
               sendCommand[12] = 0x00;//Rfu 3 bytes
               // The countdown uses sub-command 0x05 with the seconds in bytes 13 and 14, e.g. 600
               // gives 0x02 then 0x58.
               int t = setMinute * 60 + setSecond;
               sendCommand[13] = (byte) (t >>> 8);//Countdown time 2 bytes
               sendCommand[14] = (byte) (t & 0xFF);//Countdown time 2 bytes
               sendCommand[15] = (byte) ByteUtils.byteXOR(sendCommand);
               ProgressUtil.showLoading(mContext, R.string.sending);
               sendCommand("102", ByteUtils.byte2HexString(sendCommand), 0, 0, t, alarmType);
            }
        }else if(bbqDev.getDeviceType() == 3){// 中间件设备
            if(alarmType == 0){//温度范围报警
                int minTemp = setMinTemp*10;//华氏度时转为摄氏度
                if(ConfigUtils.DEVICE_UNIT.equals("f")) {
                    minTemp = CommonUtil.getIntFtoC45(setMinTemp * 10);
                }
                int maxTemp = setMaxTemp*10;
                if(ConfigUtils.DEVICE_UNIT.equals("f")) {
                    maxTemp = CommonUtil.getIntFtoC45(setMaxTemp * 10);
                }

                bbqProbe.setAlarmType(0);
                bbqProbe.setGrillType(grillType);
                bbqProbe.setMinTargetTemp(minTemp);
                bbqProbe.setMaxTargetTemp(maxTemp);
                bbqProbe.setMeatImgId(getHomeMeatImgId(grillType));
                // The range alarm also copies the device's alarm interval onto the probe; the
                // target and countdown branches below do not.
                bbqProbe.setAlarmInterval(bbqDev.getAlarmInterval());
                daoSession.update(bbqProbe);

                RecordBean recordBean = daoSession.queryBuilder(RecordBean.class).where(
                    RecordBeanDao.Properties.Finish.eq(0),RecordBeanDao.Properties.DeviceMac.eq(bbqProbe.getDeviceMac()),RecordBeanDao.Properties.ProbeId.eq(bbqProbeId)
                ).unique();
                if(recordBean ==null){
                    recordBean = new RecordBean();
                    recordBean.setAlarmType(0);
                    recordBean.setMeatImgId(getHomeMeatImgId(grillType));
                    recordBean.setGrillType(grillType);
                    recordBean.setMinTargetTemp(minTemp);
                    recordBean.setMaxTargetTemp(maxTemp);
                    recordBean.setStartTime(System.currentTimeMillis());
                    recordBean.setFinish(0);//1完成,0未完成
                    recordBean.setProbeId(bbqProbeId);
                    recordBean.setProbeName(bbqProbe.getProbeName());
                    recordBean.setProbeColor(bbqProbe.getProbeColor());
                    recordBean.setDeviceMac(bbqProbe.getDeviceMac());
                    daoSession.insert(recordBean);
                }else{
                    recordBean.setAlarmType(0);
                    recordBean.setMeatImgId(getHomeMeatImgId(grillType));
                    recordBean.setGrillType(grillType);
                    recordBean.setMinTargetTemp(minTemp);
                    recordBean.setMaxTargetTemp(maxTemp);
                    recordBean.setStartTime(System.currentTimeMillis());
                    recordBean.setProbeName(bbqProbe.getProbeName());
                    recordBean.setProbeColor(bbqProbe.getProbeColor());
                    recordBean.setDeviceMac(bbqProbe.getDeviceMac());
                    daoSession.update(recordBean);
                }

                bbqProbe.setRecordBean(recordBean);
            }else if(alarmType == 1){//目标温度报警
                int targetTemp = setTargetTemp*10;//华氏度时转为摄氏度
                if(ConfigUtils.DEVICE_UNIT.equals("f")) {
                    targetTemp = CommonUtil.getIntFtoC45(setTargetTemp * 10);
                }

                bbqProbe.setAlarmType(1);
                bbqProbe.setGrillType(grillType);
                bbqProbe.setMaxTargetTemp(targetTemp);
                bbqProbe.setMeatImgId(getHomeMeatImgId(grillType));
                daoSession.update(bbqProbe);

                RecordBean recordBean = daoSession.queryBuilder(RecordBean.class).where(
                    RecordBeanDao.Properties.Finish.eq(0),RecordBeanDao.Properties.DeviceMac.eq(bbqProbe.getDeviceMac()),RecordBeanDao.Properties.ProbeId.eq(bbqProbeId)
                ).unique();
                if(recordBean ==null){
                    recordBean = new RecordBean();
                    recordBean.setAlarmType(1);
                    recordBean.setMeatImgId(getHomeMeatImgId(grillType));
                    recordBean.setGrillType(grillType);
                    recordBean.setMaxTargetTemp(targetTemp);
                    recordBean.setStartTime(System.currentTimeMillis());
                    recordBean.setFinish(0);//1完成,0未完成
                    recordBean.setProbeId(bbqProbeId);
                    recordBean.setProbeName(bbqProbe.getProbeName());
                    recordBean.setProbeColor(bbqProbe.getProbeColor());
                    recordBean.setDeviceMac(bbqProbe.getDeviceMac());
                    daoSession.insert(recordBean);
                }else{
                    recordBean.setAlarmType(1);
                    recordBean.setMeatImgId(getHomeMeatImgId(grillType));
                    recordBean.setGrillType(grillType);
                    recordBean.setMaxTargetTemp(targetTemp);
                    recordBean.setStartTime(System.currentTimeMillis());
                    recordBean.setProbeName(bbqProbe.getProbeName());
                    recordBean.setProbeColor(bbqProbe.getProbeColor());
                    recordBean.setDeviceMac(bbqProbe.getDeviceMac());
                    daoSession.update(recordBean);
                }

                bbqProbe.setRecordBean(recordBean);
            }else if(alarmType == 3){//倒计时
                int t = setMinute*60 + setSecond;
                bbqProbe.setAlarmType(3);
                bbqProbe.setGrillType(grillType);
                bbqProbe.setMeatImgId(getHomeMeatImgId(grillType));
                bbqProbe.setGrillTime(0);
                bbqProbe.setCountDown(t);
                daoSession.update(bbqProbe);
            }
            // Finishes right after the local save, since middleware devices have no device reply
            // to wait for.
            setResult(RESULT_OK);
            finish();
        }
    }
    @Override
    public boolean needLogin() {
        return false;
    }

    /**
     * 初始化滚轮控件
     * @param wv
     * @param dataArray
     * @param selectedItem
     */
    private void initWheelView(WheelView wv, String[] dataArray, String selectedItem){
        // Parses the selected label as a number and passes it to setItems as the starting item;
        // selectedItem must therefore be a numeric label, or parseInt throws.
        wv.setItems(dataArray,Integer.parseInt(selectedItem));
        wv.setTextColor(ContextCompat.getColor(mContext, R.color.gray),ContextCompat.getColor(mContext, R.color.white));
        wv.setTextSize(30);
        // Five rows are visible, with the selection in the middle.
        wv.setVisibleItemCount(5);//显示的行数
        wv.setLineSpaceMultiplier(2f);
        WheelView.DividerConfig dcfg = new WheelView.DividerConfig();
        dcfg.setVisible(true);
        dcfg.setRatio(0.0f);
        dcfg.setColor(Color.WHITE);
        dcfg.setAlpha(1);
        // The divider is 2 dp thick, converted to pixels for the current screen density.
        dcfg.setThick(CommonUtil.toPx(mContext, 2));
        wv.setDividerConfig(dcfg);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onConnectBle(ConnectBus connectBus) {//处理连接设备
        // bleState follows the last connection event of bbqDev, and setAmbientStart and
        // stopMonitoring check it before writing. On a successful connection the new BleDevice
        // replaces the one bbqDev holds.
        BleDevice bleDevice = connectBus.getBleDevice();
        // Events for other devices are ignored. An event with a null BleDevice passes this check
        // and still changes bleState.
        if (bleDevice != null && !bbqDev.getDeviceMac().equals(bleDevice.getMac())) {
            return;
        }
        bleState = connectBus.getState();
        switch (bleState) {
            case 0://  连接失败
                Log.i(TAG,"连接失败0");
                bbqDev.setConnectionStatu(0);
                break;
            case 1://  正在连接
                Log.i(TAG,"正在连接1");
                break;
            case 2://  连接成功
                Log.i(TAG,"连接成功2");
                // On success the connected BleDevice replaces the one bbqDev holds, so later
                // writes go to the new connection.
                bbqDev.setMyBleDevice(bleDevice);
                bbqDev.setConnectionStatu(2);

                break;
            case 3://  断开连接
                Log.i(TAG,"断开连接3");
                bbqDev.setConnectionStatu(0);
                break;
            default:
                break;
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onIndicateBus(IndicateBus indicateBus) {//通知接收
        if(indicateBus.getState() ==1){
            Log.i(TAG,"订阅Notify已成功");
        }else if(indicateBus.getState() ==0){
            Log.i(TAG,"订阅Notify失败");
        }else if(indicateBus.getState() ==3){
            Log.i(TAG,"订阅Notify数据上报");
            // Only state 3 carries data, and the report is parsed against bbqDev's MAC whatever
            // device it came from.
            byte[] sourceCode = indicateBus.getCharacteristicChanged();
            analyticalData(bbqDev.getDeviceMac(),sourceCode);

        }
    }
    public void analyticalData(String deviceMac,byte[] sourceCode){
        try {
            Log.i(TAG,deviceMac + "设备上报数据："+ ByteUtils.byteArrayTo16String(sourceCode));

            // Accepts only frames that start 0x55 0xAA and have command 0xA1 in byte 4; every
            // other frame is logged and dropped.
            if(sourceCode !=null && (0xFF& sourceCode[0]) == 0x55 && (0xFF& sourceCode[1]) == 0xAA
                && (0xFF& sourceCode[4]) == 0xA1){
                Log.i(TAG,"温度数据解析");

                    if(bbqProbe != null){
                        // The probe temperature is read from bytes 17 and 18. A frame shorter than
                        // 19 bytes throws, and the catch below only prints it.
                        byte[] tempArray = new byte[]{sourceCode[17],sourceCode[18]};
                        // The old reading is kept as the last temperature before the new one
                        // replaces it.
                        bbqProbe.setLastTemp(bbqProbe.getCurrentTemp());
                        bbqProbe.setCurrentTemp(tempArray);
                    }
                // Message 4 asks uiHandler to redraw; it is posted even when bbqProbe is null.
                Message msg = new Message();
                msg.what = 4;
                uiHandler.sendMessage(msg);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWriteBus(WriteBus writeBus) {//指令发送回调
        // Write results are only logged; the Bluetooth paths have already saved their changes and
        // finished by the time this arrives.
        if(writeBus.getState() ==1){
            Log.i(TAG,"发送成功");
        }else if(writeBus.getState() ==0){
            Log.i(TAG,"发送失败");
        }
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.i(TAG,"onPause进入后台");

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering stops EventBus from delivering connection and data events to a destroyed
        // activity.
        if(EventBus.getDefault().isRegistered(this))EventBus.getDefault().unregister(this);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Closes this screen when a screen opened with backCode reports success, so the user
        // returns past both.
        if(requestCode == backCode && resultCode == RESULT_OK){
            finish();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * Publishes one dp value to the Tuya device and waits on a worker thread for the reply.
     * onDpUpdate or onError releases the latch, or the 10-second wait ends; the outcome then goes
     * to handler as message 1, 2 or 3.
     */
    private void sendCommand(String dp,Object cmds,int minTargetTmp,int maxTargetTmp,int sendSecond,int alarmType){
        Map<String,Object> result = new HashMap<>();
        result.put(dp, cmds);
        // Only one publish can wait at a time: a call made while a latch is pending returns
        // without sending and leaves the loading indicator to the earlier call.
        if (mDownLatch != null) return;
        mDownLatch = new LogCountDownLatch(1);
        // The dp map serialises to a JSON object such as {"102": <hex string>}; onDpUpdate
        // compares the reported value with this exact string.
        String dps = JSON.toJSONString(result);

        mDownLatch.setDpSend(dps);
        mDownLatch.setTimeStart(System.currentTimeMillis());
        mDownLatch.setMinTargetTemp(minTargetTmp);
        mDownLatch.setMaxTargetTemp(maxTargetTmp);
        mDownLatch.setAlarmType(alarmType);
        mDownLatch.setSendSecond(sendSecond);

        mDownLatch.setDpId(dp);
        // onError marks the latch failed and releases it. onSuccess only logs, because success is
        // decided later by the echoed dp in onDpUpdate.
        mTuyaDevice.publishDps(dps, new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                ProgressUtil.hideLoading();
                try {
                    if (mDownLatch != null) {
                        mDownLatch.setStatus(2);
                        mDownLatch.setErrorMsg(mContext.getString(R.string.send_failure)+" "+error);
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
        // Waits off the main thread for up to 10 seconds; when the wait runs out without a
        // release, the latch status is read as it stands.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    mDownLatch.await(10, TimeUnit.SECONDS);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                // The null check covers the field being cleared before this thread resumes.
                if (mDownLatch == null) return;
                mDownLatch.setTimeEnd(System.currentTimeMillis());
                Message msg = new Message();
                switch ( mDownLatch.getStatus()){
                    case 1://成功
                        msg.what = 1;
                        msg.obj = mDownLatch;
                        handler.sendMessage(msg);
                        break;
                    case 2://失败
                        msg.what = 2;
                        msg.obj = mDownLatch;
                        handler.sendMessage(msg);
                        break;
                    case 3://超时
                        mDownLatch.setErrorMsg(mContext.getString(R.string.send_time_out));
                        msg.what = 3;
                        msg.obj = mDownLatch;
                        handler.sendMessage(msg);
                        break;

                }
                // Clearing the field lets sendCommand accept the next publish.
                mDownLatch = null;
            }
        }).start();
    }
    /**
     * Runs on the main thread and turns latch results into database changes and UI. Message 1
     * saves the confirmed alarm or stop and finishes the screen; messages 2 and 3 show the latch's
     * error text and stay on the screen.
     */
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 1://成功
                    LogCountDownLatch latchObj = (LogCountDownLatch) msg.obj;
                    if(latchObj == null){
                        return;
                    }else {
                        if(latchObj.getDpId().equals("102")){
                            // Alarm type 2 is the stop request from stopMonitoring; it clears the
                            // probe and closes the record, the same reset the other device types
                            // do locally.
                            if(latchObj.getAlarmType() == 2){//停止监控
                                bbqProbe.setRecordBean(null);
                                bbqProbe.setAlarmType(255);
                                bbqProbe.setGrillType(0);
                                bbqProbe.setMinTargetTemp(0);
                                bbqProbe.setMaxTargetTemp(0);
                                bbqProbe.setMeatImgId(0);
                                bbqProbe.setMeatName("");
                                bbqProbe.setCountDown(0);
                                bbqProbe.setProbeName("");
                                daoSession.update(bbqProbe);
                                if(recordObj !=null) {
                                    recordObj.setEndTime(System.currentTimeMillis());
                                    recordObj.setFinish(1);//1完成,0未完成
                                    daoSession.update(recordObj);
                                }
                                setResult(RESULT_OK);
                                finish();
                            }else{
                                ToastUtil.showToast(mContext,getString(R.string.success));
                                bbqProbe.setAlarmType(latchObj.getAlarmType());
                                bbqProbe.setGrillType(grillType);
                                // The range case also writes the countdown from sendSecond, which
                                // setAmbientStart passes as 0 for a range alarm.
                                if(latchObj.getAlarmType() == 0){
                                    bbqProbe.setMinTargetTemp(latchObj.getMinTargetTemp());
                                    bbqProbe.setMaxTargetTemp(latchObj.getMaxTargetTemp());
                                    bbqProbe.setGrillTime(0);
                                    bbqProbe.setCountDown(latchObj.getSendSecond());

                                }else if(latchObj.getAlarmType() == 1){
                                    bbqProbe.setMaxTargetTemp(latchObj.getMaxTargetTemp());

                                }else if(latchObj.getAlarmType() == 3){
                                    bbqProbe.setGrillTime(0);
                                    bbqProbe.setCountDown(latchObj.getSendSecond());

                                }
                                bbqProbe.setMeatImgId(getHomeMeatImgId(grillType));
                                bbqProbe.setMeatName("");
                                bbqProbe.setTaste("");
                                daoSession.update(bbqProbe);

                                // Same insert-or-update of the single unfinished record as the
                                // Bluetooth path, using the values that travelled in the latch.
                                RecordBean recordBean = daoSession.queryBuilder(RecordBean.class).where(
                                    RecordBeanDao.Properties.Finish.eq(0),RecordBeanDao.Properties.DeviceMac.eq(bbqProbe.getDeviceMac()),RecordBeanDao.Properties.ProbeId.eq(bbqProbeId)
                                ).unique();
                                if(recordBean ==null){
                                    recordBean = new RecordBean();
                                    recordBean.setAlarmType(latchObj.getAlarmType());
                                    recordBean.setMeatName("");
                                    recordBean.setMeatImgId(getHomeMeatImgId(grillType));
                                    recordBean.setGrillType(grillType);
                                    if(latchObj.getAlarmType() == 0){
                                        recordBean.setMinTargetTemp(latchObj.getMinTargetTemp());
                                        recordBean.setMaxTargetTemp(latchObj.getMaxTargetTemp());
                                        recordBean.setCountDown(latchObj.getSendSecond());
                                        recordBean.setGrillTime(0);
                                    }else if(latchObj.getAlarmType() == 1){
                                        recordBean.setMaxTargetTemp(latchObj.getMaxTargetTemp());
                                    }else if(latchObj.getAlarmType() == 3){
                                        recordBean.setCountDown(latchObj.getSendSecond());
                                        recordBean.setGrillTime(0);
                                    }
                                    recordBean.setStartTime(System.currentTimeMillis());
                                    recordBean.setFinish(0);//1完成,0未完成
                                    recordBean.setProbeId(bbqProbeId);
                                    recordBean.setProbeName(bbqProbe.getProbeName());
                                    recordBean.setProbeColor(bbqProbe.getProbeColor());
                                    recordBean.setDeviceMac(bbqProbe.getDeviceMac());
                                    daoSession.insert(recordBean);
                                }else{
                                    recordBean.setAlarmType(latchObj.getAlarmType());
                                    recordBean.setMeatName("");
                                    recordBean.setMeatImgId(getHomeMeatImgId(grillType));
                                    recordBean.setGrillType(grillType);
                                    if(latchObj.getAlarmType() == 0){
                                        recordBean.setMinTargetTemp(latchObj.getMinTargetTemp());
                                        recordBean.setMaxTargetTemp(latchObj.getMaxTargetTemp());
                                        recordBean.setCountDown(latchObj.getSendSecond());
                                        recordBean.setGrillTime(0);
                                    }else if(latchObj.getAlarmType() == 1){
                                        recordBean.setMaxTargetTemp(latchObj.getMaxTargetTemp());
                                    }else if(latchObj.getAlarmType() == 3){
                                        recordBean.setCountDown(latchObj.getSendSecond());
                                        recordBean.setGrillTime(0);
                                    }
                                    recordBean.setStartTime(System.currentTimeMillis());
                                    recordBean.setProbeName(bbqProbe.getProbeName());
                                    recordBean.setProbeColor(bbqProbe.getProbeColor());
                                    recordBean.setDeviceMac(bbqProbe.getDeviceMac());
                                    daoSession.update(recordBean);
                                }

                                bbqProbe.setRecordBean(recordBean);

                                setResult(RESULT_OK);
                                finish();
                            }
                        }
                    }
                    // The loading indicator is hidden after the success work, including when the
                    // screen has already called finish().
                    ProgressUtil.hideLoading();
                    break;
                case 2://失败
                    ProgressUtil.hideLoading();
                    LogCountDownLatch logCountDownLatch = (LogCountDownLatch) msg.obj;
                    ToastUtil.showToast(mContext, logCountDownLatch.getErrorMsg());
                    break;
                case 3://超时
                    ProgressUtil.hideLoading();
                    LogCountDownLatch reCo = (LogCountDownLatch) msg.obj;
                    ToastUtil.showToast(mContext, reCo.getErrorMsg());
                    break;

            }
        }
    };

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSendDataBean(SendDataBean sendDataBean) {
        // A null action would throw NullPointerException from the string switch; any action other
        // than "DpUpdate" is ignored.
        String action = sendDataBean.getAction();
        switch (action) {
            case "DpUpdate":
                onDpUpdate(sendDataBean.getDevId(), sendDataBean.getDpStr());
                break;
            default:
        }
    }
    public void onDpUpdate(String devId, String dpStr) {
        // Reports from any device other than mDevId are ignored, so this does nothing when mDevId
        // is null.
        if (mDevId != null && mDevId.equals(devId)) {
            JSONObject dpValues = getDpValueWithOutROMode(devId, dpStr);
            // A local copy keeps every later check on one object even if the waiting thread clears
            // mDownLatch meanwhile.
            LogCountDownLatch latch = mDownLatch;
            if (latch == null) return;
            // A count of zero means the latch was already released by an earlier report or by
            // onError, so later reports cannot change its status.
            if (latch.getCount() <= 0) return;
            if (dpValues.isEmpty()) return;
            Object dpv = dpValues.get(latch.getDpId());
            // A report that does not contain the dp being waited for leaves the latch waiting.
            if (dpv != null) {
                Map<String, Object> result = new HashMap<>();
                result.put(latch.getDpId(), dpv);
                // Success means the reported value, serialised again under the same dp id, equals
                // the string that was sent exactly. Any other value for that dp counts as failure.
                // Either way countDown wakes the waiting thread, which posts the result to handler.
                if (TextUtils.equals(JSONObject.toJSONString(result), latch.getDpSend())) {
                    latch.setStatus(1);

                } else {
                    latch.setStatus(2);
                    latch.setErrorMsg(mContext.getString(R.string.send_failure));
                }
                // The raw report is kept on the latch before it is released, so the result passed
                // to handler includes it.
                latch.setDpReturn(dpStr);
                latch.countDown();
            }
        }
    }
}
