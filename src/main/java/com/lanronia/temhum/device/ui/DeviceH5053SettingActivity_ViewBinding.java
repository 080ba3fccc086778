/*
 * Binds the sensor settings screen's views to fields of the activity and routes their clicks to
 * its handler methods, then undoes both on unbind. The constructor looks up each view by id in the
 * source view and casts it where the target field has a specific type. It stores the view on the
 * target, and for each clickable view it keeps its own reference and installs a debouncing
 * listener that forwards to the target. unbind may run only once after construction: it clears the
 * target's fields first and then detaches every listener through the kept references.
 */
package com.lanronia.temhum.device.ui;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanronia.base2home.custom.ClearEditText;
import com.lanronia.base2home.custom.NodeView;
import com.lanronia.temhum.R;

public class DeviceH5053SettingActivity_ViewBinding implements Unbinder {
  /**
   * Activity that receives views and clicks; unbind sets this to null, and that is how a second
   * unbind call is detected.
   */
  private DeviceH5053SettingActivity target;

  /**
   * Each kept listener view exists so unbind can remove its click listener, including for views
   * such as back and reset that have no field on the target.
   */
  private View sensorNameEditView;

  private View sensorNameCancelView;

  private View sensorNameDoneView;

  private View temWarningView;

  private View humWarningView;

  private View errorContainerView;

  private View failRefreshView;

  private View backView;

  private View resetDeviceView;

  private View deleteSensorView;

  private View temCaliAddView;

  private View temCaliSubView;

  private View humCaliAddView;

  private View humCaliSubView;

