/*
 * Screen for Wi-Fi calibration: it loads a device snapshot, lets the user drag points over it, and
 * sends the points, scaled to 1280 by 360, to the device as a command. requestSnapshot only asks
 * CalibrationWifiReadManager to ensure its connection; the snapshot URL arrives later through
 * handleSnapshot and is loaded with Glide, with one retry on failure. The uiType field decides
 * which containers are visible, and applyUiState must run after each change; it forces net_fail
 * whenever the network is down. On success the screen reports calibration to the server, uploads
 * the points with the image URL, and leaves by a route chosen from the calibrationType extra.
 */
package com.solritor.lightbelt.adjust.sku.h6104;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import androidx.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.lanronia.base2home.config.Base2homeConfig;
import com.lanronia.base2home.custom.LoadingDialog;
import com.lanronia.base2home.main.tab.EventTabDefault;
import com.solritor.base2app.BaseApplication;
import com.solritor.base2app.Cache;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.network.ErrorResponse;
import com.solritor.base2app.network.Network;
import com.solritor.base2app.ui.AbsNetActivity;
import com.solritor.base2app.util.CaughtRunnable;
import com.solritor.base2app.util.JumpUtil;
import com.solritor.base2app.util.NetUtil;
import com.solritor.lightbelt.R;
import com.solritor.lightbelt.R2;
import com.solritor.lightbelt.add.net.ILightNet;
import com.solritor.lightbelt.add.net.LightCalibrationRequest;
import com.solritor.lightbelt.add.wifi.H6104WifiSettingActivity;
import com.solritor.lightbelt.alexa.Cmd;
import com.solritor.lightbelt.alexa.cmd.AbsCmd;
import com.solritor.lightbelt.alexa.cmd.CmdCalibrationPoints;
import com.solritor.lightbelt.alexa.cmd.CmdCalibrationSnapshot;

import java.util.ArrayList;
import java.util.List;

public class CalibrationWifiActivity extends AbsNetActivity  implements ICalibrationWifi {
    @BindView(R2.id.pic_loading_container)
    View picLoadingContainer;
    @BindView(R2.id.pic_show)
    ImageView picShow;
    @BindView(R2.id.point_move_view)
    DragPointsView pointMoveView;
    @BindView(R2.id.loading)
    View loading;
    @BindView(R2.id.pic_calibration_done)
    View picCalibrationDone;
    @BindView(R2.id.skip)
    View skip;
    @BindView(R2.id.pic_fail_container)
    View picFailContainer;
    @BindView(R2.id.net_error_container)
    View netErrorContainer;

    /**
     * Created in onCreate from the topic, SKU and UUID extras and released in onDestroy; every
     * device command and connection goes through it.
     */
    private CalibrationWifiReadManager readManager;
    /**
     * Null until the first reload; needsReload treats null like a failure, so the first onResume
     * starts loading.
     */
    private UIType uiType;
    private String deviceUuid;
    private String sku;
    private String deviceName;
    private String bluetoothAddress;
    private String bleName;
    /**
     * Never null after onCreate: an absent or empty extra becomes an empty string.
     */
    private String deviceVersion;
    /**
     * Set only when Glide delivers the image, and uploaded with the points; stays null if no image
     * has loaded.
     */
    private String imgUrl;
    /**
     * Points from the last commit in the 1280 by 360 space; cleared and refilled on each commit
     * and handed to the upload request.
     */
    private List<CmdCalibrationPoints.Point> points = new ArrayList<>();
    /**
     * -1 when the extra is missing, which matches neither 100 nor 101, so exitPage only logs an
     * error.
     */
    private int calibrationType = -1;

    @Override
    protected int getLayout() {
        return R.layout.lightbelt_activity_wifi_calibration;
    }

