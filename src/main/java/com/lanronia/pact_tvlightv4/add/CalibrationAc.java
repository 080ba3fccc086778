/*
 * Collects calibration points from a calibration view that shows a snapshot read from the device,
 * then writes them back to the device. onResume starts the flow while the state is INIT, OFFLINE
 * or RECONNECT: startCalibration asks CalibrationReadM to connect, onIotConnect requests a
 * snapshot, and readSuc loads it through Glide before the UI moves to state 103. onDone turns the
 * view's points into a CmdCalibrationPoints write. On success, writeResult marks calibration done,
 * reports it over the network and leaves through handleBack. pendingAction records which device
 * operation is awaited, so callbacks that do not match it are dropped. Each rotation rebuilds the
 * landscape or portrait view inside container and carries the points and the loaded snapshot
 * across.
 */
package com.lanronia.pact_tvlightv4.add;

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
import com.lanronia.pact_tvlightv4.ConsV1;
import com.lanronia.pact_tvlightv4.R;
import com.lanronia.pact_tvlightv4.R2;
import com.lanronia.pact_tvlightv4.add.net.CalibrationPointsRequest;
import com.lanronia.pact_tvlightv4.add.net.INet;
import com.lanronia.pact_tvlightv4.add.net.LightCalibrationRequest;
import com.lanronia.pact_tvlightv4.adjust.AdjustAcV1;
import com.lanronia.pact_tvlightv4.ble.Ble;
import com.lanronia.pact_tvlightv4.ble.EventCalibration;
import com.lanronia.pact_tvlightv4.iot.CmdCalibrationPoints;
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

/**
 * The overridden public callbacks below are the only ways the flow moves forward, whether the
 * event comes from the device side or from the calibration view.
 */
public class CalibrationAc extends AbsNetActivity implements CalibrationReadM.ICalibration, IUiCalibration {

    private SupManager supManager;

