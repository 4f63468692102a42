/*
 * Connects VersionActivity's annotated view fields and its back click to views looked up under a
 * root view, and clears them again in unbind. The one-argument constructor uses the activity
 * window's decor view as that root. Every lookup is required, so a layout lacking one of the ids
 * fails at bind time. unbind may run only once.
 */
package com.cyrivio.haibosi.bbq.setting;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyrivio.haibosi.R;

public class VersionActivity_ViewBinding implements Unbinder {
  private VersionActivity target;

  private View ivBackView;

  public VersionActivity_ViewBinding(VersionActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public VersionActivity_ViewBinding(final VersionActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.ivBack, "field 'ivBack' and method 'back'");
    target.ivBack = Utils.castView(view, R.id.ivBack, "field 'ivBack'", ImageView.class);
    // ivBackView is kept so unbind can remove the click listener.
    ivBackView = view;
    // The debouncing listener ignores rapid repeat taps, so back() is not triggered twice in quick
    // succession.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.tvVersion = Utils.findRequiredViewAsType(source, R.id.tvVersion, "field 'tvVersion'", TextView.class);
    target.tvDeviceVersion = Utils.findRequiredViewAsType(source, R.id.tvDeviceVersion, "field 'tvDeviceVersion'", TextView.class);
  }

  @Override
  public void unbind() {
    VersionActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared first, so a second unbind fails the check above with
    // IllegalStateException.
    this.target = null;

    target.ivBack = null;
    target.tvTitle = null;
    target.tvVersion = null;
    target.tvDeviceVersion = null;

    ivBackView.setOnClickListener(null);
    ivBackView = null;
  }
}
