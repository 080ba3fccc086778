/*
 * Runs the camera calibration screen. It asks CalibrationReadM to connect and fetch a snapshot,
 * loads the returned image URL with Glide, and shows it in a calibration UI where the user places
 * points, which are then written back through the same reader. The UI object is rebuilt as
 * CalibrationUiH or CalibrationUiV when the orientation or the content height changes; each
 * rebuild carries over the current points and reloads the last image. pendingOperation records
 * which reader request is outstanding and gates what readSuc, writeResult and writeOver do.
 * uiState holds the last state passed to updateUi and steers resume, refresh, done and back
 * handling, while wifiSettingType (100 or 102) picks where back navigation leads.
 */
package com.lanronia.pact_tvlightv2.add;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.lanronia.base2home.AbsNetActivity;
import com.lanronia.base2home.analytics.AnalyticsRecorder;
import com.lanronia.base2home.config.Base2homeConfig;
import com.lanronia.base2home.custom.LoadingDialog;
import com.lanronia.base2home.iot.AbsCmd;
import com.lanronia.base2home.main.tab.EventTabDefault;
import com.lanronia.base2home.support.SupManager;
import com.lanronia.base2home.support.UiConfig;
import com.lanronia.base2light.ac.calibration.CalibrationUiH;
import com.lanronia.base2light.ac.calibration.CalibrationUiV;
import com.lanronia.base2light.ac.calibration.ICalibration;
import com.lanronia.base2light.ac.calibration.IUiCalibration;
import com.lanronia.ble.BleController;
import com.lanronia.pact_tvlightv2.ConsV1;
import com.lanronia.pact_tvlightv2.R;
import com.lanronia.pact_tvlightv2.R2;
import com.lanronia.pact_tvlightv2.add.net.CalibrationPointsRequest;
import com.lanronia.pact_tvlightv2.add.net.INet;
import com.lanronia.pact_tvlightv2.add.net.LightCalibrationRequest;
import com.lanronia.pact_tvlightv2.adjust.AdjustAcV1;
import com.lanronia.pact_tvlightv2.ble.EventCalibration;
import com.lanronia.pact_tvlightv2.iot.CmdCalibrationPoints;
import com.lanronia.ui.dialog.GifHintDialog;
import com.lanronia.ui.dialog.GifHintDialogV2;
import com.solritor.base2app.BaseApplication;
import com.solritor.base2app.Cache;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.network.Network;
import com.solritor.base2app.util.AppUtil;
import com.solritor.base2app.util.CaughtRunnable;
import com.solritor.base2app.util.JumpUtil;
import com.solritor.base2app.util.NetUtil;
import com.zhy.android.percent.support.PercentLinearLayout;
import com.zhy.android.percent.support.PercentRelativeLayout;

import java.util.ArrayList;
import java.util.List;

public class CalibrationAc extends AbsNetActivity implements CalibrationReadM.ICalibration, IUiCalibration {

  @BindView(R2.id.ac_container)
  PercentRelativeLayout container;
  /**
   * Orientation the current calibration UI was built for. It is assigned only in changeOrientation
   * and starts false, so onCreate builds the portrait UI.
   */
  private boolean isLandscape;
  /**
   * While false, the next changeOrientation rebuilds even if the orientation is unchanged;
   * updateContentHeight clears it to force a rebuild with the new height.
   */
  private boolean orientationSet;
  /**
   * Current calibration UI; each rebuild destroys it and replaces it.
   */
  ICalibration calibrationUi;
  private CalibrationReadM calibrationReader;
  private AddInfo addInfo;
  private SupManager loadingManager;
  /**
   * 校准点写入成功后置为 true
   */
  private boolean calibrated;
  /**
   * URL of the last image that loaded successfully. Rebuilds reload it, and
   * submitCalibrationRecord sends it with the points.
   */
  String url;
  /**
   * Content height seen in portrait. It stays 0 until updateContentHeight reports one, and until
   * then display metrics are used instead.
   */
  private int portraitHeight;
  private int wifiSettingType;

  /**
   * Main-looper handler for the posted and delayed runnables. onDestroy removes them all.
   */
  Handler handler = new Handler(Looper.getMainLooper()) {
    @Override
    public void handleMessage(@NonNull Message msg) {
      super.handleMessage(msg);
    }
  };
  /**
   * Copies of the points from the last onDone; they are written to the device and uploaded with
   * the record.
   */
  private List<CmdCalibrationPoints.Point> points = new ArrayList<>();
  /**
   * Shared by every loadImage call, so one retry budget covers the image currently loading.
   */
  int retryCount;
  /**
   * -1 when idle, REQUEST_RECORD_CAMERA while a snapshot is awaited, REQUEST_UPLOAD_CAMERA while a
   * point write is awaited.
   */
  private int pendingOperation = -1;

