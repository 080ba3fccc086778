/*
 * Binds the calibration activity's views and click handlers: the constructor looks up each
 * required view in the source view, fills the activity's fields, and attaches debouncing listeners
 * that call the matching activity methods. The binder keeps its own reference to every clicked
 * view so unbind can detach the listeners later. unbind clears the activity's view fields and
 * removes every listener; calling it a second time throws IllegalStateException.
 */
package com.solritor.lightbelt.adjust.sku.h6104;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solritor.lightbelt.R;

public class CalibrationWifiActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a repeated unbind is detected.
   */
  private CalibrationWifiActivity target;

  /**
   * These view references exist only so unbind can remove their listeners.
   */
  private View picCalibrationDoneView;

  private View skipView;

  private View picPointMoveHintView;

  private View netRetryView;

  private View refreshPicLoadingView;

  private View refreshPicFailView;

  private View backView;

  private View picFailDoneView;

  @UiThread
  public CalibrationWifiActivity_ViewBinding(final CalibrationWifiActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is missing, using the quoted text to name the field or
    // method in the message.
    target.picLoadingContainer = Utils.findRequiredView(source, R.id.pic_loading_container, "field 'picLoadingContainer'");
    // picShow and pointMoveView are checked against their expected types; the other fields are
    // kept as plain View.
    target.picShow = Utils.findRequiredViewAsType(source, R.id.pic_show, "field 'picShow'", ImageView.class);
    target.pointMoveView = Utils.findRequiredViewAsType(source, R.id.point_move_view, "field 'pointMoveView'", DragPointsView.class);
    target.loading = Utils.findRequiredView(source, R.id.loading, "field 'loading'");
    // This view is both a field and a click target, so both the activity and the binder hold it.
    view = Utils.findRequiredView(source, R.id.pic_calibration_done, "field 'picCalibrationDone' and method 'onClickCommit'");
    target.picCalibrationDone = view;
    picCalibrationDoneView = view;
    // DebouncingOnClickListener drops clicks that arrive right after another, so a fast double tap
    // reaches onClickCommit once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickCommit(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.skip, "field 'skip' and method 'onClickSkip'");
    target.skip = view;
    skipView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickSkip(clicked);
      }
    });
    target.picFailContainer = Utils.findRequiredView(source, R.id.pic_fail_container, "field 'picFailContainer'");
    target.netErrorContainer = Utils.findRequiredView(source, R.id.net_error_container, "field 'netErrorContainer'");
    // The hint, retry, refresh, back and done views are click targets only and get no activity
    // field.
    view = Utils.findRequiredView(source, R.id.pic_point_move_hint, "method 'onClickHint'");
    picPointMoveHintView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickHint(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.net_retry, "method 'onClickNetRefresh'");
    netRetryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickNetRefresh(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.refresh_pic_loading, "method 'onClickRefresh'");
    refreshPicLoadingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickRefresh(clicked);
      }
    });
    // Both refresh views route to the same onClickRefresh method.
    view = Utils.findRequiredView(source, R.id.refresh_pic_fail, "method 'onClickRefresh'");
    refreshPicFailView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickRefresh(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.back, "method 'onClickBack'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickBack(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.pic_fail_done, "method 'onClickWifiConfig'");
    picFailDoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickWifiConfig(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CalibrationWifiActivity target = this.target;
    // A second unbind throws instead of acting on already cleared fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields lets the activity's null checks, as in loadImage and collectPoints, see
    // that views are gone.
    target.picLoadingContainer = null;
    target.picShow = null;
    target.pointMoveView = null;
    target.loading = null;
    target.picCalibrationDone = null;
    target.skip = null;
    target.picFailContainer = null;
    target.netErrorContainer = null;

    // Each listener is detached before its reference is dropped, so the views stop calling into
    // the activity.
    picCalibrationDoneView.setOnClickListener(null);
    picCalibrationDoneView = null;
    skipView.setOnClickListener(null);
    skipView = null;
    picPointMoveHintView.setOnClickListener(null);
    picPointMoveHintView = null;
    netRetryView.setOnClickListener(null);
    netRetryView = null;
    refreshPicLoadingView.setOnClickListener(null);
    refreshPicLoadingView = null;
    refreshPicFailView.setOnClickListener(null);
    refreshPicFailView = null;
    backView.setOnClickListener(null);
    backView = null;
    picFailDoneView.setOnClickListener(null);
    picFailDoneView = null;
  }
}
