/*
 * Connects VideoPreviewAc's annotated fields and click handlers to views in its layout. The
 * constructor finds each required view by id, casts it into the matching field and wraps the
 * handler in a DebouncingOnClickListener; unbind undoes all of it. The loading and error
 * containers both go to the same empty handler. unbind may run only once, because it clears target
 * and a second call throws.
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

import com.lanronia.base2light.R;
import com.zhy.android.percent.support.PercentRelativeLayout;

public class VideoPreviewAc_ViewBinding implements Unbinder {
  private VideoPreviewAc target;

  /**
   * Clickable views are kept so unbind can remove their listeners; retry and back have no field on
   * the target, so these references are the only handles to them.
   */
  private View viewLoading;

  private View viewError;

  private View viewReport;

  private View viewRetry;

  private View viewBack;

  @UiThread
  public VideoPreviewAc_ViewBinding(final VideoPreviewAc target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is absent from the layout, naming the field or method
    // from the description string.
    target.rvDetail = Utils.findRequiredViewAsType(source, R.id.rv_detail, "field 'rvDetail'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.loading_container, "field 'loading' and method 'onClickLoadingContainer'");
    target.loading = Utils.castView(view, R.id.loading_container, "field 'loading'", PercentRelativeLayout.class);
    viewLoading = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickLoadingContainer();
      }
    });
    // The error container shares the loading container's handler, so both overlays consume taps
    // the same way.
    view = Utils.findRequiredView(source, R.id.error_container, "field 'error' and method 'onClickLoadingContainer'");
    target.error = Utils.castView(view, R.id.error_container, "field 'error'", PercentRelativeLayout.class);
    viewError = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickLoadingContainer();
      }
    });
    target.noExist = Utils.findRequiredViewAsType(source, R.id.error_no_exist, "field 'noExist'", PercentRelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_report, "field 'ivReport' and method 'onClickReport'");
    target.ivReport = Utils.castView(view, R.id.iv_report, "field 'ivReport'", ImageView.class);
    viewReport = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickReport();
      }
    });
    view = Utils.findRequiredView(source, R.id.retry, "method 'onClickRetry'");
    viewRetry = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickRetry();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClickClose'");
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickClose();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    VideoPreviewAc target = this.target;
    // A second unbind fails here, because target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvDetail = null;
    target.loading = null;
    target.error = null;
    target.noExist = null;
    target.ivReport = null;

    // Removing the listeners drops their anonymous classes, which hold the activity through the
    // captured target.
    viewLoading.setOnClickListener(null);
    viewLoading = null;
    viewError.setOnClickListener(null);
    viewError = null;
    viewReport.setOnClickListener(null);
    viewReport = null;
    viewRetry.setOnClickListener(null);
    viewRetry = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
  }
}
