/*
 * Attaches a ScenesFragment.ShowAdapter.ShowHolder to its row: the constructor finds the
 * scense_icon ImageView and scense_name TextView and stores them in the holder, and unbind sets
 * both back to null.
 */
package com.solritor.lightbelt.adjust.submode.scenes;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solritor.lightbelt.R;

public class ScenesFragment$ShowAdapter$ShowHolder_ViewBinding implements Unbinder {
  private ScenesFragment.ShowAdapter.ShowHolder holder;

  @UiThread
  public ScenesFragment$ShowAdapter$ShowHolder_ViewBinding(ScenesFragment.ShowAdapter.ShowHolder holder,
      View source) {
    this.holder = holder;

    holder.ivIcon = Utils.findRequiredViewAsType(source, R.id.scense_icon, "field 'ivIcon'", ImageView.class);
    holder.tvName = Utils.findRequiredViewAsType(source, R.id.scense_name, "field 'tvName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ScenesFragment.ShowAdapter.ShowHolder holder = this.holder;
    // A second unbind throws, since holder is cleared on the first call before the fields are
    // nulled.
    if (holder == null) throw new IllegalStateException("Bindings already cleared.");
    this.holder = null;

    holder.ivIcon = null;
    holder.tvName = null;
  }
}
