/*
 * Scans a QR code, either from the camera or from a gallery image, maps its text to a company code
 * and sends the user to the matching setup flow. Both onScanResultCallback and parseQRStr look the
 * code up in MyBBQApp.companyMap and save it. A code starting with "B" opens BleScanActivity, and
 * one starting with "W" goes through the home SDK if the user is logged in. getDataFromServer
 * finds or creates the named home and reads its devices; convertWifiDevice then stores the first
 * device as the selected Wi-Fi device in the local database. Gallery scanning needs storage
 * permission, which is checked before the picker opens and again in onRequestPermissionsResult.
 */
package com.cyrivio.haibosi.base.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import androidx.camera.view.PreviewView;

import com.alibaba.fastjson.JSONObject;
import com.google.zxing.Result;
import com.king.zxing.CameraScan;
import com.king.zxing.DefaultCameraScan;
import com.king.zxing.ViewfinderView;
import com.king.zxing.util.CodeUtils;
import com.cyrivio.haibosi.MyBBQApp;
import com.cyrivio.haibosi.R;
import com.cyrivio.haibosi.base.app.Constant;
import com.cyrivio.haibosi.base.utils.ActivityUtils;
import com.cyrivio.haibosi.base.utils.LoginHelper;
import com.cyrivio.haibosi.base.utils.ToastUtil;
import com.cyrivio.haibosi.bbq.MainBBQActivity;
import com.cyrivio.haibosi.bbq.bean.CompanyInfoBean;
import com.cyrivio.haibosi.bbq.bean.DaoSession;
import com.cyrivio.haibosi.bbq.bean.DeviceBean;
import com.cyrivio.haibosi.bbq.bean.DeviceBeanDao;
import com.cyrivio.haibosi.bbq.bean.SendDataBean;
import com.cyrivio.haibosi.bbq.permission.PermissionUtils;
import com.cyrivio.haibosi.bbq.tools.BluetoothManage;
import com.cyrivio.haibosi.bbq.tools.CommonUtil;
import com.cyrivio.haibosi.bbq.tools.SharedPreferencesUtils;
import com.cyrivio.haibosi.config.ECActivity;
import com.cyrivio.haibosi.family.FamilyManager;
import com.cyrivio.haibosi.family.model.FamilyAddModel;
import com.tuya.smart.android.base.utils.PreferencesUtil;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.callback.ITuyaGetHomeListCallback;
import com.tuya.smart.home.sdk.callback.ITuyaHomeResultCallback;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class QRCaptureActivity extends BaseActivity implements CameraScan.OnScanResultCallback {

    private PreviewView previewView;
    private ViewfinderView viewfinderView;
    private CameraScan mCameraScan;
    private ImageView ivFlash;
    private String TAG = "QRCaptureActivity";

    Context mContext;
    Activity mActivity;
    private DaoSession daoSession;
    FamilyAddModel mFamilyAddModel;
    /**
     * Replaced in onCreate by the launching intent's "from" extra and passed on unchanged to
     * BleScanActivity.
     */
    String from = "NewDevice";
    ImageView ivBack;
    ImageView ivScanLocalQR;
    /**
     * 打开相册请求码
     */
    public static final int REQUEST_CODE_PHOTO = 0x02;
    /**
     * The permission set needed before the gallery picker opens; onRequestPermissionsResult checks
     * the whole set again.
     */
    private String[] requestPermissions = PermissionUtils.EXTERNAL_STORAGE;

    /**
     * The last scanned code after mapping. convertWifiDevice stores it on the Wi-Fi device, so it
     * must be set before getDataFromServer runs.
     */
    String companyCode="";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qr_capture_activity);
        mActivity = this;
        mContext = this;
        // Used to look for a stored Wi-Fi device (device type 2) before a new Wi-Fi setup starts.
        daoSession = MyBBQApp.getInstance().getDaoInstant();
        Intent intent = getIntent();
        if (intent != null) {
            from = intent.getExtras().getString("from");
        }
        initUI();
    }

    private void initUI() {
        ivBack = findViewById(R.id.ivBack);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        ivScanLocalQR = findViewById(R.id.ivScanLocalQR);
        ivScanLocalQR.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkMorePermissions();
            }
        });
        previewView = findViewById(R.id.previewView);
        viewfinderView = findViewById(R.id.viewfinderView);

        ivFlash = findViewById(R.id.ivFlash);
        ivFlash.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Switches the torch to the opposite of its current state; mCameraScan is created
                // further down in initUI, which finishes before any click can be handled.
                if (mCameraScan.isTorchEnabled()) {
                    mCameraScan.enableTorch(false);
                } else {
                    mCameraScan.enableTorch(true);
                }
            }
        });

        // Scanning starts at once. Decoded results arrive in onScanResultCallback, with a
        // vibration and a beep on each decode, and image analysis is switched on so frames get
        // decoded.
        mCameraScan = new DefaultCameraScan(this, previewView);
        mCameraScan.setOnScanResultCallback(this)
                .setVibrate(true)
                .setPlayBeep(true)
                .setAnalyzeImage(true).startCamera(); // 启动摄像头预览
    }

    @Override
    public boolean onScanResultCallback(Result result) {
        String text = result.getText();
        companyCode = text;
        // One fixed JSON payload is mapped to "BP1002"; any other text is used as the company code
        // as it stands. For example, "BP1002" starts with "B", so the BLE scan screen opens.
        if (text.equals("{\"name\": \"grillbrand\",\"mail\": \"info@vendor.example\",\"url\": \"https://www.vendor.example/\"}")) {
            companyCode = "BP1002";
        }
        CompanyInfoBean companyInfoBean = MyBBQApp.companyMap.get(companyCode);
        if (companyInfoBean != null) {
            SharedPreferencesUtils
                    .setParam(this, "companyCode", companyCode);
            // Only the first character picks the flow. A known code that starts with neither "W"
            // nor "B" is saved but leads to no screen.
            if (companyCode.substring(0, 1).equals("W")) {
                // If a type-2 device is already stored, the del_wifi_tip message is shown and the
                // screen closes instead of starting a second Wi-Fi setup.
                DeviceBean wifiBean = daoSession.queryBuilder(DeviceBean.class)
                        .where(DeviceBeanDao.Properties.DeviceType.eq(2)).unique();
                if (TuyaHomeSdk.getUserInstance().isLogin()) {
                    if (wifiBean != null) {
                        ToastUtil.showToast(QRCaptureActivity.this, getString(R.string.del_wifi_tip));
                        finish();
                    } else {
                        getDataFromServer();
                    }
                } else {
                    // The user is not logged in to the home SDK, so they go to StartActivity
                    // instead of the Wi-Fi setup.
                    ActivityUtils.gotoActivity(QRCaptureActivity.this, StartActivity.class, -1, true);
                }
            } else if (companyCode.substring(0, 1).equals("B")) {
                Intent intent = new Intent(this, BleScanActivity.class);
                intent.putExtra("from", from);
                ActivityUtils.startActivity(this, intent, -1, true);

            }
        } else {
            // An unknown code shows scan_successed_tip and returns true; a known code returns
            // false after navigating. Either value goes back to the CameraScan that called this
            // method.
            ToastUtil.shortToast(mActivity, getString(R.string.scan_successed_tip));
            return true;
        }
        return false;
    }

    /**
     * Applies the same mapping and routing as onScanResultCallback to a code decoded from a
     * gallery image; it returns nothing because no camera callback waits for a result.
     */
    public void parseQRStr(String str){
        companyCode = str;
        if (str.equals("{\"name\": \"grillbrand\",\"mail\": \"info@vendor.example\",\"url\": \"https://www.vendor.example/\"}")) {
            companyCode = "BP1002";
        }
        CompanyInfoBean companyInfoBean = MyBBQApp.companyMap.get(companyCode);
        if (companyInfoBean != null) {
            SharedPreferencesUtils
                    .setParam(this, "companyCode", companyCode);
            if (companyCode.substring(0, 1).equals("W")) {
                DeviceBean wifiBean = daoSession.queryBuilder(DeviceBean.class)
                        .where(DeviceBeanDao.Properties.DeviceType.eq(2)).unique();
                if (TuyaHomeSdk.getUserInstance().isLogin()) {
                    if (wifiBean != null) {
                        ToastUtil.showToast(QRCaptureActivity.this, getString(R.string.del_wifi_tip));
                        finish();
                    } else {
                        getDataFromServer();
                    }
                } else {
                    ActivityUtils.gotoActivity(QRCaptureActivity.this, StartActivity.class, -1, true);
                }
            } else if (companyCode.substring(0, 1).equals("B")) {
                Intent intent = new Intent(this, BleScanActivity.class);
                intent.putExtra("from", from);
                ActivityUtils.startActivity(this, intent, -1, true);

            }
        } else {
            ToastUtil.shortToast(mActivity, getString(R.string.scan_successed_tip));
        }
    }

    /**
     * 打开相册
     */
    private void startPhotoCode() {
        // Picks one image from external storage; the choice comes back to onActivityResult under
        // REQUEST_CODE_PHOTO.
        Intent innerIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        innerIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        startActivityForResult(innerIntent, REQUEST_CODE_PHOTO);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or a null result intent is ignored, and only REQUEST_CODE_PHOTO is
        // handled.
        if (resultCode == RESULT_OK && data != null) {
            switch (requestCode) {
                // 从相册选取二维码图片
                case REQUEST_CODE_PHOTO:
                    //获取选择照片的数据视图
                    parsePhoto(data);
                    break;
            }
        }
    }

    /**
     * 解析照片中的二维码
     */
    private void parsePhoto(Intent data) {
        try {
            // The bitmap is loaded on the UI thread and only the decoding runs on the new thread.
            // The result is handed back through runOnUiThread because parseQRStr starts activities
            // and shows toasts. An image that can't be read lands in the catch and shows the same
            // tip as an unknown code.
            Bitmap bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), data.getData());
            asyncThread(() -> {
                String result = CodeUtils.parseCode(bitmap);
                runOnUiThread(() -> {
                    if (result != null) {
                        parseQRStr(result);

                    } else {
                        ToastUtil.shortToast(mActivity, getString(R.string.scan_successed_tip));
                    }
                });
            });
        } catch (IOException exception) {
            exception.printStackTrace();
            ToastUtil.shortToast(mActivity, getString(R.string.scan_successed_tip));
        }

    }


    /**
     * 开启子线程
     */
    private void asyncThread(Runnable runnable) {
        // Each call starts a new plain thread; nothing here joins it or cancels it.
        new Thread(runnable).start();
    }

    /**
     * 检测选择照片所需的权限
     */
    public void checkMorePermissions() {
        // Below Android 6.0, permissions are granted at install time, so the picker opens
        // directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            PermissionUtils.checkMorePermissions(this, requestPermissions, new PermissionUtils.PermissionCheckCallBack() {
                @Override
                public void onHasPermission() {
                    startPhotoCode();
                }

                @Override
                public void onUserHasAlreadyTurnedDown(String... permission) {
                    // Both refusal cases ask again with REQUEST_CODE_PHOTO, and the answer arrives
                    // in onRequestPermissionsResult.
                    PermissionUtils.requestMorePermissions(mContext, permission, REQUEST_CODE_PHOTO);
                }

                @Override
                public void onUserHasAlreadyTurnedDownAndDontAsk(String... permission) {
                    PermissionUtils.requestMorePermissions(mContext, permission, REQUEST_CODE_PHOTO);
                }
            });
        } else {
            startPhotoCode();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The requestCode is not checked. The full requestPermissions set is checked again, and
        // the picker opens only if all of it is granted. "Don't ask again" opens the app settings
        // page, since the system no longer shows the request.
        PermissionUtils.onRequestMorePermissionsResult(mContext, requestPermissions, new PermissionUtils.PermissionCheckCallBack() {
            @Override
            public void onHasPermission() {
                startPhotoCode();
            }

            @Override
            public void onUserHasAlreadyTurnedDown(String... permission) {
                Log.i(TAG, "用户已拒绝的权限：" + permission);
            }

            @Override
            public void onUserHasAlreadyTurnedDownAndDontAsk(String... permission) {
                Log.i(TAG, "用户已关闭并拒绝的权限：" + permission);
                PermissionUtils.toAppSetting(mContext);
            }
        });
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.i(TAG,"onDestroy销毁");
        // Releases the camera that initUI started.
        mCameraScan.release();
    }

    public void getDataFromServer() {
        // A new FamilyAddModel is created on each call, and initHome uses it, so getDataFromServer
        // must run before initHome.
        mFamilyAddModel = new FamilyAddModel();
        TuyaHomeSdk.getHomeManagerInstance().queryHomeList(new ITuyaGetHomeListCallback() {
            @Override
            public void onSuccess(List<HomeBean> homeBeanList) {
                // An empty home list leads to creating the home; the creation's success callback
                // then calls getDataFromServer again.
                if (homeBeanList.size() == 0) {
                    initHome();
                    return;
                }
                boolean found = false;
                for (HomeBean bean : homeBeanList) {
                    // Only an exact name match sets HOME_ID. With no match, the home is created
                    // as above.
                    if (bean.getName().equals("CyriVio")) {
                        FamilyManager.getInstance().setCurrentHome(bean);
                        // The loop does not break, so when several homes share the name, the last
                        // one in the list becomes the current home.
                        Constant.HOME_ID = bean.getHomeId();
                        found = true;
                    }
                }
                if (!found) {
                    initHome();
                    return;
                }
                // Saves HOME_ID in preferences so later sessions can reuse it.
                PreferencesUtil.set("homeId", Constant.HOME_ID);
                TuyaHomeSdk.newHomeInstance(Constant.HOME_ID).getHomeDetail(new ITuyaHomeResultCallback() {
                    @Override
                    public void onSuccess(HomeBean bean) {
                        List<com.tuya.smart.sdk.bean.DeviceBean> deviceBeans = bean.getDeviceList();
                        // Only the first device of the home is converted, after which the open
                        // activities are finished and the app goes to the home screen. With no
                        // devices, ECActivity opens unless it is already in the foreground, so
                        // repeated callbacks do not start it twice.
                        if (deviceBeans != null && deviceBeans.size() > 0) {
                            convertWifiDevice(deviceBeans.get(0));

                            Constant.finishActivity();

                            LoginHelper.afterLogin();
                            ActivityUtils.gotoHomeActivity(mActivity);
                        } else if (!CommonUtil.isForeground(
                                mActivity, "com.cyrivio.haibosi.config.ECActivity")) {
                            Intent intent = new Intent(mActivity, ECActivity.class);
                            ActivityUtils.startActivity(mActivity, intent, 0, true);
                        }
                    }

                    @Override
                    public void onError(String errorCode, String errorMsg) {
                        Log.i("DeviceListPresenter", errorMsg);
                    }
                });
            }

            @Override
            public void onError(String errorCode, String error) {
                // When the home list can't be fetched, the cached home for the current HOME_ID is
                // read and only logged, and the setup goes no further.
                TuyaHomeSdk.newHomeInstance(Constant.HOME_ID).getHomeLocalCache(new ITuyaHomeResultCallback() {
                    @Override
                    public void onSuccess(HomeBean homeBean) {
                        L.d(TAG, JSONObject.toJSONString(homeBean));
                    }

                    @Override
                    public void onError(String errorCode, String error) {

                    }
                });
            }
        });

    }

    public void initHome() {
        List<String> rooms = new ArrayList<>();
        rooms.add("CyriVio");
        // Creates the home with a single room of the same name. On success, getDataFromServer runs
        // again and now finds the home by that name.
        mFamilyAddModel.createHome("CyriVio", rooms, new ITuyaHomeResultCallback() {
            @Override
            public void onSuccess(HomeBean bean) {
                getDataFromServer();
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                Log.i(TAG, "创建失败");
            }
        });
    }

    public void convertWifiDevice(com.tuya.smart.sdk.bean.DeviceBean deviceBean) {
        // Selects devices that are selected and of type 1 or 3, and deselects each one. Type-1
        // devices also have their Bluetooth connection closed and convertDevice set, so that
        // afterwards only the Wi-Fi device is selected.
        List<DeviceBean> selectedDevices = MyBBQApp.getInstance().getDaoInstant().queryBuilder(DeviceBean.class)
                .where(DeviceBeanDao.Properties.Selected.eq(1))
                .whereOr(DeviceBeanDao.Properties.DeviceType.eq(1), DeviceBeanDao.Properties.DeviceType.eq(3))
                .list();
        for (DeviceBean d : selectedDevices) {
            if (d.getDeviceType() == 1) {
                MainBBQActivity.convertDevice = 1;
                BluetoothManage.getInstance().disConnect(d.getDeviceMac());
                BluetoothManage.getInstance().state = 0;
            }
            d.setSelected(0);
            d.setConnectionStatu(0);
            MyBBQApp.getInstance().getDaoInstant().update(d);
        }
        DeviceBean wifiDevice = MyBBQApp.getInstance().getDaoInstant().queryBuilder(DeviceBean.class)
                .where(DeviceBeanDao.Properties.DeviceType.eq(2)).unique();

        // Updates the stored type-2 row in place, or inserts a new one if there is none. Both
        // paths set the same fields from the home SDK device and companyCode.
        if (wifiDevice != null) {
            wifiDevice.setProbeNumber(6);
            wifiDevice.setIfAmbient(1);
            wifiDevice.setConnectionStatu(0);
            wifiDevice.setFunctionType(2);
            wifiDevice.setDeviceMac(deviceBean.getMac());
            wifiDevice.setDeviceId(deviceBean.getDevId());
            wifiDevice.setDeviceName(deviceBean.getName());
            wifiDevice.setDeviceType(2);
            wifiDevice.setSelected(1);
            wifiDevice.setCompanyCode(companyCode);
            MyBBQApp.getInstance().getDaoInstant().update(wifiDevice);
        } else {
            DeviceBean wifi = new DeviceBean();
            wifi.setProbeNumber(6);
            wifi.setIfAmbient(1);
            wifi.setConnectionStatu(0);
            wifi.setFunctionType(2);
            wifi.setDeviceMac(deviceBean.getMac());
            wifi.setDeviceId(deviceBean.getDevId());
            wifi.setDeviceName(deviceBean.getName());
            wifi.setDeviceType(2);
            wifi.setSelected(1);
            wifi.setCompanyCode(companyCode);
            MyBBQApp.getInstance().getDaoInstant().insert(wifi);
        }
        SendDataBean sendDataBean = new SendDataBean();
        // Posts a "convert_device" event on the default EventBus so subscribers can react to the
        // switch of devices.
        sendDataBean.setAction("convert_device");
        EventBus.getDefault().post(sendDataBean);
    }

    @Override
    public boolean needLogin() {
        // Opening this screen needs no login; login is checked only when a Wi-Fi code is scanned.
        return false;
    }
}
