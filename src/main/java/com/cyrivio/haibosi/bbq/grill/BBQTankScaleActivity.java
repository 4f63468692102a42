/*
 * Shows the live state of one propane-tank scale, chosen by the "Mac" intent extra. initData loads
 * the stored device and its gas tank spec from the greenDAO session, and updateUI fills the screen
 * from them. Scan results arrive as ScanBus events; every fourth advertisement from this MAC goes
 * to the handler, which parses weight, battery and power flag, saves them and redraws. The Start
 * Using / Replace button sets or clears the tank start time, and delete removes the record, posts
 * a "delete_device" SendDataBean and closes the screen.
 */
package com.cyrivio.haibosi.bbq.grill;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.cyrivio.haibosi.base.utils.ActivityUtils;
import com.cyrivio.haibosi.base.utils.DialogUtil;
import com.cyrivio.haibosi.base.utils.ProgressUtil;
import com.cyrivio.haibosi.bbq.bean.DaoSession;
import com.cyrivio.haibosi.bbq.bean.DeviceBean;
import com.cyrivio.haibosi.bbq.bean.DeviceBeanDao;
import com.cyrivio.haibosi.bbq.bean.GasTankSpecBean;
import com.cyrivio.haibosi.bbq.bean.GasTankSpecBeanDao;
import com.cyrivio.haibosi.bbq.bean.KweightAdvDataBean;
import com.cyrivio.haibosi.bbq.bean.ScanBus;
import com.cyrivio.haibosi.bbq.bean.SendDataBean;
import com.cyrivio.haibosi.bbq.tools.ByteUtils;
import com.cyrivio.haibosi.bbq.tools.CommonUtil;

