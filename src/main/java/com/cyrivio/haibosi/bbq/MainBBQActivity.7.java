package com.cyrivio.haibosi.bbq;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import com.cyrivio.haibosi.MyBBQApp;
import com.cyrivio.haibosi.R;
import com.cyrivio.haibosi.base.activity.BaseActivity;
import com.cyrivio.haibosi.base.utils.ActivityUtils;
import com.cyrivio.haibosi.base.view.IDeviceListFragmentView;
import com.cyrivio.haibosi.bbq.bean.DaoSession;
import com.cyrivio.haibosi.bbq.bean.DeviceBean;
import com.cyrivio.haibosi.bbq.bean.ProbeBean;
import com.cyrivio.haibosi.bbq.bean.RecordBean;
import com.cyrivio.haibosi.bbq.bean.RecordBeanDao;
import com.cyrivio.haibosi.bbq.bean.TempBean;
import com.cyrivio.haibosi.bbq.bean.WriteBus;
import com.cyrivio.haibosi.bbq.grill.BBQAlarmActivity;
import com.cyrivio.haibosi.bbq.grill.DevAlarmActivity;
import com.cyrivio.haibosi.bbq.presenter.DeviceListPresenter;
import com.cyrivio.haibosi.bbq.service.lgNotification;
import com.cyrivio.haibosi.bbq.tools.BluetoothManage;
import com.cyrivio.haibosi.bbq.tools.ByteUtils;
import com.cyrivio.haibosi.bbq.tools.CommonUtil;
import com.cyrivio.haibosi.bbq.tools.SharedPreferencesUtils;
import com.cyrivio.haibosi.bbq.view.WheelView;
import com.cyrivio.haibosi.config.ECActivity;
import com.tuya.smart.sdk.api.ITuyaDevice;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainBBQActivity extends BaseActivity implements IDeviceListFragmentView {

    private String TAG = "MainBBQActivity";
    public boolean isFirst = true;
    int alarmVibration = 1, alarmRingtone = 1;


    /**
     * Static fields are shared by every instance and outlive the activity.
     */
    public static DeviceBean bbqDev;
    public static String bbqDevId = "";

    public static int bleState = 1;

    public static List<ProbeBean> bbqProbes = new ArrayList<>();

    private DaoSession daoSession;



    Activity mActivity;
    @BindView(R.id.swipe_container)
    SwipeRefreshLayout mSwipeRefreshLayout;

    DeviceListPresenter mDeviceListPresenter;


    private Context mContext;


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWriteBus(WriteBus writeBus) {
        // State 1 logs success and 0 logs failure. Any other state is ignored.
        if (writeBus.getState() == 1) {
            Log.i(TAG, "发送成功");
        } else if (writeBus.getState() == 0) {
            Log.i(TAG, "发送失败");
        }
    }

    public void devLowEleAlarm() {
        Intent lowEleAlarmIntent = new Intent(MainBBQActivity.this, DevAlarmActivity.class);
        lowEleAlarmIntent.putExtra("AlarmType", "LowPower");
        // NEW_TASK lets the alarm screen start even when this activity is not in front.
        // DevAlarmActivity reads AlarmType to pick the message.
        lowEleAlarmIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(lowEleAlarmIntent);
    }

    public void devDisConnectAlarm() {
        Intent dBLEAlarmIntent = new Intent(MainBBQActivity.this, DevAlarmActivity.class);
        dBLEAlarmIntent.putExtra("AlarmType", "BleDisconnect");
        dBLEAlarmIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(dBLEAlarmIntent);
    }

    public void devHTempAlarm() {
        Intent htempAlarmIntent = new Intent(MainBBQActivity.this, DevAlarmActivity.class);
        htempAlarmIntent.putExtra("AlarmType", "DevHighTemp");
        htempAlarmIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(htempAlarmIntent);
    }

    public void advProbeAlarm(ProbeBean probeBean) {
        // The battery flag makes the low-battery alarm fire once per probe while it stays below
        // 20. It is never cleared here.
        if (probeBean.getBattery() < 20 && probeBean.getBatteryFlag() == 0) {
            probeBean.setBatteryFlag(1);
            devLowEleAlarm();
        }
        // A non-zero interval time suppresses repeat range alarms for the same excursion. The
        // bounds count as out of range, e.g. with min 50 and max 80, a reading of 80 alarms.
        if (probeBean.getAlarmType() == 0 && probeBean.getCurrentTemp() >= probeBean.getMaxTargetTemp()) {
            if (probeBean.getIntervalAlarmTime() == 0) {
                probeBean.setIntervalAlarmTime(new Date().getTime());
                toAlarm(probeBean.getProbeId(), "above_max", "RangeAlarm");
            }
        } else if (probeBean.getAlarmType() == 0 && probeBean.getCurrentTemp() <= probeBean.getMinTargetTemp()) {
            if (probeBean.getIntervalAlarmTime() == 0) {
                probeBean.setIntervalAlarmTime(new Date().getTime());
                toAlarm(probeBean.getProbeId(), "below_min", "RangeAlarm");
            }
        } else if (probeBean.getAlarmType() == 0 && probeBean.getCurrentTemp() > probeBean.getMinTargetTemp() && probeBean.getCurrentTemp() < probeBean.getMaxTargetTemp()) {
            probeBean.setIntervalAlarmTime(0L);
        }
        if (probeBean.getAlarmType() == 1 && probeBean.getCurrentTemp() >= probeBean.getMaxTargetTemp()) {
            Log.i(TAG, "Adv探针达成报警");
            toAlarm(probeBean.getProbeId(), "target_alarm", "GrillDone");
        }
    }
    /**
     * Waits 600 ms on a Handler bound to the calling thread's Looper, then looks up the probe's
     * open record, where Finish is 0 and the MAC and probe id match. With no open record, nothing
     * is logged, sounded or shown.
     */
    public void toAlarm(int probeId, String cookTempAlarm, String type) {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                final ProbeBean probeBean = getProbeObjById(probeId);

                RecordBean recordBean = daoSession.queryBuilder(RecordBean.class).where(RecordBeanDao.Properties.Finish.eq(0), RecordBeanDao.Properties.DeviceMac.eq(probeBean.getDeviceMac()), RecordBeanDao.Properties.ProbeId.eq(probeId)).unique();
                if (recordBean == null) {
                    return;
                }
                initNewTemp(probeBean, recordBean, cookTempAlarm, type);
                // Preferences are re-read on every alarm. A missing key defaults to 1, meaning
                // enabled.
                alarmVibration = Integer.parseInt(SharedPreferencesUtils.getParam(mContext, "Vibrate", 1).toString());
                alarmRingtone = Integer.parseInt(SharedPreferencesUtils.getParam(mContext, "Ringtone", 1).toString());
                if (alarmVibration == 1) {
                    CommonUtil.setVibrator(mContext);
                }
                if (alarmRingtone == 1) {
                    CommonUtil.startSound(mContext, type);
                }
                // A range alarm only refreshes the record's temperature and leaves the session
                // running. Any other type closes the record with finish 1, end time and grill
                // time, and resets the probe to its idle defaults.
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
                    if (probeBean.getIntervalAlarmTime() != 0) {
                        probeBean.setIntervalAlarmTime(0L);
                    }
                    probeBean.setRecordBean(null);
                    // Alarm type 255 matches no branch in advProbeAlarm, so a finished target
                    // alarm does not fire again for this probe.
                    probeBean.setAlarmType(255);
                    probeBean.setGrillType(0);
                    probeBean.setMinTargetTemp(0);
                    probeBean.setMaxTargetTemp(0);
                    probeBean.setMeatImgId(0);
                    probeBean.setMeatName("");
                    probeBean.setCountDown(0);
                    probeBean.setProbeName("");
                    daoSession.update(probeBean);
                }
                // Notifies only while push is enabled and the app is in the background. An empty
                // title/content array leaves both strings blank. A non-empty one must hold at
                // least two entries.
                if (isPushEnable.equals("1") && CommonUtil.isBackground(mContext)) {
                    String str1 = "";
                    String str2 = "";
                    String[] titleContentArray = CommonUtil.getNotifyTitleContent(mContext, probeId, cookTempAlarm);
                    if (titleContentArray.length > 0) {
                        str1 = titleContentArray[0];
                        str2 = titleContentArray[1];
                    }
                    lgNotification.lgGoogleShowNotification(mContext, str1, str2, probeId, recordBean.getId(), cookTempAlarm);
                }
                Intent intent = new Intent(mContext, BBQAlarmActivity.class);
                intent.putExtra("ProbeId", probeId);
                intent.putExtra("RecordId", recordBean.getId());
                intent.putExtra("AlarmType", cookTempAlarm);
                startActivity(intent);
            }
        }, 600);
    }

    private void initNewTemp(ProbeBean probeBean, RecordBean recordBean, String cookTempAlarm, String type) {
        long recordTime = System.currentTimeMillis();
        TempBean newTempBean = new TempBean();
        newTempBean.setProbeId(probeBean.getProbeId());
        // For range and target alarms the point is logged at the crossed threshold rather than the
        // live reading. Alarm type 3 logs the live reading. Other types leave the probe
        // temperature unset.
        if (recordBean.getAlarmType() == 0 || recordBean.getAlarmType() == 1) {
            if (cookTempAlarm.equals("target_alarm") || cookTempAlarm.equals("above_max")) {
                newTempBean.setProbeTemp(recordBean.getMaxTargetTemp());
            } else {
                if (cookTempAlarm.equals("below_min")) {
                    newTempBean.setProbeTemp(recordBean.getMinTargetTemp());
                }
            }
        } else {
            if (recordBean.getAlarmType() == 3) {
                newTempBean.setProbeTemp(probeBean.getCurrentTemp());
            }
        }
        newTempBean.setRecordId(recordBean.getId());
        newTempBean.setRecordTime(recordTime);
        newTempBean.setDeviceMac(probeBean.getDeviceMac());
        daoSession.insert(newTempBean);
        // Also logs the ambient probe (id 0) at the same timestamp, but only for a non-type-3 food
        // probe on a device with ambient support, and only when the ambient probe is ready. This
        // point carries no record id.
        if (probeBean.getProbeType() != 3 && probeBean.getProbeId() > 0 && bbqDev.getIfAmbient() == 1) {
            ProbeBean ambProbeBean = getProbeObjById(0);
            if (ambProbeBean.getIsReady()) {
                TempBean ambTempBean = new TempBean();
                ambTempBean.setProbeId(ambProbeBean.getProbeId());
                ambTempBean.setProbeTemp(ambProbeBean.getCurrentTemp());
                ambTempBean.setRecordTime(recordTime);
                ambTempBean.setDeviceMac(probeBean.getDeviceMac());
                daoSession.insert(ambTempBean);
            }
        }
    }

    private View mHeaderView;

    private View getHeaderView(int type) {
        try {
            Log.i(TAG, "断网Header提示类型：" + type);
            // A cached header is reused as is when it has no parent, and then the type argument is
            // ignored. A type other than 1 or 2 on the first call returns null.
            if (mHeaderView == null) {
                if (type == 1) {
                    mHeaderView = LayoutInflater.from(mContext).inflate(R.layout.header_device_disconnect_item, null);
                } else if (type == 2) {
                    mHeaderView = LayoutInflater.from(mContext).inflate(R.layout.header_device_wifi_offline_item, null);
                }
            } else {
                // A header still attached elsewhere is detached and replaced by a fresh inflation,
                // so the returned view never has a parent.
                ViewGroup parent = (ViewGroup) mHeaderView.getParent();
                if (parent != null) {
                    parent.removeView(mHeaderView);
                    if (type == 1) {
                        mHeaderView = LayoutInflater.from(mContext).inflate(R.layout.header_device_disconnect_item, null);
                    } else if (type == 2) {
                        mHeaderView = LayoutInflater.from(mContext).inflate(R.layout.header_device_wifi_offline_item, null);
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return mHeaderView;
    }

    private View mFooterView;
    private View getFooterView() {
        if (mFooterView == null) {
            ViewGroup decorView = (ViewGroup) getWindow().getDecorView();
            // The decor view supplies only layout params, because attachToRoot is false. The
            // caller adds the footer itself.
            mFooterView = LayoutInflater.from(mContext).inflate(R.layout.footer_device_no_probe_item, decorView, false);
        } else {
            ViewGroup parent = (ViewGroup) mFooterView.getParent();
            if (parent != null) {
                parent.removeView(mFooterView);
                ViewGroup decorView = (ViewGroup) getWindow().getDecorView();
                mFooterView = LayoutInflater.from(mContext).inflate(R.layout.footer_device_no_probe_item, decorView, false);
            }
        }
        return mFooterView;
    }

    int setMinuteIndex = 1;
    int setSecondIndex = 0;
    String[] minuteList, secondList;
    int setMinute = 1, setSecond = 0;

    public void setTimerAlarmDialog() {
        View menuView = LayoutInflater.from(this).inflate(R.layout.alarm_timer_dialog, null, false);
        TextView tvCancel = (TextView) menuView.findViewById(R.id.tvCancel);
        TextView tvOK = (TextView) menuView.findViewById(R.id.tvOK);
        WheelView wvMinuteTemp = menuView.findViewById(R.id.wvMinuteTemp);
        // The selected entry's text is parsed to an int for the initial wheel position, so every
        // list entry must be a numeric string. The indexes persist between dialog openings.
        initWheelView(wvMinuteTemp, minuteList, minuteList[setMinuteIndex]);
        wvMinuteTemp.setOnItemSelectListener(new WheelView.OnItemSelectListener() {
            @Override
            public void onSelected(int index) {
                setMinuteIndex = index;
                Log.i(TAG, "设置分钟：" + setMinuteIndex);
            }
        });
        WheelView wvSecondTemp = menuView.findViewById(R.id.wvSecondTemp);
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
        dialog.setContentView(menuView);
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        Display d = getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams p = dialogWindow.getAttributes();
        // The dialog takes 70% of the display height, e.g. 1400 px on a 2000 px display, at full
        // width.
        p.height = (int) (d.getHeight() * 0.7);
        p.width = d.getWidth();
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
                String min = minuteList[setMinuteIndex];
                String sec = secondList[setSecondIndex];
                setMinute = Integer.parseInt(min);
                setSecond = Integer.parseInt(sec);
                if (bbqDev.getDeviceType() == 1) {
                    // Timer command for the device, the last byte is an XOR checksum
                    byte[] timerBytes = new byte[10];
                    timerBytes[0] = (byte) 0x55;
                    timerBytes[1] = (byte) 0xAA;
                    timerBytes[2] = 0;
                    timerBytes[3] = 5;
                    timerBytes[4] = (byte) 0xA7;
                    timerBytes[5] = 0;
                    timerBytes[6] = 1;
                    int seconds = (setMinute * 60) + setSecond;
                    // Total seconds are sent big-endian in two bytes. For example, 2 min 30 s is
                    // 150, giving 0x00 0x96, and 5 min is 300, giving 0x01 0x2C. Totals above
                    // 65535 lose their high bits.
                    timerBytes[7] = (byte) (seconds >>> 8);
                    timerBytes[8] = (byte) (seconds & 0xff);
                    // Byte 9 is still 0 from array initialisation when the checksum is computed
                    // over the whole array.
                    timerBytes[9] = ByteUtils.byteXOR(timerBytes);
                    BluetoothManage.getInstance().write(bbqDev.getMyBleDevice(), BluetoothManage.serviceWriteUUIDStr,
                            BluetoothManage.charaWriteUUIDStr, timerBytes);
                    ProbeBean probeBean = getProbeObjById(0);
                    probeBean.setAlarmType(3);
                    probeBean.setGrillType(16);
                    probeBean.setMeatImgId(getHomeMeatImgId(16));
                    probeBean.setGrillTime(0);
                    probeBean.setCountDown((setMinute * 60) + setSecond);
                    daoSession.update(probeBean);
                } else if (bbqDev.getDeviceType() == 3) {
                    // Holds seconds, the same unit as the countdown in the type-1 branch.
                    int grillMinutes = (setMinute * 60) + setSecond;
                    // Type-3 devices keep the timer on list index 6, so bbqProbes must hold at
                    // least seven entries here.
                    ProbeBean probeBean = bbqProbes.get(6);
                    probeBean.setAlarmType(3);
                    probeBean.setGrillType(16);
                    probeBean.setMeatImgId(getHomeMeatImgId(16));
                    probeBean.setGrillTime(0);
                    probeBean.setCountDown(grillMinutes);
                    daoSession.update(probeBean);
                }
                Message msg = new Message();
                msg.what = 4;
                handler.sendMessage(msg);
                dialog.dismiss();
            }
        });
    }

    private void initWheelView(WheelView wheelView, String[] dataList, String initPosition) {
        wheelView.setItems(dataList, Integer.parseInt(initPosition));
        wheelView.setTextColor(ContextCompat.getColor(mContext, R.color.gray), ContextCompat.getColor(mContext, R.color.white));
        wheelView.setTextSize(30);
        wheelView.setVisibleItemCount(5);
        wheelView.setLineSpaceMultiplier(2.0f);
        WheelView.DividerConfig dividerConfig = new WheelView.DividerConfig();
        dividerConfig.setVisible(true);
        dividerConfig.setRatio(0.0f);
        dividerConfig.setColor(Color.WHITE);
        dividerConfig.setAlpha(1);
        dividerConfig.setThick(CommonUtil.toPx(mContext, 2));
        wheelView.setDividerConfig(dividerConfig);
    }

    @Override
    public void loadStart() {
        mSwipeRefreshLayout.setRefreshing(true);
    }

    @Override
    public void loadFinish() {
        mSwipeRefreshLayout.setRefreshing(false);
    }



    String isPushEnable = "1";
    String devType = "W";

    @Override
    public void showBackgroundView() {
        if (delDevice == 0) {
            // Skips the launch when ECActivity is already in the foreground, so repeated callbacks
            // do not stack copies of it.
            if (!CommonUtil.isForeground(mActivity, "com.cyrivio.haibosi.config.ECActivity")) {
                Intent intent1 = new Intent(mContext, ECActivity.class);
                ActivityUtils.startActivity(mActivity, intent1, 0, false);
            }
        }
    }

    @Override
    public void gotoCreateHome() {
        mDeviceListPresenter.initHome();
    }

    private ITuyaDevice mTuyaDevice;

    @Override
    public void updateDeviceData(List<com.tuya.smart.sdk.bean.DeviceBean> data) {
        // Only the first device in the list is used, and only while devType is "W".
        if (data != null && !data.isEmpty() && devType.equals("W")) {
            wifiBBQDev = data.get(0);
            bbqDevId = wifiBBQDev.devId;
            mTuyaDevice = (ITuyaDevice) MyBBQApp.getInstance().getITuyaDevList().get(bbqDevId);
            initWifiDeviceBean();
            if (!wifiBBQDev.getIsOnline()) {
                // The BLE fallback for an offline Wi-Fi device runs once per activity instance.
                // bleState is set to 0 before the connection attempt.
                if (isFirst) {
                    isFirst = false;
                    bleState = 0;
                    connectWifiBle();
                }
            } else {
                initWifiBBQObj();
            }
        }
    }

    public static com.tuya.smart.sdk.bean.DeviceBean wifiBBQDev;
    int delDevice = 0;

}
