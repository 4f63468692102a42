package com.cyrivio.haibosi.bbq;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import com.bumptech.glide.Glide;
import com.cyrivio.haibosi.R;
import com.cyrivio.haibosi.base.activity.BaseActivity;
import com.cyrivio.haibosi.base.presenter.HomePersonalInfoPresenter;
import com.cyrivio.haibosi.base.view.IDeviceListFragmentView;
import com.cyrivio.haibosi.bbq.adapter.BBQProbeAdapter;
import com.cyrivio.haibosi.bbq.adapter.KweightMultipleAdapter;
import com.cyrivio.haibosi.bbq.bean.DaoSession;
import com.cyrivio.haibosi.bbq.bean.DeviceBean;
import com.cyrivio.haibosi.bbq.bean.DeviceBeanDao;
import com.cyrivio.haibosi.bbq.bean.GasTankSpecBean;
import com.cyrivio.haibosi.bbq.bean.GasTankSpecBeanDao;
import com.cyrivio.haibosi.bbq.bean.ProbeBean;
import com.cyrivio.haibosi.bbq.bean.RecordBean;
import com.cyrivio.haibosi.bbq.bean.RecordBeanDao;
import com.cyrivio.haibosi.bbq.bean.SendDataBean;
import com.cyrivio.haibosi.bbq.presenter.DeviceListPresenter;
import com.cyrivio.haibosi.bbq.tools.ByteUtils;
import com.cyrivio.haibosi.bbq.tools.CommonUtil;
import com.cyrivio.haibosi.bbq.view.MyRoundImageView;
import com.tuya.smart.android.ble.builder.BleConnectBuilder;
import com.tuya.smart.home.sdk.TuyaHomeSdk;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainBBQActivity extends BaseActivity implements IDeviceListFragmentView {
    private String TAG = "MainBBQActivity";
    public static int bleState = 1;
    public static List<ProbeBean> bbqProbes = new ArrayList<>();
    public static BBQProbeAdapter mBBQProbeAdapter;
    public static List<DeviceBean> kweightDevs = new ArrayList<>();
    public static KweightMultipleAdapter kweightAdapter;
    public static List<DeviceBean> advProbeDevs = new ArrayList<>();
    public static DeviceBean bbqDev;
    public static com.tuya.smart.sdk.bean.DeviceBean wifiBBQDev;
    int wifiBleState = 2;

    DeviceListPresenter mDeviceListPresenter;
    private HomePersonalInfoPresenter mPersonalInfoPresenter;
    @BindView(R.id.ivUserIcon)
    public MyRoundImageView ivUserIcon;
    @BindView(R.id.tvUserName)
    public TextView tvUserName;
    @BindView(R.id.tvAddProbeTip)
    public TextView tvAddProbeTip;
    @BindView(R.id.vLine)
    public View vLine;
    @BindView(R.id.llAmbient)
    public LinearLayout llAmbient;
    private Context mContext;
    private DaoSession daoSession;
    public static int disconnAlarmed = 0;

    @Override
    public void updateDeviceOnLineStatus(String devId, boolean online) {
        Log.i(TAG, "设备ID：" + devId + online);
        // Status changes only matter while a Wi-Fi grill is selected.
        if (wifiBBQDev == null) {
            return;
        }
        Log.i(TAG + "2", "设备：" + devId);

        // The online flag is read from the SDK's device cache, not from the online parameter.
        boolean isOnline = TuyaHomeSdk.getDataInstance().getDeviceBean(devId).getIsOnline();


        if (!isOnline) {
            Log.i(TAG + "2", "设备在线状态：" + isOnline);
            wifiBleState = 2;
            Log.i(TAG, "断开连接");
            // Only state 1 drops to 0. State 2 stays, so connectWifiBle below does nothing in that
            // case.
            if (bleState == 1) {
                bleState = 0;
            }
            bbqDev.setConnectionStatu(0);
            Message message = new Message();
            message.what = 5;
            handler.sendMessage(message);

            // After a Wi-Fi drop, a Bluetooth connection to the same device is tried.
            connectWifiBle();

        } else { //重连
            Log.i(TAG + "2", "设备在线状态：" + isOnline);
            disconnAlarmed = 0;
            bbqDev.setConnectionStatu(2);
            // On reconnect, the header added while offline is removed and loading is ended.
            mBBQProbeAdapter.removeAllHeaderView();
            loadFinish();

            // wifiBleState becomes 1 when the device is also reachable over local Bluetooth,
            // otherwise 0.
            if (TuyaHomeSdk.getBleManager().isBleLocalOnline(devId)) {
                bleState = 2;
                wifiBleState = 1;
                initWifiBBQObj();

            } else if (bbqProbes.size() == 0) {
                wifiBleState = 0;
                initWifiBBQObj();
            } else {
                wifiBleState = 0;
            }

            // Listeners are told about the reconnect in every online case.
            SendDataBean wifiConnected = new SendDataBean();
            wifiConnected.setAction("WifiConnected");
            EventBus.getDefault().post(wifiConnected);
        }
    }

    //连接蓝牙
    public void connectWifiBle() {

        // The state is set to 1 before the delay, so further offline reports during that second do
        // not schedule more connects.
        if (bleState == 0) {
            bleState = 1;

            new Handler().postDelayed(new Runnable() {
                public void run() {
                    // wifiBBQDev is read when this runs, one second after scheduling, not when it
                    // was posted.
                    Log.i(TAG, "开始连接蓝牙：" + wifiBBQDev.getDevId());
                    List<BleConnectBuilder> builderList = new ArrayList<>();
                    BleConnectBuilder bleConnectBuilder = new BleConnectBuilder();
                    bleConnectBuilder.setDevId(wifiBBQDev.getDevId());
                    builderList.add(bleConnectBuilder);
                    TuyaHomeSdk.getBleManager().connectBleDevice(builderList);
                }
            }, 1000);
        }
    }

    //断开wifi设备连接的蓝牙
    public void disConnectWifiBle() {
        List<BleConnectBuilder> builderList = new ArrayList<>();
        BleConnectBuilder bleConnectBuilder = new BleConnectBuilder();
        bleConnectBuilder.setDevId(wifiBBQDev.getDevId());
        builderList.add(bleConnectBuilder);
        TuyaHomeSdk.getBleManager().disconnectBleDevice(builderList);
    }

    /**
     * Events are delivered on the main thread, so the view and adapter calls below run on the UI
     * thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSendDataBean(SendDataBean sendDataBean) {

        switch (sendDataBean.getAction()) {
            case "confirm_alarm":

                CommonUtil.stopSoundPool();
                CommonUtil.cancelVibrator();

                break;
            case "update_headpic":
                String userAvatar = mPersonalInfoPresenter.getUserAvatar();
                try {
                    if (String.valueOf(userAvatar).length() > 0) {

                        // A path without the image host is treated as relative and gets the host
                        // prepended.
                        if (userAvatar.indexOf("https://images.tuyacn.com") == -1) { //有些可能没有https://images.tuyacn.com
                            Glide.with(mContext)
                                    .load("https://images.tuyacn.com/" + userAvatar)
                                    .into(ivUserIcon);
                        } else {
                            Glide.with(mContext)
                                    .load(userAvatar)
                                    .into(ivUserIcon);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case "update_ambient":

                Message message = new Message();
                message.what = 4;
                handler.sendMessage(message);

                break;
            case "update_nickname":
                String newName = sendDataBean.getResult();
                if (newName != null) {
                    tvUserName.setText(newName);
                }
                break;
            case "gas_tank_spec_selected":
                long selectedGtsId = sendDataBean.getGtsId();
                if (kweightDevs.size() > 0) {
                    for (DeviceBean device : kweightDevs) {
                        // Every selected scale gets the same spec. If no spec has that id,
                        // unique() returns null and that is set.
                        device.setGtsObj(daoSession.queryBuilder(GasTankSpecBean.class).where(GasTankSpecBeanDao.Properties.Id.eq(selectedGtsId)).unique());
                    }
                    kweightAdapter.notifyDataSetChanged();
                }
                break;
            case "DpUpdate":
                onDpUpdate(sendDataBean.getDevId(), sendDataBean.getDpStr());
                break;
            case "convert_device":

                // Each probe's open record must be deleted and its timers stopped before bbqProbes
                // is cleared below. After the clear they can no longer be reached.
                if (advProbeDevs != null && advProbeDevs.size() > 0) {
                    List<ProbeBean> probeBeanList = bbqProbes;
                    if (probeBeanList != null) {
                        for (ProbeBean bean : probeBeanList) {
                            RecordBean recordBean = daoSession.queryBuilder(RecordBean.class).where(RecordBeanDao.Properties.Finish.eq(0),
                                    RecordBeanDao.Properties.DeviceMac.eq(bean.getDeviceMac()),
                                    RecordBeanDao.Properties.ProbeId.eq(bean.getProbeId())).unique();
                            if (recordBean != null) {
                                daoSession.delete(recordBean);
                            }

                            if (bean.getIntervalAlarmCD() != null) {
                                bean.getIntervalAlarmCD().cancel();
                            }

                            if (bean.getCountDownTimer() != null) {
                                bean.getCountDownTimer().cancel();
                            }

                            // These are the reset values written back for every probe.
                            bean.setAlarmType(0xFF);
                            bean.setGrillType(0);
                            bean.setMinTargetTemp(0);
                            bean.setMaxTargetTemp(0);
                            bean.setMeatImgId(0);
                            bean.setMeatName("");
                            bean.setCountDown(0);
                            bean.setProbeName("");
                            daoSession.update(bean);
                        }
                    }
                }
                // advProbeDevs is null from here on, which is why the checks above test for null
                // before size.
                advProbeDevs = null;
                bbqDev = null;
                wifiBBQDev = null;
                bbqProbes.clear();
                initCompanyCode();

                tvAddProbeTip.setVisibility(View.GONE);
                vLine.setVisibility(View.GONE);
                llAmbient.setVisibility(View.GONE);

                kweightAdapter.setNewData(null);
                kweightAdapter.notifyDataSetChanged();

                mBBQProbeAdapter.setNewData(null);
                mBBQProbeAdapter.notifyDataSetChanged();
                // Static state is cleared first, so initData starts without the previous grill.
                initData();
                Log.i(TAG, "切换BBQ设备");
                break;
            case "convert_Kweight":
                initCompanyCode();
                Log.i(TAG, "切换秤");

                // Only selected devices of type 4 are loaded, and kweightDevs is replaced by a new
                // list.
                kweightDevs = daoSession.queryBuilder(DeviceBean.class)
                        .where(DeviceBeanDao.Properties.Selected.eq(1), DeviceBeanDao.Properties.DeviceType.eq(4))
                        .orderAsc(DeviceBeanDao.Properties.DeviceType).list();

                kweightAdapter.notifyDataSetChanged();

                break;
            case "delete_device":

                if (advProbeDevs != null && advProbeDevs.size() > 0) {
                    List<ProbeBean> probeBeanList = bbqProbes;
                    if (probeBeanList != null) {
                        for (ProbeBean bean : probeBeanList) {
                            RecordBean recordBean = daoSession.queryBuilder(RecordBean.class).where(RecordBeanDao.Properties.Finish.eq(0),
                                    RecordBeanDao.Properties.DeviceMac.eq(bean.getDeviceMac()),
                                    RecordBeanDao.Properties.ProbeId.eq(bean.getProbeId())).unique();
                            if (recordBean != null) {
                                daoSession.delete(recordBean);
                            }

                            if (bean.getIntervalAlarmCD() != null) {
                                bean.getIntervalAlarmCD().cancel();
                            }

                            if (bean.getCountDownTimer() != null) {
                                bean.getCountDownTimer().cancel();
                            }

                            bean.setAlarmType(0xFF);
                            bean.setGrillType(0);
                            bean.setMinTargetTemp(0);
                            bean.setMaxTargetTemp(0);
                            bean.setMeatImgId(0);
                            bean.setMeatName("");
                            bean.setCountDown(0);
                            bean.setProbeName("");
                            daoSession.update(bean);
                        }
                    }
                }

                advProbeDevs = null;
                bbqProbes.clear();
                // Unlike a grill switch, deleting a device also drops the scale list.
                kweightDevs = null;
                wifiBBQDev = null;

                kweightAdapter.setNewData(null);
                kweightAdapter.notifyDataSetChanged();

                mBBQProbeAdapter.setNewData(null);
                mBBQProbeAdapter.notifyDataSetChanged();

                // The probe and ambient views are hidden only when the deleted device is of type
                // 2.
                if (sendDataBean.getDevType() == 2) {
                    tvAddProbeTip.setVisibility(View.GONE);
                    vLine.setVisibility(View.GONE);
                    llAmbient.setVisibility(View.GONE);
                }
                initData();
                Log.i(TAG, "切换BBQ设备");
                break;
            case "removed":
                if (sendDataBean.getResult() != null) {

                    // Only the exact result "Removed" triggers a reload from the server.
                    if (sendDataBean.getResult().equals("Removed")) {

                        mDeviceListPresenter.getDataFromServer();

                    }
                }
                break;

        }
    }

    //将DP数据交给handler处理
    public void onDpUpdate(String devId, String dpStr) {

        // DP reports are ignored while no Wi-Fi grill is selected.
        if (wifiBBQDev == null) return;
        // Strings longer than 100 characters are dropped. Shorter ones are handled through handler
        // message 7.
        if (dpStr.length() > 100) return;
        Message message = new Message();
        message.what = 7;
        message.obj = dpStr;
        handler.sendMessage(message);
    }

    //设备上报探针设置参数
    public void initProbeAndRecord(byte[] data) {
        Log.i(TAG, "设备上报探针设置参数" + ByteUtils.byte2HexString(data));
        // Byte 5 is the probe number: 1..n map to bbqProbes index n-1, and 0 maps to index 6, so
        // the list must hold at least seven probes. The frame must have at least 17 bytes (indices
        // 0 to 16).
        int probeId = data[5] & 255;
        ProbeBean bean;
        if (probeId == 0) {
            bean = bbqProbes.get(6);
        } else {
            bean = bbqProbes.get(probeId - 1);
        }

        int alarmType = data[6] & 255;
        int targetTemp1 = getSetTemp(new byte[]{data[7], data[8]});
        int targetTemp2 = getSetTemp(new byte[]{data[9], data[10]});
        // The two-byte fields are big-endian: bytes 0x01 0x2C give 1 * 256 + 44 = 300.
        int grillType = (data[11] & 255) * 256 + (data[12] & 255);
        int taste = (data[13] & 255) * 256 + (data[14] & 255);
        int seconds = (data[15] & 255) * 256 + (data[16] & 255);

        int meatImg = getHomeMeatImgId(grillType);
        String meatName = getHomeMeatName(grillType);
        String meatTaste = getTaste(taste);

        bean.setAlarmType(alarmType);
        bean.setGrillType(grillType);
        bean.setMeatImgId(meatImg);
        bean.setMeatName(meatName);
        bean.setTaste(meatTaste);

        if (alarmType == 0) {
            bean.setMinTargetTemp(targetTemp1);
            bean.setMaxTargetTemp(targetTemp2);

            // 65535 (0xFFFF) is the largest two-byte value. It is never taken as a countdown, so
            // the previous countdown and grill time are kept.
            if (seconds < 65535) {
                bean.setCountDown(seconds);
                bean.setGrillTime(0);
            }
        } else if (alarmType == 1) {
            bean.setMaxTargetTemp(targetTemp2);

            // Only this branch writes the probe to the database here. The other alarm types change
            // the in-memory bean only.
            daoSession.update(bean);

        } else if (alarmType == 5) {
            if (seconds < 65535) {
                bean.setCountDown(seconds);
                bean.setGrillTime(0);
                // Alarm type 5 is stored as 3, and only when a countdown was actually sent.
                bean.setAlarmType(3);
            }
        }

        //查找该探针未完成的记录，没有则新建
        RecordBean recordBean = daoSession.queryBuilder(RecordBean.class).where(RecordBeanDao.Properties.Finish.eq(0),
                RecordBeanDao.Properties.DeviceMac.eq(bean.getDeviceMac()),
                RecordBeanDao.Properties.ProbeId.eq(probeId)).unique();
        // unique() yields null when this probe has no unfinished record, and throws when there is
        // more than one.
        if (recordBean == null) {
            recordBean = new RecordBean();
            // The record's type is set to 1 first, whatever the device sent. Only type 5 replaces
            // it with 3 below.
            recordBean.setAlarmType(1);
            recordBean.setMeatName(meatName);
            recordBean.setMeatImgId(getHomeMeatImgId(grillType));
            recordBean.setGrillType(grillType);

            if (alarmType == 0) {
                recordBean.setMinTargetTemp(targetTemp1);
                recordBean.setMaxTargetTemp(targetTemp2);

                if (seconds < 65535) {
                    recordBean.setCountDown(seconds);
                    recordBean.setGrillTime(0);
                }
            } else if (alarmType == 1) {
                recordBean.setMaxTargetTemp(targetTemp2);
            } else if (alarmType == 5) {
                // Unlike the probe above, the record takes the seconds even when they are 65535.
                recordBean.setCountDown(seconds);
                recordBean.setGrillTime(0);
                recordBean.setAlarmType(3);
            }
            recordBean.setStartTime(System.currentTimeMillis());
            recordBean.setFinish(0);
            recordBean.setProbeId(probeId);
            recordBean.setProbeName(bean.getProbeName());
            recordBean.setProbeColor(bean.getProbeColor());
            recordBean.setDeviceMac(bean.getDeviceMac());
            daoSession.insert(recordBean);
        } else {
            recordBean.setAlarmType(1);
            recordBean.setMeatName(meatName);
            recordBean.setMeatImgId(getHomeMeatImgId(grillType));
            recordBean.setGrillType(grillType);

            if (alarmType == 0) {
                recordBean.setMinTargetTemp(targetTemp1);
                recordBean.setMaxTargetTemp(targetTemp2);

                if (seconds < 65535) {
                    recordBean.setCountDown(seconds);
                    recordBean.setGrillTime(0);
                }
            } else if (alarmType == 1) {
                recordBean.setMaxTargetTemp(targetTemp2);
            } else if (alarmType == 5) {
                recordBean.setCountDown(seconds);
                recordBean.setGrillTime(0);
                recordBean.setAlarmType(3);
            }
            // The start time restarts on every settings report, even for an existing record.
            recordBean.setStartTime(System.currentTimeMillis());
            recordBean.setProbeName(bean.getProbeName());
            recordBean.setProbeColor(bean.getProbeColor());
            recordBean.setDeviceMac(bean.getDeviceMac());
            recordBean.setFinish(0);
            daoSession.update(recordBean);
        }

        // The probe keeps a reference to the same record object that was just saved.
        bean.setRecordBean(recordBean);

    }


}
