/*
 * Wires the video detail screen's views into HomepageVideoDetailAc through ButterKnife and routes
 * their clicks to its handler methods. The constructor looks up each required view under the given
 * source view, stores typed references in the activity's fields and attaches debouncing click
 * listeners. The views that carry listeners are also kept here so that unbind can detach them,
 * after which the binding cannot be used again.
 */
package com.lanronia.base2light.homepage;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanronia.base2home.custom.PullUpView;
import com.lanronia.base2light.R;
import com.zhy.android.percent.support.PercentRelativeLayout;

public class HomepageVideoDetailAc_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind call is detected.
   */
  private HomepageVideoDetailAc target;

  /**
   * Untyped view references kept only to remove their click listeners in unbind.
   */
  private View ivDeleteView;

  private View ivReportView;

  private View loadingView;

  private View errorView;

  private View retryView;

  private View ivBackView;

  @UiThread
  public HomepageVideoDetailAc_ViewBinding(final HomepageVideoDetailAc target, View source) {
    this.target = target;

    View view;
    target.rvDetail = Utils.findRequiredViewAsType(source, R.id.rv_detail, "field 'rvDetail'", RecyclerView.class);
    // One lookup serves both the ivDelete field and the onClickDelete listener.
    view = Utils.findRequiredView(source, R.id.iv_delete, "field 'ivDelete' and method 'onClickDelete'");
    target.ivDelete = Utils.castView(view, R.id.iv_delete, "field 'ivDelete'", ImageView.class);
    ivDeleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickDelete();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_report, "field 'ivReport' and method 'onClickReport'");
    target.ivReport = Utils.castView(view, R.id.iv_report, "field 'ivReport'", ImageView.class);
    ivReportView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickReport();
      }
    });
    target.pullUpView = Utils.findRequiredViewAsType(source, R.id.pull_up, "field 'pullUpView'", PullUpView.class);
    view = Utils.findRequiredView(source, R.id.loading_container, "field 'loading' and method 'onClickLoadingContainer'");
    target.loading = Utils.castView(view, R.id.loading_container, "field 'loading'", PercentRelativeLayout.class);
    loadingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickLoadingContainer();
      }
    });
    // The error container also calls onClickLoadingContainer, like the loading container.
    view = Utils.findRequiredView(source, R.id.error_container, "field 'error' and method 'onClickLoadingContainer'");
    target.error = Utils.castView(view, R.id.error_container, "field 'error'", PercentRelativeLayout.class);
    errorView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickLoadingContainer();
      }
    });
    // Retry and back are found only to take listeners, so no activity field is set for them.
    view = Utils.findRequiredView(source, R.id.retry, "method 'onClickRetry'");
    retryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickRetry();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClickClose'");
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickClose();
      }
    });
  }

  /**
   * Subclasses overriding this must call super.
   */
  @Override
  @CallSuper
  public void unbind() {
    HomepageVideoDetailAc target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared first, so any later unbind fails at the check above.
    this.target = null;

    target.rvDetail = null;
    target.ivDelete = null;
    target.ivReport = null;
    target.pullUpView = null;
    target.loading = null;
    target.error = null;

    ivDeleteView.setOnClickListener(null);
    ivDeleteView = null;
    ivReportView.setOnClickListener(null);
    ivReportView = null;
    loadingView.setOnClickListener(null);
    loadingView = null;
    errorView.setOnClickListener(null);
    errorView = null;
    retryView.setOnClickListener(null);
    retryView = null;
    ivBackView.setOnClickListener(null);
    ivBackView = null;
  }
}
