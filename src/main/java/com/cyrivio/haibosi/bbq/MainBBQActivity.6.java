package com.cyrivio.haibosi.bbq;

import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;
import android.os.Message;
import android.util.Log;
import com.cyrivio.haibosi.MyBBQApp;
import com.cyrivio.haibosi.base.activity.BaseActivity;
import com.cyrivio.haibosi.base.view.IDeviceListFragmentView;
import com.cyrivio.haibosi.bbq.bean.DaoSession;
import com.cyrivio.haibosi.bbq.bean.DeviceBean;
import com.cyrivio.haibosi.bbq.bean.ProbeBean;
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

/**
 * 发送蓝牙指令处理activity
 */
public class MainBBQActivity extends BaseActivity  implements IDeviceListFragmentView {
    /**
     * 当前设备对象
     */
    public static DeviceBean bbqDev;
    private DaoSession daoSession;
    private Context mContext;
    /**
     * 探针列表
     */
    public static List<ProbeBean> bbqProbes = new ArrayList<ProbeBean>();

    private String TAG = "MainBBQActivity";

    /**
     * 震动
     */
    int alarmVibration = 1;
    /**
     * 铃声
     */
    int alarmRingtone = 1;
    /**
     * 是否开启推送报警
     */
    String isPushEnable = "1";
    /**
     * Static, so saving times survive recreation of the activity.
     */
    public static Map<String, Object> probeDataTime = new HashMap<>();
    /**
     * This is the default gap in ms between saved temperature points.
     */
    long saveInterval = 5000L;
    int alarmCount=0;


