/*
 * Connects an AddDeviceHolder to its item views: the constructor looks up the icon, SKU and name
 * views by ID and stores them in the holder's fields, and unbind later clears them.
 */
package com.lanronia.gateway.gw;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanronia.gateway.R;

public class AddDeviceAdapter$AddDeviceHolder_ViewBinding implements Unbinder {
  private AddDeviceAdapter.AddDeviceHolder target;

  @UiThread
  public AddDeviceAdapter$AddDeviceHolder_ViewBinding(AddDeviceAdapter.AddDeviceHolder target,
      View source) {
    this.target = target;

    // Utils.findRequiredViewAsType throws IllegalStateException naming the field when the ID is
    // absent or the view has another type.
    target.icon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'icon'", ImageView.class);
    target.tvSku = Utils.findRequiredViewAsType(source, R.id.tv_sku, "field 'tvSku'", TextView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AddDeviceAdapter.AddDeviceHolder target = this.target;
    // A second unbind fails here, since target is nulled after the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.icon = null;
    target.tvSku = null;
    target.tvName = null;
  }
}
