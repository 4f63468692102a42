/*
 * Runs the home screen of the grill thermometer app. It tracks one main grill device, reached
 * either directly over Bluetooth Low Energy or as a WiFi device through the cloud SDK
 * (TuyaHomeSdk). It also tracks stand-alone advertising probes and scales that are found by BLE
 * scanning. Device events arrive through EventBus subscribers, SDK callbacks and a timer, and
 * become Message objects handled on the main thread by the `handler` switch. That switch parses
 * frames or DP JSON, updates the shared static `bbqDev`, `bbqProbes` and device lists, stores
 * samples and cook records through the greenDAO session, and raises alarms; `updateUI` then
 * redraws from that shared state. onCreate must run initCompanyCode and initPresenter before
 * initData, and WiFi commands go out one at a time through sendCommand's latch.
 */
package com.cyrivio.haibosi.bbq;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import butterknife.BindView;
import butterknife.Unbinder;
import com.clj.fastble.data.BleDevice;
import com.cyrivio.haibosi.R;
import com.cyrivio.haibosi.base.activity.BaseActivity;
import com.cyrivio.haibosi.base.presenter.HomePersonalInfoPresenter;
import com.cyrivio.haibosi.base.view.IDeviceListFragmentView;
import com.cyrivio.haibosi.bbq.adapter.BBQProbeAdapter;
import com.cyrivio.haibosi.bbq.adapter.KweightMultipleAdapter;
import com.cyrivio.haibosi.bbq.bean.DaoSession;
import com.cyrivio.haibosi.bbq.bean.DeviceBean;
import com.cyrivio.haibosi.bbq.bean.ProbeBean;
import com.cyrivio.haibosi.bbq.presenter.DeviceListPresenter;
import com.cyrivio.haibosi.bbq.tools.ConnectedSound;
import com.cyrivio.haibosi.bbq.tools.LogCountDownLatch;
import com.cyrivio.haibosi.bbq.tools.SoundPlayer;
import com.cyrivio.haibosi.bbq.view.MyRoundImageView;
import com.tuya.smart.sdk.api.ITuyaDevice;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import com.alibaba.fastjson.JSONObject;
import com.cyrivio.haibosi.bbq.bean.KweightAdvDataBean;
import com.cyrivio.haibosi.bbq.bean.ProbeAdvDataBean;
import com.cyrivio.haibosi.bbq.bean.RecordBean;
import com.cyrivio.haibosi.bbq.bean.RecordBeanDao;
import com.cyrivio.haibosi.bbq.bean.SendDataBean;
import com.cyrivio.haibosi.bbq.grill.DevAlarmActivity;
import com.cyrivio.haibosi.bbq.tools.BluetoothManage;
import com.cyrivio.haibosi.bbq.tools.ByteUtils;
import com.cyrivio.haibosi.bbq.tools.CommonUtil;
import com.cyrivio.haibosi.bbq.tools.ConfigUtils;
import org.greenrobot.eventbus.EventBus;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import butterknife.ButterKnife;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.cyrivio.haibosi.MyBBQApp;
import com.cyrivio.haibosi.base.utils.ActivityUtils;
import com.cyrivio.haibosi.bbq.grill.AmbientSetActivity;
import com.cyrivio.haibosi.bbq.grill.BBQTankScaleActivity;
import com.cyrivio.haibosi.bbq.grill.GrillInfoActivity;
import com.cyrivio.haibosi.bbq.grill.ProbeSettingActivity;
import com.cyrivio.haibosi.bbq.grill.SelectGrillActivity;
import com.cyrivio.haibosi.bbq.grill.SetupCustomGrillActivity;
import com.cyrivio.haibosi.bbq.tools.SharedPreferencesUtils;
import android.os.Build;
import androidx.core.content.ContextCompat;
import com.bumptech.glide.Glide;
import com.clj.fastble.BleManager;
import com.cyrivio.haibosi.bbq.bean.CompanyInfoBean;
import com.cyrivio.haibosi.bbq.bean.DeviceBeanDao;
import com.cyrivio.haibosi.bbq.bean.GasTankSpecBean;
import com.cyrivio.haibosi.bbq.bean.GasTankSpecBeanDao;
import com.cyrivio.haibosi.bbq.bean.ProbeBeanDao;
import com.cyrivio.haibosi.bbq.grill.GasTankSpecActivity;
import com.cyrivio.haibosi.bbq.service.BleService;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.cyrivio.haibosi.bbq.bean.ConnectBus;
import com.cyrivio.haibosi.bbq.bean.DelDeviceBus;
import com.cyrivio.haibosi.bbq.bean.IndicateBus;
import com.cyrivio.haibosi.bbq.bean.ScanBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import android.os.CountDownTimer;
import com.cyrivio.haibosi.bbq.bean.TempBean;
import com.cyrivio.haibosi.bbq.grill.BBQAlarmActivity;
import com.cyrivio.haibosi.bbq.service.lgNotification;
import android.graphics.Color;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import com.cyrivio.haibosi.bbq.bean.WriteBus;
import com.cyrivio.haibosi.bbq.view.WheelView;
import com.cyrivio.haibosi.config.ECActivity;
import java.util.Date;
import com.tuya.smart.android.ble.builder.BleConnectBuilder;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.util.DisplayMetrics;
import butterknife.OnClick;
import com.alibaba.fastjson.JSON;
import com.cyrivio.haibosi.base.activity.PersonalInfoActivity;
import com.cyrivio.haibosi.base.activity.StartActivity;
import com.cyrivio.haibosi.bbq.grill.AmbientFanSetActivity;
import com.cyrivio.haibosi.bbq.grill.AmbientHeatSetActivity;
import com.cyrivio.haibosi.bbq.grill.DeviceManagementActivity;
import com.cyrivio.haibosi.bbq.grill.GrillHistoryActivity;
import com.cyrivio.haibosi.bbq.setting.FAQActivity;
import com.cyrivio.haibosi.bbq.tools.I18NUtils;
import com.tuya.smart.sdk.api.IResultCallback;
import java.util.concurrent.TimeUnit;

/**
 * Implements IDeviceListFragmentView so DeviceListPresenter can push server results and loading
 * state back here. Results arrive through updateDeviceData and updateDeviceOnLineStatus, loading
 * state through loadStart and loadFinish, and showBackgroundView and gotoCreateHome are called by
 * the presenter as well.
 */
public class MainBBQActivity extends BaseActivity implements IDeviceListFragmentView {
    private String TAG = "MainBBQActivity";
    /**
     * Request codes passed to startActivityForResult by setAmbientSet: one for the plain ambient
     * screen, one for the fan screen and one for the heat screen. onActivityResult matches the
     * same three values to queue a redraw after a successful return.
     */
    private int ambientBackCode = 11;
    private int pitFanbackCode = 12;
    private int pitHeatbackCode = 13;
    /**
     * Lets updateDeviceData try the Bluetooth fallback connection only on the first offline report
     * it receives. It is set to false as soon as that attempt is made and is not set back in this
     * class.
     */
    public boolean isFirst = true;
    /**
     * Loaded from preferences. Its first character picks devType in initCompanyCode, and the full
     * value is the key into MyBBQApp.companyMap for the title icon, shop link, activity link and
     * feedback address.
     */
    String companyCode = "";
    /**
     * Set to 1 when the menu button opens the drawer and back to 0 in onResume, which also closes
     * the drawer.
     */
    int menuState = 0;
    Activity mActivity;
    /**
     * True while a finger is down or moving on the scale list. updateKweight and updateProdeAdv
     * skip their redraw while it is set, so a row is not rebuilt under an ongoing tap. Only
     * ACTION_UP clears it; the timer and onResume redraw regardless.
     */
    boolean isClick = false;
    /**
     * Static probe list shared with other screens through getProbeObjById. For a main device it
     * holds seven entries with the ambient probe (id 0) at index 6; for advertising probes it
     * holds one entry per probe. Both probe adapters index it by adapter position. initData and
     * initWifiBBQObj assign a new list object to it, while the delete paths clear it in place.
     */
    public static List<ProbeBean> bbqProbes = new ArrayList<>();
    /**
     * Selected scales (device type 4), reloaded from the database in initData; handler case 9
     * matches scan results against their MACs.
     */
    public static List<DeviceBean> kweightDevs = new ArrayList<>();
    /**
     * Selected advertising probes (device type 3), ordered by probe id. The switch and delete
     * actions set it to null before initData reloads it.
     */
    public static List<DeviceBean> advProbeDevs = new ArrayList<>();
    /**
     * Connected BLE devices copied from the app object. initData searches it by MAC to recover the
     * BleDevice of an already connected main device.
     */
    public static List<BleDevice> myBleDeviceList = new ArrayList<>();
    /**
     * Null while no main device is selected. updateUI does nothing in that case, and the WiFi path
     * creates the object in initWifiDeviceBean when it is missing.
     */
    public static DeviceBean bbqDev;//当前连接的BBQmain DEV
    /**
     * Taken from the app's device map in updateDeviceData. sendCommand publishes DPs through it,
     * and onDestroy unregisters its listener.
     */
    private ITuyaDevice mTuyaDevice;//当前连接的WIFI设备消息处理
    /**
     * Draws bbqProbes in the main recycler together with the disconnect header and the no-probe
     * footer that updateUI and the handler add and remove.
     */
    public static BBQProbeAdapter mBBQProbeAdapter;
    /**
     * Draws kweightDevs. updateKweight refreshes single rows with a payload and updateKweightAll
     * replaces the whole data set.
     */
    public static KweightMultipleAdapter kweightAdapter;
    /**
     * Draws the same bbqProbes list in bleProbeRV when advertising probes are selected.
     */
    public static BBQProbeAdapter advProbeAdapter;
    /**
     * Cloud id of the WiFi main device, set in updateDeviceData and used as the key into the app's
     * device map.
     */
    public static String bbqDevId = "";//当前连接的BBQ MAC PI
    public static com.tuya.smart.sdk.bean.DeviceBean wifiBBQDev;//当前连接的WIFI设备
    BleDevice curBle;//当前连接的BLE设备
    /**
     * Values used here follow ConnectBus: 0 failed or idle, 1 connecting, 2 connected, 3
     * disconnected. connectWifiBle only proceeds from 0, and updateDeviceOnLineStatus sets 2 when
     * the cloud SDK reports a local BLE link.
     */
    public static int bleState = 1;//BLE设备连接状态
    /**
     * Becomes 1 once handler case 5 has shown the WiFi disconnect popup, so repeated offline
     * reports do not reopen it. onCreate and a reconnect in updateDeviceOnLineStatus reset it to
     * 0.
     */
    public static int disconnAlarmed = 0;//断开连接是否已经触发报警
    public static String mainDevIdStr = "";

    /**
     * Non-null while a DP command from sendCommand waits for its echo. sendCommand refuses new
     * commands until the waiting thread sets it back to null. Handler case 7 compares incoming
     * reports with it and counts it down.
     */
    private LogCountDownLatch mDownLatch;
    /**
     * Runs MyTask every 30 s while advertising probes or scales exist. initData cancels any
     * earlier instance before creating a new one, and onDestroy cancels it.
     */
    private Timer startTimer;
    /**
     * Counts scale advertisements matched in handler case 9; only every second one is parsed. The
     * count is shared by all scales rather than kept per scale.
     */
    int dataNum = 0;
    int advProNum = 0;
    public static ConnectedSound connectedSound;
    /**
     * Created afresh for each successful BLE connection in onConnectBle, to play the connect sound
     * while the app is in the foreground.
     */
    SoundPlayer connectedSP;

    /**
     * Set to 1 by convertWifiDevice before it disconnects BLE devices, so the next disconnect
     * message in handler case 3 raises no alarm. That case resets it to 0 when it consumes it.
     */
    public static int convertDevice = 0;

    /**
     * Keyed by probe id as a string. Holds the time of the last stored sample for that probe;
     * saveFoodTemp and saveAmbientTemp(ProbeBean,long) compare against it to throttle database
     * inserts.
     */
    public static Map<String, Object> probeDataTime = new HashMap<>();//探头数据更新的时间
    /**
     * Keyed by probe id as a string. Holds when toWifiAlarm last accepted an alarm for that probe,
     * so repeats within 30 s are dropped.
     */
    public static Map<String, Object> rangeAlarmDataTime = new HashMap<>();//探头数据达到指定范围的时间

    /**
     * Both flags are read again from preferences just before an alarm plays, so a changed setting
     * takes effect without restarting the screen; 1 turns the output on.
     */
    int alarmVibration = 1;//铃声震动
    int alarmRingtone = 1;//自定义铃声
    /**
     * Wheel positions and parsed values for the ambient timer dialog. The indices stay in these
     * fields between openings, so the dialog reopens on the last choice.
     */
    int setMinuteIndex = 1;
    int setSecondIndex = 0;
    int setMinute = 1;
    int setSecond = 0;
    /**
     * "1" allows the background notification in toAlarm and toAmbientPitAlarm. It is reloaded from
     * preferences in initData and onResume.
     */
    String isPushEnable = "1";

    /**
     * "W" selects the WiFi cloud path and "B" the direct Bluetooth path. initCompanyCode chooses
     * it, and it is checked before server fetches in the refresh, handler, initData and Bluetooth
     * receiver paths.
     */
    String devType = "W";
    Dialog homeHelperDialog;
    /**
     * Read from preferences in initData. "FRANCAIS" changes the single-probe tip text in updateUI.
     */
    public String language;

    /**
     * Scheduled on startTimer every 30 s. It only posts message 10, so the list refresh runs on
     * the main thread inside handler rather than on the timer thread, where views must not be
     * touched.
     */
    class MyTask extends TimerTask {
        @Override
        public void run() {
            // 需要做的事:发送消息
            Message message = new Message();
            message.what = 10;
            handler.sendMessage(message);

        }
    }

    private Unbinder mBind;
    private Context mContext;
    /**
     * Registered in onCreate and unregistered in onDestroy to follow the phone's Bluetooth adapter
     * state.
     */
    private BleBroadcastReceiver mReceiver;
    /**
     * greenDAO session from the app object. All reads and writes of devices, probes, cook records
     * and temperature samples in this class go through it.
     */
    private DaoSession daoSession;
    /**
     * Cached header and footer views. getHeaderView and getFooterView inflate new ones when the
     * cached view is missing or already attached to a parent.
     */
    private View mHeaderView, mFooterView;
    private List<com.tuya.smart.sdk.bean.DeviceBean> mDevs = new ArrayList<>();
    private HomePersonalInfoPresenter mPersonalInfoPresenter;
    DeviceListPresenter mDeviceListPresenter;
    private MyTask task;
    /**
     * Becomes 1 after the first WiFi low-battery report, so devLowEleAlarm starts once per
     * activity instance; nothing in this class resets it.
     */
    private int electricityAlarm = 0;

    /**
     * Rebuilt each time the ambient timer is requested, from zeroPadding of 0 to 99 for minutes
     * and 0 to 59 for seconds, and used as the wheel items and for parsing the choice back.
     */
    String[] minuteList;
    String[] secondList;

    /**
     * Set to 1 by onDelDeviceBus. While it is set, disconnect alarms and the configuration screen
     * from showBackgroundView are suppressed. A swipe refresh on the WiFi path clears it.
     */
    int delDevice = 0;
    /**
     * Minimum gap in milliseconds between stored samples. It starts at 5000 and is overwritten by
     * saveFoodTemp from the cook's elapsed time, so the ambient saves reuse whatever tier the last
     * food probe set.
     */
    long saveInterval = 5000L;
    int alarmCount = 0;

