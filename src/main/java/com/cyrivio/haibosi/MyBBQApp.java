/*
 * Sets up the app process once: onCreate reads the Tuya key and secret from the manifest
 * meta-data, initialises the Tuya and BLE SDKs, fills the static company branding map and seeds
 * the tank-spec table. Screens then reach the shared state through getInstance: a lazily opened
 * greenDAO session, the current DeviceBean, a per-MAC list of BLE devices connected in this run,
 * and a map of Tuya device objects keyed by device id. addITuyaDevObj creates a device object and
 * listens to it, while removeITuyaDevObj drops the entry and stops listening. A removal reported
 * by the cloud calls removeITuyaDevObj itself.
 */
package com.cyrivio.haibosi;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

import com.clj.fastble.BleManager;
import com.clj.fastble.data.BleDevice;
import com.cyrivio.haibosi.base.view.IDeviceListFragmentView;
import com.cyrivio.haibosi.bbq.bean.CompanyInfoBean;
import com.cyrivio.haibosi.bbq.bean.DaoMaster;
import com.cyrivio.haibosi.bbq.bean.DaoSession;
import com.cyrivio.haibosi.bbq.bean.DeviceBean;
import com.cyrivio.haibosi.bbq.bean.GasTankSpecBean;
import com.cyrivio.haibosi.bbq.bean.GasTankSpecBeanDao;
import com.cyrivio.haibosi.bbq.bean.SendDataBean;
import com.cyrivio.haibosi.bbq.tools.ConfigUtils;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.api.IDevListener;
import com.tuya.smart.sdk.api.ITuyaDevice;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The application: starts the cloud and BLE SDKs, opens the database, and keeps the state that
 * screens share (current device, connected BLE devices, cloud device objects, company branding).
 */
public class MyBBQApp extends Application {
    private static final String TAG = "MyBBQApp";
    private static final String DB_NAME = "bbq.db";

    /** Branding per company code; the first letter W means a Wi-Fi brand, B a Bluetooth one. */
    public static Map<String, CompanyInfoBean> companyMap = new HashMap<>();

    /**
     * Set first thing in onCreate, so getInstance and getAppContext return null until the
     * application object has been created.
     */
    private static MyBBQApp instance;

    /**
     * Created on the first call to getDaoInstant, not in onCreate; initGasTankSpec makes that
     * first call during startup.
     */
    private DaoSession daoSession;
    private DeviceBean myDeviceObj;
    /**
     * Final and handed out directly by getMyBleDeviceList, so callers change the same list in
     * which addMyBleDeviceList keeps one entry per MAC.
     */
    private final List<BleDevice> myBleDeviceList = new ArrayList<>();
    /**
     * Keyed by Tuya device id and shared live with callers of getITuyaDevList.
     */
    private final Map<String, ITuyaDevice> iTuyaDevList = new HashMap<>();

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // Stays null when the package lookup fails or the manifest has no meta-data; both keys
        // below are then null, and the SDK is initialised with them anyway.
        Bundle metaData = null;
        try {
            ApplicationInfo appInfo = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            metaData = appInfo.metaData;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        String appKey = metaData == null ? null : metaData.getString("TUYA_SMART_APPKEY");
        String appSecret = metaData == null ? null : metaData.getString("TUYA_SMART_SECRET");
        TuyaHomeSdk.init(this, appKey, appSecret);
        BleManager.getInstance().init(this);
        initCompanyMap();
        // Runs last and opens the database on the main thread during startup.
        initGasTankSpec();
    }

    public static MyBBQApp getInstance() {
        return instance;
    }

    public static Context getAppContext() {
        return instance.getApplicationContext();
    }

    /**
     * Synchronized so two threads calling at once cannot each open a helper; later calls return
     * the same session. DevOpenHelper is greenDAO's development helper, which drops and recreates
     * every table when the schema version changes.
     */
    public synchronized DaoSession getDaoInstant() {
        if (daoSession == null) {
            DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(this, DB_NAME);
            daoSession = new DaoMaster(helper.getWritableDb()).newSession();
        }
        return daoSession;
    }

    private void initCompanyMap() {
        String title = getString(R.string.app_name);
        // Each code is put into the static map, so a repeated onCreate overwrites entries instead
        // of adding duplicates. Every company gets the app name as its start title.
        addCompany("BMC03", "", "", title, null);
        addCompany("BP1002", "info@vendor.example", "https://www.vendor.example/", title, null);
        addCompany("BNC02", "", "", title, null);
        addCompany("WNC01", "", "", title, null);
        addCompany("BN0101", "", "", title, null);
    }

