/*
 * Binds ViewDiyBloomShow's fields to views found by id in its inflated layout, with no click
 * handling. unbind clears target first and then nulls every bound field; a second call throws.
 */
package com.lanronia.base2light.ac.diy.v1;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanronia.base2light.R;

public class ViewDiyBloomShow_ViewBinding implements Unbinder {
  private ViewDiyBloomShow target;

  @UiThread
  public ViewDiyBloomShow_ViewBinding(ViewDiyBloomShow target, View source) {
    this.target = target;

    // Each lookup throws when the id is missing or the view has a different type, so a bound field
    // is never left null.
    target.moveColor = Utils.findRequiredViewAsType(source, R.id.move_color, "field 'moveColor'", ViewDiyColorShowingV1.class);
    target.bloomColor = Utils.findRequiredViewAsType(source, R.id.bloom_color, "field 'bloomColor'", ViewDiyColorShowingV1.class);
    target.brightnessView = Utils.findRequiredViewAsType(source, R.id.diy_speed, "field 'brightnessView'", ViewDiyRlBrightness.class);
    target.tvClockwise = Utils.findRequiredViewAsType(source, R.id.music_sub_mode_dynamic, "field 'tvClockwise'", TextView.class);
    target.tvAnticlockwise = Utils.findRequiredViewAsType(source, R.id.music_sub_mode_soft, "field 'tvAnticlockwise'", TextView.class);
    target.tvTwoWay = Utils.findRequiredViewAsType(source, R.id.music_sub_mode_two_way, "field 'tvTwoWay'", TextView.class);
    // subEffect is bound as a plain View with no cast.
    target.subEffect = Utils.findRequiredView(source, R.id.sub_effect_container, "field 'subEffect'");
  }

  @Override
  @CallSuper
  public void unbind() {
    ViewDiyBloomShow target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields marks the bindings as cleared for any later unbind call.
    this.target = null;

    target.moveColor = null;
    target.bloomColor = null;
    target.brightnessView = null;
    target.tvClockwise = null;
    target.tvAnticlockwise = null;
    target.tvTwoWay = null;
    target.subEffect = null;
  }
}
