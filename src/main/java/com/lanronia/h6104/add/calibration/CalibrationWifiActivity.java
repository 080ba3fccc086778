/*
 * Lets the user drag calibration points over a snapshot taken by the device, then writes the
 * points back to the device and records them on the server. The image comes either over a direct
 * socket (CalibrationV1) once an IP and port are known, or from a snapshot URL read over IoT
 * through CalibrationReadManager. The IP comes from a Bluetooth IPController or from an IoT "IP"
 * read. The step field records which request is in flight, so the asynchronous callbacks
 * (onIotConnect, onEventIp, readSuc, onFail) know what to do next, while uiType drives refreshUi.
 * After a successful write, the light-calibration flag and the points are uploaded, and
 * finishCalibration picks the exit path from calibrationType.
 */
package com.lanronia.h6104.add.calibration;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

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
import com.lanronia.base2home.custom.NetFailFreshViewV1;
import com.lanronia.base2home.iot.AbsCmd;
import com.lanronia.base2home.main.tab.EventTabDefault;
import com.lanronia.base2home.support.SupManager;
import com.lanronia.base2home.support.UiConfig;
import com.lanronia.ble.BleController;
import com.lanronia.h6104.R;
import com.lanronia.h6104.R2;
import com.lanronia.h6104.add.DragPointsView;
import com.lanronia.h6104.add.ICalibration;
import com.lanronia.h6104.add.WifiChooseAc;
import com.lanronia.h6104.add.net.CalibrationPointsRequest;
import com.lanronia.h6104.add.net.INet;
import com.lanronia.h6104.add.net.LightCalibrationRequest;
import com.lanronia.h6104.adjust.AdjustAc;
import com.lanronia.h6104.ble.Ble;
import com.lanronia.h6104.ble.EventIp;
import com.lanronia.h6104.ble.IPController;
import com.lanronia.h6104.iot.CmdCalibrationPoints;
import com.lanronia.h6104.iot.CmdCalibrationSnapshot;
import com.lanronia.h6104.iot.CmdIP;
import com.lanronia.h6104.sku.Sku;
import com.lanronia.ui.dialog.GifHintDialog;
import com.solritor.base2app.BaseApplication;
import com.solritor.base2app.Cache;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.network.ErrorResponse;
import com.solritor.base2app.network.Network;
import com.solritor.base2app.util.AppUtil;
import com.solritor.base2app.util.CaughtRunnable;
import com.solritor.base2app.util.ResUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Both the read manager and the socket calibration are built with this instance as their callback,
 * so IoT, Bluetooth-IP and socket results all arrive here and must be told apart by step.
 */
public class CalibrationWifiActivity extends AbsNetActivity implements ICalibration , CalibrationV1.OnResult{
    @BindView(R2.id.pic_show)
    ImageView picShow;
    @BindView(R2.id.pic_move_hint)
    TextView moveHint;
    @BindView(R2.id.point_move_view)
    DragPointsView pointMoveView;
    @BindView(R2.id.pic_failed_container)
    View picFailContainer;
    @BindView(R2.id.pic_loading_container)
    View picLoadingContainer;
    @BindView(R2.id.pic_calibration_done)
    View picCalibrationDone;
    @BindView(R2.id.net_fail)
    NetFailFreshViewV1 netFailFresh;
    @BindView(R2.id.tv_hint)
    TextView tvHint;
    @BindView(R2.id.tv_hint2)
    TextView tvHint2;
    @BindView(R2.id.tv_hint3)
    TextView tvHint3;
    @BindView(R2.id.loading)
    View loading;

    /**
     * Stays null until the first load starts; isLoadNeeded treats null like a failure, so the
     * first onCreate or onResume triggers a load.
     */
    private UIType uiType;

    private String sku;
    private String deviceUuid;
    private String deviceName;
    private String bleName;
    private String bluetoothAddress;
    private String hardVersion;
    private String deviceVersion;

    /**
     * Set only by writeResult(true); finishCalibration uses it to choose between leaving normally
     * and going back to the pre-calibration screen.
     */
    private boolean writeSuccess;

    /**
     * Refilled on every commit in image coordinates, and reused by sendPoints when an IoT write is
     * retried.
     */
    private List<CmdCalibrationPoints.Point> points = new ArrayList<>();  //上传给服务器持久化的points

