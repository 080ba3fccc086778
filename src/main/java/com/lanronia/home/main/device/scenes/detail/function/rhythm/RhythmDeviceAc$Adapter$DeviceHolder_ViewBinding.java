/*
 * Attaches the icon and name views of one device row to its holder by id, and fails at once if
 * either view is missing or has the wrong type. unbind clears both fields and the stored holder. A
 * second call to unbind throws IllegalStateException, so it must be called only once.
 */
package com.lanronia.home.main.device.scenes.detail.function.rhythm;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanronia.home.R;

public class RhythmDeviceAc$Adapter$DeviceHolder_ViewBinding implements Unbinder {
  private RhythmDeviceAc.Adapter.DeviceHolder target;

  @UiThread
  public RhythmDeviceAc$Adapter$DeviceHolder_ViewBinding(RhythmDeviceAc.Adapter.DeviceHolder target,
      View source) {
    this.target = target;

    target.deviceIcon = Utils.findRequiredViewAsType(source, R.id.device_icon, "field 'deviceIcon'", ImageView.class);
    target.deviceName = Utils.findRequiredViewAsType(source, R.id.device_name, "field 'deviceName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RhythmDeviceAc.Adapter.DeviceHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.deviceIcon = null;
    target.deviceName = null;
  }
}
