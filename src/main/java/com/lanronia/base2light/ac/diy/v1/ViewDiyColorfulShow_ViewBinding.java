/*
 * Binds and clears the four child-view fields of a ViewDiyColorfulShow. The constructor looks each
 * view up by id in the given source and stores it in the target's package-private field. unbind
 * then nulls those fields and drops the target.
 */
package com.lanronia.base2light.ac.diy.v1;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanronia.base2light.R;

public class ViewDiyColorfulShow_ViewBinding implements Unbinder {
  private ViewDiyColorfulShow target;

  @UiThread
  public ViewDiyColorfulShow_ViewBinding(ViewDiyColorfulShow target, View source) {
    this.target = target;

    // A required lookup fails with an exception if the id is absent or the view is not of the
    // stated class; the quoted field name is used in that error message.
    target.bgColor = Utils.findRequiredViewAsType(source, R.id.bg_color, "field 'bgColor'", ViewDiyColorShowingV1.class);
    target.embellishmentColor = Utils.findRequiredViewAsType(source, R.id.embellishment_color, "field 'embellishmentColor'", ViewDiyColorShowingV1.class);
    target.diySpeed = Utils.findRequiredViewAsType(source, R.id.speed_view, "field 'diySpeed'", ViewDiySpeed.class);
    target.brightnessView = Utils.findRequiredViewAsType(source, R.id.brightness_view, "field 'brightnessView'", ViewDiyBrightnessArea.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ViewDiyColorfulShow target = this.target;
    // A second unbind call throws, because the first call nulled the stored target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.bgColor = null;
    target.embellishmentColor = null;
    target.diySpeed = null;
    target.brightnessView = null;
  }
}
