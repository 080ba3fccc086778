/*
 * Butter Knife binding for AbsMode0UIV1: the constructor finds the required sub-container in the
 * source view and assigns it to the target, and unbind clears that field and the target reference.
 */
package com.lanronia.base2light.ble.v1;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanronia.base2light.R;
import com.zhy.android.percent.support.PercentRelativeLayout;

public class AbsMode0UIV1_ViewBinding implements Unbinder {
  private AbsMode0UIV1 target;

  @UiThread
  public AbsMode0UIV1_ViewBinding(AbsMode0UIV1 target, View source) {
    this.target = target;

    target.modeSubContainer = Utils.findRequiredViewAsType(source, R.id.adjust_mode_sub_container, "field 'modeSubContainer'", PercentRelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AbsMode0UIV1 target = this.target;
    // A second unbind throws, because the first one already cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.modeSubContainer = null;
  }
}