    private CalibrationReadM calibrationReadM;
    /**
     * Set from the intent in onCreate and dereferenced by onCreate, onHint and the jump methods,
     * so start must be given a non-null value.
     */
    private AddInfoV1 addInfo;
    @BindView(R2.id.ac_container)
    PercentRelativeLayout container;
    /**
     * Read in onCreate and defaults to 0. handleBack acts only on 100 and 102; for any other value
     * it logs and leaves the user on this screen.
     */
    private int wifiSettingType;
    /**
     * Set only after the device confirms the points write. It makes handleBack finish (type 102)
     * or open the adjust screen (type 100) instead of reopening camera settings.
     */
    private boolean calibrationDone;
    ICalibration calibrationUi;
    private boolean isLandscape;
    private boolean orientationChanged;
    /**
     * Content height last reported in portrait. It stays 0 until updateContentHeight runs, and
     * while it is 0, changeOrientation falls back to the display metrics.
     */
    private int portraitHeight;
    /**
     * Path of the last snapshot that Glide actually loaded. It is set only in onResourceReady, so
     * rebuilds and recordPoints use only a path that loaded.
     */
    String snapshotPath;
    /**
     * Retry counter for the current Glide load. It is only ever 0 or 1, and it is reset on success
     * and after the second failure.
     */
    int loadRetryCount;
    Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
        }
    };

    /**
     * Points last sent to the device. onDone refills them from the view, and recordPoints reuses
     * them after a successful write.
     */
    private List<CmdCalibrationPoints.Point> points = new ArrayList<>();
    /**
     * Current screen state, forwarded to the view in updateUi. Besides the named constants,
     * readSuc, onDone and onRefresh also use 103 and 105.
     */
    private int uiState = -1;
    private static final int INIT = -1;
    private static final int LOADING = 101;
    private static final int OFFLINE = 102;
    private static final int RECONNECT = 104;


    /**
     * ACTION_READ_IMG runs from startCalibration until readSuc or readOver. ACTION_SUBMIT_POINTS
     * runs from submitPoints until writeResult or writeOver. The value is -1 when nothing is
     * awaited.
     */
    private int pendingAction = -1;
    private static final int ACTION_READ_IMG = 1001;
    private static final int ACTION_SUBMIT_POINTS = 1002;


    /**
     * Rebuilds the calibration view for the given orientation. The first call always builds it,
     * because orientationChanged starts false. Later calls return early when the orientation has
     * not changed, so repeated configuration callbacks do not rebuild the view; a new content
     * height does.
     */
    private void changeOrientation(boolean isLandscape) {
        LogInfra.Log.w(tag, "changeOrientation:" + orientationChanged + "---this." + this.isLandscape + "---isLandscape:" + isLandscape);
        if (orientationChanged) {
            if (this.isLandscape == isLandscape) {
                return;
            }
        }
        orientationChanged = true;
        this.isLandscape = isLandscape;
        ICalibration calibration;
        if (isLandscape) {
            calibration = new CalibrationUiH(this, this);
        } else {
            calibration = new CalibrationUiV(this, this);
        }
        // Points are copied out before the old view is destroyed, so positions survive the
        // rebuild.
        List<Point> oldPoints = new ArrayList<>();
        if (null != calibrationUi) {
            oldPoints.addAll(calibrationUi.getPoints());
            calibrationUi.onDestroy();
        }

        // Child 0 is kept. Any later children belong to the previous calibration view and are
        // removed before the new view is appended.
        int childCount = container.getChildCount();
        if (childCount > 1) {
            container.removeViews(1, childCount - 1);
        }
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        int swidth;
        int sheight;
        // setViewSize takes the width first, so sheight becomes the width. Example with
        // portraitHeight 1800, widthPixels 1080 and heightPixels 1080 in landscape: portrait gives
        // 1080 x 1800, and landscape gives 1800 wide by 1080 high.
        if (isLandscape) {
            swidth = displayMetrics.heightPixels;
            sheight = this.portraitHeight == 0 ? displayMetrics.widthPixels : this.portraitHeight;
        } else {
            swidth = portraitHeight == 0 ? displayMetrics.heightPixels : portraitHeight;
            sheight = displayMetrics.widthPixels;
        }
        setViewSize(container, sheight, swidth);
        View contentView = calibration.getContentView();
        container.addView(contentView, new PercentRelativeLayout.LayoutParams(PercentRelativeLayout.LayoutParams.MATCH_PARENT, PercentRelativeLayout.LayoutParams.MATCH_PARENT));
        calibrationUi = calibration;
        updateUi(uiState);
        calibrationUi.setPoints(oldPoints);
        // The new view starts without an image. After 100 ms the last loaded snapshot is reloaded
        // into it with the current state; this is skipped if none has loaded.
        handler.postDelayed(new CaughtRunnable() {
            @Override
            protected void runSafe() {
                if (!TextUtils.isEmpty(snapshotPath)) {
                    loadImage(snapshotPath, uiState);
                }
            }
        }, 100);
        // Multiplying first keeps the integer result. With a 1080 px width, 1080 * 61 = 65880 and
        // 65880 / 750 = 87, whereas 61 / 750 alone would be 0.
        adjustTopMargin(R.id.top_flag, AppUtil.getScreenWidth() * 61 / 750);

    }

    /**
     * Because this runs from onResume, the first resume starts the flow and a return while OFFLINE
     * or RECONNECT restarts it. LOADING, 103 and 105 are left alone.
     */
    private void startCalibrationIfNeeded() {
        if (isStatePending()) {
            startCalibration();
        }
    }


    private void hideLoading() {
        LoadingDialog.hideByKey(tag);
    }

    private boolean isSettingType102() {
        return wifiSettingType == 102;
    }

    private boolean isSettingType100() {
        return wifiSettingType == 100;
    }

    private boolean isStatePending() {
        return uiState == INIT || OFFLINE == uiState || RECONNECT == uiState;
    }


    /**
     * These bundle keys must match the ones onCreate reads.
     */
    public static void start(Context context, @NonNull AddInfoV1 addInfo, int wifiSettingType) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("intent_ac_key_addInfo", addInfo);
        bundle.putInt("intent_ac_key_wifi_setting_type", wifiSettingType);
        JumpUtil.jump(context, CalibrationAc.class, bundle);
    }

    private void jumpToAdjust() {
        // Does nothing while the app is in the background, so a successful write then leaves the
        // user on this screen.
        if (BaseApplication.getBaseApplication().isInBackground()) return;
        Ble.instance.reset();
        BleController.getInstance().closeBt();
        EventTabDefault.sendEventTabDefault();
        Class clazz = Base2homeConfig.getConfig().getMainAcClass();
        Bundle bundle = ConsV1.buildAdjustBundle(addInfo.sku,addInfo.device,"",addInfo.goodsType,addInfo.deviceName,addInfo.bleName,addInfo.bleAddress,addInfo.wifiMac,addInfo.topic,addInfo.versionHard,addInfo.versionSoft);
        BaseApplication.getBaseApplication().finishOtherAndStartNewAc(clazz, AdjustAcV1.class, bundle);
    }

    private void jumpToCameraSettings() {
        CameraSettingsAc.launch(this, addInfo, wifiSettingType);
        finish();
    }

    private void finishToMain() {
        BleController.getInstance().closeBt();
        EventTabDefault.sendEventTabDefault();
        Class mainClass = Base2homeConfig.getConfig().getMainAcClass();
        BaseApplication.getBaseApplication().finishOther(mainClass);
    }

    final void loadImage(final String imgPath, final int state) {
        // Each attempt, including the retry, gets a 30 000 ms timeout.
        RequestOptions options = RequestOptions.timeoutOf(30000);
        Glide.with(this).load(imgPath).apply(options)
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        // Allows exactly one retry. A second failure switches to OFFLINE and
                        // resets the counter, on the main looper.
                        if (loadRetryCount >= 1) {
                            loadRetryCount = 0;
                            handler.post(new CaughtRunnable() {
                                @Override
                                protected void runSafe() {
                                    updateUi(OFFLINE);
                                }
                            });
                        } else {
                            loadRetryCount++;
                            loadImage(imgPath, state);
                        }
                        // Returning false lets Glide continue its normal failure handling.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        // Posted to the main-looper handler. The requested state is applied only
                        // after the image is in the view.
                        handler.post(new CaughtRunnable() {
                            @Override
                            protected void runSafe() {
                                loadRetryCount = 0;
                                snapshotPath = imgPath;
                                if (null != calibrationUi) {
                                    calibrationUi.loadImg(resource);
                                }
                                updateUi(state);
                            }
                        });

                        // Returning true tells Glide the listener consumed the resource, so it is
                        // not also handed to the target.
                        return true;
                    }
                }).submit();

    }

    private void recordPoints() {
        // Skipped when no snapshot has loaded, because the request sends the snapshot path
        // together with the points.
        if (TextUtils.isEmpty(snapshotPath)) return;
        String transaction = transactions.createTransaction();
        CalibrationPointsRequest request = new CalibrationPointsRequest(transaction, addInfo.device, addInfo.sku, addInfo.versionSoft, snapshotPath, points);
        Cache.get(INet.class)
                .recordCalibrationPoints(request)
                .enqueue(new Network.IHCallBack<>(request));
    }

    private void setPortrait() {
        // Only requests portrait. isLandscape itself changes later, in changeOrientation, via
        // onConfigurationChanged.
        if (!isLandscape) return;
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        handler.postDelayed(new CaughtRunnable() {
            @Override
            public void runSafe() {
                new PercentLinearLayout(CalibrationAc.this, null);
            }
        }, 200);
    }

    private void setViewSize(View view, int width, int height) {
        if (view == null) {
            return;
        }
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params == null) {
            return;
        }
        params.width = width;
        params.height = height;
        view.setLayoutParams(params);
    }

    private void submitPoints() {
        if (null == points || 0 == points.size()) return;
        showLoading();
        // Set before writeCmd so that the write callbacks recognise the result.
        pendingAction = ACTION_SUBMIT_POINTS;
        CmdCalibrationPoints cmdCalibrationPoints = new CmdCalibrationPoints();
        cmdCalibrationPoints.points = points;
        calibrationReadM.writeCmd(cmdCalibrationPoints);
    }


    private void showLoading() {
        // Registered under tag so that hideLoading can close it; the last argument is 60 000 ms.
        LoadingDialog.createWithStyleAndDelay(this, R.style.DialogDim, 60 * 1000L).setEventKey(tag).show();
    }

    private void handleBack() {
        // In landscape, portrait is requested first, and the user then leaves by the same rules.
        if (isLandscape)
            setPortrait();
        // OFFLINE or RECONNECT ignores calibrationDone: type 100 returns to the main screen, and
        // every other type just finishes.
        if (uiState == OFFLINE || uiState == RECONNECT) {
            if (isSettingType100()) {
                finishToMain();
            } else {
                finish();
            }
        } else if (isSettingType102()) {
            if (calibrationDone) {
                finish();
            } else {
                jumpToCameraSettings();
            }
        } else if (isSettingType100()) {
            if (calibrationDone) {
                jumpToAdjust();
            } else {
                jumpToCameraSettings();
            }
        } else {
            LogInfra.Log.e(tag, "wifiSettingType = " + wifiSettingType + " 参数传递错误");
        }
    }

    private void startCalibration() {
        // pendingAction must be set before connectIot, or onIotConnect would not ask for the
        // snapshot.
        updateUi(LOADING);
        pendingAction = ACTION_READ_IMG;
        calibrationReadM.connectIot();
    }

    private void uploadLightCalibration() {
        String transaction = transactions.createTransaction();
        LightCalibrationRequest request = new LightCalibrationRequest(transaction
                , addInfo.sku
                , addInfo.device
                , true);
        Cache.get(INet.class)
                .updateLightCalibration(request)
                .enqueue(new Network.IHCallBack<>(request));
    }

    /**
     * 根据状态，更新UI显示
     */
    final void updateUi(int uiState) {
        // With no network, the requested state is replaced by RECONNECT whatever it was.
        if (!NetUtil.isNetworkAvailable(this)) {
            uiState = RECONNECT;
        }
        LogInfra.Log.w(tag, "updateUI:" + uiState);
        this.uiState = uiState;
        if (null != calibrationUi) {
            calibrationUi.updateUI(uiState);
        }
        // For LOADING, OFFLINE, 103 and 105 the support view is shown in portrait and dismissed in
        // landscape. RECONNECT always dismisses it, and other states leave it as it is.
        switch (uiState) {
            case LOADING:
            case OFFLINE:
            case 103:
            case 105:
                if (!isLandscape) {
                    supManager.show();
                } else {
                    supManager.dismiss();
                }
                break;
            case RECONNECT:
                supManager.dismiss();
                break;
            default:
                break;
        }

    }


    @Override
    protected void updateContentHeight(int contentHeight) {
        super.updateContentHeight(contentHeight);
        boolean isLandscape = this.isLandscape;
        // Only portrait heights are stored. They size the container, rebuilt here, in place of
        // the raw display height.
        if (!isLandscape) {
            portraitHeight = contentHeight;
        }
        // Clearing the flag forces the following call to rebuild, even with the same orientation.
        orientationChanged = false;
        changeOrientation(isLandscape);
    }

    @Override
    public void configWifi() {
        setPortrait();
        CheckCameraAc.start(this, addInfo, 102);
    }

    @Override
    protected int getContentId() {
        return R.id.ac_container;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.tvlv4_ac_calibration;
    }

    @Override
    public void onBack() {
        // In landscape this back only rotates to portrait and stays on the screen. The system back
        // key always goes through handleBack.
        if (isLandscape) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            handleBack();
        }
    }

    @Override
    public void onBackPressed() {
        handleBack();
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Ignored once the activity is finishing or destroyed, so no view is rebuilt for it.
        if (isFinishedOrDestroyed()) return;
        boolean isLandscape = newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE;
        changeOrientation(isLandscape);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        addInfo = intent.getParcelableExtra("intent_ac_key_addInfo");
        wifiSettingType = intent.getIntExtra("intent_ac_key_wifi_setting_type", wifiSettingType);

        // supManager must exist before changeOrientation, because updateUi dismisses it when the
        // network is down.
        supManager = new SupManager(this, UiConfig.createDefault(), addInfo.sku);
        supManager.show();
        calibrationReadM = new CalibrationReadM(addInfo, this);
        // isLandscape and orientationChanged are still false here, so this builds the portrait
        // view. Reading the snapshot waits for onResume.
        changeOrientation(isLandscape);
        onHint();
    }

    @Override
    protected void onDestroy() {
        // Drops queued reloads and posted UI updates so none of them touches the views after
        // destruction.
        handler.removeCallbacksAndMessages(null);
        if (null != supManager) {
            supManager.onDestroy();
        }
        if (null != calibrationReadM) {
            calibrationReadM.release();
        }
        if (null != calibrationUi) {
            calibrationUi.onDestroy();
        }
        super.onDestroy();
    }


    @Override
    public void onDone() {
        // From state 103, done only moves to 105 and writes nothing. From any other state, the
        // view's points are submitted.
        if (uiState == 103) {
            updateUi(105);
        } else {
            CmdCalibrationPoints cmd = new CmdCalibrationPoints();
            List<Point> calibrationUiPoints = calibrationUi.getPoints();
            // A null or empty list only logs; the previous points and pendingAction stay
            // untouched.
            if (calibrationUiPoints != null && !calibrationUiPoints.isEmpty()) {
                this.points.clear();
                for (Point point : calibrationUiPoints) {
                    CmdCalibrationPoints.Point calibrationPoint = new CmdCalibrationPoints.Point(point.x, point.y);
                    this.points.add(calibrationPoint);
                    cmd.points.add(calibrationPoint);
                }
                submitPoints();
            } else {
                LogInfra.Log.e(tag, "未获取到points");
            }
        }
    }

    @Override
    public void onFullScreen() {
        // Only requests landscape; the view is rebuilt when onConfigurationChanged runs.
        if (!isLandscape) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
    }

    @Override
    public void onHint() {
        int gifRes = R.drawable.new_h6100_gif_install_on;
        // cameraPos 1 selects the other installation animation.
        if (addInfo.cameraPos == 1) {
            gifRes = R.drawable.new_h6100_gif_install_under;
        }
        if (isLandscape) {
            GifHintDialogV2.showHint(this, R.string.h6104_pic_point_move_hint,
                    R.string.tvlv2_calibration_hint, R.string.hint_done_got_it, gifRes, true);
        } else {
            // The size is truncated from the screen width. With 1080 px, 1080 * 0.712 = 768.96
            // gives 768, and 1080 * 0.5333 = 575.96 gives 575.
            GifHintDialog.showHint(this,
                    R.string.h6104_pic_point_move_hint, R.string.h6104_calibration_img_hint_des,
                    R.string.hint_done_got_it, gifRes, (int) (AppUtil.getScreenWidth() * 0.712), (int) (AppUtil.getScreenWidth() * 0.5333),
                    true,false,false);
        }

    }

    @Override
    public void onIotConnect() {
        // A pending snapshot read continues here. Otherwise, a connection while OFFLINE or
        // RECONNECT restarts the whole flow.
        if (pendingAction == ACTION_READ_IMG) {
            calibrationReadM.requestSnapshot();
        } else if (uiState == RECONNECT || uiState == OFFLINE) {
            startCalibration();

        }
    }

    @Override
    public void onIotDisconnect() {
        // Shows OFFLINE even while a points write is pending; pendingAction is kept.
        updateUi(OFFLINE);
    }

    @Override
    public void onNetError() {
        updateUi(RECONNECT);
    }

    @Override
    public void onRefresh() {
        // From 105, refresh goes back to 103 without reading again. From any other state, it
        // starts a new read.
        if (uiState == 105) {
            updateUi(103);
        } else {
            startCalibration();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        startCalibrationIfNeeded();
    }

    @Override
    public void readOver(String type) {
        // Failure analytics are recorded only for the "snapshot" type, but every call ends in
        // OFFLINE.
        if ("snapshot".equals(type)) {
            AnalyticsRecorder.getInstance().recordTimes("use_count",addInfo.sku,"img_fail");
        }
        // Only a pending read is cleared, so a write awaiting its result is not cancelled.
        if (ACTION_READ_IMG == pendingAction) {
            pendingAction = -1;
        }
        updateUi(OFFLINE);
    }

    @Override
    public void readSuc(String img) {
        // Results that arrive when no read is pending are ignored.
        if (ACTION_READ_IMG == pendingAction) {
            EventCalibration.sendCalibrationSucEvent();
            pendingAction = -1;
            if (TextUtils.isEmpty(img)) {
                updateUi(OFFLINE);
                return;
            }

            // The UI reaches 103 only once the image loads, and two load failures give OFFLINE
            // instead. The analytics below count the read, not the load.
            loadImage(img, 103);

            // 有照片上报
            AnalyticsRecorder.getInstance().recordTimes("use_count",addInfo.sku,"img_suc");
        }
    }

    @Override
    public void writeOver(AbsCmd cmd) {
        // Shows the failure and hides the dialog only while a points write is pending.
        if (pendingAction == ACTION_SUBMIT_POINTS) {
            pendingAction = -1;
            showToast(R.string.h6104_calibration_fail_label);
            hideLoading();
        }
    }

    @Override
    public void writeResult(boolean suc) {
        if (pendingAction == ACTION_SUBMIT_POINTS) {
            pendingAction = -1;
            showToast(suc ? R.string.h6104_calibration_suc_label : R.string.h6104_calibration_fail_label);
            hideLoading();
            // On success the flow ends: upload, point record, then handleBack, which now sees
            // calibrationDone. A failed write keeps the user here to try again.
            if (suc) {
                calibrationDone = true;
                uploadLightCalibration();
                recordPoints();
                handleBack();
            }
        }
    }

}
