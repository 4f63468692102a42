/*
 * Shows the cooking-choice screen for one probe and applies the user's pick. Meat tiles pass a
 * table of doneness temperatures to SetupGuidedGrillActivity, and the peak and range tiles open
 * SetupCustomGrillActivity; when either screen returns RESULT_OK, this screen also returns
 * RESULT_OK and closes. The three smoke tiles apply a preset target range at once, chosen by
 * device type: BLE devices get two frames written, Tuya devices get data point "102" published and
 * must echo it back within 10 seconds, and type 3 devices are only saved. Each applied preset
 * updates the probe and its open RecordBean through greenDAO. initData runs on every onResume and
 * resolves bbqProbe and bbqDev, which every handler needs. EventBus callbacks keep bleState
 * current and route Tuya reports to onDpUpdate, which releases the pending LogCountDownLatch.
 */
package com.cyrivio.haibosi.bbq.grill;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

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
import com.cyrivio.haibosi.base.utils.ActivityUtils;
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
import com.cyrivio.haibosi.bbq.bean.SendDataBean;
import com.cyrivio.haibosi.bbq.bean.TasteSelection;
import com.cyrivio.haibosi.bbq.bean.WriteBus;
import com.cyrivio.haibosi.bbq.tools.BluetoothManage;
import com.cyrivio.haibosi.bbq.tools.ByteUtils;
import com.cyrivio.haibosi.bbq.tools.LogCountDownLatch;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.api.ITuyaDevice;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * getHomeMeatImgId, getHomeMeatName and getDpValueWithOutROMode are called without a receiver and
 * are not declared in this class, so they are inherited from BaseActivity or its ancestors.
 */
public class SelectGrillActivity extends BaseActivity {


