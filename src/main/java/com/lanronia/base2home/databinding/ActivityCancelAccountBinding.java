/*
 * Declares the typed view references and the bindable view-model slot for the account cancellation
 * screen. The constructor forwards the binding component, root and observed-field count to
 * ViewDataBinding, and stores the views the screen's logic touches as public final fields. A
 * concrete subclass supplies those views from the mapped layout and implements setViewModel. The
 * protected mViewModel is the state the subclass reads when it computes visibilities, texts and
 * click handlers. It must be set through setViewModel for the views to follow the model.
 */
package com.lanronia.base2home.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.lanronia.base2home.account.CancelAccountViewModel;
import com.lanronia.base2home.account.VerifyCodeView;
import com.zhy.android.percent.support.PercentRelativeLayout;

public abstract class ActivityCancelAccountBinding extends ViewDataBinding {
  @NonNull
  public final PercentRelativeLayout rootLayout;

  @NonNull
  public final TextView preReadingText;

  @NonNull
  public final ImageView backButton;

  @NonNull
  public final ImageView closeButton;

  @NonNull
  public final TextView emailText;

  @NonNull
  public final ConstraintLayout checkCodeLayout;

  @NonNull
  public final VerifyCodeView verifyCodeView;

  @NonNull
  public final TextView sendCodeButton;

  @NonNull
  public final ImageView confirmButton;

  @NonNull
  public final PercentRelativeLayout cancelFailLayout;

  @NonNull
  public final PercentRelativeLayout cancelSuccessLayout;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final TextView cancelButton;

  @NonNull
  public final TextView nextButton;

  @NonNull
  public final TextView passwordText;

  @NonNull
  public final TextView resendCodeButton;

  @NonNull
  public final TextView countdownText;

  /**
   * Set by setViewModel, which also flags a rebind. Writing the field directly would leave the
   * views showing the old model until something else triggers a rebind.
   */
  @Bindable
  protected CancelAccountViewModel mViewModel;

  /**
   * Argument order is positional and must match what the subclass casts from its bindings array.
   * Several neighbouring parameters share a type, so a swap would compile silently.
   */
  protected ActivityCancelAccountBinding(Object _bindingComponent, View _root, int _localFieldCount,
      PercentRelativeLayout rootLayout, TextView preReadingText, ImageView backButton,
      ImageView closeButton, TextView emailText, ConstraintLayout checkCodeLayout,
      VerifyCodeView verifyCodeView, View ivCard, TextView sendCodeButton, ImageView ivFail,
      ImageView ivLanronia, ImageView ivHeader, ImageView confirmButton, ImageView ivSuc, ImageView ivTopBg,
      TextView rlBg, TextView rlBg2, PercentRelativeLayout rlCode,
      PercentRelativeLayout cancelFailLayout, PercentRelativeLayout cancelSuccessLayout,
      NestedScrollView scrollView, Space space1, TextView topFlag, TextView cancelButton,
      TextView nextButton, TextView passwordText, TextView tvHint2,
      TextView tvNotify1, TextView tvNotify2, TextView resendCodeButton, TextView countdownText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rootLayout = rootLayout;
    this.preReadingText = preReadingText;
    this.backButton = backButton;
    this.closeButton = closeButton;
    this.emailText = emailText;
    this.checkCodeLayout = checkCodeLayout;
    this.verifyCodeView = verifyCodeView;
    this.sendCodeButton = sendCodeButton;
    this.confirmButton = confirmButton;
    this.cancelFailLayout = cancelFailLayout;
    this.cancelSuccessLayout = cancelSuccessLayout;
    this.scrollView = scrollView;
    this.cancelButton = cancelButton;
    this.nextButton = nextButton;
    this.passwordText = passwordText;
    this.resendCodeButton = resendCodeButton;
    this.countdownText = countdownText;
  }

  /**
   * Implementations store the model, mark it dirty and request a rebind. Null is accepted and
   * leads the views to their hidden or empty state.
   */
  public abstract void setViewModel(@Nullable CancelAccountViewModel viewModel);
}
