/*
 * Binds the nested scenes grid of a ScenesDataAdapter row to its holder and clears it on unbind.
 */
package com.lanronia.base2light.ac.effect;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanronia.base2light.R;

public class ScenesDataAdapter$ScenesHolder_ViewBinding implements Unbinder {
  private ScenesDataAdapter.ScenesHolder target;

  @UiThread
  public ScenesDataAdapter$ScenesHolder_ViewBinding(ScenesDataAdapter.ScenesHolder target, View source) {
    this.target = target;

    // Throws with the field name if rv_scenes is missing or not a RecyclerView.
    target.rvScenes = Utils.findRequiredViewAsType(source, R.id.rv_scenes, "field 'rvScenes'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ScenesDataAdapter.ScenesHolder target = this.target;
    // A repeat unbind throws since target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvScenes = null;
  }
}