    @BindView(R.id.ivBack)
    ImageView ivBack;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.ibtnBeef)
    ImageButton ibtnBeef;
    @BindView(R.id.llBeef)
    LinearLayout llBeef;
    @BindView(R.id.llVeal)
    LinearLayout llVeal;
    @BindView(R.id.llLamb)
    LinearLayout llLamb;
    @BindView(R.id.llPork)
    LinearLayout llPork;
    @BindView(R.id.llTurkey)
    LinearLayout llTurkey;
    @BindView(R.id.llChicken)
    LinearLayout llChicken;
    @BindView(R.id.llSausage)
    LinearLayout llSausage;
    @BindView(R.id.llFish)
    LinearLayout llFish;
    @BindView(R.id.llHamburger)
    LinearLayout llHamburger;
    @BindView(R.id.llBBQSmoke)
    LinearLayout llBBQSmoke;
    @BindView(R.id.llHotSmoke)
    LinearLayout llHotSmoke;
    @BindView(R.id.llColdSmoke)
    LinearLayout llColdSmoke;
    @BindView(R.id.llPeakTemp)
    LinearLayout llPeakTemp;
    @BindView(R.id.llRangTemp)
    LinearLayout llRangTemp;
    /**
     * Log tag for every Log.i call in this screen.
     */
    private String TAG = "SelectGrillActivity";


    //----------------------------------------   Data  ----------------------------------------
    private int backCode = 12;
    /**
     * Holds the Unbinder that ButterKnife.bind returns for this activity's views.
     */
    private Unbinder mBind;
    /**
     * Static, so it is shared by all instances; initData replaces it with the application's list
     * of BLE devices, but only for probes of type 1.
     */
    public static List<BleDevice> myBleDeviceList = new ArrayList<>();
    /**
     * Static probe id read from the "ProbeId" extra, defaulting to 0. It is forwarded to child
     * screens, cast into byte 5 of every frame (the cast keeps only the low 8 bits), and used as a
     * key when looking up records.
     */
    public static int bbqProbeId;
    /**
     * Resolved in initData; every click handler dereferences it, so they depend on initData having
     * found the probe.
     */
    public ProbeBean bbqProbe;
    /**
     * DeviceBean whose mac matches the probe. Its getDeviceType value picks the branch in each
     * smoke handler: 1 writes over BLE, 2 publishes through the Tuya SDK, 3 only saves locally,
     * and any other value does nothing.
     */
    public DeviceBean bbqDev;
    /**
     * Values as handled in onConnectBle: 0 failure, 1 connecting, 2 connected, 3 disconnected. BLE
     * smoke commands are only sent while this is 2, and it starts at 1.
     */
    private int bleState=1; //蓝牙连接状态
    /**
     * Created in initData only when the probe is type 2 and its device is type 2; sendCommand
     * publishes through it.
     */
    private ITuyaDevice mTuyaDevice;//涂鸦设备
    /**
     * Static Tuya device id copied from MainBBQActivity.bbqDevId; onDpUpdate ignores reports for
     * any other id.
     */
    public static String mDevId; //设备ID
    private com.tuya.smart.sdk.bean.DeviceBean mDev;
    /**
     * The one Tuya command in flight. While it is non-null, sendCommand refuses new commands; the
     * worker thread in sendCommand sets it back to null once it has posted the outcome.
     */
    private LogCountDownLatch mDownLatch;
    /**
     * greenDAO session that is used for every probe and record write on this screen.
     */
    private DaoSession daoSession;

    //----------------------------------------   Context  ----------------------------------------
    private Context mContext;
    /**
     * mActivity and mContext both refer to this activity; mActivity is the one passed to
     * ActivityUtils when starting children.
     */
    Activity mActivity;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_grill);
        mActivity = SelectGrillActivity.this;
        mContext = SelectGrillActivity.this;
        // The shared DAO session comes from the application object, so writes made here are
        // visible to other screens that use it.
        daoSession =MyBBQApp.getInstance().getDaoInstant();
        mBind = ButterKnife.bind(this);
        //注册EventBus
        if (!EventBus.getDefault().isRegistered(mContext)) {
            EventBus.getDefault().register(mContext);
        }
        // Only static text is set up here; probe and device data load in onResume through
        // initData, so they are fresh after each return from a child screen.
        initView();
    }

    /**
     * Sets the title from the select_grill string resource.
     */
    public void initView(){
                //加载文本
        tvTitle.setText(mContext.getResources().getString(R.string.select_grill));

    }
    // |---------------------------------------------------------------------------------------|
    // |----------------------------------  初始化数据 start ---------------------------------------|
    // |---------------------------------------------------------------------------------------|

    @OnClick({R.id.ivBack})
    public void back() {
        // Finishes without calling setResult, so the caller gets Android's default
        // RESULT_CANCELED.
        finish();
    }

    /**
     * Resolves bbqProbe and bbqDev for the current "ProbeId" extra, plus the transport state that
     * the chosen connection type needs; it runs again on every onResume.
     */
    public void initData(){
        // Only asks the adapter to switch on; the call does not wait for Bluetooth to be ready.
        if (!BleManager.getInstance().isBlueEnable()) {
            BleManager.getInstance().enableBluetooth();
        }
        //根据探针ID获取探针实例对象
        bbqProbeId=getIntent().getIntExtra("ProbeId",0);
        bbqProbe=MainBBQActivity.getProbeObjById(bbqProbeId);
        //如果探针实例为空，关闭页面
        if (bbqProbe==null){
            finish();
        }else {
            //判断探针连接方式，更新连接状态 和 设备的状态
            if (bbqProbe.getProbeType()==1){ //蓝牙连接
                myBleDeviceList= MyBBQApp.getInstance().getMyBleDeviceList();
                // greenDAO's unique() returns null when no row matches and throws when more than
                // one matches, so each DeviceMac is expected to be stored once.
                bbqDev = daoSession.queryBuilder(DeviceBean.class).where(DeviceBeanDao.Properties.DeviceMac.eq(bbqProbe.getDeviceMac())).unique();
                // Compares each known BleDevice mac with the stored mac; when none matches,
                // getMyBleDevice keeps whatever value the bean already had.
                for (BleDevice bleDeviceTemp:myBleDeviceList){
                    if (bbqDev.getDeviceMac().equals(bleDeviceTemp.getMac())){
                        bbqDev.setMyBleDevice(bleDeviceTemp);
                    }
                }
                // Takes a snapshot of the current connection state, so the BLE gate in the smoke
                // handlers is correct right after resume; later changes arrive through
                // onConnectBle.
                bleState= BluetoothManage.getInstance().state;
            }else if (bbqProbe.getProbeType()==2){
                bbqDev = daoSession.queryBuilder(DeviceBean.class).where(DeviceBeanDao.Properties.DeviceMac.eq(bbqProbe.getDeviceMac())).unique();
                //涂鸦连接
                if (bbqDev.getDeviceType()==2){
                    mDevId=MainBBQActivity.bbqDevId;
                    // Both the cached device bean and a new ITuyaDevice are obtained from the Tuya
                    // SDK for the same id.
                    mDev = TuyaHomeSdk.getDataInstance().getDeviceBean(mDevId);
                    mTuyaDevice =TuyaHomeSdk.newDeviceInstance(mDevId);
                }
            }else if (bbqProbe.getProbeType()==3){
                bbqDev = daoSession.queryBuilder(DeviceBean.class).where(DeviceBeanDao.Properties.DeviceMac.eq(bbqProbe.getDeviceMac())).unique();
            }
            updateUI();
        }

    }

    public void updateUI(){

    }

    // |---------------------------------------------------------------------------------------|
    // |----------------------------------  初始化数据结束 end ---------------------------------------|
    // |---------------------------------------------------------------------------------------|



    //选择牛肉
    @OnClick(R.id.llBeef)
    public void goToBeef(){
        //all Taste
        TasteSelection.Taste taste=new TasteSelection.Taste();
        // Each Fahrenheit value equals Celsius × 1.8 + 32; for example 52 × 1.8 + 32 = 125.6, and
        // 74 gives 165.2.
        taste.setRareC(52);taste.setRareF(125.6F);
        taste.setMedium_rareC(57);taste.setMedium_rareF(134.6F);
        taste.setMediumC(63);taste.setMediumF(145.4F);
        taste.setMedium_WellC(68);taste.setMedium_WellF(154.4F);
        taste.setWell_DoneC(74);taste.setWell_DoneF(165.2F);
        // SetupGuidedGrillActivity reads these extras: the taste table, display name, image, probe
        // id, device mac and GrillType; the meat tiles use GrillType 1 to 9.
        Bundle bundle=new Bundle();
        bundle.putSerializable("data",taste);
        bundle.putString("name",getString(R.string.beef));
        bundle.putInt("imageId",R.mipmap.setup_cow_icon);
        bundle.putInt("ProbeId",bbqProbeId);
        bundle.putString("DeviceMac",bbqProbe.getDeviceMac());
        bundle.putInt("GrillType",1);
        Intent intent=new Intent(mContext, SetupGuidedGrillActivity.class);
        intent.putExtras(bundle);
        // Started with backCode, so a RESULT_OK from the guided screen also closes this one
        // through onActivityResult.
        ActivityUtils.startActivityForResult(mActivity,intent,backCode,0, false);
    }
    //选择小牛肉
    @OnClick(R.id.llVeal)
    public void goToVeal(){
        //all Taste Init
        TasteSelection.Taste taste=new TasteSelection.Taste();
        // Veal uses the same conversion, for example 49 × 1.8 + 32 = 120.2 and 77 gives 170.6.
        taste.setRareC(49);taste.setRareF(120.2F);
        taste.setMedium_rareC(54);taste.setMedium_rareF(129.2F);
        taste.setMediumC(60);taste.setMediumF(140.0F);
        taste.setMedium_WellC(66);taste.setMedium_WellF(150.8F);
        taste.setWell_DoneC(77);taste.setWell_DoneF(170.6F);
        Bundle bundle=new Bundle();
        bundle.putSerializable("data",taste);
        bundle.putString("name",getString(R.string.veal));
        bundle.putInt("imageId",R.mipmap.setup_veal_iocn);
        bundle.putInt("ProbeId",bbqProbeId);
        bundle.putString("DeviceMac",bbqProbe.getDeviceMac());
        // GrillType 2 marks veal for the guided screen.
        bundle.putInt("GrillType",2);
        Intent intent=new Intent(mContext, SetupGuidedGrillActivity.class);
        intent.putExtras(bundle);
        ActivityUtils.startActivityForResult(mActivity,intent,backCode,0, false);
    }
    //选择羊肉
    @OnClick(R.id.llLamb)
    public void goToLamb(){
        //all Taste Init
        TasteSelection.Taste taste=new TasteSelection.Taste();
        // Lamb uses the same temperature pairs as beef and differs only in name, image and
        // GrillType 3.
        taste.setRareC(52);taste.setRareF(125.6F);
        taste.setMedium_rareC(57);taste.setMedium_rareF(134.6F);
        taste.setMediumC(63);taste.setMediumF(145.4F);
        taste.setMedium_WellC(68);taste.setMedium_WellF(154.4F);
        taste.setWell_DoneC(74);taste.setWell_DoneF(165.2F);
        Bundle bundle=new Bundle();
        bundle.putSerializable("data",taste);
        bundle.putString("name",getString(R.string.lamb));
        bundle.putInt("imageId",R.mipmap.setup_lamb_icon);
        bundle.putInt("ProbeId",bbqProbeId);
        bundle.putString("DeviceMac",bbqProbe.getDeviceMac());
        bundle.putInt("GrillType",3);
        Intent intent=new Intent(mContext, SetupGuidedGrillActivity.class);
        intent.putExtras(bundle);
        ActivityUtils.startActivityForResult(mActivity,intent,backCode,0, false);
    }
    //选择猪肉
    @OnClick(R.id.llPork)
    public void goToPork(){
        //all Taste Init
        TasteSelection.Taste taste=new TasteSelection.Taste();
        // For pork the first level has only its Celsius value set, to -10000, and no Fahrenheit
        // value; the other levels follow C × 1.8 + 32, for example 60 gives 140.0.
        taste.setRareC(-10000);
        taste.setMedium_rareC(60);taste.setMedium_rareF(140.0F);
        taste.setMediumC(63);taste.setMediumF(145.4F);
        taste.setMedium_WellC(66);taste.setMedium_WellF(150.8F);
        taste.setWell_DoneC(71);taste.setWell_DoneF(159.8F);

        Bundle bundle=new Bundle();
        bundle.putSerializable("data",taste);
        bundle.putString("name",getString(R.string.pork));
        bundle.putInt("imageId",R.mipmap.setup_pork_icon);
        bundle.putInt("ProbeId",bbqProbeId);
        bundle.putString("DeviceMac",bbqProbe.getDeviceMac());
        // GrillType 4 marks pork.
        bundle.putInt("GrillType",4);
        Intent intent=new Intent(mContext, SetupGuidedGrillActivity.class);
        intent.putExtras(bundle);
        ActivityUtils.startActivityForResult(mActivity,intent,backCode,0, false);
    }
    //选择火鸡
    @OnClick(R.id.llTurkey)
    public void goToTurkey(){
        //all Taste Init
        TasteSelection.Taste taste=new TasteSelection.Taste();
        // Turkey and chicken carry the same values: the first three levels get only a Celsius
        // value of -10000, and the last two are 74/165.2 and 77/170.6.
        taste.setRareC(-10000);
        taste.setMedium_rareC(-10000);
        taste.setMediumC(-10000);
        taste.setMedium_WellC(74);taste.setMedium_WellF(165.2F);
        taste.setWell_DoneC(77);taste.setWell_DoneF(170.6F);

        Bundle bundle=new Bundle();
        bundle.putSerializable("data",taste);
        bundle.putString("name",getString(R.string.turkey));
        bundle.putInt("imageId",R.mipmap.setup_turkey_icon);
        bundle.putInt("ProbeId",bbqProbeId);
        bundle.putString("DeviceMac",bbqProbe.getDeviceMac());
        // GrillType 5 marks turkey, 6 chicken, 7 sausage, 8 fish and 9 hamburger.
        bundle.putInt("GrillType",5);
        Intent intent=new Intent(mContext, SetupGuidedGrillActivity.class);
        intent.putExtras(bundle);
        ActivityUtils.startActivityForResult(mActivity,intent,backCode,0, false);
    }
    //选择鸡肉
    @OnClick(R.id.llChicken)
    public void goToChicken(){
        //all Taste Init
        TasteSelection.Taste taste=new TasteSelection.Taste();
        taste.setRareC(-10000);
        taste.setMedium_rareC(-10000);
        taste.setMediumC(-10000);
        taste.setMedium_WellC(74);taste.setMedium_WellF(165.2F);
        taste.setWell_DoneC(77);taste.setWell_DoneF(170.6F);

        Bundle bundle=new Bundle();
        bundle.putSerializable("data",taste);
        bundle.putString("name",getString(R.string.chicken));
        bundle.putInt("imageId",R.mipmap.setup_chicken_icon);
        bundle.putInt("ProbeId",bbqProbeId);
        bundle.putString("DeviceMac",bbqProbe.getDeviceMac());
        bundle.putInt("GrillType",6);
        Intent intent=new Intent(mContext, SetupGuidedGrillActivity.class);
        intent.putExtras(bundle);
        ActivityUtils.startActivityForResult(mActivity,intent,backCode,0, false);
    }
    //选择香肠
    @OnClick(R.id.llSausage)
    public void goToSausage(){
        //all Taste Init
        TasteSelection.Taste taste=new TasteSelection.Taste();
        taste.setRareC(-10000);
        taste.setMedium_rareC(-10000);
        taste.setMediumC(-10000);
        // Sausage keeps only its last two levels as real pairs, for example 72 × 1.8 + 32 = 161.6.
        taste.setMedium_WellC(72);taste.setMedium_WellF(161.6F);
        taste.setWell_DoneC(74);taste.setWell_DoneF(165.2F);

        Bundle bundle=new Bundle();
        bundle.putSerializable("data",taste);
        bundle.putString("name",getString(R.string.sausage));
        bundle.putInt("imageId",R.mipmap.setup_sausage_icon);
        bundle.putInt("ProbeId",bbqProbeId);
        bundle.putString("DeviceMac",bbqProbe.getDeviceMac());
        bundle.putInt("GrillType",7);
        Intent intent=new Intent(mContext, SetupGuidedGrillActivity.class);
        intent.putExtras(bundle);
        ActivityUtils.startActivityForResult(mActivity,intent,backCode,0, false);
    }
    //选择鱼肉
    @OnClick(R.id.llFish)
    public void goToFish(){
        //all Taste Init
        TasteSelection.Taste taste=new TasteSelection.Taste();
        taste.setRareC(-10000);
        taste.setMedium_rareC(-10000);
        // Fish starts real pairs at the third level: 55 gives 131.0.
        taste.setMediumC(55);taste.setMediumF(131.0F);
        taste.setMedium_WellC(57);taste.setMedium_WellF(134.6F);
        taste.setWell_DoneC(63);taste.setWell_DoneF(145.4F);

        Bundle bundle=new Bundle();
        bundle.putSerializable("data",taste);
        bundle.putString("name",getString(R.string.fish));
        bundle.putInt("imageId",R.mipmap.setup_fishi_icon);
        bundle.putInt("ProbeId",bbqProbeId);
        bundle.putString("DeviceMac",bbqProbe.getDeviceMac());
        bundle.putInt("GrillType",8);
        Intent intent=new Intent(mContext, SetupGuidedGrillActivity.class);
        intent.putExtras(bundle);
        ActivityUtils.startActivityForResult(mActivity,intent,backCode,0, false);
    }
    //选择汉堡肉饼
    @OnClick(R.id.llHamburger)
    public void goToHamburger(){
        //all Taste Init
        TasteSelection.Taste taste=new TasteSelection.Taste();
        taste.setRareC(-10000);
        taste.setMedium_rareC(-10000);
        taste.setMediumC(-10000);
        taste.setMedium_WellC(-10000);
        // Hamburger has only the last level as a real pair: 75 × 1.8 + 32 = 167.0.
        taste.setWell_DoneC(75);taste.setWell_DoneF(167.0F);

        Bundle bundle=new Bundle();
        bundle.putSerializable("data",taste);
        bundle.putString("name",getString(R.string.hamburger));
        bundle.putInt("imageId",R.mipmap.setup_hamburger_icon);
        bundle.putInt("ProbeId",bbqProbeId);
        // Bundle keys are independent, so putting GrillType before DeviceMac here changes nothing
        // for the receiver.
        bundle.putInt("GrillType",9);
        bundle.putString("DeviceMac",bbqProbe.getDeviceMac());
        Intent intent=new Intent(mContext, SetupGuidedGrillActivity.class);
        intent.putExtras(bundle);
        ActivityUtils.startActivityForResult(mActivity,intent,backCode,0, false);
    }

    //bbq smoke
    @OnClick(R.id.llBBQSmoke)
    public void goToBBQSmoke(){
        // BBQ smoke preset, minimum 1020 and maximum 1100, grill type 10. The BLE and local
        // branches save right away; the Tuya branch saves only after the device confirms.
        if (bbqDev.getDeviceType()==1){
            // Both frames need a connected device; otherwise a toast appears and nothing is
            // written or saved.
            if (bleState!= 2){
                ToastUtil.shortToast(mContext,getResources().getString(R.string.ble_dis_connect_tip2));
                return;
            }
            // A 12-byte frame. Its last byte is filled by ByteUtils.byteXOR, which is given the
            // whole array after all other bytes are set.
            byte[] bytes=new byte[12];
            bytes[0]=(byte) 0x55;bytes[1]=(byte) 0xAA;bytes[2]=(byte) 0x00;bytes[3]=(byte) 0x07;bytes[4]=(byte) 0xA3;
            bytes[5]=(byte) bbqProbeId;bytes[6]=(byte) 0x00;
            bytes[7]=(byte) 0x03;bytes[8]=(byte) 0xFC;bytes[9]=(byte) 0x04;//设置温度
            bytes[10]=(byte) 0x4C;
            bytes[11]=ByteUtils.byteXOR(bytes);
            //发送数据
            BluetoothManage.getInstance().write(bbqDev.getMyBleDevice(), BluetoothManage.serviceWriteUUIDStr, BluetoothManage.charaWriteUUIDStr,bytes);
            // Blocks the thread running the click handler for 300 ms before the second frame is
            // written; an interruption is swallowed and the write goes ahead.
            try {
                Thread.sleep(300);
            }catch (Exception e){
            }
            // The second frame has the same first six bytes but different values in positions 6 to
            // 10, and it gets its own byteXOR byte.
            byte[] bytes2=new byte[12];
            bytes2[0]=(byte) 0x55;bytes2[1]=(byte) 0xAA;bytes2[2]=(byte) 0x00;bytes2[3]=(byte) 0x07;bytes2[4]=(byte) 0xA3;
            bytes2[5]=(byte) bbqProbeId;bytes2[6]=(byte) 0x03;
            bytes2[7]=(byte) 0x00;bytes2[8]=(byte) 0x0A;bytes2[9]=(byte) 0x00;
            bytes2[10]=(byte) 0x06;
            bytes2[11]=ByteUtils.byteXOR(bytes2);
            BluetoothManage.getInstance().write(bbqDev.getMyBleDevice(), BluetoothManage.serviceWriteUUIDStr, BluetoothManage.charaWriteUUIDStr,bytes2);
            // These temperatures and this grill type must match the ones set on the record below
            // and the ones passed to sendCommand in the Tuya branch, where getSmokeGrillType maps
            // 1020 back to 10.
            bbqProbe.setAlarmType(0);
            bbqProbe.setGrillType(10);
            bbqProbe.setMinTargetTemp(1020);
            bbqProbe.setMaxTargetTemp(1100);
            bbqProbe.setMeatImgId(getHomeMeatImgId(10));
            bbqProbe.setMeatName(mContext.getResources().getString(R.string.bbq_smoke));

            //更新
            daoSession.update(bbqProbe);
            // Finds the probe's open session: finish 0 with the same device mac and probe id.
            // unique() gives null when there is none.
            RecordBean recordBean = daoSession.queryBuilder(RecordBean.class).where(
                    RecordBeanDao.Properties.Finish.eq(0), //finish false
                    RecordBeanDao.Properties.DeviceMac.eq(bbqProbe.getDeviceMac()),
                    RecordBeanDao.Properties.ProbeId.eq(bbqProbeId)
            ).unique();
            // A new record also gets finish 0, the probe id and the start time. An existing record
            // keeps its id and finish flag, but its start time is reset to now.
            if(recordBean == null){
                recordBean = new RecordBean();
                recordBean.setAlarmType(0);
                recordBean.setMeatName(mContext.getResources().getString(R.string.bbq_smoke));
                recordBean.setMeatImgId(getHomeMeatImgId(10));
                recordBean.setGrillType(10);
                recordBean.setMinTargetTemp(1020);
                recordBean.setMaxTargetTemp(1100);
                recordBean.setStartTime(System.currentTimeMillis());
                recordBean.setFinish(0);
                recordBean.setProbeId(bbqProbeId);
                recordBean.setProbeName(bbqProbe.getProbeName());
                recordBean.setProbeColor(bbqProbe.getProbeColor());
                recordBean.setDeviceMac(bbqProbe.getDeviceMac());
                daoSession.insert(recordBean);
            }else{
                recordBean.setAlarmType(0);
                recordBean.setMeatName(mContext.getResources().getString(R.string.bbq_smoke));
                recordBean.setMeatImgId(getHomeMeatImgId(10));
                recordBean.setGrillType(10);
                recordBean.setMinTargetTemp(1020);
                recordBean.setMaxTargetTemp(1100);
                recordBean.setStartTime(System.currentTimeMillis());
                recordBean.setProbeName(bbqProbe.getProbeName());
                recordBean.setProbeColor(bbqProbe.getProbeColor());
                recordBean.setDeviceMac(bbqProbe.getDeviceMac());
                daoSession.update(recordBean);
            }
            // The in-memory probe now points at the saved record, so anyone holding this probe
            // object sees the new session.
            bbqProbe.setRecordBean(recordBean);

            // RESULT_OK tells the caller the preset was applied.
            setResult(RESULT_OK,null);
            finish();
        }else if (bbqDev.getDeviceType()==2){
            byte[] bytes=new byte[16];
            bytes[0]=(byte) 0x55;bytes[1]=(byte) 0xAA;bytes[2]=(byte) 0x00;bytes[3]=(byte) 0x0B;bytes[4]=(byte) 0xA3;
            bytes[5]=(byte) bbqProbeId;bytes[6]=(byte) 0x00;
            bytes[7]=(byte) 0x03;bytes[8]=(byte) 0xFC;bytes[9]=(byte) 0x04;//设置温度
            bytes[10]=(byte) 0x4C;
            bytes[11]=(byte) 0x0A;
            bytes[12]=(byte) 0x06;bytes[13]=(byte) 0x00;bytes[14]=(byte) 0x00;
            bytes[15]=ByteUtils.byteXOR(bytes);
            // The loading dialog stays up until the handler or the publish error callback hides
            // it.
            ProgressUtil.showLoading(mContext,R.string.sending);
            // 1020 and 1100 ride along in the latch, so the handler can save the same range and
            // getSmokeGrillType can recover grill type 10.
            sendCommand("102", ByteUtils.byte2HexString(bytes),1020,1100);
        }else if (bbqDev.getDeviceType()==3){

        // Type 3 devices get no frame; the preset is only saved. Unlike the BLE branch, this one
        // also copies the device's alarm interval onto the probe.
        bbqProbe.setAlarmType(0);
        bbqProbe.setGrillType(10);
        bbqProbe.setMinTargetTemp(1020);
        bbqProbe.setMaxTargetTemp(1100);
        bbqProbe.setMeatImgId(getHomeMeatImgId(10));
        bbqProbe.setMeatName(mContext.getResources().getString(R.string.bbq_smoke));
        bbqProbe.setAlarmInterval(bbqDev.getAlarmInterval());
            //更新
            daoSession.update(bbqProbe);
        RecordBean recordBean = daoSession.queryBuilder(RecordBean.class).where(
                RecordBeanDao.Properties.Finish.eq(0), //finish false
                RecordBeanDao.Properties.DeviceMac.eq(bbqProbe.getDeviceMac()),
                RecordBeanDao.Properties.ProbeId.eq(bbqProbeId)
        ).unique();
        if(recordBean == null){
            recordBean = new RecordBean();
            recordBean.setAlarmType(0);
            recordBean.setMeatName(mContext.getResources().getString(R.string.bbq_smoke));
            recordBean.setMeatImgId(getHomeMeatImgId(10));
            recordBean.setGrillType(10);
            recordBean.setMinTargetTemp(1020);
            recordBean.setMaxTargetTemp(1100);
            recordBean.setStartTime(System.currentTimeMillis());
            recordBean.setFinish(0);
            recordBean.setProbeId(bbqProbeId);
            recordBean.setProbeName(bbqProbe.getProbeName());
            recordBean.setProbeColor(bbqProbe.getProbeColor());
            recordBean.setDeviceMac(bbqProbe.getDeviceMac());
            daoSession.insert(recordBean);
        }else{
            recordBean.setAlarmType(0);
            recordBean.setMeatName(mContext.getResources().getString(R.string.bbq_smoke));
            recordBean.setMeatImgId(getHomeMeatImgId(10));
            recordBean.setGrillType(10);
            recordBean.setMinTargetTemp(1020);
            recordBean.setMaxTargetTemp(1100);
            recordBean.setStartTime(System.currentTimeMillis());
            recordBean.setProbeName(bbqProbe.getProbeName());
            recordBean.setProbeColor(bbqProbe.getProbeColor());
            recordBean.setDeviceMac(bbqProbe.getDeviceMac());
            daoSession.update(recordBean);
        }
        bbqProbe.setRecordBean(recordBean);
        setResult(RESULT_OK,null);
        finish();
    }
    }
    //hot smoke
    @OnClick(R.id.llHotSmoke)
    public void goToHotSmoke(){
    // Hot smoke preset, minimum 520 and maximum 800, grill type 11, with the same three
    // device-type branches as BBQ smoke.
    if (bbqDev.getDeviceType()==1){
      // A BLE device that is not connected only gets a toast; the probe and record stay unchanged.
      if (bleState!= 2){
          ToastUtil.shortToast(mContext,getResources().getString(R.string.ble_dis_connect_tip2));
        return;
      }
        byte[] bytes=new byte[12];
        bytes[0]=(byte) 0x55;bytes[1]=(byte) 0xAA;bytes[2]=(byte) 0x00;bytes[3]=(byte) 0x07;bytes[4]=(byte) 0xA3;
        bytes[5]=(byte) bbqProbeId;
        bytes[6]=(byte) 0x00;
        bytes[7]=(byte) 0x02;bytes[8]=(byte) 0x08;bytes[9]=(byte) 0x03;//设置温度
        bytes[10]=(byte) 0x20;
        bytes[11]=ByteUtils.byteXOR(bytes);
        //发送数据
        BluetoothManage.getInstance().write(bbqDev.getMyBleDevice(), BluetoothManage.serviceWriteUUIDStr, BluetoothManage.charaWriteUUIDStr,bytes);
        try {
            Thread.sleep(300);
        }catch (Exception e){
        }
        // Like BBQ smoke, the second frame is written after a 300 ms pause and differs from the
        // first in positions 6 to 10.
        byte[] bytes2=new byte[12];
        bytes2[0]=(byte) 0x55;bytes2[1]=(byte) 0xAA;bytes2[2]=(byte) 0x00;bytes2[3]=(byte) 0x07;bytes2[4]=(byte) 0xA3;
        bytes2[5]=(byte) bbqProbeId;bytes2[6]=(byte) 0x03;
        bytes2[7]=(byte) 0x00;bytes2[8]=(byte) 0x0B;bytes2[9]=(byte) 0x00;
        bytes2[10]=(byte) 0x06;
        bytes2[11]=ByteUtils.byteXOR(bytes2);
        BluetoothManage.getInstance().write(bbqDev.getMyBleDevice(), BluetoothManage.serviceWriteUUIDStr, BluetoothManage.charaWriteUUIDStr,bytes2);
        bbqProbe.setAlarmType(0);
        bbqProbe.setGrillType(11);
        // 520 is also the value getSmokeGrillType maps to 11 when a Tuya confirmation comes in.
        bbqProbe.setMinTargetTemp(520);
        bbqProbe.setMaxTargetTemp(800);
        bbqProbe.setMeatImgId(getHomeMeatImgId(11));
        bbqProbe.setMeatName(mContext.getResources().getString(R.string.hot_smoke));
        //更新
        daoSession.update(bbqProbe);
        // The same lookup for the open record as in BBQ smoke, keyed by finish 0, device mac and
        // probe id.
        RecordBean recordBean = daoSession.queryBuilder(RecordBean.class).where(
                RecordBeanDao.Properties.Finish.eq(0), //finish false
                RecordBeanDao.Properties.DeviceMac.eq(bbqProbe.getDeviceMac()),
                RecordBeanDao.Properties.ProbeId.eq(bbqProbeId)
        ).unique();
        if(recordBean == null){
            recordBean = new RecordBean();
            recordBean.setAlarmType(0);
            recordBean.setGrillType(11);
            recordBean.setMeatImgId(getHomeMeatImgId(11));
            recordBean.setMeatName(mContext.getResources().getString(R.string.hot_smoke));
            recordBean.setMinTargetTemp(520);
            recordBean.setMaxTargetTemp(800);
            recordBean.setStartTime(System.currentTimeMillis());
            recordBean.setFinish(0);
            recordBean.setProbeId(bbqProbeId);
            recordBean.setProbeName(bbqProbe.getProbeName());
            recordBean.setProbeColor(bbqProbe.getProbeColor());
            recordBean.setDeviceMac(bbqProbe.getDeviceMac());
            daoSession.insert(recordBean);
        }else{
            recordBean.setAlarmType(0);
            recordBean.setGrillType(11);
            recordBean.setMeatImgId(getHomeMeatImgId(11));
            recordBean.setMeatName(mContext.getResources().getString(R.string.hot_smoke));
            recordBean.setMinTargetTemp(520);
            recordBean.setMaxTargetTemp(800);
            recordBean.setStartTime(System.currentTimeMillis());
            recordBean.setProbeName(bbqProbe.getProbeName());
            recordBean.setProbeColor(bbqProbe.getProbeColor());
            recordBean.setDeviceMac(bbqProbe.getDeviceMac());
            daoSession.update(recordBean);
        }
        bbqProbe.setRecordBean(recordBean);
        setResult(RESULT_OK,null);
        finish();
    }else if (bbqDev.getDeviceType()==2){
      // The Tuya frame for hot smoke has 16 bytes, and its last byte is again computed by byteXOR
      // over the filled array.
      byte[] bytes=new byte[16];
      bytes[0]=(byte) 0x55;bytes[1]=(byte) 0xAA;bytes[2]=(byte) 0x00;bytes[3]=(byte) 0x0B;bytes[4]=(byte) 0xA3;
      bytes[5]=(byte) bbqProbeId;
      bytes[6]=(byte) 0x00;
      bytes[7]=(byte) 0x02;bytes[8]=(byte) 0x08;bytes[9]=(byte) 0x03;//设置温度
      bytes[10]=(byte) 0x20;
      bytes[11]=(byte) 0x0B;
      bytes[12]=(byte) 0x06;
      bytes[13]=(byte) 0x00;bytes[14]=(byte) 0x00;
      bytes[15]=ByteUtils.byteXOR(bytes);
      ProgressUtil.showLoading(mContext,R.string.sending);
      // For example the latch stores min 520; after confirmation getSmokeGrillType(520) returns
      // 11, so the probe gets the hot smoke name and image.
      sendCommand("102", ByteUtils.byte2HexString(bytes),520,800);
    }else if (bbqDev.getDeviceType()==3){
        bbqProbe.setAlarmType(0);
        bbqProbe.setGrillType(11);
        bbqProbe.setMinTargetTemp(520);
        bbqProbe.setMaxTargetTemp(800);
        bbqProbe.setMeatImgId(getHomeMeatImgId(11));
        bbqProbe.setMeatName(mContext.getResources().getString(R.string.hot_smoke));
        // Only the local-only branch copies the alarm interval from the device.
        bbqProbe.setAlarmInterval(bbqDev.getAlarmInterval());
        //更新
        daoSession.update(bbqProbe);
        RecordBean recordBean = daoSession.queryBuilder(RecordBean.class).where(
                RecordBeanDao.Properties.Finish.eq(0), //finish false
                RecordBeanDao.Properties.DeviceMac.eq(bbqProbe.getDeviceMac()),
                RecordBeanDao.Properties.ProbeId.eq(bbqProbeId)
        ).unique();
        if(recordBean == null){
            recordBean = new RecordBean();
            recordBean.setAlarmType(0);
            recordBean.setGrillType(11);
            recordBean.setMeatImgId(getHomeMeatImgId(11));
            recordBean.setMeatName(mContext.getResources().getString(R.string.hot_smoke));
            recordBean.setMinTargetTemp(520);
            recordBean.setMaxTargetTemp(800);
            recordBean.setStartTime(System.currentTimeMillis());
            recordBean.setFinish(0);
            recordBean.setProbeId(bbqProbeId);
            recordBean.setProbeName(bbqProbe.getProbeName());
            recordBean.setProbeColor(bbqProbe.getProbeColor());
            recordBean.setDeviceMac(bbqProbe.getDeviceMac());
            daoSession.insert(recordBean);
        }else{
            recordBean.setAlarmType(0);
            recordBean.setGrillType(11);
            recordBean.setMeatImgId(getHomeMeatImgId(11));
            recordBean.setMeatName(mContext.getResources().getString(R.string.hot_smoke));
            recordBean.setMinTargetTemp(520);
            recordBean.setMaxTargetTemp(800);
            recordBean.setStartTime(System.currentTimeMillis());
            recordBean.setProbeName(bbqProbe.getProbeName());
            recordBean.setProbeColor(bbqProbe.getProbeColor());
            recordBean.setDeviceMac(bbqProbe.getDeviceMac());
            daoSession.update(recordBean);
        }
        bbqProbe.setRecordBean(recordBean);
        setResult(RESULT_OK,null);
        finish();
    }
    }

    //cold smoke
    @OnClick(R.id.llColdSmoke)
    public void goToColdSmoke(){
      // Cold smoke preset, minimum 200 and maximum 300, grill type 12, with the same BLE, Tuya and
      // local-only branches as the other smoke tiles.
      if (bbqDev.getDeviceType()==1){
          if (bleState!= 2){
              ToastUtil.shortToast(mContext,getResources().getString(R.string.ble_dis_connect_tip2));
              return;
          }
          byte[] bytes=new byte[12];
          bytes[0]=(byte) 0x55;bytes[1]=(byte) 0xAA;bytes[2]=(byte) 0x00;bytes[3]=(byte) 0x07;bytes[4]=(byte) 0xA3;
          bytes[5]=(byte) bbqProbeId;bytes[6]=(byte) 0x00;
          bytes[7]=(byte) 0x00;bytes[8]=(byte) 0xC8;bytes[9]=(byte) 0x01;//设置温度
          bytes[10]=(byte) 0x2C;
          bytes[11]=ByteUtils.byteXOR(bytes);
          //发送数据
          BluetoothManage.getInstance().write(bbqDev.getMyBleDevice(), BluetoothManage.serviceWriteUUIDStr, BluetoothManage.charaWriteUUIDStr,bytes);
          try {
              Thread.sleep(300);
          }catch (Exception e){
          }
          byte[] bytes2=new byte[12];
          bytes2[0]=(byte) 0x55;bytes2[1]=(byte) 0xAA;bytes2[2]=(byte) 0x00;bytes2[3]=(byte) 0x07;bytes2[4]=(byte) 0xA3;
          bytes2[5]=(byte) bbqProbeId;bytes2[6]=(byte) 0x03;
          bytes2[7]=(byte) 0x00;bytes2[8]=(byte) 0x0C;bytes2[9]=(byte) 0x00;
          bytes2[10]=(byte) 0x06;
          bytes2[11]=ByteUtils.byteXOR(bytes2);
          BluetoothManage.getInstance().write(bbqDev.getMyBleDevice(), BluetoothManage.serviceWriteUUIDStr, BluetoothManage.charaWriteUUIDStr,bytes2);
          bbqProbe.setAlarmType(0);
          bbqProbe.setGrillType(12);
          // 200 is the value getSmokeGrillType maps back to 12 on the Tuya path, so it must stay
          // in step with the value passed to sendCommand below.
          bbqProbe.setMinTargetTemp(200);
          bbqProbe.setMaxTargetTemp(300);
          bbqProbe.setMeatImgId(getHomeMeatImgId(12));
          bbqProbe.setMeatName(mContext.getResources().getString(R.string.cold_smke));
          //更新
          daoSession.update(bbqProbe);
          // Reuses the open record for this probe and device if there is one, otherwise inserts a
          // new one.
          RecordBean recordBean = daoSession.queryBuilder(RecordBean.class).where(
                  RecordBeanDao.Properties.Finish.eq(0), //finish false
                  RecordBeanDao.Properties.DeviceMac.eq(bbqProbe.getDeviceMac()),
                  RecordBeanDao.Properties.ProbeId.eq(bbqProbeId)
          ).unique();
          if(recordBean == null){
              recordBean = new RecordBean();
              recordBean.setAlarmType(0);
              recordBean.setGrillType(12);
              recordBean.setMeatImgId(getHomeMeatImgId(12));
              recordBean.setMeatName(mContext.getResources().getString(R.string.cold_smke));
              recordBean.setMinTargetTemp(200);
              recordBean.setMaxTargetTemp(300);
              recordBean.setStartTime(System.currentTimeMillis());
              recordBean.setFinish(0);
              recordBean.setProbeId(bbqProbeId);
              recordBean.setProbeName(bbqProbe.getProbeName());
              recordBean.setProbeColor(bbqProbe.getProbeColor());
              recordBean.setDeviceMac(bbqProbe.getDeviceMac());
              daoSession.insert(recordBean);
          }else{
              recordBean.setAlarmType(0);
              recordBean.setGrillType(12);
              recordBean.setMeatImgId(getHomeMeatImgId(12));
              recordBean.setMeatName(mContext.getResources().getString(R.string.cold_smke));
              recordBean.setMinTargetTemp(200);
              recordBean.setMaxTargetTemp(300);
              recordBean.setStartTime(System.currentTimeMillis());
              recordBean.setProbeName(bbqProbe.getProbeName());
              recordBean.setProbeColor(bbqProbe.getProbeColor());
              recordBean.setDeviceMac(bbqProbe.getDeviceMac());
              daoSession.update(recordBean);
          }
          bbqProbe.setRecordBean(recordBean);
          setResult(RESULT_OK,null);
          finish();
      }else if (bbqDev.getDeviceType()==2){
          byte[] bytes=new byte[16];
          bytes[0]=(byte) 0x55;bytes[1]=(byte) 0xAA;bytes[2]=(byte) 0x00;bytes[3]=(byte) 0x0B;bytes[4]=(byte) 0xA3;
          bytes[5]=(byte) bbqProbeId;
          bytes[6]=(byte) 0x00;
          bytes[7]=(byte) 0x00;bytes[8]=(byte) 0xC8;bytes[9]=(byte) 0x01;//设置温度
          bytes[10]=(byte) 0x2C;
          bytes[11]=(byte) 0x0C;
          bytes[12]=(byte) 0x06;
          bytes[13]=(byte) 0x00;bytes[14]=(byte) 0x00;
          bytes[15]=ByteUtils.byteXOR(bytes);
          ProgressUtil.showLoading(mContext,R.string.sending);
          // The handler saves 200 and 300 from the latch after the device echoes data point "102".
          sendCommand("102", ByteUtils.byte2HexString(bytes),200,300);
      }else if (bbqDev.getDeviceType()==3){
          bbqProbe.setAlarmType(0);
          bbqProbe.setGrillType(12);
          bbqProbe.setMinTargetTemp(200);
          bbqProbe.setMaxTargetTemp(300);
          bbqProbe.setMeatImgId(getHomeMeatImgId(12));
          bbqProbe.setMeatName(mContext.getResources().getString(R.string.cold_smke));
          // As in the other smoke handlers, only type 3 devices copy the alarm interval onto the
          // probe.
          bbqProbe.setAlarmInterval(bbqDev.getAlarmInterval());
          //更新
          daoSession.update(bbqProbe);
          RecordBean recordBean = daoSession.queryBuilder(RecordBean.class).where(
                  RecordBeanDao.Properties.Finish.eq(0), //finish false
                  RecordBeanDao.Properties.DeviceMac.eq(bbqProbe.getDeviceMac()),
                  RecordBeanDao.Properties.ProbeId.eq(bbqProbeId)
          ).unique();
          if(recordBean == null){
              recordBean = new RecordBean();
              recordBean.setAlarmType(0);
              recordBean.setGrillType(12);
              recordBean.setMeatImgId(getHomeMeatImgId(12));
              recordBean.setMeatName(mContext.getResources().getString(R.string.cold_smke));
              recordBean.setMinTargetTemp(200);
              recordBean.setMaxTargetTemp(300);
              recordBean.setStartTime(System.currentTimeMillis());
              recordBean.setFinish(0);
              recordBean.setProbeId(bbqProbeId);
              recordBean.setProbeName(bbqProbe.getProbeName());
              recordBean.setProbeColor(bbqProbe.getProbeColor());
              recordBean.setDeviceMac(bbqProbe.getDeviceMac());
              daoSession.insert(recordBean);
          }else{
              recordBean.setAlarmType(0);
              recordBean.setGrillType(12);
              recordBean.setMeatImgId(getHomeMeatImgId(12));
              recordBean.setMeatName(mContext.getResources().getString(R.string.cold_smke));
              recordBean.setMinTargetTemp(200);
              recordBean.setMaxTargetTemp(300);
              recordBean.setStartTime(System.currentTimeMillis());
              recordBean.setProbeName(bbqProbe.getProbeName());
              recordBean.setProbeColor(bbqProbe.getProbeColor());
              recordBean.setDeviceMac(bbqProbe.getDeviceMac());
              daoSession.update(recordBean);
          }
          bbqProbe.setRecordBean(recordBean);
          setResult(RESULT_OK,null);
          finish();
      }
    }


    //peak temp
    @OnClick(R.id.llPeakTemp)
    public void goToPeakTemp(){
        // Custom setup with AlarmType 1; the range tile passes 0, which is also the alarm type
        // every smoke preset saves.
        Intent intent=new Intent(mContext, SetupCustomGrillActivity.class);
        intent.putExtra("ProbeId",bbqProbeId);
        intent.putExtra("AlarmType",1);
        ActivityUtils.startActivityForResult(mActivity, intent, backCode, 0, false);
    }

    //range temp
    @OnClick(R.id.llRangTemp)
    public void goToRangTemp(){
        // Also started with backCode, so a RESULT_OK from the custom screen closes this screen
        // too.
        Intent intent=new Intent(mContext, SetupCustomGrillActivity.class);
        intent.putExtra("ProbeId",bbqProbeId);
        intent.putExtra("AlarmType",0);
        ActivityUtils.startActivityForResult(mActivity, intent, backCode, 0, false);
    }
    // |---------------------------------------------------------------------------------------|
    // |----------------------------------  EvenBus Start ---------------------------------------|
    // |---------------------------------------------------------------------------------------|


    //蓝牙连接状态更新
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onConnectBle(ConnectBus connectBus) {

        // The bean carried by the event can be null; in that case the mac filter is skipped and
        // the state is applied anyway.
        BleDevice bleDevice=connectBus.getBleDevice();
        // Events for other devices are ignored, so several connected devices do not change this
        // probe's state.
        if (bleDevice != null && !bbqDev.getDeviceMac().equals(bleDevice.getMac())) {
            return;
        }
        // bleState takes any state value, even ones the switch does not handle, and the BLE smoke
        // gate checks it.
        bleState = connectBus.getState();
        switch (bleState) {
            case 1:// 正在连接 CONNECTING state
                Log.i(TAG, "正在连接1");
                break;
            case 2:// 成功 CONNECT_SUCCESS state
                Log.i(TAG, "连接成功2");
                // On success the event's BleDevice replaces the attached one, so later writes go
                // to the instance that just connected.
                bbqDev.setMyBleDevice(bleDevice);
                bbqDev.setConnectionStatu(2);
                break;
            case 0:// 连接失败 CONNECT_FAILURE state
                Log.i(TAG, "连接失败0");
                //设备状态
                bbqDev.setConnectionStatu(0);
                break;
            case 3:// 断开连接 DISCONNECT state
                Log.i(TAG, "断开连接3");
                bbqDev.setConnectionStatu(0);
                break;

        }
    }
    //EventBus 订阅时的回调
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onIndicateBus(IndicateBus indicateBus) {
        // State 1 and 0 only log the result of subscribing to notifications; state 3 carries data
        // reported by the device.
        if (indicateBus.getState()== 1) {
            //订阅成功
            Log.i(TAG, "订阅Notify已成功");
        } else if (indicateBus.getState()== 0) {
            //订阅失败
            Log.i(TAG, "订阅Notify失败");
        }else if(indicateBus.getState()== 3){
            Log.i(TAG, "订阅Notify数据上报");
            byte[] indicateData=indicateBus.getCharacteristicChanged();
            // Reported data is parsed under bbqDev's mac; the event's own source device is not
            // checked here.
            analyticalData(bbqDev.getDeviceMac(),indicateData);
        }
    }

    //解析BLE接收的数据
    public void analyticalData(String devMac,byte[] indicateData){
        // Only frames whose first two bytes and fifth byte match known values are recognised.
        // Neither branch changes any state; the second one only logs.
        try {
            Log.i(TAG,devMac+"设备上报数据："+ByteUtils.byteArrayTo16String(indicateData));
            if (indicateData!=null) {
                // Java bytes are signed, so 0xAA read from the array is -86; masking with 0xff
                // lets it compare equal to the int 0xAA.
                if (((indicateData[0] & 0xff) == 0x55) && ((indicateData[1] & 0xff) == 0xAA)&&((indicateData[4] & 0xff) == 0xA0)) { //温度配置
                }else if (((indicateData[0] & 0xff) == 0x55) && ((indicateData[1] & 0xff) == 0xAA)&&((indicateData[4] & 0xff) == 0xA1)){
                                        Log.i(TAG,"温度数据解析");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    //EventBus 发送时的回调
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWriteBus(WriteBus writeBus){
        // Results of BLE writes are only logged; the smoke handlers have already saved and
        // finished without waiting for them.
        if(writeBus.getState()== 1){
            //发送成功
            Log.i(TAG,"发送成功");
        }else if(writeBus.getState()== 0){
            //发送失败
            Log.i(TAG,"发送失败");
        }
    }


    // |---------------------------------------------------------------------------------------|
    // |----------------------------------  EvenBus END  ---------------------------------------|
    // |---------------------------------------------------------------------------------------|




    @Override
    public void onResume() {
        // The probe and device are reloaded on each resume, so a probe changed on another screen
        // is picked up before the next click.
        super.onResume();
        //初始化页面数据
        initData();
    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.i(TAG, "onPause进入后台");
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean needLogin() {
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // When a child setup screen succeeds, this screen also returns RESULT_OK and closes, so
        // control goes back to the screen that opened it.
        if (requestCode == backCode && resultCode == RESULT_OK) {
            setResult(RESULT_OK, null);
            finish();
        }

        super.onActivityResult(requestCode, resultCode, data);
    }


    //涂鸦相关
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSendDataBean(SendDataBean sendDataBean){
        // Only the "DpUpdate" action is handled; other actions fall through the switch and do
        // nothing.
        String action = sendDataBean.getAction();
        switch (action){
            case "DpUpdate":
                onDpUpdate(sendDataBean.getDevId(),sendDataBean.getDpStr());
                break;
        }
    }
    /**
     * Created during field initialisation on the main thread with the no-argument constructor, so
     * it is tied to that thread's looper and the sendCommand worker can safely hand UI and
     * database work to it.
     */
    Handler handler= new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // what 1 means onDpUpdate saw the device echo the same value that was sent. Only
                // data point "102" leads to saving the probe and closing; the loading dialog is
                // hidden in every case.
                case 1:
                    LogCountDownLatch latch = (LogCountDownLatch) msg.obj;
                    if (latch!=null){
                        if (latch.getDpId().equals("102")){
                            //change grill type
                            ToastUtil.showToast(mContext,getString(R.string.success));
                            // The grill type is taken from the saved minimum: 520 gives 11, 200
                            // gives 12, and anything else gives 10, which then picks the name and
                            // image.
                            int grillType = getSmokeGrillType(latch.getMinTargetTemp());
                            String meatName = getHomeMeatName(grillType);
                            bbqProbe.setAlarmType(0);
                            bbqProbe.setGrillType(grillType);
                            bbqProbe.setMinTargetTemp(latch.getMinTargetTemp());
                            bbqProbe.setMaxTargetTemp(latch.getMaxTargetTemp());
                            bbqProbe.setMeatImgId(getHomeMeatImgId(grillType));
                            bbqProbe.setMeatName(meatName);
                            //更新
                            daoSession.update(bbqProbe);
                            // The same open-record lookup, insert-or-update and result handling as
                            // the BLE smoke branches, but using the temperatures stored in the
                            // latch.
                            RecordBean recordBean = daoSession.queryBuilder(RecordBean.class).where(
                                    RecordBeanDao.Properties.Finish.eq(0), //finish false
                                    RecordBeanDao.Properties.DeviceMac.eq(bbqProbe.getDeviceMac()),
                                    RecordBeanDao.Properties.ProbeId.eq(bbqProbeId)
                            ).unique();
                            if(recordBean == null){
                                recordBean = new RecordBean();
                                recordBean.setAlarmType(0);
                                recordBean.setMeatName(meatName);
                                recordBean.setMeatImgId(getHomeMeatImgId(grillType));
                                recordBean.setGrillType(grillType);
                                recordBean.setMinTargetTemp(latch.getMinTargetTemp());
                                recordBean.setMaxTargetTemp(latch.getMaxTargetTemp());
                                recordBean.setStartTime(System.currentTimeMillis());
                                recordBean.setFinish(0);
                                recordBean.setProbeId(bbqProbeId);
                                recordBean.setProbeName(bbqProbe.getProbeName());
                                recordBean.setProbeColor(bbqProbe.getProbeColor());
                                recordBean.setDeviceMac(bbqProbe.getDeviceMac());
                                daoSession.insert(recordBean);
                            }else{
                                recordBean.setAlarmType(0);
                                recordBean.setMeatName(meatName);
                                recordBean.setMeatImgId(getHomeMeatImgId(grillType));
                                recordBean.setGrillType(grillType);
                                recordBean.setMinTargetTemp(latch.getMinTargetTemp());
                                recordBean.setMaxTargetTemp(latch.getMaxTargetTemp());
                                recordBean.setStartTime(System.currentTimeMillis());
                                recordBean.setProbeName(bbqProbe.getProbeName());
                                recordBean.setProbeColor(bbqProbe.getProbeColor());
                                recordBean.setDeviceMac(bbqProbe.getDeviceMac());
                                daoSession.update(recordBean);
                            }
                            bbqProbe.setRecordBean(recordBean);

                            setResult(RESULT_OK,null);
                            finish();
                        }
                        ProgressUtil.hideLoading();
                    }
                    break;
                //发送失败
                case 2:
                    // what 2 means publish failed or the echoed value differed; the message was
                    // stored in the latch by onError or onDpUpdate.
                    ProgressUtil.hideLoading();
                    LogCountDownLatch latch2 = (LogCountDownLatch) msg.obj;
                    ToastUtil.showToast(mContext,latch2.getErrorMsg());
                    break;
                //发送超时
                case 3:
                    // what 3 is the timeout case, and its message was set by the worker thread
                    // just before posting.
                    ProgressUtil.hideLoading();
                    LogCountDownLatch latch3 = (LogCountDownLatch) msg.obj;
                    ToastUtil.showToast(mContext,latch3.getErrorMsg());
                    break;
            }
        }};

    /**
     * Maps a smoke preset's minimum back to its grill type: 520 gives 11, 200 gives 12, and every
     * other value, 1020 included, gives 10. The values must match those passed to sendCommand.
     */
    private int getSmokeGrillType(int minTargetTemp) {
        if (minTargetTemp == 520) {
            return 11;
        } else if (minTargetTemp == 200) {
            return 12;
        }
        return 10;
    }

    /**
     * 发送命令
     * 发送指令
     */
    private void sendCommand(String dpId, Object value,int minTargetTemp,int maxTargetTemp) {
        // Builds a single-entry map such as {"102": hexFrame} and publishes it. A background
        // thread waits up to 10 seconds for the latch, then posts what 1, 2 or 3 to the handler.
        final Map<String, Object> dps = new HashMap<>();
        dps.put(dpId, value);

        //判断线程锁 是否有值
        if (mDownLatch != null) {
            return;
        }

        // Count 1: a single countDown from onError or onDpUpdate releases the waiting thread.
        mDownLatch = new LogCountDownLatch(1);
        // The JSON string is stored so onDpUpdate can compare the device's echo against exactly
        // what was sent, for example {"102":"<hex>"}.
        String dpStr=JSON.toJSONString(dps);
        mDownLatch.setDpSend(dpStr);
        mDownLatch.setTimeStart(System.currentTimeMillis());
        // The minimum and maximum are not part of the payload; they travel in the latch so the
        // handler can save them after confirmation.
        mDownLatch.setMinTargetTemp(minTargetTemp);
        mDownLatch.setMaxTargetTemp(maxTargetTemp);
        mDownLatch.setDpId(dpId);
        mTuyaDevice.publishDps(dpStr, new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                // On a publish error the latch is marked with status 2 and released, so the worker
                // posts what 2 without waiting out the timeout.
                ProgressUtil.hideLoading();
                try {
                    if (mDownLatch != null) {
                        //发送失败 并且返回结果
                        mDownLatch.setStatus(2);
                        mDownLatch.setErrorMsg(mContext.getString(R.string.send_failure)+" "+error);
                        mDownLatch.countDown();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void onSuccess() {
                // A successful publish only logs. The command counts as confirmed only when
                // onDpUpdate sees the same value reported back.
                Log.i("CommonDeviceDebugPresenter", "onSuccess");
            }
        });
        // Waiting happens off the main thread so the UI keeps running; the outcome is handed to
        // the handler through a Message.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // await returns early on countDown or after 10 seconds; its return value is
                    // ignored and the latch status decides the outcome.
                    mDownLatch.await(10, TimeUnit.SECONDS);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                // Guards against the field having been cleared before this point, in which case
                // nothing is posted.
                if (mDownLatch==null){
                    return;
                }
                mDownLatch.setTimeEnd(System.currentTimeMillis());
                Message msg = new Message();
                // Status 1 posts success and 2 posts failure. Status 3 gets the send_time_out
                // message before being posted. Any other status posts nothing, and the loading
                // dialog is left as it is.
                switch (mDownLatch.getStatus()) {
                    case 1:
                        msg.what = 1;
                        msg.obj = mDownLatch;
                        handler.sendMessage(msg);
                        break;
                    case 2:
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
                    default:
                        break;
                }
                // Clearing the field lets sendCommand accept the next command.
                mDownLatch = null;
            }
        }).start();
    }
    /**
     * 处理上报指令
     */
    public void onDpUpdate(String devId, String dps) {
        // Reports from other Tuya devices are ignored.
        if (mDevId != null && mDevId.equals(devId)) {
            JSONObject dp= getDpValueWithOutROMode(devId,dps);
            // A report only settles the latch while one is pending, has not yet been counted down,
            // and carries at least one data point.
            if (null != mDownLatch && mDownLatch.getCount() > 0 && !dp.isEmpty()) {
                // A report that lacks the sent data point id leaves the latch waiting, so it can
                // still time out.
                Object value = dp.get(mDownLatch.getDpId());
                if (value != null) {
                    Map<String, Object> dpBack = new HashMap<>();
                    dpBack.put(mDownLatch.getDpId(), value);
                    // The echoed value is wrapped in a one-entry map and serialised the same way
                    // as the sent map, so identical values give identical strings. For example,
                    // sent {"102":"A"} and reported "A" gives success, while "B" gives failure.
                    if (TextUtils.equals(JSONObject.toJSONString(dpBack), mDownLatch.getDpSend())) {
                        //发送成功
                        mDownLatch.setStatus(1);
                    } else {
                        //发送失败
                        mDownLatch.setStatus(2);
                        mDownLatch.setErrorMsg(mContext.getString(R.string.send_failure));
                    }
                    mDownLatch.setDpReturn(dps);
                    // Releases the thread in sendCommand, which then reads the status set just
                    // above.
                    mDownLatch.countDown();
                }
            }
        }
    }



}
