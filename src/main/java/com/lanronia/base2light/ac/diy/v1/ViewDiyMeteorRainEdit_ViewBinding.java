/*
 * A generated ButterKnife binding for ViewDiyMeteorRainEdit, built by ButterKnife.bind(this) with
 * the view as both target and source. It fills the five bound fields, including the untyped
 * sub_effect_container, and attaches debouncing click listeners that call onClickClockwise for the
 * dynamic view and onClickAnticlockwise for the soft view. unbind nulls the fields, removes both
 * listeners and throws if called a second time.
 */
package com.lanronia.base2light.ac.diy.v1;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanronia.base2light.R;

public class ViewDiyMeteorRainEdit_ViewBinding implements Unbinder {
  private ViewDiyMeteorRainEdit target;

  /**
   * Kept so unbind can detach the listener after the target reference is gone.
   */
  private View dynamicView;

  private View softView;

  @UiThread
  public ViewDiyMeteorRainEdit_ViewBinding(final ViewDiyMeteorRainEdit target, View source) {
    this.target = target;

    View view;
    target.meteorColor = Utils.findRequiredViewAsType(source, R.id.meteor_color, "field 'meteorColor'", ViewDiyColorEditV1.class);
    target.diySpeed = Utils.findRequiredViewAsType(source, R.id.diy_speed, "field 'diySpeed'", ViewDiySpeed.class);
    // The description string names both the field and the method, and it appears in the exception
    // thrown when the view is missing.
    view = Utils.findRequiredView(source, R.id.music_sub_mode_dynamic, "field 'dynamic' and method 'onClickClockwise'");
    target.dynamic = Utils.castView(view, R.id.music_sub_mode_dynamic, "field 'dynamic'", TextView.class);
    dynamicView = view;
    // DebouncingOnClickListener filters repeated clicks before doClick passes the click on to the
    // target.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickClockwise();
      }
    });
    view = Utils.findRequiredView(source, R.id.music_sub_mode_soft, "field 'soft' and method 'onClickAnticlockwise'");
    target.soft = Utils.castView(view, R.id.music_sub_mode_soft, "field 'soft'", TextView.class);
    softView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickAnticlockwise();
      }
    });
    // Uses plain findRequiredView because the field is typed View, so no cast check is needed.
    target.subEffectContainer = Utils.findRequiredView(source, R.id.sub_effect_container, "field 'subEffectContainer'");
  }

  @Override
  @CallSuper
  public void unbind() {
    ViewDiyMeteorRainEdit target = this.target;
    // A second unbind call fails here, because the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.meteorColor = null;
    target.diySpeed = null;
    target.dynamic = null;
    target.soft = null;
    target.subEffectContainer = null;

    // Removing the listeners drops the anonymous classes' references to the target view.
    dynamicView.setOnClickListener(null);
    dynamicView = null;
    softView.setOnClickListener(null);
    softView = null;
  }
}
