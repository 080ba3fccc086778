/*
 * Connects the four child views of ViewDiySkyShow to its fields by id and sets them back to null
 * on unbind. A missing id or a view of the wrong type makes construction fail.
 */
package com.lanronia.base2light.ac.diy.v1;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanronia.base2light.R;

public class ViewDiySkyShow_ViewBinding implements Unbinder {
  private ViewDiySkyShow target;

  @UiThread
  public ViewDiySkyShow_ViewBinding(ViewDiySkyShow target, View source) {
    this.target = target;

    target.embellishmentColor = Utils.findRequiredViewAsType(source, R.id.embellishment_color, "field 'embellishmentColor'", ViewDiyColorShowingV1.class);
    target.diyStar = Utils.findRequiredViewAsType(source, R.id.diy_star, "field 'diyStar'", ViewDiyStar.class);
    target.diySpeed = Utils.findRequiredViewAsType(source, R.id.diy_speed, "field 'diySpeed'", ViewDiySpeed.class);
    target.diyRlBrightness = Utils.findRequiredViewAsType(source, R.id.rl_brightness, "field 'diyRlBrightness'", ViewDiyRlBrightness.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ViewDiySkyShow target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first means a repeated unbind call hits the check above and throws.
    this.target = null;

    target.embellishmentColor = null;
    target.diyStar = null;
    target.diySpeed = null;
    target.diyRlBrightness = null;
  }
}