  @Override
  protected int getContentId() {
    return R.id.ac_container;
  }

  @Override
  protected int getLayoutId() {
    return R.layout.tvlv2_ac_calibration;
  }

  @Override
  protected void updateContentHeight(int height) {
    super.updateContentHeight(height);
    // 竖屏时记录内容高度
    boolean isLandscape = this.isLandscape;
    if (!isLandscape) {
      this.portraitHeight = height;
    }
    // Clearing the flag makes changeOrientation rebuild even though the orientation is the same.
    this.orientationSet = false;
    changeOrientation(isLandscape);
  }

  /**
   * -1 means updateUi has not run yet; needsCalibration treats it as a reason to start.
   */
  private int uiState = -1;

  private void changeOrientation(boolean isLandscape) {
    LogInfra.Log.w(tag, "changeOrientation:" + orientationSet + "---this." + this.isLandscape + "---isLandscape:" + isLandscape);
    // The first call always rebuilds, because orientationSet starts false. Later calls rebuild
    // only on a real orientation change or a new content height.
    if (orientationSet && this.isLandscape == isLandscape) {
      return;
    }
    orientationSet = true;
    this.isLandscape = isLandscape;
    // The new UI is built before the old one is destroyed, so the old UI's points can still be
    // copied into it.
    ICalibration uiCalibration = isLandscape ? new CalibrationUiH(
        this, this) : new CalibrationUiV(this, this);
    List<Point> points = new ArrayList<>();
    if (this.calibrationUi != null) {
      points.addAll(this.calibrationUi.getPoints());
      this.calibrationUi.onDestroy();
    }
    // The child at index 0 stays; everything after it, including the previous UI's content view,
    // is removed.
    int childCount = container.getChildCount();
    if (childCount > 1) {
      container.removeViews(1, childCount - 1);
    }
    // The arguments to setViewSize are swapped, so h becomes the width. Example in landscape with
    // metrics 2340x1080 and portraitHeight 2200: w=1080 and h=2200, which gives a container 2200
    // wide and 1080 tall.
    DisplayMetrics dm = getResources().getDisplayMetrics();
    int w, h;
    if (isLandscape) {
      w = dm.heightPixels;
      h = portraitHeight != 0 ? portraitHeight : dm.widthPixels;
    } else {
      w = portraitHeight != 0 ? portraitHeight : dm.heightPixels;
      h = dm.widthPixels;
    }
    setViewSize(container, h, w);
    View contentView = uiCalibration.getContentView();
    container.addView(contentView, new PercentRelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    this.calibrationUi = uiCalibration;
    // The state is applied to the new UI before the saved points are restored into it.
    updateUi(this.uiState);
    this.calibrationUi.setPoints(points);
    // Reloads the last successful image into the new UI after 100 ms, keeping the current uiState
    // as the target state.
    handler.postDelayed(new CaughtRunnable() {
      @Override
      protected void runSafe() {
        if (!TextUtils.isEmpty(url)) {
          loadImage(url, uiState);
        }
      }
    }, 100);
    // The top margin is 61/750 of the screen width; for example, 750 px gives 61 px and 1080 px
    // gives 87 px.
    adjustTopMargin(R.id.top_flag, AppUtil.getScreenWidth() * 61 / 750);
  }

  /**
   * Does nothing when the view or its layout params are null.
   */
  private void setViewSize(View view, int w, int h) {
    if (view == null) {
      return;
    }
    ViewGroup.LayoutParams lp = view.getLayoutParams();
    if (lp == null) {
      return;
    }
    lp.width = w;
    lp.height = h;
    view.setLayoutParams(lp);
  }

  @Override
  public void onConfigurationChanged(@NonNull Configuration newConfig) {
    super.onConfigurationChanged(newConfig);
    if (isFinishedOrDestroyed()) {
      return;
    }
    changeOrientation(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE);
  }

  private static final int REQUEST_UPLOAD_CAMERA = 1002;
  private static final int REQUEST_RECORD_CAMERA = 1001;

  /**
   * These extra keys are the ones onCreate reads back.
   */
  public static void start(Context context, @NonNull AddInfo addInfo, int wifiSettingType) {

    Bundle bundle = new Bundle();
    bundle.putParcelable("intent_ac_key_addInfo", addInfo);
    bundle.putInt("intent_ac_key_wifi_setting_type", wifiSettingType);
    JumpUtil.jump(context, CalibrationAc.class, bundle);
  }

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    Intent intent = getIntent();
    addInfo = intent.getParcelableExtra("intent_ac_key_addInfo");
    // If the extra is missing, the field's initial value 0 is kept, and it matches neither the 100
    // nor the 102 branch.
    wifiSettingType = intent.getIntExtra("intent_ac_key_wifi_setting_type", wifiSettingType);
    // The loading view is shown at once; updateUi later shows or dismisses it depending on the
    // state.
    loadingManager = new SupManager(this, UiConfig.createDefault(), new String[]{addInfo.sku});
    loadingManager.show();
    this.calibrationReader = new CalibrationReadM(addInfo, this);
    // isLandscape is still false here, so this builds the first, portrait UI.
    changeOrientation(isLandscape);
    onHint();
  }

