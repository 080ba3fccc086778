/*
 * ButterKnife binding that fills the editor's two color editors, its speed view and its brightness
 * view from the source view. It fails if any of the four is missing or of the wrong type, and
 * unbind clears the four fields.
 */
package com.lanronia.base2light.ac.diy.v1;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanronia.base2light.R;

public class ViewDiyShineEdit_ViewBinding implements Unbinder {
  private ViewDiyShineEdit target;

  @UiThread
  public ViewDiyShineEdit_ViewBinding(ViewDiyShineEdit target, View source) {
    this.target = target;

    target.bgColor = Utils.findRequiredViewAsType(source, R.id.bg_color, "field 'bgColor'", ViewDiyColorEditV1.class);
    target.embellishmentColor = Utils.findRequiredViewAsType(source, R.id.embellishment_color, "field 'embellishmentColor'", ViewDiyColorEditV1.class);
    target.diySpeed = Utils.findRequiredViewAsType(source, R.id.speed_view, "field 'diySpeed'", ViewDiySpeed.class);
    target.brightnessView = Utils.findRequiredViewAsType(source, R.id.brightness_view, "field 'brightnessView'", ViewDiyBrightnessArea.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ViewDiyShineEdit target = this.target;
    // Unbinding twice throws, because the first call sets target to null before the fields are
    // cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.bgColor = null;
    target.embellishmentColor = null;
    target.diySpeed = null;
    target.brightnessView = null;
  }
}
