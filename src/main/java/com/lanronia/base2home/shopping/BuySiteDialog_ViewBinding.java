/*
 * Binds BuySiteDialog's list and title fields by id to views in the given root, and clears them on
 * unbind. Both lookups are required, so a layout missing either id fails at construction instead
 * of leaving a null field.
 */
package com.lanronia.base2home.shopping;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanronia.base2home.R;

public class BuySiteDialog_ViewBinding implements Unbinder {
  private BuySiteDialog target;

  @UiThread
  public BuySiteDialog_ViewBinding(BuySiteDialog target, View source) {
    this.target = target;

    target.list = Utils.findRequiredViewAsType(source, R.id.list, "field 'list'", RecyclerView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BuySiteDialog target = this.target;
    // target is nulled after this check, so a second unbind throws instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.list = null;
    target.title = null;
  }
}
