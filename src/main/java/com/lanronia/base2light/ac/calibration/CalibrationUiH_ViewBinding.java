/*
 * Wires a CalibrationUiH to its inflated view tree. The constructor finds each required view in
 * source, casts the typed ones into the target's fields, and attaches DebouncingOnClickListeners
 * that call the target's click methods. References to the clicked views are kept so that unbind
 * can detach their listeners. unbind may run only once: it nulls the target's fields and
 * listeners, and a second call throws IllegalStateException.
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

import com.lanronia.base2light.R;
import com.lanronia.ui.component.DragPointsView;
import com.zhy.android.percent.support.PercentRelativeLayout;

public class CalibrationUiH_ViewBinding implements Unbinder {
  private CalibrationUiH target;

  /**
   * Kept only so unbind can remove the click listeners; some of these views, such as back and
   * refresh_pic_fail, have no matching field on the target.
   */
  private View picCalibrationDoneView;

  private View moveHintView;

  private View refreshLoadingView;

  private View refreshPicFailView;

  private View backView;

  private View netFailDoneView;

  private View picFailDoneView;

  @UiThread
  public CalibrationUiH_ViewBinding(final CalibrationUiH target, View source) {
    this.target = target;

    View view;
    // The quoted description is what findRequiredView puts into its error message when the id is
    // missing from source.
    target.picShow = Utils.findRequiredViewAsType(source, R.id.pic_show, "field 'picShow'", ImageView.class);
    target.netFailFresh = Utils.findRequiredViewAsType(source, R.id.net_fail_container, "field 'netFailFresh'", PercentRelativeLayout.class);
    target.pointMoveView = Utils.findRequiredViewAsType(source, R.id.point_move_view, "field 'pointMoveView'", DragPointsView.class);
    target.loading = Utils.findRequiredView(source, R.id.loading, "field 'loading'");
    // A view that is both a field and a click target is found once as a plain View, then cast for
    // the field and kept untyped for the listener.
    view = Utils.findRequiredView(source, R.id.pic_calibration_done, "field 'picCalibrationDone' and method 'onClickCommit'");
    target.picCalibrationDone = Utils.castView(view, R.id.pic_calibration_done, "field 'picCalibrationDone'", ImageView.class);
    picCalibrationDoneView = view;
    // DebouncingOnClickListener ignores further clicks until it re-enables itself on the main
    // thread, which adds to the target's own rapid-click check.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickCommit();
      }
    });
    target.picLoadingContainer = Utils.findRequiredView(source, R.id.pic_loading_container, "field 'picLoadingContainer'");
    target.picFailContainer = Utils.findRequiredView(source, R.id.pic_fail_container, "field 'picFailContainer'");
    view = Utils.findRequiredView(source, R.id.pic_point_move_hint, "field 'moveHint' and method 'onClickHint'");
    target.moveHint = Utils.castView(view, R.id.pic_point_move_hint, "field 'moveHint'", ImageView.class);
    moveHintView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickHint();
      }
    });
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    view = Utils.findRequiredView(source, R.id.refresh_pic_loading, "field 'tvLoading' and method 'onClickRefresh'");
    target.tvLoading = Utils.castView(view, R.id.refresh_pic_loading, "field 'tvLoading'", ImageView.class);
    refreshLoadingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickRefresh();
      }
    });
    // refresh_pic_fail goes to onClickWifiConfig, while pic_fail_done below goes to
    // onClickRefresh, matching the target's annotations.
    view = Utils.findRequiredView(source, R.id.refresh_pic_fail, "method 'onClickWifiConfig'");
    refreshPicFailView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickWifiConfig();
      }
    });
    view = Utils.findRequiredView(source, R.id.back, "method 'onClickBack'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.net_fail_done, "method 'onClickFailDone'");
    netFailDoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickFailDone();
      }
    });
    // This is the second view that shares onClickRefresh with refresh_pic_loading.
    view = Utils.findRequiredView(source, R.id.pic_fail_done, "method 'onClickRefresh'");
    picFailDoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickRefresh();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CalibrationUiH target = this.target;
    // target also serves as the bound flag: a null value means unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, CalibrationUiH.getPoints returns an empty list because pointMoveView is null.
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

    // Listeners are cleared on the views themselves so that the views stop holding the target
    // through the anonymous listener classes.
    picCalibrationDoneView.setOnClickListener(null);
    picCalibrationDoneView = null;
    moveHintView.setOnClickListener(null);
    moveHintView = null;
    refreshLoadingView.setOnClickListener(null);
    refreshLoadingView = null;
    refreshPicFailView.setOnClickListener(null);
    refreshPicFailView = null;
    backView.setOnClickListener(null);
    backView = null;
    netFailDoneView.setOnClickListener(null);
    netFailDoneView = null;
    picFailDoneView.setOnClickListener(null);
    picFailDoneView = null;
  }
}
