/*
 * Connects DeviceManagementActivity's fields to views found under a source view: the back and add
 * ImageViews, the title, two RecyclerViews, a ScrollView, two LinearLayouts and two TextViews.
 * Taps on ivBack call back() and taps on ivAdd call addDevice(), each through a debouncing
 * listener. unbind clears every bound field and both listeners, and it works only once per
 * binding.
 */
package com.cyrivio.haibosi.bbq.grill;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyrivio.haibosi.R;

public class DeviceManagementActivity_ViewBinding implements Unbinder {
  private DeviceManagementActivity target;

  private View ivBackView;

  private View ivAddView;

  /**
   * Convenience form that searches the activity's decor view, so the activity's layout must
   * already be inflated.
   */
  public DeviceManagementActivity_ViewBinding(DeviceManagementActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public DeviceManagementActivity_ViewBinding(final DeviceManagementActivity target, View source) {
    this.target = target;

    View view;
    // The label string names both the field and the click method, so a failed lookup reports what
    // depended on this id.
    view = Utils.findRequiredView(source, R.id.ivBack, "field 'ivBack' and method 'back'");
    target.ivBack = Utils.castView(view, R.id.ivBack, "field 'ivBack'", ImageView.class);
    // The two clickable views are kept in their own fields because unbind must detach their
    // listeners after the target's fields are nulled.
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ivAdd, "field 'ivAdd' and method 'addDevice'");
    target.ivAdd = Utils.castView(view, R.id.ivAdd, "field 'ivAdd'", ImageView.class);
    ivAddView = view;
    // Debounced so that a quick double tap does not call addDevice twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addDevice();
      }
    });
    // Each remaining view is only assigned, with no listener, so unbind just nulls these fields.
    target.recycler1 = Utils.findRequiredViewAsType(source, R.id.recycler1, "field 'recycler1'", RecyclerView.class);
    target.recycler2 = Utils.findRequiredViewAsType(source, R.id.recycler2, "field 'recycler2'", RecyclerView.class);
    target.svDM = Utils.findRequiredViewAsType(source, R.id.svDM, "field 'svDM'", ScrollView.class);
    target.llDM = Utils.findRequiredViewAsType(source, R.id.llDM, "field 'llDM'", LinearLayout.class);
    target.llDMEmpty = Utils.findRequiredViewAsType(source, R.id.llDMEmpty, "field 'llDMEmpty'", LinearLayout.class);
    target.tvDwa = Utils.findRequiredViewAsType(source, R.id.tvDwa, "field 'tvDwa'", TextView.class);
    target.tvDo = Utils.findRequiredViewAsType(source, R.id.tvDo, "field 'tvDo'", TextView.class);
  }

  @Override
  public void unbind() {
    DeviceManagementActivity target = this.target;
    // target is cleared before the fields, so a repeated unbind fails at this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.tvTitle = null;
    target.ivAdd = null;
    target.recycler1 = null;
    target.recycler2 = null;
    target.svDM = null;
    target.llDM = null;
    target.llDMEmpty = null;
    target.tvDwa = null;
    target.tvDo = null;

    // Detaching the listeners releases the anonymous classes that capture the activity, so the
    // views no longer keep it reachable.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    ivAddView.setOnClickListener(null);
    ivAddView = null;
  }
}
