/*
 * Looks up the name text, icon and delete button of an
 * AddedDeviceSceneAdapter.AddedDeviceSceneHolder by id in its item view, and fails if any is
 * missing or of the wrong type. unbind nulls all three fields. Because target is cleared on the
 * first call, a second call throws.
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

public class AddedDeviceSceneAdapter$AddedDeviceSceneHolder_ViewBinding implements Unbinder {
  private AddedDeviceSceneAdapter.AddedDeviceSceneHolder target;

  @UiThread
  public AddedDeviceSceneAdapter$AddedDeviceSceneHolder_ViewBinding(
      AddedDeviceSceneAdapter.AddedDeviceSceneHolder target, View source) {
    this.target = target;

    target.tvDeviceName = Utils.findRequiredViewAsType(source, R.id.tvDeviceName, "field 'tvDeviceName'", TextView.class);
    target.ivIcon = Utils.findRequiredViewAsType(source, R.id.ivIcon, "field 'ivIcon'", ImageView.class);
    target.ivDelete = Utils.findRequiredViewAsType(source, R.id.ivDelete, "field 'ivDelete'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AddedDeviceSceneAdapter.AddedDeviceSceneHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target before the fields is what makes a repeated unbind fail at the check above.
    this.target = null;

    target.tvDeviceName = null;
    target.ivIcon = null;
    target.ivDelete = null;
  }
}
