/*
 * Fills ImgScrollHintDialogV2's tvDes, tvDone, tvCancel and icon from a layout. The done and
 * cancel views each get their own debounced listener, which calls onClickDone or onClickCancel
 * with the tapped view. Each clickable view is kept in its own field so unbind can remove exactly
 * those listeners; unbind also nulls the four dialog fields and throws if run twice.
 */
package com.lanronia.ui.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanronia.base2home.R;

public class ImgScrollHintDialogV2_ViewBinding implements Unbinder {
  private ImgScrollHintDialogV2 target;

  private View doneView;

  private View cancelView;

  @UiThread
  public ImgScrollHintDialogV2_ViewBinding(final ImgScrollHintDialogV2 target, View source) {
    this.target = target;

    View view;
    target.tvDes = Utils.findRequiredViewAsType(source, R.id.des, "field 'tvDes'", TextView.class);
    view = Utils.findRequiredView(source, R.id.done, "field 'tvDone' and method 'onClickDone'");
    target.tvDone = Utils.castView(view, R.id.done, "field 'tvDone'", TextView.class);
    doneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickDone(v);
      }
    });
    // The local view is reused for the cancel lookup. doneView already holds the done view, so
    // reassigning view here loses nothing.
    view = Utils.findRequiredView(source, R.id.cancel, "field 'tvCancel' and method 'onClickCancel'");
    target.tvCancel = Utils.castView(view, R.id.cancel, "field 'tvCancel'", TextView.class);
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickCancel(v);
      }
    });
    target.icon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'icon'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ImgScrollHintDialogV2 target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target here makes a repeated unbind fail at the check above instead of clearing the
    // views twice.
    this.target = null;

    target.tvDes = null;
    target.tvDone = null;
    target.tvCancel = null;
    target.icon = null;

    // Each anonymous listener holds target, so both are removed to release the dialog.
    doneView.setOnClickListener(null);
    doneView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;
  }
}
