/*
 * Binds the dialog's title, grid and Done button fields by id, and routes Done and Cancel clicks
 * to onClickDone and onClickCancel through debouncing listeners. unbind clears the fields and
 * listeners and can run once per binding.
 */
package com.lanronia.ui.dialog;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanronia.base2home.R;

public class ColorChooseDialog_ViewBinding implements Unbinder {
  private ColorChooseDialog target;

  private View viewBtnCancel;

  private View viewBtnDone;

  @UiThread
  public ColorChooseDialog_ViewBinding(final ColorChooseDialog target, View source) {
    this.target = target;

    View view;
    // A missing view throws, with the quoted text naming the field or method in the message.
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.title, "field 'titleTv'", TextView.class);
    target.rvColors = Utils.findRequiredViewAsType(source, R.id.rv_colors, "field 'rvColors'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.btn_done, "field 'btnDoneTv' and method 'onClickDone'");
    target.btnDoneTv = Utils.castView(view, R.id.btn_done, "field 'btnDoneTv'", TextView.class);
    viewBtnDone = view;
    // The debouncing listener drops clicks that arrive before it re-enables itself on the main
    // thread. This is on top of the dialog's own rapid-click check.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickDone();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_cancel, "method 'onClickCancel'");
    viewBtnCancel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickCancel();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ColorChooseDialog target = this.target;
    // A second unbind throws, since target is nulled on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleTv = null;
    target.rvColors = null;
    target.btnDoneTv = null;

    viewBtnDone.setOnClickListener(null);
    viewBtnDone = null;
    viewBtnCancel.setOnClickListener(null);
    viewBtnCancel = null;
  }
}
