/*
 * Builds the vertical calibration screen behind ICalibration in the same way as CalibrationUiH: it
 * inflates the layout, binds views with ButterKnife, and forwards debounced clicks to an optional
 * IUiCalibration callback. It differs in using text buttons whose strings updateUI swaps per mode.
 * It also adds a description and a hint line, uses a NetFailFreshViewV1 that reports refreshes
 * through a listener, and has an extra full-screen action. Drag points are converted between a
 * 1920 by 1080 space and pointMoveView's size in both directions.
 */
package com.lanronia.base2light.ac.calibration;

import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.lanronia.base2home.custom.NetFailFreshViewV1;
import com.lanronia.base2home.util.ClickUtil;
import com.lanronia.base2light.R;
import com.lanronia.base2light.R2;
import com.lanronia.ui.component.DragPointsView;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.util.AppUtil;
import com.solritor.base2app.util.CaughtRunnable;
import com.solritor.base2app.util.ResUtil;

import java.util.ArrayList;
import java.util.List;

public class CalibrationUiV implements ICalibration {
  private final static String TAG = CalibrationUiV.class.getSimpleName();
  @BindView(R2.id.pic_show)
  ImageView picShow;
  /**
   * Reports refresh taps through the listener set in the constructor; updateUI calls hide or
   * showFailure on it instead of setting its visibility.
   */
  @BindView(6459)
  NetFailFreshViewV1 netFailFresh;
  @BindView(R2.id.point_move_view)
  DragPointsView pointMoveView;
  @BindView(R2.id.loading)
  View loading;
  @BindView(R2.id.pic_calibration_done)
  TextView picCalibrationDone;
  @BindView(R2.id.pic_loading_container)
  View picLoadingContainer;
  @BindView(R2.id.pic_fail_container)
  View picFailContainer;
  @BindView(R2.id.pic_point_move_hint)
  TextView moveHint;
  @BindView(R2.id.title)
  TextView title;
  @BindView(R2.id.refresh_pic_loading)
  TextView tvLoading;
  @BindView(R2.id.des)
  TextView des;
  @BindView(R2.id.hint)
  TextView hint;
  private View rootView;
  private Unbinder unbinder;
  private IUiCalibration callback;

  public CalibrationUiV(AppCompatActivity context, IUiCalibration callback) {
    this.callback = callback;
    rootView = View.inflate(context, R.layout.b2light_ac_calibration_vertical, null);
    unbinder = ButterKnife.bind(this, rootView);
    // Set only after bind, because netFailFresh is null until then; the lambda captures the
    // constructor's callback and checks it on every tap.
    netFailFresh.setListener(() -> {
      if (null != callback) {
        callback.onRefresh();
      }
    });
    // titleHidden is declared further down, but field initializers run before the constructor
    // body, so it is already false here and this branch runs.
    if (!titleHidden) {
      Drawable drawable = ResUtil.getDrawable(R.mipmap.new_setting_icon_what);
      // The icon edge is 17/375 of the screen width in integer math, so on a 1080-pixel-wide
      // screen 1080 * 17 / 375 = 48.
      int widget = AppUtil.getScreenWidth() * 17 / 375;
      // setCompoundDrawables draws using the drawable's own bounds, so the bounds must be set
      // before it is attached.
      drawable.setBounds(0, 0, widget, widget);
      moveHint.setCompoundDrawables(null, null, drawable, null);
    }
  }

  private void updateDoneButton(boolean enable) {
    picCalibrationDone.setEnabled(enable);
    picCalibrationDone.setAlpha(enable ? 1.0F : 0.3F);
  }

  /**
   * Always false in this class, so the title is visible in every handled mode and the hint text
   * gets its trailing icon.
   */
  private boolean titleHidden=false;
  @Override
  public View getContentView() {
    return rootView;
  }

  @OnClick(R2.id.pic_calibration_done)
  public void onClickCommit() {
    if (ClickUtil.instance.isRapidClick()) return;
    if (null != callback) callback.onDone();
  }

  /**
   * Unlike CalibrationUiH, refresh_pic_fail triggers a refresh here, and pic_fail_done calls
   * configWifi.
   */
  @OnClick({R2.id.refresh_pic_loading,R2.id.refresh_pic_fail})
  public void onClickRefresh() {
    if (ClickUtil.instance.isRapidClick()) return;
    if (null != callback) callback.onRefresh();
  }
  //配网
  @OnClick(R2.id.pic_fail_done)
  public void onClickWifiConfig(){
    if (ClickUtil.instance.isRapidClick()) return;
    if (null != callback) callback.configWifi();
  }

  @Override
  public void onDestroy() {

  }

  @OnClick(R2.id.back)
  public void onClickBack() {
    if (ClickUtil.instance.isRapidClick()) return;
    if (null != callback) callback.onBack();
  }

  @OnClick(R2.id.full_screen)
  public void onClickFullScreen() {
    if (ClickUtil.instance.isRapidClick()) return;
    if (null != callback) {
      callback.onFullScreen();
    }
  }

