package com.cyrivio.haibosi.bbq;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import com.alibaba.fastjson.JSONObject;
import com.clj.fastble.data.BleDevice;
import com.cyrivio.haibosi.base.activity.BaseActivity;
import com.cyrivio.haibosi.base.view.IDeviceListFragmentView;
import com.cyrivio.haibosi.bbq.adapter.BBQProbeAdapter;
import com.cyrivio.haibosi.bbq.bean.DaoSession;
import com.cyrivio.haibosi.bbq.bean.DeviceBean;
import com.cyrivio.haibosi.bbq.bean.KweightAdvDataBean;
import com.cyrivio.haibosi.bbq.bean.ProbeAdvDataBean;
import com.cyrivio.haibosi.bbq.bean.ProbeBean;
import com.cyrivio.haibosi.bbq.bean.RecordBean;
import com.cyrivio.haibosi.bbq.bean.RecordBeanDao;
import com.cyrivio.haibosi.bbq.bean.SendDataBean;
import com.cyrivio.haibosi.bbq.grill.DevAlarmActivity;
import com.cyrivio.haibosi.bbq.presenter.DeviceListPresenter;
import com.cyrivio.haibosi.bbq.tools.BluetoothManage;
import com.cyrivio.haibosi.bbq.tools.ByteUtils;
import com.cyrivio.haibosi.bbq.tools.CommonUtil;
import com.cyrivio.haibosi.bbq.tools.ConfigUtils;
import com.cyrivio.haibosi.bbq.tools.LogCountDownLatch;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * Main screen for a BLE grill, a WiFi grill, advert-only probes and Kweight scales. Every device
 * event arrives as a message on the handler below, chosen by msg.what.
 */
public class MainBBQActivity extends BaseActivity implements IDeviceListFragmentView {

    private String TAG = "MainBBQActivity";

    Activity mActivity;
    private Context mContext;

    private DaoSession daoSession;
    /**
     * These fields and the lists below are static, so every instance shares them and they outlive
     * this activity.
     */
    public static BBQProbeAdapter mBBQProbeAdapter;

    //BBQ探针信息
    public static List<ProbeBean> bbqProbes = new ArrayList<>();
    //Kweight列表，支持多个
    public static List<DeviceBean> kweightDevs = new ArrayList<>();
    //广播探针设备，支持多个
    public static List<DeviceBean> advProbeDevs = new ArrayList<>();
    //WiFi BBQ设备
    public static com.tuya.smart.sdk.bean.DeviceBean wifiBBQDev;
    //BBQ烤炉
    public static DeviceBean bbqDev;

    /**
     * The BLE disconnect case treats 2 as connected; any other value lets its alarm fire.
     */
    public static int bleState = 1;
    public static int disconnAlarmed = 0;

    int dataNum = 0;
    int advProNum = 0;

    String devType = "W";

    //电量低报警控制
    private int electricityAlarm = 0;

    /**
     * When non-zero, the next BLE disconnect raises no alarm and resets this to 0.
     */
    public static int convertDevice = 0;
    int delDevice = 0;

    /**
     * The WiFi disconnect case treats 0 and 1 as connected and 2 as disconnected; it starts at 2.
     */
    int wifiBleState = 2;

    DeviceListPresenter mDeviceListPresenter;

    private LogCountDownLatch mDownLatch;


