/*
 * Finds the group type recycler view by id in the dialog's view and assigns it to the dialog's
 * field before the dialog fills it. unbind clears the field and the target, and a second call
 * throws.
 */
package com.lanronia.home.main.device.scenes.dialog.add;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanronia.home.R;

public class AddGroupDialog_ViewBinding implements Unbinder {
  private AddGroupDialog target;

  @UiThread
  public AddGroupDialog_ViewBinding(AddGroupDialog target, View source) {
    this.target = target;

    target.group_type_list = Utils.findRequiredViewAsType(source, R.id.group_type_list, "field 'group_type_list'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AddGroupDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.group_type_list = null;
  }
}
