/*
 * Holds typed references to the views of the account management screen, so callers can reach them
 * without looking views up. The constructor hands the binding component, root view and
 * observed-field count to ViewDataBinding. It then keeps seven of the views it receives as public
 * final fields. A concrete subclass supplies the views after mapping the inflated layout. No
 * variable or observable state is declared here, so these fields are the whole surface.
 */
package com.lanronia.base2home.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.zhy.android.percent.support.PercentLinearLayout;
import com.zhy.android.percent.support.PercentRelativeLayout;

public abstract class ActivityAccountManagerBinding extends ViewDataBinding {
  @NonNull
  public final PercentRelativeLayout rootLayout;

  @NonNull
  public final PercentRelativeLayout accountContainer;

  @NonNull
  public final TextView accountEmail;

  @NonNull
  public final ImageView backButton;

  @NonNull
  public final PercentLinearLayout cancelContainer;

  @NonNull
  public final PercentLinearLayout passwordContainer;

  @NonNull
  public final PercentRelativeLayout accountLayout;

  /**
   * The caller must pass views in exactly this parameter order. Several neighbouring parameters
   * share a type, so a swapped argument would compile and bind the wrong view to a field.
   */
  protected ActivityAccountManagerBinding(Object _bindingComponent, View _root, int _localFieldCount,
      PercentRelativeLayout rootLayout, PercentRelativeLayout accountContainer,
      TextView accountEmail, TextView acpTitle, ImageView backButton, TextView cancelAccount,
      PercentLinearLayout cancelContainer, TextView changePassword,
      PercentRelativeLayout contentContainer, TextView accountArrow, ImageView cancelArrow,
      ImageView changeArrow, ImageView ivTopBg, PercentLinearLayout passwordContainer,
      TextView topFlag, TextView tvNameLabel, PercentRelativeLayout accountLayout,
      View viewAccount, View viewAccount4) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rootLayout = rootLayout;
    this.accountContainer = accountContainer;
    this.accountEmail = accountEmail;
    this.backButton = backButton;
    this.cancelContainer = cancelContainer;
    this.passwordContainer = passwordContainer;
    this.accountLayout = accountLayout;
  }
}
