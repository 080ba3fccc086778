/*
 * Attaches the scene grid RecyclerView from a page's inflated layout to the page's rvScenes field
 * and releases it on unbind. Unbinding twice throws, since the first call drops the target
 * reference.
 */
package com.lanronia.base2light.light.v1;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanronia.base2light.R;

public class AbsScenesFragmentV5$ScenesLayout_ViewBinding implements Unbinder {
  private AbsScenesFragmentV5.ScenesLayout target;

  @UiThread
  public AbsScenesFragmentV5$ScenesLayout_ViewBinding(AbsScenesFragmentV5.ScenesLayout target,
      View source) {
    this.target = target;

    target.rvScenes = Utils.findRequiredViewAsType(source, R.id.rv_scenes, "field 'rvScenes'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AbsScenesFragmentV5.ScenesLayout target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, the page's getScenesHeight reports 0 because it null-checks this field.
    target.rvScenes = null;
  }
}
