/*
 * Connects the views of the custom grill setup screen to fields of SetupCustomGrillActivity and
 * sends their clicks to that activity's methods. The constructor finds each view by resource id
 * under a root view, casts it to the declared widget type and stores it in the activity. Each
 * clickable view also gets a debouncing click listener that calls back into the activity, and it
 * is kept in one of the view7f0a… fields. unbind later uses those fields to detach every listener
 * and null every activity field, so the two calls must happen in that order and unbind only once.
 */
package com.cyrivio.haibosi.bbq.grill;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyrivio.haibosi.R;

/**
 * ◦ 描述:设置个性化烤盘  .◦
 */
public class SetupCustomGrillActivity_ViewBinding implements Unbinder {
    /**
     * Activity whose fields are filled and whose handlers are called; set to null by unbind, which
     * is how a second unbind is detected.
     */
    private SetupCustomGrillActivity target;

    /**
     * Each view7f0a… field holds one view that received a click listener, so unbind can detach
     * that listener later; views that are only looked up are not kept here.
     */
    private View view7f0a019d;
    private View view7f0a0175;
    private View view7f0a0184;
    private View view7f0a017b;
    private View view7f0a0180;
    private View view7f0a0176;
    private View view7f0a0178;
    private View view7f0a0179;
    private View view7f0a017e;
    private View view7f0a017d;
    private View view7f0a017c;
    private View view7f0a0274;
    private View view7f0a0273;
    private View view7f0a0182;
    private View view7f0a0275;
    private View view7f0a0183;
    private View view7f0a027b;

    public SetupCustomGrillActivity_ViewBinding(SetupCustomGrillActivity target) {
        // Searches the activity's whole window decor view, so the activity's layout must already
        // be set, or the required lookups below fail.
        this(target, target.getWindow().getDecorView());
    }

