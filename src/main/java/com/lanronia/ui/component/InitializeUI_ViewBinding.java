/*
 * Binds InitializeUI by giving its rl_init view a debounced click listener that calls
 * onClickInitContainer. No target fields are set, so unbind only has to detach that listener.
 */
package com.lanronia.ui.component;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanronia.base2home.R;

public class InitializeUI_ViewBinding implements Unbinder {
  private InitializeUI target;

  private View initContainerView;

  @UiThread
  public InitializeUI_ViewBinding(final InitializeUI target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.rl_init, "method 'onClickInitContainer'");
    initContainerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickInitContainer();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // A repeated unbind throws here. Removing the listener afterwards releases the anonymous
    // listener's hold on the InitializeUI.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    initContainerView.setOnClickListener(null);
    initContainerView = null;
  }
}
