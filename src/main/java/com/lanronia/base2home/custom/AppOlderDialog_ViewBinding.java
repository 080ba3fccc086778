/*
 * Binds an AppOlderDialog to its layout: it fills des, done, title and cancel, and sends taps on
 * done and cancel to onClickDone and onClickCancel, each through a debouncing listener. The done
 * and cancel views are kept so unbind can remove their listeners; unbind also nulls the four
 * fields and throws on a second call.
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

public class AppOlderDialog_ViewBinding implements Unbinder {
  private AppOlderDialog target;

  /**
   * The cancel view.
   */
  private View view;

  /**
   * The done view.
   */
  private View view2;

  @UiThread
  public AppOlderDialog_ViewBinding(final AppOlderDialog target, View source) {
    this.target = target;

    // Shadows the field; the field is set through this.view.
    View view;
    target.des = Utils.findRequiredViewAsType(source, R.id.des, "field 'des'", TextView.class);
    view = Utils.findRequiredView(source, R.id.done, "field 'done' and method 'onClickDone'");
    target.done = Utils.castView(view, R.id.done, "field 'done'", TextView.class);
    view2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickDone(v);
      }
    });
    // A missing id throws IllegalStateException, so done may already have a listener when a later
    // lookup fails.
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    view = Utils.findRequiredView(source, R.id.cancel, "field 'cancel' and method 'onClickCancel'");
    target.cancel = Utils.castView(view, R.id.cancel, "field 'cancel'", TextView.class);
    this.view = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickCancel(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AppOlderDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.des = null;
    target.done = null;
    target.title = null;
    target.cancel = null;

    view2.setOnClickListener(null);
    view2 = null;
    view.setOnClickListener(null);
    view = null;
  }
}
