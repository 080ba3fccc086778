/*
 * Wires one device grid row: the constructor looks up six child views of the given row view by
 * resource id and stores each in the matching DeviceUI.Adapter.ViewHolder field, and unbind nulls
 * them all again. Each lookup uses Butter Knife's required-view helper, which throws when the id
 * is absent or the view is not the requested type, so a row layout missing any of these ids fails
 * as soon as it is bound.
 */
package com.lanronia.pickupbox.adjust.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanronia.pickupbox.R;

public class DeviceUI$Adapter$ViewHolder_ViewBinding implements Unbinder {
  private DeviceUI.Adapter.ViewHolder target;

  @UiThread
  public DeviceUI$Adapter$ViewHolder_ViewBinding(DeviceUI.Adapter.ViewHolder target,
      View source) {
    this.target = target;

    target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
    target.img_icon = Utils.findRequiredViewAsType(source, R.id.img_icon, "field 'img_icon'", ImageView.class);
    target.img_moving = Utils.findRequiredViewAsType(source, R.id.img_moving, "field 'img_moving'", ImageView.class);
    target.img_status = Utils.findRequiredViewAsType(source, R.id.img_status, "field 'img_status'", ImageView.class);
    target.tvStatus = Utils.findRequiredViewAsType(source, R.id.tv_status, "field 'tvStatus'", TextView.class);
    target.ivFlag = Utils.findRequiredViewAsType(source, R.id.iv_flag, "field 'ivFlag'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DeviceUI.Adapter.ViewHolder target = this.target;
    // Only one unbind is allowed: the target reference is cleared just below, so a second call
    // reaches this check and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_name = null;
    target.img_icon = null;
    target.img_moving = null;
    target.img_status = null;
    target.tvStatus = null;
    target.ivFlag = null;
  }
}
