/*
 * Shows one grill probe: its live temperature, a panel for its alarm mode (range, target or
 * timer), a line chart of food and ambient temperature for the running record, and an optional
 * food photo. initData finds the probe and its device, which is BLE, Tuya or a third type, and
 * then calls updateUI. updateUI loads the stored samples from greenDAO into the chart lists. Live
 * readings arrive through EventBus subscribers and Tuya DP updates, are thinned into in-memory
 * sample lists, and are drawn by loadData on the main-thread uiHandler. For a Tuya device,
 * stopping first waits on a LogCountDownLatch for the device to echo the command; a photo goes
 * through a permission check, a context menu, the camera or a picker, and a crop step whose file
 * path is saved on the record.
 */
package com.cyrivio.haibosi.bbq.grill;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.clj.fastble.BleManager;
import com.clj.fastble.data.BleDevice;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.cyrivio.haibosi.MyBBQApp;
import com.cyrivio.haibosi.R;
import com.cyrivio.haibosi.base.activity.BaseActivity;
import com.cyrivio.haibosi.base.utils.ActivityUtils;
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
import com.cyrivio.haibosi.bbq.bean.ScanBus;
import com.cyrivio.haibosi.bbq.bean.SendDataBean;
import com.cyrivio.haibosi.bbq.bean.TempBean;
import com.cyrivio.haibosi.bbq.bean.TempBeanDao;
import com.cyrivio.haibosi.bbq.bean.WriteBus;
import com.cyrivio.haibosi.bbq.permission.PermissionUtils;
import com.cyrivio.haibosi.bbq.report.custom.MyMarkerView;
import com.cyrivio.haibosi.bbq.tools.BluetoothManage;
import com.cyrivio.haibosi.bbq.tools.ByteUtils;
import com.cyrivio.haibosi.bbq.tools.CommonUtil;
import com.cyrivio.haibosi.bbq.tools.ConfigUtils;
import com.cyrivio.haibosi.bbq.tools.FileUtils;
import com.cyrivio.haibosi.bbq.tools.LogCountDownLatch;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.api.ITuyaDevice;

import java.io.File;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Screen for a single probe. Most state belongs to the instance, but myBleDeviceList, bbqProbeId
 * and mDevId are static, so they keep the values of the probe opened last and are shared with any
 * other instance.
 */
