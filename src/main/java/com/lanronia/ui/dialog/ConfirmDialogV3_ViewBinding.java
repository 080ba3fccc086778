/*
 * Binds a ConfirmDialogV3's content, cancel and done views from source, and forwards button clicks
 * through debouncing listeners to the dialog's click handlers. This binding has no title view.
 * unbind clears the fields and listeners and can run only once.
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

public class ConfirmDialogV3_ViewBinding implements Unbinder {
  private ConfirmDialogV3 target;

  /**
   * References kept for unbind, which needs these exact views to detach the listeners from.
   */
  private View btnCancelView;
  private View btnDoneView;

  @UiThread
  public ConfirmDialogV3_ViewBinding(final ConfirmDialogV3 target, View source) {
    this.target = target;

    // A missing content view, or one of the wrong type, throws here, before either button is
    // wired.
    target.contentTv = Utils.findRequiredViewAsType(source, R.id.content, "field 'contentTv'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.btn_cancel, "field 'btnCancelTv' and method 'onClickBtnCancel'");
    target.btnCancelTv = Utils.castView(view, R.id.btn_cancel, "field 'btnCancelTv'", TextView.class);
    btnCancelView = view;
    // DebouncingOnClickListener filters repeated clicks before the dialog's own rapid-click check
    // runs.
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
    ConfirmDialogV3 target = this.target;
    // A second unbind fails fast because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.contentTv = null;
    target.btnCancelTv = null;
    target.btnDoneTv = null;

    btnCancelView.setOnClickListener(null);
    btnCancelView = null;
    btnDoneView.setOnClickListener(null);
    btnDoneView = null;
  }
}
