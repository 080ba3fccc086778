/*
 * Binds CalibrationAc's views and clicks for ButterKnife. The constructor finds each required view
 * in source, casts it into the activity's field, and attaches debounced click listeners that call
 * onClickBtnBack and onClickBtnCalibration. unbind reverses this by nulling the fields and
 * listeners. It can run only once: a second call finds target null and throws
 * IllegalStateException.
 */
package com.lanronia.h6101.adjust;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanronia.h6101.R;

public class CalibrationAc_ViewBinding implements Unbinder {
  private CalibrationAc target;

  private View btnBackView;

  private View btnCalibrationView;

  @UiThread
  public CalibrationAc_ViewBinding(final CalibrationAc target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent from source; the description text names the
    // field and method in that error.
    view = Utils.findRequiredView(source, R.id.btn_back, "field 'btnBackIv' and method 'onClickBtnBack'");
    target.btnBackIv = Utils.castView(view, R.id.btn_back, "field 'btnBackIv'", ImageView.class);
    btnBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickBtnBack(v);
      }
    });
    target.calibrationProgressContainer = Utils.findRequiredView(source, R.id.calibration_progress_container, "field 'calibrationProgressContainer'");
    view = Utils.findRequiredView(source, R.id.btn_calibration, "field 'btnCalibrationTv' and method 'onClickBtnCalibration'");
    target.btnCalibrationTv = Utils.castView(view, R.id.btn_calibration, "field 'btnCalibrationTv'", TextView.class);
    btnCalibrationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickBtnCalibration();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CalibrationAc target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnBackIv = null;
    target.calibrationProgressContainer = null;
    target.btnCalibrationTv = null;

    // The views are kept in fields so their listeners can be detached here after the activity's
    // fields are cleared.
    btnBackView.setOnClickListener(null);
    btnBackView = null;
    btnCalibrationView.setOnClickListener(null);
    btnCalibrationView = null;
  }
}
