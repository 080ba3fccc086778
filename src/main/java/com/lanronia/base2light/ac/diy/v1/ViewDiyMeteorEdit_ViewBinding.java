/*
 * A generated ButterKnife binding that ButterKnife.bind(this) in ViewDiyMeteorEdit builds with the
 * view as both target and source. The constructor fills the four bound fields and attaches
 * debouncing click listeners that call onClickClockwise for the dynamic view and
 * onClickAnticlockwise for the soft view. unbind undoes all of it and refuses to run twice.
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

public class ViewDiyMeteorEdit_ViewBinding implements Unbinder {
  private ViewDiyMeteorEdit target;

  /**
   * Kept so unbind can remove the click listener after the target's fields have been cleared.
   */
  private View dynamicView;

  private View softView;

  @UiThread
  public ViewDiyMeteorEdit_ViewBinding(final ViewDiyMeteorEdit target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws IllegalStateException naming the field when the id is missing
    // from the layout or the view has another type.
    target.meteorColor = Utils.findRequiredViewAsType(source, R.id.meteor_color, "field 'meteorColor'", ViewDiyColorEditV1.class);
    target.diySpeed = Utils.findRequiredViewAsType(source, R.id.diy_speed, "field 'diySpeed'", ViewDiySpeed.class);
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
  }

  @Override
  @CallSuper
  public void unbind() {
    ViewDiyMeteorEdit target = this.target;
    // A second unbind call fails here, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.meteorColor = null;
    target.diySpeed = null;
    target.dynamic = null;
    target.soft = null;

    // Removing the listeners drops the anonymous classes' references to the target view.
    dynamicView.setOnClickListener(null);
    dynamicView = null;
    softView.setOnClickListener(null);
    softView = null;
  }
}
