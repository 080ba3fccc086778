/*
 * Connects a ViewHolder4AddColor to its item view. The constructor looks up the color_add view and
 * sends its debounced clicks to onClickColorAdd. unbind removes that listener and drops both
 * references. The constructor must run before unbind, and unbind may run only once.
 */
package com.lanronia.base2light.ac.diy.v1;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanronia.base2light.R;

public class ViewDiyColorEditV1$EditColorAdapter$ViewHolder4AddColor_ViewBinding implements Unbinder {
  private ViewDiyColorEditV1.EditColorAdapter.ViewHolder4AddColor target;

  private View viewColorAdd;

  @UiThread
  public ViewDiyColorEditV1$EditColorAdapter$ViewHolder4AddColor_ViewBinding(
      final ViewDiyColorEditV1.EditColorAdapter.ViewHolder4AddColor target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the layout has no color_add view, so a wrong layout fails here
    // and not at the first click.
    view = Utils.findRequiredView(source, R.id.color_add, "method 'onClickColorAdd'");
    viewColorAdd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickColorAdd();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // A second unbind throws here, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    viewColorAdd.setOnClickListener(null);
    viewColorAdd = null;
  }
}
