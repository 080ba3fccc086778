/*
 * Connects the upgrade screen's views to the activity's fields and sends clicks from three views
 * to its handlers; btn_back and got_it share onClickBtnBack. unbind clears the fields and
 * listeners and throws if called a second time.
 */
package com.lanronia.tool.barbecue.ui;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanronia.tool.barbecue.R;

public class H5055FirmwareUpgradeActivity_ViewBinding implements Unbinder {
  private H5055FirmwareUpgradeActivity target;

  /**
   * Kept so unbind can detach listeners, since none of these three views has a field on the
   * activity.
   */
  private View viewBtnUpdate;

  private View viewBtnBack;

  private View viewGotIt;

  @UiThread
  public H5055FirmwareUpgradeActivity_ViewBinding(final H5055FirmwareUpgradeActivity target,
      View source) {
    this.target = target;

    View view;
    target.deviceName = Utils.findRequiredViewAsType(source, R.id.device_name, "field 'deviceName'", TextView.class);
    target.updateVersionLabel = Utils.findRequiredViewAsType(source, R.id.update_version_des, "field 'updateVersionLabel'", TextView.class);
    target.updateVersionDes = Utils.findRequiredViewAsType(source, R.id.update_version_des_content, "field 'updateVersionDes'", TextView.class);
    target.updateFailHint = Utils.findRequiredView(source, R.id.update_fail_hint, "field 'updateFailHint'");
    target.updateHintTv = Utils.findRequiredViewAsType(source, R.id.update_hint, "field 'updateHintTv'", TextView.class);
    target.layoutUpdate = Utils.findRequiredView(source, R.id.layout_update, "field 'layoutUpdate'");
    target.layoutReboot = Utils.findRequiredView(source, R.id.reboot_layout, "field 'layoutReboot'");
    // btn_update is only a click source, so it is looked up as a View without a cast.
    view = Utils.findRequiredView(source, R.id.btn_update, "method 'onClickBtnUpdate'");
    viewBtnUpdate = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickBtnUpdate(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_back, "method 'onClickBtnBack'");
    viewBtnBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickBtnBack(v);
      }
    });
    // got_it uses the same handler as btn_back, so both close the screen the same way.
    view = Utils.findRequiredView(source, R.id.got_it, "method 'onClickBtnBack'");
    viewGotIt = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickBtnBack(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    H5055FirmwareUpgradeActivity target = this.target;
    // The target is nulled before the fields are cleared, so a repeated unbind fails at the check
    // above.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.deviceName = null;
    target.updateVersionLabel = null;
    target.updateVersionDes = null;
    target.updateFailHint = null;
    target.updateHintTv = null;
    target.layoutUpdate = null;
    target.layoutReboot = null;

    // Detaching listeners drops the anonymous classes that hold the activity.
    viewBtnUpdate.setOnClickListener(null);
    viewBtnUpdate = null;
    viewBtnBack.setOnClickListener(null);
    viewBtnBack = null;
    viewGotIt.setOnClickListener(null);
    viewGotIt = null;
  }
}
