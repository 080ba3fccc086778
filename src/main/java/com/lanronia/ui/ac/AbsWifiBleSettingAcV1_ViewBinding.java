/*
 * Butter Knife view binding for AbsWifiBleSettingAcV1. The constructor looks up each required view
 * in the source view, stores it in the activity's fields and attaches debouncing click listeners
 * that forward to the activity's handler methods. unbind reverses all of this. The binding keeps
 * its own reference to every clicked view, so unbind can clear their listeners, including those of
 * views that have no field on the activity.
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

public class AbsWifiBleSettingAcV1_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null value marks the binding as already cleared.
   */
  private AbsWifiBleSettingAcV1 target;

  /**
   * These references exist only so that unbind can detach each click listener.
   */
  private View viewDeviceNameEdit;

  private View viewBtnDeviceNameDone;

  private View viewBtnDeviceNameCancel;

  private View viewBtnDelete;

  private View viewBtnBack;

  private View viewAcContainer;

  private View viewWifiSettingContainer;

  @UiThread
  public AbsWifiBleSettingAcV1_ViewBinding(AbsWifiBleSettingAcV1 target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is missing from the layout, and castView throws when the
    // view is not of the given type; the description string names the field and method in that
    // error.
    view = Utils.findRequiredView(source, R.id.device_name_edit, "field 'deviceNameEdit' and method 'onClickDeviceNameEdit'");
    target.deviceNameEdit = Utils.castView(view, R.id.device_name_edit, "field 'deviceNameEdit'", ClearEditText.class);
    viewDeviceNameEdit = view;
    // DebouncingOnClickListener drops a click that arrives before the previous one has been
    // handled, on top of the activity's own ClickUtil check.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickDeviceNameEdit();
      }
    });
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
    // These views get no click listener, so they are only assigned to the activity.
    target.macSettingContainer = Utils.findRequiredView(source, R.id.mac_setting_container, "field 'macSettingContainer'");
    target.lineMacAddress = Utils.findRequiredView(source, R.id.line_mac_address, "field 'lineMacAddress'");
    target.macShowingTv = Utils.findRequiredViewAsType(source, R.id.mac_showing, "field 'macShowingTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_delete, "field 'btnDeleteTv' and method 'onClickBtnDelete'");
    target.btnDeleteTv = Utils.castView(view, R.id.btn_delete, "field 'btnDeleteTv'", TextView.class);
    viewBtnDelete = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickBtnDelete();
      }
    });
    target.bottomFlag = Utils.findRequiredView(source, R.id.bg_round_2_bottom_flag, "field 'bottomFlag'");
    target.guideView = Utils.findRequiredViewAsType(source, R.id.guide_view, "field 'guideView'", GuideView.class);
    target.infoView = Utils.findRequiredViewAsType(source, R.id.device_base_info_container, "field 'infoView'", DeviceBaseInfoViewNoRoundBg.class);
    // Back, the container and the Wi-Fi row have no activity field; only this binding holds them.
    view = Utils.findRequiredView(source, R.id.btn_back, "method 'onClickBtnBack'");
    viewBtnBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // The clicked view is passed on so onClickBtnBack can disable it.
        target.onClickBtnBack(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ac_container, "method 'onClickAcContainer'");
    viewAcContainer = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickAcContainer();
      }
    });
    view = Utils.findRequiredView(source, R.id.wifi_setting_container, "method 'onClick2WifiSettingAc'");
    viewWifiSettingContainer = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick2WifiSettingAc();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AbsWifiBleSettingAcV1 target = this.target;
    // A second unbind throws instead of failing on the cleared references.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the activity's view fields are null, so its view-touching methods must not run
    // later.
    target.deviceNameEdit = null;
    target.btnDeviceNameDone = null;
    target.btnDeviceNameCancel = null;
    target.macSettingContainer = null;
    target.lineMacAddress = null;
    target.macShowingTv = null;
    target.btnDeleteTv = null;
    target.bottomFlag = null;
    target.guideView = null;
    target.infoView = null;

    // Each listener is removed and its reference dropped, so the views no longer point back to the
    // activity.
    viewDeviceNameEdit.setOnClickListener(null);
    viewDeviceNameEdit = null;
    viewBtnDeviceNameDone.setOnClickListener(null);
    viewBtnDeviceNameDone = null;
    viewBtnDeviceNameCancel.setOnClickListener(null);
    viewBtnDeviceNameCancel = null;
    viewBtnDelete.setOnClickListener(null);
    viewBtnDelete = null;
    viewBtnBack.setOnClickListener(null);
    viewBtnBack = null;
    viewAcContainer.setOnClickListener(null);
    viewAcContainer = null;
    viewWifiSettingContainer.setOnClickListener(null);
    viewWifiSettingContainer = null;
  }
}
