/*
 * Connects the guide screen's back icon and next button to its fields and handlers. The
 * constructor finds each view by ID in the given root (the window's decor view by default), casts
 * it into the activity's field and attaches a debounced click listener that calls onBack or
 * onNext. unbind may run only once: it nulls the activity's fields and detaches both listeners.
 */
package com.cyrivio.haibosi.config;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyrivio.haibosi.R;

public class ECApGuideActivity_ViewBinding implements Unbinder {
  private ECApGuideActivity target;

  /**
   * These views are kept apart from the activity's fields so that unbind can still remove the
   * listeners after those fields are cleared.
   */
  private View ivBackView;

  private View btnNextView;

  public ECApGuideActivity_ViewBinding(ECApGuideActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ECApGuideActivity_ViewBinding(final ECApGuideActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.ivBack, "field 'ivBack' and method 'onBack'");
    target.ivBack = Utils.castView(view, R.id.ivBack, "field 'ivBack'", ImageView.class);
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnNext, "field 'btnNext' and method 'onNext'");
    target.btnNext = Utils.castView(view, R.id.btnNext, "field 'btnNext'", Button.class);
    btnNextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNext();
      }
    });
  }

  @Override
  public void unbind() {
    ECApGuideActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.btnNext = null;

    ivBackView.setOnClickListener(null);
    ivBackView = null;
    btnNextView.setOnClickListener(null);
    btnNextView = null;
  }
}
