/*
 * Copies the five child views the theme card needs into its fields, found by id in the inflated
 * layout, and clears those fields again on unbind.
 */
package com.lanronia.home.main.square;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanronia.home.R;
import com.zhy.android.percent.support.PercentRelativeLayout;

public class SquareThemeView_ViewBinding implements Unbinder {
  private SquareThemeView target;

  @UiThread
  public SquareThemeView_ViewBinding(SquareThemeView target, View source) {
    this.target = target;

    target.ivBg = Utils.findRequiredViewAsType(source, R.id.iv_bg, "field 'ivBg'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvDes = Utils.findRequiredViewAsType(source, R.id.tv_des, "field 'tvDes'", TextView.class);
    target.headerFail = Utils.findRequiredViewAsType(source, R.id.load_fail, "field 'headerFail'", PercentRelativeLayout.class);
    target.loading = Utils.findRequiredViewAsType(source, R.id.loading, "field 'loading'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SquareThemeView target = this.target;
    // A second unbind throws, because the first call drops the target reference; after it the
    // card's view fields are null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBg = null;
    target.tvTitle = null;
    target.tvDes = null;
    target.headerFail = null;
    target.loading = null;
  }
}
