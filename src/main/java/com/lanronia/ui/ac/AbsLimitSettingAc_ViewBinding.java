/*
 * Connects an AbsLimitSettingAc to its layout. The constructor looks up each view by id, stores
 * some of them in the activity's fields, and attaches debounced click listeners that call the
 * activity's handler methods. The private View fields hold the clickable views only so that unbind
 * can later detach their listeners. unbind may run once: it clears the activity's fields and the
 * listeners and drops the target reference.
 */
package com.lanronia.ui.ac;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanronia.base2home.R;
import com.lanronia.base2home.custom.ClearEditText;
import com.lanronia.ui.component.DeviceBaseInfoView;

public class AbsLimitSettingAc_ViewBinding implements Unbinder {
  private AbsLimitSettingAc target;

  private View deviceNameEditView;

  private View btnDeviceNameDoneView;

  private View btnDeviceNameCancelView;

  private View limitSwitchView;

  private View acContainerView;

  private View btnBackView;

  private View btnDeleteView;

  @UiThread
  public AbsLimitSettingAc_ViewBinding(AbsLimitSettingAc target, View source) {
    this.target = target;

    int device_name_edit = R.id.device_name_edit;
    View view = Utils.findRequiredView(source, device_name_edit, "field 'deviceNameEdit' and method 'onClickDeviceNameEdit'");
    target.deviceNameEdit = Utils.castView(view, device_name_edit, "field 'deviceNameEdit'", ClearEditText.class);
    deviceNameEditView = view;
    // DebouncingOnClickListener suppresses rapid repeated clicks, so a double tap reaches the
    // activity's handler once.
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
    // limitContainer is only stored and gets no listener, so no private reference is kept for it.
    target.limitContainer = Utils.findRequiredView(source, R.id.limit_container, "field 'limitContainer'");
    int limit_switch = R.id.limit_switch;
    view = Utils.findRequiredView(source, limit_switch, "field 'limitSwitchIv' and method 'onClickLimitSwitch'");
    target.limitSwitchIv = Utils.castView(view, limit_switch, "field 'limitSwitchIv'", ImageView.class);
    limitSwitchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickLimitSwitch();
      }
    });
    // findRequiredViewAsType does the lookup and the cast to DeviceBaseInfoView in a single call.
    target.infoContainer = Utils.findRequiredViewAsType(source, R.id.device_base_info_container, "field 'infoContainer'", DeviceBaseInfoView.class);
    view = Utils.findRequiredView(source, R.id.ac_container, "method 'onClickAcContainer'");
    acContainerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickAcContainer();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_back, "method 'onClickBtnBack'");
    btnBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // The back handler is the only one here that receives the clicked view as an argument.
        target.onClickBtnBack(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_delete, "method 'onClickBtnDelete'");
    btnDeleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickBtnDelete();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AbsLimitSettingAc target = this.target;
    // The target reference doubles as the bound flag: a second unbind finds it null and throws
    // instead of touching released views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the activity's fields lets the views be collected even while the activity object
    // itself is still referenced.
    target.deviceNameEdit = null;
    target.btnDeviceNameDone = null;
    target.btnDeviceNameCancel = null;
    target.limitContainer = null;
    target.limitSwitchIv = null;
    target.infoContainer = null;

    // Each listener is removed before its reference is dropped, because the anonymous listeners
    // hold the target and would keep it reachable through the view.
    deviceNameEditView.setOnClickListener(null);
    deviceNameEditView = null;
    btnDeviceNameDoneView.setOnClickListener(null);
    btnDeviceNameDoneView = null;
    btnDeviceNameCancelView.setOnClickListener(null);
    btnDeviceNameCancelView = null;
    limitSwitchView.setOnClickListener(null);
    limitSwitchView = null;
    acContainerView.setOnClickListener(null);
    acContainerView = null;
    btnBackView.setOnClickListener(null);
    btnBackView = null;
    btnDeleteView.setOnClickListener(null);
    btnDeleteView = null;
  }
}
