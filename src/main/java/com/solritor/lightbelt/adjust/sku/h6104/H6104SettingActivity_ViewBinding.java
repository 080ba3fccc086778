/*
 * Butter Knife binding that wires the calibration label to onClickCalibration on top of the parent
 * Alexa bindings. The constructor requires the view to exist and attaches a debouncing listener.
 * unbind clears that listener and its references before delegating to the parent.
 */
package com.solritor.lightbelt.adjust.sku.h6104;

import androidx.annotation.UiThread;
import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solritor.lightbelt.R;
import com.solritor.lightbelt.adjust.AlexaSettingActivity_ViewBinding;

public class H6104SettingActivity_ViewBinding extends AlexaSettingActivity_ViewBinding {
  private H6104SettingActivity target;

  private View calibrationLabelView;

  @UiThread
  public H6104SettingActivity_ViewBinding(final H6104SettingActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.calibration_label, "method 'onClickCalibration'");
    calibrationLabelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickCalibration(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    // target is nulled on the first call, so a second unbind throws.
    if (this.target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    calibrationLabelView.setOnClickListener(null);
    calibrationLabelView = null;

    super.unbind();
  }
}
