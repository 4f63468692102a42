/*
 * Binds the views of the personal-info screen to PersonalInfoActivity's fields and routes clicks
 * on them to its methods, using ButterKnife. The constructor finds each view under the source view
 * and stores it on the target. For each of the six clickable views it also keeps a private
 * reference, so that unbind can later detach the listener. unbind may be called only once;
 * afterwards the target's view fields and the stored click views are all null.
 */
package com.cyrivio.haibosi.base.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyrivio.haibosi.R;
import com.cyrivio.haibosi.bbq.view.MyRoundImageView;

public class PersonalInfoActivity_ViewBinding implements Unbinder {
  private PersonalInfoActivity target;

  /**
   * Kept only so unbind can remove the click listener set in the constructor; there is one such
   * field for each clickable view.
   */
  private View view7f0a019d;

  private View view7f0a0348;

  private View view7f0a034a;

  private View view7f0a033c;

  private View view7f0a0344;

  private View view7f0a033b;

  public PersonalInfoActivity_ViewBinding(PersonalInfoActivity target) {
    // Searches from the window's decor view, so every id must exist somewhere in the activity's
    // layout; ButterKnife's findRequiredView throws on a missing id instead of returning null.
    this(target, target.getWindow().getDecorView());
  }

  public PersonalInfoActivity_ViewBinding(final PersonalInfoActivity target, View source) {
    this.target = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    // The description string names both the field and the click method; ButterKnife puts it in the
    // error message when the id is missing or the cast fails.
    view = Utils.findRequiredView(source, R.id.ivBack, "field 'ivBack' and method 'goBack'");
    target.ivBack = Utils.castView(view, R.id.ivBack, "field 'ivBack'", ImageView.class);
    view7f0a019d = view;
    // DebouncingOnClickListener ignores a click that comes right after another one, so a double
    // tap calls goBack only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.rlProfilePhoto, "field 'rlProfilePhoto' and method 'onClick'");
    target.rlProfilePhoto = Utils.castView(view, R.id.rlProfilePhoto, "field 'rlProfilePhoto'", RelativeLayout.class);
    view7f0a0348 = view;
    // The clicked view is passed on so onClick can tell which view fired; for this listener it is
    // rlProfilePhoto.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // iv_head_icon, tvNickname and tvEmail get no listener, so no reference to them is kept and
    // unbind only nulls the target fields.
    target.iv_head_icon = Utils.findRequiredViewAsType(source, R.id.iv_head_icon, "field 'iv_head_icon'", MyRoundImageView.class);
    view = Utils.findRequiredView(source, R.id.rlRenickname, "field 'rlRenickname' and method 'onClickRenickname'");
    target.rlRenickname = Utils.castView(view, R.id.rlRenickname, "field 'rlRenickname'", RelativeLayout.class);
    view7f0a034a = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickRenickname();
      }
    });
    target.tvNickname = Utils.findRequiredViewAsType(source, R.id.tvNickname, "field 'tvNickname'", TextView.class);
    target.tvEmail = Utils.findRequiredViewAsType(source, R.id.tvEmail, "field 'tvEmail'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rlChangePwd, "field 'rlChangePwd' and method 'onClickResetPassword'");
    target.rlChangePwd = Utils.castView(view, R.id.rlChangePwd, "field 'rlChangePwd'", RelativeLayout.class);
    view7f0a033c = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickResetPassword();
      }
    });
    view = Utils.findRequiredView(source, R.id.rlLogOut, "field 'rlLogOut' and method 'logout'");
    target.rlLogOut = Utils.castView(view, R.id.rlLogOut, "field 'rlLogOut'", RelativeLayout.class);
    view7f0a0344 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.logout();
      }
    });
    view = Utils.findRequiredView(source, R.id.rlCancelAccount, "field 'rlCancelAccount' and method 'cancelAccount'");
    target.rlCancelAccount = Utils.castView(view, R.id.rlCancelAccount, "field 'rlCancelAccount'", RelativeLayout.class);
    view7f0a033b = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cancelAccount();
      }
    });
  }

  @Override
  public void unbind() {
    PersonalInfoActivity target = this.target;
    // A second call throws here, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.ivBack = null;
    target.rlProfilePhoto = null;
    target.iv_head_icon = null;
    target.rlRenickname = null;
    target.tvNickname = null;
    target.tvEmail = null;
    target.rlChangePwd = null;
    target.rlLogOut = null;
    target.rlCancelAccount = null;

    // Removing each listener drops the anonymous listener that holds the final target, so the
    // views no longer keep the activity reachable.
    view7f0a019d.setOnClickListener(null);
    view7f0a019d = null;
    view7f0a0348.setOnClickListener(null);
    view7f0a0348 = null;
    view7f0a034a.setOnClickListener(null);
    view7f0a034a = null;
    view7f0a033c.setOnClickListener(null);
    view7f0a033c = null;
    view7f0a0344.setOnClickListener(null);
    view7f0a0344 = null;
    view7f0a033b.setOnClickListener(null);
    view7f0a033b = null;
  }
}
