/*
 * Connects BBQAlarmActivity to its layout. The constructor looks up forty views by id, assigns
 * them to the activity's fields and wires tvOK's click to grillOk(). unbind sets each of those
 * fields back to null, detaches the click listener and clears its own target, so it can run only
 * once.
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

public class BBQAlarmActivity_ViewBinding implements Unbinder {
  /**
   * Activity being bound; it is null after unbind, which is how a repeated unbind is detected.
   */
  private BBQAlarmActivity target;

  /**
   * The tvOK view, kept so unbind can detach its click listener without another lookup.
   */
  private View view2131362895;

  /**
   * Searches the activity's decor view, so the activity's content view must already be set.
   */
  public BBQAlarmActivity_ViewBinding(BBQAlarmActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Accepts any root view; every lookup below must succeed, or the constructor throws before the
   * remaining fields are bound.
   */
  public BBQAlarmActivity_ViewBinding(final BBQAlarmActivity target, View source) {
    this.target = target;

    View view;
    // The quoted description is used only in the exception message when this id is missing or is
    // not a RelativeLayout.
    target.rlProbe = Utils.findRequiredViewAsType(source, R.id.rlProbe, "field 'rlProbe'", RelativeLayout.class);
    target.tvProbeNumber = Utils.findRequiredViewAsType(source, R.id.tvProbeNumber, "field 'tvProbeNumber'", TextView.class);
    target.tvProbeName = Utils.findRequiredViewAsType(source, R.id.tvProbeName, "field 'tvProbeName'", TextView.class);
    // Seven LinearLayout containers, each found by its own id and checked to be a LinearLayout.
    target.llTargetTempAlarmContent = Utils.findRequiredViewAsType(source, R.id.llTargetTempAlarmContent, "field 'llTargetTempAlarmContent'", LinearLayout.class);
    target.llTargetAmbientTempAlarmContent = Utils.findRequiredViewAsType(source, R.id.llTargetAmbientTempAlarmContent, "field 'llTargetAmbientTempAlarmContent'", LinearLayout.class);
    target.llTargetRangeTempAlarmContent = Utils.findRequiredViewAsType(source, R.id.llTargetRangeTempAlarmContent, "field 'llTargetRangeTempAlarmContent'", LinearLayout.class);
    target.llTargetTimerAlarmContent = Utils.findRequiredViewAsType(source, R.id.llTargetTimerAlarmContent, "field 'llTargetTimerAlarmContent'", LinearLayout.class);
    target.llRangeTempAlarmContent = Utils.findRequiredViewAsType(source, R.id.llRangeTempAlarmContent, "field 'llRangeTempAlarmContent'", LinearLayout.class);
    target.llPitAmbientAlarmContent = Utils.findRequiredViewAsType(source, R.id.llPitAmbientAlarmContent, "field 'llPitAmbientAlarmContent'", LinearLayout.class);
    target.llPitAmbientCoolDownAlarmContent = Utils.findRequiredViewAsType(source, R.id.llPitAmbientCoolDownAlarmContent, "field 'llPitAmbientCoolDownAlarmContent'", LinearLayout.class);
    target.tvRangeMeatName = Utils.findRequiredViewAsType(source, R.id.tvRangeMeatName, "field 'tvRangeMeatName'", TextView.class);
    target.tvRangeMeatLevel = Utils.findRequiredViewAsType(source, R.id.tvRangeMeatLevel, "field 'tvRangeMeatLevel'", TextView.class);
    // ImageView lookups check for ImageView, so changing a view's type in the layout without
    // changing the field type makes this constructor throw.
    target.ivRangeMeat = Utils.findRequiredViewAsType(source, R.id.ivRangeMeat, "field 'ivRangeMeat'", ImageView.class);
    target.tvRangeGillTime = Utils.findRequiredViewAsType(source, R.id.tvRangeGillTime, "field 'tvRangeGillTime'", TextView.class);
    target.tvHighTempVal = Utils.findRequiredViewAsType(source, R.id.tvHighTempVal, "field 'tvHighTempVal'", TextView.class);
    target.tvHighTempUnit = Utils.findRequiredViewAsType(source, R.id.tvHighTempUnit, "field 'tvHighTempUnit'", TextView.class);
    target.tvLowTempVal = Utils.findRequiredViewAsType(source, R.id.tvLowTempVal, "field 'tvLowTempVal'", TextView.class);
    target.tvLowTempUnit = Utils.findRequiredViewAsType(source, R.id.tvLowTempUnit, "field 'tvLowTempUnit'", TextView.class);
    target.tvMeatName = Utils.findRequiredViewAsType(source, R.id.tvMeatName, "field 'tvMeatName'", TextView.class);
    target.tvMeatLevel = Utils.findRequiredViewAsType(source, R.id.tvMeatLevel, "field 'tvMeatLevel'", TextView.class);
    target.ivMeat = Utils.findRequiredViewAsType(source, R.id.ivMeat, "field 'ivMeat'", ImageView.class);
    target.tvTargetTempVal = Utils.findRequiredViewAsType(source, R.id.tvTargetTempVal, "field 'tvTargetTempVal'", TextView.class);
    target.tvTargetTempUnit = Utils.findRequiredViewAsType(source, R.id.tvTargetTempUnit, "field 'tvTargetTempUnit'", TextView.class);
    target.tvTargetAmbientTempVal = Utils.findRequiredViewAsType(source, R.id.tvTargetAmbientTempVal, "field 'tvTargetAmbientTempVal'", TextView.class);
    target.tvTargetAmbientTempUnit = Utils.findRequiredViewAsType(source, R.id.tvTargetAmbientTempUnit, "field 'tvTargetAmbientTempUnit'", TextView.class);
    target.tvTimerMeatName = Utils.findRequiredViewAsType(source, R.id.tvTimerMeatName, "field 'tvTimerMeatName'", TextView.class);
    target.ivTimerMeat = Utils.findRequiredViewAsType(source, R.id.ivTimerMeat, "field 'ivTimerMeat'", ImageView.class);
    target.tvTimerGillTime = Utils.findRequiredViewAsType(source, R.id.tvTimerGillTime, "field 'tvTimerGillTime'", TextView.class);
    target.tvTimerTempVal = Utils.findRequiredViewAsType(source, R.id.tvTimerTempVal, "field 'tvTimerTempVal'", TextView.class);
    target.tvTimerTempUnit = Utils.findRequiredViewAsType(source, R.id.tvTimerTempUnit, "field 'tvTimerTempUnit'", TextView.class);
    target.ivRangeTempAlarmType = Utils.findRequiredViewAsType(source, R.id.ivRangeTempAlarmType, "field 'ivRangeTempAlarmType'", ImageView.class);
    target.tvRangeAlarmTip = Utils.findRequiredViewAsType(source, R.id.tvRangeAlarmTip, "field 'tvRangeAlarmTip'", TextView.class);
    target.tvHLTempVal = Utils.findRequiredViewAsType(source, R.id.tvHLTempVal, "field 'tvHLTempVal'", TextView.class);
    target.tvHLTempUnit = Utils.findRequiredViewAsType(source, R.id.tvHLTempUnit, "field 'tvHLTempUnit'", TextView.class);
    target.tvHLAlarmTempType = Utils.findRequiredViewAsType(source, R.id.tvHLAlarmTempType, "field 'tvHLAlarmTempType'", TextView.class);
    target.tvHLMeatName = Utils.findRequiredViewAsType(source, R.id.tvHLMeatName, "field 'tvHLMeatName'", TextView.class);
    target.tvHLMeatLevel = Utils.findRequiredViewAsType(source, R.id.tvHLMeatLevel, "field 'tvHLMeatLevel'", TextView.class);
    target.ivHLMeat = Utils.findRequiredViewAsType(source, R.id.ivHLMeat, "field 'ivHLMeat'", ImageView.class);
    // tvOK is both a field and a click target, so it is found once with findRequiredView and then
    // cast instead of using a typed lookup; the description names both uses for the error message.
    view = Utils.findRequiredView(source, R.id.tvOK, "field 'tvOK' and method 'grillOk'");
    // castView throws if the view found is not a TextView.
    target.tvOK = Utils.castView(view, R.id.tvOK, "field 'tvOK'", TextView.class);
    view2131362895 = view;
    // Debounced, so taps arriving in quick succession after the first are ignored rather than
    // calling grillOk again.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.grillOk();
      }
    });
    // Bound after the listener is set, which is harmless because each lookup stands on its own.
    target.tvAlarmOkTip = Utils.findRequiredViewAsType(source, R.id.tvAlarmOkTip, "field 'tvAlarmOkTip'", TextView.class);
  }

  @Override
  public void unbind() {
    BBQAlarmActivity target = this.target;
    // Reading target into a local first lets the fields be cleared after this.target is nulled,
    // and a second call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The clears follow the same order as the constructor's assignments, so a field added to one
    // list should also be added to the other.
    target.rlProbe = null;
    target.tvProbeNumber = null;
    target.tvProbeName = null;
    target.llTargetTempAlarmContent = null;
    target.llTargetAmbientTempAlarmContent = null;
    target.llTargetRangeTempAlarmContent = null;
    target.llTargetTimerAlarmContent = null;
    target.llRangeTempAlarmContent = null;
    target.llPitAmbientAlarmContent = null;
    target.llPitAmbientCoolDownAlarmContent = null;
    target.tvRangeMeatName = null;
    target.tvRangeMeatLevel = null;
    target.ivRangeMeat = null;
    target.tvRangeGillTime = null;
    target.tvHighTempVal = null;
    target.tvHighTempUnit = null;
    target.tvLowTempVal = null;
    target.tvLowTempUnit = null;
    target.tvMeatName = null;
    target.tvMeatLevel = null;
    target.ivMeat = null;
    target.tvTargetTempVal = null;
    target.tvTargetTempUnit = null;
    target.tvTargetAmbientTempVal = null;
    target.tvTargetAmbientTempUnit = null;
    target.tvTimerMeatName = null;
    target.ivTimerMeat = null;
    target.tvTimerGillTime = null;
    target.tvTimerTempVal = null;
    target.tvTimerTempUnit = null;
    target.ivRangeTempAlarmType = null;
    target.tvRangeAlarmTip = null;
    target.tvHLTempVal = null;
    target.tvHLTempUnit = null;
    target.tvHLAlarmTempType = null;
    target.tvHLMeatName = null;
    target.tvHLMeatLevel = null;
    target.ivHLMeat = null;
    target.tvOK = null;
    target.tvAlarmOkTip = null;

    // Removing the listener keeps a tap after unbind from calling grillOk on an activity whose
    // fields are cleared.
    view2131362895.setOnClickListener(null);
    view2131362895 = null;
  }
}
