/*
 * Binds the name text and add icon of a MultiEffectDialog list row to its holder's fields and
 * clears them on unbind.
 */
package com.lanronia.base2light.ac.effect;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanronia.base2light.R;

public class MultiEffectDialog$Adapter$EffectHolder_ViewBinding implements Unbinder {
  private MultiEffectDialog.Adapter.EffectHolder target;

  @UiThread
  public MultiEffectDialog$Adapter$EffectHolder_ViewBinding(MultiEffectDialog.Adapter.EffectHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws with an exception naming the field if the row layout lacks the
    // id or the view has another type.
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.ivAdd = Utils.findRequiredViewAsType(source, R.id.iv_add, "field 'ivAdd'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MultiEffectDialog.Adapter.EffectHolder target = this.target;
    // A second unbind throws, because target was nulled by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvName = null;
    target.ivAdd = null;
  }
}
