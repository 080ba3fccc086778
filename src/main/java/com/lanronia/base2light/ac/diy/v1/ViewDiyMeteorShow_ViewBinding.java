/*
 * A generated ButterKnife binding for ViewDiyMeteorShow with four checked view lookups and no
 * listeners; unbind nulls those fields and refuses to run twice.
 */
package com.lanronia.base2light.ac.diy.v1;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanronia.base2light.R;

public class ViewDiyMeteorShow_ViewBinding implements Unbinder {
  private ViewDiyMeteorShow target;

  @UiThread
  public ViewDiyMeteorShow_ViewBinding(ViewDiyMeteorShow target, View source) {
    this.target = target;

    // Throws IllegalStateException naming the field when the id is missing or the view is not a
    // ViewDiyColorShowingV1.
    target.meteorColor = Utils.findRequiredViewAsType(source, R.id.meteor_color, "field 'meteorColor'", ViewDiyColorShowingV1.class);
    target.diySpeed = Utils.findRequiredViewAsType(source, R.id.diy_speed, "field 'diySpeed'", ViewDiySpeed.class);
    target.dynamic = Utils.findRequiredViewAsType(source, R.id.music_sub_mode_dynamic, "field 'dynamic'", TextView.class);
    target.soft = Utils.findRequiredViewAsType(source, R.id.music_sub_mode_soft, "field 'soft'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ViewDiyMeteorShow target = this.target;
    // A second unbind call fails here, because the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.meteorColor = null;
    target.diySpeed = null;
    target.dynamic = null;
    target.soft = null;
  }
}
