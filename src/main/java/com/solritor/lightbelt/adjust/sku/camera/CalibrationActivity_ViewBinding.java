/*
 * Binds CalibrationActivity's four views through ButterKnife. The back arrow and the calibration
 * button are looked up, cast to their widget types and routed to onClickBack and
 * onClickCalibration through debouncing listeners. The progress ring and its hint are looked up by
 * type. unbind may run only once; it clears the activity's fields and both listeners.
 */
package com.solritor.lightbelt.adjust.sku.camera;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solritor.lightbelt.R;

public class CalibrationActivity_ViewBinding implements Unbinder {
  private CalibrationActivity target;

  /**
   * The two clickable views are kept here so unbind can detach their listeners.
   */
  private View backView;

  private View calibrationBtnView;

  @UiThread
  public CalibrationActivity_ViewBinding(final CalibrationActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.ac_back, "field 'back' and method 'onClickBack'");
    // castView throws when the view under the id is not the expected widget type, so a mismatched
    // layout fails at bind time.
    target.back = Utils.castView(view, R.id.ac_back, "field 'back'", ImageView.class);
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickBack(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ac_calibration_btn, "field 'calibrationBtn' and method 'onClickCalibration'");
    target.calibrationBtn = Utils.castView(view, R.id.ac_calibration_btn, "field 'calibrationBtn'", TextView.class);
    calibrationBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickCalibration(v);
      }
    });
    // These two views only display state, so no listener is attached.
    target.calibrationCycle = Utils.findRequiredViewAsType(source, R.id.ac_calibration_cycle, "field 'calibrationCycle'", ProgressBar.class);
    target.calibrationCycleHint = Utils.findRequiredViewAsType(source, R.id.ac_calibration_cycle_hint, "field 'calibrationCycleHint'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CalibrationActivity target = this.target;
    // A second unbind throws, because the first one clears the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.back = null;
    target.calibrationBtn = null;
    target.calibrationCycle = null;
    target.calibrationCycleHint = null;

    backView.setOnClickListener(null);
    backView = null;
    calibrationBtnView.setOnClickListener(null);
    calibrationBtnView = null;
  }
}
