/*
 * Lists nearby Bluetooth LE devices and connects to the one the user taps. It also saves the
 * connected device as the default device. A handler on the UI thread runs the steps by message
 * code: 1 rescans, 2 refreshes the list, 3 saves the connected device and 4 starts a connection.
 * The scan callback adds named devices whose MAC is not yet known to mNewList. A row click marks
 * one bean as pending and sends message 4. EventBus connection events then update the list state
 * and send message 1 (rescan) or message 3 (save). A broadcast receiver rescans when the adapter
 * turns on and cancels the scan when it turns off.
 */
package com.cyrivio.haibosi.base.activity;

import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.clj.fastble.BleManager;
import com.clj.fastble.callback.BleScanCallback;
import com.clj.fastble.data.BleDevice;
import com.cyrivio.haibosi.MyBBQApp;
import com.cyrivio.haibosi.R;
import com.cyrivio.haibosi.bbq.adapter.ConnectDeviceAdapter;
import com.cyrivio.haibosi.bbq.bean.ConnectBus;
import com.cyrivio.haibosi.bbq.bean.DaoSession;
import com.cyrivio.haibosi.bbq.bean.DeviceBean;
import com.cyrivio.haibosi.bbq.tools.BluetoothManage;

import java.util.ArrayList;
import java.util.List;

import java8.util.stream.Collectors;
import java8.util.stream.StreamSupport;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

//蓝牙连接界面
public class ConnectDeviceActivity extends BaseActivity implements View.OnClickListener, ConnectDeviceAdapter.OnItemClickListener {
    private static final String TAG = "ConnectDeviceActivity";
    private RecyclerView recycler;
    /**
     * Holds the devices stored in the database once initData has run; scanning uses it only to
     * leave out MACs that are already stored.
     */
    private List<DeviceBean> mList = new ArrayList<>();
    /**
     * Holds the devices found by scanning and shown by the adapter; a bean's connection status is
     * 0 when disconnected, 1 when about to connect and 2 when connected.
     */
    public List<DeviceBean> mNewList = new ArrayList<>();
    private ConnectDeviceAdapter mAdapter;
    Context mContext;
    private DaoSession daoSession;
    private BleBroadcastReceiver mReceiver;
    Dialog mDailog;
    boolean isAddNewDev = false;
    /**
     * Created while the activity is being built, so its messages run on the UI thread; message
     * codes 1 to 4 are sent from the scan callback, row clicks and connection events.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1://重新扫描
                    Log.i(TAG, "搜索页面扫描状态：" + (BleManager.getInstance().getScanSate().getCode() == 1 ? "正在扫描" : "停止扫描") + BleManager.getInstance().getScanSate().getCode());

                    // The rescan starts one second later through this handler, without holding its
                    // thread meanwhile.
                    postDelayed(() -> {
                        // If a scan is still running, it is cancelled and the new scan starts a
                        // second later, about two seconds after the message; otherwise the new
                        // scan starts after about one second.
                        if (BleManager.getInstance().getScanSate().getCode() == 1) {
                            BleManager.getInstance().cancelScan();
                            postDelayed(() -> scanBle(), 1000);
                        } else {
                            scanBle();
                        }
                    }, 1000);
                    break;
                case 2://更新列表
                    mAdapter.setData(mNewList);
                    break;
                case 3://连接成功
                    mAdapter.notifyDataSetChanged();
                    //保存该设备选为默认设备
                    List<DeviceBean> myNewList = StreamSupport.stream(readyConnectList)
                            .filter(bean -> bean.getConnectionStatu() == 2)
                            .collect(Collectors.toList());
                    // Takes the first bean in readyConnectList with status 2, marks it as type 1,
                    // selected and connected, and saves it. If no bean has status 2, an empty
                    // DeviceBean becomes the app's device.
                    DeviceBean myDeviceObj = new DeviceBean();
                    if (myNewList != null && myNewList.size() > 0) {
                        DeviceBean bbqDev = myNewList.get(0);
                        bbqDev.setDeviceType(1);
                        bbqDev.setDeviceName(ConnectDeviceActivity.this.getResources().getString(R.string.device_name));
                        bbqDev.setSelected(1);//已选择状态
                        bbqDev.setConnectionStatu(2);
                        daoSession.insertOrReplace(bbqDev);
                        myDeviceObj = bbqDev;
                    }
                    Log.i(TAG, "bbqDev存储对象");
                    MyBBQApp.getInstance().setMyDeviceObj(myDeviceObj);
                    break;
                case 4:
                    // Arrives from onItemClick, so connect runs after the click has finished
                    // setting the bean statuses and refreshing the list.
                    connect();
                    break;
            }
        }
    };


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 防止重复注册
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        setContentView(R.layout.activity_ble_scan);


        // Must be set before initView, which builds the adapter with it and casts it to the click
        // listener.
        mContext = this;
        // Must be set before initData, which queries stored devices through it.
        daoSession = ((MyBBQApp) getApplication()).getDaoInstant();
        initView();

        // When the adapter later reports STATE_ON, the receiver registered next calls reConnect
        // and scans again.
        if (!BleManager.getInstance().isBlueEnable()) {
            BleManager.getInstance().enableBluetooth();//强制开启系统蓝牙
        }
        initBroadCastReceiver();
        initData();

    }


    public void initView() {
        // At this point mList is still the empty initial list; scan results reach the adapter
        // later through setData(mNewList).
        mAdapter = new ConnectDeviceAdapter(mContext, mList);
        recycler = (RecyclerView) findViewById(R.id.recycler);
        recycler.setLayoutManager(new LinearLayoutManager(mContext));
        // mContext is this activity, so the cast succeeds and row clicks reach onItemClick.
        mAdapter.setOnItemClickListener((ConnectDeviceAdapter.OnItemClickListener) mContext);
        recycler.setAdapter(mAdapter);
        recycler.setItemAnimator(new DefaultItemAnimator());
    }

    public void initData() {
        // Replaces mList with the stored devices, whose MACs the scan callback then leaves out of
        // the list.
        mList = daoSession.queryBuilder(DeviceBean.class).list();//已经绑定的设备
        isAddNewDev = false;
        reConnect();
    }

    /**
     * 重新连接
     */
    public void reConnect() {
        isAddNewDev = false;
        // Sends message 1 instead of scanning directly, so every rescan goes through the
        // cancel-and-delay step in the handler.
        Message message = new Message();
        message.what = 1;
        handler.sendMessage(message);
    }

