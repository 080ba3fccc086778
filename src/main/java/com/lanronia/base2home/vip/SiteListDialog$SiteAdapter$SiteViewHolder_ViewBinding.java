/*
 * Binds the three views of one site list row into a SiteViewHolder by finding each by id in the
 * row view, then clears those references on unbind.
 */
package com.lanronia.base2home.vip;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanronia.base2home.R;

public class SiteListDialog$SiteAdapter$SiteViewHolder_ViewBinding implements Unbinder {
  private SiteListDialog.SiteAdapter.SiteViewHolder target;

  @UiThread
  public SiteListDialog$SiteAdapter$SiteViewHolder_ViewBinding(
      SiteListDialog.SiteAdapter.SiteViewHolder target, View source) {
    this.target = target;

    // Each lookup throws an exception naming the field if the id is absent or the view has another
    // type, so the row layout must contain all three ids.
    target.iconIv = Utils.findRequiredViewAsType(source, R.id.icon, "field 'iconIv'", ImageView.class);
    target.desTv = Utils.findRequiredViewAsType(source, R.id.des, "field 'desTv'", TextView.class);
    target.chooseIconIv = Utils.findRequiredViewAsType(source, R.id.choose_icon, "field 'chooseIconIv'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SiteListDialog.SiteAdapter.SiteViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iconIv = null;
    target.desTv = null;
    target.chooseIconIv = null;
  }
}
