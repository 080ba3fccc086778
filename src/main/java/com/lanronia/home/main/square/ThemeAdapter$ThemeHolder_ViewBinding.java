/*
 * Fills a ThemeHolder's ivTheme field from the row's iv_theme view, which must be a
 * SquareThemeView, and clears that field on the single allowed unbind.
 */
package com.lanronia.home.main.square;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanronia.home.R;

public class ThemeAdapter$ThemeHolder_ViewBinding implements Unbinder {
  private ThemeAdapter.ThemeHolder target;

  @UiThread
  public ThemeAdapter$ThemeHolder_ViewBinding(ThemeAdapter.ThemeHolder target, View source) {
    this.target = target;

    target.ivTheme = Utils.findRequiredViewAsType(source, R.id.iv_theme, "field 'ivTheme'", SquareThemeView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ThemeAdapter.ThemeHolder target = this.target;
    // A repeated unbind throws, because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivTheme = null;
  }
}
