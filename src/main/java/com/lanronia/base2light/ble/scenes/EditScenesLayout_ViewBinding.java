/*
 * Binds the grid and empty-hint views into the layout's fields by id lookup in the inflated
 * content, and clears them on unbind. The lookups fail if an id is missing or has the wrong view
 * type. A second unbind throws, because the target is nulled first.
 */
package com.lanronia.base2light.ble.scenes;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanronia.base2home.custom.DragSortRecyclerView;
import com.lanronia.base2light.R;

public class EditScenesLayout_ViewBinding implements Unbinder {
  private EditScenesLayout target;

  @UiThread
  public EditScenesLayout_ViewBinding(EditScenesLayout target, View source) {
    this.target = target;

    target.rvScenes = Utils.findRequiredViewAsType(source, R.id.rv_scenes, "field 'rvScenes'", DragSortRecyclerView.class);
    target.tvEmpty = Utils.findRequiredViewAsType(source, R.id.tv_empty, "field 'tvEmpty'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EditScenesLayout target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvScenes = null;
    target.tvEmpty = null;
  }
}
