/*
 * Binds ImgScrollHintDialog's title, des, done and img fields from a layout and sends debounced
 * done taps, with the tapped view, to onClickDone. unbind nulls those fields, removes the listener
 * and fails if called again.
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

public class ImgScrollHintDialog_ViewBinding implements Unbinder {
  private ImgScrollHintDialog target;

  private View doneView;

  @UiThread
  public ImgScrollHintDialog_ViewBinding(final ImgScrollHintDialog target, View source) {
    this.target = target;

    View view;
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.des = Utils.findRequiredViewAsType(source, R.id.des, "field 'des'", TextView.class);
    view = Utils.findRequiredView(source, R.id.done, "field 'done' and method 'onClickDone'");
    target.done = Utils.castView(view, R.id.done, "field 'done'", TextView.class);
    doneView = view;
    // Debouncing turns quick repeat taps into one onClickDone call. This matters here because
    // onClickDone can run a DoneListener and leave the dialog open.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickDone(v);
      }
    });
    // The image is looked up under iv_img even though the dialog's field is named img, matching
    // the id in the dialog's @BindView.
    target.img = Utils.findRequiredViewAsType(source, R.id.iv_img, "field 'img'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ImgScrollHintDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.des = null;
    target.done = null;
    target.img = null;

    // Removing the listener releases the anonymous class that captured target.
    doneView.setOnClickListener(null);
    doneView = null;
  }
}
