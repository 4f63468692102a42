/*
 * Connects GasTankSpecInfoActivity's annotated fields to views in its layout and routes clicks on
 * six views to its handler methods. The constructor looks up each view by id, failing if one is
 * missing or of the wrong type, and assigns it to the target's field. For clickable views it also
 * keeps a reference and installs a debouncing listener. unbind reverses this once by clearing the
 * target's fields and removing every listener it installed; a second call throws.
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

public class GasTankSpecInfoActivity_ViewBinding implements Unbinder {
  /**
   * Activity being bound. unbind sets it to null, which also marks that the bindings were already
   * cleared.
   */
  private GasTankSpecInfoActivity target;

  /**
   * Views that got a click listener are kept in these fields so unbind can remove those listeners;
   * views bound without a listener are not kept.
   */
  private View view2131362205;

  private View view2131362933;

  private View view2131362287;

  private View view2131362380;

  private View view2131362379;

  private View view2131362381;

  public GasTankSpecInfoActivity_ViewBinding(GasTankSpecInfoActivity target) {
    // Without an explicit root, views are searched in the activity's window decor view, so the
    // layout must be set before this runs.
    this(target, target.getWindow().getDecorView());
  }

  public GasTankSpecInfoActivity_ViewBinding(final GasTankSpecInfoActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if no view with this id exists under source, and the description
    // string names the field and method in that error.
    view = Utils.findRequiredView(source, R.id.ivBack, "field 'ivBack' and method 'back'");
    // castView throws if the found view is not an ImageView.
    target.ivBack = Utils.castView(view, R.id.ivBack, "field 'ivBack'", ImageView.class);
    view2131362205 = view;
    // DebouncingOnClickListener ignores repeat clicks that arrive in quick succession, so one tap
    // calls back() once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
    // tvTitle has no click handler, so it is only looked up and cast.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tvSave, "field 'tvSave' and method 'goSave'");
    target.tvSave = Utils.castView(view, R.id.tvSave, "field 'tvSave'", TextView.class);
    view2131362933 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goSave();
      }
    });
    view = Utils.findRequiredView(source, R.id.ivWeightUnit, "field 'ivWeightUnit' and method 'goWUnit'");
    target.ivWeightUnit = Utils.castView(view, R.id.ivWeightUnit, "field 'ivWeightUnit'", ImageView.class);
    view2131362287 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goWUnit();
      }
    });
    view = Utils.findRequiredView(source, R.id.llGTSSpecName, "field 'llGTSSpecName' and method 'goGTSSpecName'");
    target.llGTSSpecName = Utils.castView(view, R.id.llGTSSpecName, "field 'llGTSSpecName'", LinearLayout.class);
    view2131362380 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goGTSSpecName();
      }
    });
    target.tvGTSSpecName = Utils.findRequiredViewAsType(source, R.id.tvGTSSpecName, "field 'tvGTSSpecName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.llGTSPropaneCapacities, "field 'llGTSPropaneCapacities' and method 'goGTSPropaneCapacities'");
    target.llGTSPropaneCapacities = Utils.castView(view, R.id.llGTSPropaneCapacities, "field 'llGTSPropaneCapacities'", LinearLayout.class);
    view2131362379 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goGTSPropaneCapacities();
      }
    });
    target.tvGTSStandardWeight = Utils.findRequiredViewAsType(source, R.id.tvGTSStandardWeight, "field 'tvGTSStandardWeight'", TextView.class);
    target.tvGTSSWUnit = Utils.findRequiredViewAsType(source, R.id.tvGTSSWUnit, "field 'tvGTSSWUnit'", TextView.class);
    view = Utils.findRequiredView(source, R.id.llGTSTareWeight, "field 'llGTSTareWeight' and method 'goGTSTareWeight'");
    target.llGTSTareWeight = Utils.castView(view, R.id.llGTSTareWeight, "field 'llGTSTareWeight'", LinearLayout.class);
    view2131362381 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goGTSTareWeight();
      }
    });
    target.tvGTSTareWeight = Utils.findRequiredViewAsType(source, R.id.tvGTSTareWeight, "field 'tvGTSTareWeight'", TextView.class);
    target.tvGTSTWUnit = Utils.findRequiredViewAsType(source, R.id.tvGTSTWUnit, "field 'tvGTSTWUnit'", TextView.class);
  }

  @Override
  public void unbind() {
    GasTankSpecInfoActivity target = this.target;
    // The target is copied before the field is nulled, so a second unbind finds null here and
    // throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to its views.
    target.ivBack = null;
    target.tvTitle = null;
    target.tvSave = null;
    target.ivWeightUnit = null;
    target.llGTSSpecName = null;
    target.tvGTSSpecName = null;
    target.llGTSPropaneCapacities = null;
    target.tvGTSStandardWeight = null;
    target.tvGTSSWUnit = null;
    target.llGTSTareWeight = null;
    target.tvGTSTareWeight = null;
    target.tvGTSTWUnit = null;

    // Removing each listener stops it from calling back into an activity that has been unbound.
    view2131362205.setOnClickListener(null);
    view2131362205 = null;
    view2131362933.setOnClickListener(null);
    view2131362933 = null;
    view2131362287.setOnClickListener(null);
    view2131362287 = null;
    view2131362380.setOnClickListener(null);
    view2131362380 = null;
    view2131362379.setOnClickListener(null);
    view2131362379 = null;
    view2131362381.setOnClickListener(null);
    view2131362381 = null;
  }
}
