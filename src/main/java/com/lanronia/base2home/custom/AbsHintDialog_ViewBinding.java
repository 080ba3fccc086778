/*
 * Fills the title, des and done fields of an AbsHintDialog from its layout and sends taps on done
 * to onClickDone; unbind removes that listener, nulls the fields and fails if called a second
 * time.
 */
package com.lanronia.base2home.custom;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanronia.base2home.R;

public class AbsHintDialog_ViewBinding implements Unbinder {
  private AbsHintDialog target;

  /**
   * Only done has a listener, so it is the one view kept for unbind.
   */
  private View view;

  @UiThread
  public AbsHintDialog_ViewBinding(final AbsHintDialog target, View source) {
    this.target = target;

    // Shadows the field view; the field is set through this.view.
    View view;
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.des = Utils.findRequiredViewAsType(source, R.id.des, "field 'des'", TextView.class);
    view = Utils.findRequiredView(source, R.id.done, "field 'done' and method 'onClickDone'");
    target.done = Utils.castView(view, R.id.done, "field 'done'", TextView.class);
    this.view = view;
    // DebouncingOnClickListener ignores further clicks until a re-enable posted on the main thread
    // runs, so a quick double tap normally reaches onClickDone once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickDone(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AbsHintDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.des = null;
    target.done = null;

    view.setOnClickListener(null);
    view = null;
  }
}
