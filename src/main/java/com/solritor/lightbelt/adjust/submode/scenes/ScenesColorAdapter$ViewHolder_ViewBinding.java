/*
 * Wires a ScenesColorAdapter.ViewHolder to its row layout: the constructor looks up the two
 * ImageViews by id and stores them in the holder, and unbind nulls them again.
 */
package com.solritor.lightbelt.adjust.submode.scenes;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solritor.lightbelt.R;

public class ScenesColorAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ScenesColorAdapter.ViewHolder target;

  @UiThread
  public ScenesColorAdapter$ViewHolder_ViewBinding(ScenesColorAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType fails if the view is missing or of another type, naming the field in
    // its message.
    target.itemColorView = Utils.findRequiredViewAsType(source, R.id.item_color_view, "field 'itemColorView'", ImageView.class);
    target.itemColorDete = Utils.findRequiredViewAsType(source, R.id.item_color_dete, "field 'itemColorDete'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ScenesColorAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields makes any later unbind call throw.
    this.target = null;

    target.itemColorView = null;
    target.itemColorDete = null;
  }
}
