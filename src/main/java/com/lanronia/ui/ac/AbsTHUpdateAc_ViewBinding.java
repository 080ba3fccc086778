/*
 * Wires AbsTHUpdateAc's annotated view fields and its update and back click handlers to views
 * under a source view, and reverses that in unbind. Every lookup is required and is typed where
 * the field declares a type. The update and back views are retained only so their listeners can be
 * removed later.
 */
package com.lanronia.ui.ac;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanronia.base2home.R;

public class AbsTHUpdateAc_ViewBinding implements Unbinder {
  private AbsTHUpdateAc target;

  private View updateButtonView;

  private View backView;

  @UiThread
  public AbsTHUpdateAc_ViewBinding(final AbsTHUpdateAc target, View source) {
    this.target = target;

    View view;
    target.skuIcon = Utils.findRequiredViewAsType(source, R.id.sku_icon, "field 'skuIcon'", ImageView.class);
    target.deviceNameTv = Utils.findRequiredViewAsType(source, R.id.device_name, "field 'deviceNameTv'", TextView.class);
    target.updateLabelTv = Utils.findRequiredViewAsType(source, R.id.update_label, "field 'updateLabelTv'", TextView.class);
    target.updateVersionDesTv = Utils.findRequiredViewAsType(source, R.id.update_version_des, "field 'updateVersionDesTv'", TextView.class);
    target.updateVersionDesContentTv = Utils.findRequiredViewAsType(source, R.id.update_version_des_content, "field 'updateVersionDesContentTv'", TextView.class);
    target.updateFailHintTv = Utils.findRequiredViewAsType(source, R.id.update_fail_hint, "field 'updateFailHintTv'", TextView.class);
    target.updateHintTv = Utils.findRequiredViewAsType(source, R.id.update_hint, "field 'updateHintTv'", TextView.class);
    // A single lookup feeds both btnUpdateTv and the update click listener.
    view = Utils.findRequiredView(source, R.id.btn_update, "field 'btnUpdateTv' and method 'onClickBtnUpdate'");
    target.btnUpdateTv = Utils.castView(view, R.id.btn_update, "field 'btnUpdateTv'", TextView.class);
    updateButtonView = view;
    // Clicks pass through Butter Knife's debouncing listener before reaching the activity's own
    // ClickUtil check.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickBtnUpdate();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_back, "method 'onClickBtnBack'");
    backView = view;
    // The back listener passes the clicked view through, letting onClickBtnBack disable it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickBtnBack(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AbsTHUpdateAc target = this.target;
    // Unbinding twice throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    this.target = null;

    // After this, the null checks in setUpdateState make it skip its two views.
    target.skuIcon = null;
    target.deviceNameTv = null;
    target.updateLabelTv = null;
    target.updateVersionDesTv = null;
    target.updateVersionDesContentTv = null;
    target.updateFailHintTv = null;
    target.updateHintTv = null;
    target.btnUpdateTv = null;

    // Detaching the listeners keeps the views from calling into the activity after unbind.
    updateButtonView.setOnClickListener(null);
    updateButtonView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
