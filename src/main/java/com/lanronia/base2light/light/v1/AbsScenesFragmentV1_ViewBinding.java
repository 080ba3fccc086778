/*
 * ButterKnife view binding for the V1 scenes fragment. It finds the scenes RecyclerView by id and
 * assigns it to the fragment, failing if the view is absent. unbind nulls that field and throws if
 * the bindings were already cleared.
 */
package com.lanronia.base2light.light.v1;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanronia.base2home.R;

public class AbsScenesFragmentV1_ViewBinding implements Unbinder {
  private AbsScenesFragmentV1 target;

  @UiThread
  public AbsScenesFragmentV1_ViewBinding(AbsScenesFragmentV1 target, View source) {
    this.target = target;

    target.scenesList = Utils.findRequiredViewAsType(source, R.id.scenes_list, "field 'scenesList'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AbsScenesFragmentV1 target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.scenesList = null;
  }
}
