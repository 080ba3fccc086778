/*
 * Binds GroupDeviceAdapter.ViewHolder to its item layout. The constructor looks up the required
 * item_alexa_device view, casts it to TextView and stores it in the holder. unbind() later clears
 * that field and the held target.
 */
package com.solritor.lightbelt.alexa.group;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solritor.lightbelt.R;

public class GroupDeviceAdapter$ViewHolder_ViewBinding implements Unbinder {
  private GroupDeviceAdapter.ViewHolder target;

  @UiThread
  public GroupDeviceAdapter$ViewHolder_ViewBinding(GroupDeviceAdapter.ViewHolder target, View source) {
    this.target = target;

    target.alexaDevice = Utils.findRequiredViewAsType(source, R.id.item_alexa_device, "field 'alexaDevice'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GroupDeviceAdapter.ViewHolder target = this.target;
    // A second unbind() fails here because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.alexaDevice = null;

    this.target = null;
  }
}
