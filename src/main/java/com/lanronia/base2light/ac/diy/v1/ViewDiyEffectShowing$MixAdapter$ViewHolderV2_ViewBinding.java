/*
 * Connects the three views in each ViewHolderV2 row of MixAdapter, the rows that also show a
 * sub-effect, to the holder's fields. The constructor looks up the effect label, the sub-effect
 * label and the delete icon. unbind clears all three fields and may be called only once per
 * binding.
 */
package com.lanronia.base2light.ac.diy.v1;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanronia.base2light.R;

public class ViewDiyEffectShowing$MixAdapter$ViewHolderV2_ViewBinding implements Unbinder {
  private ViewDiyEffectShowing.MixAdapter.ViewHolderV2 target;

  @UiThread
  public ViewDiyEffectShowing$MixAdapter$ViewHolderV2_ViewBinding(
      ViewDiyEffectShowing.MixAdapter.ViewHolderV2 target, View source) {
    this.target = target;

    target.effectTv = Utils.findRequiredViewAsType(source, R.id.effect_tv, "field 'effectTv'", TextView.class);
    // Only the V2 row layout has this id, so this binding must only receive a root view inflated
    // from the layout chosen for view type 1.
    target.subEffectTv = Utils.findRequiredViewAsType(source, R.id.sub_effect_tv, "field 'subEffectTv'", TextView.class);
    target.deleteIv = Utils.findRequiredViewAsType(source, R.id.delete, "field 'deleteIv'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ViewDiyEffectShowing.MixAdapter.ViewHolderV2 target = this.target;
    // The saved target is checked and then nulled, so a repeated unbind throws
    // IllegalStateException instead of running the field clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.effectTv = null;
    target.subEffectTv = null;
    target.deleteIv = null;
  }
}
