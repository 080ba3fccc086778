/*
 * Wires a BbqCalibrationView to its layout: it looks up the current-temperature and calibration
 * TextViews in the source view, and sets debounced click listeners on the add and minus buttons
 * that call the target's onClickBtnTempAdd and onClickBtnTempMinus. unbind undoes all of this and
 * may run only once per binding.
 */
package com.lanronia.base2home.custom;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanronia.base2home.R;

public class BbqCalibrationView_ViewBinding implements Unbinder {
  private BbqCalibrationView target;

  private View tempAddView;

  private View tempMinusView;

  @UiThread
  public BbqCalibrationView_ViewBinding(final BbqCalibrationView target, View source) {
    this.target = target;

    View view;
    target.tvCurrentTemp = Utils.findRequiredViewAsType(source, R.id.setting_calibration_tempture_cur, "field 'tvCurrentTemp'", TextView.class);
    target.tvTempCali = Utils.findRequiredViewAsType(source, R.id.setting_calibration_tempture_more, "field 'tvTempCali'", TextView.class);
    // findRequiredView fails if this id is absent from source, and the quoted text names the
    // missing method in that error. The view is kept in a field so unbind can detach its listener.
    view = Utils.findRequiredView(source, R.id.setting_calibration_tempture_add, "method 'onClickBtnTempAdd'");
    tempAddView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickBtnTempAdd();
      }
    });
    view = Utils.findRequiredView(source, R.id.setting_calibration_tempture_minus, "method 'onClickBtnTempMinus'");
    tempMinusView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickBtnTempMinus();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BbqCalibrationView target = this.target;
    // A second unbind throws, since the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvCurrentTemp = null;
    target.tvTempCali = null;

    tempAddView.setOnClickListener(null);
    tempAddView = null;
    tempMinusView.setOnClickListener(null);
    tempMinusView = null;
  }
}
