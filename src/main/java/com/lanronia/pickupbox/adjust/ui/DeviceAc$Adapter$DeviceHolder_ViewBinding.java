/*
 * Finds the icon, name and selection views inside one device row and assigns them to a
 * DeviceAc.Adapter.DeviceHolder. unbind nulls those fields and drops the holder reference, so a
 * second unbind call throws IllegalStateException.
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

public class DeviceAc$Adapter$DeviceHolder_ViewBinding implements Unbinder {
  private DeviceAc.Adapter.DeviceHolder target;

  @UiThread
  public DeviceAc$Adapter$DeviceHolder_ViewBinding(DeviceAc.Adapter.DeviceHolder target,
      View source) {
    this.target = target;

    // Each lookup fails at once if the id is missing or the view has a different type, and the
    // quoted field name appears in that error message.
    target.imgIcon = Utils.findRequiredViewAsType(source, R.id.img_icon, "field 'imgIcon'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_device_name, "field 'tvName'", TextView.class);
    target.ivSelect = Utils.findRequiredViewAsType(source, R.id.switch_select, "field 'ivSelect'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DeviceAc.Adapter.DeviceHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgIcon = null;
    target.tvName = null;
    target.ivSelect = null;
  }
}
