/*
 * Connects BBQTankScaleActivity's view fields and click methods to views inside a source view; the
 * one-argument constructor uses the window's decor view as the source. Each view is looked up by
 * id and type-checked, and the description string names the field or method in the error when the
 * view is missing or of the wrong type. The four clickable views are also kept in fields so that
 * unbind can detach their listeners, clear every field and drop the target.
 */
package com.cyrivio.haibosi.bbq.grill;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyrivio.haibosi.R;

public class BBQTankScaleActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which makes a second unbind call fail.
   */
  private BBQTankScaleActivity target;

  /**
   * The ivBack view, kept so unbind can remove its click listener.
   */
  private View view7f0a019d;

  /**
   * The ivDelete view, kept for listener removal.
   */
  private View view7f0a01a5;

  /**
   * The ivWeightUnit view, kept for listener removal.
   */
  private View view7f0a01ef;

  /**
   * The tvReplace view, kept for listener removal.
   */
  private View view7f0a0472;

  public BBQTankScaleActivity_ViewBinding(BBQTankScaleActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public BBQTankScaleActivity_ViewBinding(final BBQTankScaleActivity target, View source) {
    this.target = target;

    View view;
    // Clickable views are found and cast in two steps because the same view is both assigned to a
    // field and given a listener.
    view = Utils.findRequiredView(source, R.id.ivBack, "field 'ivBack' and method 'back'");
    target.ivBack = Utils.castView(view, R.id.ivBack, "field 'ivBack'", ImageView.class);
    view7f0a019d = view;
    // The debouncing listener ignores extra clicks that arrive before it re-enables, so a quick
    // double tap calls back() only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
    // Views with no click method are found and type-checked in one call.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ivDelete, "field 'ivDelete' and method 'deleteDev'");
    target.ivDelete = Utils.castView(view, R.id.ivDelete, "field 'ivDelete'", ImageView.class);
    view7f0a01a5 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.deleteDev();
      }
    });
    target.tvUsingDays = Utils.findRequiredViewAsType(source, R.id.tvUsingDays, "field 'tvUsingDays'", TextView.class);
    target.tvProportion = Utils.findRequiredViewAsType(source, R.id.tvProportion, "field 'tvProportion'", TextView.class);
    target.ivGasLevel = Utils.findRequiredViewAsType(source, R.id.ivGasLevel, "field 'ivGasLevel'", ImageView.class);
    target.tvGasTankLevel = Utils.findRequiredViewAsType(source, R.id.tvGasTankLevel, "field 'tvGasTankLevel'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ivWeightUnit, "field 'ivWeightUnit' and method 'goWeightUnit'");
    target.ivWeightUnit = Utils.castView(view, R.id.ivWeightUnit, "field 'ivWeightUnit'", ImageView.class);
    view7f0a01ef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goWeightUnit();
      }
    });
    target.tvNetWeight = Utils.findRequiredViewAsType(source, R.id.tvNetWeight, "field 'tvNetWeight'", TextView.class);
    target.tvNetWeightUnit = Utils.findRequiredViewAsType(source, R.id.tvNetWeightUnit, "field 'tvNetWeightUnit'", TextView.class);
    target.tvTotalWeight = Utils.findRequiredViewAsType(source, R.id.tvTotalWeight, "field 'tvTotalWeight'", TextView.class);
    target.tvTotalWeightUnit = Utils.findRequiredViewAsType(source, R.id.tvTotalWeightUnit, "field 'tvTotalWeightUnit'", TextView.class);
    target.tvStartTime = Utils.findRequiredViewAsType(source, R.id.tvStartTime, "field 'tvStartTime'", TextView.class);
    target.tvGasTankModel = Utils.findRequiredViewAsType(source, R.id.tvGasTankModel, "field 'tvGasTankModel'", TextView.class);
    target.tvGasTankModelNum = Utils.findRequiredViewAsType(source, R.id.tvGasTankModelNum, "field 'tvGasTankModelNum'", TextView.class);
    target.tvStandardWeight = Utils.findRequiredViewAsType(source, R.id.tvStandardWeight, "field 'tvStandardWeight'", TextView.class);
    target.tvStandardVolume = Utils.findRequiredViewAsType(source, R.id.tvStandardVolume, "field 'tvStandardVolume'", TextView.class);
    target.tvTareWeightVal = Utils.findRequiredViewAsType(source, R.id.tvTareWeightVal, "field 'tvTareWeightVal'", TextView.class);
    target.tvGasTankName = Utils.findRequiredViewAsType(source, R.id.tvGasTankName, "field 'tvGasTankName'", TextView.class);
    target.tvMacAddrVal = Utils.findRequiredViewAsType(source, R.id.tvMacAddrVal, "field 'tvMacAddrVal'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tvReplace, "field 'tvReplace' and method 'goReplace'");
    target.tvReplace = Utils.castView(view, R.id.tvReplace, "field 'tvReplace'", TextView.class);
    view7f0a0472 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goReplace();
      }
    });
    target.tvReplaceTip = Utils.findRequiredViewAsType(source, R.id.tvReplaceTip, "field 'tvReplaceTip'", TextView.class);
    target.llUsing = Utils.findRequiredViewAsType(source, R.id.llUsing, "field 'llUsing'", LinearLayout.class);
    target.llUnused = Utils.findRequiredViewAsType(source, R.id.llUnused, "field 'llUnused'", LinearLayout.class);
    target.llWrong = Utils.findRequiredViewAsType(source, R.id.llWrong, "field 'llWrong'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    BBQTankScaleActivity target = this.target;
    // Unbinding twice throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears every bound field so the activity no longer references its views.
    target.ivBack = null;
    target.tvTitle = null;
    target.ivDelete = null;
    target.tvUsingDays = null;
    target.tvProportion = null;
    target.ivGasLevel = null;
    target.tvGasTankLevel = null;
    target.ivWeightUnit = null;
    target.tvNetWeight = null;
    target.tvNetWeightUnit = null;
    target.tvTotalWeight = null;
    target.tvTotalWeightUnit = null;
    target.tvStartTime = null;
    target.tvGasTankModel = null;
    target.tvGasTankModelNum = null;
    target.tvStandardWeight = null;
    target.tvStandardVolume = null;
    target.tvTareWeightVal = null;
    target.tvGasTankName = null;
    target.tvMacAddrVal = null;
    target.tvReplace = null;
    target.tvReplaceTip = null;
    target.llUsing = null;
    target.llUnused = null;
    target.llWrong = null;

    // Each listener is removed before its reference is dropped, so the views no longer call into
    // the activity.
    view7f0a019d.setOnClickListener(null);
    view7f0a019d = null;
    view7f0a01a5.setOnClickListener(null);
    view7f0a01a5 = null;
    view7f0a01ef.setOnClickListener(null);
    view7f0a01ef = null;
    view7f0a0472.setOnClickListener(null);
    view7f0a0472 = null;
  }
}
