/*
 * Puts a click listener on the done view of GwInstallHintDialog's layout that calls onClickDone.
 * No view fields are assigned, so unbind only clears the target and that listener, and it throws
 * if called a second time.
 */
package com.lanronia.ui.dialog;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanronia.base2home.R;

public class GwInstallHintDialog_ViewBinding implements Unbinder {
  private GwInstallHintDialog target;

  private View doneView;

  @UiThread
  public GwInstallHintDialog_ViewBinding(final GwInstallHintDialog target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.done, "method 'onClickDone'");
    doneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // onClickDone takes no arguments, so the clicked view v is not passed on.
        target.onClickDone();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    GwInstallHintDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Removing the listener also releases the anonymous class that captured target.
    doneView.setOnClickListener(null);
    doneView = null;
  }
}
