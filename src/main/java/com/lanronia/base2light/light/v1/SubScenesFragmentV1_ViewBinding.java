/*
 * Binds the fragment's scene list field to the RecyclerView with id rv_scenes when constructed.
 * unbind() clears that field and the stored target, and a second unbind() throws
 * IllegalStateException because target is already null.
 */
package com.lanronia.base2light.light.v1;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanronia.base2light.R;

public class SubScenesFragmentV1_ViewBinding implements Unbinder {
  private SubScenesFragmentV1 target;

  @UiThread
  public SubScenesFragmentV1_ViewBinding(SubScenesFragmentV1 target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if no view with this id exists under source, so a layout
    // without rv_scenes fails at bind time, not on first use.
    target.rvScenes = Utils.findRequiredViewAsType(source, R.id.rv_scenes, "field 'rvScenes'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SubScenesFragmentV1 target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvScenes = null;
  }
}
