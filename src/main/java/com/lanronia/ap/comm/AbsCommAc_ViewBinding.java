/*
 * Connects an AbsCommAc screen to its layout. The constructor looks up each required view in the
 * given root, stores it into the activity's fields, and wires five clickable views to the
 * activity's click handlers; unbind later reverses all of it. The binder keeps its own references
 * to the clicked views so it can detach their listeners, because the back view has no activity
 * field. Construct it once per inflated layout on the UI thread, then call unbind exactly once,
 * since a second call throws.
 */
package com.lanronia.ap.comm;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanronia.ap.R;
import com.lanronia.base2home.custom.CountdownView;

public class AbsCommAc_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; a null value is how unbind detects that it
   * already ran.
   */
  private AbsCommAc target;

  /**
   * Kept apart from target.tvRetry so unbind can still remove the listener after the activity
   * fields are nulled; the same holds for the other four view fields below.
   */
  private View retryView;

  private View reAddView;

  private View toListView;

  private View failReasonView;

  /**
   * Only handle on the back view, which is bound for its click and never stored in the activity.
   */
  private View backView;

  @UiThread
  public AbsCommAc_ViewBinding(final AbsCommAc target, View source) {
    this.target = target;

    View view;
    // Each lookup throws IllegalStateException naming the quoted field if the id is absent from
    // source or the view has another type, so a layout missing any of these views fails here
    // rather than with a later NullPointerException.
    target.tvHint = Utils.findRequiredViewAsType(source, R.id.tv_hint, "field 'tvHint'", TextView.class);
    target.tvStep1 = Utils.findRequiredViewAsType(source, R.id.tv_step1, "field 'tvStep1'", TextView.class);
    target.ivStep1 = Utils.findRequiredViewAsType(source, R.id.iv_step1, "field 'ivStep1'", ImageView.class);
    target.tvStep2 = Utils.findRequiredViewAsType(source, R.id.tv_step2, "field 'tvStep2'", TextView.class);
    target.ivStep2 = Utils.findRequiredViewAsType(source, R.id.iv_step2, "field 'ivStep2'", ImageView.class);
    target.tvStep3 = Utils.findRequiredViewAsType(source, R.id.tv_step3, "field 'tvStep3'", TextView.class);
    target.ivStep3 = Utils.findRequiredViewAsType(source, R.id.iv_step3, "field 'ivStep3'", ImageView.class);
    target.tvStep4 = Utils.findRequiredViewAsType(source, R.id.tv_step4, "field 'tvStep4'", TextView.class);
    target.ivStep4 = Utils.findRequiredViewAsType(source, R.id.iv_step4, "field 'ivStep4'", ImageView.class);
    target.tvStep5 = Utils.findRequiredViewAsType(source, R.id.tv_step5, "field 'tvStep5'", TextView.class);
    target.ivStep5 = Utils.findRequiredViewAsType(source, R.id.iv_step5, "field 'ivStep5'", ImageView.class);
    // Views that carry both a field and a click handler are found once, cast into the field, and
    // remembered in a binder field for unbind.
    view = Utils.findRequiredView(source, R.id.retry, "field 'tvRetry' and method 'onClickApRetry'");
    target.tvRetry = Utils.castView(view, R.id.retry, "field 'tvRetry'", TextView.class);
    retryView = view;
    // The listener captures the final target parameter, not this.target, so it would keep calling
    // the activity after unbind unless removed there; the debouncing base lets only one click
    // through until the main thread has run its pending work.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickApRetry(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.re_add, "field 'tvReAdd' and method 'onClickReAdd'");
    target.tvReAdd = Utils.castView(view, R.id.re_add, "field 'tvReAdd'", TextView.class);
    reAddView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickReAdd(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.to_list, "field 'tvToList' and method 'onClickToList'");
    target.tvToList = Utils.castView(view, R.id.to_list, "field 'tvToList'", TextView.class);
    toListView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickToList(p0);
      }
    });
    // countdownView has a custom view type, so a layout holding a different view class under this
    // id fails the cast here.
    target.countdownView = Utils.findRequiredViewAsType(source, R.id.waiting_countdown, "field 'countdownView'", CountdownView.class);
    target.ivIconLoading = Utils.findRequiredViewAsType(source, R.id.iv_icon_loading, "field 'ivIconLoading'", ImageView.class);
    target.ivIcon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'ivIcon'", ImageView.class);
    // The step containers are kept as plain View, so no type check applies to them.
    target.llStep1 = Utils.findRequiredView(source, R.id.ll_step1, "field 'llStep1'");
    target.llStep2 = Utils.findRequiredView(source, R.id.ll_step2, "field 'llStep2'");
    target.llStep3 = Utils.findRequiredView(source, R.id.ll_step3, "field 'llStep3'");
    target.llStep4 = Utils.findRequiredView(source, R.id.ll_step4, "field 'llStep4'");
    target.llStep5 = Utils.findRequiredView(source, R.id.ll_step5, "field 'llStep5'");
    target.pbStep1 = Utils.findRequiredViewAsType(source, R.id.pb_step1, "field 'pbStep1'", ProgressBar.class);
    target.pbStep2 = Utils.findRequiredViewAsType(source, R.id.pb_step2, "field 'pbStep2'", ProgressBar.class);
    target.pbStep3 = Utils.findRequiredViewAsType(source, R.id.pb_step3, "field 'pbStep3'", ProgressBar.class);
    target.pbStep4 = Utils.findRequiredViewAsType(source, R.id.pb_step4, "field 'pbStep4'", ProgressBar.class);
    target.pbStep5 = Utils.findRequiredViewAsType(source, R.id.pb_step5, "field 'pbStep5'", ProgressBar.class);
    view = Utils.findRequiredView(source, R.id.tv_error, "field 'tvError' and method 'onClickFailReason'");
    target.tvError = Utils.castView(view, R.id.tv_error, "field 'tvError'", TextView.class);
    failReasonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickFailReason(p0);
      }
    });
    // Back is looked up only for its listener; there is no field to fill.
    view = Utils.findRequiredView(source, R.id.back, "method 'onClickBack'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickBack(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copying to a local and clearing this.target first makes a second unbind call fail fast on
    // the check below instead of nulling fields again.
    AbsCommAc target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the activity's fields drops its references to the view tree, so any later use of
    // these fields in the activity throws NullPointerException.
    target.tvHint = null;
    target.tvStep1 = null;
    target.ivStep1 = null;
    target.tvStep2 = null;
    target.ivStep2 = null;
    target.tvStep3 = null;
    target.ivStep3 = null;
    target.tvStep4 = null;
    target.ivStep4 = null;
    target.tvStep5 = null;
    target.ivStep5 = null;
    target.tvRetry = null;
    target.tvReAdd = null;
    target.tvToList = null;
    target.countdownView = null;
    target.ivIconLoading = null;
    target.ivIcon = null;
    target.llStep1 = null;
    target.llStep2 = null;
    target.llStep3 = null;
    target.llStep4 = null;
    target.llStep5 = null;
    target.pbStep1 = null;
    target.pbStep2 = null;
    target.pbStep3 = null;
    target.pbStep4 = null;
    target.pbStep5 = null;
    target.tvError = null;

    // Removing listeners breaks the link from each view back to the activity held by the anonymous
    // listener; these calls assume the constructor finished, because otherwise the view fields are
    // null.
    retryView.setOnClickListener(null);
    retryView = null;
    reAddView.setOnClickListener(null);
    reAddView = null;
    toListView.setOnClickListener(null);
    toListView = null;
    failReasonView.setOnClickListener(null);
    failReasonView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
