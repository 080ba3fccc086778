/*
 * Binds an AbsWifiSettingActivity's layout to its fields and click handlers, and undoes that
 * binding in unbind. The constructor looks up each required view by id in the source view. The
 * three name views become target fields and all forward clicks to onClickNameEdit, which chooses
 * its action by view id. wifiName, groupName and shape3 are fields only, with no listener. The
 * other five views get listeners only, for Wi-Fi, voice guide, group choice, back and delete.
 * Every listener is a DebouncingOnClickListener. unbind may run only once: it clears target first,
 * so a second call throws IllegalStateException, and then it nulls the fields and detaches all
 * eight listeners.
 */
package com.solritor.lightbelt.adjust;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanronia.base2home.custom.ClearEditText;
import com.solritor.lightbelt.R;

/**
 * Provides unbinding for {@link AbsWifiSettingActivity}
 */
public class AbsWifiSettingActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind uses this field to detect a second call.
   */
  private AbsWifiSettingActivity target;

  /**
   * Each listener view is kept here so that unbind can remove its listener without relying on the
   * target's fields.
   */
  private View viewDeviceNameEdit;

  private View viewDeviceNameCancel;

  private View viewDeviceNameDone;

  private View viewWifiSetting;

  private View viewVoiceGuide;

  private View viewChooseGroup;

  private View viewBack;

  private View viewDelete;

  @UiThread
  public AbsWifiSettingActivity_ViewBinding(final AbsWifiSettingActivity target, View source) {
    this.target = target;

    View view;
    // The description string names the field and method that need this id, so a layout missing it
    // fails with a message naming them.
    view = Utils.findRequiredView(source, R.id.device_name_edit, "field 'deviceNameEdit' and method 'onClickNameEdit'");
    target.deviceNameEdit = Utils.castView(view, R.id.device_name_edit, "field 'deviceNameEdit'", ClearEditText.class);
    viewDeviceNameEdit = view;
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
    // These three views only fill fields. The activity changes their text but does not receive
    // their clicks.
    target.wifiName = Utils.findRequiredViewAsType(source, R.id.wifi_name, "field 'wifiName'", TextView.class);
    target.groupName = Utils.findRequiredViewAsType(source, R.id.group_name, "field 'groupName'", TextView.class);
    target.shape3 = Utils.findRequiredView(source, R.id.divider_alexa_shape3, "field 'shape3'");
    // The views from here on are bound only to methods and have no target field.
    view = Utils.findRequiredView(source, R.id.wifi_setting_label, "method 'onClickWifi'");
    viewWifiSetting = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickWifi(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.voice_guide_label, "method 'onClickVoiceGuide'");
    viewVoiceGuide = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickVoiceGuide(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.group_belong_lable, "method 'onClickChooseGroup'");
    viewChooseGroup = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickChooseGroup(v);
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
    view = Utils.findRequiredView(source, R.id.btn_delete, "method 'onClickUnbind'");
    viewDelete = view;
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
    AbsWifiSettingActivity target = this.target;
    // The check comes before any clearing, so a second unbind throws without touching the views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.deviceNameEdit = null;
    target.deviceNameCancel = null;
    target.deviceNameDone = null;
    // Once this is null, onWifiChangeEvent skips its label update because of its null check.
    target.wifiName = null;
    target.groupName = null;
    target.shape3 = null;

    // Listeners are removed so the views no longer call into the activity after unbinding.
    viewDeviceNameEdit.setOnClickListener(null);
    viewDeviceNameEdit = null;
    viewDeviceNameCancel.setOnClickListener(null);
    viewDeviceNameCancel = null;
    viewDeviceNameDone.setOnClickListener(null);
    viewDeviceNameDone = null;
    viewWifiSetting.setOnClickListener(null);
    viewWifiSetting = null;
    viewVoiceGuide.setOnClickListener(null);
    viewVoiceGuide = null;
    viewChooseGroup.setOnClickListener(null);
    viewChooseGroup = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
    viewDelete.setOnClickListener(null);
    viewDelete = null;
  }
}
