/*
 * Finds the fragment's scene list in the inflated layout and assigns it to the fragment's field;
 * unbind sets the field back to null. Unbinding a second time throws.
 */
package com.solritor.lightbelt.adjust.submode.copper;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solritor.lightbelt.R;

/**
 * Binds the copper scenes page's list; its id must be in the fragment layout.
 */
public class CopperScenesFragment_ViewBinding implements Unbinder {
  private CopperScenesFragment target;

  @UiThread
  public CopperScenesFragment_ViewBinding(CopperScenesFragment target, View source) {
    this.target = target;

    // Throws when the layout lacks the id or the view is not a RecyclerView, so the fragment never
    // sees a null list after binding.
    target.scenesList = Utils.findRequiredViewAsType(source, R.id.scense_container, "field 'scenesList'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CopperScenesFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.scenesList = null;
  }
}