  @UiThread
  public DeviceH5053SettingActivity_ViewBinding(DeviceH5053SettingActivity target, View source) {
    this.target = target;

    View view;
    // The quoted description is used only in the exception message when the id is missing, naming
    // the field and handler that needed it.
    view = Utils.findRequiredView(source, R.id.sensor_name_edit, "field 'sensorNameEdit' and method 'onClickSensorNameEdit'");
    // castView checks that the found view is a ClearEditText before it is assigned, and the uncast
    // view is kept for listener removal.
    target.sensorNameEdit = Utils.castView(view, R.id.sensor_name_edit, "field 'sensorNameEdit'", ClearEditText.class);
    sensorNameEditView = view;
    // ButterKnife's debouncing listener drops clicks that arrive before it re-enables itself on
    // the main thread, so a fast double tap reaches the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickSensorNameEdit(v);
      }
    });
    // Cancel and done share onClickSensorNameEdit with the name field, so that handler has to tell
    // them apart by the view it is given.
    view = Utils.findRequiredView(source, R.id.sensor_name_cancel, "field 'sensorNameCancel' and method 'onClickSensorNameEdit'");
    target.sensorNameCancel = view;
    sensorNameCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickSensorNameEdit(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.sensor_name_done, "field 'sensorNameDone' and method 'onClickSensorNameEdit'");
    target.sensorNameDone = view;
    sensorNameDoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickSensorNameEdit(v);
      }
    });
    // Interval choosers and value text views get no listener, so no reference is kept for them and
    // unbind only nulls the target field.
    target.temIntervalChoose = Utils.findRequiredViewAsType(source, R.id.tem_interval_choose, "field 'temIntervalChoose'", NodeView.class);
    view = Utils.findRequiredView(source, R.id.tem_warning, "field 'temWarning' and method 'onClickTemWarning'");
    target.temWarning = Utils.castView(view, R.id.tem_warning, "field 'temWarning'", ImageView.class);
    temWarningView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickTemWarning(v);
      }
    });
    target.humIntervalChoose = Utils.findRequiredViewAsType(source, R.id.hum_interval_choose, "field 'humIntervalChoose'", NodeView.class);
    view = Utils.findRequiredView(source, R.id.hum_warning, "field 'humWarning' and method 'onClickHumWarning'");
    target.humWarning = Utils.castView(view, R.id.hum_warning, "field 'humWarning'", ImageView.class);
    humWarningView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickHumWarning(v);
      }
    });
    target.temValue = Utils.findRequiredViewAsType(source, R.id.tem_value, "field 'temValue'", TextView.class);
    target.temCaliValue = Utils.findRequiredViewAsType(source, R.id.tem_cali_value, "field 'temCaliValue'", TextView.class);
    target.humValue = Utils.findRequiredViewAsType(source, R.id.hum_value, "field 'humValue'", TextView.class);
    target.humCaliValue = Utils.findRequiredViewAsType(source, R.id.hum_cali_value, "field 'humCaliValue'", TextView.class);
    view = Utils.findRequiredView(source, R.id.error_container, "field 'errorContainer' and method 'onClickErrorContainer'");
    target.errorContainer = view;
    errorContainerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickErrorContainer(v);
      }
    });
    // failDes and failLoading are bound as plain View with no type check, unlike the typed lookups
    // above.
    target.failDes = Utils.findRequiredView(source, R.id.fail_des, "field 'failDes'");
    view = Utils.findRequiredView(source, R.id.fail_refresh, "field 'failRefresh' and method 'onClickFailRefresh'");
    target.failRefresh = view;
    failRefreshView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickFailRefresh(v);
      }
    });
    target.failLoading = Utils.findRequiredView(source, R.id.fail_loading, "field 'failLoading'");
    // Back, reset, delete and the four calibration buttons have no field on the target; only their
    // click listeners are bound.
    view = Utils.findRequiredView(source, R.id.back, "method 'onClickBack'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickBack(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.reset_device, "method 'onClickResetDevice'");
    resetDeviceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickResetDevice(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.delete_sensor, "method 'onClickDeleteSensor'");
    deleteSensorView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickDeleteSensor(v);
      }
    });
    // Add and subtract both call onClickTemCali, so the handler must use the view's id to pick the
    // direction; the humidity pair below works the same way.
    view = Utils.findRequiredView(source, R.id.tem_cali_add, "method 'onClickTemCali'");
    temCaliAddView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickTemCali(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tem_cali_sub, "method 'onClickTemCali'");
    temCaliSubView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickTemCali(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.hum_cali_add, "method 'onClickHumCali'");
    humCaliAddView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickHumCali(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.hum_cali_sub, "method 'onClickHumCali'");
    humCaliSubView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickHumCali(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Reading the target into a local and nulling the field before any other work makes a repeated
    // unbind throw instead of touching already-cleared views.
    DeviceH5053SettingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.sensorNameEdit = null;
    target.sensorNameCancel = null;
    target.sensorNameDone = null;
    target.temIntervalChoose = null;
    target.temWarning = null;
    target.humIntervalChoose = null;
    target.humWarning = null;
    target.temValue = null;
    target.temCaliValue = null;
    target.humValue = null;
    target.humCaliValue = null;
    target.errorContainer = null;
    target.failDes = null;
    target.failRefresh = null;
    target.failLoading = null;

    // The anonymous listeners capture the target activity, so clearing them stops the views from
    // keeping the activity reachable after unbind.
    sensorNameEditView.setOnClickListener(null);
    sensorNameEditView = null;
    sensorNameCancelView.setOnClickListener(null);
    sensorNameCancelView = null;
    sensorNameDoneView.setOnClickListener(null);
    sensorNameDoneView = null;
    temWarningView.setOnClickListener(null);
    temWarningView = null;
    humWarningView.setOnClickListener(null);
    humWarningView = null;
    errorContainerView.setOnClickListener(null);
    errorContainerView = null;
    failRefreshView.setOnClickListener(null);
    failRefreshView = null;
    backView.setOnClickListener(null);
    backView = null;
    resetDeviceView.setOnClickListener(null);
    resetDeviceView = null;
    deleteSensorView.setOnClickListener(null);
    deleteSensorView = null;
    temCaliAddView.setOnClickListener(null);
    temCaliAddView = null;
    temCaliSubView.setOnClickListener(null);
    temCaliSubView = null;
    humCaliAddView.setOnClickListener(null);
    humCaliAddView = null;
    humCaliSubView.setOnClickListener(null);
    humCaliSubView = null;
  }
}
