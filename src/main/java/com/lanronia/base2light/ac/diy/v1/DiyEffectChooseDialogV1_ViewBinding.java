/*
 * Attaches the dialog's RecyclerView, found by id, to the dialog's list field. unbind clears that
 * field once. A missing view throws at bind time.
 */
package com.lanronia.base2light.ac.diy.v1;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanronia.base2light.R;

public class DiyEffectChooseDialogV1_ViewBinding implements Unbinder {
  private DiyEffectChooseDialogV1 target;

  @UiThread
  public DiyEffectChooseDialogV1_ViewBinding(DiyEffectChooseDialogV1 target, View source) {
    this.target = target;

    target.list = Utils.findRequiredViewAsType(source, R.id.list, "field 'list'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DiyEffectChooseDialogV1 target = this.target;
    // Calling unbind twice throws, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.list = null;
  }
}
