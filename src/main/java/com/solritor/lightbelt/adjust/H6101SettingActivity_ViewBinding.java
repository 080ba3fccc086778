/*
 * Binds H6101SettingActivity's calibration label to onClickCalibration through a debouncing
 * listener, on top of the parent binding, and detaches it in unbind.
 */
package com.solritor.lightbelt.adjust;

import androidx.annotation.UiThread;
import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solritor.lightbelt.R;

public class H6101SettingActivity_ViewBinding extends AbsSettingActivity_ViewBinding {
  private H6101SettingActivity target;

  private View viewCalibration;

  @UiThread
  public H6101SettingActivity_ViewBinding(final H6101SettingActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // The layout must contain calibration_label, or the lookup fails.
    view = Utils.findRequiredView(source, R.id.calibration_label, "method 'onClickCalibration'");
    viewCalibration = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickCalibration(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    // Clearing target makes a second unbind throw. The listener is removed before the parent
    // unbinds its own views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;


    viewCalibration.setOnClickListener(null);
    viewCalibration = null;

    super.unbind();
  }
}