    @Override
    protected int getAcContentRootViewId() {
        return R.id.ac_container;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        String topic = intent.getStringExtra("intent_ac_key_device_topic");
        LogInfra.Log.i(TAG, "topic = " + topic);
        sku = intent.getStringExtra("intent_ac_key_sku");
        deviceUuid = intent.getStringExtra("intent_ac_key_device_uuid");
        deviceName = intent.getStringExtra("intent_ac_key_device_name");
        bleName = intent.getStringExtra("intent_ac_key_ble_name");
        bluetoothAddress = intent.getStringExtra("intent_ac_key_device_bluetooth_address");
        calibrationType = intent.getIntExtra("intent_ac_key_wifi_calibration_type", -1);
        String deviceVersion = intent.getStringExtra("intent_ac_key_device_version");
        this.deviceVersion = TextUtils.isEmpty(deviceVersion) ? "" : deviceVersion;
        LogInfra.Log.i(TAG, "calibrationType = " + calibrationType);
        readManager = new CalibrationWifiReadManager(topic, sku, deviceUuid, this);
        // The snapshot view is turned by 180 degrees.
        picShow.setRotation(180);

        // Only calibration type 100 shows the skip button.
        int visibility = isSkippable() ? View.VISIBLE : View.GONE;
        skip.setVisibility(visibility);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The loading dialog is closed before the read manager is released, so no dialog outlives
        // the screen.
        hideLoadingDialog();
        readManager.release();
    }

    /***
     * 判断是否是可以跳过的界面
     */
    private boolean isSkippable() {
        return calibrationType == 100;
    }


    /***
     * 判断是否是校准成功的界面
     */
    private boolean isSuccessType() {
        return calibrationType == 101;
    }

    @OnClick(R2.id.pic_point_move_hint)
    public void onClickHint(View view) {
        // Dialog show does not block, so the view is enabled again right away; the disable only
        // covers creating and showing.
        view.setEnabled(false);
        CalibrationImgHintDialog.create(this).show();
        view.setEnabled(true);
    }

    @OnClick(R2.id.net_retry)
    public void onClickNetRefresh(View view) {
        // With no network only a toast appears and the view stays enabled.
        if (!NetUtil.isNetworkAvailable(this)) {
            toast(R.string.net_fail_hint);
            return;
        }
        view.setEnabled(false);
        // reload does nothing unless uiType is null, load_fail or net_fail.
        reload();
        view.setEnabled(true);
    }

    @OnClick({R2.id.refresh_pic_loading, R2.id.refresh_pic_fail})
    public void onClickRefresh(View view) {
        if (!NetUtil.isNetworkAvailable(this)) {
            toast(R.string.net_fail_hint);
            return;
        }
        view.setEnabled(false);
        // Unlike reload, this restarts loading from any state, including load_suc, so a new
        // snapshot can replace the shown one.
        uiType = UIType.loading;
        requestSnapshot();
        // Shows the spinner and disables commit until a new image arrives, or switches to net_fail
        // if the network is down.
        applyUiState();
        view.setEnabled(true);
    }

    @OnClick(R2.id.skip)
    public void onClickSkip(View view) {
        view.setEnabled(false);
        // Makes exitPage open the adjust screen instead of the main screen when the type is 100.
        skipped = true;
        exitPage();
    }

    @OnClick(R2.id.back)
    public void onClickBack(View view) {
        view.setEnabled(false);
        exitPage();
    }

    @OnClick(R2.id.pic_fail_done)
    public void onClickWifiConfig(View view) {
        // Repeated fast taps on the same view are ignored before anything is disabled.
        if(isTooQuickClick(view.getId())) return;
        view.setEnabled(false);
        Bundle bundle = new Bundle();
        bundle.putString("intent_ac_key_sku", sku);
        bundle.putString("intent_ac_key_device_uuid", deviceUuid);
        bundle.putString("intent_ac_key_device_bluetooth_address", bluetoothAddress);
        bundle.putString("intent_ac_key_ble_name",bleName);
        // Setting type 102 is passed on with the device identifiers to the Wi-Fi setting screen.
        bundle.putInt("intent_ac_key_h6104_wifi_setting_type", 102);
        JumpUtil.jumpWithBundle(this, H6104WifiSettingActivity.class,false, bundle);
        view.setEnabled(true);
    }