    //解析通道更新
    Handler handler = new Handler() {
        // The handler is built without a Looper argument, so it uses the looper of the thread that
        // creates the activity, and the cases below run there one message at a time.
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case 2://连接成功
                    BleDevice bleDevice = (BleDevice) msg.obj;
                    Log.i(TAG, "连接成功，开启订阅");
                    BluetoothManage.getInstance().notify(
                            bleDevice,
                            BluetoothManage.serviceWriteUUIDStr,
                            BluetoothManage.charaNotifyUUIDStr);

                    //订阅后延时再进行收发数据
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                Thread.sleep(200);
                            } catch (Exception e) {

                            }
                            //发送开机状态查询指令
                            byte[] powerStu = new byte[8];
                            powerStu[0] = (byte) 0x55;
                            powerStu[1] = (byte) 0xAA;
                            powerStu[2] = 0x00;
                            // The length is the number of bytes after this field minus one: 4
                            // bytes follow here, so 3.
                            powerStu[3] = 0x03;//长度 包括功能码和校验码
                            powerStu[4] = (byte) 0xA0;
                            powerStu[5] = 0x00;
                            powerStu[6] = 0x00;
                            // The checksum is taken over the whole array while its last slot is
                            // still zero, so it must stay the final assignment.
                            powerStu[7] = ByteUtils.byteXOR(powerStu);
                            BluetoothManage.getInstance().
                                    write(
                                            bleDevice,
                                            BluetoothManage.serviceWriteUUIDStr,
                                            BluetoothManage.charaWriteUUIDStr,
                                            powerStu
                                    );

                            try {
                                Thread.sleep(200);
                            } catch (Exception e) {

                            }
                            //发送温度查询指令
                            byte[] checkTemp = new byte[7];
                            checkTemp[0] = (byte) 0x55;
                            checkTemp[1] = (byte) 0xAA;
                            checkTemp[2] = 0x00;
                            // Same framing as the power query: 3 bytes follow the length field, so
                            // 2.
                            checkTemp[3] = 0x02;//长度 包括功能码和校验码
                            checkTemp[4] = (byte) 0xA1;
                            checkTemp[5] = 0x00;
                            checkTemp[6] = ByteUtils.byteXOR(checkTemp);
                            BluetoothManage.getInstance().
                                    write(
                                            bleDevice,
                                            BluetoothManage.serviceWriteUUIDStr,
                                            BluetoothManage.charaWriteUUIDStr,
                                            checkTemp
                                    );

                            // Clears the disconnected header that the disconnect case adds after a
                            // drop.
                            mBBQProbeAdapter.removeAllHeaderView();

                            try {
                                Thread.sleep(500);
                            } catch (Exception e) {

                            }

                            getProbeInfo();