  @OnClick(R2.id.pic_point_move_hint)
  public void onClickHint() {
    if (ClickUtil.instance.isRapidClick()) return;
    if (null != callback) callback.onHint();
  }

  @Override
  public List<Point> getPoints() {
    if (pointMoveView != null) {
      List<Point> result = pointMoveView.getPoints();
      int[] wh = pointMoveView.getValidWH();
      for (Point point : result) {
        final int x = point.x;
        final int y = point.y;
        point.set(scaleCoordinate(wh[0],1920, x), scaleCoordinate(wh[1], 1080,y));
      }

      return result;
    }
    return new ArrayList<>();
  }

  @Override
  public void loadImg(Drawable drawable) {
    picShow.setImageDrawable(drawable);
  }

  @Override
  public void setPoints(final List<Point> points) {
    LogInfra.Log.e(TAG, "setPoints:" + points.size());
    pointMoveView.post(new CaughtRunnable() {
      @Override
      protected void runSafe() {
        int[] wh = pointMoveView.getValidWH();
        List<Point> temps = new ArrayList<>();
        for (Point point : points) {
          final int x = point.x;
          final int y = point.y;
          int xNew = scaleCoordinate(1920, wh[0], x);
          int yNew = scaleCoordinate(1080, wh[1], y);
          temps.add(new Point(xNew, yNew));
        }
        pointMoveView.setPoints(temps);
      }
    });

  }

  /**
   * Multiplies by dst, divides by src as a float and truncates; if either size is zero, cur is
   * returned unchanged.
   */
  private int scaleCoordinate(int src, int dst, int cur) {
    if(src ==0 || dst==0){
      return  cur;
    }
    return (int) ((cur * dst) * 1.0f / src);
  }

  @Override
  public void updateUI(int mode) {
    LogInfra.Log.w(TAG, "updateUI:" + mode);
    switch (mode) {
      // Shows the loading view, hides the drag points, disables the done button, and resets all
      // four texts to the same strings that mode 103 uses.
      case 101: {
        picLoadingContainer.setVisibility(View.VISIBLE);
        picFailContainer.setVisibility(View.GONE);
        netFailFresh.hide();
        pointMoveView.setVisibility(View.GONE);
        loading.setVisibility(View.VISIBLE);

        updateDoneButton(false);
        tvLoading.setText(R.string.refresh);
        picCalibrationDone.setText(R.string.calibration_state_next);
        des.setText(R.string.tvlv2_camera_calibration_hint1);
        hint.setText(R.string.h6104_pic_calibration_tips_old);
        title.setVisibility(titleHidden?View.INVISIBLE:View.VISIBLE);
      }
      break;
      // Only the picture-failure container and the title change; the point view, the loading view
      // and the texts keep their previous state.
      case 102: {
        picLoadingContainer.setVisibility(View.GONE);
        picFailContainer.setVisibility(View.VISIBLE);
        netFailFresh.hide();
        title.setVisibility(View.VISIBLE);
      }
      break;
      case 103: {
        picLoadingContainer.setVisibility(View.VISIBLE);
        picFailContainer.setVisibility(View.GONE);
        netFailFresh.hide();
        pointMoveView.setVisibility(View.VISIBLE);
        pointMoveView.setMode(DragPointsView.MODE_SIMPLE);

        loading.setVisibility(View.GONE);
        tvLoading.setText(R.string.refresh);
        picCalibrationDone.setText(R.string.calibration_state_next);
        des.setText(R.string.tvlv2_camera_calibration_hint1);
        hint.setText(R.string.h6104_pic_calibration_tips_old);
        updateDoneButton(true);
        title.setVisibility(titleHidden?View.INVISIBLE:View.VISIBLE);
      }
      break;
      // Calls showFailure on netFailFresh and, unlike CalibrationUiH, leaves pointMoveView as it
      // was.
      case 104: {
        picLoadingContainer.setVisibility(View.GONE);
        picFailContainer.setVisibility(View.GONE);
        netFailFresh.showFailure();
        title.setVisibility(View.VISIBLE);
      }
      break;
      // Uses MODE_DETAILED with the second description and hint strings, and switches the refresh
      // and done texts to their pre and done strings.
      case 105: {
        picLoadingContainer.setVisibility(View.VISIBLE);
        picFailContainer.setVisibility(View.GONE);
        netFailFresh.hide();
        pointMoveView.setVisibility(View.VISIBLE);
        pointMoveView.setMode(DragPointsView.MODE_DETAILED);
        loading.setVisibility(View.GONE);
        tvLoading.setText(R.string.calibration_state_pre);
        picCalibrationDone.setText(R.string.h6104_pic_calibration_done);
        des.setText(R.string.tvlv2_camera_calibration_hint2);
        hint.setText(R.string.tvlv2_pic_calibration_tips_2);
        updateDoneButton(true);
        title.setVisibility(titleHidden?View.INVISIBLE:View.VISIBLE);
      }
      break;
    }
  }
}
