/*
 * Binds a WaitAddDeviceSceneAdapter.ViewHolder to its name text, icon, add button and
 * empty-message text by looking each up by id in the row view. unbind releases all four fields
 * again.
 */
package com.lanronia.widget.view.switchDevice.set;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanronia.widget.R;

public class WaitAddDeviceSceneAdapter$ViewHolder_ViewBinding implements Unbinder {
  private WaitAddDeviceSceneAdapter.ViewHolder target;

  @UiThread
  public WaitAddDeviceSceneAdapter$ViewHolder_ViewBinding(
      WaitAddDeviceSceneAdapter.ViewHolder target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent from the row layout or the view is of a different
    // class, naming the quoted field.
    target.tvDeviceName = Utils.findRequiredViewAsType(source, R.id.tvDeviceName, "field 'tvDeviceName'", TextView.class);
    target.ivIcon = Utils.findRequiredViewAsType(source, R.id.ivIcon, "field 'ivIcon'", ImageView.class);
    target.ivAdd = Utils.findRequiredViewAsType(source, R.id.ivAdd, "field 'ivAdd'", ImageView.class);
    target.tvNoDevice = Utils.findRequiredViewAsType(source, R.id.tvNoDevice, "field 'tvNoDevice'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WaitAddDeviceSceneAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Target is nulled before the fields, so a repeated unbind hits the check above and throws.
    this.target = null;

    target.tvDeviceName = null;
    target.ivIcon = null;
    target.ivAdd = null;
    target.tvNoDevice = null;
  }
}
