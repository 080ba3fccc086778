/*
 * Binds a LineHolder's lineView to the ImageView with id line_view in its item view and releases
 * it on unbind.
 */
package com.lanronia.home.main.square;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanronia.home.R;

public class RecommendAdapter$ColorLineAdapter$LineHolder_ViewBinding implements Unbinder {
  private RecommendAdapter.ColorLineAdapter.LineHolder holder;

  @UiThread
  public RecommendAdapter$ColorLineAdapter$LineHolder_ViewBinding(
      RecommendAdapter.ColorLineAdapter.LineHolder holder, View source) {
    this.holder = holder;

    holder.lineView = Utils.findRequiredViewAsType(source, R.id.line_view, "field 'lineView'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RecommendAdapter.ColorLineAdapter.LineHolder holder = this.holder;
    // The holder reference doubles as the bound flag: it is nulled before the field, so a second
    // unbind throws instead of repeating the work.
    if (holder == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.holder = null;

    holder.lineView = null;
  }
}
