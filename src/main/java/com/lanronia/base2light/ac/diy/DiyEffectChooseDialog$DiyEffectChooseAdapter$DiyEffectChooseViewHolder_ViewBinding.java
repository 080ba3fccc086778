/*
 * Ties a chooser row holder to its item layout by storing the tv text and the flag view, then sets
 * both to null on unbind. tv must be a TextView, while flag is fetched as a plain View. Calling
 * unbind twice throws, since the first call sets target to null before clearing the fields.
 */
package com.lanronia.base2light.ac.diy;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanronia.base2light.R;

public class DiyEffectChooseDialog$DiyEffectChooseAdapter$DiyEffectChooseViewHolder_ViewBinding implements Unbinder {
  private DiyEffectChooseDialog.DiyEffectChooseAdapter.DiyEffectChooseViewHolder target;
  
  @UiThread
  public DiyEffectChooseDialog$DiyEffectChooseAdapter$DiyEffectChooseViewHolder_ViewBinding(DiyEffectChooseDialog.DiyEffectChooseAdapter.DiyEffectChooseViewHolder target, View source) {
    this.target = target;
    target.tv = Utils.findRequiredViewAsType(source, R.id.tv, "field 'tv'", TextView.class);
    target.flag = Utils.findRequiredView(source, R.id.flag, "field 'flag'");
  }
  
  @CallSuper
  public void unbind() {
    DiyEffectChooseDialog.DiyEffectChooseAdapter.DiyEffectChooseViewHolder diyEffectChooseViewHolder = this.target;
    if (diyEffectChooseViewHolder != null) {
      this.target = null;
      diyEffectChooseViewHolder.tv = null;
      diyEffectChooseViewHolder.flag = null;
      return;
    } 
    throw new IllegalStateException("Bindings already cleared.");
  }
}
