/*
 * Binds rvColors, the nested swatch grid of the recommend color-block row, and unbind releases it.
 */
package com.lanronia.home.main.square;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanronia.home.R;

public class SquareAdapter$RecommendColorBlockHolder_ViewBinding implements Unbinder {
  private SquareAdapter.RecommendColorBlockHolder target;

  /**
   * Resolves R.id.rv_colors under source as a RecyclerView. If it is absent or of the wrong type,
   * it throws IllegalStateException naming field 'rvColors'.
   */
  @UiThread
  public SquareAdapter$RecommendColorBlockHolder_ViewBinding(
      SquareAdapter.RecommendColorBlockHolder target, View source) {
    this.target = target;

    target.rvColors = Utils.findRequiredViewAsType(source, R.id.rv_colors, "field 'rvColors'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SquareAdapter.RecommendColorBlockHolder target = this.target;
    // Unbinding twice throws, because the first call has already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvColors = null;
  }
}
