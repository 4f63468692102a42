/*
 * Binds TestActivity's drawer, left menu panel and menu icon from a source view. Clicks on ivMenu
 * go to switchMenu and clicks on llSetting go to goSetting, both through debounced listeners.
 * unbind nulls those fields and detaches both listeners, and it throws if called a second time.
 */
package com.cyrivio.haibosi.bbq;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.drawerlayout.widget.DrawerLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyrivio.haibosi.R;

public class TestActivity_ViewBinding implements Unbinder {
  private TestActivity target;

  /**
   * These two fields keep the clicked views only so that unbind can remove their listeners.
   */
  private View view7f0a01c6;

  private View view7f0a0276;

  public TestActivity_ViewBinding(TestActivity target) {
    // The decor view holds the content only after setContentView, so this constructor must run
    // after the layout is set.
    this(target, target.getWindow().getDecorView());
  }

  public TestActivity_ViewBinding(final TestActivity target, View source) {
    this.target = target;

    View view;
    target.drawerLayout = Utils.findRequiredViewAsType(source, R.id.drawerLayout, "field 'drawerLayout'", DrawerLayout.class);
    target.rlMenuLayoutLeft = Utils.findRequiredViewAsType(source, R.id.rlMenuLayoutLeft, "field 'rlMenuLayoutLeft'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.ivMenu, "field 'ivMenu' and method 'switchMenu'");
    target.ivMenu = Utils.castView(view, R.id.ivMenu, "field 'ivMenu'", ImageView.class);
    view7f0a01c6 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.switchMenu();
      }
    });
    // llSetting has a handler but no field in the activity, so view7f0a0276 is the only reference
    // kept to it.
    view = Utils.findRequiredView(source, R.id.llSetting, "method 'goSetting'");
    view7f0a0276 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goSetting();
      }
    });
  }

  @Override
  public void unbind() {
    TestActivity target = this.target;
    // Clearing target first makes any repeat call throw here, before it reaches fields that are
    // already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.drawerLayout = null;
    target.rlMenuLayoutLeft = null;
    target.ivMenu = null;

    view7f0a01c6.setOnClickListener(null);
    view7f0a01c6 = null;
    view7f0a0276.setOnClickListener(null);
    view7f0a0276 = null;
  }
}
