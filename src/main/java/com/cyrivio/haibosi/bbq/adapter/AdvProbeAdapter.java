/*
 * Binds each ProbeBean to one of four row layouts, chosen by the item type the bean reports: 255
 * for plain temperature, 0 for a temperature range, 1 for a target temperature and 3 for a timer.
 * Both convert overloads end in updateView, which fills in temperatures, the trend arrow and
 * progress bars sized as a percentage of a background image. For range and timer rows it calls
 * setCountDown. setCountDown finds the unfinished RecordBean in greenDAO, works out the time left
 * and runs a CountDownTimer stored on the bean. When that timer finishes it can close the record,
 * reset the probe and open the alarm screen. setBBQDev supplies the device that onFinish reads, so
 * it belongs before any timer can finish.
 */
package com.cyrivio.haibosi.bbq.adapter;

import android.app.Activity;
import android.bluetooth.BluetoothGatt;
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
import com.cyrivio.haibosi.bbq.tools.BluetoothManage;
import com.cyrivio.haibosi.bbq.tools.CommonUtil;
import com.cyrivio.haibosi.bbq.tools.ConfigUtils;
import com.cyrivio.haibosi.bbq.tools.SharedPreferencesUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Multi-type adapter: the layout for each row is looked up from the item type registered in the
 * constructor.
 */
public class AdvProbeAdapter extends BaseMultiItemQuickAdapter<ProbeBean, AdvProbeAdapter.MyViewHolder> {

    private Context mContext;

    private View mView;
    private Activity mActivity;
    private DaoSession daoSession;
    Resources res;

    /**
     * The data list starts as null, so the adapter holds no rows until data is set on it later.
     */
    public AdvProbeAdapter(Context context) {

        super(null);

        mProbes = new ArrayList<>();
        mContext = context;
        this.countDownMap = new SparseArray<>();
        daoSession = MyBBQApp.getInstance().getDaoInstant();
        res = mContext.getResources();
        // Keys match the alarmType values that updateView branches on; 255 gets the plain
        // temperature layout.
        addItemType(255, R.layout.bbq_temp_item);
        addItemType(0, R.layout.bbq_range_temp_item);
        addItemType(1, R.layout.bbq_target_temp_item);
        addItemType(3, R.layout.bbq_timer_item);

        // Taps on these view ids are reported through the adapter's child click listener rather
        // than handled here.
        addChildClickViewIds(R.id.llSelectItem, R.id.llSettingProbe, R.id.rlProbe, R.id.ivSetGrill, R.id.ivSetTimer);
    }

    private static String TAG = "BBQProbeAdapter";
    private List<ProbeBean> mProbes;
    /**
     * Timers keyed by an int id, separate from the per-probe timers that setCountDown stores on
     * each ProbeBean.
     */
    public SparseArray<CountDownTimer> countDownMap;
    /**
     * Read in onFinish to decide whether the phone raises the finished-timer alarm itself.
     */
    DeviceBean bbqDev;

