/*
 * Connects ChangePasswordActivity to its layout. The constructor looks up each required view by
 * id, assigns the activity's fields and attaches debouncing click listeners that call the
 * activity's click methods. It keeps its own reference to every clickable view so unbind can
 * remove the listeners later. unbind sets the activity's fields to null and can run only once; a
 * second call throws.
 */
package com.lanronia.base2home.account;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.core.widget.NestedScrollView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanronia.base2home.R;
import com.lanronia.base2home.custom.ClearPwdEditText;
import com.zhy.android.percent.support.PercentRelativeLayout;

public class ChangePasswordActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which also serves as the flag that binding was already cleared.
   */
  private ChangePasswordActivity target;

  /**
   * These view fields are kept only so unbind can remove their click listeners.
   */
  private View ivDoneView;

  private View sucContainerView;

  private View closeView;

  private View backView;

  private View sucDoneView;

  private View acContainerView;

  @UiThread
  public ChangePasswordActivity_ViewBinding(final ChangePasswordActivity target, View source) {
    this.target = target;

    View view;
    // Throws if the id is missing or the view has the wrong type; the quoted text names the field
    // in that error.
    target.tvHint = Utils.findRequiredViewAsType(source, R.id.tv_hint, "field 'tvHint'", TextView.class);
    target.passwordEdit = Utils.findRequiredViewAsType(source, R.id.password_edit, "field 'passwordEdit'", ClearPwdEditText.class);
    target.tvErrorHint = Utils.findRequiredViewAsType(source, R.id.tv_error_hint, "field 'tvErrorHint'", TextView.class);
    // The same view is both a field and a click target, so it is found once and then cast.
    view = Utils.findRequiredView(source, R.id.iv_done, "field 'ivDone' and method 'onClickDone'");
    target.ivDone = Utils.castView(view, R.id.iv_done, "field 'ivDone'", ImageView.class);
    ivDoneView = view;
    // DebouncingOnClickListener drops rapid repeat clicks; the activity also applies its own
    // isRapidClick check in most of its handlers.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickDone();
      }
    });
    target.rlBg = Utils.findRequiredViewAsType(source, R.id.rl_bg, "field 'rlBg'", TextView.class);
    target.rlPassword = Utils.findRequiredViewAsType(source, R.id.rl_password, "field 'rlPassword'", PercentRelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.rl_suc_container, "field 'rlSucContainer' and method 'onClickSucContainer'");
    target.rlSucContainer = Utils.castView(view, R.id.rl_suc_container, "field 'rlSucContainer'", PercentRelativeLayout.class);
    sucContainerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSucContainer();
      }
    });
    target.passwordHint = Utils.findRequiredViewAsType(source, R.id.change_password_hint, "field 'passwordHint'", TextView.class);
    view = Utils.findRequiredView(source, R.id.close, "field 'close' and method 'onClickClose'");
    target.close = Utils.castView(view, R.id.close, "field 'close'", ImageView.class);
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickClose();
      }
    });
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'scrollView'", NestedScrollView.class);
    // back, tv_done and ac_container are only click targets and have no matching activity field.
    view = Utils.findRequiredView(source, R.id.back, "method 'onClickBack'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view is passed through because onClickBack and onClickAcContainer take a
        // View parameter.
        target.onClickBack(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_done, "method 'onClickSucDone'");
    sucDoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSucDone();
      }
    });
    view = Utils.findRequiredView(source, R.id.ac_container, "method 'onClickAcContainer'");
    acContainerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickAcContainer(p0);
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    ChangePasswordActivity target = this.target;
    // Guards against a second unbind on an instance that was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so that any later call fails the check above.
    this.target = null;

    target.tvHint = null;
    target.passwordEdit = null;
    target.tvErrorHint = null;
    target.ivDone = null;
    target.rlBg = null;
    target.rlPassword = null;
    target.rlSucContainer = null;
    target.passwordHint = null;
    target.close = null;
    target.scrollView = null;

    // Removing the listeners stops the views from keeping the activity reachable after unbind.
    ivDoneView.setOnClickListener(null);
    ivDoneView = null;
    sucContainerView.setOnClickListener(null);
    sucContainerView = null;
    closeView.setOnClickListener(null);
    closeView = null;
    backView.setOnClickListener(null);
    backView = null;
    sucDoneView.setOnClickListener(null);
    sucDoneView = null;
    acContainerView.setOnClickListener(null);
    acContainerView = null;
  }
}
