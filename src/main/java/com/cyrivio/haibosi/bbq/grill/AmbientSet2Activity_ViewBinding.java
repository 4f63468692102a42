/*
 * Binds an AmbientSet2Activity's views by id to its fields with ButterKnife and routes clicks on
 * two of them to back and setAmbientStart. Lookups run in the constructor against the given root
 * view. Each lookup throws if its id is absent or the view has the wrong type, so a layout change
 * that drops or retypes a view fails at bind time rather than later. unbind must follow exactly
 * once: it nulls the fields and detaches both listeners.
 */
package com.cyrivio.haibosi.bbq.grill;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyrivio.haibosi.R;

public class AmbientSet2Activity_ViewBinding implements Unbinder {
  private AmbientSet2Activity target;

  private View view12b9;

  private View view1291;

  public AmbientSet2Activity_ViewBinding(AmbientSet2Activity target) {
    // Defaults the search root to the window's decor view, so this form suits an activity whose
    // content view is already set.
    this(target, target.getWindow().getDecorView());
  }

  public AmbientSet2Activity_ViewBinding(final AmbientSet2Activity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.ivBack, "field 'ivBack' and method 'back'");
    target.ivBack = Utils.castView(view, R.id.ivBack, "field 'ivBack'", ImageView.class);
    view12b9 = view;
    // Each click goes through the debouncing listener, so a burst of taps before the main thread
    // re-enables it triggers back once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.llAutoControl = Utils.findRequiredViewAsType(source, R.id.llAutoControl, "field 'llAutoControl'", LinearLayout.class);
    target.tvGrillStatus = Utils.findRequiredViewAsType(source, R.id.tvGrillStatus, "field 'tvGrillStatus'", TextView.class);
    target.tvTargetPitTempVal = Utils.findRequiredViewAsType(source, R.id.tvTargetPitTempVal, "field 'tvTargetPitTempVal'", TextView.class);
    target.tvTargetPitTempUnit = Utils.findRequiredViewAsType(source, R.id.tvTargetPitTempUnit, "field 'tvTargetPitTempUnit'", TextView.class);
    target.sbTargetTemp = Utils.findRequiredViewAsType(source, R.id.sbTargetTemp, "field 'sbTargetTemp'", SeekBar.class);
    target.sbMinTemp = Utils.findRequiredViewAsType(source, R.id.sbMinTemp, "field 'sbMinTemp'", SeekBar.class);
    target.sbMaxTemp = Utils.findRequiredViewAsType(source, R.id.sbMaxTemp, "field 'sbMaxTemp'", SeekBar.class);
    target.tvMinTempVal = Utils.findRequiredViewAsType(source, R.id.tvMinTempVal, "field 'tvMinTempVal'", TextView.class);
    target.tvMaxTempVal = Utils.findRequiredViewAsType(source, R.id.tvMaxTempVal, "field 'tvMaxTempVal'", TextView.class);
    // ivSwitch is both a field and a click target, so it is fetched untyped first, then cast, and
    // the raw view kept in view1291 for unbind.
    view = Utils.findRequiredView(source, R.id.ivSwitch, "field 'ivSwitch' and method 'setAmbientStart'");
    target.ivSwitch = Utils.castView(view, R.id.ivSwitch, "field 'ivSwitch'", ImageView.class);
    view1291 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setAmbientStart();
      }
    });
    target.tvSwitch = Utils.findRequiredViewAsType(source, R.id.tvSwitch, "field 'tvSwitch'", TextView.class);
    target.tvAmbientTemp = Utils.findRequiredViewAsType(source, R.id.tvAmbientTemp, "field 'tvAmbientTemp'", TextView.class);
    target.tvAmbientTempUnit = Utils.findRequiredViewAsType(source, R.id.tvAmbientTempUnit, "field 'tvAmbientTempUnit'", TextView.class);
  }

  @Override
  public void unbind() {
    AmbientSet2Activity target = this.target;
    // A null target means unbind already ran; failing loudly keeps a double unbind from going
    // unnoticed.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.tvTitle = null;
    target.llAutoControl = null;
    target.tvGrillStatus = null;
    target.tvTargetPitTempVal = null;
    target.tvTargetPitTempUnit = null;
    target.sbTargetTemp = null;
    target.sbMinTemp = null;
    target.sbMaxTemp = null;
    target.tvMinTempVal = null;
    target.tvMaxTempVal = null;
    target.ivSwitch = null;
    target.tvSwitch = null;
    target.tvAmbientTemp = null;
    target.tvAmbientTempUnit = null;

    // Only the two views that got listeners are retained; the rest need nothing beyond the field
    // nulling above.
    view12b9.setOnClickListener(null);
    view12b9 = null;
    view1291.setOnClickListener(null);
    view1291 = null;
  }
}
