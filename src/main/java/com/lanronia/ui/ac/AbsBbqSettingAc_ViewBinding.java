/*
 * Binds the views of an AbsBbqSettingAc screen into the activity's fields and sends clicks on
 * eleven of them to its handler methods. The constructor finds each view in the source by id with
 * findRequiredView, casting it where the field has a narrower type. Every view that gets a handler
 * is also kept in a private field of this binding. unbind is meant to run once after binding: it
 * nulls the activity's fields, detaches every listener set here and drops its own references, and
 * a second call throws IllegalStateException.
 */
package com.lanronia.ui.ac;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanronia.base2home.R;
import com.lanronia.base2home.custom.BbqCalibrationView;
import com.lanronia.base2home.custom.ClearEditText;
import com.lanronia.ui.component.DeviceBaseInfoViewV1;

public class AbsBbqSettingAc_ViewBinding implements Unbinder {
  /**
   * Holds the bound activity until unbind sets it to null, which is how a repeated unbind is
   * detected.
   */
  private AbsBbqSettingAc target;

  /**
   * This and the other View fields below exist only so unbind can remove the click listener from
   * each view that has a handler.
   */
  private View deviceNameEditView;

  private View btnDeviceNameDoneView;

  private View btnDeviceNameCancelView;

  private View btnDeleteView;

  private View unitIconView;

  private View voiceSwitchView;

  private View vibrationSwitchView;

  private View buzzerSwitchView;

  private View btnBackView;

  private View acContainerView;

  private View containerSoftVersionView;

