/*
 * Binds the views of a GrillHistoryDetailActivity screen to the activity's fields and wires two
 * click handlers, for the back and share icons. The constructor finds each view by resource id
 * under one root, casts it to the field's type and assigns it. It also keeps the two clickable
 * views in private fields. Calling unbind once after binding nulls every assigned field and
 * detaches both listeners, so the activity drops its view references and the listeners drop the
 * activity.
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

import com.cyrivio.haibosi.R;

public class GrillHistoryDetailActivity_ViewBinding implements Unbinder {
  /**
   * Activity being bound; it is non-null from construction until unbind, which clears it first so
   * that a second unbind call fails instead of running twice.
   */
  private GrillHistoryDetailActivity target;

  /**
   * Kept only so unbind can remove the listener set on the back icon; the activity's own ivBack
   * field is nulled separately.
   */
  private View ivBackClickView;

  private View ivShareClickView;

  /**
   * Uses the window's decor view as the lookup root, so it must run after the activity's content
   * view is set; otherwise the first required lookup throws IllegalStateException.
   */
  public GrillHistoryDetailActivity_ViewBinding(GrillHistoryDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each required lookup throws IllegalStateException with the quoted description when the id is
   * missing under source, and the cast throws when the view is not of the requested class. Lookups
   * run top to bottom, so a failure leaves the fields before it assigned and the rest untouched.
   */
  public GrillHistoryDetailActivity_ViewBinding(final GrillHistoryDetailActivity target,
      View source) {
    this.target = target;

    View view;
    // The view is fetched untyped first because the same instance is cast into ivBack, given a
    // listener and remembered for unbind.
    view = Utils.findRequiredView(source, R.id.ivBack, "field 'ivBack' and method 'back'");
    target.ivBack = Utils.castView(view, R.id.ivBack, "field 'ivBack'", ImageView.class);
    ivBackClickView = view;
    // Butterknife's debouncing listener ignores a click that arrives before the main thread runs
    // the re-enable step posted by the previous debounced click, so a fast double tap calls back()
    // once. The anonymous class captures target, which keeps the activity reachable until unbind
    // removes the listener.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    // Same sequence as ivBack: the share icon is remembered in ivShareClickView, and clicking it
    // calls goShare() on the activity.
    view = Utils.findRequiredView(source, R.id.ivShare, "field 'ivShare' and method 'goShare'");
    target.ivShare = Utils.castView(view, R.id.ivShare, "field 'ivShare'", ImageView.class);
    ivShareClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goShare();
      }
    });
    // The remaining views only display data. Each is found and cast in one call and is not
    // tracked, because it has no listener to detach.
    target.rlProbe = Utils.findRequiredViewAsType(source, R.id.rlProbe, "field 'rlProbe'", RelativeLayout.class);
    target.tvProbeNumber = Utils.findRequiredViewAsType(source, R.id.tvProbeNumber, "field 'tvProbeNumber'", TextView.class);
    target.tvProbeName = Utils.findRequiredViewAsType(source, R.id.tvProbeName, "field 'tvProbeName'", TextView.class);
    target.llTargetTemp = Utils.findRequiredViewAsType(source, R.id.llTargetTemp, "field 'llTargetTemp'", LinearLayout.class);
    target.llRangeTemp = Utils.findRequiredViewAsType(source, R.id.llRangeTemp, "field 'llRangeTemp'", LinearLayout.class);
    target.llTimerTemp = Utils.findRequiredViewAsType(source, R.id.llTimerTemp, "field 'llTimerTemp'", LinearLayout.class);
    target.tvGrillDate = Utils.findRequiredViewAsType(source, R.id.tvGrillDate, "field 'tvGrillDate'", TextView.class);
    target.tvGrillTime = Utils.findRequiredViewAsType(source, R.id.tvGrillTime, "field 'tvGrillTime'", TextView.class);
    target.tvTargetTempVal = Utils.findRequiredViewAsType(source, R.id.tvTargetTempVal, "field 'tvTargetTempVal'", TextView.class);
    target.tvTargetTempUnit = Utils.findRequiredViewAsType(source, R.id.tvTargetTempUnit, "field 'tvTargetTempUnit'", TextView.class);
    target.tvMeatName = Utils.findRequiredViewAsType(source, R.id.tvMeatName, "field 'tvMeatName'", TextView.class);
    target.tvMeatLevel = Utils.findRequiredViewAsType(source, R.id.tvMeatLevel, "field 'tvMeatLevel'", TextView.class);
    target.ivMeat = Utils.findRequiredViewAsType(source, R.id.ivMeat, "field 'ivMeat'", ImageView.class);
    target.tvRangeMin = Utils.findRequiredViewAsType(source, R.id.tvRangeMin, "field 'tvRangeMin'", TextView.class);
    target.tvRangeMinUnit = Utils.findRequiredViewAsType(source, R.id.tvRangeMinUnit, "field 'tvRangeMinUnit'", TextView.class);
    target.tvRangeMax = Utils.findRequiredViewAsType(source, R.id.tvRangeMax, "field 'tvRangeMax'", TextView.class);
    target.tvRangeMaxUnit = Utils.findRequiredViewAsType(source, R.id.tvRangeMaxUnit, "field 'tvRangeMaxUnit'", TextView.class);
    target.tvRangeGrillDate = Utils.findRequiredViewAsType(source, R.id.tvRangeGrillDate, "field 'tvRangeGrillDate'", TextView.class);
    target.tvRangeGrillTime = Utils.findRequiredViewAsType(source, R.id.tvRangeGrillTime, "field 'tvRangeGrillTime'", TextView.class);
    target.tvRangeMeatName = Utils.findRequiredViewAsType(source, R.id.tvRangeMeatName, "field 'tvRangeMeatName'", TextView.class);
    target.tvRangeMinute = Utils.findRequiredViewAsType(source, R.id.tvRangeMinute, "field 'tvRangeMinute'", TextView.class);
    target.tvRangeSecond = Utils.findRequiredViewAsType(source, R.id.tvRangeSecond, "field 'tvRangeSecond'", TextView.class);
    target.ivRangeMeat = Utils.findRequiredViewAsType(source, R.id.ivRangeMeat, "field 'ivRangeMeat'", ImageView.class);
    target.tvRangeCountDown = Utils.findRequiredViewAsType(source, R.id.tvRangeCountDown, "field 'tvRangeCountDown'", TextView.class);
    target.llRangeCountDownTimer = Utils.findRequiredViewAsType(source, R.id.llRangeCountDownTimer, "field 'llRangeCountDownTimer'", LinearLayout.class);
    target.tvTimerGrillDate = Utils.findRequiredViewAsType(source, R.id.tvTimerGrillDate, "field 'tvTimerGrillDate'", TextView.class);
    target.tvTimerGrillTime = Utils.findRequiredViewAsType(source, R.id.tvTimerGrillTime, "field 'tvTimerGrillTime'", TextView.class);
    target.tvTimerMinute = Utils.findRequiredViewAsType(source, R.id.tvTimerMinute, "field 'tvTimerMinute'", TextView.class);
    target.tvTimerSecond = Utils.findRequiredViewAsType(source, R.id.tvTimerSecond, "field 'tvTimerSecond'", TextView.class);
    target.tvTimerMeatName = Utils.findRequiredViewAsType(source, R.id.tvTimerMeatName, "field 'tvTimerMeatName'", TextView.class);
    target.ivTimerMeat = Utils.findRequiredViewAsType(source, R.id.ivTimerMeat, "field 'ivTimerMeat'", ImageView.class);
    target.llAmbientTempColor = Utils.findRequiredViewAsType(source, R.id.llAmbientTempColor, "field 'llAmbientTempColor'", LinearLayout.class);
    target.tvReportUnit = Utils.findRequiredViewAsType(source, R.id.tvReportUnit, "field 'tvReportUnit'", TextView.class);
    target.rlAddPhoto = Utils.findRequiredViewAsType(source, R.id.rlAddPhoto, "field 'rlAddPhoto'", RelativeLayout.class);
    target.ivFoodPhoto = Utils.findRequiredViewAsType(source, R.id.ivFoodPhoto, "field 'ivFoodPhoto'", ImageView.class);
  }

  @Override
  public void unbind() {
    GrillHistoryDetailActivity target = this.target;
    // A second unbind throws here before touching any field.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After these assignments, any activity code that reads one of these fields gets null, so view
    // access must stop once unbind has run.
    target.ivBack = null;
    target.tvTitle = null;
    target.ivShare = null;
    target.rlProbe = null;
    target.tvProbeNumber = null;
    target.tvProbeName = null;
    target.llTargetTemp = null;
    target.llRangeTemp = null;
    target.llTimerTemp = null;
    target.tvGrillDate = null;
    target.tvGrillTime = null;
    target.tvTargetTempVal = null;
    target.tvTargetTempUnit = null;
    target.tvMeatName = null;
    target.tvMeatLevel = null;
    target.ivMeat = null;
    target.tvRangeMin = null;
    target.tvRangeMinUnit = null;
    target.tvRangeMax = null;
    target.tvRangeMaxUnit = null;
    target.tvRangeGrillDate = null;
    target.tvRangeGrillTime = null;
    target.tvRangeMeatName = null;
    target.tvRangeMinute = null;
    target.tvRangeSecond = null;
    target.ivRangeMeat = null;
    target.tvRangeCountDown = null;
    target.llRangeCountDownTimer = null;
    target.tvTimerGrillDate = null;
    target.tvTimerGrillTime = null;
    target.tvTimerMinute = null;
    target.tvTimerSecond = null;
    target.tvTimerMeatName = null;
    target.ivTimerMeat = null;
    target.llAmbientTempColor = null;
    target.tvReportUnit = null;
    target.rlAddPhoto = null;
    target.ivFoodPhoto = null;

    // Clearing each listener drops the reference to the activity held through the captured target.
    // Both click-view fields are non-null here, because a binding whose constructor returned has
    // assigned both.
    ivBackClickView.setOnClickListener(null);
    ivBackClickView = null;
    ivShareClickView.setOnClickListener(null);
    ivShareClickView = null;
  }
}
