/*
 * Binds RecommendTitleHolder's ivIcon and tvTitle to the ImageView iv_icon and the TextView
 * tv_title of its item view, and nulls both on unbind.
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

public class RecommendAdapter$RecommendTitleHolder_ViewBinding implements Unbinder {
  private RecommendAdapter.RecommendTitleHolder holder;

  @UiThread
  public RecommendAdapter$RecommendTitleHolder_ViewBinding(
      RecommendAdapter.RecommendTitleHolder holder, View source) {
    this.holder = holder;

    // Lookups run in order, so a missing iv_icon throws before tv_title is looked up, and neither
    // field is assigned.
    holder.ivIcon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'ivIcon'", ImageView.class);
    holder.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RecommendAdapter.RecommendTitleHolder holder = this.holder;
    if (holder == null) {
      // Thrown on a second unbind, since the holder reference is cleared below.
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.holder = null;

    holder.ivIcon = null;
    holder.tvTitle = null;
  }
}
