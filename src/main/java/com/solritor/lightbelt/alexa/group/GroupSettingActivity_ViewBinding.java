/*
 * Wires GroupSettingActivity to its layout. The constructor finds five required views, stores the
 * three name-row views in the activity's fields, and gives each view a debouncing click listener
 * that forwards to the matching handler. It keeps its own reference to every clicked view, so
 * unbind() can remove each listener and drop the references, after which the activity's view
 * fields are null.
 */
package com.solritor.lightbelt.alexa.group;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanronia.base2home.custom.ClearEditText;
import com.solritor.lightbelt.R;

public class GroupSettingActivity_ViewBinding implements Unbinder {
  private GroupSettingActivity target;

  private View viewDeviceNameEdit;

  private View viewDeviceNameCancel;

  private View viewDeviceNameDone;

  private View viewBack;

  private View viewDelete;

  @UiThread
  public GroupSettingActivity_ViewBinding(final GroupSettingActivity target, View source) {
    this.target = target;

    View view;
    // Edit, Cancel and Done all forward to onClickNameEdit, which tells them apart by view id.
    view = Utils.findRequiredView(source, R.id.device_name_edit, "field 'deviceNameEdit' and method 'onClickNameEdit'");
    target.deviceNameEdit = Utils.castView(view, R.id.device_name_edit, "field 'deviceNameEdit'", ClearEditText.class);
    viewDeviceNameEdit = view;
    // ButterKnife's DebouncingOnClickListener drops further clicks until the main thread has run
    // its posted re-enable, so a fast double tap reaches the handler once.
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
    // Back and Delete have no field in the activity; only this binding holds them, so their
    // listeners can be removed.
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
    GroupSettingActivity target = this.target;
    // unbind() may run only once; a second call throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.deviceNameEdit = null;
    target.deviceNameCancel = null;
    target.deviceNameDone = null;

    viewDeviceNameEdit.setOnClickListener(null);
    viewDeviceNameEdit = null;
    viewDeviceNameCancel.setOnClickListener(null);
    viewDeviceNameCancel = null;
    viewDeviceNameDone.setOnClickListener(null);
    viewDeviceNameDone = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
    viewDelete.setOnClickListener(null);
    viewDelete = null;

    this.target = null;
  }
}
