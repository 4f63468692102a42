/*
 * Settings screen that reads and changes options for the active cooking device and for the app
 * itself. initData picks a device kind from MainBBQActivity's static fields and the stored company
 * code, and updateUI paints the switches from that device, from ConfigUtils.DEVICE_UNIT and from
 * SharedPreferences. Changes to a Bluetooth device are written as byte frames through
 * BluetoothManage and saved with daoSession at once; changes to a Wi-Fi device are published as
 * Tuya data points and shown only after the device reports the same value back. sendCommand,
 * onDpUpdate, the waiter thread and handler share one mDownLatch, so at most one Wi-Fi command is
 * tracked at a time. The delete, reset and language actions wipe or rebuild app state and start
 * other activities.
 */
package com.cyrivio.haibosi.bbq;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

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
import com.cyrivio.haibosi.base.activity.BrowserActivity;
import com.cyrivio.haibosi.base.activity.PersonalInfoActivity;
import com.cyrivio.haibosi.base.activity.SplashActivity;
import com.cyrivio.haibosi.base.activity.StartActivity;
import com.cyrivio.haibosi.base.app.Constant;
import com.cyrivio.haibosi.base.utils.ActivityUtils;
import com.cyrivio.haibosi.base.utils.DialogUtil;
import com.cyrivio.haibosi.base.utils.ProgressUtil;
import com.cyrivio.haibosi.base.utils.ToastUtil;
import com.cyrivio.haibosi.bbq.adapter.LanguageAdapter;
import com.cyrivio.haibosi.bbq.bean.DaoSession;
import com.cyrivio.haibosi.bbq.bean.DelDeviceBus;
import com.cyrivio.haibosi.bbq.bean.SendDataBean;
import com.cyrivio.haibosi.bbq.service.BleService;
import com.cyrivio.haibosi.bbq.setting.VersionActivity;
import com.cyrivio.haibosi.bbq.tools.BluetoothManage;
import com.cyrivio.haibosi.bbq.tools.ByteUtils;
import com.cyrivio.haibosi.bbq.tools.CommonUtil;
import com.cyrivio.haibosi.bbq.tools.ConfigUtils;
import com.cyrivio.haibosi.bbq.tools.DividerItemDecoration;
import com.cyrivio.haibosi.bbq.tools.I18NUtils;
import com.cyrivio.haibosi.bbq.tools.LogCountDownLatch;
import com.cyrivio.haibosi.bbq.tools.SharedPreferencesUtils;
import com.cyrivio.haibosi.bbq.view.SelectWheelView;
import com.cyrivio.haibosi.config.ECActivity;
import com.cyrivio.haibosi.device.DpLogBean;
import com.tuya.smart.android.common.utils.TuyaUtil;
import com.tuya.smart.android.device.bean.SchemaBean;
import com.tuya.smart.android.device.enums.ModeEnum;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.api.ITuyaDevice;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SettingActivity extends BaseActivity {

    @BindView(R.id.ivTempUnit)
    public ImageView ivTempUnit;
    @BindView(R.id.tvTempUnit)
    public TextView tvTempUnit;
    @BindView(R.id.tvVersion)
    TextView tvVersion;

    @BindView(R.id.tvAlarmInterval)
    public TextView tvAlarmInterval;
    @BindView(R.id.tvLanguage)
    public TextView tvLanguage;
    @BindView(R.id.tvTitle)
    public TextView tvTitle;

    @BindView(R.id.ivBack)
    public ImageView ivBack;

    @BindView(R.id.ivDeviceBuzzer)
    public ImageView ivDeviceBuzzer;
    @BindView(R.id.ivAlarmVibration)
    public ImageView ivAlarmVibration;
    @BindView(R.id.ivAlarmRingtone)
    public ImageView ivAlarmRingtone;
    @BindView(R.id.ivPushNotification)
    public ImageView ivPushNotification;


    @BindView(R.id.rlAlarmInterval)
    public RelativeLayout rlAlarmInterval;
    @BindView(R.id.rlLanguage)
    public RelativeLayout rlLanguage;
    @BindView(R.id.rlAccount)
    public RelativeLayout rlAccount;
    @BindView(R.id.rlVersion)
    RelativeLayout rlVersion;
    @BindView(R.id.rlPrivacyPolicy)
    public RelativeLayout rlPrivacyPolicy;
    @BindView(R.id.rlDeleteDevice)
    public RelativeLayout rlDeleteDevice;
    @BindView(R.id.rlRestWifi)
    public RelativeLayout rlRestWifi;

    Activity mActivity;
    Context mContext;

    /**
     * The device whose settings are shown for kinds 1 and 2, copied from MainBBQActivity.bbqDev in
     * initData. Unit, buzzer and interval changes are written into it and persisted with
     * daoSession.update.
     */
    public com.cyrivio.haibosi.bbq.bean.DeviceBean bbqDev;

    private int bleState=1;

    /**
     * Selects the branch each handler takes: 1 for a Bluetooth device in MainBBQActivity.bbqDev, 2
     * for a Wi-Fi device when the company code starts with "W", 3 when only advertising probes
     * exist. The initial 4 matches no branch, so when none of these is present only the app-level
     * switches do anything.
     */
    public int deviceType=4;

    /**
     * Interval in minutes read from data point 108 of the Wi-Fi device; the label itself is drawn
     * from bbqDev.
     */
    int alarmInterval = 1;
    /**
     * Push switch state, kept as the string "1" or "0" to match the IsPushEnable preference.
     */
    String isPushEnable = "1";
    /**
     * Vibration and ringtone switches are held as 1 for on and 0 for off, mirroring the Vibrate
     * and Ringtone preferences.
     */
    int alarmVibration = 1;
    int alarmRingtone = 1;
    private DaoSession daoSession;
    private static String TAG = "SettingActivity";
    public static List<BleDevice> myBleDeviceList = new ArrayList<>();
    /**
     * Static probe list. In the probe-only case it is the same list object as
     * MainBBQActivity.advProbeDevs, so edits to its beans are seen through both references.
     */
    public static List<com.cyrivio.haibosi.bbq.bean.DeviceBean> advProbeDevs = new ArrayList<>();


    private Unbinder mBind;
    /**
     * Read from SharedPreferences in onCreate. Its first character, "W" or "B", chooses the Wi-Fi
     * or Bluetooth paths, and each check calls substring(0, 1), which needs at least one
     * character.
     */
    String companyCode= "";
    /**
     * Last known buzzer state of the Wi-Fi device, parsed from data point 110.
     */
    boolean switchAlarmBuzzer = true;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        mActivity = this;
        mContext = this;
        EventBus.getDefault().register(this);
        // Views must be bound before initView and initData run, because both write into the bound
        // widgets.
        mBind = ButterKnife.bind(this);
        daoSession=MyBBQApp.getInstance().getDaoInstant();
        // The company code has to be loaded before initData, which branches on its first letter.
        companyCode=SharedPreferencesUtils.getParam(SettingActivity.this, "companyCode", "").toString();

        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        initView();
        initData();
    }

    public void initView() {
        tvTitle.setText(getString(R.string.settings));
    }

    @OnClick(R.id.ivBack)
    public void goBack() {
        finish();
    }

    public void initData() {

        // Asks for Bluetooth to be switched on if it is off; the rest of initData does not wait
        // for the result.
        if(!BleManager.getInstance().isBlueEnable()){
            BleManager.getInstance().enableBluetooth();
        }


        // The checks run in order, so a later match overrides an earlier one: with both a
        // Bluetooth and a Wi-Fi device present and a "W" code, deviceType ends as 2.
        if(MainBBQActivity.bbqDev != null) {
            deviceType = 1;
            bbqDev = MainBBQActivity.bbqDev;
            bleState = BluetoothManage.getInstance().state;
        }


        // Wi-Fi case: the device id comes from MainBBQActivity.wifiBBQDev, the cached DeviceBean
        // from Tuya's data instance and the controller from the app's ITuyaDevice map. bbqDev
        // still comes from MainBBQActivity.bbqDev, and the Wi-Fi device's reported values are
        // copied into it.
        if(MainBBQActivity.wifiBBQDev != null && companyCode.substring(0, 1).equals("W"))
        {
            deviceType = 2;
            bbqDev = MainBBQActivity.bbqDev;

            mDevId = MainBBQActivity.wifiBBQDev.getDevId();
            mDev = TuyaHomeSdk.getDataInstance().getDeviceBean(mDevId);

            mTuyaDevice = (ITuyaDevice) MyBBQApp.getInstance().getITuyaDevList().get(mDevId);
            // The Wi-Fi reset row becomes visible only on this path.
            rlRestWifi.setVisibility(View.VISIBLE);
            // 获取设备最新的信息
            if (null != mDev){
                // Data point 17 feeds the unit, 110 the buzzer flag and 108 the interval; each is
                // copied only when the device has reported that key.
                if(mDev.getDps().get("17")!=null) {
                    ConfigUtils.DEVICE_UNIT = mDev.getDps().get("17").toString();
                    bbqDev.setUnit(ConfigUtils.DEVICE_UNIT);
                }
                if(mDev.getDps().get("110")!=null) {
                    switchAlarmBuzzer = Boolean.parseBoolean( mDev.getDps().get("110").toString());
                    bbqDev.setAlarmSound(switchAlarmBuzzer);
                }
                if(mDev.getDps().get("108")!=null) {
                    // The reported value is parsed as an integer, so a stored "10" gives an
                    // interval of 10 minutes.
                    alarmInterval=Integer.parseInt(mDev.getDps().get("108").toString());
                    bbqDev.setAlarmInterval(alarmInterval);
                }
            }
        }
        // Probe-only case: chosen only when neither a Bluetooth nor a Wi-Fi device object exists
        // and at least one probe is listed.
        if(MainBBQActivity.wifiBBQDev == null&&MainBBQActivity.bbqDev == null  && MainBBQActivity.advProbeDevs!=null && MainBBQActivity.advProbeDevs.size() > 0)
        {
            deviceType = 3;
            advProbeDevs = MainBBQActivity.advProbeDevs;
        }

        // Labels for the interval wheel. Their positions are the index values the dialog's OK
        // handler branches on, and only the first entry uses the singular interval_minute string.
        minutesList = new ArrayList<String>();
        minutesList.add("1"+getString(R.string.interval_minute));
        minutesList.add("3"+getString(R.string.minutes));
        minutesList.add("5"+getString(R.string.minutes));
        minutesList.add("10"+getString(R.string.minutes));
        minutesList.add("15"+getString(R.string.minutes));
        minutesList.add("20"+getString(R.string.minutes));

        updateUI();
    }


    /**
     * Redraws every switch from current state and can be called again at any time. Device rows
     * come from bbqDev or the first probe; the app rows come from SharedPreferences.
     */
    public void updateUI(){ //更新界面状态
         if(deviceType==1 || deviceType==2)
         {
             // For kinds 1 and 2 the unit shown follows the shared ConfigUtils.DEVICE_UNIT rather
             // than bbqDev.getUnit(); any value other than "f" is shown as Celsius.
             if(ConfigUtils.DEVICE_UNIT.equals("f") ) {
                 tvTempUnit.setText("℉");
                 ivTempUnit.setImageResource(R.mipmap.unit_f);
             }  else{
                 tvTempUnit.setText("℃");
                 ivTempUnit.setImageResource(R.mipmap.unit_c);
             }
             if(bbqDev.getAlarmSound()){
                 ivDeviceBuzzer.setImageResource(R.mipmap.on);
             }else{
                 ivDeviceBuzzer.setImageResource(R.mipmap.off);
             }

             // Exactly 1 takes the singular string: 1 shows as "1" plus interval_minute, while 10
             // shows as "10" plus minutes.
             if(bbqDev.getAlarmInterval()==1){
                 tvAlarmInterval.setText(String.valueOf(bbqDev.getAlarmInterval())+getResources().getString(R.string.interval_minute));
             }else{
                 tvAlarmInterval.setText(String.valueOf(bbqDev.getAlarmInterval())+getResources().getString(R.string.minutes));
             }
          }
         else if(deviceType==3)
         {
            // The probe case shows only the first probe's values and also copies its unit into
            // ConfigUtils.DEVICE_UNIT.
            if(advProbeDevs!= null && advProbeDevs.size() > 0) {
                if (advProbeDevs.get(0).getUnit().equals("f")) {
                    ConfigUtils.DEVICE_UNIT = "f";
                    tvTempUnit.setText("℉");
                    ivTempUnit.setImageResource(R.mipmap.unit_f);
                } else {
                    ConfigUtils.DEVICE_UNIT = "c";
                    tvTempUnit.setText("℃");
                    ivTempUnit.setImageResource(R.mipmap.unit_c);
                }

                if (advProbeDevs.get(0).getAlarmSound()) {
                    ivDeviceBuzzer.setImageResource(R.mipmap.on);
                } else {
                    ivDeviceBuzzer.setImageResource(R.mipmap.off);
                }

                if (advProbeDevs != null && advProbeDevs.size() > 0) {
                    if ( advProbeDevs.get(0).getAlarmInterval() == 1) {
                        tvAlarmInterval.setText(String.valueOf(advProbeDevs.get(0).getAlarmInterval()) +getResources().getString(R.string.interval_minute));
                    } else {
                        tvAlarmInterval.setText(String.valueOf(advProbeDevs.get(0).getAlarmInterval()) +getResources().getString(R.string.minutes));
                    }
                }
            }
        }

        // These switches default to 1 (on) when never set. The value is turned back into an int
        // through toString and Integer.parseInt.
        alarmRingtone = Integer.parseInt(SharedPreferencesUtils.getParam(mContext, "Ringtone", 1).toString());
        if(alarmRingtone==1)
            ivAlarmRingtone.setImageResource(R.mipmap.on);
        else
            ivAlarmRingtone.setImageResource(R.mipmap.off);

        alarmVibration = Integer.parseInt(SharedPreferencesUtils.getParam(mContext, "Vibrate", 1).toString());
        if(alarmVibration==1)
            ivAlarmVibration.setImageResource(R.mipmap.on);
        else
            ivAlarmVibration.setImageResource(R.mipmap.off);

        isPushEnable = SharedPreferencesUtils.getParam(mContext, "IsPushEnable", "1").toString();
        if (isPushEnable.equals("1")) {
            ivPushNotification.setImageResource(R.mipmap.on);
        }else{
            ivPushNotification.setImageResource(R.mipmap.off);
        }

            // A stored "auto" is resolved once from I18NUtils.localLanguage and replaced by a
            // display name. On later visits the else branch just shows the saved name.
            String language = SharedPreferencesUtils.getParam(mContext, "cur_language", "auto").toString();
            if (language.equals("auto")) {

                Locale locale = I18NUtils.localLanguage();

                // English, French and German compare the language code exactly against the Locale
                // constants; the rest use contains. A code matching none, for example "ja", is
                // saved and shown as ENGLISH.
                if (locale.getLanguage().equals(Locale.ENGLISH.getLanguage())) {
                    SharedPreferencesUtils.setParam(mContext, "cur_language", "ENGLISH");
                    tvLanguage.setText("ENGLISH");
                } else if (locale.getLanguage().equals(Locale.FRANCE.getLanguage())) {
                    SharedPreferencesUtils.setParam(mContext, "cur_language", "FRANCAIS");
                    tvLanguage.setText("FRANCAIS");
                } else if (locale.getLanguage().contains("nl")) {
                    SharedPreferencesUtils.setParam(mContext, "cur_language", "NEDERLANDS");
                    tvLanguage.setText("NEDERLANDS");
                } else if (locale.getLanguage().equals(Locale.GERMAN.getLanguage())) {
                    SharedPreferencesUtils.setParam(mContext, "cur_language", "DEUTSCH");
                    tvLanguage.setText("DEUTSCH");
                } else if (locale.getLanguage().contains("es")) {
                    SharedPreferencesUtils.setParam(mContext, "cur_language", "España");
                    tvLanguage.setText("España");
                } else if (locale.getLanguage().contains("ru")) {
                    SharedPreferencesUtils.setParam(mContext, "cur_language", "Русский");
                    tvLanguage.setText("Русский");
                } else if (locale.getLanguage().contains("nn")) {
                    SharedPreferencesUtils.setParam(mContext, "cur_language", "Norway");
                    tvLanguage.setText("Norway");
                } else if (locale.getLanguage().contains("sv")) {
                    SharedPreferencesUtils.setParam(mContext, "cur_language", "Sweden");
                    tvLanguage.setText("Sweden");
                } else if (locale.getLanguage().contains("ko")) {
                    SharedPreferencesUtils.setParam(mContext, "cur_language", "한국인");
                    tvLanguage.setText("한국인");
                } else {
                    SharedPreferencesUtils.setParam(mContext, "cur_language", "ENGLISH");
                    tvLanguage.setText("ENGLISH");
                }
            } else {
                tvLanguage.setText(language);
            }

            tvVersion.setText("V" + getVersionName());
    }

    @OnClick(R.id.rlAccount)
    public void goAccount() {
            // A logged-in Tuya user goes to the profile screen; otherwise StartActivity opens with
            // fromAct set to Home.
            if (TuyaHomeSdk.getUserInstance().isLogin()) {
                Intent intent = new Intent(mContext, PersonalInfoActivity.class);
                ActivityUtils.startActivity(mActivity, intent, 0, false);
            } else {
                Intent intent = new Intent(mContext, StartActivity.class);
                intent.putExtra("fromAct", "Home");
                ActivityUtils.startActivity(mActivity, intent, 0, false);
            }
    }

    @OnClick(R.id.ivTempUnit)
    public void changeTempUnit() {

        // The Wi-Fi path needs an online device. When it is offline, control falls through to the
        // checks below, where deviceType 2 matches nothing, so the tap has no effect.
        if(deviceType==2 && companyCode.substring(0, 1).equals("W")&&mDev!=null && mDev.getIsOnline()){ // Wifi设备
            ProgressUtil.showLoading(SettingActivity.this, R.string.sending);

            // The current unit is read from the cached data points and the opposite value is
            // published; the label changes only when handler gets the matching report. If data
            // point 17 was never reported, the loading view is hidden and nothing is sent.
            Map<String, Object> dpsMap = mDev.getDps();
            if (null != dpsMap.get("17")){
                ConfigUtils.DEVICE_UNIT = dpsMap.get("17").toString();
                if(ConfigUtils.DEVICE_UNIT.equals("f")){
                    sendCommand("17", "c");
                } else {
                    sendCommand("17", "f");
                }

            } else {
                ProgressUtil.hideLoading();
            }
            return ;
        }

        if(deviceType==1)
        {
            // Eight-byte frame: fixed bytes at 0 to 4, the unit at 5 (0x01 when switching to
            // Fahrenheit, 0x00 for Celsius), 0xFF at 6, and at 7 ByteUtils.byteXOR of the array,
            // computed while index 7 is still zero.
            byte[] unitCommand = new byte[8];
            byte unitData = 0x00;

            unitCommand[0] = (byte)(0x55);
            unitCommand[1] = (byte)(0xAA);
            unitCommand[2] = (byte)(0x00);
            unitCommand[3] = (byte)(0x03);
            unitCommand[4] = (byte)(0xA6);


            // Toggles from bbqDev's own unit and updates the label, icon and
            // ConfigUtils.DEVICE_UNIT immediately, without waiting for any reply from the device.
            if(bbqDev.getUnit().equals("c")){
                unitData = (byte)(0x01);

                bbqDev.setUnit("f");
                tvTempUnit.setText("℉");
                ivTempUnit.setImageResource(R.mipmap.unit_f);

                ConfigUtils.DEVICE_UNIT = "f";
            } else {
                unitData = (byte)(0x00);

                bbqDev.setUnit("c");
                tvTempUnit.setText("℃");
                ivTempUnit.setImageResource(R.mipmap.unit_c);

                ConfigUtils.DEVICE_UNIT = "c";
            }
            unitCommand[5] = (byte)unitData;
            unitCommand[6] = (byte)(0xFF);
            unitCommand[7] = ByteUtils.byteXOR(unitCommand);
            BluetoothManage.getInstance().write(bbqDev.getMyBleDevice(),BluetoothManage.serviceWriteUUIDStr,BluetoothManage.charaWriteUUIDStr, unitCommand);

            // Writes the changed bean back to the local database through the DAO session.
            daoSession.update(bbqDev);

        } else if (deviceType==3){
            // Each probe flips its own unit, so probes that disagree stay opposite after a tap,
            // and the label shows the last probe's new unit. Example: probes in c and f become f
            // and c, and the screen shows ℃.
            for(com.cyrivio.haibosi.bbq.bean.DeviceBean dev:advProbeDevs){
                if (dev.getUnit().equals("c")) {
                    dev.setUnit("f");
                    tvTempUnit.setText("℉");
                    ivTempUnit.setImageResource(R.mipmap.unit_f);
                    ConfigUtils.DEVICE_UNIT="f";
                } else {
                    dev.setUnit("c");
                    tvTempUnit.setText("℃");
                    ivTempUnit.setImageResource(R.mipmap.unit_c);
                    ConfigUtils.DEVICE_UNIT="c";
                }
                daoSession.update(dev);
            }
        }
    }

    @OnClick(R.id.ivDeviceBuzzer)
    public void switchAlarmBuzzer() {
        // Same pattern as the unit: the current boolean in data point 110 is read and its inverse
        // published, and the icon is redrawn only after the device echoes it.
        if(deviceType==2 && companyCode.substring(0, 1).equals("W") && mDev!=null && mDev.getIsOnline()){ // Wifi设备
            ProgressUtil.showLoading(SettingActivity.this, R.string.sending);

            Map<String, Object> dpsMap = mDev.getDps();
            if (null != dpsMap.get("110")){
                switchAlarmBuzzer = Boolean.parseBoolean(dpsMap.get("110").toString());
                if(switchAlarmBuzzer){
                    sendCommand("110", false);
                } else {
                    sendCommand("110", true);
                }

            } else {
                ProgressUtil.hideLoading();
            }

            return ;
        }

         if(deviceType==1)
        {
            // Seven-byte frame with no 0xFF byte: fixed bytes 0 to 4, the buzzer flag at 5 (0x01
            // on, 0x00 off), and ByteUtils.byteXOR of the array at 6.
            byte[] buzzerCommand = new byte[7];
            byte chimeData = 0x00;

            buzzerCommand[0] = (byte)(0x55);
            buzzerCommand[1] = (byte)(0xAA);
            buzzerCommand[2] = (byte)(0x00);
            buzzerCommand[3] = (byte)(0x02);
            buzzerCommand[4] = (byte)(0xA2);


            if(bbqDev.getAlarmSound()){
                chimeData = (byte)(0x00);

                bbqDev.setAlarmSound(false);
                ivDeviceBuzzer.setImageResource(R.mipmap.off);


            }else {
                chimeData = (byte)(0x01);

                bbqDev.setAlarmSound(true);
                ivDeviceBuzzer.setImageResource(R.mipmap.on);
            }
            buzzerCommand[5] = (byte)chimeData;
            buzzerCommand[6] = ByteUtils.byteXOR(buzzerCommand);
            BluetoothManage.getInstance().write(bbqDev.getMyBleDevice(),BluetoothManage.serviceWriteUUIDStr,BluetoothManage.charaWriteUUIDStr, buzzerCommand);

            daoSession.update(bbqDev);

        } else if(deviceType==3){
            // Probes are toggled one by one, as for the unit, and the icon follows the last probe.
            for(com.cyrivio.haibosi.bbq.bean.DeviceBean dev:advProbeDevs){
                if (dev.getAlarmSound()) {
                    dev.setAlarmSound(false);
                    ivDeviceBuzzer.setImageResource(R.mipmap.off);

                } else {
                    dev.setAlarmSound(true);
                    ivDeviceBuzzer.setImageResource(R.mipmap.on);
                }
                daoSession.update(dev);
            }
        }
    }

    @OnClick(R.id.ivAlarmRingtone)
    public void switchAlarmRingtone() {
        // Only a local preference changes here; nothing is sent to the device.
        if (alarmRingtone==1) {
            alarmRingtone = 0;
            ivAlarmRingtone.setImageResource(R.mipmap.off);
            SharedPreferencesUtils.setParam(mContext, "Ringtone",alarmRingtone);
        }else{
            alarmRingtone = 1;
            ivAlarmRingtone.setImageResource(R.mipmap.on);
            SharedPreferencesUtils.setParam(mContext, "Ringtone",alarmRingtone);
        }
    }

    @OnClick(R.id.ivAlarmVibration)
    public void switchAlarmVibration() {
         if(alarmVibration==1){
             alarmVibration = 0;
             ivAlarmVibration.setImageResource(R.mipmap.off);
             SharedPreferencesUtils.setParam(mContext, "Vibrate",alarmVibration);
         } else{
             // Turning vibration on gives one short buzz. The pattern {0, 200} means no delay,
             // then 200 ms of vibration, and a repeat index of -1 plays it once.
             Vibrator vibrator = (Vibrator) this.getSystemService(Context.VIBRATOR_SERVICE);
             long [] pattern = {0,200};
             vibrator.vibrate(pattern,-1);

             alarmVibration = 1;
             ivAlarmVibration.setImageResource(R.mipmap.on);
             SharedPreferencesUtils.setParam(mContext, "Vibrate",alarmVibration);
         }
    }

    @OnClick(R.id.ivPushNotification)
    public void switchPush() {
      // Stored as a string preference, unlike the integer ringtone and vibration flags.
      if(isPushEnable.equals("1")) {
          isPushEnable = "0";
          ivPushNotification.setImageResource(R.mipmap.off);
          SharedPreferencesUtils.setParam(mContext, "IsPushEnable","0");
      }else {
          isPushEnable = "1";
          ivPushNotification.setImageResource(R.mipmap.on);
          SharedPreferencesUtils.setParam(mContext, "IsPushEnable","1");
      }
    }

    @OnClick(R.id.rlVersion)
    public void goVersion() {
        Intent intent = new Intent(mContext, VersionActivity.class);
        ActivityUtils.startActivity(mActivity,intent,0,false);
    }

    @OnClick(R.id.rlDeleteDevice)
    public void deleteDevice() {

        // The action runs only for which == -1, the value of DialogInterface.BUTTON_POSITIVE;
        // other buttons just close the dialog.
        DialogUtil.simpleConfirmDialog(mActivity, mActivity.getString(R.string.change_device_tip), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == -1) {

                    // The current device is cleared from the app object and from MainBBQActivity
                    // before either branch runs. This happens even when the Wi-Fi branch finds
                    // mDev null and sends nothing.
                    MyBBQApp.getInstance().setMyDeviceObj(null);

                    MainBBQActivity.bbqDev = null;

                    // Wi-Fi codes unbind through the Tuya SDK, and the app reset happens in
                    // unBindDevice's success callback.
                    if(companyCode.substring(0, 1).equals("W")) {
                        if(mDev != null) {
                            ProgressUtil.showLoading(mActivity, mActivity.getResources().getString(R.string.sending));
                            unBindDevice(mDev);
                        }
                    } else
                     if(companyCode.substring(0, 1).equals("B"))
                    {



                        // Bluetooth codes reset locally straight away. Subscribers get a
                        // DelDeviceBus, the main thread pauses 500 ms, and then the device is
                        // disconnected by its MAC address.
                        DelDeviceBus delDeviceBus=new DelDeviceBus();
                        delDeviceBus.setDeviceBean(bbqDev);
                        EventBus.getDefault().post(delDeviceBus);

                        Log.i("BleConnectActivity", "删除设备，断开设备");
                        try {
                            Thread.sleep(500);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        if (bbqDev != null) {
                            BluetoothManage.getInstance().disConnect(bbqDev.getDeviceMac());
                        }

                        // Both the device and probe tables are emptied and the Bluetooth service
                        // is stopped with an explicit package. The company code is then set to
                        // empty before Constant.finishActivity() runs and SplashActivity starts.
                        daoSession.getDeviceBeanDao().deleteAll();
                        daoSession.getProbeBeanDao().deleteAll();

                        Intent in = new Intent(mContext, BleService.class);
                        in.setPackage(getPackageName());
                        stopService(in);

                        SharedPreferencesUtils.setParam(SettingActivity.this, "companyCode", "");

                        Intent intent = new Intent();

                        Constant.finishActivity();

                        intent.setClass(mContext, SplashActivity.class);
                        startActivity(intent);
                    }
                }
            }
        });

    }

    @OnClick(R.id.rlRestWifi)
    public void restWifi() {

        // With a known Wi-Fi device, the device is removed through the cached ITuyaDevice, and
        // local data is cleared only in onSuccess. Without one, the pairing screen opens directly.
        if (mDev != null) {
            mTuyaDevice.removeDevice(new IResultCallback() {
                @Override
                public void onError(String code, String error) {
                    ToastUtil.showToast(mContext, getString(R.string.delete_share_failure));
                }

                @Override
                public void onSuccess() {
                    // Drops the device from the app's controller map, wipes stored devices and
                    // probes, and posts the removal before moving on to ECActivity.
                    MyBBQApp.getInstance().removeITuyaDevObj(mDev.getDevId());

                    daoSession.getDeviceBeanDao().deleteAll();
                    daoSession.getProbeBeanDao().deleteAll();

                    DelDeviceBus delDeviceBus=new DelDeviceBus();
                    delDeviceBus.setDeviceBean(bbqDev);
                    EventBus.getDefault().post(delDeviceBus);

                    // ECActivity is started only when it is not already in the foreground, so a
                    // second copy is not stacked on top.
                    if (!CommonUtil.isForeground(mActivity, "com.cyrivio.haibosi.config.ECActivity")) {
                        Intent intent = new Intent(mContext, ECActivity.class);
                        ActivityUtils.startActivity(mActivity, intent, 0, false);
                    }
                    finish();

                }
            });

        } else {
            Intent intent = new Intent(mContext, ECActivity.class);
            ActivityUtils.startActivity(mActivity, intent, 0, false);

            finish();
        }
    }

    /**
     * Removes the Wi-Fi device through a new Tuya device instance for its id. On success it resets
     * the app much like the Bluetooth branch of deleteDevice, but without stopping BleService.
     */
    private void unBindDevice(final DeviceBean deviceBean) {

        ProgressUtil.showLoading(mActivity, R.string.loading);
        try {
            TuyaHomeSdk.newDeviceInstance(deviceBean.getDevId()).removeDevice(new IResultCallback() {
                @Override
                public void onError(String code, String error) {
                    // On failure the loading view is hidden and the SDK's error text is shown;
                    // local data stays as it was.
                    ProgressUtil.hideLoading();
                    ToastUtil.showToast(mActivity, error);
                }

                @Override
                public void onSuccess() {
                    MyBBQApp.getInstance().removeITuyaDevObj(deviceBean.getDevId());

                    DelDeviceBus delDeviceBus=new DelDeviceBus();
                    delDeviceBus.setDeviceBean(bbqDev);
                    EventBus.getDefault().post(delDeviceBus);

                    daoSession.getDeviceBeanDao().deleteAll();
                    daoSession.getProbeBeanDao().deleteAll();

                    // Clears the stored company code, then hides the loading view, calls
                    // Constant.finishActivity() and opens SplashActivity.
                    SharedPreferencesUtils.setParam(SettingActivity.this, "companyCode", "");

                    ProgressUtil.hideLoading();

                    Intent intent = new Intent();

                    Constant.finishActivity();

                    intent.setClass(mContext, SplashActivity.class);
                    startActivity(intent);
                }
            });
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    @OnClick(R.id.rlAlarmInterval)
    public void showAlarmDialog(){

        // Bottom sheet for the alarm interval: a wheel over minutesList that starts at the current
        // index, which the field keeps between openings.
        View view = LayoutInflater.from(this).inflate(R.layout.alarm_interval_dialog, null, false);
        TextView tvCancel =(TextView)view.findViewById(R.id.tvCancel);
        TextView tvOk =(TextView)view.findViewById(R.id.tvOK);
        SelectWheelView wheelView = (SelectWheelView)view.findViewById(R.id.wv);

        wheelView.setOffset(1);
        wheelView.setItems(minutesList);
        wheelView.setSeletion(index);
        wheelView.setOnWheelViewListener(new SelectWheelView.OnWheelViewListener() {
            @Override
            public void onSelected(int selectedIndex, String item) {

                // Stores one less than the index the wheel reports; the OK handler expects index
                // in the range 0 to 5.
                index=selectedIndex - 1;
            }
        });

        Dialog mLevelDialog = new Dialog(SettingActivity.this, R.style.alarm_dialog);
        mLevelDialog.setCanceledOnTouchOutside(true);
        mLevelDialog.setContentView(view);

        Window window = mLevelDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        Display display = getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = window.getAttributes();

        lp.height = (int) (display.getHeight() * 0.45); // 高度设置为屏幕的0.45
        lp.width = (int) (display.getWidth());
        window.setAttributes(lp);
        mLevelDialog.show();

        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mLevelDialog.dismiss();
            }
        });

        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

               // The Wi-Fi interval is sent as a string value for data point 108; for example,
               // index 3 sends {"108":"10"}. The label changes in handler only after the device
               // reports the same value.
               if(deviceType==2 && companyCode.substring(0, 1).equals("W") && mDev!=null && mDev.getIsOnline()){ // Wifi设备
                    ProgressUtil.showLoading(mContext, R.string.sending);
                    mDev.getDps();

                    if(index==0){
                        sendCommand("108", "1");
                    }else if(index==1){
                        sendCommand("108", "3");
                    }else if(index==2){
                        sendCommand("108", "5");
                    }else if(index==3){
                        sendCommand("108", "10");
                    }else if(index==4){
                        sendCommand("108", "15");
                    }else if(index==5){
                        sendCommand("108", "20");
                    }

                    mLevelDialog.dismiss();

                } else if (deviceType==1) {

                   // Eight-byte frame with 0xFF at index 5, the minutes at 6 and ByteUtils.byteXOR
                   // of the array at 7; for example, index 4 puts 15 into byte 6.
                   byte[] intervalCommand = new byte[8];
                   intervalCommand[0] = (byte)(0x55);
                   intervalCommand[1] = (byte)(0xAA);
                   intervalCommand[2] = (byte)(0x00);
                   intervalCommand[3] = (byte)(0x03);
                   intervalCommand[4] = (byte)(0xA6);
                   intervalCommand[5] = (byte)(0xFF);


                   // The wheel index maps to minutes as 0→1, 1→3, 2→5, 3→10, 4→15, 5→20. The Wi-Fi
                   // branch above and the probe branch below use the same mapping.
                   if(index==0){
                       intervalCommand[6] = (byte)(1);
                       bbqDev.setAlarmInterval(1);
                   }else if(index==1){
                       intervalCommand[6] = (byte)(3);
                       bbqDev.setAlarmInterval(3);
                   }else if(index==2){
                       intervalCommand[6] = (byte)(5);
                       bbqDev.setAlarmInterval(5);
                   }else if(index==3){
                       intervalCommand[6] = (byte)(10);
                       bbqDev.setAlarmInterval(10);
                   }else if(index==4){
                       intervalCommand[6] = (byte)(15);
                       bbqDev.setAlarmInterval(15);
                   }else if(index==5){
                       intervalCommand[6] = (byte)(20);
                       bbqDev.setAlarmInterval(20);
                   }


                    intervalCommand[7] = ByteUtils.byteXOR(intervalCommand);
                   BluetoothManage.getInstance().write(bbqDev.getMyBleDevice(),BluetoothManage.serviceWriteUUIDStr,BluetoothManage.charaWriteUUIDStr, intervalCommand);
               
                   // bbqDev is saved and the label redrawn immediately, with no reply awaited from
                   // the device.
                   daoSession.update(bbqDev);

                    if (bbqDev.getAlarmInterval()==1) {
                        tvAlarmInterval.setText(String.valueOf(bbqDev.getAlarmInterval())+getResources().getString(R.string.interval_minute));
                    } else {
                        tvAlarmInterval.setText(String.valueOf(bbqDev.getAlarmInterval())+getResources().getString(R.string.minutes));
                    }

                   mLevelDialog.dismiss();
               }
               else if(deviceType==3){
                    // Each probe gets the same interval and is saved; the label is rewritten once
                    // per probe with the same text.
                    for(com.cyrivio.haibosi.bbq.bean.DeviceBean dev:advProbeDevs){
                        if(index==0){
                            dev.setAlarmInterval(1);
                        }else if(index==1){
                            dev.setAlarmInterval(3);
                        }else if(index==2){
                            dev.setAlarmInterval(5);
                        }else if(index==3){
                            dev.setAlarmInterval(10);
                        } else if(index==4){
                            dev.setAlarmInterval(15);
                        } else if(index==5){
                            dev.setAlarmInterval(20);
                        }

                        daoSession.update(dev);

                        if (dev.getAlarmInterval()==1) {
                            tvAlarmInterval.setText(String.valueOf(dev.getAlarmInterval())+getResources().getString(R.string.interval_minute));
                        } else {
                            tvAlarmInterval.setText(String.valueOf(dev.getAlarmInterval())+getResources().getString(R.string.minutes));
                        }
                   }

                    mLevelDialog.dismiss();
               }
            }
        });
    }

    /**
     * Selected wheel position, 0 to 5. It starts at 0 and keeps the last scrolled value while the
     * activity lives, even when the dialog was cancelled.
     */
    int index ;
    List<String> minutesList ;

    /**
     * Builds a multi-line log entry for a confirmed Wi-Fi command: the JSON sent, start and end
     * times, the elapsed milliseconds (end minus start) and the data points the device reported.
     */
    public void logSuccess(DpLogBean dpLogBean) {
        StringBuilder sb = new StringBuilder();

        sb.append("\n");
        sb.append("send success");
        sb.append("\n");

        sb.append(getString(R.string.message_request));
        sb.append(" ");
        sb.append(dpLogBean.getDpSend());
        sb.append("\n");

        sb.append(getString(R.string.time_dp_start));
        sb.append(" ");
        sb.append(TuyaUtil.formatDate(dpLogBean.getTimeStart(), "yyyy-MM-dd hh:mm:ss"));
        sb.append("\n");

        sb.append(getString(R.string.time_dp_end));
        sb.append(" ");
        sb.append(TuyaUtil.formatDate(dpLogBean.getTimeEnd(), "yyyy-MM-dd hh:mm:ss"));
        sb.append("\n");

        sb.append(getString(R.string.time_dp_spend));
        sb.append(" ");
        sb.append(dpLogBean.getTimeEnd() - dpLogBean.getTimeStart());
        sb.append("ms");
        sb.append("\n");

        sb.append(getString(R.string.message_receive));
        sb.append(" ");
        sb.append(dpLogBean.getDpReturn());
        sb.append("\n");
        Log.i(TAG, sb.toString());

    }

    /**
     * Like logSuccess but labelled as a failure. The reported data is added only when non-empty,
     * and the error text set on the latch comes last.
     */
    public void logError(DpLogBean dpLogBean) {
        StringBuilder sb = new StringBuilder();
        sb.append("\n");
        sb.append("send failure");
        sb.append("\n");

        sb.append(getString(R.string.message_request));
        sb.append(" ");
        sb.append(dpLogBean.getDpSend());
        sb.append("\n");

        sb.append(getString(R.string.time_dp_start));
        sb.append(" ");
        sb.append(TuyaUtil.formatDate(dpLogBean.getTimeStart(), "yyyy-MM-dd hh:mm:ss"));
        sb.append("\n");

        sb.append(getString(R.string.time_dp_end));
        sb.append(" ");
        sb.append(TuyaUtil.formatDate(dpLogBean.getTimeEnd(), "yyyy-MM-dd hh:mm:ss"));
        sb.append("\n");

        sb.append(getString(R.string.time_dp_spend));
        sb.append(" ");
        sb.append(dpLogBean.getTimeEnd() - dpLogBean.getTimeStart());
        sb.append("ms");
        sb.append("\n");

        if (!TextUtils.isEmpty(dpLogBean.getDpReturn())) {
            sb.append(getString(R.string.message_receive));
            sb.append(" ");
            sb.append(dpLogBean.getDpReturn());
            sb.append("\n");
        }
        sb.append(getString(R.string.failure_reason));
        sb.append(" ");
        sb.append(dpLogBean.getErrorMsg());
        sb.append("\n");
        Log.i(TAG, sb.toString());
    }

    /**
     * Created on the main thread when the activity is constructed, so messages from the waiter
     * thread and from onDpUpdate are handled on the main looper, where views may be changed.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // What 1 and 2 come from onDpUpdate, and what 3 comes from the waiter thread in
            // sendCommand after a timeout. In every case msg.obj is the LogCountDownLatch of that
            // send.
            switch (msg.what) {
                case 1: // 返回收的数据与send的数据相同,表示发送成功

                    LogCountDownLatch obj = (LogCountDownLatch) msg.obj;

                    // The new state is taken from the JSON that was sent: a sent {"17":"c"} shows
                    // Celsius and anything else shows Fahrenheit, and bbqDev and
                    // ConfigUtils.DEVICE_UNIT follow. For 108 only the label is changed, not
                    // bbqDev.
                    if(obj.getDpId().equals("17")){
                        if(obj.getDpSend().equals("{\"17\":\"c\"}")){

                            tvTempUnit.setText("℃");

                            ivTempUnit.setImageResource(R.mipmap.unit_c);

                            bbqDev.setUnit("c");

                            ConfigUtils.DEVICE_UNIT="c";

                        }else{

                            tvTempUnit.setText("℉");
                            ivTempUnit.setImageResource(R.mipmap.unit_f);

                            bbqDev.setUnit("f");

                            ConfigUtils.DEVICE_UNIT="f";

                        }
                    }

                    if(obj.getDpId().equals("108")){
                        String interval = getResources().getString(R.string.minutes);
                        if(obj.getDpSend().equals("{\"108\":\"1\"}")){
                            tvAlarmInterval.setText("1"+getResources().getString(R.string.interval_minute));

                        }else if(obj.getDpSend().equals("{\"108\":\"3\"}")){
                            tvAlarmInterval.setText("3"+interval);

                        }else if(obj.getDpSend().equals("{\"108\":\"5\"}")){
                            tvAlarmInterval.setText("5"+interval);

                        }else if(obj.getDpSend().equals("{\"108\":\"10\"}")){

                            tvAlarmInterval.setText("10"+interval);
                        }else if(obj.getDpSend().equals("{\"108\":\"15\"}")){

                            tvAlarmInterval.setText("15"+interval);
                        }else if(obj.getDpSend().equals("{\"108\":\"20\"}")){

                            tvAlarmInterval.setText("20"+interval);
                        }
                    }

                    // The buzzer icon follows the boolean that was sent; bbqDev's alarm sound is
                    // not updated here.
                    if(obj.getDpId().equals("110"))
                    {
                        if(obj.getDpSend().equals("{\"110\":true}")){
                            ivDeviceBuzzer.setImageResource(R.mipmap.on);
                        } else {
                            ivDeviceBuzzer.setImageResource(R.mipmap.off);
                        }
                    }

                    ProgressUtil.hideLoading();
                    break;

                case 2:  // 返回收的数据与send的数据不相同，表示发送失败
                case 3: // 如果在超时之前没有收到dp上报则失败
                    // Failure and timeout both hide the loading view and toast the latch's error
                    // text, and the screen keeps its previous values.
                    ProgressUtil.hideLoading();

                    LogCountDownLatch mDownLatch = (LogCountDownLatch) msg.obj;

                    ToastUtil.showToast(mContext, mDownLatch.getErrorMsg());

                    break;

                default:
                    break;
            }
        }
    };

    /**
     * The single pending Wi-Fi command, or null when none is pending. sendCommand creates it,
     * onDpUpdate or onError counts it down, and the waiter thread clears it while holding this
     * activity's lock.
     */
    private LogCountDownLatch mDownLatch ;
     /**
      * Publishes one data point as JSON; for example, dpId "17" with "f" becomes {"17":"f"}. It
      * then starts a thread that waits up to 10 seconds for the outcome.
      */
     private void sendCommand(final String dpId, Object value) {

        HashMap<String, Object> hashMap = new HashMap<>();

        hashMap.put(dpId, value);

        // Only one command is tracked at a time: while mDownLatch is set, a new request returns
        // without publishing anything.
        if (mDownLatch != null) {
            return;
        }

        // With a count of 1, the first countDown from onDpUpdate or onError releases the waiter.
        mDownLatch = new LogCountDownLatch(1); // send command
        final String dpSend = JSON.toJSONString(hashMap);
        mDownLatch.setDpSend(dpSend);


        mDownLatch.setTimeStart(System.currentTimeMillis());

        mDownLatch.setDpId(dpId);

        // onError marks the latch as failed, releases it and shows a toast; the waiter thread then
        // logs the failure.
        mTuyaDevice.publishDps(dpSend, new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                ProgressUtil.hideLoading();
                try {
                    if (mDownLatch != null) {
                        mDownLatch.setStatus(2);
                        mDownLatch.setErrorMsg(mContext.getString(R.string.send_failure) + " " + error);
                        mDownLatch.countDown();
                    }
                }catch (Exception e)
                {
                    e.printStackTrace();;
                }
                ToastUtil.showToast(mContext, getResources().getString(R.string.fail));
            }

            // true的时候还需要等待设备状态的变但是这个回调会返回true,所以需要等待设备状态变化后再关闭通讯状态提示
            @Override
            public void onSuccess() {
                Log.i("CommonDeviceDebugPresenter", "onSuccess");
            }
        });

        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Returns as soon as the latch reaches zero or after 10 seconds, whichever
                    // comes first.
                    mDownLatch.await(10, TimeUnit.SECONDS);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                // Uses the same monitor as onDpUpdate, so a report can't be matched against the
                // latch while it is being finished and cleared.
                synchronized (SettingActivity.this) {
                if (mDownLatch == null) {
                    return;
                }

                mDownLatch.setTimeEnd(System.currentTimeMillis());
                Message message = new Message();
                // Statuses 1 and 2 were set by whichever callback released the latch, and
                // onDpUpdate has already posted its message. The 3 branch is the timeout case and
                // is the only one that posts to handler from here.
                switch (mDownLatch.getStatus()) {
                    case 1: // 成功
                        logSuccess(mDownLatch.getLogBean());
                        break;
                    case 2: // 失败
                        logError(mDownLatch.getLogBean());
                        break;
                    case 3: // 超时
                        mDownLatch.setErrorMsg(mContext.getString(R.string.send_time_out));
                        logError(mDownLatch.getLogBean());
                        message.what = 3;
                        message.obj = mDownLatch;
                        handler.sendMessage(message);
                        break;
                    default:
                        break;
                }
                // Clearing the latch lets the next sendCommand go ahead.
                mDownLatch = null;
                }
            }
        }).start();
    }

    /**
     * Delivered on the main thread; only actions named DpUpdate are acted on.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSendDataBean(SendDataBean dataBean){

        String action = dataBean.getAction();

        switch (action) {
            case "DpUpdate":
                onDpUpdate(dataBean.getDevId(), dataBean.getDpStr());
                break;
            default:
                break;
        }
    }

    public void onDpUpdate(String devId, String dps) {

        DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);

        if (deviceBean != null && deviceBean.getIsLocalOnline()) {

        } else {

        }

        Log.i(TAG,"上报数据："+dps);

        // Read-only data points are removed first, so only writable ones can match a pending
        // command.
        JSONObject object = getDpValueWithOutROMode(devId, dps);
        // 没有mDownLatch 表示没有进入发送流程

        synchronized (this) {
        // A pending send is resolved only if it has not been counted down yet and the report
        // contains its data point. Reports without that point are ignored and the wait goes on.
        if (mDownLatch != null && mDownLatch.getCount() > 0 && !object.isEmpty()) {
            Object find = object.get(mDownLatch.getDpId());
            if (find != null) {
                Map<String, Object> map = new HashMap<>();
                map.put(mDownLatch.getDpId(), find);
                Message message = new Message();
                // Compares text: the reported value is put into a one-entry map and serialised,
                // then checked against the JSON that was sent. So {"108":"5"} matches only when
                // 108 serialises exactly as "5".
                if (TextUtils.equals(JSONObject.toJSONString(map), mDownLatch.getDpSend())) { // success
                    mDownLatch.setStatus(1);
                    message.what = 1;
                    message.obj = mDownLatch;
                    handler.sendMessage(message);
                } else { //fail
                    mDownLatch.setStatus(2);
                    mDownLatch.setErrorMsg(mContext.getString(R.string.send_failure));
                    message.what = 2;
                    message.obj = mDownLatch;
                    handler.sendMessage(message);
                }
                mDownLatch.setDpReturn(dps);
                mDownLatch.countDown();
            }
        }
        }
    }

    /**
     * Tuya controller for the Wi-Fi device, taken from the app's map. sendCommand and restWifi
     * call it, so they rely on initData's Wi-Fi branch having set it.
     */
    private ITuyaDevice mTuyaDevice;
    /**
     * Static, so these keep the last Wi-Fi device across activity instances; they are assigned
     * only in initData's Wi-Fi branch.
     */
    public static String mDevId;
    public static DeviceBean mDev;

    @Override
    public JSONObject getDpValueWithOutROMode(String devId, String dps) {

        JSONObject object = JSONObject.parseObject(dps);

        ArrayList<String> find = new ArrayList<>();

        // Keys are collected first and removed in a second loop, because removing them while
        // iterating entrySet would throw ConcurrentModificationException.
        for (Map.Entry<String, Object> obj : object.entrySet()) {

            String key = obj.getKey();

            // 过滤除只读的dp
            Map<String, SchemaBean> schema = TuyaHomeSdk.getDataInstance().getSchema(devId);
            // When the device has no schema, nothing is removed.
            if (schema != null) {
                SchemaBean schemaBean = schema.get(key);
                if (schemaBean != null) {
                    if (TextUtils.equals(schemaBean.getMode(), ModeEnum.RO.getType())) {
                        find.add(key);
                    }
                }
            }
        }
        for (String roKey : find) {
            object.remove(roKey);
        }
        return object;
    }

    public void initPresenter() {

    }

    @Override
    public boolean needLogin() {
        return false;
    }

    @OnClick(R.id.rlLanguage)
    public void goLanguage(){

        // Bottom sheet listing fixed language names. The chosen name is held in curLanguage until
        // OK is pressed.
        View dialogView = LayoutInflater.from(this).inflate(R.layout.language_dialog, null, false);
        ImageView ivCancel =(ImageView)dialogView.findViewById(R.id.ivCancel);
        ImageView ivOK =(ImageView)dialogView.findViewById(R.id.ivOK);

        final List<String> mList =new ArrayList<>();


        // These names are compared with the label text on OK, so they must be spelled as updateUI
        // saves them.
        mList.add("ENGLISH");
        mList.add("FRANCAIS");
        mList.add("DEUTSCH");
        mList.add("NEDERLANDS");
        mList.add("España");

        mList.add("Русский");
        mList.add("Norway");
        mList.add("Sweden");
        mList.add("한국인");

        SharedPreferencesUtils.getParam(SettingActivity.this, "cur_language", "auto").toString();

        final LanguageAdapter mAdapter = new LanguageAdapter(mContext,mList);
        RecyclerView rvLanguage = (RecyclerView) dialogView.findViewById(R.id.languageRecycler);
        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        int defaultColor=mContext.getResources().getColor(R.color.gray_100);
        rvLanguage.addItemDecoration(new DividerItemDecoration(mContext, 0, 1,defaultColor));

        rvLanguage.setLayoutManager(manager);
        mAdapter.setOnItemClickListener(new LanguageAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                // Tapping a row records its name and highlights it through the adapter; nothing is
                // saved yet.
                curLanguage= mList.get(position);
                mAdapter.setSelectedPosition(position);
            }
        });
        rvLanguage.setAdapter(mAdapter);
        rvLanguage.setItemAnimator(new DefaultItemAnimator());

        final Dialog popDialog = new Dialog(SettingActivity.this, R.style.alarm_dialog);
        popDialog.setCanceledOnTouchOutside(true);
        popDialog.setContentView(dialogView);

        Window window = popDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        Display display = getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = window.getAttributes();

        lp.height = (int) (display.getHeight() * 0.6); // 高度设置为屏幕的0.6
        lp.width = (int) (display.getWidth());
        window.setAttributes(lp);
        popDialog.show();

        ivCancel.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view){
                popDialog.dismiss();
            }
        });
        ivOK.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view){

                try {
                    // An empty curLanguage, meaning no row tapped yet, or the language already
                    // shown just closes the dialog. curLanguage is a field, so a row picked in an
                    // earlier opening still counts.
                    if (curLanguage.length() > 0) {
                        if (!tvLanguage.getText().toString().trim().equals(curLanguage)) {
                            // Applies and stores the locale, then finishes activities through
                            // Constant, starts MainBBQActivity in a new task and calls
                            // I18NUtils.toRestartMainActvity.
                            toSetLanguage(curLanguage);

                            tvLanguage.setText(curLanguage);

                            SharedPreferencesUtils.setParam(mContext, "cur_language", curLanguage);

                            Constant.finishActivity();

                            Intent intent = new Intent(mActivity, MainBBQActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            mActivity.startActivity(intent);

                            I18NUtils.toRestartMainActvity(mActivity);
                        }
                    }
                }catch(Exception ex) {
                    // Any exception is only printed, and the dialog is dismissed either way.
                    ex.printStackTrace();
                }

                popDialog.dismiss();
            }
        });
    }


    String curLanguage = "";
    /**
     * The locale is changed only when it differs from the current one, but the language type is
     * stored in both cases.
     */
    private void toSetLanguage(String curLanguage) {
        if (!I18NUtils.isSameLanguage(this, curLanguage)) {
            I18NUtils.setLocale(this, curLanguage);
            I18NUtils.putLanguageType(this, curLanguage);
        } else {
            I18NUtils.putLanguageType(this, curLanguage);
        }
    }

    @OnClick(R.id.rlPrivacyPolicy)
    public void goPrivacyPolicy() {
        // Opens the privacy policy HTML bundled in the app's assets in BrowserActivity, passing
        // Login as false and the localized title.
        Intent intent = new Intent(mActivity, BrowserActivity.class);
        intent.putExtra("Login", false);
        intent.putExtra("Title", mActivity.getString(R.string.privacy_policy));
        intent.putExtra("Uri", "file:////android_asset/yhys_en.html");
        mActivity.startActivity(intent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters from EventBus if still registered, so DpUpdate events stop reaching this
        // screen once it is destroyed.
        if(EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

    }
}
