/*
 * Binds the add row's description TextView to the matching view in its inflated row, and releases
 * it on unbind. The constructor must run before the holder's bind writes to des. Unbind is valid
 * only once: a second call finds target null and throws.
 */
package com.solritor.lightbelt.adjust.view;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solritor.lightbelt.R;

public class GroupListAdapter$ViewHolderAdd_ViewBinding implements Unbinder {
  private GroupListAdapter.ViewHolderAdd target;

  @UiThread
  public GroupListAdapter$ViewHolderAdd_ViewBinding(GroupListAdapter.ViewHolderAdd target, View source) {
    this.target = target;

    // A row layout without R.id.des fails here, at bind time, rather than later when bind sets the
    // text.
    target.des = Utils.findRequiredViewAsType(source, R.id.des, "field 'des'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GroupListAdapter.ViewHolderAdd target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.des = null;
  }
}
