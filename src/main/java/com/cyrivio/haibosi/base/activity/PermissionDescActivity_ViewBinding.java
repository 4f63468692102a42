/*
 * Connects PermissionDescActivity's tvPermissionOk view to the activity. The constructor looks up
 * the required view, assigns the field and sends debounced clicks to getPermissionOK. unbind
 * clears both the field and the listener.
 */
package com.cyrivio.haibosi.base.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyrivio.haibosi.R;

public class PermissionDescActivity_ViewBinding implements Unbinder {
  private PermissionDescActivity target;

  private View permissionOkView;

  public PermissionDescActivity_ViewBinding(PermissionDescActivity target) {
    // Uses the window's decor view as the lookup root, so setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  public PermissionDescActivity_ViewBinding(final PermissionDescActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tvPermissionOk, "field 'tvPermissionOk' and method 'getPermissionOK'");
    target.tvPermissionOk = Utils.castView(view, R.id.tvPermissionOk, "field 'tvPermissionOk'", TextView.class);
    // The view is also kept here, so unbind can detach the listener after the target's field has
    // been nulled.
    permissionOkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.getPermissionOK();
      }
    });
  }

  @Override
  public void unbind() {
    PermissionDescActivity target = this.target;
    // A cleared target marks the binding as already undone, so a second unbind call throws instead
    // of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvPermissionOk = null;

    permissionOkView.setOnClickListener(null);
    permissionOkView = null;
  }
}