    /**
     * 解析设备上报的数据
     */
    public void analyticalData(String deviceMac, byte[] result) {
        if(result!=null){
            try{
                // Every frame starts with 55 AA, and byte 4 selects the command.
                if ((result[0] & 0xFF) == 0x55 && (result[1] & 0xFF) == 0xAA && (result[4] & 0xFF) == 0xA0) {    //获取设备指令上报基础信息
                    int modelId = result[3] & 0xFF;//型号id
                    int bat = result[5] & 0xFF;//电量
                    // Major and minor come from bytes 6 and 7. For example 1 and 2 give "1.2".
                    String vision = (result[6] & 0xFF) + "." + (result[7] & 0xFF);//版本号
                    int unit = result[8] & 0xFF;//单位 0：C°，1：F°
                    //Byte类型 00000000  第一位为环境温度功能，0：不开启 1：开启
                    ////          第二-四位：探针个数  001：一针 010：两针 011：三针 100：四针 101：五针 110：六针 111：七针
                    ////          第五-八位：功能分类  00:通用版 01：烟熏版 02：气炉版  03：空气炸锅版
                    int flag=result[9] & 0xFF;

                    // toBinaryString drops leading zeros, so the value is padded to eight
                    // characters before slicing. For example 0x35 gives "00110101": ambient 0,
                    // probe count 011 = 3, function type 0101 = 5. Without padding, the substrings
                    // would shift or throw.
                    String enableStr = String.format("%8s", Integer.toBinaryString(result[9] & 0xFF)).replace(' ', '0');

                    int ifAmbient = Integer.parseInt(enableStr.substring(0, 1), 2);
                    int probeNumber = Integer.parseInt(enableStr.substring(1, 4), 2);
                    int functionType = Integer.parseInt(enableStr.substring(4, 8), 2);

                    // Model 6 reports no alarm interval or sound bytes, so fixed values are used.
                    if(modelId == 6){
                        bbqDev.setAlarmInterval(5);
                        bbqDev.setAlarmSound(true);
                    }else{
                        // Byte 10 is the alarm interval. Byte 11 equal to 1 turns the alarm sound
                        // on, and any other value turns it off.
                        int alarmInterval = result[10] & 0xFF;//报警间隔
                        int alarmSound = result[11] & 0xFF;//报警音

                        bbqDev.setAlarmInterval(alarmInterval);
                        bbqDev.setAlarmSound(alarmSound == 1);
                    }

                    bbqDev.setDeviceMac(deviceMac);
                    bbqDev.setBattery(bat);
                    bbqDev.setVersion(vision);
                    // "a" means no unit has been chosen in the app, so the unit reported by the
                    // device is adopted.
                    if(bbqDev.getUnit().equals("a")){   //app中尚未设定单位，采用设备的单位
                        if(unit==0){
                            bbqDev.setUnit("c");
                        }else{
                            bbqDev.setUnit("f");
                        }
                        ConfigUtils.DEVICE_UNIT = bbqDev.getUnit();
                    }else{  //app中已设定单位，设备单位不一致时同步到设备
                        // Outgoing frame layout: header 55 AA, bytes 00 03, command A6, unit at
                        // byte 5 (0 = C, 1 = F), FF at byte 6, check byte at byte 7. The check is
                        // computed while byte 7 is still zero, so it must be taken after bytes 0
                        // to 6 are filled.
                        byte[] sendtemBytes=new byte[8];
                        sendtemBytes[0]=(byte) 0x55;
                        sendtemBytes[1]=(byte) 0xaa;
                        sendtemBytes[2]=(byte) 0x00;
                        sendtemBytes[3]=(byte) 0x03;
                        sendtemBytes[4]=(byte) 0xa6;
                        if(bbqDev.getUnit().equals("c")){         //如果app中的单位为摄氏度
                            if(unit!=0){    //设备当前为华氏度 切换为摄氏度
                                sendtemBytes[5]=0x00;
                                bbqDev.setUnit("c");
                                sendtemBytes[6]=(byte) 0xff;
                                int checkXOR = ByteUtils.byteXOR(sendtemBytes);
                                sendtemBytes[7]=(byte) checkXOR;

                                BluetoothManage.getInstance().write(bbqDev.getMyBleDevice(),BluetoothManage.serviceWriteUUIDStr,BluetoothManage.charaWriteUUIDStr,sendtemBytes);
                            }
                        }else{//如果app中的单位为华氏度
                            if(unit!=1){   //设备当前不是华氏度，切换为华氏度
                                sendtemBytes[5]=(byte) 0x01;
                                ConfigUtils.DEVICE_UNIT = "f";
                                sendtemBytes[6]=(byte) 0xff;
                                int checkXOR = ByteUtils.byteXOR(sendtemBytes);
                                sendtemBytes[7]=(byte) checkXOR;

                                BluetoothManage.getInstance().write(bbqDev.getMyBleDevice(),BluetoothManage.serviceWriteUUIDStr,BluetoothManage.charaWriteUUIDStr,sendtemBytes);
                            }
                        }
                    }
                    bbqDev.setIfAmbient(ifAmbient);
                    bbqDev.setProbeNumber(probeNumber);
                    bbqDev.setFunctionType(functionType);

                    // The device is saved only after all fields, including the unit, are set.
                    daoSession.update(bbqDev);

                    Log.i(TAG, "BBQDev对象");
                    MyBBQApp.getInstance().setMyDeviceObj(bbqDev);
                    Message msg = new Message();
                    msg.what = 4;
                    handler.sendMessage(msg);
                }else if ((result[0] & 0xFF) == 0x55 && (result[1] & 0xFF) == 0xAA && (result[4] & 0xFF) == 0xA1) {    //获取设备温度体质数据 状态上报点
                    //解析设备状态上传温度数据
                    Message msg = new Message();
                    msg.what = 6;
                    // The raw frame is passed on, so temperature decoding happens in the handler.
                    msg.obj = result;
                    handler.sendMessage(msg);
                }else if ((result[0] & 0xFF) == 0x55 && (result[1] & 0xFF) == 0xAA && (result[4] & 0xFF) == 0xA5) {    //设备报警解析
                    int probId = result[5] & 0xFF;
                    int alarmStatus = result[6] & 0xFF;
                    if(alarmStatus==0){         //停止全部报警
                        //停止报警
                        CommonUtil.stopSoundPool();
                        CommonUtil.cancelVibrator();
                        SendDataBean sendDataBean=new SendDataBean();
                        sendDataBean.setAction("confirm_alarm");
                        EventBus.getDefault().post(sendDataBean);
                    }else if(alarmStatus==1){   //设备低电报警
                        devLowEleAlarm();
                    }else if(alarmStatus==2){   //设备高温报警
                        devHTempAlarm();
                    }else if(alarmStatus==3){   //低温报警
                        // count holds the value before the increment, and it is used only for
                        // logging.
                        int count = alarmCount++;
                        Log.i(TAG,"低温报警次数："+count);
                        toAlarm(probId,"below_min","RangeAlarm");
                    }else if(alarmStatus==4){   //高温报警
                        toAlarm(probId,"above_max","RangeAlarm");
                    }else if(alarmStatus==5){   //探针达成报警
                        Log.i(TAG,"探针达成报警555");
                        toAlarm(probId,"target_alarm","GrillDone");
                    }else if(alarmStatus==6){   //探针拔出报警
                        //更改bbq探针对象信息
                        ProbeBean bbqProbe = getProbeObjById(probId);

                        bbqProbe.setRecordBean(null);

                        bbqProbe.setAlarmType(255);
                        bbqProbe.setGrillType(0);
                        bbqProbe.setProbeName("");
                        bbqProbe.setMinTargetTemp(0);
                        bbqProbe.setMaxTargetTemp(0);
                        bbqProbe.setMeatImgId(0);
                        bbqProbe.setMeatName("");
                        bbqProbe.setCountDown(0);

                        daoSession.update(bbqProbe);

                        // This deletes only unfinished records of this probe on this device.
                        // Entities already loaded stay attached to the session.
                        daoSession.queryBuilder(RecordBean.class).where(
                                RecordBeanDao.Properties.Finish.eq(0),
                                RecordBeanDao.Properties.DeviceMac.eq(bbqProbe.getDeviceMac()),
                                RecordBeanDao.Properties.ProbeId.eq(probId)
                        ).buildDelete().executeDeleteWithoutDetachingEntities();
                    }else if(alarmStatus==7){   //点火失败
                        // The startup failure event is posted before the alarm screen opens.
                        SendDataBean sendDataBean=new SendDataBean();
                        sendDataBean.setAction("startup_failed");
                        sendDataBean.setProbeId(probId);
                        EventBus.getDefault().post(sendDataBean);
                        toAmbientPitAlarm(probId,"ignition_failure","");
                    }else if(alarmStatus==8){   //保温或保湿低温
                        toAmbientPitAlarm(probId,"low_temp","");
                    }else if(alarmStatus==9){   //过热
                        toAmbientPitAlarm(probId,"over_heat","");
                    }else if(alarmStatus==10){   //取出探针冷却时间结束
                        toAmbientPitAlarm(probId,"cool_down","");
                    }
                }else if ((result[0] & 0xFF) == 0x55 && (result[1] & 0xFF) == 0xAA && (result[4] & 0xFF) == 0xA9) {    //定时数据解析
                    Log.i(TAG,"定时数据解析");
                }else if ((result[0] & 0xFF) == 0x55 && (result[1] & 0xFF) == 0xAA && (result[4] & 0xFF) == 0xA8) {    //获取探针基础信息
                    int probeId = result[5] & 0xFF;
                    Log.i(TAG,"探针设置报警参数"+probeId);
                    //更改bbq探针对象信息
                    ProbeBean bbqProbe = getProbeObjById(probeId);

                    int alarmType = result[6] & 0xFF;//探针当前报警状态
                    // Two bytes, high byte first. For example 0x01 and 0x2C give 1*256+44 = 300.
                    int setTargetTemp = (result[15] & 0xFF)*256+(result[16] & 0xFF);//探针设置当前温度
                    // Alarm type 0xFF together with a target of 0 means the probe was removed. All
                    // three timers are cancelled before the reset is saved, so none fires for the
                    // cleared probe.
                    if(alarmType==0xff&&setTargetTemp==0){      //探针被拔出上报
                        //更改bbq探针对象信息
                        if(bbqProbe!=null){
                            bbqProbe.setAlarmType(255);
                            bbqProbe.setGrillType(0);
                            bbqProbe.setProbeName("");
                            bbqProbe.setMinTargetTemp(0);
                            bbqProbe.setMaxTargetTemp(0);
                            bbqProbe.setMeatImgId(0);
                            bbqProbe.setMeatName("");
                            bbqProbe.setCountDown(0);

                            if (bbqProbe.getIntervalAlarmCD()!=null){
                                bbqProbe.getIntervalAlarmCD().cancel();
                            }

                            if (bbqProbe.getCountDownTimer()!=null){
                                bbqProbe.getCountDownTimer().cancel();
                            }

                            if (bbqProbe.getAmbientFanDownTimer()!=null){
                                bbqProbe.getAmbientFanDownTimer().cancel();
                            }


                            daoSession.update(bbqProbe);
                        }
                    }else{ //上报探针报警参数
                        //更改bbq探针对象信息
                        if(bbqProbe!=null){
                            bbqProbe.setDeviceMac(deviceMac);
                            bbqProbe.setAlarmType(alarmType);
                            bbqProbe.setGrillType(0);
                            bbqProbe.setTargetTemp(new byte[]{result[7], result[8]});
                            bbqProbe.setMinTargetTemp(0);
                            bbqProbe.setMeatImgId(0);
                            bbqProbe.setMeatName("");
                            bbqProbe.setCountDown(0);

                            // The ambient fan countdown is resumed only for probe 0 on function
                            // type 5.
                            if (bbqDev!=null&&bbqDev.getFunctionType()==5&&bbqProbe.getProbeId()==0){
                                setAmbientFanCD(bbqProbe);
                            }

                            daoSession.update(bbqProbe);
                        }else{  //探针插入时
                            bbqProbe.setDeviceMac(deviceMac);
                            bbqProbe.setAlarmType(alarmType);
                            bbqProbe.setGrillType(0);
                            bbqProbe.setTargetTemp(new byte[]{result[7], result[8]});
                            bbqProbe.setMinTargetTemp(0);
                            bbqProbe.setMeatImgId(0);
                            bbqProbe.setMeatName("");
                            bbqProbe.setCountDown(0);
                            if (bbqDev!=null&&bbqDev.getFunctionType()==5&&bbqProbe.getProbeId()==0){
                                setAmbientFanCD(bbqProbe);
                            }
                            daoSession.insert(bbqProbe);
                        }

                        // unique() expects at most one unfinished record per device MAC and probe
                        // id. If more match, it throws, and the outer catch drops the frame.
                        RecordBean recordBean = (RecordBean) daoSession.queryBuilder(RecordBean.class).where(
                                RecordBeanDao.Properties.Finish.eq(0),
                                RecordBeanDao.Properties.DeviceMac.eq(bbqProbe.getDeviceMac()),
                                RecordBeanDao.Properties.ProbeId.eq(bbqProbe.getProbeId())
                        ).unique();
                        // A new record starts timing now. An existing record keeps its start time,
                        // so elapsed time carries across repeated A8 reports.
                        if(recordBean==null){
                            recordBean= new RecordBean();
                            recordBean.setAlarmType(alarmType);
                            recordBean.setGrillType(0);
                            recordBean.setMaxTargetTemp(bbqProbe.getMaxTargetTemp());
                            recordBean.setStartTime(System.currentTimeMillis());
                            recordBean.setFinish(0);
                            recordBean.setProbeId(bbqProbe.getProbeId());
                            recordBean.setDeviceMac(bbqProbe.getDeviceMac());
                            daoSession.insert(recordBean);
                        }else{
                            recordBean.setAlarmType(alarmType);
                            recordBean.setGrillType(0);
                            recordBean.setMaxTargetTemp(bbqProbe.getMaxTargetTemp());
                            recordBean.setDeviceMac(bbqProbe.getDeviceMac());
                            daoSession.update(recordBean);
                        }
                        // The probe keeps this record, and later alarms take its id from here.
                        bbqProbe.setRecordBean(recordBean);
                        Message msg = new Message();
                        msg.what = 4;
                        handler.sendMessage(msg);
                    }

                }else if ((result[0] & 0xFF) == 0x55 && (result[1] & 0xFF) == 0xAA && (result[4] & 0xFF) == 0xAA) {    //风扇运行状态上报
                    Log.i(TAG,"风扇运行状态上报");
                    // Slot 6 of bbqProbes holds the fan state. A list with fewer than seven
                    // entries throws, which the outer catch absorbs. Function type 5 reads the
                    // gear from byte 6, and type 6 reads it from byte 7.
                    ProbeBean fan_probe_bbq = bbqProbes.get(6);
                    if(fan_probe_bbq!=null&&MainBBQActivity.bbqDev.getFunctionType()==5){
                        int ifRunning = result[6] & 0xFF;//当前转速
                        fan_probe_bbq.setFanGear(ifRunning);
                    }else if(fan_probe_bbq!=null&&MainBBQActivity.bbqDev.getFunctionType()==6){
                        int ifRunning = result[7] & 0xFF;//当前转速
                        fan_probe_bbq.setFanGear(ifRunning);
                    }

                    Message msg = new Message();
                    msg.what = 4;
                    handler.sendMessage(msg);
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    private void setAmbientFanCD(ProbeBean bbqProbe) {
        // This runs only when the probe has no countdown timer, so a running timer is never
        // replaced.
        if (bbqProbe.getCountDownTimer()==null){    //单进程
            RecordBean recordBean = (RecordBean) daoSession.queryBuilder(RecordBean.class).
                    where(
                            RecordBeanDao.Properties.Finish.eq(0),
                            RecordBeanDao.Properties.DeviceMac.eq(bbqProbe.getDeviceMac()),
                            RecordBeanDao.Properties.ProbeId.eq(bbqProbe.getProbeId())
                    ).unique();
            // The int cast applies to the millisecond difference before dividing. For example
            // 90,500 ms becomes 90 s. A difference above Integer.MAX_VALUE ms (about 24.8 days)
            // wraps.
            int entBetweenTime = (int) (System.currentTimeMillis() - recordBean.getStartTime()) / 1000;
            // The countdown is in seconds and the result is in milliseconds. For example a 600 s
            // countdown with 90 s elapsed gives 510,000 ms. If the result is zero or negative, no
            // timer is created.
            int remainingCountDown = (bbqProbe.getCountDown() - entBetweenTime) * 1000;
            if (remainingCountDown>0){
                bbqProbe.setAmbientFanDownTimer(new CountDownTimer(remainingCountDown,1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        int remainingTime=(int)millisUntilFinished/1000;
                        try {
                            Log.i(TAG,"倒计时："+remainingTime);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    @Override
                    public void onFinish() {        //计时结束
                        // Clearing the reference lets a later call create a new ambient timer, and
                        // lets the unplug path skip cancelling.
                        this.cancel();              //清除倒计时
                        bbqProbe.setAmbientFanDownTimer(null);
                        //倒计时结束后通知更新
                        SendDataBean sendDataBean=new SendDataBean();
                        sendDataBean.setAction("update_ambient");
                        EventBus.getDefault().post(sendDataBean);
                    }
                }.start());
            }
        }
    }


    /**
     * 按间隔保存温度点
     */
    private void saveAmbientTemp(ProbeBean bbqProbe, long currentTimeMillis) {
        //同样的数据，每个几秒存一次
        if (probeDataTime.get(""+bbqProbe.getProbeId())==null){
            probeDataTime.put(""+bbqProbe.getProbeId(),currentTimeMillis);
            TempBean tempBean=new TempBean();
            tempBean.setProbeId(bbqProbe.getProbeId());
            tempBean.setProbeTemp(bbqProbe.getCurrentTemp());
            tempBean.setRecordTime(System.currentTimeMillis());
            tempBean.setDeviceMac(bbqProbe.getDeviceMac());
            daoSession.insert(tempBean);
        }else{
            // Stored values are boxed Longs, so they are read back through toString.
            long oldTime = Long.parseLong(probeDataTime.get("" + bbqProbe.getProbeId()).toString());
            if (currentTimeMillis-oldTime>saveInterval){
                probeDataTime.put(""+bbqProbe.getProbeId(),currentTimeMillis);
                TempBean tempBean=new TempBean();
                tempBean.setProbeId(bbqProbe.getProbeId());
                tempBean.setProbeTemp(bbqProbe.getCurrentTemp());
                tempBean.setRecordTime(System.currentTimeMillis());
                tempBean.setDeviceMac(bbqProbe.getDeviceMac());
                daoSession.insert(tempBean);
            }
        }
    }

    /**
     * 保温或保湿保存低温、高温、冷却等报警
     */
    public void toAmbientPitAlarm(int probId, String alarmType, String grillType) {
        ProbeBean bbqProbe = getProbeObjById(probId);
        // The record is read before the ignition failure branch clears it from the probe, so the
        // notification and the alarm screen still get its id.
        RecordBean recordBean = bbqProbe.getRecordBean();
        // Settings are reread on every alarm. A missing setting defaults to 1, which means on.
        alarmVibration = Integer.parseInt(SharedPreferencesUtils.getParam(mContext, "Vibrate", 1).toString());    //震动
        alarmRingtone = Integer.parseInt(SharedPreferencesUtils.getParam(mContext, "Ringtone", 1).toString());    //铃声
        if (alarmVibration==1){
            CommonUtil.setVibrator(mContext);
        }
        if(alarmRingtone==1){
            CommonUtil.startSound(mContext,grillType);
        }
        if (alarmType.equals("ignition_failure")){//点火失败
            if (bbqProbe.getRecordBean()!=null){
                bbqProbe.getRecordBean().setCurrentTemp(bbqProbe.getCurrentTemp());//设置结束温度
                bbqProbe.getRecordBean().setEndTime(System.currentTimeMillis());//设置结束时间
                bbqProbe.getRecordBean().setGrillTime(bbqProbe.getCountDown());//设置烹饪时长
                bbqProbe.getRecordBean().setFinish(1);//设置完成状态
                daoSession.update(bbqProbe.getRecordBean());
            }
            if (bbqProbe.getAmbientFanDownTimer()!=null){
                bbqProbe.getAmbientFanDownTimer().cancel();
                bbqProbe.setAmbientFanDownTimer(null);
            }
            //更改bbq探针对象信息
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
        }
        //推送报警
        if (isPushEnable.equals("1")){
            // The notification is shown only while the app is in the background. The alarm
            // activity is started either way.
            if(CommonUtil.isBackground(mContext)) {
                String grillCont = "";
                String grillTitle="";
                // Index 0 is the title and index 1 is the content. An empty array leaves both
                // blank.
                String[] titleContent = CommonUtil.getNotifyTitleContent(mContext,probId,alarmType);
                if (titleContent.length>0){
                    grillTitle = titleContent[0];
                    grillCont = titleContent[1];
                }
                lgNotification.lgGoogleShowNotification(mContext,grillTitle,grillCont,probId,recordBean.getId(),alarmType);
            }
        }
        Intent intent = new Intent(mContext, BBQAlarmActivity.class);
        intent.putExtra("ProbeId", probId);
        intent.putExtra("RecordId",recordBean.getId());
        intent.putExtra("AlarmType",alarmType);
        startActivity(intent);
    }


    /**
     * 按间隔保存温度点
     */
    private void saveFoodTemp(ProbeBean bbqProbe, RecordBean recordBean, long currentTimeMillis) {
        // saveInterval is a shared field. The value set here from the record's elapsed time also
        // governs saveAmbientTemp until the next call.
        saveInterval = getSaveInterval(recordBean.getStartTime(),currentTimeMillis);
        //同样的数据，每个几秒存一次
        if (probeDataTime.get(""+bbqProbe.getProbeId())==null){
            probeDataTime.put(""+bbqProbe.getProbeId(),currentTimeMillis);
            TempBean tempBean=new TempBean();
            tempBean.setProbeId(bbqProbe.getProbeId());
            tempBean.setProbeTemp(bbqProbe.getCurrentTemp());
            tempBean.setRecordId(recordBean.getId());
            tempBean.setRecordTime(System.currentTimeMillis());
            tempBean.setDeviceMac(bbqProbe.getDeviceMac());
            daoSession.insert(tempBean);
        }else{
            long oldTime = Long.parseLong(probeDataTime.get("" + bbqProbe.getProbeId()).toString());
            if (currentTimeMillis-oldTime>saveInterval){
                probeDataTime.put(""+bbqProbe.getProbeId(),currentTimeMillis);
                TempBean tempBean=new TempBean();
                tempBean.setProbeId(bbqProbe.getProbeId());
                tempBean.setProbeTemp(bbqProbe.getCurrentTemp());
                tempBean.setRecordId(recordBean.getId());
                tempBean.setRecordTime(currentTimeMillis);
                tempBean.setDeviceMac(bbqProbe.getDeviceMac());
                daoSession.insert(tempBean);
            }
        }
    }

    /**
     * 获取探针基础信息
     */
    public void getProbeInfo() {
        // "Pro-05" is queried per ready probe, with a 100 ms pause between writes that blocks the
        // calling thread. For example, four ready probes take about 400 ms. Other devices get one
        // request with 0x64 in the probe byte.
        if(bbqDev!=null&&bbqDev.getDeviceName().equals("Pro-05")){
            if(bbqProbes!=null){
                for (ProbeBean probeBbq : bbqProbes) {
                    if(probeBbq.getIsReady()){  //当前激活状态的探针
                        //获取探针基础数据
                        byte[] sendtemBytes=new byte[8];
                        sendtemBytes[0]=(byte) 0x55;
                        sendtemBytes[1]=(byte) 0xaa;
                        sendtemBytes[2]=(byte) 0x00;
                        sendtemBytes[3]=(byte) 0x03;
                        sendtemBytes[4]=(byte) 0xa8;
                        sendtemBytes[5]=(byte) probeBbq.getProbeId();
                        sendtemBytes[6]=(byte) 0x00;
                        int checkXOR = ByteUtils.byteXOR(sendtemBytes);
                        sendtemBytes[7]=(byte) checkXOR;

                        BluetoothManage.getInstance().write(bbqDev.getMyBleDevice(),BluetoothManage.serviceWriteUUIDStr,BluetoothManage.charaWriteUUIDStr,sendtemBytes);
                        try {
                            Thread.sleep(100);
                        } catch (Exception e) {
                        }
                    }
                }

            }
        }else{
            //获取探针基础数据
            byte[] sendtemBytes=new byte[8];
            sendtemBytes[0]=(byte) 0x55;
            sendtemBytes[1]=(byte) 0xaa;
            sendtemBytes[2]=(byte) 0x00;
            sendtemBytes[3]=(byte) 0x03;
            sendtemBytes[4]=(byte) 0xa8;
            sendtemBytes[5]=(byte) 0x64;
            sendtemBytes[6]=(byte) 0x00;
            int checkXOR = ByteUtils.byteXOR(sendtemBytes);
            sendtemBytes[7]=(byte) checkXOR;

            BluetoothManage.getInstance().write(bbqDev.getMyBleDevice(),BluetoothManage.serviceWriteUUIDStr,BluetoothManage.charaWriteUUIDStr,sendtemBytes);
        }
    }


}
