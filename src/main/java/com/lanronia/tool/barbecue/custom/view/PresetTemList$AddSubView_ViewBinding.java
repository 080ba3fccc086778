/*
 * Connects the add tile's bg view to AddSubView.onClickAdd through a debouncing click listener,
 * and unbind undoes that link.
 */
package com.lanronia.tool.barbecue.custom.view;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanronia.tool.barbecue.R;

public class PresetTemList$AddSubView_ViewBinding implements Unbinder {
  private PresetTemList.AddSubView target;

  private View bgView;

  @UiThread
  public PresetTemList$AddSubView_ViewBinding(final PresetTemList.AddSubView target, View source) {
    this.target = target;

    View view;
    // Throws if the layout has no bg view; the text names the bound method in that error.
    view = Utils.findRequiredView(source, R.id.bg, "method 'onClickAdd'");
    bgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickAdd();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // A second unbind throws; the target is cleared before the listener is removed.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    bgView.setOnClickListener(null);
    bgView = null;
  }
}
