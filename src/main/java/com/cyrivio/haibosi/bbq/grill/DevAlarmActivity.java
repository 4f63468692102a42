/*
 * Shows a device alarm screen with one of three panels (low power, device over-temperature or BLE
 * disconnect), chosen by the "AlarmType" intent extra. onCreate binds the views. Each onResume
 * then runs initData, which registers with EventBus, reloads the ringtone preference, switches the
 * panels and, for a disconnect alarm, plays a sound. The screen closes when OK is tapped. A
 * disconnect alarm also closes itself when a main-thread event reports a reconnection, and
 * onDestroy unregisters from the bus. The locale saved through I18NUtils is applied both when the
 * base context is attached and on configuration changes.
 */
package com.cyrivio.haibosi.bbq.grill;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.cyrivio.haibosi.MyBBQApp;
import com.cyrivio.haibosi.R;
import com.cyrivio.haibosi.bbq.bean.ConnectBus;
import com.cyrivio.haibosi.bbq.bean.DaoSession;
import com.cyrivio.haibosi.bbq.bean.SendDataBean;
import com.cyrivio.haibosi.bbq.tools.I18NUtils;
import com.cyrivio.haibosi.bbq.tools.SharedPreferencesUtils;
import com.cyrivio.haibosi.bbq.tools.SoundPlayer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DevAlarmActivity extends Activity {

    /**
     * Static reference to the most recently created instance, assigned in onCreate so other
     * classes can reach the open alarm screen.
     */
    public static Activity mActivity;

    private Unbinder mBind;
    private Context mContext;
    private String TAG = "DevAlarmActivity";

    @BindView(R.id.llDevLowPowerAlarmContent)
    LinearLayout llDevLowPowerAlarmContent;
    @BindView(R.id.llDevHTempAlarmContent)
    LinearLayout llDevHTempAlarmContent;
    @BindView(R.id.llDevDisconnectContent)
    LinearLayout llDevDisconnectContent;

    @BindView(R.id.tvOK)
    TextView tvOK;

    private DaoSession daoSession;

    /**
     * Static; holds the type of the last instance shown. The event handlers read their own
     * intent's "AlarmType" instead, so one alarm's type cannot close another.
     */
    public static String alarmType = "";
    /**
     * Ringtone preference: value 1 plays the disconnect sound and any other value skips it. It is
     * reloaded on every resume, so a change made elsewhere takes effect the next time the screen
     * returns to the foreground.
     */
    int alarmRingtone = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dev_alarm);
        mActivity = this;
        mContext = this;
        daoSession = MyBBQApp.getInstance().getDaoInstant();
        // Binding must follow setContentView because the generated binding looks the views up in
        // the window's decor view; it also wires tvOK to alarmOk.
        mBind = ButterKnife.bind(this);
        initView();
    }

    /**
     * Runs from onResume rather than onCreate, so panel selection and the disconnect sound repeat
     * each time the activity is resumed. For example, a disconnect alarm that goes to the
     * background and comes back plays the sound again.
     */
    public void initData() {
        // initData runs on every resume, and EventBus rejects registering the same subscriber
        // twice, so the registration is guarded.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // getParam returns an Object, defaulting to 1, which is converted through its string form.
        // A stored 2 parses to 2, so no sound plays below.
        alarmRingtone = Integer.parseInt(SharedPreferencesUtils.getParam(mContext, "Ringtone", 1).toString());
        alarmType = getIntent().getStringExtra("AlarmType");
        if (alarmType.equals("LowPower")) {//低电量报警
            llDevLowPowerAlarmContent.setVisibility(View.VISIBLE);
            llDevHTempAlarmContent.setVisibility(View.GONE);
            llDevDisconnectContent.setVisibility(View.GONE);
        } else if (alarmType.equals("DevHighTemp")) {//设备超温报警
            llDevLowPowerAlarmContent.setVisibility(View.GONE);
            llDevHTempAlarmContent.setVisibility(View.VISIBLE);
            llDevDisconnectContent.setVisibility(View.GONE);
        } else if (alarmType.equals("BleDisconnect")) {//BLE连接断开
            Log.i(TAG, "设备断开报警弹窗");
            llDevLowPowerAlarmContent.setVisibility(View.GONE);
            llDevHTempAlarmContent.setVisibility(View.GONE);
            llDevDisconnectContent.setVisibility(View.VISIBLE);
            if (alarmRingtone == 1) {//1默认2静音
                new SoundPlayer(mContext).play(R.raw.disconnect);//断开提示音
            }

        }
    }

    /**
     * Reads the static alarmType, which holds the type of the last instance shown; it only decides
     * whether to log, and the screen finishes for every type.
     */
    @OnClick(R.id.tvOK)
    public void alarmOk() {
        if (alarmType.equals("BleDisconnect")) {//BLE连接断开
            Log.i(TAG, "用户手动确认关闭断开报警");
        }
        finish();

    }

    /**
     * Delivered on the main thread, so finish runs on the UI thread. Only the "WifiConnected"
     * action is handled, and every other action is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSendDataBean(SendDataBean bean) {
        String action = bean.getAction();
        switch (action) {
            case "WifiConnected":
                if ("BleDisconnect".equals(getIntent().getStringExtra("AlarmType"))) {//BLE连接断开
                    Log.i(TAG, "连接成功关闭连接报警");
                    finish();
                }
                break;
        }
    }

    /**
     * A ConnectBus whose state equals 2 closes the alarm, but only if this instance was opened as
     * a "BleDisconnect" alarm; other states and alarm types are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onConnectBle(ConnectBus bus) {
        if (bus.getState() == 2) {
            if ("BleDisconnect".equals(getIntent().getStringExtra("AlarmType"))) {//BLE连接断开
                Log.i(TAG, "连接成功关闭连接报警");
                finish();
            }
        }
    }


    /**
     * Called once from onCreate; it currently has no body.
     */
    public void initView() {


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

    @Override
    public void onDestroy() {
        // Unregistering here stops the bus from delivering events to, and holding a reference to,
        // a destroyed activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    //切换语言
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Re-applies the saved language to the activity context after a configuration change.
        I18NUtils.setLocale(mContext);
    }

    //切换语言
    @Override
    protected void attachBaseContext(Context newBase) {
        // attachBaseContext runs before onCreate, so mContext is not set yet and the incoming
        // context is used directly. An empty stored language leaves the context unwrapped.
        String language = I18NUtils.getLanguageType(newBase);
        if (!TextUtils.isEmpty(language)) {
            super.attachBaseContext(I18NUtils.attachBaseContext(newBase, language));
        } else {
            super.attachBaseContext(newBase);
        }
    }


}
