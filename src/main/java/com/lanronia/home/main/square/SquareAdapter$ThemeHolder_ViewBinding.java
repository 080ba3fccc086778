/*
 * Binds rvTheme, the nested theme grid of the theme row, and unbind releases it.
 */
package com.lanronia.home.main.square;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanronia.home.R;

public class SquareAdapter$ThemeHolder_ViewBinding implements Unbinder {
  private SquareAdapter.ThemeHolder target;

  /**
   * Resolves R.id.rv_theme under source as a RecyclerView. If it is absent or of the wrong type,
   * it throws IllegalStateException naming field 'rvTheme'.
   */
  @UiThread
  public SquareAdapter$ThemeHolder_ViewBinding(SquareAdapter.ThemeHolder target, View source) {
    this.target = target;

    target.rvTheme = Utils.findRequiredViewAsType(source, R.id.rv_theme, "field 'rvTheme'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SquareAdapter.ThemeHolder target = this.target;
    // Unbinding a second time throws, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvTheme = null;
  }
}
