/*
 * Assigns HintDialog1's desTv and btnGotIt from a layout and sends debounced taps on the button to
 * onClickBtnGotIt. unbind clears both fields and the listener, and a second unbind throws because
 * target is already null.
 */
package com.lanronia.ui.dialog;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanronia.base2home.R;

public class HintDialog1_ViewBinding implements Unbinder {
  private HintDialog1 target;

  private View btnGotItView;

  @UiThread
  public HintDialog1_ViewBinding(final HintDialog1 target, View source) {
    this.target = target;

    View view;
    target.desTv = Utils.findRequiredViewAsType(source, R.id.des, "field 'desTv'", TextView.class);
    // The button is both a field and a click target, so it is looked up once. The description
    // string names both in the error thrown when the id is missing.
    view = Utils.findRequiredView(source, R.id.btn_got_it, "field 'btnGotIt' and method 'onClickBtnGotIt'");
    target.btnGotIt = Utils.castView(view, R.id.btn_got_it, "field 'btnGotIt'", TextView.class);
    btnGotItView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickBtnGotIt();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    HintDialog1 target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.desTv = null;
    target.btnGotIt = null;

    // Removing the listener releases the anonymous class that holds target, so the button no
    // longer reaches the dialog.
    btnGotItView.setOnClickListener(null);
    btnGotItView = null;
  }
}