    /***
     * 退出界面
     */
    private void exitPage() {
        // Type 101 posts the success event and finishes; type 100 goes to the adjust screen if
        // skipped was set by skip or a successful calibration, otherwise to the main screen; any
        // other type only logs.
        if (isSuccessType()) {
            CalibrationEvent.sendCalibrationSucEvent();
            finish();
        } else if (isSkippable()) {
            if (skipped) {
                finishToAdjust();
            } else {
                returnToMain();
            }
        } else {
            LogInfra.Log.e(TAG, "calibrationType = " + calibrationType + " 参数传递错误");
        }
    }

    /***
     * 返回主页
     */
    private void returnToMain(){
        // Resets the tab by event, then calls finishOther with the configured main activity class.
        EventTabDefault.sendEventTabDefault();
        Class mainClazz = Base2homeConfig.getConfig().getMainAcClass();
        BaseApplication.getBaseApplication().finishOther(mainClazz);
    }

    private void finishToAdjust() {
        EventTabDefault.sendEventTabDefault();
        Bundle bundle = new Bundle();
        bundle.putString("intent_ac_key_sku", sku);
        bundle.putString("intent_ac_key_device_bluetooth_address", bluetoothAddress);
        bundle.putString("intent_ac_key_device_uuid", deviceUuid);
        bundle.putString("intent_ac_key_device_name", deviceName);
        bundle.putString("intent_ac_key_ble_name", bleName);
        bundle.putString("intent_ac_key_device_topic", readManager.getTopic());
        Class mainClazz = Base2homeConfig.getConfig().getMainAcClass();
        // The bundle carries the identifiers the adjust screen needs, with the topic taken from
        // the read manager.
        BaseApplication.getBaseApplication().finishOtherAndStartNewAc(mainClazz, H6104AdjustActivity.class, bundle);
    }


    /**
     * Set by the skip button and by a successful calibration; read only in exitPage.
     */
    private boolean skipped;

    @Override
    protected void onResume() {
        super.onResume();
        // Each return to the foreground retries loading if nothing has loaded yet or the last
        // attempt failed; a screen that is loading or showing an image is left alone.
        reload();
    }

    private void reload() {
        if (needsReload()) {
            uiType = UIType.loading;
            requestSnapshot();
            applyUiState();
        }
    }

    /***
     * 请求获取照片地址
     */
    private void requestSnapshot() {
        // Without network nothing is requested; both callers run applyUiState next, which then
        // shows net_fail.
        if (!NetUtil.isNetworkAvailable(this)) return;
        readManager.ensureConnected();
    }

    private void setCommitEnabled(boolean enabled) {
        picCalibrationDone.setEnabled(enabled);
    }

    @OnClick(R2.id.pic_calibration_done)
    public void onClickCommit(View view) {
        view.setEnabled(false);
        CmdCalibrationPoints cmd = new CmdCalibrationPoints();
        List<Point> points = collectPoints();
        // An empty result stops the commit before the loading dialog is shown or any command sent.
        if(points == null || points.isEmpty()) {
            LogInfra.Log.e(TAG, "未获取到points");
            return;
        }
        // Each point object is shared by this.points, kept for the upload, and by the command sent
        // to the device.
        this.points.clear();
        for (Point point : points) {
            CmdCalibrationPoints.Point pt = new CmdCalibrationPoints.Point(point.x, point.y);
            this.points.add(pt);
            cmd.points.add(pt);
        }
        // The loading dialog stays up until setCalibrating or handleAbsCmd hides it.
        showLoadingDialog();
        readManager.sendCmdWithTimeout(cmd);
        view.setEnabled(true);
    }

    private void showLoadingDialog() {
        LoadingDialog.createDialog(this).show();
    }

    private void hideLoadingDialog() {
        LoadingDialog.hideDialog();
    }

