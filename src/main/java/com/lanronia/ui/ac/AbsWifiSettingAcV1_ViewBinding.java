/*
 * Connects AbsWifiSettingAcV1's view fields and click handlers to the inflated layout. The
 * constructor looks up each required view, casts it where the field needs a specific type, and
 * sets ButterKnife's debouncing click listener, which calls the matching activity method. The
 * views that carry listeners are also kept in fields here so unbind can remove those listeners.
 * unbind then clears the activity's view fields and may run only once.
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
import com.lanronia.ui.component.GuideView;

public class AbsWifiSettingAcV1_ViewBinding implements Unbinder {
  private AbsWifiSettingAcV1 target;

  private View btnDeviceNameDoneView;

  private View deviceNameEditView;

  private View btnDeleteView;

  private View acContainerView;

  private View btnBackView;

  private View btnDeviceNameCancelView;

  private View wifiSettingContainerView;

  @UiThread
  public AbsWifiSettingAcV1_ViewBinding(final AbsWifiSettingAcV1 target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails if the layout lacks the id; the description string names the field
    // and method for that error.
    view = Utils.findRequiredView(source, R.id.device_name_edit, "field 'deviceNameEdit' and method 'onClickDeviceNameEdit'");
    target.deviceNameEdit = Utils.castView(view, R.id.device_name_edit, "field 'deviceNameEdit'", ClearEditText.class);
    deviceNameEditView = view;
    // The debounce applies on top of the ClickUtil rapid-click checks inside the activity's
    // handlers.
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
    view = Utils.findRequiredView(source, R.id.btn_device_name_cancel, "field 'btnDeviceNameCancel' and method 'onClickBtnDeivceCancel'");
    target.btnDeviceNameCancel = view;
    btnDeviceNameCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickBtnDeivceCancel();
      }
    });
    target.guideView = Utils.findRequiredViewAsType(source, R.id.guide_view, "field 'guideView'", GuideView.class);
    target.macSettingContainer = Utils.findRequiredView(source, R.id.mac_setting_container, "field 'macSettingContainer'");
    target.lineMacAddress = Utils.findRequiredView(source, R.id.line_mac_address, "field 'lineMacAddress'");
    target.macShowingTv = Utils.findRequiredViewAsType(source, R.id.mac_showing, "field 'macShowingTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_delete, "field 'btnDeleteTv' and method 'onClickBtnDelete'");
    target.btnDeleteTv = Utils.castView(view, R.id.btn_delete, "field 'btnDeleteTv'", TextView.class);
    btnDeleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickBtnDelete();
      }
    });
    target.infoView = Utils.findRequiredViewAsType(source, R.id.device_base_info_container, "field 'infoView'", DeviceBaseInfoViewNoRoundBg.class);
    target.bottomFlag = Utils.findRequiredView(source, R.id.bg_round_2_bottom_flag, "field 'bottomFlag'");
    // The container has no field in the activity; it is looked up only to attach the tap that
    // hides the keyboard.
    view = Utils.findRequiredView(source, R.id.ac_container, "method 'onClickAcContainer'");
    acContainerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickAcContainer();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_back, "method 'onClickBtnBack'");
    btnBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The back handler is the only one passed the clicked view, because it disables that view
        // before finishing.
        target.onClickBtnBack(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.wifi_setting_container, "method 'onClick2WifiSettingAc'");
    wifiSettingContainerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick2WifiSettingAc();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AbsWifiSettingAcV1 target = this.target;
    // A second unbind fails here instead of calling setOnClickListener on views already set to
    // null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the activity's view fields means handlers that run after unbind would see null
    // views, so all view access must end before this point.
    target.deviceNameEdit = null;
    target.btnDeviceNameDone = null;
    target.btnDeviceNameCancel = null;
    target.guideView = null;
    target.macSettingContainer = null;
    target.lineMacAddress = null;
    target.macShowingTv = null;
    target.btnDeleteTv = null;
    target.infoView = null;
    target.bottomFlag = null;

    // Each listener is removed before its view reference is dropped, so the listeners no longer
    // hold the activity through the views.
    deviceNameEditView.setOnClickListener(null);
    deviceNameEditView = null;
    btnDeviceNameDoneView.setOnClickListener(null);
    btnDeviceNameDoneView = null;
    btnDeviceNameCancelView.setOnClickListener(null);
    btnDeviceNameCancelView = null;
    btnDeleteView.setOnClickListener(null);
    btnDeleteView = null;
    acContainerView.setOnClickListener(null);
    acContainerView = null;
    btnBackView.setOnClickListener(null);
    btnBackView = null;
    wifiSettingContainerView.setOnClickListener(null);
    wifiSettingContainerView = null;
  }
}
