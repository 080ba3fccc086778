/*
 * Binds an EffectChooseDialog to its layout. It fills the list, done and title fields and attaches
 * debounced click listeners that call onClickDone and onClickCancel. The cancel button gets no
 * field, only its click handler. unbind clears the fields, detaches both listeners and may be
 * called only once.
 */
package com.lanronia.base2light.rhythm.ui;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanronia.base2light.R;

public class EffectChooseDialog_ViewBinding implements Unbinder {
  private EffectChooseDialog target;

  /**
   * Saved so unbind can remove the listeners; the dialog itself keeps no reference to the cancel
   * button.
   */
  private View btnDoneView;

  private View btnCancelView;

  @UiThread
  public EffectChooseDialog_ViewBinding(final EffectChooseDialog target, View source) {
    this.target = target;

    View view;
    target.rvData = Utils.findRequiredViewAsType(source, R.id.rv_data, "field 'rvData'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.btn_done, "field 'btnDone' and method 'onClickDone'");
    target.btnDone = Utils.castView(view, R.id.btn_done, "field 'btnDone'", TextView.class);
    btnDoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickDone();
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'tvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_cancel, "method 'onClickCancel'");
    btnCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickCancel();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    EffectChooseDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvData = null;
    target.btnDone = null;
    target.tvTitle = null;

    // Detaching the listeners stops a late tap from reaching a dialog whose view fields are null.
    btnDoneView.setOnClickListener(null);
    btnDoneView = null;
    btnCancelView.setOnClickListener(null);
    btnCancelView = null;
  }
}
