/*
 * Binds the five views of a scene item in SquareAdapter.ScenesAdapter: the effect image, title,
 * two selectable backgrounds and the tappable item view. Unbind nulls all five.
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

public class SquareAdapter$ScenesAdapter$ScenesHolder_ViewBinding implements Unbinder {
  private SquareAdapter.ScenesAdapter.ScenesHolder target;

  /**
   * ivEffect and tvTitle are cast to ShapeImageView and TextView. viewBg, imgBg and ivItem stay
   * plain Views, so only their presence is checked. A missing id or wrong type throws
   * IllegalStateException naming the field.
   */
  @UiThread
  public SquareAdapter$ScenesAdapter$ScenesHolder_ViewBinding(
      SquareAdapter.ScenesAdapter.ScenesHolder target, View source) {
    this.target = target;

    target.ivEffect = Utils.findRequiredViewAsType(source, R.id.iv_effect, "field 'ivEffect'", ShapeImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.viewBg = Utils.findRequiredView(source, R.id.view_bg, "field 'viewBg'");
    target.imgBg = Utils.findRequiredView(source, R.id.img_bg, "field 'imgBg'");
    target.ivItem = Utils.findRequiredView(source, R.id.iv_item, "field 'ivItem'");
  }

  @Override
  @CallSuper
  public void unbind() {
    SquareAdapter.ScenesAdapter.ScenesHolder target = this.target;
    // Once target is cleared, any further unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing each field lets the holder drop its view references. Every field set in the
    // constructor is nulled here.
    target.ivEffect = null;
    target.tvTitle = null;
    target.viewBg = null;
    target.imgBg = null;
    target.ivItem = null;
  }
}
