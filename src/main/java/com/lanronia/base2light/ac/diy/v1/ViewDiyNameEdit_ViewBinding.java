/*
 * A generated ButterKnife binding for ViewDiyNameEdit. It attaches a debouncing click listener
 * that calls onClickDiyName to the diy_name_edit view, assigns no fields, and unbind removes that
 * listener.
 */
package com.lanronia.base2light.ac.diy.v1;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanronia.base2light.R;

public class ViewDiyNameEdit_ViewBinding implements Unbinder {
  private ViewDiyNameEdit target;

  private View diyNameEditView;

  @UiThread
  public ViewDiyNameEdit_ViewBinding(final ViewDiyNameEdit target, View source) {
    this.target = target;

    View view;
    // Throws IllegalStateException with the method name in its message when the layout lacks this
    // id.
    view = Utils.findRequiredView(source, R.id.diy_name_edit, "method 'onClickDiyName'");
    diyNameEditView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickDiyName();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ViewDiyNameEdit target = this.target;
    // A second unbind call fails here, because the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    diyNameEditView.setOnClickListener(null);
    diyNameEditView = null;
  }
}
