/*
 * Finds the effect row's text view and selection-flag view inside the row and stores them on the
 * holder. unbind clears both so the holder drops them. Butter Knife's findRequiredView calls throw
 * if the layout lacks either id.
 */
package com.lanronia.base2light.ac.diy.v1;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanronia.base2light.R;

public class DiyEffectChooseDialogV1$DiyEffectChooseAdapter$DiyEffectChooseViewHolder_ViewBinding implements Unbinder {
  private DiyEffectChooseDialogV1.DiyEffectChooseAdapter.DiyEffectChooseViewHolder target;

  @UiThread
  public DiyEffectChooseDialogV1$DiyEffectChooseAdapter$DiyEffectChooseViewHolder_ViewBinding(DiyEffectChooseDialogV1.DiyEffectChooseAdapter.DiyEffectChooseViewHolder target,
      View source) {
    this.target = target;

    target.tv = Utils.findRequiredViewAsType(source, R.id.tv, "field 'tv'", TextView.class);
    target.flag = Utils.findRequiredView(source, R.id.flag, "field 'flag'");
  }

  @Override
  @CallSuper
  public void unbind() {
    DiyEffectChooseDialogV1.DiyEffectChooseAdapter.DiyEffectChooseViewHolder target = this.target;
    // A second unbind throws, because the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv = null;
    target.flag = null;
  }
}
