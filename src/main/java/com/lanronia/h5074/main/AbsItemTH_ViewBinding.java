/*
 * Connects an AbsItemTH's bleV0 and bleV1 fields to the item_v0 and item_v1 views under the given
 * root, and fails if either view is missing or has the wrong type. unbind clears both fields and
 * the stored target.
 */
package com.lanronia.h5074.main;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanronia.h5074.R;
import com.lanronia.ui.component.ThItemViewBleV0;
import com.lanronia.ui.component.ThItemViewBleV1;

public class AbsItemTH_ViewBinding implements Unbinder {
  private AbsItemTH target;

  @UiThread
  public AbsItemTH_ViewBinding(AbsItemTH target, View source) {
    this.target = target;

    target.bleV0 = Utils.findRequiredViewAsType(source, R.id.item_v0, "field 'bleV0'", ThItemViewBleV0.class);
    target.bleV1 = Utils.findRequiredViewAsType(source, R.id.item_v1, "field 'bleV1'", ThItemViewBleV1.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AbsItemTH target = this.target;
    // A second unbind throws, because the target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.bleV0 = null;
    target.bleV1 = null;
  }
}
