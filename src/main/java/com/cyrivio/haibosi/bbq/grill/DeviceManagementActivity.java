/*
 * Lists the stored grill devices in two RecyclerViews, with Selected=1 devices in one and
 * Selected=0 devices in the other, and lets the user delete a device or switch to an unselected
 * one. initData loads both lists from greenDAO through listDevices and binds each to its own
 * MyDeviceAdapter. Each confirmed action changes the database and posts a SendDataBean on
 * EventBus. It then reloads both lists, hands them to the adapters and calls deviceView to update
 * the headings and the empty state. Deleting can also tear down the device link: Bluetooth through
 * BluetoothManage for type 1, the Tuya SDK through unBindDevice for type 2, and the ProbeBean rows
 * for type 3. Switching runs convertDevice and closes the screen five seconds later.
 */
package com.cyrivio.haibosi.bbq.grill;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.cyrivio.haibosi.MyBBQApp;
import com.cyrivio.haibosi.R;
import com.cyrivio.haibosi.base.activity.BaseActivity;
import com.cyrivio.haibosi.base.activity.QRCaptureActivity;
import com.cyrivio.haibosi.base.utils.ActivityUtils;
import com.cyrivio.haibosi.base.utils.DialogUtil;
import com.cyrivio.haibosi.base.utils.ProgressUtil;
import com.cyrivio.haibosi.base.utils.ToastUtil;
import com.cyrivio.haibosi.bbq.MainBBQActivity;
import com.cyrivio.haibosi.bbq.adapter.MyDeviceAdapter;
import com.cyrivio.haibosi.bbq.bean.DaoSession;
import com.cyrivio.haibosi.bbq.bean.DelDeviceBus;
import com.cyrivio.haibosi.bbq.bean.DeviceBeanDao;
import com.cyrivio.haibosi.bbq.bean.ProbeBean;
import com.cyrivio.haibosi.bbq.bean.ProbeBeanDao;
import com.cyrivio.haibosi.bbq.bean.SendDataBean;
import com.cyrivio.haibosi.bbq.tools.BluetoothManage;
import com.cyrivio.haibosi.bbq.tools.SharedPreferencesUtils;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.api.ITuyaDevice;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class DeviceManagementActivity extends BaseActivity {

    private Context mContext;
    private String TAG = "DeviceManagementActivity";
    /**
     * Set to the Tuya device bean for the id being deleted whenever a type 2 device is removed;
     * being static, the last value is shared by every instance and readable from other classes.
     */
    public static DeviceBean mDev;
    public static String mDevId;
    private Unbinder mBind;
    Activity mActivity;
    /**
     * mySelectedDevAdapter drives recycler1 with viewDevs and myDevAdapter drives recycler2 with
     * goneDevs; the click handlers index these fields by adapter position, so each reload must
     * pass the new list to its adapter with setNewData.
     */
    MyDeviceAdapter myDevAdapter, mySelectedDevAdapter;
    @BindView(R.id.ivBack)
    ImageView ivBack;
    

    @BindView(R.id.ivAdd)
    ImageView ivAdd;

    @BindView(R.id.recycler1)
    RecyclerView recycler1;
    @BindView(R.id.recycler2)
    RecyclerView recycler2;

    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.tvDo)
    TextView tvDo;
    @BindView(R.id.tvDwa)
    TextView tvDwa;


    @BindView(R.id.llDM)
    LinearLayout llDM;
    @BindView(R.id.svDM)
    ScrollView svDM;
    @BindView(R.id.llDMEmpty)
    LinearLayout llDMEmpty;

    private DaoSession daoSession;
    /**
     * Devices with Selected=1, shown in recycler1 and counted for the tvDo heading.
     */
    List<com.cyrivio.haibosi.bbq.bean.DeviceBean> viewDevs;
    /**
     * Devices with Selected=0, shown in recycler2 and counted for the tvDwa heading.
     */
    List<com.cyrivio.haibosi.bbq.bean.DeviceBean> goneDevs;

    private ITuyaDevice mTuyaDevice;

    /**
     * Reports to BaseActivity that this screen can open without a logged-in user.
     */
    @Override
    public boolean needLogin() {
        return false;
    }

    public void initView() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_management);
        mActivity = this;
        mContext=this;
        // daoSession must be set before initData, which queries it straight away.
        daoSession = MyBBQApp.getInstance().getDaoInstant();
        
        // Binding must come before initData, because initData and deviceView use the bound views.
        mBind = ButterKnife.bind(this);
        initView();
        initData();
    }


    @OnClick(R.id.ivBack)
    public void back() {
        finish();
    }

    /**
     * The stored devices with the given Selected value, by device type. When logged out, only
     * types 1, 3 and 4 are listed, so type 2 rows stay hidden; greenDAO ANDs the whereOr group
     * with the Selected condition.
     */
    private List<com.cyrivio.haibosi.bbq.bean.DeviceBean> listDevices(int selected) {
        // Logged in: every device type with the given Selected value is returned, type 2 included.
        if(TuyaHomeSdk.getUserInstance().isLogin()){
            return daoSession.queryBuilder(com.cyrivio.haibosi.bbq.bean.DeviceBean.class)
                    .where(DeviceBeanDao.Properties.Selected.eq(selected)).orderAsc(DeviceBeanDao.Properties.DeviceType).list();
        }
        return daoSession.queryBuilder(com.cyrivio.haibosi.bbq.bean.DeviceBean.class)
                .where(DeviceBeanDao.Properties.Selected.eq(selected))
                .whereOr(DeviceBeanDao.Properties.DeviceType.eq(1), DeviceBeanDao.Properties.DeviceType.eq(3), DeviceBeanDao.Properties.DeviceType.eq(4)).orderAsc(DeviceBeanDao.Properties.DeviceType).list();
    }

    /**
     * Loads both device lists, sets the headings and builds both adapters with their click
     * handlers; recycler1 rows can only be deleted, recycler2 rows can be switched to or deleted.
     */
    public void initData() {
        viewDevs = listDevices(1);
        
        

        goneDevs = listDevices(0);
        
        // deviceView runs before the adapters exist, since it only reads the two lists and the
        // bound views.
        deviceView();

        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        // The adapter gets the viewDevs list itself, so position p in recycler1 is
        // viewDevs.get(p).
        mySelectedDevAdapter = new MyDeviceAdapter(mContext, viewDevs);
        recycler1.setLayoutManager(layoutManager);
        recycler1.setAdapter(mySelectedDevAdapter);
        mySelectedDevAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // devObj is fixed at click time, and the confirm dialog later acts on this object
                // even if viewDevs is replaced in the meantime.
                com.cyrivio.haibosi.bbq.bean.DeviceBean devObj = viewDevs.get(position);
                switch (view.getId()) {
                    case R.id.ivDelDevice:
                        DialogUtil.simpleConfirmDialog(mActivity, mContext.getResources().getString(R.string.device_confirm_remove), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (which == DialogInterface.BUTTON_POSITIVE) {

                                    // delete_device is posted for every deletion; devType is set
                                    // to 2 only when a Tuya device bean is found for the id.
                                    SendDataBean sendDataBean = new SendDataBean();
                                    sendDataBean.setAction("delete_device");

                                    // Type 1: first posts a DelDeviceBus carrying the device, then
                                    // waits 500 ms, then disconnects Bluetooth and resets
                                    // BluetoothManage.state to 0.
                                    if(devObj.getDeviceType()==1){
                                        DelDeviceBus delDeviceBus = new DelDeviceBus();
                                        delDeviceBus.setDeviceBean(devObj);
                                        EventBus.getDefault().post(delDeviceBus);
                                        Log.i("BleConnectActivity","删除设备，断开设备");
                                        try{
                                            // An interrupt during the pause is only printed, and
                                            // the disconnect still follows.
                                            Thread.sleep(500);
                                        }catch (Exception e){
                                            e.printStackTrace();
                                        }
                                        BluetoothManage.getInstance().disConnect();
                                        BluetoothManage.getInstance().state = 0;

                                    }else if(devObj.getDeviceType()==2){
                                        // Type 2: the device is looked up by id in the Tuya SDK's
                                        // data; the cloud unbind starts only when a bean is found.
                                        mDevId = devObj.getDeviceId();
                                        mDev = TuyaHomeSdk.getDataInstance().getDeviceBean(mDevId);
                                        mTuyaDevice = (ITuyaDevice) MyBBQApp.getInstance().getITuyaDevList().get(mDevId);
                                        if (mDev != null) {
                                            sendDataBean.setDevType(2);
                                            unBindDevice(mDev);
                                        }

                                    }
                                    
                                    // Type 3: the ProbeBean rows sharing this device's MAC are
                                    // deleted before the device row; the delete runs as SQL, so
                                    // ProbeBean entities already loaded in the session stay
                                    // attached.
                                    if(devObj.getDeviceType()==3){
                                        daoSession.queryBuilder(ProbeBean.class).where(ProbeBeanDao.Properties.DeviceMac.eq(devObj.getDeviceMac())).buildDelete().executeDeleteWithoutDetachingEntities();
                                        
                                    }
                                    
                                    
                                    // unBindDevice works asynchronously, so the local row is
                                    // deleted here whether or not the Tuya removal later succeeds.
                                    daoSession.delete(devObj);
                                    
                                    


                                    EventBus.getDefault().post(sendDataBean);

                                    // Both lists are re-queried rather than edited in place, so
                                    // the deleted row leaves whichever section held it.
                                    viewDevs = listDevices(1);

                                    goneDevs = listDevices(0);
                                    

                                    deviceView();

                                    // setNewData gives each adapter the list now held in the
                                    // field, keeping click positions aligned with viewDevs and
                                    // goneDevs.
                                    mySelectedDevAdapter.setNewData(viewDevs);
                                    mySelectedDevAdapter.notifyDataSetChanged();
                                    myDevAdapter.setNewData(goneDevs);
                                    myDevAdapter.notifyDataSetChanged();
                                }
                            }
                        });
                        break;
                }
            }
        });

        recycler1.setItemAnimator(new DefaultItemAnimator());


        LinearLayoutManager layoutManager2 = new LinearLayoutManager(mContext);
        layoutManager2.setOrientation(LinearLayoutManager.VERTICAL);

        // recycler2 shows goneDevs; tapping rlDevice switches to that device and ivDelDevice
        // deletes it.
        myDevAdapter = new MyDeviceAdapter(mContext, goneDevs);
        recycler2.setLayoutManager(layoutManager2);
        recycler2.setAdapter(myDevAdapter);

        myDevAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                com.cyrivio.haibosi.bbq.bean.DeviceBean devObj = goneDevs.get(position);
                switch (view.getId()) {
                    case R.id.rlDevice:
                        DialogUtil.simpleConfirmDialog(mActivity, mContext.getResources().getString(R.string.device_convert_tip), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (which == DialogInterface.BUTTON_POSITIVE) {
                                    // A type 2 device can only be switched to while a Tuya user is
                                    // logged in; otherwise a toast is shown and nothing changes.
                                    if(devObj.getDeviceType() == 2){
                                        if(!TuyaHomeSdk.getUserInstance().isLogin()){
                                            showToast(R.string.convert_wifi_dev_tip);
                                            return;
                                        }
                                    }
                                    // The loading indicator shown here is hidden only by the
                                    // delayed runnable below.
                                    ProgressUtil.showLoading(mContext, R.string.dm_connecting);
                                    convertDevice(devObj);

                                    // After a fixed 5000 ms (5 s) the loading is hidden, both
                                    // lists are reloaded from the database and the activity
                                    // finishes.
                                    new Handler().postDelayed(new Runnable() {
                                        public void run() {
                                            ProgressUtil.hideLoading();
                                            viewDevs = listDevices(1);


                                            goneDevs = listDevices(0);
                                            

                                            deviceView();

                                            mySelectedDevAdapter.setNewData(viewDevs);
                                            mySelectedDevAdapter.notifyDataSetChanged();
                                            myDevAdapter.setNewData(goneDevs);
                                            myDevAdapter.notifyDataSetChanged();
                                            finish();
                                        }
                                    }, 5000);
                                }
                            }
                        });

                        break;
                    case R.id.ivDelDevice:
                        DialogUtil.simpleConfirmDialog(mActivity, mContext.getResources().getString(R.string.device_confirm_remove), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (which == DialogInterface.BUTTON_POSITIVE) {

                                    // In this path the row is deleted first, before any Tuya
                                    // unbind or probe cleanup, and type 1 devices get no Bluetooth
                                    // disconnect.
                                    daoSession.delete(devObj);
                                    SendDataBean sendDataBean = new SendDataBean();
                                    sendDataBean.setAction("delete_device");

                                    // Same Tuya lookup and unbind as for a device removed from
                                    // recycler1.
                                    if(devObj.getDeviceType()==2){
                                        mDevId = devObj.getDeviceId();
                                        mDev = TuyaHomeSdk.getDataInstance().getDeviceBean(mDevId);
                                        mTuyaDevice = (ITuyaDevice) MyBBQApp.getInstance().getITuyaDevList().get(mDevId);
                                        if (mDev != null) {
                                            sendDataBean.setDevType(2);
                                            unBindDevice(mDev);
                                        }

                                    }
                                    
                                    
                                    // Probe rows of a type 3 device are removed by MAC, as in the
                                    // recycler1 delete.
                                    if(devObj.getDeviceType()==3){
                                        daoSession.queryBuilder(ProbeBean.class).where(ProbeBeanDao.Properties.DeviceMac.eq(devObj.getDeviceMac())).buildDelete().executeDeleteWithoutDetachingEntities();
                                    
                                    }

                                    
               
                                    // Post and reload as after a recycler1 delete, so both
                                    // sections and headings update.
                                    EventBus.getDefault().post(sendDataBean);
                                    viewDevs = listDevices(1);
                                    

                                    goneDevs = listDevices(0);
                                    

                                    deviceView();

                                    mySelectedDevAdapter.setNewData(viewDevs);
                                    mySelectedDevAdapter.notifyDataSetChanged();
                                    myDevAdapter.setNewData(goneDevs);
                                    myDevAdapter.notifyDataSetChanged();


                                }
                            }
                        });
                        break;
                }
            }
        });
        recycler2.setItemAnimator(new DefaultItemAnimator());

    }


    /**
     * Headings use the plural strings only when a list has more than one device: 2 unselected
     * devices give device_addeds, while 1 or 0 give device_added.
     */
    public void deviceView() {
        if (goneDevs != null && goneDevs.size() > 1) {
            tvDwa.setText(getResources().getString(R.string.device_addeds));
        } else {
            tvDwa.setText(getResources().getString(R.string.device_added));
        }
        if (viewDevs != null && viewDevs.size() > 1) {
            tvDo.setText(getResources().getString(R.string.device_operations));
        } else {
            tvDo.setText(getResources().getString(R.string.device_operation));
        }

        // && binds tighter than ||, so this tests whether either list is non-empty; llDMEmpty is
        // shown only when both are null or empty.
        if(viewDevs!=null&&viewDevs.size()>0||goneDevs!=null&&goneDevs.size()>0){
            llDM.setVisibility(View.VISIBLE);
            svDM.setVisibility(View.VISIBLE);
            llDMEmpty.setVisibility(View.GONE);
        }else{
            llDM.setVisibility(View.GONE);
            svDM.setVisibility(View.GONE);
            llDMEmpty.setVisibility(View.VISIBLE);
            
        }
    }


    /**
     * Removes a Tuya device from the user's account through the SDK, showing a loading indicator
     * until the callback or an exception ends it.
     */
    private void unBindDevice(DeviceBean deviceBean) {
        ProgressUtil.showLoading(mActivity, R.string.loading);

        try {
            // A new device instance is created from the id for the removal call.
            ITuyaDevice mTuyaDevice = TuyaHomeSdk.newDeviceInstance(deviceBean.getDevId());
            mTuyaDevice.removeDevice(new IResultCallback() {
                @Override
                public void onError(String code, String error) {
                    // On failure the loading is hidden and the SDK's error message is toasted; the
                    // app's cached device object is kept.
                    ProgressUtil.hideLoading();
                    ToastUtil.showToast(mActivity, error);
                }

                @Override
                public void onSuccess() {
                    // On success the id is dropped from the app-level device cache, then a
                    // DelDeviceBus with no device set is posted.
                    MyBBQApp.getInstance().removeITuyaDevObj(deviceBean.getDevId());
                    DelDeviceBus delDeviceBus = new DelDeviceBus();
                    EventBus.getDefault().post(delDeviceBus);
                    ProgressUtil.hideLoading();
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
            // A thrown exception only hides the loading; no toast is shown.
            ProgressUtil.hideLoading();
        }
    }

    /**
     * Makes deviceBean the selected device by setting Selected=0 on the devices its type conflicts
     * with and Selected=1 on itself, then posts an EventBus action. The device's company code is
     * saved to shared preferences first, for every type.
     */
    private void convertDevice(com.cyrivio.haibosi.bbq.bean.DeviceBean deviceBean) {
        SharedPreferencesUtils.setParam(this, "companyCode", deviceBean.getCompanyCode());
        // Type 1: the query ANDs Selected=1 with type 1, 2 or 3, so selected type 4 devices stay
        // selected; a selected type 1 device is disconnected and MainBBQActivity.convertDevice set
        // to 1 before it is cleared.
        if (deviceBean.getDeviceType() == 1) {
            //选中该设备，其余已选中的设备设为未选择
            List<com.cyrivio.haibosi.bbq.bean.DeviceBean> devices = daoSession.queryBuilder(com.cyrivio.haibosi.bbq.bean.DeviceBean.class)
                    .where(DeviceBeanDao.Properties.Selected.eq(1))
                    .whereOr(DeviceBeanDao.Properties.DeviceType.eq(1), DeviceBeanDao.Properties.DeviceType.eq(2), DeviceBeanDao.Properties.DeviceType.eq(3)).list();
            for (com.cyrivio.haibosi.bbq.bean.DeviceBean dev : devices) {
                if (dev.getDeviceType() == 1) {
                    MainBBQActivity.convertDevice = 1;
                    BluetoothManage.getInstance().disConnect();
                    BluetoothManage.getInstance().state = 0;
                }
                dev.setSelected(0);
                dev.setConnectionStatu(0);
                daoSession.update(dev);
            }
            // The chosen device is saved after the others are cleared, so it ends as the only
            // selected device among types 1 to 3.
            deviceBean.setSelected(1);
            deviceBean.setConnectionStatu(0);
            daoSession.update(deviceBean);

            SendDataBean sendDataBean = new SendDataBean();
            sendDataBean.setAction("convert_device");
            EventBus.getDefault().post(sendDataBean);

        }

        // Type 2: only selected type 1 and type 3 devices are cleared, so other selected type 2
        // devices keep Selected=1; type 1 devices are disconnected by their MAC.
        if (deviceBean.getDeviceType() == 2) {
            //选中该设备，其余已选中的设备设为未选择
            List<com.cyrivio.haibosi.bbq.bean.DeviceBean> devices = daoSession.queryBuilder(com.cyrivio.haibosi.bbq.bean.DeviceBean.class)
                    .whereOr(DeviceBeanDao.Properties.DeviceType.eq(1), DeviceBeanDao.Properties.DeviceType.eq(3))
                    .where(DeviceBeanDao.Properties.Selected.eq(1)).list();
            for (com.cyrivio.haibosi.bbq.bean.DeviceBean dev : devices) {
                if (dev.getDeviceType() == 1) {
                    MainBBQActivity.convertDevice = 1;
                    BluetoothManage.getInstance().disConnect(dev.getDeviceMac());
                    BluetoothManage.getInstance().state = 0;
                }
                dev.setSelected(0);
                dev.setConnectionStatu(0);
                daoSession.update(dev);
            }
            deviceBean.setSelected(1);
            deviceBean.setConnectionStatu(0);
            daoSession.update(deviceBean);

            SendDataBean sendDataBean = new SendDataBean();
            sendDataBean.setAction("convert_device");
            EventBus.getDefault().post(sendDataBean);

        }

        // Type 3: the query has no Selected filter, so every type 1 or 2 device is set to
        // Selected=0 while other type 3 devices are untouched; ConnectionStatu is not changed in
        // this branch.
        if (deviceBean.getDeviceType() == 3) {
            List<com.cyrivio.haibosi.bbq.bean.DeviceBean> devices = daoSession.queryBuilder(com.cyrivio.haibosi.bbq.bean.DeviceBean.class)
                    .whereOr(DeviceBeanDao.Properties.DeviceType.eq(1), DeviceBeanDao.Properties.DeviceType.eq(2)).list();
            for (com.cyrivio.haibosi.bbq.bean.DeviceBean dev : devices) {
                if (dev.getDeviceType() == 1) {
                    MainBBQActivity.convertDevice = 1;
                    BluetoothManage.getInstance().disConnect(dev.getDeviceMac());
                    BluetoothManage.getInstance().state = 0;
                }
                dev.setSelected(0);
                daoSession.update(dev);
            }
            deviceBean.setSelected(1);
            daoSession.update(deviceBean);

            SendDataBean sendDataBean = new SendDataBean();
            sendDataBean.setAction("convert_device");
            EventBus.getDefault().post(sendDataBean);

        } else if (deviceBean.getDeviceType() == 4) {
            List<com.cyrivio.haibosi.bbq.bean.DeviceBean> devices = daoSession.queryBuilder(com.cyrivio.haibosi.bbq.bean.DeviceBean.class)
                    .where(DeviceBeanDao.Properties.DeviceType.eq(4), DeviceBeanDao.Properties.Selected.eq(1)).list();
            for (com.cyrivio.haibosi.bbq.bean.DeviceBean dev : devices) {
                dev.setSelected(0);
                daoSession.update(dev);
            }
            deviceBean.setSelected(1);
            daoSession.update(deviceBean);

            SendDataBean sendDataBean = new SendDataBean();
            sendDataBean.setAction("convert_Kweight");
            EventBus.getDefault().post(sendDataBean);

        }

    }


    /**
     * Opens the QR scanner, tagging the intent with the extra from=AddDevice.
     */
    @OnClick(R.id.ivAdd)
    public void addDevice() {
        Intent intent = new Intent(mContext, QRCaptureActivity.class);
        intent.putExtra("from", "AddDevice");
        ActivityUtils.startActivity(mActivity, intent, 0, true);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // The unregister is skipped when this instance is not an EventBus subscriber.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

    }
}
