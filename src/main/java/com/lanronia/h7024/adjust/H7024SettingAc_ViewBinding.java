/*
 * Connects H7024SettingAc to its layout: it stores the required views in the activity's fields and
 * sends clicks to its handlers. The constructor looks up each view by id and casts it to the
 * field's type where needed. Views with click handlers are also kept here, so unbind can remove
 * their listeners. unbind then clears the activity's view fields, and it may be called only once.
 */
package com.lanronia.h7024.adjust;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanronia.base2home.custom.ClearEditText;
import com.lanronia.h7024.R;
import com.lanronia.ui.component.DeviceBaseInfoViewNoRoundBg;

public class H7024SettingAc_ViewBinding implements Unbinder {
  private H7024SettingAc target;

  /**
   * Kept only so unbind can remove the click listener.
   */
  private View deviceNameEditView;

  private View deviceNameCancelView;

  private View deviceNameDoneView;

  private View bulbNumContainerView;

  private View backView;

  private View deleteView;

  @UiThread
  public H7024SettingAc_ViewBinding(final H7024SettingAc target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing from the layout, and the text names the field
    // and method involved.
    view = Utils.findRequiredView(source, R.id.device_name_edit, "field 'deviceNameEdit' and method 'onClickNameEdit'");
    target.deviceNameEdit = Utils.castView(view, R.id.device_name_edit, "field 'deviceNameEdit'", ClearEditText.class);
    deviceNameEditView = view;
    // DebouncingOnClickListener drops taps that come right after one it already handled, so a
    // double tap runs onClickNameEdit once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickNameEdit(v);
      }
    });
    // The cancel and done buttons share onClickNameEdit, which tells them apart by view id.
    view = Utils.findRequiredView(source, R.id.device_name_cancel, "field 'deviceNameCancel' and method 'onClickNameEdit'");
    target.deviceNameCancel = view;
    deviceNameCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickNameEdit(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.device_name_done, "field 'deviceNameDone' and method 'onClickNameEdit'");
    target.deviceNameDone = view;
    deviceNameDoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickNameEdit(v);
      }
    });
    // These views take no clicks, so no reference is kept for unbind.
    target.bulbSettingLabel = Utils.findRequiredViewAsType(source, R.id.bulb_setting_label, "field 'bulbSettingLabel'", TextView.class);
    target.bulbSettingNum = Utils.findRequiredViewAsType(source, R.id.bulb_setting_num, "field 'bulbSettingNum'", TextView.class);
    target.bulbSettingSubNum = Utils.findRequiredViewAsType(source, R.id.bulb_setting_sub_num, "field 'bulbSettingSubNum'", TextView.class);
    target.infoView = Utils.findRequiredViewAsType(source, R.id.device_base_info_container, "field 'infoView'", DeviceBaseInfoViewNoRoundBg.class);
    view = Utils.findRequiredView(source, R.id.bulb_num_container, "method 'onViewClicked'");
    bulbNumContainerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.back, "method 'onClickBack'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickBack(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_delete, "method 'onClickUnbind'");
    deleteView = view;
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
    H7024SettingAc target = this.target;
    // A second call throws, because target is set to null on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.deviceNameEdit = null;
    target.deviceNameCancel = null;
    target.deviceNameDone = null;
    target.bulbSettingLabel = null;
    target.bulbSettingNum = null;
    target.bulbSettingSubNum = null;
    target.infoView = null;

    // Removing the listeners stops late clicks from reaching an activity whose fields are now
    // null.
    deviceNameEditView.setOnClickListener(null);
    deviceNameEditView = null;
    deviceNameCancelView.setOnClickListener(null);
    deviceNameCancelView = null;
    deviceNameDoneView.setOnClickListener(null);
    deviceNameDoneView = null;
    bulbNumContainerView.setOnClickListener(null);
    bulbNumContainerView = null;
    backView.setOnClickListener(null);
    backView = null;
    deleteView.setOnClickListener(null);
    deleteView = null;
  }
}
