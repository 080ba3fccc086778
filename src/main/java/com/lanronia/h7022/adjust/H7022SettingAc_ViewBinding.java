/*
 * Connects the settings layout to H7022SettingAc. The constructor looks up each required view,
 * stores the ones the activity uses in its fields and gives each clickable view a debouncing
 * listener that calls the matching activity method. The three name views all route to
 * onClickNameEdit, which tells them apart by id. Clickable views are also kept here so unbind can
 * detach their listeners, clear the activity fields and mark the binding as cleared; a second
 * unbind throws.
 */
package com.lanronia.h7022.adjust;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanronia.base2home.custom.ClearEditText;
import com.lanronia.h7022.R;
import com.lanronia.ui.component.DeviceBaseInfoViewNoRoundBg;
import com.lanronia.ui.component.GuideView;

public class H7022SettingAc_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a repeated unbind is detected.
   */
  private H7022SettingAc target;

  /**
   * Kept only so unbind can remove this view's click listener; the other view fields below serve
   * the same purpose.
   */
  private View viewDeviceNameEdit;

  private View viewDeviceNameCancel;

  private View viewDeviceNameDone;

  private View viewBulbNumContainer;

  private View viewWifiSettingContainer;

  private View viewBtnBack;

  private View viewBtnDelete;

  /**
   * Must run on the UI thread; every lookup is required, so a missing id fails here, with the
   * quoted field or method in the message, instead of causing a null later.
   */
  @UiThread
  public H7022SettingAc_ViewBinding(final H7022SettingAc target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.device_name_edit, "field 'deviceNameEdit' and method 'onClickNameEdit'");
    target.deviceNameEdit = Utils.castView(view, R.id.device_name_edit, "field 'deviceNameEdit'", ClearEditText.class);
    viewDeviceNameEdit = view;
    // The debouncing listener ignores a click that comes right after another, so a double tap does
    // not run the handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickNameEdit(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.device_name_cancel, "field 'deviceNameCancel' and method 'onClickNameEdit'");
    target.deviceNameCancel = view;
    viewDeviceNameCancel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickNameEdit(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.device_name_done, "field 'deviceNameDone' and method 'onClickNameEdit'");
    target.deviceNameDone = view;
    viewDeviceNameDone = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickNameEdit(v);
      }
    });
    // Display-only views are looked up and cast in one step and get no listener.
    target.bulbSettingLabel = Utils.findRequiredViewAsType(source, R.id.bulb_setting_label, "field 'bulbSettingLabel'", TextView.class);
    target.bulbSettingNum = Utils.findRequiredViewAsType(source, R.id.bulb_setting_num, "field 'bulbSettingNum'", TextView.class);
    target.bulbSettingSubNum = Utils.findRequiredViewAsType(source, R.id.bulb_setting_sub_num, "field 'bulbSettingSubNum'", TextView.class);
    target.guideView = Utils.findRequiredViewAsType(source, R.id.guide_view, "field 'guideView'", GuideView.class);
    target.infoView = Utils.findRequiredViewAsType(source, R.id.device_base_info_container, "field 'infoView'", DeviceBaseInfoViewNoRoundBg.class);
    // Only a listener is attached here; the activity holds no field for this container.
    view = Utils.findRequiredView(source, R.id.bulb_num_container, "method 'onViewClicked'");
    viewBulbNumContainer = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.wifi_setting_container, "method 'onClickWifi'");
    viewWifiSettingContainer = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickWifi(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_back, "method 'onClickBack'");
    viewBtnBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickBack(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_delete, "method 'onClickUnbind'");
    viewBtnDelete = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickUnbind(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    H7022SettingAc target = this.target;
    // A second unbind throws instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clears the target first so the check above catches any later call.
    this.target = null;

    // Nulls the activity's view fields so it no longer references the views.
    target.deviceNameEdit = null;
    target.deviceNameCancel = null;
    target.deviceNameDone = null;
    target.bulbSettingLabel = null;
    target.bulbSettingNum = null;
    target.bulbSettingSubNum = null;
    target.guideView = null;
    target.infoView = null;

    // Removes each listener, since each anonymous listener holds the activity through target.
    viewDeviceNameEdit.setOnClickListener(null);
    viewDeviceNameEdit = null;
    viewDeviceNameCancel.setOnClickListener(null);
    viewDeviceNameCancel = null;
    viewDeviceNameDone.setOnClickListener(null);
    viewDeviceNameDone = null;
    viewBulbNumContainer.setOnClickListener(null);
    viewBulbNumContainer = null;
    viewWifiSettingContainer.setOnClickListener(null);
    viewWifiSettingContainer = null;
    viewBtnBack.setOnClickListener(null);
    viewBtnBack = null;
    viewBtnDelete.setOnClickListener(null);
    viewBtnDelete = null;
  }
}
