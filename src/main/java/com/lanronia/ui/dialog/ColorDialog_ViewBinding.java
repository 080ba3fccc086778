/*
 * Binds the RecyclerView with id rv_colors into a ColorDialog's rvColors field, and clears that
 * field again on unbind.
 */
package com.lanronia.ui.dialog;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanronia.base2home.R;

public class ColorDialog_ViewBinding implements Unbinder {
  private ColorDialog target;

  @UiThread
  public ColorDialog_ViewBinding(ColorDialog target, View source) {
    this.target = target;

    // Throws if rv_colors is absent from source or is not a RecyclerView.
    target.rvColors = Utils.findRequiredViewAsType(source, R.id.rv_colors, "field 'rvColors'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ColorDialog target = this.target;
    // A second unbind throws, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvColors = null;
  }
}
