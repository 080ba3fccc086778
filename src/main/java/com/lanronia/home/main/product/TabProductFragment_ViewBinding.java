/*
 * Assigns TabProductFragment's two RecyclerView fields from the source view by id in the
 * constructor and clears them in unbind. target doubles as the bound flag, so a second unbind
 * throws IllegalStateException.
 */
package com.lanronia.home.main.product;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanronia.home.R;

public class TabProductFragment_ViewBinding implements Unbinder {
  private TabProductFragment target;

  @UiThread
  public TabProductFragment_ViewBinding(TabProductFragment target, View source) {
    this.target = target;

    target.modelList = Utils.findRequiredViewAsType(source, R.id.model_list, "field 'modelList'", RecyclerView.class);
    target.skuList = Utils.findRequiredViewAsType(source, R.id.sku_list, "field 'skuList'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TabProductFragment t = this.target;
    if (t == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so any later unbind call is rejected by the check above.
    this.target = null;

    t.modelList = null;
    t.skuList = null;
  }
}
