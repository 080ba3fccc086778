/*
 * Butter Knife binding for ItemH5053: it looks up the two item views by id in the inflated layout,
 * assigns them to the target's fields, and clears them again on unbind.
 */
package com.lanronia.temhum.main;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanronia.temhum.R;
import com.lanronia.ui.component.ThItemViewBleV0;
import com.lanronia.ui.component.ThItemViewBleV1;

public class ItemH5053_ViewBinding implements Unbinder {
  private ItemH5053 target;

  @UiThread
  public ItemH5053_ViewBinding(ItemH5053 target, View source) {
    this.target = target;

    target.bleV0 = Utils.findRequiredViewAsType(source, R.id.item_v0, "field 'bleV0'", ThItemViewBleV0.class);
    target.bleV1 = Utils.findRequiredViewAsType(source, R.id.item_v1, "field 'bleV1'", ThItemViewBleV1.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ItemH5053 target = this.target;
    // The target is nulled on the first unbind, so a second call throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.bleV0 = null;
    target.bleV1 = null;
  }
}
