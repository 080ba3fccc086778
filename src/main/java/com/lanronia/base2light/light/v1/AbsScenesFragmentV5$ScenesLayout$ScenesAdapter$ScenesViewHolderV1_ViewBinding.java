/*
 * Copies the icon and label views of one scene grid cell, found by id in the given root view, into
 * the holder's fields, and sets them back to null on unbind. The constructor must run before
 * unbind. A second unbind throws IllegalStateException because the first call nulls the stored
 * target.
 */
package com.lanronia.base2light.light.v1;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanronia.base2light.R;

public class AbsScenesFragmentV5$ScenesLayout$ScenesAdapter$ScenesViewHolderV1_ViewBinding implements Unbinder {
  private AbsScenesFragmentV5.ScenesLayout.ScenesAdapter.ScenesViewHolderV1 target;

  @UiThread
  public AbsScenesFragmentV5$ScenesLayout$ScenesAdapter$ScenesViewHolderV1_ViewBinding(
      AbsScenesFragmentV5.ScenesLayout.ScenesAdapter.ScenesViewHolderV1 target, View source) {
    this.target = target;

    // findRequiredViewAsType fails when the id is absent or the view has the wrong type, and its
    // error message names the quoted field.
    target.scenesIconIv = Utils.findRequiredViewAsType(source, R.id.scenes_icon, "field 'scenesIconIv'", ImageView.class);
    target.scenesLabelTv = Utils.findRequiredViewAsType(source, R.id.scenes_label, "field 'scenesLabelTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AbsScenesFragmentV5.ScenesLayout.ScenesAdapter.ScenesViewHolderV1 target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.scenesIconIv = null;
    target.scenesLabelTv = null;
  }
}
