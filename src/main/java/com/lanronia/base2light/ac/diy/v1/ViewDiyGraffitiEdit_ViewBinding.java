/*
 * Connects ViewDiyGraffitiEdit's into-edit button to onClickIntoEdit through a debouncing click
 * listener. The view is kept only in this binding, because the target has no field for it. unbind
 * clears the target, removes the listener, and may run only once.
 */
package com.lanronia.base2light.ac.diy.v1;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanronia.base2light.R;

public class ViewDiyGraffitiEdit_ViewBinding implements Unbinder {
  private ViewDiyGraffitiEdit target;

  private View btnIntoEdit;

  @UiThread
  public ViewDiyGraffitiEdit_ViewBinding(final ViewDiyGraffitiEdit target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws IllegalStateException if the layout lacks this id; the quoted method
    // name is there for that error message.
    view = Utils.findRequiredView(source, R.id.graffiti_edit_btn_into, "method 'onClickIntoEdit'");
    btnIntoEdit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickIntoEdit();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ViewDiyGraffitiEdit target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Removing the listener drops this listener's reference to the target.
    btnIntoEdit.setOnClickListener(null);
    btnIntoEdit = null;
  }
}
