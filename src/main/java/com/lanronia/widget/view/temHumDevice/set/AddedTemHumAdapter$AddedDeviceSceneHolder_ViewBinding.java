/*
 * Looks up the three views of an AddedDeviceSceneHolder in its item view by id and clears them
 * again on unbind.
 */
package com.lanronia.widget.view.temHumDevice.set;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanronia.widget.R;

public class AddedTemHumAdapter$AddedDeviceSceneHolder_ViewBinding implements Unbinder {
  private AddedTemHumAdapter.AddedDeviceSceneHolder target;

  @UiThread
  public AddedTemHumAdapter$AddedDeviceSceneHolder_ViewBinding(
      AddedTemHumAdapter.AddedDeviceSceneHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is absent or the view has another type; the quoted
    // field name goes into that message.
    target.tvDeviceName = Utils.findRequiredViewAsType(source, R.id.tvDeviceName, "field 'tvDeviceName'", TextView.class);
    target.ivIcon = Utils.findRequiredViewAsType(source, R.id.ivIcon, "field 'ivIcon'", ImageView.class);
    target.ivDelete = Utils.findRequiredViewAsType(source, R.id.ivDelete, "field 'ivDelete'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AddedTemHumAdapter.AddedDeviceSceneHolder target = this.target;
    // target is nulled first, so a second unbind throws instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvDeviceName = null;
    target.ivIcon = null;
    target.ivDelete = null;
  }
}
