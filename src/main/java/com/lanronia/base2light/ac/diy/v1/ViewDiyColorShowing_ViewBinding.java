/*
 * Connects the save button in ViewDiyColorShowing's layout to onClickSaveColor through a
 * DebouncingOnClickListener, and keeps that view so unbind can remove the listener. No target
 * fields are assigned here. Unbind throws when called twice.
 */
package com.lanronia.base2light.ac.diy.v1;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanronia.base2light.R;

public class ViewDiyColorShowing_ViewBinding implements Unbinder {
  private ViewDiyColorShowing target;

  private View view;

  @UiThread
  public ViewDiyColorShowing_ViewBinding(ViewDiyColorShowing target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tv_save_color, "method 'onClickSaveColor'");
    this.view = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSaveColor();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ViewDiyColorShowing target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Detaching the listener means the view no longer holds the handler, so later clicks no longer
    // reach onClickSaveColor.
    view.setOnClickListener(null);
    view = null;
  }
}
