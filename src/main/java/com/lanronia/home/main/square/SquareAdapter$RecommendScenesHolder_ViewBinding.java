/*
 * Binds rvScenes, the nested scene list of the recommend scenes row, and unbind releases it.
 */
package com.lanronia.home.main.square;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanronia.home.R;

public class SquareAdapter$RecommendScenesHolder_ViewBinding implements Unbinder {
  private SquareAdapter.RecommendScenesHolder target;

  /**
   * Resolves R.id.rv_scenes under source as a RecyclerView. A missing or mistyped view throws
   * IllegalStateException naming field 'rvScenes'.
   */
  @UiThread
  public SquareAdapter$RecommendScenesHolder_ViewBinding(
      SquareAdapter.RecommendScenesHolder target, View source) {
    this.target = target;

    target.rvScenes = Utils.findRequiredViewAsType(source, R.id.rv_scenes, "field 'rvScenes'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SquareAdapter.RecommendScenesHolder target = this.target;
    // The first unbind clears target, so a second one throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvScenes = null;
  }
}