    /**
     * Views bound by ButterKnife.bind in onCreate; initView and initData use them, so both must
     * run after binding.
     */
    @BindView(R.id.bleProbeRV)
    public RecyclerView bleProbeRV;
    @BindView(R.id.drawerLayout)
    public DrawerLayout drawerLayout;
    @BindView(R.id.ivAmbientSet)
    public ImageView ivAmbientSet;
    @BindView(R.id.ivAmbientType)
    public ImageView ivAmbientType;
    @BindView(R.id.ivHistory)
    ImageView ivHistory;
    @BindView(R.id.ivHomeHelper)
    ImageView ivHomeHelper;
    @BindView(R.id.ivMenu)
    ImageView ivMenu;
    @BindView(R.id.ivPower)
    ImageView ivPower;
    @BindView(R.id.ivTitle)
    ImageView ivTitle;
    @BindView(R.id.ivUserIcon)
    public MyRoundImageView ivUserIcon;
    @BindView(R.id.ivWifiStatu)
    ImageView ivWifiStatu;
    @BindView(R.id.kweightRV)
    public RecyclerView kweightRV;
    @BindView(R.id.lineFeedback)
    public View lineFeedback;
    @BindView(R.id.lineShop)
    public View lineShop;
    @BindView(R.id.llActivityLink)
    public LinearLayout llActivityLink;
    @BindView(R.id.llAmbient)
    public LinearLayout llAmbient;
    @BindView(R.id.llDevStatuBattery)
    LinearLayout llDevStatuBattery;
    @BindView(R.id.llDeviceManage)
    public LinearLayout llDeviceManage;
    @BindView(R.id.llFAQ)
    public LinearLayout llFAQ;
    @BindView(R.id.llFeedback)
    public LinearLayout llFeedback;
    @BindView(R.id.llHistory)
    public LinearLayout llHistory;
    @BindView(R.id.llSetting)
    public LinearLayout llSetting;
    @BindView(R.id.llShop)
    public LinearLayout llShop;
    @BindView(R.id.swipe_container)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.recycler)
    public RecyclerView recycler;
    @BindView(R.id.rlAmbientNormal)
    RelativeLayout rlAmbientNormal;
    @BindView(R.id.rlAmbientType)
    public RelativeLayout rlAmbientType;
    @BindView(R.id.rlMenuLayoutLeft)
    public RelativeLayout rlMenuLayoutLeft;
    @BindView(R.id.tvAddProbeTip)
    public TextView tvAddProbeTip;
    @BindView(R.id.tvAmbientTemp)
    public TextView tvAmbientTemp;
    @BindView(R.id.tvAmbientTempUnit)
    public TextView tvAmbientTempUnit;
    @BindView(R.id.tvAmbientTypeVal)
    public TextView tvAmbientTypeVal;
    @BindView(R.id.tvPowerVal)
    TextView tvPowerVal;
    @BindView(R.id.tvShop)
    TextView tvShop;
    @BindView(R.id.tvTargetAmbientTempUnit)
    TextView tvTargetAmbientTempUnit;
    @BindView(R.id.tvTargetAmbientTempVal)
    TextView tvTargetAmbientTempVal;
    @BindView(R.id.tvUserName)
    public TextView tvUserName;
    @BindView(R.id.vLine)
    public View vLine;

    /**
     * Link used by the WiFi device: 1 when the cloud SDK also reports a local BLE link, 0 when
     * reached only through the cloud, 2 when offline. updateUI picks the signal icon from it, and
     * getWifiProbeInfo sends it inside the probe query.
     */
    int wifiBleState = 2;


    //解析通道更新
    Handler handler = new Handler() {
        // Dispatches on msg.what: 2 BLE connected, 3 BLE disconnected, 4 redraw, 5 WiFi offline, 6
        // BLE temperature frame, 7 WiFi DP JSON, 8 server fetch, 9 scan advertisement, 10 periodic
        // list refresh. EventBus subscribers, the timer task and the parsers all post here, so
        // these state changes run on the main thread in arrival order.
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case 2://连接成功
                    // The BleDevice comes from getDevData. The notify subscription is set up
                    // before any query is written, so the device's replies reach onIndicateBus and
                    // analyticalData.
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
                                // These sleeps run on the main looper thread inside the delayed
                                // runnable. They space the writes so each query goes out on its
                                // own, adding about 900 ms to the 2 s delay.
                                Thread.sleep(200);
                            } catch (Exception e) {

                            }
                            //发送开机状态查询指令
                            byte[] powerStu = new byte[8];
                            // Frame layout shared by the commands in this class: header bytes 0x55
                            // and 0xAA, a length field in bytes 2 and 3, a function code in byte
                            // 4, the payload, and a final check byte computed by
                            // ByteUtils.byteXOR.
                            powerStu[0] = (byte) 0x55;
                            powerStu[1] = (byte) 0xAA;
                            powerStu[2] = 0x00;
                            powerStu[3] = 0x03;//长度 包括功能码和校验码
                            powerStu[4] = (byte) 0xA0;
                            powerStu[5] = 0x00;
                            powerStu[6] = 0x00;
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

                            // Removes the disconnected banner that case 3 may have added, now that
                            // the link is back.
                            mBBQProbeAdapter.removeAllHeaderView();

                            try {
                                Thread.sleep(500);
                            } catch (Exception e) {

                            }

                            // getProbeInfo reads bbqDev.getMyBleDevice, which onConnectBle or
                            // initData set before calling getDevData.
                            getProbeInfo();

                            // Stops the swipe-refresh spinner, since the query sequence has been
                            // sent.
                            loadFinish();

                        }
                    }, 2000);
                    break;

                // A device deletion or switch sets delDevice or convertDevice. convertDevice is
                // consumed in the else branch, so only the one disconnect that convertWifiDevice
                // expected is muted.
                case 3://断开连接
                    //删除或切换设备时不报警
                    if (delDevice == 0 && convertDevice == 0) {
                        // The alarm waits 6 s and then checks bleState again. If the device
                        // reconnected within that window, neither the banner nor the popup
                        // appears.
                        final Handler disHandler = new Handler();
                        Runnable disRunnable = new Runnable() {
                            @Override
                            public void run() {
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
                                        // The popup is skipped while the app is in the background
                                        // or DevAlarmActivity is already in front, so alarm
                                        // screens do not stack.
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

                // WiFi offline report from updateDeviceOnLineStatus. It uses the same 6 s delay as
                // case 3, plus the disconnAlarmed latch so the popup appears once per outage.
                case 5:
                    //删除设备时不报警
                    if (delDevice == 0) {
                        final Handler disHandler = new Handler();
                        Runnable disRunnable = new Runnable() {
                            @Override
                            public void run() {
                                // A wifiBleState of 0 or 1 means the device came back through the
                                // cloud or BLE during the wait, so nothing is shown.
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
                    // probeTemp is the raw A1 frame passed on by analyticalData. Each reading is
                    // two bytes from offset 5: probes 1 to 6 in order, then the ambient probe (id
                    // 0) in bytes 17 and 18.
                    byte[] probeTemp = (byte[]) msg.obj;

                    if (bbqDev.getProbeNumber() > 0) {
                        if (bbqProbes != null && bbqProbes.size() > 0) {
                            ProbeBean probeBean;
                            for (int i = 0; i < bbqProbes.size(); i++) {
                                probeBean = bbqProbes.get(i);

                                // The previous reading is kept before it is overwritten, so the
                                // probe holds both the last and the current value.
                                probeBean.setLastTemp(probeBean.getCurrentTemp());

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
                                        // Both sides are divided by 10 in integer arithmetic, so
                                        // the comparison is in whole degrees. A reading of 655
                                        // against a minimum of 650 gives 65 on both sides and
                                        // counts as back in range.
                                        if ((probeBean.getCurrentTemp() / 10) >= (recordBean.getMinTargetTemp() / 10) && (probeBean.getCurrentTemp() / 10) <= (recordBean.getMaxTargetTemp() / 10)) {
                                            SendDataBean sendDataBean = new SendDataBean();
                                            sendDataBean.setAction("return_normal_temp");
                                            sendDataBean.setProbeId(probeBean.getProbeId());
                                            sendDataBean.setTempVal(probeBean.getCurrentTemp());
                                            EventBus.getDefault().post(sendDataBean);
                                        }
                                    }

                                    // saveFoodTemp decides whether this reading becomes a stored
                                    // sample, using the interval tier from the cook's age.
                                    saveFoodTemp(probeBean, recordBean, currentTime);
                                }

                                // The ambient probe is stored without a record, as a separate
                                // ambient series, and only when the device reports the ambient
                                // function.
                                if (bbqDev.getIfAmbient() == 1) {
                                    if (probeBean.getProbeId() == 0) {
                                        saveAmbientTemp(probeBean, currentTime);
                                    }
                                }
                            }
                        } else {
                            // First frame for a device with no stored probes: seven probes are
                            // created from the seven byte pairs. b = 5 gives p = 1 and b = 17
                            // gives p = 7. The seventh becomes the ambient probe with id 0 when
                            // ifAmbient is 1; otherwise it keeps id 7.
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

                                // Each new probe is stored before it is added, so a later reload
                                // in initData finds the same rows in the same order.
                                daoSession.insert(probeBean);

                                bbqProbes.add(probeBean);
                            }
                        }
                    }
                    updateUI();
                    break;
                case 7://WiFi JSON
                    // data is the DP JSON string forwarded by onDpUpdate, which already drops
                    // strings over 100 characters.
                    String data = (String) msg.obj;

                    Log.i(TAG, "上报DP值：" + data);

                    JSONObject jsonObj = JSONObject.parseObject(data);
                    // Every key is optional. Only the data points present in this report are acted
                    // on, in the fixed order below, and the redraw at the end runs for any
                    // non-empty report.
                    if (!jsonObj.isEmpty()) {
                        //探针连接情况上报
                        Object probeState = jsonObj.get("16");
                        if (probeState != null) {
                            getWifiProbeState(probeState.toString());
                        }
                        //电池低报警
                        Object electricity = jsonObj.get("1");
                        if (electricity != null) {
                            // A battery value of 0 opens the low-battery screen once;
                            // electricityAlarm stays 1 afterwards.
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
                            // any other value marks the device disconnected.
                            if (!Boolean.parseBoolean(status.toString())) {
                                bbqDev.setConnectionStatu(0);
                            } else {
                                bbqDev.setConnectionStatu(2);

                                mBBQProbeAdapter.removeAllHeaderView();

                                SendDataBean sendDataBean = new SendDataBean();
                                sendDataBean.setAction("WifiConnected");
                                EventBus.getDefault().post(sendDataBean);
                            }
                        }
                        //温度单位切换设备
                        Object tempUnit = jsonObj.get("17");
                        if (tempUnit != null) {
                            // The unit text is stored both globally and on the device; updateUI
                            // treats "c" as Celsius and any other value as Fahrenheit.
                            ConfigUtils.DEVICE_UNIT = tempUnit.toString();
                            //更新单位
                            bbqDev.setUnit(tempUnit.toString());
                        }
                        //探针1温度上报
                        Object probe1 = jsonObj.get("2");
                        if (probe1 != null) {
                            // saveRecord needs the probe object, so this relies on initWifiBBQObj
                            // having filled bbqProbes before temperature reports arrive.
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
                            // The ambient reading goes to the int overload of saveAmbientTemp,
                            // which keeps one shared timestamp instead of the per-probe map.
                            saveAmbientTemp(getProbeObjById(0), Integer.parseInt(ambient.toString()));
                        }
                        //设备参数配置上报
                        Object data103 = jsonObj.get("101");
                        if (data103 != null) {
                            String targetTemp = data103.toString();

                            Log.i(TAG, "设备参数：" + targetTemp);

                            // Only strings longer than 16 characters are treated as probe settings
                            // here; byte 5 holds the probe id and byte 6 the grill type.
                            if (targetTemp.length() > 16) {
                                byte[] tempByte = ByteUtils.hexToByte(targetTemp);

                                Log.i(TAG, "设备上报探针设置参数");

                                int probeId = tempByte[5] & 0xFF;

                                if (bbqProbes.size() > 0) {
                                    ProbeBean probeBean = getProbeObjById(probeId);
                                    int grillType = tempByte[6] & 0xFF;


                                    byte minTemp;
                                    byte maxTemp;

                                    minTemp = tempByte[15];
                                    maxTemp = tempByte[16];

                                    // 255 means the device cleared the probe, so the local
                                    // settings go back to the same empty state used elsewhere for
                                    // a pulled probe.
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
                                        // For grill types 0, 1 and 5 an open record (Finish 0) for
                                        // this MAC and probe is attached again. When none exists,
                                        // initProbeAndRecord rebuilds the probe settings from the
                                        // frame and creates one.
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
                        // DP 103 "true" means the alarm was acknowledged, so local sound and
                        // vibration stop and listeners receive confirm_alarm.
                        if (data104 != null) {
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
                        // One alarm value per report, matched against single-bit values. Bits 0 to
                        // 6 are target alarms, bits 7 to 13 low-range and bits 14 to 20
                        // high-range, each group in the order probe 1 to 6 then ambient. Target
                        // alarms go to toAlarm, range alarms to the throttled toWifiAlarm. A value
                        // with several bits set matches no case.
                        if (data105 != null) {
                            Log.i(TAG, "开始报警数据：" + Integer.parseInt(data105.toString()));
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
                            // Matches this report against a command pending in sendCommand. The
                            // reported DP is re-serialised as a one-key JSON object and compared
                            // with the sent string: equal gives status 1, different gives status
                            // 2. Either way the latch is counted down, which wakes the waiting
                            // thread.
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
                                        if (TextUtils.equals(JSONObject.toJSONString(dpObjMap), mDownLatch.getDpSend())) {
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
                                        // The raw report is kept on the latch so dpHandler can
                                        // read it back.
                                        mDownLatch.setDpReturn(data);
                                        mDownLatch.countDown();
                                    }
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        updateUI();
                    }
                    break;
                case 8://从服务器获取数据

                    // Only the WiFi path fetches from the server. Without a network connection the
                    // spinner is simply stopped.
                    if (devType.equals("W")) {
                        if (checkNet(mContext)) {
                            mDeviceListPresenter.getDataFromServer();
                        } else loadFinish();
                    }
                    break;
                case 9://Adv通道
                    // advDev comes from onScanBus, which has already filtered out all names except
                    // the scale and the advertising probe.
                    BleDevice advDev = (BleDevice) msg.obj;
                    byte[] scanData = advDev.getScanRecord();

                    if (advDev.getName().equals("Kweight")) {
                        for (int k = 0; k < kweightDevs.size(); k++) {
                            DeviceBean kweightDev = kweightDevs.get(k);
                            if (kweightDev.getDeviceMac().equals(advDev.getMac())) {

                                // Every second matching advertisement is parsed; the count runs
                                // across all scales together.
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
                                            kweightDev.setConnectionStatu(2);
                                        }

                                        // View type 0 is used when a main device or advertising
                                        // probe is also shown, and 1 when scales are the only
                                        // devices, matching the rule in initData.
                                        if (bbqDev != null || wifiBBQDev != null || (advProbeDevs != null && advProbeDevs.size() > 0)) {
                                            kweightDev.setWeightViewType(0);
                                        } else {
                                            kweightDev.setWeightViewType(1);
                                        }
                                        daoSession.update(kweightDev);

                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                    // Per-row refresh with a payload, skipped while the list is
                                    // being touched.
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
                            if (proDev.getDeviceMac().equals(advDev.getMac())) {

                                advProNum = advProNum + 1;

                                advProNum = 0;
                                proDev.setSignal(advDev.getRssi());

                                //广播解析出来的数据
                                try {
                                    ProbeAdvDataBean probeAdvDataBean = CommonUtil.parseProbeAdvDataBean(scanData);

                                    // Both the MAC and the probe id inside the advertisement must
                                    // match before this entry is updated.
                                    if (probeAdvDataBean != null && proDev.getProbeId() == probeAdvDataBean.getProbeId()) {

                                        //更新上一次温度
                                        proDev.setLastTemp(proDev.getCurrentTemp());

                                        long currentTime = System.currentTimeMillis();

                                        //连接状态和时间更新
                                        proDev.setUpdateTimestamp(currentTime);
                                        if (probeAdvDataBean.getCurrentTemp() != 65535) {//65535代表数据无效
                                            // Battery is taken only from valid samples, together
                                            // with the temperature. Valid samples then feed the
                                            // record, the return-to-range event and advProbeAlarm,
                                            // which compares the reading with the probe's targets
                                            // here in the app.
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
                // Periodic full redraw from MyTask. Unlike the per-update refreshes, it ignores
                // isClick.
                case 10:
                    updateProdeAdvAll();
                    updateKweightAll();
                    break;
            }
        }
    };
    public boolean deviceStatu = true;
    /**
     * Time of the last WiFi ambient sample stored by saveAmbientTemp(ProbeBean,int). 0 means none
     * yet, so the first reading is stored at once.
     */
    public long lastAmbientSaveDt = 0L;

    /**
     * Reads the company code and sets devType from its first character: "W" selects the WiFi cloud
     * path and "B" the Bluetooth path. Any other first character leaves devType unchanged. The
     * code must have at least one character, or substring throws.
     */
    private void initCompanyCode(){
        companyCode = SharedPreferencesUtils.getParam(this, "companyCode","").toString();

        if(companyCode.substring(0,1).equals("W")) {
            devType = "W";
        }else if(companyCode.substring(0,1).equals("B")) {
            devType = "B";
        }
    }


    /**
     * Order matters here. The DAO session, view binding and EventBus registration come before
     * initView and initData, and initCompanyCode and initPresenter must run before initData
     * because it reads devType and calls the presenter. The guide screen starts when the Guide
     * preference is 0, but initData still runs behind it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_b_b_q);

        mActivity = this;
        mContext = this;

        daoSession = MyBBQApp.getInstance().getDaoInstant();
        mBind = ButterKnife.bind(this);
        disconnAlarmed = 0;
        // The Bluetooth state receiver is registered here and released in onDestroy.
        initBroadCastReceiver();

        // EventBus rejects registering the same subscriber twice, hence the check before
        // registering.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        initView();
        initCompanyCode();
        initPresenter();
        initSwipeRefreshLayout();

        if(Integer.parseInt(SharedPreferencesUtils.getParam(mContext, "Guide", 0).toString()) == 0) {
            //引导页
            Intent intent = new Intent(mContext, GuideActivity.class);
            ActivityUtils.startActivity(mActivity, intent, 0, false);
        }

        initData();
    }

    protected void initPresenter() {
        mDeviceListPresenter = new DeviceListPresenter(mActivity, this);
    }

    private void initPersonalInfoPresenter() {
        mPersonalInfoPresenter = new HomePersonalInfoPresenter(mActivity);
    }

    /**
     * On a swipe refresh, the WiFi path clears delDevice and fetches from the server. The
     * Bluetooth path re-runs the query sequence through getDevData, but only when the link is up.
     * The spinner is stopped after 2 s in every case, so it does not spin forever when no reply
     * comes.
     */
    private void initSwipeRefreshLayout() {
        mSwipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.google_blue),
                getResources().getColor(R.color.google_green),
                getResources().getColor(R.color.google_red),
                getResources().getColor(R.color.google_yellow));

        // 给控件绑定一个滑动监听器，经历一次滑动事件后会触发一次刷新监听
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if(devType.equals("W")) {
                    delDevice = 0;
                    if (checkNet(mContext)) {
                        mDeviceListPresenter.getDataFromServer();
                    } else {
                        loadFinish();
                    }
                }else if(devType.equals("B")) {
                    // Takes the current state from BluetoothManage rather than trusting the static
                    // copy.
                    bleState = BluetoothManage.getInstance().state;
                    if(bleState == 2) {
                        getDevData(bbqDev.getMyBleDevice());
                    }
                }
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadFinish();
                    }
                }, 2000);
            }
        });
    }

    /**
     * Sets up three lists: scales in kweightRV, advertising probes in bleProbeRV and the main
     * device's probes in recycler. Both probe adapters index bbqProbes by adapter position, so
     * their item order must match that list.
     */
    public void initView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        kweightAdapter = new KweightMultipleAdapter(mContext);
        kweightRV.setLayoutManager(layoutManager);
        kweightRV.setAdapter(kweightAdapter);
        kweightAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                DeviceBean deviceBean = kweightDevs.get(position);
                switch (view.getId()) {
                    case R.id.llSelectItem:
                        Log.i(TAG+ "Touch","点击时间："+ CommonUtil.getCurrentDateTime());

                        // Tapping a scale opens its tank screen, identified by the scale's MAC.
                        Intent intent = new Intent(mContext, BBQTankScaleActivity.class);
                        intent.putExtra("Mac", deviceBean.getDeviceMac());
                        ActivityUtils.startActivity(mActivity, intent, 0, false);

                        break;
                }
            }
        });

        // Only tracks whether a touch is in progress. Returning false leaves scrolling and item
        // clicks to the RecyclerView.
        kweightRV.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent ev) {
                final int action = ev.getAction();
                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        isClick = true;
                        Log.i(TAG+ "Touch", "Item: ACTION_DOWN");
                        break;
                    case MotionEvent.ACTION_MOVE:
                        isClick = true;
                        Log.i(TAG+ "Touch", "Item: ACTION_MOVE");
                        break;
                    case MotionEvent.ACTION_UP:
                        isClick = false;
                        Log.i(TAG+ "Touch", "Item: ACTION_UP");
                        break;
                    case MotionEvent.ACTION_CANCEL:
                        Log.i(TAG+ "Touch", "Item: ACTION_CANCEL");
                        break;
                    default:
                        break;
                }
                return false;
            }
        });

        LinearLayoutManager layoutAdvManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        advProbeAdapter = new BBQProbeAdapter(mContext);
        bleProbeRV.setLayoutManager(layoutAdvManager);
        bleProbeRV.setAdapter(advProbeAdapter);

        advProbeAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                ProbeBean probeBean = bbqProbes.get(position);
                Intent intent;

                switch (view.getId()) {
                    case R.id.llSelectItem:
                        // Alarm type 255 is the cleared state and 3 the timer mode set by
                        // setTimerAlarmDialog. Neither has a cook to show, so the tap is ignored.
                        if(probeBean.getAlarmType() == 255 || probeBean.getAlarmType() == 3) {
                            break;
                        }

                        intent = new Intent(mContext, GrillInfoActivity.class);
                        intent.putExtra("ProbeId", probeBean.getProbeId());
                        ActivityUtils.startActivity(mActivity, intent, 0, false);
                        break;
                    case R.id.rlProbe:
                    case R.id.llSettingProbe:
                        // A cleared probe has nothing to configure, so the settings screen is not
                        // opened.
                        if(probeBean.getAlarmType() == 255) {break;}

                        intent = new Intent(mContext, ProbeSettingActivity.class);
                        intent.putExtra("ProbeId", probeBean.getProbeId());
                        ActivityUtils.startActivity(mActivity, intent, 0, false);
                        break;
                    case R.id.ivSetGrill:
                        // The ambient probe (id 0) has its own settings screen; food probes pick a
                        // grill type first.
                        if(probeBean.getProbeId() == 0) {
                            intent = new Intent(mContext, AmbientSetActivity.class);
                            intent.putExtra("ProbeId", 0);
                            ActivityUtils.startActivity(mActivity, intent, 0, false);
                        }else {
                            intent = new Intent(mContext, SelectGrillActivity.class);
                            intent.putExtra("ProbeId", probeBean.getProbeId());
                            ActivityUtils.startActivity(mActivity, intent, 0, false);
                        }
                        break;
                    case R.id.ivSetTimer:
                        // For the ambient probe the timer is set in place through a wheel dialog
                        // after both label lists are built. Food probes open the custom setup
                        // screen with AlarmType 3.
                        if (probeBean.getProbeId() == 0) {
                            minuteList = new String[100];
                            for (int i = 0; i <= 99; i++) {
                                minuteList[i] = zeroPadding(i);
                            }
                            secondList = new String[60];
                            for (int i = 0; i <= 59; i++) {
                                secondList[i] = zeroPadding(i);
                            }
                            setTimerAlarmDialog();
                        }else{
                            intent = new Intent(mContext, SetupCustomGrillActivity.class);
                            intent.putExtra("ProbeId", probeBean.getProbeId());
                            intent.putExtra("AlarmType", 3);//定时报警
                            ActivityUtils.startActivity(mActivity, intent, 0, false);
                        }
                        break;
                }
            }
        });

        LinearLayoutManager llManager = new LinearLayoutManager(mContext);
        llManager.setOrientation(LinearLayoutManager.VERTICAL);
        mBBQProbeAdapter = new BBQProbeAdapter(mContext);
        recycler.setLayoutManager(llManager);
        recycler.setAdapter(mBBQProbeAdapter);

        // Same handling as the advProbeAdapter listener above, for the main device's probe list.
        mBBQProbeAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                ProbeBean probeBean = bbqProbes.get(position);
                Intent intent;

                switch (view.getId()) {
                    case R.id.llSelectItem:
                        if(probeBean.getAlarmType() == 255 || probeBean.getAlarmType() == 3) {
                            break;
                        }
                        intent = new Intent(mContext, GrillInfoActivity.class);
                        intent.putExtra("ProbeId", probeBean.getProbeId());
                        ActivityUtils.startActivity(mActivity, intent, 0, false);
                        break;
                    case R.id.rlProbe:
                    case R.id.llSettingProbe:
                        if(probeBean.getAlarmType() == 255) {break;}

                        intent = new Intent(mContext, ProbeSettingActivity.class);
                        intent.putExtra("ProbeId", probeBean.getProbeId());
                        ActivityUtils.startActivity(mActivity, intent, 0, false);
                        break;
                    case R.id.ivSetGrill:
                        if(probeBean.getProbeId() == 0) {
                            intent = new Intent(mContext, AmbientSetActivity.class);
                            intent.putExtra("ProbeId", 0);
                            ActivityUtils.startActivity(mActivity, intent, 0, false);
                        }else {
                            intent = new Intent(mContext, SelectGrillActivity.class);
                            intent.putExtra("ProbeId", probeBean.getProbeId());
                            ActivityUtils.startActivity(mActivity, intent, 0, false);
                        }
                        break;
                    case R.id.ivSetTimer:
                        if (probeBean.getProbeId() == 0) {
                            minuteList = new String[100];
                            for (int i = 0; i <= 99; i++) {
                                minuteList[i] = zeroPadding(i);
                            }
                            secondList = new String[60];
                            for (int i = 0; i <= 59; i++) {
                                secondList[i] = zeroPadding(i);
                            }
                            setTimerAlarmDialog();
                        }else{
                            intent = new Intent(mContext, SetupCustomGrillActivity.class);
                            intent.putExtra("ProbeId", probeBean.getProbeId());
                            intent.putExtra("AlarmType", 3);//定时报警
                            ActivityUtils.startActivity(mActivity, intent, 0, false);
                        }
                        break;
                }
            }
        });
        recycler.setItemAnimator(new DefaultItemAnimator());
    }

    /**
     * Message 1 starts the Bluetooth fallback connection and 2 rebuilds the WiFi probe objects;
     * both run on the main thread.
     */
    Handler wifiHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    connectWifiBle();
                    break;
                case 2:
                    initWifiBBQObj();
                    break;
            }
        }
    };

    /**
     * Receives the finished latch from sendCommand's waiting thread or from handler case 7: 1
     * matched, 2 mismatched or failed, 3 timed out. Only a matched DP 101 reads back the stored
     * reply.
     */
    Handler dpHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            LogCountDownLatch latch;
            switch (msg.what) {
                case 1:
                    latch = (LogCountDownLatch) msg.obj;
                    if (latch != null && !latch.getDpId().equals("102") && latch.getDpId().equals("101")) {
                        latch.getDpReturn();
                    }
                    break;
                case 2:
                    latch = (LogCountDownLatch) msg.obj;
                    break;
                case 3:
                    latch = (LogCountDownLatch) msg.obj;
                    break;
            }
        }
    };

    /**
     * Rebuilds device state from the database and preferences. The order is branding and user
     * info, the selected main device, advertising probes, scales, the scan timer, then the BLE or
     * WiFi connection path, and finally the background service after 2 s. The convert_device and
     * delete_device actions call it again after clearing state.
     */
    public void initData() {


        if (!BleManager.getInstance().isBlueEnable()) { //如果没开启蓝牙，开启蓝牙
            BleManager.getInstance().enableBluetooth();
        }

        initPersonalInfoPresenter();
        //检查公司代码,显示当前设备
        CompanyInfoBean companyInfoBean = MyBBQApp.companyMap.get(companyCode);
        if (companyInfoBean != null) {
            // The title icon comes from the company entry. Two specific company codes also relabel
            // the shop entry and show the activity link when one is configured.
            ivTitle.setImageResource(companyInfoBean.getTitleIcon());//标题栏
            //商城
            if (companyInfoBean.getCompanyCode().equals("BNC02") || companyInfoBean.getCompanyCode().equals("WNC01")) {
                tvShop.setText(R.string.shop_title);
                if (companyInfoBean.getActivityLink() != null && companyInfoBean.getActivityLink().length() > 0)
                    llActivityLink.setVisibility(View.VISIBLE);
            }

            //意见反馈
            if (companyInfoBean.getCompanyEmail().equals("")) {
                // An empty feedback email hides that drawer entry and its divider; an empty shop
                // URL does the same for the shop entry below.
                llFeedback.setVisibility(View.GONE);
                lineFeedback.setVisibility(View.GONE);
            }
            //商城
            if (companyInfoBean.getCompanyUrl().equals("")) {
                llShop.setVisibility(View.GONE);
                lineShop.setVisibility(View.GONE);
            }
        }

        //读取语言
        language = SharedPreferencesUtils.getParam(MainBBQActivity.this, "cur_language","auto").toString();


        //设置各种推送参数
        alarmVibration = Integer.parseInt(SharedPreferencesUtils.getParam(mContext, "Vibrate", 1).toString());
        alarmRingtone = Integer.parseInt(SharedPreferencesUtils.getParam(mContext, "Ringtone", 1).toString());
        isPushEnable = SharedPreferencesUtils.getParam(mContext, "IsPushEnable", "1").toString();


        String uAvatar = mPersonalInfoPresenter.getUserAvatar();
        try {
            // The stored avatar may be a bare path, so the image host is put in front unless it
            // already appears in the string. Loading errors and a missing nickname are handled
            // without stopping initData.
            if (String.valueOf(uAvatar).length() > 0) {
                if (uAvatar.indexOf("https://images.tuyacn.com") == -1)
                    Glide.with(mContext).load("https://images.tuyacn.com/" + uAvatar).into(ivUserIcon);
                else
                    Glide.with(mContext).load(uAvatar).into(ivUserIcon);
            }

            String uName = mPersonalInfoPresenter.getNickName();
            if (uName != null && uName.length() > 0) {
                tvUserName.setText(uName);
            }else{
                tvUserName.setText(mContext.getResources().getString(R.string.default_uname));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }




        try {
            // A logged-in user may have a WiFi (type 2) or BLE (type 1) main device selected;
            // without login only BLE devices count. unique() throws when more than one selected
            // row matches, and the catch then leaves bbqDev as it was.
            if (TuyaHomeSdk.getUserInstance().isLogin()) {
                bbqDev = daoSession.queryBuilder(DeviceBean.class).whereOr(DeviceBeanDao.Properties.DeviceType.eq(1), DeviceBeanDao.Properties.DeviceType.eq(2)).where(DeviceBeanDao.Properties.Selected.eq(1)).unique();
            } else {
                bbqDev = daoSession.queryBuilder(DeviceBean.class).where(DeviceBeanDao.Properties.Selected.eq(1), DeviceBeanDao.Properties.DeviceType.eq(1)).unique();
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        // Advertising probes are type 3 devices, ordered by probe id. Each gets a ProbeBean row
        // keyed by MAC, created with the no-name label and its colour when missing.
        advProbeDevs = daoSession.queryBuilder(DeviceBean.class).where(DeviceBeanDao.Properties.Selected.eq(1), DeviceBeanDao.Properties.DeviceType.eq(3)).orderAsc(DeviceBeanDao.Properties.ProbeId).list();
        if (advProbeDevs.size() > 0) {
            bleProbeRV.setVisibility(View.VISIBLE);
            for (DeviceBean dev : advProbeDevs) {
                ProbeBean probe = daoSession.queryBuilder(ProbeBean.class).where(ProbeBeanDao.Properties.DeviceMac.eq(dev.getDeviceMac())).unique();
                if (probe == null) {
                    ProbeBean newProbe = new ProbeBean();
                    newProbe.setDeviceMac(dev.getDeviceMac());
                    newProbe.setProbeId(dev.getProbeId());
                    newProbe.setProbeType(3);//spec类型
                    newProbe.setProbeName(mContext.getResources().getString(R.string.no_name));
                    newProbe.setProbeColor(getProbeColor(dev.getProbeId()));
                    daoSession.insert(newProbe);
                    bbqProbes.add(newProbe);
                }

                // An existing probe is added only when no entry with its id is in bbqProbes yet,
                // so repeated initData calls do not duplicate it. Its open record is attached
                // first.
                if (probe != null && getProbeObjById(probe.getProbeId()) == null) {
                    RecordBean record = daoSession.queryBuilder(RecordBean.class).where(RecordBeanDao.Properties.Finish.eq(0), RecordBeanDao.Properties.DeviceMac.eq(probe.getDeviceMac()), RecordBeanDao.Properties.ProbeId.eq(probe.getProbeId())).unique();
                    if (record != null)
                        probe.setRecordBean(record);
                    bbqProbes.add(probe);
                }

            }
        } else {
            bleProbeRV.setVisibility(View.GONE);
        }
        advProbeAdapter.setNewData(bbqProbes);
        advProbeAdapter.notifyDataSetChanged();

        //电子称
        kweightDevs = daoSession.queryBuilder(DeviceBean.class).where(DeviceBeanDao.Properties.Selected.eq(1), DeviceBeanDao.Properties.DeviceType.eq(4)).orderAsc(DeviceBeanDao.Properties.DeviceType).list();
        if (kweightDevs.size() > 0) {
            for (DeviceBean device : kweightDevs) {
                // View type 1 means scales are shown on their own. Any main device or advertising
                // probe switches every scale to 0.
                if (bbqDev == null && wifiBBQDev==null) {
                    if (advProbeDevs == null || advProbeDevs.size() <= 0)
                        device.setWeightViewType(1);
                    else {
                        device.setWeightViewType(0);
                    }
                } else {
                    device.setWeightViewType(0);
                }


                // The selected tank spec is loaded from its stored id only when the object does
                // not carry one yet.
                if(device.getGtsObj() == null){
                    device.setGtsObj(daoSession.queryBuilder(GasTankSpecBean.class).where(GasTankSpecBeanDao.Properties.Id.eq(device.getGtsId())).unique());
                }

                // A scale without a tank start time sends the user to the spec screen, one screen
                // for each such scale.
                if (device.getGasTankStartTime() == null) {
                    Intent intentSpec = new Intent(mContext, GasTankSpecActivity.class);
                    intentSpec.putExtra("Mac", device.getDeviceMac());
                    ActivityUtils.startActivity(mActivity, intentSpec, 0, false);
                }
            }
        }
        kweightAdapter.setNewData(kweightDevs);
        kweightAdapter.notifyDataSetChanged();

        // Cancelling first means a repeated initData leaves only one refresh timer running.
        if (startTimer != null) {
            startTimer.cancel();
            startTimer = null;
        }
        if (advProbeDevs.size() > 0 || kweightDevs.size() > 0) {
            // A scan is configured and started unless BleManager already reports scan state code
            // 1.
            if (BleManager.getInstance().getScanSate().getCode() != 1) {
                BluetoothManage.getInstance().scanConfig();
                BluetoothManage.getInstance().scanBle();
            }

            startTimer = new Timer();
            MyTask myTask = task = new MyTask();
            // The first run is immediate, then one every 30 s.
            startTimer.schedule(myTask, 0, 30000);

        }

        // BLE main device: its probes are reloaded by MAC in insertion order, so the seven rows
        // created in handler case 6 keep the ambient probe last. Each probe gets its open record,
        // or null when there is none.
        if (bbqDev != null && bbqDev.getDeviceType() == 1) {
            llDevStatuBattery.setVisibility(View.VISIBLE);
            bbqProbes = daoSession.queryBuilder(ProbeBean.class).where(ProbeBeanDao.Properties.DeviceMac.eq(bbqDev.getDeviceMac())).orderAsc(ProbeBeanDao.Properties.Id).list();
            for (ProbeBean probe : bbqProbes) {
                RecordBean record = daoSession.queryBuilder(RecordBean.class).where(RecordBeanDao.Properties.Finish.eq(0), RecordBeanDao.Properties.DeviceMac.eq(probe.getDeviceMac()), RecordBeanDao.Properties.ProbeId.eq(probe.getProbeId())).unique();
                probe.setRecordBean(record);
            }


            bleState = BluetoothManage.getInstance().state;
            // When already connected, the BleDevice is recovered from the app's connected list by
            // MAC and the query sequence runs again.
            if (bleState == 2) {
                //获取正在连接的设备
                myBleDeviceList = MyBBQApp.getInstance().getMyBleDeviceList();
                for (BleDevice dev : myBleDeviceList) {
                    if (bbqDev.getDeviceMac().equals(dev.getMac())) {
                        bbqDev.setMyBleDevice(dev);
                        bbqDev.setConnectionStatu(2);
                    }
                }
                getDevData(bbqDev.getMyBleDevice());
            }
        } else {
            llDevStatuBattery.setVisibility(View.GONE);
        }

        // Both branches fetch from the server whenever devType is "W"; the first also shows the
        // battery area for a WiFi main device.
        if (bbqDev != null && bbqDev.getDeviceType() == 2 && devType.equals("W")) {
            llDevStatuBattery.setVisibility(View.VISIBLE);
            mDeviceListPresenter.getDataFromServer();
        } else {
            if (devType.equals("W")) mDeviceListPresenter.getDataFromServer();
        }


        if ((advProbeDevs != null && advProbeDevs.size() > 0) || bbqDev != null) {
            ivHistory.setVisibility(View.VISIBLE);
        } else {
            ivHistory.setVisibility(View.GONE);
        }

       // The background BleService starts 2 s later. From Android 8.0 (API 26) on it must be
       // started through startForegroundService.
       new Handler().postDelayed(new Runnable(){
            public void run() {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
                    Intent intent = new Intent(mContext, BleService.class);
                    ContextCompat.startForegroundService(mContext, intent);
                }else {
                    Intent intent =new Intent(mContext, BleService.class);
                    startService(intent);
                }


            }
        }, 2000);

    }



    /**
     * Linear search that returns the first probe with the given id, or null. The alarm and parse
     * paths call it and expect the probe to exist.
     */
    public static ProbeBean getProbeObjById(int probeId) {
        for (ProbeBean probe : bbqProbes) {
            if (probe.getProbeId() == probeId) {
                return probe;
            }
        }
        return null;
    }

    /**
     * 更新SPEC的状态
     *
     * @param position
     * @param payloads
     */
     public void updateProdeAdv(int position, Object payloads) {
         // Redraws the whole list from bbqProbes, whatever the position, unless a touch is in
         // progress.
         if (advProbeDevs != null) {
             if (!isClick) {
                 advProbeAdapter.setNewData(bbqProbes);
                 advProbeAdapter.notifyDataSetChanged();
             } else {
                 Log.i(TAG, "点击按下Down");
             }
         }
     }
    /**
     * Unconditional full redraw, used by the timer message and onResume.
     */
    public void updateProdeAdvAll() {
        if (advProbeDevs != null) {
            advProbeAdapter.setNewData(bbqProbes);
            advProbeAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 更新电子称的状态
     *
     * @param position
     * @param payloads
     */
    public void updateKweight(int position, Object payloads) {
        // Refreshes a single row with a payload so the adapter can rebind only part of it; skipped
        // during a touch.
        if (kweightDevs != null) {
            if (!isClick) {
                kweightAdapter.notifyItemChanged(position, payloads);
            } else {
                Log.i(TAG, "点击按下Down");
            }
        }
    }
    /**
     * Replaces the scale data set and redraws it in full.
     */
    public void updateKweightAll() {
        if (kweightDevs != null) {
            kweightAdapter.setNewData(kweightDevs);
            kweightAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Redraws the main device area from bbqDev and bbqProbes: signal and battery icons, the
     * no-probe footer, the add-probe tip, the ambient panel and the probe list. It does nothing
     * when no main device is selected. When bbqProbes is non-empty it expects at least seven
     * entries, with the ambient probe at index 6.
     */
    public void updateUI() {
        if (bbqDev != null) {
            if (bbqDev.getConnectionStatu() == 2) {
                // Connected icons: a BLE link shows the signal icon and a cloud-only link the WiFi
                // icon. The disconnected branch below uses the matching crossed-out icons.
                if (wifiBleState == 1) {
                    ivWifiStatu.setImageResource(R.mipmap.signal);
                } else if (wifiBleState == 0) {
                    ivWifiStatu.setImageResource(R.mipmap.wifi);
                } else {
                    ivWifiStatu.setImageResource(R.mipmap.signal);
                }
                ivPower.setVisibility(View.VISIBLE);
                tvPowerVal.setVisibility(View.VISIBLE);

                // Battery buckets: up to 25, 26 to 50, 51 to 75 and above 75. A battery of 60
                // shows the 75 icon and the text "60%".
                if (bbqDev.getBattery() <= 25) {
                    ivPower.setImageResource(R.mipmap.power25);
                } else if (bbqDev.getBattery() > 25 && bbqDev.getBattery() <= 50) {
                    ivPower.setImageResource(R.mipmap.power50);
                } else if (bbqDev.getBattery() > 50 && bbqDev.getBattery() <= 75) {
                    ivPower.setImageResource(R.mipmap.power75);
                } else if (bbqDev.getBattery() > 75) {
                    ivPower.setImageResource(R.mipmap.power100);
                }
                tvPowerVal.setText(bbqDev.getBattery() + "%");
            } else {
                if (wifiBleState == 1) {
                    ivWifiStatu.setImageResource(R.mipmap.nowifi);
                } else if (wifiBleState == 0) {
                    ivWifiStatu.setImageResource(R.mipmap.nosignal);
                } else {
                    ivWifiStatu.setImageResource(R.mipmap.nosignal);
                }
                ivPower.setVisibility(View.GONE);
                tvPowerVal.setVisibility(View.GONE);
            }

            ConfigUtils.DEVICE_UNIT = bbqDev.getUnit();

            String unit;
            // Only "c" means Celsius; any other unit value, including the unset "a", shows the
            // Fahrenheit sign.
            if (bbqDev.getUnit().equals("c")) {
                unit = "\u2103";
            } else {
                unit = "\u2109";
            }

            int readyCount = 0;
            // WiFi devices count every ready probe including the ambient one; other devices count
            // only food probes.
            for (ProbeBean probeBean : bbqProbes) {
                if (probeBean.getIsReady()) {
                    if (bbqDev.getDeviceType() == 2) {
                        readyCount++;
                    } else {
                        if (!probeBean.getIsAmbient()) {
                            readyCount++;
                        }
                    }
                }
            }

            if (readyCount == 0) {
                mBBQProbeAdapter.setFooterView(getFooterView());
            } else {
                mBBQProbeAdapter.removeAllFooterView();
            }

            // Tip for empty probe slots: with probeNumber 6 and two ready probes the text shows 4.
            // The French text for a single slot has no number in it.
            int addCount = bbqDev.getProbeNumber() - readyCount;
            if (addCount > 0) {
                tvAddProbeTip.setVisibility(View.VISIBLE);
                vLine.setVisibility(View.VISIBLE);
                if (addCount == 1) {
                    if (language.equals("FRANCAIS")) {
                        tvAddProbeTip.setText(mContext.getResources().getString(R.string.add_probes_tip_head2));
                    } else {
                        tvAddProbeTip.setText(mContext.getResources().getString(R.string.add_probes_tip_head2) + addCount + mContext.getResources().getString(R.string.add_probes_tip_tail2));
                    }
                } else {
                    tvAddProbeTip.setText(mContext.getResources().getString(R.string.add_probes_tip_head) + addCount + mContext.getResources().getString(R.string.add_probes_tip_tail));
                }
            } else {
                tvAddProbeTip.setVisibility(View.GONE);
                vLine.setVisibility(View.GONE);
            }
            //第7个探头是否存在环境探头
            if (bbqProbes != null && bbqProbes.size() > 0) {
                ProbeBean probe = bbqProbes.get(6);
                // The ambient panel is hidden when the device lacks the ambient function or the
                // ambient probe is not ready.
                if (bbqDev.getIfAmbient() == 0 || !probe.getIsReady()) {
                    vLine.setVisibility(View.GONE);
                    llAmbient.setVisibility(View.GONE);
                } else {
                    if (bbqDev.getIfAmbient() == 1) {
                        if (bbqDev.getProbeNumber() > 0 && probe.getIsReady()) {
                            vLine.setVisibility(View.VISIBLE);
                            llAmbient.setVisibility(View.VISIBLE);
                            if (bbqProbes != null && bbqProbes.size() > 0) {
                                // Temperatures are kept in tenths of a degree Celsius, so 235
                                // shows as 23 in Celsius mode and goes through getStringCtoF in
                                // Fahrenheit mode.
                                if (ConfigUtils.DEVICE_UNIT.equals("c")) {
                                    tvAmbientTemp.setText("" + probe.getCurrentTemp() / 10);
                                } else {
                                    tvAmbientTemp.setText(CommonUtil.getStringCtoF(probe.getCurrentTemp()));
                                }
                                tvAmbientTempUnit.setText(unit);
                                // The reading is replaced by dashes when the link for that device
                                // type is down.
                                if (bbqDev.getDeviceType() == 1 && BluetoothManage.getInstance().state != 2) {
                                    tvAmbientTemp.setText("---");
                                } else if (bbqDev.getDeviceType() == 2 && bbqDev.getConnectionStatu() != 2) {
                                    tvAmbientTemp.setText("---");
                                }
                                //设置环境探头页面
                                if (bbqDev.getFunctionType() == 5) {
                                    // Function type 5 shows the fan and 6 the heater instead of a
                                    // target. Gear 0 is off, 1 to 3 are the low, mid and high
                                    // strings, and 100 is the automatic string.
                                    rlAmbientType.setVisibility(View.VISIBLE);
                                    rlAmbientNormal.setVisibility(View.GONE);
                                    if (probe.getFanGear() == 0) {
                                        ivAmbientType.setImageResource(R.mipmap.main_fan_off);
                                        tvAmbientTypeVal.setText(R.string.off);
                                        tvAmbientTypeVal.setTextColor(getResources().getColor(R.color.red_2));
                                    } else if (probe.getFanGear() == 1 || probe.getFanGear() == 2 || probe.getFanGear() == 3 || probe.getFanGear() == 100) {
                                        // isDestroy guards the Glide call, since Glide rejects
                                        // loads for a destroyed activity.
                                        if (!isDestroy(mActivity)) {
                                            Glide.with(this).asGif().load(R.drawable.mainpagefan).into(ivAmbientType);
                                        }

                                        tvAmbientTypeVal.setTextColor(getResources().getColor(R.color.gray_115));
                                        if (probe.getFanGear() == 1) {
                                            tvAmbientTypeVal.setText(getString(R.string.fan_low));
                                        } else if (probe.getFanGear() == 2) {
                                            tvAmbientTypeVal.setText(getString(R.string.fan_mid));
                                        } else if (probe.getFanGear() == 3) {
                                            tvAmbientTypeVal.setText(getString(R.string.fan_high));
                                        } else if (probe.getFanGear() == 100) {
                                            tvAmbientTypeVal.setText(getString(R.string.fan_auto));
                                        }
                                    }
                                } else if (bbqDev.getFunctionType() == 6) {
                                    rlAmbientType.setVisibility(View.VISIBLE);
                                    rlAmbientNormal.setVisibility(View.GONE);
                                    if (probe.getFanGear() == 0) {
                                        ivAmbientType.setImageResource(R.mipmap.main_heat_off);
                                        tvAmbientTypeVal.setText(R.string.off);
                                        tvAmbientTypeVal.setTextColor(getResources().getColor(R.color.red_2));
                                    } else if (probe.getFanGear() == 100) {
                                        if (!isDestroy(mActivity)) {
                                            Glide.with(mActivity).asGif().load(R.drawable.mainpageheating).into(ivAmbientType);
                                        }
                                        tvAmbientTypeVal.setText(getString(R.string.fan_auto));
                                        tvAmbientTypeVal.setTextColor(getResources().getColor(R.color.gray_115));
                                    }
                                } else {
                                    rlAmbientType.setVisibility(View.GONE);
                                    rlAmbientNormal.setVisibility(View.VISIBLE);
                                    // Without a setting (alarm type 255) the set button shows
                                    // instead of a target. Type 0 shows a min~max range, type 1 a
                                    // single target.
                                    if (probe.getAlarmType() == 255) {
                                        tvTargetAmbientTempVal.setVisibility(View.GONE);
                                        tvTargetAmbientTempUnit.setVisibility(View.GONE);
                                        ivAmbientSet.setVisibility(View.VISIBLE);
                                    } else {
                                        tvTargetAmbientTempVal.setVisibility(View.VISIBLE);
                                        tvTargetAmbientTempUnit.setVisibility(View.VISIBLE);
                                        ivAmbientSet.setVisibility(View.GONE);
                                        if (probe.getAlarmType() == 0) {
                                            if (ConfigUtils.DEVICE_UNIT.equals("c")) {
                                                tvTargetAmbientTempVal.setText(probe.getMinTargetTemp() / 10 + "~" +
                                                        probe.getMaxTargetTemp() / 10);
                                            } else {
                                                tvTargetAmbientTempVal.setText(CommonUtil.getStringCtoF(probe.getMinTargetTemp()) + "~" +
                                                        CommonUtil.getStringCtoF(probe.getMaxTargetTemp()));
                                            }
                                            tvTargetAmbientTempUnit.setText(unit);
                                        } else if (probe.getAlarmType() == 1) {
                                            if (ConfigUtils.DEVICE_UNIT.equals("c")) {
                                                tvTargetAmbientTempVal.setText("" + probe.getMaxTargetTemp() / 10);
                                            } else {
                                                tvTargetAmbientTempVal.setText(CommonUtil.getStringCtoF(probe.getMaxTargetTemp()));
                                            }
                                            tvTargetAmbientTempUnit.setText(unit);
                                        }
                                    }

                                }
                            }
                        }
                    }
                }

            }

            // The adapter is given both the device and the list each time, since bbqProbes may
            // have been replaced by a new list object.
            mBBQProbeAdapter.setBBQDev(bbqDev);
            mBBQProbeAdapter.setNewData(bbqProbes);
            mBBQProbeAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 扫描到设备
     *
     * @param bus
     */
    @Subscribe(threadMode = ThreadMode.MAIN)   //  在ui线程执行
    public void onScanBus(ScanBus bus) {
        // Only scan results of type 2 with the scale or advertising-probe name are forwarded;
        // everything else is dropped before reaching the handler.
        BleDevice bleDevice = bus.getBleDevice();
        if (bus.getType() == 2) {
            if (bleDevice != null && bleDevice.getName() != null && (bleDevice.getName().equals("Kweight")
                    || bleDevice.getName().equals("WPprobe"))) {
                Message msg = new Message();
                msg.what = 9;
                msg.obj = bleDevice;
                handler.sendMessage(msg);
            }
        }
    }

    /**
     * 蓝牙连接状态回调
     *
     * @param bus
     */
    @Subscribe(threadMode = ThreadMode.MAIN)   //  在ui线程执行
    public void onConnectBle(ConnectBus bus) {
        // Updates the static bleState and reacts only when a main device is selected. On connect
        // it stores the BleDevice, plays the connect sound in the foreground and starts the query
        // sequence. A disconnect goes to handler case 3 for the delayed alarm.
        bleState = bus.getState();
        curBle = bus.getBleDevice();
        if (bbqDev != null) {
            switch (bleState) {
                case 1:
                    Log.i(TAG, "正在连接1");

                    break;
                case 2:
                    Log.i(TAG, "连接成功2");
                    bbqDev.setMyBleDevice(curBle);
                    bbqDev.setConnectionStatu(2);

                    if (!CommonUtil.isBackground(mContext)) {
                        connectedSP = new SoundPlayer(mContext);
                        connectedSP.play(R.raw.connect);
                    }

                    getDevData(curBle);

                    break;
                case 0:
                    Log.i(TAG, "连接失败0");
                    bbqDev.setConnectionStatu(0);
                    loadFinish();

                    break;
                case 3:
                    Log.i(TAG, "断开连接3");
                    bbqDev.setConnectionStatu(0);
                    Message msg = new Message();
                    msg.what = 3;
                    handler.sendMessage(msg);
                    loadFinish();
                    break;
            }
        }
    }

    /**
     * Queues handler case 2, which subscribes to notifications and sends the power, temperature
     * and probe queries.
     */
    public void getDevData(BleDevice bleDevice) {
        Message msg = new Message();
        msg.what = 2;
        msg.obj = bleDevice;
        handler.sendMessage(msg);
    }


    /**
     * WIFI解绑的时候点击主页也解绑
     *
     * @param bus
     */
    @Subscribe(threadMode = ThreadMode.MAIN)   //  在ui线程执行
    public void onDelDeviceBus(DelDeviceBus bus) {
        // Marks a deletion so later disconnects raise no alarm. On the WiFi path it also drops
        // both device references and empties the probe list in place.
        delDevice = 1;
        if (devType.equals("W")) {
            ivWifiStatu.setImageResource(R.mipmap.nowifi);
            ivPower.setVisibility(View.GONE);
            tvPowerVal.setVisibility(View.GONE);
            wifiBBQDev = null;
            bbqDev = null;
            bbqProbes.clear();
            mBBQProbeAdapter.setBBQDev(bbqDev);
            mBBQProbeAdapter.setNewData(bbqProbes);
            mBBQProbeAdapter.notifyDataSetChanged();
        }
    }


    /**
     * 订阅返回的数据
     *
     * @param bus
     */
    @Subscribe(threadMode = ThreadMode.MAIN)   //  在ui线程执行
    public void onIndicateBus(IndicateBus bus) {
        // State 3 carries a notification payload, which is parsed against the selected device's
        // MAC; the other states are only logged.
        if (bus.getState() == 1) {
            Log.i(TAG, "订阅Notify已成功");
        } else if (bus.getState() == 0) {
            Log.i(TAG, "订阅Notify失败");
        } else if (bus.getState() == 3) {
            byte[] datas = bus.getCharacteristicChanged();
            if (bbqDev != null) {
                analyticalData(bbqDev.getDeviceMac(), datas);
            }
        }
    }


    /**
     * 解析设备上报的数据
     */
    public void analyticalData(String deviceMac, byte[] result) {
        // Parses one notification frame from the BLE main device. Bytes 0 and 1 must be 0x55 and
        // 0xAA, and byte 4 picks the branch: A0 device info, A1 temperatures, A5 alarms, A9 timer
        // (only logged), A8 probe settings, AA fan state. Any exception, such as a frame shorter
        // than an offset read, is caught and logged, so one bad frame does not stop later ones.
        if(result!=null){
            try{
                if ((result[0] & 0xFF) == 0x55 && (result[1] & 0xFF) == 0xAA && (result[4] & 0xFF) == 0xA0) {    //获取设备指令上报基础信息
                    int modelId = result[3] & 0xFF;//型号id
                    int bat = result[5] & 0xFF;//电量
                    String vision = (result[6] & 0xFF) + "." + (result[7] & 0xFF);//版本号
                    int unit = result[8] & 0xFF;//单位 0：C°，1：F°
                    //Byte类型 00000000  第一位为环境温度功能，0：不开启 1：开启
                    ////          第二-四位：探针个数  001：一针 010：两针 011：三针 100：四针 101：五针 110：六针 111：七针
                    ////          第五-八位：功能分类  00:通用版 01：烟熏版 02：气炉版  03：空气炸锅版
                    int flag=result[9] & 0xFF;

                    // Byte 9 as an eight-character binary string, most significant bit first. For
                    // 0xB2 the string is 10110010: ambient flag 1, probe count 011 = 3, function
                    // type 0010 = 2.
                    String enableStr = String.format("%8s", Integer.toBinaryString(result[9] & 0xFF)).replace(' ', '0');

                    int ifAmbient = Integer.parseInt(enableStr.substring(0, 1), 2);
                    int probeNumber = Integer.parseInt(enableStr.substring(1, 4), 2);
                    int functionType = Integer.parseInt(enableStr.substring(4, 8), 2);

                    // For model id 6, bytes 10 and 11 are not read; the fixed values 5 and true
                    // are stored instead.
                    if(modelId == 6){
                        bbqDev.setAlarmInterval(5);
                        bbqDev.setAlarmSound(true);
                    }else{
                        int alarmInterval = result[10] & 0xFF;//报警间隔
                        int alarmSound = result[11] & 0xFF;//报警音

                        bbqDev.setAlarmInterval(alarmInterval);
                        bbqDev.setAlarmSound(alarmSound == 1);
                    }

                    bbqDev.setDeviceMac(deviceMac);
                    bbqDev.setBattery(bat);
                    bbqDev.setVersion(vision);
                    if(bbqDev.getUnit().equals("a")){   //app中尚未设定单位，采用设备的单位
                        if(unit==0){
                            bbqDev.setUnit("c");
                        }else{
                            bbqDev.setUnit("f");
                        }
                        ConfigUtils.DEVICE_UNIT = bbqDev.getUnit();
                    }else{  //app中已设定单位，设备单位不一致时同步到设备
                        // Unit command A6: byte 5 is 0 for Celsius or 1 for Fahrenheit, byte 6 is
                        // 0xFF and byte 7 the check byte. It is written only when the device's
                        // unit differs from the app's.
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

                    // The parsed info is stored and handed to the app object before the redraw is
                    // queued.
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
                    msg.obj = result;
                    handler.sendMessage(msg);
                }else if ((result[0] & 0xFF) == 0x55 && (result[1] & 0xFF) == 0xAA && (result[4] & 0xFF) == 0xA5) {    //设备报警解析
                    // Byte 5 names the probe and byte 6 the alarm status handled below; 0 stops
                    // every alarm output at once.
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

                        // Probe pulled: its settings are reset and its open records are deleted
                        // rather than finished, so the unfinished cook leaves no history entry.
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

                        daoSession.queryBuilder(RecordBean.class).where(
                                RecordBeanDao.Properties.Finish.eq(0),
                                RecordBeanDao.Properties.DeviceMac.eq(bbqProbe.getDeviceMac()),
                                RecordBeanDao.Properties.ProbeId.eq(probId)
                        ).buildDelete().executeDeleteWithoutDetachingEntities();
                    }else if(alarmStatus==7){   //点火失败
                        SendDataBean sendDataBean=new SendDataBean();
                        sendDataBean.setAction("startup_failed");
                        sendDataBean.setProbeId(probId);
                        EventBus.getDefault().post(sendDataBean);
                        // Ignition failure also posts startup_failed with the probe id before the
                        // pit alarm runs.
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
                    // Bytes 15 and 16 form a big-endian value: 0x01 and 0x2C give 300. Alarm type
                    // 0xFF together with 0 means the probe was pulled.
                    int setTargetTemp = (result[15] & 0xFF)*256+(result[16] & 0xFF);//探针设置当前温度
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

                            // All three timers on the probe are cancelled, so no countdown keeps
                            // running for a pulled probe.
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
                            // Known probe: the frame's alarm type and the target from bytes 7 and
                            // 8 replace the local settings.
                            bbqProbe.setDeviceMac(deviceMac);
                            bbqProbe.setAlarmType(alarmType);
                            bbqProbe.setGrillType(0);
                            bbqProbe.setTargetTemp(new byte[]{result[7], result[8]});
                            bbqProbe.setMinTargetTemp(0);
                            bbqProbe.setMeatImgId(0);
                            bbqProbe.setMeatName("");
                            bbqProbe.setCountDown(0);

                            // For a fan device (function type 5), the ambient probe's fan
                            // countdown is resumed from its open record.
                            if (bbqDev!=null&&bbqDev.getFunctionType()==5&&bbqProbe.getProbeId()==0){
                                setAmbientFanCD(bbqProbe);
                            }

                            daoSession.update(bbqProbe);
                        }else{  //探针插入时
                            // New probe: it is created with its colour and stored before being
                            // appended to bbqProbes.
                            bbqProbe = new ProbeBean();
                            bbqProbe.setProbeId(probeId);
                            bbqProbe.setProbeColor(getProbeColor(probeId));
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
                            bbqProbes.add(bbqProbe);
                        }

                        // The open record is reused or created with a start time of now, updated
                        // with the frame's alarm type and target, and attached to the probe.
                        RecordBean recordBean = daoSession.queryBuilder(RecordBean.class).where(
                                RecordBeanDao.Properties.Finish.eq(0),
                                RecordBeanDao.Properties.DeviceMac.eq(bbqProbe.getDeviceMac()),
                                RecordBeanDao.Properties.ProbeId.eq(bbqProbe.getProbeId())
                        ).unique();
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
                        bbqProbe.setRecordBean(recordBean);
                        Message msg = new Message();
                        msg.what = 4;
                        handler.sendMessage(msg);
                    }

                }else if ((result[0] & 0xFF) == 0x55 && (result[1] & 0xFF) == 0xAA && (result[4] & 0xFF) == 0xAA) {    //风扇运行状态上报
                    Log.i(TAG,"风扇运行状态上报");
                    // Fan state belongs to the ambient probe at index 6. Byte 6 holds the gear for
                    // function type 5 and byte 7 the heater state for type 6.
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

    /**
     * Resumes the ambient fan countdown from the open record's start time, but only while the
     * probe has no cook countdown timer. For a 600 s countdown started 120 s ago the timer runs
     * 480,000 ms. Nothing starts when no open record exists or the time is already used up. On
     * finish it posts update_ambient, which onSendDataBean turns into a redraw.
     */
    private void setAmbientFanCD(ProbeBean bbqProbe) {
        if (bbqProbe.getCountDownTimer()==null){    //单进程
            RecordBean recordBean = daoSession.queryBuilder(RecordBean.class).
                    where(
                            RecordBeanDao.Properties.Finish.eq(0),
                            RecordBeanDao.Properties.DeviceMac.eq(bbqProbe.getDeviceMac()),
                            RecordBeanDao.Properties.ProbeId.eq(bbqProbe.getProbeId())
                    ).unique();
            if (recordBean == null) {
                return;
            }
            // The cast applies to the millisecond difference before the division, so the result is
            // whole seconds.
            int entBetweenTime = (int) (System.currentTimeMillis() - recordBean.getStartTime()) / 1000;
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
            // The first sample for a probe is stored at once; later ones only when more than
            // saveInterval ms have passed since the last stored one. These samples carry no record
            // id.
            probeDataTime.put(""+bbqProbe.getProbeId(),currentTimeMillis);
            TempBean tempBean=new TempBean();
            tempBean.setProbeId(bbqProbe.getProbeId());
            tempBean.setProbeTemp(bbqProbe.getCurrentTemp());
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
        // Handles pit alarms from the BLE device. Vibration and sound follow the current
        // preferences, and ignition failure finishes the open record and clears the probe. A
        // notification is posted when the app is in the background with push enabled, and the
        // alarm screen opens. The record is read before the clearing, so the screen still receives
        // its id.
        ProbeBean bbqProbe = getProbeObjById(probId);
        RecordBean recordBean = bbqProbe.getRecordBean();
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
            if(CommonUtil.isBackground(mContext)) {
                String grillCont = "";
                String grillTitle="";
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
        // The interval tier comes from the time since the record started and is written into the
        // shared field, so later ambient saves use it too. Each sample carries the record id.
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
        // Asks the device for probe settings with command A8, answered by A8 frames in
        // analyticalData. For one specific device name it sends one request for each ready probe,
        // 100 ms apart; other devices get a single request with a fixed probe byte.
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


    /**
     * Write results are only logged; a failed write is not retried.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWriteBus(WriteBus writeBus) {
        if (writeBus.getState() == 1) {
            Log.i(TAG, "发送成功");
        } else if (writeBus.getState() == 0) {
            Log.i(TAG, "发送失败");
        }
    }

    /**
     * Each device alarm opens DevAlarmActivity with FLAG_ACTIVITY_NEW_TASK and passes its kind in
     * the AlarmType extra.
     */
    public void devLowEleAlarm() {
        Intent lowEleAlarmIntent = new Intent(MainBBQActivity.this, DevAlarmActivity.class);
        lowEleAlarmIntent.putExtra("AlarmType", "LowPower");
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

    /**
     * Alarm rules for advertising probes. Low battery (below 20) fires once, latched by the
     * battery flag. In range mode (type 0), reaching the max or min fires once and latches
     * intervalAlarmTime until the reading is strictly between them again: with 600 to 700, 700
     * fires, 650 resets and 600 fires. In target mode (type 1), each update at or above the target
     * fires until toAlarm clears the probe.
     */
    public void advProbeAlarm(ProbeBean probeBean) {
        if (probeBean.getBattery() < 20 && probeBean.getBatteryFlag() == 0) {
            probeBean.setBatteryFlag(1);
            devLowEleAlarm();
        }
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
     * Runs 600 ms later on the main thread. It needs an open record for the probe and returns
     * silently without one. A range alarm only updates the record's current temperature. Any other
     * type finishes the record with end time and cook length, cancels the countdown and puts the
     * probe in the cleared state.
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
                alarmVibration = Integer.parseInt(SharedPreferencesUtils.getParam(mContext, "Vibrate", 1).toString());
                alarmRingtone = Integer.parseInt(SharedPreferencesUtils.getParam(mContext, "Ringtone", 1).toString());
                if (alarmVibration == 1) {
                    CommonUtil.setVibrator(mContext);
                }
                if (alarmRingtone == 1) {
                    CommonUtil.startSound(mContext, type);
                }
                // The record is updated before the probe is cleared, so its id is still available
                // for the notification and the alarm screen below.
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
                // The background notification needs push enabled; the alarm screen opens either
                // way.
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

    /**
     * Stores a sample at the moment of the alarm. For range or target records it holds the max
     * target for target and above-max alarms and the min target for below-min. A timer record
     * (type 3) stores the live reading. When a food probe of the main device alarms and the
     * ambient probe is ready, an ambient sample with the same time is added.
     */
    private void initNewTemp(ProbeBean probeBean, RecordBean recordBean, String cookTempAlarm, String type) {
        long recordTime = System.currentTimeMillis();
        TempBean newTempBean = new TempBean();
        newTempBean.setProbeId(probeBean.getProbeId());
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

    /**
     * Returns the banner for a lost connection: type 1 is the BLE disconnect layout and type 2 the
     * WiFi offline layout.
     */
    private View getHeaderView(int type) {
        try {
            Log.i(TAG, "断网Header提示类型：" + type);
            // A header is inflated for the requested type when none is cached or the cached one has
            // no parent. A type other than 1 or 2 on the first call returns null.
            if (mHeaderView == null || mHeaderView.getParent() == null) {
                if (type == 1) {
                    mHeaderView = LayoutInflater.from(mContext).inflate(R.layout.header_device_disconnect_item, null);
                } else if (type == 2) {
                    mHeaderView = LayoutInflater.from(mContext).inflate(R.layout.header_device_wifi_offline_item, null);
                }
            } else {
                // An attached header is detached and a new one inflated, since a view can have
                // only one parent.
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
    /**
     * The decor view is passed only for layout parameters; the footer is not attached to it. A
     * footer that is still attached elsewhere is replaced by a new one.
     */
    private View getFooterView() {
        if (mFooterView == null) {
            ViewGroup decorView = (ViewGroup) getWindow().getDecorView();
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

    /**
     * Picker at the bottom of the screen for the ambient timer, minutes 0 to 99 and seconds 0 to
     * 59, opening on the last chosen indices. The dialog takes 70% of the display height and its
     * full width, and a tap outside dismisses it.
     */
    public void setTimerAlarmDialog() {
        View menuView = LayoutInflater.from(this).inflate(R.layout.alarm_timer_dialog, null, false);
        TextView tvCancel = (TextView) menuView.findViewById(R.id.tvCancel);
        TextView tvOK = (TextView) menuView.findViewById(R.id.tvOK);
        WheelView wvMinuteTemp = menuView.findViewById(R.id.wvMinuteTemp);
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
                    // Timer command A7: 2 min 30 s gives 150 seconds, sent as 0x00 and 0x96 in
                    // bytes 7 and 8. The largest choice, 99:59, gives 5999, which still fits in
                    // two bytes.
                    int seconds = (setMinute * 60) + setSecond;
                    timerBytes[7] = (byte) (seconds >>> 8);
                    timerBytes[8] = (byte) (seconds & 0xff);
                    timerBytes[9] = ByteUtils.byteXOR(timerBytes);
                    BluetoothManage.getInstance().write(bbqDev.getMyBleDevice(), BluetoothManage.serviceWriteUUIDStr,
                            BluetoothManage.charaWriteUUIDStr, timerBytes);
                    // The ambient probe switches to timer mode (alarm type 3) with grill type 16
                    // and the total seconds as its countdown.
                    ProbeBean probeBean = getProbeObjById(0);
                    probeBean.setAlarmType(3);
                    probeBean.setGrillType(16);
                    probeBean.setMeatImgId(getHomeMeatImgId(16));
                    probeBean.setGrillTime(0);
                    probeBean.setCountDown((setMinute * 60) + setSecond);
                    daoSession.update(probeBean);
                } else if (bbqDev.getDeviceType() == 3) {
                    // For device type 3 nothing is sent to a device; only the seventh probe's
                    // local settings change.
                    int grillMinutes = (setMinute * 60) + setSecond;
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

    /**
     * The initial label is parsed back to an int and used as the wheel's starting index.
     */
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

    /**
     * Opens the device configuration screen unless a deletion is in progress or that screen is
     * already in front.
     */
    @Override
    public void showBackgroundView() {
        if (delDevice == 0) {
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

    /**
     * Takes the first device in the server list as the WiFi main device, fetches its control
     * object by id and syncs bbqDev from its DPs. If it is offline, only the first report tries a
     * BLE fallback; if it is online, the probe objects are built from the DPs.
     */
    @Override
    public void updateDeviceData(List<com.tuya.smart.sdk.bean.DeviceBean> data) {
        if (data != null && !data.isEmpty() && devType.equals("W")) {
            wifiBBQDev = data.get(0);
            bbqDevId = wifiBBQDev.devId;
            mTuyaDevice = (ITuyaDevice) MyBBQApp.getInstance().getITuyaDevList().get(bbqDevId);
            initWifiDeviceBean();
            if (!wifiBBQDev.getIsOnline()) {
                if (isFirst) {
                    isFirst = false;
                    // bleState 0 lets connectWifiBle get past its guard.
                    bleState = 0;
                    connectWifiBle();
                }
            } else {
                initWifiBBQObj();
            }
        }
    }

    /**
     * Reads the online flag again from the SDK's cache instead of using the argument. Offline sets
     * wifiBleState to 2, shows the delayed alarm through handler case 5 and tries BLE. Online
     * clears the alarm latch and the banner, then picks the link: a local BLE link gives 1 and a
     * rebuild, a cloud-only link gives 0 and rebuilds only when no probes are loaded yet.
     */
    @Override
    public void updateDeviceOnLineStatus(String devId, boolean online) {
        Log.i(TAG, "设备ID：" + devId + online);
        if (wifiBBQDev == null) {
            return;
        }
        Log.i(TAG + "2", "设备：" + devId);

        boolean isOnline = TuyaHomeSdk.getDataInstance().getDeviceBean(devId).getIsOnline();


        if (!isOnline) {
            Log.i(TAG + "2", "设备在线状态：" + isOnline);
            wifiBleState = 2;
            Log.i(TAG, "断开连接");
            // A connection still pending (1) is reset to 0 so connectWifiBle can start a new
            // attempt.
            if (bleState == 1) {
                bleState = 0;
            }
            bbqDev.setConnectionStatu(0);
            Message message = new Message();
            message.what = 5;
            handler.sendMessage(message);

            connectWifiBle();

        } else { //重连
            Log.i(TAG + "2", "设备在线状态：" + isOnline);
            disconnAlarmed = 0;
            bbqDev.setConnectionStatu(2);
            mBBQProbeAdapter.removeAllHeaderView();
            loadFinish();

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

            SendDataBean wifiConnected = new SendDataBean();
            wifiConnected.setAction("WifiConnected");
            EventBus.getDefault().post(wifiConnected);
        }
    }

    //连接蓝牙
    public void connectWifiBle() {

        // Moving bleState from 0 to 1 blocks further calls until a connection result or an offline
        // report resets it. The SDK connection is requested 1 s later.
        if (bleState == 0) {
            bleState = 1;

            new Handler().postDelayed(new Runnable() {
                public void run() {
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
     * Handles app-wide actions posted through EventBus: stopping alarm output, refreshing avatar,
     * name or ambient panel, applying a chosen tank spec, forwarding DP updates, switching or
     * deleting devices, and refetching after a removal. Actions posted by this class, such as
     * confirm_alarm or update_ambient, arrive here too.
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
                // The chosen spec is applied to every selected scale.
                if (kweightDevs.size() > 0) {
                    for (DeviceBean device : kweightDevs) {
                        device.setGtsObj(daoSession.queryBuilder(GasTankSpecBean.class).where(GasTankSpecBeanDao.Properties.Id.eq(selectedGtsId)).unique());
                    }
                    kweightAdapter.notifyDataSetChanged();
                }
                break;
            case "DpUpdate":
                onDpUpdate(sendDataBean.getDevId(), sendDataBean.getDpStr());
                break;
            case "convert_device":

                // Switching devices: the open records of the current probes are deleted, their
                // timers cancelled and their settings cleared. Then all device references are
                // dropped and initData rebuilds from the database.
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
                initData();
                Log.i(TAG, "切换BBQ设备");
                break;
            case "convert_Kweight":
                initCompanyCode();
                Log.i(TAG, "切换秤");

                // Reloads the selected scales from the database after the company code is read
                // again.
                kweightDevs = daoSession.queryBuilder(DeviceBean.class)
                        .where(DeviceBeanDao.Properties.Selected.eq(1), DeviceBeanDao.Properties.DeviceType.eq(4))
                        .orderAsc(DeviceBeanDao.Properties.DeviceType).list();

                kweightAdapter.notifyDataSetChanged();

                break;
            case "delete_device":

                // Deletion clears probe state like a switch but also drops the scales. A WiFi
                // device deletion (type 2) also hides the ambient panel and tip before initData.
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
                kweightDevs = null;
                wifiBBQDev = null;

                kweightAdapter.setNewData(null);
                kweightAdapter.notifyDataSetChanged();

                mBBQProbeAdapter.setNewData(null);
                mBBQProbeAdapter.notifyDataSetChanged();

                if (sendDataBean.getDevType() == 2) {
                    tvAddProbeTip.setVisibility(View.GONE);
                    vLine.setVisibility(View.GONE);
                    llAmbient.setVisibility(View.GONE);
                }
                initData();
                Log.i(TAG, "切换BBQ设备");
                break;
            // A Removed result refetches the device list from the server.
            case "removed":
                if (sendDataBean.getResult() != null) {

                    if (sendDataBean.getResult().equals("Removed")) {

                        mDeviceListPresenter.getDataFromServer();

                    }
                }
                break;

        }
    }

    //将DP数据交给handler处理
    public void onDpUpdate(String devId, String dpStr) {

        // Ignored while no WiFi device is active; strings over 100 characters are dropped before
        // they reach the JSON parser.
        if (wifiBBQDev == null) return;
        if (dpStr.length() > 100) return;
        Message message = new Message();
        message.what = 7;
        message.obj = dpStr;
        handler.sendMessage(message);
    }

    //设备上报探针设置参数
    public void initProbeAndRecord(byte[] data) {
        Log.i(TAG, "设备上报探针设置参数" + ByteUtils.byte2HexString(data));
        // Probe id 0 is the ambient probe at index 6; ids 1 to 6 sit at index id minus 1, as laid
        // out by initWifiBBQObj.
        int probeId = data[5] & 255;
        ProbeBean bean;
        if (probeId == 0) {
            bean = bbqProbes.get(6);
        } else {
            bean = bbqProbes.get(probeId - 1);
        }

        // Byte 6 is the alarm type, bytes 7-8 and 9-10 the two targets (through getSetTemp), 11-12
        // the grill type, 13-14 the taste and 15-16 the countdown seconds. Each pair is
        // big-endian: 0x00 and 0x10 give grill type 16.
        int alarmType = data[6] & 255;
        int targetTemp1 = getSetTemp(new byte[]{data[7], data[8]});
        int targetTemp2 = getSetTemp(new byte[]{data[9], data[10]});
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

            // 65535 in the seconds field is skipped, leaving the countdown as it was.
            if (seconds < 65535) {
                bean.setCountDown(seconds);
                bean.setGrillTime(0);
            }
        } else if (alarmType == 1) {
            bean.setMaxTargetTemp(targetTemp2);

            daoSession.update(bean);

        } else if (alarmType == 5) {
            // Alarm type 5 from the device is stored locally as timer mode 3, with the countdown
            // taken from the frame.
            if (seconds < 65535) {
                bean.setCountDown(seconds);
                bean.setGrillTime(0);
                bean.setAlarmType(3);
            }
        }

        //查找该探针未完成的记录，没有则新建
        RecordBean recordBean = daoSession.queryBuilder(RecordBean.class).where(RecordBeanDao.Properties.Finish.eq(0),
                RecordBeanDao.Properties.DeviceMac.eq(bean.getDeviceMac()),
                RecordBeanDao.Properties.ProbeId.eq(probeId)).unique();
        // In both branches the record type is set to 1 first and switched to 3 for a timer frame.
        // The start time is reset to now even when an open record is reused.
        if (recordBean == null) {
            recordBean = new RecordBean();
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
            recordBean.setStartTime(System.currentTimeMillis());
            recordBean.setProbeName(bean.getProbeName());
            recordBean.setProbeColor(bean.getProbeColor());
            recordBean.setDeviceMac(bean.getDeviceMac());
            recordBean.setFinish(0);
            daoSession.update(recordBean);
        }

        bean.setRecordBean(recordBean);

    }

    /******
     * wifi BBQ 报警
     ******/
    public void toWifiAlarm(int probeId, String alarmType, String type) {
        // WiFi version of toAlarm with a 30 s guard for each probe: an alarm at t = 0 is accepted,
        // at 20 s dropped, at 31 s accepted. The guard time is stored before the 600 ms delay, so
        // it counts even when no open record is found. The notification here depends only on the
        // app being in the background.
        long currentDt = System.currentTimeMillis();
        if (rangeAlarmDataTime.get("" + probeId) != null) {
            long rangeAlarmTime = Long.parseLong(rangeAlarmDataTime.get("" + probeId).toString());
            if (currentDt - rangeAlarmTime < 30 * 1000) {
                return;
            }
        }
        rangeAlarmDataTime.put("" + probeId, currentDt);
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
                    if (titleAndContent.length > 0) {
                        notifyTitle = titleAndContent[0];
                        notifyContent = titleAndContent[1];
                    }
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

    //断开已选中的蓝牙设备，并取消选中类型3的设备
    public void convertWifiDevice() {
        // convertDevice is set before each disconnect so handler case 3 treats it as expected. The
        // BluetoothManage state is forced to 0 at once instead of waiting for the callback.
        List<DeviceBean> bleDevList = daoSession.queryBuilder(DeviceBean.class).where(
                DeviceBeanDao.Properties.DeviceType.eq(1)
                , DeviceBeanDao.Properties.Selected.eq(1)
        ).list();
        for (DeviceBean bleBean : bleDevList) {
            convertDevice = 1;
            BluetoothManage.getInstance().disConnect(bleBean.getDeviceMac());
            BluetoothManage.getInstance().state = 0;
            bleBean.setSelected(0);
            bleBean.setConnectionStatu(0);
            daoSession.update(bleBean);
        }

        List<DeviceBean> wifiTempDevList = daoSession.queryBuilder(DeviceBean.class).where(
                DeviceBeanDao.Properties.DeviceType.eq(3)
        ).list();
        for (DeviceBean wifiBean : wifiTempDevList) {
            wifiBean.setSelected(0);
            wifiBean.setConnectionStatu(0);
            daoSession.update(wifiBean);
        }
    }

    /**
     * Builds or refreshes bbqDev from the cloud device's DPs: unit (17), alarm interval (108),
     * version (105), battery (1) and alarm sound (110). A new device is fixed at six probes plus
     * ambient, function type 2 and device type 2, marked selected and inserted; an existing one is
     * updated in place.
     */
    public void initWifiDeviceBean() {
        companyCode = SharedPreferencesUtils.getParam(this, "companyCode", "").toString();
        Map<String, Object> dps = wifiBBQDev.getDps();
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

        if (bbqDev != null && bbqDev.getDeviceType() == 2) {
            llDevStatuBattery.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Loads or creates the probe objects for the WiFi device. Existing rows take their readings
     * from DP 30 for the ambient probe and DPs 2, 3, 4, 5, 28 and 29 for probes 1 to 6. Otherwise
     * seven rows are created with ids 1 to 6 then 0, so index 6 is the ambient probe, as updateUI
     * and getWifiProbeState expect. It then applies probe presence, the battery alarm and the
     * unit, asks for probe settings and redraws.
     */
    public void initWifiBBQObj() {
        Map<String, Object> dps = wifiBBQDev.getDps();
        bbqProbes = daoSession.queryBuilder(ProbeBean.class).where(ProbeBeanDao.Properties.DeviceMac.eq(bbqDev.getDeviceMac())).orderAsc(ProbeBeanDao.Properties.Id).list();
        if (bbqProbes != null && bbqProbes.size() > 0) {
            for (ProbeBean probeBean : bbqProbes) {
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
        // Without DP 16 a fixed default string is parsed instead.
        String wiFiTempState = dps.get("16") != null ? dps.get("16").toString() : "7F";
        getWifiProbeState(wiFiTempState);
        if (dps.get("1") != null) {
            int power = Integer.parseInt(dps.get("1").toString());
            if (power == 0 && electricityAlarm == 0) {
                electricityAlarm = 1;
                devLowEleAlarm();
            }
        }

        //显示的温度单位需要修改时
        if (dps.get("17") != null) {
            ConfigUtils.DEVICE_UNIT = dps.get("17").toString();
            bbqDev.setUnit(dps.get("17").toString());
        }

        // The value 7 goes into the probe byte of the A8 query sent over DP 101.
        getWifiProbeInfo(7);
        Message setProbeEnableMsg = new Message();
        setProbeEnableMsg.what = 4;
        handler.sendMessage(setProbeEnableMsg);
    }

    /**
     * Reads the first byte of the hex string as presence bits. Bit 0 (the lowest) is the ambient
     * probe at index 6, and bits 1 to 6 are probes 1 to 6 at indices 0 to 5; bit 7 is ignored. For
     * 0x03 only probe 1 and the ambient probe are ready. A clear bit also wipes that probe's
     * settings and open record, and bbqProbes must hold seven entries.
     */
    public void getWifiProbeState(String bit) {
        byte[] bytes1 = ByteUtils.hexToByte(bit);
        String bitNum = String.format("%8s", Integer.toBinaryString(bytes1[0] & 0xFF)).replace(' ', '0');
        int bit0 = Integer.parseInt(bitNum.substring(7), 2);
        int bit1 = Integer.parseInt(bitNum.substring(6, 7), 2);
        int bit2 = Integer.parseInt(bitNum.substring(5, 6), 2);
        int bit3 = Integer.parseInt(bitNum.substring(4, 5), 2);
        int bit4 = Integer.parseInt(bitNum.substring(3, 4), 2);
        int bit5 = Integer.parseInt(bitNum.substring(2, 3), 2);
        int bit6 = Integer.parseInt(bitNum.substring(1, 2), 2);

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
        // Resets a pulled probe and deletes its unfinished records; an unknown id does nothing.
        // getWifiProbeState calls it for each absent probe on each presence report, so the reset
        // repeats with every report.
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

            daoSession.queryBuilder(RecordBean.class).where(RecordBeanDao.Properties.Finish.eq(0), RecordBeanDao.Properties.DeviceMac.eq(probeBean.getDeviceMac())
                    , RecordBeanDao.Properties.ProbeId.eq(probeId)
            ).buildDelete().executeDeleteWithoutDetachingEntities();
        }
    }

    //通过101发送探针信息指令
    public void getWifiProbeInfo(int bit) {
        // Builds the A8 query with the given byte and wifiBleState as payload and publishes it as
        // hex on DP 101 through sendCommand, which drops it while another command is pending.
        byte[] command = new byte[8];
        command[0] = 0x55;
        command[1] = (byte) 0xAA;
        command[2] = 0x00;
        command[3] = 0x03;
        command[4] = (byte) 0xa8;
        command[5] = (byte) bit;
        command[6] = (byte) wifiBleState;
        command[7] = (byte) ByteUtils.byteXOR(command);

        sendCommand("101", ByteUtils.byte2HexString(command));
    }

    /**
     * Stores a WiFi probe reading: the old value is kept and the new one set. When an open record
     * exists, a return_normal_temp event fires if the reading is back in range (compared in whole
     * degrees) and saveFoodTemp may store a sample.
     */
    public void saveRecord(ProbeBean probeBean, int currentTemp) {
        probeBean.setLastTemp(probeBean.getCurrentTemp());
        probeBean.setWifiCurrentTemp(currentTemp);
        RecordBean recordBean = probeBean.getRecordBean();
        long updateDt = System.currentTimeMillis();
        if (recordBean != null) {
            if (probeBean.getAlarmType() == 0 && ((probeBean.getCurrentTemp() / 10) >= (recordBean.getMinTargetTemp() / 10)) && ((probeBean.getCurrentTemp() / 10) <= (recordBean.getMaxTargetTemp() / 10))) {
                SendDataBean sendBean = new SendDataBean();
                sendBean.setAction("return_normal_temp");
                sendBean.setProbeId(probeBean.getProbeId());
                sendBean.setTempVal(currentTemp);
                EventBus.getDefault().post(sendBean);
            }
            saveFoodTemp(probeBean, recordBean, updateDt);
        }
    }

    /**
     * WiFi ambient readings share one timestamp, lastAmbientSaveDt, instead of the per-probe map.
     * The first reading is stored at once, later ones after more than saveInterval ms.
     */
    public void saveAmbientTemp(ProbeBean probeBean, int currentTemp) {
        probeBean.setLastTemp(probeBean.getCurrentTemp());
        probeBean.setWifiCurrentTemp(currentTemp);
        long currentDt = System.currentTimeMillis();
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

	/**
	 * Wraps the base context with the saved language before the activity loads any resources; with
	 * no saved language the context is used unchanged.
	 */
	@Override
	protected void attachBaseContext(Context newBase) {
		String lan = I18NUtils.getLanguageType(newBase);
		if(!TextUtils.isEmpty(lan)) {
			super.attachBaseContext(I18NUtils.attachBaseContext(newBase,lan));
		} else {
			super.attachBaseContext(newBase);
		}
	}

	/**
	 * Picks the notification title and body for probe ids 0 to 6 and the three alarm tags. Any
	 * other id or tag leaves both array entries null.
	 */
	public String[] getNotifyTitleContent(int probeId, String probeTag){
    	String[] titleContent = new String[2];
		if(probeId == 1 ) {
			if(probeTag.equals("target_alarm")) {
				titleContent[0] = mContext.getString(R.string.p1_target_t);
				titleContent[1] = mContext.getString(R.string.p_target_c);
			} else if(probeTag.equals("below_min")) {
				titleContent[0] = mContext.getString(R.string.p1_below_t);
				titleContent[1] = mContext.getString(R.string.p_below_c);
			} else if(probeTag.equals("above_max")) {
				titleContent[0] = mContext.getString(R.string.p1_above_t);
				titleContent[1] = mContext.getString(R.string.p_above_c);
			}
		} else if(probeId == 2){
			if(probeTag.equals("target_alarm")) {
				titleContent[0] = mContext.getString(R.string.p2_target_t);
				titleContent[1] = mContext.getString(R.string.p_target_c);
			} else if(probeTag.equals("below_min")) {
				titleContent[0] = mContext.getString(R.string.p2_below_t);
				titleContent[1] = mContext.getString(R.string.p_below_c);
			} else if(probeTag.equals("above_max")) {
				titleContent[0] = mContext.getString(R.string.p2_above_t);
				titleContent[1] = mContext.getString(R.string.p_above_c);
			}
		} else if(probeId == 3){
			if(probeTag.equals("target_alarm")) {
				titleContent[0] = mContext.getString(R.string.p3_target_t);
				titleContent[1] = mContext.getString(R.string.p_target_c);
			} else if(probeTag.equals("below_min")) {
				titleContent[0] = mContext.getString(R.string.p3_below_t);
				titleContent[1] = mContext.getString(R.string.p_below_c);
			} else if(probeTag.equals("above_max")) {
				titleContent[0] = mContext.getString(R.string.p3_above_t);
				titleContent[1] = mContext.getString(R.string.p_above_c);
			}
		} else if(probeId == 4){
			if(probeTag.equals("target_alarm")) {
				titleContent[0] = mContext.getString(R.string.p4_target_t);
				titleContent[1] = mContext.getString(R.string.p_target_c);
			} else if(probeTag.equals("below_min")) {
				titleContent[0] = mContext.getString(R.string.p4_below_t);
				titleContent[1] = mContext.getString(R.string.p_below_c);
			} else if(probeTag.equals("above_max")) {
				titleContent[0] = mContext.getString(R.string.p4_above_t);
				titleContent[1] = mContext.getString(R.string.p_above_c);
			}
		} else if(probeId == 5){
			if(probeTag.equals("target_alarm")) {
				titleContent[0] = mContext.getString(R.string.p5_target_t);
				titleContent[1] = mContext.getString(R.string.p_target_c);
			} else if(probeTag.equals("below_min")) {
				titleContent[0] = mContext.getString(R.string.p5_below_t);
				titleContent[1] = mContext.getString(R.string.p_below_c);
			} else if(probeTag.equals("above_max")) {
				titleContent[0] = mContext.getString(R.string.p5_above_t);
				titleContent[1] = mContext.getString(R.string.p_above_c);
			}
		} else if(probeId == 6){
			if(probeTag.equals("target_alarm")) {
				titleContent[0] = mContext.getString(R.string.p6_target_t);
				titleContent[1] = mContext.getString(R.string.p_target_c);
			} else if(probeTag.equals("below_min")) {
				titleContent[0] = mContext.getString(R.string.p6_below_t);
				titleContent[1] = mContext.getString(R.string.p_below_c);
			} else if(probeTag.equals("above_max")) {
				titleContent[0] = mContext.getString(R.string.p6_above_t);
				titleContent[1] = mContext.getString(R.string.p_above_c);
			}
		} else if(probeId == 0){
			if(probeTag.equals("target_alarm")) {
				titleContent[0] = mContext.getString(R.string.p0_target_t);
				titleContent[1] = mContext.getString(R.string.p_target_c);
			} else if(probeTag.equals("below_min")) {
				titleContent[0] = mContext.getString(R.string.p0_below_t);
				titleContent[1] = mContext.getString(R.string.p_below_c);
			} else if(probeTag.equals("above_max")) {
				titleContent[0] = mContext.getString(R.string.p0_above_t);
				titleContent[1] = mContext.getString(R.string.p_above_c);
			}
		}
		return titleContent;
	}

	/**
	 * Listens only for Bluetooth adapter state changes; the receiver is released in onDestroy.
	 */
	private void initBroadCastReceiver(){
		//初始化广播
		IntentFilter filter = new IntentFilter();
		filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
		mReceiver = new BleBroadcastReceiver();
		mContext.registerReceiver(mReceiver, filter);
	}

	/**
	 * When the phone's Bluetooth comes back on, the WiFi path refetches the device list; the other
	 * states are only logged.
	 */
	private class BleBroadcastReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if(action.equals(BluetoothAdapter.ACTION_STATE_CHANGED)) {
				int blueState = intent
						.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
				switch (blueState) {
					case BluetoothAdapter.STATE_TURNING_ON:
						Log.i(TAG, "STATE_TURNING_ON 手机蓝牙正在开启");
						break;
					case BluetoothAdapter.STATE_ON:
						Log.i(TAG, "STATE_ON 手机蓝牙开启");

						if(devType.equals("W")) {
							mDeviceListPresenter.getDataFromServer();
						}
						break;
					case BluetoothAdapter.STATE_TURNING_OFF:
						Log.i(TAG, "STATE_TURNING_OFF 手机蓝牙正在关闭");
						break;
					case BluetoothAdapter.STATE_OFF:
						Log.i(TAG, "STATE_OFF 手机蓝牙关闭");

						break;
				}
			}
		}
	}

	/**
	 * A successful return from any of the three ambient screens queues a redraw, so the new
	 * settings show at once.
	 */
	@Override
	protected void onActivityResult(final int requestCode, int resultCode, Intent data) {
		if(requestCode == pitFanbackCode && resultCode == RESULT_OK) {
			Message msg = new Message();
			msg.what = 4;
			handler.sendMessage(msg);
		}else if(requestCode == pitHeatbackCode && resultCode == RESULT_OK) {
			Message msg = new Message();
			msg.what = 4;
			handler.sendMessage(msg);
		}else if(requestCode == ambientBackCode && resultCode == RESULT_OK) {
			Message msg = new Message();
			msg.what = 4;
			handler.sendMessage(msg);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@OnClick(R.id.llAmbient)
    public void setAmbientSet() {
        // Function type 5 opens the fan screen and 6 opens the heat screen. Every other type opens
        // the plain ambient screen. Each uses its own request code so onActivityResult can match
        // the result.
        if (bbqDev.getFunctionType()== 5){
            Intent intent = new Intent(mContext, AmbientFanSetActivity.class);
            intent.putExtra("ProbeId",0);
            ActivityUtils.startActivityForResult(mActivity, intent,pitFanbackCode, 0, false);
        }else if (bbqDev.getFunctionType()== 6){
            Intent intent = new Intent(mContext, AmbientHeatSetActivity.class);
            intent.putExtra("ProbeId",0);
            ActivityUtils.startActivityForResult(mActivity, intent,pitHeatbackCode, 0, false);
        }
        else {
            Intent intent = new Intent(mContext, AmbientSetActivity.class);
            intent.putExtra("ProbeId",0);
            ActivityUtils.startActivityForResult(mActivity, intent,ambientBackCode, 0, false);
        }

    }

	@OnClick(R.id.ivMenu)
    public void switchMenu() {
        drawerLayout.openDrawer(Gravity.START);
        menuState = 1;
    }
	
	/**
	 * A logged-in user goes to the profile screen; otherwise the start screen opens, tagged as
	 * coming from Home.
	 */
	@OnClick(R.id.ivUserIcon)
    public void goAccount() {
        if (TuyaHomeSdk.getUserInstance().isLogin()) {
            Intent intent = new Intent(mContext, PersonalInfoActivity.class);
            ActivityUtils.startActivity(mActivity, intent, 0, false);
        }else {
            Intent intent = new Intent(mContext, StartActivity.class);
            intent.putExtra("fromAct","Home");
            ActivityUtils.startActivity(mActivity, intent, 0, false);
        }

    }
    /**
     * 设置
     */
    @OnClick(R.id.llSetting)
    public void goSetting() {
        Intent intent = new Intent(mContext, SettingActivity.class);
        ActivityUtils.startActivity(mActivity, intent, 0, false);
    }
    /**
     * 历史记录
     */
    @OnClick({R.id.ivHistory,R.id.llHistory})
    public void goHistory() {
        Intent intent = new Intent(mContext, GrillHistoryActivity.class);
        ActivityUtils.startActivity(mActivity, intent, 0, false);
    }
    /**
     * 在线商城
     */
    @OnClick(R.id.llShop)
    public void goShop() {
        // The URL comes from the company table. A missing entry or a bad URL throws inside the try
        // and is only logged.
        try {
            String url = ((CompanyInfoBean) MyBBQApp.companyMap.get(companyCode)).getCompanyUrl();
            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            Uri content_url = Uri.parse(url);
            intent.setData(content_url);
            ActivityUtils.startActivity(mActivity, intent, 0, false);
        }
        catch (Exception e) {
            e.printStackTrace();
        }

    }

	/**
	 * 活动链接
	 */
	@OnClick(R.id.llActivityLink)
	public void goActivityLink() {
		try {
			String url = ((CompanyInfoBean) MyBBQApp.companyMap.get(companyCode)).getActivityLink();
			Intent intent = new Intent();
			intent.setAction("android.intent.action.VIEW");
			intent.addCategory(Intent.CATEGORY_BROWSABLE);
			intent.addCategory(Intent.CATEGORY_DEFAULT);
			Uri content_url = Uri.parse(url);
			intent.setData(content_url);
			ActivityUtils.startActivity(mActivity, intent, 0, false);
		}
		catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * 反馈
	 */
	@OnClick(R.id.llFeedback)
	public void goFeedBack() {
        // Builds a mailto intent to the company address. The subject includes the firmware version
        // when a main device is known, with a different title for one company code.
        CompanyInfoBean companyBean = (CompanyInfoBean) MyBBQApp.companyMap.get(companyCode);
        Uri uri = Uri.parse("mailto:"+companyBean.getCompanyEmail());
        String[] emails = {companyBean.getCompanyEmail()};
        Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
        intent.putExtra(Intent.EXTRA_CC, emails);
		if(bbqDev != null){
			if(companyBean.getCompanyCode().equals("BMC03")){
				intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.firmware_v) + bbqDev.getVersion()+" "+getString(R.string.pic_cook_email_title)); // 主题
			} else {
				intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.firmware_v) + bbqDev.getVersion()+" "+getString(R.string.custormer_service)); // 主题
			}
		}else {
			intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.firmware_v)+" "+getString(R.string.custormer_service)); // 主题
		}
        startActivity(Intent.createChooser(intent, "Chooser"));
	}
	
	@OnClick(R.id.llDeviceManage)
	public void goDeviceManage() {
        Intent intent = new Intent(mContext, DeviceManagementActivity.class);
        ActivityUtils.startActivity(mActivity, intent, 0, false);
	}
    /**
     * FAQ
     */
	@OnClick(R.id.llFAQ)
    public void goFAQ() {
        // The French FAQ page is used when the saved language is FRANCAIS; otherwise the default
        // page opens.
        Intent intent=new Intent(mActivity,FAQActivity.class);
        intent.putExtra("Login",false);
        intent.putExtra("Title",mActivity.getString(R.string.faq));

        if (SharedPreferencesUtils.getParam(mContext,"cur_language","ENGLISH").toString().equals("FRANCAIS")){
            intent.putExtra("Uri","file:////android_asset/faq_fr.html");
        }else {
            intent.putExtra("Uri","file:////android_asset/faq.html");
        }
        mActivity.startActivity(intent);
    }
	
	/**
	 * home helper dialog
	 */
	@OnClick(R.id.ivHomeHelper)
	public void homeInfoDialog() {
		// Help dialog, shown only when a main device exists; a device with the ambient function
		// and no food probes gets the ambient help layout. The size is 90% of screen width and 60%
		// of height in integer arithmetic, so a 1080 px wide screen gives 972.
		if(bbqDev == null) {
			return;
		}
		View dialogV = LayoutInflater.from(mContext).inflate(R.layout.home_info_dialog, null);
		if(bbqDev.getIfAmbient() == 1 && bbqDev.getProbeNumber() == 0) {
			dialogV = LayoutInflater.from(mContext).inflate(R.layout.home_ambient_info_dialog, null);
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);  
		homeHelperDialog = builder.setView(dialogV).show();  
		WindowManager.LayoutParams lp = homeHelperDialog.getWindow().getAttributes();
		DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
		int screenWidth = dm.widthPixels; //获取屏幕宽度
		int screenHeight = dm.heightPixels; //获取屏幕高度
	    long dialogWidth = Math.round(screenWidth*9 / 10); //宽度设置为屏幕的0.9
	    long dialogHeight = Math.round(screenHeight*3 / 5); //高度设置为屏幕的0.6
	    lp.width = (int) dialogWidth; //宽度
	    lp.height = (int) dialogHeight; //高度
	    homeHelperDialog.getWindow().setAttributes(lp);
	    homeHelperDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
		TextView btnOK = (TextView) dialogV.findViewById(R.id.tvOK); 	
		btnOK.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				getFragmentManager().popBackStack();
				homeHelperDialog.dismiss();
				homeHelperDialog.cancel();
			}
		});
		homeHelperDialog.show();
	}

    /**
     * Returning to the screen stops any alarm sound, reloads the push setting, restarts scanning
     * when needed, redraws all three lists and closes the drawer.
     */
    @Override
    public void onResume() {
		super.onResume();
		loadFinish();
		CommonUtil.stopSoundPool();
		CommonUtil.cancelVibrator();
		isPushEnable = SharedPreferencesUtils.getParam(mContext, "IsPushEnable",
				"1").toString();
		if(advProbeDevs.size() > 0 || kweightDevs.size()  > 0) {
			if(BleManager.getInstance().getScanSate().getCode() != 1) {
				BluetoothManage.getInstance().scanConfig();
				BluetoothManage.getInstance().scanBle();

			}

		}
		updateUI();
		updateProdeAdvAll();
		updateKweightAll();
		drawerLayout.closeDrawer(rlMenuLayoutLeft);
		menuState = 0;
    }

	@Override
	protected void onPause() {
		super.onPause();
		Log.i(TAG,"onPause进入后台");
		drawerLayout.closeDrawer(rlMenuLayoutLeft);

	}


    /**
     * Releases what onCreate and initData acquired: the device listener, scan timer, adapter
     * receiver and EventBus registration. It then stops alarm output and the background service.
     */
    @Override
	public void onDestroy() {
		super.onDestroy();
        if (mTuyaDevice != null){
            mTuyaDevice.unRegisterDevListener();
        }
        if (startTimer != null) {
            startTimer.cancel();
            startTimer = null;
        }
        if (mReceiver != null) {
            mContext.unregisterReceiver(mReceiver);
            mReceiver = null;
        }
		if (EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().unregister(this);
		}
		CommonUtil.stopSoundPool();
		CommonUtil.cancelVibrator();
		Intent serviceIntent = new Intent(mContext, BleService.class);
		serviceIntent.setPackage(getPackageName());
		stopService(serviceIntent);
	}


	@Override
	public boolean needLogin() {
		return false;
	}

	@Override
	public void showNetWorkTipView(int styleCode) {

	}

	@Override
	public void hideNetWorkTipView() {

	}

	@Override
	public void hideBackgroundView() {

	}

	@Override
	public void dpUpdate(String dpId,String dpValue) {

	}

	/**
	 * Colours for probes 2 to 6. Probe 1, the ambient probe 0 and any other id get the default
	 * colour.
	 */
	public int getProbeColor(int PId){
		if (PId == 2){
			return R.color.orange_7;
		}else if (PId == 3){
			return R.color.yellow_4;
		}else if (PId == 4){
			return R.color.green_87;
		}else if (PId == 5){
			return R.color.blue_36;
		}else if (PId == 6){
			return R.color.purple_1;
		}
		return R.color.orange_6; //P1
	}

	/**
	 * Sample gap from cook length: 10 s up to 1 h, 20 s up to 2 h, 30 s up to 3 h, 40 s up to 4 h,
	 * then 50 s. A cook started 90 minutes ago gets 20 s, and a negative elapsed time falls in the
	 * first tier.
	 */
	public long getSaveInterval(long lastTime,long curTime){
		long saveInterval;
		long elapsedTime = curTime - lastTime;
		if ( !(elapsedTime > 3600*1000)){
			saveInterval = 10000; //10s
		}else {
			if(elapsedTime > 3600*1000 && elapsedTime <= 3600*2*1000) {
				saveInterval = 20000; //20s
			} else if(elapsedTime > 3600*2*1000 && elapsedTime <= 3600*3*1000) {
				saveInterval = 30000;	//30s
			} else if(elapsedTime > 3600*3*1000 && elapsedTime <= 3600*4*1000) {
				saveInterval = 40000;	//40s
			} else if(elapsedTime > 3600*4*1000) {
				saveInterval = 50000;	//50s
			} else {
				saveInterval = 10000;	//10s
			}
		}
		return saveInterval;
	}

	/**
	 * Publishes one DP and waits up to 10 s on a background thread for its echo. Only one command
	 * can be pending: while mDownLatch is set the call returns without sending. The echo check in
	 * handler case 7 or an SDK error counts the latch down. The thread then forwards the status to
	 * dpHandler and sets mDownLatch to null so the next command can go out.
	 */
	private void sendCommand(String dp, Object value) {
		HashMap<String, Object> map = new HashMap<>();
		map.put(dp, value);
		if (mDownLatch != null) {
			return;
		}
		mDownLatch = new LogCountDownLatch(1);
		final String dps = JSON.toJSONString(map);
		mDownLatch.setDpSend(dps);
		mDownLatch.setTimeStart(System.currentTimeMillis());
		mDownLatch.setDpId(dp);

		mTuyaDevice.publishDps(dps, new IResultCallback() {
			@Override
			public void onError(String code, String error) {
				try {
					if (mDownLatch != null) {
						mDownLatch.setStatus(2);
						mDownLatch.setErrorMsg(mContext.getString(R.string.send_failure) + ' ' + error);
						mDownLatch.countDown();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onSuccess() {
				Log.i("CommonDeviceDebugPresenter","onSuccess");
			}
		});
		// await blocks off the main thread, which keeps handling the DP reports that release the
		// latch.
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					mDownLatch.await(10, TimeUnit.SECONDS);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				if (mDownLatch == null) {
					return;
				}
				mDownLatch.setTimeEnd(System.currentTimeMillis());
				Message message = new Message();
				final int status = mDownLatch.getStatus();
				switch (status) {
					case 1: {
						message.what = 1;
						message.obj = mDownLatch;
						dpHandler.sendMessage(message);
					}
					break;

					case 2: {
						message.what = 2;
						message.obj = mDownLatch;
						dpHandler.sendMessage(message);
					}
					break;

					case 3: {
						mDownLatch.setErrorMsg(mContext.getString(R.string.send_time_out));
						message.what = 3;
						message.obj = mDownLatch;
						dpHandler.sendMessage(message);
					}
					break;
					default:{

					}
					break;
				}
				mDownLatch = null;
			}
		}).start();
	}

}