import java.util.Date;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BBQTankScaleActivity extends BaseActivity {

    /**
     * Unbinder returned by ButterKnife.bind in onCreate.
     */
    private Unbinder mBind;
    Activity mActivity;
    private Context mContext;

    private String TAG = "BBQTankScaleActivity";

    @BindView(R.id.ivBack)
    ImageView ivBack;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.ivDelete)
    ImageView ivDelete;
    @BindView(R.id.tvUsingDays)
    TextView tvUsingDays;
    @BindView(R.id.tvProportion)
    TextView tvProportion;
    @BindView(R.id.ivGasLevel)
    ImageView ivGasLevel;
    @BindView(R.id.tvGasTankLevel)
    TextView tvGasTankLevel;
    @BindView(R.id.ivWeightUnit)
    ImageView ivWeightUnit;
    @BindView(R.id.tvNetWeight)
    TextView tvNetWeight;
    @BindView(R.id.tvNetWeightUnit)
    TextView tvNetWeightUnit;
    @BindView(R.id.tvTotalWeight)
    TextView tvTotalWeight;
    @BindView(R.id.tvTotalWeightUnit)
    TextView tvTotalWeightUnit;

    @BindView(R.id.tvStartTime)
    TextView tvStartTime;
    @BindView(R.id.tvGasTankModel)
    TextView tvGasTankModel;
    @BindView(R.id.tvGasTankModelNum)
    TextView tvGasTankModelNum;
    @BindView(R.id.tvStandardWeight)
    TextView tvStandardWeight;
    @BindView(R.id.tvStandardVolume)
    TextView tvStandardVolume;
    @BindView(R.id.tvTareWeightVal)
    TextView tvTareWeightVal;
    @BindView(R.id.tvGasTankName)
    TextView tvGasTankName;
    @BindView(R.id.tvMacAddrVal)
    TextView tvMacAddrVal;
    @BindView(R.id.tvReplace)
    TextView tvReplace;
    @BindView(R.id.tvReplaceTip)
    TextView tvReplaceTip;

    @BindView(R.id.llUsing)
    LinearLayout llUsing;
    @BindView(R.id.llUnused)
    LinearLayout llUnused;
    @BindView(R.id.llWrong)
    LinearLayout llWrong;

    /**
     * Shared session from the application object; every query, update and delete in this screen
     * goes through it.
     */
    private DaoSession daoSession;

    /**
     * Device row whose MAC equals macStr. It stays null when no row matches, because initData then
     * throws and the exception is swallowed; the click handlers test for null for this reason.
     */
    DeviceBean kweightDev;
    /**
     * Tank spec linked by the device's gtsId; the level, percentage, net weight and tare checks in
     * updateUI all read from it.
     */
    GasTankSpecBean gtsObj;

    /**
     * Counts matching advertisements and is reset to 0 whenever it reaches 4.
     */
    int dataNum = 0;

    String macStr = "";

    /**
     * Weight captured when Start Using is confirmed; a later reading that differs from it ends the
     * wait early.
     */
    int curWV = 0;
    /**
     * True while Start Using waits. Whichever of the handler or the eight-second runnable sees it
     * first clears it and stamps the start time, so the time is set only once.
     */
    boolean replace = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bbqtank_scale);

        mActivity = this;
        mContext = this;
        // Must be set before initData, which queries through it.
        daoSession = MyBBQApp.getInstance().getDaoInstant();

        // Views are bound before initView and initData because updateUI writes to the bound
        // fields.
        mBind = ButterKnife.bind(this);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        initView();
        initData();
    }

    @Override
    public boolean needLogin() {
        return false;
    }

    @OnClick(R.id.ivBack)
    public void back() {
        finish();
    }

    public void initView() {
    }

    /**
     * Asks to enable Bluetooth if it is off, then loads the device and its spec and draws them.
     * Any failure, such as an unknown MAC, is only printed and leaves the layout unfilled.
     */
    public void initData() {
        //判断Bluetooth是否开启
        if (!BleManager.getInstance().isBlueEnable()){
            BleManager.getInstance().enableBluetooth();
        }

        try {
            //取出BLE Mac地址
            macStr = getIntent().getStringExtra("Mac");
            //取出设备
            kweightDev = daoSession.queryBuilder(DeviceBean.class).where(DeviceBeanDao.Properties.DeviceMac.eq(macStr)).unique();
            // Throws a NullPointerException if no device matched, and the catch below absorbs it.
            gtsObj = daoSession.queryBuilder(GasTankSpecBean.class).where(GasTankSpecBeanDao.Properties.Id.eq(kweightDev.getGtsId())).unique();
            // Attaches the spec to the device object so both hold the same spec.
            kweightDev.setGtsObj(gtsObj);
            updateUI();
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Redraws everything from kweightDev and gtsObj without reading the scale. Exceptions are
     * printed and swallowed, so a null spec can leave the screen partly updated.
     */
    public void updateUI() {
        // Unit value 1 is shown as pounds; any other value is shown as kilograms.
        try {
            //单位
            if(kweightDev.getWeightUnit() == 1){
                ivWeightUnit.setImageResource(R.mipmap.unit_lbs);
                tvNetWeightUnit.setText(R.string.unit_lbs);
                tvTotalWeightUnit.setText(R.string.unit_lbs);
            }else{
                ivWeightUnit.setImageResource(R.mipmap.unit_kg);
                tvNetWeightUnit.setText(R.string.unit_kg);
                tvTotalWeightUnit.setText(R.string.unit_kg);
            }

            tvGasTankName.setText(R.string.bts01);
            tvMacAddrVal.setText(kweightDev.getDeviceMac());

            //判断状态
            if (kweightDev.getGasTankStartTime() == null) {
                // With no start time the tank counts as unused: only the unused panel is shown,
                // the button reads Start Using and the tip is hidden.
                llUsing.setVisibility(View.GONE);
                llUnused.setVisibility(View.VISIBLE);

                tvReplace.setText(getString(R.string.start_using));
                tvReplaceTip.setVisibility(View.GONE);
            } else {//正在使用中
                // With a start time, the level, days in use, start date, weights and spec details
                // are filled in.
                llUsing.setVisibility(View.VISIBLE);
                llUnused.setVisibility(View.GONE);

                tvGasTankLevel.setText(CommonUtil.getGasTankLevelStr(mContext, kweightDev.getWeight(), gtsObj));
                ivGasLevel.setImageResource(CommonUtil.getGasTankLevel2(kweightDev.getWeight(), gtsObj));

                tvReplace.setText(getString(R.string.replace));
                tvUsingDays.setText(CommonUtil.getGasTankUsingDays(kweightDev.getGasTankStartTime()));
                tvReplaceTip.setVisibility(View.VISIBLE);

                tvStartTime.setText(CommonUtil.getDateTime(kweightDev.getGasTankStartTime()));

                //公斤、磅
                if(kweightDev.getWeightUnit() == 1){
                    // The same stored weight is formatted in pounds or kilograms according to the
                    // unit.
                    tvNetWeight.setText(CommonUtil.getGasStorageLbStr(kweightDev.getWeight(), gtsObj));
                }else{
                    tvNetWeight.setText(CommonUtil.getGasStorageKgStr(kweightDev.getWeight(), gtsObj));
                }

                tvTotalWeight.setText(CommonUtil.getGasTotalWeight(gtsObj, kweightDev.getWeightUnit()));
                tvProportion.setText(CommonUtil.getGasStoragePercentage(kweightDev.getWeight(), gtsObj));

                tvGasTankModel.setText(gtsObj.getSpecName());
                tvStandardWeight.setText(CommonUtil.getStandardWeight(gtsObj.getPropaneKg()));
                // The volume line is hidden when the spec has no volume text (null or empty).
                if(gtsObj.getPropaneVolume()!=null && gtsObj.getPropaneVolume().length()>0){
                    tvStandardVolume.setText(gtsObj.getPropaneVolume());
                }else{
                    tvStandardVolume.setVisibility(View.GONE);
                }
                tvTareWeightVal.setText(CommonUtil.getTareWeight(gtsObj.getTareWeight()));

                //重量不大于皮重时显示异常提示
                if(kweightDev.getWeight()-gtsObj.getTareWeight()*1000>0){
                    // Tare is multiplied by 1000 before the compare: tare 6 gives 6000, so a
                    // weight of 6500 hides the warning, and 6000 or less shows llWrong.
                    llWrong.setVisibility(View.GONE);
                }else{
                    llWrong.setVisibility(View.VISIBLE);
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Swaps the unit between 1 and 2, then calls updateUI, which redraws the labels and the weight
     * strings in the new unit. The change is not written to the session here; it is saved with the
     * next parsed advertisement, which updates this same object.
     */
    @OnClick(R.id.ivWeightUnit)
    public void goWeightUnit(){
        if (kweightDev == null) return;
        if(kweightDev.getWeightUnit() == 1){
            kweightDev.setWeightUnit(2);
            ivWeightUnit.setImageResource(R.mipmap.unit_kg);

            tvNetWeightUnit.setText(R.string.unit_kg);
            tvTotalWeightUnit.setText(R.string.unit_kg);
        }else{
            kweightDev.setWeightUnit(1);
            ivWeightUnit.setImageResource(R.mipmap.unit_lbs);

            tvNetWeightUnit.setText(R.string.unit_lbs);
            tvTotalWeightUnit.setText(R.string.unit_lbs);
        }
        updateUI();
    }

    /**
     * Without a start time, confirming begins a wait for the tank to be used. With a start time,
     * confirming clears it and opens the spec picker to choose a tank again.
     */
    @OnClick(R.id.tvReplace)
    public void goReplace() {
        if (kweightDev != null) {
            if (kweightDev.getGasTankStartTime() == null) {
                //开始使用Start Using
                DialogUtil.simpleConfirmDialog(mActivity, mContext.getResources().getString(R.string.start_using_tip), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int whichButton) {
                        if (whichButton == DialogInterface.BUTTON_POSITIVE) {
                            //获取当前重量
                            curWV = kweightDev.getWeight();
                            replace = true;
                            ProgressUtil.showLoading(mContext, R.string.loading);
                            // Fallback: if no different reading arrives within eight seconds, the
                            // start time is stamped anyway.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    // Skips the stamp when the handler has already stamped it and
                                    // cleared the flag.
                                    if(replace){
                                        replace = false;
                                        //开始使用
                                        Date dataStartTime = new Date();
                                        kweightDev.setGasTankStartTime(dataStartTime);
                                        daoSession.update(kweightDev);
                                        ProgressUtil.hideLoading();
                                        updateUI();
                                    }
                                }
                            }, 1000*8);
                        }

                    }
                });
            } else {
                //更换Replace
                DialogUtil.simpleConfirmDialog(mActivity, mContext.getResources().getString(R.string.replace_tip), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int whichButton) {
                        if (whichButton == DialogInterface.BUTTON_POSITIVE) {
                            // Clearing the start time puts the device back into the unused state
                            // before the new spec is chosen. The device MAC is passed on as "Mac".
                            kweightDev.setGasTankStartTime(null);
                            daoSession.update(kweightDev);

                            Intent intent = new Intent(mContext, GasTankSpecActivity.class);
                            intent.putExtra("Mac", kweightDev.getDeviceMac());
                            ActivityUtils.startActivity(mActivity, intent, 0, true);
                        }

                    }
                });
            }
        }
    }

    /**
     * After confirmation, deletes the row, posts a SendDataBean with action "delete_device" on the
     * EventBus, and finishes the activity.
     */
    @OnClick(R.id.ivDelete)
    public void deleteDev() {
        if (kweightDev == null) return;
        DialogUtil.simpleConfirmDialog(mActivity, mContext.getResources().getString(R.string.device_confirm_remove), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int whichButton) {
                if (whichButton == DialogInterface.BUTTON_POSITIVE) {
                    daoSession.delete(kweightDev);

                    //发送设备已删除的消息
                    SendDataBean sendDataBean = new SendDataBean();
                    sendDataBean.setAction("delete_device");
                    EventBus.getDefault().post(sendDataBean);

                    finish();
                }
            }
        });
    }

    /**
     * Runs on the main thread. It accepts only type 2 events for a named device whose MAC equals
     * macStr.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onScanBus(ScanBus scanBus){
        BleDevice bleDevice = scanBus.getBleDevice();
        //本设备的广播数据，每4次处理一次
        if(scanBus.getType() == 2){
            if(bleDevice!=null && bleDevice.getName()!=null && bleDevice.getMac().equals(macStr)){
                // Only one advertisement in four is forwarded. The first three only raise the
                // counter; the fourth is sent to the handler and the counter resets to 0.
                dataNum++;
                if (dataNum%4 == 0){
                    dataNum = 0;
                    Message msg = new Message();
                    // Same code the handler's switch checks.
                    msg.what = 9;
                    msg.obj = bleDevice;
                    handler.sendMessage(msg);
                }
            }
        }
    }

    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 9://上报的广播数据
                    BleDevice mBle = (BleDevice)msg.obj;
                    byte[] scanRecord = mBle.getScanRecord();
                    String rawData = ByteUtils.byteArrayTo16String(scanRecord);
                    Log.i(TAG, mBle.getMac() +"设备广播上报数据："+rawData);

                    // Checks the advertised MAC again against the loaded device, which also skips
                    // the work when the device failed to load.
                    if(kweightDev != null && kweightDev.getDeviceMac().equals(mBle.getMac())){
                        kweightDev.setSignal(mBle.getRssi());
                        Log.i(TAG+"rssi", "设备RSSI："+ mBle.getRssi());
                        // When parsing throws, nothing is saved, but updateUI below still redraws
                        // with the old values.
                        try {
                            //体重秤广播数据解析
                            KweightAdvDataBean kweightAdvDataBean = CommonUtil.parseKweightAdvData(scanRecord);
                            //将重量保存到设备
                            kweightDev.setWeight(kweightAdvDataBean.getWeight());
                            kweightDev.setBattery(kweightAdvDataBean.getBattery());
                            kweightDev.setPowerFlag(kweightAdvDataBean.getPowerFlag());
                            kweightDev.setConnectionStatu(0);
                            daoSession.update(kweightDev);

                            // Ends a Start Using wait as soon as the weight moves. If curWV is
                            // 5200, a reading of 5200 keeps waiting, while 5150 stamps the start
                            // time and hides the loading dialog.
                            if(curWV != kweightAdvDataBean.getWeight() && replace){
                                replace = false;
                                Date curDate = new Date();
                                kweightDev.setGasTankStartTime(curDate);
                                daoSession.update(kweightDev);
                                ProgressUtil.hideLoading();
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                        // Placed outside the try so the screen redraws even after a parse failure.
                        updateUI();
                        Log.i(TAG, "解析到广播数据，更新UI");
                    }
                    break;
            }
        }
    };

    /**
     * Unregisters so that scan events stop reaching the destroyed activity.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

}
