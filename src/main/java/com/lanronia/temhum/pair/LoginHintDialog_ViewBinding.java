/*
 * Connects the login-hint dialog's two buttons to onClickLogin and onClickSkip through debounced
 * listeners. No views become dialog fields, so unbind() only detaches the two listeners, and it
 * throws if called a second time.
 */
package com.lanronia.temhum.pair;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanronia.temhum.R;

public class LoginHintDialog_ViewBinding implements Unbinder {
  private LoginHintDialog target;

  private View loginView;

  private View skipView;

  @UiThread
  public LoginHintDialog_ViewBinding(final LoginHintDialog target, View source) {
    this.target = target;

    View view;
    // Both views are bound for clicks only; loginView and skipView are kept solely so unbind() can
    // remove their listeners.
    view = Utils.findRequiredView(source, R.id.dialog_login_hint_login, "method 'onClickLogin'");
    loginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickLogin(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.dialog_login_hint_skip, "method 'onClickSkip'");
    skipView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSkip(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // There are no dialog fields to null, so the field itself is checked and cleared without first
    // copying it to a local.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    loginView.setOnClickListener(null);
    loginView = null;
    skipView.setOnClickListener(null);
    skipView = null;
  }
}
