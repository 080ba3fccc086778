/*
 * Binds ChangeEmailAc's view fields to the views in a source view by id and sends taps on back,
 * close, done and the timer text to the matching handlers. unbind undoes both, nulling each field
 * and detaching each listener, and may run only once.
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

public class ChangeEmailAc_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled first in unbind; null means the bindings are already
   * cleared.
   */
  private ChangeEmailAc target;

  /**
   * The four clickable views are kept here only so unbind can remove their listeners.
   */
  private View viewBack;

  private View viewClose;

  private View viewDone;

  private View viewTime;

  @UiThread
  public ChangeEmailAc_ViewBinding(final ChangeEmailAc target, View source) {
    this.target = target;

    View view;
    target.title = Utils.findRequiredViewAsType(source, R.id.tv_hint, "field 'title'", TextView.class);
    target.email_tv = Utils.findRequiredViewAsType(source, R.id.email_tv, "field 'email_tv'", TextView.class);
    target.email_ed = Utils.findRequiredViewAsType(source, R.id.email_edit, "field 'email_ed'", ClearPwdEditText.class);
    // A clickable view is looked up once, then cast for its field and reused for its listener.
    view = Utils.findRequiredView(source, R.id.back, "field 'back' and method 'onClickBack'");
    target.back = Utils.castView(view, R.id.back, "field 'back'", ImageView.class);
    viewBack = view;
    // ButterKnife's DebouncingOnClickListener drops further clicks until it re-enables itself on
    // the next main-loop pass, on top of the activity's own isRapidClick checks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.close, "field 'close' and method 'onClickClose'");
    target.close = Utils.castView(view, R.id.close, "field 'close'", ImageView.class);
    viewClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickClose();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_done, "field 'done' and method 'onClickDone'");
    target.done = Utils.castView(view, R.id.iv_done, "field 'done'", ImageView.class);
    viewDone = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickDone();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_time, "field 'times' and method 'onClickCodeDelay'");
    target.times = Utils.castView(view, R.id.tv_time, "field 'times'", TextView.class);
    viewTime = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickCodeDelay();
      }
    });
    // rlBg and rlBg2 are bound as TextView, matching the field types in the activity.
    target.codeView = Utils.findRequiredViewAsType(source, R.id.et_code, "field 'codeView'", VerifyCodeView.class);
    target.tvErrorHint2 = Utils.findRequiredViewAsType(source, R.id.tv_error_hint_2, "field 'tvErrorHint2'", TextView.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'scrollView'", NestedScrollView.class);
    target.codeHint = Utils.findRequiredViewAsType(source, R.id.code_hint, "field 'codeHint'", TextView.class);
    target.rlRegister = Utils.findRequiredViewAsType(source, R.id.rl_register, "field 'rlRegister'", PercentRelativeLayout.class);
    target.rlBg = Utils.findRequiredViewAsType(source, R.id.rl_bg, "field 'rlBg'", TextView.class);
    target.rlBg2 = Utils.findRequiredViewAsType(source, R.id.rl_bg_2, "field 'rlBg2'", TextView.class);
    target.rlCode = Utils.findRequiredViewAsType(source, R.id.rl_code, "field 'rlCode'", PercentRelativeLayout.class);
    target.tvErrorHint = Utils.findRequiredViewAsType(source, R.id.tv_error_hint, "field 'tvErrorHint'", TextView.class);
    target.tvHint2 = Utils.findRequiredViewAsType(source, R.id.tv_hint_2, "field 'tvHint2'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChangeEmailAc target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.email_tv = null;
    target.email_ed = null;
    target.back = null;
    target.close = null;
    target.done = null;
    target.times = null;
    target.codeView = null;
    target.tvErrorHint2 = null;
    target.scrollView = null;
    target.codeHint = null;
    target.rlRegister = null;
    target.rlBg = null;
    target.rlBg2 = null;
    target.rlCode = null;
    target.tvErrorHint = null;
    target.tvHint2 = null;

    // Removing the listeners stops the views from keeping the activity reachable through the click
    // handlers.
    viewBack.setOnClickListener(null);
    viewBack = null;
    viewClose.setOnClickListener(null);
    viewClose = null;
    viewDone.setOnClickListener(null);
    viewDone = null;
    viewTime.setOnClickListener(null);
    viewTime = null;
  }
}
