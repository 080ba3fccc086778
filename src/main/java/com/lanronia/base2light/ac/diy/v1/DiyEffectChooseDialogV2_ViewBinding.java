/*
 * Binds the dialog's list, sub-effect panel and two buttons by id, and routes button taps to
 * onClickCancel and onClickConfirm. Butter Knife's DebouncingOnClickListener drops a click that
 * follows another too quickly. The button views are kept in this object so unbind can remove their
 * listeners after it has cleared the dialog's fields. A second unbind throws.
 */
package com.lanronia.base2light.ac.diy.v1;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanronia.base2light.R;

public class DiyEffectChooseDialogV2_ViewBinding implements Unbinder {
  private DiyEffectChooseDialogV2 target;

  private View cancelView;
  private View doneView;

  @UiThread
  public DiyEffectChooseDialogV2_ViewBinding(DiyEffectChooseDialogV2 target, View source) {
    this.target = target;

    target.list = Utils.findRequiredViewAsType(source, R.id.list, "field 'list'", RecyclerView.class);
    target.diySubEffect = Utils.findRequiredViewAsType(source, R.id.sub_diy_effect_container, "field 'diySubEffect'", ViewDiySubEffect.class);
    View view;
    // Each button is stored both as a field and as a click target, hence the combined description
    // used if the id is missing.
    view = Utils.findRequiredView(source, R.id.btn_cancel, "field 'btnCancelTv' and method 'onClickCancel'");
    target.btnCancelTv = Utils.castView(view, R.id.btn_cancel, "field 'btnCancelTv'", TextView.class);
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickCancel();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_done, "field 'btnDoneTv' and method 'onClickConfirm'");
    target.btnDoneTv = Utils.castView(view, R.id.btn_done, "field 'btnDoneTv'", TextView.class);
    doneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickConfirm();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DiyEffectChooseDialogV2 target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.list = null;
    target.diySubEffect = null;
    target.btnCancelTv = null;
    target.btnDoneTv = null;

    // Removing the listeners stops the buttons from keeping a reference to the dialog after
    // unbinding.
    cancelView.setOnClickListener(null);
    cancelView = null;
    doneView.setOnClickListener(null);
    doneView = null;
  }
}
