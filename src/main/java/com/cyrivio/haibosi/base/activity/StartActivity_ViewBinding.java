/*
 * Connects StartActivity's annotated fields and click methods to the views of its layout, and
 * clears them again in unbind. The constructor looks up each required view by id and casts it into
 * the matching field. On the log-in, sign-up and back views it installs a debouncing listener that
 * calls gotoLogin, gotoSignUp or goBack. Those three views are kept in fields so unbind can remove
 * their listeners.
 */
package com.cyrivio.haibosi.base.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyrivio.haibosi.R;

public class StartActivity_ViewBinding implements Unbinder {
  private StartActivity target;

  private View viewLogIn;
  private View viewSignUp;
  private View viewBack;

  public StartActivity_ViewBinding(StartActivity target) {
    // Without an explicit source, lookups start from the window's decor view, so the content view
    // must already be set, as StartActivity.onCreate does before binding.
    this(target, target.getWindow().getDecorView());
  }

  public StartActivity_ViewBinding(final StartActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with the given description when the id is absent, so every id bound
    // here must exist in the layout.
    view = Utils.findRequiredView(source, R.id.btn_log_in, "field 'btn_log_in' and method 'gotoLogin'");
    target.btn_log_in = Utils.castView(view, R.id.btn_log_in, "field 'btn_log_in'", Button.class);
    viewLogIn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.gotoLogin();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_sign_up, "field 'btn_sign_up' and method 'gotoSignUp'");
    target.btn_sign_up = Utils.castView(view, R.id.btn_sign_up, "field 'btn_sign_up'", Button.class);
    viewSignUp = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.gotoSignUp();
      }
    });
    target.ivStartIcon = Utils.findRequiredViewAsType(source, R.id.ivStartIcon, "field 'ivStartIcon'", ImageView.class);
    target.tvReadyUse = Utils.findRequiredViewAsType(source, R.id.tvReadyUse, "field 'tvReadyUse'", TextView.class);
    target.rlTop = Utils.findRequiredViewAsType(source, R.id.rlTop, "field 'rlTop'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.ivBack, "field 'ivBack' and method 'goBack'");
    target.ivBack = Utils.castView(view, R.id.ivBack, "field 'ivBack'", ImageView.class);
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.goBack();
      }
    });
  }

  @Override
  public void unbind() {
    // Because target is cleared on the first call, a second call throws IllegalStateException.
    StartActivity target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.btn_log_in = null;
    target.btn_sign_up = null;
    target.ivStartIcon = null;
    target.tvReadyUse = null;
    target.rlTop = null;
    target.ivBack = null;

    // Removing the listeners stops later clicks from reaching the released activity through
    // gotoLogin, gotoSignUp or goBack.
    viewLogIn.setOnClickListener(null);
    viewLogIn = null;
    viewSignUp.setOnClickListener(null);
    viewSignUp = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
  }
}
