/*
 * Finds the dialog's five views in the inflated source and stores four of them in the dialog's
 * fields. The icon and its description label both forward debounced clicks to onClickHint, and
 * cancel and done go to their own handlers. unbind nulls the dialog's fields, detaches every
 * listener and drops the held views.
 */
package com.lanronia.base2home.custom;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanronia.base2home.R;

public class RPDialog3_ViewBinding implements Unbinder {
  private RPDialog3 target;

  private View noHintIconView;

  private View cancelView;

  private View doneView;

  private View noHintDesView;

  @UiThread
  public RPDialog3_ViewBinding(RPDialog3 target, View source) {
    this.target = target;

    View view;
    target.noHintIconIv = Utils.castView(view = Utils.findRequiredView(source, R.id.no_hint_icon, "field 'noHintIconIv' and method 'onClickHint'"), R.id.no_hint_icon, "field 'noHintIconIv'", ImageView.class);
    noHintIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickHint();
      }
    });
    target.cancelTv = Utils.castView(view = Utils.findRequiredView(source, R.id.cancel, "field 'cancelTv' and method 'onClickCancel'"), R.id.cancel, "field 'cancelTv'", TextView.class);
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickCancel();
      }
    });
    target.doneTv = Utils.castView(view = Utils.findRequiredView(source, R.id.done, "field 'doneTv' and method 'onClickDone'"), R.id.done, "field 'doneTv'", TextView.class);
    doneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickDone();
      }
    });
    // The description is only stored as a field and gets no click listener.
    target.desTv = Utils.findRequiredViewAsType(source, R.id.des, "field 'desTv'", TextView.class);
    // This view is never stored on the dialog; it is only kept here so unbind can remove its
    // listener.
    view = Utils.findRequiredView(source, R.id.no_hint_des, "method 'onClickHint'");
    noHintDesView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickHint();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    RPDialog3 target = this.target;
    // A second unbind throws here instead of clearing the views twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.noHintIconIv = null;
    target.cancelTv = null;
    target.doneTv = null;
    target.desTv = null;

    // Listeners are removed before the references are dropped, so the views stop calling back into
    // the dialog.
    noHintIconView.setOnClickListener(null);
    noHintIconView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;
    doneView.setOnClickListener(null);
    doneView = null;
    noHintDesView.setOnClickListener(null);
    noHintDesView = null;
  }
}
