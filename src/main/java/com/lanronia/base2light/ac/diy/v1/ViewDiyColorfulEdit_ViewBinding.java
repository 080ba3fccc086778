/*
 * Assigns ViewDiyColorfulEdit's two color editors, speed view and brightness area from its layout.
 * Binding fails if an id is missing or a view has the wrong type. Unbind sets these fields to null
 * again, and a second unbind throws. ViewDiyColorfulEdit.initView relies on these fields being
 * set, because it configures them right after binding.
 */
package com.lanronia.base2light.ac.diy.v1;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanronia.base2light.R;

public class ViewDiyColorfulEdit_ViewBinding implements Unbinder {
  private ViewDiyColorfulEdit target;

  @UiThread
  public ViewDiyColorfulEdit_ViewBinding(ViewDiyColorfulEdit target, View source) {
    this.target = target;

    target.bgColor = Utils.findRequiredViewAsType(source, R.id.bg_color, "field 'bgColor'", ViewDiyColorEditV1.class);
    target.embellishmentColor = Utils.findRequiredViewAsType(source, R.id.embellishment_color, "field 'embellishmentColor'", ViewDiyColorEditV1.class);
    target.diySpeed = Utils.findRequiredViewAsType(source, R.id.speed_view, "field 'diySpeed'", ViewDiySpeed.class);
    target.brightnessView = Utils.findRequiredViewAsType(source, R.id.brightness_view, "field 'brightnessView'", ViewDiyBrightnessArea.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ViewDiyColorfulEdit target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields are nulled, so a repeated unbind is stopped by the
    // null check above.
    this.target = null;

    target.bgColor = null;
    target.embellishmentColor = null;
    target.diySpeed = null;
    target.brightnessView = null;
  }
}
