package com.cyrivio.haibosi.bbq;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import com.bumptech.glide.Glide;
import com.clj.fastble.BleManager;
import com.clj.fastble.data.BleDevice;
import com.cyrivio.haibosi.MyBBQApp;
import com.cyrivio.haibosi.R;
import com.cyrivio.haibosi.base.activity.BaseActivity;
import com.cyrivio.haibosi.base.presenter.HomePersonalInfoPresenter;
import com.cyrivio.haibosi.base.utils.ActivityUtils;
import com.cyrivio.haibosi.base.view.IDeviceListFragmentView;
import com.cyrivio.haibosi.bbq.adapter.BBQProbeAdapter;
import com.cyrivio.haibosi.bbq.adapter.KweightMultipleAdapter;
import com.cyrivio.haibosi.bbq.bean.CompanyInfoBean;
import com.cyrivio.haibosi.bbq.bean.DaoSession;
import com.cyrivio.haibosi.bbq.bean.DeviceBean;
import com.cyrivio.haibosi.bbq.bean.DeviceBeanDao;
import com.cyrivio.haibosi.bbq.bean.GasTankSpecBean;
import com.cyrivio.haibosi.bbq.bean.GasTankSpecBeanDao;
import com.cyrivio.haibosi.bbq.bean.ProbeBean;
import com.cyrivio.haibosi.bbq.bean.ProbeBeanDao;
import com.cyrivio.haibosi.bbq.bean.RecordBean;
import com.cyrivio.haibosi.bbq.bean.RecordBeanDao;
import com.cyrivio.haibosi.bbq.grill.GasTankSpecActivity;
import com.cyrivio.haibosi.bbq.presenter.DeviceListPresenter;
import com.cyrivio.haibosi.bbq.service.BleService;
import com.cyrivio.haibosi.bbq.tools.BluetoothManage;
import com.cyrivio.haibosi.bbq.tools.SharedPreferencesUtils;
import com.cyrivio.haibosi.bbq.view.MyRoundImageView;
import com.tuya.smart.home.sdk.TuyaHomeSdk;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * bbq 主页
 */
public class MainBBQActivity extends BaseActivity implements IDeviceListFragmentView {


    public static int bleState = 1;
    public static DeviceBean bbqDev;


    public static com.tuya.smart.sdk.bean.DeviceBean wifiBBQDev;


    public static List<ProbeBean> bbqProbes = new ArrayList<>();
    public static List<DeviceBean> kweightDevs = new ArrayList<>();
    public static List<DeviceBean> advProbeDevs =  new ArrayList<>();
    public static List<BleDevice> myBleDeviceList = new ArrayList<>();

    //电子称 适配器
    public static KweightMultipleAdapter kweightAdapter;
    //spec 扩展测温针 适配器
    public static BBQProbeAdapter advProbeAdapter;

    @BindView(R.id.bleProbeRV)
    public RecyclerView bleProbeRV;

    private DaoSession daoSession;


    DeviceListPresenter mDeviceListPresenter;
    private HomePersonalInfoPresenter mPersonalInfoPresenter;

    private Context mContext;
    Activity mActivity;


    private Timer startTimer;
    private MyTask task;


    @BindView(R.id.ivHistory)
    ImageView ivHistory;
    @BindView(R.id.ivTitle)
    ImageView ivTitle;
    @BindView(R.id.ivUserIcon)
    public MyRoundImageView ivUserIcon;
    @BindView(R.id.lineFeedback)
    public View lineFeedback;
    @BindView(R.id.lineShop)
    public View lineShop;
    @BindView(R.id.llActivityLink)
    public LinearLayout llActivityLink;
    @BindView(R.id.llDevStatuBattery)
    LinearLayout llDevStatuBattery;
    @BindView(R.id.llFeedback)
    public LinearLayout llFeedback;
    @BindView(R.id.llShop)
    public LinearLayout llShop;
    @BindView(R.id.tvShop)
    TextView tvShop;
    @BindView(R.id.tvUserName)
    public TextView tvUserName;