                            loadFinish();

                        }
                    }, 2000);
                    break;

                case 3://断开连接
                    //删除或切换设备时不报警
                    if (delDevice == 0 && convertDevice == 0) {
                        // Each disconnect message posts its own runnable on a new Handler, so
                        // every drop gets its own 6 s check.
                        final Handler disHandler = new Handler();
                        Runnable disRunnable = new Runnable() {
                            @Override
                            public void run() {
                                // This is checked again when the 6 s delay ends; if the link came
                                // back (2), no alarm is shown.
                                if (bleState == 2) {
                                    Log.i(TAG, "移除断开报警弹窗");
                                    disHandler.removeCallbacks(this);
                                } else {
                                    Log.i(TAG, "弹窗断开报警");
                                    //更新UI
                                    updateUI();
                                    //添加已断连View
                                    mBBQProbeAdapter.setHeaderView(getHeaderView(1));

                                    //弹窗通知
                                    if (!CommonUtil.isBackground(mContext) && !CommonUtil.activityIsForeground(DevAlarmActivity.mActivity)) {
                                        devDisConnectAlarm();
                                    }
                                }
                            }
                        };
                        if (bleState != 2) {
                            disHandler.postDelayed(disRunnable, 1000 * 6);
                        }
                    } else {
                        convertDevice = 0;
                    }
                    break;

                case 4://刷新UI
                    updateUI();
                    break;

                case 5:
                    //删除设备时不报警
                    if (delDevice == 0) {
                        final Handler disHandler = new Handler();
                        Runnable disRunnable = new Runnable() {
                            @Override
                            public void run() {
                                // Here 0 and 1 count as connected and only 2 as disconnected.
                                if (wifiBleState == 0 || wifiBleState == 1) {
                                    Log.i(TAG, "移除断开报警弹窗");
                                    disHandler.removeCallbacks(this);
                                } else {
                                    Log.i(TAG, "弹窗断开报警");
                                    //更新UI
                                    updateUI();
                                    //添加已断连View
                                    mBBQProbeAdapter.setHeaderView(getHeaderView(2));

                                    //弹窗通知
                                    if (disconnAlarmed == 0 && !CommonUtil.isBackground(mContext) && !CommonUtil.activityIsForeground(DevAlarmActivity.mActivity)) {
                                        disconnAlarmed = 1;
                                        devDisConnectAlarm();
                                    }
                                }
                            }
                        };
                        if (wifiBleState == 2) {
                            disHandler.postDelayed(disRunnable, 1000 * 6);
                        }

                    }
                    break;

                case 6://温度更新
                    byte[] probeTemp = (byte[]) msg.obj;

                    // Needs bbqDev to be set, and probeTemp must hold at least 19 bytes because
                    // indexes up to 18 are read.
                    if (bbqDev.getProbeNumber() > 0) {
                        if (bbqProbes != null && bbqProbes.size() > 0) {
                            ProbeBean probeBean;
                            for (int i = 0; i < bbqProbes.size(); i++) {
                                probeBean = bbqProbes.get(i);

                                probeBean.setLastTemp(probeBean.getCurrentTemp());

                                // Frame layout: probes 1 to 6 take byte pairs 5-6 through 15-16,
                                // and probe 0 (ambient) takes 17-18.
                                if (probeBean.getProbeId() == 1) {
                                    probeBean.setCurrentTemp(new byte[]{probeTemp[5], probeTemp[6]});
                                }
                                if (probeBean.getProbeId() == 2) {
                                    probeBean.setCurrentTemp(new byte[]{probeTemp[7], probeTemp[8]});
                                }
                                if (probeBean.getProbeId() == 3) {
                                    probeBean.setCurrentTemp(new byte[]{probeTemp[9], probeTemp[10]});
                                }
                                if (probeBean.getProbeId() == 4) {
                                    probeBean.setCurrentTemp(new byte[]{probeTemp[11], probeTemp[12]});
                                }
                                if (probeBean.getProbeId() == 5) {
                                    probeBean.setCurrentTemp(new byte[]{probeTemp[13], probeTemp[14]});
                                }
                                if (probeBean.getProbeId() == 6) {
                                    probeBean.setCurrentTemp(new byte[]{probeTemp[15], probeTemp[16]});
                                }
                                if (probeBean.getProbeId() == 0) {
                                    probeBean.setCurrentTemp(new byte[]{probeTemp[17], probeTemp[18]});
                                }

                                long currentTime = System.currentTimeMillis();

                                //记录，比较
                                if (probeBean.getRecordBean() != null) {

                                    //记录，比较
                                    RecordBean recordBean = probeBean.getRecordBean();

                                    //食物温度报警恢复
                                    if (probeBean.getAlarmType() == 0) {
                                        // The range is inclusive at both ends, and both sides are
                                        // divided by 10 before comparing. The event is posted on
                                        // every in-range reading, not only when the reading
                                        // re-enters the range.
                                        if ((probeBean.getCurrentTemp() / 10) >= (recordBean.getMinTargetTemp() / 10) && (probeBean.getCurrentTemp() / 10) <= (recordBean.getMaxTargetTemp() / 10)) {
                                            SendDataBean sendDataBean = new SendDataBean();
                                            sendDataBean.setAction("return_normal_temp");
                                            sendDataBean.setProbeId(probeBean.getProbeId());
                                            sendDataBean.setTempVal(probeBean.getCurrentTemp());
                                            EventBus.getDefault().post(sendDataBean);
                                        }
                                    }

                                    saveFoodTemp(probeBean, recordBean, currentTime);
                                }

                                // Only probe 0 feeds the ambient history, and only when the device
                                // reports an ambient sensor.
                                if (bbqDev.getIfAmbient() == 1) {
                                    if (probeBean.getProbeId() == 0) {
                                        saveAmbientTemp(probeBean, currentTime);
                                    }
                                }
                            }
                        } else {
                            // This runs on the first frame, when no probes are known, and creates
                            // seven probes with p = (b - 5) / 2 + 1, so b = 5 gives 1 and b = 17
                            // gives 7. Probe 7 becomes probe 0 with the ambient flag only when the
                            // device reports an ambient sensor; otherwise it keeps id 7.
                            for (int b = 5; b <= 17; b += 2) {
                                int p = (b - 5) / 2 + 1;

                                ProbeBean probeBean = new ProbeBean();

                                probeBean.setDeviceMac(bbqDev.getDeviceMac());
                                probeBean.setProbeId(p);
                                probeBean.setProbeName("");
                                probeBean.setProbeColor(getProbeColor(p));
                                probeBean.setCurrentTemp(
                                        new byte[]{probeTemp[b], probeTemp[b + 1]}
                                );
                                if (p == 7) {
                                    if (bbqDev.getIfAmbient() == 1) {
                                        probeBean.setIsAmbient(true);
                                        probeBean.setProbeId(0);
                                    }
                                }

                                daoSession.insert(probeBean);

                                bbqProbes.add(probeBean);
                            }
                        }
                    }
                    updateUI();
                    break;
                case 7://WiFi JSON
                    String data = (String) msg.obj;

                    Log.i(TAG, "上报DP值：" + data);

                    // Keys are device data point ids. Below, 2, 3, 4, 5, 28 and 29 map to probes 1
                    // to 6, and 30 maps to the ambient probe.
                    JSONObject jsonObj = JSONObject.parseObject(data);
                    if (!jsonObj.isEmpty()) {
                        //探针连接情况上报
                        Object probeState = jsonObj.get("16");
                        if (probeState != null) {
                            getWifiProbeState(probeState.toString());
                        }
                        //电池低报警
                        Object electricity = jsonObj.get("1");
                        if (electricity != null) {
                            // Only a value of exactly 0 raises the low-battery alarm, and only
                            // while electricityAlarm is 0; setting it to 1 stops repeats for later
                            // zero reports. Integer.parseInt throws on a non-numeric value, and
                            // outside the try block below that exception leaves handleMessage.
                            if (Integer.parseInt(electricity.toString()) == 0) {
                                if (electricityAlarm == 0) {
                                    electricityAlarm = 1;
                                    devLowEleAlarm();
                                }
                            }
                        }
                        //开关机上报
                        Object status = jsonObj.get("107");
                        if (status != null) {
                            Log.i(TAG + "ds", "开关机断线报警" + status.toString());
                            // Boolean.parseBoolean is true only for "true" in any letter case, so
                            // any other value marks the device as off (0).
                            if (!Boolean.parseBoolean(status.toString())) {
                                bbqDev.setConnectionStatu(0);
                            } else {
                                bbqDev.setConnectionStatu(2);

                                // Power-on clears the disconnected header and tells listeners that
                                // the WiFi device is connected.
                                mBBQProbeAdapter.removeAllHeaderView();

                                SendDataBean sendDataBean = new SendDataBean();
                                sendDataBean.setAction("WifiConnected");
                                EventBus.getDefault().post(sendDataBean);
                            }
                        }
                        //温度单位切换设备
                        Object tempUnit = jsonObj.get("17");
                        if (tempUnit != null) {
                            // The unit is kept both globally and on the device, so code reading
                            // either one sees the switch.
                            ConfigUtils.DEVICE_UNIT = tempUnit.toString();
                            //更新单位
                            bbqDev.setUnit(tempUnit.toString());
                        }
                        //探针1温度上报
                        Object probe1 = jsonObj.get("2");
                        if (probe1 != null) {
                            saveRecord(getProbeObjById(1), Integer.parseInt(probe1.toString()));
                        }
                        //探针2温度上报
                        Object probe2 = jsonObj.get("3");
                        if (probe2 != null) {
                            saveRecord(getProbeObjById(2), Integer.parseInt(probe2.toString()));
                        }
                        //探针3温度上报
                        Object probe3 = jsonObj.get("4");
                        if (probe3 != null) {
                            saveRecord(getProbeObjById(3), Integer.parseInt(probe3.toString()));
                        }
                        //探针4温度上报
                        Object probe4 = jsonObj.get("5");
                        if (probe4 != null) {
                            saveRecord(getProbeObjById(4), Integer.parseInt(probe4.toString()));
                        }
                        //探针5温度上报
                        Object probe5 = jsonObj.get("28");
                        if (probe5 != null) {
                            saveRecord(getProbeObjById(5), Integer.parseInt(probe5.toString()));
                        }
                        //探针6温度上报
                        Object probe6 = jsonObj.get("29");
                        if (probe6 != null) {
                            saveRecord(getProbeObjById(6), Integer.parseInt(probe6.toString()));
                        }
                        //环温
                        Object ambient = jsonObj.get("30");
                        if (ambient != null) {
                            saveAmbientTemp(getProbeObjById(0), Integer.parseInt(ambient.toString()));
                        }
                        //设备参数配置上报
                        Object data103 = jsonObj.get("101");
                        if (data103 != null) {
                            String targetTemp = data103.toString();

                            Log.i(TAG, "设备参数：" + targetTemp);

                            // The hex string is decoded only when it is longer than 16 characters.
                            // Byte 5 is the probe id and byte 6 the grill type.
                            if (targetTemp.length() > 16) {
                                byte[] tempByte = ByteUtils.hexToByte(targetTemp);

                                Log.i(TAG, "设备上报探针设置参数");

                                int probeId = tempByte[5] & 0xFF;

                                // Settings are applied only once probes exist; with an empty list
                                // the report is dropped.
                                if (bbqProbes.size() > 0) {
                                    ProbeBean probeBean = getProbeObjById(probeId);
                                    int grillType = tempByte[6] & 0xFF;


                                    byte minTemp;
                                    byte maxTemp;

                                    minTemp = tempByte[15];
                                    maxTemp = tempByte[16];

                                    // 255 clears the probe's settings and persists them. 0, 1 and
                                    // 5 reattach the probe's unfinished record or create one from
                                    // the frame. Other grill types change nothing.
                                    if (grillType == 255) {
                                        //清空探针
                                        probeBean.setAlarmType(255);
                                        probeBean.setGrillType(0);
                                        probeBean.setProbeName("");
                                        probeBean.setMinTargetTemp(0);
                                        probeBean.setMaxTargetTemp(0);
                                        probeBean.setMeatImgId(0);
                                        probeBean.setMeatName("");
                                        probeBean.setCountDown(0);

                                        daoSession.update(probeBean);
                                    } else if (grillType == 0) {
                                        RecordBean record =
                                                daoSession.queryBuilder(RecordBean.class)
                                                        .where(
                                                                RecordBeanDao.Properties.Finish.eq(0),
                                                                RecordBeanDao.Properties.DeviceMac.eq(probeBean.getDeviceMac()),
                                                                RecordBeanDao.Properties.ProbeId.eq(probeId)
                                                        ).unique();

                                        if (record != null) {
                                            probeBean.setRecordBean(record);
                                        } else {
                                            //保存温度
                                            initProbeAndRecord(tempByte);
                                        }
                                    } else if (grillType == 1) {
                                        RecordBean record =
                                                daoSession.queryBuilder(RecordBean.class)
                                                        .where(
                                                                RecordBeanDao.Properties.Finish.eq(0),
                                                                RecordBeanDao.Properties.DeviceMac.eq(bbqDev.getDeviceMac()),
                                                                RecordBeanDao.Properties.ProbeId.eq(probeId)
                                                        ).unique();

                                        if (record != null) {
                                            probeBean.setRecordBean(record);
                                        } else {
                                            //保存温度
                                            initProbeAndRecord(tempByte);
                                        }
                                    } else if (grillType == 5) {
                                        RecordBean record =
                                                daoSession.queryBuilder(RecordBean.class)
                                                        .where(
                                                                RecordBeanDao.Properties.Finish.eq(0),
                                                                RecordBeanDao.Properties.DeviceMac.eq(probeBean.getDeviceMac()),
                                                                RecordBeanDao.Properties.ProbeId.eq(probeId)
                                                        ).unique();

                                        if (record != null) {
                                            probeBean.setRecordBean(record);
                                        } else {
                                            //保存温度
                                            initProbeAndRecord(tempByte);
                                        }
                                    }
                                }

                            }
                        }
                        //APP接收报警，停止报警铃声
                        Object data104 = jsonObj.get("103");
                        if (data104 != null) {
                            // Only the exact string "true" stops the sound and vibration; any
                            // other value is logged and ignored.
                            if (data104.toString().equals("true")) {
                                Log.i(TAG, "确认报警1");
                                //停止播放
                                CommonUtil.stopSoundPool();
                                //停止震动
                                CommonUtil.cancelVibrator();

                                SendDataBean sendDataBean = new SendDataBean();
                                sendDataBean.setAction("confirm_alarm");
                                EventBus.getDefault().post(sendDataBean);
                            } else {
                                Log.i(TAG, "App确认报警,不做处理");
                            }
                        }
                        //报警状态上报
                        Object data105 = jsonObj.get("23");
                        if (data105 != null) {
                            Log.i(TAG, "开始报警数据：" + Integer.parseInt(data105.toString()));
                            // Values are matched whole, one bit per alarm. Bits 0 to 5 are target
                            // alarms for probes 1 to 6 and bit 6 is the ambient one. Bits 7 to 12
                            // are low alarms for probes 1 to 6 and bit 13 is ambient low. Bits 14
                            // to 19 are high alarms for probes 1 to 6 and bit 20 is ambient high.
                            // A report with two bits set, such as 3 for probes 1 and 2 at target
                            // together, matches no case and raises nothing.
                            switch (Integer.parseInt(data105.toString())) {
                                case 128://探针1低报警
                                    toWifiAlarm(1, "below_min", "RangeAlarm");
                                    break;
                                case 256://探针2低报警
                                    toWifiAlarm(2, "below_min", "RangeAlarm");
                                    break;
                                case 512://探针3低报警
                                    toWifiAlarm(3, "below_min", "RangeAlarm");
                                    break;
                                case 1024://探针4低报警
                                    toWifiAlarm(4, "below_min", "RangeAlarm");
                                    break;
                                case 2048://探针5低报警
                                    toWifiAlarm(5, "below_min", "RangeAlarm");
                                    break;
                                case 4096://探针6低报警
                                    toWifiAlarm(6, "below_min", "RangeAlarm");
                                    break;
                                case 8192://环境低报警
                                    toWifiAlarm(0, "below_min", "RangeAlarm");
                                    break;

                                case 64://环境探针报警
                                    toAlarm(0, "target_alarm", "GrillDone");
                                    break;
                                case 1://探针1目标报警
                                    toAlarm(1, "target_alarm", "GrillDone");
                                    break;
                                case 2://探针2目标报警
                                    toAlarm(2, "target_alarm", "GrillDone");
                                    break;
                                case 4://探针3目标报警
                                    toAlarm(3, "target_alarm", "GrillDone");
                                    break;
                                case 8://探针4目标报警
                                    toAlarm(4, "target_alarm", "GrillDone");
                                    break;
                                case 16://探针5目标报警
                                    toAlarm(5, "target_alarm", "GrillDone");
                                    break;
                                case 32://探针6目标报警
                                    toAlarm(6, "target_alarm", "GrillDone");
                                    break;


                                case 16384://探针1高报警
                                    toWifiAlarm(1, "above_max", "RangeAlarm");
                                    break;
                                case 32768://探针2高报警
                                    toWifiAlarm(2, "above_max", "RangeAlarm");
                                    break;
                                case 65536://探针3高报警
                                    toWifiAlarm(3, "above_max", "RangeAlarm");
                                    break;
                                case 131072://探针4高报警
                                    toWifiAlarm(4, "above_max", "RangeAlarm");
                                    break;
                                case 262144://探针5高报警
                                    toWifiAlarm(5, "above_max", "RangeAlarm");
                                    break;
                                case 524288://探针6高报警
                                    toWifiAlarm(6, "above_max", "RangeAlarm");
                                    break;
                                case 1048576://环境高报警
                                    toWifiAlarm(0, "above_max", "RangeAlarm");
                                    break;
                            }
                        }
                        //从设备更新下来的值
                        try {
                            // A latch whose count is above zero is still waiting for the device to
                            // echo a value it was sent. Reports that lack the awaited data point
                            // leave it waiting.
                            if (mDownLatch != null) {
                                //是否还在等待上报
                                boolean isClose = mDownLatch.getCount() > 0;
                                if (isClose && !jsonObj.isEmpty()) {
                                    Object dpObj = jsonObj.get(mDownLatch.getDpId());
                                    if (dpObj != null) {
                                        Map<String, Object> dpObjMap = new HashMap<>();
                                        dpObjMap.put(mDownLatch.getDpId(), dpObj);
                                        //判断发送的请求值与上报的信息是否一致
                                        Message mtg = new Message();
                                        // The echo is compared as JSON text, so the sent string
                                        // must be serialized the same way, as a one-entry object
                                        // keyed by the awaited dp id.
                                        if (TextUtils.equals(JSONObject.toJSONString(dpObjMap), mDownLatch.getDpSend())) {
                                            // The status and the result message are set before
                                            // countDown, so whoever the latch releases already
                                            // sees the outcome.
                                            mDownLatch.setStatus(1);
                                            mtg.what = 1;
                                            mtg.obj = mDownLatch;
                                            dpHandler.sendMessage(mtg);
                                        } else {
                                            mDownLatch.setStatus(2);
                                            mtg.what = 2;
                                            mtg.obj = mDownLatch;
                                            dpHandler.sendMessage(mtg);
                                        }
                                        mDownLatch.setDpReturn(data);
                                        mDownLatch.countDown();
                                    }
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // The UI refreshes only for a non-empty report.
                        updateUI();
                    }
                    break;
                case 8://从服务器获取数据

                    // Only the "W" device type loads from the server. Without network the loading
                    // state is simply ended.
                    if (devType.equals("W")) {
                        if (checkNet(mContext)) {
                            mDeviceListPresenter.getDataFromServer();
                        } else loadFinish();
                    }
                    break;
                case 9://Adv通道
                    BleDevice advDev = (BleDevice) msg.obj;
                    byte[] scanData = advDev.getScanRecord();

                    if (advDev.getName().equals("Kweight")) {
                        for (int k = 0; k < kweightDevs.size(); k++) {
                            DeviceBean kweightDev = kweightDevs.get(k);
                            if (kweightDev.getDeviceMac().equals(advDev.getMac())) {

                                // dataNum is shared by all Kweight devices, so it counts every
                                // second matching advert from any scale, not every second advert
                                // per scale.
                                dataNum = dataNum + 1;
                                //每两次广播更新一次
                                if (dataNum % 2 == 0) {
                                    dataNum = 0;
                                    kweightDev.setSignal(advDev.getRssi());
                                    Log.i(TAG + "rssi", "设备RSSI：" + advDev.getRssi());
                                    //解析广播数据
                                    try {
                                        KweightAdvDataBean kweightAdvDataBean = CommonUtil.parseKweightAdvData(scanData);

                                        if (kweightAdvDataBean != null) {
                                            //连接状态和时间更新
                                            kweightDev.setUpdateTimestamp(System.currentTimeMillis());
                                            kweightDev.setWeight(kweightAdvDataBean.getWeight());
                                            kweightDev.setBattery(kweightAdvDataBean.getBattery());
                                            kweightDev.setPowerFlag(kweightAdvDataBean.getPowerFlag());
                                            // The connection state and timestamp change only when
                                            // the advert parsed. The view type, database update
                                            // and view refresh run either way.
                                            kweightDev.setConnectionStatu(2);
                                        }

                                        // The scale gets view type 1 only when it is the only
                                        // device; any BBQ, WiFi or advert probe device gives 0.
                                        if (bbqDev != null || wifiBBQDev != null || (advProbeDevs != null && advProbeDevs.size() > 0)) {
                                            kweightDev.setWeightViewType(0);
                                        } else {
                                            kweightDev.setWeightViewType(1);
                                        }
                                        daoSession.update(kweightDev);

                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                    updateKweight(k, "device" + k);

                                    Log.i(TAG, "解析到广播数据，更新UI");
                                }
                            }
                        }
                    }
                    //WPprobe广播探针
                    if (advDev.getName().equals("WPprobe")) {
                        for (int m = 0; m < bbqProbes.size(); m++) {
                            ProbeBean proDev = bbqProbes.get(m);
                            Log.i(TAG, "设备Mac地址：" + proDev.getDeviceMac());
                            Log.i(TAG, "设备广播中Mac地址：" + advDev.getMac());
                            // Entries are matched by MAC and then by the probe id inside the
                            // advert, so several probes sharing one MAC are told apart.
                            if (proDev.getDeviceMac().equals(advDev.getMac())) {

                                advProNum = advProNum + 1;

                                advProNum = 0;
                                proDev.setSignal(advDev.getRssi());

                                //广播解析出来的数据
                                try {
                                    ProbeAdvDataBean probeAdvDataBean = CommonUtil.parseProbeAdvDataBean(scanData);

                                    if (probeAdvDataBean != null && proDev.getProbeId() == probeAdvDataBean.getProbeId()) {

                                        //更新上一次温度
                                        proDev.setLastTemp(proDev.getCurrentTemp());

                                        long currentTime = System.currentTimeMillis();

                                        //连接状态和时间更新
                                        proDev.setUpdateTimestamp(currentTime);
                                        // For an invalid reading only the timestamp moves.
                                        // Temperature, battery, record, alarm check and view stay
                                        // as they were.
                                        if (probeAdvDataBean.getCurrentTemp() != 65535) {//65535代表数据无效
                                            proDev.setCurrentTemp(probeAdvDataBean.getCurrentTemp());
                                            proDev.setBattery(probeAdvDataBean.getBattery());

                                            //记录，比较
                                            if (proDev.getRecordBean() != null) {

                                                //记录，比较
                                                RecordBean recordBean = proDev.getRecordBean();

                                                //食物温度报警恢复
                                                if (proDev.getAlarmType() == 0) {
                                                    if ((proDev.getCurrentTemp() / 10) >= (recordBean.getMinTargetTemp() / 10) && (proDev.getCurrentTemp() / 10) <= (recordBean.getMaxTargetTemp() / 10)) {
                                                        SendDataBean sendDataBean = new SendDataBean();
                                                        sendDataBean.setAction("return_normal_temp");
                                                        sendDataBean.setProbeId(proDev.getProbeId());
                                                        sendDataBean.setTempVal(proDev.getCurrentTemp());
                                                        EventBus.getDefault().post(sendDataBean);
                                                    }
                                                }

                                                saveFoodTemp(proDev, recordBean, currentTime);
                                            }

                                            //告警判断
                                            advProbeAlarm(proDev);

                                            updateProdeAdv(m, "device" + m);

                                            Log.i(TAG, "解析到广播数据，更新UI");
                                        }

                                    }

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            }
                        }

                    }

                    break;
                case 10:
                    // Refreshes every advert probe view and every scale view in one pass.
                    updateProdeAdvAll();
                    updateKweightAll();
                    break;
            }
        }
    };

}
