/*
 * Shows one stored cooking record: its summary panel and a line chart of probe temperatures over
 * time. onCreate binds the views, then initData reads the probe id, record id and device MAC from
 * the launching Intent and loads the device and record through the DAO session. updateUI fills one
 * of three panels based on the record's alarm type, then queries the probe samples and, when the
 * device has an ambient sensor, the ambient samples. initTempReportView and initTempDataReport
 * must run in that order after the samples are gathered, because the Y-axis bounds come from the
 * extremes found in those samples. The share button passes the same three keys on to the poster
 * screen.
 */
package com.cyrivio.haibosi.bbq.grill;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.cyrivio.haibosi.MyBBQApp;
import com.cyrivio.haibosi.R;
import com.cyrivio.haibosi.base.activity.BaseActivity;
import com.cyrivio.haibosi.base.utils.ActivityUtils;
import com.cyrivio.haibosi.bbq.bean.DaoSession;
import com.cyrivio.haibosi.bbq.bean.DeviceBean;
import com.cyrivio.haibosi.bbq.bean.DeviceBeanDao;
import com.cyrivio.haibosi.bbq.bean.RecordBean;
import com.cyrivio.haibosi.bbq.bean.RecordBeanDao;
import com.cyrivio.haibosi.bbq.bean.TempBean;
import com.cyrivio.haibosi.bbq.bean.TempBeanDao;
import com.cyrivio.haibosi.bbq.report.custom.MyMarkerView;
import com.cyrivio.haibosi.bbq.tools.CommonUtil;
import com.cyrivio.haibosi.bbq.tools.ConfigUtils;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class GrillHistoryDetailActivity extends BaseActivity {
    /**
     * Record time of the earliest probe sample, which is the zero point of the X axis; it stays 0
     * when the record has no probe samples, and the axis label formatter adds it back to turn X
     * values into clock labels.
     */
    long firstTime;
    @BindView(R.id.ivShare)
    ImageView ivShare;
    @BindView(R.id.ivBack)
    ImageView ivBack;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.ivMeat)
    ImageView ivMeat;
    @BindView(R.id.tvGrillDate)
    TextView tvGrillDate;
    @BindView(R.id.tvGrillTime)
    TextView tvGrillTime;
    @BindView(R.id.tvTargetTempVal)
    TextView tvTargetTempVal;
    @BindView(R.id.tvTargetTempUnit)
    TextView tvTargetTempUnit;
    @BindView(R.id.tvMeatName)
    TextView tvMeatName;
    @BindView(R.id.tvMeatLevel)
    TextView tvMeatLevel;
    @BindView(R.id.tvReportUnit)
    TextView tvReportUnit;
    @BindView(R.id.ivRangeMeat)
    ImageView ivRangeMeat;
    @BindView(R.id.tvRangeMeatName)
    TextView tvRangeMeatName;
    @BindView(R.id.tvRangeGrillDate)
    TextView tvRangeGrillDate;
    @BindView(R.id.tvRangeGrillTime)
    TextView tvRangeGrillTime;
    @BindView(R.id.tvRangeMax)
    TextView tvRangeMax;
    @BindView(R.id.tvRangeMaxUnit)
    TextView tvRangeMaxUnit;
    @BindView(R.id.tvRangeMin)
    TextView tvRangeMin;
    @BindView(R.id.tvRangeMinUnit)
    TextView tvRangeMinUnit;
    @BindView(R.id.tvRangeMinute)
    TextView tvRangeMinute;
    @BindView(R.id.tvRangeSecond)
    TextView tvRangeSecond;
    @BindView(R.id.ivTimerMeat)
    ImageView ivTimerMeat;
    @BindView(R.id.tvTimerGrillDate)
    TextView tvTimerGrillDate;
    @BindView(R.id.tvTimerGrillTime)
    TextView tvTimerGrillTime;
    @BindView(R.id.tvTimerMeatName)
    TextView tvTimerMeatName;
    @BindView(R.id.tvTimerMinute)
    TextView tvTimerMinute;
    @BindView(R.id.tvTimerSecond)
    TextView tvTimerSecond;
    @BindView(R.id.llTargetTemp)
    LinearLayout llTargetTemp;
    @BindView(R.id.llRangeTemp)
    LinearLayout llRangeTemp;
    @BindView(R.id.llTimerTemp)
    LinearLayout llTimerTemp;
    @BindView(R.id.llRangeCountDownTimer)
    LinearLayout llRangeCountDownTimer;
    @BindView(R.id.tvRangeCountDown)
    TextView tvRangeCountDown;
    @BindView(R.id.rlAddPhoto)
    RelativeLayout rlAddPhoto;
    @BindView(R.id.ivFoodPhoto)
    ImageView ivFoodPhoto;
    @BindView(R.id.llAmbientTempColor)
    LinearLayout llAmbientTempColor;
    @BindView(R.id.rlProbe)
    RelativeLayout rlProbe;
    @BindView(R.id.tvProbeName)
    TextView tvProbeName;
    @BindView(R.id.tvProbeNumber)
    TextView tvProbeNumber;
    private Context mContext;
    Activity mActivity;
    /**
     * Static, so the three values read from the Intent in initData are shared by every instance of
     * this screen; bbqProbeId, not the record's own probe id, filters the probe sample query.
     */
    public static int bbqProbeId;
    public static long recordId;
    public static String macStr = "";
    private String TAG = "GrillHistoryDetailActivity";
    public DeviceBean bbqDev;
    private LineChart tempChartReport;
    /**
     * Unit symbol shown beside each temperature; initData resets it from ConfigUtils.DEVICE_UNIT,
     * where "c" gives Celsius and any other value gives Fahrenheit.
     */
    String unit = "℃";
    private int backCode = 12;
    private int bleState = 1;

    SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");

    List<TempBean> tempList = new ArrayList<>();
    RecordBean recordObj;

    /**
     * Chart Y-axis bounds; the defaults 100 and 0 remain only when neither probe nor ambient
     * samples replace them.
     */
    int tempHighestVal = 100;
    int tempLowestVal = 0;
    private Unbinder mBind;
    private DaoSession daoSession;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.bind, which looks up every @BindView id in it.
        setContentView(R.layout.activity_grill_history_detail);
        mActivity = this;
        mContext = this;
        // The DAO session is fetched before initData, whose queries depend on it.
        daoSession = MyBBQApp.getInstance().getDaoInstant();
        mBind = ButterKnife.bind(this);

        initView();
        initData();
    }

    @Override
    public boolean needLogin() {
        // Returns false for the base class's login check, so this screen opens without one.
        return false;
    }

    public void initView() {
        tvTitle.setText(mContext.getResources().getString(R.string.history));
        // The chart is looked up by hand because it has no @BindView field.
        tempChartReport = findViewById(R.id.tempChartReport);
    }


    @OnClick(R.id.ivBack)
    public void back() {
        finish();
    }


    public void initData() {
        Intent intent = getIntent();
        // Missing extras fall back to 0 for the two ids and null for the MAC.
        bbqProbeId = intent.getIntExtra("ProbeId", 0);
        recordId = intent.getLongExtra("RecordId", 0);
        macStr = intent.getStringExtra("Mac");

        // unique() returns at most one row; bbqDev may be null, which updateUI handles by hiding
        // the ambient legend, whereas recordObj is dereferenced at once.
        bbqDev = daoSession.queryBuilder(DeviceBean.class)
                .where(DeviceBeanDao.Properties.DeviceMac.eq(macStr)).unique();
        recordObj = daoSession.queryBuilder(RecordBean.class)
                .where(RecordBeanDao.Properties.Id.eq(recordId)).unique();
        // With a non-empty photo reference Glide loads it into the photo view; a null or empty
        // reference hides the whole photo block. Errors thrown while starting the load are caught
        // and printed.
        if (recordObj.getFoodPhotoMark() != null && recordObj.getFoodPhotoMark().length() > 0) {
            try {
                Glide.with(mContext).load(recordObj.getFoodPhotoMark()).into(ivFoodPhoto);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            rlAddPhoto.setVisibility(View.GONE);
        }

        unit = ConfigUtils.DEVICE_UNIT.equals("c") ? "℃" : "℉";
        if (ConfigUtils.DEVICE_UNIT.equals("c")) {
            // The report unit label follows the same "c" check as the unit symbol above.
            tvReportUnit.setText(mContext.getResources().getString(R.string.label_temp_c));
        } else {
            tvReportUnit.setText(mContext.getResources().getString(R.string.label_temp_f));
        }
        updateUI();
    }

    public void updateUI() {
        try {
            // The probe colour is used as a drawable resource id; 0 leaves the layout's
            // background, and an id that setBackgroundResource cannot resolve throws, which is
            // caught here so the rest of the screen still fills.
            if (recordObj.getProbeColor() != 0) {
                rlProbe.setBackgroundResource(recordObj.getProbeColor());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        tvProbeName.setText(recordObj.getProbeName());
        // Probe id 0 is labelled with the ambient string; any other id is appended to the probe
        // label, so id 2 shows that label followed by "2".
        if (recordObj.getProbeId() == 0) {
            tvProbeNumber.setText(mContext.getResources().getString(R.string.ambient_temp));
        } else {
            tvProbeNumber.setText(mContext.getResources().getString(R.string.probe_number) + recordObj.getProbeId());
        }

        // Alarm type 0 shows the range panel, 1 the target panel and 3 the timer panel; any other
        // value changes no panel visibility and fills none of them.
        if (recordObj.getAlarmType() == 0) {
            //范围温
            llRangeTemp.setVisibility(View.VISIBLE);
            llTargetTemp.setVisibility(View.GONE);
            llTimerTemp.setVisibility(View.GONE);
            tvRangeGrillDate.setText(CommonUtil.getDate(recordObj.getEndTime()));
            tvRangeGrillTime.setText(CommonUtil.timeHM(recordObj.getEndTime()));

            //温度值
            if (ConfigUtils.DEVICE_UNIT.equals("f")) {
                // Stored temperatures are Celsius times ten: in Celsius mode integer division
                // truncates, so 655 shows as "65"; in Fahrenheit mode CommonUtil converts the
                // stored value.
                tvRangeMin.setText(CommonUtil.getStringCtoF(recordObj.getMinTargetTemp()));
            } else {
                tvRangeMin.setText(recordObj.getMinTargetTemp() / 10 + "");
            }
            tvRangeMinUnit.setText(unit);
            if (ConfigUtils.DEVICE_UNIT.equals("f")) {
                tvRangeMax.setText(CommonUtil.getStringCtoF(recordObj.getMaxTargetTemp()));
            } else {
                tvRangeMax.setText(recordObj.getMaxTargetTemp() / 10 + "");
            }
            tvRangeMaxUnit.setText(unit);

            //累计烹饪时间
            int useSecond = (int) (recordObj.getEndTime() - recordObj.getStartTime()) / 1000;
            tvRangeMinute.setText(zeroPadding(useSecond / 60));
            tvRangeSecond.setText(zeroPadding(useSecond % 60));

            tvRangeMeatName.setText(recordObj.getMeatName());
            ivRangeMeat.setImageResource(recordObj.getMeatImgId());

            // Grill types 10, 11 and 12 hide both the countdown label and its timer row in the
            // range panel.
            if (recordObj.getGrillType() == 10 || recordObj.getGrillType() == 11 || recordObj.getGrillType() == 12) {
                tvRangeCountDown.setVisibility(View.GONE);
                llRangeCountDownTimer.setVisibility(View.GONE);
            }

        } else if (recordObj.getAlarmType() == 1) {
            //目标温
            llRangeTemp.setVisibility(View.GONE);
            llTargetTemp.setVisibility(View.VISIBLE);
            llTimerTemp.setVisibility(View.GONE);
            tvGrillDate.setText(CommonUtil.getDate(recordObj.getEndTime()));
            tvGrillTime.setText(CommonUtil.timeHM(recordObj.getEndTime()));
            if (ConfigUtils.DEVICE_UNIT.equals("f")) {
                tvTargetTempVal.setText(CommonUtil.getStringCtoF(recordObj.getMaxTargetTemp()));
            } else {
                // The target panel shows only the maximum target temperature, with the same
                // ten-times Celsius scaling as the range panel.
                tvTargetTempVal.setText(recordObj.getMaxTargetTemp() / 10 + "");
            }
            tvTargetTempUnit.setText(unit);
            tvMeatName.setText(recordObj.getMeatName());
            ivMeat.setImageResource(recordObj.getMeatImgId());
            tvMeatLevel.setText(recordObj.getTaste());
        } else if (recordObj.getAlarmType() == 3) {
            //计时
            llRangeTemp.setVisibility(View.GONE);
            llTargetTemp.setVisibility(View.GONE);
            llTimerTemp.setVisibility(View.VISIBLE);
            tvTimerGrillDate.setText(CommonUtil.getDate(recordObj.getEndTime()));
            tvTimerGrillTime.setText(CommonUtil.timeHM(recordObj.getEndTime()));
            // Same elapsed-time split as the range panel, for example 754 seconds showing as 12
            // and 34.
            int useSecond = (int) (recordObj.getEndTime() - recordObj.getStartTime()) / 1000;
            tvTimerMinute.setText(zeroPadding(useSecond / 60));
            tvTimerSecond.setText(zeroPadding(useSecond % 60));
            tvTimerMeatName.setText(recordObj.getMeatName());
            ivTimerMeat.setImageResource(recordObj.getMeatImgId());
        }

        if (recordObj != null) {
            // Probe samples for this probe and record, oldest first, so index 0 holds the earliest
            // time and becomes firstTime.
            tempList = daoSession.queryBuilder(TempBean.class)
                    .where(TempBeanDao.Properties.ProbeId.eq(bbqProbeId),
                            TempBeanDao.Properties.RecordId.eq(recordObj.getId()))
                    .orderAsc(TempBeanDao.Properties.RecordTime)
                    .list();
            List<Integer> tempValList = new ArrayList<>();
            ArrayList<Entry> tempInfos = new ArrayList<>();
            if (tempList.size() > 0) {
                firstTime = tempList.get(0).getRecordTime();

            }
            for (int i = 0; i < tempList.size(); i++) {
                // X values are minutes-style buckets relative to firstTime: a sample 150 units
                // after the first gets 150 / 60 = 2, so samples within the same 60-unit span share
                // one X value.
                long showTime = (tempList.get(i).getRecordTime() - firstTime) / 60;
                if (ConfigUtils.DEVICE_UNIT.equals("f")) {
                    // Each sample is added both as a chart entry and to a plain value list, the
                    // latter only for finding the extremes.
                    tempInfos.add(new Entry(showTime, CommonUtil.getIntCtoF(tempList.get(i).getProbeTemp())));
                    tempValList.add(CommonUtil.getIntCtoF(tempList.get(i).getProbeTemp()));
                } else {
                    tempInfos.add(new Entry(showTime, tempList.get(i).getProbeTemp() / 10));
                    tempValList.add(tempList.get(i).getProbeTemp() / 10);
                }
            }
            // max and min would throw on an empty list, so the defaults are kept when there are no
            // probe samples.
            if (tempValList.size() > 0) {
                tempHighestVal = Collections.max(tempValList);
                tempLowestVal = Collections.min(tempValList);
            }

            //环境温
            ArrayList<Entry> ambientInfoList = new ArrayList<>();
            List<Integer> ambientValList = new ArrayList<>();
            // Ambient data is shown only for a known device whose ambient flag is 1; otherwise the
            // ambient legend is hidden and the ambient data set stays empty.
            if (bbqDev != null && bbqDev.getIfAmbient() == 1) {
                llAmbientTempColor.setVisibility(View.VISIBLE);
                // Ambient samples use probe id 0 and are matched by device MAC and by a record
                // time strictly between the record's start and end, so samples at exactly those
                // times are excluded.
                List<TempBean> ambientList = daoSession.queryBuilder(TempBean.class)
                        .where(TempBeanDao.Properties.ProbeId.eq(0),
                                TempBeanDao.Properties.DeviceMac.eq(recordObj.getDeviceMac()),
                                TempBeanDao.Properties.RecordTime.gt(recordObj.getStartTime()),
                                TempBeanDao.Properties.RecordTime.lt(recordObj.getEndTime())
                        )
                        .orderAsc(TempBeanDao.Properties.RecordTime)
                        .list();
                for (int i = 0; i < ambientList.size(); i++) {
                    // Ambient points are placed on the probe's time axis using the probe's
                    // firstTime, so both lines share X positions.
                    long showTime = (ambientList.get(i).getRecordTime() - firstTime) / 60;
                    if (ConfigUtils.DEVICE_UNIT.equals("f")) {
                        ambientInfoList.add(new Entry(showTime, CommonUtil.getIntCtoF(ambientList.get(i).getProbeTemp())));
                        ambientValList.add(CommonUtil.getIntCtoF(ambientList.get(i).getProbeTemp()));
                    } else {
                        ambientInfoList.add(new Entry(showTime, ambientList.get(i).getProbeTemp() / 10));
                        ambientValList.add(ambientList.get(i).getProbeTemp() / 10);
                    }
                }
                if (ambientValList.size() > 0) {
                    int highestVal = Collections.max(ambientValList);
                    int lowestVal = Collections.min(ambientValList);
                    // Ambient extremes only widen the range already set by the probe samples; for
                    // example probe max 90 and ambient max 120 raise the upper bound to 120.
                    if (highestVal > tempHighestVal) {
                        tempHighestVal = highestVal;
                    }
                    if (lowestVal < tempLowestVal) {
                        tempLowestVal = lowestVal;
                    }
                }
            } else {
                llAmbientTempColor.setVisibility(View.GONE);
            }

            // The axis setup reads the extremes computed above, so it runs after them and before
            // the data is attached.
            initTempReportView();
            initTempDataReport(tempInfos, ambientInfoList);
        }
    }


    @OnClick(R.id.ivShare)
    public void goShare() {
        Intent intent = new Intent(mContext, MyBBQPosterActivity.class);
        // The poster screen gets the record's own probe id together with the same record id and
        // MAC keys this screen reads.
        intent.putExtra("ProbeId", recordObj.getProbeId());
        intent.putExtra("RecordId", recordObj.getId());
        intent.putExtra("Mac", macStr);
        ActivityUtils.startActivity(mActivity, intent, 0, false);
    }


    public void initTempReportView() {
        tempChartReport.getDescription().setEnabled(false);
        tempChartReport.setBorderColor(Color.parseColor("#474747"));
        tempChartReport.setBorderWidth(0.5f);
        tempChartReport.setNoDataText(mContext.getResources().getString(R.string.report_nd));
        tempChartReport.setNoDataTextColor(Color.WHITE);
        tempChartReport.setExtraRightOffset(20);
        tempChartReport.setExtraTopOffset(10);
        tempChartReport.setExtraBottomOffset(10);
        // Touch, drag, scaling and pinch zoom are all enabled, so the user can zoom into a long
        // record.
        tempChartReport.setTouchEnabled(true);
        tempChartReport.setDragEnabled(true);
        tempChartReport.setScaleEnabled(true);
        tempChartReport.setPinchZoom(true);
        tempChartReport.animateX(200);
        // The marker view shows details for the point the user highlights.
        MyMarkerView mv = new MyMarkerView(mContext, R.layout.custom_marker_view);
        tempChartReport.setMarker(mv);

        Legend l = tempChartReport.getLegend();
        l.setEnabled(false);
        XAxis xAxis = tempChartReport.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setAxisLineColor(Color.parseColor("#979797"));
        xAxis.setDrawAxisLine(true);
        xAxis.setTextColor(Color.parseColor("#979797"));
        // The second argument forces exactly six evenly spaced labels, and a granularity of 1
        // keeps label steps at least one X unit apart.
        xAxis.setLabelCount(6, true);
        xAxis.setGranularity(1f);
        xAxis.setDrawGridLines(true);
        xAxis.setDrawAxisLine(true);
        xAxis.setGridColor(Color.parseColor("#474747"));
        //设置横坐标值
        xAxis.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                String showTime = "";
                try {
                    long currentTime = (int) value * 60L;
                    showTime = CommonUtil.timet(currentTime + firstTime);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return showTime;
            }
        });

        YAxis leftAxis = tempChartReport.getAxisLeft();
        leftAxis.setDrawGridLines(true);
        leftAxis.setDrawAxisLine(true);
        leftAxis.setGridColor(Color.parseColor("#474747"));
        // The top bound sits 5 above the highest value, for example 95 for a highest value of 90.
        leftAxis.setAxisMaximum(tempHighestVal + 5);
        // The bottom bound drops by 5 only when the lowest value is at least 5; a lowest value of
        // 3 keeps 3 as the minimum, while 40 gives 35.
        if (tempLowestVal < 5) {
            leftAxis.setAxisMinimum(tempLowestVal);
        } else {
            leftAxis.setAxisMinimum(tempLowestVal - 5);
        }
        leftAxis.setTextColor(mContext.getResources().getColor(R.color.gray_116));
        leftAxis.setAxisLineColor(Color.parseColor("#979797"));
        // Axis labels are rounded half up to one decimal place, so 37.25 shows as "37.3"; if
        // rounding throws, the label falls back to "0.0".
        leftAxis.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                float temp = 0;
                try {
                    BigDecimal bg = new BigDecimal(value);
                    temp = bg.setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return temp + "";
            }
        });

        YAxis rightAxis = tempChartReport.getAxisRight();
        // Only the left axis is drawn; the right axis is turned off.
        rightAxis.setEnabled(false);
    }

    public void initTempDataReport(ArrayList<Entry> tempInfos, ArrayList<Entry> ambientInfoList) {
        // Both data sets get an empty label because the legend is disabled.
        LineDataSet tempSet = new LineDataSet(tempInfos, "");
        LineDataSet ambientSet = new LineDataSet(ambientInfoList, "");

        tempSet.setDrawValues(false);
        tempSet.setColor(Color.parseColor("#ED2A00"));
        // Cubic Bezier mode with intensity 0.2 smooths the line between samples, and no circles
        // are drawn at the points.
        tempSet.setMode(LineDataSet.Mode.CUBIC_BEZIER);
        tempSet.setCubicIntensity(0.2f);
        tempSet.setLineWidth(3f);
        tempSet.setDrawCircles(false);
        tempSet.setDrawCircleHole(false);
        tempSet.setHighlightEnabled(false);
        tempSet.setCircleRadius(3f);
        // The later call wins, so highlighting is on for this set, drawn in the grey highlight
        // colour.
        tempSet.setHighlightEnabled(true);
        tempSet.setHighLightColor(Color.parseColor("#979797"));

        // The ambient set uses the same styling as the probe set, differing only in its colour.
        ambientSet.setDrawValues(false);
        ambientSet.setColor(Color.parseColor("#FFB400"));
        ambientSet.setMode(LineDataSet.Mode.CUBIC_BEZIER);
        ambientSet.setCubicIntensity(0.2f);
        ambientSet.setLineWidth(3f);
        ambientSet.setDrawCircles(false);
        ambientSet.setDrawCircleHole(false);
        ambientSet.setHighlightEnabled(false);
        ambientSet.setCircleRadius(3f);
        // As with the probe set, the later call leaves highlighting on.
        ambientSet.setHighlightEnabled(true);
        ambientSet.setHighLightColor(Color.parseColor("#979797"));
        ArrayList<ILineDataSet> dataSet = new ArrayList<>();
        // The probe line is added first and the ambient line second; the ambient set may be empty
        // when the device has no ambient sensor or no samples fall inside the record's time
        // window.
        dataSet.add(tempSet);
        dataSet.add(ambientSet);
        LineData tempData = new LineData(dataSet);
        tempChartReport.setData(tempData);
        // The chart is told its data changed and then invalidated so it recalculates its bounds
        // and redraws with the new sets.
        tempChartReport.notifyDataSetChanged();
        tempChartReport.invalidate();
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.i(TAG, "onPause进入后台");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}