    public String language;
    private String TAG = "MainBBQActivity";
    String companyCode = "";
    boolean isClick = false;
    int alarmVibration = 1;
    int alarmRingtone = 1;
    String isPushEnable = "1";
    String devType = "W";

    // 定时向 handler 发送 what=10 的消息
    class MyTask extends TimerTask {
        @Override
        public void run() {
            Message message = new Message();
            message.what = 10;
            handler.sendMessage(message);
        }
    }

    public void initData() {


        if (!BleManager.getInstance().isBlueEnable()) { //如果没开启蓝牙，开启蓝牙
            BleManager.getInstance().enableBluetooth();
        }

        initPersonalInfoPresenter();
        //检查公司代码,显示当前设备
        CompanyInfoBean companyInfoBean = MyBBQApp.companyMap.get(companyCode);
        if (companyInfoBean != null) {
            ivTitle.setImageResource(companyInfoBean.getTitleIcon());//标题栏
            //商城
            if (companyInfoBean.getCompanyCode().equals("BNC02") || companyInfoBean.getCompanyCode().equals("WNC01")) {
                tvShop.setText(R.string.shop_title);
                if (companyInfoBean.getActivityLink() != null && companyInfoBean.getActivityLink().length() > 0)
                    llActivityLink.setVisibility(View.VISIBLE);
            }

            //意见反馈
            if (companyInfoBean.getCompanyEmail().equals("")) {
                llFeedback.setVisibility(View.GONE);
                lineFeedback.setVisibility(View.GONE);
            }
            //商城
            if (companyInfoBean.getCompanyUrl().equals("")) {
                llShop.setVisibility(View.GONE);
                lineShop.setVisibility(View.GONE);
            }
        }

        //读取语言
        language = SharedPreferencesUtils.getParam(MainBBQActivity.this, "cur_language","auto").toString();


        //设置各种推送参数
        alarmVibration = Integer.parseInt(SharedPreferencesUtils.getParam(mContext, "Vibrate", 1).toString());
        alarmRingtone = Integer.parseInt(SharedPreferencesUtils.getParam(mContext, "Ringtone", 1).toString());
        isPushEnable = SharedPreferencesUtils.getParam(mContext, "IsPushEnable", "1").toString();


        String uAvatar = mPersonalInfoPresenter.getUserAvatar();
        try {
            if (String.valueOf(uAvatar).length() > 0) {
                // An avatar value without the image host is treated as a path and prefixed with
                // the host. A full URL is loaded as is.
                if (uAvatar.indexOf("https://images.tuyacn.com") == -1)
                    Glide.with(mContext).load("https://images.tuyacn.com/" + uAvatar).into(ivUserIcon);
                else
                    Glide.with(mContext).load(uAvatar).into(ivUserIcon);
            }

            String uName = mPersonalInfoPresenter.getNickName();
            if (uName != null && uName.length() > 0) {
                tvUserName.setText(uName);
            }else{
                tvUserName.setText(mContext.getResources().getString(R.string.default_uname));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }




        try {
            if (TuyaHomeSdk.getUserInstance().isLogin()) {
                // unique() fails when more than one row matches. The catch then leaves the static
                // bbqDev holding whatever it held before this call.
                bbqDev = daoSession.queryBuilder(DeviceBean.class).whereOr(DeviceBeanDao.Properties.DeviceType.eq(1), DeviceBeanDao.Properties.DeviceType.eq(2)).where(DeviceBeanDao.Properties.Selected.eq(1)).unique();
            } else {
                bbqDev = daoSession.queryBuilder(DeviceBean.class).where(DeviceBeanDao.Properties.Selected.eq(1), DeviceBeanDao.Properties.DeviceType.eq(1)).unique();
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        // Sorted by probe id, so probes created in the loop are appended in ascending id order.
        advProbeDevs = daoSession.queryBuilder(DeviceBean.class).where(DeviceBeanDao.Properties.Selected.eq(1), DeviceBeanDao.Properties.DeviceType.eq(3)).orderAsc(DeviceBeanDao.Properties.ProbeId).list();
        if (advProbeDevs.size() > 0) {
            bleProbeRV.setVisibility(View.VISIBLE);
            for (DeviceBean dev : advProbeDevs) {
                // Looks up the stored probe by device MAC. A probe is created and saved only on
                // the first visit of that MAC.
                ProbeBean probe = daoSession.queryBuilder(ProbeBean.class).where(ProbeBeanDao.Properties.DeviceMac.eq(dev.getDeviceMac())).unique();
                if (probe == null) {
                    ProbeBean newProbe = new ProbeBean();
                    newProbe.setDeviceMac(dev.getDeviceMac());
                    newProbe.setProbeId(dev.getProbeId());
                    newProbe.setProbeType(3);//spec类型
                    newProbe.setProbeName(mContext.getResources().getString(R.string.no_name));
                    newProbe.setProbeColor(getProbeColor(dev.getProbeId()));
                    daoSession.insert(newProbe);
                    bbqProbes.add(newProbe);
                }

                // bbqProbes is static and outlives this screen, so a stored probe is added only if
                // no entry with the same probe id is already there. This keeps repeated initData
                // calls from duplicating rows. New probes created above skip this check.
                if (probe != null && getProbeObjById(probe.getProbeId()) == null) {
                    RecordBean record = daoSession.queryBuilder(RecordBean.class).where(RecordBeanDao.Properties.Finish.eq(0), RecordBeanDao.Properties.DeviceMac.eq(probe.getDeviceMac()), RecordBeanDao.Properties.ProbeId.eq(probe.getProbeId())).unique();
                    if (record != null)
                        probe.setRecordBean(record);
                    bbqProbes.add(probe);
                }

            }
        } else {
            bleProbeRV.setVisibility(View.GONE);
        }
        advProbeAdapter.setNewData(bbqProbes);
        advProbeAdapter.notifyDataSetChanged();

        //电子称
        kweightDevs = daoSession.queryBuilder(DeviceBean.class).where(DeviceBeanDao.Properties.Selected.eq(1), DeviceBeanDao.Properties.DeviceType.eq(4)).orderAsc(DeviceBeanDao.Properties.DeviceType).list();
        if (kweightDevs.size() > 0) {
            for (DeviceBean device : kweightDevs) {
                // The scale gets view type 1 only when there is no BLE or Wi-Fi grill device and
                // no spec probe. Any other mix gives type 0.
                if (bbqDev == null && wifiBBQDev==null) {
                    if (advProbeDevs == null || advProbeDevs.size() <= 0)
                        device.setWeightViewType(1);
                    else {
                        device.setWeightViewType(0);
                    }
                } else {
                    device.setWeightViewType(0);
                }


                if(device.getGtsObj() == null){
                    device.setGtsObj(daoSession.queryBuilder(GasTankSpecBean.class).where(GasTankSpecBeanDao.Properties.Id.eq(device.getGtsId())).unique());
                }

                // A scale without a gas tank start time opens the spec screen. With several such
                // scales, one screen is started per scale.
                if (device.getGasTankStartTime() == null) {
                    Intent intentSpec = new Intent(mContext, GasTankSpecActivity.class);
                    intentSpec.putExtra("Mac", device.getDeviceMac());
                    ActivityUtils.startActivity(mActivity, intentSpec, 0, false);
                }
            }
        }
        kweightAdapter.setNewData(kweightDevs);
        kweightAdapter.notifyDataSetChanged();

        // Scanning is restarted only when the scan state code is not 1. The timer fires at once
        // and then every 30000 ms, posting what=10 to the handler.
        if (advProbeDevs.size() > 0 || kweightDevs.size() > 0) {
            if (BleManager.getInstance().getScanSate().getCode() != 1) {
                BluetoothManage.getInstance().scanConfig();
                BluetoothManage.getInstance().scanBle();
            }

            startTimer = new Timer();
            MyTask myTask = task = new MyTask();
            startTimer.schedule(myTask, 0, 30000);

        }

        if (bbqDev != null && bbqDev.getDeviceType() == 1) {
            llDevStatuBattery.setVisibility(View.VISIBLE);
            // Replaces bbqProbes with this device's probes. Spec probes added above are then no
            // longer in the list, although the adapter was handed the earlier list at 236.
            bbqProbes = daoSession.queryBuilder(ProbeBean.class).where(ProbeBeanDao.Properties.DeviceMac.eq(bbqDev.getDeviceMac())).orderAsc(ProbeBeanDao.Properties.Id).list();
            for (ProbeBean probe : bbqProbes) {
                RecordBean record = daoSession.queryBuilder(RecordBean.class).where(RecordBeanDao.Properties.Finish.eq(0), RecordBeanDao.Properties.DeviceMac.eq(probe.getDeviceMac()), RecordBeanDao.Properties.ProbeId.eq(probe.getProbeId())).unique();
                probe.setRecordBean(record);
            }


            // The connected-device list is searched only when the state is 2. bbqDev takes the
            // last entry whose MAC matches.
            bleState = BluetoothManage.getInstance().state;
            if (bleState == 2) {
                //获取正在连接的设备
                myBleDeviceList = MyBBQApp.getInstance().getMyBleDeviceList();
                for (BleDevice dev : myBleDeviceList) {
                    if (bbqDev.getDeviceMac().equals(dev.getMac())) {
                        bbqDev.setMyBleDevice(dev);
                        bbqDev.setConnectionStatu(2);
                    }
                }
                getDevData(bbqDev.getMyBleDevice());
            }
        } else {
            llDevStatuBattery.setVisibility(View.GONE);
        }

        // Data is fetched from the server whenever devType is "W". A Wi-Fi grill device (type 2)
        // additionally shows the battery row.
        if (bbqDev != null && bbqDev.getDeviceType() == 2 && devType.equals("W")) {
            llDevStatuBattery.setVisibility(View.VISIBLE);
            mDeviceListPresenter.getDataFromServer();
        } else {
            if (devType.equals("W")) mDeviceListPresenter.getDataFromServer();
        }


        // The history icon shows when there is any spec probe or a selected grill device.
        if ((advProbeDevs != null && advProbeDevs.size() > 0) || bbqDev != null) {
            ivHistory.setVisibility(View.VISIBLE);
        } else {
            ivHistory.setVisibility(View.GONE);
        }

       // The service starts 2000 ms after initData. From Android O on, a service started through
       // startForegroundService must call startForeground shortly after starting, or the system
       // stops the app.
       new Handler().postDelayed(new Runnable(){
            public void run() {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
                    Intent intent = new Intent(mContext, BleService.class);
                    ContextCompat.startForegroundService(mContext, intent);
                }else {
                    Intent intent =new Intent(mContext, BleService.class);
                    startService(intent);
                }


            }
        }, 2000);

    }



    /**
     * Linear search that returns the first probe with a matching probe id, or null. The device MAC
     * is not compared, so probes from two devices that share an id match the same entry.
     */
    public static ProbeBean getProbeObjById(int probeId) {
        for (ProbeBean probe : bbqProbes) {
            if (probe.getProbeId() == probeId) {
                return probe;
            }
        }
        return null;
    }

    /**
     * 更新SPEC的状态
     *
     * @param position
     * @param payloads
     */
     public void updateProdeAdv(int position, Object payloads) {
         if (advProbeDevs != null) {
             if (!isClick) {
                 advProbeAdapter.setNewData(bbqProbes);
                 advProbeAdapter.notifyDataSetChanged();
             } else {
                 Log.i(TAG, "点击按下Down");
             }
         }
     }
    public void updateProdeAdvAll() {
        if (advProbeDevs != null) {
            advProbeAdapter.setNewData(bbqProbes);
            advProbeAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 更新电子称的状态
     *
     * @param position
     * @param payloads
     */
    public void updateKweight(int position, Object payloads) {
        if (kweightDevs != null) {
            if (!isClick) {
                kweightAdapter.notifyItemChanged(position, payloads);
            } else {
                Log.i(TAG, "点击按下Down");
            }
        }
    }
    public void updateKweightAll() {
        if (kweightDevs != null) {
            kweightAdapter.setNewData(kweightDevs);
            kweightAdapter.notifyDataSetChanged();
        }
    }


}
