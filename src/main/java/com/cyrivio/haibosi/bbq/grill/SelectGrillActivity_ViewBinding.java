/*
 * Binds the grill-selection screen to a SelectGrillActivity. It stores the title, the back button,
 * one button and fourteen row layouts on the activity, and sends taps on the back button and
 * fourteen food or mode buttons to matching goTo handlers. Of those fourteen buttons, only
 * ibtnBeef is also stored on the activity; the other thirteen are reachable only through this
 * object's fields. The constructor binds in layout order. unbind() nulls the activity's fields,
 * then detaches and forgets all fifteen listener views, and may run only once.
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

public class SelectGrillActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity between construction and unbind(); null marks a binding that has already
   * been released.
   */
  private SelectGrillActivity target;

  /**
   * Fifteen fields follow, one per view with a click listener. unbind() needs them to remove
   * listeners from the buttons the activity itself does not keep.
   */
  private View view2131230826;

  private View view2131230813;

  private View view2131230815;

  private View view2131230817;

  private View view2131230819;

  private View view2131230821;

  private View view2131230824;

  private View view2131230831;

  private View view2131230833;

  private View view2131230825;

  private View view2131230829;

  private View view2131230827;

  private View view2131230835;

  private View view2131230837;

  private View view2131230839;

  /**
   * Searches from the window's decor view, so setContentView must already have run; otherwise the
   * first required lookup throws.
   */
  public SelectGrillActivity_ViewBinding(SelectGrillActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Every lookup is required. A layout that lacks any of the listed IDs, or has a view of another
   * class under one of them, makes construction throw with the description string as the message,
   * for example "method 'goToVeal'" when ibtnVeal is absent.
   */
  public SelectGrillActivity_ViewBinding(final SelectGrillActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.ivBack, "field 'ivBack' and method 'back'");
    target.ivBack = Utils.castView(view, R.id.ivBack, "field 'ivBack'", ImageView.class);
    view2131230826 = view;
    // Each anonymous listener holds the final target, so every button keeps the activity alive
    // until unbind() sets its listener to null. Repeat taps in quick succession are debounced by
    // the base class.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.llBeef = Utils.findRequiredViewAsType(source, R.id.llBeef, "field 'llBeef'", LinearLayout.class);
    // Beef is the only food button that is both a field on the activity and a tap target, so it
    // goes through findRequiredView plus castView rather than the single typed lookup.
    view = Utils.findRequiredView(source, R.id.ibtnBeef, "field 'ibtnBeef' and method 'goToBeef'");
    target.ibtnBeef = Utils.castView(view, R.id.ibtnBeef, "field 'ibtnBeef'", ImageButton.class);
    view2131230813 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goToBeef();
      }
    });
    // The row layouts from veal through range temperature are only fields; they get no listeners
    // and are not remembered here.
    target.llVeal = Utils.findRequiredViewAsType(source, R.id.llVeal, "field 'llVeal'", LinearLayout.class);
    target.llLamb = Utils.findRequiredViewAsType(source, R.id.llLamb, "field 'llLamb'", LinearLayout.class);
    target.llPork = Utils.findRequiredViewAsType(source, R.id.llPork, "field 'llPork'", LinearLayout.class);
    target.llTurkey = Utils.findRequiredViewAsType(source, R.id.llTurkey, "field 'llTurkey'", LinearLayout.class);
    target.llChicken = Utils.findRequiredViewAsType(source, R.id.llChicken, "field 'llChicken'", LinearLayout.class);
    target.llSausage = Utils.findRequiredViewAsType(source, R.id.llSausage, "field 'llSausage'", LinearLayout.class);
    target.llFish = Utils.findRequiredViewAsType(source, R.id.llFish, "field 'llFish'", LinearLayout.class);
    target.llHamburger = Utils.findRequiredViewAsType(source, R.id.llHamburger, "field 'llHamburger'", LinearLayout.class);
    target.llBBQSmoke = Utils.findRequiredViewAsType(source, R.id.llBBQSmoke, "field 'llBBQSmoke'", LinearLayout.class);
    target.llHotSmoke = Utils.findRequiredViewAsType(source, R.id.llHotSmoke, "field 'llHotSmoke'", LinearLayout.class);
    target.llColdSmoke = Utils.findRequiredViewAsType(source, R.id.llColdSmoke, "field 'llColdSmoke'", LinearLayout.class);
    target.llPeakTemp = Utils.findRequiredViewAsType(source, R.id.llPeakTemp, "field 'llPeakTemp'", LinearLayout.class);
    target.llRangTemp = Utils.findRequiredViewAsType(source, R.id.llRangTemp, "field 'llRangTemp'", LinearLayout.class);
    // From here on, each button is bound for its tap handler only. The view is stored in this
    // object and not on the activity, so it is looked up as a plain View with no cast.
    view = Utils.findRequiredView(source, R.id.ibtnVeal, "method 'goToVeal'");
    view2131230815 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goToVeal();
      }
    });
    view = Utils.findRequiredView(source, R.id.ibtnLamb, "method 'goToLamb'");
    view2131230817 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goToLamb();
      }
    });
    view = Utils.findRequiredView(source, R.id.ibtnPork, "method 'goToPork'");
    view2131230819 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goToPork();
      }
    });
    view = Utils.findRequiredView(source, R.id.ibtnTurkey, "method 'goToTurkey'");
    view2131230821 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goToTurkey();
      }
    });
    view = Utils.findRequiredView(source, R.id.ibtnChicken, "method 'goToChicken'");
    view2131230824 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goToChicken();
      }
    });
    view = Utils.findRequiredView(source, R.id.ibtnSausage, "method 'goToSausage'");
    view2131230831 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goToSausage();
      }
    });
    view = Utils.findRequiredView(source, R.id.ibtnFish, "method 'goToFish'");
    view2131230833 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goToFish();
      }
    });
    view = Utils.findRequiredView(source, R.id.ibtnHamburger, "method 'goToHamburger'");
    view2131230825 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goToHamburger();
      }
    });
    view = Utils.findRequiredView(source, R.id.ibtnBBQSmoke, "method 'goToBBQSmoke'");
    view2131230829 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goToBBQSmoke();
      }
    });
    // Hot and cold smoke, peak temperature and range temperature follow the same pattern as the
    // food buttons, each calling its own goTo method on the activity.
    view = Utils.findRequiredView(source, R.id.ibtnHotSmoke, "method 'goToHotSmoke'");
    view2131230827 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goToHotSmoke();
      }
    });
    view = Utils.findRequiredView(source, R.id.ibtnColdSmoke, "method 'goToColdSmoke'");
    view2131230835 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goToColdSmoke();
      }
    });
    view = Utils.findRequiredView(source, R.id.ibtnPeakTemp, "method 'goToPeakTemp'");
    view2131230837 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goToPeakTemp();
      }
    });
    view = Utils.findRequiredView(source, R.id.ibtnRangTemp, "method 'goToRangTemp'");
    view2131230839 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goToRangTemp();
      }
    });
  }

  /**
   * Must be called at most once; the null check on target turns a second call into an
   * IllegalStateException.
   */
  @Override
  public void unbind() {
    SelectGrillActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the reference before anything else guarantees that any repeated call fails at the
    // check above.
    this.target = null;

    // Only the seventeen activity fields set in the constructor are nulled here; the thirteen
    // buttons bound just for taps never had activity fields.
    target.ivBack = null;
    target.tvTitle = null;
    target.llBeef = null;
    target.ibtnBeef = null;
    target.llVeal = null;
    target.llLamb = null;
    target.llPork = null;
    target.llTurkey = null;
    target.llChicken = null;
    target.llSausage = null;
    target.llFish = null;
    target.llHamburger = null;
    target.llBBQSmoke = null;
    target.llHotSmoke = null;
    target.llColdSmoke = null;
    target.llPeakTemp = null;
    target.llRangTemp = null;

    // All fifteen listener views, including those the activity never held, are detached here;
    // skipping one would leave that button holding the activity through its listener.
    view2131230826.setOnClickListener(null);
    view2131230826 = null;
    view2131230813.setOnClickListener(null);
    view2131230813 = null;
    view2131230815.setOnClickListener(null);
    view2131230815 = null;
    view2131230817.setOnClickListener(null);
    view2131230817 = null;
    view2131230819.setOnClickListener(null);
    view2131230819 = null;
    view2131230821.setOnClickListener(null);
    view2131230821 = null;
    view2131230824.setOnClickListener(null);
    view2131230824 = null;
    view2131230831.setOnClickListener(null);
    view2131230831 = null;
    view2131230833.setOnClickListener(null);
    view2131230833 = null;
    view2131230825.setOnClickListener(null);
    view2131230825 = null;
    view2131230829.setOnClickListener(null);
    view2131230829 = null;
    view2131230827.setOnClickListener(null);
    view2131230827 = null;
    view2131230835.setOnClickListener(null);
    view2131230835 = null;
    view2131230837.setOnClickListener(null);
    view2131230837 = null;
    view2131230839.setOnClickListener(null);
    view2131230839 = null;
  }
}
