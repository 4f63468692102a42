/*
 * Lets the user rename one probe, pick its marker color, clear its preset, or reset it before
 * opening the grill or timer setup screens; the probe comes from the "ProbeId" intent extra.
 * onResume calls initData each time, which looks up the probe, resolves its DeviceBean by probe
 * type and fills the six color choices; edits are saved through the shared DaoSession. Clear,
 * grill and timer actions branch on device type: type 1 writes byte commands through
 * BluetoothManage, type 3 only resets local data, and type 2 publishes datapoint "102" and waits
 * for the device to echo it. That wait uses a LogCountDownLatch shared by sendCommand, onDpUpdate
 * and the Handler: a background thread waits up to ten seconds, then the Handler finishes
 * whichever step operationType names. EventBus delivers connection, notify, write and datapoint
 * events to this screen on the main thread.
 */
package com.cyrivio.haibosi.bbq.grill;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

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
import com.cyrivio.haibosi.base.utils.DialogUtil;
import com.cyrivio.haibosi.base.utils.ProgressUtil;
import com.cyrivio.haibosi.base.utils.ToastUtil;
import com.cyrivio.haibosi.bbq.MainBBQActivity;
import com.cyrivio.haibosi.bbq.adapter.ColorItemAdapter;
import com.cyrivio.haibosi.bbq.bean.ColorItem;
import com.cyrivio.haibosi.bbq.bean.ConnectBus;
import com.cyrivio.haibosi.bbq.bean.DaoSession;
import com.cyrivio.haibosi.bbq.bean.DeviceBean;
import com.cyrivio.haibosi.bbq.bean.DeviceBeanDao;
import com.cyrivio.haibosi.bbq.bean.IndicateBus;
import com.cyrivio.haibosi.bbq.bean.ProbeBean;
import com.cyrivio.haibosi.bbq.bean.RecordBean;
import com.cyrivio.haibosi.bbq.bean.RecordBeanDao;
import com.cyrivio.haibosi.bbq.bean.SendDataBean;
import com.cyrivio.haibosi.bbq.bean.TempBean;
import com.cyrivio.haibosi.bbq.bean.TempBeanDao;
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

public class ProbeSettingActivity extends BaseActivity {
    /**
     * Static and shared: for probe type 1, initData replaces it with the app's list and searches
     * it for the entry whose MAC matches the device.
     */
    public static List<BleDevice> myBleDeviceList = new ArrayList<>();
    private String TAG = "ProbeSettingActivity";

    Activity mActivity;
    private Context mContext;
    private Unbinder mBind;

    @BindView(R.id.ivBack)
    ImageView ivBack;
    @BindView(R.id.tvTitle)
    TextView tvTitle;

    @BindView(R.id.ivDelete)
    ImageView ivDelete;
    @BindView(R.id.ivSetGrill)
    ImageView ivSetGrill;

    @BindView(R.id.ivSetTimer)
    ImageView ivSetTimer;

    /**
     * Request code for the grill and timer screens started from here; onActivityResult closes this
     * screen only when a result arrives under this code with RESULT_OK.
     */
    private int backCode = 12;
    /**
     * Starts at 1 and is then taken from BluetoothManage in initData and from ConnectBus events.
     * Clearing and grill setup on device type 1 go ahead only when it equals 2, which the
     * onConnectBle doc names as connected.
     */
    private int bleState = 1;

    /**
     * Static, so it outlives this screen. It defaults to 0 when the extra is missing, and 0 also
     * turns off name editing in initData. It is written into command byte 5 with a byte cast, so
     * 256 becomes 0 and 300 becomes 44.
     */
    public static int bbqProbeId;//用户选中的探针ID
    /**
     * Assigned only for probe type 2 on a type 2 device; while it is null, onDpUpdate ignores
     * every report.
     */
    public static String mDevId;//涂鸦模式的devId

    @BindView(R.id.llEditName)
    LinearLayout llEditName;

    @BindView(R.id.tvProbeName)
    TextView tvProbeName;

    /**
     * Created empty in initView and handed to the adapter by reference, so initData refills this
     * same list and then notifies the adapter instead of building a new one.
     */
    ArrayList<ColorItem> mItems;
    RecyclerView colorRecyclerView;
    /** 数据适配器 **/
    private ColorItemAdapter adapter;

    private int currentColor = -1;

    private DaoSession daoSession;
    public DeviceBean bbqDev;
    public ProbeBean bbqProbe;
    /**
     * The probe's record, which can be null; renames and color changes are copied into it only
     * when it exists.
     */
    RecordBean recordObj;
    /**
     * Non-null while a type 2 command is waiting for its echo. sendCommand refuses to start a
     * second command while it is set, and the Handler's queue clears it after the result is
     * handled.
     */
    private LogCountDownLatch mDownLatch;

    /**
     * Both Tuya handles are set only when the probe has type 2 and its device has type 2;
     * sendCommand uses mTuyaDevice.
     */
    private com.tuya.smart.sdk.bean.DeviceBean mDev;
    private ITuyaDevice mTuyaDevice;

