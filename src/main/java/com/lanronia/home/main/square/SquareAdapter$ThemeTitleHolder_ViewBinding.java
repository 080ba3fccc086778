/*
 * Binds the icon, title and more link of the theme title row, and unbind nulls all three.
 */
package com.lanronia.home.main.square;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanronia.home.R;

public class SquareAdapter$ThemeTitleHolder_ViewBinding implements Unbinder {
  private SquareAdapter.ThemeTitleHolder target;

  /**
   * All three lookups cast to their declared types, ImageView for the icon and TextView for the
   * texts. Any missing or mistyped view throws IllegalStateException naming its field.
   */
  @UiThread
  public SquareAdapter$ThemeTitleHolder_ViewBinding(
      SquareAdapter.ThemeTitleHolder target, View source) {
    this.target = target;

    target.ivIcon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'ivIcon'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvMore = Utils.findRequiredViewAsType(source, R.id.tv_more, "field 'tvMore'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SquareAdapter.ThemeTitleHolder target = this.target;
    // A repeated unbind sees target already cleared and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field drops the holder's view references.
    target.ivIcon = null;
    target.tvTitle = null;
    target.tvMore = null;
  }
}
