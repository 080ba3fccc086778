/*
 * Connects the two views in each ViewHolderV1 row of MixAdapter to the holder's fields, and
 * disconnects them later. The constructor looks up the effect label and the delete icon in the
 * row's root view. unbind clears both fields and may be called only once.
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

public class ViewDiyEffectShowing$MixAdapter$ViewHolderV1_ViewBinding implements Unbinder {
  private ViewDiyEffectShowing.MixAdapter.ViewHolderV1 target;

  @UiThread
  public ViewDiyEffectShowing$MixAdapter$ViewHolderV1_ViewBinding(
      ViewDiyEffectShowing.MixAdapter.ViewHolderV1 target, View source) {
    this.target = target;

    // The quoted field name is used only in the error message that findRequiredViewAsType gives
    // when the id is missing or the view has another type.
    target.effectTv = Utils.findRequiredViewAsType(source, R.id.effect_tv, "field 'effectTv'", TextView.class);
    target.deleteIv = Utils.findRequiredViewAsType(source, R.id.delete, "field 'deleteIv'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ViewDiyEffectShowing.MixAdapter.ViewHolderV1 target = this.target;
    // Clearing this.target before the fields are nulled makes a second unbind fail at this check
    // rather than clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.effectTv = null;
    target.deleteIv = null;
  }
}
