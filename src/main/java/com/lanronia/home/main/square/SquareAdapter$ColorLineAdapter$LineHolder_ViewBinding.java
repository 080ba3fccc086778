/*
 * Binds the lineView image of a ColorLineAdapter line holder to its layout, and unbind releases
 * it.
 */
package com.lanronia.home.main.square;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanronia.home.R;

public class SquareAdapter$ColorLineAdapter$LineHolder_ViewBinding implements Unbinder {
  private SquareAdapter.ColorLineAdapter.LineHolder target;

  /**
   * Looks up R.id.line_view under source and casts it to ImageView. A missing or mistyped view
   * throws IllegalStateException naming field 'lineView'.
   */
  @UiThread
  public SquareAdapter$ColorLineAdapter$LineHolder_ViewBinding(
      SquareAdapter.ColorLineAdapter.LineHolder target, View source) {
    this.target = target;

    target.lineView = Utils.findRequiredViewAsType(source, R.id.line_view, "field 'lineView'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SquareAdapter.ColorLineAdapter.LineHolder target = this.target;
    // target is set to null on the first unbind, so any later call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lineView = null;
  }
}
