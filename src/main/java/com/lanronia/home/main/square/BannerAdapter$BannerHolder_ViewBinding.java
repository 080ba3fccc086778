/*
 * Connects the banner holder's ivImg field to the iv_img view of an item view, and clears it again
 * on unbind.
 */
package com.lanronia.home.main.square;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanronia.base2home.custom.ShapeImageView;
import com.lanronia.home.R;

public class BannerAdapter$BannerHolder_ViewBinding implements Unbinder {
  private BannerAdapter.BannerHolder target;

  @UiThread
  public BannerAdapter$BannerHolder_ViewBinding(BannerAdapter.BannerHolder target, View source) {
    this.target = target;

    // Throws if source lacks iv_img or that view is not a ShapeImageView.
    target.ivImg = Utils.findRequiredViewAsType(source, R.id.iv_img, "field 'ivImg'", ShapeImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BannerAdapter.BannerHolder target = this.target;
    // A second unbind throws because the first one nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivImg = null;
  }
}
