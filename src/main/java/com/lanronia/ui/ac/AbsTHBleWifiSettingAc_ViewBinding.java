/*
 * Connects an AbsTHBleWifiSettingAc to the views found under source. It fills the screen's view
 * fields and sets click listeners on twelve views, each forwarding the tap to a handler method on
 * the screen. The constructor does all lookups in a fixed order and stops with
 * IllegalStateException at the first id that is missing or mistyped. unbind later clears those
 * fields, removes every listener it set, and refuses to run a second time.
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
import com.lanronia.ui.component.THIntervalViewV3;
import com.lanronia.ui.component.THTemAlarmRangeView;

/**
 * Owns the link from the views to the screen until unbind. Views bound only for clicks are
 * reachable solely through the private fields here.
 */
public class AbsTHBleWifiSettingAc_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled by unbind, which checks it to detect a repeated call.
   */
  private AbsTHBleWifiSettingAc target;

  /**
   * References to the twelve views that got listeners, kept so unbind can set their listeners to
   * null.
   */
  private View deviceNameEditView;
  private View btnDeviceNameDoneView;
  private View btnDeviceNameCancelView;
  private View btnDeleteInsideTvView;
  private View bleDisconnectContainerView;
  private View btnRescanTvView;
  private View btnDeleteTvView;
  private View acContainerView;
  private View btnBackView;
  private View wifiContainerView;
  private View deleteDataContainerView;
  private View versionContainerView;

  /**
   * Main thread only. The description string passed to each lookup is what appears in the
   * exception when that id or type check fails.
   */
  @UiThread
  public AbsTHBleWifiSettingAc_ViewBinding(final AbsTHBleWifiSettingAc target, View source) {
    this.target = target;

    View view;
    target.scrollContainer = Utils.findRequiredViewAsType(source, R.id.scroll_container, "field 'scrollContainer'", ScrollableNestedScrollView.class);
    // Looked up as a View first because it is also stored in deviceNameEditView. castView then
    // checks it is a ClearEditText before assigning the screen field.
    view = Utils.findRequiredView(source, R.id.device_name_edit, "field 'deviceNameEdit' and method 'onClickDeviceNameEdit'");
    target.deviceNameEdit = Utils.castView(view, R.id.device_name_edit, "field 'deviceNameEdit'", ClearEditText.class);
    deviceNameEditView = view;
    // Debounced: a tap arriving before an earlier debounced tap has been handled on the main
    // thread is ignored.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Uses the captured target parameter, which stays reachable through this listener until
        // unbind replaces the listener with null.
        target.onClickDeviceNameEdit();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_device_name_done, "field 'btnDeviceNameDone' and method 'onClickBtnDeviceDone'");
    // The screen receives this as a bare View, with no cast.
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
    // Field-only bindings: the container and the alarm, calibration and interval widgets get no
    // click handling here.
    target.otherContainer = Utils.findRequiredView(source, R.id.other_container, "field 'otherContainer'");
    target.temAlarmRangeView = Utils.findRequiredViewAsType(source, R.id.tem_alarm_range, "field 'temAlarmRangeView'", THTemAlarmRangeView.class);
    target.humAlarmRangeView = Utils.findRequiredViewAsType(source, R.id.hum_alarm_range, "field 'humAlarmRangeView'", THHumAlarmRangeView.class);
    target.calibrationView = Utils.findRequiredViewAsType(source, R.id.calibration, "field 'calibrationView'", THCalibrationView.class);
    target.intervalViewV3 = Utils.findRequiredViewAsType(source, R.id.interval, "field 'intervalViewV3'", THIntervalViewV3.class);
    // Shares onClickBtnDeleteDevice with btn_delete below, so both buttons trigger one handler.
    view = Utils.findRequiredView(source, R.id.btn_delete_inside, "field 'btnDeleteInsideTv' and method 'onClickBtnDeleteDevice'");
    target.btnDeleteInsideTv = Utils.castView(view, R.id.btn_delete_inside, "field 'btnDeleteInsideTv'", TextView.class);
    btnDeleteInsideTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickBtnDeleteDevice();
      }
    });
    // Display views for the version row, bound without listeners.
    target.versionShowingTv = Utils.findRequiredViewAsType(source, R.id.version_showing, "field 'versionShowingTv'", TextView.class);
    target.versionFlag = Utils.findRequiredView(source, R.id.version_flag, "field 'versionFlag'");
    target.versionArrow = Utils.findRequiredView(source, R.id.version_arrow, "field 'versionArrow'");
    target.tvHardVersion = Utils.findRequiredViewAsType(source, R.id.tv_hard_version, "field 'tvHardVersion'", TextView.class);
    // Routes to onClickAcContainer, the same handler that ac_container uses further down.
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
    btnRescanTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickBtnRescan();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_delete, "field 'btnDeleteTv' and method 'onClickBtnDeleteDevice'");
    target.btnDeleteTv = Utils.castView(view, R.id.btn_delete, "field 'btnDeleteTv'", TextView.class);
    btnDeleteTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickBtnDeleteDevice();
      }
    });
    // Two model labels bound as TextViews; a view of another type under these ids throws.
    target.tvModel = Utils.findRequiredViewAsType(source, R.id.tv_model, "field 'tvModel'", TextView.class);
    target.tvModel2 = Utils.findRequiredViewAsType(source, R.id.tv_model_2, "field 'tvModel2'", TextView.class);

    // The screen keeps no field for these remaining click targets. Only the private fields hold
    // them, which unbind needs in order to clear their listeners.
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
        // onClickBtnBack is given the tapped view; the other handlers take no argument.
        target.onClickBtnBack(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.wifi_container, "method 'onClickChangeWifi'");
    wifiContainerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickChangeWifi();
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

  /**
   * May run once. The first call empties the screen's fields and detaches listeners; a second call
   * throws IllegalStateException. Overrides must call super.
   */
  @Override
  @CallSuper
  public void unbind() {
    AbsTHBleWifiSettingAc target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Done before any field is cleared, so a repeated call fails at the guard rather than part-way
    // through.
    this.target = null;

    // After this, view fields on the screen are null, so screen code must not use them once unbind
    // has run.
    target.scrollContainer = null;
    target.deviceNameEdit = null;
    target.btnDeviceNameDone = null;
    target.btnDeviceNameCancel = null;
    target.otherContainer = null;
    target.temAlarmRangeView = null;
    target.humAlarmRangeView = null;
    target.calibrationView = null;
    target.intervalViewV3 = null;
    target.btnDeleteInsideTv = null;
    target.versionShowingTv = null;
    target.versionFlag = null;
    target.versionArrow = null;
    target.tvHardVersion = null;
    target.bleDisconnectContainer = null;
    target.searching = null;
    target.bleDisconnectHintTv = null;
    target.btnRescanTv = null;
    target.btnDeleteTv = null;
    target.tvModel = null;
    target.tvModel2 = null;

    // Detaching each listener stops the view from keeping the screen alive through the captured
    // target. Dropping the holder field then releases the view from this object.
    deviceNameEditView.setOnClickListener(null);
    deviceNameEditView = null;
    btnDeviceNameDoneView.setOnClickListener(null);
    btnDeviceNameDoneView = null;
    btnDeviceNameCancelView.setOnClickListener(null);
    btnDeviceNameCancelView = null;
    btnDeleteInsideTvView.setOnClickListener(null);
    btnDeleteInsideTvView = null;
    bleDisconnectContainerView.setOnClickListener(null);
    bleDisconnectContainerView = null;
    btnRescanTvView.setOnClickListener(null);
    btnRescanTvView = null;
    btnDeleteTvView.setOnClickListener(null);
    btnDeleteTvView = null;
    acContainerView.setOnClickListener(null);
    acContainerView = null;
    btnBackView.setOnClickListener(null);
    btnBackView = null;
    wifiContainerView.setOnClickListener(null);
    wifiContainerView = null;
    deleteDataContainerView.setOnClickListener(null);
    deleteDataContainerView = null;
    versionContainerView.setOnClickListener(null);
    versionContainerView = null;
  }
}
