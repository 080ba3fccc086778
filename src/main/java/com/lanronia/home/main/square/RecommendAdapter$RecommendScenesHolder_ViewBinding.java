/*
 * Binds RecommendScenesHolder's rvScenes to the RecyclerView with id rv_scenes and releases it on
 * unbind.
 */
package com.lanronia.home.main.square;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanronia.home.R;

public class RecommendAdapter$RecommendScenesHolder_ViewBinding implements Unbinder {
  private RecommendAdapter.RecommendScenesHolder holder;

  @UiThread
  public RecommendAdapter$RecommendScenesHolder_ViewBinding(
      RecommendAdapter.RecommendScenesHolder holder, View source) {
    this.holder = holder;

    // A missing or wrongly typed rv_scenes view throws at construction, with the field name in the
    // message.
    holder.rvScenes = Utils.findRequiredViewAsType(source, R.id.rv_scenes, "field 'rvScenes'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RecommendAdapter.RecommendScenesHolder holder = this.holder;
    // Null here means unbind already ran, so calling it twice throws.
    if (holder == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.holder = null;

    holder.rvScenes = null;
  }
}
