/*
 * Binds RecommendSubTitleHolder's tvTitle to the TextView with id tv_title in its item view and
 * clears it on unbind.
 */
package com.lanronia.home.main.square;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanronia.home.R;

public class RecommendAdapter$RecommendSubTitleHolder_ViewBinding implements Unbinder {
  private RecommendAdapter.RecommendSubTitleHolder holder;

  @UiThread
  public RecommendAdapter$RecommendSubTitleHolder_ViewBinding(
      RecommendAdapter.RecommendSubTitleHolder holder, View source) {
    this.holder = holder;

    // Throws, with the quoted field name, when tv_title is absent or is not a TextView.
    holder.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RecommendAdapter.RecommendSubTitleHolder holder = this.holder;
    if (holder == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Nulling the holder first marks the binding as spent, so any later unbind hits the check
    // above.
    this.holder = null;

    holder.tvTitle = null;
  }
}
