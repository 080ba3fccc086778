/*
 * Uses ButterKnife to bind the scenesItem text view of a scenes view holder. The constructor looks
 * up the view with id scenes_item in the item view and stores it on the holder, and unbind clears
 * that field and the held target.
 */
package com.lanronia.base2light.light;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanronia.base2light.R;

public class AbsScenesFragment$ScenesAdapter$ScenesViewHolder_ViewBinding implements Unbinder {
  private AbsScenesFragment.ScenesAdapter.ScenesViewHolder target;

  @UiThread
  public AbsScenesFragment$ScenesAdapter$ScenesViewHolder_ViewBinding(
      AbsScenesFragment.ScenesAdapter.ScenesViewHolder target, View source) {
    this.target = target;

    // Throws if the view is missing or is not a TextView, so a layout without scenes_item fails
    // when the holder is created.
    target.scenesItem = Utils.findRequiredViewAsType(source, R.id.scenes_item, "field 'scenesItem'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AbsScenesFragment.ScenesAdapter.ScenesViewHolder target = this.target;
    // A second unbind throws because the target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.scenesItem = null;
  }
}
