/*
 * Binds an effect-row holder to its view by storing the effect image and the effect name found in
 * the item layout. Each lookup throws if the view is absent or not of the expected type. unbind
 * clears target before the fields, so a second call finds null and throws.
 */
package com.lanronia.base2light.ac.diy;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanronia.base2light.R;

public class DiyEffectAdapter$ViewHolderDiyEffect_ViewBinding implements Unbinder {
  private DiyEffectAdapter.ViewHolderDiyEffect target;
  
  @UiThread
  public DiyEffectAdapter$ViewHolderDiyEffect_ViewBinding(DiyEffectAdapter.ViewHolderDiyEffect target, View source) {
    this.target = target;
    target.effectIv = Utils.findRequiredViewAsType(source, R.id.effect_iv, "field 'effectIv'", ImageView.class);
    target.effectName = Utils.findRequiredViewAsType(source, R.id.effect_name, "field 'effectName'", TextView.class);
  }
  
  @CallSuper
  public void unbind() {
    DiyEffectAdapter.ViewHolderDiyEffect viewHolderDiyEffect = this.target;
    if (viewHolderDiyEffect != null) {
      this.target = null;
      viewHolderDiyEffect.effectIv = null;
      viewHolderDiyEffect.effectName = null;
      return;
    } 
    throw new IllegalStateException("Bindings already cleared.");
  }
}
