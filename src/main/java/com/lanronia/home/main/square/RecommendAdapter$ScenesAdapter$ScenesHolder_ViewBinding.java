/*
 * Binds ScenesHolder's five views from its item view: ivEffect as a ShapeImageView, tvTitle as a
 * TextView, and viewBg, imgBg and ivItem as plain Views; unbind nulls all five.
 */
package com.lanronia.home.main.square;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanronia.base2home.custom.ShapeImageView;
import com.lanronia.home.R;

public class RecommendAdapter$ScenesAdapter$ScenesHolder_ViewBinding implements Unbinder {
  private RecommendAdapter.ScenesAdapter.ScenesHolder holder;

  @UiThread
  public RecommendAdapter$ScenesAdapter$ScenesHolder_ViewBinding(
      RecommendAdapter.ScenesAdapter.ScenesHolder holder, View source) {
    this.holder = holder;

    // Typed lookups throw when the view is missing or of another class, and the first failure
    // stops the remaining lookups.
    holder.ivEffect = Utils.findRequiredViewAsType(source, R.id.iv_effect, "field 'ivEffect'", ShapeImageView.class);
    holder.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    // These three need only exist, because the fields are plain Views and no cast is checked.
    holder.viewBg = Utils.findRequiredView(source, R.id.view_bg, "field 'viewBg'");
    holder.imgBg = Utils.findRequiredView(source, R.id.img_bg, "field 'imgBg'");
    holder.ivItem = Utils.findRequiredView(source, R.id.iv_item, "field 'ivItem'");
  }

  @Override
  @CallSuper
  public void unbind() {
    RecommendAdapter.ScenesAdapter.ScenesHolder holder = this.holder;
    if (holder == null) {
      // Thrown on any unbind after the first.
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.holder = null;

    holder.ivEffect = null;
    holder.tvTitle = null;
    holder.viewBg = null;
    holder.imgBg = null;
    holder.ivItem = null;
  }
}
