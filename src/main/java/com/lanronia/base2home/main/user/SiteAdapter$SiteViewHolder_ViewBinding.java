/*
 * Binds the three views of SiteViewHolder by id from the row view and clears them on unbind; a
 * missing view makes the constructor fail, and unbind may run only once.
 */
package com.lanronia.base2home.main.user;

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

    // findRequiredViewAsType throws if the id is absent or the view has the wrong type, and names
    // the field in the message.
    target.iconIv = Utils.findRequiredViewAsType(source, R.id.icon, "field 'iconIv'", ImageView.class);
    target.desTv = Utils.findRequiredViewAsType(source, R.id.des, "field 'desTv'", TextView.class);
    target.chooseIconIv = Utils.findRequiredViewAsType(source, R.id.choose_icon, "field 'chooseIconIv'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SiteAdapter.SiteViewHolder target = this.target;
    // A second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iconIv = null;
    target.desTv = null;
    target.chooseIconIv = null;
  }
}
