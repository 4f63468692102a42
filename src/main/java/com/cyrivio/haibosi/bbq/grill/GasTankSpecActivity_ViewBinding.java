/*
 * Connects GasTankSpecActivity's fields to its views: back and add ImageViews, the title TextView
 * and the RecyclerView. Taps on ivBack call back() and taps on ivAdd call addGasTankSpec(),
 * through debouncing listeners that ignore rapid repeats. unbind nulls the four fields and
 * detaches both listeners, and a second call throws.
 */
package com.cyrivio.haibosi.bbq.grill;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyrivio.haibosi.R;

public class GasTankSpecActivity_ViewBinding implements Unbinder {
  private GasTankSpecActivity target;

  private View ivBackView;

  private View ivAddView;

  /**
   * Searches the activity's decor view, so setContentView must already have run.
   */
  public GasTankSpecActivity_ViewBinding(GasTankSpecActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public GasTankSpecActivity_ViewBinding(final GasTankSpecActivity target, View source) {
    this.target = target;

    View view;
    // A required lookup: a missing id fails here, naming the field and the click method in the
    // message.
    view = Utils.findRequiredView(source, R.id.ivBack, "field 'ivBack' and method 'back'");
    target.ivBack = Utils.castView(view, R.id.ivBack, "field 'ivBack'", ImageView.class);
    // The view is kept so that unbind can remove its listener later.
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ivAdd, "field 'ivAdd' and method 'addGasTankSpec'");
    target.ivAdd = Utils.castView(view, R.id.ivAdd, "field 'ivAdd'", ImageView.class);
    ivAddView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addGasTankSpec();
      }
    });
    // Bound only as a field; the activity sets its adapter and layout manager in initData.
    target.recycler = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recycler'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    GasTankSpecActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.tvTitle = null;
    target.ivAdd = null;
    target.recycler = null;

    // Detaching the listeners drops their captured reference to the activity.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    ivAddView.setOnClickListener(null);
    ivAddView = null;
  }
}
