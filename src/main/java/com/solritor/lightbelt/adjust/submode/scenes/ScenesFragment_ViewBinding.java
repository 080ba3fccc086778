/*
 * Binds a ScenesFragment's two RecyclerView fields to the scense_static_container and
 * scense_dynamic_container views of its layout, and unbind releases them again so the fragment no
 * longer references those views.
 */
package com.solritor.lightbelt.adjust.submode.scenes;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solritor.lightbelt.R;

public class ScenesFragment_ViewBinding implements Unbinder {
  private ScenesFragment target;

  @UiThread
  public ScenesFragment_ViewBinding(ScenesFragment target, View source) {
    this.target = target;

    // Either lookup fails if the layout lacks that id or holds another view type there.
    target.staticContainer = Utils.findRequiredViewAsType(source, R.id.scense_static_container, "field 'staticContainer'", RecyclerView.class);
    target.dynamicContainer = Utils.findRequiredViewAsType(source, R.id.scense_dynamic_container, "field 'dynamicContainer'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ScenesFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.staticContainer = null;
    target.dynamicContainer = null;
  }
}
