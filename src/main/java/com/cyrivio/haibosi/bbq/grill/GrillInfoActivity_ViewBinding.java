/*
 * Binds the views of a GrillInfoActivity screen to the activity's fields, including a LineChart
 * for the temperature report. It wires four click handlers: back, probe settings, adding a food
 * photo and stopping monitoring. The constructor resolves each view by id under one root, casts it
 * to the field's type and assigns it, keeping the four clickable views in private fields. unbind
 * is the single teardown step: it nulls every assigned field, then detaches all four listeners,
 * and throws if called a second time.
 */
package com.cyrivio.haibosi.bbq.grill;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.github.mikephil.charting.charts.LineChart;
import com.cyrivio.haibosi.R;

public class GrillInfoActivity_ViewBinding implements Unbinder {
  /**
   * Activity receiving the views; it is non-null from construction until unbind, which nulls it
   * first as the marker that teardown already happened.
   */
  private GrillInfoActivity target;

  /**
   * Each clickable view is remembered only so unbind can reset its listener to null; there is one
   * such field per handler wired in the constructor.
   */
  private View ivBackClickView;

  private View ivSettingClickView;

  private View rlAddPhotoClickView;

  private View tvStopMonitoringClickView;

  /**
   * Binds against the window's decor view, so it must be called after the activity's content view
   * is in place, or the first required lookup throws IllegalStateException.
   */
  public GrillInfoActivity_ViewBinding(GrillInfoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Lookups run in order and each is required. A missing id throws IllegalStateException carrying
   * the quoted field description, and a view of the wrong class fails the cast, leaving earlier
   * fields assigned and later ones unset.
   */
  public GrillInfoActivity_ViewBinding(final GrillInfoActivity target, View source) {
    this.target = target;

    View view;
    // The view is fetched untyped so that the same instance can be cast into ivBack, stored in
    // ivBackClickView and given a listener.
    view = Utils.findRequiredView(source, R.id.ivBack, "field 'ivBack' and method 'back'");
    target.ivBack = Utils.castView(view, R.id.ivBack, "field 'ivBack'", ImageView.class);
    ivBackClickView = view;
    // The debouncing listener skips clicks that arrive before the re-enable step posted by the
    // previous debounced click has run on the main thread, so back() fires once per quick double
    // tap. The listener holds the captured activity until unbind clears it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    // The settings icon follows the same fetch, cast, remember and listen sequence; a click calls
    // goSettingProbe().
    view = Utils.findRequiredView(source, R.id.ivSetting, "field 'ivSetting' and method 'goSettingProbe'");
    target.ivSetting = Utils.castView(view, R.id.ivSetting, "field 'ivSetting'", ImageView.class);
    ivSettingClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goSettingProbe();
      }
    });
    // These views only display data. Each is found and cast in a single call and is not stored
    // here, since no listener needs removing later.
    target.rlProbe = Utils.findRequiredViewAsType(source, R.id.rlProbe, "field 'rlProbe'", RelativeLayout.class);
    target.tvProbeNumber = Utils.findRequiredViewAsType(source, R.id.tvProbeNumber, "field 'tvProbeNumber'", TextView.class);
    target.tvProbeName = Utils.findRequiredViewAsType(source, R.id.tvProbeName, "field 'tvProbeName'", TextView.class);
    target.llTargetTemp = Utils.findRequiredViewAsType(source, R.id.llTargetTemp, "field 'llTargetTemp'", LinearLayout.class);
    target.llRangeTemp = Utils.findRequiredViewAsType(source, R.id.llRangeTemp, "field 'llRangeTemp'", LinearLayout.class);
    target.llTimer = Utils.findRequiredViewAsType(source, R.id.llTimer, "field 'llTimer'", LinearLayout.class);
    target.tvTempVal = Utils.findRequiredViewAsType(source, R.id.tvTempVal, "field 'tvTempVal'", TextView.class);
    target.tvTempUnit = Utils.findRequiredViewAsType(source, R.id.tvTempUnit, "field 'tvTempUnit'", TextView.class);
    target.ivTempTrend = Utils.findRequiredViewAsType(source, R.id.ivTempTrend, "field 'ivTempTrend'", ImageView.class);
    target.tvTargetTempVal = Utils.findRequiredViewAsType(source, R.id.tvTargetTempVal, "field 'tvTargetTempVal'", TextView.class);
    target.tvTargetTempUnit = Utils.findRequiredViewAsType(source, R.id.tvTargetTempUnit, "field 'tvTargetTempUnit'", TextView.class);
    target.tvMeatName = Utils.findRequiredViewAsType(source, R.id.tvMeatName, "field 'tvMeatName'", TextView.class);
    target.tvMeatLevel = Utils.findRequiredViewAsType(source, R.id.tvMeatLevel, "field 'tvMeatLevel'", TextView.class);
    target.ivMeat = Utils.findRequiredViewAsType(source, R.id.ivMeat, "field 'ivMeat'", ImageView.class);
    target.tvRangeTempVal = Utils.findRequiredViewAsType(source, R.id.tvRangeTempVal, "field 'tvRangeTempVal'", TextView.class);
    target.tvRangeTempUnit = Utils.findRequiredViewAsType(source, R.id.tvRangeTempUnit, "field 'tvRangeTempUnit'", TextView.class);
    target.ivRangeTempTrend = Utils.findRequiredViewAsType(source, R.id.ivRangeTempTrend, "field 'ivRangeTempTrend'", ImageView.class);
    target.tvRangeMeatName = Utils.findRequiredViewAsType(source, R.id.tvRangeMeatName, "field 'tvRangeMeatName'", TextView.class);
    target.tvRangeMinute = Utils.findRequiredViewAsType(source, R.id.tvRangeMinute, "field 'tvRangeMinute'", TextView.class);
    target.tvRangeSecond = Utils.findRequiredViewAsType(source, R.id.tvRangeSecond, "field 'tvRangeSecond'", TextView.class);
    target.ivRangeMeat = Utils.findRequiredViewAsType(source, R.id.ivRangeMeat, "field 'ivRangeMeat'", ImageView.class);
    target.tvRangeCountDown = Utils.findRequiredViewAsType(source, R.id.tvRangeCountDown, "field 'tvRangeCountDown'", TextView.class);
    target.llRangeCountDownTimer = Utils.findRequiredViewAsType(source, R.id.llRangeCountDownTimer, "field 'llRangeCountDownTimer'", LinearLayout.class);
    target.llFoodThumb = Utils.findRequiredViewAsType(source, R.id.llFoodThumb, "field 'llFoodThumb'", LinearLayout.class);
    target.ivTempProgress = Utils.findRequiredViewAsType(source, R.id.ivTempProgress, "field 'ivTempProgress'", ImageView.class);
    target.ivTempBG = Utils.findRequiredViewAsType(source, R.id.ivTempBG, "field 'ivTempBG'", ImageView.class);
    target.llRangeFoodThumb = Utils.findRequiredViewAsType(source, R.id.llRangeFoodThumb, "field 'llRangeFoodThumb'", LinearLayout.class);
    target.ivRangeTempProgress = Utils.findRequiredViewAsType(source, R.id.ivRangeTempProgress, "field 'ivRangeTempProgress'", ImageView.class);
    target.ivRangeTempBG = Utils.findRequiredViewAsType(source, R.id.ivRangeTempBG, "field 'ivRangeTempBG'", ImageView.class);
    target.tvMin = Utils.findRequiredViewAsType(source, R.id.tvMin, "field 'tvMin'", TextView.class);
    target.tvMinUnit = Utils.findRequiredViewAsType(source, R.id.tvMinUnit, "field 'tvMinUnit'", TextView.class);
    target.tvMax = Utils.findRequiredViewAsType(source, R.id.tvMax, "field 'tvMax'", TextView.class);
    target.tvMaxUnit = Utils.findRequiredViewAsType(source, R.id.tvMaxUnit, "field 'tvMaxUnit'", TextView.class);
    target.tvTimerMinute = Utils.findRequiredViewAsType(source, R.id.tvTimerMinute, "field 'tvTimerMinute'", TextView.class);
    target.tvTimerSecond = Utils.findRequiredViewAsType(source, R.id.tvTimerSecond, "field 'tvTimerSecond'", TextView.class);
    target.tvTimerTempVal = Utils.findRequiredViewAsType(source, R.id.tvTimerTempVal, "field 'tvTimerTempVal'", TextView.class);
    target.tvTimerTempUnit = Utils.findRequiredViewAsType(source, R.id.tvTimerTempUnit, "field 'tvTimerTempUnit'", TextView.class);
    target.ivTimerTempTrend = Utils.findRequiredViewAsType(source, R.id.ivTimerTempTrend, "field 'ivTimerTempTrend'", ImageView.class);
    target.ivTimerMeat = Utils.findRequiredViewAsType(source, R.id.ivTimerMeat, "field 'ivTimerMeat'", ImageView.class);
    target.tvTimerMeatName = Utils.findRequiredViewAsType(source, R.id.tvTimerMeatName, "field 'tvTimerMeatName'", TextView.class);
    target.llAmbientTempColor = Utils.findRequiredViewAsType(source, R.id.llAmbientTempColor, "field 'llAmbientTempColor'", LinearLayout.class);
    target.tvReportUnit = Utils.findRequiredViewAsType(source, R.id.tvReportUnit, "field 'tvReportUnit'", TextView.class);
    // The report view must be the charting library's LineChart or a subclass of it; any other
    // class under tempChartReport makes the cast throw.
    target.tempChartReport = Utils.findRequiredViewAsType(source, R.id.tempChartReport, "field 'tempChartReport'", LineChart.class);
    // The add-photo container is made clickable, and a click calls addFoodPhoto(); ivAddPhoto and
    // tvAddPhotoTip below are bound as plain fields without listeners.
    view = Utils.findRequiredView(source, R.id.rlAddPhoto, "field 'rlAddPhoto' and method 'addFoodPhoto'");
    target.rlAddPhoto = Utils.castView(view, R.id.rlAddPhoto, "field 'rlAddPhoto'", RelativeLayout.class);
    rlAddPhotoClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addFoodPhoto();
      }
    });
    target.ivFoodPhoto = Utils.findRequiredViewAsType(source, R.id.ivFoodPhoto, "field 'ivFoodPhoto'", ImageView.class);
    target.ivAddPhoto = Utils.findRequiredViewAsType(source, R.id.ivAddPhoto, "field 'ivAddPhoto'", ImageView.class);
    target.tvAddPhotoTip = Utils.findRequiredViewAsType(source, R.id.tvAddPhotoTip, "field 'tvAddPhotoTip'", TextView.class);
    // This is the last binding step. The stop-monitoring text is clickable and calls
    // stopMonitoring(), so it is wired only if every earlier lookup succeeded.
    view = Utils.findRequiredView(source, R.id.tvStopMonitoring, "field 'tvStopMonitoring' and method 'stopMonitoring'");
    target.tvStopMonitoring = Utils.castView(view, R.id.tvStopMonitoring, "field 'tvStopMonitoring'", TextView.class);
    tvStopMonitoringClickView = view;
    // Debounced like the other handlers, so a second tap before the posted re-enable runs does not
    // call stopMonitoring() again.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.stopMonitoring();
      }
    });
  }

  @Override
  public void unbind() {
    GrillInfoActivity target = this.target;
    // Calling unbind again, after the target was cleared, throws here before any field is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Once these are null, any activity code that still reads a bound view gets null, so view work
    // must end before or at unbind.
    target.ivBack = null;
    target.tvTitle = null;
    target.ivSetting = null;
    target.rlProbe = null;
    target.tvProbeNumber = null;
    target.tvProbeName = null;
    target.llTargetTemp = null;
    target.llRangeTemp = null;
    target.llTimer = null;
    target.tvTempVal = null;
    target.tvTempUnit = null;
    target.ivTempTrend = null;
    target.tvTargetTempVal = null;
    target.tvTargetTempUnit = null;
    target.tvMeatName = null;
    target.tvMeatLevel = null;
    target.ivMeat = null;
    target.tvRangeTempVal = null;
    target.tvRangeTempUnit = null;
    target.ivRangeTempTrend = null;
    target.tvRangeMeatName = null;
    target.tvRangeMinute = null;
    target.tvRangeSecond = null;
    target.ivRangeMeat = null;
    target.tvRangeCountDown = null;
    target.llRangeCountDownTimer = null;
    target.llFoodThumb = null;
    target.ivTempProgress = null;
    target.ivTempBG = null;
    target.llRangeFoodThumb = null;
    target.ivRangeTempProgress = null;
    target.ivRangeTempBG = null;
    target.tvMin = null;
    target.tvMinUnit = null;
    target.tvMax = null;
    target.tvMaxUnit = null;
    target.tvTimerMinute = null;
    target.tvTimerSecond = null;
    target.tvTimerTempVal = null;
    target.tvTimerTempUnit = null;
    target.ivTimerTempTrend = null;
    target.ivTimerMeat = null;
    target.tvTimerMeatName = null;
    target.llAmbientTempColor = null;
    target.tvReportUnit = null;
    // The chart field is nulled like any other view; nothing here clears data or state held inside
    // the chart.
    target.tempChartReport = null;
    target.rlAddPhoto = null;
    target.ivFoodPhoto = null;
    target.ivAddPhoto = null;
    target.tvAddPhotoTip = null;
    target.tvStopMonitoring = null;

    // Each listener captures the activity, so resetting it to null breaks that reference. All four
    // click-view fields are non-null at this point, because a constructor that returned has
    // assigned every one of them.
    ivBackClickView.setOnClickListener(null);
    ivBackClickView = null;
    ivSettingClickView.setOnClickListener(null);
    ivSettingClickView = null;
    rlAddPhotoClickView.setOnClickListener(null);
    rlAddPhotoClickView = null;
    tvStopMonitoringClickView.setOnClickListener(null);
    tvStopMonitoringClickView = null;
  }
}
