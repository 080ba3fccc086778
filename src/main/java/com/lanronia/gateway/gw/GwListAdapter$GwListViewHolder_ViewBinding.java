/*
 * Connects a GwListViewHolder to its row layout: the constructor looks up the icon, name, status
 * and hint views by ID into the holder's fields, and unbind clears them again.
 */
package com.lanronia.gateway.gw;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanronia.gateway.R;

public class GwListAdapter$GwListViewHolder_ViewBinding implements Unbinder {
  private GwListAdapter.GwListViewHolder target;

  @UiThread
  public GwListAdapter$GwListViewHolder_ViewBinding(GwListAdapter.GwListViewHolder target,
      View source) {
    this.target = target;

    // Both icon and status must be ImageViews; findRequiredViewAsType throws IllegalStateException
    // naming the field if a type differs or an ID is missing.
    target.icon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'icon'", ImageView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.status = Utils.findRequiredViewAsType(source, R.id.status, "field 'status'", ImageView.class);
    target.hint = Utils.findRequiredViewAsType(source, R.id.hint, "field 'hint'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GwListAdapter.GwListViewHolder target = this.target;
    // Calling unbind twice throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.icon = null;
    target.name = null;
    target.status = null;
    target.hint = null;
  }
}