    // 扫描设备
    private void scanBle() {
        // Applies the scan settings before each scan.
        BluetoothManage.getInstance().scanConfig();
        BleManager.getInstance().scan(new BleScanCallback() {
            @Override
            public void onScanStarted(boolean success) {
                Log.i(TAG, "添加设备开始扫描");
            }

            @Override
            public void onScanning(BleDevice bleDevice) {
                Log.i(TAG, "扫描到设备");
                // Devices with no name are ignored and trigger no refresh.
                if (bleDevice != null) {
                    DeviceBean scanDevice = new DeviceBean();
                    scanDevice.setDeviceMac(bleDevice.getMac());
                    scanDevice.setDeviceName(bleDevice.getName());
                    scanDevice.setConnectionStatu(0);//连接状态：0 断开

                    if (bleDevice.getName() != null) {
                        // 判断是否在本地存储中
                        // A device already listed by an earlier scan is not added again.
                        boolean flag = getMyDevice(bleDevice.getMac()) == null;
                        Log.e(TAG, "mList大小：" + mList.size());
                        // A device whose MAC is already stored is also left out; for example, a
                        // MAC saved by an earlier connection never appears in the list.
                        for (DeviceBean device : mList) {
                            if (device.getDeviceMac().equals(bleDevice.getMac())) {
                                flag = false;
                            }
                        }
                        if (flag) {
                            Log.e(TAG, "新设备跳转list");
                            mNewList.add(scanDevice);
                        }
                        // A refresh is sent for every named result, even when the device was not
                        // added.
                        Message msg = new Message();
                        msg.what = 2;
                        handler.sendMessage(msg);
                    }
                }
            }

            @Override
            public void onScanFinished(List<BleDevice> scanResultList) {
                Log.i(TAG, "扫描完成");
            }
        });
    }

    /**
     * Holds -1 when no row is selected; otherwise it matches the adapter's selected position.
     */
    int curSelectPosition = -1;
    /**
     * Set by onConnectBle; while it is true, row clicks are ignored.
     */
    Boolean isConnected = false;

    @Override
    public void onItemClick(View view, int position) {
        switch (view.getId()) {
            case R.id.rlDevice://点击选中变色
                if (isConnected) return;
                String selectDeviceMac = mNewList.get(position).getDeviceMac();
                // Resetting every bean to 0 leaves at most one bean with status 1, which is how
                // connect picks its target.
                for (DeviceBean bean : mNewList) {
                    bean.setConnectionStatu(0);
                }
                // Tapping the selected row again deselects it without connecting; for example,
                // tapping row 2 twice leaves curSelectPosition at -1.
                if (curSelectPosition == position) { // 判断点击的位置和选择的位置是否相同
                    mAdapter.setSelectedPosition(-1);
                    curSelectPosition = -1;
                    if (BluetoothManage.getInstance().isConnect) {
                        BluetoothManage.getInstance().disConnect(selectDeviceMac);
                    }
                } else { // 不同就设置点击的是已选中的
                    mAdapter.setSelectedPosition(position);
                    curSelectPosition = position;
                    mNewList.get(position).setConnectionStatu(1);//准连接
                    if (BluetoothManage.getInstance().isConnect) {//如果已经连接，先断开连接
                        BluetoothManage.getInstance().disConnect(selectDeviceMac);
                    }
                    // The connection is deferred through message 4, so it starts after setData on
                    // the next line has run.
                    handler.sendEmptyMessage(4);
                }
                mAdapter.setData(mNewList);//更新页面
                break;
        }
    }


