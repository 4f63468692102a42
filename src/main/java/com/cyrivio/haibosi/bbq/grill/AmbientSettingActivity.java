/*
 * Lets the user set two alarm temperature values for one probe of the selected grill device and
 * sends each to the device over BLE as a 12-byte packet. onCreate binds the views and registers
 * with EventBus. It then runs initView, which installs the two send-key listeners, and initData,
 * which picks the device, attaches its scanned BleDevice by MAC and fills both fields from
 * SharedPreferences. The listeners use the bbqDev and bbqProbeId that initData sets, so they
 * depend on initData having found a device. EventBus callbacks track connection state and log
 * write and notify results until onDestroy unregisters.
 */
package com.cyrivio.haibosi.bbq.grill;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.clj.fastble.BleManager;
import com.clj.fastble.data.BleDevice;
import com.cyrivio.haibosi.MyBBQApp;
import com.cyrivio.haibosi.R;
import com.cyrivio.haibosi.base.activity.BaseActivity;
import com.cyrivio.haibosi.base.utils.ToastUtil;
import com.cyrivio.haibosi.bbq.bean.ConnectBus;
import com.cyrivio.haibosi.bbq.bean.DaoSession;
import com.cyrivio.haibosi.bbq.bean.DeviceBean;
import com.cyrivio.haibosi.bbq.bean.DeviceBeanDao;
import com.cyrivio.haibosi.bbq.bean.IndicateBus;
import com.cyrivio.haibosi.bbq.bean.WriteBus;
import com.cyrivio.haibosi.bbq.tools.BluetoothManage;
import com.cyrivio.haibosi.bbq.tools.ByteUtils;
import com.cyrivio.haibosi.bbq.tools.CommonUtil;
import com.cyrivio.haibosi.bbq.tools.ConfigUtils;
import com.cyrivio.haibosi.bbq.tools.SharedPreferencesUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AmbientSettingActivity extends BaseActivity {

    private String TAG = "AmbientSettingActivity";
    Activity mActivity;
    private Context mContext;
    @BindView(R.id.etTemp1)
    EditText etTemp1;
    @BindView(R.id.tvTempUnit)
    TextView tvTempUnit;
    @BindView(R.id.etTemp2)
    EditText etTemp2;
    @BindView(R.id.tvTempUnit2)
    TextView tvTempUnit2;
    private Unbinder mBind;

    /**
     * Static, so it is shared by every instance of this activity; initData replaces it with the
     * app's list of scanned BleDevices, which is then searched by MAC.
     */
    public static List<BleDevice> myBleDeviceList = new ArrayList<>();
    /**
     * Device the packets go to; set in initData, which finishes the activity if none is found,
     * since the listeners and bus handlers dereference it.
     */
    public DeviceBean bbqDev;
    private DaoSession daoSession;

    /**
     * Unit symbol shown beside both fields; initData switches it to ℉ unless DEVICE_UNIT is "c".
     */
    String unit = "℃";
    /**
     * Last values typed or loaded; each is sent multiplied by 10 and saved under its own
     * SharedPreferences key.
     */
    public int overHeatAlarmVal,lowTempAlarmVal;
    /**
     * Written into byte 5 of each packet; static, so whichever instance ran initData last decides
     * it for all.
     */
    public static int bbqProbeId;

    /**
     * Latest connection state, first read from BluetoothManage and then updated by ConnectBus
     * events; onConnectBle handles the values 0 to 3.
     */
    private int bleState = 1;

    @OnClick(R.id.ivBack)
    public void back() {

        finish();
    }

    @Override
    public boolean needLogin() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.bind, because the binding searches the
        // window's decor view and throws if a view is missing.
        setContentView(R.layout.activity_ambient_setting);
        mActivity = this;
        mContext = this;
        // Fetched before initData, which queries it when the app holds no current device object.
        daoSession = MyBBQApp.getInstance().getDaoInstant();
        mBind = ButterKnife.bind(this);
        // EventBus rejects registering the same subscriber twice, hence the check.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        initView();
        initData();
    }

    public void initView()
    {
        etTemp1.setOnEditorActionListener(new TextView.OnEditorActionListener() {


            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Fires on the keyboard's Send action or a hardware Enter key; any other action
                // returns false so the default handling runs.
                if (actionId == EditorInfo.IME_ACTION_SEND
                        ||(event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER))
                {

                    // An empty field sends nothing, refocuses the field and shows a hint; the
                    // keyboard is still hidden below.
                    if (TextUtils.isEmpty(etTemp1.getText())) {
                        etTemp1.requestFocus();
                        ToastUtil.shortToast(mContext, getResources().getString(R.string.input_empty_tip));
                    }
                    else
                    {
                        // The text must parse as an int; parseInt throws NumberFormatException on
                        // anything else.
                        overHeatAlarmVal = Integer.parseInt(etTemp1.getText().toString());

                        // Packet layout: bytes 0–1 are the header that analyticalData also checks,
                        // 2–4 fixed, 5 the probe id, 6 picks which limit, 7–8 the value high byte
                        // first, 9–10 zero and 11 the checksum.
                        byte[] overHeatAlarmVal_data = new byte[12];
                        overHeatAlarmVal_data[0] = (byte)0x55;
                        overHeatAlarmVal_data[1] = (byte)0xAA;
                        overHeatAlarmVal_data[2] = (byte)0x00;
                        overHeatAlarmVal_data[3] = (byte)0x07;
                        overHeatAlarmVal_data[4] = (byte)0xA3;
                        overHeatAlarmVal_data[5] = (byte) bbqProbeId;
                        overHeatAlarmVal_data[6] = (byte)0x06;//pit温上限
                        // Sent in tenths: 400 becomes 4000, so byte 7 = 4000 >>> 8 = 0x0F and byte
                        // 8 = 4000 & 0xFF = 0xA0. Only the low 16 bits of temVal reach the packet.
                        int temVal = overHeatAlarmVal * 10;
                        // In Fahrenheit mode the entered value times 100 goes through
                        // CommonUtil.getIntFtoC45, and its result is sent instead of the tenths
                        // value.
                        if(ConfigUtils.DEVICE_UNIT.equals("f"))
                            temVal = CommonUtil.getIntFtoC45(temVal*10);
                        overHeatAlarmVal_data[7] = (byte) (temVal >>> 8);
                        overHeatAlarmVal_data[8] = (byte) (temVal & 0xff);
                        overHeatAlarmVal_data[9] = (byte)0x00;
                        overHeatAlarmVal_data[10] = (byte)0x00;
                        // byteXOR is given the whole array while byte 11 is still zero.
                        overHeatAlarmVal_data[11] = ByteUtils.byteXOR(overHeatAlarmVal_data);
                        // The success toast below follows this call directly and does not wait for
                        // any WriteBus result.
                        BluetoothManage.getInstance().write(bbqDev.getMyBleDevice(), BluetoothManage.serviceWriteUUIDStr,
                                BluetoothManage.charaWriteUUIDStr, overHeatAlarmVal_data);

                        // Saved so initData can show it the next time the screen opens.
                        SharedPreferencesUtils.setParam(mContext, "OverHeatAlarmVal", overHeatAlarmVal);

                        ToastUtil.shortToast(mContext, getResources().getString(R.string.success));
                    }

                    /////隐藏软键盘
                    hideIMM();
                    return true;
                }
                return false;
            }
        });

        etTemp2.setOnEditorActionListener(new TextView.OnEditorActionListener() {


            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEND
                        ||(event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER))
                {

                    if (TextUtils.isEmpty(etTemp2.getText())) {
                        etTemp2.requestFocus();
                        ToastUtil.shortToast(mContext, getResources().getString(R.string.input_empty_tip));
                    }
                    else
                    {
                        // Same steps as the first listener, except that byte 6 is 0x05 and the
                        // value is stored under LowTempAlarmVal.
                        lowTempAlarmVal = Integer.parseInt(etTemp2.getText().toString());

                        byte[] lowTempAlarmVal_data = new byte[12];
                        lowTempAlarmVal_data[0] = (byte)0x55;
                        lowTempAlarmVal_data[1] = (byte)0xAA;
                        lowTempAlarmVal_data[2] = (byte)0x00;
                        lowTempAlarmVal_data[3] = (byte)0x07;
                        lowTempAlarmVal_data[4] = (byte)0xA3;
                        lowTempAlarmVal_data[5] = (byte) bbqProbeId;
                        lowTempAlarmVal_data[6] = (byte)0x05;//pit温下限
                        int temVal = lowTempAlarmVal * 10;
                        if(ConfigUtils.DEVICE_UNIT.equals("f"))
                            temVal = CommonUtil.getIntFtoC45(temVal*10);
                        lowTempAlarmVal_data[7] = (byte) (temVal >>> 8);
                        lowTempAlarmVal_data[8] = (byte) (temVal & 0xff);
                        lowTempAlarmVal_data[9] = (byte)0x00;
                        lowTempAlarmVal_data[10] = (byte)0x00;
                        lowTempAlarmVal_data[11] = ByteUtils.byteXOR(lowTempAlarmVal_data);
                        BluetoothManage.getInstance().write(bbqDev.getMyBleDevice(), BluetoothManage.serviceWriteUUIDStr,
                                BluetoothManage.charaWriteUUIDStr, lowTempAlarmVal_data);

                        SharedPreferencesUtils.setParam(mContext, "LowTempAlarmVal", lowTempAlarmVal);

                        ToastUtil.shortToast(mContext, getResources().getString(R.string.success));
                    }

                    /////隐藏软键盘
                    hideIMM();
                    return true;
                }
                return false;
            }
        });
    }

    public void initData() {
        // Asks for the adapter to be turned on if it is off; the rest of initData does not wait
        // for it.
        if (!BleManager.getInstance().isBlueEnable())
            BleManager.getInstance().enableBluetooth();

        // A missing extra gives probe id 0.
        bbqProbeId = getIntent().getIntExtra("ProbeId",0);
        myBleDeviceList = MyBBQApp.getInstance().getMyBleDeviceList();

        // Prefers the app's in-memory current device; otherwise reads the one DeviceBean row
        // marked Selected = 1, and unique() gives null when there is none.
        if(MyBBQApp.getInstance().getMyDeviceObj() == null) {
            bbqDev = daoSession.queryBuilder(DeviceBean.class).where(DeviceBeanDao.Properties.Selected.eq(1)) .unique();
        } else {
            bbqDev = MyBBQApp.getInstance().getMyDeviceObj();
        }
        // Every later step dereferences bbqDev, so the screen closes; the return is needed because
        // finish() does not stop this method.
        if (bbqDev == null) {
            finish();
            return;
        }
        // Attaches the scanned BleDevice with the same MAC. If several match, the last one wins;
        // if none does, the device keeps whatever BleDevice it already had.
        for (BleDevice bleDevice : myBleDeviceList) {
            if (bbqDev.getDeviceMac().equals(bleDevice.getMac())) {
                bbqDev.setMyBleDevice(bleDevice);
            }
        }

        bleState = BluetoothManage.getInstance().state;

        // Any unit other than "c" shows ℉, while the send listeners convert only for "f".
        if (ConfigUtils.DEVICE_UNIT.equals("c")) {//摄氏度
            unit = "℃";
        } else {//华氏度
            unit = "℉";
        }
        tvTempUnit.setText(unit);
        tvTempUnit2.setText(unit);

        if(ConfigUtils.DEVICE_UNIT.equals("c")) {

        }else if(ConfigUtils.DEVICE_UNIT.equals("f"))
        {


        }

        //初始化数据
        overHeatAlarmVal = Integer.parseInt(SharedPreferencesUtils.getParam(mContext, "OverHeatAlarmVal", 400).toString());
        // Like the line above, which falls back to 400, this falls back to 5 when nothing is
        // saved; getParam returns an Object, so it goes through toString and parseInt.
        lowTempAlarmVal =Integer.parseInt( SharedPreferencesUtils.getParam(mContext, "LowTempAlarmVal", 5).toString());
        // The fields show the stored numbers as they were typed, with no conversion.
        etTemp1.setText(""+overHeatAlarmVal);
        etTemp2.setText(""+lowTempAlarmVal);

    }



    /**
     * Updates for other MACs are ignored; an event with no BleDevice is applied to this device.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onConnectBle(ConnectBus event) {
        BleDevice bleDevice = event.getBleDevice();
        if (bleDevice != null && !bbqDev.getDeviceMac().equals(bleDevice.getMac())) {
            return;
        }
        bleState = event.getState();

        // States 0 and 3 mark the device disconnected, and 2 attaches the event's BleDevice so
        // later writes use it. State 1 and any other value change nothing beyond bleState.
        switch (bleState) {
            case 0:
                Log.i(TAG, "连接失败0");
                bbqDev.setConnectionStatu(0);
                break;
            case 1:
                Log.i(TAG, "正在连接1");
                break;
            case 2:
                Log.i(TAG, "连接成功2");
                bbqDev.setMyBleDevice(bleDevice);
                break;
            case 3:
                Log.i(TAG, "断开连接3");
                bbqDev.setConnectionStatu(0);
                break;
        }

    }

    Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int what = msg.what;
        }
    };

    /**
     * 设备状态监听
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onIndicateBus(IndicateBus event) {
        // Only state 3 carries data: the changed characteristic bytes go to analyticalData tagged
        // with this device's MAC, while states 0 and 1 are only logged.
        if (event.getState() == 1) {
            Log.i(TAG, "订阅Notify已成功");
        } else if (event.getState() == 0) {
            Log.i(TAG, "订阅Notify失败");
        } else if (event.getState() == 3) {
            Log.i(TAG, "订阅Notify数据上报");
            byte[] characteristicChanged = event.getCharacteristicChanged();
            analyticalData(bbqDev.getDeviceMac(), characteristicChanged);
        }
    }

    /**
     * Logs the reply in hex and checks that it starts with the same two header bytes the outgoing
     * packets use. It then reads byte 4, the position of the command byte in outgoing packets.
     */
    public void analyticalData(String Mac, byte[] ReplyData) {
        // A reply too short for these indexes throws, and the catch below prints the stack trace
        // instead of letting the handler crash.
        try {
            Log.i(TAG, Mac + "设备上报数据：" + ByteUtils.byteArrayTo16String(ReplyData));
            if (ReplyData != null) {
                if ((ReplyData[0] & 0xff) == 0x55 && (ReplyData[1] & 0xff) == 0xaa) {
                    byte cmd = ReplyData[4];
                }
            }
        }catch (Exception ex){
            ex.printStackTrace();
        }

    }

    /**
     * Only logs the outcome: state 1 means sent, 0 means failed, and the fields and preferences
     * are left unchanged.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWriteBus(WriteBus event) {
        if (event.getState() == 1) {
            Log.i(TAG, "发送成功");
        } else if (event.getState() == 0) {
            Log.i(TAG, "发送失败");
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
        // Pairs with the register call in onCreate, so the bus stops delivering events to a
        // destroyed activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Returns quietly when either argument is null; otherwise hides the keyboard for the field's
     * window.
     */
    public  void hideSoftKeyboard(EditText editText,Context context) {
        if (editText == null || context == null) return;
        ((InputMethodManager) (context.getSystemService(Context.INPUT_METHOD_SERVICE)))
                .hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }
}
