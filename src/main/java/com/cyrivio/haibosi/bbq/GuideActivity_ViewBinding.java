/*
 * Connects GuideActivity to its layout. The constructor finds iv_guide, stores it in ivGuide and
 * sends its clicks to onViewClicked; unbind later clears the field and the listener.
 */
package com.cyrivio.haibosi.bbq;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyrivio.haibosi.R;

public class GuideActivity_ViewBinding implements Unbinder {
  private GuideActivity target;

  private View view7f0a01fc;

  public GuideActivity_ViewBinding(GuideActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public GuideActivity_ViewBinding(final GuideActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.iv_guide, "field 'ivGuide' and method 'onViewClicked'");
    target.ivGuide = Utils.castView(view, R.id.iv_guide, "field 'ivGuide'", ImageView.class);
    view7f0a01fc = view;
    // The debounced listener drops a repeat tap that arrives before the next frame, so a fast
    // double tap does not bump GuideActivity's tap counter twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    GuideActivity target = this.target;
    // A second unbind call fails here instead of reaching the already-cleared fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivGuide = null;

    view7f0a01fc.setOnClickListener(null);
    view7f0a01fc = null;
  }
}
