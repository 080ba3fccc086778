/*
 * Binds ivEffect, the cover image of a video item in SquareAdapter.VideoAdapter, and unbind
 * releases it.
 */
package com.lanronia.home.main.square;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanronia.base2home.custom.ShapeImageView;
import com.lanronia.home.R;

public class SquareAdapter$VideoAdapter$VideoHolder_ViewBinding implements Unbinder {
  private SquareAdapter.VideoAdapter.VideoHolder target;

  /**
   * Resolves R.id.iv_effect under source as a ShapeImageView. A missing or mistyped view throws
   * IllegalStateException naming field 'ivEffect'.
   */
  @UiThread
  public SquareAdapter$VideoAdapter$VideoHolder_ViewBinding(
      SquareAdapter.VideoAdapter.VideoHolder target, View source) {
    this.target = target;

    target.ivEffect = Utils.findRequiredViewAsType(source, R.id.iv_effect, "field 'ivEffect'", ShapeImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SquareAdapter.VideoAdapter.VideoHolder target = this.target;
    // After the first unbind clears target, later calls throw here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivEffect = null;
  }
}
