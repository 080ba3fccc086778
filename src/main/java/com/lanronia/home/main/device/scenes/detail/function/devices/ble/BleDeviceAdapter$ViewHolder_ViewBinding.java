/*
 * Looks up the four views of one BLE device row by id and stores them in the row holder's fields.
 * `unbind` nulls those fields and throws if called a second time. No listeners are attached here,
 * so clearing the fields is all the cleanup needed.
 */
package com.lanronia.home.main.device.scenes.detail.function.devices.ble;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanronia.home.R;

public class BleDeviceAdapter$ViewHolder_ViewBinding implements Unbinder {
  private BleDeviceAdapter.ViewHolder target;

  @UiThread
  public BleDeviceAdapter$ViewHolder_ViewBinding(BleDeviceAdapter.ViewHolder target, View source) {
    this.target = target;

    // Each lookup throws if the row layout lacks that id, naming the field in the message.
    target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
    target.img_icon = Utils.findRequiredViewAsType(source, R.id.img_icon, "field 'img_icon'", ImageView.class);
    target.img_moving = Utils.findRequiredViewAsType(source, R.id.img_moving, "field 'img_moving'", ImageView.class);
    target.img_status = Utils.findRequiredViewAsType(source, R.id.img_status, "field 'img_status'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BleDeviceAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_name = null;
    target.img_icon = null;
    target.img_moving = null;
    target.img_status = null;
  }
}
