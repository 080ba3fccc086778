package com.lanronia.skipv1.adjust;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanronia.base2home.custom.ClearEditText;
import com.lanronia.skipv1.R;

/**
 * Binds SettingAc's fields and routes eight click targets. Each clickable view is kept here so
 * unbind() can detach it, including those with no field on the target.
 */
public class SettingAc_ViewBinding implements Unbinder {
  private SettingAc target;

  private View deviceNameEditView;
  private View btnDeviceDoneView;
  private View btnDeviceCancelView;
  private View versionControllerView;
  private View acContainerView;
  private View userInfoView;
  private View backView;
  private View deleteView;

  @UiThread
  public SettingAc_ViewBinding(SettingAc target, View source) {
    this.target = target;

    View view;
    // The name field is both a bound field and a click target, and clicking it enters edit mode.
    view = Utils.findRequiredView(source, R.id.device_name_edit, "field 'deviceNameEdit' and method 'onClickDeviceNameEdit'");
    target.deviceNameEdit = Utils.castView(view, R.id.device_name_edit, "field 'deviceNameEdit'", ClearEditText.class);
    deviceNameEditView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickDeviceNameEdit();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_device_name_done, "field 'btnDeviceNameDone' and method 'onClickBtnDeviceDone'");
    target.btnDeviceNameDone = view;
    btnDeviceDoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickBtnDeviceDone();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_device_name_cancel, "field 'btnDeviceNameCancel' and method 'onClickBtnDeviceCancel'");
    target.btnDeviceNameCancel = view;
    btnDeviceCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickBtnDeviceCancel();
      }
    });
    target.tvModel = Utils.findRequiredViewAsType(source, R.id.tv_model, "field 'tvModel'", TextView.class);
    target.tvNew = Utils.findRequiredViewAsType(source, R.id.tv_new, "field 'tvNew'", TextView.class);
    // The field ivArrow binds to new_update_list_arrow, and versionFlag binds as a plain View.
    target.ivArrow = Utils.findRequiredViewAsType(source, R.id.new_update_list_arrow, "field 'ivArrow'", ImageView.class);
    target.versionFlag = Utils.findRequiredView(source, R.id.version_flag, "field 'versionFlag'");
    view = Utils.findRequiredView(source, R.id.version_controller, "field 'versionController' and method 'onClickVersionController'");
    target.versionController = view;
    versionControllerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickVersionController();
      }
    });
    // The container click only hides the keyboard and has no field on the target.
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
        // The back handler receives the clicked view so it can disable it.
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
  }

  @Override
  @CallSuper
  public void unbind() {
    SettingAc target = this.target;
    // A second unbind() throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.deviceNameEdit = null;
    target.btnDeviceNameDone = null;
    target.btnDeviceNameCancel = null;
    target.tvModel = null;
    target.tvNew = null;
    target.ivArrow = null;
    target.versionFlag = null;
    target.versionController = null;

    // Fields are nulled first, then every listener is detached so the views no longer call into
    // the activity.
    deviceNameEditView.setOnClickListener(null);
    deviceNameEditView = null;
    btnDeviceDoneView.setOnClickListener(null);
    btnDeviceDoneView = null;
    btnDeviceCancelView.setOnClickListener(null);
    btnDeviceCancelView = null;
    versionControllerView.setOnClickListener(null);
    versionControllerView = null;
    acContainerView.setOnClickListener(null);
    acContainerView = null;
    userInfoView.setOnClickListener(null);
    userInfoView = null;
    backView.setOnClickListener(null);
    backView = null;
    deleteView.setOnClickListener(null);
    deleteView = null;
  }
}
