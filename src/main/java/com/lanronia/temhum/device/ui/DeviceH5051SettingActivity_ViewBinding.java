/*
 * Extends the shared settings binding with the H5051 screen's own views. The constructor runs the
 * parent binding first, then binds the two upload frequency options, the version row and its
 * badge, and the reset and delete buttons, forwarding debounced clicks to the activity. unbind
 * releases these views and listeners before handing over to the parent's unbind, so the shared
 * views are cleared last.
 */
package com.lanronia.temhum.device.ui;

import androidx.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanronia.temhum.R;

public class DeviceH5051SettingActivity_ViewBinding extends AbsDeviceSettingActivity_ViewBinding {
  /**
   * Kept separately from the parent's target field with the narrower type, so this class can reach
   * H5051-only fields and handlers; each class clears its own copy in its own unbind.
   */
  private DeviceH5051SettingActivity target;

  private View uploadFrequency0View;

  private View uploadFrequency1View;

  private View deviceVersionView;

  private View resetDeviceView;

  private View resetWifiView;

  private View deleteSensorView;

  private View lnfdDeleteSensorView;

  @UiThread
  public DeviceH5051SettingActivity_ViewBinding(DeviceH5051SettingActivity target, View source) {
    // The parent binds first, so the shared fields are already set on target before these lookups
    // run.
    super(target, source);

    this.target = target;

    View view;
    // Both frequency options go to onClickUploadFrequency, which reads the value from the tag set
    // on the clicked view rather than from which view it is.
    view = Utils.findRequiredView(source, R.id.upload_frequency0, "field 'uploadFrequency0' and method 'onClickUploadFrequency'");
    target.uploadFrequency0 = Utils.castView(view, R.id.upload_frequency0, "field 'uploadFrequency0'", TextView.class);
    uploadFrequency0View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickUploadFrequency(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.upload_frequency1, "field 'uploadFrequency1' and method 'onClickUploadFrequency'");
    target.uploadFrequency1 = Utils.castView(view, R.id.upload_frequency1, "field 'uploadFrequency1'", TextView.class);
    uploadFrequency1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickUploadFrequency(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.device_version, "field 'deviceVersion' and method 'onClickDeviceVersion'");
    target.deviceVersion = Utils.castView(view, R.id.device_version, "field 'deviceVersion'", TextView.class);
    deviceVersionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickDeviceVersion(p0);
      }
    });
    // The badge is only shown or hidden by the activity, so it needs no listener and no private
    // reference.
    target.deviceVersionFound = Utils.findRequiredView(source, R.id.device_version_found, "field 'deviceVersionFound'");
    view = Utils.findRequiredView(source, R.id.reset_device, "method 'onClickResetDevice'");
    resetDeviceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickResetDevice(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.reset_wifi, "method 'onClickResetWifi'");
    resetWifiView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickResetWifi(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.delete_sensor, "method 'onClickDeleteSensor'");
    deleteSensorView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickDeleteSensor(p0);
      }
    });
    // delete_sensor and lnfd_delete_sensor open the same delete dialog through
    // onClickDeleteSensor.
    view = Utils.findRequiredView(source, R.id.lnfd_delete_sensor, "method 'onClickDeleteSensor'");
    lnfdDeleteSensorView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickDeleteSensor(p0);
      }
    });
  }

  @Override
  public void unbind() {
    DeviceH5051SettingActivity target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Clearing target here makes a second call fail at the check above, before super.unbind could
    // run again.
    this.target = null;

    target.uploadFrequency0 = null;
    target.uploadFrequency1 = null;
    target.deviceVersion = null;
    target.deviceVersionFound = null;

    uploadFrequency0View.setOnClickListener(null);
    uploadFrequency0View = null;
    uploadFrequency1View.setOnClickListener(null);
    uploadFrequency1View = null;
    deviceVersionView.setOnClickListener(null);
    deviceVersionView = null;
    resetDeviceView.setOnClickListener(null);
    resetDeviceView = null;
    resetWifiView.setOnClickListener(null);
    resetWifiView = null;
    deleteSensorView.setOnClickListener(null);
    deleteSensorView = null;
    lnfdDeleteSensorView.setOnClickListener(null);
    lnfdDeleteSensorView = null;

    // This call must run and must stay last: the parent's CallSuper contract requires it, and it
    // releases the shared views bound in the parent constructor.
    super.unbind();
  }
}
