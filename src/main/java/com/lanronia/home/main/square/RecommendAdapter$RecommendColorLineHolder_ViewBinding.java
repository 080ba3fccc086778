/*
 * Binds RecommendColorLineHolder's rvColors to the RecyclerView with id rv_colors in its item
 * view, and drops that reference on unbind.
 */
package com.lanronia.home.main.square;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanronia.home.R;

public class RecommendAdapter$RecommendColorLineHolder_ViewBinding implements Unbinder {
  private RecommendAdapter.RecommendColorLineHolder holder;

  @UiThread
  public RecommendAdapter$RecommendColorLineHolder_ViewBinding(
      RecommendAdapter.RecommendColorLineHolder holder, View source) {
    this.holder = holder;

    // Throws, naming rvColors, if the layout has no rv_colors view or the view found is not a
    // RecyclerView.
    holder.rvColors = Utils.findRequiredViewAsType(source, R.id.rv_colors, "field 'rvColors'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RecommendAdapter.RecommendColorLineHolder holder = this.holder;
    if (holder == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.holder = null;

    // Only this one field is cleared; the holder's own list and child adapter are left as they
    // are.
    holder.rvColors = null;
  }
}
