/*
 * Connects the four child views of ViewDiySkyEdit to its fields by id and clears them again on
 * unbind. findRequiredViewAsType makes the constructor fail if an id is missing or the view has
 * the wrong type.
 */
package com.lanronia.base2light.ac.diy.v1;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanronia.base2light.R;

public class ViewDiySkyEdit_ViewBinding implements Unbinder {
  private ViewDiySkyEdit target;

  @UiThread
  public ViewDiySkyEdit_ViewBinding(ViewDiySkyEdit target, View source) {
    this.target = target;

    target.embellishmentColor = Utils.findRequiredViewAsType(source, R.id.embellishment_color, "field 'embellishmentColor'", ViewDiyColorEditV1.class);
    target.diyStar = Utils.findRequiredViewAsType(source, R.id.diy_star, "field 'diyStar'", ViewDiyStar.class);
    target.diySpeed = Utils.findRequiredViewAsType(source, R.id.diy_speed, "field 'diySpeed'", ViewDiySpeed.class);
    target.diyRlBrightness = Utils.findRequiredViewAsType(source, R.id.rl_brightness, "field 'diyRlBrightness'", ViewDiyRlBrightness.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ViewDiySkyEdit target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before clearing the fields means a second unbind call hits the null check
    // above and throws.
    this.target = null;

    target.embellishmentColor = null;
    target.diyStar = null;
    target.diySpeed = null;
    target.diyRlBrightness = null;
  }
}
