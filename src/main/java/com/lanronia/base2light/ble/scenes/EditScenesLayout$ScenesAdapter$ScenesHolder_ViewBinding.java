/*
 * Binds the four views of one scene grid cell to the holder's fields by looking each one up by id
 * in the inflated cell view, and clears them again on unbind.
 */
package com.lanronia.base2light.ble.scenes;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanronia.base2light.R;

public class EditScenesLayout$ScenesAdapter$ScenesHolder_ViewBinding implements Unbinder {
  private EditScenesLayout.ScenesAdapter.ScenesHolder target;

  @UiThread
  public EditScenesLayout$ScenesAdapter$ScenesHolder_ViewBinding(
      EditScenesLayout.ScenesAdapter.ScenesHolder target, View source) {
    this.target = target;

    // The lookup fails with an exception if the cell layout lacks this id or the view is not an
    // ImageView, so layout and holder fields must stay in step.
    target.scenesIconIv = Utils.findRequiredViewAsType(source, R.id.scenes_icon, "field 'scenesIconIv'", ImageView.class);
    target.scenesLabelTv = Utils.findRequiredViewAsType(source, R.id.scenes_label, "field 'scenesLabelTv'", TextView.class);
    target.ivMore = Utils.findRequiredViewAsType(source, R.id.iv_more, "field 'ivMore'", ImageView.class);
    target.ivOp = Utils.findRequiredViewAsType(source, R.id.iv_op, "field 'ivOp'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EditScenesLayout.ScenesAdapter.ScenesHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields are, so a second unbind finds null and throws.
    this.target = null;

    target.scenesIconIv = null;
    target.scenesLabelTv = null;
    target.ivMore = null;
    target.ivOp = null;
  }
}
