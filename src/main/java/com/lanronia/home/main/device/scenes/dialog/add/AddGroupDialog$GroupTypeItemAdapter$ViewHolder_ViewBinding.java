/*
 * Connects the type row holder to two views it finds by id in the row's view: the type name text
 * and the icon image. unbind drops both references and the target, and it may run only once.
 */
package com.lanronia.home.main.device.scenes.dialog.add;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanronia.home.R;

public class AddGroupDialog$GroupTypeItemAdapter$ViewHolder_ViewBinding implements Unbinder {
  private AddGroupDialog.GroupTypeItemAdapter.ViewHolder target;

  @UiThread
  public AddGroupDialog$GroupTypeItemAdapter$ViewHolder_ViewBinding(
      AddGroupDialog.GroupTypeItemAdapter.ViewHolder target, View source) {
    this.target = target;

    // ButterKnife's findRequiredViewAsType throws if the id is absent or the view has another
    // class. A row layout without these ids therefore fails as soon as the holder is built.
    target.tv_type_name = Utils.findRequiredViewAsType(source, R.id.tv_type_name, "field 'tv_type_name'", TextView.class);
    target.img_icon = Utils.findRequiredViewAsType(source, R.id.img_icon, "field 'img_icon'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AddGroupDialog.GroupTypeItemAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_type_name = null;
    target.img_icon = null;
  }
}
