/*
 * Binds the four views of one DIY row in the batch list to its view holder. unbind nulls them and
 * throws if the bindings were already cleared.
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

public class Adapter4DiyEdit2Batch$ViewHolder4EditDiy2ModeShowing_ViewBinding implements Unbinder {
  private Adapter4DiyEdit2Batch.ViewHolder4EditDiy2ModeShowing target;

  @UiThread
  public Adapter4DiyEdit2Batch$ViewHolder4EditDiy2ModeShowing_ViewBinding(
      Adapter4DiyEdit2Batch.ViewHolder4EditDiy2ModeShowing target, View source) {
    this.target = target;
    // Each lookup is required, so a row layout missing any of these IDs fails when the holder is
    // created.
    target.imgIcon = Utils.findRequiredViewAsType(source, R.id.img_icon, "field 'imgIcon'",
        ImageView.class);
    target.imgSelf = Utils.findRequiredViewAsType(source, R.id.img_self, "field 'imgSelf'",
        ImageView.class);
    target.diyNameTv = Utils.findRequiredViewAsType(source, R.id.diy_name_tv, "field 'diyNameTv'",
        TextView.class);
    target.imgCheck = Utils.findRequiredViewAsType(source, R.id.img_check, "field 'imgCheck'",
        ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    Adapter4DiyEdit2Batch.ViewHolder4EditDiy2ModeShowing target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Clearing target first is what makes a repeated unbind throw.
    this.target = null;
    target.imgIcon = null;
    target.imgSelf = null;
    target.diyNameTv = null;
    target.imgCheck = null;
  }
}
