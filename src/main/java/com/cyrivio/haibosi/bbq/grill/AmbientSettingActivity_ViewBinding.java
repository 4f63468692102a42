/*
 * Connects AmbientSettingActivity to its layout: the constructor finds the two EditText and two
 * TextView fields by id and routes clicks on the back view to back(), and unbind reverses all of
 * it.
 */
package com.cyrivio.haibosi.bbq.grill;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyrivio.haibosi.R;

public class AmbientSettingActivity_ViewBinding implements Unbinder {
  private AmbientSettingActivity target;

  private View view2131362205;

  /**
   * Uses the activity's decor view as the search root, so setContentView must have run first.
   */
  public AmbientSettingActivity_ViewBinding(AmbientSettingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public AmbientSettingActivity_ViewBinding(final AmbientSettingActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is absent or the view has a different type.
    target.etTemp1 = Utils.findRequiredViewAsType(source, R.id.etTemp1, "field 'etTemp1'", EditText.class);
    target.tvTempUnit = Utils.findRequiredViewAsType(source, R.id.tvTempUnit, "field 'tvTempUnit'", TextView.class);
    target.etTemp2 = Utils.findRequiredViewAsType(source, R.id.etTemp2, "field 'etTemp2'", EditText.class);
    target.tvTempUnit2 = Utils.findRequiredViewAsType(source, R.id.tvTempUnit2, "field 'tvTempUnit2'", TextView.class);
    // Kept in a field so unbind can remove the listener; the debouncing listener ignores rapid
    // repeat taps.
    view = Utils.findRequiredView(source, R.id.ivBack, "method 'back'");
    view2131362205 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
  }

  @Override
  public void unbind() {
    AmbientSettingActivity target = this.target;
    // A second unbind throws, since the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etTemp1 = null;
    target.tvTempUnit = null;
    target.etTemp2 = null;
    target.tvTempUnit2 = null;

    view2131362205.setOnClickListener(null);
    view2131362205 = null;
  }
}