    private List<Point> collectPoints() {
        // Points from the drag view are rescaled in place from the view's valid width and height
        // to a fixed 1280 by 360 space.
        if (pointMoveView != null) {
            List<Point> points = pointMoveView.getPoints();
            int[] validRect = pointMoveView.getValidWH();
            for (Point point : points) {
                int originX = point.x;
                int originY = point.y;
                // Example: with a valid area of 640 by 180, a point at (320, 90) becomes (640,
                // 180).
                point.set(scaleCoordinate(validRect[0], 1280, originX), scaleCoordinate(validRect[1], 360, originY));
            }
            return points;
        }
        // A missing drag view yields an empty list, which onClickCommit treats as nothing to send.
        return new ArrayList<>();
    }

    private int scaleCoordinate(int validWidth, int standardWidth, int x) {
        // A zero size returns the coordinate unscaled instead of dividing by zero.
        if (validWidth == 0 || standardWidth == 0) return x;
        // The 1f makes the division floating point and the cast truncates, so 333 with a valid
        // width of 1000 gives 426.24, then 426.
        return (int) (x * standardWidth * 1f / validWidth);
    }

    /**
     * loading while waiting for the snapshot or image, load_suc once shown, load_fail when the URL
     * or image fails, net_fail with no network.
     */
    private enum UIType {
        loading, load_fail, load_suc, net_fail
    }

    private boolean needsReload() {
        // loading and load_suc are excluded, so resuming never restarts a load in progress or
        // discards a shown image.
        return uiType == null || UIType.load_fail.equals(uiType) || UIType.net_fail.equals(uiType);
    }

    /***
     * 应用ui类型
     */
    private void applyUiState() {
        // Lack of network overrides whatever state the caller set.
        if (!NetUtil.isNetworkAvailable(this)) {
            uiType = UIType.net_fail;
        }
        LogInfra.Log.i(TAG, "uiType = " + uiType);
        // uiType is never null here, since each caller sets it just before.
        switch (uiType) {
            case loading:
                picLoadingContainer.setVisibility(View.VISIBLE);
                picFailContainer.setVisibility(View.GONE);
                netErrorContainer.setVisibility(View.GONE);

                pointMoveView.setVisibility(View.GONE);
                loading.setVisibility(View.VISIBLE);
                setCommitEnabled(false);
                break;
            case load_suc:
                picLoadingContainer.setVisibility(View.VISIBLE);
                picFailContainer.setVisibility(View.GONE);
                netErrorContainer.setVisibility(View.GONE);

                pointMoveView.setVisibility(View.VISIBLE);
                loading.setVisibility(View.GONE);
                setCommitEnabled(true);
                break;
            // The two failure cases change only the three containers; the drag view, spinner and
            // commit state stay as they were.
            case net_fail:
                picLoadingContainer.setVisibility(View.GONE);
                picFailContainer.setVisibility(View.GONE);
                netErrorContainer.setVisibility(View.VISIBLE);
                break;
            case load_fail:
                picLoadingContainer.setVisibility(View.GONE);
                picFailContainer.setVisibility(View.VISIBLE);
                netErrorContainer.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public void handleCmd(Cmd cmd) {
        // Any plain Cmd reaching this callback counts as a failed snapshot load.
        uiType = UIType.load_fail;
        applyUiState();
    }

    @Override
    public void handleAbsCmd(AbsCmd cmd) {
        // A failed command during commit shows the failure toast and closes the dialog, leaving
        // the points for another try.
        toast(R.string.lightbelt_calibration_fail_label);
        hideLoadingDialog();
    }

    @Override
    public void handleSnapshot(CmdCalibrationSnapshot snapshotCmd) {
        String snapshotUrl = snapshotCmd.snapshotUrl;
        // An empty URL fails at once without asking Glide.
        if (TextUtils.isEmpty(snapshotUrl)) {
            uiType = UIType.load_fail;
            applyUiState();
            LogInfra.Log.e(TAG, "snapshotUrl = " + snapshotUrl + " ; is empty");
            return;
        }
        loadImage(snapshotUrl);
    }

    private void loadImage(final String url) {
        Uri uri = Uri.parse(url);
        // Skipped once the image view field is null, as after unbinding.
        if (picShow == null) return;
        Glide.with(this)
                .asBitmap().load(uri)
                .listener(new RequestListener<Bitmap>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                        retryLoadImage(url);
                        // Returning false lets Glide run its normal failure handling on the target
                        // too.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                        // A success resets the retry counter and records the URL that will be
                        // uploaded with the points.
                        retryCount = 0;
                        imgUrl = url;
                        LogInfra.Log.i(TAG, "imgUrl = " + imgUrl);
                        showImageResult(true);
                        return false;
                    }
                }).into(picShow);
    }

