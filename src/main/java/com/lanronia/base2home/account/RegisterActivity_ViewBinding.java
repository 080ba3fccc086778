/*
 * Binds RegisterActivity's views to its fields by id and sends the next and back clicks to
 * onClickNext and onClickBack. unbind undoes both and may run only once; a second call throws.
 */
package com.lanronia.base2home.account;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanronia.base2home.R;

/**
 * ButterKnife binding for RegisterActivity: finds its views by id and wires the back and next
 * clicks to the activity.
 */
public class RegisterActivity_ViewBinding implements Unbinder {
  private RegisterActivity target;

  private View backView;

  private View nextView;

  @UiThread
  public RegisterActivity_ViewBinding(final RegisterActivity target, View source) {
    this.target = target;

    View view;
    target.emailEdit = Utils.findRequiredViewAsType(source, R.id.register_email_edit, "field 'emailEdit'", EditText.class);
    target.codeView = Utils.findRequiredViewAsType(source, R.id.register_code, "field 'codeView'", VerifyCodeView.class);
    target.passwordEdit = Utils.findRequiredViewAsType(source, R.id.register_password_edit, "field 'passwordEdit'", EditText.class);
    target.passwordConfirmEdit = Utils.findRequiredViewAsType(source, R.id.register_password_confirm_edit, "field 'passwordConfirmEdit'", EditText.class);
    target.tvErrorHint = Utils.findRequiredViewAsType(source, R.id.tv_error_hint, "field 'tvErrorHint'", TextView.class);
    // The next view is both a field and a click target, so one lookup serves both, and the view is
    // kept for unbind.
    view = Utils.findRequiredView(source, R.id.register_next, "field 'next' and method 'onClickNext'");
    target.next = Utils.castView(view, R.id.register_next, "field 'next'", TextView.class);
    nextView = view;
    // ButterKnife's debouncing listener ignores a click that follows another in quick succession,
    // in addition to ClickUtil's check in the activity.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickNext();
      }
    });
    // Back has no field, so only its view is kept, to detach its listener in unbind.
    view = Utils.findRequiredView(source, R.id.back, "method 'onClickBack'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickBack();
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    RegisterActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared first so that a repeated unbind reaches the exception above.
    this.target = null;

    target.emailEdit = null;
    target.codeView = null;
    target.passwordEdit = null;
    target.passwordConfirmEdit = null;
    target.tvErrorHint = null;
    target.next = null;

    // Removing the listeners drops their hold on target, since each one calls into the activity.
    nextView.setOnClickListener(null);
    nextView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