    /**
     * Every lookup is "required": a missing id or a view of the wrong widget type makes the lookup
     * throw, with the quoted description naming the field or method involved, so the layout and
     * the activity's fields must stay in step.
     */
    public SetupCustomGrillActivity_ViewBinding(final SetupCustomGrillActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView is used instead of findRequiredViewAsType because the same view also
        // needs a listener; the cast is done separately on the next line.
        view = Utils.findRequiredView(source, R.id.ivBack, "field 'ivBack' and method 'back'");
        target.ivBack = Utils.castView(view, R.id.ivBack, "field 'ivBack'", ImageView.class);
        // Kept so unbind can remove the back listener; the anonymous listener captures target, so
        // leaving it attached would keep the activity reachable from the view.
        view7f0a019d = view;
        // DebouncingOnClickListener ignores a rapid repeat click, so a double tap on back calls
        // back() once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.back();
            }
        });
        // Display-only views get a typed lookup and no listener, so unbind only nulls their
        // activity field.
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
        target.llBeef = Utils.findRequiredViewAsType(source, R.id.llBeef, "field 'llBeef'", LinearLayout.class);
        // Each meat or mark pair binds a LinearLayout container with no handler and an ImageButton
        // whose click goes to onViewClick.
        view = Utils.findRequiredView(source, R.id.ibtnBeef, "field 'ibtnBeef' and method 'onViewClick'");
        target.ibtnBeef = Utils.castView(view, R.id.ibtnBeef, "field 'ibtnBeef'", ImageButton.class);
        view7f0a0175 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // Every food and mark button shares this one handler and passes the clicked view,
                // so onViewClick has to tell the buttons apart from v; a new button needs a
                // matching branch there as well as a binding here.
                target.onViewClick(v);
            }
        });
        target.llVeal = Utils.findRequiredViewAsType(source, R.id.llVeal, "field 'llVeal'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.ibtnVeal, "field 'ibtnVeal' and method 'onViewClick'");
        target.ibtnVeal = Utils.castView(view, R.id.ibtnVeal, "field 'ibtnVeal'", ImageButton.class);
        view7f0a0184 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClick(v);
            }
        });
        target.llLamb = Utils.findRequiredViewAsType(source, R.id.llLamb, "field 'llLamb'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.ibtnLamb, "field 'ibtnLamb' and method 'onViewClick'");
        target.ibtnLamb = Utils.castView(view, R.id.ibtnLamb, "field 'ibtnLamb'", ImageButton.class);
        view7f0a017b = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClick(v);
            }
        });
        target.llPork = Utils.findRequiredViewAsType(source, R.id.llPork, "field 'llPork'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.ibtnPork, "field 'ibtnPork' and method 'onViewClick'");
        target.ibtnPork = Utils.castView(view, R.id.ibtnPork, "field 'ibtnPork'", ImageButton.class);
        view7f0a0180 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClick(v);
            }
        });
        // Same container and button pattern as the other entries; only the ImageButton is
        // clickable.
        target.llTurkey = Utils.findRequiredViewAsType(source, R.id.llTurkey, "field 'llTurkey'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.ibtnTurkey, "field 'ibtnTurkey' and method 'onViewClick'");
        target.ibtnTurkey = Utils.castView(view, R.id.ibtnTurkey, "field 'ibtnTurkey'", ImageButton.class);
        view7f0a0183 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClick(v);
            }
        });
        target.llChicken = Utils.findRequiredViewAsType(source, R.id.llChicken, "field 'llChicken'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.ibtnChicken, "field 'ibtnChicken' and method 'onViewClick'");
        target.ibtnChicken = Utils.castView(view, R.id.ibtnChicken, "field 'ibtnChicken'", ImageButton.class);
        view7f0a0176 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClick(v);
            }
        });
        target.llSausage = Utils.findRequiredViewAsType(source, R.id.llSausage, "field 'llSausage'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.ibtnSausage, "field 'ibtnSausage' and method 'onViewClick'");
        target.ibtnSausage = Utils.castView(view, R.id.ibtnSausage, "field 'ibtnSausage'", ImageButton.class);
        view7f0a0182 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClick(v);
            }
        });
        target.llFish = Utils.findRequiredViewAsType(source, R.id.llFish, "field 'llFish'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.ibtnFish, "field 'ibtnFish' and method 'onViewClick'");
        target.ibtnFish = Utils.castView(view, R.id.ibtnFish, "field 'ibtnFish'", ImageButton.class);
        view7f0a0178 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClick(v);
            }
        });
        target.llHamburger = Utils.findRequiredViewAsType(source, R.id.llHamburger, "field 'llHamburger'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.ibtnHamburger, "field 'ibtnHamburger' and method 'onViewClick'");
        target.ibtnHamburger = Utils.castView(view, R.id.ibtnHamburger, "field 'ibtnHamburger'", ImageButton.class);
        view7f0a0179 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClick(v);
            }
        });
        // The MarkA, MarkB and MarkC entries follow the same pattern and also route their buttons
        // to onViewClick.
        target.llMarkA = Utils.findRequiredViewAsType(source, R.id.llMarkA, "field 'llMarkA'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.ibtnMarkA, "field 'ibtnMarkA' and method 'onViewClick'");
        target.ibtnMarkA = Utils.castView(view, R.id.ibtnMarkA, "field 'ibtnMarkA'", ImageButton.class);
        view7f0a017c = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClick(v);
            }
        });
        target.llMarkB = Utils.findRequiredViewAsType(source, R.id.llMarkB, "field 'llMarkB'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.ibtnMarkB, "field 'ibtnMarkB' and method 'onViewClick'");
        target.ibtnMarkB = Utils.castView(view, R.id.ibtnMarkB, "field 'ibtnMarkB'", ImageButton.class);
        view7f0a017d = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClick(v);
            }
        });
        target.llMarkC = Utils.findRequiredViewAsType(source, R.id.llMarkC, "field 'llMarkC'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.ibtnMarkC, "field 'ibtnMarkC' and method 'onViewClick'");
        target.ibtnMarkC = Utils.castView(view, R.id.ibtnMarkC, "field 'ibtnMarkC'", ImageButton.class);
        view7f0a017e = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClick(v);
            }
        });
        // Peak temperature section: llPeakTemp is only stored, while llSetPeakTemp below opens the
        // target temperature alarm dialog.
        target.llPeakTemp = Utils.findRequiredViewAsType(source, R.id.llPeakTemp, "field 'llPeakTemp'", LinearLayout.class);
        // Here the clickable view is a LinearLayout rather than a button, so a tap anywhere in
        // that row calls setTargetTempAlarmDialog().
        view = Utils.findRequiredView(source, R.id.llSetPeakTemp, "field 'llSetPeakTemp' and method 'setTargetTempAlarmDialog'");
        target.llSetPeakTemp = Utils.castView(view, R.id.llSetPeakTemp, "field 'llSetPeakTemp'", LinearLayout.class);
        view7f0a0273 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.setTargetTempAlarmDialog();
            }
        });
        // Text views for the peak target value and its unit, filled by the activity; no clicks are
        // bound to them.
        target.tvPeakTargetTemp = Utils.findRequiredViewAsType(source, R.id.tvPeakTargetTemp, "field 'tvPeakTargetTemp'", TextView.class);
        target.tvPeakTargetTempUnit = Utils.findRequiredViewAsType(source, R.id.tvPeakTargetTempUnit, "field 'tvPeakTargetTempUnit'", TextView.class);
        // Range temperature section: container, minimum, maximum and unit text views, all
        // display-only.
        target.llRangeTemp = Utils.findRequiredViewAsType(source, R.id.llRangeTemp, "field 'llRangeTemp'", LinearLayout.class);
        target.tvRangeMinTemp = Utils.findRequiredViewAsType(source, R.id.tvRangeMinTemp, "field 'tvRangeMinTemp'", TextView.class);
        target.tvRangeMaxTemp = Utils.findRequiredViewAsType(source, R.id.tvRangeMaxTemp, "field 'tvRangeMaxTemp'", TextView.class);
        target.tvRangeTempUnit = Utils.findRequiredViewAsType(source, R.id.tvRangeTempUnit, "field 'tvRangeTempUnit'", TextView.class);
        // A tap on this row opens the timer alarm dialog via setTimerAlarmDialog().
        view = Utils.findRequiredView(source, R.id.llSetRangeTempTimer, "field 'llSetRangeTempTimer' and method 'setTimerAlarmDialog'");
        target.llSetRangeTempTimer = Utils.castView(view, R.id.llSetRangeTempTimer, "field 'llSetRangeTempTimer'", LinearLayout.class);
        view7f0a0275 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.setTimerAlarmDialog();
            }
        });
        target.tvRangeTimer = Utils.findRequiredViewAsType(source, R.id.tvRangeTimer, "field 'tvRangeTimer'", TextView.class);
        target.llTimer = Utils.findRequiredViewAsType(source, R.id.llTimer, "field 'llTimer'", LinearLayout.class);
        // A tap on llStartGrill calls setStargGrill(), which is the only route from this screen to
        // that method in this binding.
        view = Utils.findRequiredView(source, R.id.llStartGrill, "field 'llStartGrill' and method 'setStargGrill'");
        target.llStartGrill = Utils.castView(view, R.id.llStartGrill, "field 'llStartGrill'", LinearLayout.class);
        view7f0a027b = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.setStargGrill();
            }
        });
        // llSetRangeTemp is bound for its click only and has no activity field; view7f0a0274 is
        // the one place its reference is kept, and unbind relies on it.
        view = Utils.findRequiredView(source, R.id.llSetRangeTemp, "method 'setRangeTempAlarmDialog'");
        view7f0a0274 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.setRangeTempAlarmDialog();
            }
        });
    }

    /**
     * Undoes the constructor: nulls the activity's view fields and detaches every listener that
     * was set.
     */
    @Override
    public void unbind() {
        SetupCustomGrillActivity target = this.target;
        // Calling unbind a second time, or after the target was already cleared, fails here before
        // anything else is touched.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared first so that any later unbind hits the check above, even if the code below
        // throws.
        this.target = null;

        // After this block any activity code that reads these fields sees null, so unbind should
        // run only once the views are no longer used, such as when the activity is being
        // destroyed.
        target.ivBack = null;
        target.tvTitle = null;
        target.llBeef = null;
        target.ibtnBeef = null;
        target.llVeal = null;
        target.ibtnVeal = null;
        target.llLamb = null;
        target.ibtnLamb = null;
        target.llPork = null;
        target.ibtnPork = null;
        target.llTurkey = null;
        target.ibtnTurkey = null;
        target.llChicken = null;
        target.ibtnChicken = null;
        target.llSausage = null;
        target.ibtnSausage = null;
        target.llFish = null;
        target.ibtnFish = null;
        target.llHamburger = null;
        target.ibtnHamburger = null;
        target.llMarkA = null;
        target.ibtnMarkA = null;
        target.llMarkB = null;
        target.ibtnMarkB = null;
        target.llMarkC = null;
        target.ibtnMarkC = null;
        target.llPeakTemp = null;
        target.llSetPeakTemp = null;
        target.tvPeakTargetTemp = null;
        target.tvPeakTargetTempUnit = null;
        target.llRangeTemp = null;
        target.tvRangeMinTemp = null;
        target.tvRangeMaxTemp = null;
        target.tvRangeTempUnit = null;
        target.llSetRangeTempTimer = null;
        target.tvRangeTimer = null;
        target.llTimer = null;
        target.llStartGrill = null;

        // Setting the listener to null drops the anonymous DebouncingOnClickListener and, with it,
        // the captured reference from the view back to the activity.
        view7f0a019d.setOnClickListener(null);
        view7f0a019d = null;
        view7f0a0175.setOnClickListener(null);
        view7f0a0175 = null;
        view7f0a0184.setOnClickListener(null);
        view7f0a0184 = null;
        view7f0a017b.setOnClickListener(null);
        view7f0a017b = null;
        view7f0a0180.setOnClickListener(null);
        view7f0a0180 = null;
        view7f0a0176.setOnClickListener(null);
        view7f0a0176 = null;
        view7f0a0178.setOnClickListener(null);
        view7f0a0178 = null;
        view7f0a0179.setOnClickListener(null);
        view7f0a0179 = null;
        view7f0a017e.setOnClickListener(null);
        view7f0a017e = null;
        view7f0a017d.setOnClickListener(null);
        view7f0a017d = null;
        view7f0a017c.setOnClickListener(null);
        view7f0a017c = null;
        // Detaches the range temperature row, which has no activity field and is reachable only
        // through this binding field.
        view7f0a0274.setOnClickListener(null);
        view7f0a0274 = null;
        view7f0a0273.setOnClickListener(null);
        view7f0a0273 = null;
        view7f0a0182.setOnClickListener(null);
        view7f0a0182 = null;
        view7f0a0275.setOnClickListener(null);
        view7f0a0275 = null;
        view7f0a0183.setOnClickListener(null);
        view7f0a0183 = null;
        // The start grill listener is the last one removed; every view given a listener in the
        // constructor has a matching detach step in this block.
        view7f0a027b.setOnClickListener(null);
        view7f0a027b = null;
    }
}
