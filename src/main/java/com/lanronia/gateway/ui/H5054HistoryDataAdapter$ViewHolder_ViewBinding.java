/*
 * Connects the two TextViews of a history row to the holder's fields when the binding is
 * constructed, and unbind() clears them again; each lookup throws if the row layout lacks that id.
 */
package com.lanronia.gateway.ui;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanronia.gateway.R;

public class H5054HistoryDataAdapter$ViewHolder_ViewBinding implements Unbinder {
  private H5054HistoryDataAdapter.ViewHolder target;

  @UiThread
  public H5054HistoryDataAdapter$ViewHolder_ViewBinding(H5054HistoryDataAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.warning_type = Utils.findRequiredViewAsType(source, R.id.warning_type, "field 'warning_type'", TextView.class);
    target.warning_time = Utils.findRequiredViewAsType(source, R.id.warning_time, "field 'warning_time'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    H5054HistoryDataAdapter.ViewHolder target = this.target;
    // A second unbind() call throws here, since the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.warning_type = null;
    target.warning_time = null;
  }
}