  @UiThread
  public AbsBbqSettingAc_ViewBinding(AbsBbqSettingAc target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing, and castView throws if the view is not a
    // ClearEditText; the description strings only name the field and method in that error message.
    target.deviceNameEdit = Utils.castView(view = Utils.findRequiredView(source, R.id.device_name_edit, "field 'deviceNameEdit' and method 'onClickDeviceNameEdit'"), R.id.device_name_edit, "field 'deviceNameEdit'", ClearEditText.class);
    deviceNameEditView = view;
    // ButterKnife's DebouncingOnClickListener drops further clicks until the main thread
    // re-enables it after the current one, so a quick double tap calls the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickDeviceNameEdit();
      }
    });
    // btnDeviceNameDone is declared as a plain View, so no cast is needed.
    view = Utils.findRequiredView(source, R.id.btn_device_name_done, "field 'btnDeviceNameDone' and method 'onClickBtnDeviceDone'");
    target.btnDeviceNameDone = view;
    btnDeviceNameDoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickBtnDeviceDone();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_device_name_cancel, "field 'btnDeviceNameCancel' and method 'onClickBtnDeivceCancel'");
    target.btnDeviceNameCancel = view;
    btnDeviceNameCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickBtnDeivceCancel();
      }
    });
    target.btnDeleteTv = Utils.castView(view = Utils.findRequiredView(source, R.id.btn_delete, "field 'btnDeleteTv' and method 'onClickBtnDelete'"), R.id.btn_delete, "field 'btnDeleteTv'", TextView.class);
    btnDeleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickBtnDelete();
      }
    });
    // unitsSubContainer gets no handler, so it has no listener and no binding field here.
    target.unitsSubContainer = Utils.findRequiredView(source, R.id.units_sub_container, "field 'unitsSubContainer'");
    target.unitIconIv = Utils.castView(view = Utils.findRequiredView(source, R.id.unit_icon, "field 'unitIconIv' and method 'onClickUnitIcon'"), R.id.unit_icon, "field 'unitIconIv'", ImageView.class);
    unitIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickUnitIcon();
      }
    });
    target.voiceSwitchIv = Utils.castView(view = Utils.findRequiredView(source, R.id.voice_switch, "field 'voiceSwitchIv' and method 'onClickVoiceSwitch'"), R.id.voice_switch, "field 'voiceSwitchIv'", ImageView.class);
    voiceSwitchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickVoiceSwitch();
      }
    });
    target.vibrationSwitchIv = Utils.castView(view = Utils.findRequiredView(source, R.id.vibration_switch, "field 'vibrationSwitchIv' and method 'onClickVirbrationSwitch'"), R.id.vibration_switch, "field 'vibrationSwitchIv'", ImageView.class);
    vibrationSwitchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickVirbrationSwitch();
      }
    });
    // The buzzerSwitchIv field and its handler are bound to the buzzer_icon id.
    target.buzzerSwitchIv = Utils.castView(view = Utils.findRequiredView(source, R.id.buzzer_icon, "field 'buzzerSwitchIv' and method 'onClickBuzzerSwitch'"), R.id.buzzer_icon, "field 'buzzerSwitchIv'", ImageView.class);
    buzzerSwitchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickBuzzerSwitch();
      }
    });
    target.buzzerSubContainer = Utils.findRequiredView(source, R.id.buzzer_sub_container, "field 'buzzerSubContainer'");
    target.line_temp_unit = Utils.findRequiredView(source, R.id.line_temp_unit, "field 'line_temp_unit'");
    target.line_buzzer_warning = Utils.findRequiredView(source, R.id.line_buzzer_warning, "field 'line_buzzer_warning'");
    // findRequiredViewAsType does the lookup and the type check in one call for fields that need
    // no click handler.
    target.infoViewV1 = Utils.findRequiredViewAsType(source, R.id.device_base_info_container, "field 'infoViewV1'", DeviceBaseInfoViewV1.class);
    target.calibrationView = Utils.findRequiredViewAsType(source, R.id.calibration, "field 'calibrationView'", BbqCalibrationView.class);
    // btn_back, ac_container and container_soft_version have handlers but no activity field, so
    // the reference to each lives only in this binding.
    view = Utils.findRequiredView(source, R.id.btn_back, "method 'onClickBtnBack'");
    btnBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Unlike the other handlers, onClickBtnBack receives the clicked view.
        target.onClickBtnBack(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ac_container, "method 'onClickAcContainer'");
    acContainerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickAcContainer();
      }
    });
    view = Utils.findRequiredView(source, R.id.container_soft_version, "method 'onClickBtnVersion'");
    containerSoftVersionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickBtnVersion();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // A local copy lets the activity's fields be cleared after this.target has already been set to
    // null.
    AbsBbqSettingAc target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.deviceNameEdit = null;
    target.btnDeviceNameDone = null;
    target.btnDeviceNameCancel = null;
    target.btnDeleteTv = null;
    target.unitsSubContainer = null;
    target.unitIconIv = null;
    target.voiceSwitchIv = null;
    target.vibrationSwitchIv = null;
    target.buzzerSwitchIv = null;
    target.buzzerSubContainer = null;
    target.line_temp_unit = null;
    target.line_buzzer_warning = null;
    target.infoViewV1 = null;
    target.calibrationView = null;

    // Each anonymous listener captures the activity, so removing the listeners stops the views
    // from keeping the activity reachable.
    deviceNameEditView.setOnClickListener(null);
    deviceNameEditView = null;
    btnDeviceNameDoneView.setOnClickListener(null);
    btnDeviceNameDoneView = null;
    btnDeviceNameCancelView.setOnClickListener(null);
    btnDeviceNameCancelView = null;
    btnDeleteView.setOnClickListener(null);
    btnDeleteView = null;
    unitIconView.setOnClickListener(null);
    unitIconView = null;
    voiceSwitchView.setOnClickListener(null);
    voiceSwitchView = null;
    vibrationSwitchView.setOnClickListener(null);
    vibrationSwitchView = null;
    buzzerSwitchView.setOnClickListener(null);
    buzzerSwitchView = null;
    btnBackView.setOnClickListener(null);
    btnBackView = null;
    acContainerView.setOnClickListener(null);
    acContainerView = null;
    containerSoftVersionView.setOnClickListener(null);
    containerSoftVersionView = null;
  }
}
