package com.cyrivio.haibosi.bbq;

import android.app.Activity;
import android.content.Context;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import com.bumptech.glide.Glide;
import com.clj.fastble.data.BleDevice;
import com.cyrivio.haibosi.R;
import com.cyrivio.haibosi.base.activity.BaseActivity;
import com.cyrivio.haibosi.base.view.IDeviceListFragmentView;
import com.cyrivio.haibosi.bbq.adapter.BBQProbeAdapter;
import com.cyrivio.haibosi.bbq.bean.ConnectBus;
import com.cyrivio.haibosi.bbq.bean.DelDeviceBus;
import com.cyrivio.haibosi.bbq.bean.DeviceBean;
import com.cyrivio.haibosi.bbq.bean.IndicateBus;
import com.cyrivio.haibosi.bbq.bean.ProbeBean;
import com.cyrivio.haibosi.bbq.bean.ScanBus;
import com.cyrivio.haibosi.bbq.tools.BluetoothManage;
import com.cyrivio.haibosi.bbq.tools.CommonUtil;
import com.cyrivio.haibosi.bbq.tools.ConfigUtils;
import com.cyrivio.haibosi.bbq.tools.SoundPlayer;

import java.util.ArrayList;
import java.util.List;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @Description: 设备首页
 */
public class MainBBQActivity extends BaseActivity implements IDeviceListFragmentView {

    private String TAG = "MainBBQActivity";

    //缓存设备
    public static DeviceBean bbqDev;
    /**
     * Static and shared by every instance. Delete clears it in place, so holders of this same list
     * see it empty.
     */
    public static List<ProbeBean> bbqProbes = new ArrayList<>();
    //wifi设备
    public static com.tuya.smart.sdk.bean.DeviceBean wifiBBQDev;

    @BindView(R.id.ivWifiStatu)
    ImageView ivWifiStatu;
    @BindView(R.id.ivPower)
    ImageView ivPower;
    @BindView(R.id.tvPowerVal)
    TextView tvPowerVal;

    // 0: 连接失败, 1: 正在连接, 2: 连接成功, 3: 断开连接
    public static int bleState = 1;

    //副探头列表
    public static BBQProbeAdapter mBBQProbeAdapter;
    private Context mContext;
    //手机语言
    public String language;

    @BindView(R.id.tvAddProbeTip)
    public TextView tvAddProbeTip;
    @BindView(R.id.vLine)
    public View vLine;

    @BindView(R.id.llAmbient)
    public LinearLayout llAmbient;

    @BindView(R.id.rlAmbientNormal)
    RelativeLayout rlAmbientNormal;
    @BindView(R.id.ivAmbientSet)
    public ImageView ivAmbientSet;
    @BindView(R.id.tvAmbientTemp)
    public TextView tvAmbientTemp;
    @BindView(R.id.tvAmbientTempUnit)
    public TextView tvAmbientTempUnit;

    @BindView(R.id.tvTargetAmbientTempVal)
    TextView tvTargetAmbientTempVal;
    @BindView(R.id.tvTargetAmbientTempUnit)
    TextView tvTargetAmbientTempUnit;

    @BindView(R.id.rlAmbientType)
    public RelativeLayout rlAmbientType;
    @BindView(R.id.ivAmbientType)
    public ImageView ivAmbientType;
    @BindView(R.id.tvAmbientTypeVal)
    public TextView tvAmbientTypeVal;

    Activity mActivity;

    SoundPlayer connectedSP;
    String devType = "W";
    int delDevice = 0;
    int wifiBleState = 2;

