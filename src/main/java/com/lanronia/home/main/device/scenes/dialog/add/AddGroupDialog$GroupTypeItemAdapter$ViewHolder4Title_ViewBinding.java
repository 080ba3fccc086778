/*
 * Wires the title row holder of the add group dialog's list to its layout. The constructor finds
 * the title text view in the row's view and stores it on the holder. unbind clears that field and
 * the target.
 */
package com.lanronia.home.main.device.scenes.dialog.add;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanronia.home.R;

public class AddGroupDialog$GroupTypeItemAdapter$ViewHolder4Title_ViewBinding implements Unbinder {
  private AddGroupDialog.GroupTypeItemAdapter.ViewHolder4Title target;

  @UiThread
  public AddGroupDialog$GroupTypeItemAdapter$ViewHolder4Title_ViewBinding(
      AddGroupDialog.GroupTypeItemAdapter.ViewHolder4Title target, View source) {
    this.target = target;

    target.itemTitleTv = Utils.findRequiredViewAsType(source, R.id.item_title, "field 'itemTitleTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AddGroupDialog.GroupTypeItemAdapter.ViewHolder4Title target = this.target;
    // A second unbind throws here, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.itemTitleTv = null;
  }
}
