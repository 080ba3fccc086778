/*
 * Binds the dialog's RecyclerView by id and clears it on unbind; a missing or mistyped view throws
 * in the constructor, and a second unbind also throws.
 */
package com.lanronia.base2home.main.user;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanronia.base2home.R;

public class SiteListDialog_ViewBinding implements Unbinder {
  private SiteListDialog target;

  @UiThread
  public SiteListDialog_ViewBinding(SiteListDialog target, View source) {
    this.target = target;

    target.list = Utils.findRequiredViewAsType(source, R.id.list, "field 'list'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SiteListDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the dialog's list field is null, so code that touches it must run before unbind.
    target.list = null;
  }
}
