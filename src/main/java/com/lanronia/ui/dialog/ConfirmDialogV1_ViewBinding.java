/*
 * Connects a ConfirmDialogV1 to its layout. The title, content and two button views are looked up
 * in source and stored in the dialog's fields. Each button gets a debouncing click listener that
 * calls the dialog's matching handler. unbind reverses this once, nulling the fields and detaching
 * both listeners.
 */
package com.lanronia.ui.dialog;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanronia.base2home.R;

public class ConfirmDialogV1_ViewBinding implements Unbinder {
  private ConfirmDialogV1 target;

  /**
   * Held only so that unbind can detach the click listeners from these same views.
   */
  private View btnCancelView;
  private View btnDoneView;

  @UiThread
  public ConfirmDialogV1_ViewBinding(final ConfirmDialogV1 target, View source) {
    this.target = target;

    target.titleTv = Utils.findRequiredViewAsType(source, R.id.title, "field 'titleTv'", TextView.class);
    target.contentTv = Utils.findRequiredViewAsType(source, R.id.content, "field 'contentTv'", TextView.class);
    View view;
    // The view is found first and then cast, so one lookup serves both the field and the click
    // listener. A missing view, or one that is not a TextView, throws.
    view = Utils.findRequiredView(source, R.id.btn_cancel, "field 'btnCancelTv' and method 'onClickBtnCancel'");
    target.btnCancelTv = Utils.castView(view, R.id.btn_cancel, "field 'btnCancelTv'", TextView.class);
    btnCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickBtnCancel();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_done, "field 'btnDoneTv' and method 'onClickBtnDone'");
    target.btnDoneTv = Utils.castView(view, R.id.btn_done, "field 'btnDoneTv'", TextView.class);
    btnDoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickBtnDone();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ConfirmDialogV1 target = this.target;
    // Calling unbind twice throws, since the first call nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleTv = null;
    target.contentTv = null;
    target.btnCancelTv = null;
    target.btnDoneTv = null;

    btnCancelView.setOnClickListener(null);
    btnCancelView = null;
    btnDoneView.setOnClickListener(null);
    btnDoneView = null;
  }
}
