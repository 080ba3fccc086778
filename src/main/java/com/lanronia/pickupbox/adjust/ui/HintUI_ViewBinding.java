/*
 * Attaches a debounced click handler to the hint text view that calls HintUI.onClickHint, and
 * removes that handler on unbind. No HintUI fields are filled in, so only the clicked view is
 * kept.
 */
package com.lanronia.pickupbox.adjust.ui;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanronia.pickupbox.R;

public class HintUI_ViewBinding implements Unbinder {
  private HintUI target;

  private View hintView;

  @UiThread
  public HintUI_ViewBinding(HintUI target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tv_hint, "method 'onClickHint'");
    hintView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickHint();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // A second unbind throws here because the target is cleared just below; there are no target
    // fields to null, only the listener to detach.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    hintView.setOnClickListener(null);
    hintView = null;
  }
}
