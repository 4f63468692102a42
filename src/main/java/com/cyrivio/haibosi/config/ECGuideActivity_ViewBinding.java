/*
 * Connects ECGuideActivity's annotated fields and click methods to the views in its layout, and
 * undoes that in unbind. The constructor looks up each id under the root view, casts it to the
 * field's type and stores it on the activity. Clickable views are also kept here so unbind can
 * clear their listeners.
 */
package com.cyrivio.haibosi.config;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyrivio.haibosi.R;

public class ECGuideActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind, which also serves as the marker that the bindings are already gone.
   */
  private ECGuideActivity target;

  private View ivBackView;

  private View ivChangeWifiView;

  private View tvWifiModeView;

  private View llConfirmResetView;

  private View btnNextView;

  public ECGuideActivity_ViewBinding(ECGuideActivity target) {
    // Uses the window's decor view as the root, so ids anywhere in the activity's layout can be
    // found.
    this(target, target.getWindow().getDecorView());
  }

  public ECGuideActivity_ViewBinding(final ECGuideActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws with this description when the id is missing from the layout, and
    // castView throws if the view is not the field's type.
    view = Utils.findRequiredView(source, R.id.ivBack, "field 'ivBack' and method 'onBack'");
    target.ivBack = Utils.castView(view, R.id.ivBack, "field 'ivBack'", ImageView.class);
    ivBackView = view;
    // The debouncing listener ignores repeat clicks that come in quick succession, then calls the
    // activity's method.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBack();
      }
    });
    // ivChangeWifi and tvWifiMode both call changeWifiMode, so either one opens the mode popup.
    view = Utils.findRequiredView(source, R.id.ivChangeWifi, "field 'ivChangeWifi' and method 'changeWifiMode'");
    target.ivChangeWifi = Utils.castView(view, R.id.ivChangeWifi, "field 'ivChangeWifi'", ImageView.class);
    ivChangeWifiView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.changeWifiMode();
      }
    });
    view = Utils.findRequiredView(source, R.id.tvWifiMode, "field 'tvWifiMode' and method 'changeWifiMode'");
    target.tvWifiMode = Utils.castView(view, R.id.tvWifiMode, "field 'tvWifiMode'", TextView.class);
    tvWifiModeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.changeWifiMode();
      }
    });
    // This view has no click handler, so lookup and cast happen in one call and no reference is
    // kept here.
    target.ivProductIcon = Utils.findRequiredViewAsType(source, R.id.ivProductIcon, "field 'ivProductIcon'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.llConfirmReset, "field 'llConfirmReset' and method 'selectConfirm'");
    target.llConfirmReset = Utils.castView(view, R.id.llConfirmReset, "field 'llConfirmReset'", LinearLayout.class);
    llConfirmResetView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectConfirm();
      }
    });
    target.ivSelectConfirm = Utils.findRequiredViewAsType(source, R.id.ivSelectConfirm, "field 'ivSelectConfirm'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.btnNext, "field 'btnNext' and method 'changeWifi'");
    target.btnNext = Utils.castView(view, R.id.btnNext, "field 'btnNext'", Button.class);
    btnNextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.changeWifi();
      }
    });
  }

  @Override
  public void unbind() {
    ECGuideActivity target = this.target;
    // A second call to unbind throws instead of failing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.ivChangeWifi = null;
    target.tvWifiMode = null;
    target.ivProductIcon = null;
    target.llConfirmReset = null;
    target.ivSelectConfirm = null;
    target.btnNext = null;

    // Removing the listeners drops their references to the activity, so the views no longer call
    // back into it.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    ivChangeWifiView.setOnClickListener(null);
    ivChangeWifiView = null;
    tvWifiModeView.setOnClickListener(null);
    tvWifiModeView = null;
    llConfirmResetView.setOnClickListener(null);
    llConfirmResetView = null;
    btnNextView.setOnClickListener(null);
    btnNextView = null;
  }
}
