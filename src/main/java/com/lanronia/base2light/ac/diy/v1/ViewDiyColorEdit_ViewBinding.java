/*
 * Sends debounced clicks on three views of a ViewDiyColorEdit to its handlers: smart_color_hint to
 * onClickColorHint, tv_save_color to onClickSaveColor and smart_color_container to
 * onClickPicPickColor. It assigns no fields on the target. Each view is kept only so unbind can
 * remove its listener, and unbind may run only once.
 */
package com.lanronia.base2light.ac.diy.v1;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanronia.base2light.R;

public class ViewDiyColorEdit_ViewBinding implements Unbinder {
  private ViewDiyColorEdit target;

  private View viewColorHint;

  private View viewSaveColor;

  private View viewSmartColor;

  @UiThread
  public ViewDiyColorEdit_ViewBinding(final ViewDiyColorEdit target, View source) {
    this.target = target;

    View view;
    // Fails at construction if the layout lacks this id, and the description string names the
    // handler in the error.
    view = Utils.findRequiredView(source, R.id.smart_color_hint, "method 'onClickColorHint'");
    viewColorHint = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickColorHint();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_save_color, "method 'onClickSaveColor'");
    viewSaveColor = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSaveColor();
      }
    });
    view = Utils.findRequiredView(source, R.id.smart_color_container, "method 'onClickPicPickColor'");
    viewSmartColor = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickPicPickColor();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ViewDiyColorEdit target = this.target;
    // Calling unbind twice throws here, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;


    // There are no target fields to clear, so unbinding only removes the three listeners.
    viewColorHint.setOnClickListener(null);
    viewColorHint = null;
    viewSaveColor.setOnClickListener(null);
    viewSaveColor = null;
    viewSmartColor.setOnClickListener(null);
    viewSmartColor = null;
  }
}