    private void addCompany(String code, String email, String url, String startTitle, String activityLink) {
        // The id is left null for the database to assign; all companies share the same logo and
        // launcher icon.
        companyMap.put(code, new CompanyInfoBean(null, code, email, url,
                R.mipmap.logoicon, R.mipmap.ic_launcher, startTitle, activityLink));
    }

    /** Built-in propane tank specs, ids 1 to 4 (4 is a new scale's default); written once. */
    private void initGasTankSpec() {
        GasTankSpecBeanDao dao = getDaoInstant().getGasTankSpecBeanDao();
        GasTankSpecBean[] specs = {
                new GasTankSpecBean(1L, "100 lb", 45.359f, 31.751f, "23.6 gal"),
                new GasTankSpecBean(2L, "40 lb", 18.144f, 13.154f, "9.4 gal"),
                new GasTankSpecBean(3L, "30 lb", 13.608f, 10.886f, "7.1 gal"),
                new GasTankSpecBean(4L, "20 lb", 9.072f, 7.711f, "4.7 gal")
        };
        for (GasTankSpecBean spec : specs) {
            // Inserts only the ids that are missing, so rows already stored keep whatever values
            // they now hold across every restart.
            if (dao.load(spec.getId()) == null) {
                dao.insert(spec);
            }
        }
    }

    public DeviceBean getMyDeviceObj() {
        return myDeviceObj;
    }

    public void setMyDeviceObj(DeviceBean myDeviceObj) {
        this.myDeviceObj = myDeviceObj;
    }

    /** Stored devices of every type. */
    public List<DeviceBean> getDeviceList() {
        // Reads the whole table from the database on each call.
        return getDaoInstant().getDeviceBeanDao().loadAll();
    }

    /** BLE devices connected in this run. */
    public List<BleDevice> getMyBleDeviceList() {
        return myBleDeviceList;
    }

    /** Adds a connected device; an entry with the same MAC is replaced. */
    public void addMyBleDeviceList(BleDevice device) {
        for (int i = 0; i < myBleDeviceList.size(); i++) {
            // Linear search by MAC: a reconnect of a known device replaces its old BleDevice in
            // place and keeps its position, so the list never holds two entries with one MAC.
            if (myBleDeviceList.get(i).getMac().equals(device.getMac())) {
                myBleDeviceList.set(i, device);
                return;
            }
        }
        myBleDeviceList.add(device);
    }

    public Map<String, ITuyaDevice> getITuyaDevList() {
        return iTuyaDevList;
    }

    /**
     * Returns the device object of a Wi-Fi device, creating it on first use, and (re)registers its
     * listener: DP reports and removal go out on EventBus as SendDataBean, online changes to view.
     */
    public ITuyaDevice addITuyaDevObj(String devId, final IDeviceListFragmentView view) {
        ITuyaDevice device = iTuyaDevList.get(devId);
        // Only the first call for an id creates the SDK device object; later calls reuse the
        // cached one.
        if (device == null) {
            device = TuyaHomeSdk.newDeviceInstance(devId);
            iTuyaDevList.put(devId, device);
        }
        // The listener is registered on every call, including calls for a cached device, and
        // captures view, which may be null.
        device.registerDevListener(new IDevListener() {
            @Override
            public void onDpUpdate(String devId, String dpStr) {
                SendDataBean bean = new SendDataBean();
                bean.setAction(ConfigUtils.DP_UPDATE);
                bean.setDevId(devId);
                bean.setDpStr(dpStr);
                EventBus.getDefault().post(bean);
            }

            @Override
            public void onRemoved(String devId) {
                // The map entry is dropped and its listener unregistered before the event is
                // posted, so subscribers handling REMOVED no longer find the device in
                // getITuyaDevList.
                removeITuyaDevObj(devId);
                SendDataBean bean = new SendDataBean();
                bean.setAction(ConfigUtils.REMOVED);
                bean.setDevId(devId);
                bean.setResult("Removed");
                EventBus.getDefault().post(bean);
            }

            @Override
            public void onStatusChanged(String devId, boolean online) {
                if (view != null) {
                    view.updateDeviceOnLineStatus(devId, online);
                }
            }

            @Override
            public void onNetworkStatusChanged(String devId, boolean status) {
                Log.i(TAG, devId + " network " + status);
            }

            @Override
            public void onDevInfoUpdate(String devId) {
                Log.i(TAG, devId + " info updated");
            }
        });
        return device;
    }

    /**
     * Does nothing for an id that is not in the map.
     */
    public void removeITuyaDevObj(String devId) {
        ITuyaDevice device = iTuyaDevList.remove(devId);
        if (device != null) {
            device.unRegisterDevListener();
        }
    }
}
