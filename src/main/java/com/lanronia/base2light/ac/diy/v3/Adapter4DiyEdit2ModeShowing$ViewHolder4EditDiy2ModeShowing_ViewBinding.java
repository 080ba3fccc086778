/*
 * Looks up the four views of an editable DIY-mode row inside the given root view and stores them
 * in the holder's fields. unbind later clears those fields, and it may be called only once per
 * binding.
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

public class Adapter4DiyEdit2ModeShowing$ViewHolder4EditDiy2ModeShowing_ViewBinding implements Unbinder {
  private Adapter4DiyEdit2ModeShowing.ViewHolder4EditDiy2ModeShowing holder;

  @UiThread
  public Adapter4DiyEdit2ModeShowing$ViewHolder4EditDiy2ModeShowing_ViewBinding(
      Adapter4DiyEdit2ModeShowing.ViewHolder4EditDiy2ModeShowing holder, View source) {
    this.holder = holder;

    // Each lookup throws an exception naming the field if the id is missing or the view is not of
    // the requested class, so the layout and the field types must stay in step.
    holder.imgIcon = Utils.findRequiredViewAsType(source, R.id.img_icon, "field 'imgIcon'", ImageView.class);
    holder.imgSelf = Utils.findRequiredViewAsType(source, R.id.img_self, "field 'imgSelf'", ImageView.class);
    holder.diyNameTv = Utils.findRequiredViewAsType(source, R.id.diy_name_tv, "field 'diyNameTv'", TextView.class);
    holder.imgCheck = Utils.findRequiredViewAsType(source, R.id.img_check, "field 'imgCheck'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    Adapter4DiyEdit2ModeShowing.ViewHolder4EditDiy2ModeShowing holder = this.holder;
    if (holder == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // The reference is cleared before the fields. A second unbind therefore hits the null check
    // above and throws instead of quietly passing.
    this.holder = null;

    holder.imgIcon = null;
    holder.imgSelf = null;
    holder.diyNameTv = null;
    holder.imgCheck = null;
  }
}
