/*
 * Binds an AbsWifiAdjustActivity to a source view by finding the required view with id
 * ac_container, casting it to PercentRelativeLayout and storing it in the activity's container
 * field; unbind clears that field and drops the activity, so a second unbind throws
 * IllegalStateException.
 */
package com.lanronia.base2light.ac.adjust.iot;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanronia.base2light.R;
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
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.container = null;
  }
}
