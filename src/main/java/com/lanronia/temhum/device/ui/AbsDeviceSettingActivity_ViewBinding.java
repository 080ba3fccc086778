/*
 * Connects an AbsDeviceSettingActivity to its layout. The constructor looks up each required view
 * in source, stores the typed views on the activity's fields and attaches debounced click
 * listeners that forward to the activity's handler methods. Views that take clicks are also kept
 * in private fields here, so that unbind can detach their listeners later. unbind reverses the
 * constructor and may run only once per instance. The H5051 subclass runs this constructor first
 * through super and clears its own views before calling this unbind.
 */
package com.lanronia.temhum.device.ui;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanronia.base2home.custom.NodeView;
import com.lanronia.temhum.R;

public class AbsDeviceSettingActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared by unbind; a null value marks the bindings as already
   * released.
   */
  private AbsDeviceSettingActivity target;

  /**
   * Each of these View fields keeps a view that got a click listener, because unbind must clear
   * that listener; the fields on target are cleared separately.
   */
  private View sensorNameEditView;

  private View sensorNameCancelView;

  private View sensorNameDoneView;

  private View temWarningView;

  private View humWarningView;

  private View deviceNotFoundContainerView;

  private View lnfdRescanView;

  private View backView;

  private View temCaliAddView;

  private View temCaliSubView;

  private View humCaliAddView;

  private View humCaliSubView;

  @UiThread
  public AbsDeviceSettingActivity_ViewBinding(AbsDeviceSettingActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with an exception carrying this description if source has no view
    // with the id, so a layout lacking any of these ids cannot be bound; castView likewise checks
    // that the view has the expected type.
    view = Utils.findRequiredView(source, R.id.sensor_name_edit, "field 'sensorNameEdit' and method 'onClickSensorNameEdit'");
    target.sensorNameEdit = Utils.castView(view, R.id.sensor_name_edit, "field 'sensorNameEdit'", EditText.class);
    sensorNameEditView = view;
    // The debouncing listener drops a click that arrives before the previous debounced click has
    // been handled, then calls the target method with the clicked view.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSensorNameEdit(p0);
      }
    });
    // Edit, cancel and done all go to onClickSensorNameEdit, so that handler has to tell them
    // apart from the view it receives.
    view = Utils.findRequiredView(source, R.id.sensor_name_cancel, "field 'sensorNameCancel' and method 'onClickSensorNameEdit'");
    target.sensorNameCancel = view;
    sensorNameCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSensorNameEdit(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.sensor_name_done, "field 'sensorNameDone' and method 'onClickSensorNameEdit'");
    target.sensorNameDone = view;
    sensorNameDoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSensorNameEdit(p0);
      }
    });
    // Views that take no click are looked up and cast in one step and need no private reference
    // here.
    target.temIntervalChoose = Utils.findRequiredViewAsType(source, R.id.tem_interval_choose, "field 'temIntervalChoose'", NodeView.class);
    view = Utils.findRequiredView(source, R.id.tem_warning, "field 'temWarning' and method 'onClickTemWarning'");
    target.temWarning = Utils.castView(view, R.id.tem_warning, "field 'temWarning'", ImageView.class);
    temWarningView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickTemWarning(p0);
      }
    });
    target.humIntervalChoose = Utils.findRequiredViewAsType(source, R.id.hum_interval_choose, "field 'humIntervalChoose'", NodeView.class);
    view = Utils.findRequiredView(source, R.id.hum_warning, "field 'humWarning' and method 'onClickHumWarning'");
    target.humWarning = Utils.castView(view, R.id.hum_warning, "field 'humWarning'", ImageView.class);
    humWarningView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickHumWarning(p0);
      }
    });
    target.temValue = Utils.findRequiredViewAsType(source, R.id.tem_value, "field 'temValue'", TextView.class);
    target.temCaliValue = Utils.findRequiredViewAsType(source, R.id.tem_cali_value, "field 'temCaliValue'", TextView.class);
    target.humValue = Utils.findRequiredViewAsType(source, R.id.hum_value, "field 'humValue'", TextView.class);
    target.humCaliValue = Utils.findRequiredViewAsType(source, R.id.hum_cali_value, "field 'humCaliValue'", TextView.class);
    view = Utils.findRequiredView(source, R.id.device_not_found_container, "field 'deviceNotFoundContainer' and method 'onClickOther'");
    target.deviceNotFoundContainer = view;
    deviceNotFoundContainerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickOther(p0);
      }
    });
    target.lnfdDes = Utils.findRequiredViewAsType(source, R.id.lnfd_des, "field 'lnfdDes'", TextView.class);
    // lnfdSearching stays a plain View, since only its presence is required and not a subtype.
    target.lnfdSearching = Utils.findRequiredView(source, R.id.lnfd_searching, "field 'lnfdSearching'");
    view = Utils.findRequiredView(source, R.id.lnfd_rescan, "field 'lnfdRescan' and method 'onClickRescan'");
    target.lnfdRescan = view;
    lnfdRescanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickRescan(p0);
      }
    });
    // back, and the calibration add and subtract buttons below, are bound only for clicks. The
    // activity gets no field for them, so only this class holds their references.
    view = Utils.findRequiredView(source, R.id.back, "method 'onClickBack'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickBack(p0);
      }
    });
    // Add and subtract share onClickTemCali, which must tell the two apart by the view passed in;
    // the humidity pair below works the same way with onClickHumCali.
    view = Utils.findRequiredView(source, R.id.tem_cali_add, "method 'onClickTemCali'");
    temCaliAddView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickTemCali(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tem_cali_sub, "method 'onClickTemCali'");
    temCaliSubView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickTemCali(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.hum_cali_add, "method 'onClickHumCali'");
    humCaliAddView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickHumCali(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.hum_cali_sub, "method 'onClickHumCali'");
    humCaliSubView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickHumCali(p0);
      }
    });
  }

  /**
   * Subclasses must call this from their own unbind, as CallSuper marks, or the views bound here
   * keep their listeners.
   */
  @Override
  @CallSuper
  public void unbind() {
    AbsDeviceSettingActivity target = this.target;
    // A second unbind call fails here instead of repeating the release on fields that are already
    // null.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // target is cleared before the fields, so any later unbind call hits the check above.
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
    target.deviceNotFoundContainer = null;
    target.lnfdDes = null;
    target.lnfdSearching = null;
    target.lnfdRescan = null;

    // Removing each listener drops the anonymous listener's captured reference to target, so the
    // views no longer reach the activity once unbound.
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
    deviceNotFoundContainerView.setOnClickListener(null);
    deviceNotFoundContainerView = null;
    lnfdRescanView.setOnClickListener(null);
    lnfdRescanView = null;
    backView.setOnClickListener(null);
    backView = null;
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
