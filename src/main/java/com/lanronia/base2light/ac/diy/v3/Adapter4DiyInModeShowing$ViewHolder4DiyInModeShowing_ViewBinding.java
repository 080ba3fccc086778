/*
 * Looks up the icon, cover image and name label of a DIY row in mode view and stores them in the
 * holder; unbind clears them and may run only once.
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

public class Adapter4DiyInModeShowing$ViewHolder4DiyInModeShowing_ViewBinding implements Unbinder {
  private Adapter4DiyInModeShowing.ViewHolder4DiyInModeShowing holder;

  @UiThread
  public Adapter4DiyInModeShowing$ViewHolder4DiyInModeShowing_ViewBinding(
      Adapter4DiyInModeShowing.ViewHolder4DiyInModeShowing holder, View source) {
    this.holder = holder;

    // Each lookup throws if the id is absent or the view has another class, so these must match
    // the row layout.
    holder.imgIcon = Utils.findRequiredViewAsType(source, R.id.img_icon, "field 'imgIcon'", ImageView.class);
    holder.imgSelf = Utils.findRequiredViewAsType(source, R.id.img_self, "field 'imgSelf'", ImageView.class);
    holder.diyNameTv = Utils.findRequiredViewAsType(source, R.id.diy_name_tv, "field 'diyNameTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    Adapter4DiyInModeShowing.ViewHolder4DiyInModeShowing holder = this.holder;
    if (holder == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Nulling the reference before the fields turns a second unbind into an IllegalStateException.
    this.holder = null;

    holder.imgIcon = null;
    holder.imgSelf = null;
    holder.diyNameTv = null;
  }
}
