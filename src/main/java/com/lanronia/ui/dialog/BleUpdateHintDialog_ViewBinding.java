/*
 * Binds BleUpdateHintDialog's title, content and two button views, and wires the buttons to its
 * cancel and done handlers. unbind undoes both the field assignments and the listeners.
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

public class BleUpdateHintDialog_ViewBinding implements Unbinder {
  private BleUpdateHintDialog target;

  private View viewBtnCancel;

  private View viewBtnDone;

  @UiThread
  public BleUpdateHintDialog_ViewBinding(final BleUpdateHintDialog target, View source) {
    this.target = target;

    View view;
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.title, "field 'titleTv'", TextView.class);
    target.contentTv = Utils.findRequiredViewAsType(source, R.id.content, "field 'contentTv'", TextView.class);
    // Each button id is looked up once and serves two roles. castView turns it into the TextView
    // field, throwing if the view is of another type, and the same view becomes the click target.
    view = Utils.findRequiredView(source, R.id.btn_cancel, "field 'btnCancelTv' and method 'onClickBtnCancel'");
    target.btnCancelTv = Utils.castView(view, R.id.btn_cancel, "field 'btnCancelTv'", TextView.class);
    viewBtnCancel = view;
    // This debouncing listener is a second guard on top of the dialog's own rapid-click check.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickBtnCancel();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_done, "field 'btnDoneTv' and method 'onClickBtnDone'");
    target.btnDoneTv = Utils.castView(view, R.id.btn_done, "field 'btnDoneTv'", TextView.class);
    viewBtnDone = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickBtnDone();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BleUpdateHintDialog target = this.target;
    // target was already nulled by the first unbind, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleTv = null;
    target.contentTv = null;
    target.btnCancelTv = null;
    target.btnDoneTv = null;

    // Detaching the listeners stops button taps after unbind from reaching the handlers of the
    // released dialog.
    viewBtnCancel.setOnClickListener(null);
    viewBtnCancel = null;
    viewBtnDone.setOnClickListener(null);
    viewBtnDone = null;
  }
}
