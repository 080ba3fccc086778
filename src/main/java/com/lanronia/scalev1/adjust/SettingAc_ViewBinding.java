/*
 * Connects SettingAc's layout to the activity. The constructor looks up each required view in
 * source, assigns the activity's typed fields and attaches debounced click listeners that call the
 * matching SettingAc handler. It keeps its own reference to every view that has a listener, so
 * unbind can detach the listeners and clear the activity's fields. unbind may be called only once.
 */
package com.lanronia.scalev1.adjust;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanronia.base2home.custom.ClearEditText;
import com.lanronia.scalev1.R;

public class SettingAc_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null value marks the bindings as already released.
   */
  private SettingAc target;

  /**
   * Views that hold click listeners, kept only so unbind can remove those listeners.
   */
  private View deviceNameEditView;
  private View btnDeviceNameDoneView;
  private View btnDeviceNameCancelView;
  private View weightUnitView;
  private View acContainerView;
  private View userInfoView;
  private View backView;
  private View deleteView;
  private View fitbitView;

  @UiThread
  public SettingAc_ViewBinding(final SettingAc target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws with the quoted description if the id is missing from the layout,
    // and castView checks that the view has the expected type.
    view = Utils.findRequiredView(source, R.id.device_name_edit, "field 'deviceNameEdit' and method 'onClickDeviceNameEdit'");
    target.deviceNameEdit = Utils.castView(view, R.id.device_name_edit, "field 'deviceNameEdit'", ClearEditText.class);
    deviceNameEditView = view;
    // DebouncingOnClickListener drops a click that quickly follows another, on top of the
    // ClickUtil check inside each handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickDeviceNameEdit();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_device_name_done, "field 'btnDeviceNameDone' and method 'onClickBtnDeviceDone'");
    target.btnDeviceNameDone = view;
    btnDeviceNameDoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickBtnDeviceDone();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_device_name_cancel, "field 'btnDeviceNameCancel' and method 'onClickBtnDeviceCancel'");
    target.btnDeviceNameCancel = view;
    btnDeviceNameCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickBtnDeviceCancel();
      }
    });
    // tvModel has no click handler, so no separate view reference is kept for it.
    target.tvModel = Utils.findRequiredViewAsType(source, R.id.tv_model, "field 'tvModel'", TextView.class);
    view = Utils.findRequiredView(source, R.id.weight_unit, "field 'weightUnitIv' and method 'onClickWeightUnit'");
    target.weightUnitIv = Utils.castView(view, R.id.weight_unit, "field 'weightUnitIv'", ImageView.class);
    weightUnitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickWeightUnit();
      }
    });
    // Click-only bindings: these views are not stored in fields on the activity.
    view = Utils.findRequiredView(source, R.id.ac_container, "method 'onClickAcContainer'");
    acContainerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickAcContainer();
      }
    });
    view = Utils.findRequiredView(source, R.id.user_info_controller, "method 'onClickUserInfo'");
    userInfoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickUserInfo();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_back, "method 'onClickBtnBack'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Only the back handler receives the clicked view, which it disables.
        target.onClickBtnBack(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_delete, "method 'onClickBtnDelete'");
    deleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickBtnDelete();
      }
    });
    view = Utils.findRequiredView(source, R.id.user_fitbit_controller, "method 'onClickFitbit'");
    fitbitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickFitbit();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SettingAc target = this.target;
    // A second unbind throws instead of quietly doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears the activity's view fields first, then detaches each listener so the views no longer
    // reference the activity through it.
    target.deviceNameEdit = null;
    target.btnDeviceNameDone = null;
    target.btnDeviceNameCancel = null;
    target.tvModel = null;
    target.weightUnitIv = null;

    deviceNameEditView.setOnClickListener(null);
    deviceNameEditView = null;
    btnDeviceNameDoneView.setOnClickListener(null);
    btnDeviceNameDoneView = null;
    btnDeviceNameCancelView.setOnClickListener(null);
    btnDeviceNameCancelView = null;
    weightUnitView.setOnClickListener(null);
    weightUnitView = null;
    acContainerView.setOnClickListener(null);
    acContainerView = null;
    userInfoView.setOnClickListener(null);
    userInfoView = null;
    backView.setOnClickListener(null);
    backView = null;
    deleteView.setOnClickListener(null);
    deleteView = null;
    fitbitView.setOnClickListener(null);
    fitbitView = null;
  }
}
