/*
 * Connects a color-swatch holder to its item view by storing the icon image and the delete view,
 * and releases both when unbind runs. Unbind may run only once; a repeat call throws.
 */
package com.lanronia.base2light.ac.diy;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanronia.base2light.R;

public class ColorAdapter$ViewHolderColorNormal_ViewBinding implements Unbinder {
  private ColorAdapter.ViewHolderColorNormal target;
  
  @UiThread
  public ColorAdapter$ViewHolderColorNormal_ViewBinding(ColorAdapter.ViewHolderColorNormal target, View source) {
    this.target = target;
    target.icon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'icon'", ImageView.class);
    // Delete is fetched as a plain View, so any widget type in the layout satisfies it. Icon must
    // be an ImageView, or the lookup fails.
    target.delete = Utils.findRequiredView(source, R.id.color_delete, "field 'delete'");
  }
  
  @CallSuper
  public void unbind() {
    ColorAdapter.ViewHolderColorNormal viewHolderColorNormal = this.target;
    if (viewHolderColorNormal != null) {
      this.target = null;
      viewHolderColorNormal.icon = null;
      viewHolderColorNormal.delete = null;
      return;
    } 
    throw new IllegalStateException("Bindings already cleared.");
  }
}
