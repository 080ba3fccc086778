/*
 * Binds the list RecyclerView of a DelayCloseDialog to its layout and clears it again on unbind.
 * The lookup fails if R.id.list is absent, and a second unbind throws an IllegalStateException
 * instead of running twice.
 */
package com.solritor.lightbelt.adjust.view;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solritor.lightbelt.R;

public class DelayCloseDialog_ViewBinding implements Unbinder {
  private DelayCloseDialog target;

  @UiThread
  public DelayCloseDialog_ViewBinding(DelayCloseDialog target, View source) {
    this.target = target;

    target.list = Utils.findRequiredViewAsType(source, R.id.list, "field 'list'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DelayCloseDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.list = null;
  }
}
