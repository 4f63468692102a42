/*
 * Connects LoginActivity's annotated fields and click handlers to its layout. The constructor
 * looks up each required view by id, casts it into the target's field, and gives clickable views a
 * DebouncingOnClickListener that calls the matching activity method. Each clickable view is also
 * kept in a field of its own so that unbind can detach its listener. unbind nulls the target
 * reference first, then clears the activity's view fields and every listener, so a second call
 * throws IllegalStateException.
 */
package com.cyrivio.haibosi.login.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyrivio.haibosi.R;

public class LoginActivity_ViewBinding implements Unbinder {
  private LoginActivity target;

  /**
   * These six fields keep the clickable views in declaration order (ivBack, rlSelectCountry,
   * btnLogin, tvPrivacyPolicy, tvUserAgreement, tvForgotPwd) so that unbind can remove their
   * listeners.
   */
  private View view2131362205;

  private View view2131362636;

  private View view2131361938;

  private View view2131362903;

  private View view2131362968;

  private View view2131362845;

  public LoginActivity_ViewBinding(LoginActivity target) {
    // Searches from the window's decor view, so the activity's content view must already be set,
    // as LoginActivity does before calling bind.
    this(target, target.getWindow().getDecorView());
  }

  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    // When the id is missing, the lookup fails using the description string, which names both the
    // field and the handler it serves.
    view = Utils.findRequiredView(source, R.id.ivBack, "field 'ivBack' and method 'goBack'");
    target.ivBack = Utils.castView(view, R.id.ivBack, "field 'ivBack'", ImageView.class);
    view2131362205 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goBack();
      }
    });
    // Views without a click handler are found and cast in one step and are not kept here; unbind
    // only nulls their activity field.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rlSelectCountry, "field 'rlSelectCountry' and method 'onClickSelectCountry'");
    target.rlSelectCountry = Utils.castView(view, R.id.rlSelectCountry, "field 'rlSelectCountry'", RelativeLayout.class);
    view2131362636 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSelectCountry();
      }
    });
    target.tvCountry = Utils.findRequiredViewAsType(source, R.id.tvCountry, "field 'tvCountry'", TextView.class);
    target.etEmailAddress = Utils.findRequiredViewAsType(source, R.id.etEmailAddress, "field 'etEmailAddress'", EditText.class);
    target.etPassword = Utils.findRequiredViewAsType(source, R.id.etPassword, "field 'etPassword'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btnLogin, "field 'btnLogin' and method 'onClickLogin'");
    target.btnLogin = Utils.castView(view, R.id.btnLogin, "field 'btnLogin'", Button.class);
    view2131361938 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickLogin();
      }
    });
    view = Utils.findRequiredView(source, R.id.tvPrivacyPolicy, "field 'tvPrivacyPolicy' and method 'goPrivacyPolicy'");
    target.tvPrivacyPolicy = Utils.castView(view, R.id.tvPrivacyPolicy, "field 'tvPrivacyPolicy'", TextView.class);
    view2131362903 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goPrivacyPolicy();
      }
    });
    view = Utils.findRequiredView(source, R.id.tvUserAgreement, "field 'tvUserAgreement' and method 'goUserAgreement'");
    target.tvUserAgreement = Utils.castView(view, R.id.tvUserAgreement, "field 'tvUserAgreement'", TextView.class);
    view2131362968 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goUserAgreement();
      }
    });
    // tvForgotPwd has a click handler but no field in the activity, so only its view reference is
    // kept.
    view = Utils.findRequiredView(source, R.id.tvForgotPwd, "method 'retrievePassword'");
    view2131362845 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.retrievePassword();
      }
    });
  }

  @Override
  public void unbind() {
    LoginActivity target = this.target;
    // Reading and then clearing target makes unbind single-use; LoginActivity.onDestroy calls it
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.tvTitle = null;
    target.rlSelectCountry = null;
    target.tvCountry = null;
    target.etEmailAddress = null;
    target.etPassword = null;
    target.btnLogin = null;
    target.tvPrivacyPolicy = null;
    target.tvUserAgreement = null;

    // Listeners are removed through the views stored here, since the activity's own fields were
    // nulled just above.
    view2131362205.setOnClickListener(null);
    view2131362205 = null;
    view2131362636.setOnClickListener(null);
    view2131362636 = null;
    view2131361938.setOnClickListener(null);
    view2131361938 = null;
    view2131362903.setOnClickListener(null);
    view2131362903 = null;
    view2131362968.setOnClickListener(null);
    view2131362968 = null;
    view2131362845.setOnClickListener(null);
    view2131362845 = null;
  }
}