    public void updateUI() {
        if (bbqDev != null) {
            // Connection status 2 means connected; any other value hides the battery views.
            if (bbqDev.getConnectionStatu() == 2) {
                // When connected, wifiBleState 0 shows the wifi icon and any other value shows
                // signal. When not connected, 1 shows nowifi and any other value shows nosignal.
                if (wifiBleState == 1) {
                    ivWifiStatu.setImageResource(R.mipmap.signal);
                } else if (wifiBleState == 0) {
                    ivWifiStatu.setImageResource(R.mipmap.wifi);
                } else {
                    ivWifiStatu.setImageResource(R.mipmap.signal);
                }
                ivPower.setVisibility(View.VISIBLE);
                tvPowerVal.setVisibility(View.VISIBLE);

                // Battery bands: 0–25, 26–50, 51–75 and above 75. For example, 60 picks power75.
                if (bbqDev.getBattery() <= 25) {
                    ivPower.setImageResource(R.mipmap.power25);
                } else if (bbqDev.getBattery() > 25 && bbqDev.getBattery() <= 50) {
                    ivPower.setImageResource(R.mipmap.power50);
                } else if (bbqDev.getBattery() > 50 && bbqDev.getBattery() <= 75) {
                    ivPower.setImageResource(R.mipmap.power75);
                } else if (bbqDev.getBattery() > 75) {
                    ivPower.setImageResource(R.mipmap.power100);
                }
                tvPowerVal.setText(bbqDev.getBattery() + "%");
            } else {
                if (wifiBleState == 1) {
                    ivWifiStatu.setImageResource(R.mipmap.nowifi);
                } else if (wifiBleState == 0) {
                    ivWifiStatu.setImageResource(R.mipmap.nosignal);
                } else {
                    ivWifiStatu.setImageResource(R.mipmap.nosignal);
                }
                ivPower.setVisibility(View.GONE);
                tvPowerVal.setVisibility(View.GONE);
            }

            // Set before the ambient section, which reads DEVICE_UNIT to choose between Celsius
            // and Fahrenheit text.
            ConfigUtils.DEVICE_UNIT = bbqDev.getUnit();

            String unit;
            // "c" selects the Celsius sign (U+2103); any other unit selects the Fahrenheit sign
            // (U+2109).
            if (bbqDev.getUnit().equals("c")) {
                unit = "\u2103";
            } else {
                unit = "\u2109";
            }

            int readyCount = 0;
            for (ProbeBean probeBean : bbqProbes) {
                if (probeBean.getIsReady()) {
                    // Device type 2 counts every ready probe, including the ambient one; other
                    // types leave the ambient probe out, so it never hides the empty-list footer
                    // or lowers the add-probe count.
                    if (bbqDev.getDeviceType() == 2) {
                        readyCount++;
                    } else {
                        if (!probeBean.getIsAmbient()) {
                            readyCount++;
                        }
                    }
                }
            }

            if (readyCount == 0) {
                mBBQProbeAdapter.setFooterView(getFooterView());
            } else {
                mBBQProbeAdapter.removeAllFooterView();
            }

            // Worked example: probeNumber 4 with 1 ready probe gives addCount 3, shown as head +
            // "3" + tail. Zero or a negative value hides the tip and the divider.
            int addCount = bbqDev.getProbeNumber() - readyCount;
            if (addCount > 0) {
                tvAddProbeTip.setVisibility(View.VISIBLE);
                vLine.setVisibility(View.VISIBLE);
                if (addCount == 1) {
                    // In French the single-probe tip is the head string alone with no count or
                    // tail; other languages insert the count.
                    if (language.equals("FRANCAIS")) {
                        tvAddProbeTip.setText(mContext.getResources().getString(R.string.add_probes_tip_head2));
                    } else {
                        tvAddProbeTip.setText(mContext.getResources().getString(R.string.add_probes_tip_head2) + addCount + mContext.getResources().getString(R.string.add_probes_tip_tail2));
                    }
                } else {
                    tvAddProbeTip.setText(mContext.getResources().getString(R.string.add_probes_tip_head) + addCount + mContext.getResources().getString(R.string.add_probes_tip_tail));
                }
            } else {
                tvAddProbeTip.setVisibility(View.GONE);
                vLine.setVisibility(View.GONE);
            }
            //第7个探头是否存在环境探头
            if (bbqProbes != null && bbqProbes.size() > 0) {
                // The ambient probe is read from index 6 of the shared list, the seventh entry; it
                // is shown only when the device reports an ambient probe (getIfAmbient() == 1) and
                // that entry is ready.
                ProbeBean probe = bbqProbes.get(6);
                if (bbqDev.getIfAmbient() == 0 || !probe.getIsReady()) {
                    vLine.setVisibility(View.GONE);
                    llAmbient.setVisibility(View.GONE);
                } else {
                    if (bbqDev.getIfAmbient() == 1) {
                        if (bbqDev.getProbeNumber() > 0 && probe.getIsReady()) {
                            vLine.setVisibility(View.VISIBLE);
                            llAmbient.setVisibility(View.VISIBLE);
                            if (bbqProbes != null && bbqProbes.size() > 0) {
                                if (ConfigUtils.DEVICE_UNIT.equals("c")) {
                                    // A raw reading is divided by ten for Celsius, so a raw 250
                                    // shows as 25; Fahrenheit passes the raw value to
                                    // CommonUtil.getStringCtoF.
                                    tvAmbientTemp.setText("" + probe.getCurrentTemp() / 10);
                                } else {
                                    tvAmbientTemp.setText(CommonUtil.getStringCtoF(probe.getCurrentTemp()));
                                }
                                tvAmbientTempUnit.setText(unit);
                                // These run after the temperature is set so that "---" overwrites
                                // it. Type 1 checks the shared Bluetooth manager state; type 2
                                // checks this device's own connection status.
                                if (bbqDev.getDeviceType() == 1 && BluetoothManage.getInstance().state != 2) {
                                    tvAmbientTemp.setText("---");
                                } else if (bbqDev.getDeviceType() == 2 && bbqDev.getConnectionStatu() != 2) {
                                    tvAmbientTemp.setText("---");
                                }
                                //设置环境探头页面
                                if (bbqDev.getFunctionType() == 5) {
                                    rlAmbientType.setVisibility(View.VISIBLE);
                                    rlAmbientNormal.setVisibility(View.GONE);
                                    if (probe.getFanGear() == 0) {
                                        ivAmbientType.setImageResource(R.mipmap.main_fan_off);
                                        tvAmbientTypeVal.setText(R.string.off);
                                        tvAmbientTypeVal.setTextColor(getResources().getColor(R.color.red_2));
                                    } else if (probe.getFanGear() == 1 || probe.getFanGear() == 2 || probe.getFanGear() == 3 || probe.getFanGear() == 100) {
                                        // Glide rejects loads tied to a destroyed activity, so the
                                        // animated icon is skipped once the activity is gone.
                                        if (!isDestroy(mActivity)) {
                                            Glide.with(this).asGif().load(R.drawable.mainpagefan).into(ivAmbientType);
                                        }

                                        tvAmbientTypeVal.setTextColor(getResources().getColor(R.color.gray_115));
                                        if (probe.getFanGear() == 1) {
                                            tvAmbientTypeVal.setText(getString(R.string.fan_low));
                                        } else if (probe.getFanGear() == 2) {
                                            tvAmbientTypeVal.setText(getString(R.string.fan_mid));
                                        } else if (probe.getFanGear() == 3) {
                                            tvAmbientTypeVal.setText(getString(R.string.fan_high));
                                        } else if (probe.getFanGear() == 100) {
                                            tvAmbientTypeVal.setText(getString(R.string.fan_auto));
                                        }
                                    }
                                } else if (bbqDev.getFunctionType() == 6) {
                                    rlAmbientType.setVisibility(View.VISIBLE);
                                    rlAmbientNormal.setVisibility(View.GONE);
                                    if (probe.getFanGear() == 0) {
                                        ivAmbientType.setImageResource(R.mipmap.main_heat_off);
                                        tvAmbientTypeVal.setText(R.string.off);
                                        tvAmbientTypeVal.setTextColor(getResources().getColor(R.color.red_2));
                                    } else if (probe.getFanGear() == 100) {
                                        if (!isDestroy(mActivity)) {
                                            Glide.with(mActivity).asGif().load(R.drawable.mainpageheating).into(ivAmbientType);
                                        }
                                        tvAmbientTypeVal.setText(getString(R.string.fan_auto));
                                        tvAmbientTypeVal.setTextColor(getResources().getColor(R.color.gray_115));
                                    }
                                } else {
                                    rlAmbientType.setVisibility(View.GONE);
                                    rlAmbientNormal.setVisibility(View.VISIBLE);
                                    // Alarm type 255 means no target is set, so only the set icon
                                    // shows. Type 0 shows a min~max range. Type 1 shows the
                                    // maximum alone.
                                    if (probe.getAlarmType() == 255) {
                                        tvTargetAmbientTempVal.setVisibility(View.GONE);
                                        tvTargetAmbientTempUnit.setVisibility(View.GONE);
                                        ivAmbientSet.setVisibility(View.VISIBLE);
                                    } else {
                                        tvTargetAmbientTempVal.setVisibility(View.VISIBLE);
                                        tvTargetAmbientTempUnit.setVisibility(View.VISIBLE);
                                        ivAmbientSet.setVisibility(View.GONE);
                                        if (probe.getAlarmType() == 0) {
                                            if (ConfigUtils.DEVICE_UNIT.equals("c")) {
                                                tvTargetAmbientTempVal.setText(probe.getMinTargetTemp() / 10 + "~" +
                                                        probe.getMaxTargetTemp() / 10);
                                            } else {
                                                tvTargetAmbientTempVal.setText(CommonUtil.getStringCtoF(probe.getMinTargetTemp()) + "~" +
                                                        CommonUtil.getStringCtoF(probe.getMaxTargetTemp()));
                                            }
                                            tvTargetAmbientTempUnit.setText(unit);
                                        } else if (probe.getAlarmType() == 1) {
                                            if (ConfigUtils.DEVICE_UNIT.equals("c")) {
                                                tvTargetAmbientTempVal.setText("" + probe.getMaxTargetTemp() / 10);
                                            } else {
                                                tvTargetAmbientTempVal.setText(CommonUtil.getStringCtoF(probe.getMaxTargetTemp()));
                                            }
                                            tvTargetAmbientTempUnit.setText(unit);
                                        }
                                    }

                                }
                            }
                        }
                    }
                }

            }

            // The device is set before the new list so the adapter has both when it rebinds.
            mBBQProbeAdapter.setBBQDev(bbqDev);
            mBBQProbeAdapter.setNewData(bbqProbes);
            mBBQProbeAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 扫描到设备
     *
     * @param bus
     */
    @Subscribe(threadMode = ThreadMode.MAIN)   //  在ui线程执行
    public void onScanBus(ScanBus bus) {
        BleDevice bleDevice = bus.getBleDevice();
        // Only scan events of type 2 for devices named "Kweight" or "WPprobe" are passed on;
        // unnamed devices are ignored.
        if (bus.getType() == 2) {
            if (bleDevice != null && bleDevice.getName() != null && (bleDevice.getName().equals("Kweight")
                    || bleDevice.getName().equals("WPprobe"))) {
                Message msg = new Message();
                msg.what = 9;
                msg.obj = bleDevice;
                handler.sendMessage(msg);
            }
        }
    }

    BleDevice curBle;

    /**
     * 蓝牙连接状态回调
     *
     * @param bus
     */
    @Subscribe(threadMode = ThreadMode.MAIN)   //  在ui线程执行
    public void onConnectBle(ConnectBus bus) {
        // The state and device are stored even when no device is cached; the status switch runs
        // only when bbqDev is set.
        bleState = bus.getState();
        curBle = bus.getBleDevice();
        if (bbqDev != null) {
            switch (bleState) {
                case 1:
                    Log.i(TAG, "正在连接1");

                    break;
                case 2:
                    Log.i(TAG, "连接成功2");
                    // The device and connected status are recorded before the data request is
                    // posted.
                    bbqDev.setMyBleDevice(curBle);
                    bbqDev.setConnectionStatu(2);

                    // The connect sound plays only while the app is in the foreground.
                    if (!CommonUtil.isBackground(mContext)) {
                        connectedSP = new SoundPlayer(mContext);
                        connectedSP.play(R.raw.connect);
                    }

                    getDevData(curBle);

                    break;
                case 0:
                    Log.i(TAG, "连接失败0");
                    bbqDev.setConnectionStatu(0);
                    loadFinish();

                    break;
                case 3:
                    Log.i(TAG, "断开连接3");
                    // A disconnect stores the same status 0 as a failed connection, and also posts
                    // message 3.
                    bbqDev.setConnectionStatu(0);
                    Message msg = new Message();
                    msg.what = 3;
                    handler.sendMessage(msg);
                    loadFinish();
                    break;
            }
        }
    }

    /**
     * Posts message 2 carrying the connected device to the handler.
     */
    public void getDevData(BleDevice bleDevice) {
        Message msg = new Message();
        msg.what = 2;
        msg.obj = bleDevice;
        handler.sendMessage(msg);
    }


    /**
     * WIFI解绑的时候点击主页也解绑
     *
     * @param bus
     */
    @Subscribe(threadMode = ThreadMode.MAIN)   //  在ui线程执行
    public void onDelDeviceBus(DelDeviceBus bus) {
        // Set even when devType is not "W", although the view is cleared only for "W".
        delDevice = 1;
        if (devType.equals("W")) {
            ivWifiStatu.setImageResource(R.mipmap.nowifi);
            ivPower.setVisibility(View.GONE);
            tvPowerVal.setVisibility(View.GONE);
            wifiBBQDev = null;
            bbqDev = null;
            bbqProbes.clear();
            // The adapter receives a null device and the emptied list.
            mBBQProbeAdapter.setBBQDev(bbqDev);
            mBBQProbeAdapter.setNewData(bbqProbes);
            mBBQProbeAdapter.notifyDataSetChanged();
        }
    }


    /**
     * 订阅返回的数据
     *
     * @param bus
     */
    @Subscribe(threadMode = ThreadMode.MAIN)   //  在ui线程执行
    public void onIndicateBus(IndicateBus bus) {
        if (bus.getState() == 1) {
            Log.i(TAG, "订阅Notify已成功");
        } else if (bus.getState() == 0) {
            Log.i(TAG, "订阅Notify失败");
        } else if (bus.getState() == 3) {
            byte[] datas = bus.getCharacteristicChanged();
            // Notification bytes (state 3) are dropped when no device is cached. States 1 and 0
            // only log.
            if (bbqDev != null) {
                analyticalData(bbqDev.getDeviceMac(), datas);
            }
        }
    }
}
