/*
 * A generated ButterKnife binding for ViewDiyMeteorRainShow that only looks up views. It fills the
 * five bound fields with checked lookups and attaches no listeners, so unbind only has to null
 * those fields.
 */
package com.lanronia.base2light.ac.diy.v1;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanronia.base2light.R;

public class ViewDiyMeteorRainShow_ViewBinding implements Unbinder {
  private ViewDiyMeteorRainShow target;

  @UiThread
  public ViewDiyMeteorRainShow_ViewBinding(ViewDiyMeteorRainShow target, View source) {
    this.target = target;

    // findRequiredViewAsType throws IllegalStateException naming the field when the id is absent
    // or the view's type does not match.
    target.meteorColor = Utils.findRequiredViewAsType(source, R.id.meteor_color, "field 'meteorColor'", ViewDiyColorShowingV1.class);
    target.diySpeed = Utils.findRequiredViewAsType(source, R.id.diy_speed, "field 'diySpeed'", ViewDiySpeed.class);
    target.dynamic = Utils.findRequiredViewAsType(source, R.id.music_sub_mode_dynamic, "field 'dynamic'", TextView.class);
    target.soft = Utils.findRequiredViewAsType(source, R.id.music_sub_mode_soft, "field 'soft'", TextView.class);
    // Uses plain findRequiredView because the field is typed View.
    target.subEffectContainer = Utils.findRequiredView(source, R.id.sub_effect_container, "field 'subEffectContainer'");
  }

  @Override
  @CallSuper
  public void unbind() {
    ViewDiyMeteorRainShow target = this.target;
    // A second unbind call fails here, because the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.meteorColor = null;
    target.diySpeed = null;
    target.dynamic = null;
    target.soft = null;
    target.subEffectContainer = null;
  }
}
