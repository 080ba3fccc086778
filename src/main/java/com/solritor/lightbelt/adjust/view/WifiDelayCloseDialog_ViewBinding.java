/*
 * Connects the list field of WifiDelayCloseDialog to the RecyclerView with id list and clears it
 * on unbind. If that id is missing or has another type, binding throws.
 */
package com.solritor.lightbelt.adjust.view;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solritor.lightbelt.R;

public class WifiDelayCloseDialog_ViewBinding implements Unbinder {
  private WifiDelayCloseDialog target;

  @UiThread
  public WifiDelayCloseDialog_ViewBinding(WifiDelayCloseDialog target, View source) {
    this.target = target;

    target.list = Utils.findRequiredViewAsType(source, R.id.list, "field 'list'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WifiDelayCloseDialog target = this.target;
    // The target is nulled first, so calling unbind() a second time throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.list = null;
  }
}
