/*
 * Binds the title, des, done and img views of a layout into a GifHintDialog and sends debounced
 * taps on the done view to its onClickDone. unbind nulls those four fields, removes the listener
 * and may run only once.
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

public class GifHintDialog_ViewBinding implements Unbinder {
  private GifHintDialog target;

  private View doneView;

  @UiThread
  public GifHintDialog_ViewBinding(final GifHintDialog target, View source) {
    this.target = target;

    View view;
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.des = Utils.findRequiredViewAsType(source, R.id.des, "field 'des'", TextView.class);
    view = Utils.findRequiredView(source, R.id.done, "field 'done' and method 'onClickDone'");
    target.done = Utils.castView(view, R.id.done, "field 'done'", TextView.class);
    doneView = view;
    // The debouncing listener turns taps that arrive in quick succession into a single onClickDone
    // call.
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
    GifHintDialog target = this.target;
    // target is set to null just below, so a repeated unbind ends up here and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.des = null;
    target.done = null;
    target.img = null;

    // Removing the listener drops the anonymous class that captured target, so the view no longer
    // keeps the dialog reachable.
    doneView.setOnClickListener(null);
    doneView = null;
  }
}
