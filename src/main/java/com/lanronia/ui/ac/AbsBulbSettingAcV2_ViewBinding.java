/*
 * Connects the views of an AbsBulbSettingAcV2 screen. The constructor looks up each required view
 * under source and stores the ones the activity declares as fields. It routes their clicks through
 * DebouncingOnClickListener to the matching handler methods. It keeps every clicked view in a
 * private field so that unbind can remove its listener. unbind works once: it clears the
 * activity's view fields and each listener set here.
 */
package com.lanronia.ui.ac;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanronia.base2home.R;
import com.lanronia.base2home.custom.ClearEditText;
import com.lanronia.ui.component.DeviceBaseInfoViewV1;

public class AbsBulbSettingAcV2_ViewBinding implements Unbinder {
  /**
   * Null after unbind, so a second unbind call finds null and throws.
   */
  private AbsBulbSettingAcV2 target;

  private View viewDeviceNameEdit;

  private View viewBtnDeviceNameDone;

  private View viewBtnDeviceNameCancel;

  private View viewContainerSoftVersion;

  private View viewAcContainer;

  private View viewBtnDelete;

  private View viewBtnBack;

  @UiThread
  public AbsBulbSettingAcV2_ViewBinding(AbsBulbSettingAcV2 target, View source) {
    this.target = target;

    View view;
    // The description string appears only in the error raised when the layout has no view with
    // this id.
    view = Utils.findRequiredView(source, R.id.device_name_edit, "field 'deviceNameEdit' and method 'onClickDeviceNameEdit'");
    // The same view serves as the name field and as its own click target.
    target.deviceNameEdit = Utils.castView(view, R.id.device_name_edit, "field 'deviceNameEdit'", ClearEditText.class);
    viewDeviceNameEdit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickDeviceNameEdit();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_device_name_done, "field 'btnDeviceNameDone' and method 'onClickBtnDeviceDone'");
    target.btnDeviceNameDone = view;
    viewBtnDeviceNameDone = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickBtnDeviceDone();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_device_name_cancel, "field 'btnDeviceNameCancel' and method 'onClickBtnDeivceCancel'");
    target.btnDeviceNameCancel = view;
    viewBtnDeviceNameCancel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickBtnDeivceCancel();
      }
    });
    // These two views get no click handler; updateOnOffMemory changes their visibility and
    // selection.
    target.onOffSwitch = Utils.findRequiredView(source, R.id.on_off_switch, "field 'onOffSwitch'");
    target.onOffMemoryView = Utils.findRequiredView(source, R.id.bulb_on_off_memory, "field 'onOffMemoryView'");
    target.infoViewV1 = Utils.findRequiredViewAsType(source, R.id.device_base_info_container, "field 'infoViewV1'", DeviceBaseInfoViewV1.class);
    // A click-only view: the activity has no field for it, so only this binding keeps the
    // reference.
    view = Utils.findRequiredView(source, R.id.container_soft_version, "method 'onClickSoftVersion'");
    viewContainerSoftVersion = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSoftVersion();
      }
    });
    view = Utils.findRequiredView(source, R.id.ac_container, "method 'onClickAcContainer'");
    viewAcContainer = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickAcContainer();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_delete, "method 'onClickDelete'");
    viewBtnDelete = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickDelete();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_back, "method 'onClickBtnBack'");
    viewBtnBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The tapped view is passed on so that onClickBtnBack can disable it.
        target.onClickBtnBack(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copied to a local and the field set to null before clearing, so any later call fails at
    // once.
    AbsBulbSettingAcV2 target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Sets the activity's view fields to null so they stop pointing at the old view tree.
    target.deviceNameEdit = null;
    target.btnDeviceNameDone = null;
    target.btnDeviceNameCancel = null;
    target.onOffSwitch = null;
    target.onOffMemoryView = null;
    target.infoViewV1 = null;

    // Each listener reaches the activity through target, so removing the listeners breaks the link
    // from these views back to it.
    viewDeviceNameEdit.setOnClickListener(null);
    viewDeviceNameEdit = null;
    viewBtnDeviceNameDone.setOnClickListener(null);
    viewBtnDeviceNameDone = null;
    viewBtnDeviceNameCancel.setOnClickListener(null);
    viewBtnDeviceNameCancel = null;
    viewContainerSoftVersion.setOnClickListener(null);
    viewContainerSoftVersion = null;
    viewAcContainer.setOnClickListener(null);
    viewAcContainer = null;
    viewBtnDelete.setOnClickListener(null);
    viewBtnDelete = null;
    viewBtnBack.setOnClickListener(null);
    viewBtnBack = null;
  }
}
