/*
 * Waits for a Bluetooth barbecue device whose advertised name matches the name passed in the
 * launching intent, connects to it, and records it as the single selected device before opening
 * the main control page. Scan results and connection states arrive as EventBus events on the main
 * thread. A matching scan result sets the connecting flag, stores the MAC and triggers a delayed
 * connect, while failure or disconnect states loop back through the handler to retry. A 30-second
 * countdown shown on the cancel label ends the page when it runs out. onDestroy cancels the scan,
 * pending handler work, the timer and the EventBus registration.
 */
package com.cyrivio.haibosi.base.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.clj.fastble.BleManager;
import com.clj.fastble.data.BleDevice;
import com.cyrivio.haibosi.MyBBQApp;
import com.cyrivio.haibosi.R;
import com.cyrivio.haibosi.base.app.Constant;
import com.cyrivio.haibosi.base.utils.ActivityUtils;
import com.cyrivio.haibosi.base.utils.DeviceUtil;
import com.cyrivio.haibosi.bbq.MainBBQActivity;
import com.cyrivio.haibosi.bbq.bean.ConnectBus;
import com.cyrivio.haibosi.bbq.bean.DaoSession;
import com.cyrivio.haibosi.bbq.bean.DeviceBean;
import com.cyrivio.haibosi.bbq.bean.DeviceBeanDao;
import com.cyrivio.haibosi.bbq.bean.ScanBus;
import com.cyrivio.haibosi.bbq.bean.SendDataBean;
import com.cyrivio.haibosi.bbq.tools.BluetoothManage;
import com.cyrivio.haibosi.bbq.tools.CommonUtil;
import com.cyrivio.haibosi.bbq.tools.SharedPreferencesUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BleConnectActivity extends BaseActivity {
    private final static String TAG = "BleConnectActivity";


    Context mContext;//上下文
    Activity mActivity;//上下文

    LinearLayout llCancel;

    TextView tvCancel;

    /**
     * Advertised name to match, read from the intent extra in initData and compared with scanned
     * names in onScanBus.
     */
    String sDevName = "";

    private List<DeviceBean> mList = new ArrayList<>();
    public List<DeviceBean> mNewList = new ArrayList<>();

    boolean isAddNewDev= false;
    public boolean isConnecting= false;
    String companyCode = "";
    private  DaoSession daoSession;
    /**
     * Built with the no-argument constructor, so it uses the looper of the thread creating the
     * activity, the main thread; message 0 asks for another connection attempt and message 1 only
     * logs the scan state.
     */
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 0: {
                    Log.i(TAG, "重新连接");
                    connect();
                    break;
                }
                case 1: {
                    int code = BleManager.getInstance().getScanSate().getCode();
                    String txt = "";
                    // A scan state code of 1 is logged as scanning; any other code is logged as
                    // stopped.
                    if (code == 1){
                        txt = "正在扫描";
                    }else {
                        txt = "停止扫描";
                    }
                    Log.i(TAG, "搜索页面扫描状态："+txt+BleManager.getInstance().getScanSate().getCode());
                    break;
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ble_connect);
        mActivity = this;
        mContext = this;
        // This DAO session is used in onConnectBle to read and rewrite the stored device rows.
        daoSession = ((MyBBQApp) getApplication()).getDaoInstant();
        initView();
        if (!BleManager.getInstance().isBlueEnable()) {
            BleManager.getInstance().enableBluetooth();
        }

        // The guard prevents a second register call for the same subscriber, which EventBus
        // rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Falls back to an empty string when no preference is stored; the value is written into
        // the device row on a successful connection.
        companyCode = SharedPreferencesUtils.getParam(this, "companyCode", "").toString();
        initData();
    }

    public void initView() {

        llCancel = findViewById(R.id.llCancel);
        llCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancelling only finishes the activity; onDestroy then stops the scan, the timer
                // and any pending retries.
                mActivity.finish();
            }
        });
        tvCancel = findViewById(R.id.tvCancel);

    }

    public void initData() {

        // A 30-second countdown that ticks once per second into the cancel label; it is kept in
        // the static field so onDestroy can cancel it.
        timer = new UITimeCountRefresh(mContext, 30000, 1000, tvCancel);
        timer.start();

        Intent ints = mActivity.getIntent();
        sDevName = ints.getStringExtra("sDevName");

        reConnect();
    }

    /**
     * Static, so it holds the most recently started countdown across instances of this activity.
     */
    public static UITimeCountRefresh timer;

    /**
     * 刷新界面需要使用的倒计时
     */
    public class UITimeCountRefresh extends CountDownTimer {
        private TextView tvCountDown;
        private Context mContext;
        private long millisUntilFinished;

        public UITimeCountRefresh(Context context, long millisInFuture, long countDownInterval, TextView txt) {
            super(millisInFuture, countDownInterval);

            mContext = context;
            tvCountDown = txt;
        }


        @Override
        public void onTick(long millisUntilFinished) {

            this.millisUntilFinished = millisUntilFinished;

            // Shows the remaining whole seconds, truncated by integer division: 29,999 ms
            // remaining gives the cancel text followed by (29).
            tvCountDown.setText(mContext.getResources().getString(R.string.cancel) + "(" + ((int) (millisUntilFinished / 1000)) + ")");
        }

        @Override
        public void onFinish() {
            try {
                Log.i(TAG, "计时完毕时触发finish");

                // A link made before the timeout is dropped, so the page does not exit with the
                // device still connected.
                if(BluetoothManage.getInstance().isConnect){
                    Log.i(TAG, "返回搜索页面断开已连接");
                    BluetoothManage.getInstance().disConnect();
                }

                // The try block keeps an exception from disconnecting or finishing from escaping
                // the timer callback.
                mActivity.finish();
            } catch (Exception ex) {
                ex.printStackTrace();
            }


        }
    }

    public void reConnect() {
        isAddNewDev = false;
    }

    @Override
    public boolean needLogin() {
        return false;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onScanBus(ScanBus scanBusBean) {
        BleDevice bleDevice = scanBusBean.getBleDevice();
        int type = scanBusBean.getType();
        // Only type 2 scan events are handled; every other type is ignored.
        if (type == 2) {
            if (bleDevice != null && bleDevice.getName() != null) {
                byte[] scanRecord = bleDevice.getScanRecord();
                // Pro-10 and Pro10 count as the same model: when either is requested, a device
                // advertising either name matches, and the method returns here without reaching
                // the exact-name check below.
                if(sDevName.equals("Pro-10") || sDevName.equals("Pro10")){
                    if ((bleDevice.getName().equals("Pro-10") || bleDevice.getName().equals("Pro10"))){
                        // parseFB reads the raw advertisement record; a connection starts only
                        // when it returns 1.
                        int parseFB = DeviceUtil.parseFB(scanRecord);
                        if (parseFB == 1) {
                            // The flag lets only the first matching advertisement start a
                            // connection; later matches are ignored, and nothing in this class
                            // sets it back to false.
                            if (!connecting) {
                                connecting = true;
                                Log.i(TAG, "按设备进入连接");
                                macStr = bleDevice.getMac();
                                try {
                                    // Scanning stops before connecting; if cancelScan throws, the
                                    // exception is logged and the connection still goes ahead.
                                    BleManager.getInstance().cancelScan();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                connect();
                            }
                        }
                    }
                    return;
                }

                // Other models need an exact, case-sensitive name match.
                if (bleDevice.getName().equals(sDevName)){
                    int parseFB = DeviceUtil.parseFB(scanRecord);
                    if (parseFB == 1) {
                        if (!connecting) {
                            Log.i(TAG, "开始连接"+bleDevice.getName());
                            connecting = true;
                            macStr = bleDevice.getMac();
                            try {
                                BleManager.getInstance().cancelScan();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            connect();
                        }
                    }
                }
            }
        }
    }
    boolean connecting = false;
    String macStr = "";
    /**
     * Does nothing unless a match has set connecting. Each call schedules one more connectBle with
     * argument 1 for the stored macStr. A failure (state 0) or a drop (state 3) sends handler
     * message 0, which comes back here for another attempt 2 seconds later. This repeats until
     * success, cancel or the timer ends.
     */
    public void connect() {

        // Connects 2000 ms later through the handler, so the main thread is not held meanwhile.
        if (connecting) {
            handler.postDelayed(() -> {
                Log.i(TAG, "开始连接"+macStr);
                BluetoothManage.getInstance().connectBle(macStr, 1);
            }, 2000);
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onConnectBle(ConnectBus bus) {
        // A new Message is built for each event but is sent only for states 0 and 3.
        Message msg = new Message();
        switch (bus.getState()) {
            case 0: {
                Log.i(TAG, "连接失败，继续重新连接" + bus.getState());
                msg.what = 0;
                handler.sendMessage(msg);
                break;
            }
            case 1:{
                Log.i(TAG, "正在连接");
                //连接中
                break;
            }
            case 2: {
                //连接成功
                BleDevice mDevice = bus.getBleDevice();
                Log.i(TAG, "连接成功" + bus.getState());
                Log.i(TAG, "连接成功时间" + CommonUtil.timet(System.currentTimeMillis()));
                // The connected device is added to the application's list first; then the stored
                // row with this MAC, if any, is looked up, and unique() expects at most one such
                // row.
                MyBBQApp.getInstance().addMyBleDeviceList(mDevice);
                //在数据库查找
                DeviceBean deviceBean1 = daoSession.queryBuilder(DeviceBean.class)
                        .where(DeviceBeanDao.Properties.DeviceMac.eq(mDevice.getMac()))
                        .unique();
                // A MAC not yet stored is added; a known one is selected again. Either way the
                // control page opens.
                //遍历所有设备，将选中取消

                List<DeviceBean> deviceBeans1 = daoSession.queryBuilder(DeviceBean.class)
                        .whereOr(DeviceBeanDao.Properties.DeviceType.eq(1),
                                DeviceBeanDao.Properties.DeviceType.eq(2),
                                DeviceBeanDao.Properties.DeviceType.eq(3)
                                )
                        .list();
                for (DeviceBean bean : deviceBeans1) {
                    // The previously selected Bluetooth device is disconnected before every
                    // device of types 1–3 is deselected. This leaves exactly one selected row,
                    // the one stored below.
                    if(bean.getDeviceType() == 1 && bean.getSelected() == 1){//蓝牙
                        MainBBQActivity.convertDevice = 1;
                        BluetoothManage.getInstance().disConnect();
                        BluetoothManage.getInstance().state = 0;
                    }
                    // Each row of types 1–3 is written back with selected 0 and connection status
                    // 0, one update per row.
                    bean.setSelected(0);
                    bean.setConnectionStatu(0);
                    daoSession.update(bean);
                }

                // Reusing the found row keeps its key, so insertOrReplace overwrites it; with no
                // match, a new bean is inserted. Example: a MAC already stored as an unselected
                // type-1 row ends up selected with status 2.
                DeviceBean deviceBean = deviceBean1 == null ? new DeviceBean() : deviceBean1;
                deviceBean.setDeviceType(1);
                deviceBean.setDeviceName(mDevice.getName());
                deviceBean.setDeviceMac(mDevice.getMac());
                deviceBean.setConnectionStatu(2);
                deviceBean.setSelected(1);
                deviceBean.setCompanyCode(companyCode);
                daoSession.insertOrReplace(deviceBean);
                Log.i(TAG, "新增设备" + mDevice.getMac());

                SendDataBean sendDataBean = new SendDataBean();
                sendDataBean.setAction("convert_device");
                // The convert_device action is broadcast so that subscribers elsewhere can react
                // to the change of selected device.
                EventBus.getDefault().post(sendDataBean);

                Constant.finishActivity();
                //跳控制页面

                Intent intent = new Intent(mContext, MainBBQActivity.class);
                ActivityUtils.startActivity(mActivity, intent, 0, true);

                break;
            }
            // A disconnect is handled like a failure: message 0 schedules another attempt.
            case 3: {
                Log.i(TAG, "断开连接，重新连接" + bus.getState());
                msg.what = 0;
                handler.sendMessage(msg);
                break;
            }

        }
    }

    /**
     * 退出页面时触发
     */
    @Override
    public void onDestroy() {
        // The scan is cancelled here only when connecting is set; any exception from cancelScan is
        // logged.
        if (connecting) {
            try {
                BleManager.getInstance().cancelScan();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Removing all callbacks and messages drops a pending delayed connectBle and any queued
        // retry message, so no attempt starts after the page is gone.
        handler.removeCallbacksAndMessages(null);
        try {
            // The static timer may hold a countdown that has already finished; an exception from
            // cancel is logged rather than thrown.
            timer.cancel();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // Unregistering stops scan and connection events from reaching this destroyed instance.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }
}
