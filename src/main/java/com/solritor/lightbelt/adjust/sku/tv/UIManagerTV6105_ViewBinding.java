/*
 * Adds a click route from the DIY container to onClickDiy on top of UIManagerTv_ViewBinding, which
 * already binds the fields.
 */
package com.solritor.lightbelt.adjust.sku.tv;

import androidx.annotation.UiThread;
import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solritor.lightbelt.R;

public class UIManagerTV6105_ViewBinding extends UIManagerTv_ViewBinding {
  private UIManagerTV6105 target;

  private View diyContainer;

  @UiThread
  public UIManagerTV6105_ViewBinding(final UIManagerTV6105 target, View source) {
    super(target, source);

    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.lal_adjust_diy_container, "method 'onClickDiy'");
    diyContainer = view;
    // Replaces the listener the parent binding set on the same view; either listener ends in the
    // overriding onClickDiy.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickDiy(p0);
      }
    });
  }

  @Override
  public void unbind() {
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // This binding's own listener and reference are cleared before the parent unbinds the fields
    // and its own listener.
    diyContainer.setOnClickListener(null);
    diyContainer = null;

    super.unbind();
  }
}