    //图片加载失败时的重试次数
    private int retryCount;//当前的重试次数
    /**
     * With a limit of 1, a failing image is tried twice in all: the first load and one retry a
     * second later.
     */
    private static final int SOCKET_LOCK_MAX_TIMES = 1;

    /***
     * 重试加载图片
     */
    private void retryLoadImage(String url){
        LogInfra.Log.i(TAG, "retryLoadImgTime =" + retryCount + " ; retry_load_img_max_times = " + SOCKET_LOCK_MAX_TIMES);
        // First failure: 0 is below 1, so the count becomes 1 and a retry is posted; second
        // failure: 1 reaches the limit, the count resets to 0 and load_fail is shown.
        if(retryCount >= SOCKET_LOCK_MAX_TIMES){//重试加载结束
            retryCount = 0;
            showImageResult(false);
        }else{//继续重试
            retryCount ++;
            // Posted on the main-looper handler after 1000 ms, with the URL stored in the
            // runnable.
            handler.postDelayed(new RetryLoadImgRunnable(url), 1000);
        }
    }

    /**
     * Runs the delayed retry through CaughtRunnable, reloading the same URL in runSafe.
     */
    private class RetryLoadImgRunnable extends CaughtRunnable {

        private String url;
        public RetryLoadImgRunnable(String url) {
            this.url = url;
        }
        @Override
        protected void runSafe() {
            loadImage(url);
        }
    }

    private void showImageResult(boolean isSuc){
        LogInfra.Log.i(TAG, "loadImgResult() isSuc = " + isSuc);
        if(isSuc){
            uiType = UIType.load_suc;
            applyUiState();
        }else{
            uiType = UIType.load_fail;
            applyUiState();
        }
    }

    /**
     * Main-looper handler, used only for the delayed image retries.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public void setCalibrating(boolean isCalibrating) {
        hideLoadingDialog();
        toast(isCalibrating ? R.string.lightbelt_calibration_suc_label : R.string.lightbelt_calibration_fail_label);
        // On failure only the dialog and toast change, so the user can adjust points and commit
        // again.
        if (isCalibrating) {
            // skipped must be set before exitPage so type 100 goes to the adjust screen; both
            // requests are queued before the page is left.
            skipped = true;
            sendCalibrationUpdate();
            uploadPoints();
            exitPage();
        }
    }

    private void sendCalibrationUpdate() {
        // Errors for this request are silenced in onErrorResponse.
        LightCalibrationRequest request = new LightCalibrationRequest(transactions.createTransaction(), sku, deviceUuid, true);
        Cache.get(ILightNet.class).updateLightCalibration(request).enqueue(new Network.IHCallBack(request));
    }

    private void uploadPoints() {
        // Uses imgUrl and the points saved by onClickCommit.
        CalibrationPointsRequest request = new CalibrationPointsRequest(transactions.createTransaction(), deviceUuid, sku, deviceVersion, imgUrl, points);
        Cache.get(ILightNet.class).recordCalibrationPoints(request).enqueue(new Network.IHCallBack(request));
    }


    @Override
    protected void onErrorResponse(ErrorResponse errorResponse) {
        // Errors from the calibration update are dropped; every other error goes to the superclass
        // handling.
        if (errorResponse.request instanceof LightCalibrationRequest) return;
        super.onErrorResponse(errorResponse);
    }

    @Override
    public void onCalibrationDone() {
        // Treated like a failed load, so the failure container is shown.
        uiType = UIType.load_fail;
        applyUiState();
    }

    @Override
    public void onBackPressed() {
        // Back follows the same routes as the back button and does not call super, so the default
        // back handling never runs.
        exitPage();
    }
}
