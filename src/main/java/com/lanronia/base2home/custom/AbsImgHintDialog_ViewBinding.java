/*
 * Binds AbsImgHintDialog: it fills title, des, done and img from the layout and sends taps on done
 * to onClickDone. Only done gets a listener, so it is the one view kept for unbind, which detaches
 * it, nulls all four fields and throws if called a second time.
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

public class AbsImgHintDialog_ViewBinding implements Unbinder {
  private AbsImgHintDialog target;

  private View view;

  @UiThread
  public AbsImgHintDialog_ViewBinding(final AbsImgHintDialog target, View source) {
    this.target = target;

    // Shadows the field view; the field is set through this.view.
    View view;
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.des = Utils.findRequiredViewAsType(source, R.id.des, "field 'des'", TextView.class);
    view = Utils.findRequiredView(source, R.id.done, "field 'done' and method 'onClickDone'");
    target.done = Utils.castView(view, R.id.done, "field 'done'", TextView.class);
    this.view = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickDone(v);
      }
    });
    // Each lookup is independent, but a missing img still throws after done already has its
    // listener.
    target.img = Utils.findRequiredViewAsType(source, R.id.img, "field 'img'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AbsImgHintDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.des = null;
    target.done = null;
    target.img = null;

    view.setOnClickListener(null);
    view = null;
  }
}
