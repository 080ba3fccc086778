/*
 * Looks up the name label and separator of a group row and stores them in the holder; unbind
 * clears them and may run only once.
 */
package com.lanronia.base2light.ac.diy.v3;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanronia.base2light.R;

public class Adapter4DiyGroup$ViewHolder4DiyGroup_ViewBinding implements Unbinder {
  private Adapter4DiyGroup.ViewHolder4DiyGroup holder;

  @UiThread
  public Adapter4DiyGroup$ViewHolder4DiyGroup_ViewBinding(
      Adapter4DiyGroup.ViewHolder4DiyGroup holder, View source) {
    this.holder = holder;

    holder.itemDiyGroupName = Utils.findRequiredViewAsType(source, R.id.item_diy_group_name, "field 'itemDiyGroupName'", TextView.class);
    // The separator is looked up as a plain View, so any view class in the layout satisfies it.
    holder.spiltLine = Utils.findRequiredView(source, R.id.spilt_line, "field 'spiltLine'");
  }

  @Override
  @CallSuper
  public void unbind() {
    Adapter4DiyGroup.ViewHolder4DiyGroup holder = this.holder;
    if (holder == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Clearing the reference first makes a repeated unbind fail the null check above.
    this.holder = null;

    holder.itemDiyGroupName = null;
    holder.spiltLine = null;
  }
}
