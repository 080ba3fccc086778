/*
 * Binds the views of the SettingAc settings screen to its fields and click methods, using the
 * layout under source. The constructor looks up each view by resource id and stores it in a target
 * field, casting it when the field has a narrower type. For views with a click method, it attaches
 * a debouncing listener that calls that method on target. unbind() reverses all of this and may
 * run only once per binding; a second call throws IllegalStateException.
 */
package com.lanronia.h5026.setting;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.core.widget.NestedScrollView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanronia.base2home.custom.ClearEditText;
import com.lanronia.base2home.custom.NetFailFreshViewV1;
import com.lanronia.h5026.R;
import com.lanronia.ui.component.DeviceBaseInfoViewV1NoRoundBg;

public class SettingAc_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind(); a null value is how a second unbind() call is detected.
   */
  private SettingAc target;

  /**
   * Each view* field keeps a clickable view so unbind() can remove its listener; scrollContainer,
   * macShowingTv, infoView and netFailFresh get no click handler, so they have no such field.
   */
  private View viewDeviceNameEdit;

  private View viewBtnDeviceNameDone;

  private View viewBtnDeviceNameCancel;

  private View viewAngleIcon;

  private View viewAiSwitch;

  private View viewVoiceSwitch;

  private View viewVibrationSwitch;

  private View viewBtnDelete;

  private View viewAcContainer;

  private View viewBack;

  private View viewAiHintIcon;

  private View viewPicHintIcon;

  private View viewDeleteDataContainer;

  private View viewWifiContainer;

  /**
   * findRequiredView fails with an exception when an id is absent from source; the description
   * string names the field and method for that error.
   */
  @UiThread
  public SettingAc_ViewBinding(final SettingAc target, View source) {
    this.target = target;

    View view;
    // A view that is both a field and a click target is looked up once, then castView checks it is
    // a ClearEditText before storing it.
    view = Utils.findRequiredView(source, R.id.device_name_edit, "field 'deviceNameEdit' and method 'onClickDeviceNameEdit'");
    target.deviceNameEdit = Utils.castView(view, R.id.device_name_edit, "field 'deviceNameEdit'", ClearEditText.class);
    viewDeviceNameEdit = view;
    // DebouncingOnClickListener lets a burst of rapid taps reach the handler once rather than
    // calling the target several times.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickDeviceNameEdit();
      }
    });
    // btnDeviceNameDone and btnDeviceNameCancel are plain View fields, so no cast is needed.
    view = Utils.findRequiredView(source, R.id.btn_device_name_done, "field 'btnDeviceNameDone' and method 'onClickBtnDeviceDone'");
    target.btnDeviceNameDone = view;
    viewBtnDeviceNameDone = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickBtnDeviceDone();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_device_name_cancel, "field 'btnDeviceNameCancel' and method 'onClickBtnDeivceCancel'");
    target.btnDeviceNameCancel = view;
    viewBtnDeviceNameCancel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickBtnDeivceCancel();
      }
    });
    // findRequiredViewAsType does lookup and cast in one step for views that only fill a field.
    target.scrollContainer = Utils.findRequiredViewAsType(source, R.id.scroll_container, "field 'scrollContainer'", NestedScrollView.class);
    view = Utils.findRequiredView(source, R.id.angle_icon, "field 'angleIconIv' and method 'onClickBtnAngleRollover'");
    target.angleIconIv = Utils.castView(view, R.id.angle_icon, "field 'angleIconIv'", ImageView.class);
    viewAngleIcon = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickBtnAngleRollover();
      }
    });
    view = Utils.findRequiredView(source, R.id.ai_switch, "field 'aiSwitchIv' and method 'onClickAiSwitch'");
    target.aiSwitchIv = Utils.castView(view, R.id.ai_switch, "field 'aiSwitchIv'", ImageView.class);
    viewAiSwitch = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // The switch, unbind, back, hint and delete-data handlers receive the clicked view; the
        // name-edit, angle, container and wifi handlers take no argument.
        target.onClickAiSwitch(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.voice_switch, "field 'voiceSwitchIv' and method 'onClickVoiceSwitch'");
    target.voiceSwitchIv = Utils.castView(view, R.id.voice_switch, "field 'voiceSwitchIv'", ImageView.class);
    viewVoiceSwitch = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickVoiceSwitch(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.vibration_switch, "field 'vibrationSwitchIv' and method 'onClickVibrationSwitch'");
    target.vibrationSwitchIv = Utils.castView(view, R.id.vibration_switch, "field 'vibrationSwitchIv'", ImageView.class);
    viewVibrationSwitch = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickVibrationSwitch(v);
      }
    });
    target.macShowingTv = Utils.findRequiredViewAsType(source, R.id.mac_showing, "field 'macShowingTv'", TextView.class);
    target.infoView = Utils.findRequiredViewAsType(source, R.id.device_base_info_container, "field 'infoView'", DeviceBaseInfoViewV1NoRoundBg.class);
    view = Utils.findRequiredView(source, R.id.btn_delete, "field 'btnDeleteTv' and method 'onClickUnbind'");
    target.btnDeleteTv = Utils.castView(view, R.id.btn_delete, "field 'btnDeleteTv'", TextView.class);
    viewBtnDelete = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickUnbind(v);
      }
    });
    target.netFailFresh = Utils.findRequiredViewAsType(source, R.id.net_fail_fresh_view, "field 'netFailFresh'", NetFailFreshViewV1.class);
    // From here on, views have only a click method and no target field, so only the listener
    // reference is kept.
    view = Utils.findRequiredView(source, R.id.ac_container, "method 'onClickAcContainer'");
    viewAcContainer = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickAcContainer();
      }
    });
    view = Utils.findRequiredView(source, R.id.back, "method 'onClickBack'");
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickBack(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ai_hint_icon, "method 'onClickAiHint'");
    viewAiHintIcon = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickAiHint(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.pic_hint_icon, "method 'onClickRolloverHint'");
    viewPicHintIcon = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickRolloverHint(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.delete_data_container, "method 'onClickDeleteData'");
    viewDeleteDataContainer = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickDeleteData(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.wifi_container, "method 'onClick2WifiSetting'");
    viewWifiContainer = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick2WifiSetting();
      }
    });
  }

  /**
   * this.target is read into a local and cleared before any other work, so a repeated call fails
   * fast instead of clearing twice.
   */
  @Override
  @CallSuper
  public void unbind() {
    SettingAc target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the target's fields stops the screen from reaching views after unbinding.
    target.deviceNameEdit = null;
    target.btnDeviceNameDone = null;
    target.btnDeviceNameCancel = null;
    target.scrollContainer = null;
    target.angleIconIv = null;
    target.aiSwitchIv = null;
    target.voiceSwitchIv = null;
    target.vibrationSwitchIv = null;
    target.macShowingTv = null;
    target.infoView = null;
    target.btnDeleteTv = null;
    target.netFailFresh = null;

    // Each listener is removed before the reference is dropped, because the anonymous listener
    // captures target and the view would otherwise keep holding it.
    viewDeviceNameEdit.setOnClickListener(null);
    viewDeviceNameEdit = null;
    viewBtnDeviceNameDone.setOnClickListener(null);
    viewBtnDeviceNameDone = null;
    viewBtnDeviceNameCancel.setOnClickListener(null);
    viewBtnDeviceNameCancel = null;
    viewAngleIcon.setOnClickListener(null);
    viewAngleIcon = null;
    viewAiSwitch.setOnClickListener(null);
    viewAiSwitch = null;
    viewVoiceSwitch.setOnClickListener(null);
    viewVoiceSwitch = null;
    viewVibrationSwitch.setOnClickListener(null);
    viewVibrationSwitch = null;
    viewBtnDelete.setOnClickListener(null);
    viewBtnDelete = null;
    viewAcContainer.setOnClickListener(null);
    viewAcContainer = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
    viewAiHintIcon.setOnClickListener(null);
    viewAiHintIcon = null;
    viewPicHintIcon.setOnClickListener(null);
    viewPicHintIcon = null;
    viewDeleteDataContainer.setOnClickListener(null);
    viewDeleteDataContainer = null;
    viewWifiContainer.setOnClickListener(null);
    viewWifiContainer = null;
  }
}
