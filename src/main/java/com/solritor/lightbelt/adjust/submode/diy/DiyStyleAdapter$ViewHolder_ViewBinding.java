/*
 * Assigns the icon, name label and delete button of a DiyStyleAdapter.ViewHolder from an item
 * view, and unbind clears them.
 */
package com.solritor.lightbelt.adjust.submode.diy;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solritor.lightbelt.R;

public class DiyStyleAdapter$ViewHolder_ViewBinding implements Unbinder {
  private DiyStyleAdapter.ViewHolder holder;

  @UiThread
  public DiyStyleAdapter$ViewHolder_ViewBinding(DiyStyleAdapter.ViewHolder holder, View source) {
    this.holder = holder;

    // Each lookup throws if the id is missing or the view has another type, so the item layout
    // must hold all three views.
    holder.diyMode = Utils.findRequiredViewAsType(source, R.id.diy_mode, "field 'diyMode'", ImageView.class);
    holder.diyName = Utils.findRequiredViewAsType(source, R.id.diy_name, "field 'diyName'", TextView.class);
    holder.diyDelete = Utils.findRequiredViewAsType(source, R.id.diy_delete, "field 'diyDelete'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Throws on a second call, because the first call nulls the holder reference.
    DiyStyleAdapter.ViewHolder holder = this.holder;
    if (holder == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.holder = null;

    holder.diyMode = null;
    holder.diyName = null;
    holder.diyDelete = null;
  }
}
