/*
 * Binds the two views of a WidgetAddedDeviceAdapter.AddedTemHumHolder by id from its item view,
 * and clears them again. The constructor looks up the name TextView and the icon ImageView, and
 * fails if either is missing or of another type. unbind nulls both fields and can succeed only
 * once.
 */
package com.lanronia.widget.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanronia.widget.R;

public class WidgetAddedDeviceAdapter$AddedTemHumHolder_ViewBinding implements Unbinder {
  private WidgetAddedDeviceAdapter.AddedTemHumHolder target;

  @UiThread
  public WidgetAddedDeviceAdapter$AddedTemHumHolder_ViewBinding(
      WidgetAddedDeviceAdapter.AddedTemHumHolder target, View source) {
    this.target = target;

    target.tvDeviceName = Utils.findRequiredViewAsType(source, R.id.tvDeviceName, "field 'tvDeviceName'", TextView.class);
    target.ivIcon = Utils.findRequiredViewAsType(source, R.id.ivIcon, "field 'ivIcon'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WidgetAddedDeviceAdapter.AddedTemHumHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first is what makes a second unbind fail at the check above.
    this.target = null;

    target.tvDeviceName = null;
    target.ivIcon = null;
  }
}