    /**
     * Searches mNewList by MAC and returns the first match, or null if no bean matches; each
     * listed bean needs a non-null MAC.
     */
    public DeviceBean getMyDevice(String device_id) {
        for (DeviceBean bean : mNewList) {
            if (bean.getDeviceMac().equals(device_id)) {
                return bean;
            }
        }
        return null;
    }

    public void upReadyConnectDevice(String device_id) {
        // Inside the filter, every bean whose MAC matches is set to status 2, so that case 3 of
        // the handler can find the connected bean.
        List<DeviceBean> myNewList = StreamSupport.stream(readyConnectList)
                .filter(bean -> {
                    if (bean.getDeviceMac().equals(device_id)) {
                        bean.setConnectionStatu(2);
                        return true;
                    }
                    return false;
                })
                .collect(Collectors.toList());
    }

    /**
     * 连接状态改变
     * @param connectBus the connect bus
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onConnectBle(ConnectBus connectBus) {
        // 0 是断开连接，3 连接失败，2连接成功
        Message message = new Message();
        // Any state other than 0, 2 or 3 is ignored.
        switch (connectBus.getState()) {
            case 0://断开连接
                isConnected = false;
                if (mDailog != null) mDailog.cancel();
                mAdapter.setSelectedPosition(-1);
                mAdapter.notifyDataSetChanged();
                break;
            case 3://连接失败
                isConnected = false;
                // After a failure, the device is recorded and a rescan is requested through
                // message 1.
                curBleDevice = connectBus.getBleDevice();
                message.what = 1;//重新扫描
                handler.sendMessage(message);
                break;
            case 2://连接成功
                isConnected = true;
                if (mDailog != null) mDailog.cancel();
                BleDevice device = connectBus.getBleDevice();

                MyBBQApp.getInstance().addMyBleDeviceList(device);

                // Must run before message 3 is handled, because case 3 looks for the bean with
                // status 2.
                upReadyConnectDevice(device.getMac());

                message.what = 3;
                handler.sendMessage(message);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        }
    }


    /**
     * Points to the same list object as mNewList; fields are set in order, so mNewList already
     * exists here, and every device added to it is seen here too.
     */
    List<DeviceBean> readyConnectList = mNewList;

    /**
     * 连接
     */
    private void connect() {
        // Connects the first bean with status 1, which is the one onItemClick marked; the break
        // limits each call to one attempt.
        for (DeviceBean bean : readyConnectList) {
            if (bean.getConnectionStatu() == 1) {
                BluetoothManage.getInstance().connectBle(bean.getDeviceMac(), 1);
                break;
            }
        }

    }

    /**
     * 广播接受者
     **/
    private class BleBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Only ACTION_STATE_CHANGED is registered, but the action is still checked.
            if (action.equals(BluetoothAdapter.ACTION_STATE_CHANGED)) {
                int blueState = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
                switch (blueState) {
                    case BluetoothAdapter.STATE_TURNING_ON:
                        Log.i(TAG, "STATE_TURNING_ON 手机蓝牙正在开启");
                        break;
                    case BluetoothAdapter.STATE_ON:
                        Log.i(TAG, "STATE_ON 手机蓝牙开启");
                        // Once the adapter is on, the scan starts again through the usual delayed
                        // path.
                        reConnect();
                        break;
                    case BluetoothAdapter.STATE_TURNING_OFF:
                        Log.i(TAG, "STATE_TURNING_OFF 手机蓝牙正在关闭");
                        // A running scan is cancelled while Bluetooth goes down.
                        if (BleManager.getInstance().getScanSate().getCode() == 1) {
                            BleManager.getInstance().cancelScan();
                        }
                        break;
                    case BluetoothAdapter.STATE_OFF:
                        Log.i(TAG, "STATE_OFF 手机蓝牙关闭");
                        if (BleManager.getInstance().getScanSate().getCode() == 1) {
                            BleManager.getInstance().cancelScan();
                        }
                        break;
                }
            }
        }
    }

    /**
     * 初始化广播
     */
    private void initBroadCastReceiver() {
        //注册广播
        IntentFilter stateChangeFilter = new IntentFilter();//蓝牙状态改变广播
        stateChangeFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        mReceiver = new BleBroadcastReceiver();
        // Registered on this activity; onDestroy unregisters the same receiver.
        mContext.registerReceiver(mReceiver, stateChangeFilter);
    }

    @Override
    public void onDestroy() {
        if (BleManager.getInstance().getScanSate().getCode() == 1) {
            BleManager.getInstance().cancelScan();
        }
        // The null token removes every pending message and delayed runnable, including rescans
        // scheduled by case 1.
        handler.removeCallbacksAndMessages(null);
        mContext.unregisterReceiver(mReceiver);
        // 注销订阅者，防止内存泄漏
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
     * Set to the device from the most recent connection failure.
     */
    BleDevice curBleDevice;
}
