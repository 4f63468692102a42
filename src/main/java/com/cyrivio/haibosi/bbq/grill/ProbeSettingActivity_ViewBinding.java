/*
 * Binds the probe settings screen's views to a ProbeSettingActivity and sends taps to its back,
 * clearProbeInfo, setGrill, setTimer and editProbeName methods. Required views are looked up under
 * a root, cast and assigned to the activity. The five tapped views are also kept here so unbind()
 * can remove their listeners after nulling the activity's fields. The name-editing row is only a
 * tap target and is never stored on the activity.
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

public class ProbeSettingActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind(); null means the bindings were already released.
   */
  private ProbeSettingActivity target;

  /**
   * These five fields hold the views that have listeners, which is the only way unbind() can reach
   * rlEditProbeName, since the activity has no field for it.
   */
  private View view2131230826;

  private View view2131230828;

  private View view2131230834;

  private View view2131230830;

  private View view2131230811;

  /**
   * The decor view is the search root, so the content view must be set before this runs or the
   * required lookups throw.
   */
  public ProbeSettingActivity_ViewBinding(ProbeSettingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Any missing or mis-typed view makes the library throw, with a message built from the
   * description string, before later views are bound.
   */
  public ProbeSettingActivity_ViewBinding(final ProbeSettingActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.ivBack, "field 'ivBack' and method 'back'");
    target.ivBack = Utils.castView(view, R.id.ivBack, "field 'ivBack'", ImageView.class);
    view2131230826 = view;
    // The listener captures target, so the activity stays reachable from the view until unbind()
    // clears it; quick repeat taps are debounced.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ivDelete, "field 'ivDelete' and method 'clearProbeInfo'");
    target.ivDelete = Utils.castView(view, R.id.ivDelete, "field 'ivDelete'", ImageView.class);
    view2131230828 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clearProbeInfo();
      }
    });
    target.tvProbeName = Utils.findRequiredViewAsType(source, R.id.tvProbeName, "field 'tvProbeName'", TextView.class);
    target.llEditName = Utils.findRequiredViewAsType(source, R.id.llEditName, "field 'llEditName'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.ivSetGrill, "field 'ivSetGrill' and method 'setGrill'");
    target.ivSetGrill = Utils.castView(view, R.id.ivSetGrill, "field 'ivSetGrill'", ImageView.class);
    view2131230834 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setGrill();
      }
    });
    view = Utils.findRequiredView(source, R.id.ivSetTimer, "field 'ivSetTimer' and method 'setTimer'");
    target.ivSetTimer = Utils.castView(view, R.id.ivSetTimer, "field 'ivSetTimer'", ImageView.class);
    view2131230830 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setTimer();
      }
    });
    // Only a method is bound here, so the description names no field and the view is cast to
    // nothing beyond View.
    view = Utils.findRequiredView(source, R.id.rlEditProbeName, "method 'editProbeName'");
    view2131230811 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.editProbeName();
      }
    });
  }

  /**
   * Callable once; a second call throws because target is already null.
   */
  @Override
  public void unbind() {
    ProbeSettingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only the seven view fields assigned in the constructor are nulled here; the edit-name row
    // has no activity field to clear.
    target.ivBack = null;
    target.tvTitle = null;
    target.ivDelete = null;
    target.tvProbeName = null;
    target.llEditName = null;
    target.ivSetGrill = null;
    target.ivSetTimer = null;

    // Detaching listeners after nulling fields still works because these views are held by this
    // object, not the activity.
    view2131230826.setOnClickListener(null);
    view2131230826 = null;
    view2131230828.setOnClickListener(null);
    view2131230828 = null;
    view2131230834.setOnClickListener(null);
    view2131230834 = null;
    view2131230830.setOnClickListener(null);
    view2131230830 = null;
    view2131230811.setOnClickListener(null);
    view2131230811 = null;
  }
}
