/*
 * Wires the add-tile holder of the color list to its item view. The constructor looks up the
 * color_add image and stores it on the holder, and unbind drops that reference so the holder no
 * longer holds the view.
 */
package com.lanronia.base2light.ac.diy;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanronia.base2light.R;

public class ColorAdapter$ViewHolderColorAdd_ViewBinding implements Unbinder {
  private ColorAdapter.ViewHolderColorAdd target;
  
  @UiThread
  public ColorAdapter$ViewHolderColorAdd_ViewBinding(ColorAdapter.ViewHolderColorAdd target, View source) {
    this.target = target;
    target.colorAdd = Utils.findRequiredViewAsType(source, R.id.color_add, "field 'colorAdd'", ImageView.class);
  }
  
  @CallSuper
  public void unbind() {
    ColorAdapter.ViewHolderColorAdd viewHolderColorAdd = this.target;
    if (viewHolderColorAdd != null) {
      this.target = null;
      viewHolderColorAdd.colorAdd = null;
      return;
    } 
    // This is reached only on a second unbind, because the first call already set target to null.
    throw new IllegalStateException("Bindings already cleared.");
  }
}
