/*
 * Connects a RegisterActivity to the views in its layout. The constructor looks up each required
 * view by id and stores it in the activity's fields. It attaches debounced click listeners to four
 * of those views, each calling one of the activity's handlers. The clickable views are also kept
 * in private fields so that unbind can detach their listeners later. unbind may run only once: it
 * clears the activity's fields and listeners, and a second call throws.
 */
package com.cyrivio.haibosi.login.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyrivio.haibosi.R;

public class RegisterActivity_ViewBinding implements Unbinder {
  private RegisterActivity target;

  private View ivBackView;

  private View rlSelectCountryView;

  private View btnRegisterView;

  private View btnGetVerCodeView;

  public RegisterActivity_ViewBinding(RegisterActivity target) {
    // With no view given, the window's decor view is the search root, so every id must be found in
    // the activity's window content.
    this(target, target.getWindow().getDecorView());
  }

  public RegisterActivity_ViewBinding(final RegisterActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent. The description string names the field and
    // method, so the error shows which binding failed.
    view = Utils.findRequiredView(source, R.id.ivBack, "field 'ivBack' and method 'backActivity'");
    target.ivBack = Utils.castView(view, R.id.ivBack, "field 'ivBack'", ImageView.class);
    // Kept so that unbind can remove this listener; the activity's own field is cleared
    // separately.
    ivBackView = view;
    // DebouncingOnClickListener drops clicks that arrive before its re-enable has been posted, so
    // a quick double tap runs backActivity once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.backActivity();
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rlSelectCountry, "field 'rlSelectCountry' and method 'gotoSelectCountry'");
    target.rlSelectCountry = Utils.castView(view, R.id.rlSelectCountry, "field 'rlSelectCountry'", RelativeLayout.class);
    rlSelectCountryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.gotoSelectCountry();
      }
    });
    // lineView is bound as a plain View, so no type cast is checked for it.
    target.lineView = Utils.findRequiredView(source, R.id.lineView, "field 'lineView'");
    target.tvCountry = Utils.findRequiredViewAsType(source, R.id.tvCountry, "field 'tvCountry'", TextView.class);
    target.etEmailAddress = Utils.findRequiredViewAsType(source, R.id.etEmailAddress, "field 'etEmailAddress'", EditText.class);
    target.etVerificationCode = Utils.findRequiredViewAsType(source, R.id.etVerificationCode, "field 'etVerificationCode'", EditText.class);
    target.etPassword = Utils.findRequiredViewAsType(source, R.id.etPassword, "field 'etPassword'", EditText.class);
    target.etConfirmPassword = Utils.findRequiredViewAsType(source, R.id.etConfirmPassword, "field 'etConfirmPassword'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btnRegister, "field 'btnRegister' and method 'sendRegister'");
    target.btnRegister = Utils.castView(view, R.id.btnRegister, "field 'btnRegister'", Button.class);
    btnRegisterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.sendRegister();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnGetVerCode, "field 'btnGetVerCode' and method 'sendValidateCode'");
    target.btnGetVerCode = Utils.castView(view, R.id.btnGetVerCode, "field 'btnGetVerCode'", Button.class);
    btnGetVerCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.sendValidateCode();
      }
    });
    target.llAgreeUA = Utils.findRequiredViewAsType(source, R.id.llAgreeUA, "field 'llAgreeUA'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    RegisterActivity target = this.target;
    // The target field doubles as the bound flag: null means unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.tvTitle = null;
    target.rlSelectCountry = null;
    target.lineView = null;
    target.tvCountry = null;
    target.etEmailAddress = null;
    target.etVerificationCode = null;
    target.etPassword = null;
    target.etConfirmPassword = null;
    target.btnRegister = null;
    target.btnGetVerCode = null;
    target.llAgreeUA = null;

    // Removing the listeners drops the anonymous classes that hold the activity, so these views
    // stop referencing it.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    rlSelectCountryView.setOnClickListener(null);
    rlSelectCountryView = null;
    btnRegisterView.setOnClickListener(null);
    btnRegisterView = null;
    btnGetVerCodeView.setOnClickListener(null);
    btnGetVerCodeView = null;
  }
}
