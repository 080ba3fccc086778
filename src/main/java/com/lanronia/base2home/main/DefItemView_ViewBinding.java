/*
 * Binds DefItemView's label, description, row container and icon fields to views found by id in a
 * source view, and clears them again on unbind, following ButterKnife's Unbinder contract.
 */
package com.lanronia.base2home.main;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanronia.base2home.R;

public class DefItemView_ViewBinding implements Unbinder {
  private DefItemView target;

  @UiThread
  public DefItemView_ViewBinding(DefItemView target, View source) {
    this.target = target;

    // Each findRequired lookup throws if the id is missing from source, so the layout must contain
    // label, des, rl_item and icon.
    target.defLabel = Utils.findRequiredViewAsType(source, R.id.label, "field 'defLabel'", TextView.class);
    target.des = Utils.findRequiredViewAsType(source, R.id.des, "field 'des'", TextView.class);
    target.rlItem = Utils.findRequiredView(source, R.id.rl_item, "field 'rlItem'");
    target.ivIcon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'ivIcon'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DefItemView target = this.target;
    // target is nulled before the fields are cleared, so a second unbind reaches this check and
    // throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.defLabel = null;
    target.des = null;
    target.rlItem = null;
    target.ivIcon = null;
  }
}
