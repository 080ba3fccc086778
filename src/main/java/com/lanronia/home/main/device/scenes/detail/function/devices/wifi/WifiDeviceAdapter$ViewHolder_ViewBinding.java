/*
 * Binds the two views of one device row in the WiFi device list to their holder fields and clears
 * them again on unbind.
 */
package com.lanronia.home.main.device.scenes.detail.function.devices.wifi;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanronia.home.R;

public class WifiDeviceAdapter$ViewHolder_ViewBinding implements Unbinder {
  private WifiDeviceAdapter.ViewHolder holder;

  @UiThread
  public WifiDeviceAdapter$ViewHolder_ViewBinding(WifiDeviceAdapter.ViewHolder holder,
      View source) {
    this.holder = holder;
    // Each lookup fails at bind time if the row layout lacks the id or the view has a different
    // type, so a layout change shows up immediately.
    holder.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
    holder.img_icon = Utils.findRequiredViewAsType(source, R.id.img_icon, "field 'img_icon'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WifiDeviceAdapter.ViewHolder holder = this.holder;
    // A second unbind call throws rather than silently passing, because the holder reference was
    // already dropped by the first call.
    if (holder == null) throw new IllegalStateException("Bindings already cleared.");
    this.holder = null;

    holder.tv_name = null;
    holder.img_icon = null;
  }
}
