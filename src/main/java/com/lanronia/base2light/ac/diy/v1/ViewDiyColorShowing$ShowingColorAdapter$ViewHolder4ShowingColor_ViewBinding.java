/*
 * Binds the color-item holder's icon and delete views from an item view, then clears them again on
 * unbind. The constructor must run before unbind. Unbind may be called once only: a second call
 * finds the target already cleared and throws.
 */
package com.lanronia.base2light.ac.diy.v1;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanronia.base2light.R;

public class ViewDiyColorShowing$ShowingColorAdapter$ViewHolder4ShowingColor_ViewBinding implements Unbinder {
  private ViewDiyColorShowing.ShowingColorAdapter.ViewHolder4ShowingColor target;

  @UiThread
  public ViewDiyColorShowing$ShowingColorAdapter$ViewHolder4ShowingColor_ViewBinding(
      ViewDiyColorShowing.ShowingColorAdapter.ViewHolder4ShowingColor target, View source) {
    this.target = target;

    // findRequiredViewAsType fails when the id is missing or the view is not an ImageView, so the
    // item layout must provide both ids.
    target.icon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'icon'", ImageView.class);
    target.delete = Utils.findRequiredView(source, R.id.color_delete, "field 'delete'");
  }

  @Override
  @CallSuper
  public void unbind() {
    ViewDiyColorShowing.ShowingColorAdapter.ViewHolder4ShowingColor target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.icon = null;
    target.delete = null;
  }
}