public class GrillInfoActivity extends BaseActivity {
    /**
     * initData replaces this with the application's BLE device list; it is used only to find the
     * BleDevice whose MAC equals bbqDev's.
     */
    public static List<BleDevice> myBleDeviceList = new ArrayList<>();
    /**
     * The monitoring record whose samples are charted and which both stop paths mark finished. It
     * is null when the probe carries no record and no unfinished record is stored; then updateUI
     * loads no chart data and no photo.
     */
    public RecordBean recordObj;
    /**
     * Request code for ProbeSettingActivity. onActivityResult closes this screen as well when that
     * activity returns RESULT_OK.
     */
    private final int backCode = 12;
    Activity mActivity;
    private Unbinder mBind;
    private Context mContext;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.ivBack)
    ImageView ivBack;
    @BindView(R.id.tempChartReport)
    LineChart tempChartReport;
    @BindView(R.id.ivSetting)
    ImageView ivSetting;
    @BindView(R.id.tvProbeName)
    TextView tvProbeName;
    @BindView(R.id.tvProbeNumber)
    TextView tvProbeNumber;
    @BindView(R.id.tvReportUnit)
    TextView tvReportUnit;
    /*Range*/
    @BindView(R.id.llRangeTemp)
    LinearLayout llRangeTemp;
    @BindView(R.id.tvRangeTempVal)
    TextView tvRangeTempVal;
    @BindView(R.id.tvRangeTempUnit)
    TextView tvRangeTempUnit;
    @BindView(R.id.ivRangeTempTrend)
    ImageView ivRangeTempTrend;
    @BindView(R.id.ivRangeTempBG)
    ImageView ivRangeTempBG;
    @BindView(R.id.ivRangeTempProgress)
    ImageView ivRangeTempProgress;
    @BindView(R.id.tvMin)
    TextView tvMin;
    @BindView(R.id.tvMinUnit)
    TextView tvMinUnit;
    @BindView(R.id.tvMax)
    TextView tvMax;
    @BindView(R.id.tvMaxUnit)
    TextView tvMaxUnit;
    @BindView(R.id.ivRangeMeat)
    ImageView ivRangeMeat;
    @BindView(R.id.tvRangeMeatName)
    TextView tvRangeMeatName;
    @BindView(R.id.llRangeFoodThumb)
    LinearLayout llRangeFoodThumb;
    @BindView(R.id.llRangeCountDownTimer)
    LinearLayout llRangeCountDownTimer;
    @BindView(R.id.tvRangeCountDown)
    TextView tvRangeCountDown;
    @BindView(R.id.tvRangeMinute)
    TextView tvRangeMinute;
    @BindView(R.id.tvRangeSecond)
    TextView tvRangeSecond;
    /*Target*/
    @BindView(R.id.llTargetTemp)
    LinearLayout llTargetTemp;
    @BindView(R.id.tvTempVal)
    TextView tvTempVal;
    @BindView(R.id.tvTempUnit)
    TextView tvTempUnit;
    @BindView(R.id.ivTempTrend)
    ImageView ivTempTrend;
    @BindView(R.id.ivTempBG)
    ImageView ivTempBG;
    @BindView(R.id.ivTempProgress)
    ImageView ivTempProgress;
    @BindView(R.id.tvTargetTempVal)
    TextView tvTargetTempVal;
    @BindView(R.id.tvTargetTempUnit)
    TextView tvTargetTempUnit;
    @BindView(R.id.ivMeat)
    ImageView ivMeat;
    @BindView(R.id.tvMeatName)
    TextView tvMeatName;
    @BindView(R.id.llFoodThumb)
    LinearLayout llFoodThumb;
    @BindView(R.id.tvMeatLevel)
    TextView tvMeatLevel;
    /*Timer*/
    @BindView(R.id.llTimer)
    LinearLayout llTimer;
    @BindView(R.id.ivTimerMeat)
    ImageView ivTimerMeat;
    @BindView(R.id.tvTimerMeatName)
    TextView tvTimerMeatName;
    @BindView(R.id.ivTimerTempTrend)
    ImageView ivTimerTempTrend;
    @BindView(R.id.tvTimerTempVal)
    TextView tvTimerTempVal;
    @BindView(R.id.tvTimerTempUnit)
    TextView tvTimerTempUnit;
    @BindView(R.id.tvTimerMinute)
    TextView tvTimerMinute;
    @BindView(R.id.tvTimerSecond)
    TextView tvTimerSecond;
    @BindView(R.id.llAmbientTempColor)
    LinearLayout llAmbientTempColor;
    /*Note*/
    @BindView(R.id.ivFoodPhoto)
    ImageView ivFoodPhoto;
    @BindView(R.id.ivAddPhoto)
    ImageView ivAddPhoto;
    @BindView(R.id.tvAddPhotoTip)
    TextView tvAddPhotoTip;
    @BindView(R.id.rlAddPhoto)
    RelativeLayout rlAddPhoto;
    @BindView(R.id.rlProbe)
    RelativeLayout rlProbe;
    @BindView(R.id.tvStopMonitoring)
    TextView tvStopMonitoring;
    private String TAG = "GrillInfoActivity";
    /**
     * Unit symbol shown after every temperature. initData sets it from ConfigUtils.DEVICE_UNIT:
     * "c" gives Celsius and any other value gives Fahrenheit.
     */
    String unit = "℃";
    /**
     * Set only for a Tuya device (device type 2) in initData. sendCommand publishes through it, so
     * the Tuya stop command depends on initData having run that branch.
     */
    private ITuyaDevice mTuyaDevice;
    private com.tuya.smart.sdk.bean.DeviceBean mDev;
    public DeviceBean bbqDev;
    public ProbeBean bbqProbe;
    public static int bbqProbeId;
    /**
     * Last BLE connection state seen. initData copies it from BluetoothManage and onConnectBle
     * updates it. Going by the states logged there, 2 means connected, and stopMonitoring refuses
     * a BLE stop for any other value.
     */
    private int bleState = 1;

    /*坐标轴*/
    //图标上的点
    SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
    /**
     * Food samples of the current record in time order. loadData reads only the last element, so
     * each append by saveFoodTempList is what moves the food curve forward.
     */
    List<TempBean> tempList = new ArrayList<>();
    /**
     * Points of the food curve. x is the milliseconds since firstTime divided by 60, and y is the
     * temperature in the display unit.
     */
    ArrayList<Entry> tempValues = new ArrayList<>();
    /**
     * The plain y-values of the food curve. They are kept beside tempValues only so that
     * Collections.max and min can find the chart bounds. The raw list holds Integer objects, which
     * are cast back to int.
     */
    List foodTempList = new ArrayList();
    List<TempBean> ambientTempList = new ArrayList<>();
    ArrayList<Entry> ambientTempValues = new ArrayList<>();
    List ambTempList = new ArrayList();
    /**
     * Record time of the earliest stored food sample. It is the origin of every x-value on both
     * curves and of the x-axis labels, and it stays 0 when no food sample was loaded.
     */
    long firstTime;
    /**
     * Y-axis bounds in the display unit. They only ever widen: the high is raised and the low is
     * lowered, and then initTempReportView rebuilds the axis. Nothing narrows them again while the
     * screen is open.
     */
    int tempHighestVal = 40; //实时监测曲线中温度的最高值
    int tempLowestVal = 0; //实时监测曲线中温度的最低值
    private DaoSession daoSession;
    public static String mDevId;

    /*权限*/
    private LogCountDownLatch mDownLatch;
    private String[] reqESCPermissions = PermissionUtils.EXTERNAL_STORAGE_CAMERA;
    /*拍照选择*/
    final int CHOOSE_PHOTO = 1000;//选择
    final int CAPTURE_PHOTO = 1001;//拍照
    final int ALBUM_CROP = 1002;//拍照裁剪
    final int CODE_CROP = 1003;//选择裁剪
    private Uri iconUri;
    /**
     * The file that a crop writes into. Both crop results read its absolute path, so the step that
     * starts each flow has to set it first.
     */
    private File cameraFile;
    /**
     * Millisecond-timestamp file name set when a capture or album crop begins. The R+ MediaStore
     * rows use it as the display name.
     */
    public String PHOTO_FILE_NAME = "";

    /**
     * Where the crop app writes its output. mUri below is the camera's output, and
     * showPhotoCropActivity uses it as the image to crop.
     */
    Uri outputUri;
    Uri mUri;

    /**
     * Views are bound before initView and initData touch them. EventBus registration comes before
     * data loading so that events posted meanwhile reach the subscribers. The registration is
     * guarded because EventBus throws when the same subscriber is registered twice.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_grill_info);
        mActivity = this;
        mContext = this;
        daoSession = MyBBQApp.getInstance().getDaoInstant();
        mBind = ButterKnife.bind(this);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        initView();
        initData();
    }

    public void initView() {
        tvTitle.setText(mContext.getResources().getString(R.string.grill_info));
        // Registers rlAddPhoto so that its showContextMenu opens the menu_image menu inflated in
        // onCreateContextMenu.
        registerForContextMenu(rlAddPhoto);
    }

    @OnClick(R.id.ivBack)
    public void back() {
        finish();
    }

    /**
     * Resolves the probe and its device, then sets up the chart and fills the screen. The whole
     * body is inside one try, so a failure partway leaves the screen partly filled, and the
     * exception is only printed.
     */
    public void initData() {
        //如果手机蓝牙没有开启，那么开启蓝牙
        if (!BleManager.getInstance().isBlueEnable()) {
            BleManager.getInstance().enableBluetooth();
        }
        try {
            if (ConfigUtils.DEVICE_UNIT.equals("c")) {
                unit = "℃";
            } else {
                unit = "℉";
            }
            // Defaults to 0 when the extra is missing; 0 is the ambient probe in the rest of this
            // class.
            bbqProbeId = getIntent().getIntExtra("ProbeId", 0);
            bbqProbe = MainBBQActivity.getProbeObjById(bbqProbeId);
            // finish() does not end this method, so the return is needed to skip the device
            // lookup, which would otherwise run on a null probe.
            if (bbqProbe == null) {
                finish();
                return;
            }
            if (bbqProbe.getProbeType() == 1) {  //BLE
                myBleDeviceList = MyBBQApp.getInstance().getMyBleDeviceList();
                // Uses the device object the application already holds if there is one; otherwise
                // it uses the stored DeviceBean with the probe's MAC. unique() gives null when no
                // row matches, and the loop below would then throw into the catch.
                if (MyBBQApp.getInstance().getMyDeviceObj() == null) {
                    bbqDev = daoSession.queryBuilder(DeviceBean.class).where(DeviceBeanDao.Properties.DeviceMac.eq(bbqProbe.getDeviceMac())).unique();
                } else {
                    bbqDev = MyBBQApp.getInstance().getMyDeviceObj();
                }

                // Attaches the live BleDevice whose MAC equals the stored one. If several match,
                // the last one wins. If none matches, the device keeps the BleDevice it had
                // before, and the BLE stop write later uses that one.
                for (BleDevice item : myBleDeviceList) {
                    if (bbqDev.getDeviceMac().equals(item.getMac())) {
                        bbqDev.setMyBleDevice(item);
                    }
                }

                // Snapshot of the global state; onConnectBle keeps it current afterwards.
                bleState = BluetoothManage.getInstance().state;
            } else if (bbqProbe.getProbeType() == 2) {
                //涂鸦设备
                bbqDev = daoSession.queryBuilder(DeviceBean.class).where(DeviceBeanDao.Properties.DeviceMac.eq(bbqProbe.getDeviceMac())).unique();
                // Only device type 2 gets Tuya handles. mDevId, taken from MainBBQActivity, also
                // filters which DP updates onDpUpdate accepts.
                if (bbqDev.getDeviceType() == 2) { //设备类型为涂鸦才判断状态
                    mDevId = MainBBQActivity.bbqDevId;
                    mDev = TuyaHomeSdk.getDataInstance().getDeviceBean(mDevId);
                    mTuyaDevice = TuyaHomeSdk.newDeviceInstance(mDevId);
                }
            } else if (bbqProbe.getProbeType() == 3) {
                bbqDev = daoSession.queryBuilder(DeviceBean.class).where(DeviceBeanDao.Properties.DeviceMac.eq(bbqProbe.getDeviceMac())).unique();
            }
            // The axes are configured before updateUI supplies data, because initTempDataReport
            // only sets data on the chart and does not style it.
            initTempReportView(); //初始化图标
            updateUI();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills the whole screen from bbqProbe and bbqDev, then loads the stored samples of the record
     * into the chart lists. It runs once from initData and again when uiHandler gets message 4.
     * Everything is in one try, so a failure skips the remaining steps without notice.
     */
    public void updateUI() {
        try {
            rlProbe.setBackgroundResource(bbqProbe.getProbeColor());
            //探针信息
            tvProbeName.setText(bbqProbe.getProbeName());
            //探针数量
            if (bbqProbe.getProbeId() == 0) {
                tvProbeNumber.setText(mContext.getResources().getString(R.string.ambient_temp));
            } else {
                tvProbeNumber.setText(mContext.getResources().getString(R.string.probe_number) + bbqProbe.getProbeId());
            }
            if (ConfigUtils.DEVICE_UNIT.equals("c")) {
                tvReportUnit.setText(mContext.getResources().getString(R.string.label_temp_c));
            } else {
                tvReportUnit.setText(mContext.getResources().getString(R.string.label_temp_f));
            }

            // Alarm type 0 shows the range panel, 1 the target panel and 3 the timer panel. Any
            // other value, such as the 255 set when monitoring stops, leaves all three
            // visibilities as the layout defines them.
            if (bbqProbe.getAlarmType() == 0) {
                llRangeTemp.setVisibility(View.VISIBLE);
                llTargetTemp.setVisibility(View.GONE);
                llTimer.setVisibility(View.GONE);
                //Probe current Value
                if (ConfigUtils.DEVICE_UNIT.equals("f")) {
                    tvRangeTempVal.setText(CommonUtil.getStringCtoF(bbqProbe.getCurrentTemp()) + "");
                } else {
                    // Stored temperatures are tenths of a degree Celsius. Integer division
                    // truncates toward zero, so 253 shows as 25 and -7 shows as 0.
                    tvRangeTempVal.setText((bbqProbe.getCurrentTemp() / 10) + "");
                }

                tvRangeTempUnit.setText(unit);
                //Range bar min value
                if (ConfigUtils.DEVICE_UNIT.equals("f")) {
                    tvMin.setText(CommonUtil.getStringCtoF(bbqProbe.getMinTargetTemp()) + "");
                } else {
                    tvMin.setText((bbqProbe.getMinTargetTemp() / 10) + "");
                }

                tvMinUnit.setText(unit);
                //Range bar max value
                if (ConfigUtils.DEVICE_UNIT.equals("f")) {
                    tvMax.setText(CommonUtil.getStringCtoF(bbqProbe.getMaxTargetTemp()) + "");
                } else {
                    tvMax.setText((bbqProbe.getMaxTargetTemp() / 10) + "");
                }

                tvMaxUnit.setText(unit);
                //Meat name
                tvRangeMeatName.setText(bbqProbe.getMeatName());
                //Meat image
                ivRangeMeat.setImageResource(bbqProbe.getMeatImgId());

                //烧烤类型为10、11、12时隐藏倒计时
                if (bbqProbe.getGrillType() == 10 || bbqProbe.getGrillType() == 11 || bbqProbe.getGrillType() == 12) {
                    tvRangeCountDown.setVisibility(View.GONE);
                    llRangeCountDownTimer.setVisibility(View.GONE);
                }

                //蓝牙未连接
                if (bbqDev.getDeviceType() == 1) {
                    // For a BLE device the global BluetoothManage state decides; for a Tuya device
                    // it is the device's own connection status. Both treat 2 as connected and
                    // otherwise show "---" in place of the range limits.
                    if (BluetoothManage.getInstance().state != 2) {
                        tvMin.setText("---");
                        tvMax.setText("---");
                    }
                } else if (bbqDev.getDeviceType() == 2) {
                    if (bbqDev.getConnectionStatu() != 2) {
                        tvMin.setText("---");
                        tvMax.setText("---");
                    }
                }

                getTrend(bbqProbe, ivRangeTempTrend);
                // Before layout, getWidth() returns 0, so the track width falls back to 380 px.
                // The percentage from getRangeProgress scales it, and the multiplication comes
                // before the division to keep integer precision: 380 at 50 gives 19000 / 100 =
                // 190. A negative result is clamped to 0.
                int tempBGWidth = ivRangeTempBG.getWidth();
                int tempProgressWidth = (tempBGWidth == 0 ? 380 : tempBGWidth) * getRangeProgress(bbqProbe.getMinTargetTemp() / 10, bbqProbe.getMaxTargetTemp() / 10, bbqProbe.getCurrentTemp() / 10) / 100;
                if (tempProgressWidth < 0) {
                    tempProgressWidth = 0;
                }
                ViewGroup.LayoutParams params = ivRangeTempProgress.getLayoutParams();
                params.width = tempProgressWidth;
                ivRangeTempProgress.setLayoutParams(params);

                // The food thumb's left margin is set to the same width, so the thumb sits at the
                // end of the filled bar. The cast needs the thumb's parent to be a LinearLayout.
                LinearLayout.LayoutParams llParams = (LinearLayout.LayoutParams) llRangeFoodThumb.getLayoutParams();
                llParams.leftMargin = tempProgressWidth;
                llRangeFoodThumb.setLayoutParams(llParams);

                startAnimator(ivRangeTempBG);
            } else if (bbqProbe.getAlarmType() == 1) {
                llRangeTemp.setVisibility(View.GONE);
                llTargetTemp.setVisibility(View.VISIBLE);
                llTimer.setVisibility(View.GONE);
                //Probe current Value
                if (ConfigUtils.DEVICE_UNIT.equals("f")) {
                    tvTempVal.setText(CommonUtil.getStringCtoF(bbqProbe.getCurrentTemp()) + "");
                } else {
                    tvTempVal.setText((bbqProbe.getCurrentTemp() / 10) + "");
                }
                tvTempUnit.setText(unit);
                //Target Value
                if (ConfigUtils.DEVICE_UNIT.equals("f")) {
                    tvTargetTempVal.setText(CommonUtil.getStringCtoF(bbqProbe.getMaxTargetTemp()) + "");
                } else {
                    tvTargetTempVal.setText((bbqProbe.getMaxTargetTemp() / 10) + "");
                }


                tvTargetTempUnit.setText(unit);
                //Meat name
                tvMeatName.setText(bbqProbe.getMeatName());
                //Meat Image
                ivMeat.setImageResource(bbqProbe.getMeatImgId());
                //Doneness level
                tvMeatLevel.setText(bbqProbe.getTaste());

                //蓝牙未连接
                if (bbqDev.getDeviceType() == 1) {
                    if (BluetoothManage.getInstance().state != 2) {
                        tvTempVal.setText("---");
                    }
                } else if (bbqDev.getDeviceType() == 2) {
                    if (bbqDev.getConnectionStatu() != 2) {
                        tvTempVal.setText("---");
                    }
                }

                getTrend(bbqProbe, ivTempTrend);

                int tempBGWidth = ivTempBG.getWidth();
                // Same scheme for the target bar, with a 675 px fallback. getProgress receives the
                // current and target temperatures in whole degrees.
                int tempProgressWidth = (tempBGWidth == 0 ? 675 : tempBGWidth) * getProgress(bbqProbe.getCurrentTemp() / 10, bbqProbe.getMaxTargetTemp() / 10) / 100;
                if (tempProgressWidth < 0) {
                    tempProgressWidth = 0;
                }
                ViewGroup.LayoutParams params = ivTempProgress.getLayoutParams();
                params.width = tempProgressWidth;
                ivTempProgress.setLayoutParams(params);

                LinearLayout.LayoutParams llParams = (LinearLayout.LayoutParams) llFoodThumb.getLayoutParams();
                llParams.leftMargin = tempProgressWidth;
                llFoodThumb.setLayoutParams(llParams);

                startAnimator(ivTempBG);
            } else if (bbqProbe.getAlarmType() == 3) {
                llRangeTemp.setVisibility(View.GONE);
                llTargetTemp.setVisibility(View.GONE);
                llTimer.setVisibility(View.VISIBLE);
                //Probe current Value
                if (ConfigUtils.DEVICE_UNIT.equals("f")) {
                    tvTimerTempVal.setText(CommonUtil.getStringCtoF(bbqProbe.getCurrentTemp()) + "");
                } else {
                    tvTimerTempVal.setText((bbqProbe.getCurrentTemp() / 10) + "");
                }
                tvTimerTempUnit.setText(unit);
                //Meat name
                tvTimerMeatName.setText(bbqProbe.getMeatName());
                //Meat Image
                ivTimerMeat.setImageResource(bbqProbe.getMeatImgId());

                getTrend(bbqProbe, ivTimerTempTrend);

                // Runs on the timer path whatever the device type; the per-type checks below then
                // decide what the timer value shows.
                if (BluetoothManage.getInstance().state != 2) {
                    tvTempVal.setText("---");
                }

                //蓝牙未连接
                if (bbqDev.getDeviceType() == 1) {
                    if (BluetoothManage.getInstance().state != 2) {
                        tvTimerTempVal.setText("---");
                    }
                } else if (bbqDev.getDeviceType() == 2) {
                    if (bbqDev.getConnectionStatu() != 2) {
                        tvTimerTempVal.setText("---");
                    }
                }
            }

            // Uses the record attached to the probe first. Otherwise it queries the unfinished
            // (Finish = 0) record for this MAC and probe id. greenDAO's unique() throws when more
            // than one row matches, and the outer catch then ends updateUI.
            recordObj = bbqProbe.getRecordBean();
            if (recordObj == null) {
                //查询监测中的任务
                recordObj = daoSession.queryBuilder(RecordBean.class)
                        .where(RecordBeanDao.Properties.Finish.eq(0)
                                , RecordBeanDao.Properties.DeviceMac.eq(bbqProbe.getDeviceMac())
                                , RecordBeanDao.Properties.ProbeId.eq(bbqProbe.getProbeId()))
                        .unique();
            }
            if (recordObj != null) {
                // For a Tuya device, initNewTemp stores a fresh sample before the query runs, so
                // the loaded list already ends with the current reading.
                initNewTemp();
                tempList = daoSession.queryBuilder(TempBean.class)
                        .where(TempBeanDao.Properties.ProbeId.eq(bbqProbeId)
                                , TempBeanDao.Properties.RecordId.eq(recordObj.getId()))
                        .orderAsc(TempBeanDao.Properties.RecordTime)
                        .list();
                if (tempList.size() > 0) {
                    firstTime = tempList.get(0).getRecordTime();
                    for (int i = 0; i < tempList.size(); i++) {
                        // x = (recordTime - firstTime) / 60. A sample 120000 ms after the first
                        // gives x = 2000, and the x-axis formatter turns that back into 2000 * 60
                        // + firstTime.
                        long recordTime = (tempList.get(i).getRecordTime() - firstTime) / 60;
                        if (ConfigUtils.DEVICE_UNIT.equals("f")) {
                            tempValues.add(new Entry(recordTime, CommonUtil.getIntCtoF(tempList.get(i).getProbeTemp())));
                            foodTempList.add(CommonUtil.getIntCtoF(tempList.get(i).getProbeTemp()));
                        } else {
                            tempValues.add(new Entry(recordTime, (tempList.get(i).getProbeTemp() / 10)));
                            foodTempList.add(tempList.get(i).getProbeTemp() / 10);
                        }
                    }
                }

                if (bbqDev.getIfAmbient() == 1) {
                    // Ambient samples are probe 0 for the record's device MAC, taken after the
                    // record started. They share firstTime with the food curve so that both line
                    // up on one time axis.
                    ambientTempList = daoSession.queryBuilder(TempBean.class)
                            .where(TempBeanDao.Properties.ProbeId.eq(0)
                                    , TempBeanDao.Properties.DeviceMac.eq(recordObj.getDeviceMac())
                                    , TempBeanDao.Properties.RecordTime.gt(recordObj.getStartTime()))
                            .orderAsc(TempBeanDao.Properties.RecordTime)
                            .list(); //周边温度曲线

                    llAmbientTempColor.setVisibility(View.VISIBLE);
                    if (ambientTempList.size() > 0) {
                        for (int i = 0; i < ambientTempList.size(); i++) {
                            long recordTime = (ambientTempList.get(i).getRecordTime() - firstTime) / 60;
                            if (ConfigUtils.DEVICE_UNIT.equals("f")) {
                                ambientTempValues.add(new Entry(recordTime, CommonUtil.getIntCtoF(ambientTempList.get(i).getProbeTemp())));
                                ambTempList.add(CommonUtil.getIntCtoF(ambientTempList.get(i).getProbeTemp()));
                            } else {
                                ambientTempValues.add(new Entry(recordTime, (ambientTempList.get(i).getProbeTemp() / 10)));
                                ambTempList.add(ambientTempList.get(i).getProbeTemp() / 10);
                            }
                        }
                    }
                } else {
                    llAmbientTempColor.setVisibility(View.GONE);
                }

                // Each call can only widen the bounds, and it rebuilds the axis only when they
                // move; the food bounds go in first, then the ambient bounds.
                if (foodTempList != null && foodTempList.size() > 0) {
                    updateTempReportView((int) Collections.max(foodTempList), (int) Collections.min(foodTempList));
                }

                if (ambTempList != null && ambTempList.size() > 0) {
                    updateTempReportView((int) Collections.max(ambTempList), (int) Collections.min(ambTempList));
                }

                // Data is set after any axis rebuild, so the curves are drawn against the final
                // bounds.
                initTempDataReport(tempValues, ambientTempValues);

                //添加食物图片
                if (recordObj.getFoodPhotoMark() != null && recordObj.getFoodPhotoMark().length() > 0) {
                    try {
                        Glide.with(mContext)
                                .load(recordObj.getFoodPhotoMark())
                                .into(ivFoodPhoto);
                        ivAddPhoto.setVisibility(View.GONE);
                        tvAddPhotoTip.setVisibility(View.GONE);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Widens the y bounds to take in maxVal and minVal, and rebuilds the axis only if one of them
     * moved. Example: high 40 and low 0, called with 58 and 20, gives high 58 (axis top 68) while
     * the low stays 0.
     */
    private void updateTempReportView(int maxVal, int minVal) {
        boolean needRedraw = false;
        if (maxVal > tempHighestVal) {
            tempHighestVal = maxVal;
            needRedraw = true;
        }
        if (minVal < tempLowestVal) {
            tempLowestVal = minVal;
            needRedraw = true;
        }
        if (needRedraw == true) {
            initTempReportView(); //重置曲线上下限
        }
    }

    //绘制曲线
    public void loadData(int number) {
        // loadData refreshes the live value, trend and progress bar of the active alarm panel. It
        // then appends the newest sample to one or both curves and redraws the chart. number 0
        // updates food and ambient, 1 food only and 2 ambient only; the panel refresh and the
        // redraw happen for every value.
        if (bbqProbe.getAlarmType() == 0) {
            //Probe current Value
            if (ConfigUtils.DEVICE_UNIT.equals("f")) {
                tvRangeTempVal.setText(CommonUtil.getStringCtoF(bbqProbe.getCurrentTemp()) + "");
            } else {
                tvRangeTempVal.setText((bbqProbe.getCurrentTemp() / 10) + "");
            }

            //Trend status
            getTrend(bbqProbe, ivRangeTempTrend);

            int tempBGWidth = ivRangeTempBG.getWidth();
            int tempProgressWidth = (tempBGWidth == 0 ? 380 : tempBGWidth) * getRangeProgress(bbqProbe.getMinTargetTemp() / 10, bbqProbe.getMaxTargetTemp() / 10, bbqProbe.getCurrentTemp() / 10) / 100;
            if (tempProgressWidth < 0) {
                tempProgressWidth = 0;
            }
            ViewGroup.LayoutParams params = ivRangeTempProgress.getLayoutParams();
            params.width = tempProgressWidth;
            ivRangeTempProgress.setLayoutParams(params);

            LinearLayout.LayoutParams llParams = (LinearLayout.LayoutParams) llRangeFoodThumb.getLayoutParams();
            llParams.leftMargin = tempProgressWidth;
            llRangeFoodThumb.setLayoutParams(llParams);

            startAnimator(ivRangeTempBG);
        } else if (bbqProbe.getAlarmType() == 1) {
            if (ConfigUtils.DEVICE_UNIT.equals("f")) {
                tvTempVal.setText(CommonUtil.getStringCtoF(bbqProbe.getCurrentTemp()) + "");
            } else {
                tvTempVal.setText((bbqProbe.getCurrentTemp() / 10) + "");
            }

            getTrend(bbqProbe, ivTempTrend);

            int tempBGWidth = ivTempBG.getWidth();
            int tempProgressWidth = (tempBGWidth == 0 ? 675 : tempBGWidth) * getProgress(bbqProbe.getCurrentTemp() / 10, bbqProbe.getMaxTargetTemp() / 10) / 100;
            if (tempProgressWidth < 0) {
                tempProgressWidth = 0;
            }
            ViewGroup.LayoutParams params = ivTempProgress.getLayoutParams();
            params.width = tempProgressWidth;
            ivTempProgress.setLayoutParams(params);

            LinearLayout.LayoutParams llParams = (LinearLayout.LayoutParams) llFoodThumb.getLayoutParams();
            llParams.leftMargin = tempProgressWidth;
            llFoodThumb.setLayoutParams(llParams);

            startAnimator(ivTempBG);
        } else if (bbqProbe.getAlarmType() == 3) {
            if (ConfigUtils.DEVICE_UNIT.equals("f")) {
                tvTimerTempVal.setText(CommonUtil.getStringCtoF(bbqProbe.getCurrentTemp()) + "");
            } else {
                tvTimerTempVal.setText((bbqProbe.getCurrentTemp() / 10) + "");
            }
            //Trend status
            getTrend(bbqProbe, ivTimerTempTrend);
        }

        // Food curve step, for readings that carry a probe sample: 0 from BLE frames and 1 from
        // scans or Tuya probe DPs.
        if (number == 0 || number == 1) {
            //更新食物温度阴影曲线
            if (tempList != null && tempList.size() > 0) {
                int listSize = tempList.size();
                // Only the newest stored sample is appended, and only when it lies after the last
                // point already on the curve.
                long recordTime = (tempList.get(listSize - 1).getRecordTime() - firstTime) / 60;
                if (tempValues.isEmpty() || tempValues.get(tempValues.size() - 1).getX() < recordTime) {
                    if (ConfigUtils.DEVICE_UNIT.equals("f")) {
                        tempValues.add(new Entry(recordTime, CommonUtil.getIntCtoF(tempList.get(listSize - 1).getProbeTemp())));
                        foodTempList.add(CommonUtil.getIntCtoF(tempList.get(listSize - 1).getProbeTemp()));
                    } else {
                        tempValues.add(new Entry(recordTime, (tempList.get(listSize - 1).getProbeTemp() / 10)));
                        foodTempList.add(tempList.get(listSize - 1).getProbeTemp() / 10);
                    }
                }

                if (foodTempList != null && foodTempList.size() > 0) {
                    int foodTempHigh = (int) Collections.max(foodTempList);
                    int foodTempLow = (int) Collections.min(foodTempList);
                    //刷新图表显示范围
                    if (foodTempHigh > tempHighestVal + 10) {
                        tempHighestVal = foodTempHigh;
                        tempLowestVal = Math.min(tempLowestVal, foodTempLow);
                        initTempReportView(); //重置曲线上下限
                    }
                }
            }
        }
        if (number == 0 || number == 2) {
            //更新周边温度阴影曲线 & 界面阴影
            if (ambientTempList != null && ambientTempList.size() > 0) {
                // Ambient samples are appended only for devices with the ambient flag. Here any
                // widening at all rebuilds the axis, through updateTempReportView.
                if (bbqDev.getIfAmbient() == 1) {
                    int listSize = ambientTempList.size();
                    long recordTime = (ambientTempList.get(listSize - 1).getRecordTime() - firstTime) / 60;
                    if (ambientTempValues.isEmpty() || ambientTempValues.get(ambientTempValues.size() - 1).getX() < recordTime) {
                        if (ConfigUtils.DEVICE_UNIT.equals("f")) {
                            ambientTempValues.add(new Entry(recordTime, CommonUtil.getIntCtoF(ambientTempList.get(listSize - 1).getProbeTemp())));
                            ambTempList.add(CommonUtil.getIntCtoF(ambientTempList.get(listSize - 1).getProbeTemp()));
                        } else {
                            ambientTempValues.add(new Entry(recordTime, (ambientTempList.get(listSize - 1).getProbeTemp() / 10)));
                            ambTempList.add(ambientTempList.get(listSize - 1).getProbeTemp() / 10);
                        }
                    }

                    if (ambTempList != null && ambTempList.size() > 0) {
                        int ambTempHigh = (int) Collections.max(ambTempList);
                        int ambTempLow = (int) Collections.min(ambTempList);
                        updateTempReportView(ambTempHigh, ambTempLow);
                    }
                }
            }
        }

        // Rebuilds both datasets from the full entry lists on every call, whatever number was.
        initTempDataReport(tempValues, ambientTempValues);
    }

    //初始化曲线
    public void initTempReportView() {
        // initTempReportView sets the chart's look, touch handling, marker and both axes, and sets
        // no data itself. It is called again whenever the bounds widen, so that the y limits take
        // up the new tempHighestVal and tempLowestVal.
        tempChartReport.getDescription().setEnabled(false);//设置不显示描述
        tempChartReport.setBorderColor(Color.parseColor("#474747"));//边框颜色
        tempChartReport.setBorderWidth(0.5f);//边框宽度
        tempChartReport.setNoDataText(mContext.getResources().getString(R.string.report_nd));//设置空数据时的数据字段（没有数据时会显示）
        tempChartReport.setNoDataTextColor(Color.WHITE);//数据颜色
        tempChartReport.setExtraRightOffset(20);//设置右边偏移
        tempChartReport.setExtraTopOffset(10);//顶部偏移
        tempChartReport.setExtraBottomOffset(10);//底部偏移
        tempChartReport.setTouchEnabled(true);
        // 设置是否可以拖拽
        tempChartReport.setDragEnabled(true);
        // 设置是否可以缩放
        tempChartReport.setScaleEnabled(true);
        //双指缩放
        tempChartReport.setPinchZoom(true);
        //曲线出现动画
        tempChartReport.animateX(200);
        MyMarkerView mv = new MyMarkerView(mContext, R.layout.custom_marker_view);
        tempChartReport.setMarker(mv); //设置点击图形上的点，提示数据
        //是否展示Lable区域
        Legend l = tempChartReport.getLegend();
        l.setEnabled(false);
        //X轴配置
        XAxis xl = tempChartReport.getXAxis();
        xl.setPosition(XAxis.XAxisPosition.BOTTOM); //x轴在底部显示
        xl.setAxisLineColor(Color.parseColor("#979797")); //x轴颜色
        xl.setDrawAxisLine(true); //x轴颜色有效
        xl.setTextColor(Color.parseColor("#979797")); //x轴字体颜色
        // Forces six evenly spaced x labels across the visible range; a granularity of 1 keeps
        // labels at least one x-unit apart when zoomed in.
        xl.setLabelCount(6, true); //共6个
        xl.setGranularity(1f);  //最小间隔为1
        xl.setDrawGridLines(true);
        xl.setDrawAxisLine(true);
        xl.setGridColor(Color.parseColor("#474747"));
        // Labels turn x back into clock time: (int) x * 60L + firstTime, formatted by
        // CommonUtil.timet. The cast drops the fraction of x, and an exception yields an empty
        // label.
        xl.setValueFormatter(new IAxisValueFormatter() {


            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                int x = (int) value;
                String format = "";
                try {
                    //单位是分钟
                    long recordTim = (x * 60L) + firstTime;
                    format = CommonUtil.timet(recordTim);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return format;
            }
        });
        //Y轴配置
        YAxis yl = tempChartReport.getAxisLeft();
        yl.setDrawGridLines(true);
        yl.setDrawAxisLine(true);
        yl.setGridColor(Color.parseColor("#474747"));
        // Ten units of headroom above the highest value seen; the default high of 40 gives an axis
        // top of 50.
        yl.setAxisMaximum(tempHighestVal + 10); //设置最大值 并且在最大值上预留一些余量 处理Y值
        //设置最小值
        if (tempLowestVal == 0) {
            yl.setAxisMinimum(tempLowestVal); //设置最小值，并且在最小值上预留一些位置
        } else {
            int tempMin = tempLowestVal - 5;
            yl.setAxisMinimum(tempMin); //设置最小值，并且在最小值上预留一些位置
        }
        yl.setTextColor(mContext.getResources().getColor(R.color.gray_116));
        yl.setAxisLineColor(Color.parseColor("#979797"));
        yl.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                BigDecimal b = null;
                float temp = 0;
                try {
                    // Labels are rounded half-up to one decimal, so 37.25 shows as 37.3. If
                    // rounding throws, the label is "0.0".
                    b = new BigDecimal(value);
                    temp = b.setScale(1, BigDecimal.ROUND_HALF_UP).floatValue(); //  1位小数点
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return "" + temp;
            }
        });
        tempChartReport.getAxisRight().setEnabled(false); //右轴隐藏
    }

    /**
     * Wraps both entry lists in new datasets on each call: food in red first, ambient in orange
     * second. Both are smooth cubic curves with no point circles and no value labels, and an empty
     * list still gives an empty dataset. The later setHighlightEnabled(true) is the setting in
     * effect, so tapping a point shows the marker with a grey highlight line.
     */
    public void initTempDataReport(ArrayList<Entry> tempVal, ArrayList<Entry> ambVal) {
        // 1. 数据集合
        LineDataSet tSet = new LineDataSet(tempVal, "");
        LineDataSet aSet = new LineDataSet(ambVal, "");
        tSet.setDrawValues(false);     //线上的文字
        tSet.setColor(Color.parseColor("#ED2A00")); //线的颜色
        tSet.setMode(LineDataSet.Mode.CUBIC_BEZIER);
        tSet.setCubicIntensity(0.2f); //曲线的弧度
        tSet.setLineWidth(3f); //线宽
        tSet.setDrawCircles(false); //画圆圈
        tSet.setDrawCircleHole(false); //画圈内圆
        tSet.setHighlightEnabled(false);
        tSet.setCircleRadius(3f);//圆的半径
        //设置点击显示数据
        tSet.setHighlightEnabled(true);
        tSet.setHighLightColor(Color.parseColor("#979797"));

        aSet.setDrawValues(false);     //线上的文字
        aSet.setColor(Color.parseColor("#FFB400")); //线的颜色--橙色
        aSet.setMode(LineDataSet.Mode.CUBIC_BEZIER);
        aSet.setCubicIntensity(0.2f); //曲线的弧度
        aSet.setLineWidth(3f); //线宽
        aSet.setDrawCircles(false); //画圆圈
        aSet.setDrawCircleHole(false); //画圈内圆
        aSet.setHighlightEnabled(false);
        aSet.setCircleRadius(3f);//圆的半径
        //设置点击显示数据
        aSet.setHighlightEnabled(true);
        aSet.setHighLightColor(Color.parseColor("#979797"));

        ArrayList<ILineDataSet> dataSets = new ArrayList<>();
        dataSets.add(tSet);
        dataSets.add(aSet);
        //构建一个LineData
        LineData ld = new LineData(dataSets);
        //添加data
        tempChartReport.setData(ld);
        //刷新数据
        tempChartReport.notifyDataSetChanged();
        tempChartReport.invalidate(); //重绘
    }

    //判断是不是数字
    public static boolean isNumeric(String str) {
        // Accepts only ASCII digits. An empty string also matches because * allows zero digits,
        // while signs and decimal points make it fail.
        Pattern pattern = Pattern.compile("[0-9]*");
        return pattern.matcher(str).matches();
    }

    /**
     * Opens the settings screen for this probe. The result comes back under backCode, and
     * RESULT_OK from there closes this screen too.
     */
    @OnClick(R.id.ivSetting)
    public void goSettingProbe() {
        Intent intent = new Intent(mContext, ProbeSettingActivity.class);
        intent.putExtra("ProbeId", bbqProbe.getProbeId());
        ActivityUtils.startActivityForResult(mActivity, intent, backCode, 0, false);
    }

    @OnClick(R.id.ivAddPhoto)
    public void addFoodPhoto() {
        checkESCPermissions();
    }

    /**
     * Ends monitoring in a way that depends on the device type. BLE asks for confirmation, resets
     * locally and sends a stop frame. Tuya sends the command and resets only after the device
     * confirms. Type 3 asks for confirmation and resets only locally.
     */
    @OnClick(R.id.tvStopMonitoring)
    public void stopMonitoring() {
        if (bbqDev.getDeviceType() == 1) { //BLE
            // bleState, not the global BluetoothManage state, is checked here; onConnectBle keeps
            // it current for this device.
            if (bleState != 2) {
                ToastUtil.shortToast(mContext, getResources().getString(R.string.ble_dis_connect_tip2));
                return;
            }
            DialogUtil.simpleConfirmDialog(mActivity, mContext.getResources().getString(R.string.probe_stop_monitoring_tip), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (which == DialogInterface.BUTTON_POSITIVE) {
                        // Only the range and timer modes run a countdown timer and an interval
                        // alarm, so only they have these to cancel.
                        if (bbqProbe.getAlarmType() == 0 || bbqProbe.getAlarmType() == 3) {
                            if (bbqProbe.getCountDownTimer() != null) {
                                bbqProbe.getCountDownTimer().cancel();
                                bbqProbe.setCountDownTimer(null);
                            }
                            if (bbqProbe.getIntervalAlarmTime() != 0) {
                                bbqProbe.setIntervalAlarmTime(0);
                            }
                        }
                        // The probe goes back to alarm type 255, which no panel branch in updateUI
                        // matches, with its targets, meat and name cleared, and it is persisted.
                        // The record gets an end time and Finish = 1, so the unfinished-record
                        // query in updateUI no longer finds it.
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
                        if (recordObj != null) {
                            recordObj.setEndTime(System.currentTimeMillis());
                            recordObj.setFinish(1);
                            daoSession.update(recordObj);
                        }

                        //下发停止
                        byte[] bytes = new byte[12];
                        // The frame is fixed except for index 5, which carries the probe id. The
                        // last byte comes from ByteUtils.byteXOR over the array, so it has to be
                        // computed after every other byte is set.
                        bytes[0] = (byte) 0x55;
                        bytes[1] = (byte) 0xAA;
                        bytes[2] = (byte) 0x00;
                        bytes[3] = (byte) 0x07;
                        bytes[4] = (byte) 0xA3;
                        bytes[5] = (byte) (bbqProbeId);
                        bytes[6] = (byte) 0x02;
                        bytes[7] = (byte) 0x00;
                        bytes[8] = (byte) 0x00;
                        bytes[9] = (byte) 0x00;
                        bytes[10] = (byte) 0x00;
                        bytes[11] = ByteUtils.byteXOR(bytes);

                        // The write goes out after the local reset, and the screen closes without
                        // waiting for the WriteBus result.
                        BluetoothManage.getInstance().write(bbqDev.getMyBleDevice(), BluetoothManage.serviceWriteUUIDStr, BluetoothManage.charaWriteUUIDStr, bytes);

                        setResult(Activity.RESULT_OK);
                        finish();
                    }
                }
            });
        } else if (bbqDev.getDeviceType() == 2) { //涂鸦
            // The Tuya path has no confirmation dialog. A 16-byte frame goes as a hex string on DP
            // "102". The probe and record are reset only in handler case 1 once the device echoes
            // the value; on a failure or a timeout they stay unchanged.
            byte[] bytes = new byte[16];
            bytes[0] = (byte) 0x55;
            bytes[1] = (byte) 0xAA;
            bytes[2] = (byte) 0x00;
            bytes[3] = (byte) 0x0B;
            bytes[4] = (byte) 0xA3;
            bytes[5] = (byte) (bbqProbeId);
            bytes[6] = (byte) 0x02;
            bytes[7] = (byte) 0x00;
            bytes[8] = (byte) 0x00;
            bytes[9] = (byte) 0x00;
            bytes[10] = (byte) 0x00;
            bytes[11] = (byte) 0x00;
            bytes[12] = (byte) 0x00;
            bytes[13] = (byte) 0x00;
            bytes[14] = (byte) 0x00;
            bytes[15] = ByteUtils.byteXOR(bytes);

            ProgressUtil.showLoading(mContext, R.string.sending);
            sendCommand("102", ByteUtils.byte2HexString(bytes));
        }

        // Type 3 resets the probe and the record only in the local database; no command is sent.
        if (bbqDev.getDeviceType() == 3) {
            DialogUtil.simpleConfirmDialog(mActivity, mContext.getResources().getString(R.string.probe_stop_monitoring_tip), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (which == DialogInterface.BUTTON_POSITIVE) {
                        if (bbqProbe.getAlarmType() == 0 || bbqProbe.getAlarmType() == 3) {
                            if (bbqProbe.getCountDownTimer() != null) {
                                bbqProbe.getCountDownTimer().cancel();
                                bbqProbe.setCountDownTimer(null);
                            }
                            if (bbqProbe.getIntervalAlarmTime() != 0) {
                                bbqProbe.setIntervalAlarmTime(0);
                            }
                        }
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
                        if (recordObj != null) {
                            recordObj.setEndTime(System.currentTimeMillis());
                            recordObj.setFinish(1);
                            daoSession.update(recordObj);
                        }

                        setResult(Activity.RESULT_OK);
                        finish();
                    }
                }
            });
        }
    }

    //请求拍照权限
    public void checkESCPermissions() {
        // The runtime check runs only from API 23; below that, permissions come with installation,
        // so the menu opens directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            PermissionUtils.checkMorePermissions(this, reqESCPermissions, new PermissionUtils.PermissionCheckCallBack() {
                @Override
                public void onHasPermission() {
                    rlAddPhoto.showContextMenu();
                }

                @Override
                public void onUserHasAlreadyTurnedDown(String... permission) {
                    // Request code 3 is the value that onRequestPermissionsResult tests for before
                    // it opens the menu.
                    PermissionUtils.requestMorePermissions(mContext, permission, 3);
                }

                @Override
                public void onUserHasAlreadyTurnedDownAndDontAsk(String... permission) {
                    PermissionUtils.requestMorePermissions(mContext, permission, 3);

                }
            });

        } else {
            rlAddPhoto.showContextMenu();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // On a grant, the menu opens only for request code 3. A denial with "don't ask again"
        // leads to the app-settings dialog; a plain denial does nothing.
        PermissionUtils.onRequestMorePermissionsResult(mContext, reqESCPermissions, new PermissionUtils.PermissionCheckCallBack() {
            @Override
            public void onHasPermission() {
                if (requestCode == 3) {
                    ivAddPhoto.showContextMenu();
                }
            }

            @Override
            public void onUserHasAlreadyTurnedDown(String... permission) {

            }

            @Override
            public void onUserHasAlreadyTurnedDownAndDontAsk(String... permission) {
                gotoAppSetting();
            }
        });
    }

    //前往应用设置
    public void gotoAppSetting() {
        // Opens the system settings page of the app only when the positive button is pressed;
        // other buttons just close the dialog.
        DialogUtil.simpleNoTitleDialog(mActivity, mActivity.getString(R.string.goto_app_setting_photo_storage), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    PermissionUtils.toAppSetting(mContext);
                }
            }
        });
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
        switch (item.getItemId()) {
            case R.id.open_camera:
                // A millisecond timestamp names the file, so each capture gets a new file and does
                // not overwrite an earlier photo.
                PHOTO_FILE_NAME = System.currentTimeMillis() + ".jpg";
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    cameraFile = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + File.separator + PHOTO_FILE_NAME);
                } else {
                    cameraFile = new File(FileUtils.getGrillDataDirectory(), PHOTO_FILE_NAME);
                }
                if (Build.VERSION.SDK_INT < 24) {
                    mUri = Uri.fromFile(cameraFile);
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    ContentValues contentValues = new ContentValues(3);
                    // 文件路径
                    contentValues.put(MediaStore.Images.ImageColumns.DATA, cameraFile.getAbsolutePath());
                    // 文件名称
                    contentValues.put(MediaStore.Images.ImageColumns.DISPLAY_NAME, PHOTO_FILE_NAME);
                    // 文件类型
                    contentValues.put(MediaStore.Images.Media.MIME_TYPE, "image/*");
                    //内容解析器 返回文件晓得uri
                    mUri = mContext.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
                } else {
                    //根据版本获取uri
                    mUri = FileProvider.getUriForFile(mContext, "com.cyrivio.haibosi.fileProvider", cameraFile);
                }
                //执行意图
                Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                //设置临时的 非永久性
                cameraIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                //设置照片方向为默认
                cameraIntent.putExtra("orientation", 0);
                //Uri放入到 接收拍照结果的 Intent中
                cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, mUri);
                // mUri stays in the field because the crop step after the capture uses it as its
                // input.
                startActivityForResult(cameraIntent, CAPTURE_PHOTO);
                return true;
            // The picker returns a content Uri in data.getData(), which becomes the crop input
            // once CHOOSE_PHOTO comes back.
            case R.id.open_album:
                //获取相册图片----设置意图类型---隐士意图
                Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                intent.setType("image/*");
                startActivityForResult(intent, CHOOSE_PHOTO);
                return true;
            default:
                return super.onContextItemSelected(item);
        }
    }

    /**
     * Drives the photo chain and the settings result. Only RESULT_OK moves a step forward, so a
     * cancelled camera, picker or crop ends the flow with nothing saved.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case backCode:
                if (resultCode == Activity.RESULT_OK) {
                    finish();
                }
                break;
            case CAPTURE_PHOTO:
                if (resultCode == Activity.RESULT_OK) {
                    // 回调拍照  裁切图片
                    showPhotoCropActivity();
                }
                break;
            case ALBUM_CROP:
                if (resultCode == Activity.RESULT_OK) {
                    try {
                        // Returns before any view changes when no crop file was set up.
                        if (cameraFile == null) {
                            return;
                        }
                        String photoPath = cameraFile.getAbsolutePath();
                        ivAddPhoto.setVisibility(View.GONE);
                        tvAddPhotoTip.setVisibility(View.GONE);
                        // The memory and disk caches are bypassed so Glide reads the file the crop
                        // just wrote.
                        Glide.with(mContext)
                                .load(photoPath)
                                .skipMemoryCache(true)
                                .diskCacheStrategy(DiskCacheStrategy.NONE)
                                .into(ivFoodPhoto);
                        // recordObj is not checked here. Inside the try, a null record leaves the
                        // photo displayed but not stored.
                        recordObj.setFoodPhotoMark(photoPath);
                        daoSession.update(recordObj);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                break;
            case CODE_CROP:
                if (resultCode == Activity.RESULT_OK) {
                    String photoPath = cameraFile.getAbsolutePath();
                    ivAddPhoto.setVisibility(View.GONE);
                    tvAddPhotoTip.setVisibility(View.GONE);
                    Glide.with(mContext)
                            .load(photoPath)
                            .skipMemoryCache(true)
                            .diskCacheStrategy(DiskCacheStrategy.NONE)
                            .into(ivFoodPhoto);
                    // The path is stored on the record only when one exists; the photo is shown
                    // either way.
                    if (recordObj != null) {
                        recordObj.setFoodPhotoMark(photoPath);
                        daoSession.update(recordObj);
                    }
                }
                break;
            case CHOOSE_PHOTO://相册裁剪
                if (resultCode == Activity.RESULT_OK) {
                    // The Uri the picker returned becomes the crop input.
                    showChoosePhotoCropActivity(data.getData());
                }
                break;
            default:
                break;
        }
    }

    /**
     * Crops the captured image at mUri into outputUri with a 5:3 aspect and 500×300 output. The
     * output Uri is built with the same version split as the capture, and the result comes back as
     * CODE_CROP.
     */
    public void showPhotoCropActivity() {
        if (Build.VERSION.SDK_INT < 24) {
            outputUri = Uri.fromFile(cameraFile);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            ContentValues contentValues = new ContentValues(3);
            // 文件路径
            contentValues.put(MediaStore.Images.ImageColumns.DATA, cameraFile.getAbsolutePath());
            // 文件名称
            contentValues.put(MediaStore.Images.ImageColumns.DISPLAY_NAME, PHOTO_FILE_NAME);
            // 文件类型
            contentValues.put(MediaStore.Images.Media.MIME_TYPE, "image/*");
            //内容解析器 返回文件晓得uri
            outputUri = mContext.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
        } else {
            outputUri = FileProvider.getUriForFile(mContext, "com.cyrivio.haibosi.fileProvider", cameraFile);
        }

        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(mUri, "image/*");//设置uri及数据类型
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        intent.putExtra("crop", "true");//开启截图
        intent.putExtra("aspectX", 5);
        intent.putExtra("aspectY", 3);
        intent.putExtra("scale", true);
        intent.putExtra("outputX", 500);
        intent.putExtra("outputY", 300);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, outputUri);//设置输出目录
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("return-data", "false");//为true在onactivityresult的data中返回数据
        intent.putExtra("noFaceDetection", "true");//无人脸部检测
        startActivityForResult(intent, CODE_CROP);
    }

    //相册裁剪
    public void showChoosePhotoCropActivity(Uri uri) {
        PHOTO_FILE_NAME = System.currentTimeMillis() + ".jpg";
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            cameraFile = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + File.separator + PHOTO_FILE_NAME);
            ContentValues contentValues = new ContentValues(3);
            // 文件路径
            contentValues.put(MediaStore.Images.ImageColumns.DATA, cameraFile.getAbsolutePath());
            // 文件名称
            contentValues.put(MediaStore.Images.ImageColumns.DISPLAY_NAME, PHOTO_FILE_NAME);
            // 文件类型
            contentValues.put(MediaStore.Images.Media.MIME_TYPE, "image/*");
            //内容解析器 返回文件晓得uri
            outputUri = mContext.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
        } else {
            cameraFile = new File(FileUtils.getGrillDataDirectory(), PHOTO_FILE_NAME);
            outputUri = Uri.fromFile(cameraFile);
        }

        Intent cropIntent = new Intent("com.android.camera.action.CROP");
        cropIntent.setDataAndType(uri, "image/*");
        // The face-detection extra and the Uri permission flags are added only on API 24+.
        if (Build.VERSION.SDK_INT >= 24) {
            cropIntent.putExtra("noFaceDetection", "true");
            cropIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            cropIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        }
        cropIntent.putExtra("crop", "true");//开启截图
        cropIntent.putExtra("aspectX", 5);
        cropIntent.putExtra("aspectY", 3);
        cropIntent.putExtra("scale", true);
        cropIntent.putExtra("outputX", 500);
        cropIntent.putExtra("outputY", 300);
        cropIntent.putExtra(MediaStore.EXTRA_OUTPUT, outputUri);//设置输出目录
        cropIntent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        cropIntent.putExtra("return-data", "false");//为true在onactivityresult的data中返回数据
        startActivityForResult(cropIntent, ALBUM_CROP);
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        // menu_image supplies the open_camera and open_album items that onContextItemSelected
        // handles.
        super.onCreateContextMenu(menu, v, menuInfo);
        //获取菜单布局
        getMenuInflater().inflate(R.menu.menu_image, menu);
    }

    /**
     * Applies BLE connection changes for this screen's device. An event for another MAC is
     * ignored, but an event with no BleDevice is applied. State 2 attaches the device and marks it
     * connected; states 0 and 3 mark it disconnected.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onConnectBle(ConnectBus bus) {
        BleDevice bleDevice = bus.getBleDevice();
        if (bleDevice != null && !bbqDev.getDeviceMac().equals(bleDevice.getMac())) {
            return;
        }
        bleState = bus.getState();
        switch (bleState) {
            case 3: //断开连接3
                Log.i(TAG, "断开连接3");
                bbqDev.setConnectionStatu(0);
                break;
            case 1: //正在连接1
                Log.i(TAG, "正在连接1");
                break;
            case 2: //连接成功2
                Log.i(TAG, "连接成功2");
                bbqDev.setMyBleDevice(bleDevice);
                bbqDev.setConnectionStatu(2);
                break;
            case 0: //连接失败0
                Log.i(TAG, "连接失败0");
                bbqDev.setConnectionStatu(0);
                break;
        }
    }

    /**
     * Only state 3 carries data; its raw notification bytes go to analyticalData for this device's
     * MAC.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onIndicateBus(IndicateBus bus) {
        if (bus.getState() == 1) { //监听成功，等待数据上报1
            Log.i(TAG, "订阅Notify已成功");

        } else if (bus.getState() == 0) { //监听失败0
            Log.i(TAG, "订阅Notify失败");

        } else if (bus.getState() == 3) { //收到数据
            Log.i(TAG, "订阅Notify数据上报");
            byte[] mResponse = bus.getCharacteristicChanged();
            analyticalData(bbqDev.getDeviceMac(), mResponse);
        }
    }

    //解析返回数据
    public void analyticalData(String macStr, byte[] mResponse) {
        // Handles a notification only when it is non-null and its first two bytes and its fifth
        // byte match the values checked. Reading index 4 means an array shorter than 5 bytes
        // throws into the catch. The bytes are not parsed into temperatures here: the samples copy
        // the current values held on the probe objects, and loadData(0) is posted to refresh both
        // curves.
        try {
            Log.i(TAG, macStr + "设备上报数据：" + ByteUtils.byteArrayTo16String(mResponse));
            if (mResponse != null && (mResponse[0] & 0xFF) == 0x55 && (mResponse[1] & 0xFF) == 0xAA && (mResponse[4] & 0xFF) == 0xA1) {
                //温度数据上报
                Log.i(TAG, "温度数据解析");
                if (bbqProbe != null) {
                    long nowDt = System.currentTimeMillis();
                    if (bbqProbe.getProbeId() > 0) {  //probe
                        if (bbqProbe.getRecordBean() != null) { //监测中更新探针温度
                            saveFoodTempList(nowDt); //同时保存食物温度
                        }
                        if (bbqDev.getIfAmbient() == 1) { //保存周边温度
                            saveAmbientList(nowDt);
                        }
                    } else { //ambient
                        if (bbqDev.getIfAmbient() == 1) { //保存周边温度
                            saveAmbientList(nowDt);
                        }
                    }
                }

                Message message = new Message();
                message.what = 5;
                message.arg1 = 0; //实时采集食物温度 实时调用loadData
                uiHandler.sendMessage(message);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Scan type 2 with a named device posts message 9, which stores samples and refreshes the food
     * curve; the other types are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onScanBus(ScanBus bus) {
        BleDevice bleDevice = bus.getBleDevice();
        switch (bus.getType()) {
            case 0: //获取到所有扫描到的蓝牙
                break;
            case 1: //超时异常
                break;
            case 2: //获取扫描到的所有蓝牙中新增的蓝牙
                if (bleDevice != null && bleDevice.getName() != null) {
                    Message message = new Message();
                    message.what = 9;
                    message.obj = bleDevice;
                    uiHandler.sendMessage(message);
                }
                break;
        }
    }

    /**
     * Logs the write result only; no UI reacts to it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWriteBus(WriteBus bus) {
        if (bus.getState() == 1) { //发送成功1
            Log.i(TAG, "发送成功");
        } else if (bus.getState() == 0) { //发送失败0
            Log.i(TAG, "发送失败");
        }
    }

    /**
     * Minimum gap in ms between kept in-memory samples, shared by the food and ambient lists.
     * getSaveInterval computes its own value and does not change this one.
     */
    long saveInterval = 5000; //5s保存一次
    /**
     * Built with the no-argument constructor during construction on the main thread, so it handles
     * messages on the main looper. That lets the background latch thread and the event handlers
     * hand UI work to it. Message 4 runs updateUI, 5 runs loadData(arg1), and 9 stores samples and
     * runs loadData(1).
     */
    Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 4:
                    updateUI();
                    break;
                case 5: //更新温度
                    int counts = msg.arg1;
                    loadData(counts);
                    break;
                // Unlike analyticalData, this case stores nothing when the open probe is the
                // ambient probe itself.
                case 9:
                    Log.i(TAG, "温度数据解析");
                    if (bbqProbe != null) {
                        long nowDt = System.currentTimeMillis();
                        if (bbqProbe.getProbeId() > 0) {  //probe
                            if (bbqProbe.getRecordBean() != null) { //监测中更新探针温度
                                saveFoodTempList(nowDt); //同时保存食物温度
                            }
                            if (bbqDev.getIfAmbient() == 1) { //保存周边温度
                                saveAmbientList(nowDt);
                            }
                        }
                    }
                    loadData(1); //更新温度数据
                    break;
            }
        }
    };

    /**
     * 0 means no food sample has been kept yet, so the next reading is always kept.
     */
    public long lastSaveDt = 0; //最后一次食物温度重置时间
    //绑定设备后，食物温度插入点不定时，所以在收到数据时判断是否插入
    private void saveFoodTempList(long nowDt) {
        // Keeps at most one food sample per saveInterval, and only in tempList, not in the
        // database. Example: with lastSaveDt 10000, a reading at 14000 (gap 4000) is skipped, and
        // one at 15001 (gap 5001) is kept. A null recordObj throws into the catch before anything
        // is added.
        try {
            if (lastSaveDt == 0) {
                lastSaveDt = nowDt;
                TempBean tempBean = new TempBean();
                tempBean.setProbeId(bbqProbe.getProbeId());
                tempBean.setProbeTemp(bbqProbe.getCurrentTemp());
                tempBean.setRecordId(recordObj.getId());
                tempBean.setRecordTime(nowDt);
                tempList.add(tempBean);
            } else {
                if ((nowDt - lastSaveDt) > saveInterval) { //自定义间隔
                    lastSaveDt = nowDt;
                    TempBean tempBean = new TempBean();
                    tempBean.setProbeId(bbqProbe.getProbeId());
                    tempBean.setProbeTemp(bbqProbe.getCurrentTemp());
                    tempBean.setRecordId(recordObj.getId());
                    tempBean.setRecordTime(nowDt);
                    tempList.add(tempBean);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public long lastAmbientSaveDt = 0; //最后一次周边温度重置时间
    /**
     * Reads the ambient probe from MainBBQActivity and stores nothing unless it is ready. The gap
     * check uses nowDt but the sample's time comes from the clock again. There is no try, so a
     * null ambient probe throws to the caller.
     */
    public void saveAmbientList(long nowDt) {
        ProbeBean ambProbe = MainBBQActivity.getProbeObjById(0);
        if (ambProbe.getIsReady() == true) { //探针 不为空
            if (lastAmbientSaveDt == 0) {
                lastAmbientSaveDt = nowDt;
                TempBean ambientBean = new TempBean();
                ambientBean.setProbeId(ambProbe.getProbeId());
                ambientBean.setProbeTemp(ambProbe.getCurrentTemp());
                ambientBean.setRecordTime(System.currentTimeMillis());
                ambientTempList.add(ambientBean);
            } else {
                if ((nowDt - lastAmbientSaveDt) > saveInterval) {
                    lastAmbientSaveDt = nowDt;
                    TempBean ambientBean = new TempBean();
                    ambientBean.setProbeId(ambProbe.getProbeId());
                    ambientBean.setProbeTemp(ambProbe.getCurrentTemp());
                    ambientBean.setRecordTime(System.currentTimeMillis());
                    ambientTempList.add(ambientBean);
                }
            }
        }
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
        // Unregisters before super.onDestroy so that no subscriber runs against a destroyed
        // screen.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    @Override
    public boolean needLogin() {
        return false;
    }

    /**
     * Applies broadcasts from elsewhere in the app: countdown ticks for this probe, a colour
     * change, and relayed Tuya DP strings.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSendDataBean(SendDataBean dataBean) {
        switch (dataBean.getAction()) {
            case "update_timer":
                if (bbqProbeId == dataBean.getProbeId()) {  //保证更新的探针为相同的ID
                    // The countdown is in seconds: 125 gives minute 2 and second 5, each passed
                    // through zeroPadding. The timer and range fields both update, whichever panel
                    // is visible.
                    tvTimerMinute.setText(zeroPadding(dataBean.getCountDown() / 60));
                    tvTimerSecond.setText(zeroPadding(dataBean.getCountDown() % 60));

                    tvRangeMinute.setText(zeroPadding(dataBean.getCountDown() / 60));
                    tvRangeSecond.setText(zeroPadding(dataBean.getCountDown() % 60));
                }
                break;
            case "update_color":
                try {
                    rlProbe.setBackgroundResource(bbqProbe.getProbeColor());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case "DpUpdate":
                String devId = dataBean.getDevId();
                String dpStr = dataBean.getDpStr();
                onDpUpdate(devId, dpStr);
                break;
        }
    }

    //处理sdk层上报的Dp数据
    public void onDpUpdate(String devId, String dps) {
        // Accepts DP JSON only from this screen's Tuya device. A string longer than 100 characters
        // is dropped before the latch check, so an echo that long ends in a timeout.
        if (mDevId != null && mDevId.equals(devId)) {
            if (dps.length() > 100) { //判断数据长度
                return;
            }
            JSONObject data = JSONObject.parseObject(dps);
            if (!data.isEmpty()) {
                Log.i(TAG, "温度数据显示");
                // Each probe id reads its own DP key: 0 reads "30", 1 to 4 read "2" to "5", and 5
                // and 6 read "28" and "29". Any other id reads nothing here.
                switch (bbqProbeId) { //0,1,2,3,4,5,6
                    case 0: //Ambient
                        Object data30 = data.get("30");
                        if (data30 != null) {
                            setAmbientTemp(Integer.parseInt(data30.toString()));
                        }
                        break;
                    case 1: //probe1
                        Object data2 = data.get("2");
                        if (data2 != null) {
                            setProbeTemp(Integer.parseInt(data2.toString()));
                        }
                        break;
                    case 2: //probe2
                        Object data3 = data.get("3");
                        if (data3 != null) {
                            setProbeTemp(Integer.parseInt(data3.toString()));
                        }
                        break;
                    case 3:
                        Object data4 = data.get("4");
                        if (data4 != null) {
                            setProbeTemp(Integer.parseInt(data4.toString()));
                        }
                        break;
                    case 4:
                        Object data5 = data.get("5");
                        if (data5 != null) {
                            setProbeTemp(Integer.parseInt(data5.toString()));
                        }
                        break;
                    case 5:
                        Object data28 = data.get("28");
                        if (data28 != null) {
                            setProbeTemp(Integer.parseInt(data28.toString()));
                        }
                        break;
                    case 6:
                        Object data29 = data.get("29");
                        if (data29 != null) {
                            setProbeTemp(Integer.parseInt(data29.toString()));
                        }
                        break;
                }
                //ambient
                Object data30 = data.get("30");
                // Pages for non-ambient probes also take the ambient DP, so the ambient curve
                // keeps moving; for probe 0 the switch above has already handled "30".
                if (data30 != null && bbqProbeId != 0) {
                    setAmbientTemp(Integer.parseInt(data30.toString()));
                }
            }

            //处理下发指令回调
            JSONObject changeData = getDpValueWithOutROMode(devId, dps);
            if (mDownLatch != null && mDownLatch.getCount() > 0 && !changeData.isEmpty()) {
                Object dpValue = changeData.get(mDownLatch.getDpId());
                if (dpValue != null) {
                    Map dpMap = new HashMap();
                    dpMap.put(mDownLatch.getDpId(), dpValue);

                    // The echo counts as success only when re-serialising {dpId: value} gives
                    // exactly the string that sendCommand published; any other value for that DP
                    // counts as failure.
                    if (TextUtils.equals(JSONObject.toJSONString(dpMap), mDownLatch.getDpSend())) { //发送成功
                        mDownLatch.setStatus(1);
                    } else {
                        mDownLatch.setStatus(2); //发送失败
                        mDownLatch.setErrorMsg(mContext.getString(R.string.send_failure));
                    }
                    mDownLatch.setDpReturn(dps);
                    // Wakes the waiting thread in sendCommand, which posts the result to handler.
                    mDownLatch.countDown();
                }
            }
        }
    }

    /**
     * Keeps a food sample when a record is active and this is not the ambient probe, then posts
     * loadData(1). The sample takes bbqProbe.getCurrentTemp(); probeTemp is not read.
     */
    public void setProbeTemp(int probeTemp) {
        if (bbqProbe != null) {
            long nowDt = System.currentTimeMillis();
            if (bbqProbe.getRecordBean() != null) {
                if (bbqProbe.getProbeId() > 0) {  //probe  //监测中更新探针温度
                    saveFoodTempList(nowDt); //同时保存食物温度
                }
            }
            Message message = new Message();
            message.what = 5;
            message.arg1 = 1; //探针温度  实时调用loadData
            uiHandler.sendMessage(message);
        }
    }

    /**
     * Keeps an ambient sample when the device has the ambient flag, then posts loadData(2).
     * probeTemp is not read.
     */
    public void setAmbientTemp(int probeTemp) {
        if (bbqProbe != null) {
            long nowDt = System.currentTimeMillis();
            if (bbqDev.getIfAmbient() == 1) {
                saveAmbientList(nowDt);
            }
            Message message = new Message();
            message.what = 5;
            message.arg1 = 2; //实时采集周边温度  实时调用loadData
            uiHandler.sendMessage(message);
        }
    }

    /**
     * Receives the outcome of sendCommand on the main thread. Case 1 acts only for DP "102": it
     * stores a final sample, finishes the record with the current temperature, end time and
     * countdown, resets and persists the probe, and closes the screen with RESULT_OK. The loading
     * indicator is hidden for any non-null latch.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1: {
                    LogCountDownLatch log = (LogCountDownLatch) msg.obj;
                    if (log != null) {
                        if (log.getDpId().equals("102")) {  //PID--102表示停止监测
                            ToastUtil.showToast(mContext, getString(R.string.success));  //监测中的时候进行停止监测

                            // Runs before the record is finished, so the final reading is stored
                            // while the record is still set.
                            initNewTemp();
                            if (recordObj != null) {
                                recordObj.setCurrentTemp(bbqProbe.getCurrentTemp());
                                recordObj.setEndTime(System.currentTimeMillis());
                                recordObj.setGrillTime(bbqProbe.getCountDown());
                                recordObj.setFinish(1);
                                daoSession.update(recordObj);
                            }

                            //检测时，重置
                            if (bbqProbe.getAlarmType() == 0 || bbqProbe.getAlarmType() == 3) {
                                if (bbqProbe.getCountDownTimer() != null) {
                                    bbqProbe.getCountDownTimer().cancel();
                                    bbqProbe.setCountDownTimer(null);
                                }
                            }
                            bbqProbe.setAlarmType(255);
                            bbqProbe.setGrillType(0);
                            bbqProbe.setMinTargetTemp(0);
                            bbqProbe.setMaxTargetTemp(0);
                            bbqProbe.setMeatImgId(0);
                            bbqProbe.setMeatName("");
                            bbqProbe.setCountDown(0);
                            bbqProbe.setProbeName("");

                            daoSession.update(bbqProbe);

                            setResult(Activity.RESULT_OK);
                            finish();
                        }
                        ProgressUtil.hideLoading();
                    }
                }
                break;
                // Failure comes from a mismatched echo, an onError from publishDps or a timeout.
                // The message is whatever was set on the latch.
                case 2:
                case 3: {
                    ProgressUtil.hideLoading();
                    LogCountDownLatch log = (LogCountDownLatch) msg.obj;
                    ToastUtil.showToast(mContext, log.getErrorMsg());
                }
                break;
            }
        }
    };

    /**
     * 下发指令
     *
     * @param dpId
     * @param value
     */
    private void sendCommand(String dpId, Object value) {
        // Only one command can be pending. While mDownLatch is set, a new call returns and its
        // value is dropped; the latch thread sets the field back to null after it reports.
        Map<String, Object> dpsMap = new HashMap<>();
        dpsMap.put(dpId, value);
        if (mDownLatch != null) {
            return;
        }
        // A count of 1, released by whichever comes first: the matching echo in onDpUpdate or
        // onError from publishDps.
        mDownLatch = new LogCountDownLatch(1);
        String dpSend = JSON.toJSONString(dpsMap);
        mDownLatch.setDpSend(dpSend);
        mDownLatch.setTimeStart(System.currentTimeMillis());
        mDownLatch.setDpId(dpId);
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
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onSuccess() {
                Log.i("CommonDeviceDebugPresenter", "onSuccess");
            }
        });

        // The wait runs on its own thread so the main thread stays free to deliver the DP echo.
        // The result reaches the UI through handler.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // A timeout leaves the latch at its initial status 3. The latch is cleared
                    // afterwards either way.
                    mDownLatch.await(10, TimeUnit.SECONDS);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                if (mDownLatch == null) {
                    return;
                }
                mDownLatch.setTimeEnd(System.currentTimeMillis());
                Message msg = new Message();
                switch (mDownLatch.getStatus()) {
                    case 1:
                        //成功
                        msg.what = 1;
                        msg.obj = mDownLatch;
                        handler.sendMessage(msg);
                        break;
                    case 2:
                        //已处理失败
                        msg.what = 2;
                        msg.obj = mDownLatch;
                        handler.sendMessage(msg);
                        break;
                    case 3:
                        mDownLatch.setErrorMsg(mContext.getString(R.string.send_time_out));
                        msg.what = 3;
                        msg.obj = mDownLatch;
                        handler.sendMessage(msg);
                        break;
                }
                mDownLatch = null;
            }
        }).start();
    }

    /**
     * Tuya devices only: stores in the database a sample of the probe's current temperature under
     * the current record and, with the ambient flag set and the ambient probe ready, an ambient
     * sample too. recordObj must be non-null or this throws.
     */
    private void initNewTemp() {
        if (bbqDev.getDeviceType() == 2) { //wifi
            TempBean tempBean = new TempBean();
            tempBean.setProbeId(bbqProbe.getProbeId());
            tempBean.setProbeTemp(bbqProbe.getCurrentTemp());
            tempBean.setRecordId(recordObj.getId());
            tempBean.setRecordTime(System.currentTimeMillis());
            daoSession.insert(tempBean);

            if (bbqDev.getIfAmbient() == 1) {
                ProbeBean ambProbe = MainBBQActivity.getProbeObjById(0);
                if (ambProbe.getIsReady() == true) {
                    TempBean ambientBean = new TempBean();
                    ambientBean.setProbeId(ambProbe.getProbeId());
                    ambientBean.setProbeTemp(ambProbe.getCurrentTemp());
                    ambientBean.setRecordTime(System.currentTimeMillis());
                    daoSession.insert(ambientBean);
                }
            }
        }
    }

    //以下为：自定义保存时间间隔
    public long getSaveInterval(long startDt, long now) {
        // Picks a sample gap from the elapsed time: 10 s up to one hour, then 10 s more for each
        // further hour up to 50 s beyond four hours. The bounds are exclusive below, so exactly
        // one hour gives 10 s, 90 minutes gives 20 s and five hours gives 50 s. The largest
        // product, 14,400,000, fits in an int.
        long sub = now - startDt;
        long saveInterval = 10 * 1000; //默认10s
        if (sub > 1000 * 60 * 60 * 1) { //大于1小时
            if ((sub > 1000 * 60 * 60 * 1) && sub <= (1000 * 60 * 60 * 2)) { //1-2小时
                saveInterval = 20 * 1000;
            } else if ((sub > 1000 * 60 * 60 * 2) && sub <= (1000 * 60 * 60 * 3)) { //2-3小时
                saveInterval = 30 * 1000; //30s
            } else if ((sub > 1000 * 60 * 60 * 3) && sub <= (1000 * 60 * 60 * 4)) { //3-4小时
                saveInterval = 40 * 1000; //40s
            } else if (sub > (1000 * 60 * 60 * 4)) { //大于4小时
                saveInterval = 50 * 1000; //50s
            }
        }
        return saveInterval;
    }

}