    public void setBBQDev(DeviceBean device) {
        bbqDev = device;
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    public static class MyViewHolder extends BaseViewHolder {
        public CountDownTimer countDownTimer;

        public MyViewHolder(View view) {
            super(view);
        }
    }

    /**
     * Partial refreshes arrive here with a payload; both branches reach updateView, so the
     * payload's content is never inspected. Exceptions are printed instead of thrown, so a failing
     * row does not abort binding.
     */
    @Override
    protected void convert(MyViewHolder helper, ProbeBean item, List<?> payloads)
    {
        super.convert(helper, item, payloads);

        if(payloads.isEmpty()){
            convert(helper,item);
        }else{
            try {
                updateView(item,helper);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    @Override
    protected void convert(MyViewHolder helper, ProbeBean item) {
        try {
            updateView(item,helper);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Compares whole degrees, with stored values divided by 10: 253 against 249 gives 25 against
     * 24, an up arrow; 251 against 258 gives 25 against 25, which clears the icon with resource 0.
     * Rows of type 255 are not touched.
     */
    public void getTrend(ProbeBean item,BaseViewHolder helper){
        if (item.getAlarmType() == 255 ){
        }else{
            if (item.getCurrentTemp() / 10 > item.getLastTemp() / 10){
                helper.setImageResource(R.id.ivTempTrend, R.mipmap.trend_up);
            }else if (item.getCurrentTemp() / 10 == item.getLastTemp() / 10){
                try{
                    helper.setImageResource(R.id.ivTempTrend, 0);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }else if (item.getCurrentTemp() / 10 < item.getLastTemp() / 10){
                helper.setImageResource(R.id.ivTempTrend, R.mipmap.trend_down);
            }
        }
    }
    /**
     * Stored temperatures are tenths of a degree, shown divided by 10 or converted by
     * CommonUtil.getStringCtoF when DEVICE_UNIT is "f". The unit symbol and the number are chosen
     * by separate checks on DEVICE_UNIT.
     */
    public void updateView(ProbeBean item,MyViewHolder helper){
        ViewGroup.LayoutParams params = helper.itemView.getLayoutParams();
        String unit = "";
        if (ConfigUtils.DEVICE_UNIT.equals("c")){
            unit = "℃";
        }else{
            unit = "℉";
        }
        helper.itemView.setVisibility(View.VISIBLE);
        // The existing LayoutParams object is changed in place; it is not set back on the view.
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        // A colour of 0 means none, so the background set earlier on this holder is kept.
        if (item.getProbeColor() != 0){
            helper.setBackgroundResource(R.id.rlProbe, item.getProbeColor());
        }

        if (ConfigUtils.DEVICE_UNIT.equals("f")){
            helper.setText(R.id.tvTempVal, CommonUtil.getStringCtoF(item.getCurrentTemp()));
        }else{
            helper.setText(R.id.tvTempVal, item.getCurrentTemp() / 10 + "");
        }
        helper.setText(R.id.tvProbeName, item.getProbeName())
                .setText(R.id.tvProbeNumber, mContext.getResources().getString(R.string.probe_number) + item.getProbeId())
                .setText(R.id.tvTempUnit, unit);

        getTrend(item, helper);

        // Range alarm: shows the meat block, min and max bounds, and a bar whose end marks where
        // the current temperature sits between them.
        if (item.alarmType == 0){
            helper.setGone(R.id.llDuration, true);
            helper.setGone(R.id.llMeat, false);
            if (ConfigUtils.DEVICE_UNIT.equals("f")){
                helper.setText(R.id.tvMin, CommonUtil.getStringCtoF(item.getMinTargetTemp()))
                        .setText(R.id.tvMax, CommonUtil.getStringCtoF(item.getMaxTargetTemp()));
            }else{
                helper.setText(R.id.tvMin, item.getMinTargetTemp() / 10 + "")
                        .setText(R.id.tvMax, item.getMaxTargetTemp() / 10 + "");
            }

            helper.setText(R.id.tvMinUnit, unit)
                    .setText(R.id.tvMaxUnit, unit)
                    .setText(R.id.tvMeatName, item.getMeatName())
                    .setImageResource(R.id.ivMeat, item.getMeatImgId());

            // Grill types 10, 11 and 12 hide the countdown widgets; every other type shows them.
            if(item.getGrillType() == 10 || item.getGrillType() == 11 || item.getGrillType() == 12){
                helper.setVisible(R.id.tvCountDown, false);
                helper.setVisible(R.id.llCountDownTimer, false);
            }else{
                helper.setVisible(R.id.tvCountDown, true);
                helper.setVisible(R.id.llCountDownTimer, true);
            }

            // A timer is only started while grillTime is still 0. A countdown of 0 with a timer
            // still attached stops that timer instead.
            if (item.getCountDown() > 0 && item.getGrillTime() == 0){
                setCountDown(helper, item);
            }  else if (item.getCountDown() == 0 && item.getGrillTime() == 0 && item.getCountDownTimer()!= null) {
                item.getCountDownTimer().cancel();
            }
            LinearLayout ll_food = (LinearLayout) helper.getView(R.id.llRangeFoodThumb);
            ImageView iv_progress = (ImageView) helper.getView(R.id.ivRangeTempProgress);
            ImageView iv_image = (ImageView) helper.getView(R.id.ivRangeTempBG);

            // fall back to a default width while the background is not laid out yet
            int p_width = 380;
            if (iv_image.getWidth() != 0){
                p_width = iv_image.getWidth();
            }

            // Example: min 600, max 800 and current 700 tenths give 60, 80 and 70, so progress is
            // 50; with a 380 px background the bar becomes 190 px. The bar width and the food
            // thumb's left margin both use this value, so the thumb sits at the bar's end.
            p_width = getRangeProgress(item.getMinTargetTemp() / 10, item.getMaxTargetTemp()/ 10,item.getCurrentTemp() / 10) * p_width/100;
            if (p_width < 0){
                p_width = 0;
            }
            ViewGroup.LayoutParams p = iv_progress.getLayoutParams();

            p.width = p_width;

            iv_progress.setLayoutParams(p);
            LinearLayout.LayoutParams margin_params = (LinearLayout.LayoutParams) ll_food.getLayoutParams();
            margin_params.leftMargin = p_width;
            ll_food.setLayoutParams(margin_params);

            // The drawable must be an AnimationDrawable; any other type fails the cast inside
            // startAnimator, and convert's catch logs it.
            ImageView iv_rang = (ImageView) helper.getView(R.id.ivRangeTempBG);
            startAnimator(iv_rang);

        }else if (item.alarmType == 1){
            helper.setImageResource(R.id.ivMeat, item.getMeatImgId());
            if (ConfigUtils.DEVICE_UNIT.equals("f")){
                helper.setText(R.id.tvTargetTempVal, CommonUtil.getStringCtoF(item.getMaxTargetTemp()));
            }else{
                helper.setText(R.id.tvTargetTempVal, item.getMaxTargetTemp() / 10 + "");
            }
            helper.setText(R.id.tvTargetTempUnit, unit);

            // Probe id 0 shows the duration block in place of the meat name and taste.
            if (item.getProbeId() == 0){
                helper.setGone(R.id.llDuration, false);
                helper.setGone(R.id.llMeat, true);
            }else{
                helper.setGone(R.id.llDuration, true);
                helper.setGone(R.id.llMeat, false);
                helper.setText(R.id.tvMeatName, item.getMeatName())
                        .setText(R.id.tvMeatLevel, item.getTaste());
            }
            LinearLayout ll_food = (LinearLayout) helper.getView(R.id.llFoodThumb);
            ImageView iv_progress = (ImageView) helper.getView(R.id.ivTempProgress);
            ImageView iv_image = (ImageView) helper.getView(R.id.ivTempBG);

            // fall back to a default width while the background is not laid out yet
            int p_width = 675;
            if (iv_image.getWidth() != 0){
                p_width = iv_image.getWidth();
            }

            // Example: current 450 and target 900 tenths give 50 percent, so a 675 px background
            // yields a 337 px bar.
            p_width = getProgress(item.getCurrentTemp() / 10, item.getMaxTargetTemp() / 10) * p_width/100;
            if (p_width < 0){
                p_width = 0;
            }
            ViewGroup.LayoutParams p = iv_progress.getLayoutParams();

            p.width = p_width;

            iv_progress.setLayoutParams(p);
            LinearLayout.LayoutParams margin_params = (LinearLayout.LayoutParams) ll_food.getLayoutParams();
            margin_params.leftMargin = p_width;
            ll_food.setLayoutParams(margin_params);

            ImageView iv_rang = (ImageView) helper.getView(R.id.ivTempBG);
            startAnimator(iv_rang);

        }else if (item.alarmType == 3){
            helper.setText(R.id.tvMeatName, item.getMeatName())
                    .setImageResource(R.id.ivMeat, item.getMeatImgId());
            if (item.getCountDown() > 0 && item.getGrillTime() == 0){
                Log.i(TAG, "探针ID开始创建倒计时：" + item.getProbeId());
                setCountDown(helper, item);
            }  else if (item.getCountDown() == 0 && item.getGrillTime() == 0 && item.getCountDownTimer()!= null) {
                item.getCountDownTimer().cancel();
            }
        }
    }

    /**
     * Does nothing if the bean already holds a timer, so repeated binds do not start duplicates.
     * The open record is matched on finish 0, device MAC and probe id; greenDAO's unique() returns
     * null when nothing matches and throws if more than one row does.
     */
    private void setCountDown(MyViewHolder helper, ProbeBean item){
        if (item.getCountDownTimer() == null){
            RecordBean recordBean = daoSession.queryBuilder(RecordBean.class)
                    .where(RecordBeanDao.Properties.Finish.eq(0),
                            RecordBeanDao.Properties.DeviceMac.eq(item.getDeviceMac()),
                            RecordBeanDao.Properties.ProbeId.eq(item.getProbeId()))
                    .unique();
            if (recordBean == null){
                return;
            }
            // Elapsed seconds since the record started; what remains of countDown becomes the
            // timer length. Example: countDown 600 s with a start 150 s ago gives a 450000 ms
            // timer ticking each second.
            int times = (int) (System.currentTimeMillis() - recordBean.getStartTime()) /1000;
            int totalTime = (item.getCountDown() - times) * 1000;
            if (totalTime > 0){
                item.setCountDownTimer(new CountDownTimer(totalTime, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        // Writes minutes and seconds into the holder stored on the bean, not the
                        // helper passed in; 125 s shows "02" and "05". grillTime becomes countDown
                        // minus the seconds left. The seconds left are posted on EventBus as an
                        // "update_timer" SendDataBean.
                        int time = (int) millisUntilFinished / 1000;

                        try {
                            ((TextView) item.getMyVHolder().getView(R.id.tvMinute)).setText(zeroPadding(time / 60));
                            ((TextView) item.getMyVHolder().getView(R.id.tvSecond)).setText(zeroPadding(time % 60));
                            item.setGrillTime(item.getCountDown() - time);

                            SendDataBean sendDataBean = new SendDataBean();
                            sendDataBean.setAction("update_timer");
                            sendDataBean.setProbeId(item.getProbeId());
                            sendDataBean.setCountDown(time);
                            EventBus.getDefault().post(sendDataBean);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFinish() {
                        // Clearing the bean's timer lets a later setCountDown create a new one.
                        cancel();
                        item.setCountDownTimer(null);
                        Log.i(TAG, "探针达成报警555");
                        // The phone raises the alarm only when the device or BluetoothManage is
                        // not connected, or the device is named "Pro-10" or "Pro-00"; otherwise
                        // onFinish only logs.
                        if (bbqDev.getConnectionStatu() != BluetoothGatt.STATE_CONNECTED || BluetoothManage.getInstance().state != BluetoothGatt.STATE_CONNECTED|| bbqDev.getDeviceName().equals("Pro-10") || bbqDev.getDeviceName().equals("Pro-00")){
                            // Both preferences default to 1, which turns vibration and the
                            // ringtone on.
                            int currentVibrate = Integer.parseInt(SharedPreferencesUtils.getParam(mContext, "Vibrate", 1).toString());
                            int currentRingtone = Integer.parseInt(SharedPreferencesUtils.getParam(mContext, "Ringtone", 1).toString());

                            RecordBean record = daoSession.queryBuilder(RecordBean.class)
                                    .where(RecordBeanDao.Properties.Finish.eq(0),
                                            RecordBeanDao.Properties.DeviceMac.eq(item.getDeviceMac()),
                                            RecordBeanDao.Properties.ProbeId.eq(item.getProbeId()))
                                    .unique();
                            // Stays 0 when no open record exists, and that 0 is still passed to
                            // the alarm screen.
                            long recordId = 0;
                            if (record != null){
                                record.setCurrentTemp(item.getCurrentTemp());
                                record.setEndTime(System.currentTimeMillis());
                                record.setGrillTime(item.getCountDown());
                                record.setFinish(1);
                                daoSession.update(record);
                                recordId = record.getId();
                            }

                            if (currentVibrate == 1){
                                CommonUtil.setVibrator(mContext);
                            }
                            if(currentRingtone == 1){
                                CommonUtil.startSound(mContext, "GrillDone");
                            }

                            // Clears the cook settings, drops the probe back to alarm type 255 and
                            // saves it, so the closed record is no longer tied to it.
                            item.setRecordBean(null);
                            item.setAlarmType(255);
                            item.setGrillType(0);
                            item.setMinTargetTemp(0);
                            item.setMaxTargetTemp(0);
                            item.setMeatImgId(0);
                            item.setMeatName("");
                            item.setCountDown(0);
                            item.setProbeName("");
                            daoSession.update(item);

                            Intent intent = new Intent(mContext, BBQAlarmActivity.class);
                            intent.putExtra("ProbeId", item.getProbeId());
                            intent.putExtra("RecordId", recordId);
                            intent.putExtra("AlarmType", "target_alarm");
                            // NEW_TASK lets the activity start from mContext even when that
                            // context is not an Activity.
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                            mContext.startActivity(intent);
                        }
                        Log.i(TAG, item.getProbeId() + "倒计时完成");
                    }
                }.start());
            }else{
                Log.i(TAG, item.getProbeId() + "没有倒计时");
                item.setCountDownTimer(null);
                RecordBean record = daoSession.queryBuilder(RecordBean.class)
                        .where(RecordBeanDao.Properties.Finish.eq(0),
                                RecordBeanDao.Properties.DeviceMac.eq(item.getDeviceMac()),
                                RecordBeanDao.Properties.ProbeId.eq(item.getProbeId()))
                        .unique();
                if (record != null){
                    record.setCurrentTemp(item.getCurrentTemp());
                    record.setEndTime(System.currentTimeMillis());
                    record.setGrillTime(item.getCountDown());
                    record.setFinish(1);
                    daoSession.update(record);
                }
                item.setRecordBean(null);
                item.setAlarmType(255);
                item.setGrillType(0);
                item.setMinTargetTemp(0);
                item.setMaxTargetTemp(0);
                item.setMeatImgId(0);
                item.setMeatName("");
                item.setCountDown(0);
                item.setProbeName("");
                daoSession.update(item);
            }
        }
    }

    /**
     * Restarts the background frame animation as a loop each time a range or target row is bound.
     */
    private void startAnimator(ImageView iv_rang){
        AnimationDrawable animationDrawable = (AnimationDrawable) iv_rang.getDrawable();
        animationDrawable.setOneShot(false);
        animationDrawable.start();
    }

    /**
     * Pads to two digits for the minute and second fields: 7 becomes "07" and 12 stays "12".
     */
    public String zeroPadding(int time) {
        if (time < 10) {
            return "0" + time;
        } else {
            return "" + time;
        }
    }

    /**
     * Cancels any timer already stored under the same id before replacing it, so only one runs per
     * id.
     */
    public void addCountDownTimer(int wifiId, CountDownTimer timer) {
        if (countDownMap.get(wifiId) != null) {
            countDownMap.get(wifiId).cancel();
        }
        countDownMap.put(wifiId, timer);
    }

    public CountDownTimer getCountDownTimer(int wifiId) {
        if (countDownMap != null) {
            return countDownMap.get(wifiId);
        }
        return null;

    }

    /**
     * Cancels but leaves the entry in the map, so getCountDownTimer still returns the stopped
     * timer.
     */
    public void cancelCountDownTimer(int wifiId) {
        if (countDownMap.get(wifiId) != null) {
            countDownMap.get(wifiId).cancel();
        }
    }

    /**
     * Stops every timer in countDownMap but keeps the entries; timers held on ProbeBeans are not
     * affected.
     */
    public void cancelAllTimers() {
        if (countDownMap == null) {
            return;
        }
        Log.e("TAG", "size :  " + countDownMap.size());
        for (int i = 0, length = countDownMap.size(); i < length; i++) {
            CountDownTimer cdt = countDownMap.get(countDownMap.keyAt(i));
            if (cdt != null) {
                cdt.cancel();
            }
        }
    }

    /**
     * Float division keeps the fraction before truncation. Example: 45 of 90 gives 50, and 120 of
     * 90 gives 133, which is capped at 100. A negative result is clamped to 0 by updateView.
     */
    private int getProgress(int temp, int maxTemp){
        int progress = (int) (temp * 100.f / maxTemp);
        if (progress > 100) {
            progress = 100;
        }
        return progress;
    }
    /**
     * Position of temp between the two bounds, as a percentage. Example: min 60, max 80 and temp
     * 90 give 150, capped at 100.
     */
    private int getRangeProgress(int minTemp, int maxTemp,int temp){
        int progress = 0;
        // Temperatures below the minimum give 0. The result is capped at 100.
        if ((float) temp < (float) minTemp){
            progress = 0;
        }else{
            progress = (int) (((float) temp - (float) minTemp) * 100.f / ((float) maxTemp - (float) minTemp));
        }
        if (progress > 100) {
            progress = 100;
        }

        return progress;
    }
}
