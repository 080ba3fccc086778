/*
 * Fills the device row holder's name, icon, moving and status views from the row layout, and sets
 * them back to null on unbind. Unbind may run only once; a second call throws.
 */
package com.lanronia.home.main.device.scenes.detail.function.devices.samemode;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanronia.home.R;

public class DeviceAdapter$ViewHolder4Device_ViewBinding implements Unbinder {
  private DeviceAdapter.ViewHolder4Device target;

  @UiThread
  public DeviceAdapter$ViewHolder4Device_ViewBinding(DeviceAdapter.ViewHolder4Device target, View source) {
    this.target = target;

    // Each lookup throws if the layout lacks the id, and the class argument casts the found view
    // to the holder field's widget type.
    target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
    target.img_icon = Utils.findRequiredViewAsType(source, R.id.img_icon, "field 'img_icon'", ImageView.class);
    target.img_moving = Utils.findRequiredViewAsType(source, R.id.img_moving, "field 'img_moving'", ImageView.class);
    target.img_status = Utils.findRequiredViewAsType(source, R.id.img_status, "field 'img_status'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DeviceAdapter.ViewHolder4Device target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first so a repeated call fails the null check above.
    this.target = null;

    target.tv_name = null;
    target.img_icon = null;
    target.img_moving = null;
    target.img_status = null;
  }
}
