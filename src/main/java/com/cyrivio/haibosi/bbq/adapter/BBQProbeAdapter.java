/*
 * Binds a list of probe records to RecyclerView rows, picking a layout from each probe's item type
 * and filling it with temperature, target, meat and timer details. convert unlinks the recycled
 * holder from any other probe and links it to the current one. It then hands off to
 * updateAdvProbeView for probe type 3 and to updateView for the rest, and both branch on the alarm
 * type into range, target or timer displays. Countdown timers are stored on each ProbeBean,
 * survive rebinding, and write to whatever holder the bean currently holds. When a countdown ends
 * it closes the open RecordBean, resets the probe in the database and can raise vibration, sound,
 * a notification and the alarm screen. setBBQDev must be called before rows are bound, because the
 * disconnect check and the alarm decision read the device directly.
 */
package com.cyrivio.haibosi.bbq.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.AnimationDrawable;
import android.os.CountDownTimer;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.cyrivio.haibosi.MyBBQApp;
import com.cyrivio.haibosi.R;
import com.cyrivio.haibosi.bbq.bean.DaoSession;
import com.cyrivio.haibosi.bbq.bean.DeviceBean;
import com.cyrivio.haibosi.bbq.bean.ProbeBean;
import com.cyrivio.haibosi.bbq.bean.RecordBean;
import com.cyrivio.haibosi.bbq.bean.RecordBeanDao;
import com.cyrivio.haibosi.bbq.bean.SendDataBean;
import com.cyrivio.haibosi.bbq.grill.BBQAlarmActivity;
import com.cyrivio.haibosi.bbq.service.lgNotification;
import com.cyrivio.haibosi.bbq.tools.BluetoothManage;
import com.cyrivio.haibosi.bbq.tools.CommonUtil;
import com.cyrivio.haibosi.bbq.tools.ConfigUtils;
import com.cyrivio.haibosi.bbq.tools.SharedPreferencesUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class BBQProbeAdapter extends BaseMultiItemQuickAdapter<ProbeBean, BBQProbeAdapter.MyViewHolder> {

    private List<ProbeBean> mProbes = new ArrayList<>();
    private Context mContext;
    private View mView;
    private static String TAG = BBQProbeAdapter.class.getSimpleName();
    /**
     * Database session from the application instance, used to look up the open RecordBean for a
     * probe and to persist probes and records when a countdown ends.
     */
    private DaoSession daoSession;
    /**
     * Timers keyed by an integer id and managed only through the add, get and cancel methods near
     * the end of the class; they are separate from the timers setCountDown stores on each
     * ProbeBean.
     */
    public SparseArray<CountDownTimer> countDownMap;
    Resources res;
    /**
     * Device that owns the listed probes; it is read for the ambient-probe hiding rule, the
     * connection checks and the decision whether the phone raises a finished-timer alarm.
     */
    DeviceBean bbqDev;

    public void setBBQDev(DeviceBean bbqDev) {
        this.bbqDev = bbqDev;
    }

    public BBQProbeAdapter(Context context) {
        // Starts with no data; the probe list is supplied to the base adapter later.
        super(null);
        this.mContext = context;
        countDownMap = new SparseArray<>();
        daoSession = MyBBQApp.getInstance().getDaoInstant();
        res = mContext.getResources();

        // Each item type maps to a layout: 255 and 4 share the plain temperature row, 0 uses the
        // range row, 1 the target row and 3 the timer row.
        addItemType(255, R.layout.bbq_temp_item);
        addItemType(0, R.layout.bbq_range_temp_item);
        addItemType(1, R.layout.bbq_target_temp_item);
        addItemType(3, R.layout.bbq_timer_item);
        addItemType(4, R.layout.bbq_temp_item);

        // Clicks on these child views go to the adapter's child click listener instead of being
        // handled as a click on the whole row.
        addChildClickViewIds(R.id.llSelectItem, R.id.llSettingProbe, R.id.rlProbe, R.id.ivSetGrill, R.id.ivSetTimer);
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @Override
    protected void convert(MyViewHolder helper, ProbeBean item) {
        // Any exception while binding is printed and swallowed, so a failing row can be left
        // partly updated but the list keeps drawing.
        try {
            // A recycled holder may still be linked to the probe it showed before; unlinking it
            // stops that probe's running timer from writing its minutes and seconds into this row.
            for (ProbeBean other : getData()) {
                if (other != item && other.getMyVHolder() == helper) {
                    other.setMyVHolder(null);
                }
            }
            item.setMyVHolder(helper);
            // Type 3 probes take the path with the online check and the signal and power icons;
            // types 1, 2 and any other value go through updateView.
            if (item.getProbeType() == 1 || item.getProbeType() == 2) {
                updateView(item, helper);
            } else if (item.getProbeType() == 3) {
                updateAdvProbeView(item, helper);
            } else {
                updateView(item, helper);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 根据温度情况显示箭头方向
     */
    public void getTrend(ProbeBean item, BaseViewHolder helper) {
        // Idle probes (alarm type 255) keep whatever arrow the holder already shows. Only whole
        // units are compared, so 235 against 231 becomes 23 against 23 and clears the arrow with
        // resource 0.
        if (item.getAlarmType() != 255) {
            Log.i(TAG, "当前温度：" + (item.getCurrentTemp() / 10));
            Log.i(TAG, "上一次温度：" + (item.getLastTemp() / 10));
            if ((item.getCurrentTemp() / 10) > (item.getLastTemp() / 10)) {
                helper.setImageResource(R.id.ivTempTrend, R.mipmap.trend_up);
            } else if ((item.getCurrentTemp() / 10) == (item.getLastTemp() / 10)) {
                try {
                    helper.setImageResource(R.id.ivTempTrend, 0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if ((item.getCurrentTemp() / 10) < (item.getLastTemp() / 10)) {
                helper.setImageResource(R.id.ivTempTrend, R.mipmap.trend_down);
            }
        }
    }

    public void updateView(ProbeBean item, MyViewHolder helper) {
        // These params are edited in place below to collapse the row or to restore its normal
        // size.
        ViewGroup.LayoutParams layoutParams = helper.itemView.getLayoutParams();
        String strTempUnit = "";
        if (ConfigUtils.DEVICE_UNIT.equals("c")) {
            strTempUnit = "\u2103";
        } else {
            strTempUnit = "\u2109";
        }
        // A row is hidden when the probe is not ready, or when the device has an ambient sensor
        // and at least one probe and this is probe 0; hidden rows get zero width and height as
        // well as GONE.
        if (!item.isReady || (bbqDev != null && bbqDev.getIfAmbient() == 1 && bbqDev.getProbeNumber() > 0 && (int) item.getProbeId() == 0)) {
            helper.itemView.setVisibility(View.GONE);
            layoutParams.height = 0;
            layoutParams.width = 0;
        } else {
            helper.itemView.setVisibility(View.VISIBLE);
            // -2 is WRAP_CONTENT and -1 is MATCH_PARENT, which restores the size of a recycled
            // holder that was collapsed for a hidden probe.
            layoutParams.height = -2;
            layoutParams.width = -1;

            //是否存在火焰
            if (item.getAlarmType() == 255 && item.getProbeId() == 0) {
                helper.setImageResource(R.id.ivSetGrill, R.mipmap.home_fire_icon);
            }
            helper.setBackgroundResource(R.id.rlProbe, item.getProbeColor());
            // Non-advanced probes never show the signal and power icons, and their number badge
            // takes the probe colour.
            if (item.getProbeType() != 3) {
                helper.setGone(R.id.ivSignal, true);
                helper.setGone(R.id.ivPower, true);
                helper.setBackgroundResource(R.id.llProbeNo, item.getProbeColor());
            }

            //当前温度
            if (ConfigUtils.DEVICE_UNIT.equals("f")) {
                // Fahrenheit text comes from CommonUtil.getStringCtoF applied to the raw value;
                // Celsius divides by ten with integer division, so 235 is shown as 23.
                helper.setText(R.id.tvTempVal, CommonUtil.getStringCtoF(item.getCurrentTemp()));
            } else {
                helper.setText(R.id.tvTempVal, item.getCurrentTemp() / 10 + "");
            }
            helper.setTextColor(R.id.tvProbeNumber, mContext.getResources().getColor(R.color.black_17));
            helper.setText(R.id.tvProbeName, item.getProbeName())
                    .setText(R.id.tvProbeNumber, mContext.getResources().getString(R.string.probe_number) + item.getProbeId())
                    .setText(R.id.tvTempUnit, strTempUnit);

            //设置温度更新的方向
            getTrend(item, helper);

            //断开连接后温度显示
            if (bbqDev.getDeviceType() == 1 && BluetoothManage.getInstance().state != 2) {
                // Runs after the temperature was written, so a disconnected device replaces it
                // with dashes. Type 1 devices are judged by the shared Bluetooth manager state and
                // type 2 devices by their own connection status; 2 counts as connected in both
                // cases.
                helper.setText(R.id.tvTempVal, "---");
            } else if (bbqDev.getDeviceType() == 2 && bbqDev.getConnectionStatu() != 2) {
                helper.setText(R.id.tvTempVal, "---");
            }

            //通过不同的AlarmType来展示不同的层级
            if (item.alarmType == 0) {
                // Alarm type 0 is the range display. Probe 0 shows the duration block and hides
                // the meat block; other probes show the min and max targets, the meat and the
                // countdown.
                if (item.getProbeId() == 0) {
                    helper.setGone(R.id.llDuration, false);
                    helper.setGone(R.id.llMeat, true);
                    helper.setImageResource(R.id.ivMeat, item.getMeatImgId());
                } else {
                    helper.setGone(R.id.llDuration, true);
                    helper.setGone(R.id.llMeat, false);
                    if (ConfigUtils.DEVICE_UNIT.equals("f")) {
                        helper.setText(R.id.tvMin, CommonUtil.getStringCtoF(item.getMinTargetTemp()))
                                .setText(R.id.tvMax, CommonUtil.getStringCtoF(item.getMaxTargetTemp()));
                    } else {
                        helper.setText(R.id.tvMin, item.getMinTargetTemp() / 10 + "")
                                .setText(R.id.tvMax, item.getMaxTargetTemp() / 10 + "");
                    }
                    helper.setText(R.id.tvMinUnit, strTempUnit)
                            .setText(R.id.tvMaxUnit, strTempUnit)
                            .setText(R.id.tvMeatName, item.getMeatName())
                            .setImageResource(R.id.ivMeat, item.getMeatImgId());
                    //GrillType：10 11 12 为自定义类型
                    if (item.getGrillType() == 10 || item.getGrillType() == 11 || item.getGrillType() == 12) {
                        // Grill types 10, 11 and 12 only hide the countdown views; the timer start
                        // and cancel logic below still runs for them.
                        helper.setVisible(R.id.tvCountDown, false);
                        helper.setVisible(R.id.llCountDownTimer, false);
                    } else {
                        helper.setVisible(R.id.tvCountDown, true);
                        helper.setVisible(R.id.llCountDownTimer, true);
                    }

                    // A timer starts only while grillTime is 0. onTick then raises grillTime above
                    // 0, so later binds of the same probe skip both branches and leave the running
                    // timer alone. With no countdown left, a leftover timer is cancelled.
                    if (item.getCountDown() > 0 && item.getGrillTime() == 0) {
                        setCountDown((MyViewHolder) helper, item);
                    } else if (item.getCountDown() == 0 && item.getGrillTime() == 0) {
                        if (item.getCountDownTimer() != null) {
                            item.getCountDownTimer().cancel();
                        }
                    }
                }

                LinearLayout llRangeFoodThumb = (LinearLayout) helper.getView(R.id.llRangeFoodThumb);
                ImageView ivRangeTempProgress = (ImageView) helper.getView(R.id.ivRangeTempProgress);

                // Before the first layout pass the background reports width 0, so the bar falls
                // back to a width of 380.
                int totalWidth = ((ImageView) helper.getView(R.id.ivRangeTempBG)).getWidth(); //手机分辨率不同，这里要动态获取进度条背景图的宽度
                if (totalWidth == 0) {
                    totalWidth = 380;
                }

                // Example: min 100, max 200 and current 125 give progress 25; with a 380 px
                // background the bar becomes 25 * 380 / 100 = 95 px wide.
                int progress = getRangeProgress(item.getMinTargetTemp() / 10, item.getMaxTargetTemp() / 10, item.getCurrentTemp() / 10);
                // The multiplication comes before the division, so integer arithmetic keeps the
                // percentage precision.
                int width = (int) (progress * totalWidth / 100); //进度条的宽度

                //这里防止出现进度条为负数
                if (width < 0) {
                    width = 0;
                }

                ViewGroup.LayoutParams ivRangeTempProgressParams = ivRangeTempProgress.getLayoutParams();
                ivRangeTempProgressParams.width = width;
                ivRangeTempProgress.setLayoutParams(ivRangeTempProgressParams);

                // The thumb's left margin equals the bar width, so the food marker sits at the end
                // of the filled part. The cast requires the thumb's layout params to be
                // LinearLayout params.
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) llRangeFoodThumb.getLayoutParams();
                lp.leftMargin = width;
                llRangeFoodThumb.setLayoutParams(lp);

                ImageView ivTempBG = (ImageView) helper.getView(R.id.ivRangeTempBG);
                startAnimator(ivTempBG);

            } else if (item.alarmType == 1) {
                //设置目标温度
                helper.setImageResource(R.id.ivMeat, item.getMeatImgId());
                // Alarm type 1 is the target display; only the max target is shown and used for
                // the progress bar.
                if (ConfigUtils.DEVICE_UNIT.equals("f")) {
                    helper.setText(R.id.tvTargetTempVal, CommonUtil.getStringCtoF(item.getMaxTargetTemp()));
                } else {
                    helper.setText(R.id.tvTargetTempVal, String.valueOf(item.getMaxTargetTemp() / 10));
                }
                helper.setText(R.id.tvTargetTempUnit, strTempUnit);
                if (item.getProbeId() == 0) {
                    helper.setGone(R.id.llDuration, false);
                    helper.setGone(R.id.llMeat, true);
                } else {
                    helper.setGone(R.id.llDuration, true);
                    helper.setGone(R.id.llMeat, false);
                    helper.setText(R.id.tvMeatName, item.getMeatName()).setText(R.id.tvMeatLevel, item.getTaste());
                }

                LinearLayout llFoodThumb = (LinearLayout) helper.getView(R.id.llFoodThumb);
                ImageView ivTempProgress = (ImageView) helper.getView(R.id.ivTempProgress);

                int totalWidth = ((ImageView) helper.getView(R.id.ivTempBG)).getWidth(); //手机分辨率不同，这里要动态获取进度条背景图的宽度
                if (totalWidth == 0) {
                    // The target bar falls back to 675 while its background has not been measured.
                    totalWidth = 675;
                }

                // Example: current 45 against target 60 gives progress 75, so a 675 px background
                // yields a bar 75 * 675 / 100 = 506 px wide.
                int progress = getProgress(item.getCurrentTemp() / 10, item.getMaxTargetTemp() / 10);
                int width = (int) (progress * totalWidth / 100); //进度条的宽度

                //这里防止出现进度条为负数
                if (width < 0) {
                    width = 0;
                }

                ViewGroup.LayoutParams layoutParams1 = ivTempProgress.getLayoutParams();
                layoutParams1.width = width;
                ivTempProgress.setLayoutParams(layoutParams1);

                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) llFoodThumb.getLayoutParams();
                lp.leftMargin = width;
                llFoodThumb.setLayoutParams(lp);

                ImageView ivTempBG = (ImageView) helper.getView(R.id.ivTempBG);
                startAnimator(ivTempBG);
            } else if (item.alarmType == 3) {
                // Alarm type 3 is the timer display; probe 0 hides its meat name, and the timer
                // follows the same start and cancel rule as the range display.
                helper.setText(R.id.tvMeatName, item.getMeatName()).setImageResource(R.id.ivMeat, item.getMeatImgId());
                helper.setVisible(R.id.tvMeatName, (int) item.getProbeId() != 0);
                //计时器工作中
                if (item.getCountDown() > 0 && item.getGrillTime() == 0) {
                    Log.i(TAG, "探针ID开始创建倒计时：" + item.getProbeId());
                    setCountDown((MyViewHolder) helper, item);
                } else if (item.getCountDown() == 0 && item.getGrillTime() == 0) {
                    if (item.getCountDownTimer() != null) {
                        item.getCountDownTimer().cancel();
                    }
                }
            }
        }
    }

    /**
     * Variant for probe type 3. The row is never hidden, a stale probe gets grey text instead of
     * dashes, and the range display also drives the interval alarm timer.
     */
    public void updateAdvProbeView(ProbeBean item, MyViewHolder helper) {

        boolean connState = false;
        ViewGroup.LayoutParams layoutParams = helper.itemView.getLayoutParams();

        //30秒内有数据更新视为在线
        if (item.getUpdateTimestamp() > 0 && System.currentTimeMillis() - item.getUpdateTimestamp() <= 30000L) {
            // Online means a reading arrived within the last 30 000 ms. A timestamp of 0 counts as
            // never updated, so the probe shows offline.
            connState = true;
        } else {
            connState = false;
        }

        String strTempUnit = "";
        if (ConfigUtils.DEVICE_UNIT.equals("c")) {
            strTempUnit = "\u2103";
        } else {
            strTempUnit = "\u2109";
        }
        // Unlike updateView, nothing here collapses the row, so neither the readiness check nor
        // the ambient-probe rule applies.
        helper.itemView.setVisibility(View.VISIBLE);
        layoutParams.height = -2;
        layoutParams.width = -1;

        if (item.getAlarmType() == 255 && item.getProbeId() == 0) {
            helper.setImageResource(R.id.ivSetGrill, R.mipmap.home_fire_icon);
        }
        helper.setBackgroundResource(R.id.rlProbe, item.getProbeColor());

        if (ConfigUtils.DEVICE_UNIT.equals("f")) {
            helper.setText(R.id.tvTempVal, CommonUtil.getStringCtoF(item.getCurrentTemp()));
        } else {
            helper.setText(R.id.tvTempVal, item.getCurrentTemp() / 10 + "");
        }

        if (connState) {
            helper.setTextColor(R.id.tvTempVal, mContext.getResources().getColor(R.color.white));
            helper.setTextColor(R.id.tvTempUnit, mContext.getResources().getColor(R.color.white));
        } else {
            helper.setTextColor(R.id.tvTempVal, mContext.getResources().getColor(R.color.gray_145));
            helper.setTextColor(R.id.tvTempUnit, mContext.getResources().getColor(R.color.gray_145));
        }

        if (item.getProbeType() == 3) {

            // Online probes get a grey number badge, the power icon and a signal icon chosen by
            // CommonUtil.getRess from the signal value. Offline probes fall back to the probe
            // colour without either icon.
            helper.setBackgroundColor(R.id.llProbeNo, mContext.getResources().getColor(R.color.gray_136));
            if (connState) {
                helper.setGone(R.id.ivSignal, false);
                helper.setGone(R.id.ivPower, false);
                helper.setImageResource(R.id.ivSignal, CommonUtil.getRess(item.getSignal()));
            } else {
                helper.setBackgroundResource(R.id.llProbeNo, item.getProbeColor());
                helper.setGone(R.id.ivSignal, true);
                helper.setGone(R.id.ivPower, true);
            }
        } else {
            helper.setBackgroundResource(R.id.llProbeNo, item.getProbeColor());
            helper.setGone(R.id.ivSignal, true);
            helper.setGone(R.id.ivPower, true);
        }
        helper.setTextColor(R.id.tvProbeNumber, mContext.getResources().getColor(R.color.gray_138));
        helper.setText(R.id.tvProbeName, item.getProbeName())
                .setText(R.id.tvProbeNumber, mContext.getResources().getString(R.string.probe_number) + item.getProbeId())
                .setText(R.id.tvTempUnit, strTempUnit);

        //设置温度更新的方向
        getTrend(item, helper);

        //通过不同的AlarmType来展示不同的层级
        if (item.alarmType == 0) {
            if (item.getProbeId() == 0) {
                helper.setGone(R.id.llDuration, false);
                helper.setGone(R.id.llMeat, true);
                helper.setImageResource(R.id.ivMeat, item.getMeatImgId());
            } else {
                helper.setGone(R.id.llDuration, true);
                helper.setGone(R.id.llMeat, false);
                if (ConfigUtils.DEVICE_UNIT.equals("f")) {
                    helper.setText(R.id.tvMin, CommonUtil.getStringCtoF(item.getMinTargetTemp()))
                            .setText(R.id.tvMax, CommonUtil.getStringCtoF(item.getMaxTargetTemp()));
                } else {
                    helper.setText(R.id.tvMin, item.getMinTargetTemp() / 10 + "")
                            .setText(R.id.tvMax, item.getMaxTargetTemp() / 10 + "");
                }
                helper.setText(R.id.tvMinUnit, strTempUnit)
                        .setText(R.id.tvMaxUnit, strTempUnit)
                        .setText(R.id.tvMeatName, item.getMeatName())
                        .setImageResource(R.id.ivMeat, item.getMeatImgId());
                //GrillType：10 11 12 为自定义类型
                if (item.getGrillType() == 10 || item.getGrillType() == 11 || item.getGrillType() == 12) {
                    helper.setVisible(R.id.tvCountDown, false);
                    helper.setVisible(R.id.llCountDownTimer, false);
                } else {
                    helper.setVisible(R.id.tvCountDown, true);
                    helper.setVisible(R.id.llCountDownTimer, true);
                }

                //探针正在计时
                if (item.getCountDown() > 0 && item.getGrillTime() == 0) {
                    setCountDown((MyViewHolder) helper, item);
                } else if (item.getCountDown() == 0 && item.getGrillTime() == 0) {
                    if (item.getCountDownTimer() != null) {
                        item.getCountDownTimer().cancel();
                    }
                }

                //探针正在区间间隔计时
                if (item.getIntervalAlarmTime() > 0) {
                    // intervalAlarmTime holds the start of the current interval period in
                    // milliseconds. While it is non-zero the interval timer is started or left
                    // running; once it is 0, any old timer is cancelled.
                    Log.i(TAG, "探针ID开始创建倒计时：" + item.getProbeId());
                    setIntervalAlarmCD((MyViewHolder) helper, item);
                } else {
                    if (item.getIntervalAlarmCD() != null) {
                        item.getIntervalAlarmCD().cancel();
                    }
                }
            }

            LinearLayout llRangeFoodThumb = (LinearLayout) helper.getView(R.id.llRangeFoodThumb);
            ImageView ivRangeTempProgress = (ImageView) helper.getView(R.id.ivRangeTempProgress);

            int totalWidth = ((ImageView) helper.getView(R.id.ivRangeTempBG)).getWidth(); //手机分辨率不同，这里要动态获取进度条背景图的宽度
            if (totalWidth == 0) {
                totalWidth = 380;
            }

            int progress = getRangeProgress(item.getMinTargetTemp() / 10, item.getMaxTargetTemp() / 10, item.getCurrentTemp() / 10);
            int width = (int) (progress * totalWidth / 100); //进度条的宽度

            //这里防止出现进度条为负数
            if (width < 0) {
                width = 0;
            }

            ViewGroup.LayoutParams ivRangeTempProgressParams = ivRangeTempProgress.getLayoutParams();
            ivRangeTempProgressParams.width = width;
            ivRangeTempProgress.setLayoutParams(ivRangeTempProgressParams);

            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) llRangeFoodThumb.getLayoutParams();
            lp.leftMargin = width;
            llRangeFoodThumb.setLayoutParams(lp);

            ImageView ivTempBG = (ImageView) helper.getView(R.id.ivRangeTempBG);
            startAnimator(ivTempBG);

        } else if (item.alarmType == 1) {
            //设置目标温度
            helper.setImageResource(R.id.ivMeat, item.getMeatImgId());
            if (ConfigUtils.DEVICE_UNIT.equals("f")) {
                helper.setText(R.id.tvTargetTempVal, CommonUtil.getStringCtoF(item.getMaxTargetTemp()));
            } else {
                helper.setText(R.id.tvTargetTempVal, String.valueOf(item.getMaxTargetTemp() / 10));
            }
            helper.setText(R.id.tvTargetTempUnit, strTempUnit);
            if (item.getProbeId() == 0) {
                helper.setGone(R.id.llDuration, false);
                helper.setGone(R.id.llMeat, true);
            } else {
                helper.setGone(R.id.llDuration, true);
                helper.setGone(R.id.llMeat, false);
                helper.setText(R.id.tvMeatName, item.getMeatName()).setText(R.id.tvMeatLevel, item.getTaste());
            }

            LinearLayout llFoodThumb = (LinearLayout) helper.getView(R.id.llFoodThumb);
            ImageView ivTempProgress = (ImageView) helper.getView(R.id.ivTempProgress);

            int totalWidth = ((ImageView) helper.getView(R.id.ivTempBG)).getWidth(); //手机分辨率不同，这里要动态获取进度条背景图的宽度
            if (totalWidth == 0) {
                totalWidth = 675;
            }

            int progress = getProgress(item.getCurrentTemp() / 10, item.getMaxTargetTemp() / 10);
            int width = (int) (progress * totalWidth / 100); //进度条的宽度

            //这里防止出现进度条为负数
            if (width < 0) {
                width = 0;
            }

            ViewGroup.LayoutParams layoutParams1 = ivTempProgress.getLayoutParams();
            layoutParams1.width = width;
            ivTempProgress.setLayoutParams(layoutParams1);

            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) llFoodThumb.getLayoutParams();
            lp.leftMargin = width;
            llFoodThumb.setLayoutParams(lp);

            ImageView ivTempBG = (ImageView) helper.getView(R.id.ivTempBG);
            startAnimator(ivTempBG);
        } else if (item.alarmType == 3) {
            helper.setText(R.id.tvMeatName, item.getMeatName()).setImageResource(R.id.ivMeat, item.getMeatImgId());
            helper.setVisible(R.id.tvMeatName, (int) item.getProbeId() != 0);
            //计时器工作中
            if (item.getCountDown() > 0 && item.getGrillTime() == 0) {
                Log.i(TAG, "探针ID开始创建倒计时：" + item.getProbeId());
                setCountDown((MyViewHolder) helper, item);
            } else if (item.getCountDown() == 0 && item.getGrillTime() == 0) {
                if (item.getCountDownTimer() != null) {
                    item.getCountDownTimer().cancel();
                }
            }
        }
    }

    /**
     * 倒计时
     *
     * @param holder
     * @param probeBean
     */
    private void setCountDown(MyViewHolder holder, ProbeBean probeBean) {
        //该探针没有既定的倒计时实例
        if (probeBean.getCountDownTimer() == null) {
            // Elapsed time is measured from the unfinished record for this device address and
            // probe id, so a timer recreated after the list is rebuilt resumes instead of
            // restarting. unique() expects at most one matching row.
            final RecordBean srvRecord = daoSession.queryBuilder(RecordBean.class).where(RecordBeanDao.Properties.Finish.eq(0), RecordBeanDao.Properties.DeviceMac.eq(probeBean.getDeviceMac()), RecordBeanDao.Properties.ProbeId.eq(probeBean.getProbeId())).unique();
            // Without a record the full countDown is used. Example: countDown 600 s and a record
            // started 120 s ago leave 480 s.
            int currentTimerPastTime = srvRecord == null ? 0 : (int) (System.currentTimeMillis() - srvRecord.getStartTime()) / 1000;
            // Holds milliseconds, which CountDownTimer takes together with a 1000 ms tick; in the
            // example above this is 480 000.
            int countDownSeconds = (probeBean.getCountDown() - currentTimerPastTime) * 1000;
            // A result of zero or less means the period ended while no timer was running; the else
            // branch closes it without any alarm.
            if (countDownSeconds > 0) {
                // start() returns the same timer, so the bean stores the running instance, and
                // later binds find it and leave it alone.
                probeBean.setCountDownTimer(new CountDownTimer(countDownSeconds, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        // Whole seconds left, truncated. For example 125 900 ms gives 125, shown
                        // as 02 and 05 through zeroPadding.
                        int seconds = (int) millisUntilFinished / 1000;

                        try {
                            // 倒计时正在进行，更新显示并发送剩余时间
                            if (probeBean.getMyVHolder() != null) {
                                ((TextView) probeBean.getMyVHolder().getView(R.id.tvMinute)).setText(zeroPadding(seconds / 60));
                                ((TextView) probeBean.getMyVHolder().getView(R.id.tvSecond)).setText(zeroPadding(seconds % 60));
                            }
                            //更新已烧烤时间
                            probeBean.setGrillTime(probeBean.getCountDown() - seconds);

                            // Each tick also posts the remaining seconds on the default EventBus
                            // with action update_timer, for subscribers outside this adapter.
                            SendDataBean sendDataBean = new SendDataBean();
                            sendDataBean.setAction("update_timer");
                            sendDataBean.setProbeId(probeBean.getProbeId());
                            sendDataBean.setCountDown(seconds);
                            EventBus.getDefault().post(sendDataBean);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFinish() {
                        cancel();
                        // Clearing the reference lets a later bind create a fresh timer for this
                        // probe.
                        probeBean.setCountDownTimer(null);
                        // Vibrate and Ringtone default to 1, which counts as on; IsPushEnable
                        // defaults to the string "1".
                        int vibrateNum = Integer.parseInt(SharedPreferencesUtils.getParam(mContext, "Vibrate", 1).toString());
                        int ringNum = Integer.parseInt(SharedPreferencesUtils.getParam(mContext, "Ringtone", 1).toString());
                        String pushState = SharedPreferencesUtils.getParam(mContext, "IsPushEnable", "1").toString();
                        // Type 1 probes alarm on the phone only under the condition below. When it
                        // does not hold, the timer just ends and nothing is reset here. Probe
                        // types other than 1 and 3 only lose the timer reference.
                        if (probeBean.getProbeType() == 1) {
                            Log.i("BBQProbeAdapter", "倒计时完成报警");
                            //设备未连接或为指定型号时由手机端报警
                            if (bbqDev.getConnectionStatu() != 2 || BluetoothManage.getInstance().state != 2 || bbqDev.getDeviceName().equals("Pro-10") || bbqDev.getDeviceName().equals("Pro-00")) {
                                // Reached when either connection check fails or the device name
                                // matches one of the two listed names.
                                final RecordBean record = daoSession.queryBuilder(RecordBean.class).where(RecordBeanDao.Properties.Finish.eq(0), RecordBeanDao.Properties.DeviceMac.eq(probeBean.getDeviceMac()), RecordBeanDao.Properties.ProbeId.eq(probeBean.getProbeId())).unique();
                                long rid = 0L;
                                if (record != null) {
                                    record.setCurrentTemp(probeBean.getCurrentTemp());
                                    record.setEndTime(System.currentTimeMillis());
                                    // The record is closed before the probe is reset, because
                                    // grillTime copies getCountDown, which is set to 0 further
                                    // down.
                                    record.setGrillTime(probeBean.getCountDown());
                                    record.setFinish(1);
                                    daoSession.update(record);
                                    // rid stays 0 when no open record exists, and that 0 is passed
                                    // to the alarm screen.
                                    rid = record.getId();
                                }
                                if (vibrateNum == 1) {
                                    CommonUtil.setVibrator(mContext);
                                }

                                if (ringNum == 1) {
                                    CommonUtil.startSound(mContext, "GrillDone");
                                }
                                // Returns the probe to the idle state (alarm type 255, no targets,
                                // meat, name or countdown) and persists it, so the next bind no
                                // longer shows a timer.
                                probeBean.setRecordBean(null);
                                probeBean.setAlarmType(255);
                                probeBean.setGrillType(0);
                                probeBean.setMinTargetTemp(0);
                                probeBean.setMaxTargetTemp(0);
                                probeBean.setMeatImgId(0);
                                probeBean.setMeatName("");
                                probeBean.setCountDown(0);
                                probeBean.setProbeName("");

                                daoSession.update(probeBean);

                                //倒计时完成需要启动报警页面
                                Intent intent = new Intent(mContext, BBQAlarmActivity.class);
                                intent.putExtra("ProbeId", probeBean.getProbeId());
                                intent.putExtra("RecordId", rid);
                                intent.putExtra("AlarmType", "target_alarm");
                                // FLAG_ACTIVITY_NEW_TASK allows the start from a context that is
                                // not an activity, and EXCLUDE_FROM_RECENTS keeps the alarm screen
                                // out of the recent-apps list.
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                                mContext.startActivity(intent);
                            }
                            Log.i(TAG, probeBean.getProbeId() + "倒计时完成");
                        } else if (probeBean.getProbeType() == 3) {

                            // Type 3 probes always alarm on the phone, whatever the connection
                            // state. Besides the same reset as type 1, they also drop both timer
                            // references before persisting.
                            Log.i("BBQProbeAdapter", "倒计时完成报警");
                            final RecordBean record = daoSession.queryBuilder(RecordBean.class).where(RecordBeanDao.Properties.Finish.eq(0), RecordBeanDao.Properties.DeviceMac.eq(probeBean.getDeviceMac()), RecordBeanDao.Properties.ProbeId.eq(probeBean.getProbeId())).unique();
                            long rid = 0L;
                            if (record != null) {
                                record.setCurrentTemp(probeBean.getCurrentTemp());
                                record.setEndTime(System.currentTimeMillis());
                                record.setGrillTime(probeBean.getCountDown());
                                record.setFinish(1);
                                daoSession.update(record);
                                rid = record.getId();
                            }
                            if (vibrateNum == 1) {
                                CommonUtil.setVibrator(mContext);
                            }

                            if (ringNum == 1) {
                                CommonUtil.startSound(mContext, "GrillDone");
                            }
                            probeBean.setRecordBean(null);
                            probeBean.setAlarmType(255);
                            probeBean.setGrillType(0);
                            probeBean.setMinTargetTemp(0);
                            probeBean.setMaxTargetTemp(0);
                            probeBean.setMeatImgId(0);
                            probeBean.setMeatName("");
                            probeBean.setCountDown(0);
                            probeBean.setProbeName("");
                            probeBean.setCountDownTimer(null);
                            probeBean.setIntervalAlarmCD(null);
                            daoSession.update(probeBean);

                            //判断是否需要推送通知
                            if (pushState.equals("1")) {
                                // A notification is shown only when pushes are enabled and
                                // CommonUtil reports the app in the background. The first two
                                // strings give title and content; an empty array leaves both
                                // empty.
                                if (CommonUtil.isBackground(mContext)) {
                                    String[] strings = CommonUtil.getNotifyTitleContent(mContext, probeBean.getProbeId(), "target_alarm");
                                    String title = "";
                                    String content = "";
                                    if (strings.length > 0) {
                                        title = strings[0];
                                        content = strings[1];
                                    }
                                    lgNotification.lgGoogleShowNotification(mContext, title, content, probeBean.getProbeId(), rid, "target_alarm");
                                }
                            }

                            //倒计时完成需要启动报警页面
                            Intent intent = new Intent(mContext, BBQAlarmActivity.class);
                            intent.putExtra("ProbeId", probeBean.getProbeId());
                            intent.putExtra("RecordId", rid);
                            intent.putExtra("AlarmType", "target_alarm");
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                            mContext.startActivity(intent);

                            Log.i(TAG, probeBean.getProbeId() + "ADV倒计时完成");
                        }
                    }
                }.start());
            } else {
                //当前计时器已经结束
                Log.i(TAG, probeBean.getProbeId() + "没有倒计时");
                // The period already ended: the record is closed and the probe reset quietly, with
                // no vibration, sound, notification or alarm screen.
                probeBean.setCountDownTimer(null);
                final RecordBean record = daoSession.queryBuilder(RecordBean.class).where(RecordBeanDao.Properties.Finish.eq(0), RecordBeanDao.Properties.DeviceMac.eq(probeBean.getDeviceMac()), RecordBeanDao.Properties.ProbeId.eq(probeBean.getProbeId())).unique();
                if (record != null) {
                    record.setCurrentTemp(probeBean.getCurrentTemp());
                    record.setEndTime(System.currentTimeMillis());
                    record.setGrillTime(probeBean.getCountDown());
                    record.setFinish(1);
                    daoSession.update(record);
                }
                probeBean.setRecordBean(null);
                probeBean.setAlarmType(255);
                probeBean.setGrillType(0);
                probeBean.setMinTargetTemp(0);
                probeBean.setMaxTargetTemp(0);
                probeBean.setMeatImgId(0);
                probeBean.setMeatName("");
                probeBean.setCountDown(0);
                probeBean.setProbeName("");
                probeBean.setCountDownTimer(null);
                probeBean.setIntervalAlarmCD(null);
                daoSession.update(probeBean);
            }
        }
    }

    //ADV区间间隔报警计时器
    private void setIntervalAlarmCD(MyViewHolder holder, ProbeBean probeBean) {
        //该探针没有既定的倒计时实例
        if (probeBean.getIntervalAlarmCD() == null) {
            // intervalAlarmTime is the period start in milliseconds and alarmInterval is in
            // minutes. Example: a 5-minute interval started 90 s ago leaves 300 - 90 = 210 s, so
            // the timer runs 210 000 ms.
            int currentTimerPastTime = (int) (System.currentTimeMillis() - probeBean.getIntervalAlarmTime()) / 1000;
            int countDownSeconds = (probeBean.getAlarmInterval() * 60 - currentTimerPastTime) * 1000;
            if (countDownSeconds > 0) {
                probeBean.setIntervalAlarmCD(new CountDownTimer(countDownSeconds, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        int seconds = (int) millisUntilFinished / 1000;
                    }

                    @Override
                    public void onFinish() {
                        cancel();
                        // For type 3, clearing intervalAlarmTime and persisting it makes the next
                        // bind take the cancel branch instead of starting a new period. Other
                        // probe types only lose the timer reference.
                        probeBean.setIntervalAlarmCD(null);
                        if (probeBean.getProbeType() == 3) {

                            Log.i("BBQProbeAdapter", "倒计时完成报警");
                            probeBean.setIntervalAlarmTime(0);
                            daoSession.update(probeBean);

                            Log.i(TAG, probeBean.getProbeId() + "ADV区间间隔倒计时完成");
                        }
                    }
                }.start());
            } else {
                //当前计时器已经结束
                Log.i(TAG, probeBean.getProbeId() + "没有倒计时");
                // An elapsed period leaves intervalAlarmTime unchanged, so every later bind lands
                // here again until something else clears it.
                probeBean.setIntervalAlarmCD(null);
            }
        }
    }

    private void startAnimator(ImageView ivTempBg) {
        // The background's drawable must be an AnimationDrawable or the cast throws, and convert's
        // catch then swallows the error. setOneShot(false) makes the animation loop.
        AnimationDrawable animationDrawable = (AnimationDrawable) ivTempBg.getDrawable();
        animationDrawable.setOneShot(false);
        animationDrawable.start();
    }

    /**
     * 获取当前进度
     *
     * @param x 当前温度
     * @param y 目标温度
     */
    private int getProgress(int x, int y) {
        // Float division followed by truncation: 45 of 60 gives 75. A target of 0 gives 100 for
        // any positive current and 0 for a current of 0, because the int cast turns infinity into
        // Integer.MAX_VALUE and NaN into 0.
        int i = (int) (x * 100.0f / y);
        if (i > 100) {
            return 100;
        }

        return i;

    }

    /**
     * 获取当前进度（区间模式）
     *
     * @param x 最低温度
     * @param y 最高温度
     * @param z 当前温度
     */
    private int getRangeProgress(int x, int y, int z) {
        // Below the minimum the result is 0. Otherwise it is the position within min to max, for
        // example 70 between 60 and 80 gives 50. As in getProgress, the result is capped at 100.
        if (((float) z) < x) {
            return 0;
        } else {
            // When max equals min, a current equal to both gives NaN and so 0, and a higher
            // current gives infinity and so 100.
            int i = (int) ((z - x) * 100.0f / (y - x));
            if (i > 100) {
                return 100;
            }
            return i;
        }

    }

    //自动补零
    public String zeroPadding(int number) {
        // Two-digit output for the timer display: 7 becomes "07" and 12 stays "12".
        if (number < 10) {
            return "0" + number;
        }
        return number + "";
    }


    public void addCountDownTimer(int id, CountDownTimer countDownTimer) {
        // Replacing an id first cancels its old timer, so at most one timer per id keeps running.
        if (countDownMap.get(id) != null) {
            countDownMap.get(id).cancel();
        }
        countDownMap.put(id, countDownTimer);
    }

    public CountDownTimer getCountDownTimer(int id) {
        // countDownMap is created in the constructor, so in practice this returns the stored
        // timer, or null when the id has none.
        if (countDownMap != null) {
            return countDownMap.get(id);
        }
        return null;
    }

    /**
     * Cancels the timer but keeps the entry, so a later get still returns the stopped timer.
     */
    public void cancelCountDownTimer(int id) {
        if (countDownMap.get(id) != null) {
            countDownMap.get(id).cancel();
        }
    }

    /**
     * Cancels all the countdown timers in countDownMap.
     */
    public void cancelAllTimers() {
        if (countDownMap == null) {
            return;
        }
        Log.e("TAG", "size :  " + countDownMap.size());
        // Cancels every timer stored in the map but keeps the entries; timers held on ProbeBean
        // objects are not affected.
        for (int i = 0, size = countDownMap.size(); i < size; i++) {
            int key = countDownMap.keyAt(i);
            CountDownTimer countDownTimer = countDownMap.get(key);

            if (countDownTimer != null) {
                countDownTimer.cancel();
            }
        }
    }


    /**
     * Holder type the base adapter creates for each row. convert links each bound probe to one of
     * these, so the probe's timer can write into the row currently showing it.
     */
    public static class MyViewHolder extends BaseViewHolder {

        public CountDownTimer countDownTimer;

        public MyViewHolder(View view) {
            super(view);
        }
    }
}
