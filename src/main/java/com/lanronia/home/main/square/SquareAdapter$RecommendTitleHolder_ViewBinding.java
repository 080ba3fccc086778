/*
 * Binds the four views of the recommend title row: the icon, title, more link and the flag view
 * shown when there is no icon. Unbind nulls all four.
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

public class SquareAdapter$RecommendTitleHolder_ViewBinding implements Unbinder {
  private SquareAdapter.RecommendTitleHolder target;

  /**
   * The icon, title and more link are looked up and cast to their declared widget types. flag
   * stays a plain View, so only its presence is checked. Any missing id throws
   * IllegalStateException naming its field.
   */
  @UiThread
  public SquareAdapter$RecommendTitleHolder_ViewBinding(
      SquareAdapter.RecommendTitleHolder target, View source) {
    this.target = target;

    target.ivIcon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'ivIcon'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvMore = Utils.findRequiredViewAsType(source, R.id.tv_more, "field 'tvMore'", TextView.class);
    target.flag = Utils.findRequiredView(source, R.id.flag, "field 'flag'");
  }

  @Override
  @CallSuper
  public void unbind() {
    SquareAdapter.RecommendTitleHolder target = this.target;
    // A second unbind throws, because target was already cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every bound field is nulled, so the holder keeps no references to its views.
    target.ivIcon = null;
    target.tvTitle = null;
    target.tvMore = null;
    target.flag = null;
  }
}
