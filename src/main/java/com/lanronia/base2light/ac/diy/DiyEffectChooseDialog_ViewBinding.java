/*
 * Attaches the dialog's RecyclerView, found by the list id in the dialog view, to its list field
 * and clears it again on unbind. The lookup throws if that view is missing or is not a
 * RecyclerView, and a second unbind also throws.
 */
package com.lanronia.base2light.ac.diy;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanronia.base2light.R;

public class DiyEffectChooseDialog_ViewBinding implements Unbinder {
  private DiyEffectChooseDialog target;
  
  @UiThread
  public DiyEffectChooseDialog_ViewBinding(DiyEffectChooseDialog target, View source) {
    this.target = target;
    target.list = Utils.findRequiredViewAsType(source, R.id.list, "field 'list'", RecyclerView.class);
  }
  
  @CallSuper
  public void unbind() {
    DiyEffectChooseDialog diyEffectChooseDialog = this.target;
    if (diyEffectChooseDialog != null) {
      this.target = null;
      diyEffectChooseDialog.list = null;
      return;
    } 
    throw new IllegalStateException("Bindings already cleared.");
  }
}
