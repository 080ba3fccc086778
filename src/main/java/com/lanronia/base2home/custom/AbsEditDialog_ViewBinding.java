/*
 * Binds an AbsEditDialog to its inflated layout: the constructor looks up the title, hint, edit,
 * cancel and done views by id and stores them in the dialog's fields, then routes clicks on cancel
 * and done to onClickCancel and onClickDone. The two clickable views are kept so unbind can detach
 * their listeners, after which unbind nulls every field it set. Construction runs on the UI
 * thread, and unbind may run only once.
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

public class AbsEditDialog_ViewBinding implements Unbinder {
  private AbsEditDialog target;

  /**
   * Holds the done view so unbind can remove its listener.
   */
  private View view;

  /**
   * Holds the cancel view for the same reason.
   */
  private View view2;

  @UiThread
  public AbsEditDialog_ViewBinding(final AbsEditDialog target, View source) {
    this.target = target;

    // This local shadows the field view, so that field is assigned through this.view, while view2
    // needs no qualifier.
    View view;
    // findRequiredViewAsType throws IllegalStateException when the id is missing or the view has
    // another type, so a layout without one of these views fails here rather than later.
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.hint = Utils.findRequiredViewAsType(source, R.id.hint, "field 'hint'", TextView.class);
    target.edit = Utils.findRequiredViewAsType(source, R.id.edit, "field 'edit'", ClearEditText.class);
    view = Utils.findRequiredView(source, R.id.cancel, "field 'cancel' and method 'onClickCancel'");
    target.cancel = Utils.castView(view, R.id.cancel, "field 'cancel'", TextView.class);
    view2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickCancel(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.done, "field 'done' and method 'onClickDone'");
    target.done = Utils.castView(view, R.id.done, "field 'done'", TextView.class);
    this.view = view;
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
    AbsEditDialog target = this.target;
    // Clearing target first makes a second unbind throw here instead of detaching listeners from
    // fields that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.hint = null;
    target.edit = null;
    target.cancel = null;
    target.done = null;

    view2.setOnClickListener(null);
    view2 = null;
    view.setOnClickListener(null);
    view = null;
  }
}
