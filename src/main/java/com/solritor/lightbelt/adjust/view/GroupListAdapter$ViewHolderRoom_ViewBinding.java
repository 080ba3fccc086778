/*
 * Connects the room row's description TextView and selection ImageView to views found in its row,
 * and releases both on unbind. The holder's bind writes to both fields, so this constructor has to
 * run first.
 */
package com.solritor.lightbelt.adjust.view;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solritor.lightbelt.R;

public class GroupListAdapter$ViewHolderRoom_ViewBinding implements Unbinder {
  private GroupListAdapter.ViewHolderRoom target;

  @UiThread
  public GroupListAdapter$ViewHolderRoom_ViewBinding(GroupListAdapter.ViewHolderRoom target, View source) {
    this.target = target;

    target.des = Utils.findRequiredViewAsType(source, R.id.des, "field 'des'", TextView.class);
    // Both lookups are required, so a layout lacking R.id.flag fails here rather than later in
    // bind.
    target.flag = Utils.findRequiredViewAsType(source, R.id.flag, "field 'flag'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GroupListAdapter.ViewHolderRoom target = this.target;
    // Target is cleared before the fields, so a repeated unbind throws instead of silently
    // passing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.des = null;
    target.flag = null;
  }
}
