/*
 * Ties a ConfirmDialogV2 to its inflated layout. It finds the title, content, cancel and done
 * views in source and stores them in the dialog's fields. Button clicks go through debouncing
 * listeners to onClickBtnCancel and onClickBtnDone. unbind undoes all of this exactly once.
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

public class ConfirmDialogV2_ViewBinding implements Unbinder {
  private ConfirmDialogV2 target;

  /**
   * Kept so that unbind can remove the listeners it set on these views.
   */
  private View btnCancelView;
  private View btnDoneView;

  @UiThread
  public ConfirmDialogV2_ViewBinding(final ConfirmDialogV2 target, View source) {
    this.target = target;

    target.titleTv = Utils.findRequiredViewAsType(source, R.id.title, "field 'titleTv'", TextView.class);
    target.contentTv = Utils.findRequiredViewAsType(source, R.id.content, "field 'contentTv'", TextView.class);
    View view;
    // findRequiredView throws if the id is absent, and castView throws if the view is not a
    // TextView, so a mismatched layout fails here.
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
    ConfirmDialogV2 target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleTv = null;
    target.contentTv = null;
    target.btnCancelTv = null;
    target.btnDoneTv = null;

    // Listeners are removed first, and the references are dropped after, so no click can still
    // reach a target whose fields are null.
    btnCancelView.setOnClickListener(null);
    btnCancelView = null;
    btnDoneView.setOnClickListener(null);
    btnDoneView = null;
  }
}
