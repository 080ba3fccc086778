/*
 * Fills ProbeTemView's six view fields from the inflated layout, checking that each required id
 * exists and that the typed ones have the expected class. unbind sets all six back to null and may
 * run only once.
 */
package com.lanronia.pact_bbqv1.custom.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanronia.pact_bbqv1.R;

public class ProbeTemView_ViewBinding implements Unbinder {
  private ProbeTemView target;

  @UiThread
  public ProbeTemView_ViewBinding(ProbeTemView target, View source) {
    this.target = target;

    target.maxtem = Utils.findRequiredViewAsType(source, R.id.maxtem, "field 'maxtem'", TextView.class);
    target.currenttem = Utils.findRequiredViewAsType(source, R.id.currenttem, "field 'currenttem'", TextView.class);
    target.tem_food = Utils.findRequiredViewAsType(source, R.id.tem_food, "field 'tem_food'", ImageView.class);
    // Both progress rings must be TemProgressCircleView in the layout, or the lookup fails naming
    // the field.
    target.tem_food_bg = Utils.findRequiredViewAsType(source, R.id.tem_food_bg, "field 'tem_food_bg'", TemProgressCircleView.class);
    target.temMax = Utils.findRequiredViewAsType(source, R.id.temMax, "field 'temMax'", TemProgressCircleView.class);
    // tem_warning stays a plain View, since only its background is used.
    target.tem_warning = Utils.findRequiredView(source, R.id.tem_warning, "field 'tem_warning'");
  }

  @Override
  @CallSuper
  public void unbind() {
    // A second unbind finds target null and throws IllegalStateException.
    ProbeTemView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.maxtem = null;
    target.currenttem = null;
    target.tem_food = null;
    target.tem_food_bg = null;
    target.temMax = null;
    target.tem_warning = null;
  }
}
