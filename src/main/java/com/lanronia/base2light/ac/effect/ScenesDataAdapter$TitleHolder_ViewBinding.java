/*
 * Binds the category title text of a ScenesDataAdapter title row, found under the model_name id,
 * and clears it on unbind.
 */
package com.lanronia.base2light.ac.effect;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanronia.base2light.R;

public class ScenesDataAdapter$TitleHolder_ViewBinding implements Unbinder {
  private ScenesDataAdapter.TitleHolder target;

  @UiThread
  public ScenesDataAdapter$TitleHolder_ViewBinding(ScenesDataAdapter.TitleHolder target, View source) {
    this.target = target;

    // Throws with the field name if the row layout lacks model_name or it is not a TextView.
    target.tvName = Utils.findRequiredViewAsType(source, R.id.model_name, "field 'tvName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ScenesDataAdapter.TitleHolder target = this.target;
    // Unbinding twice throws since the first call nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvName = null;
  }
}
