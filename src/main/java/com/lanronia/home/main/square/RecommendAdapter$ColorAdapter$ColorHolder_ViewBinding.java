/*
 * Looks up the ColorItemView with id color inside the given item view, stores it in the holder's
 * color field, and nulls that field again on unbind.
 */
package com.lanronia.home.main.square;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanronia.home.R;
import com.lanronia.ui.component.ColorItemView;

public class RecommendAdapter$ColorAdapter$ColorHolder_ViewBinding implements Unbinder {
  private RecommendAdapter.ColorAdapter.ColorHolder holder;

  @UiThread
  public RecommendAdapter$ColorAdapter$ColorHolder_ViewBinding(
      RecommendAdapter.ColorAdapter.ColorHolder holder, View source) {
    this.holder = holder;

    // Throws when the view is missing or is not a ColorItemView, and the quoted field name goes
    // into that error.
    holder.color = Utils.findRequiredViewAsType(source, R.id.color, "field 'color'", ColorItemView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RecommendAdapter.ColorAdapter.ColorHolder holder = this.holder;
    if (holder == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.holder = null;

    holder.color = null;
  }
}
