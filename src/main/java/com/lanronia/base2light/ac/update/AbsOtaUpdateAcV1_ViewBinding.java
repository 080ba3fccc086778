/*
 * Connects the update screen's six display views and its update button to the target's fields.
 * Clicks on the update and back buttons go to onClickBtnUpdate and onClickBtn. Every lookup is
 * required, so a missing id or a wrong view class throws during construction. unbind may run only
 * once; it nulls the target's fields and removes both listeners.
 */
package com.lanronia.base2light.ac.update;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanronia.base2light.R;

public class AbsOtaUpdateAcV1_ViewBinding implements Unbinder {
  private AbsOtaUpdateAcV1 target;

  private View btnUpdateView;

  private View btnBackView;

  @UiThread
  public AbsOtaUpdateAcV1_ViewBinding(final AbsOtaUpdateAcV1 target, View source) {
    this.target = target;

    View view;
    target.skuIconIv = Utils.findRequiredViewAsType(source, R.id.sku_icon, "field 'skuIconIv'", ImageView.class);
    target.deviceNameTv = Utils.findRequiredViewAsType(source, R.id.device_name, "field 'deviceNameTv'", TextView.class);
    target.updateVersionDesTv = Utils.findRequiredViewAsType(source, R.id.update_version_des, "field 'updateVersionDesTv'", TextView.class);
    target.updateVersionDesContentTv = Utils.findRequiredViewAsType(source, R.id.update_version_des_content, "field 'updateVersionDesContentTv'", TextView.class);
    target.updateFailHintTv = Utils.findRequiredViewAsType(source, R.id.update_fail_hint, "field 'updateFailHintTv'", TextView.class);
    target.updateHintTv = Utils.findRequiredViewAsType(source, R.id.update_hint, "field 'updateHintTv'", TextView.class);
    // The update button is looked up once and then serves two roles: after a checked cast it
    // becomes the btnUpdateTv field, and it also receives the click listener.
    view = Utils.findRequiredView(source, R.id.btn_update, "field 'btnUpdateTv' and method 'onClickBtnUpdate'");
    target.btnUpdateTv = Utils.castView(view, R.id.btn_update, "field 'btnUpdateTv'", TextView.class);
    btnUpdateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickBtnUpdate();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_back, "method 'onClickBtn'");
    btnBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickBtn(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AbsOtaUpdateAcV1 target = this.target;
    // A second call throws instead of touching views that were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.skuIconIv = null;
    target.deviceNameTv = null;
    target.updateVersionDesTv = null;
    target.updateVersionDesContentTv = null;
    target.updateFailHintTv = null;
    target.updateHintTv = null;
    target.btnUpdateTv = null;

    // Removing the listeners ends the anonymous classes' hold on the target activity.
    btnUpdateView.setOnClickListener(null);
    btnUpdateView = null;
    btnBackView.setOnClickListener(null);
    btnBackView = null;
  }
}
