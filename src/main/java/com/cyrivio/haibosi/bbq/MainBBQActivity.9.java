package com.cyrivio.haibosi.bbq;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import com.cyrivio.haibosi.R;
import com.cyrivio.haibosi.base.activity.BaseActivity;
import com.cyrivio.haibosi.base.view.IDeviceListFragmentView;
import com.cyrivio.haibosi.bbq.bean.DaoSession;
import com.cyrivio.haibosi.bbq.bean.DeviceBean;
import com.cyrivio.haibosi.bbq.bean.DeviceBeanDao;
import com.cyrivio.haibosi.bbq.bean.ProbeBean;
import com.cyrivio.haibosi.bbq.bean.ProbeBeanDao;
import com.cyrivio.haibosi.bbq.bean.RecordBean;
import com.cyrivio.haibosi.bbq.bean.RecordBeanDao;
import com.cyrivio.haibosi.bbq.bean.SendDataBean;
import com.cyrivio.haibosi.bbq.bean.TempBean;
import com.cyrivio.haibosi.bbq.grill.BBQAlarmActivity;
import com.cyrivio.haibosi.bbq.service.lgNotification;
import com.cyrivio.haibosi.bbq.tools.BluetoothManage;
import com.cyrivio.haibosi.bbq.tools.ByteUtils;
import com.cyrivio.haibosi.bbq.tools.CommonUtil;
import com.cyrivio.haibosi.bbq.tools.ConfigUtils;
import com.cyrivio.haibosi.bbq.tools.SharedPreferencesUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class MainBBQActivity extends BaseActivity implements IDeviceListFragmentView {

    private String TAG = "MainBBQActivity";

    private Context mContext;
    /**
     * Shared static list of the current Wi-Fi probes. It is replaced whenever initWifiBBQObj
     * reloads it from the database.
     */
    public static List<ProbeBean> bbqProbes = new ArrayList<ProbeBean>();

    private DaoSession daoSession;

    //每个探针上次报警的时间
    public static Map<String, Object> rangeAlarmDataTime = new HashMap<>();

    @BindView(R.id.llDevStatuBattery)
    LinearLayout llDevStatuBattery;

    private int electricityAlarm = 0;
    long saveInterval = 5000L;

    /******
     * wifi BBQ 报警
     ******/
    public void toWifiAlarm(int probeId, String alarmType, String type) {
        long currentDt = System.currentTimeMillis();
        // Keys are the probe id as a string and values are epoch milliseconds.
        if (rangeAlarmDataTime.get("" + probeId) != null) {
            long rangeAlarmTime = Long.parseLong(rangeAlarmDataTime.get("" + probeId).toString());
            // Alarms for the same probe within 30 seconds of the last accepted one are dropped.
            // Example: accepted at 100000 ms, a repeat at 125000 ms is ignored and one at 130000
            // ms goes through.
            if (currentDt - rangeAlarmTime < 30 * 1000) {
                return;
            }
        }
        // The time is stored before the delayed work runs, so the probe stays throttled even if
        // that work finds no open record and returns.
        rangeAlarmDataTime.put("" + probeId, currentDt);
        // The alarm runs 600 ms later on the handler of the calling thread, so this must be called
        // from a thread with a Looper.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                ProbeBean probeBean = getProbeObjById(probeId);
                RecordBean recordBean = daoSession.queryBuilder(RecordBean.class).where(RecordBeanDao.Properties.Finish.eq(0), RecordBeanDao.Properties.DeviceMac.eq(probeBean.getDeviceMac())
                        , RecordBeanDao.Properties.ProbeId.eq(probeId)).unique();
                if (recordBean == null) {
                    return;
                }

                initNewTemp(probeBean, recordBean, alarmType, type);

                alarmVibration = Integer.parseInt(SharedPreferencesUtils.getParam(mContext, "Vibrate", 1).toString());
                alarmRingtone = Integer.parseInt(SharedPreferencesUtils.getParam(mContext, "Ringtone", 1).toString());
                if (alarmVibration == 1) {
                    CommonUtil.setVibrator(mContext);
                }
                if (alarmRingtone == 1) {
                    CommonUtil.startSound(mContext, type);
                }

                // A range alarm only updates the current temperature and leaves the record open.
                // Any other type closes the record with end time, grill time and Finish = 1, stops
                // the countdown and resets the probe settings.
                if (type.equals("RangeAlarm")) {
                    if (recordBean != null) {
                        recordBean.setCurrentTemp(probeBean.getCurrentTemp());
                        daoSession.update(recordBean);
                    }
                } else {
                    if (recordBean != null) {
                        recordBean.setCurrentTemp(probeBean.getCurrentTemp());
                        recordBean.setEndTime(System.currentTimeMillis());
                        recordBean.setGrillTime(probeBean.getCountDown());
                        recordBean.setFinish(1);
                        daoSession.update(recordBean);
                    }
                    if (probeBean.getCountDownTimer() != null) {
                        probeBean.getCountDownTimer().cancel();
                        probeBean.setCountDownTimer(null);
                    }
                    probeBean.setRecordBean(null);
                    probeBean.setAlarmType(255);
                    probeBean.setGrillType(0);
                    probeBean.setMinTargetTemp(0);
                    probeBean.setMaxTargetTemp(0);
                    probeBean.setMeatImgId(0);
                    probeBean.setMeatName("");
                    probeBean.setCountDown(0);
                    probeBean.setProbeName("");
                    //更新探针状态
                    daoSession.update(probeBean);
                }

                String notifyTitle = "";
                String notifyContent = "";
                //是否后台
                if (CommonUtil.isBackground(mContext)) {
                    String[] titleAndContent = CommonUtil.getNotifyTitleContent(mContext, probeId, alarmType);
                    // A non-empty result must hold at least a title and a content, because index 1
                    // is read as well.
                    if (titleAndContent.length > 0) {
                        notifyTitle = titleAndContent[0];
                        notifyContent = titleAndContent[1];
                    }
                    // The notification is shown only while the app is in the background. The alarm
                    // screen below opens in both cases.
                    lgNotification.lgGoogleShowNotification(mContext, notifyTitle, notifyContent, probeId, recordBean.getId(), alarmType);
                }

                //弹出报警提示
                Intent intent = new Intent(mContext, BBQAlarmActivity.class);
                intent.putExtra("ProbeId", probeId);
                intent.putExtra("RecordId", recordBean.getId());
                intent.putExtra("AlarmType", alarmType);
                startActivity(intent);
            }
        }, 600);
    }


    public static int convertDevice = 0;

    //断开已选中的蓝牙设备，并取消选中类型3的设备
    public void convertWifiDevice() {
        List<DeviceBean> bleDevList = daoSession.queryBuilder(DeviceBean.class).where(
                DeviceBeanDao.Properties.DeviceType.eq(1)
                , DeviceBeanDao.Properties.Selected.eq(1)
        ).list();
        for (DeviceBean bleBean : bleDevList) {
            // The flag is set only when at least one selected type-1 device is disconnected, and
            // it is never reset here.
            convertDevice = 1;
            BluetoothManage.getInstance().disConnect(bleBean.getDeviceMac());
            BluetoothManage.getInstance().state = 0;
            bleBean.setSelected(0);
            bleBean.setConnectionStatu(0);
            daoSession.update(bleBean);
        }

        // Every type-3 device is deselected, not only the selected ones.
        List<DeviceBean> wifiTempDevList = daoSession.queryBuilder(DeviceBean.class).where(
                DeviceBeanDao.Properties.DeviceType.eq(3)
        ).list();
        for (DeviceBean wifiBean : wifiTempDevList) {
            wifiBean.setSelected(0);
            wifiBean.setConnectionStatu(0);
            daoSession.update(wifiBean);
        }
    }

    /*****
     * wifi BBQ开始
     ******/
    static public DeviceBean bbqDev;
    static public com.tuya.smart.sdk.bean.DeviceBean wifiBBQDev;
    String companyCode = "";

    public void initWifiDeviceBean() {
        companyCode = SharedPreferencesUtils.getParam(this, "companyCode", "").toString();
        // wifiBBQDev must be set before this call. Its dps values feed both the new and the
        // existing device.
        Map<String, Object> dps = wifiBBQDev.getDps();
        // The first call inserts a new device row. Later calls update the same static object in
        // place.
        if (bbqDev == null) {
            bbqDev = new DeviceBean();
            bbqDev.setProbeNumber(6);
            bbqDev.setIfAmbient(1);
            // 连接状态
            bbqDev.setConnectionStatu(2);
            if (dps.get("104") != null) {
                String WiFibbqType = dps.get("104").toString();
                Log.i(TAG, "设备类型：是否有炉温" + WiFibbqType);
            }
            if (dps.get("17") != null) {
                bbqDev.setUnit(dps.get("17").toString());
            }
            if (dps.get("108") != null) {
                bbqDev.setAlarmInterval(Integer.parseInt(dps.get("108").toString()));
            }
            if (dps.get("105") != null) {
                String softwareVersion = dps.get("105").toString();
                bbqDev.setVersion(softwareVersion);
            }
            if (dps.get("1") != null) {
                bbqDev.setBattery(Integer.parseInt(dps.get("1").toString()));
            }
            bbqDev.setFunctionType(2);
            if (dps.get("110") != null) {
                bbqDev.setAlarmSound(Boolean.parseBoolean(dps.get("110").toString()));  //true：开启 false：关闭
            }
            if (dps.get("16") != null) {
                String bit = dps.get("16").toString();
            }
            bbqDev.setDeviceMac(wifiBBQDev.getMac());
            bbqDev.setDeviceId(wifiBBQDev.getDevId());
            bbqDev.setDeviceName(wifiBBQDev.getName());
            bbqDev.setDeviceType(2);
            bbqDev.setSelected(1);
            bbqDev.setCompanyCode(companyCode);
            daoSession.insert(bbqDev);
        } else {
            if (dps.get("17") != null) {
                bbqDev.setUnit(dps.get("17").toString());
            }
            if (dps.get("108") != null) {
                bbqDev.setAlarmInterval(Integer.parseInt(dps.get("108").toString()));
            }
            if (dps.get("105") != null) {
                String softwareVersion = dps.get("105").toString();
                bbqDev.setVersion(softwareVersion);
            }
            if (dps.get("1") != null) {
                bbqDev.setBattery(Integer.parseInt(dps.get("1").toString()));
            }
            if (dps.get("110") != null) {
                bbqDev.setAlarmSound(Boolean.parseBoolean(dps.get("110").toString()));  //true：开启 false：关闭
            }
            if (dps.get("16") != null) {
                String bit = dps.get("16").toString();
            }
            bbqDev.setDeviceId(wifiBBQDev.getDevId());
            bbqDev.setProbeNumber(6);
            bbqDev.setIfAmbient(1);
            bbqDev.setConnectionStatu(2);
            bbqDev.setDeviceName(wifiBBQDev.getName());
            daoSession.update(bbqDev);
        }

        // On the update path the device type is not changed, so the battery view appears only if
        // the stored type is already 2.
        if (bbqDev != null && bbqDev.getDeviceType() == 2) {
            llDevStatuBattery.setVisibility(View.VISIBLE);
        }
    }

    public void initWifiBBQObj() {
        Map<String, Object> dps = wifiBBQDev.getDps();
        // Sorting by Id keeps the list in insertion order (probes 1..6, then 0), which
        // getWifiProbeState relies on.
        bbqProbes = daoSession.queryBuilder(ProbeBean.class).where(ProbeBeanDao.Properties.DeviceMac.eq(bbqDev.getDeviceMac())).orderAsc(ProbeBeanDao.Properties.Id).list();
        if (bbqProbes != null && bbqProbes.size() > 0) {
            for (ProbeBean probeBean : bbqProbes) {
                // Every probe id from 0 to 6 needs its dps entry. A missing key fails on toString
                // and a non-numeric value makes parseInt throw.
                int currentTemp =
                        probeBean.getProbeId() == 0 ? Integer.parseInt(dps.get("30").toString()) :
                                probeBean.getProbeId() == 1 ? Integer.parseInt(dps.get("2").toString()) :
                                        probeBean.getProbeId() == 2 ? Integer.parseInt(dps.get("3").toString()) :
                                                probeBean.getProbeId() == 3 ? Integer.parseInt(dps.get("4").toString()) :
                                                        probeBean.getProbeId() == 4 ? Integer.parseInt(dps.get("5").toString()) :
                                                                probeBean.getProbeId() == 5 ? Integer.parseInt(dps.get("28").toString()) :
                                                                        probeBean.getProbeId() == 6 ? Integer.parseInt(dps.get("29").toString()) : 0;
                probeBean.setWifiCurrentTemp(currentTemp);
                daoSession.update(probeBean);
                RecordBean recordBean = daoSession.queryBuilder(RecordBean.class).where(RecordBeanDao.Properties.Finish.eq(0), RecordBeanDao.Properties.DeviceMac.eq(probeBean.getDeviceMac())
                        , RecordBeanDao.Properties.ProbeId.eq(probeBean.getProbeId())).unique();
                probeBean.setRecordBean(recordBean);
            }
        } else {
            int probeId = 0;
            //探针ID依次为1到6，最后为0
            for (int i = 0; i <= 6; i++) {
                // Builds probe ids 1, 2, 3, 4, 5, 6 and then 0. Because they are inserted in this
                // order and later read back by ascending Id, list positions match the bit mapping
                // in getWifiProbeState.
                probeId = i == 6 ? 0 : (i + 1);

                ProbeBean probeBean = new ProbeBean();
                probeBean.setIsReady(false);
                probeBean.setDeviceMac(bbqDev.getDeviceMac());
                probeBean.setProbeId(probeId);
                probeBean.setProbeType(2);
                probeBean.setProbeName("");
                probeBean.setProbeColor(getProbeColor(probeId));
                int currentTemp =
                        probeId == 0 ? Integer.parseInt(dps.get("30").toString()) :
                                probeId == 1 ? Integer.parseInt(dps.get("2").toString()) :
                                        probeId == 2 ? Integer.parseInt(dps.get("3").toString()) :
                                                probeId == 3 ? Integer.parseInt(dps.get("4").toString()) :
                                                        probeId == 4 ? Integer.parseInt(dps.get("5").toString()) :
                                                                probeId == 5 ? Integer.parseInt(dps.get("28").toString()) :
                                                                        probeId == 6 ? Integer.parseInt(dps.get("29").toString()) : 0;
                probeBean.setWifiCurrentTemp(currentTemp);
                bbqProbes.add(probeBean);
                daoSession.insert(probeBean);
            }
        }
        // With no value under "16", "7F" is used, which marks all seven probes as ready and clears
        // none.
        String wiFiTempState = dps.get("16") != null ? dps.get("16").toString() : "7F";
        getWifiProbeState(wiFiTempState);
        if (dps.get("1") != null) {
            int power = Integer.parseInt(dps.get("1").toString());
            // The low-battery alarm fires once per activity instance. Once electricityAlarm is 1,
            // it is never reset here.
            if (power == 0 && electricityAlarm == 0) {
                electricityAlarm = 1;
                devLowEleAlarm();
            }
        }

        //显示的温度单位需要修改时
        if (dps.get("17") != null) {
            // Also changes the app-wide display unit, not only this device.
            ConfigUtils.DEVICE_UNIT = dps.get("17").toString();
            bbqDev.setUnit(dps.get("17").toString());
        }

        // Requests probe information right after the state bits have been applied. Message 4 is
        // then sent to the handler.
        getWifiProbeInfo(7);
        Message setProbeEnableMsg = new Message();
        setProbeEnableMsg.what = 4;
        handler.sendMessage(setProbeEnableMsg);
    }

    public void getWifiProbeState(String bit) {
        byte[] bytes1 = ByteUtils.hexToByte(bit);
        // Only the first byte of the hex string is read, padded to eight binary digits. Example:
        // "7F" gives "01111111", so bit0 to bit6 are all 1 and bit7 is ignored.
        String bitNum = String.format("%8s", Integer.toBinaryString(bytes1[0] & 0xFF)).replace(' ', '0');
        int bit0 = Integer.parseInt(bitNum.substring(7), 2);
        int bit1 = Integer.parseInt(bitNum.substring(6, 7), 2);
        int bit2 = Integer.parseInt(bitNum.substring(5, 6), 2);
        int bit3 = Integer.parseInt(bitNum.substring(4, 5), 2);
        int bit4 = Integer.parseInt(bitNum.substring(3, 4), 2);
        int bit5 = Integer.parseInt(bitNum.substring(2, 3), 2);
        int bit6 = Integer.parseInt(bitNum.substring(1, 2), 2);

        // Bits 1 to 6 map to list positions 0 to 5 (probes 1 to 6) and bit0 maps to position 6
        // (probe 0). This only holds if bbqProbes has at least seven entries in the order 1..6, 0.
        if (bit1 == 1) {
            bbqProbes.get(0).setIsReady(true);
        } else {
            bbqProbes.get(0).setIsReady(false);
            clearProbeParam(1);
        }
        if (bit2 == 1) {
            bbqProbes.get(1).setIsReady(true);
        } else {
            bbqProbes.get(1).setIsReady(false);
            clearProbeParam(2);
        }
        if (bit3 == 1) {
            bbqProbes.get(2).setIsReady(true);
        } else {
            bbqProbes.get(2).setIsReady(false);
            clearProbeParam(3);
        }
        if (bit4 == 1) {
            bbqProbes.get(3).setIsReady(true);
        } else {
            bbqProbes.get(3).setIsReady(false);
            clearProbeParam(4);
        }
        if (bit5 == 1) {
            bbqProbes.get(4).setIsReady(true);
        } else {
            bbqProbes.get(4).setIsReady(false);
            clearProbeParam(5);

        }
        if (bit6 == 1) {
            bbqProbes.get(5).setIsReady(true);
        } else {
            bbqProbes.get(5).setIsReady(false);
            clearProbeParam(6);

        }
        if (bit0 == 1) {
            bbqProbes.get(6).setIsReady(true);
        } else {
            bbqProbes.get(6).setIsReady(false);
            clearProbeParam(0);
        }

    }

    /****
     * 探针拔出
     *********/
    public void clearProbeParam(int probeId) {
        // Does nothing if no probe with this id is loaded.
        ProbeBean probeBean = getProbeObjById(probeId);
        if (probeBean != null) {
            probeBean.setRecordBean(null);
            probeBean.setAlarmType(255);
            probeBean.setGrillType(0);
            probeBean.setProbeName("");
            probeBean.setMinTargetTemp(0);
            probeBean.setMaxTargetTemp(0);
            probeBean.setMeatImgId(0);
            probeBean.setMeatName("");
            probeBean.setCountDown(0);
            daoSession.update(probeBean);

            // Open records of an unplugged probe are deleted in the database without detaching
            // them, so RecordBean objects already loaded in the session stay cached.
            daoSession.queryBuilder(RecordBean.class).where(RecordBeanDao.Properties.Finish.eq(0), RecordBeanDao.Properties.DeviceMac.eq(probeBean.getDeviceMac())
                    , RecordBeanDao.Properties.ProbeId.eq(probeId)
            ).buildDelete().executeDeleteWithoutDetachingEntities();
        }
    }

    int alarmVibration = 1;
    int alarmRingtone = 1;

    //通过101发送探针信息指令
    public void getWifiProbeInfo(int bit) {
        // An 8-byte frame is sent as a hex string through dp "101". Byte 5 carries the requested
        // value and byte 6 carries wifiBleState.
        byte[] command = new byte[8];
        command[0] = 0x55;
        command[1] = (byte) 0xAA;
        command[2] = 0x00;
        command[3] = 0x03;
        command[4] = (byte) 0xa8;
        command[5] = (byte) bit;
        command[6] = (byte) wifiBleState;
        // The checksum is computed over the whole array while byte 7 is still 0, so it covers only
        // bytes 0 to 6.
        command[7] = (byte) ByteUtils.byteXOR(command);

        sendCommand("101", ByteUtils.byte2HexString(command));
    }

    int wifiBleState = 2;
    public long lastAmbientSaveDt = 0;

    public void saveRecord(ProbeBean probeBean, int currentTemp) {
        probeBean.setLastTemp(probeBean.getCurrentTemp());
        probeBean.setWifiCurrentTemp(currentTemp);
        RecordBean recordBean = probeBean.getRecordBean();
        long updateDt = System.currentTimeMillis();
        if (recordBean != null) {
            // Temperatures are compared after integer division by 10. Example: current 1234, min
            // 1200, max 1300 compare as 123 within 120..130, so the event is posted. It is posted
            // only when the alarm type is 0.
            if (probeBean.getAlarmType() == 0 && ((probeBean.getCurrentTemp() / 10) >= (recordBean.getMinTargetTemp() / 10)) && ((probeBean.getCurrentTemp() / 10) <= (recordBean.getMaxTargetTemp() / 10))) {
                SendDataBean sendBean = new SendDataBean();
                sendBean.setAction("return_normal_temp");
                sendBean.setProbeId(probeBean.getProbeId());
                sendBean.setTempVal(currentTemp);
                EventBus.getDefault().post(sendBean);
            }
            // Temperature history is saved only for probes that have an open record.
            saveFoodTemp(probeBean, recordBean, updateDt);
        }
    }

    public void saveAmbientTemp(ProbeBean probeBean, int currentTemp) {
        probeBean.setLastTemp(probeBean.getCurrentTemp());
        probeBean.setWifiCurrentTemp(currentTemp);
        long currentDt = System.currentTimeMillis();
        // The first ambient reading after lastAmbientSaveDt is reset to 0 is always stored.
        if (lastAmbientSaveDt == 0) {
            lastAmbientSaveDt = currentDt;

            TempBean tempBean = new TempBean();
            tempBean.setProbeId(0);   //探针ID 0为环境温度
            tempBean.setProbeTemp(currentTemp); //探针温度
            tempBean.setRecordTime(currentDt); //记录日期
            tempBean.setDeviceMac(probeBean.getDeviceMac());
            daoSession.insert(tempBean);
            return;
        }
        // After the first sample, at most one ambient reading is stored per saveInterval, and only
        // when the gap is strictly larger. Example: last save at 10000 ms, a reading at 15000 ms
        // is skipped and one at 15001 ms is stored.
        if ((currentDt - lastAmbientSaveDt) > saveInterval) {
            lastAmbientSaveDt = currentDt;

            TempBean tempBean = new TempBean();
            tempBean.setProbeId(0);   //探针ID 0为环境温度
            tempBean.setProbeTemp(currentTemp); //探针温度
            tempBean.setRecordTime(currentDt); //记录日期
            tempBean.setDeviceMac(probeBean.getDeviceMac());
            daoSession.insert(tempBean);
        }
    }
    /*****
     * wifi BBQ结束
     ******/
}
