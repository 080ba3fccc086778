/*
 * Butter Knife binding for AbsItem. The constructor finds the two required child views by ID and
 * assigns them to the item's fields. unbind nulls those fields and releases the target, so a
 * second unbind throws IllegalStateException.
 */
package com.lanronia.thmultiblev1.pact;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanronia.thmultiblev1.R;
import com.lanronia.ui.component.ThItemViewBleV0;
import com.lanronia.ui.component.ThItemViewBleV1;

public class AbsItem_ViewBinding implements Unbinder {
  private AbsItem target;

  @UiThread
  public AbsItem_ViewBinding(AbsItem target, View source) {
    this.target = target;

    target.bleV0 = Utils.findRequiredViewAsType(source, R.id.item_v0, "field 'bleV0'", ThItemViewBleV0.class);
    target.bleV1 = Utils.findRequiredViewAsType(source, R.id.item_v1, "field 'bleV1'", ThItemViewBleV1.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AbsItem target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.bleV0 = null;
    target.bleV1 = null;
  }
}
