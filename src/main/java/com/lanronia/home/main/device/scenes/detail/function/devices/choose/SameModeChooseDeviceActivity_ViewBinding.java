/*
 * Connects the choose-device screen's layout to its activity. The constructor looks up each view
 * by id, stores the ones the activity reads as fields, and attaches click listeners that forward
 * to the activity's handlers. The four clickable views are also kept in this object so unbind can
 * detach their listeners later. Unbind must follow the constructor and may run only once; a second
 * call throws.
 */
package com.lanronia.home.main.device.scenes.detail.function.devices.choose;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanronia.home.R;

public class SameModeChooseDeviceActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null value marks the bindings as already released.
   */
  private SameModeChooseDeviceActivity target;

  private View viewBtnOk;

  private View viewBtnBack;

  private View viewAboutHintArea;

  private View viewBtnRetry;

  @UiThread
  public SameModeChooseDeviceActivity_ViewBinding(final SameModeChooseDeviceActivity target,
      View source) {
    this.target = target;

    View view;
    // Throws if the inflated layout has no view with this id; the string names the field and
    // method to report in that error.
    view = Utils.findRequiredView(source, R.id.btn_ok, "field 'btnOk' and method 'onClickBtnOk'");
    target.btnOk = view;
    viewBtnOk = view;
    // The debouncing listener drops a click that comes too soon after an earlier one, so a quick
    // double tap calls the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickBtnOk();
      }
    });
    target.deviceList = Utils.findRequiredViewAsType(source, R.id.device_list, "field 'deviceList'", RecyclerView.class);
    target.areaEmpty = Utils.findRequiredView(source, R.id.area_empty, "field 'areaEmpty'");
    target.loading = Utils.findRequiredView(source, R.id.loading, "field 'loading'");
    target.areaNetError = Utils.findRequiredView(source, R.id.area_net_error, "field 'areaNetError'");
    view = Utils.findRequiredView(source, R.id.btn_back, "method 'onClickBtnBack'");
    viewBtnBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Unlike the other handlers, the back handler receives the clicked view.
        target.onClickBtnBack(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.about_hint_area, "method 'onClickBtnAboutHint'");
    viewAboutHintArea = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickBtnAboutHint();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_retry, "method 'onClickBtnRetry'");
    viewBtnRetry = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickBtnRetry();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SameModeChooseDeviceActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulled before the fields are cleared, so any later call fails the check above.
    this.target = null;

    target.btnOk = null;
    target.deviceList = null;
    target.areaEmpty = null;
    target.loading = null;
    target.areaNetError = null;

    // Removing the listeners makes the views drop their references to the handlers that point back
    // at the activity.
    viewBtnOk.setOnClickListener(null);
    viewBtnOk = null;
    viewBtnBack.setOnClickListener(null);
    viewBtnBack = null;
    viewAboutHintArea.setOnClickListener(null);
    viewAboutHintArea = null;
    viewBtnRetry.setOnClickListener(null);
    viewBtnRetry = null;
  }
}
