/*
 * Binds the dialog's description, done and title TextViews from the inflated source into its
 * fields, and routes debounced clicks on done to OnClickDone. A subclass binding can call super
 * first and then add its own views. unbind clears the fields and the done listener.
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

public class RPDialog_ViewBinding implements Unbinder {
  private RPDialog target;

  private View doneView;

  @UiThread
  public RPDialog_ViewBinding(RPDialog target, View source) {
    this.target = target;

    target.des = Utils.findRequiredViewAsType(source, R.id.des, "field 'des'", TextView.class);
    View view;
    target.done = Utils.castView(view = Utils.findRequiredView(source, R.id.done, "field 'done' and method 'OnClickDone'"), R.id.done, "field 'done'", TextView.class);
    doneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // The clicked view is passed through to the handler.
        target.OnClickDone(v);
      }
    });
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RPDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before anything else, so a repeated call hits the check above.
    this.target = null;

    target.des = null;
    target.done = null;
    target.title = null;

    doneView.setOnClickListener(null);
    doneView = null;
  }
}
