/*
 * Runs as a foreground service that keeps the selected device (the DeviceBean stored with Selected
 * 1 and DeviceType 1) connected. onStartCommand registers a Bluetooth adapter state receiver and
 * calls initData. initData loads that device, starts notifications on the app's known BLE devices
 * and starts a Timer that fires every 6 seconds. Each tick is handed to Starthandler on the main
 * thread, which asks BluetoothManage to reconnect only when four things hold: delDevice is 0, the
 * device status is 0, isConnecting is false and the manager state is 0 or 3. EventBus events and
 * the receiver change those shared flags between ticks.
 */
package com.cyrivio.haibosi.bbq.service;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.clj.fastble.BleManager;
import com.clj.fastble.callback.BleScanCallback;
import com.clj.fastble.data.BleDevice;
import com.cyrivio.haibosi.MyBBQApp;
import com.cyrivio.haibosi.R;
import com.cyrivio.haibosi.bbq.MainBBQActivity;
import com.cyrivio.haibosi.bbq.bean.ConnectBus;
import com.cyrivio.haibosi.bbq.bean.DaoSession;
import com.cyrivio.haibosi.bbq.bean.DelDeviceBus;
import com.cyrivio.haibosi.bbq.bean.DeviceBean;
import com.cyrivio.haibosi.bbq.bean.DeviceBeanDao;
import com.cyrivio.haibosi.bbq.bean.SendDataBean;
import com.cyrivio.haibosi.bbq.tools.BluetoothManage;
import com.cyrivio.haibosi.bbq.tools.CommonUtil;
import com.cyrivio.haibosi.bbq.tools.ConnectedSound;
import com.cyrivio.haibosi.bbq.tools.SharedPreferencesUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BleService extends Service {
    private Context mContext;
    private BluetoothAdapter bluetoothAdapter;
    private BleBroadcastReceiver mReceiver;
    /**
     * Static list that initData replaces with the application's device list; onConnectBle adds to
     * that list after each successful connection.
     */
    public  static List<BleDevice> myBleDeviceList = new ArrayList<>();
    /**
     * The selected device loaded from the database. Its connection status drives the reconnect
     * check: 0 means reconnect, 2 is set on connection, and 1 is set when a deletion stops
     * reconnecting.
     */
    private DeviceBean myDeviceObj;
    private DaoSession daoSession;
    private static String TAG ="BleService";
    private MyTask task;
    private Timer startTimer;
    /**
     * Last state received from ConnectBus, kept static so it can be read without a service
     * instance.
     */
    public static int state;
    public static ConnectedSound connectedSound;

    /**
     * True while a connection attempt is under way or a connection is up; a true value makes the
     * handler skip its reconnect.
     */
    public boolean  isConnecting =false;
    String companyCode = "";
    private static final String CHANNEL_NAME = "ForegroundServiceChannelName";

    public static final String CHANNEL_ID = "ForegroundServiceChannel";
    @Override
    public void onCreate() {
        super.onCreate();

        // The database session comes from the application object and is used by every device
        // lookup below.
        daoSession=((MyBBQApp)getApplication()).getDaoInstant();
        // Guarded because registering the same subscriber twice makes EventBus throw. Registering
        // also delivers the latest sticky ConnectBus to onConnectBle right away.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Only asks the adapter to turn on; the result arrives later as an adapter state
        // broadcast, not here.
        if (!BleManager.getInstance().isBlueEnable()) {
            BleManager.getInstance().enableBluetooth();
        }
        createNotificationChannel();
        Intent notificationIntent = new Intent(this, MainBBQActivity.class);
        PendingIntent pendingIntent = PendingIntent.getActivity(this,
                0, notificationIntent, PendingIntent.FLAG_IMMUTABLE);
        Notification notification = new NotificationCompat.Builder(this, CHANNEL_ID)
                .setContentTitle("CyriVio")
                .setContentText("The app  is operating")
                .setSmallIcon(R.mipmap.logoicon)
                .setContentIntent(pendingIntent)
                .build();
        // startForeground shows the notification and keeps the service running in the foreground.
        // On Android 8 and later the channel must already exist, which is why
        // createNotificationChannel runs first.
        startForeground(1024, notification);

    }
    @Override
    public void onDestroy() {
        Log.i(TAG,"服务进入Destroy");
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        // A Timer cannot be restarted once cancelled, so initData always builds a new one.
        if(startTimer!=null) {
            startTimer.cancel();
        }
        // Drops queued tick messages and pending one-second reconnect runnables so none of them
        // run after the service is gone.
        Starthandler.removeCallbacksAndMessages(null);
        if (mReceiver != null) {
            // Unregistered on mContext because initBroadCastReceiver registered it there;
            // mReceiver is cleared so a second call does nothing.
            mContext.unregisterReceiver(mReceiver);
            mReceiver = null;
        }
        super.onDestroy();

    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            intent.getExtras();
        }
        // The application context is stored here, so onStartCommand must run before the receiver
        // is registered and before onConnectBle uses mContext.
        mContext=(MyBBQApp)this.getApplication();

        // Reads the stored company code, defaulting to BN0101 when none is saved.
        companyCode = SharedPreferencesUtils.getParam(mContext, "companyCode", "BN0101").toString();

        initBroadCastReceiver();
        // Each start clears the deletion flag, so reconnecting is allowed again before initData
        // restarts the timer.
        delDevice=0;
        initData();
        return super.onStartCommand(intent, flags, startId);
    }

    private void createNotificationChannel() {
        // Channels exist only from API 26; on older versions NotificationCompat ignores the
        // channel ID.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel serviceChannel = new NotificationChannel(
                    CHANNEL_ID,
                    CHANNEL_NAME,
                    NotificationManager.IMPORTANCE_DEFAULT
            );
            // A null sound keeps the persistent service notification silent.
            serviceChannel.setSound(null, null);
            NotificationManager manager = getSystemService(NotificationManager.class);
            manager.createNotificationChannel(serviceChannel);


        }
    }

    /**
     * At 0, each tick may reconnect. At 1, set by onDelDeviceBus, a tick that still reaches the
     * handler disconnects instead. It returns to 0 on a new start command or a successful
     * connection.
     */
    int delDevice=0;
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDelDeviceBus(DelDeviceBus event) {
        // Status 1 keeps this device out of the reconnect check, which needs status 0.
        delDevice=1;
        if(myDeviceObj!=null){
            myDeviceObj.setConnectionStatu(1);
        }
        Log.i("BleConnectActivity","停止定时连接");
        // After this, only ticks already queued on Starthandler can still run.
        if(startTimer!=null) {
            startTimer.cancel();
        }
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSendDataBean(SendDataBean event) {
        // Both actions do the same work: reload the selected device, mark it status 0 and clear
        // isConnecting, so the next tick tries to connect to the new selection. The timer is not
        // restarted here, so this takes effect only while it is still running.
        if(event.getAction().equals("convert_device")){
            try {
                // unique() returns null when no row matches and throws when several rows match; on
                // a throw, myDeviceObj keeps its previous value.
                myDeviceObj = daoSession.queryBuilder(DeviceBean.class).where(
                        DeviceBeanDao.Properties.Selected.eq(1),
                        DeviceBeanDao.Properties.DeviceType.eq(1)
                ).unique();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if(myDeviceObj!=null){
                myDeviceObj.setConnectionStatu(0);
            }
            isConnecting=false;


        } else if(event.getAction().equals("delete_device")) {
            try {
                myDeviceObj = daoSession.queryBuilder(DeviceBean.class).where(
                        DeviceBeanDao.Properties.Selected.eq(1),
                        DeviceBeanDao.Properties.DeviceType.eq(1)
                ).unique();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if(myDeviceObj!=null){
                myDeviceObj.setConnectionStatu(0);
            }
            isConnecting=false;
        }
        Log.i("BleService","切换设备");

    }
    private void initData(){
        // Takes the application's device list, which onConnectBle adds to after each successful
        // connection.
        myBleDeviceList= MyBBQApp.getInstance().getMyBleDeviceList();
          try {
              myDeviceObj = daoSession.queryBuilder(DeviceBean.class).where(
                      DeviceBeanDao.Properties.Selected.eq(1),
                      DeviceBeanDao.Properties.DeviceType.eq(1)
              ).unique();
          } catch (Exception e) {
              e.printStackTrace();
          }
          if (myDeviceObj != null) {
              // Every known device gets notifications enabled, and the one whose MAC matches the
              // selected device is attached to it. Example: with devices A and B known and B
              // selected, both get notify calls and B becomes myDeviceObj's BleDevice.
              for (BleDevice tempDevice : myBleDeviceList) {
                  getDevData(tempDevice);
                  if (myDeviceObj!=null&&myDeviceObj.getDeviceMac().equals(tempDevice.getMac())) {
                      myDeviceObj.setMyBleDevice(tempDevice);
                  }
              }
          }
        if(myDeviceObj!=null){
            // Any earlier timer is cancelled first, so repeated start commands never leave two
            // timers ticking.
            if(startTimer!=null) {
                startTimer.cancel();
            }
            startTimer = new Timer();
            task = new MyTask();
            // Delay 0 and period 6000 ms give a first tick at once, then one every 6 s, each going
            // through reConnect.
            startTimer.schedule(task,0,6*1000);
        }else {
            // With no selected device no timer runs, so no reconnect happens until the next start
            // command finds one.
            if(startTimer!=null) {
                startTimer.cancel();
            }
        }

    }

    public void getDevData(BleDevice tempBleDevice) {
        // Subscribes to notifications on the device through BluetoothManage, using its fixed
        // service and characteristic UUID strings.
        BluetoothManage.getInstance().notify(
                tempBleDevice,
                BluetoothManage.serviceWriteUUIDStr,
                BluetoothManage.charaNotifyUUIDStr
        );

    }
    class MyTask extends TimerTask {
        /**
         * Runs on the Timer's own thread, so it only posts a message; the flags are read later on
         * the handler's thread.
         */
        public void run() {
            reConnect();
        }
    }
    public void reConnect(){
        Message message = new Message();
        // what = 1 is the only code Starthandler acts on.
        message.what = 1;
        Starthandler.sendMessage(message);
    }
    //定时重连处理器
    @SuppressLint("HandlerLeak")
    private Handler Starthandler = new Handler() {
        // The Handler has no Looper argument, so it runs on the looper of the thread that created
        // the service, the main thread. That is the same thread the EventBus MAIN subscribers use,
        // so the flags it checks do not change mid-check.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    // Example: delDevice 0, status 0, isConnecting false and manager state 3 lead
                    // to connectBle(mac, 1) one second later. Status 2 or isConnecting true makes
                    // the tick do nothing.
                    if(delDevice==0){
                        if(myDeviceObj!=null&&  myDeviceObj.getConnectionStatu()==0) {
                            if(isConnecting==false) {
                                // The reconnect waits one second through this handler, so the
                                // main thread is not held meanwhile.
                                postDelayed(() -> {
                                    //蓝牙状态
                                    if(BluetoothManage.getInstance().state==0||BluetoothManage.getInstance().state==3){
                                        // myDeviceObj is checked again because it may have been
                                        // replaced or cleared during the wait; a null or empty MAC
                                        // skips the attempt.
                                        if(myDeviceObj!=null&&myDeviceObj.getDeviceMac()!=null&&myDeviceObj.getDeviceMac().length()>0){

                                            Log.i(TAG,"开始重连"+myDeviceObj.getDeviceMac());
                                            BluetoothManage.getInstance().connectBle(myDeviceObj.getDeviceMac(),1);
                                        }
                                    }else {
                                        Log.i(TAG,"正在连接中或已连接,不重复进重连");
                                    }
                                }, 1000);




                            }else {
                                Log.i(TAG,"正在连接中,不重复进重连");
                            }

                        }
                    }else{
                        // With delDevice 1, a tick disconnects the selected device's MAC instead
                        // of reconnecting.
                        if(myDeviceObj!=null){
                            BluetoothManage.getInstance().disConnect(myDeviceObj.getDeviceMac());
                        }
                    }

                    break;
                default:
                    break;
            }
        }
    };

    public    void scanDevice(){
        // Does nothing after a deletion or while BluetoothManage reports a connection.
        if(delDevice==0) {
            String scanState = BleManager.getInstance().getScanSate().getCode() == 1 ? "正在扫描" : "停止扫描";
            Log.i(TAG, "搜索页面扫描状态：" + scanState + BleManager.getInstance().getScanSate().getCode());

            if (BluetoothManage.getInstance().isConnect == false) {
                try {
                    // Sleeps one second on the calling thread before checking the scan state.
                    Thread.sleep(1000);
                } catch (Exception ee) {
                    ee.printStackTrace();
                }
                // Scan state code 1 means a scan is running, as the log above shows; a new scan
                // starts only when none is running.
                if (BleManager.getInstance().getScanSate().getCode() != 1) {
                    Log.i(TAG, "开启搜索：");

                    // Configures the scan to look for the selected device's MAC, so myDeviceObj
                    // must be non-null here.
                    BluetoothManage.getInstance().scanConfigByMac(myDeviceObj.getDeviceMac());
                    // The callbacks only log; a matching device found in onLeScan does not start a
                    // connection from here.
                    BleManager.getInstance().scan(new BleScanCallback() {


                        @Override
                        public void onScanStarted(boolean success) {
                            Log.i(TAG, "开始扫描设备");
                        }

                        @Override
                        public void onLeScan(BleDevice bleDevice) {

                            String bleName = bleDevice.getName();
                            Log.i(TAG, "扫描到设备上报数据" + bleName);

                            Message message = new Message();
                            if (bleDevice != null ) {
                                if(bleDevice.getMac().equals(myDeviceObj.getDeviceMac())) {
                                    if (BluetoothManage.getInstance().state == 0 || BluetoothManage.getInstance().state == 3){

                                        Log.i(TAG, "开始连接设备：" + bleName);
                                    }


                                }
                            }

                        }

                        @Override
                        public void onScanning(BleDevice bleDevice) {
                            String bleName = bleDevice.getName();

                            Log.i(TAG, "扫描到设备上报" + bleName);

                        }

                        @Override
                        public void onScanFinished(List<BleDevice> scanResultList) {
                            Log.i(TAG, "扫描完成");
                        }

                    });
                }


            }
        }
    }

    /**
     * Sticky, so the latest ConnectBus posted before registration is delivered at once on
     * register.
     */
    @Subscribe (sticky = true, threadMode = ThreadMode.MAIN)
    public void onConnectBle(ConnectBus bus) {
         state = bus.getState();
        switch (state) {
            case 0:
                //连接失败
                Log.i(TAG,"连接失败");
                isConnecting=false;
                if(myDeviceObj!=null) {
                    myDeviceObj.setConnectionStatu(0);
                }

                break;
            case 1:
                //连接中
                isConnecting=true;
                break;
            case 2:
                //连接成功
                isConnecting=true;
                // A successful connection clears the deletion flag, so reconnecting is allowed
                // again if the link later drops.
                delDevice=0;
                Log.i(TAG,"连接成功");
                if(myDeviceObj!=null) {
                    myDeviceObj.setConnectionStatu(2);
                }
                // The connected sound plays only while the app is in the background.
                if(CommonUtil.isBackground(mContext)) {
                    connectedSound= new ConnectedSound(mContext, "Connected",2000L,1000L);
                    connectedSound.start();
                }
                // The connected device joins the application list that initData reads on the next
                // start.
                MyBBQApp.getInstance().addMyBleDeviceList(bus.getBleDevice());

                break;
            case 3:
                //断开连接
                Log.i(TAG,"断开连接");
                isConnecting=false;
                if(myDeviceObj!=null) {
                    // Status 0 makes the next tick try to reconnect.
                    myDeviceObj.setConnectionStatu(0);
                }
                // While the app is in the background, a disconnect notification is shown 6 s after
                // the disconnect.
                if(CommonUtil.isBackground(mContext)) {
                    new Handler().postDelayed(new Runnable(){
                        public void run() {
                            //execute the task
                            lgNotification.bleDisConnectNotification(mContext,mContext.getResources().getString(R.string.ble_dis_connect_tip),mContext.getResources().getString(R.string.ble_dis_connect_tip2));

                        }
                    }, 6000);
                }
                break;

        }
    }



    private void initBroadCastReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);

        // onStartCommand can run many times; unregistering the earlier receiver first keeps only
        // one registered.
        if (mReceiver != null) {
            mContext.unregisterReceiver(mReceiver);
        }
        mReceiver = new BleBroadcastReceiver();
        mContext.registerReceiver(mReceiver, filter);
    }
    private class BleBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(BluetoothAdapter.ACTION_STATE_CHANGED)) {
                // ERROR is the fallback when the extra is absent, and it matches no case below.
                int blueState = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
                switch (blueState) {
                    case BluetoothAdapter.STATE_TURNING_ON:
                        Log.i(TAG, "STATE_TURNING_ON " + "手机蓝牙正在开启");
                        break;
                    case BluetoothAdapter.STATE_ON:
                        Log.i(TAG, "STATE_ON " + "手机蓝牙开启");
                        isConnecting=false;
                        // State 3 is one of the two manager states in which the handler
                        // reconnects, and status 0 below lets the next tick try.
                        BluetoothManage.getInstance().state=3;
                        if(myDeviceObj!=null) {
                            myDeviceObj.setConnectionStatu(0);
                        }
                        break;
                    case BluetoothAdapter.STATE_TURNING_OFF:
                        Log.i(TAG, "STATE_TURNING_OFF " + "手机蓝牙正在关闭");
                        // Disconnects through BluetoothManage while the adapter is turning off.
                        BluetoothManage.getInstance().disConnect();
                        break;
                    case BluetoothAdapter.STATE_OFF:
                        Log.i(TAG, "STATE_OFF " + "手机蓝牙关闭");
                        break;
                }

            }

        }
    }
}
