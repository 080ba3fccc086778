/*
 * Connects the views of an AbsBulbSettingAc screen in the same way as the V2 binding: required
 * lookups by id, fields set on the activity, and debounced clicks forwarded to its methods. It
 * shares the name field, Done, Cancel, background and back bindings. It adds a bulb count
 * container, its TextView and a DeviceBaseInfoViewNoRoundBg, and has no on/off, software version
 * or delete bindings. unbind clears the fields and the six listeners, and works only once.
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
import com.lanronia.ui.component.DeviceBaseInfoViewNoRoundBg;

public class AbsBulbSettingAc_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, so a null here means the bindings were already removed.
   */
  private AbsBulbSettingAc target;

  private View viewDeviceNameEdit;

  private View viewBtnDeviceNameDone;

  private View viewBtnDeviceNameCancel;

  private View viewBulbNumContainer;

  private View viewAcContainer;

  private View viewBtnBack;

  @UiThread
  public AbsBulbSettingAc_ViewBinding(AbsBulbSettingAc target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.device_name_edit, "field 'deviceNameEdit' and method 'onClickDeviceNameEdit'");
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
    // This container is a field on the activity and also the click target for
    // onClickBulbSettingContainer.
    view = Utils.findRequiredView(source, R.id.bulb_num_container, "field 'bulbNumContainer' and method 'onClickBulbSettingContainer'");
    target.bulbNumContainer = view;
    viewBulbNumContainer = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickBulbSettingContainer();
      }
    });
    // Looked up as a TextView; the lookup fails with the given description if the view has a
    // different type.
    target.bulbSettingNumTv = Utils.findRequiredViewAsType(source, R.id.bulb_setting_num, "field 'bulbSettingNumTv'", TextView.class);
    target.infoViewV2 = Utils.findRequiredViewAsType(source, R.id.device_base_info_container, "field 'infoViewV2'", DeviceBaseInfoViewNoRoundBg.class);
    // Kept only here because the activity has no field for the background container.
    view = Utils.findRequiredView(source, R.id.ac_container, "method 'onClickAcContainer'");
    viewAcContainer = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickAcContainer();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_back, "method 'onClickBtnBack'");
    viewBtnBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Passes the tapped view on to the handler.
        target.onClickBtnBack(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AbsBulbSettingAc target = this.target;
    // Stops a second unbind call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.deviceNameEdit = null;
    target.btnDeviceNameDone = null;
    target.btnDeviceNameCancel = null;
    // Set to null with the other activity fields, so the activity no longer holds the bulb count
    // views after unbind.
    target.bulbNumContainer = null;
    target.bulbSettingNumTv = null;
    target.infoViewV2 = null;

    viewDeviceNameEdit.setOnClickListener(null);
    viewDeviceNameEdit = null;
    viewBtnDeviceNameDone.setOnClickListener(null);
    viewBtnDeviceNameDone = null;
    viewBtnDeviceNameCancel.setOnClickListener(null);
    viewBtnDeviceNameCancel = null;
    // Removing each listener breaks the link from the view back to the activity through target.
    viewBulbNumContainer.setOnClickListener(null);
    viewBulbNumContainer = null;
    viewAcContainer.setOnClickListener(null);
    viewAcContainer = null;
    viewBtnBack.setOnClickListener(null);
    viewBtnBack = null;
  }
}
