/*
 * Butter Knife binding for AbsWifiAdjustActivity. The constructor finds the ac_container view in
 * source and assigns it to the activity's container field, and unbind() clears that field and the
 * stored target.
 */
package com.solritor.lightbelt.adjust.alexa;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solritor.lightbelt.R;
import com.zhy.android.percent.support.PercentRelativeLayout;

public class AbsWifiAdjustActivity_ViewBinding implements Unbinder {
  private AbsWifiAdjustActivity target;

  @UiThread
  public AbsWifiAdjustActivity_ViewBinding(AbsWifiAdjustActivity target, View source) {
    this.target = target;

    target.container = Utils.findRequiredViewAsType(source, R.id.ac_container, "field 'container'", PercentRelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AbsWifiAdjustActivity target = this.target;
    // A second unbind() throws, because the first one set target to null, so each binding can be
    // cleared only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.container = null;
  }
}
