/*
 * Puts a colour slot's swatch and its delete cross into the holder's fields, and clears them on
 * unbind. Unbinding twice throws.
 */
package com.solritor.lightbelt.adjust.submode.diy;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solritor.lightbelt.R;

/**
 * Looks up a DIY colour slot's swatch and its delete cross; both ids must be in the colour item layout.
 */
public class DiyColorAdapter$ViewHolder_ViewBinding implements Unbinder {
  private DiyColorAdapter.ViewHolder target;

  @UiThread
  public DiyColorAdapter$ViewHolder_ViewBinding(DiyColorAdapter.ViewHolder target, View source) {
    this.target = target;

    // Both lookups throw when an id is missing from the colour item or is not an ImageView. The
    // holder's constructor reads itemColorDete right after binding.
    target.itemColorView = Utils.findRequiredViewAsType(source, R.id.item_color_view, "field 'itemColorView'", ImageView.class);
    target.itemColorDete = Utils.findRequiredViewAsType(source, R.id.item_color_dete, "field 'itemColorDete'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DiyColorAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling this.target before clearing the fields lets the guard above catch a second unbind.
    this.target = null;

    target.itemColorView = null;
    target.itemColorDete = null;
  }
}