  /**
   * Returns to portrait first, then launches the camera check with 102 as its third argument.
   */
  @Override
  public void configWifi() {
    setPortraitOrientation();
    CheckCameraAc.launch(this, addInfo, 102);
  }

  @Override
  protected void onResume() {
    super.onResume();
    // Runs on every resume, so returning to this screen after a failure or network error restarts
    // calibration.
    startCalibrationIfNeeded();
  }

  private boolean isWifiSettingType102() {
    return 102 == wifiSettingType;
  }

  private boolean isWifiSettingType100() {
    return 100 == wifiSettingType;
  }
  /**
   * True before any state has been set (-1) and after state 102 or 104.
   */
  private boolean needsCalibration() {
    return uiState == -1 ||
        102 == uiState ||
        uiState == 104;
  }

  private void openCameraSettings() {
    CameraSettingsAc.startSettings(this, addInfo, wifiSettingType, REQUEST_UPLOAD_CAMERA);
    // This screen is closed once the settings screen has been launched.
    finish();
  }

  private void openMainAndAdjust() {
    // When the app is in the background, nothing happens and the screen stays.
    if (BaseApplication.getBaseApplication().isInBackground()) {
      return;
    }
    BleController.getInstance().closeBt();
    EventTabDefault.sendEventTabDefault();
    Class<?> targetActivity = Base2homeConfig.getConfig().getMainAcClass();
    // The third bundle value is always an empty string.
    Bundle bundle = ConsV1.createAdjustBundle(addInfo.sku,
        addInfo.device,
        "",
        addInfo.goodsType,
        addInfo.deviceName,
        addInfo.bleName,
        addInfo.bleAddress,
        addInfo.wifiMac,
        addInfo.topic,
        addInfo.versionHard, addInfo.versionSoft);
    BaseApplication.getBaseApplication().finishOtherAndStartNewAc(targetActivity, AdjustAcV1.class, bundle);
  }

  private void openMainScreen() {
    BleController.getInstance().closeBt();
    EventTabDefault.sendEventTabDefault();
    Class<?> targetActivity = Base2homeConfig.getConfig().getMainAcClass();
    BaseApplication.getBaseApplication().finishOther(targetActivity);
  }

  @Override
  public void onBackPressed() {
    handleBackAction();
  }

  @Override
  public void onBack() {
    if (isLandscape) {
      setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
      return;
    }
    handleBackAction();
  }

  /**
   * In state 102 or 104, type 100 goes to the main screen and any other type just finishes.
   * Otherwise type 102 finishes if calibrated, else it opens camera settings. Type 100 opens
   * adjust if calibrated, else camera settings. Any other type is only logged, and the screen
   * stays open.
   */
  private void handleBackAction() {
    if (isLandscape) {
      setPortraitOrientation();
    }
    if (104 == uiState
        || 102 == uiState) {
      if (isWifiSettingType100()) {
        openMainScreen();
        return;
      }
      finish();
      return;
    }
    if (isWifiSettingType102()) {
      if (calibrated) {
        finish();
        return;
      }
      openCameraSettings();
    } else if (isWifiSettingType100()) {
      if (calibrated) {
        openMainAndAdjust();
      } else {
        openCameraSettings();
      }
    } else {
      LogInfra.Log.e(tag, "wifiSettingType = " + wifiSettingType + " 参数传递错误");
    }
  }

