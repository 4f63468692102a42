/*
 * Wires an AmbientHeatSetActivity's layout to its fields and click handlers through ButterKnife.
 * The constructor looks up each required view by id under a root view and stores it in the
 * activity's matching field. Three of those views are also kept privately and given debounced
 * listeners that call back, goPitSetting or goFanSwitch on the activity. unbind reverses this: it
 * nulls every field and detaches those listeners, and it may run only once per binding.
 */
package com.cyrivio.haibosi.bbq.grill;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyrivio.haibosi.R;

public class AmbientHeatSetActivity_ViewBinding implements Unbinder {
  private AmbientHeatSetActivity target;

  /**
   * Kept only so unbind can detach the click listener set on ivBack; view12e4 and view1287 do the
   * same for ivPitSetting and ivFanSwitch.
   */
  private View view12b9;

  private View view12e4;

  private View view1287;

  public AmbientHeatSetActivity_ViewBinding(AmbientHeatSetActivity target) {
    // Searches the activity's window decor view, so the layout must already be set on the window;
    // a missing id makes findRequiredView throw rather than leave a field null.
    this(target, target.getWindow().getDecorView());
  }

  public AmbientHeatSetActivity_ViewBinding(final AmbientHeatSetActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.ivBack, "field 'ivBack' and method 'back'");
    target.ivBack = Utils.castView(view, R.id.ivBack, "field 'ivBack'", ImageView.class);
    view12b9 = view;
    // The debouncing listener ignores clicks that arrive in quick succession, before the main
    // thread re-enables it, so a double tap calls back only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ivPitSetting, "field 'ivPitSetting' and method 'goPitSetting'");
    target.ivPitSetting = Utils.castView(view, R.id.ivPitSetting, "field 'ivPitSetting'", ImageView.class);
    view12e4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goPitSetting();
      }
    });
    target.llAutoControl = Utils.findRequiredViewAsType(source, R.id.llAutoControl, "field 'llAutoControl'", LinearLayout.class);
    target.tvGrillStatus = Utils.findRequiredViewAsType(source, R.id.tvGrillStatus, "field 'tvGrillStatus'", TextView.class);
    target.ivFan = Utils.findRequiredViewAsType(source, R.id.ivFan, "field 'ivFan'", ImageView.class);
    target.tvTargetPitTempVal = Utils.findRequiredViewAsType(source, R.id.tvTargetPitTempVal, "field 'tvTargetPitTempVal'", TextView.class);
    target.tvTargetPitTempUnit = Utils.findRequiredViewAsType(source, R.id.tvTargetPitTempUnit, "field 'tvTargetPitTempUnit'", TextView.class);
    target.sbTargetTemp = Utils.findRequiredViewAsType(source, R.id.sbTargetTemp, "field 'sbTargetTemp'", SeekBar.class);
    view = Utils.findRequiredView(source, R.id.ivFanSwitch, "field 'ivFanSwitch' and method 'goFanSwitch'");
    target.ivFanSwitch = Utils.castView(view, R.id.ivFanSwitch, "field 'ivFanSwitch'", ImageView.class);
    view1287 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goFanSwitch();
      }
    });
    target.tvFanSwitch = Utils.findRequiredViewAsType(source, R.id.tvFanSwitch, "field 'tvFanSwitch'", TextView.class);
    target.tvAmbientTemp = Utils.findRequiredViewAsType(source, R.id.tvAmbientTemp, "field 'tvAmbientTemp'", TextView.class);
    target.tvAmbientTempUnit = Utils.findRequiredViewAsType(source, R.id.tvAmbientTempUnit, "field 'tvAmbientTempUnit'", TextView.class);
  }

  @Override
  public void unbind() {
    AmbientHeatSetActivity target = this.target;
    // Clearing target before the fields makes a second unbind throw here instead of touching the
    // activity again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.tvTitle = null;
    target.ivPitSetting = null;
    target.llAutoControl = null;
    target.tvGrillStatus = null;
    target.ivFan = null;
    target.tvTargetPitTempVal = null;
    target.tvTargetPitTempUnit = null;
    target.sbTargetTemp = null;
    target.ivFanSwitch = null;
    target.tvFanSwitch = null;
    target.tvAmbientTemp = null;
    target.tvAmbientTempUnit = null;

    // Removing the listeners stops the retained views from calling into the activity after unbind;
    // each listener captures the activity, so leaving it would keep the activity reachable.
    view12b9.setOnClickListener(null);
    view12b9 = null;
    view12e4.setOnClickListener(null);
    view12e4 = null;
    view1287.setOnClickListener(null);
    view1287 = null;
  }
}
