/*
 * Binds SiteViewHolder's icon, text and flag views by id from the row view, and clears them on
 * unbind. All three lookups are required, so a row layout lacking any of the ids fails when the
 * holder is built rather than later, when rows are bound.
 */
package com.lanronia.base2home.shopping;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanronia.base2home.R;

public class SiteAdapter$SiteViewHolder_ViewBinding implements Unbinder {
  private SiteAdapter.SiteViewHolder target;

  @UiThread
  public SiteAdapter$SiteViewHolder_ViewBinding(SiteAdapter.SiteViewHolder target, View source) {
    this.target = target;

    target.valueIcon = Utils.findRequiredViewAsType(source, R.id.value_icon, "field 'valueIcon'", ImageView.class);
    target.value = Utils.findRequiredViewAsType(source, R.id.value, "field 'value'", TextView.class);
    target.flag = Utils.findRequiredView(source, R.id.flag, "field 'flag'");
  }

  @Override
  @CallSuper
  public void unbind() {
    SiteAdapter.SiteViewHolder target = this.target;
    // target is cleared before the fields, so calling unbind a second time throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.valueIcon = null;
    target.value = null;
    target.flag = null;
  }
}