    /**
     * 101 selects the BLE exit path and 100 the IoT exit path; the -1 default matches neither and
     * only logs an error on exit.
     */
    private int calibrationType = -1;

    /**
     * Allows at most one delayed retry per image; reset to 0 on success or after giving up.
     */
    private int retryLoadImgCount;

    private CalibrationReadManager readManager;
    private SupManager supManager;
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Assigned only when Glide reports success, so a commit always refers to the image actually
     * shown.
     */
    private ImageInfo imageInfo ;

    /**
     * Created only when Sku.isSupportFeature10140 passes; when null, both image and point traffic
     * go over IoT only.
     */
    private CalibrationV1 socketCalibration;
    /**
     * Null when nothing is pending; callbacks compare against it to ignore stale results and to
     * pick the retry route.
     */
    private Step step;

    /**
     * Defaults are replaced by intent extras in onCreate and only forwarded to WifiChooseAc.
     */
    private int wifiSsidLimit = 31;
    private int wifiPasswordLimit = 31;

    /**
     * Called from onCreate, onResume, onIotConnect and the net-failure refresh view; it does
     * nothing while loading or after a successful load.
     */
    private void reloadIfNeeded() {
        if (isLoadNeeded()) {
            loadCalibrationImage();
        }
    }

    /**
     * Prefers Bluetooth when a link is up, and the answer arrives in onEventIp. Otherwise the IoT
     * connection is opened and onIotConnect reads "IP" because step is IOT_IP.
     */
    private void requestIp(){
        if(BleController.getInstance().isConnected()){
            step=Step.BT_IP;
            Ble.instance.startControllers(new IPController());
        }else{
            step=Step.IOT_IP;
            readManager.connectAndRead();
        }
    }



    /**
     * The view's points are rewritten in place from view pixels to a 1280x360 image. For example,
     * with a valid area of 640x180, the point (320, 90) becomes (640, 180).
     */
    private List<Point> getScaledPoints() {
        List<Point> pointList;
        if (pointMoveView != null) {
            pointList = pointMoveView.getPoints();
            int[] validWH = pointMoveView.getValidWH();
            // 将视图坐标换算为1280x360图片坐标
            for (Point point : pointList) {
                int x = point.x;
                int scaledX = scaleCoordinate(validWH[0], 1280, x);
                int y = point.y;
                int scaledY = scaleCoordinate(validWH[1], 360, y);
                point.set(scaledX, scaledY);
            }
            return pointList;
        }
        return new ArrayList<>();
    }

    private void hideLoading() {
        LoadingDialog.hideLoading();
    }

    private boolean isBleCalibration() {
        return calibrationType == 101;
    }

    private boolean isIotCalibration() {
        return calibrationType == 100;
    }

    /**
     * A load is needed only before the first attempt or after a load or network failure, never
     * while loading or after success.
     */
    private boolean isLoadNeeded() {
        return uiType == null || UIType.load_fail.equals(uiType) || UIType.net_fail.equals(uiType);
    }

    /**
     * Continues the commit once the uploaded image has a URL; on failure only the loading ends.
     */
    private void onImageUploaded(boolean isSuccess, String url) {
        if (isSuccess) {
            // The URL must be stored first, because uploadCalibrationPoints returns early when
            // imageInfo.url is empty.
            imageInfo.url = url;
            uploadCalibrationPoints();
            hideLoading();
            finishCalibration();
        } else {
            hideLoading();
        }
    }

