/*
 * Binds an AbsSettingActivity's layout to its fields and click handlers, and undoes that binding
 * in unbind. The constructor looks up five views by id in the source view. It stores three of them
 * in target fields, casting the name editor to ClearEditText, and gives all five a debouncing
 * click listener that forwards to a method on the target. The name editor, cancel and done views
 * all forward to onClickNameEdit. unbind may run only once, because the first call clears target
 * and a second call then throws IllegalStateException.
 */
package com.solritor.lightbelt.adjust;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanronia.base2home.custom.ClearEditText;
import com.solritor.lightbelt.R;

/**
 * Provides unbinding for {@link AbsSettingActivity}
 */
public class AbsSettingActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind uses this field to detect a second call.
   */
  private AbsSettingActivity target;

  /**
   * The listener views are kept here so that unbind can detach their listeners even after the
   * target's fields are cleared.
   */
  private View viewDeviceNameEdit;

  private View viewDeviceNameCancel;

  private View viewDeviceNameDone;

  private View viewBack;

  private View viewDelete;

  @UiThread
  public AbsSettingActivity_ViewBinding(final AbsSettingActivity target, View source) {
    this.target = target;

    View view;
    // The description string names the field and method that need this id, so a layout without
    // device_name_edit fails with a message saying what was missing.
    view = Utils.findRequiredView(source, R.id.device_name_edit, "field 'deviceNameEdit' and method 'onClickNameEdit'");
    target.deviceNameEdit = Utils.castView(view, R.id.device_name_edit, "field 'deviceNameEdit'", ClearEditText.class);
    viewDeviceNameEdit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickNameEdit(v);
      }
    });
    // Cancel and done use the same handler as the editor, so onClickNameEdit is reached from three
    // different views.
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
    // Back and delete are bound only to methods, so no target field is set for them, only the
    // local reference used by unbind.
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
    AbsSettingActivity target = this.target;
    // The check runs before anything is cleared, so a repeated unbind throws without touching the
    // views a second time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first means any later call fails the null check above.
    this.target = null;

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
  }
}
