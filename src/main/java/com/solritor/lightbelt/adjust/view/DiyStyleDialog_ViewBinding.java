/*
 * Binds the sub_style_list RecyclerView into a DiyStyleDialog and clears it on unbind. The lookup
 * fails if the view is missing from the layout, and unbind throws an IllegalStateException when
 * the bindings were already cleared.
 */
package com.solritor.lightbelt.adjust.view;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solritor.lightbelt.R;

public class DiyStyleDialog_ViewBinding implements Unbinder {
  private DiyStyleDialog target;

  @UiThread
  public DiyStyleDialog_ViewBinding(DiyStyleDialog target, View source) {
    this.target = target;

    target.subStyleList = Utils.findRequiredViewAsType(source, R.id.sub_style_list, "field 'subStyleList'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DiyStyleDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.subStyleList = null;
  }
}
