/*
 * Connects GrillHistoryActivity's fields to views in its layout and routes clicks on the back,
 * edit, history, favorite, delete and export views to its methods. Each clickable view is looked
 * up, cast, stored on the target and in a local field, and given a debouncing listener. tvTitle,
 * llSelect, llEditTool and the recycler view are only bound. unbind clears the target's fields and
 * the six listeners, and throws if called again.
 */
package com.cyrivio.haibosi.bbq.grill;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyrivio.haibosi.R;

public class GrillHistoryActivity_ViewBinding implements Unbinder {
  private GrillHistoryActivity target;

  /**
   * Holds the views that were given listeners, so unbind can detach each one.
   */
  private View view7f0a019d;

  private View view7f0a01ac;

  private View view7f0a0091;

  private View view7f0a008f;

  private View view7f0a01a5;

  private View view7f0a01ad;

  public GrillHistoryActivity_ViewBinding(GrillHistoryActivity target) {
    // Searches the activity window's decor view, so setContentView must have been called before
    // binding.
    this(target, target.getWindow().getDecorView());
  }

  public GrillHistoryActivity_ViewBinding(final GrillHistoryActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.ivBack, "field 'ivBack' and method 'back'");
    target.ivBack = Utils.castView(view, R.id.ivBack, "field 'ivBack'", ImageView.class);
    view7f0a019d = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    // Clicks on ivEdit call editHistory. ivEdit must exist and be an ImageView, or binding throws.
    view = Utils.findRequiredView(source, R.id.ivEdit, "field 'ivEdit' and method 'editHistory'");
    target.ivEdit = Utils.castView(view, R.id.ivEdit, "field 'ivEdit'", ImageView.class);
    view7f0a01ac = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.editHistory();
      }
    });
    // btnHistory and btnFavorite are bound as Button, so the layout views must be Buttons.
    view = Utils.findRequiredView(source, R.id.btnHistory, "field 'btnHistory' and method 'getHistory'");
    target.btnHistory = Utils.castView(view, R.id.btnHistory, "field 'btnHistory'", Button.class);
    view7f0a0091 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.getHistory();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnFavorite, "field 'btnFavorite' and method 'getFavorite'");
    target.btnFavorite = Utils.castView(view, R.id.btnFavorite, "field 'btnFavorite'", Button.class);
    view7f0a008f = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.getFavorite();
      }
    });
    target.llSelect = Utils.findRequiredViewAsType(source, R.id.llSelect, "field 'llSelect'", LinearLayout.class);
    // The field recycler is bound from the view with id myRecyclerView, so renaming either side
    // must keep this mapping.
    target.recycler = Utils.findRequiredViewAsType(source, R.id.myRecyclerView, "field 'recycler'", RecyclerView.class);
    target.llEditTool = Utils.findRequiredViewAsType(source, R.id.llEditTool, "field 'llEditTool'", LinearLayout.class);
    // ivDelete calls deleteRecords and ivExport calls exportGrillRecords, and both views must be
    // ImageViews.
    view = Utils.findRequiredView(source, R.id.ivDelete, "field 'ivDelete' and method 'deleteRecords'");
    target.ivDelete = Utils.castView(view, R.id.ivDelete, "field 'ivDelete'", ImageView.class);
    view7f0a01a5 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.deleteRecords();
      }
    });
    view = Utils.findRequiredView(source, R.id.ivExport, "field 'ivExport' and method 'exportGrillRecords'");
    target.ivExport = Utils.castView(view, R.id.ivExport, "field 'ivExport'", ImageView.class);
    view7f0a01ad = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.exportGrillRecords();
      }
    });
  }

  @Override
  public void unbind() {
    GrillHistoryActivity target = this.target;
    // Reading target into a local before nulling the field makes a second unbind throw here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.tvTitle = null;
    target.ivEdit = null;
    target.btnHistory = null;
    target.btnFavorite = null;
    target.llSelect = null;
    target.recycler = null;
    target.llEditTool = null;
    target.ivDelete = null;
    target.ivExport = null;

    // Each stored view has its listener removed, so clicks after unbind no longer reach the
    // activity.
    view7f0a019d.setOnClickListener(null);
    view7f0a019d = null;
    view7f0a01ac.setOnClickListener(null);
    view7f0a01ac = null;
    view7f0a0091.setOnClickListener(null);
    view7f0a0091 = null;
    view7f0a008f.setOnClickListener(null);
    view7f0a008f = null;
    view7f0a01a5.setOnClickListener(null);
    view7f0a01a5 = null;
    view7f0a01ad.setOnClickListener(null);
    view7f0a01ad = null;
  }
}
