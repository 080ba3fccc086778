/*
 * Extends the base item binding with one extra view, wifi: the super constructor binds the shared
 * views first, and unbind() clears wifi before handing over to the base class.
 */
package com.lanronia.temhum.main;

import androidx.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.internal.Utils;

import com.lanronia.temhum.R;

public class ItemH5051_ViewBinding extends AbsItemTH_ViewBinding {
  private ItemH5051 target;

  @UiThread
  public ItemH5051_ViewBinding(ItemH5051 target, View source) {
    super(target, source);

    this.target = target;

    target.wifi = Utils.findRequiredViewAsType(source, R.id.wifi_status, "field 'wifi'", ImageView.class);
  }

  @Override
  public void unbind() {
    ItemH5051 target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.wifi = null;

    // super.unbind() runs its own cleared check on the base binding's state, so this class's check
    // only guards its own field.
    super.unbind();
  }
}
