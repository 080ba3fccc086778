/*
 * Connects a ForgetPasswordActivity to its inflated layout through Butter Knife. The constructor
 * finds each required view under the given source, stores the typed ones in the activity's fields,
 * and attaches debouncing click listeners that forward taps to the activity's handlers. The
 * private view fields remember the clicked views so that unbind can detach those listeners later.
 * Construct it on the UI thread once the layout exists; unbind reverses everything once and throws
 * if it is called again.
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

public class ForgetPasswordActivity_ViewBinding implements Unbinder {
  /**
   * The activity that receives the bound views. Unbind sets it to null, which also marks the
   * bindings as already cleared.
   */
  private ForgetPasswordActivity target;

  /**
   * Views that carry click listeners, kept only so unbind can clear those listeners; several of
   * them have no matching activity field.
   */
  private View viewBack;

  private View viewAcContainer;

  private View viewClose;

  private View viewDone;

  private View viewCodeDelay;

  private View viewSucDone;

  private View viewSucContainer;

  private View viewErrorHint;

  @UiThread
  public ForgetPasswordActivity_ViewBinding(final ForgetPasswordActivity target, View source) {
    this.target = target;

    View view;
    target.tvHint = Utils.findRequiredViewAsType(source, R.id.tv_hint, "field 'tvHint'", TextView.class);
    target.emailEdit = Utils.findRequiredViewAsType(source, R.id.email_edit, "field 'emailEdit'", ClearPwdEditText.class);
    // A view that is both a field and a click target is found once, cast for the field, and
    // remembered for unbinding, all through the shared local view.
    view = Utils.findRequiredView(source, R.id.tv_error_hint, "field 'tvErrorHint' and method 'onClickErrorHint'");
    target.tvErrorHint = Utils.castView(view, R.id.tv_error_hint, "field 'tvErrorHint'", TextView.class);
    viewErrorHint = view;
    // The debouncing listener drops further taps on any debounced view until its posted re-enable
    // runs, so a quick double tap reaches the handler only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickErrorHint();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_done, "field 'ivDone' and method 'onClickDone'");
    target.ivDone = Utils.castView(view, R.id.iv_done, "field 'ivDone'", ImageView.class);
    viewDone = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickDone();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_suc_container, "field 'rlSucContainer' and method 'onClickSuc'");
    target.rlSucContainer = Utils.castView(view, R.id.rl_suc_container, "field 'rlSucContainer'", PercentRelativeLayout.class);
    viewSucContainer = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickSuc();
      }
    });
    target.rlBg = Utils.findRequiredViewAsType(source, R.id.rl_bg, "field 'rlBg'", TextView.class);
    target.rlBg2 = Utils.findRequiredViewAsType(source, R.id.rl_bg_2, "field 'rlBg2'", TextView.class);
    target.rlRegister = Utils.findRequiredViewAsType(source, R.id.rl_register, "field 'rlRegister'", PercentRelativeLayout.class);
    target.rlCode = Utils.findRequiredViewAsType(source, R.id.rl_code, "field 'rlCode'", PercentRelativeLayout.class);
    target.codeHint = Utils.findRequiredViewAsType(source, R.id.code_hint, "field 'codeHint'", TextView.class);
    target.etCode = Utils.findRequiredViewAsType(source, R.id.et_code, "field 'etCode'", VerifyCodeView.class);
    target.tvErrorHint2 = Utils.findRequiredViewAsType(source, R.id.tv_error_hint_2, "field 'tvErrorHint2'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_code_delay, "field 'rvCodeDelay' and method 'onClickCodeDelay'");
    target.rvCodeDelay = Utils.castView(view, R.id.tv_code_delay, "field 'rvCodeDelay'", TextView.class);
    viewCodeDelay = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickCodeDelay();
      }
    });
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'scrollView'", NestedScrollView.class);
    // tv_done, back, close and ac_container are only click targets; the activity keeps no field
    // for them.
    view = Utils.findRequiredView(source, R.id.tv_done, "method 'onClickSucDone'");
    viewSucDone = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickSucDone();
      }
    });
    view = Utils.findRequiredView(source, R.id.back, "method 'onClickBack'");
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.close, "method 'onClickClose'");
    viewClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickClose();
      }
    });
    view = Utils.findRequiredView(source, R.id.ac_container, "method 'onClickAcContainer'");
    viewAcContainer = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // This is the only handler here that receives the tapped view; the others take no
        // arguments.
        target.onClickAcContainer(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is copied to a local so its fields can still be cleared after this.target is
    // nulled. The null check turns a second unbind into an IllegalStateException.
    ForgetPasswordActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping the activity's view references lets the view tree be collected even if the activity
    // object lingers.
    target.tvHint = null;
    target.emailEdit = null;
    target.tvErrorHint = null;
    target.ivDone = null;
    target.rlSucContainer = null;
    target.rlBg = null;
    target.rlBg2 = null;
    target.rlRegister = null;
    target.rlCode = null;
    target.codeHint = null;
    target.etCode = null;
    target.tvErrorHint2 = null;
    target.rvCodeDelay = null;
    target.scrollView = null;

    // Each anonymous listener captures target, so it must be removed, or the view would keep the
    // activity reachable.
    viewErrorHint.setOnClickListener(null);
    viewErrorHint = null;
    viewDone.setOnClickListener(null);
    viewDone = null;
    viewSucContainer.setOnClickListener(null);
    viewSucContainer = null;
    viewCodeDelay.setOnClickListener(null);
    viewCodeDelay = null;
    viewSucDone.setOnClickListener(null);
    viewSucDone = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
    viewClose.setOnClickListener(null);
    viewClose = null;
    viewAcContainer.setOnClickListener(null);
    viewAcContainer = null;
  }
}
