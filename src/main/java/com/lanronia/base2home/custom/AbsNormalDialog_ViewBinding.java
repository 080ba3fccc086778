/*
 * Binds AbsNormalDialog: it fills titleTv, desTv, doneTv and cancelTv from the title, des, done
 * and cancel ids, and sends taps on done and cancel to onClickDone and onClickCancel. The two
 * clickable views are kept so unbind can detach their listeners before nulling the fields; unbind
 * throws if called twice.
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

public class AbsNormalDialog_ViewBinding implements Unbinder {
  private AbsNormalDialog target;

  /**
   * The cancel view.
   */
  private View view;

  /**
   * The done view.
   */
  private View view2;

  @UiThread
  public AbsNormalDialog_ViewBinding(final AbsNormalDialog target, View source) {
    this.target = target;

    // Shadows the field; the cancel view reaches the field through this.view.
    View view;
    // The field names differ from the ids, so the error text names the field, not the id.
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.title, "field 'titleTv'", TextView.class);
    target.desTv = Utils.findRequiredViewAsType(source, R.id.des, "field 'desTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.done, "field 'doneTv' and method 'onClickDone'");
    target.doneTv = Utils.castView(view, R.id.done, "field 'doneTv'", TextView.class);
    view2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickDone(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.cancel, "field 'cancelTv' and method 'onClickCancel'");
    target.cancelTv = Utils.castView(view, R.id.cancel, "field 'cancelTv'", TextView.class);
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
    AbsNormalDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleTv = null;
    target.desTv = null;
    target.doneTv = null;
    target.cancelTv = null;

    view2.setOnClickListener(null);
    view2 = null;
    view.setOnClickListener(null);
    view = null;
  }
}