  @Override
  public void onIotConnect() {
    // A connection made while a snapshot is pending fetches it. A connection made after a failure
    // or network error state restarts the whole flow instead.
    if (pendingOperation == REQUEST_RECORD_CAMERA) {
      // 校准时获取图片，连接并获取图片
      calibrationReader.requestSnapshot();
    } else if (uiState == 104 || uiState == 102) {
      // 网络异常时，连上了监听直接开始校准
      startCalibration();
    }
  }

  @Override
  public void onNetError() {
    updateUi(104);
  }

  @Override
  public void onIotDisconnect() {
    updateUi(102);
  }

  @Override
  public void readSuc(String image) {
    if (REQUEST_RECORD_CAMERA == pendingOperation) {
      EventCalibration.sendCalibrationSucEvent();
      pendingOperation = -1;
      if (TextUtils.isEmpty(image)) {
        updateUi(102);
      } else {
        loadImage(image, 103);
        AnalyticsRecorder.getInstance().recordTimes("use_count", addInfo.sku, "img_suc");
      }
    }
  }

  /**
   * Allows one retry. retryCount is reset on success and on the final failure.
   */
  final void loadImage(String url, final int state) {
    // Each load, including the retry, times out after 30000 ms.
    RequestOptions options = RequestOptions.timeoutOf(30000);
    Glide.with(this).load(url).apply(options).listener(new RequestListener<Drawable>() {
      @Override
      public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
        // Trace: on the first failure retryCount goes from 0 to 1 and the same URL is loaded
        // again. On the second failure the count is reset to 0 and state 102 is posted.
        if (retryCount >= 1) {
          retryCount = 0;
          handler.post(new CaughtRunnable() {
            @Override
            protected void runSafe() {
              updateUi(102);
            }
          });
        } else {
          retryCount++;
          loadImage(url, state);
        }
        return false;
      }

      @Override
      public boolean onResourceReady(final Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
        // The URL, UI and state changes run through the main-looper handler, so they happen on the
        // main thread.
        handler.post(new CaughtRunnable() {
          @Override
          protected void runSafe() {
            retryCount = 0;
            CalibrationAc.this.url = url;
            if (calibrationUi != null) {
              calibrationUi.loadImg(resource);
            }
            updateUi(state);
          }
        });

        // Returning true tells Glide the resource was handled here, since submit() loads without a
        // view target.
        return true;
      }
    }).submit();
  }

  @Override
  public void readOver(String from) {
    if ("snapshot".equals(from)) {
      AnalyticsRecorder.getInstance().recordTimes("use_count", addInfo.sku, "img_fail");
    }
    if (REQUEST_RECORD_CAMERA == pendingOperation) {
      pendingOperation = -1;
    }
    updateUi(102);
  }

  @Override
  public void writeResult(boolean success) {
    // Only the write started by submitPoints is handled. On failure only the toast is shown and
    // the loading closed.
    if (REQUEST_UPLOAD_CAMERA == pendingOperation) {
      pendingOperation = -1;
      showToast(success ? R.string.h6104_calibration_suc_label : R.string.h6104_calibration_fail_label);
      dismissLoading();
      if (success) {
        // calibrated is set before handleBackAction, so the back navigation takes the calibrated
        // branch.
        calibrated = true;
        updateLightCalibration();
        submitCalibrationRecord();
        handleBackAction();
      }
    }
  }

  private void submitCalibrationRecord() {
    // Without a loaded image URL the calibration record is not uploaded.
    if (TextUtils.isEmpty(url)) {
      return;
    }
    CalibrationPointsRequest request = new CalibrationPointsRequest(transactions.createTransaction(), addInfo.device,
        addInfo.sku, addInfo.versionSoft, url, points);
    Cache.get(INet.class).recordCalibrationPoints(request).enqueue(new Network.IHCallBack<>(request));
  }

  private void updateLightCalibration() {
    LightCalibrationRequest request = new LightCalibrationRequest(transactions.createTransaction(), addInfo.sku, addInfo.device, true);
    Cache.get(INet.class).updateLightCalibration(request).enqueue(new Network.IHCallBack<>(request));
  }

  private void dismissLoading() {
    LoadingDialog.hideByKey(tag);
  }

  private void setPortraitOrientation() {
    // Does nothing unless in landscape.
    if (!isLandscape) {
      return;
    }
    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    handler.postDelayed(new CaughtRunnable() {
      @Override
      public void runSafe() {
        new PercentLinearLayout(CalibrationAc.this, null);
      }
    }, 200);
  }

  @Override
  public void onFullScreen() {
    // Already in landscape: no-op.
    if (isLandscape) {
      return;
    }
    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
  }

  @Override
  public void onRefresh() {
    if (uiState == 105) {
      updateUi(103);
      return;
    }
    startCalibration();
  }

  private void startCalibrationIfNeeded() {
    if (needsCalibration()) {
      startCalibration();
    }
  }

  @Override
  public void onDone() {
    if (uiState == 103) {
      updateUi(105);
      return;
    }
    CmdCalibrationPoints calibrationPoints = new CmdCalibrationPoints();
    List<Point> points = calibrationUi.getPoints();
    if (points != null && !points.isEmpty()) {
      // 保存原始点位
      this.points.clear();
      for (Point point : points) {
        CmdCalibrationPoints.Point temp = new CmdCalibrationPoints.Point(point.x, point.y);
        this.points.add(temp);
        calibrationPoints.points.add(temp);
      }
      submitPoints();
    } else {
      LogInfra.Log.e(tag, "未获取到points");
    }
  }

  /**
   * Sets the pending write before writeCmd, so writeResult and writeOver can match the reply to
   * it.
   */
  private void submitPoints() {
    if (this.points == null || this.points.size() == 0) {
      return;
    }
    showLoading();
    pendingOperation = REQUEST_UPLOAD_CAMERA;
    CmdCalibrationPoints cmd = new CmdCalibrationPoints();
    cmd.points = this.points;

    calibrationReader.writeCmd(cmd);
  }

  private void showLoading() {
    // Keyed by tag so that dismissLoading can hide this dialog; 60000 is passed as the delay
    // argument.
    LoadingDialog.createWithStyleAndDelay(this, R.style.DialogDim, 60000)
        .setEventKey(tag)
        .show();
  }

  @Override
  public void onHint() {
    int resid = R.drawable.new_h6100_gif_install_on;

    if (addInfo.cameraPos == 1) {
      resid = R.drawable.new_h6100_gif_install_under;
    }
    if (isLandscape) {
      GifHintDialogV2.showHint(this, R.string.h6104_pic_point_move_hint,
          R.string.tvlv2_calibration_hint,
          R.string.hint_done_got_it,
          resid, true);
    } else {
      int width = (int) (AppUtil.getScreenWidth() * 0.712);
      int height = (int) (AppUtil.getScreenWidth() * 0.5333);
      GifHintDialog.showHint(this, R.string.h6104_pic_point_move_hint,
          R.string.h6104_calibration_img_hint_des,
          R.string.hint_done_got_it,
          resid, width, height,
          true, false, false);
    }

  }

  @Override
  public void writeOver(AbsCmd cmd) {
    if (pendingOperation == REQUEST_UPLOAD_CAMERA) {
      pendingOperation = -1;
      showToast(R.string.h6104_calibration_fail_label);
      dismissLoading();
    }
  }

  /**
   * The state is set to 101 and the snapshot is marked pending before connecting; onIotConnect
   * then requests the snapshot.
   */
  private void startCalibration() {
    updateUi(101);
    pendingOperation = REQUEST_RECORD_CAMERA;
    calibrationReader.tryConnect();
  }

  /**
   * With no network, any requested state becomes 104. In portrait, 101, 102, 103 and 105 show the
   * loading manager. In landscape those cases fall through to dismiss it, and 104 always dismisses
   * it. Other values leave it as it is.
   */
  final void updateUi(int state) {
    if (!NetUtil.isNetworkAvailable(this)) {
      state = 104;
    }
    LogInfra.Log.w(tag, "updateUI:" + state);
    this.uiState = state;
    if (calibrationUi != null) {
      calibrationUi.updateUI(state);
    }
    switch (state) {
      case 101:
      case 102:
      case 103:
      case 105:
        if (!isLandscape) {
          loadingManager.show();
          break;
        }
      case 104:
        loadingManager.dismiss();
        break;
    }
  }

  @Override
  protected void onDestroy() {
    // Posted runnables are removed first, so none of them run against the released reader or
    // destroyed UI.
    handler.removeCallbacksAndMessages(null);
    if (loadingManager != null) {
      loadingManager.onDestroy();
    }
    if (calibrationReader != null) {
      calibrationReader.release();
    }
    if (calibrationUi != null) {
      calibrationUi.onDestroy();
    }
    super.onDestroy();
  }
}
