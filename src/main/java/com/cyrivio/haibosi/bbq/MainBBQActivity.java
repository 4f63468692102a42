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

/**
 * The main screen's device, probe and alarm state lives here. Much of it is static, so it is
 * shared beyond a single instance.
 */
public class MainBBQActivity extends BaseActivity implements IDeviceListFragmentView {
    private String TAG = "MainBBQActivity";
    private int ambientBackCode = 11;
    private int pitFanbackCode = 12;
    private int pitHeatbackCode = 13;
    public boolean isFirst = true;
    String companyCode = "";
    int menuState = 0;
    Activity mActivity;
    boolean isClick = false;
    /**
     * These lists, adapters and maps are static. They outlive this activity and are shared by
     * every instance and by any class that reads them, so clearing or replacing one affects all of
     * them at once.
     */
    public static List<ProbeBean> bbqProbes = new ArrayList<>();
    public static List<DeviceBean> kweightDevs = new ArrayList<>();
    public static List<DeviceBean> advProbeDevs = new ArrayList<>();
    public static List<BleDevice> myBleDeviceList = new ArrayList<>();
    public static DeviceBean bbqDev;//当前连接的BBQmain DEV
    private ITuyaDevice mTuyaDevice;//当前连接的WIFI设备消息处理
    public static BBQProbeAdapter mBBQProbeAdapter;
    public static KweightMultipleAdapter kweightAdapter;
    public static BBQProbeAdapter advProbeAdapter;
    public static String bbqDevId = "";//当前连接的BBQ MAC PI
    /**
     * This is fully qualified because the imported DeviceBean is the local bbq bean. This one is
     * the Tuya SDK type, and the two are not interchangeable.
     */
    public static com.tuya.smart.sdk.bean.DeviceBean wifiBBQDev;//当前连接的WIFI设备
    BleDevice curBle;//当前连接的BLE设备
    public static int bleState = 1;//BLE设备连接状态
    public static int disconnAlarmed = 0;//断开连接是否已经触发报警
    public static String mainDevIdStr = "";

    private LogCountDownLatch mDownLatch;
    private Timer startTimer;
    int dataNum = 0;
    int advProNum = 0;
    public static ConnectedSound connectedSound;
    SoundPlayer connectedSP;

    public static int convertDevice = 0;

    public static Map<String, Object> probeDataTime = new HashMap<>();//探头数据更新的时间
    public static Map<String, Object> rangeAlarmDataTime = new HashMap<>();//探头数据达到指定范围的时间

    int alarmVibration = 1;//铃声震动
    int alarmRingtone = 1;//自定义铃声
    int setMinuteIndex = 1;
    int setSecondIndex = 0;
    int setMinute = 1;
    int setSecond = 0;
    String isPushEnable = "1";

    String devType = "W";
    Dialog homeHelperDialog;
    public String language;

    /**
     * Timer runs this on its own background thread. It touches no views and only posts code 10 to
     * handler, which does the work on the handler's thread.
     */
    class MyTask extends TimerTask {
        @Override
        public void run() {
            // 需要做的事:发送消息
            Message message = new Message();
            // A new Message is built on every run, because a Message still held by the queue
            // cannot be sent again.
            message.what = 10;
            handler.sendMessage(message);

        }
    }

    /**
     * This is kept so the ButterKnife bindings below can be released. The bound views are null
     * until binding runs.
     */
    private Unbinder mBind;
    private Context mContext;
    private BleBroadcastReceiver mReceiver;
    private DaoSession daoSession;
    private View mHeaderView, mFooterView;
    /**
     * This holds Tuya SDK device beans, not the local DeviceBean used by kweightDevs and
     * advProbeDevs.
     */
    private List<com.tuya.smart.sdk.bean.DeviceBean> mDevs = new ArrayList<>();
    private HomePersonalInfoPresenter mPersonalInfoPresenter;
    DeviceListPresenter mDeviceListPresenter;
    private MyTask task;
    private int electricityAlarm = 0;

    String[] minuteList;
    String[] secondList;

    int delDevice = 0;
    long saveInterval = 5000L;
    int alarmCount = 0;

    /**
     * ButterKnife fills these fields directly, so they must stay non-private and non-static. Each
     * id must exist in the inflated layout, or binding fails.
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

}
