/*
 * Binds a list of probe records to a RecyclerView, choosing one of four row layouts from each
 * probe's alarm type. Probes that are not ready are hidden by collapsing their row to zero size.
 * Row clicks, and grill and timer icon clicks on rows of other alarm types, all go to one
 * registered OnItemClickListener with the bound position. A map keyed by probe id holds countdown
 * timers. setCountDown works out the time left from the probe's unfinished RecordBean, posts every
 * tick on EventBus, and for two device names resets the probe, closes the record and opens the
 * alarm screen when time runs out.
 */
package com.cyrivio.haibosi.bbq.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.CountDownTimer;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cyrivio.haibosi.MyBBQApp;
import com.cyrivio.haibosi.R;
import com.cyrivio.haibosi.bbq.bean.DaoSession;
import com.cyrivio.haibosi.bbq.bean.DeviceBean;
import com.cyrivio.haibosi.bbq.bean.ProbeBean;
import com.cyrivio.haibosi.bbq.bean.RecordBean;
import com.cyrivio.haibosi.bbq.bean.RecordBeanDao;
import com.cyrivio.haibosi.bbq.bean.SendDataBean;
import com.cyrivio.haibosi.bbq.grill.BBQAlarmActivity;
import com.cyrivio.haibosi.bbq.tools.CommonUtil;
import com.cyrivio.haibosi.bbq.tools.SharedPreferencesUtils;
import com.cyrivio.haibosi.bbq.tools.UITimeCountRefresh;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class BBQDeviceAdapter extends RecyclerView.Adapter<BBQDeviceAdapter.MyViewHolder> {

    private Context mContext;
    /**
     * Timers keyed by probe id. addCountDownTimer cancels the previous timer before replacing it,
     * while cancelAllTimers cancels them but keeps the entries. The two-argument constructor
     * leaves this null, and cancelAllTimers returns early in that case.
     */
    public SparseArray<CountDownTimer> countDownMap;

    private List<ProbeBean> mProbes = new ArrayList<>();
    /**
     * Holds the row view most recently inflated by onCreateViewHolder and is overwritten on each
     * call.
     */
    private View mView;
    private static String TAG = "BBQDeviceAdapter";

    /**
     * Supplies the temperature unit shown in every ready row and the device name checked when a
     * countdown ends; it is set through setBBQDev.
     */
    private DeviceBean devObj;
    /**
     * The app-wide session from MyBBQApp, used to find the open record and to save probe and
     * record changes.
     */
    private DaoSession daoSession;
    public static UITimeCountRefresh timer;

    /**
     * Starts with an empty probe list and creates the timer map.
     */
    public BBQDeviceAdapter(Context context) {
        this.mContext = context;
        countDownMap = new SparseArray<>();
        daoSession = MyBBQApp.getInstance().getDaoInstant();
    }

    /**
     * Uses the caller's list itself as the backing data, so later changes to it appear after a
     * notify call.
     */
    public BBQDeviceAdapter(Context context,List<ProbeBean> data) {
        this.mContext = context;
        this.mProbes = data;
        daoSession = MyBBQApp.getInstance().getDaoInstant();
    }

    public void setBBQDev(DeviceBean bbqDevice){
        devObj = bbqDevice;
    }

    /**
     * The list is swapped only while the current one is non-null; the full refresh runs either
     * way.
     */
    public void setData(List<ProbeBean> data) {
        if (this.mProbes != null) {
            this.mProbes = data;
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mProbes.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The probe's alarm type is returned as the view type, so the layout chosen in
        // onCreateViewHolder follows the values 0, 1, 3 and 255.
        ProbeBean bbqProbe = mProbes.get(position);
        return bbqProbe.getAlarmType();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each view type has its own layout; 3 selects the timer row.
        if (viewType == 0){ //警报类型。255（即普通模式），0（温度警报），1（目标温度警报）
            mView = LayoutInflater.from(mContext).inflate(
                    R.layout.bbq_range_temp_item, parent, false);
        }else if (viewType == 1){
            mView = LayoutInflater.from(mContext).inflate(
                    R.layout.bbq_target_temp_item, parent, false);
        }else if(viewType==3){
            mView = LayoutInflater.from(mContext).inflate(
                    R.layout.bbq_timer_item, parent, false);
        }else if(viewType == 255){
            mView = LayoutInflater.from(mContext).inflate(
                    R.layout.bbq_temp_item, parent, false);
        }
        // One holder class serves all four layouts; an id that a layout lacks leaves the matching
        // field null.
        MyViewHolder holder = new MyViewHolder(mView);
        return holder;
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        final ProbeBean bbqProbe = mProbes.get(position);
        // A binding error is caught and printed, so the row click listener below is still set and
        // other rows still bind.
        try {
            updateView(bbqProbe,holder, position);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The listener gets the position captured at bind time, so setOnItemClickListener must be
        // called before the first click.
        holder.llSelectItem.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                onItemClickListener.onItemClick(v, position);
            }
        });
    }

    /**
     * For a not-ready probe the row is hidden and shrunk to 0×0. Otherwise it gets full width and
     * wrapped height back and shows the probe color, name, the "probe number" label followed by
     * the id, the temperature and the unit.
     */
    public void updateView (final ProbeBean bbqProbe,final BBQDeviceAdapter.MyViewHolder helper, final int position) {
        ViewGroup.LayoutParams lp = helper.itemView.getLayoutParams();
        if(!bbqProbe.isReady()){
            helper.itemView.setVisibility(View.GONE);
            lp.height = 0;//View.GONE时，设置ViewHolder的height和width为0
            lp.width = 0;
        } else {
            helper.itemView.setVisibility(View.VISIBLE);
            // Restoring these sizes undoes the 0×0 collapse when a recycled holder is bound to a
            // ready probe.
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            helper.rlProbe.setBackgroundResource(bbqProbe.getProbeColor());
            helper.tvProbeName.setText(bbqProbe.getProbeName());
            helper.tvProbeNumber.setText(mContext.getResources().getString(R.string.probe_number) + bbqProbe.getProbeId());
            //C或F
            helper.tvTempVal.setText(bbqProbe.getCurrentTemp() / 10 + "");
            // devObj must be set before any ready probe is bound.
            helper.tvTempUnit.setText(devObj.getUnit());
            // Rows with alarm types 0, 1 and 3 get no icon handlers here. Other types wire both
            // grill and timer icons to the item listener, which tells them apart by the clicked
            // view.
            if (bbqProbe.getAlarmType() == 0 || bbqProbe.getAlarmType() == 1 || bbqProbe.getAlarmType() == 3) {

            } else {
                helper.ivSetGrill.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onItemClickListener.onItemClick(v, position);
                    }
                });
                helper.ivSetTimer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onItemClickListener.onItemClick(v, position);
                    }
                });
            }
        }
    }

    /**
     * The single receiver for row, grill-icon and timer-icon clicks.
     */
    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    /**
     * An alternate holder that looks up the row, the color area and four text views.
     */
    class MyViewHolder3 extends  RecyclerView.ViewHolder{
        private LinearLayout llSettingProbe;
        private ImageView ivSettingProbe;
        private RelativeLayout rlProbe;
        private LinearLayout llSelectItem;
        private TextView tvProbeNumber,tvProbeName,tvTempVal,tvTempUnit;
        private TextView tvMinute, tvSecond;
        public CountDownTimer countDownTimer;


        public MyViewHolder3(View view){
            super(view);
            llSelectItem = view.findViewById(R.id.llSelectItem);
            rlProbe =  view.findViewById(R.id.rlProbe);

            tvProbeNumber =  view.findViewById(R.id.tvProbeNumber);
            tvProbeName =  view.findViewById(R.id.tvProbeName);
            tvTempVal =  view.findViewById(R.id.tvTempVal);
            tvTempUnit =  view.findViewById(R.id.tvTempUnit);
        }
    }

    /**
     * The holder built for every layout; it looks up the row views once per inflated row.
     */
    class MyViewHolder extends  RecyclerView.ViewHolder{

        private RelativeLayout rlProbe;
        private LinearLayout llSelectItem;
        private TextView tvProbeNumber,tvProbeName,tvTempVal,tvTempUnit;
        /**
         * This holder's running countdown, cancelled in setCountDown before a new one starts so
         * that one row never has two timers writing to it.
         */
        public CountDownTimer countDownTimer;
        private ImageView ivSetGrill,ivSetTimer;

        public MyViewHolder(View view){
            super(view);
            llSelectItem = view.findViewById(R.id.llSelectItem);
            rlProbe =  view.findViewById(R.id.rlProbe);

            tvProbeNumber =  view.findViewById(R.id.tvProbeNumber);
            tvProbeName =  view.findViewById(R.id.tvProbeName);
            tvTempVal =  view.findViewById(R.id.tvTempVal);
            tvTempUnit =  view.findViewById(R.id.tvTempUnit);
            ivSetGrill =  view.findViewById(R.id.ivSetGrill);
            ivSetTimer =  view.findViewById(R.id.ivSetTimer);
        }



    }


    /**
     * Restarts one probe's countdown from its open record. The time left is the probe's countdown
     * in seconds minus the seconds since the record started. For example, a countdown of 600
     * started 150 s ago gives 450, so a 450000 ms timer ticks once a second.
     */
    private void setCountDown(final BBQProbeAdapter.MyViewHolder helper, final ProbeBean bbqProbe) {

        if (helper.countDownTimer != null){
            helper.countDownTimer.cancel();
        }
        // Finds the unfinished record (Finish 0) for this device MAC and probe id; with no open
        // record there is nothing to count from.
        RecordBean recObj = daoSession.queryBuilder(RecordBean.class).where(
                RecordBeanDao.Properties.Finish.eq(0),RecordBeanDao.Properties.DeviceMac.eq(bbqProbe.getDeviceMac()),RecordBeanDao.Properties.ProbeId.eq(bbqProbe.getProbeId())).unique();
        if (recObj == null) {
            return;
        }
        int second = (int) (System.currentTimeMillis() - recObj.getStartTime()) / 1000;
        long startSecond = (bbqProbe.getCountDown() - second) * 1000;
        // A time left of zero or less means the countdown has already run out. No timer starts,
        // and the holder's current slot is stored for the probe.
        if (startSecond > 0) {
            helper.countDownTimer = new CountDownTimer(startSecond, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // Splits the remaining time into minutes and seconds, so 125000 ms gives 125
                    // s, shown as "02" and "05".
                    int secondTime = (int) millisUntilFinished/1000;
                    int minuteTemp = secondTime / 60;
                    int secondTemp = secondTime % 60;
                    ((TextView) helper.getView(R.id.tvMinute)).setText(zeroPadding(minuteTemp));
                    ((TextView) helper.getView(R.id.tvSecond)).setText(zeroPadding(secondTemp));
                    // Grill time is the number of countdown seconds already used: a countdown of
                    // 600 with 450 left gives 150.
                    bbqProbe.setGrillTime(bbqProbe.getCountDown() - secondTime);
                    // Each tick posts an update_timer event with the probe id and the seconds left
                    // so that subscribers stay in step.
                    SendDataBean sendData = new SendDataBean();
                    sendData.setAction("update_timer");
                    sendData.setProbeId(bbqProbe.getProbeId());
                    sendData.setCountDown(secondTime);
                    EventBus.getDefault().post(sendData);
                }
                @Override
                public void onFinish() {
                    this.cancel();
                    bbqProbe.setCountDownTimer(null);
                    Log.i("BBQProbeAdapter", "探针达成报警555");
                    // Alarm handling runs only for the device names Pro-10 and Pro-00; any other
                    // device only logs.
                    if (devObj.getDeviceName().equals("Pro-10") || devObj.getDeviceName().equals("Pro-00")) {
                        // The vibrate and ringtone settings count as on (1) when they were never
                        // stored.
                        int vibrator = Integer.parseInt(SharedPreferencesUtils.getParam(mContext, "Vibrate", 1).toString());
                        int ringtone = Integer.parseInt(SharedPreferencesUtils.getParam(mContext, "Ringtone", 1).toString());
                        if (vibrator == 1) {
                            CommonUtil.setVibrator(mContext);
                        }
                        if (ringtone == 1) {
                            CommonUtil.startSound(mContext, "GrillDone");
                        }
                        // Resets the probe to plain mode 255 with its name, targets, meat and
                        // countdown cleared before saving, so the next bind uses the normal
                        // layout.
                        bbqProbe.setRecordBean(null);
                        bbqProbe.setAlarmType(255);
                        bbqProbe.setGrillType(0);
                        bbqProbe.setProbeName("");
                        bbqProbe.setMinTargetTemp(0);
                        bbqProbe.setMaxTargetTemp(0);
                        bbqProbe.setMeatImgId(0);
                        bbqProbe.setMeatName("");
                        // The countdown is read before it is cleared so that the record gets the
                        // full planned time as its grill time.
                        int grillCountDown = bbqProbe.getCountDown();
                        bbqProbe.setCountDown(0);
                        daoSession.update(bbqProbe);

                        if (recObj != null) {
                            recObj.setCurrentTemp(bbqProbe.getCurrentTemp());
                            recObj.setEndTime(System.currentTimeMillis());
                            recObj.setGrillTime(grillCountDown);
                            // Setting Finish to 1 closes the record, so the open-record query
                            // above no longer matches it.
                            recObj.setFinish(1);
                            daoSession.update(recObj);
                        }
                        Intent intent = new Intent(mContext, BBQAlarmActivity.class);
                        intent.putExtra("ProbeId", bbqProbe.getProbeId());
                        intent.putExtra("RecordId", recObj.getId());
                        intent.putExtra("AlarmType", "target_alarm");
                        // FLAG_ACTIVITY_NEW_TASK is needed because mContext may not be an
                        // Activity.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        mContext.startActivity(intent);
                    }
                    Log.i(TAG, bbqProbe.getProbeId()+"倒计时完成");
                }
            }.start();
            // Registering by probe id lets addCountDownTimer or cancelCountDownTimer stop this
            // timer later.
            addCountDownTimer(bbqProbe.getProbeId(), helper.countDownTimer);
        }else{
            Log.i(TAG, bbqProbe.getProbeId()+"没有倒计时");
            // Stored directly, without cancelling the timer already held for this probe.
            countDownMap.put(bbqProbe.getProbeId(), helper.countDownTimer);
        }
    }

    //开始动画
    private void startAnimator(ImageView imageView) {
        // The image's drawable must be an AnimationDrawable, or the cast throws. setOneShot(false)
        // makes it loop.
        AnimationDrawable animationDrawable = (AnimationDrawable) imageView.getDrawable();
        animationDrawable.setOneShot(false);
        animationDrawable.start();
    }

    /**
     * Pads values below 10 to two digits, so 7 becomes "07" and 42 stays "42".
     */
    public String zeroPadding (int number) {
        if (number < 10) {
            return "0" + number;
        } else {
            return number + "";
        }
    }

    //添加制定的CountDownTimer
    public void addCountDownTimer(int probeId, CountDownTimer countDownTimer) {
        // Cancels the timer being replaced so that it stops ticking once it is no longer tracked.
        if (countDownMap.get(probeId) != null) {
            countDownMap.get(probeId).cancel();
        }
        countDownMap.put(probeId, countDownTimer);
    }
    //取消指定的计时器
    public void cancelCountDownTimer(int probeId) {
        // Stops the timer but leaves its entry in the map.
        if (countDownMap.get(probeId) != null) {
            countDownMap.get(probeId).cancel();
        }
    }

    /**
     * Cancels every stored timer; the entries stay in the map.
     */
    public void cancelAllTimers(){
        if (countDownMap == null) return ;
        Log.e("TAG", "size :  " + countDownMap.size());
        CountDownTimer timer;
        for (int i = 0, length = countDownMap.size();i < length; i++) {
            int key = countDownMap.keyAt(i);
            if ((timer = countDownMap.get(key)) != null) {
                timer.cancel();
            }
        }
    }



    /**
     * 实时温度的进度百分比 (currentTemperature * 100 / targetTemperature)，最大为100
     */
    private int getProgress(int currentTemperature, int targetTemperature) {
        // Float math avoids truncating before the division: 150 of 200 gives 75, and 250 of 200 is
        // capped at 100. A target of 0 with a positive current value also ends at 100 after the
        // cap.
        int temperature = (int) ((currentTemperature * 100.0f) / targetTemperature);   //强制类型转换
        return temperature > 100 ? 100 : temperature;
    }

    /**
     * 温度范围的进度百分比 (currentTemperature - lowTargetTemperature) * 100 / (highTargetTemperature - lowTargetTemperature)，
     * 低于下限时为0
     */
    private int getRangeProgress(int lowTargetTemperature, int highTargetTemperature, int currentTemperature) {
        if (currentTemperature < lowTargetTemperature) {
            return 0;
        }
        // Capped at 100. For example, with a range of 100–200, 150 gives 50 and 250 gives 100.
        int progress = (int) (((currentTemperature - lowTargetTemperature) * 100.0f) / (highTargetTemperature - lowTargetTemperature));
        return progress > 100 ? 100 : progress;
    }

}
