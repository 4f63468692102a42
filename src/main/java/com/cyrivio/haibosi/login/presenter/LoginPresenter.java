/*
 * Drives the login screen: it picks the country code from stored or default settings, and signs in
 * through the Tuya user API by phone or email. It turns the result into a message for
 * handleMessage through mHandler. After a successful login, a stored companyCode starting with "W"
 * sends the flow through getDataFromServer, which finds or creates the home named "CyriVio". It
 * then stores the home's first device locally through convertWifiDevice, or opens the network
 * setup screen if the home has no devices. Other accounts go straight to the home screen. A Volley
 * queue owned by the presenter serves getToken and is stopped in onDestroy.
 */
package com.cyrivio.haibosi.login.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.cyrivio.haibosi.MyBBQApp;
import com.cyrivio.haibosi.base.app.Constant;
import com.cyrivio.haibosi.base.utils.ActivityUtils;
import com.cyrivio.haibosi.base.utils.CountryUtils;
import com.cyrivio.haibosi.base.utils.LoginHelper;
import com.cyrivio.haibosi.base.utils.MessageUtil;
import com.cyrivio.haibosi.bbq.MainBBQActivity;
import com.cyrivio.haibosi.bbq.bean.DeviceBeanDao;
import com.cyrivio.haibosi.bbq.bean.SendDataBean;
import com.cyrivio.haibosi.bbq.network.AuthorGetRequest;
import com.cyrivio.haibosi.bbq.network.JSONMessage;
import com.cyrivio.haibosi.bbq.push.PushHelper;
import com.cyrivio.haibosi.bbq.tools.BluetoothManage;
import com.cyrivio.haibosi.bbq.tools.CommonUtil;
import com.cyrivio.haibosi.bbq.tools.ConfigUtils;
import com.cyrivio.haibosi.bbq.tools.SharedPreferencesUtils;
import com.cyrivio.haibosi.config.ECActivity;
import com.cyrivio.haibosi.family.FamilyManager;
import com.cyrivio.haibosi.family.model.FamilyAddModel;
import com.cyrivio.haibosi.login.ILoginView;
import com.cyrivio.haibosi.login.activity.CountryListActivity;
import com.tuya.smart.android.base.utils.PreferencesUtil;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.common.utils.ValidatorUtil;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.android.user.api.ILoginCallback;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.callback.ITuyaGetHomeListCallback;
import com.tuya.smart.home.sdk.callback.ITuyaHomeResultCallback;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class LoginPresenter extends BasePresenter {
    public static String TAG = "LoginPresenter";
    /**
     * Request code that links selectCountry to the result checked in onActivityResult.
     */
    private static final int REQUEST_COUNTRY_CODE = 998;
    protected Activity mContext;
    protected ILoginView mView;
    private String mCountryName;
    private String mCountryCode;
    // 登陆成功
    public static final int MSG_LOGIN_SUCCESS = 0x0F;
    // 登陆失败
    public static final int MSG_LOGIN_FAILURE = 0x10;
    /**
     * Created fresh on every getDataFromServer call; initHome relies on it having been set there
     * first.
     */
    FamilyAddModel mFamilyAddModel;

    private RequestQueue mQueue;

    /**
     * Both callbacks only post to mHandler, so the view is updated from handleMessage rather than
     * from the SDK's callback.
     */
    private ILoginCallback mLoginCallback = new ILoginCallback() {
        @Override
        public void onSuccess(User user) {
            mHandler.sendEmptyMessage(MSG_LOGIN_SUCCESS);
        }

        @Override
        public void onError(String code, String error) {
            // The failure message carries the SDK code and text, which handleMessage passes to the
            // view as a Result through msg.obj.
            Message msg = MessageUtil.getCallFailMessage(MSG_LOGIN_FAILURE, code, error);
            mHandler.sendMessage(msg);
        }
    };

    /**
     * The context must be an Activity, since it is cast and later used for startActivityForResult;
     * setCountry is called on the view before the constructor returns.
     */
    public LoginPresenter(Context context, ILoginView iLoginView) {
        mContext = (Activity) context;
        mQueue = Volley.newRequestQueue(mContext);
        this.mView = iLoginView;
        initCountryInfo();
    }

    private void initCountryInfo() {
        // A saved country key wins; if it is empty, the SDK application's default country is used
        // instead, and both branches read the title and dialing code from the same key.
        String defaultKey = CountryUtils.getCountryKey(TuyaSdk.getApplication());
        if (!TextUtils.isEmpty(defaultKey)) {
            mCountryName = CountryUtils.getCountryTitle(defaultKey);
            mCountryCode = CountryUtils.getCountryNum(defaultKey);
        } else {
            defaultKey = CountryUtils.getCountryDefault(TuyaSdk.getApplication());
            mCountryName = CountryUtils.getCountryTitle(defaultKey);
            mCountryCode = CountryUtils.getCountryNum(defaultKey);
        }
        mView.setCountry(mCountryName, mCountryCode);
    }

    /**
     * 选择国家
     */
    public void selectCountry() {
        Intent intent = new Intent(mContext, CountryListActivity.class);
        // The chosen country comes back through onActivityResult, which the hosting activity has
        // to forward here.
        mContext.startActivityForResult(intent, REQUEST_COUNTRY_CODE);
    }

    /**
     * 登陆操作
     *
     * @param username 注册时的用户名
     * @param password 密码
     */
    public void login(String username, String password) {
        // Any username that is not an email address is treated as a phone number. Both paths send
        // the current mCountryCode with the credentials.
        if (!ValidatorUtil.isEmail(username)) {
            TuyaHomeSdk.getUserInstance().loginWithPhonePassword(mCountryCode, username, password, mLoginCallback);
        } else {
            TuyaHomeSdk.getUserInstance().loginWithEmail(mCountryCode, username, password, mLoginCallback);
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_LOGIN_SUCCESS:
                // The view is told of success before routing, and gets a null result object.
                mView.modelResult(msg.what, null);
                // companyCode is saved in the field because convertWifiDevice later writes it into
                // the local device record.
                companyCode = SharedPreferencesUtils.getParam(mContext,"companyCode"
                        ,"").toString();
                if(companyCode.startsWith("W")) {
                    getDataFromServer();
                }else {
                    // The non-"W" route skips any home or device lookup and finishes the open
                    // activities, runs post-login setup, starts push and opens the home screen.
                    Constant.finishActivity();
                    LoginHelper.afterLogin();
                    // 初始化推送
                    PushHelper.init(mContext);
                    // 跳转到首页
                    ActivityUtils.gotoHomeActivity(mContext);
                }
                break;
            case MSG_LOGIN_FAILURE:
                mView.modelResult(msg.what, (Result) msg.obj);
                break;
            default:
                break;
        }
        // The message is always passed on to the base class after it is handled here.
        return super.handleMessage(msg);
    }

    /**
     * Signs the request with an uppercase HMAC-SHA256 of the client id followed by the current
     * millisecond timestamp. The same timestamp string goes into the request so the server can
     * check the signature.
     */
    public void getToken(){
        String sign_timestamp = String.valueOf(System.currentTimeMillis());
        String timeSign = ConfigUtils.client_id  +sign_timestamp;

        String token_sign = CommonUtil.hmacSha256(ConfigUtils.secret, timeSign);
        String token_sign_up = token_sign.toUpperCase();
        String urlBaseToken = CommonUtil.getTokenUrl(ConfigUtils.userArea);
        AuthorGetRequest request = new AuthorGetRequest(mContext, urlBaseToken, token_sign_up, sign_timestamp, new Response.Listener<JSONMessage>() {
            @Override
            public void onResponse(JSONMessage response){
                try {
                    // A successful response is only logged; the token is not stored by this
                    // method.
                    if (response.isSuccess()) {
                        //请求成功，此时服务器有回应后的数据
                        //此处用Log打印
                        Log.i(TAG,"获取Token成功");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener()
        {
            @Override
            public void onErrorResponse(VolleyError error){
                Log.i(TAG,"访问失败");
            }
        },mQueue);
        mQueue.add(request);
    }

    @Override
    public void onDestroy() {
        // Stopping the queue drops any pending getToken request before the presenter is destroyed.
        mQueue.stop();
        super.onDestroy();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled picks or other request codes leave the current country unchanged.
        if (requestCode == REQUEST_COUNTRY_CODE && resultCode == Activity.RESULT_OK) {
            mCountryName = data.getStringExtra("COUNTRY_NAME");
            mCountryCode = data.getStringExtra("PHONE_CODE");
            mView.setCountry(mCountryName, mCountryCode);
        }
    }

    String companyCode = "";
    public void getDataFromServer() {
        mFamilyAddModel = new FamilyAddModel();
        TuyaHomeSdk.getHomeManagerInstance().queryHomeList(new ITuyaGetHomeListCallback() {
            @Override
            public void onSuccess(List<HomeBean> homeBeans) {
                //没有家庭,则需先创建一个，再根据业务逻辑绑定设备
                if (homeBeans.size() == 0) {
                    initHome();
                    return;
                }

                //通过查询列表接口获取当前homeBean
                boolean found = false;
                for(HomeBean bean : homeBeans){
                    // If several homes are named "CyriVio", the last one wins. If none is, the home
                    // is created as above.
                    if(bean.getName().equals("CyriVio")){
                        //获取到相应的home信息，保存到FamilyManager中
                        FamilyManager.getInstance().setCurrentHome(bean);
                        //获取到HomeId
                        Constant.HOME_ID = bean.getHomeId();
                        found = true;
                    }
                }
                // If homes exist but none is named "CyriVio", the same creation path as an empty
                // list is taken.
                if (!found) {
                    initHome();
                    return;
                }
                //将homeId保存到本地当中
                PreferencesUtil.set("homeId", Constant.HOME_ID);
                //通过HomeId 获取Home的简单信息
                TuyaHomeSdk.newHomeInstance(Constant.HOME_ID).getHomeDetail(new ITuyaHomeResultCallback() {
                    @Override
                    public void onSuccess(HomeBean bean) {
                        //获取到该家中设备的简单信息
                        List<DeviceBean> deviceBeans = bean.getDeviceList();

                        /**
                         * 将该家中的设备作为简单列表,如果没有设备，则
                         * 说明需要有设备配网
                         */
                        if (deviceBeans != null && deviceBeans.size() > 0) {
                            //将新的设备信息封装到本地设备
                            convertWifiDevice(deviceBeans.get(0));
                            Constant.finishActivity();
                            LoginHelper.afterLogin();
                            // 初始化推送
                            PushHelper.init(mContext);
                            // 跳转到首页
                            ActivityUtils.gotoHomeActivity(mContext);
                        } else {
                            // The setup screen is opened only if it is not already in the
                            // foreground, so repeated lookups do not stack copies of it.
                            if (!CommonUtil.isForeground(mContext, "com.cyrivio.haibosi.config.ECActivity")) {
                                Intent intent = new Intent(mContext, ECActivity.class);
                                ActivityUtils.startActivity(mContext, intent, 0, false);
                            }
                        }
                    }

                    @Override
                    public void onError(String errorCode, String errorMsg) {
                        // A failed detail lookup is only logged, so the user stays on the current
                        // screen.
                        Log.i("DeviceListPresenter", errorMsg);
                    }
                });
            }

            @Override
            public void onError(String errorCode, String error) {
                // If the home list cannot be fetched, the cached copy of the last known HOME_ID is
                // only logged as JSON, and nothing moves on.
                TuyaHomeSdk.newHomeInstance(Constant.HOME_ID).getHomeLocalCache(new ITuyaHomeResultCallback() {
                    @Override
                    public void onSuccess(HomeBean homeBean) {
                        L.d(TAG, JSONObject.toJSONString(homeBean));
                    }

                    @Override
                    public void onError(String errorCode, String errorMsg) {

                    }
                });
            }
        });
    }


    /**
     * 初始化家庭信息
     */
    public void initHome() {
        // The new home gets a single room with the same name as the home, so the lookup in
        // getDataFromServer can find it by that name.
        List<String> roomList = new ArrayList<>();
        roomList.add("CyriVio");
        mFamilyAddModel.createHome("CyriVio", roomList, new ITuyaHomeResultCallback() {
            @Override
            public void onSuccess(HomeBean bean) {
                //创建成功，则进行查找信息
                getDataFromServer();
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                // On failure nothing else happens, so the login flow stops here.
                Log.i(TAG, "创建失败");
            }
        });
    }


    /**
     * wifi模拟蓝牙
     *
     * @param deviceBean
     */
    public void convertWifiDevice(DeviceBean deviceBean) {
        // Selects local devices with Selected equal to 1 and DeviceType 1 or 3. greenDAO joins the
        // where and whereOr conditions with AND, so the query reads Selected==1 AND (type 1 OR
        // type 3).
        List<com.cyrivio.haibosi.bbq.bean.DeviceBean> deviceBeans = MyBBQApp.getInstance().getDaoInstant()
                .queryBuilder(com.cyrivio.haibosi.bbq.bean.DeviceBean.class).where(DeviceBeanDao.Properties.Selected.eq(1))
                .whereOr(DeviceBeanDao.Properties.DeviceType.eq(1), DeviceBeanDao.Properties.DeviceType.eq(3)).list();
        for (com.cyrivio.haibosi.bbq.bean.DeviceBean deviceBean1 : deviceBeans) {
            // Only type-1 devices are disconnected over Bluetooth. The convertDevice flag is also
            // set on MainBBQActivity and the Bluetooth state is reset to 0.
            if (deviceBean1.getDeviceType() == 1) {
                MainBBQActivity.convertDevice = 1;
                BluetoothManage.getInstance().disConnect(deviceBean1.getDeviceMac());
                BluetoothManage.getInstance().state = 0;

            }
            // Every matched device, type 1 or 3, is deselected and marked disconnected, so the
            // type-2 record set below becomes the only selected one.
            deviceBean1.setSelected(0);
            deviceBean1.setConnectionStatu(0);
            MyBBQApp.getInstance().getDaoInstant().update(deviceBean1);
        }
        com.cyrivio.haibosi.bbq.bean.DeviceBean deviceBeanOld = MyBBQApp.getInstance().getDaoInstant()
                .queryBuilder(com.cyrivio.haibosi.bbq.bean.DeviceBean.class).where(DeviceBeanDao.Properties.DeviceType.eq(2)).unique();
        if (deviceBeanOld != null) {
            // Both branches write the same values, so the stored record matches whether it was
            // updated or newly inserted. The MAC, id and name come from the cloud device.
            deviceBeanOld.setProbeNumber(6);
            deviceBeanOld.setIfAmbient(1);
            deviceBeanOld.setConnectionStatu(0);
            deviceBeanOld.setFunctionType(2);
            deviceBeanOld.setDeviceMac(deviceBean.getMac());
            deviceBeanOld.setDeviceId(deviceBean.getDevId());
            deviceBeanOld.setDeviceName(deviceBean.getName());
            deviceBeanOld.setDeviceType(2);
            deviceBeanOld.setSelected(1);
            deviceBeanOld.setCompanyCode(companyCode);
            MyBBQApp.getInstance().getDaoInstant().update(deviceBeanOld);
        } else {
            // With no type-2 row yet, a new record is built and inserted with the same settings.
            deviceBeanOld = new com.cyrivio.haibosi.bbq.bean.DeviceBean();
            deviceBeanOld.setProbeNumber(6);
            deviceBeanOld.setIfAmbient(1);
            deviceBeanOld.setConnectionStatu(0);
            deviceBeanOld.setFunctionType(2);
            deviceBeanOld.setDeviceMac(deviceBean.getMac());
            deviceBeanOld.setDeviceId(deviceBean.getDevId());
            deviceBeanOld.setDeviceName(deviceBean.getName());
            deviceBeanOld.setDeviceType(2);
            deviceBeanOld.setSelected(1);
            deviceBeanOld.setCompanyCode(companyCode);
            MyBBQApp.getInstance().getDaoInstant().insert(deviceBeanOld);
        }
        SendDataBean sendDataBean = new SendDataBean();
        // Subscribers are told through the default EventBus that the selected device changed,
        // using the "convert_device" action.
        sendDataBean.setAction("convert_device");
        EventBus.getDefault().post(sendDataBean);

    }
}
