/*
 * Stores a row's value text and its choose-icon image on the holder. The holder's flag field is
 * bound to the view with id choose. unbind clears both fields, and a second unbind throws. Either
 * lookup throws if the row layout lacks the id.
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

public class DiyEffectChooseDialogV2$MixWithSubAdapter$MixWithSubViewHolder_ViewBinding implements Unbinder {
  private DiyEffectChooseDialogV2.MixWithSubAdapter.MixWithSubViewHolder target;

  @UiThread
  public DiyEffectChooseDialogV2$MixWithSubAdapter$MixWithSubViewHolder_ViewBinding(DiyEffectChooseDialogV2.MixWithSubAdapter.MixWithSubViewHolder target,
      View source) {
    this.target = target;

    target.value = Utils.findRequiredViewAsType(source, R.id.value, "field 'value'", TextView.class);
    target.flag = Utils.findRequiredViewAsType(source, R.id.choose, "field 'flag'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DiyEffectChooseDialogV2.MixWithSubAdapter.MixWithSubViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.value = null;
    target.flag = null;
  }
}
