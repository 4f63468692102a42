/*
 * Connects an AmbientSetActivity's layout to its fields with ButterKnife. The constructor finds
 * each view by id under a root view, and four of them get debounced listeners that call back,
 * goToPeakTemp, goToRangTemp and stopMonitoring. unbind, allowed once, nulls the seven fields and
 * detaches all four listeners.
 */
package com.cyrivio.haibosi.bbq.grill;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyrivio.haibosi.R;

public class AmbientSetActivity_ViewBinding implements Unbinder {
  private AmbientSetActivity target;

  private View view12b9;

  private View view12fe;

  private View view12ea;

  private View view134e;

  public AmbientSetActivity_ViewBinding(AmbientSetActivity target) {
    // Uses the window's decor view as root, so the content view must be set before this runs.
    this(target, target.getWindow().getDecorView());
  }

  public AmbientSetActivity_ViewBinding(final AmbientSetActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.ivBack, "field 'ivBack' and method 'back'");
    target.ivBack = Utils.castView(view, R.id.ivBack, "field 'ivBack'", ImageView.class);
    view12b9 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.tvAmbientTempVal = Utils.findRequiredViewAsType(source, R.id.tvAmbientTempVal, "field 'tvAmbientTempVal'", TextView.class);
    target.tvAmbientTempUnit = Utils.findRequiredViewAsType(source, R.id.tvAmbientTempUnit, "field 'tvAmbientTempUnit'", TextView.class);
    // castView checks that the found view is an ImageButton; a layout that used another widget
    // type under this id makes binding throw.
    view = Utils.findRequiredView(source, R.id.ibtnPeakTemp, "field 'ibtnPeakTemp' and method 'goToPeakTemp'");
    target.ibtnPeakTemp = Utils.castView(view, R.id.ibtnPeakTemp, "field 'ibtnPeakTemp'", ImageButton.class);
    view12fe = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goToPeakTemp();
      }
    });
    view = Utils.findRequiredView(source, R.id.ibtnRangTemp, "field 'ibtnRangTemp' and method 'goToRangTemp'");
    target.ibtnRangTemp = Utils.castView(view, R.id.ibtnRangTemp, "field 'ibtnRangTemp'", ImageButton.class);
    view12ea = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goToRangTemp();
      }
    });
    // A TextView here acts as the stop button; any view can take a click listener, so only the
    // field type ties it to TextView.
    view = Utils.findRequiredView(source, R.id.tvStopMonitoring, "field 'tvStopMonitoring' and method 'stopMonitoring'");
    target.tvStopMonitoring = Utils.castView(view, R.id.tvStopMonitoring, "field 'tvStopMonitoring'", TextView.class);
    view134e = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.stopMonitoring();
      }
    });
  }

  @Override
  public void unbind() {
    AmbientSetActivity target = this.target;
    // Nulling target first means a second call throws here, before any field or listener is
    // touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.tvTitle = null;
    target.tvAmbientTempVal = null;
    target.tvAmbientTempUnit = null;
    target.ibtnPeakTemp = null;
    target.ibtnRangTemp = null;
    target.tvStopMonitoring = null;

    // Each retained view has its listener removed so it can no longer reach the activity once
    // unbound.
    view12b9.setOnClickListener(null);
    view12b9 = null;
    view12fe.setOnClickListener(null);
    view12fe = null;
    view12ea.setOnClickListener(null);
    view12ea = null;
    view134e.setOnClickListener(null);
    view134e = null;
  }
}
