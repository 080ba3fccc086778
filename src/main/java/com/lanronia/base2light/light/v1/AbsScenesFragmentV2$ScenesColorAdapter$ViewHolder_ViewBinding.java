/*
 * ButterKnife view binding for one cell of the V2 color list. It assigns the color swatch and its
 * delete button, both found by id and cast to ImageView. The holder's constructor uses the delete
 * button right after its super call, so these fields must already be set by then. unbind drops the
 * holder reference, rejects a repeat call, and nulls both views.
 */
package com.lanronia.base2light.light.v1;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanronia.base2light.R;

public class AbsScenesFragmentV2$ScenesColorAdapter$ViewHolder_ViewBinding implements Unbinder {
  private AbsScenesFragmentV2.ScenesColorAdapter.ViewHolder target;

  @UiThread
  public AbsScenesFragmentV2$ScenesColorAdapter$ViewHolder_ViewBinding(
      AbsScenesFragmentV2.ScenesColorAdapter.ViewHolder target, View source) {
    this.target = target;

    target.itemColorView = Utils.findRequiredViewAsType(source, R.id.icon, "field 'itemColorView'", ImageView.class);
    target.itemColorDelete = Utils.findRequiredViewAsType(source, R.id.color_delete, "field 'itemColorDelete'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AbsScenesFragmentV2.ScenesColorAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.itemColorView = null;
    target.itemColorDelete = null;
  }
}
