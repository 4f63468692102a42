/*
 * Looks up every view of the guided set-up screen under a root view, stores each one in a field of
 * the activity, and then attaches debounced click listeners. Each listener forwards to a method on
 * the activity. The listened views are kept in one array so that unbind() can remove every
 * listener after clearing the fields. unbind() works only once: it clears target first, so a
 * second call throws.
 */
package com.cyrivio.haibosi.bbq.grill;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyrivio.haibosi.R;

/**
 * Binds the guided set-up screen: the header, the five doneness rows with their minus, value, plus
 * and temperature views, and the start button. Every row view and start click to onViewClicked;
 * back calls back().
 */
public class SetupGuidedGrillActivity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields are filled. It is set to null by unbind(), which is how a repeated
   * unbind is detected.
   */
  private SetupGuidedGrillActivity target;

  /**
   * Every view that got a listener: the 26 looked-up views, with ivBack in the last slot.
   */
  private View[] clickViews;

  public SetupGuidedGrillActivity_ViewBinding(SetupGuidedGrillActivity target) {
    // Searches the whole window through its decor view. The activity's content view must already
    // be set, or the first required lookup throws.
    this(target, target.getWindow().getDecorView());
  }

  public SetupGuidedGrillActivity_ViewBinding(final SetupGuidedGrillActivity target, View source) {
    this.target = target;

    // Each findRequired call throws IllegalStateException if the id is absent, and its message
    // uses the quoted field name. findRequiredViewAsType also fails if the view is not of the
    // given class.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.ivBack, "field 'ivBack'", ImageView.class);
    target.ivMeat = Utils.findRequiredViewAsType(source, R.id.iv_meat, "field 'ivMeat'", ImageView.class);
    target.tvMeatName = Utils.findRequiredViewAsType(source, R.id.tv_meat_name, "field 'tvMeatName'", TextView.class);
    target.tvTaste = Utils.findRequiredViewAsType(source, R.id.tv_taste, "field 'tvTaste'", TextView.class);
    target.llRate = Utils.findRequiredViewAsType(source, R.id.ll_rate, "field 'llRate'", LinearLayout.class);
    // Dividers are bound as plain View, so no type check is made for them.
    target.divider0 = Utils.findRequiredView(source, R.id.divider0, "field 'divider0'");
    target.llMediumRare = Utils.findRequiredViewAsType(source, R.id.ll_medium_rare, "field 'llMediumRare'", LinearLayout.class);
    target.divider1 = Utils.findRequiredView(source, R.id.divider1, "field 'divider1'");
    target.llMedium = Utils.findRequiredViewAsType(source, R.id.ll_medium, "field 'llMedium'", LinearLayout.class);
    target.divider2 = Utils.findRequiredView(source, R.id.divider2, "field 'divider2'");
    target.llMediumWell = Utils.findRequiredViewAsType(source, R.id.ll_medium_well, "field 'llMediumWell'", LinearLayout.class);
    target.divider3 = Utils.findRequiredView(source, R.id.divider3, "field 'divider3'");
    target.llWellDone = Utils.findRequiredViewAsType(source, R.id.ll_well_done, "field 'llWellDone'", LinearLayout.class);
    target.divider4 = Utils.findRequiredView(source, R.id.divider4, "field 'divider4'");
    target.tvSubtract0 = Utils.findRequiredViewAsType(source, R.id.tv_subtract0, "field 'tvSubtract0'", TextView.class);
    // The value views are bound as TextView, so the layout may use a TextView or any subclass of
    // it, such as an EditText.
    target.ed0 = Utils.findRequiredViewAsType(source, R.id.ed_0, "field 'ed0'", TextView.class);
    target.tvAdd0 = Utils.findRequiredViewAsType(source, R.id.tv_add0, "field 'tvAdd0'", TextView.class);
    target.tvTemp0 = Utils.findRequiredViewAsType(source, R.id.tv_temp0, "field 'tvTemp0'", TextView.class);
    target.tvSubtract1 = Utils.findRequiredViewAsType(source, R.id.tv_subtract1, "field 'tvSubtract1'", TextView.class);
    target.ed1 = Utils.findRequiredViewAsType(source, R.id.ed_1, "field 'ed1'", TextView.class);
    target.tvAdd1 = Utils.findRequiredViewAsType(source, R.id.tv_add1, "field 'tvAdd1'", TextView.class);
    target.tvTemp1 = Utils.findRequiredViewAsType(source, R.id.tv_temp1, "field 'tvTemp1'", TextView.class);
    target.tvSubtract2 = Utils.findRequiredViewAsType(source, R.id.tv_subtract2, "field 'tvSubtract2'", TextView.class);
    target.ed2 = Utils.findRequiredViewAsType(source, R.id.ed_2, "field 'ed2'", TextView.class);
    target.tvAdd2 = Utils.findRequiredViewAsType(source, R.id.tv_add2, "field 'tvAdd2'", TextView.class);
    target.tvTemp2 = Utils.findRequiredViewAsType(source, R.id.tv_temp2, "field 'tvTemp2'", TextView.class);
    target.tvSubtract3 = Utils.findRequiredViewAsType(source, R.id.tv_subtract3, "field 'tvSubtract3'", TextView.class);
    target.ed3 = Utils.findRequiredViewAsType(source, R.id.ed_3, "field 'ed3'", TextView.class);
    target.tvAdd3 = Utils.findRequiredViewAsType(source, R.id.tv_add3, "field 'tvAdd3'", TextView.class);
    target.tvTemp3 = Utils.findRequiredViewAsType(source, R.id.tv_temp3, "field 'tvTemp3'", TextView.class);
    target.tvSubtract4 = Utils.findRequiredViewAsType(source, R.id.tv_subtract4, "field 'tvSubtract4'", TextView.class);
    target.ed4 = Utils.findRequiredViewAsType(source, R.id.ed_4, "field 'ed4'", TextView.class);
    target.tvAdd4 = Utils.findRequiredViewAsType(source, R.id.tv_add4, "field 'tvAdd4'", TextView.class);
    target.tvTemp4 = Utils.findRequiredViewAsType(source, R.id.tv_temp4, "field 'tvTemp4'", TextView.class);
    target.llStartGrill = Utils.findRequiredViewAsType(source, R.id.llStartGrill, "field 'llStartGrill'", LinearLayout.class);

    // The start button comes first, then the five doneness rows, then for each row 0 to 4 its
    // minus, value, plus and temperature views. The order only fixes the slots in clickViews;
    // onViewClicked receives the clicked View itself, not an index.
    int[] ids = {R.id.llStartGrill, R.id.ll_rate, R.id.ll_medium_rare, R.id.ll_medium, R.id.ll_medium_well, R.id.ll_well_done, R.id.tv_subtract0, R.id.ed_0, R.id.tv_add0, R.id.tv_temp0, R.id.tv_subtract1, R.id.ed_1, R.id.tv_add1, R.id.tv_temp1, R.id.tv_subtract2, R.id.ed_2, R.id.tv_add2, R.id.tv_temp2, R.id.tv_subtract3, R.id.ed_3, R.id.tv_add3, R.id.tv_temp3, R.id.tv_subtract4, R.id.ed_4, R.id.tv_add4, R.id.tv_temp4};
    // One slot more than ids: 26 ids give 27 slots, and the last slot is for ivBack.
    clickViews = new View[ids.length + 1];
    for (int i = 0; i < ids.length; i++) {
      // Views already bound to fields are looked up again here. The message names the handler
      // method, so a missing id reports which binding needed it.
      clickViews[i] = Utils.findRequiredView(source, ids[i], "method 'onViewClicked'");
      // The debouncing listener ignores a quick second tap until the first has been handled, so
      // onViewClicked does not run twice for one double tap.
      clickViews[i].setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onViewClicked(p0);
        }
      });
    }
    // ivBack reuses the field bound above instead of a new lookup. Keeping it in the array lets
    // unbind() clear its listener along with the others.
    clickViews[ids.length] = target.ivBack;
    target.ivBack.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Back goes to back() rather than onViewClicked, which is why ivBack is not in ids.
        target.back();
      }
    });
  }

  @Override
  public void unbind() {
    // A local copy is taken so the fields can still be cleared after this.target is set to null.
    SetupGuidedGrillActivity target = this.target;
    // A second unbind() fails loudly instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this point, any use of these fields by the activity sees null.
    target.tvTitle = null;
    target.ivBack = null;
    target.ivMeat = null;
    target.tvMeatName = null;
    target.tvTaste = null;
    target.llRate = null;
    target.divider0 = null;
    target.llMediumRare = null;
    target.divider1 = null;
    target.llMedium = null;
    target.divider2 = null;
    target.llMediumWell = null;
    target.divider3 = null;
    target.llWellDone = null;
    target.divider4 = null;
    target.tvSubtract0 = null;
    target.ed0 = null;
    target.tvAdd0 = null;
    target.tvTemp0 = null;
    target.tvSubtract1 = null;
    target.ed1 = null;
    target.tvAdd1 = null;
    target.tvTemp1 = null;
    target.tvSubtract2 = null;
    target.ed2 = null;
    target.tvAdd2 = null;
    target.tvTemp2 = null;
    target.tvSubtract3 = null;
    target.ed3 = null;
    target.tvAdd3 = null;
    target.tvTemp3 = null;
    target.tvSubtract4 = null;
    target.ed4 = null;
    target.tvAdd4 = null;
    target.tvTemp4 = null;
    target.llStartGrill = null;

    // Listeners are removed through the saved views, because the fields were just cleared. The
    // anonymous listeners hold target, so removing them releases the activity.
    for (View view : clickViews) {
      view.setOnClickListener(null);
    }
    clickViews = null;
  }
}
