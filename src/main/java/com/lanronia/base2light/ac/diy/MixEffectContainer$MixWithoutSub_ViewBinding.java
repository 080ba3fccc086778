/*
 * Binds the delete and effect-name views of the MixEffectContainer child without a sub-effect,
 * failing if either is absent. unbind clears both fields and the target.
 */
package com.lanronia.base2light.ac.diy;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanronia.base2light.R;

public class MixEffectContainer$MixWithoutSub_ViewBinding implements Unbinder {
  private MixEffectContainer.MixWithoutSub target;

  @UiThread
  public MixEffectContainer$MixWithoutSub_ViewBinding(MixEffectContainer.MixWithoutSub target,
      View source) {
    this.target = target;

    target.delete = Utils.findRequiredView(source, R.id.delete, "field 'delete'");
    target.mixEffect = Utils.findRequiredViewAsType(source, R.id.mix_effect, "field 'mixEffect'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MixEffectContainer.MixWithoutSub target = this.target;
    // A repeated unbind throws because the target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.delete = null;
    target.mixEffect = null;
  }
}
