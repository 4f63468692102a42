/*
 * Connects the settings screen's layout to a SettingActivity. The constructor looks up each
 * required view under a source view, stores it in the activity's fields, and wires thirteen
 * clickable views to the activity's handler methods. unbind reverses this: it clears the
 * activity's view fields and detaches every click listener, and it can succeed only once per
 * binding. Create the binding only after the activity's layout is in place, because a missing or
 * mistyped view makes the lookup throw instead of leaving a field null.
 */
package com.cyrivio.haibosi.bbq;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyrivio.haibosi.R;

public class SettingActivity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields get filled. unbind sets it to null, which is how a second unbind
   * call is detected.
   */
  private SettingActivity target;

  /**
   * This and the following View fields each keep one clickable view only so that unbind can remove
   * its listener. There are thirteen of them, one for each setOnClickListener call in the
   * constructor.
   */
  private View view7f0a019d;

  private View view7f0a0333;

  private View view7f0a01e9;

  private View view7f0a01a6;

  private View view7f0a0197;

  private View view7f0a0198;

  private View view7f0a01ce;

  private View view7f0a0335;

  private View view7f0a0343;

  private View view7f0a0350;

  private View view7f0a0346;

  private View view7f0a033e;

  private View view7f0a034b;

  /**
   * Searches the window's decor view, so it can only find these views after setContentView has
   * installed the layout.
   */
  public SettingActivity_ViewBinding(SettingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * target is final because each anonymous listener below captures it and calls its handler on
   * click. source is the root searched by id.
   */
  public SettingActivity_ViewBinding(final SettingActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws IllegalStateException when the id is absent under source, and the
    // description string goes into that message. castView then checks the type, so a layout where
    // ivBack is not an ImageView fails here rather than at a later use.
    view = Utils.findRequiredView(source, R.id.ivBack, "field 'ivBack' and method 'goBack'");
    target.ivBack = Utils.castView(view, R.id.ivBack, "field 'ivBack'", ImageView.class);
    view7f0a019d = view;
    // DebouncingOnClickListener ignores taps that arrive before the re-enable posted by an earlier
    // click has run. That state is shared by all such listeners, so a quick double tap calls
    // goBack once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goBack();
      }
    });
    // Views that only show text are found and cast in one step. They get no listener and no View
    // field, since unbind has nothing to detach from them.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rlAccount, "field 'rlAccount' and method 'goAccount'");
    target.rlAccount = Utils.castView(view, R.id.rlAccount, "field 'rlAccount'", RelativeLayout.class);
    view7f0a0333 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goAccount();
      }
    });
    view = Utils.findRequiredView(source, R.id.ivTempUnit, "field 'ivTempUnit' and method 'changeTempUnit'");
    target.ivTempUnit = Utils.castView(view, R.id.ivTempUnit, "field 'ivTempUnit'", ImageView.class);
    view7f0a01e9 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.changeTempUnit();
      }
    });
    target.tvTempUnit = Utils.findRequiredViewAsType(source, R.id.tvTempUnit, "field 'tvTempUnit'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ivDeviceBuzzer, "field 'ivDeviceBuzzer' and method 'switchAlarmBuzzer'");
    target.ivDeviceBuzzer = Utils.castView(view, R.id.ivDeviceBuzzer, "field 'ivDeviceBuzzer'", ImageView.class);
    view7f0a01a6 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.switchAlarmBuzzer();
      }
    });
    view = Utils.findRequiredView(source, R.id.ivAlarmRingtone, "field 'ivAlarmRingtone' and method 'switchAlarmRingtone'");
    target.ivAlarmRingtone = Utils.castView(view, R.id.ivAlarmRingtone, "field 'ivAlarmRingtone'", ImageView.class);
    view7f0a0197 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.switchAlarmRingtone();
      }
    });
    view = Utils.findRequiredView(source, R.id.ivAlarmVibration, "field 'ivAlarmVibration' and method 'switchAlarmVibration'");
    target.ivAlarmVibration = Utils.castView(view, R.id.ivAlarmVibration, "field 'ivAlarmVibration'", ImageView.class);
    view7f0a0198 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.switchAlarmVibration();
      }
    });
    view = Utils.findRequiredView(source, R.id.ivPushNotification, "field 'ivPushNotification' and method 'switchPush'");
    target.ivPushNotification = Utils.castView(view, R.id.ivPushNotification, "field 'ivPushNotification'", ImageView.class);
    view7f0a01ce = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.switchPush();
      }
    });
    // Only the interval row is clickable. tvAlarmInterval, bound just after, is a plain text field
    // with no handler.
    view = Utils.findRequiredView(source, R.id.rlAlarmInterval, "field 'rlAlarmInterval' and method 'showAlarmDialog'");
    target.rlAlarmInterval = Utils.castView(view, R.id.rlAlarmInterval, "field 'rlAlarmInterval'", RelativeLayout.class);
    view7f0a0335 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showAlarmDialog();
      }
    });
    target.tvAlarmInterval = Utils.findRequiredViewAsType(source, R.id.tvAlarmInterval, "field 'tvAlarmInterval'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rlLanguage, "field 'rlLanguage' and method 'goLanguage'");
    target.rlLanguage = Utils.castView(view, R.id.rlLanguage, "field 'rlLanguage'", RelativeLayout.class);
    view7f0a0343 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goLanguage();
      }
    });
    target.tvLanguage = Utils.findRequiredViewAsType(source, R.id.tvLanguage, "field 'tvLanguage'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rlVersion, "field 'rlVersion' and method 'goVersion'");
    target.rlVersion = Utils.castView(view, R.id.rlVersion, "field 'rlVersion'", RelativeLayout.class);
    view7f0a0350 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goVersion();
      }
    });
    target.tvVersion = Utils.findRequiredViewAsType(source, R.id.tvVersion, "field 'tvVersion'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rlPrivacyPolicy, "field 'rlPrivacyPolicy' and method 'goPrivacyPolicy'");
    target.rlPrivacyPolicy = Utils.castView(view, R.id.rlPrivacyPolicy, "field 'rlPrivacyPolicy'", RelativeLayout.class);
    view7f0a0346 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goPrivacyPolicy();
      }
    });
    view = Utils.findRequiredView(source, R.id.rlDeleteDevice, "field 'rlDeleteDevice' and method 'deleteDevice'");
    target.rlDeleteDevice = Utils.castView(view, R.id.rlDeleteDevice, "field 'rlDeleteDevice'", RelativeLayout.class);
    view7f0a033e = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.deleteDevice();
      }
    });
    // This is the last binding. A new clickable view needs its lookup here, a View field, and a
    // matching null-out and listener removal in unbind.
    view = Utils.findRequiredView(source, R.id.rlRestWifi, "field 'rlRestWifi' and method 'restWifi'");
    target.rlRestWifi = Utils.castView(view, R.id.rlRestWifi, "field 'rlRestWifi'", RelativeLayout.class);
    view7f0a034b = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.restWifi();
      }
    });
  }

  @Override
  public void unbind() {
    SettingActivity target = this.target;
    // A second call finds target null and throws, so the owner must call unbind exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the activity's fields drops its references into the view tree.
    target.ivBack = null;
    target.tvTitle = null;
    target.rlAccount = null;
    target.ivTempUnit = null;
    target.tvTempUnit = null;
    target.ivDeviceBuzzer = null;
    target.ivAlarmRingtone = null;
    target.ivAlarmVibration = null;
    target.ivPushNotification = null;
    target.rlAlarmInterval = null;
    target.tvAlarmInterval = null;
    target.rlLanguage = null;
    target.tvLanguage = null;
    target.rlVersion = null;
    target.tvVersion = null;
    target.rlPrivacyPolicy = null;
    target.rlDeleteDevice = null;
    target.rlRestWifi = null;

    // Each listener captured target, so a view that kept its listener would keep the activity
    // reachable. These fields are never null here: the constructor either set all thirteen or
    // threw.
    view7f0a019d.setOnClickListener(null);
    view7f0a019d = null;
    view7f0a0333.setOnClickListener(null);
    view7f0a0333 = null;
    view7f0a01e9.setOnClickListener(null);
    view7f0a01e9 = null;
    view7f0a01a6.setOnClickListener(null);
    view7f0a01a6 = null;
    view7f0a0197.setOnClickListener(null);
    view7f0a0197 = null;
    view7f0a0198.setOnClickListener(null);
    view7f0a0198 = null;
    view7f0a01ce.setOnClickListener(null);
    view7f0a01ce = null;
    view7f0a0335.setOnClickListener(null);
    view7f0a0335 = null;
    view7f0a0343.setOnClickListener(null);
    view7f0a0343 = null;
    view7f0a0350.setOnClickListener(null);
    view7f0a0350 = null;
    view7f0a0346.setOnClickListener(null);
    view7f0a0346 = null;
    view7f0a033e.setOnClickListener(null);
    view7f0a033e = null;
    view7f0a034b.setOnClickListener(null);
    view7f0a034b = null;
  }
}
