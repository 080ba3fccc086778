/*
 * Binds the single title TextView of the recommend subtitle row, and unbind releases it.
 */
package com.lanronia.home.main.square;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanronia.home.R;

public class SquareAdapter$RecommendSubTitleHolder_ViewBinding implements Unbinder {
  private SquareAdapter.RecommendSubTitleHolder target;

  /**
   * Resolves R.id.tv_title under source as a TextView. If the layout lacks it or it has another
   * type, it throws IllegalStateException naming field 'tvTitle'.
   */
  @UiThread
  public SquareAdapter$RecommendSubTitleHolder_ViewBinding(
      SquareAdapter.RecommendSubTitleHolder target, View source) {
    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SquareAdapter.RecommendSubTitleHolder target = this.target;
    // Calling unbind after target has been cleared throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
  }
}
