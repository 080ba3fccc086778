/*
 * Attaches a debouncing click listener to an add cell's `color_add` view, which calls the holder's
 * `onClickColorAdd`. The binding keeps that view in `viewColorAdd` so that `unbind` can later
 * detach the listener. `unbind` works once; a repeated call throws.
 */
package com.lanronia.base2light.ac.diy.v1;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanronia.base2light.R;

public class ViewDiyColorEdit$EditColorAdapter$ViewHolder4AddColor_ViewBinding implements Unbinder {
  private ViewDiyColorEdit.EditColorAdapter.ViewHolder4AddColor target;

  private View viewColorAdd;

  @UiThread
  public ViewDiyColorEdit$EditColorAdapter$ViewHolder4AddColor_ViewBinding(
      final ViewDiyColorEdit.EditColorAdapter.ViewHolder4AddColor target, View source) {
    this.target = target;

    View view;
    // `findRequiredView` fails when `color_add` is absent, so every add-cell layout must contain
    // it. The description names the method it serves.
    view = Utils.findRequiredView(source, R.id.color_add, "method 'onClickColorAdd'");
    viewColorAdd = view;
    // `DebouncingOnClickListener` drops taps that come too close together before `doClick` runs.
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
    // Clearing `target` first is what makes any later `unbind` throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    viewColorAdd.setOnClickListener(null);
    viewColorAdd = null;
  }
}
