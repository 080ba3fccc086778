/*
 * Binds and releases the four child views of the MixEffectContainer child that shows an effect and
 * a sub-effect. The constructor fetches each view by id from the inflated child and stores it on
 * the target, failing if one is missing. unbind nulls those fields and the target reference.
 */
package com.lanronia.base2light.ac.diy;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanronia.base2light.R;

public class MixEffectContainer$MixWithSub_ViewBinding implements Unbinder {
  private MixEffectContainer.MixWithSub target;

  @UiThread
  public MixEffectContainer$MixWithSub_ViewBinding(MixEffectContainer.MixWithSub target,
      View source) {
    this.target = target;

    target.delete = Utils.findRequiredView(source, R.id.delete, "field 'delete'");
    target.mixEffectContainer = Utils.findRequiredView(source, R.id.mix_effect_container, "field 'mixEffectContainer'");
    target.mixEffect = Utils.findRequiredViewAsType(source, R.id.mix_effect, "field 'mixEffect'", TextView.class);
    target.mixSubEffect = Utils.findRequiredViewAsType(source, R.id.mix_sub_effect, "field 'mixSubEffect'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MixEffectContainer.MixWithSub target = this.target;
    // After the first unbind the target is null, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.delete = null;
    target.mixEffectContainer = null;
    target.mixEffect = null;
    target.mixSubEffect = null;
  }
}
