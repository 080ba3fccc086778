/*
 * Wires the settings activity to its layout. The constructor looks up each required view in source
 * by id, stores it in the activity's fields, and attaches click listeners that call the activity's
 * handler methods. Each clickable view is also kept here, including back and delete-data, which
 * have no field in the activity, so unbind can detach their listeners. unbind nulls every field it
 * set and its own references; it throws if called a second time.
 */
package com.lanronia.ui.ac;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanronia.base2home.R;
import com.lanronia.base2home.custom.ClearEditText;
import com.lanronia.base2home.custom.NetFailFreshViewV1;
import com.lanronia.base2home.custom.ScrollableNestedScrollView;
import com.lanronia.ui.component.GuideView;
import com.lanronia.ui.component.THCalibrationView;
import com.lanronia.ui.component.THHumAlarmRangeView;
import com.lanronia.ui.component.THTemAlarmRangeView;

public class AbsTHWifiSettingAc_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; its null value marks the bindings as cleared.
   */
  private AbsTHWifiSettingAc target;

  /**
   * References kept only so unbind can remove the click listeners.
   */
  private View deviceNameEditView;

  private View btnDeviceNameDoneView;

  private View btnDeviceNameCancelView;

  private View btnDeleteInsideView;

  private View btnBackView;

  private View deleteDataContainerView;

  @UiThread
  public AbsTHWifiSettingAc_ViewBinding(final AbsTHWifiSettingAc target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws, naming the field, when the id is missing from source or the
    // view has the wrong type.
    target.scrollContainer = Utils.findRequiredViewAsType(source, R.id.scroll_container, "field 'scrollContainer'", ScrollableNestedScrollView.class);
    // This view is both a field and a click target, so it is looked up once, cast for the field,
    // and stored for unbind.
    view = Utils.findRequiredView(source, R.id.device_name_edit, "field 'deviceNameEdit' and method 'onClickDeviceNameEdit'");
    target.deviceNameEdit = Utils.castView(view, R.id.device_name_edit, "field 'deviceNameEdit'", ClearEditText.class);
    deviceNameEditView = view;
    // DebouncingOnClickListener drops rapid repeat clicks before calling doClick; the activity
    // handlers also run their own ClickUtil check.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickDeviceNameEdit();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_device_name_done, "field 'btnDeviceNameDone' and method 'onClickBtnDeviceDone'");
    target.btnDeviceNameDone = view;
    btnDeviceNameDoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickBtnDeviceDone();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_device_name_cancel, "field 'btnDeviceNameCancel' and method 'onClickBtnDeivceCancel'");
    target.btnDeviceNameCancel = view;
    btnDeviceNameCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickBtnDeivceCancel();
      }
    });
    target.guideView = Utils.findRequiredViewAsType(source, R.id.guide_view, "field 'guideView'", GuideView.class);
    target.temAlarmRangeView = Utils.findRequiredViewAsType(source, R.id.tem_alarm_range, "field 'temAlarmRangeView'", THTemAlarmRangeView.class);
    target.humAlarmRangeView = Utils.findRequiredViewAsType(source, R.id.hum_alarm_range, "field 'humAlarmRangeView'", THHumAlarmRangeView.class);
    target.calibrationView = Utils.findRequiredViewAsType(source, R.id.calibration, "field 'calibrationView'", THCalibrationView.class);
    view = Utils.findRequiredView(source, R.id.btn_delete_inside, "field 'btnDeleteInsideTv' and method 'onClickBtnDeleteDevice'");
    target.btnDeleteInsideTv = Utils.castView(view, R.id.btn_delete_inside, "field 'btnDeleteInsideTv'", TextView.class);
    btnDeleteInsideView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickBtnDeleteDevice();
      }
    });
    target.netFailFreshView = Utils.findRequiredViewAsType(source, R.id.net_fail_container, "field 'netFailFreshView'", NetFailFreshViewV1.class);
    target.tvModel = Utils.findRequiredViewAsType(source, R.id.tv_model, "field 'tvModel'", TextView.class);
    // Back has no field; the clicked view is passed on so onClickBtnBack can disable it.
    view = Utils.findRequiredView(source, R.id.btn_back, "method 'onClickBtnBack'");
    btnBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickBtnBack(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.delete_data_container, "method 'onClickBtnDeleteData'");
    deleteDataContainerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickBtnDeleteData();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is copied to a local and the field nulled first, so a second unbind call hits the
    // null check and throws.
    AbsTHWifiSettingAc target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.scrollContainer = null;
    target.deviceNameEdit = null;
    target.btnDeviceNameDone = null;
    target.btnDeviceNameCancel = null;
    target.guideView = null;
    target.temAlarmRangeView = null;
    target.humAlarmRangeView = null;
    target.calibrationView = null;
    target.btnDeleteInsideTv = null;
    target.netFailFreshView = null;
    target.tvModel = null;

    // Listeners are removed so the views no longer hold references to the activity's handlers.
    deviceNameEditView.setOnClickListener(null);
    deviceNameEditView = null;
    btnDeviceNameDoneView.setOnClickListener(null);
    btnDeviceNameDoneView = null;
    btnDeviceNameCancelView.setOnClickListener(null);
    btnDeviceNameCancelView = null;
    btnDeleteInsideView.setOnClickListener(null);
    btnDeleteInsideView = null;
    btnBackView.setOnClickListener(null);
    btnBackView = null;
    deleteDataContainerView.setOnClickListener(null);
    deleteDataContainerView = null;
  }
}
