/*
 * Binds rvColors, the nested list of the recommend color-line row, and unbind releases it.
 */
package com.lanronia.home.main.square;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanronia.home.R;

public class SquareAdapter$RecommendColorLineHolder_ViewBinding implements Unbinder {
  private SquareAdapter.RecommendColorLineHolder target;

  /**
   * Resolves R.id.rv_colors under source as a RecyclerView. The id matches the color-block row's,
   * but each lookup is confined to its own holder's view.
   */
  @UiThread
  public SquareAdapter$RecommendColorLineHolder_ViewBinding(
      SquareAdapter.RecommendColorLineHolder target, View source) {
    this.target = target;

    target.rvColors = Utils.findRequiredViewAsType(source, R.id.rv_colors, "field 'rvColors'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SquareAdapter.RecommendColorLineHolder target = this.target;
    // A repeat unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvColors = null;
  }
}
