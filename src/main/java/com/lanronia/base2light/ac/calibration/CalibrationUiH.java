/*
 * Builds the horizontal calibration screen behind ICalibration. The constructor inflates the
 * layout and binds its views with ButterKnife, and each click handler drops rapid repeats before
 * forwarding to the optional IUiCalibration callback. updateUI sets which containers, icons and
 * done-button state show for modes 101 to 105. setPoints and getPoints convert drag points between
 * a fixed 1920 by 1080 space and the current size of pointMoveView. Callers take the inflated tree
 * from getContentView and attach it themselves.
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

import com.lanronia.base2home.util.ClickUtil;
import com.lanronia.base2light.R;
import com.lanronia.base2light.R2;
import com.lanronia.ui.component.DragPointsView;
import com.solritor.base2app.BaseApplication;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.util.CaughtRunnable;
import com.solritor.base2app.util.NetUtil;
import com.solritor.base2app.util.ToastUtil;
import com.zhy.android.percent.support.PercentRelativeLayout;

import java.util.ArrayList;
import java.util.List;

public class CalibrationUiH implements ICalibration {
  private final static String TAG = CalibrationUiH.class.getSimpleName();
  @BindView(R2.id.pic_show)
  ImageView picShow;
  @BindView(R2.id.net_fail_container)
  PercentRelativeLayout netFailFresh;
  @BindView(R2.id.point_move_view)
  DragPointsView pointMoveView;
  @BindView(R2.id.loading)
  View loading;
  @BindView(R2.id.pic_calibration_done)
  ImageView picCalibrationDone;
  @BindView(R2.id.pic_loading_container)
  View picLoadingContainer;
  @BindView(R2.id.pic_fail_container)
  View picFailContainer;
  @BindView(R2.id.pic_point_move_hint)
  ImageView moveHint;
  @BindView(R2.id.title)
  TextView title;
  @BindView(R2.id.refresh_pic_loading)
  ImageView tvLoading;
  /**
   * Inflated with no parent, so it is attached nowhere until a caller adds the result of
   * getContentView.
   */
  private View rootView;
  private Unbinder unbinder;
  private IUiCalibration callback;

  public CalibrationUiH(AppCompatActivity context, IUiCalibration callback) {
    this.callback = callback;
    rootView = View.inflate(context, R.layout.b2light_ac_calibration_horizontal, null);
    // Must follow the inflate, because binding searches rootView for each annotated id and fails
    // if a required one is absent.
    unbinder = ButterKnife.bind(this, rootView);
  }

  private void updateDoneButton(boolean enable) {
    picCalibrationDone.setEnabled(enable);
    // A disabled done button stays visible but is dimmed to 30 percent opacity.
    picCalibrationDone.setAlpha(enable ? 1.0F : 0.3F);
  }

  /**
   * Always true in this class, so modes 101, 103 and 105 make the title INVISIBLE, which keeps its
   * space, while modes 102 and 104 force it visible.
   */
  private boolean titleHidden=true;
  @Override
  public View getContentView() {
    return rootView;
  }

  @OnClick(R2.id.pic_calibration_done)
  public void onClickCommit() {
    if (ClickUtil.instance.isRapidClick()) return;
    if (null != callback) callback.onDone();
  }

  @OnClick(R2.id.net_fail_done)
  public void onClickFailDone() {
    if (ClickUtil.instance.isRapidClick()) return;
    // Without a network no refresh is requested; the user only sees the network_anomaly toast.
    if (!NetUtil.isNetworkAvailable(BaseApplication.getContext())){
      ToastUtil.getInstance().toast(R.string.network_anomaly);
      return;
    }
    if (null != callback) callback.onRefresh();
  }

  @OnClick(R2.id.pic_point_move_hint)
  public void onClickHint() {
    if (ClickUtil.instance.isRapidClick()) return;
    if (null != callback) callback.onHint();
  }

  /**
   * Both ids share this handler, so a tap on either one asks the callback to refresh.
   */
  @OnClick({R2.id.refresh_pic_loading, R2.id.pic_fail_done})
  public void onClickRefresh() {
    if (ClickUtil.instance.isRapidClick()) return;
    if (null != callback) callback.onRefresh();
  }
  //配网
  @OnClick(R2.id.refresh_pic_fail)
  public void onClickWifiConfig() {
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

  @Override
  public List<Point> getPoints() {
    if (pointMoveView != null) {
      List<Point> result = pointMoveView.getPoints();
      int[] wh = pointMoveView.getValidWH();
      for (Point point : result) {
        final int x = point.x;
        final int y = point.y;
        point.set(scaleCoordinate(wh[0], 1920, x), scaleCoordinate(wh[1], 1080, y));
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
    // The size is read inside a task posted to the view, so it is taken on a later UI pass rather
    // than at call time.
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
   * Multiplies cur by dst, then divides by src as a float and truncates toward zero, so 1 * 960 /
   * 1920 = 0.5 gives 0. If either size is 0, cur is returned unscaled, which also avoids a
   * division by zero.
   */
  private int scaleCoordinate(int src, int dst, int cur) {
    if (src == 0 || dst == 0) {
      return cur;
    }
    return (int) ((cur * dst) * 1.0f / src);
  }

  @Override
  public void updateUI(int mode) {
    LogInfra.Log.w(TAG, "updateUI:" + mode);
    switch (mode) {
      // Shows the image container with the loading view, hides the drag points and disables the
      // done button.
      case 101: {
        picLoadingContainer.setVisibility(View.VISIBLE);
        picFailContainer.setVisibility(View.GONE);
        netFailFresh.setVisibility(View.GONE);

        pointMoveView.setVisibility(View.GONE);
        loading.setVisibility(View.VISIBLE);
        tvLoading.setImageResource(R.mipmap.new_calibration_btn_refresh);
        picCalibrationDone.setImageResource(R.drawable.compoent_calibration_next);
        updateDoneButton(false);
        title.setVisibility(titleHidden?View.INVISIBLE:View.VISIBLE);

      }
      break;
      // Only the picture-failure container and the title change; pointMoveView, loading and the
      // done button keep whatever state the previous mode left.
      case 102: {
        picLoadingContainer.setVisibility(View.GONE);
        picFailContainer.setVisibility(View.VISIBLE);
        netFailFresh.setVisibility(View.GONE);
        title.setVisibility(View.VISIBLE);
      }
      break;
      // Shows the drag points in MODE_SIMPLE and enables the done button, using the same refresh
      // and next icons as mode 101.
      case 103: {
        picLoadingContainer.setVisibility(View.VISIBLE);
        picFailContainer.setVisibility(View.GONE);
        netFailFresh.setVisibility(View.GONE);

        pointMoveView.setVisibility(View.VISIBLE);
        pointMoveView.setMode(DragPointsView.MODE_SIMPLE);

        loading.setVisibility(View.GONE);
        tvLoading.setImageResource(R.mipmap.new_calibration_btn_refresh);
        picCalibrationDone.setImageResource(R.drawable.compoent_calibration_next);
        updateDoneButton(true);
        title.setVisibility(titleHidden?View.INVISIBLE:View.VISIBLE);

      }
      break;
      // Shows the network-failure container and hides the drag points; that container's done
      // button goes through onClickFailDone, which checks connectivity first.
      case 104: {
        picLoadingContainer.setVisibility(View.GONE);
        picFailContainer.setVisibility(View.GONE);
        netFailFresh.setVisibility(View.VISIBLE);
        pointMoveView.setVisibility(View.GONE);
        pointMoveView.setMode(DragPointsView.MODE_SIMPLE);
        title.setVisibility(View.VISIBLE);
      }
      break;
      // Switches the drag points to MODE_DETAILED and swaps the refresh and done buttons to the
      // previous and top-sure images.
      case 105: {
        picLoadingContainer.setVisibility(View.VISIBLE);
        picFailContainer.setVisibility(View.GONE);
        netFailFresh.setVisibility(View.GONE);

        pointMoveView.setVisibility(View.VISIBLE);
        pointMoveView.setMode(DragPointsView.MODE_DETAILED);
        loading.setVisibility(View.GONE);
        tvLoading.setImageResource(R.mipmap.new_calibration_btn_previous);
        picCalibrationDone.setImageResource(R.drawable.component_top_sure);
        updateDoneButton(true);
        title.setVisibility(titleHidden?View.INVISIBLE:View.VISIBLE);
      }
      break;
    }
  }
}
