/*
 * Binds the delete and effect-name views of the MixAdapter row that has no sub-effect, failing if
 * either is missing from the row's layout. unbind clears both fields and drops the holder
 * reference.
 */
package com.lanronia.base2light.ac.diy;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanronia.base2light.R;

public class MixAdapter$MixViewHolderWithoutSub_ViewBinding implements Unbinder {
  private MixAdapter.MixViewHolderWithoutSub target;

  @UiThread
  public MixAdapter$MixViewHolderWithoutSub_ViewBinding(MixAdapter.MixViewHolderWithoutSub target,
      View source) {
    this.target = target;

    target.delete = Utils.findRequiredView(source, R.id.delete, "field 'delete'");
    target.mixEffect = Utils.findRequiredViewAsType(source, R.id.mix_effect, "field 'mixEffect'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MixAdapter.MixViewHolderWithoutSub target = this.target;
    // A repeated unbind finds the target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.delete = null;
    target.mixEffect = null;
  }
}
