/*
 * Looks up the icon and name views of one scene row and stores them in the holder; unbind clears
 * them again. The constructor must run before the holder's bind uses either view.
 */
package com.solritor.lightbelt.adjust.submode.copper;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solritor.lightbelt.R;

/**
 * Looks up the icon and name views of a copper scene row; both ids must be in the scenes item layout.
 */
public class CopperScenesFragment$Adapter$Holder_ViewBinding implements Unbinder {
  /**
   * Holds the row until unbind; null afterwards, which is how a second unbind is detected.
   */
  private CopperScenesFragment.Adapter.Holder holder;

  @UiThread
  public CopperScenesFragment$Adapter$Holder_ViewBinding(CopperScenesFragment.Adapter.Holder holder,
      View source) {
    this.holder = holder;

    // findRequiredViewAsType throws when the id is missing from the row or the view is not an
    // ImageView, so a layout change fails here rather than in bind.
    holder.icon = Utils.findRequiredViewAsType(source, R.id.scense_icon, "field 'icon'", ImageView.class);
    holder.name = Utils.findRequiredViewAsType(source, R.id.scense_name, "field 'name'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CopperScenesFragment.Adapter.Holder holder = this.holder;
    // A second unbind throws instead of silently doing nothing.
    if (holder == null) throw new IllegalStateException("Bindings already cleared.");
    this.holder = null;

    holder.icon = null;
    holder.name = null;
  }
}
