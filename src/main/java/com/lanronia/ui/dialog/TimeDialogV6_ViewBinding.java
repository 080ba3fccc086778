/*
 * Connects a TimeDialogV6 to its layout. The constructor looks up the title view and three wheel
 * pickers by id, stores them in the dialog's fields, and attaches click listeners that call
 * onClickBtnDone and onClickBtnCancel. unbind() undoes this once, clearing the fields and
 * listeners.
 */
package com.lanronia.ui.dialog;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.aigestudio.wheelpicker.WheelPicker;
import com.lanronia.base2home.R;

public class TimeDialogV6_ViewBinding implements Unbinder {
  private TimeDialogV6 target;

  private View btnDoneView;

  private View btnCancelView;

  @UiThread
  public TimeDialogV6_ViewBinding(final TimeDialogV6 target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws, naming the field, when the id is absent or the view has
    // another type.
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.title, "field 'titleTv'", TextView.class);
    target.leftPicker = Utils.findRequiredViewAsType(source, R.id.left_picker, "field 'leftPicker'", WheelPicker.class);
    target.centerPicker = Utils.findRequiredViewAsType(source, R.id.center_picker, "field 'centerPicker'", WheelPicker.class);
    target.rightPicker = Utils.findRequiredViewAsType(source, R.id.right_picker, "field 'rightPicker'", WheelPicker.class);
    view = Utils.findRequiredView(source, R.id.btn_done, "method 'onClickBtnDone'");
    btnDoneView = view;
    // DebouncingOnClickListener drops clicks that follow too closely on another; the dialog adds
    // its own ClickUtil check on top.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickBtnDone();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_cancel, "method 'onClickBtnCancel'");
    btnCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickBtnCancel();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    TimeDialogV6 target = this.target;
    // A second unbind() throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleTv = null;
    target.leftPicker = null;
    target.centerPicker = null;
    target.rightPicker = null;

    // Listeners are removed before the views are released, so the buttons no longer refer to the
    // dialog.
    btnDoneView.setOnClickListener(null);
    btnDoneView = null;
    btnCancelView.setOnClickListener(null);
    btnCancelView = null;
  }
}
