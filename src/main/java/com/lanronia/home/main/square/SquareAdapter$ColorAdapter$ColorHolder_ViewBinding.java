/*
 * Binds the ColorItemView of a swatch holder in SquareAdapter.ColorAdapter, and unbind releases it
 * again.
 */
package com.lanronia.home.main.square;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanronia.home.R;
import com.lanronia.ui.component.ColorItemView;

public class SquareAdapter$ColorAdapter$ColorHolder_ViewBinding implements Unbinder {
  private SquareAdapter.ColorAdapter.ColorHolder target;

  /**
   * Looks up R.id.color under source and casts it to ColorItemView. If the view is absent or of
   * another type, it throws IllegalStateException naming field 'color'.
   */
  @UiThread
  public SquareAdapter$ColorAdapter$ColorHolder_ViewBinding(
      SquareAdapter.ColorAdapter.ColorHolder target, View source) {
    this.target = target;

    target.color = Utils.findRequiredViewAsType(source, R.id.color, "field 'color'", ColorItemView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SquareAdapter.ColorAdapter.ColorHolder target = this.target;
    // After one unbind, target is null, so a second call throws instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.color = null;
  }
}