    private void loadImage(ImageInfo info) {
        if (info == null || picShow == null) {
            return;
        }
        // Glide gives up on the request after 20 seconds, and that failure goes through
        // onLoadFailed like any other.
        RequestOptions options = RequestOptions.timeoutOf(20000);
        // A snapshot URL is loaded as a Uri, while a socket photo is loaded from its raw bytes.
        Glide.with(this)
                .asBitmap()
                .apply(options)
                .load(info.isUrl ? info.getUri() : info.getBytes())
                .listener(new RequestListener<Bitmap>() {

                    @Override
                    public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                        retryLoadImgCount = 0;
                        if (LogInfra.openLog()) {
                            LogInfra.Log.e("Calibration", "load img suc ");
                        }
                        CalibrationWifiActivity.this.imageInfo = info;
                        setLoadResult(true);
                        // Returning false lets Glide go on and place the bitmap into picShow.
                        return false;
                    }

                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                        if (LogInfra.openLog()) {
                            LogInfra.Log.e("Calibration", "isUrl:" + info.isUrl);
                            LogInfra.Log.w("Calibration", String.valueOf(e));
                        }
                        // Failure is not final yet; onLoadImgFailed may schedule one retry with
                        // the same info.
                        onLoadImgFailed(info);
                        return false;
                    }
                }).into(picShow);
    }

    /**
     * 加载图片结果
     *
     * @param result true :success
     */
    private void setLoadResult(boolean result) {
        LogInfra.Log.i(TAG, "loadImgResult() isSuc = " + result);
        if (result) {
            uiType = UIType.load_suc;
        } else {
            uiType = UIType.load_fail;
        }
        refreshUi();
    }

    /**
     * Returns without a request when the image has no URL yet, which is the case for socket bytes
     * before uploadImage succeeds. The call is queued and its result is not awaited.
     */
    private void uploadCalibrationPoints() {
        if (imageInfo == null || TextUtils.isEmpty(imageInfo.url)) {
            return;
        }
        String photoNetUrl = imageInfo.url;
        CalibrationPointsRequest pointsRequest = new CalibrationPointsRequest(transactions.createTransaction(),
                deviceUuid, sku, deviceVersion, photoNetUrl, points);
        Cache.get(INet.class)
                .recordCalibrationPoints(pointsRequest)
                .enqueue(new Network.IHCallBack<>(pointsRequest));
    }

    /**
     * Trace: on the first failure the count goes from 0 to 1 and the load is retried after 1 s. On
     * the second failure the count is 1, so it resets to 0 and the UI shows load_fail.
     */
    private void onLoadImgFailed(ImageInfo info) {
        LogInfra.Log.i(TAG, "retryLoadImgTime =" + retryLoadImgCount + " ; retry_load_img_max_times = 1");
        if (retryLoadImgCount >= 1) {
            retryLoadImgCount = 0;
            setLoadResult(false);
        } else {
            ++retryLoadImgCount;
            mainHandler.postDelayed(new RetryLoadImgRunnable(info), 1000L);
        }
    }

    /**
     * A zero length returns the point unscaled instead of dividing by zero. The float result is
     * truncated, so point 100, valid 333 and target 1280 give 384.38, which becomes 384.
     */
    private int scaleCoordinate(int validLength, int targetLength, int point) {
        if (validLength == 0 || targetLength == 0) {
            return point;
        }
        return (int) (point * targetLength * 1.0f / validLength);
    }

    /**
     * Does nothing with an empty list. Setting IOT_POINT lets onIotConnect resend after a
     * reconnect and lets onFail retry the same points.
     */
    private void sendPoints() {
        if (points == null || points.size() == 0)return;
        step = Step.IOT_POINT;
        CmdCalibrationPoints cmd = new CmdCalibrationPoints();
        cmd.points = points;
        readManager.writeCmd(cmd);
    }

    private void showLoading() {
        LoadingDialog.create(this).show();
    }

    /**
     * Other activities are closed and AdjustAc is started on top of the configured main activity,
     * carrying the same device identifiers this screen received plus the IoT topic.
     */
    private void gotoAdjust() {
        EventTabDefault.sendEventTabDefault();
        Bundle bundle = new Bundle();
        bundle.putString("intent_ac_key_sku", sku);
        bundle.putString("intent_ac_key_device_bluetooth_address", bluetoothAddress);
        bundle.putString("intent_ac_key_device_uuid", deviceUuid);
        bundle.putString("intent_ac_key_device_name", deviceName);
        bundle.putString("intent_ac_key_ble_name", bleName);
        bundle.putString("intent_ac_key_device_topic", readManager.getTopic());
        Class mainAc = Base2homeConfig.getConfig().getMainAcClass();
        BaseApplication.getBaseApplication().finishOtherAndStartNewAc(mainAc, AdjustAc.class, bundle);
    }

    /**
     * Used both after a commit and for back navigation. BLE calibration with a successful write
     * posts CalibrationEvent and closes; IoT calibration with a successful write goes to AdjustAc.
     * Either type without a successful write returns to the pre-calibration screen.
     */
    private void finishCalibration(){
        if(isBleCalibration()){
            if(writeSuccess){
                CalibrationEvent.postEvent();
                finish();
            }else{
                gotoPreCalibration();
            }
        }else if(isIotCalibration()){
            if(writeSuccess){
                gotoAdjust();
            }else{
                gotoPreCalibration();
            }
        }else{
            LogInfra.Log.e(TAG,"calibrationType = " + calibrationType +" 参数传递错误");
        }
    }

    private void loadCalibrationImage(){
        // Switching to loading first makes onClickRefresh ignore clicks until this attempt ends.
        uiType = UIType.loading;
        refreshUi();
        if (socketCalibration != null) {
            // Without a known address the IP is fetched first; the photo is requested once it
            // arrives.
            if(TextUtils.isEmpty(socketCalibration.netAddress)){
                requestIp();
            }else{
                // When canRetry is false, the socket route is skipped and the snapshot is read
                // over IoT instead.
                if(socketCalibration.canRetry()){
                    step=Step.SOCKET_IMG;
                    socketCalibration.requestPhoto();
                }else{
                    step = Step.IOT_IMG;
                    readManager.connectAndRead();
                }
            }
        } else {
            step = Step.IOT_IMG;
            readManager.connectAndRead();
        }
    }

    private void gotoPreCalibration() {
        // Passes every identifier back so the pre-calibration screen can start over, then closes
        // this one.
        CalibrationPreAc.start(this, sku, deviceUuid, deviceName, bleName, bluetoothAddress, readManager.getTopic(), calibrationType, deviceVersion,hardVersion);
        finish();
    }

    private void updateLightCalibration(){
        // The error path for this request is swallowed in onErrorResponse, so a failure here never
        // surfaces to the user.
        LightCalibrationRequest request = new LightCalibrationRequest(transactions.createTransaction(),sku,deviceUuid,true);
        Cache.get(INet.class).updateLightCalibration(request).enqueue(new Network.IHCallBack<>(request));
    }

    private void setCommitEnabled(boolean enabled) {
        picCalibrationDone.setEnabled(enabled);
        // Alpha 0.3 greys out the commit button while it is disabled.
        picCalibrationDone.setAlpha(enabled?1:0.3f);
    }

    /**
     * uiType must be set before calling, since a switch on a null enum throws
     * NullPointerException. The net_fail and load_fail cases leave the point view and spinner as
     * they were and only swap the containers; only net_fail dismisses supManager.
     */
    private void refreshUi() {
        LogInfra.Log.i(TAG, "uiType = " + uiType);
        switch (uiType) {
            case loading:
                picLoadingContainer.setVisibility(View.VISIBLE);
                picFailContainer.setVisibility(View.GONE);
                netFailFresh.hide();
                pointMoveView.setVisibility(View.GONE);
                loading.setVisibility(View.VISIBLE);
                setCommitEnabled(false);
                supManager.show();
                break;
            case load_suc:
                picLoadingContainer.setVisibility(View.VISIBLE);
                picFailContainer.setVisibility(View.GONE);
                netFailFresh.hide();
                pointMoveView.setVisibility(View.VISIBLE);
                loading.setVisibility(View.GONE);
                setCommitEnabled(true);
                supManager.show();
                break;
            case net_fail:
                picLoadingContainer.setVisibility(View.GONE);
                picFailContainer.setVisibility(View.GONE);
                netFailFresh.showFailure();
                supManager.dismiss();
                break;
            case load_fail:
                picLoadingContainer.setVisibility(View.GONE);
                picFailContainer.setVisibility(View.VISIBLE);
                netFailFresh.hide();
                supManager.show();
                break;
        }
    }

    @Override
    protected int getContentId() {
        return R.id.ac_container;
    }

    /**
     * Results are ignored unless a Bluetooth IP request is pending. On failure the IoT route is
     * tried for the IP instead.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventIp(EventIp event){
        LogInfra.Log.w(TAG,"ip:"+event.getIp()+"---port:"+event.getPort());
        if(!Step.BT_IP.equals(step))return;
        if(event.isSuccess()){
            step=Step.SOCKET_IMG;
            socketCalibration.netAddress=event.getIp();
            socketCalibration.port=event.getPort();
            socketCalibration.requestPhoto();
        }else{
            step=Step.IOT_IP;
            readManager.connectAndRead();
        }
    }

    /**
     * Holds either a snapshot URL or raw socket image bytes, and isUrl tells which one is valid. A
     * byte image gets its url only after a successful upload.
     */
    private static class ImageInfo {
        private byte[] bytes;
        private String url;
        private boolean isUrl;

        private byte[] getBytes() {
            return bytes;
        }

        private Uri getUri() {
            return Uri.parse(url);
        }

        boolean isUrl() {
            return isUrl;
        }

        private ImageInfo(String url) {
            this.url = url;
            this.isUrl = true;
        }

        private ImageInfo(byte[] bytes) {
            this.bytes = bytes;
            this.isUrl = false;
        }
    }

    /**
     * Posted on the main handler for the single delayed retry. CaughtRunnable runs loadImage
     * through runSafe.
     */
    private class RetryLoadImgRunnable extends CaughtRunnable {
        private ImageInfo imageInfo;
        RetryLoadImgRunnable(ImageInfo info) {
            imageInfo = info;
        }

        @Override
        protected void runSafe() {
            loadImage(imageInfo);
        }
    }

    /**
     * Marks the request currently in flight. The SOCKET_ values are for direct socket traffic, the
     * IOT_ values for reads and writes through CalibrationReadManager, and BT_IP for the Bluetooth
     * IP query.
     */
    public enum Step {
        IOT_IMG,
        SOCKET_IMG,
        IOT_POINT,
        SOCKET_POINT,
        IOT_IP,
        BT_IP,
    }

    /**
     * Each value maps to one set of container visibilities in refreshUi.
     */
    private enum UIType {
        loading,
        load_fail,
        load_suc,
        net_fail
    }

    @Override
    public void onFail(Step step) {
        LogInfra.Log.w(TAG,"onFail:"+step);
        // Callbacks that arrive after the activity is closing are dropped, so they cannot touch
        // released views.
        if(isFinishing()||isActivityDestroyed())return;
        if(Step.SOCKET_IMG.equals(step)){
            this.step=null;
            uiType = UIType.load_fail;
            refreshUi();
        }else if(Step.SOCKET_POINT.equals(step)){
            this.step=null;
            toast(R.string.h6104_calibration_fail_label);
            hideLoading();
        }else if(Step.IOT_IMG.equals(step)){
            this.step = Step.IOT_IMG;
            readManager.connectAndRead();
        }else if(Step.IOT_POINT.equals(step)){
            this.step = Step.IOT_POINT;
            sendPoints();
        }
    }

    @Override
    public void onGetImgSuc(byte[] bytes) {
        this.step = null;
        loadImage(new ImageInfo(bytes));
        AnalyticsRecorder.getInstance().recordTimes("use_count", sku, "img_suc");
    }

    @Override
    public void setPointSuc() {
        this.step=null;
        writeResult(true);
    }

    @OnClick(R2.id.back)
    public  void onClickBack(View view){
        // Disabled so a second tap cannot start another exit before this one completes.
        view.setEnabled(false);
        finishCalibration();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.h6104_activity_wifi_calibration;
    }

    @Override
    public void onBackPressed() {
        finishCalibration();
    }

    @OnClick(R2.id.pic_calibration_done)
    public void onClickCommit(View view) {
        view.setEnabled(false);
        CmdCalibrationPoints cmd = new CmdCalibrationPoints();
        List<Point> scaledPoints = getScaledPoints();
        if (scaledPoints != null && !scaledPoints.isEmpty()) {
            points.clear();
            for (Point point : scaledPoints) {
                CmdCalibrationPoints.Point p = new CmdCalibrationPoints.Point(point.x, point.y);
                points.add(p);
                cmd.points.add(p);
            }
            showLoading();
            if(socketCalibration!=null && socketCalibration.canRetry()){
                step = Step.SOCKET_POINT;
                socketCalibration.sendCalibrationPoints(cmd);
            }else{
                sendPoints();
            }
            // Re-enabled as soon as the send starts, not when the result arrives.
            view.setEnabled(true);
        } else {
            LogInfra.Log.e(TAG, "未获取到points");
        }
    }

    @OnClick(R2.id.pic_move_hint)
    public void onClickHint(View view) {
        view.setEnabled(false);
        GifHintDialog.showHint(this,
                R.string.h6104_pic_point_move_hint,
                R.string.h6104_calibration_img_hint_des,
                R.string.hint_done_got_it,
                R.drawable.new_tv_light_gif_install,
                (int) (AppUtil.getScreenWidth() * 0.712),
                (int) (AppUtil.getScreenWidth() * 0.5333),
                true, false, false);
        view.setEnabled(true);
    }

    @OnClick({R2.id.net_fresh, R2.id.pic_failed_fresh})
    public void onClickRefresh(View view) {
        // A refresh during loading would restart the route choice and overwrite step mid-request.
        if (UIType.loading.equals(uiType)) {
            LogInfra.Log.w(TAG, "loading ignore refresh");
            return;
        }
        view.setEnabled(false);
        loadCalibrationImage();
        view.setEnabled(true);
    }

    @OnClick({R2.id.choose_wifi})
    public void onClickWifiConfig(View view) {
        // isFastClick filters out repeated taps on the Wi-Fi button.
        if (isFastClick(view.getId())){
            return;
        }
        view.setEnabled(false);
        WifiChooseAc.launchType102(this, sku, deviceUuid, bleName, bluetoothAddress, deviceName, wifiSsidLimit, wifiPasswordLimit,hardVersion,deviceVersion,readManager.getTopic());
        if(socketCalibration!=null)socketCalibration.reset();
        view.setEnabled(true);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Drawable drawable = ResUtil.getDrawable(R.mipmap.new_setting_icon_what);
        // The icon side is 17/375 of the screen width; on a 1080-pixel screen that is 48 pixels.
        int testDrawSize = AppUtil.getScreenWidth() * 17 / 375;
        drawable.setBounds(0, 0, testDrawSize, testDrawSize);
        moveHint.setCompoundDrawables(null, null, drawable, null);

        Intent intent = getIntent();
        String topic = intent.getStringExtra("intent_ac_key_device_topic");
        LogInfra.Log.i(TAG, "topic = " + topic);
        sku = intent.getStringExtra("intent_ac_key_sku");
        deviceUuid = intent.getStringExtra("intent_ac_key_device_uuid");
        deviceName = intent.getStringExtra("intent_ac_key_device_name");
        bleName = intent.getStringExtra("intent_ac_key_ble_name");
        bluetoothAddress = intent.getStringExtra("intent_ac_key_device_bluetooth_address");
        hardVersion = (intent.getStringExtra("intent_ac_key_version_hard"));
        LogInfra.Log.w(TAG,"versionHard:"+hardVersion);
        // The calibration type falls back to -1 when the intent omits it.
        calibrationType = intent.getIntExtra("intent_ac_key_h6104_wifi_setting_type", -1);
        deviceVersion = intent.getStringExtra("intent_ac_key_device_version");
        wifiSsidLimit = intent.getIntExtra("intent_ac_key_wifi_input_limit_ssid", 31);
        wifiPasswordLimit = intent.getIntExtra("intent_ac_key_wifi_input_limit_password", 31);
        // A missing version becomes "" before it reaches the Sku checks and the server requests.
        deviceVersion = TextUtils.isEmpty(deviceVersion)? "":deviceVersion;
        LogInfra.Log.e(TAG,"deviceVersion:"+deviceVersion);
        LogInfra.Log.i(TAG, "calibrationType = " + calibrationType);
        readManager = new CalibrationReadManager(topic, sku, deviceUuid, this);
        supManager = new SupManager(this, UiConfig.createDefault(), new String[]{sku});
        // The snapshot is shown rotated 180 degrees; getScaledPoints works only from view
        // coordinates and applies no rotation of its own.
        picShow.setRotation(180);

        if(Sku.isSupportFeature10140(sku,deviceVersion)){
            LogInfra.Log.w(TAG,"is6104NewVersion");
            socketCalibration = new CalibrationV1(this, sku, deviceUuid, this);
        }
        if (Sku.isSupportNewFeature(sku,hardVersion)){
            tvHint2.setVisibility(View.VISIBLE);
            tvHint3.setVisibility(View.VISIBLE);
        }else{
            tvHint2.setVisibility(View.GONE);
            tvHint3.setVisibility(View.GONE);
        }

        // The retry button of the net-failure view reloads only when isLoadNeeded allows it.
        netFailFresh.setListener(this::reloadIfNeeded);
        tvHint.setText(Sku.isSupportNewFeature(sku,hardVersion)?R.string.h6104_pic_calibration_tips_new:R.string.h6104_pic_calibration_tips_old);
        // The first load starts before the hint dialog opens, so the image can arrive while the
        // hint is still showing.
        reloadIfNeeded();
        GifHintDialog.showHint(this,
                R.string.h6104_pic_point_move_hint,
                R.string.h6104_calibration_img_hint_des,
                R.string.hint_done_got_it,
                R.drawable.new_tv_light_gif_install,
                (int) (AppUtil.getScreenWidth() * 0.712),
                (int) (AppUtil.getScreenWidth() * 0.5333),
                true, false, false);
        // The top margin is 61/750 of the screen width using integer division; 1080 gives 87.
        adjustTopMargin(R.id.top_flag, AppUtil.getScreenWidth() * 61 / 750);
    }

    @Override
    protected void onDestroy() {
        // The loading dialog is hidden and both channels are released before the superclass
        // teardown, so that pending callbacks are stopped.
        hideLoading();
        readManager.release();
        if (supManager != null) supManager.onDestroy();
        if(socketCalibration!=null)socketCalibration.cancel();
        super.onDestroy();
    }

    @Override
    protected void onErrorResponse(ErrorResponse errorResponse) {
        // Only errors from this screen's own transactions are handled, and light-calibration
        // failures are silent.
        if (!transactions.isMyTransaction(errorResponse)) return;
        if (errorResponse.request instanceof LightCalibrationRequest) {
            return;
        }
        super.onErrorResponse(errorResponse);
    }
    @Override
    public void onIotConnect() {
        LogInfra.Log.w(TAG,"onIotConnect");
        reloadIfNeeded();
        if(Step.IOT_IMG.equals(step)){
            readManager.readCmd("calibrationSnapshot");
        }else if(Step.IOT_POINT.equals(step)){
            sendPoints();
        }else if(Step.IOT_IP.equals(step)){
            readManager.readCmd("IP");
        }
    }

    @Override
    public void onIotDisconnect() {
        LogInfra.Log.w(TAG,"onIotDisconnect");
        uiType=UIType.load_fail;
        refreshUi();
    }

    @Override
    public void onNetError() {
        LogInfra.Log.w(TAG,"onNetError");
        uiType = UIType.net_fail;
        refreshUi();
    }

    @Override
    protected void onResume() {
        super.onResume();
        reloadIfNeeded();
    }

    @Override
    public void readOver(String cmd) {
        uiType = UIType.load_fail;
        if ("calibrationSnapshot".equals(cmd)) {
            AnalyticsRecorder.getInstance().recordTimes("use_count", sku, "img_fail");
        }
        refreshUi();
    }

    @Override
    public void readSuc(AbsCmd response) {
        LogInfra.Log.w(TAG,"readSuc:"+response.getCmd());
        if (response instanceof CmdCalibrationSnapshot) {
            this.step=null;
            handleSnapshot((CmdCalibrationSnapshot) response);
        }else if(response instanceof CmdIP){
            CmdIP cmdIP = (CmdIP) response;
            if(socketCalibration!=null){
                step=Step.SOCKET_IMG;
                socketCalibration.netAddress=cmdIP.ip;
                socketCalibration.port=cmdIP.port;
                socketCalibration.requestPhoto();
            }else{
                step= Step.IOT_IMG;
                readManager.connectAndRead();
            }
        }
    }


    /**
     * An empty snapshot URL fails immediately without contacting Glide. Otherwise the URL is
     * loaded and counted as an image success.
     */
    public void handleSnapshot(CmdCalibrationSnapshot response) {
        String imgUrl = response.snapshotUrl;
        if (TextUtils.isEmpty(imgUrl)) {
            uiType = UIType.load_fail;
            refreshUi();
            LogInfra.Log.e(TAG, "snapshotUrl = " + imgUrl + " ; is empty");
            return;
        }
        if (LogInfra.openLog()) {
            LogInfra.Log.e("Calibration", "readSuc() CmdCalibrationSnapshot");
        }
        loadImage(new ImageInfo(imgUrl));
        AnalyticsRecorder.getInstance().recordTimes("use_count", sku, "img_suc");
    }

    @Override
    public void writeOver(AbsCmd response) {
        this.step=null;
        toast(R.string.h6104_calibration_fail_label);
        hideLoading();
    }

    @Override
    public void writeResult(boolean result) {
        this.step=null;
        toast(result? R.string.h6104_calibration_suc_label:R.string.h6104_calibration_fail_label);
        if(result){
            writeSuccess=true;
            updateLightCalibration();
            if(!imageInfo.isUrl()){
                socketCalibration.uploadImage(imageInfo.bytes,(isSuccess,url)->onImageUploaded(isSuccess,url));
            }else{
                uploadCalibrationPoints();
                hideLoading();
                finishCalibration();
            }
        }else{
            hideLoading();
        }
    }


}
