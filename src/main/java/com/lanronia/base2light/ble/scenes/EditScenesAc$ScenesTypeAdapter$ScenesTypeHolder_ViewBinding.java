/*
 * Looks up the tab label and divider inside a scene-type row view by resource id and stores them
 * on the given holder, then clears those fields and its own reference to the holder on unbind.
 */
package com.lanronia.base2light.ble.scenes;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanronia.base2light.R;

public class EditScenesAc$ScenesTypeAdapter$ScenesTypeHolder_ViewBinding implements Unbinder {
  private EditScenesAc.ScenesTypeAdapter.ScenesTypeHolder target;

  @UiThread
  public EditScenesAc$ScenesTypeAdapter$ScenesTypeHolder_ViewBinding(
      EditScenesAc.ScenesTypeAdapter.ScenesTypeHolder target, View source) {
    this.target = target;

    target.tvType = Utils.findRequiredViewAsType(source, R.id.tv_type, "field 'tvType'", TextView.class);
    target.line = Utils.findRequiredView(source, R.id.split_line, "field 'line'");
  }

  @Override
  @CallSuper
  public void unbind() {
    EditScenesAc.ScenesTypeAdapter.ScenesTypeHolder target = this.target;
    // A second unbind, after the reference was already cleared, throws instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvType = null;
    target.line = null;
  }
}