    /**
     * Only binds views and fetches the DaoSession here; probe and device loading happens in
     * onResume so it runs again whenever a child screen returns.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_probe_setting);
        mActivity = this;
        mContext = this;
        daoSession=((MyBBQApp)MyBBQApp.getInstance()).getDaoInstant();
        // ButterKnife must bind before initView, because initView writes to tvTitle.
        mBind = ButterKnife.bind(this);

        initView();
    }

    /**
     * Builds the color grid and its click handler once, with no items yet; initData later supplies
     * the six colors. mItems must exist before the adapter is created, because the adapter keeps
     * that list.
     */
    public void initView(){
        tvTitle.setText(mContext.getResources().getString(R.string.edit_probe));

        //1.获取控件对象
        colorRecyclerView = (RecyclerView) findViewById(R.id.colorRecyclerView);
        //2.设置layoutManager
        //默认垂直方向
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext,6);
        // Six columns for six colors, so the choices fill one row.
        colorRecyclerView.setLayoutManager(gridLayoutManager);
        //3.设置adapter
        //颜色集合
        mItems = new ArrayList<>(6);
        //4.new对象，完成数据加载
        adapter = new ColorItemAdapter(mContext, mItems);
        //5.设置适配器
         colorRecyclerView.setAdapter(adapter);
        //6.添加点击事件
        adapter.setListener(new ColorItemAdapter.OnItemClickListener() {

            /**
             * 条目点击事件
             * @param position
             */
            @Override
            public void onItemClick(int position) {
                //1.修改ProbeBean Color,RecordBean Color
                ColorItem colorItem = mItems.get(position);
                // A click can only happen after initData has filled the list, and by then bbqProbe
                // is set. The color goes into the probe row and, when present, its open record, so
                // both show the same color.
                bbqProbe.setProbeColor(colorItem.getColor());
                daoSession.update(bbqProbe);
                if(recordObj!=null){
                    recordObj.setProbeColor(colorItem.getColor());
                    daoSession.update(recordObj);
                }
                //2.点击后将该位置条目设置为被选中状态，其他条目则将select属性重置为false
                for(ColorItem ci:mItems){
                    ci.setSelect(false);
                }
                colorItem.setSelect(true);
                //3.刷新adapter
                adapter.notifyDataSetChanged();
                //4.整个app刷新相关页面
                SendDataBean sendDataBean = new SendDataBean();
                sendDataBean.setAction("update_color");
                // Posted app-wide so other screens reload the color. This screen's own
                // onSendDataBean handles only "DpUpdate", so it ignores this event.
                EventBus.getDefault().post(sendDataBean);
                ToastUtil.shortToast(mContext,getString(R.string.success));
            }
        });
    }

    @OnClick(R.id.ivBack)
    public void back() {
        finish();
    }


    /**
     * Runs on every onResume. It registers for EventBus events, resolves the probe and its device,
     * and reloads the color list, so every step here must be safe to repeat.
     */
    public void initData() {
        // The check stops a second registration when onResume runs again; registration comes
        // before the probe check, so onDestroy always finds it in place after a resume.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        if (!BleManager.getInstance().isBlueEnable())
              BleManager.getInstance().enableBluetooth();

        //接收点击列表探针传递的探针Id
        bbqProbeId = getIntent().getIntExtra("ProbeId", 0);
        // An unknown id ends the screen at once, before any field that depends on the probe is
        // read.
        bbqProbe = MainBBQActivity.getProbeObjById(bbqProbeId);
        if (bbqProbe == null) {// stop
            finish();
            return;
        }

        // For Bluetooth probes the app's current device object wins over the database row. The
        // device then gets its BleDevice from the app's list, and the connection state is copied
        // from BluetoothManage.
        if (bbqProbe.getProbeType() == 1) {
            if(MyBBQApp.getInstance().getMyDeviceObj()==null){
                bbqDev=daoSession.queryBuilder(DeviceBean.class).where(DeviceBeanDao.Properties.DeviceMac.eq(bbqProbe.getDeviceMac())).unique();
            }else{
                bbqDev=MyBBQApp.getInstance().getMyDeviceObj();
            }
            myBleDeviceList=MyBBQApp.getInstance().getMyBleDeviceList();
            //从蓝牙列表获取蓝牙BleDevice
            for(BleDevice myBleDevice:myBleDeviceList){
                // Every matching entry is assigned in turn, so with duplicate MACs the last one is
                // kept; with no match, the device keeps whatever BleDevice it already had.
                if(bbqDev.getDeviceMac().equals(myBleDevice.getMac())){
                    bbqDev.setMyBleDevice(myBleDevice);
                }
            }
            bleState=BluetoothManage.getInstance().state;

        } else if (bbqProbe.getProbeType() == 2) {
            // Type 2 probes always load their device from the database by MAC; the Tuya handles
            // and mDevId are set only when that device also has type 2.
            bbqDev = daoSession.queryBuilder(DeviceBean.class).where(DeviceBeanDao.Properties.DeviceMac.eq(bbqProbe.getDeviceMac())).unique();
            if(bbqDev.getDeviceType()==2){
                mDevId=MainBBQActivity.bbqDevId;
                mDev = TuyaHomeSdk.getDataInstance().getDeviceBean(mDevId);
                mTuyaDevice=TuyaHomeSdk.newDeviceInstance(mDevId);
            }
        } else if (bbqProbe.getProbeType() == 3) {
            bbqDev = daoSession.queryBuilder(DeviceBean.class).where(DeviceBeanDao.Properties.DeviceMac.eq(bbqProbe.getDeviceMac())).unique();
        }
        // May be null when the probe has no record; the rename and color handlers check for that.
        recordObj = bbqProbe.getRecordBean();
        //探针Id为0时隐藏名称编辑
        if (bbqProbeId == 0) {
            llEditName.setVisibility(View.GONE);
            ivSetGrill.setImageResource(R.mipmap.home_fire_icon);
        }

        ColorItem colorItem1=new ColorItem(R.color.mark_color1,R.mipmap.red_color);
        ColorItem colorItem2=new ColorItem(R.color.mark_color2,R.mipmap.orange_color);
        ColorItem colorItem3=new ColorItem(R.color.mark_color3,R.mipmap.yellow_color);
        ColorItem colorItem4=new ColorItem(R.color.mark_color4,R.mipmap.green_color);
        ColorItem colorItem5=new ColorItem(R.color.mark_color5,R.mipmap.blue_color);
        ColorItem colorItem6=new ColorItem(R.color.mark_color6,R.mipmap.purple_color);

        // Clearing first matters because initData runs on every resume; without it the list would
        // grow by six entries each time.
        mItems.clear();
        mItems.add(colorItem1);
        mItems.add(colorItem2);
        mItems.add(colorItem3);
        mItems.add(colorItem4);
        mItems.add(colorItem5);
        mItems.add(colorItem6);
        adapter.notifyDataSetChanged();
        // Takes the value of the first entry, the one the comment calls red.
        currentColor = mItems.get(0).getColor();//红色

        updateUI();
    }

    public void updateUI() {
        // The label is refreshed from the stored probe on every resume, so a rename made elsewhere
        // shows up here.
        tvProbeName.setText(bbqProbe.getProbeName());
    }

    @OnClick(R.id.llEditName)
    public void editProbeName(){
        // The dialog starts with the current label text. On confirm, the text is stored exactly as
        // entered, even if empty, in the probe, in its record if any, and in the label.
        DialogUtil.simpleInputDialog(this,mContext.getResources().getString(R.string.edit_probe_name),tvProbeName.getText().toString(),false, new DialogUtil.SimpleInputDialogInterface() {
            @Override
            public void onPositive(DialogInterface dialog, String inputText) {
                bbqProbe.setProbeName(inputText);
                daoSession.update(bbqProbe);
                if(recordObj!=null){
                    recordObj.setProbeName(inputText);
                    daoSession.update(recordObj);
                }
                tvProbeName.setText(inputText);
            }

            @Override
            public void onNegative(DialogInterface dialog) {

            }
        });
    }


    /**
     * Resets the probe after a confirmation dialog. Only the positive button acts. Device types 1
     * and 3 reset local data and close the screen with RESULT_OK at once; type 2 sends a command
     * and leaves the reset to the Handler.
     */
    @OnClick(R.id.ivDelete)
    public void clearProbeInfo() {
        DialogUtil.simpleConfirmDialog(mActivity, mContext.getResources().getString(R.string.probe_clear_preset), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    if (bbqDev.getDeviceType() == 1) {
                        // Without a live connection nothing is written and nothing is reset, so
                        // the command and the local data stay in step.
                        if (bleState != 2) {
                            ToastUtil.shortToast(mContext, getResources().getString(R.string.ble_dis_connect_tip2));
                            return;
                        }

                        // A 12-byte command for this probe with action 2, which the inline comment
                        // calls clear. The last byte is filled from ByteUtils.byteXOR while that
                        // slot still holds its default 0.
                        byte[] objData = new byte[12];
                        objData[0] = (byte) 0x55;
                        objData[1] = (byte) 0xAA;
                        objData[2] = (byte) 0x00;
                        objData[3] = (byte) 0x07;
                        objData[4] = (byte) 0xA3;
                        objData[5] = (byte) (bbqProbeId);//探针ID
                        objData[6] = (byte) 2;//2:清除
                        objData[7] = (byte) 0x00;
                        objData[8] = (byte) 0x00;
                        objData[9] = (byte) 0x00;
                        objData[10] = (byte) 0x00;
                        objData[11] = (byte) (ByteUtils.byteXOR(objData));
                        // The open record and its temperature rows are deleted before the write is
                        // queued, whatever the write's outcome; write results only reach
                        // onWriteBus, which logs them.
                        deleteOpenRecord();
                        BluetoothManage.getInstance().write(bbqDev.getMyBleDevice(), BluetoothManage.serviceWriteUUIDStr, BluetoothManage.charaWriteUUIDStr, objData);
                        try {
                            //两次写入指令之间延时
                            Thread.sleep(100);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // A second command for this probe is sent only when its alarm type is 0 or
                        // 3; with type 255 the outer test already skips it.
                        if(bbqProbe.getAlarmType() != 255){//不是无报警同时
                            if(bbqProbe.getAlarmType()==3||bbqProbe.getAlarmType()==0){
                                //先删除警报
                                byte[] objData1Cancel = new byte[10];
                                objData1Cancel[0] = (byte) 0x55;
                                objData1Cancel[1] = (byte) 0xAA;
                                objData1Cancel[2] = (byte) 0x00;
                                objData1Cancel[3] = (byte) 0x05;
                                objData1Cancel[4] = (byte) 0xA7;
                                objData1Cancel[5] = (byte) bbqProbeId;//探针Id
                                objData1Cancel[6] = (byte) 0x00;
                                objData1Cancel[7] = (byte) 0x00;
                                objData1Cancel[8] = (byte) 0x00;
                                objData1Cancel[9] = (byte) (ByteUtils.byteXOR(objData1Cancel));
                                BluetoothManage.getInstance().write(bbqDev.getMyBleDevice(), BluetoothManage.serviceWriteUUIDStr, BluetoothManage.charaWriteUUIDStr, objData1Cancel);
                            }
                        }
                        // The local countdown is cancelled and dropped so it cannot fire after the
                        // probe has been reset.
                        if(bbqProbe.getCountDownTimer()!=null){//如果定时开启关闭，删除定时任务
                            bbqProbe.getCountDownTimer().cancel();
                            bbqProbe.setCountDownTimer(null);
                        }

                        // These defaults match those in setGrill, setTimer and the Handler: alarm
                        // type 255, which the checks above treat as no alarm, plus zeroed targets,
                        // meat and countdown, and an empty name.
                        bbqProbe.setAlarmType(255);
                        bbqProbe.setGrillType(0);
                        bbqProbe.setMinTargetTemp(0);
                        bbqProbe.setMaxTargetTemp(0);
                        bbqProbe.setMeatImgId(0);
                        bbqProbe.setMeatName("");
                        bbqProbe.setCountDown(0);
                        bbqProbe.setProbeName("");
                        daoSession.update(bbqProbe);
                        // RESULT_OK tells the opening screen the probe changed; the return stops
                        // the type 3 check below from running.
                        setResult(RESULT_OK);
                        finish();
                        return;
                    } else if (bbqDev.getDeviceType() == 2) {
                            // Recorded before sending so the Handler, once the device confirms,
                            // knows to delete the record and close this screen instead of opening
                            // a setup screen.
                            operationType = 0;
                            // The Tuya command is 16 bytes long and not 12. It is sent as a hex
                            // string in datapoint "102", and the loading dialog stays up until the
                            // Handler hides it.
                            byte[] objData = new byte[16];
                            objData[0] = (byte) 0x55;
                            objData[1] = (byte) 0xAA;
                            objData[2] = (byte) 0x00;
                            objData[3] = (byte) 0x0B;
                            objData[4] = (byte) 0xA3;
                            objData[5] = (byte) (bbqProbeId);//探针ID
                            objData[6] = (byte) 2;//2:清除
                            objData[7] = (byte) 0x00;
                            objData[8] = (byte) 0x00;
                            objData[9] = (byte) 0x00;
                            objData[10] = (byte) 0x00;
                            objData[11] = (byte) 0x00;
                            objData[12] = (byte) 0x00;
                            objData[13] = (byte) 0x00;
                            objData[14] = (byte) 0x00;
                            objData[15] = (byte) (ByteUtils.byteXOR(objData));
                            ProgressUtil.showLoading(mContext, R.string.sending);
                            String code102 = ByteUtils.byte2HexString(objData);
                            sendCommand("102", code102);
                        }
                    // A plain if rather than else-if: type 1 has already returned and type 2 does
                    // not match, so only type 3 acts. No device command is sent; the open record
                    // and its TempBean rows are deleted, as in deleteOpenRecord.
                    if (bbqDev.getDeviceType() == 3) {
                        bbqProbe.setRecordBean(null);
                        RecordBean recordBean = daoSession.queryBuilder(RecordBean.class)
                                .where(RecordBeanDao.Properties.Finish.eq(0), RecordBeanDao.Properties.DeviceMac.eq(bbqDev.getDeviceMac()), RecordBeanDao.Properties.ProbeId.eq(bbqProbeId))
                                .unique();
                        if (recordBean != null) {
                            daoSession.queryBuilder(TempBean.class)
                                    .where(TempBeanDao.Properties.RecordId.eq(recordBean.getId())).buildDelete().executeDeleteWithoutDetachingEntities();
                            daoSession.delete(recordBean);
                        }
                        // Unlike the type 1 branch, the timer is cancelled whatever the alarm
                        // type, and the interval alarm time is also cleared.
                        if(bbqProbe.getCountDownTimer()!=null){
                            bbqProbe.getCountDownTimer().cancel();
                            bbqProbe.setCountDownTimer(null);
                        }
                        if(bbqProbe.getIntervalAlarmTime()!=0){
                            bbqProbe.setIntervalAlarmTime(0);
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
                        setResult(RESULT_OK);
                        finish();
                    }
                }
            }
        });

    }

    /**
     * Asks for confirmation, resets the probe's preset and then opens SelectGrillActivity. Type 1
     * needs a live connection and sends nothing to the device; type 2 first clears the preset on
     * the device through sendCommand.
     */
    @OnClick(R.id.ivSetGrill)
    public void setGrill() {
        DialogUtil.simpleConfirmDialog(mActivity, mContext.getResources().getString(R.string.probe_change_preset), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    if (bbqDev.getDeviceType() == 1) {
                        if (bleState != 2) {
                            ToastUtil.shortToast(mContext, getResources().getString(R.string.ble_dis_connect_tip2));
                            return;
                        }
                        // The record is detached from the probe and the open record row deleted;
                        // this query leaves its TempBean rows where they are, unlike
                        // deleteOpenRecord.
                        bbqProbe.setRecordBean(null);
                        RecordBean recordBean = daoSession.queryBuilder(RecordBean.class)
                                .where(RecordBeanDao.Properties.Finish.eq(0), RecordBeanDao.Properties.DeviceMac.eq(bbqProbe.getDeviceMac()), RecordBeanDao.Properties.ProbeId.eq(bbqProbeId))
                                .unique();
                        if (recordBean != null) {
                            daoSession.delete(recordBean);
                        }
                        // The timer is stopped only for alarm types 0 and 3, the types the clear
                        // path also sends a cancel command for.
                        if (bbqProbe.getAlarmType() != 255) {//不是无报警同时
                            if(bbqProbe.getAlarmType() == 3 || bbqProbe.getAlarmType() == 0){
                                if(bbqProbe.getCountDownTimer()!=null){
                                    bbqProbe.getCountDownTimer().cancel();
                                    bbqProbe.setCountDownTimer(null);
                                }
                            }
                        }
                        //更改烤架下需把探针的报警类型更改，目标温度等改成默认
                        bbqProbe.setAlarmType(255);
                        bbqProbe.setGrillType(0);
                        bbqProbe.setMinTargetTemp(0);
                        bbqProbe.setMaxTargetTemp(0);
                        bbqProbe.setMeatImgId(0);
                        bbqProbe.setMeatName("");
                        bbqProbe.setCountDown(0);
                        bbqProbe.setProbeName("");
                        daoSession.update(bbqProbe);

                        // This screen stays open under the grill picker; onActivityResult closes
                        // it once the picker returns RESULT_OK with backCode.
                        Intent intentSelectGrill = new Intent(mContext, SelectGrillActivity.class);
                        intentSelectGrill.putExtra("ProbeId", bbqProbe.getProbeId());
                        ActivityUtils.startActivityForResult(mActivity, intentSelectGrill, backCode, 0, false);
                    } else if (bbqDev.getDeviceType() == 2) {
                            // Tells the Handler to open the grill picker once the device confirms
                            // the clear; until then nothing is reset locally.
                            operationType = 1;
                            byte[] objData = new byte[16];
                            objData[0] = (byte) 0x55;
                            objData[1] = (byte) 0xAA;
                            objData[2] = (byte) 0x00;
                            objData[3] = (byte) 0x0B;
                            objData[4] = (byte) 0xA3;
                            objData[5] = (byte) (bbqProbeId);//探针ID
                            objData[6] = (byte) 2;//2:清除
                            objData[7] = (byte) 0x00;
                            objData[8] = (byte) 0x00;
                            objData[9] = (byte) 0x00;
                            objData[10] = (byte) 0x00;
                            objData[11] = (byte) 0x00;
                            objData[12] = (byte) 0x00;
                            objData[13] = (byte) 0x00;
                            objData[14] = (byte) 0x00;
                            objData[15] = (byte) (ByteUtils.byteXOR(objData));
                            ProgressUtil.showLoading(mContext, R.string.sending);
                            String code102 = ByteUtils.byte2HexString(objData);
                            sendCommand("102", code102);
                        }
                    // Reached only for type 3, since types 1 and 2 do not match; it performs the
                    // same local reset as type 1 without any connection check.
                    if(bbqDev.getDeviceType()==3){
                        bbqProbe.setRecordBean(null);
                        RecordBean recordBean = daoSession.queryBuilder(RecordBean.class)
                                .where(RecordBeanDao.Properties.Finish.eq(0), RecordBeanDao.Properties.DeviceMac.eq(bbqProbe.getDeviceMac()), RecordBeanDao.Properties.ProbeId.eq(bbqProbeId))
                                .unique();
                        if (recordBean != null) {
                            daoSession.delete(recordBean);
                        }
                        if (bbqProbe.getAlarmType() != 255) {//不是无报警同时
                            if(bbqProbe.getAlarmType() == 3 || bbqProbe.getAlarmType() == 0){
                                if(bbqProbe.getCountDownTimer()!=null){
                                    bbqProbe.getCountDownTimer().cancel();
                                    bbqProbe.setCountDownTimer(null);
                                }
                            }
                        }
                        //更改烤架下需把探针的报警类型更改，目标温度等改成默认
                        bbqProbe.setAlarmType(255);
                        bbqProbe.setGrillType(0);
                        bbqProbe.setMinTargetTemp(0);
                        bbqProbe.setMaxTargetTemp(0);
                        bbqProbe.setMeatImgId(0);
                        bbqProbe.setMeatName("");
                        bbqProbe.setCountDown(0);
                        bbqProbe.setProbeName("");
                        daoSession.update(bbqProbe);

                        Intent intentSelectGrill = new Intent(mContext, SelectGrillActivity.class);
                        intentSelectGrill.putExtra("ProbeId", bbqProbe.getProbeId());
                        ActivityUtils.startActivityForResult(mActivity, intentSelectGrill, backCode, 0, false);
                    }

                }
            }
        });

    }

    /**
     * Same reset as setGrill, but it opens SetupCustomGrillActivity with AlarmType 3. For device
     * type 1 only local data changes: nothing is written over Bluetooth and bleState is not
     * checked.
     */
    @OnClick(R.id.ivSetTimer)
    public void setTimer() {
        DialogUtil.simpleConfirmDialog(mActivity, mContext.getResources().getString(R.string.probe_change_preset), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    if (bbqDev.getDeviceType() == 1) {
                        bbqProbe.setRecordBean(null);
                        RecordBean recordBean = daoSession.queryBuilder(RecordBean.class)
                                .where(RecordBeanDao.Properties.Finish.eq(0), RecordBeanDao.Properties.DeviceMac.eq(bbqProbe.getDeviceMac()), RecordBeanDao.Properties.ProbeId.eq(bbqProbeId))
                                .unique();
                        if (recordBean != null) {
                            daoSession.delete(recordBean);
                        }
                        if (bbqProbe.getAlarmType() != 255) {//不是无报警同时
                            if(bbqProbe.getAlarmType() == 3|| bbqProbe.getAlarmType() == 0){
                                if(bbqProbe.getCountDownTimer()!=null){
                                    bbqProbe.getCountDownTimer().cancel();
                                    bbqProbe.setCountDownTimer(null);
                                }
                            }
                        }
                        //更改烤架下需把探针的报警类型更改，目标温度等改成默认
                        bbqProbe.setAlarmType(255);
                        bbqProbe.setGrillType(0);
                        bbqProbe.setMinTargetTemp(0);
                        bbqProbe.setMaxTargetTemp(0);
                        bbqProbe.setMeatImgId(0);
                        bbqProbe.setMeatName("");
                        bbqProbe.setCountDown(0);
                        bbqProbe.setProbeName("");
                        daoSession.update(bbqProbe);

                        // Alarm type 3 is passed so the setup screen starts in that mode; the
                        // result returns through backCode like the grill path.
                        Intent intentSelectGrill = new Intent(mContext, SetupCustomGrillActivity.class);
                        intentSelectGrill.putExtra("ProbeId", bbqProbe.getProbeId());
                        intentSelectGrill.putExtra("AlarmType", 3);
                        ActivityUtils.startActivityForResult(mActivity, intentSelectGrill, backCode, 0, false);
                    } else if (bbqDev.getDeviceType() == 2) {
                            // Operation 2 makes the Handler open the custom setup screen after the
                            // device confirms.
                            operationType = 2;
                            byte[] objData = new byte[16];
                            objData[0] = (byte) 0x55;
                            objData[1] = (byte) 0xAA;
                            objData[2] = (byte) 0x00;
                            objData[3] = (byte) 0x0B;
                            objData[4] = (byte) 0xA3;
                            objData[5] = (byte) (bbqProbeId);//探针ID
                            objData[6] = (byte) 2;//2:清除
                            objData[7] = (byte) 0x00;
                            objData[8] = (byte) 0x00;
                            objData[9] = (byte) 0x00;
                            objData[10] = (byte) 0x00;
                            objData[11] = (byte) 0x00;
                            objData[12] = (byte) 0x00;
                            objData[13] = (byte) 0x00;
                            objData[14] = (byte) 0x00;
                            objData[15] = (byte) (ByteUtils.byteXOR(objData));
                            ProgressUtil.showLoading(mContext, R.string.sending);
                            String code102 = ByteUtils.byte2HexString(objData);
                            sendCommand("102", code102);
                        }
                    else if(bbqDev.getDeviceType()==3){
                        bbqProbe.setRecordBean(null);
                        RecordBean recordBean = daoSession.queryBuilder(RecordBean.class)
                                .where(RecordBeanDao.Properties.Finish.eq(0), RecordBeanDao.Properties.DeviceMac.eq(bbqProbe.getDeviceMac()), RecordBeanDao.Properties.ProbeId.eq(bbqProbeId))
                                .unique();
                        if (recordBean != null) {
                            daoSession.delete(recordBean);
                        }
                        if (bbqProbe.getAlarmType() != 255) {//不是无报警同时
                            if(bbqProbe.getAlarmType() == 3 || bbqProbe.getAlarmType() == 0){
                                if(bbqProbe.getCountDownTimer()!=null){
                                    bbqProbe.getCountDownTimer().cancel();
                                    bbqProbe.setCountDownTimer(null);
                                }
                            }
                        }
                        //更改烤架下需把探针的报警类型更改，目标温度等改成默认
                        bbqProbe.setAlarmType(255);
                        bbqProbe.setGrillType(0);
                        bbqProbe.setMinTargetTemp(0);
                        bbqProbe.setMaxTargetTemp(0);
                        bbqProbe.setMeatImgId(0);
                        bbqProbe.setMeatName("");
                        bbqProbe.setCountDown(0);
                        bbqProbe.setProbeName("");
                        daoSession.update(bbqProbe);

                        Intent intentSelectGrill = new Intent(mContext, SetupCustomGrillActivity.class);
                        intentSelectGrill.putExtra("ProbeId", bbqProbe.getProbeId());
                        intentSelectGrill.putExtra("AlarmType", 3);
                        ActivityUtils.startActivityForResult(mActivity, intentSelectGrill, backCode, 0, false);
                    }
                }
            }
        });
    }
    //---------以下事件监听处理 ---------

    /**
     * 蓝牙连接变更通知
     *
     * @param connectBus "bleState":0 连接失败 1正在连接 2 连接成功 3 断开连接
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onConnectBle(ConnectBus connectBus) {
        BleDevice bleDevice=connectBus.getBleDevice();
        if (bleDevice != null && !bbqDev.getDeviceMac().equals(bleDevice.getMac())) {
            return;
        }
        // bleState is updated before the switch, so even an unlisted state blocks the type 1 clear
        // and grill actions until a later event brings 2.
        bleState = connectBus.getState();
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
                // On connect the event's device replaces the stored BleDevice, so later writes go
                // to the handle that just connected.
                bbqDev.setMyBleDevice(bleDevice);
                bbqDev.setConnectionStatu(2);
                break;
            case 3:
                Log.i(TAG, "断开连接3");
                bbqDev.setConnectionStatu(0);
                break;
            default:
                break;
        }
    }

    /**
     * 指示通知订阅处理
     *
     * @param indicateBus
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onIndicateBus(IndicateBus indicateBus) {
        if (indicateBus.getState() == 1) {
            //连接指令
            Log.i(TAG, "订阅Notify已成功");
        } else if (indicateBus.getState() == 0) {
            Log.i(TAG, "订阅Notify失败");
        } else if (indicateBus.getState() == 3) {
            //返回结果
            Log.i(TAG, "订阅Notify数据上报");
            byte[] value = indicateBus.getCharacteristicChanged();
            analyticalData(bbqDev.getDeviceMac(),value);
        }
    }

    /**
     * Only logs a report; neither branch changes any state. A null array skips the checks, and an
     * array shorter than five bytes throws inside the try and is only printed.
     */
    public void analyticalData(String macAddress, byte[] data) {
        try {
            Log.i(TAG, macAddress + "设备上报数据：" + ByteUtils.byteArrayTo16String(data));
            if (data != null) {
                if(((data[0] & 0xff) != 0x55 && (data[1] & 0xff) != 0xAA && (data[4] & 0xff) != 0xA0)){
                    return;
                }else if ((data[0] & 0xff) == 0x55 && (data[1] & 0xff) == 0xAA && (data[4] & 0xff) == 0xA1) {

                    Log.i(TAG, "温度数据解析");

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 写入数据返回处理
     *
     * @param writeBus
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWriteBus(WriteBus writeBus) {
        if (writeBus.getState() == 1) {
            Log.i(TAG, "发送成功");
        } else if (writeBus.getState() == 0) {
            Log.i(TAG, "发送失败");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        initData();
    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.i(TAG, "onPause进入后台");
    }

    /**
     * Detaches the probe's record and deletes the unfinished record (Finish = 0) for this device
     * MAC and probe. Its TempBean rows are deleted first by RecordId, because deleting the record
     * first would lose the id needed to find them.
     */
    private void deleteOpenRecord() {
        bbqProbe.setRecordBean(null);
        RecordBean recordBean = daoSession.queryBuilder(RecordBean.class)
                .where(RecordBeanDao.Properties.DeviceMac.eq(bbqProbe.getDeviceMac()), RecordBeanDao.Properties.Finish.eq(0), RecordBeanDao.Properties.ProbeId.eq(bbqProbeId))
                .unique();
        if (recordBean != null) {
            daoSession.queryBuilder(TempBean.class)//删除探针数据温度记录
                    .where(TempBeanDao.Properties.RecordId.eq(recordBean.getId())).buildDelete().executeDeleteWithoutDetachingEntities();
            daoSession.delete(recordBean);
        }
    }

    @Override
    public void onDestroy() {
        // Unregisters before the base teardown, so no EventBus event reaches this screen after its
        // views are gone.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public boolean needLogin() {
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == backCode && resultCode == RESULT_OK) {
            setResult(Activity.RESULT_OK);
            finish();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Built with the no-argument constructor while the activity is created, so it runs on the main
     * thread's looper; the waiting thread in sendCommand reports here. What 1 means confirmed, 2
     * failed and 3 timed out.
     */
    android.os.Handler handler = new android.os.Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1: {
                    // A local copy taken from the message that shadows the field, so this case
                    // works on the command it was sent for even if the field changes.
                    final LogCountDownLatch mDownLatch = (LogCountDownLatch) msg.obj;
                    if (mDownLatch != null) {
                        // The reset runs only for datapoint "102", the only one this screen sends.
                        if(mDownLatch.getDpId().equals("102")){
                            ToastUtil.showToast(mContext, getString(R.string.success));

                            // As in the Bluetooth paths, only alarm types 0 and 3 have a local
                            // timer to stop.
                            if (bbqProbe.getAlarmType() != 255) {//不是无报警同时
                                 if(bbqProbe.getAlarmType()==3||bbqProbe.getAlarmType()==0){
                                     //两种类型的烤架有清空的定时开始，关闭，取消定时
                                     if(bbqProbe.getCountDownTimer()!=null){//如果定时开启关闭，删除定时任务
                                         bbqProbe.getCountDownTimer().cancel();
                                         bbqProbe.setCountDownTimer(null);
                                     }
                                 }
                            }
                            // Only the clear operation deletes the open record; operations 1 and 2
                            // keep it and just reset the probe fields.
                            if(operationType==0){
                                deleteOpenRecord();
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
                            // After the shared reset, the operation chosen by clearProbeInfo (0),
                            // setGrill (1) or setTimer (2) decides whether to close the screen or
                            // open a setup screen.
                            if(operationType==0){
                                setResult(RESULT_OK);
                                finish();
                            }else if(operationType==1){
                                Intent intentSelectGrill = new Intent(mContext, SelectGrillActivity.class);
                                intentSelectGrill.putExtra("ProbeId", bbqProbe.getProbeId());
                                ActivityUtils.startActivityForResult(mActivity, intentSelectGrill, backCode, 0, false);
                            }else if(operationType==2){
                                Intent intentSelectGrill = new Intent(mContext, SetupCustomGrillActivity.class);
                                intentSelectGrill.putExtra("ProbeId", bbqProbe.getProbeId());
                                intentSelectGrill.putExtra("AlarmType", 3);
                                ActivityUtils.startActivityForResult(mActivity, intentSelectGrill, backCode, 0, false);
                            }

                        }
                        // The loading dialog shown before sendCommand is hidden here for success,
                        // and in case 2, case 3 or onError for failure.
                        ProgressUtil.hideLoading();
                    }
                    break;
                }
                // Failure comes either from publishDps onError or from a device echo that did not
                // match the sent value; the latch already holds the message to show.
                case 2:
                    ProgressUtil.hideLoading();
                    final LogCountDownLatch mDownLatch = (LogCountDownLatch) msg.obj;
                    ToastUtil.showToast(mContext, mDownLatch.getErrorMsg());
                    break;
                // Timeout: the waiting thread has already put the timeout text into the latch.
                case 3:
                    ProgressUtil.hideLoading();
                    ToastUtil.showToast(mContext, ((LogCountDownLatch) msg.obj).getErrorMsg());
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Set by each type 2 branch just before sendCommand and read by the Handler once the device
     * answers, so it must not change while a command is pending.
     */
    int operationType = 0;//0：是清除数据、1.去烤架窗口、2.去定时窗口
    /**
     * Publishes a single datapoint and turns the device's answer into a Handler message. The value
     * is stored as a JSON object with one key, such as {"102":"<hex>"}; onDpUpdate later compares
     * a report against that exact text. Only one command can be pending at a time.
     */
    private void sendCommand(String dp_id, Object value) {
        final HashMap<String, Object> dps = new HashMap<>();
        dps.put(dp_id, value);
        // A second call while one is pending returns quietly; the loading dialog shown by the
        // caller stays until the pending command's message hides it.
        if (mDownLatch != null) {
            return;
        }
        // Count 1: one countDown from onError or from a matching report in onDpUpdate releases the
        // waiting thread.
        mDownLatch = new LogCountDownLatch(1);
        String newDps = JSON.toJSONString(dps);
        mDownLatch.setDpSend(newDps);
        mDownLatch.setTimeStart(System.currentTimeMillis());
        mDownLatch.setDpId(dp_id);
        // onSuccess only logs, because success is decided by the device echoing the datapoint in
        // onDpUpdate, not by the publish call returning.
        mTuyaDevice.publishDps(newDps, new IResultCallback() {
            @Override
            public void onError(String errorCode, String errorMsg) {
                ProgressUtil.hideLoading();
                try {
                    if (mDownLatch != null) {
                        mDownLatch.setStatus(2);
                        mDownLatch.setErrorMsg(mContext.getString(R.string.send_failure) + " " + errorMsg);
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
        // Waits off the main thread for up to 10 seconds, then maps the latch status to a Handler
        // message. If the status is none of 1, 2 or 3, no message is sent and the loading dialog
        // stays up.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    mDownLatch.await(10, TimeUnit.SECONDS);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                // Reads the field, not a local copy, so a latch cleared in the meantime ends the
                // thread without a message.
                if (mDownLatch == null) return;
                mDownLatch.setTimeEnd(System.currentTimeMillis());
                Message message = new Message();
                switch (mDownLatch.getStatus()) {
                    case 1:
                        message.what = 1;
                        message.obj = mDownLatch;
                        handler.sendMessage(message);
                        break;
                    case 2:
                        message.what = 2;
                        message.obj = mDownLatch;
                        handler.sendMessage(message);
                        break;
                    case 3:
                        mDownLatch.setErrorMsg(mContext.getString(R.string.send_time_out));
                        message.what = 3;
                        message.obj = mDownLatch;
                        handler.sendMessage(message);
                        break;
                    default:
                        break;
                }
                // Posted after the result message on the same queue, so the Handler handles the
                // result before the field is cleared and sendCommand will accept a new command.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        mDownLatch = null;
                    }
                });
            }
        }).start();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSendDataBean(SendDataBean sendDataBean) {
        String action = sendDataBean.getAction();
        switch (action) {
            case "DpUpdate": {//服务器回调数据
                Log.i(TAG, "回调数据：" + sendDataBean.getDpStr());
                onDpUpdate(sendDataBean.getDevId(), sendDataBean.getDpStr());
                break;
            }
            default:
                break;
        }
    }
    /**
     * Checks datapoint reports from the Tuya device set in initData against the pending command. A
     * report counts only while the latch is still at 1 and it contains the pending dp id. It
     * succeeds when {dpId: value}, serialized again, equals the sent text character for character.
     * For example, a sent {"102":"ABC"} and a report with "102":"ABC" set status 1; any other
     * value sets status 2.
     */
    public void onDpUpdate(String devId, String dpStr) {
        if (mDevId != null && mDevId.equals(devId)) {
            JSONObject dpsObj = getDpValueWithOutROMode(devId, dpStr);
            if (mDownLatch != null && mDownLatch.getCount() > 0 && !dpsObj.isEmpty()) {
                Object dpValue = dpsObj.get(mDownLatch.getDpId());
                // Reports without the pending datapoint leave the latch waiting, so the thread
                // either gets a later matching report or times out after 10 seconds.
                if (dpValue != null) {
                    Map<String, Object> map = new HashMap<>();
                    map.put(mDownLatch.getDpId(), dpValue);
                    Message message = new Message();
                    if (TextUtils.equals(JSONObject.toJSONString(map), mDownLatch.getDpSend())) {
                        mDownLatch.setStatus(1);
                    } else {
                        mDownLatch.setStatus(2);
                        mDownLatch.setErrorMsg(mContext.getString(R.string.send_failure));
                    }
                    mDownLatch.setDpReturn(dpStr);
                    // Releasing the latch wakes the thread in sendCommand, which passes the status
                    // on to the Handler.
                    mDownLatch.countDown();
                }
                return;
            }
        }
    }

}
