/*
 * Connects an AbsTHBleSubSettingAc screen to its layout. The constructor finds each required view
 * under the source view by id, stores it in the activity's fields, and attaches click listeners
 * that forward to the activity's handler methods. Every view that gets a listener is also kept in
 * this object's own fields, so unbind can detach the listener later. unbind nulls the activity's
 * view fields, removes all nine listeners and drops the activity reference, and calling it again
 * throws.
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
import com.lanronia.base2home.custom.ScrollableNestedScrollView;
import com.lanronia.ui.component.THCalibrationView;
import com.lanronia.ui.component.THHumAlarmRangeView;
import com.lanronia.ui.component.THTemAlarmRangeView;

public class AbsTHBleSubSettingAc_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled in. It is set to null by unbind, which is how a repeated
   * unbind is detected.
   */
  private AbsTHBleSubSettingAc target;

  /**
   * Raw views that received click listeners. They are kept here so unbind can clear each listener,
   * including on views the activity has no field for, such as ac_container, btn_back,
   * delete_data_container and version_container.
   */
  private View deviceNameEditView;

  private View btnDeviceNameDoneView;

  private View btnDeviceNameCancelView;

  private View bleDisconnectContainerView;

  private View btnRescanView;

  private View acContainerView;

  private View btnBackView;

  private View deleteDataContainerView;

  private View versionContainerView;

  /**
   * Must run on the UI thread after the layout holding source exists. Each findRequired call fails
   * when the id is missing under source, and the quoted description names the field or method in
   * that failure message.
   */
  @UiThread
  public AbsTHBleSubSettingAc_ViewBinding(AbsTHBleSubSettingAc target, View source) {
    this.target = target;

    target.scrollContainer = Utils.findRequiredViewAsType(source, R.id.scroll_container, "field 'scrollContainer'", ScrollableNestedScrollView.class);
    View view;
    // This view is both a typed field and a click target, so it is looked up once untyped. It is
    // then cast for the activity field and kept raw for the listener.
    view = Utils.findRequiredView(source, R.id.device_name_edit, "field 'deviceNameEdit' and method 'onClickDeviceNameEdit'");
    target.deviceNameEdit = Utils.castView(view, R.id.device_name_edit, "field 'deviceNameEdit'", ClearEditText.class);
    deviceNameEditView = view;
    // DebouncingOnClickListener filters rapid repeat clicks before forwarding to doClick, so each
    // handler sees at most one of a burst of taps.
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
    target.otherContainer = Utils.findRequiredView(source, R.id.other_container, "field 'otherContainer'");
    target.temAlarmRangeView = Utils.findRequiredViewAsType(source, R.id.tem_alarm_range, "field 'temAlarmRangeView'", THTemAlarmRangeView.class);
    target.humAlarmRangeView = Utils.findRequiredViewAsType(source, R.id.hum_alarm_range, "field 'humAlarmRangeView'", THHumAlarmRangeView.class);
    target.calibrationView = Utils.findRequiredViewAsType(source, R.id.calibration, "field 'calibrationView'", THCalibrationView.class);
    target.versionShowingTv = Utils.findRequiredViewAsType(source, R.id.version_showing, "field 'versionShowingTv'", TextView.class);
    target.versionFlag = Utils.findRequiredView(source, R.id.version_flag, "field 'versionFlag'");
    target.versionArrow = Utils.findRequiredView(source, R.id.version_arrow, "field 'versionArrow'");
    target.tvHardVersion = Utils.findRequiredViewAsType(source, R.id.tv_hard_version, "field 'tvHardVersion'", TextView.class);
    // Both ble_disconnect_container and ac_container route to onClickAcContainer, so tapping
    // either area runs the same handler.
    view = Utils.findRequiredView(source, R.id.ble_disconnect_container, "field 'bleDisconnectContainer' and method 'onClickAcContainer'");
    target.bleDisconnectContainer = view;
    bleDisconnectContainerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickAcContainer();
      }
    });
    target.searching = Utils.findRequiredView(source, R.id.searching, "field 'searching'");
    target.bleDisconnectHintTv = Utils.findRequiredViewAsType(source, R.id.ble_disconnect_hint, "field 'bleDisconnectHintTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_rescan, "field 'btnRescanTv' and method 'onClickBtnRescan'");
    target.btnRescanTv = Utils.castView(view, R.id.btn_rescan, "field 'btnRescanTv'", TextView.class);
    btnRescanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickBtnRescan();
      }
    });
    target.tvModel = Utils.findRequiredViewAsType(source, R.id.tv_model, "field 'tvModel'", TextView.class);
    target.tvModel2 = Utils.findRequiredViewAsType(source, R.id.tv_model_2, "field 'tvModel2'", TextView.class);
    // From here on, views are bound only for their click, with no activity field, so this class
    // holds the only reference used to unbind them.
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
        // onClickBtnBack is the only handler here that receives the clicked view, which lets it
        // act on the button itself.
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
    view = Utils.findRequiredView(source, R.id.version_container, "method 'onClickBtnVersion'");
    versionContainerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickBtnVersion();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is captured and cleared before anything else, so a second call fails at the check
    // instead of clearing fields twice.
    AbsTHBleSubSettingAc target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the activity's fields lets the views be released while the activity object is still
    // alive.
    target.scrollContainer = null;
    target.deviceNameEdit = null;
    target.btnDeviceNameDone = null;
    target.btnDeviceNameCancel = null;
    target.otherContainer = null;
    target.temAlarmRangeView = null;
    target.humAlarmRangeView = null;
    target.calibrationView = null;
    target.versionShowingTv = null;
    target.versionFlag = null;
    target.versionArrow = null;
    target.tvHardVersion = null;
    target.bleDisconnectContainer = null;
    target.searching = null;
    target.bleDisconnectHintTv = null;
    target.btnRescanTv = null;
    target.tvModel = null;
    target.tvModel2 = null;

    // Removing each listener drops the anonymous classes' reference to the target, which would
    // otherwise keep the activity reachable from the view tree.
    deviceNameEditView.setOnClickListener(null);
    deviceNameEditView = null;
    btnDeviceNameDoneView.setOnClickListener(null);
    btnDeviceNameDoneView = null;
    btnDeviceNameCancelView.setOnClickListener(null);
    btnDeviceNameCancelView = null;
    bleDisconnectContainerView.setOnClickListener(null);
    bleDisconnectContainerView = null;
    btnRescanView.setOnClickListener(null);
    btnRescanView = null;
    acContainerView.setOnClickListener(null);
    acContainerView = null;
    btnBackView.setOnClickListener(null);
    btnBackView = null;
    deleteDataContainerView.setOnClickListener(null);
    deleteDataContainerView = null;
    versionContainerView.setOnClickListener(null);
    versionContainerView = null;
  }
}
