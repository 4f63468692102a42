/*
 * Connects DevAlarmActivity's fields to its views: three LinearLayout panels and the OK TextView,
 * whose clicks go to alarmOk through a debouncing listener. unbind nulls those fields and detaches
 * the click listener, and it may be called only once.
 */
package com.cyrivio.haibosi.bbq.grill;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyrivio.haibosi.R;

public class DevAlarmActivity_ViewBinding implements Unbinder {
  private DevAlarmActivity target;

  private View tvOKView;

  /**
   * Uses the window's decor view as the search root, so the activity's content view must already
   * be set.
   */
  public DevAlarmActivity_ViewBinding(DevAlarmActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public DevAlarmActivity_ViewBinding(final DevAlarmActivity target, View source) {
    this.target = target;

    View view;
    target.llDevLowPowerAlarmContent = Utils.findRequiredViewAsType(source, R.id.llDevLowPowerAlarmContent, "field 'llDevLowPowerAlarmContent'", LinearLayout.class);
    target.llDevHTempAlarmContent = Utils.findRequiredViewAsType(source, R.id.llDevHTempAlarmContent, "field 'llDevHTempAlarmContent'", LinearLayout.class);
    target.llDevDisconnectContent = Utils.findRequiredViewAsType(source, R.id.llDevDisconnectContent, "field 'llDevDisconnectContent'", LinearLayout.class);
    // A required lookup: a layout without this id fails here instead of leaving tvOK null.
    view = Utils.findRequiredView(source, R.id.tvOK, "field 'tvOK' and method 'alarmOk'");
    target.tvOK = Utils.castView(view, R.id.tvOK, "field 'tvOK'", TextView.class);
    // The view is kept so that unbind can remove the click listener from it.
    tvOKView = view;
    // The debouncing listener drops rapid repeat taps, so one burst of taps calls alarmOk once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.alarmOk();
      }
    });
  }

  @Override
  public void unbind() {
    DevAlarmActivity target = this.target;
    // A second unbind call throws, because target is cleared on the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llDevLowPowerAlarmContent = null;
    target.llDevHTempAlarmContent = null;
    target.llDevDisconnectContent = null;
    target.tvOK = null;

    tvOKView.setOnClickListener(null);
    tvOKView = null;
  }
}
