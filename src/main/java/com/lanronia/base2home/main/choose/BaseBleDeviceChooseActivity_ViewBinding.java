/*
 * Binds the device-choose screen's views to fields of the given activity and routes five clicks to
 * its handler methods through ButterKnife's debouncing listener. The constructor looks up each
 * view by id in the source view, and ButterKnife throws if a required id is missing or has the
 * wrong type. unbind later clears those fields and detaches the five listeners. It may run only
 * once per binding, because a second call throws.
 */
package com.lanronia.base2home.main.choose;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanronia.base2home.R;

public class BaseBleDeviceChooseActivity_ViewBinding implements Unbinder {
  private BaseBleDeviceChooseActivity target;

  /**
   * Click-bound views are kept here, apart from the target's fields, so unbind can detach their
   * listeners. Back has no target field, so viewBack is its only reference.
   */
  private View viewRescan;

  private View viewGuideVideo;

  private View viewNoDevicesHintAll;

  private View viewCloseBluetoothHint;

  private View viewBack;

  @UiThread
  public BaseBleDeviceChooseActivity_ViewBinding(final BaseBleDeviceChooseActivity target,
      View source) {
    this.target = target;

    View view;
    // The quoted text names the field and method for the error that is thrown when the id is
    // absent from the layout.
    target.deviceList = Utils.findRequiredViewAsType(source, R.id.device_list, "field 'deviceList'", RecyclerView.class);
    target.searching = Utils.findRequiredView(source, R.id.searching, "field 'searching'");
    // One lookup both fills target.rescan and receives the click listener.
    view = Utils.findRequiredView(source, R.id.rescan, "field 'rescan' and method 'onClickRescan'");
    target.rescan = view;
    viewRescan = view;
    // DebouncingOnClickListener ignores a rapid repeat click, so a double tap reaches
    // onClickRescan once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickRescan(v);
      }
    });
    target.noDevicesHint = Utils.findRequiredView(source, R.id.no_devices_hint, "field 'noDevicesHint'");
    view = Utils.findRequiredView(source, R.id.guide_video, "field 'guideVideo' and method 'onClickVideoGuide'");
    target.guideVideo = view;
    viewGuideVideo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickVideoGuide(v);
      }
    });
    target.noDevicesExtHint = Utils.findRequiredView(source, R.id.no_devices_ext_hint, "field 'noDevicesExtHint'");
    target.noDevicesIcon = Utils.findRequiredView(source, R.id.no_devices_icon, "field 'noDevicesIcon'");
    target.bleUnableContainer = Utils.findRequiredView(source, R.id.ble_unable_container, "field 'bleUnableContainer'");
    view = Utils.findRequiredView(source, R.id.no_devices_hint_all, "field 'noDevicesHintALL' and method 'onClickHint'");
    // castView checks that the view is a TextView. The untyped view is still kept so unbind can
    // remove its listener.
    target.noDevicesHintALL = Utils.castView(view, R.id.no_devices_hint_all, "field 'noDevicesHintALL'", TextView.class);
    viewNoDevicesHintAll = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickHint(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.close_bluetooth_hint, "field 'closeBluetoothHint' and method 'onClickMoreDeviceHint'");
    target.closeBluetoothHint = Utils.castView(view, R.id.close_bluetooth_hint, "field 'closeBluetoothHint'", TextView.class);
    viewCloseBluetoothHint = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickMoreDeviceHint(v);
      }
    });
    target.gpsUnableContainer = Utils.findRequiredView(source, R.id.gps_unable_container, "field 'gpsUnableContainer'");
    target.gpsCloseHintTv = Utils.findRequiredViewAsType(source, R.id.gps_close_hint, "field 'gpsCloseHintTv'", TextView.class);
    // Back is looked up only for its click, and no target field receives it.
    view = Utils.findRequiredView(source, R.id.back, "method 'onClickBack'");
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickBack(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BaseBleDeviceChooseActivity target = this.target;
    // A second unbind throws here instead of nulling fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes it the guard for any later call.
    this.target = null;

    target.deviceList = null;
    target.searching = null;
    target.rescan = null;
    target.noDevicesHint = null;
    target.guideVideo = null;
    target.noDevicesExtHint = null;
    target.noDevicesIcon = null;
    target.bleUnableContainer = null;
    target.noDevicesHintALL = null;
    target.closeBluetoothHint = null;
    target.gpsUnableContainer = null;
    target.gpsCloseHintTv = null;

    // Removing the listeners stops these views from holding anonymous classes that reference the
    // activity.
    viewRescan.setOnClickListener(null);
    viewRescan = null;
    viewGuideVideo.setOnClickListener(null);
    viewGuideVideo = null;
    viewNoDevicesHintAll.setOnClickListener(null);
    viewNoDevicesHintAll = null;
    viewCloseBluetoothHint.setOnClickListener(null);
    viewCloseBluetoothHint = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
  }
}
