/*
 * Binds a LoginActivity to its layout through Butter Knife. The constructor finds each required
 * view under source, assigns the typed ones to the activity's fields, and attaches debouncing
 * click listeners that forward taps to the activity's handlers. Private fields remember the
 * clicked views for unbind. If any listed id is missing or has an unexpected type, construction
 * throws. Unbind clears everything once and throws on a second call.
 */
package com.lanronia.base2home.account;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanronia.base2home.R;
import com.lanronia.base2home.custom.ClearPwdEditText;
import com.solritor.base2app.ui.view.BreakTextView;

public class LoginActivity_ViewBinding implements Unbinder {
  /**
   * Nulled by unbind, which also uses it as the marker that the bindings are gone.
   */
  private LoginActivity target;

  private View viewBack;

  private View viewAcContainer;

  private View viewSignUp;

  private View viewForgetPassword;

  private View viewErrorHint;

  private View viewSignIn;

  @UiThread
  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    target.emailEdit = Utils.findRequiredViewAsType(source, R.id.email_edit, "field 'emailEdit'", ClearPwdEditText.class);
    target.passwordEdit = Utils.findRequiredViewAsType(source, R.id.password_edit, "field 'passwordEdit'", ClearPwdEditText.class);
    view = Utils.findRequiredView(source, R.id.sign_in, "field 'signIn' and method 'onClickSignIn'");
    target.signIn = Utils.castView(view, R.id.sign_in, "field 'signIn'", TextView.class);
    viewSignIn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // This passes the tapped view through. The sign-in, back and container handlers take the
        // view, while the error, forgot-password and sign-up handlers take nothing.
        target.onClickSignIn(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.back, "field 'back' and method 'onClickBack'");
    // back is declared as a plain View, so it is assigned without a cast.
    target.back = view;
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // onClickBack disables the view it receives, and that view is this back button.
        target.onClickBack(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_error_hint, "field 'tvErrorHint' and method 'onClickError'");
    target.tvErrorHint = Utils.castView(view, R.id.tv_error_hint, "field 'tvErrorHint'", TextView.class);
    viewErrorHint = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickError();
      }
    });
    view = Utils.findRequiredView(source, R.id.forget_password, "field 'forgetText' and method 'onClickForgetPassword'");
    target.forgetText = Utils.castView(view, R.id.forget_password, "field 'forgetText'", BreakTextView.class);
    viewForgetPassword = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickForgetPassword();
      }
    });
    // ac_container and to_sign_up have handlers but no activity field.
    view = Utils.findRequiredView(source, R.id.ac_container, "method 'onClickAcContainer'");
    viewAcContainer = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickAcContainer(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.to_sign_up, "method 'onClickSignUp'");
    viewSignUp = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickSignUp();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is held in a local so the activity's fields can be cleared after this.target is
    // set to null. The check turns a repeated call into an IllegalStateException.
    LoginActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.emailEdit = null;
    target.passwordEdit = null;
    target.signIn = null;
    target.back = null;
    target.tvErrorHint = null;
    target.forgetText = null;

    // Each listener captures the activity, so removing them stops the views from keeping it
    // reachable.
    viewSignIn.setOnClickListener(null);
    viewSignIn = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
    viewErrorHint.setOnClickListener(null);
    viewErrorHint = null;
    viewForgetPassword.setOnClickListener(null);
    viewForgetPassword = null;
    viewAcContainer.setOnClickListener(null);
    viewAcContainer = null;
    viewSignUp.setOnClickListener(null);
    viewSignUp = null;
  }
}
