/*
 * Connects MainBBQActivity to its layout. It looks up each view from one root and assigns it to
 * the matching field, then attaches click listeners that forward to the activity's handler
 * methods. Each clickable view is also kept in one of the view7f0a… fields so that unbind can
 * detach its listener later. unbind nulls every field the constructor assigned and removes every
 * listener it added, and it may run only once.
 */
package com.cyrivio.haibosi.bbq;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyrivio.haibosi.R;
import com.cyrivio.haibosi.bbq.view.MyRoundImageView;

public class MainBBQActivity_ViewBinding implements Unbinder {
  /**
   * Becomes null once unbind has run, and so also marks the binding as already cleared.
   */
  private MainBBQActivity target;

  /**
   * Holds the ivMenu view so unbind can remove its listener; each view7f0a… field below does the
   * same for one clickable view, twelve in all.
   */
  private View view7f0a01c6;

  private View view7f0a01bc;

  private View view7f0a01be;

  private View view7f0a01ed;

  private View view7f0a0276;

  private View view7f0a0250;

  private View view7f0a0279;

  private View view7f0a0245;

  private View view7f0a0248;

  private View view7f0a0227;

  private View view7f0a023f;

  private View view7f0a022c;

  /**
   * Searches from the window's decor view, so the activity's content must already be set when this
   * runs.
   */
  public MainBBQActivity_ViewBinding(MainBBQActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MainBBQActivity_ViewBinding(final MainBBQActivity target, View source) {
    this.target = target;

    View view;
    // Throws if the id is missing from the layout or the view there is not of the given class; the
    // quoted text names the field in that error.
    target.drawerLayout = Utils.findRequiredViewAsType(source, R.id.drawerLayout, "field 'drawerLayout'", DrawerLayout.class);
    target.rlMenuLayoutLeft = Utils.findRequiredViewAsType(source, R.id.rlMenuLayoutLeft, "field 'rlMenuLayoutLeft'", RelativeLayout.class);
    // For a clickable view, the view is found once, cast for the field, then stored and given a
    // listener, so the field and the listener always refer to the same view.
    view = Utils.findRequiredView(source, R.id.ivMenu, "field 'ivMenu' and method 'switchMenu'");
    target.ivMenu = Utils.castView(view, R.id.ivMenu, "field 'ivMenu'", ImageView.class);
    view7f0a01c6 = view;
    // The debounced listener ignores a repeat tap that arrives before the next frame, so one quick
    // double tap calls the handler only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.switchMenu();
      }
    });
    // ivHistory and llHistory both call goHistory, so a change to that handler affects both views.
    view = Utils.findRequiredView(source, R.id.ivHistory, "field 'ivHistory' and method 'goHistory'");
    target.ivHistory = Utils.castView(view, R.id.ivHistory, "field 'ivHistory'", ImageView.class);
    view7f0a01bc = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goHistory();
      }
    });
    // A view with no handler is only looked up and assigned; it gets no view7f0a… field and has no
    // listener to detach in unbind.
    target.ivTitle = Utils.findRequiredViewAsType(source, R.id.ivTitle, "field 'ivTitle'", ImageView.class);
    target.llDevStatuBattery = Utils.findRequiredViewAsType(source, R.id.llDevStatuBattery, "field 'llDevStatuBattery'", LinearLayout.class);
    target.ivWifiStatu = Utils.findRequiredViewAsType(source, R.id.ivWifiStatu, "field 'ivWifiStatu'", ImageView.class);
    target.ivPower = Utils.findRequiredViewAsType(source, R.id.ivPower, "field 'ivPower'", ImageView.class);
    target.tvPowerVal = Utils.findRequiredViewAsType(source, R.id.tvPowerVal, "field 'tvPowerVal'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ivHomeHelper, "field 'ivHomeHelper' and method 'homeInfoDialog'");
    target.ivHomeHelper = Utils.castView(view, R.id.ivHomeHelper, "field 'ivHomeHelper'", ImageView.class);
    view7f0a01be = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.homeInfoDialog();
      }
    });
    target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tvUserName, "field 'tvUserName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ivUserIcon, "field 'ivUserIcon' and method 'goAccount'");
    // Cast to MyRoundImageView, so a plain ImageView at this id in the layout would fail the cast
    // here.
    target.ivUserIcon = Utils.castView(view, R.id.ivUserIcon, "field 'ivUserIcon'", MyRoundImageView.class);
    view7f0a01ed = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goAccount();
      }
    });
    view = Utils.findRequiredView(source, R.id.llSetting, "field 'llSetting' and method 'goSetting'");
    target.llSetting = Utils.castView(view, R.id.llSetting, "field 'llSetting'", LinearLayout.class);
    view7f0a0276 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goSetting();
      }
    });
    view = Utils.findRequiredView(source, R.id.llHistory, "field 'llHistory' and method 'goHistory'");
    target.llHistory = Utils.castView(view, R.id.llHistory, "field 'llHistory'", LinearLayout.class);
    view7f0a0250 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goHistory();
      }
    });
    view = Utils.findRequiredView(source, R.id.llShop, "field 'llShop' and method 'goShop'");
    target.llShop = Utils.castView(view, R.id.llShop, "field 'llShop'", LinearLayout.class);
    view7f0a0279 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goShop();
      }
    });
    target.tvShop = Utils.findRequiredViewAsType(source, R.id.tvShop, "field 'tvShop'", TextView.class);
    // lineShop, lineFeedback and vLine are bound as plain View, so any view class at these ids is
    // accepted.
    target.lineShop = Utils.findRequiredView(source, R.id.lineShop, "field 'lineShop'");
    view = Utils.findRequiredView(source, R.id.llFAQ, "field 'llFAQ' and method 'goFAQ'");
    target.llFAQ = Utils.castView(view, R.id.llFAQ, "field 'llFAQ'", LinearLayout.class);
    view7f0a0245 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goFAQ();
      }
    });
    view = Utils.findRequiredView(source, R.id.llFeedback, "field 'llFeedback' and method 'goFeedBack'");
    target.llFeedback = Utils.castView(view, R.id.llFeedback, "field 'llFeedback'", LinearLayout.class);
    view7f0a0248 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goFeedBack();
      }
    });
    target.lineFeedback = Utils.findRequiredView(source, R.id.lineFeedback, "field 'lineFeedback'");
    view = Utils.findRequiredView(source, R.id.llActivityLink, "field 'llActivityLink' and method 'goActivityLink'");
    target.llActivityLink = Utils.castView(view, R.id.llActivityLink, "field 'llActivityLink'", LinearLayout.class);
    view7f0a0227 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goActivityLink();
      }
    });
    view = Utils.findRequiredView(source, R.id.llDeviceManage, "field 'llDeviceManage' and method 'goDeviceManage'");
    target.llDeviceManage = Utils.castView(view, R.id.llDeviceManage, "field 'llDeviceManage'", LinearLayout.class);
    view7f0a023f = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goDeviceManage();
      }
    });
    // The id swipe_container feeds the field mSwipeRefreshLayout; because the names differ, search
    // by both when renaming either one.
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_container, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    // Three RecyclerView fields come from three separate ids; swapping ids in the layout would
    // quietly swap which list each field drives.
    target.kweightRV = Utils.findRequiredViewAsType(source, R.id.kweightRV, "field 'kweightRV'", RecyclerView.class);
    target.bleProbeRV = Utils.findRequiredViewAsType(source, R.id.bleProbeRV, "field 'bleProbeRV'", RecyclerView.class);
    target.recycler = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recycler'", RecyclerView.class);
    target.tvAddProbeTip = Utils.findRequiredViewAsType(source, R.id.tvAddProbeTip, "field 'tvAddProbeTip'", TextView.class);
    // A tap anywhere on llAmbient calls setAmbientSet. The ambient views bound after it are only
    // assigned and carry no listener of their own.
    view = Utils.findRequiredView(source, R.id.llAmbient, "field 'llAmbient' and method 'setAmbientSet'");
    target.llAmbient = Utils.castView(view, R.id.llAmbient, "field 'llAmbient'", LinearLayout.class);
    view7f0a022c = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setAmbientSet();
      }
    });
    target.vLine = Utils.findRequiredView(source, R.id.vLine, "field 'vLine'");
    target.tvAmbientTemp = Utils.findRequiredViewAsType(source, R.id.tvAmbientTemp, "field 'tvAmbientTemp'", TextView.class);
    target.tvAmbientTempUnit = Utils.findRequiredViewAsType(source, R.id.tvAmbientTempUnit, "field 'tvAmbientTempUnit'", TextView.class);
    target.rlAmbientType = Utils.findRequiredViewAsType(source, R.id.rlAmbientType, "field 'rlAmbientType'", RelativeLayout.class);
    target.ivAmbientType = Utils.findRequiredViewAsType(source, R.id.ivAmbientType, "field 'ivAmbientType'", ImageView.class);
    target.tvAmbientTypeVal = Utils.findRequiredViewAsType(source, R.id.tvAmbientTypeVal, "field 'tvAmbientTypeVal'", TextView.class);
    target.rlAmbientNormal = Utils.findRequiredViewAsType(source, R.id.rlAmbientNormal, "field 'rlAmbientNormal'", RelativeLayout.class);
    target.ivAmbientSet = Utils.findRequiredViewAsType(source, R.id.ivAmbientSet, "field 'ivAmbientSet'", ImageView.class);
    target.tvTargetAmbientTempVal = Utils.findRequiredViewAsType(source, R.id.tvTargetAmbientTempVal, "field 'tvTargetAmbientTempVal'", TextView.class);
    target.tvTargetAmbientTempUnit = Utils.findRequiredViewAsType(source, R.id.tvTargetAmbientTempUnit, "field 'tvTargetAmbientTempUnit'", TextView.class);
  }

  @Override
  public void unbind() {
    // Copying target into a local before clearing this.target lets the method mark the binding as
    // cleared and still reach the activity's fields below.
    MainBBQActivity target = this.target;
    // A second unbind call fails here rather than on a view7f0a… field that is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the activity's view fields stops it from holding views of a layout that is going
    // away; any later use of these fields in the activity will find null.
    target.drawerLayout = null;
    target.rlMenuLayoutLeft = null;
    target.ivMenu = null;
    target.ivHistory = null;
    target.ivTitle = null;
    target.llDevStatuBattery = null;
    target.ivWifiStatu = null;
    target.ivPower = null;
    target.tvPowerVal = null;
    target.ivHomeHelper = null;
    target.tvUserName = null;
    target.ivUserIcon = null;
    target.llSetting = null;
    target.llHistory = null;
    target.llShop = null;
    target.tvShop = null;
    target.lineShop = null;
    target.llFAQ = null;
    target.llFeedback = null;
    target.lineFeedback = null;
    target.llActivityLink = null;
    target.llDeviceManage = null;
    target.mSwipeRefreshLayout = null;
    target.kweightRV = null;
    target.bleProbeRV = null;
    target.recycler = null;
    target.tvAddProbeTip = null;
    target.llAmbient = null;
    target.vLine = null;
    target.tvAmbientTemp = null;
    target.tvAmbientTempUnit = null;
    target.rlAmbientType = null;
    target.ivAmbientType = null;
    target.tvAmbientTypeVal = null;
    target.rlAmbientNormal = null;
    target.ivAmbientSet = null;
    target.tvTargetAmbientTempVal = null;
    target.tvTargetAmbientTempUnit = null;

    // Each anonymous listener captures target, so removing it from the view drops the view's
    // reference to the activity; then the stored view itself is released.
    view7f0a01c6.setOnClickListener(null);
    view7f0a01c6 = null;
    view7f0a01bc.setOnClickListener(null);
    view7f0a01bc = null;
    view7f0a01be.setOnClickListener(null);
    view7f0a01be = null;
    view7f0a01ed.setOnClickListener(null);
    view7f0a01ed = null;
    view7f0a0276.setOnClickListener(null);
    view7f0a0276 = null;
    view7f0a0250.setOnClickListener(null);
    view7f0a0250 = null;
    view7f0a0279.setOnClickListener(null);
    view7f0a0279 = null;
    view7f0a0245.setOnClickListener(null);
    view7f0a0245 = null;
    view7f0a0248.setOnClickListener(null);
    view7f0a0248 = null;
    view7f0a0227.setOnClickListener(null);
    view7f0a0227 = null;
    view7f0a023f.setOnClickListener(null);
    view7f0a023f = null;
    view7f0a022c.setOnClickListener(null);
    view7f0a022c = null;
  }
}
