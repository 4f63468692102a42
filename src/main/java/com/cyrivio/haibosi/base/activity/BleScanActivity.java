/*
 * Scans for Bluetooth LE devices, lists the newly found ones and handles the user's pick. Each
 * resume clears the list and starts the wave animation, then reConnect waits 2 s and sends message
 * 1 to handler. The handler cancels any running scan and, 1 s later, starts a new one through
 * BluetoothManage. Results arrive as ScanBus events on the main thread; onScanBus filters them
 * into mNewList and sends message 2 to refresh the adapter. A picked device of type 1 opens
 * BleConnectActivity, while types 3 and 4 are written straight to the database before
 * MainBBQActivity opens; a Bluetooth state receiver restarts or cancels scanning as the adapter
 * turns on or off.
 */
package com.cyrivio.haibosi.base.activity;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.interpolator.view.animation.LinearOutSlowInInterpolator;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.clj.fastble.BleManager;
import com.clj.fastble.data.BleDevice;
import com.cyrivio.haibosi.MyBBQApp;
import com.cyrivio.haibosi.R;
import com.cyrivio.haibosi.base.app.Constant;
import com.cyrivio.haibosi.base.utils.ActivityUtils;
import com.cyrivio.haibosi.bbq.MainBBQActivity;
import com.cyrivio.haibosi.bbq.adapter.ConnectDeviceAdapter;
import com.cyrivio.haibosi.bbq.bean.DaoSession;
import com.cyrivio.haibosi.bbq.bean.DeviceBean;
import com.cyrivio.haibosi.bbq.bean.DeviceBeanDao;
import com.cyrivio.haibosi.bbq.bean.ProbeAdvDataBean;
import com.cyrivio.haibosi.bbq.bean.ScanBus;
import com.cyrivio.haibosi.bbq.bean.SendDataBean;
import com.cyrivio.haibosi.bbq.permission.PermissionUtils;
import com.cyrivio.haibosi.bbq.tools.BluetoothManage;
import com.cyrivio.haibosi.bbq.tools.CommonUtil;
import com.cyrivio.haibosi.bbq.tools.SharedPreferencesUtils;
import com.cyrivio.haibosi.bbq.view.WaveView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BleScanActivity extends BaseActivity implements ConnectDeviceAdapter.OnItemClickListener {

    private static final String TAG = "BleScanActivity";
    ImageView ivBack;
    TextView tvTitle;
    WaveView mWaveView;
    LinearLayout llSearchDevice, llSelectDevice;
    private RecyclerView recycler;
    Activity mActivity;
    Context mContext;
    private ConnectDeviceAdapter mAdapter;
    /**
     * Devices already stored in the database, used only to hide matching MACs from scan results;
     * it stays empty when the screen was opened with from equal to "NewDevice".
     */
    private List<DeviceBean> myList = new ArrayList();

    public List<DeviceBean> mNewList = new ArrayList<>();  //新找到的设备
    private BleBroadcastReceiver mReceiver;
    /**
     * Rebuilt for each named scan result; only the copy added to mNewList outlives the call.
     */
    DeviceBean devicesBean;
    boolean isAddNewDev = false;
    String from = "NewDevice";  //从哪个页面跳转过来的，默认是扫码开启后第一次连接设备
    /**
     * Read from SharedPreferences in onCreate and written into every device record this screen
     * inserts.
     */
    String companyCode = "";  //蓝牙开头大写
    private DaoSession daoSession;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ble_scan);

        mActivity = this;
        mContext = this;
        daoSession = ((MyBBQApp) getApplication()).getDaoInstant();
        // Callers must put a "from" extra in the intent, since initView compares it with equals
        // before anything else reads it.
        from = getIntent().getExtras().getString("from");

        initView();
        // If Bluetooth is off it is switched on; when the adapter later reports STATE_ON, the
        // receiver registered below calls reConnect.
        if (!BleManager.getInstance().isBlueEnable()) {
            BleManager.getInstance().enableBluetooth();
        }
        // EventBus throws if the same subscriber registers twice, so registration is guarded;
        // onDestroy undoes it.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        companyCode = SharedPreferencesUtils.getParam(this, "companyCode","").toString();

        initBroadCastReceiver();
    }

    private void initView() {
        ivBack = findViewById(R.id.ivBack);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // On the first-connection path the back button is hidden and myList stays empty, so no
        // scanned device is filtered out as already saved.
        if (from.equals("NewDevice")) {
            ivBack.setVisibility(View.GONE);
        } else {
            ivBack.setVisibility(View.VISIBLE);
            myList = daoSession.queryBuilder(DeviceBean.class).list();  //只是获取已经连接的list
        }
        tvTitle = findViewById(R.id.tvTitle);
        tvTitle.setText(R.string.search_device);

        llSearchDevice = findViewById(R.id.llSearchDevice);
        llSelectDevice = findViewById(R.id.llSelectDevice);

        mWaveView = findViewById(R.id.wave_view);
        mWaveView.setInitialRadius(160);
        mWaveView.setDuration(15000);
        mWaveView.setSpeed(1500);
        mWaveView.setStyle(Paint.Style.STROKE);
        mWaveView.setColor(Color.parseColor("#ffffff"));
        mWaveView.setInterpolator(new LinearOutSlowInInterpolator());

        // The adapter is given the same mNewList instance that onScanBus fills, and initData and
        // message 2 pass that list back to it.
        mAdapter = new ConnectDeviceAdapter(mContext, mNewList);
        recycler = findViewById(R.id.recycler);
        recycler.setLayoutManager(new LinearLayoutManager(mContext));
        // The cast works because this activity implements
        // ConnectDeviceAdapter.OnItemClickListener, so taps come back to onItemClick.
        mAdapter.setOnItemClickListener((ConnectDeviceAdapter.OnItemClickListener) mContext);
        recycler.setAdapter(mAdapter);
        recycler.setItemAnimator(new DefaultItemAnimator());
    }


    //点击搜索按钮进入搜索页面时需要回复成初始最初的那种样子
    public void initData() {
        // Clearing on every resume means a device found before the pause has to be seen again by a
        // fresh scan to reappear.
        mNewList.clear();
        mAdapter.setData(mNewList);

        llSearchDevice.setVisibility(View.VISIBLE);
        llSelectDevice.setVisibility(View.GONE);
        mWaveView.start();
        isAddNewDev = false;
        // The scan itself starts about 3 s later: 2 s in reConnect plus 1 s in handler's message
        // 1.
        reConnect();
    }

    //权限申请
    public void applayBlePer() {
        // Waits 2000 ms before checking permissions; when they are already granted this leads to
        // reConnect and its own delays.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                checkMorePermissions();
            }
        }, 2000);
    }
    /**
     * Chosen once, at construction: below Android 12 (API 31) it is the location-based set,
     * otherwise the Android 12 Bluetooth set.
     */
    private String[] requestPermissions = Build.VERSION.SDK_INT < Build.VERSION_CODES.S  ? PermissionUtils.BLE_LOCATION : PermissionUtils.BLE_LOCATION_ANDROID12;

    public void checkMorePermissions() {
        // Below API 23 permissions are granted at install time, so the scan is scheduled directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            PermissionUtils.checkMorePermissions(this, requestPermissions, new PermissionUtils.PermissionCheckCallBack() {
                @Override
                public void onHasPermission() {
                    reConnect();
                }

                @Override
                public void onUserHasAlreadyTurnedDown(String... permission) {
                    // Both kinds of refusal ask again with request code 2, and the system result
                    // comes back through onRequestPermissionsResult.
                    PermissionUtils.requestMorePermissions(mContext, requestPermissions, 2);
                }

                @Override
                public void onUserHasAlreadyTurnedDownAndDontAsk(String... permission) {
                    PermissionUtils.requestMorePermissions(mContext, requestPermissions, 2);
                }
            });
        } else {
            reConnect();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // The request code is not checked; the outcome is re-evaluated against requestPermissions.
        // When access is granted the scan is scheduled, a plain refusal does nothing, and a
        // refusal marked as not to be asked again opens the app settings.
        PermissionUtils.onRequestMorePermissionsResult(mContext, requestPermissions, new PermissionUtils.PermissionCheckCallBack() {
            @Override
            public void onHasPermission() {
                reConnect();
            }


            @Override
            public void onUserHasAlreadyTurnedDown(String... permission) {

            }

            @Override
            public void onUserHasAlreadyTurnedDownAndDontAsk(String... permission) {
                PermissionUtils.toAppSetting(mContext);  //申请权限的内容

            }
        });
    }

    //开始搜索蓝牙设备 延迟两秒弹出搜索框
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {

                // 延迟启动搜索
                case 1:
                    Log.i(TAG, "搜索页面扫描状态：" + (BleManager.getInstance().getScanSate().getCode() == 1 ? "正在扫描" : "停止扫描") + BleManager.getInstance().getScanSate().getCode());
                    // A scan state code of 1 is treated as scanning, per the log text above; a
                    // running scan is cancelled before a new one is configured and started.
                    if (BleManager.getInstance().getScanSate().getCode() == 1) {
                        //说明此时仍然在扫描状态中
                        Log.i(TAG, "关闭扫描再开启搜索：");
                        BleManager.getInstance().cancelScan();
                    }
                    try {
                        // The new scan starts 1000 ms after the possible cancel, and scanConfig
                        // always runs before scanBle.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                BluetoothManage.getInstance().scanConfig();
                                BluetoothManage.getInstance().scanBle();
                            }
                        }, 1000);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 2:
                    // Only rebinds the current list, so whatever onScanBus added since the last
                    // refresh becomes visible.
                    mAdapter.setData(mNewList);

                    break;

            }
        }
    };
    // 延迟开启蓝牙扫描
    public void reConnect() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Message msg = new Message();
                msg.what = 1;
                handler.sendMessage(msg);
            }
        }, 2000);
    }

    // 蓝牙扫描结果回调
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onScanBus(ScanBus event) {

        BleDevice bleDevice = event.getBleDevice();
        Message msg = new Message();
        // Only type 1 events are handled; other types and null devices are ignored.
        if (event.getType() == 1) {
            //表示找到蓝牙设备

            if (bleDevice != null) {
                // The first non-null result swaps the wave view for the device list, even if that
                // device has no name and is not listed.
                llSearchDevice.setVisibility(View.GONE);
                llSelectDevice.setVisibility(View.VISIBLE);
                // Unnamed devices never reach the list, and getProTypeByName and the comparisons
                // below are never given a null name.
                if (bleDevice.getName() != null) {
                    //判断是否在mynew中存在过，存在则不进行操作
                    devicesBean = new DeviceBean();
                    devicesBean.setDeviceName(bleDevice.getName());
                    devicesBean.setDeviceMac(bleDevice.getMac());
                    devicesBean.setConnectionStatu(0);
                    devicesBean.setSignal(bleDevice.getRssi());
                    devicesBean.setScanRecord(bleDevice.getScanRecord());
                    devicesBean.setDeviceType(getProTypeByName(bleDevice.getName()));
                    Log.i(TAG, "mNewList大小：" + mNewList.size());

                    //只显示一次
                    boolean flag = true;
                    // Names are compared, except for Kweight and WPprobe, which are compared by
                    // MAC, so several units that share one of those names are each listed once. The
                    // flag stays true when mNewList is empty.
                    boolean multiName = bleDevice.getName().equals("Kweight") || bleDevice.getName().equals("WPprobe");
                    // Example: a second device named "BBQ-A" with a new MAC is dropped because the
                    // name already appears, while a second "Kweight" with a new MAC is added
                    // because only MACs are compared.
                    for (DeviceBean deviceBean : mNewList) {
                        if (!multiName && deviceBean.getDeviceName().equals(bleDevice.getName())) {
                            flag = false;//表示已经存在
                        }
                        if (multiName && bleDevice.getMac().equals(deviceBean.getDeviceMac())) {  //查询所有的
                            flag = false;
                        }
                    }
                    if (bleDevice.getName().equals("WPprobe")) {
                        // For WPprobe the probe id is parsed from the advertising record and
                        // carried into the saved record if the user picks this device.
                        ProbeAdvDataBean bean = CommonUtil.parseProbeAdvDataBean(bleDevice.getScanRecord());
                        devicesBean.setProbeId(bean.getProbeId());

                    }
                    //已连接过的新的探针需要显示在列表中
                    for (DeviceBean deviceBean : myList) {
                        if (deviceBean.getDeviceMac().equals(devicesBean.getDeviceMac())) {
                            flag = false;

                        }

                    }
                    if (flag) {  //说明是新的设备
                        Log.i(TAG, "新设备跳转list");
                        mNewList.add(devicesBean);

                    }
                    // Message 2 is sent for every named result, even a duplicate, so the adapter
                    // is rebound often; a duplicate's newer RSSI is not copied into the listed
                    // entry.
                    msg = new Message();
                    msg.what = 2;
                    handler.sendMessage(msg);
                }
            }
        }

    }

    /**
     * Maps a name to a device type: "Kweight" gives 4, "WPprobe" gives 3, and every other name
     * gives 1. onItemClick branches on these values, and the database queries there also use type
     * 2, which this method never returns.
     */
    public int getProTypeByName(String name) {
        int productType = 1;
        if (name.equals("Kweight")) {
            productType = 4;
        } else if (name.equals("WPprobe")) {
            productType = 3;
        } else {
            productType = 1;
        }

        return productType;
    }


    @Override
    public void onItemClick(View view, int position) {
        if (view.getId() == R.id.rlDevice) {
            // The position indexes mNewList, the same list the adapter shows.
            DeviceBean deviceBean = mNewList.get(position);
            if (deviceBean.getDeviceType() == 1) {
                //BBQ 主机 开始连接
                String sDevName = mNewList.get(position).getDeviceName();

                Intent intent = new Intent(mContext, BleConnectActivity.class);

                intent.putExtra("sDevName", sDevName);
                // A type 1 host is not saved here; only its name is passed on and the connection
                // is left to BleConnectActivity.
                ActivityUtils.startActivity(mActivity, intent, 0, false);
            } else {
                if (deviceBean.getDeviceType() == 3) {
                    //WPProve 直接插入数据库走不连接
                    //将其余的探针全部设置成connectStatus=0 ；selected=0;都重置成0；同时连接一个蓝牙设备
                    List<DeviceBean> deviceBeans = daoSession.queryBuilder(DeviceBean.class).whereOr(DeviceBeanDao.Properties.DeviceType.eq(1), DeviceBeanDao.Properties.DeviceType.eq(2)).list();
                    for (DeviceBean bean : deviceBeans) {
                        // If a Bluetooth host was the selected device, it is disconnected,
                        // BluetoothManage.state is reset to 0, and MainBBQActivity.convertDevice
                        // is set to 1 before the record is cleared.
                        if (bean.getDeviceType() == 1 && bean.getSelected() == 1) {
                            //说明已经连接过蓝牙探针设备，则进入后再次切换成蓝牙时不能再次进行连接  经过以上思路当前activity结束回到主页后只扫描，连接设备
                            MainBBQActivity.convertDevice = 1;
                            BluetoothManage.getInstance().disConnect();  //连接上新的设备后
                            BluetoothManage.getInstance().state = 0;
                        }
                        bean.setSelected(0);
                        bean.setConnectionStatu(0);
                        daoSession.update(bean);
                    }
                    //断开所有探针的链接
                    SendDataBean bleSendBean = new SendDataBean();
                    bleSendBean.setAction("convert_device");
                    // The "convert_device" event goes to whichever subscriber handles
                    // SendDataBean, which the original comment places in the main screen where
                    // links are closed.
                    EventBus.getDefault().post(bleSendBean);  //传输事件 回到main 关闭链接的
                } else if (deviceBean.getDeviceType() == 4) {
                    //Kweight 直接插入数据库走不连接
                    List<DeviceBean> deviceBeans = daoSession.queryBuilder(DeviceBean.class).where(DeviceBeanDao.Properties.DeviceType.eq(4)).list();
                    for (DeviceBean bean : deviceBeans) {
                        bean.setSelected(0);
                        daoSession.update(bean);
                    }
                }
                //保存选中的设备
                DeviceBean deviceBean2 = new DeviceBean();
                deviceBean2.setDeviceType(deviceBean.getDeviceType());
                deviceBean2.setDeviceName(deviceBean.getDeviceName());
                deviceBean2.setDeviceMac(deviceBean.getDeviceMac());
                deviceBean2.setProbeId(deviceBean.getProbeId());
                deviceBean2.setConnectionStatu(2);
                deviceBean2.setSelected(1);
                deviceBean2.setCompanyCode(companyCode);  //蓝牙开头绑定公司code
                daoSession.insert(deviceBean2);  //插入成功
                Log.i(TAG, "连接成功，插入数据库");
                Constant.finishActivity();

                Intent intent = new Intent(mContext, MainBBQActivity.class);
                ActivityUtils.startActivity(mActivity, intent, 0, true);
            }

        }
    }


    @Override
    public boolean needLogin() {
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        initData();
    }

    @Override
    protected void onPause() {
        // Only the animation is stopped; a scan already running keeps going and its results still
        // arrive while the activity stays registered with EventBus.
        super.onPause();
        //考虑默认执行onResume 此时设备还没有加载出值，mWaveView空指针stop报错，try/catch捕获

        try {
            mWaveView.stop();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    //初始化接收
    private void initBroadCastReceiver() {
        // Only adapter state changes are received; the receiver registered here is unregistered in
        // onDestroy.
        IntentFilter filter = new IntentFilter();
        filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        mReceiver = new BleBroadcastReceiver();
        mContext.registerReceiver(mReceiver, filter);
    }

    private class BleBroadcastReceiver extends BroadcastReceiver {
        public BleBroadcastReceiver() {

        }

        @Override
        public void onReceive(Context arg0, Intent intent) {
            String action = intent.getAction();
            if (action.equals(BluetoothAdapter.ACTION_STATE_CHANGED)) {
                // If the extra is missing the value is BluetoothAdapter.ERROR, which matches no
                // case, so nothing happens.
                int blueState = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
                switch (blueState) {
                    case BluetoothAdapter.STATE_TURNING_ON:
                        Log.i(TAG, "STATE_TURNING_ON 手机蓝牙正在开启");
                        break;
                    case BluetoothAdapter.STATE_ON:
                        Log.i(TAG, "STATE_ON 手机蓝牙开启");
                        // Turning the adapter back on schedules a fresh scan cycle, the same way a
                        // resume does.
                        reConnect();
                        break;
                    case BluetoothAdapter.STATE_TURNING_OFF:
                        Log.i(TAG, "STATE_TURNING_OFF 手机蓝牙正在关闭");
                        // Scanning is cancelled both while the adapter is turning off and once it
                        // is off, in each case only when the state code still reads 1.
                        if (BleManager.getInstance().getScanSate().getCode() == 1) {
                            //说明此时仍然在扫描状态中
                            BleManager.getInstance().cancelScan();
                        }
                        break;
                    case BluetoothAdapter.STATE_OFF:
                        Log.i(TAG, "STATE_OFF 手机蓝牙关闭");
                        if (BleManager.getInstance().getScanSate().getCode() == 1) {
                            //说明此时仍然在扫描状态中
                            BleManager.getInstance().cancelScan();

                        }
                        break;

                }
            }
        }
    }

    @Override
    public void onDestroy() {
        mContext.unregisterReceiver(mReceiver);
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }
}
