/*
 * Wires the configuration progress screen's views into its fields and sends three kinds of click
 * to its handlers. The constructor resolves each ID inside the given root, which is the window's
 * decor view by default. The back, retry and FAQ views get debounced listeners that call onBack,
 * onClickRetry and onClickHelp. The switch-pair-mode button, the three panels and the step icons
 * and labels are only assigned. unbind nulls every assigned field, removes the three listeners and
 * refuses a second call.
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

public class ECBindActivity_ViewBinding implements Unbinder {
  private ECBindActivity target;

  /**
   * Views are kept only for the clickable items, so that unbind can detach their listeners.
   */
  private View ivBackView;

  private View btnRetryView;

  private View tvConfigFAQsView;

  /**
   * The whole window is the search root, so the activity's content view must already be set.
   */
  public ECBindActivity_ViewBinding(ECBindActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ECBindActivity_ViewBinding(final ECBindActivity target, View source) {
    this.target = target;

    View view;
    // This is a required lookup: a missing ID fails here with a message naming the field and
    // method, rather than leaving a null field.
    view = Utils.findRequiredView(source, R.id.ivBack, "field 'ivBack' and method 'onBack'");
    target.ivBack = Utils.castView(view, R.id.ivBack, "field 'ivBack'", ImageView.class);
    ivBackView = view;
    // The debouncing listener ignores a click that arrives right after another, so a quick double
    // tap does not run onBack twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnRetry, "field 'btnRetry' and method 'onClickRetry'");
    target.btnRetry = Utils.castView(view, R.id.btnRetry, "field 'btnRetry'", Button.class);
    btnRetryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickRetry();
      }
    });
    // No click handler is attached to this button, so it is looked up and cast in one step.
    target.btnSwitchPairMode = Utils.findRequiredViewAsType(source, R.id.btnSwitchPairMode, "field 'btnSwitchPairMode'", Button.class);
    view = Utils.findRequiredView(source, R.id.tvConfigFAQs, "field 'tvConfigFAQs' and method 'onClickHelp'");
    target.tvConfigFAQs = Utils.castView(view, R.id.tvConfigFAQs, "field 'tvConfigFAQs'", TextView.class);
    tvConfigFAQsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickHelp();
      }
    });
    target.llConnecting = Utils.findRequiredViewAsType(source, R.id.llConnecting, "field 'llConnecting'", LinearLayout.class);
    target.llFailure = Utils.findRequiredViewAsType(source, R.id.llFailure, "field 'llFailure'", LinearLayout.class);
    target.llSuccessed = Utils.findRequiredViewAsType(source, R.id.llSuccessed, "field 'llSuccessed'", LinearLayout.class);
    target.ivConfigStatus = Utils.findRequiredViewAsType(source, R.id.ivConfigStatus, "field 'ivConfigStatus'", ImageView.class);
    target.tvConfigStatus = Utils.findRequiredViewAsType(source, R.id.tvConfigStatus, "field 'tvConfigStatus'", TextView.class);
    target.tvCountDown = Utils.findRequiredViewAsType(source, R.id.tvCountDown, "field 'tvCountDown'", TextView.class);
    target.ivScanDevice = Utils.findRequiredViewAsType(source, R.id.ivScanDevice, "field 'ivScanDevice'", ImageView.class);
    target.tvScanDevice = Utils.findRequiredViewAsType(source, R.id.tvScanDevice, "field 'tvScanDevice'", TextView.class);
    target.ivRegisterCloud = Utils.findRequiredViewAsType(source, R.id.ivRegisterCloud, "field 'ivRegisterCloud'", ImageView.class);
    target.tvRegisterCloud = Utils.findRequiredViewAsType(source, R.id.tvRegisterCloud, "field 'tvRegisterCloud'", TextView.class);
    target.ivInitializeDevice = Utils.findRequiredViewAsType(source, R.id.ivInitializeDevice, "field 'ivInitializeDevice'", ImageView.class);
    target.tvInitializeDevice = Utils.findRequiredViewAsType(source, R.id.tvInitializeDevice, "field 'tvInitializeDevice'", TextView.class);
  }

  @Override
  public void unbind() {
    ECBindActivity target = this.target;
    // The target reference doubles as the bound flag: it is null after the first unbind, so a
    // second call throws instead of touching cleared views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.btnRetry = null;
    target.btnSwitchPairMode = null;
    target.tvConfigFAQs = null;
    target.llConnecting = null;
    target.llFailure = null;
    target.llSuccessed = null;
    target.ivConfigStatus = null;
    target.tvConfigStatus = null;
    target.tvCountDown = null;
    target.ivScanDevice = null;
    target.tvScanDevice = null;
    target.ivRegisterCloud = null;
    target.tvRegisterCloud = null;
    target.ivInitializeDevice = null;
    target.tvInitializeDevice = null;

    // Listeners are removed through the kept views because the activity's own fields were nulled
    // just above.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    btnRetryView.setOnClickListener(null);
    btnRetryView = null;
    tvConfigFAQsView.setOnClickListener(null);
    tvConfigFAQsView = null;
  }
}
