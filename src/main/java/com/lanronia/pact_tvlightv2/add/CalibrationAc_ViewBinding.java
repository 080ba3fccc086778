/*
 * Binds CalibrationAc's container field to the ac_container view, failing if the view is missing
 * or is not a PercentRelativeLayout, and clears the field on unbind.
 */
package com.lanronia.pact_tvlightv2.add;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanronia.pact_tvlightv2.R;
import com.zhy.android.percent.support.PercentRelativeLayout;

public class CalibrationAc_ViewBinding implements Unbinder {
  private CalibrationAc target;

  @UiThread
  public CalibrationAc_ViewBinding(CalibrationAc target, View source) {
    this.target = target;

    target.container = Utils.findRequiredViewAsType(source, R.id.ac_container, "field 'container'", PercentRelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CalibrationAc target = this.target;
    // A second unbind throws, because the target is cleared on the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.container = null;
  }
}
