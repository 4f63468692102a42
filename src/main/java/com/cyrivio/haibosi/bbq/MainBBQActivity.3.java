package com.cyrivio.haibosi.bbq;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.cyrivio.haibosi.MyBBQApp;
import com.cyrivio.haibosi.R;
import com.cyrivio.haibosi.base.activity.BaseActivity;
import com.cyrivio.haibosi.base.presenter.HomePersonalInfoPresenter;
import com.cyrivio.haibosi.base.utils.ActivityUtils;
import com.cyrivio.haibosi.base.view.IDeviceListFragmentView;
import com.cyrivio.haibosi.bbq.adapter.BBQProbeAdapter;
import com.cyrivio.haibosi.bbq.adapter.KweightMultipleAdapter;
import com.cyrivio.haibosi.bbq.bean.DaoSession;
import com.cyrivio.haibosi.bbq.bean.DeviceBean;
import com.cyrivio.haibosi.bbq.bean.ProbeBean;
import com.cyrivio.haibosi.bbq.grill.AmbientSetActivity;
import com.cyrivio.haibosi.bbq.grill.BBQTankScaleActivity;
import com.cyrivio.haibosi.bbq.grill.GrillInfoActivity;
import com.cyrivio.haibosi.bbq.grill.ProbeSettingActivity;
import com.cyrivio.haibosi.bbq.grill.SelectGrillActivity;
import com.cyrivio.haibosi.bbq.grill.SetupCustomGrillActivity;
import com.cyrivio.haibosi.bbq.presenter.DeviceListPresenter;
import com.cyrivio.haibosi.bbq.tools.BluetoothManage;
import com.cyrivio.haibosi.bbq.tools.CommonUtil;
import com.cyrivio.haibosi.bbq.tools.LogCountDownLatch;
import com.cyrivio.haibosi.bbq.tools.SharedPreferencesUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class MainBBQActivity extends BaseActivity implements IDeviceListFragmentView {

    private String TAG = "MainBBQActivity";
    Activity mActivity;

    @BindView(R.id.recycler)
    public RecyclerView recycler;

    @BindView(R.id.bleProbeRV)
    public RecyclerView bleProbeRV;

    @BindView(R.id.swipe_container)
    SwipeRefreshLayout mSwipeRefreshLayout;

    @BindView(R.id.kweightRV)
    public RecyclerView kweightRV;

    DeviceListPresenter mDeviceListPresenter;
    private DaoSession daoSession;
    private Unbinder mBind;
    private Context mContext;
    private HomePersonalInfoPresenter mPersonalInfoPresenter;

    String companyCode = "";
    /**
     * These static lists and adapters outlive any single activity instance and are shared with
     * other screens.
     */
    public static List<ProbeBean> bbqProbes = new ArrayList<>();//所有探头
    public static List<DeviceBean> kweightDevs = new ArrayList<>();//所有秤

    public static BBQProbeAdapter mBBQProbeAdapter;

    public static BBQProbeAdapter advProbeAdapter;
    public static KweightMultipleAdapter kweightAdapter;

    /**
     * Reset on every onCreate because the static value survives a recreated activity.
     */
    public static int disconnAlarmed = 0;

    String[] minuteList;
    String[] secondList;

    boolean isClick = false;
    String devType = "W";//默认类型
    int delDevice = 0;//删除设备标识
    int wifiBleState = 2;
    public boolean deviceStatu = true;
    public long lastAmbientSaveDt = 0L;

    private void initCompanyCode(){
        companyCode = SharedPreferencesUtils.getParam(this, "companyCode","").toString();

        // The first character of companyCode picks the device type. Any other leading character
        // leaves devType at its default "W".
        if(companyCode.substring(0,1).equals("W")) {
            devType = "W";
        }else if(companyCode.substring(0,1).equals("B")) {
            devType = "B";
        }
    }

    /**
     * onRefresh reads device data only while this is 2.
     */
    public static int bleState = 1;

    public static DeviceBean bbqDev;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_b_b_q);

        mActivity = this;
        mContext = this;

        daoSession = MyBBQApp.getInstance().getDaoInstant();
        mBind = ButterKnife.bind(this);
        disconnAlarmed = 0;
        initBroadCastReceiver();

        // EventBus throws if the same subscriber registers twice, so registration is guarded.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        initView();
        initCompanyCode();
        // The presenter exists before the refresh listener is attached, since onRefresh calls it.
        initPresenter();
        initSwipeRefreshLayout();

        // A Guide value of 0, which is also the default when unset, opens the guide page. initData
        // still runs right after, so this screen loads underneath it.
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
                    // The delete-device flag is cleared so this fetch counts as a plain refresh.
                    delDevice = 0;
                    if (checkNet(mContext)) {
                        mDeviceListPresenter.getDataFromServer();
                    } else {
                        // Without a network the spinner stops at once; the delayed call below runs
                        // loadFinish a second time.
                        loadFinish();
                    }
                }else if(devType.equals("B")) {
                    bleState = BluetoothManage.getInstance().state;
                    // Device data is read over Bluetooth only when the manager's state is 2. It is
                    // copied into the static bleState first so other code sees the same value.
                    if(bleState == 2) {
                        getDevData(bbqDev.getMyBleDevice());
                    }
                }
                // The spinner is always stopped 2000 ms after a refresh starts, whatever happened.
                // This covers Bluetooth states other than 2, where nothing else ends it.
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

    public void initView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        kweightAdapter = new KweightMultipleAdapter(mContext);
        kweightRV.setLayoutManager(layoutManager);
        kweightRV.setAdapter(kweightAdapter);
        kweightAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // The position indexes the static kweightDevs directly, so the adapter's rows must
                // stay in the same order as that list.
                DeviceBean deviceBean = kweightDevs.get(position);
                switch (view.getId()) {
                    case R.id.llSelectItem:
                        Log.i(TAG+ "Touch","点击时间："+ CommonUtil.getCurrentDateTime());

                        Intent intent = new Intent(mContext, BBQTankScaleActivity.class);
                        intent.putExtra("Mac", deviceBean.getDeviceMac());
                        ActivityUtils.startActivity(mActivity, intent, 0, false);

                        break;
                }
            }
        });

        // isClick is set on down and move and cleared on up; cancel leaves it unchanged. Returning
        // false lets scrolling and child clicks go on as usual.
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
                // Both probe adapters index the shared bbqProbes list, so its order must match
                // what each adapter shows.
                ProbeBean probeBean = bbqProbes.get(position);
                Intent intent;

                switch (view.getId()) {
                    case R.id.llSelectItem:
                        // Alarm type 3 is the timer alarm passed below, and such probes do not
                        // open the info page. Type 255 also blocks the settings page.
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
                        // Probe id 0 opens ambient settings instead of grill selection.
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
                        // Probe id 0 uses a local timer dialog instead of the custom grill screen.
                        // The minute picker covers 0 to 99 (100 entries) and the second picker
                        // covers 0 to 59 (60 entries), each indexed by its value.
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

        // Same click handling as advProbeAdapter above, for the main probe list.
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
     * A Handler built without a Looper binds to the thread that creates it, here the main thread
     * at field setup. what 1 connects Wi-Fi/BLE and what 2 sets up the Wi-Fi grill object; other
     * values are ignored.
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
     * Only what 1 acts. what 2 and 3 take the latch from msg.obj and do nothing with it.
     */
    Handler dpHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            LogCountDownLatch latch;
            switch (msg.what) {
                case 1:
                    latch = (LogCountDownLatch) msg.obj;
                    // Only a non-null latch whose dp id is "101" gets getDpReturn; other dp ids
                    // are dropped.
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

}
