/*
 * Wires a WeightDialog to views found under a source view: it assigns the weight text and two
 * clickable text views into the dialog's fields, and sends their clicks to onSaveData and onreS
 * through debouncing listeners. The two clickable views are also kept here, so unbind can detach
 * their listeners after clearing the dialog's fields. Unbind may run only once.
 */
package com.lanronia.scalev1.adjust;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanronia.scalev1.R;

public class WeightDialog_ViewBinding implements Unbinder {
  private WeightDialog target;

  /**
   * Held apart from target.save so the listener can still be removed after the dialog's fields are
   * nulled.
   */
  private View saveView;

  private View resaveView;

  @UiThread
  public WeightDialog_ViewBinding(final WeightDialog target, View source) {
    this.target = target;

    View view;
    target.wei = Utils.findRequiredViewAsType(source, R.id.wei, "field 'wei'", TextView.class);
    // findRequiredView throws when the id is absent; the description string is only used to name
    // the field and method in that error.
    view = Utils.findRequiredView(source, R.id.save, "field 'save' and method 'onSaveData'");
    target.save = Utils.castView(view, R.id.save, "field 'save'", TextView.class);
    saveView = view;
    // The debouncing listener collapses rapid repeated taps into one onSaveData call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSaveData();
      }
    });
    view = Utils.findRequiredView(source, R.id.resave, "field 'resave' and method 'onreS'");
    target.resave = Utils.castView(view, R.id.resave, "field 'resave'", TextView.class);
    resaveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onreS();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    WeightDialog target = this.target;
    // target is nulled before the views are cleared, so a second unbind fails here with
    // IllegalStateException and does not run again on nulled views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.wei = null;
    target.save = null;
    target.resave = null;

    saveView.setOnClickListener(null);
    saveView = null;
    resaveView.setOnClickListener(null);
    resaveView = null;
  }
}
