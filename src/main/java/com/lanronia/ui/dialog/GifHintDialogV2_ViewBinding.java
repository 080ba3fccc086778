/*
 * Links GifHintDialogV2's annotated fields to views in an inflated layout and sends taps on the
 * done view to onClickDone. The constructor finds each required view by id and casts it, and fails
 * with the quoted description if a view is missing or has the wrong type. unbind reverses this
 * once: it nulls the dialog's view fields and removes the click listener.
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

public class GifHintDialogV2_ViewBinding implements Unbinder {
  private GifHintDialogV2 target;

  private View doneView;

  @UiThread
  public GifHintDialogV2_ViewBinding(final GifHintDialogV2 target, View source) {
    this.target = target;

    View view;
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.des = Utils.findRequiredViewAsType(source, R.id.des, "field 'des'", TextView.class);
    // The done view is both a field and a click target, so it is looked up once, cast into the
    // field, and kept in doneView for unbind.
    view = Utils.findRequiredView(source, R.id.done, "field 'done' and method 'onClickDone'");
    target.done = Utils.castView(view, R.id.done, "field 'done'", TextView.class);
    doneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickDone(v);
      }
    });
    target.img = Utils.findRequiredViewAsType(source, R.id.img, "field 'img'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GifHintDialogV2 target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any second unbind call fail at the check above.
    this.target = null;

    target.title = null;
    target.des = null;
    target.done = null;
    target.img = null;

    doneView.setOnClickListener(null);
    doneView = null;
  }
}
