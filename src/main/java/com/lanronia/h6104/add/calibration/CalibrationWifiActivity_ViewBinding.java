/*
 * Binds the calibration activity's views from its layout to the activity's fields, and sends
 * clicks on six views to the activity's handler methods through ButterKnife's
 * DebouncingOnClickListener, which drops rapid repeat clicks. The constructor looks up each view
 * by id in the source view, and the lookup throws if a required id is missing from the layout.
 * Every clickable view is also kept in a private field so that unbind can later detach its
 * listener. unbind clears the activity's fields and the listeners and may run only once per
 * binding.
 */
package com.lanronia.h6104.add.calibration;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanronia.base2home.custom.NetFailFreshViewV1;
import com.lanronia.h6104.R;
import com.lanronia.h6104.add.DragPointsView;

public class CalibrationWifiActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind call is detected.
   */
  private CalibrationWifiActivity target;

  /**
   * Kept only so unbind can remove this view's click listener; the same applies to the other view
   * fields below.
   */
  private View viewPicPointMoveHint;

  private View viewPicCalibrationDone;

  private View viewRefreshPicLoading;

  private View viewRefreshPicFail;

  private View viewBack;

  private View viewPicFailDone;

  @UiThread
  public CalibrationWifiActivity_ViewBinding(final CalibrationWifiActivity target, View source) {
    this.target = target;

    View view;
    target.picLoadingContainer = Utils.findRequiredView(source, R.id.pic_loading_container, "field 'picLoadingContainer'");
    // This view is both a field and a click source, so it is looked up once and then cast to
    // TextView. The description names both uses so that a missing-view error can mention them.
    view = Utils.findRequiredView(source, R.id.pic_point_move_hint, "field 'moveHint' and method 'onClickHint'");
    target.moveHint = Utils.castView(view, R.id.pic_point_move_hint, "field 'moveHint'", TextView.class);
    viewPicPointMoveHint = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickHint(v);
      }
    });
    target.picShow = Utils.findRequiredViewAsType(source, R.id.pic_show, "field 'picShow'", ImageView.class);
    target.pointMoveView = Utils.findRequiredViewAsType(source, R.id.point_move_view, "field 'pointMoveView'", DragPointsView.class);
    target.loading = Utils.findRequiredView(source, R.id.loading, "field 'loading'");
    view = Utils.findRequiredView(source, R.id.pic_calibration_done, "field 'picCalibrationDone' and method 'onClickCommit'");
    target.picCalibrationDone = view;
    viewPicCalibrationDone = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickCommit(v);
      }
    });
    target.tvHint = Utils.findRequiredViewAsType(source, R.id.tv_calibration_hint1, "field 'tvHint'", TextView.class);
    target.tvHint2 = Utils.findRequiredViewAsType(source, R.id.tv_calibration_hint2, "field 'tvHint2'", TextView.class);
    target.tvHint3 = Utils.findRequiredViewAsType(source, R.id.tv_calibration_hint3, "field 'tvHint3'", TextView.class);
    target.picFailContainer = Utils.findRequiredView(source, R.id.pic_fail_container, "field 'picFailContainer'");
    target.netFailFresh = Utils.findRequiredViewAsType(source, R.id.net_fail_fresh, "field 'netFailFresh'", NetFailFreshViewV1.class);
    // This view and the one at refresh_pic_fail both call onClickRefresh, so that handler gets the
    // clicked view and can tell them apart.
    view = Utils.findRequiredView(source, R.id.refresh_pic_loading, "method 'onClickRefresh'");
    viewRefreshPicLoading = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickRefresh(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.refresh_pic_fail, "method 'onClickRefresh'");
    viewRefreshPicFail = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickRefresh(v);
      }
    });
    // Only the listener is attached here; no activity field holds the back view or the
    // pic_fail_done view.
    view = Utils.findRequiredView(source, R.id.back, "method 'onClickBack'");
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickBack(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.pic_fail_done, "method 'onClickWifiConfig'");
    viewPicFailDone = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickWifiConfig(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CalibrationWifiActivity target = this.target;
    // A second call fails here instead of dereferencing the fields that were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.picLoadingContainer = null;
    target.moveHint = null;
    target.picShow = null;
    target.pointMoveView = null;
    target.loading = null;
    target.picCalibrationDone = null;
    target.tvHint = null;
    target.tvHint2 = null;
    target.tvHint3 = null;
    target.picFailContainer = null;
    target.netFailFresh = null;

    // Removing each listener drops its captured reference to the activity before the view field is
    // cleared.
    viewPicPointMoveHint.setOnClickListener(null);
    viewPicPointMoveHint = null;
    viewPicCalibrationDone.setOnClickListener(null);
    viewPicCalibrationDone = null;
    viewRefreshPicLoading.setOnClickListener(null);
    viewRefreshPicLoading = null;
    viewRefreshPicFail.setOnClickListener(null);
    viewRefreshPicFail = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
    viewPicFailDone.setOnClickListener(null);
    viewPicFailDone = null;
  }
}
