/*
 * Binds views from a layout source into the fields of a CalibrationUiV target and attaches
 * debounced click listeners that forward to its handler methods, and unbind undoes both. The
 * constructor looks up each required view by id, casts it where the target field has a narrower
 * type, and keeps its own reference to every clickable view so unbind can later detach that view's
 * listener. unbind may run only once after construction, because a second call finds the target
 * already null and throws. Both refresh controls route to the same onClickRefresh handler.
 */
package com.lanronia.base2light.ac.calibration;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanronia.base2home.custom.NetFailFreshViewV1;
import com.lanronia.base2light.R;
import com.lanronia.ui.component.DragPointsView;

public class CalibrationUiV_ViewBinding implements Unbinder {
  private CalibrationUiV target;

  /**
   * Kept only so unbind can clear this view's listener. For the four views bound by method alone
   * (fail done, back, full screen, refresh on fail), this binding holds the only reference.
   */
  private View picCalibrationDoneView;

  private View moveHintView;

  private View refreshLoadingView;

  private View picFailDoneView;

  private View backView;

  private View fullScreenView;

  private View refreshPicFailView;

  @UiThread
  public CalibrationUiV_ViewBinding(CalibrationUiV target, View source) {
    this.target = target;

    // findRequiredViewAsType fails with an exception if the id is absent from source or the view
    // is not of the given class. The description string names the field in that error.
    target.picShow = Utils.findRequiredViewAsType(source, R.id.pic_show, "field 'picShow'", ImageView.class);
    target.netFailFresh = Utils.findRequiredViewAsType(source, R.id.net_fail_fresh, "field 'netFailFresh'", NetFailFreshViewV1.class);
    target.pointMoveView = Utils.findRequiredViewAsType(source, R.id.point_move_view, "field 'pointMoveView'", DragPointsView.class);
    target.loading = Utils.findRequiredView(source, R.id.loading, "field 'loading'");
    View view;
    // The view is looked up once, then stored both in the target field, cast to TextView, and in
    // this binding. That way the same instance that gets the listener is the one cleared in
    // unbind.
    view = Utils.findRequiredView(source, R.id.pic_calibration_done, "field 'picCalibrationDone' and method 'onClickCommit'");
    target.picCalibrationDone = Utils.castView(view, R.id.pic_calibration_done, "field 'picCalibrationDone'", TextView.class);
    picCalibrationDoneView = view;
    // A debouncing listener ignores further clicks until it is re-enabled on the main thread, so a
    // fast double tap calls onClickCommit once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickCommit();
      }
    });
    target.picLoadingContainer = Utils.findRequiredView(source, R.id.pic_loading_container, "field 'picLoadingContainer'");
    target.picFailContainer = Utils.findRequiredView(source, R.id.pic_fail_container, "field 'picFailContainer'");
    view = Utils.findRequiredView(source, R.id.pic_point_move_hint, "field 'moveHint' and method 'onClickHint'");
    target.moveHint = Utils.castView(view, R.id.pic_point_move_hint, "field 'moveHint'", TextView.class);
    moveHintView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickHint();
      }
    });
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    view = Utils.findRequiredView(source, R.id.refresh_pic_loading, "field 'tvLoading' and method 'onClickRefresh'");
    target.tvLoading = Utils.castView(view, R.id.refresh_pic_loading, "field 'tvLoading'", TextView.class);
    refreshLoadingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickRefresh();
      }
    });
    target.des = Utils.findRequiredViewAsType(source, R.id.pic_calibration_des, "field 'des'", TextView.class);
    target.hint = Utils.findRequiredViewAsType(source, R.id.tv_calibration_hint1, "field 'hint'", TextView.class);
    // This view has no target field, so only the listener is bound to it.
    view = Utils.findRequiredView(source, R.id.pic_fail_done, "method 'onClickWifiConfig'");
    picFailDoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickWifiConfig();
      }
    });
    view = Utils.findRequiredView(source, R.id.back, "method 'onClickBack'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_fullscreen, "method 'onClickFullScreen'");
    fullScreenView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickFullScreen();
      }
    });
    // Same handler as refresh_pic_loading, so either refresh control triggers onClickRefresh.
    view = Utils.findRequiredView(source, R.id.refresh_pic_fail, "method 'onClickRefresh'");
    refreshPicFailView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickRefresh();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is copied to a local before this.target is nulled, so the target's fields can
    // still be cleared. A null here means unbind already ran.
    CalibrationUiV target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.picShow = null;
    target.netFailFresh = null;
    target.pointMoveView = null;
    target.loading = null;
    target.picCalibrationDone = null;
    target.picLoadingContainer = null;
    target.picFailContainer = null;
    target.moveHint = null;
    target.title = null;
    target.tvLoading = null;
    target.des = null;
    target.hint = null;

    // Each anonymous listener captures target, so leaving a listener set would keep the target
    // reachable through its view after unbind.
    picCalibrationDoneView.setOnClickListener(null);
    picCalibrationDoneView = null;
    moveHintView.setOnClickListener(null);
    moveHintView = null;
    refreshLoadingView.setOnClickListener(null);
    refreshLoadingView = null;
    picFailDoneView.setOnClickListener(null);
    picFailDoneView = null;
    backView.setOnClickListener(null);
    backView = null;
    fullScreenView.setOnClickListener(null);
    fullScreenView = null;
    refreshPicFailView.setOnClickListener(null);
    refreshPicFailView = null;
  }
}
