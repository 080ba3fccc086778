/*
 * Binds the four view fields of a group-edit row holder by id and nulls them again in unbind. No
 * click handlers are attached here. unbind may run only once, because a second call finds target
 * null and throws.
 */
package com.lanronia.base2light.ac.diy.v3;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanronia.base2light.R;

public class Adapter4OneGroupDiyEdit$ViewHolder4OneGroupDiyEdit_ViewBinding implements Unbinder {
  private Adapter4OneGroupDiyEdit.ViewHolder4OneGroupDiyEdit target;

  @UiThread
  public Adapter4OneGroupDiyEdit$ViewHolder4OneGroupDiyEdit_ViewBinding(
      Adapter4OneGroupDiyEdit.ViewHolder4OneGroupDiyEdit target, View source) {
    this.target = target;

    target.imgIcon = Utils.findRequiredViewAsType(source, R.id.img_icon, "field 'imgIcon'", ImageView.class);
    target.imgSelf = Utils.findRequiredViewAsType(source, R.id.img_self, "field 'imgSelf'", ImageView.class);
    target.diyNameTv = Utils.findRequiredViewAsType(source, R.id.diy_name_tv, "field 'diyNameTv'", TextView.class);
    target.imgCheck = Utils.findRequiredViewAsType(source, R.id.img_check, "field 'imgCheck'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    Adapter4OneGroupDiyEdit.ViewHolder4OneGroupDiyEdit target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target before clearing the fields makes a repeated unbind fail on the check above.
    this.target = null;

    target.imgIcon = null;
    target.imgSelf = null;
    target.diyNameTv = null;
    target.imgCheck = null;
  }
}
