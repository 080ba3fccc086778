/*
 * Connects THCalibrationView to its inflated layout. The constructor looks up the four required
 * TextViews and assigns them to the view's fields. It then attaches a debouncing click listener to
 * each of the four step buttons, which forwards to the matching handler. The button views are kept
 * so that unbind can remove their listeners. unbind clears every reference and may be called only
 * once.
 */
package com.lanronia.ui.component;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanronia.base2home.R;

public class THCalibrationView_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null value here marks a second unbind.
   */
  private THCalibrationView target;

  private View temptureAddView;

  private View temptureMinusView;

  private View humidityAddView;

  private View humidityMinusView;

  @UiThread
  public THCalibrationView_ViewBinding(final THCalibrationView target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is missing or belongs to another type; the quoted
    // string names the field in that error.
    target.temptureCurTv = Utils.findRequiredViewAsType(source, R.id.setting_calibration_tempture_cur, "field 'temptureCurTv'", TextView.class);
    target.temptureMoreTv = Utils.findRequiredViewAsType(source, R.id.setting_calibration_tempture_more, "field 'temptureMoreTv'", TextView.class);
    target.humidityCurTv = Utils.findRequiredViewAsType(source, R.id.setting_calibration_humidity_cur, "field 'humidityCurTv'", TextView.class);
    target.humidityMoreTv = Utils.findRequiredViewAsType(source, R.id.setting_calibration_humidity_more, "field 'humidityMoreTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.setting_calibration_tempture_add, "method 'onClickBtnTemptureAdd'");
    temptureAddView = view;
    // DebouncingOnClickListener drops a click that follows another too closely, before the
    // handler's own rapid-click check runs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickBtnTemptureAdd();
      }
    });
    view = Utils.findRequiredView(source, R.id.setting_calibration_tempture_minus, "method 'onClickBtnTemptureMinus'");
    temptureMinusView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickBtnTemptureMinus();
      }
    });
    view = Utils.findRequiredView(source, R.id.setting_calibration_humidity_add, "method 'onClickBtnHumidityAdd'");
    humidityAddView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickBtnHumidityAdd();
      }
    });
    view = Utils.findRequiredView(source, R.id.setting_calibration_humidity_minus, "method 'onClickBtnHumidityMinus'");
    humidityMinusView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickBtnHumidityMinus();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    THCalibrationView target = this.target;
    // A second call fails instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.temptureCurTv = null;
    target.temptureMoreTv = null;
    target.humidityCurTv = null;
    target.humidityMoreTv = null;

    // Removing the listeners drops their references to the target view.
    temptureAddView.setOnClickListener(null);
    temptureAddView = null;
    temptureMinusView.setOnClickListener(null);
    temptureMinusView = null;
    humidityAddView.setOnClickListener(null);
    humidityAddView = null;
    humidityMinusView.setOnClickListener(null);
    humidityMinusView = null;
  }
}
