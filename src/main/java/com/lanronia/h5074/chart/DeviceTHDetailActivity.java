/*
 * Shows a temperature and humidity sensor's stored history as two trend charts and runs the
 * pull-to-refresh cycle that reads the device over Bluetooth, syncs with the cloud and uploads
 * records. The data manager (IH50Data) and the Bluetooth helper (IBle2Detail) report back through
 * the IDdBleAc callbacks. Cloud responses arrive as EventBus events and are passed on to the data
 * manager. The chartPreparing, uploading and syncing flags track which refresh phases are still
 * running, and checkFreshFinished collapses the refresh header only when all of them are clear.
 * Chart data is cleaned on a background HandlerThread, and uiHandler messages bring its results
 * back to the main thread.
 */
package com.lanronia.h5074.chart;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanronia.base2home.BaseRPNetActivity;
import com.lanronia.base2home.analytics.AnalyticsRecorder;
import com.lanronia.base2home.main.hint.HintLabel;
import com.lanronia.base2home.temUnit.TemUnitConfig;
import com.lanronia.base2home.temUnit.TemperatureUnitType;
import com.lanronia.base2home.update.IUpdateNet;
import com.lanronia.base2home.update.UpdateHint4VersionConfig;
import com.lanronia.base2home.update.UpdateHintConfig;
import com.lanronia.base2home.update.download.CheckVersion;
import com.lanronia.base2home.update.net.DeviceUpdateRequest;
import com.lanronia.base2home.update.net.DeviceUpdateResponse;
import com.lanronia.base2home.util.CaughtRunnable;
import com.lanronia.base2home.util.NumberUtil;
import com.lanronia.base2home.util.TimeFormatM;
import com.lanronia.ble.BleController;
import com.lanronia.h5074.R;
import com.lanronia.h5074.R2;
import com.lanronia.h5074.ble.OtaFlag;
import com.lanronia.h5074.ble.comm.heart.EventTemHumBattery;
import com.lanronia.h5074.chart.db.DbController;
import com.lanronia.h5074.chart.db.TemHum;
import com.lanronia.h5074.main.THBleBroadcastImp;
import com.lanronia.h5074.update.UpdateAc;
import com.lanronia.h5074.update.UpdateAcV1;
import com.lanronia.home.account.config.AccountConfig;
import com.lanronia.ui.component.NotifyHintView;
import com.lanronia.ui.dialog.BleUpdateHintDialog;
import com.lanronia.ui.dialog.ConfirmDialogV2;
import com.solritor.base2app.BaseApplication;
import com.solritor.base2app.Cache;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.network.BaseRequest;
import com.solritor.base2app.network.ErrorResponse;
import com.solritor.base2app.network.Network;
import com.solritor.base2app.util.AppUtil;
import com.solritor.base2app.util.ResUtil;
import com.solritor.base2app.util.ThreadPoolUtil;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DeviceTHDetailActivity extends BaseRPNetActivity implements IDdBleAc, ChartController.ChartListener {

    @BindView(R2.id.notify_hint)
    NotifyHintView hintBluetoothUnable;
    @BindView(R2.id.group_hour)
    TextView groupHourTv;
    @BindView(R2.id.group_day)
    TextView groupDayTv;
    @BindView(R2.id.group_week)
    TextView groupWeekTv;
    @BindView(R2.id.group_month)
    TextView groupMonthTv;
    @BindView(R2.id.group_year)
    TextView groupYearTv;
    @BindView(R2.id.export_data)
    TextView exportDataBtn;
    @BindView(R2.id.setting)
    ImageView setting;
    @BindView(R2.id.title)
    TextView title;
    @BindView(R2.id.versionFlag)
    View versionFlag;
    @BindView(R2.id.syncTime)
    TextView syncTime;
    @BindView(R2.id.fresh_des)
    TextView freshDes;
    @BindView(R2.id.tem_unit_type_iv)
    ImageView temUnitTypeIv;
    @BindView(R2.id.fresh)
    View fresh;
    @BindView(R2.id.scrollView)
    NestedScrollView scrollView;
    @BindView(R2.id.tem_tendency_chart)
    TemHumTrendChart temTendencyChart;
    @BindView(R2.id.hum_tendency_chart)
    TemHumTrendChart humTendencyChart;
    @BindView(R2.id.tem_start_time)
    TextView temStartTime;
    @BindView(R2.id.tem_end_time)
    TextView temEndTime;
    @BindView(R2.id.hum_start_time)
    TextView humStartTime;
    @BindView(R2.id.hum_end_time)
    TextView humEndTime;

    /**
     * True while the update hint dialog opened by showUpdateHintDialog may still be visible, so
     * dismissUpdateHint sends its hide event only once.
     */
    private boolean updateHintShowing;
    /**
     * Latest record time in the local store, captured when a loading phase starts; loadFinish
     * compares against it to tell whether a sync brought new data.
     */
    private long lastDataTime;
    /**
     * Record count in the local store, captured together with lastDataTime when loading starts.
     */
    private long lastValidDataLength;
    private String bluetoothAddress;
    private DataGroup dataGroup;
    private Sku sku;
    private HandlerThread handlerThread;
    private Handler workHandler;
    /**
     * Runs on the main looper and ignores messages after destroy. Codes: 101 refreshes the
     * last-sync text, 103 and 105 toast "refresh done" and "no new data", 104 re-checks whether
     * the refresh header can close.
     */
    private Handler uiHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            if (isDestroyed()) {
                return;
            }
            if (msg.what == 101) {
                updateLastSyncTime();
            } else if (msg.what == 103) {
                showToast(R.string.hint_fresh_done);
            } else if (msg.what == 104) {
                checkFreshFinished();
            } else if (msg.what == 105) {
                showToast(R.string.h5072_data_sync_suc_no_new);
            }
        }
    };
    private String deviceUuid;
    private String deviceName;
    /**
     * Returned by notResponseBle. Set while another screen (settings, firmware update) takes over
     * or the activity is stopped, and cleared again in onCreate and onResume.
     */
    private boolean responseBlocked;
    /**
     * Set the first time the refresh header opens, so the locally stored data is charted once
     * before any device or cloud data arrives.
     */
    private boolean hadShowLocal;
    /**
     * Calibration offsets from the launching intent or a THDsChangeEvent, applied to the charts in
     * onResume.
     */
    private int temCali;
    private int humCali;
    private boolean paused;
    /**
     * True while the refresh header is held fully open; touch dragging is ignored in that state.
     */
    private boolean fullFreshShow;
    /**
     * True from the moment a pull-down passes the start threshold until the finger is lifted or
     * the gesture is cancelled.
     */
    private boolean freshDragging;
    /**
     * Raw Y of the last ACTION_DOWN; dragStartY is the raw Y at which the drag actually began, and
     * the header height is measured from there.
     */
    private int touchStartY;
    private int dragStartY;
    /**
     * Phase flags set through updateFreshType and cleared by the matching completion callbacks;
     * checkFreshFinished waits while any is true.
     */
    private boolean syncing;
    private boolean uploading;
    private FreshType freshType;
    private IBle2Detail bleDetail;
    /**
     * True while chartUpdateTask is rebuilding chart data, so the header stays open until the new
     * points are drawn.
     */
    private boolean chartPreparing;

    /**
     * Called through message 104 and from uploadOver. It collapses the header only when no phase
     * is pending and the data manager is not in its loading phase after local data was shown,
     * since a loading phase is followed by sync or upload work.
     */
    private void checkFreshFinished() {
        LogInfra.Log.i(TAG, "chartPreparing = " + chartPreparing + " ; syncing = " + syncing + " ; uploading = " + uploading + " ; hadShowLocal = " + hadShowLocal + " ; freshType = " + freshType);
        if (isDestroyed()) {
            return;
        }
        if (chartPreparing) {
            return;
        }
        if (uploading) {
            return;
        }
        if (syncing) {
            return;
        }
        if (hadShowLocal && FreshType.loading.equals(freshType)) {
            return;
        }
        setFreshShown(false);
    }


    private void setFreshShown(boolean needShow) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "updateFresh() fullFreshShow = " + needShow);
        }
        // Clears the loaded flag in THMemoryUtil on every open or close; updateFreshType sets it
        // again when a sync phase starts.
        THMemoryUtil.getInstance().setLoaded(false);
        fullFreshShow = needShow;
        if (isDestroyed()) {
            return;
        }
        if (fresh == null) {
            return;
        }
        ViewGroup.LayoutParams layoutParams = fresh.getLayoutParams();
        if (needShow) {
            // Full header height is 13.7% of the screen width, for example 147 px on a 1080 px
            // wide screen (1080 × 0.137 = 147.96, truncated). onPullReleased uses the same
            // threshold.
            layoutParams.height = (int) (AppUtil.getScreenWidth() * 0.137f);
        } else {
            layoutParams.height = 0;
        }
        fresh.setLayoutParams(layoutParams);
        setSettingEnabled(true);
        // Opening triggers the load. If the chart width is not known yet, the load is posted to
        // the chart view so it runs after the view has been laid out.
        if (needShow) {
            if (!hadShowLocal) {
                hadShowLocal = true;
                updateChart();
            }
            if (chart.initChartWidth()) {
                dataManager.toLoadData();
            } else {
                temTendencyChart.post(() -> {
                    loadDataNow();
                });
            }
        } else {
            // Closing resets the description text and every phase flag, so the next pull starts
            // from a clean state.
            updateFreshDes(true);
            freshType = null;
            chartPreparing = false;
            uploading = false;
            syncing = false;
        }
    }

    private void loadDataNow() {
        dataManager.toLoadData();
    }

    private void updateFreshDes(boolean isInit) {
        LogInfra.Log.i(TAG, "updateFreshDes() loading = " + isInit);
        if (freshDes == null) {
            return;
        }
        freshDes.setText(isInit ? R.string.fresh_des_loading : R.string.h5072_fresh_des_uploading);
    }


    private IChart chart;

    /**
     * The header follows the finger: its height is the distance moved below dragStartY, clamped to
     * 0 so dragging upward cannot make it negative.
     */
    private void dragFreshHeight(int rawY) {
        int distance = Math.max(0, rawY - dragStartY);
        ViewGroup.LayoutParams layoutParams = fresh.getLayoutParams();
        layoutParams.height = distance;
        fresh.setLayoutParams(layoutParams);
    }

    /**
     * On release the header opens fully and starts a refresh only if it was pulled at least to the
     * full height; otherwise setFreshShown(false) collapses it.
     */
    private void onPullReleased() {
        if (isDestroyed()) {
            return;
        }
        int refreshFullHeight = (int) (AppUtil.getScreenWidth() * 0.137f);
        boolean fresh = this.fresh.getLayoutParams().height >= refreshFullHeight;
        setFreshShown(fresh);
    }

    @Override
    protected void showToast(int resId) {
        // Toasts are dropped while the activity is paused or stopped, because background callbacks
        // can still call this.
        if (paused) {
            return;
        }
        super.showToast(resId);
    }

    @Override
    protected void showToast(String msg) {
        if (paused) {
            return;
        }
        super.showToast(msg);
    }

    @Override
    protected int getAcContentRootViewId() {
        return R.id.ac_container;
    }

    @Override
    protected int getLayout() {
        return R.layout.h5074_activity_device_detail_v1;
    }

    @Override
    protected void onRPPermissionGranted() {
        super.onRPPermissionGranted();
        LogInfra.Log.i(TAG, "onRPPermissionGranted()");
        boolean open = BleController.getInstance().isBluetoothEnabled();
        setBluetoothUnableVisible(open);
        if (open) {
            bleDetail.connectBle();
        }
        setFreshShown(true);
    }

    /**
     * Pull down at the top of the scroll view to stretch the fresh header; releasing decides whether to refresh.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // A drag starts only when the scroll view is at its top and the finger has moved more than
        // 120 px down from ACTION_DOWN. After that, moves are consumed here and resize the header
        // instead of scrolling. Nothing is intercepted while the header is fully open.
        int action = ev.getAction();
        if (!fullFreshShow && !isDestroyed()) {
            if (action == MotionEvent.ACTION_DOWN) {
                touchStartY = (int) ev.getRawY();
            } else if (MotionEvent.ACTION_MOVE == action) {
                int scrollY = scrollView.getScrollY();
                int rawY = (int) ev.getRawY();
                boolean pullDown = rawY - touchStartY > 120;
                if (scrollY == 0 && !freshDragging && pullDown) {
                    dragStartY = rawY;
                    freshDragging = true;
                }
                if (freshDragging) {
                    dragFreshHeight(rawY);
                    return true;
                }
            } else if (MotionEvent.ACTION_UP == action || MotionEvent.ACTION_CANCEL == action) {
                if (freshDragging) {
                    onPullReleased();
                    freshDragging = false;
                    touchStartY = 0;
                }
            }
            return super.dispatchTouchEvent(ev);
        }
        return super.dispatchTouchEvent(ev);

    }

    private IH50Data dataManager;

    @Override
    public void finish() {
        super.finish();
        workHandler.removeCallbacksAndMessages(null);
        uiHandler.removeCallbacksAndMessages(null);
        bleDetail.release();
        dataManager.destroy();
        BleController.getInstance().closeBt();
        ConfirmDialogV2.dismissAll();
    }

    @Override
    public void beScale() {
        dataGroup = null;
        selectGroupTab(-1);
    }

    @Override
    public void bleNotOpen() {
        dismissUpdateHint();
        LogInfra.Log.i(TAG, "bleNotOpen()");
        runOnUiThread(new CaughtRunnable() {
            @Override
            public  void execute() {
                setBluetoothUnableVisible(false);
            }
        });
        // A Bluetooth failure during a sync phase is handled the same way as a failed read; see
        // onBleCommFailed.
        onBleCommFailed();
    }

    @Override
    public void bleOpen() {
        dismissUpdateHint();
        LogInfra.Log.i(TAG, "bleOpen()");
        runOnUiThread(new CaughtRunnable() {
            @Override
            public  void execute() {
                setBluetoothUnableVisible(true);
            }
        });
    }

    @Override
    public String getBluetoothAddress() {
        return bluetoothAddress;
    }

    @Override
    public boolean needReadBlueData() {
        LogInfra.Log.i(TAG, "needReadBlueData() freshType = " + freshType);
        // Device data is read only while the data manager is in its syncing phase.
        return FreshType.syncing.equals(freshType);
    }

    @Override
    public void noWaitingReadBleData() {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "noWaitingReadBleData() freshType = " + freshType + " ; fullFreshShow = " + fullFreshShow);
        }
        // If the device has nothing to send during an open sync, the sync phase ends here and
        // message 104 lets the header close once the other phases are done.
        if (FreshType.syncing.equals(freshType) && fullFreshShow) {
            syncing = false;
            uiHandler.sendEmptyMessage(104);
        }
    }

    @Override
    public boolean notResponseBle() {
        return responseBlocked;
    }

    /**
     * Disables the button first so a double tap cannot run the release and finish sequence twice.
     */
    @OnClick(R2.id.back)
    public void onClickBack(View view) {
        view.setEnabled(false);
        hideAllDialogs();
        dataManager.destroy();
        bleDetail.release();
        finish();
        BleController.getInstance().closeBt();
    }

    @OnClick(R2.id.export_data)
    public void onClickExportData(View exportBtn) {
        LogInfra.Log.i(TAG, "onClickExportData()");
        ExportDataAcV1.start(this, sku.name(), deviceUuid);
    }

    @OnClick({R2.id.group_hour, R2.id.group_day, R2.id.group_week, R2.id.group_month, R2.id.group_year})
    public void onClickGroups(View view) {
        int id = view.getId();
        DataGroup dataGroup = null;
        if (id == R.id.group_hour) {
            dataGroup = DataGroup.hour;
        } else if (id == R.id.group_day) {
            dataGroup = DataGroup.day;
        } else if (id == R.id.group_week) {
            dataGroup = DataGroup.week;
        } else if (id == R.id.group_month) {
            dataGroup = DataGroup.month;
        } else if (id == R.id.group_year) {
            dataGroup = DataGroup.year;
        }
        LogInfra.Log.i(TAG, "dataGroup = " + dataGroup);
        // Any other view id leaves the current group and chart interval unchanged.
        if (dataGroup == null) {
            return;
        }
        this.dataGroup = dataGroup;
        selectGroupTab(id);
        applyDataGroup(dataGroup);
    }

    @OnClick(R2.id.setting)
    public void onClickSetting(View view) {
        LogInfra.Log.i(TAG, "onClickSetting()");
        // Blocks BLE responses and pauses BLE communication before the settings screen opens;
        // onResume restores both when the user comes back.
        responseBlocked = true;
        bleDetail.onComm(false);
        THSettingAc.launch(this, sku.name(), deviceUuid, deviceName, bluetoothAddress, bleName);
    }

    @OnClick(R2.id.tem_unit_type_iv)
    public void onClickTemUnit(View view) {
        H5Config instance = H5Config.read();
        boolean isFah = instance.isFahOpen();
        updateTemUnit(!isFah);
        // Both unit stores are written: TemUnitConfig for this model and H5Config, whose value
        // drives the chart and icon. The new unit is the opposite of the one read before the
        // toggle.
        TemUnitConfig.read().setTemUnit(sku.name(), isFah ? TemperatureUnitType.Celsius : TemperatureUnitType.Fahrenheit);
        instance.updateConfig(!isFah);
    }

    private String bleName;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        OtaFlag.instance.clearOta();
        // Background thread that runs chartUpdateTask so cleaning long record lists does not block
        // the UI.
        handlerThread = new HandlerThread("DeviceTHDetailActivity");
        handlerThread.start();
        workHandler = new Handler(handlerThread.getLooper());
        Intent intent = getIntent();
        deviceName = intent.getStringExtra("intent_ac_key_device_name");
        bleName = intent.getStringExtra("intent_ac_key_ble_name");
        String skuName = intent.getStringExtra("intent_ac_key_sku");
        AnalyticsRecorder.getInstance().recordTimes("use_count", "into_detail", skuName);
        sku = Sku.createSkuByName(skuName);
        bluetoothAddress = intent.getStringExtra("intent_ac_key_device_bluetooth_address");
        // THMemoryUtil holds the current device address for the lifetime of this screen; onDestroy
        // clears it to an empty string.
        THMemoryUtil.getInstance().setData(bluetoothAddress);
        deviceUuid = intent.getStringExtra("intent_ac_key_device_uuid");
        temCali = intent.getIntExtra("intent_ac_key_device_tem_cali", 0);
        humCali = intent.getIntExtra("intent_ac_key_device_hum_cali", 0);
        title.setText(deviceName);
        boolean isFahUnit = H5Config.read().isFahOpen();
        updateTemUnit(isFahUnit);

        hintBluetoothUnable.showLabel(new HintLabel(ResUtil.getString(R.string.h5072_bluetooth_unable_detail_main_des), 1));
        bleDetail = new H5074Ble2Detail(sku, deviceUuid, this);
        // The data manager receives the transaction tracker, the device identity, this activity as
        // callback and the BLE helper. This is the hub the refresh phases run through.
        dataManager = new H50DataManager(transactions, sku, deviceUuid, this, bleDetail);
        responseBlocked = false;
        ChartController chartController = new ChartController(this);
        chartController.setChartListener(this);
        chart = chartController;
        temTendencyChart.setChart(chart);
        humTendencyChart.setChart(chart);
        int numPointValue = Sku.getSkuChartNumPointValue(sku);
        temTendencyChart.setPointValue(numPointValue);
        humTendencyChart.setPointValue(numPointValue);

        // The first screen state is the hour group with its tab selected. requestRPPermission
        // leads to onRPPermissionGranted, which connects and opens the refresh.
        dataGroup = DataGroup.hour;
        updateLastSyncTime();
        selectGroupTab(R.id.group_hour);
        requestRPPermission();
        DbController.getInstance().openStore(sku, deviceUuid);
        // For models that don't force login, export is shown only when an account token exists;
        // for all other models it is always visible.
        boolean needLogin = Sku.isNoForceLoginSku(sku);
        int visibility = needLogin ? (AccountConfig.read().isHadToken() ? View.VISIBLE : View.GONE)
                : View.VISIBLE;
        exportDataBtn.setVisibility(visibility);
        syncTime.setVisibility(View.VISIBLE);
        UpdateHintConfig.read().removeRecord(sku.name(), deviceUuid);

        // The top spacer scales with screen width at 61/750, for example 87 px on a 1080 px wide
        // screen (65880 / 750 = 87.84, truncated).
        int topFlag = AppUtil.getScreenWidth() * 61/750;
        adjustViewHeight(R.id.top_flag,topFlag);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        workHandler.removeCallbacksAndMessages(null);
        // Quitting the worker thread after clearing its queue ends any chart rebuild that has not
        // started yet.
        handlerThread.quit();
        uiHandler.removeCallbacksAndMessages(null);
        bleDetail.release();
        dataManager.destroy();
        chart.destroy();
        BleController.getInstance().closeBt();
        THMemoryUtil.getInstance().setLoaded(false);
        THMemoryUtil.getInstance().setData("");
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onDeviceDataLoadResponse(DeviceDataLoadResponse response) {
        // Only responses to requests this screen created through transactions are handled, and the
        // request must name this exact model and device; anything else is ignored.
        if (!transactions.isMyTransaction(response)) {
            return;
        }
        DeviceDataLoadRequest request = response.getRequest();
        String reqSku = request.sku;
        String reqDevice = request.device;
        LogInfra.Log.i(TAG, "onDeviceDataLoadResponse() sku = " + reqSku + " ; device = " + reqDevice);
        if (TextUtils.isEmpty(reqSku) || TextUtils.isEmpty(reqDevice) || !reqSku.equals(sku.name()) || !reqDevice.equals(deviceUuid)) {
            return;
        }
        dataManager.syncCloudDatasSuc(response);
        AnalyticsRecorder.getInstance().recordTimes("use_count", reqSku, "data_service_suc");
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onDeviceDataUploadResponse(DeviceDataUploadResponse response) {
        if (!transactions.isMyTransaction(response)) {
            return;
        }
        // Successful upload parts are chained: the data manager is told which part finished so it
        // can send the next one.
        int partIndex = response.getPartIndex();
        LogInfra.Log.i(TAG, "onDeviceDataUploadResponse() partIndex = " + partIndex);
        dataManager.uploadNextPart(partIndex);
        if (sku != null) {
            final String name = sku.name();
            AnalyticsRecorder.getInstance().recordTimes("use_count", name, "data_upload_suc");
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeviceUpdateResponse(DeviceUpdateResponse response) {
        if (!transactions.isMyTransaction(response)) {
            return;
        }
        LogInfra.Log.i(TAG, "onDeviceUpdateResponse()");
        boolean otaV1 = false;
        boolean needUpdate = false;
        CheckVersion checkVersion = response.checkVersion;
        DeviceUpdateRequest request = response.getRequest();
        String curVersionSoft = request.versionSoft;
        if (checkVersion != null) {
            String curVersionHard = request.versionHard;
            // Hardware version 2.00.00 or later uses the newer update page. The comparison is done
            // on NumberUtil.parseScaledInt values, not on the strings.
            otaV1 = NumberUtil.parseScaledInt(curVersionHard) >= NumberUtil.parseScaledInt("2.00.00");
            if (LogInfra.openLog()) {
                LogInfra.Log.i(TAG, "onDeviceUpdateResponse() otaV1 = " + otaV1 + " ; curVersionHard = " + curVersionHard);
            }
            needUpdate = checkVersion.isNeedUpdate();
            // The version flag is set from needUpdate even when checkVersion is null, so a failed
            // check hides the flag.
            if (needUpdate) {
                checkVersion.setCurVersionSoft(curVersionSoft);
                boolean showPopup = checkVersion.isShowPopup();
                // Server-flagged updates try a confirm popup; otherwise the quieter hint dialog is
                // used, and that dialog has its own per-version limit.
                if (showPopup) {
                    showUpdatePopup(otaV1, checkVersion);
                } else {
                    showUpdateHintDialog(otaV1, checkVersion);
                }
            }
        }
        setVersionFlagVisible(needUpdate);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDsChangeEvent(THDsChangeEvent event) {
        LogInfra.Log.i(TAG, "onDsChangeEvent()");
        THDsChangeEvent.Type type = event.getType();
        switch (type) {
            // Only the stored offsets change here; the charts pick them up in the next onResume,
            // which follows the return from the settings screen.
            case Cali:
                temCali = event.getCalibrationTem();
                humCali = event.getCalibrationHum();
                break;
            case DeviceName:
                deviceName = event.getDeviceName();
                title.setText(deviceName);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onErrorResponse(ErrorResponse errorResponse) {
        BaseRequest request = errorResponse.request;
        // A failed upload ends the upload phase through uploadOver, so the header can still close.
        // A failed cloud load is passed to the data manager to continue its flow.
        if (request instanceof DeviceDataUploadRequest) {
            LogInfra.Log.i(TAG, "上传数据失败");
            uploadOver(false);
            if (sku != null) {
                final String name = sku.name();
                AnalyticsRecorder.getInstance().recordTimes("use_count", name, "data_upload_fail");
            }
        } else if (request instanceof DeviceDataLoadRequest) {
            LogInfra.Log.i(TAG, "拉去数据失败");
            dataManager.syncCloudDatasFail();
            if (sku != null) {
                final String name = sku.name();
                AnalyticsRecorder.getInstance().recordTimes("use_count", name, "data_service_fail");
            }
        } else {
            super.onErrorResponse(errorResponse);
        }
    }


    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventTemHumBattery(EventTemHumBattery event) {
        // Saves the battery level for this device and forwards the reading to the shared broadcast
        // handler as an H5074 reading.
        ConfigBattery.read().saveBattery(deviceUuid, event.getBattery());
        THBleBroadcastImp.getInstance().onTemHumBattery(event, Sku.H5074, bluetoothAddress);
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onFreshDataEvent(FreshDataEvent event) {
        LogInfra.Log.i(TAG, "onFreshDataEvent()");
        dataManager.toLoadData();
    }

    @Override
    protected void onPause() {
        super.onPause();
        paused = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        OtaFlag.instance.clearOta();
        responseBlocked = false;
        bleDetail.onComm(true);
        paused = false;
        temTendencyChart.setOffset(temCali);
        humTendencyChart.setOffset(humCali);
        H50WarnMode mode = WarnConfig.read().getH50WarnMode(deviceUuid);
        temTendencyChart.setWarningRange(mode.getTemMin(), mode.getTemMax());
        humTendencyChart.setWarningRange(mode.getHumMin(), mode.getHumMax());
    }

    @Override
    protected void onStop() {
        super.onStop();
        paused = true;
        // While stopped, incoming BLE data is refused and communication is paused until onResume.
        responseBlocked = true;
        bleDetail.onComm(false);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSyncProgressEvent(SyncProgressEvent event) {
        int value = event.getProgress();
        int size = event.getTotal();
        LogInfra.Log.i(TAG, "onSyncProgressEvent() all = " + value + " ; progress = " + size);
        // The percent is event.getTotal() × 100 divided by event.getProgress(), capped at 100. For
        // example, a total of 30 and a progress of 120 give 25.
        int percent = Math.min(100, size * 100 / value);
        showSyncPercent(percent);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVersionCheckEvent(VersionCheckEvent event) {
        boolean needUpdate = event.getEnabled();
        LogInfra.Log.i(TAG, "onVersionCheckEvent() needUpdate = " + needUpdate);
        setVersionFlagVisible(needUpdate);
    }

    @Override
    public void readBleFail() {
        dismissUpdateHint();
        LogInfra.Log.i(TAG, "readBleFail()");
        runOnUiThread(new CaughtRunnable() {
            @Override
            public  void execute() {
                showToast(R.string.h5072_read_ble_data_fail);
            }
        });
        onBleCommFailed();
    }

    @Override
    public void timeChange(long start, long end, IntervalType intervalType) {
        runOnUiThread( new CaughtRunnable(){
            @Override
            public void execute() {
                updateTimeRange(start, end, intervalType);
            }
        });

    }

    @Override
    public void toCheckVersion(String versionSoft, String versionHard, String ext) {
        LogInfra.Log.i(TAG, "toCheckVersion() versionSoft = " + versionSoft + " ; versionHard = " + versionHard);
        // A fresh transaction id lets onDeviceUpdateResponse accept only its own reply.
        DeviceUpdateRequest request = new DeviceUpdateRequest(transactions.createTransaction(), versionSoft, versionHard, sku.name(), ext, "");
        IUpdateNet net = Cache.get(IUpdateNet.class);
        net.checkUpdate(request).enqueue(new Network.IHCallBack<>(request));
    }

    @Override
    public void toLoadData(DeviceDataLoadRequest request) {
        INet net = Cache.get(INet.class);
        net.load(request).enqueue(new Network.IHCallBack<>(request));

    }

    @Override
    public void toSyncDeviceData(boolean success) {
        if (sku != null) {
            final String name = sku.name();
            AnalyticsRecorder.getInstance().recordTimes("use_count", name, success ? "data_device_suc" : "data_device_fail");
        }
        LogInfra.Log.i(TAG, "toSyncDeviceData() result = " + success);
        syncing = false;
        runOnUiThread(new CaughtRunnable() {
            @Override
            public  void execute() {
                if (!success) {
                    showToast(R.string.h5072_read_ble_data_fail);
                } else {
                    showSyncPercent(100);
                }
            }
        });
        if (success) {
            loadFinish();
        }
        dataManager.syncDeviceDatas();
    }

    @Override
    public void toUploadData(DeviceDataUploadRequest request) {
        INet net = Cache.get(INet.class);
        net.upload(request).enqueue(new Network.IHCallBack<>(request));
    }

    /**
     * Cleans the stored record list and hands it to the chart. chartPreparing stays true for the
     * whole run, and the closing message 104 lets the header close. Message 101 updates the
     * last-sync text with the end time saved here.
     */
    private Runnable chartUpdateTask = new CaughtRunnable() {
        @Override
        protected void execute() {
            if (isFinishing() || isDestroyed()) {
                return;
            }
            chartPreparing = true;
            LogInfra.Log.e(TAG, "setData");
            long ts = System.currentTimeMillis();
            List<TemHum> datas = dataManager.getDatas();
            int size = datas.size();
            LogInfra.Log.e(TAG, "size1 = " + size);
            SyncConfig syncConfig = SyncConfig.read();
            if (size == 0) {
                // With no records, the stored sync time for this device is removed, so the
                // last-sync text becomes empty.
                syncConfig.deleteDevice(sku,bluetoothAddress);
            } else {
                // drop out-of-range and duplicate points, smooth single spikes and fill gaps with one-minute points
                long lastTs = datas.get(0).getTime();
                for (int i = 1; i < datas.size(); i++) {
                    TemHum nowTemHum = datas.get(i);
                    long nowTs = nowTemHum.getTime();
                    // Records before a fixed cutoff or more than 30 days after the current time
                    // are dropped. Records with the same timestamp as the last kept one are
                    // dropped too. Index 0 is never checked, and lastTs is not advanced on a
                    // removal.
                    if (nowTs < 1512057600 * 1000L) {
                        datas.remove(i);
                        i--;
                        continue;
                    }
                    if (nowTs > System.currentTimeMillis() + 30 * 24 * 3600 * 1000L) {
                        LogInfra.Log.w(TAG, "time = " + nowTs);
                        datas.remove(i);
                        i--;
                        continue;
                    }
                    if (lastTs - nowTemHum.getTime() == 0) {
                        datas.remove(i);
                        i--;
                        continue;
                    }
                    TemHum temHum = datas.get(i - 1);
                    // A jump of 3000 or more from the previous temperature is flattened to the
                    // previous reading when both neighbours are within 5 minutes and the next
                    // point returns to within 100 of the previous one. The last element is never
                    // smoothed because it has no next point.
                    if (Math.abs(nowTemHum.getTem() - temHum.getTem()) >= 3000 && i < datas.size() - 1) {
                        TemHum nextHum = datas.get(i + 1);
                        if (Math.abs(nowTemHum.getTime() - temHum.getTime()) <= 5 * 60 * 1000L
                                && Math.abs(nextHum.getTime() - nowTemHum.getTime()) <= 5 * 60 * 1000L
                                && Math.abs(nextHum.getTem() - temHum.getTem()) <= 100) {

                            nowTemHum.setHum(temHum.getHum());
                            nowTemHum.setTem(temHum.getTem());
                        }
                    }
                    boolean isFake = true;
                    // Gaps longer than one minute are filled with one-minute points. If the gap is
                    // 5 minutes or less, each filler (type 2) averages the previous element and
                    // the current one, and the previous element is the filler just inserted. For
                    // example, a 3-minute gap gets two averaged points at +1 and +2 minutes. If
                    // the gap is over 5 minutes, every filler is a zero-valued placeholder of type
                    // 3; a 7-minute gap gets six of them.
                    while (nowTemHum.getTime() - lastTs > 60 * 1000) {
                        TemHum hum = null;
                        if (nowTemHum.getTime() - lastTs > 5 * 60 * 1000 || !isFake) {
                            hum = new TemHum(0, 0, lastTs + 60 * 1000, 3);
                            isFake = false;
                        } else {

                            int tem = (datas.get(i - 1).getTem() + nowTemHum.getTem()) / 2;
                            int hum1 = (datas.get(i - 1).getHum() + nowTemHum.getHum()) / 2;
                            hum = new TemHum(tem, hum1, lastTs + 60 * 1000, 2);
                        }
                        lastTs = hum.getTime();
                        datas.add(i, hum);
                        // The inserted point takes index i, so i is advanced to keep pointing at
                        // the current record.
                        i++;
                    }
                    lastTs = nowTemHum.getTime();
                }
                // Index 0 is never removed, so filledSize is at least 1.
                int filledSize = datas.size();
                LogInfra.Log.e(TAG, "size2 = " + filledSize);
                long endTime = datas.get(filledSize - 1).getTime();
                syncConfig.updateSyncTime(sku, bluetoothAddress, endTime);
            }
            uiHandler.sendEmptyMessage(101);
            chart.updateRealData(datas);
            chartPreparing = false;
            uiHandler.sendEmptyMessage(104);
            LogInfra.Log.e("ChartController", "init data spend time = " + (System.currentTimeMillis() - ts));
        }
    };

    @Override
    public void updateChart() {
        if (!isDestroyed() && !isFinishing()) {
            // Repeated requests within a second collapse into one rebuild, because any pending run
            // is removed before the new one is posted.
            workHandler.removeCallbacks(chartUpdateTask);
            workHandler.postDelayed(chartUpdateTask, 1000);
        }
    }

    @Override
    public void updateFreshType(FreshType type) {
        freshType = type;
        // Uploading clears the THMemoryUtil loaded flag and syncing sets it. Loading starts no
        // flag, but it does snapshot the record count and latest time for the later comparison in
        // loadFinish.
        if (FreshType.uploading.equals(type)) {
            uploading = true;
            THMemoryUtil.getInstance().setLoaded(false);
        } else if (FreshType.syncing.equals(type)) {
            syncing = true;
            THMemoryUtil.getInstance().setLoaded(true);
        }
        runOnUiThread( new CaughtRunnable(){
            @Override
            public void execute() {
                if (FreshType.loading.equals(type)) {
                    updateFreshDes(true);
                } else if (FreshType.uploading.equals(type)) {
                    updateFreshDes(false);
                }
            }
        });
        if (FreshType.loading.equals(type)) {
            ThreadPoolUtil.getThreadPool().execute(new CaughtRunnable() {
                @Override
                protected void execute() {
                    lastValidDataLength = DbController.countTemHums(sku, deviceUuid);
                    lastDataTime = DbController.getLatestTime(sku, deviceUuid);
                    LogInfra.Log.i(TAG, "lastValidDataLength = " + lastValidDataLength + " ; lastDataTime = " + lastDataTime);
                }
            });
        }
    }

    @Override
    public void uploadOver(boolean isSynced) {
        LogInfra.Log.i(TAG, "uploadOver()");
        // Called on both upload success and failure. It clears only the upload phase and lets
        // checkFreshFinished decide whether the header can close.
        uploading = false;
        runOnUiThread(new CaughtRunnable() {
            @Override
            public  void execute() {
                checkFreshFinished();
            }
        });
    }

    private void setBluetoothUnableVisible(boolean open) {
        if (isFinishing() || isDestroyed()) {
            return;
        }
        // The hint is shown when Bluetooth is off and hidden when it is on.
        int visibility = open ? View.GONE : View.VISIBLE;
        hintBluetoothUnable.setVisibility(visibility);
    }

    private void showSyncPercent(int percent) {
        LogInfra.Log.i(TAG, "percent = " + percent);
        if (freshDes == null) {
            return;
        }
        String perStr = percent + "%";
        String text = String.format(getString(R.string.h5072_fresh_des_syncing), perStr);
        freshDes.setText(text);
    }

    private void updateLastSyncTime() {
        if(isDestroyed()){
            return;
        }
        // A stored time of 0 or less means no successful sync, and the label is set to an empty
        // string.
        long lastSyncTime = SyncConfig.read().getLastSyncTime(sku, bluetoothAddress);
        LogInfra.Log.i(TAG, "lastSyncTime = " + lastSyncTime);
        String tipText = "";
        if (lastSyncTime > 0) {
            TimeFormatM formater = TimeFormatM.getInstance();
            String timeText = formater.formatYearMonthDayHourMinute(lastSyncTime);
            tipText = String.format(ResUtil.getString(R.string.h5072_last_sync_time), timeText);
        }
        syncTime.setText(tipText);
    }

    private void updateTemUnit(boolean isF) {
        temUnitTypeIv.setImageResource(isF ? R.mipmap.new_sensor_setting_switch_fahrenheit : R.mipmap.new_sensor_setting_switch_celsius);
        temTendencyChart.setUnit(isF, getString(isF ? R.string.tem_unit_fah : R.string.tem_unit_cel));
    }

    private void updateTimeRange(long start, long end, IntervalType type) {
        if (isDestroyed()) {
            return;
        }
        // With a preset group the range is aligned to that group's bounds. After a zoom (dataGroup
        // null) the raw chart range is shown.
        if(dataGroup != null) {
            long[] alignRange = TimeUtil.alignRangeToGroup(start, end, dataGroup);
            start = alignRange[0];
            end = alignRange[1];
        }
        String startStr, endStr;
        // The year view labels only year and month; every other interval shows month, day and
        // time.
        if (IntervalType.year_1_month.equals(type)) {
            startStr = TimeFormatM.getInstance().formatYearMonthMillis(start);
            endStr = TimeFormatM.getInstance().formatYearMonthMillis(end);
        } else {
            startStr = TimeFormatM.getInstance().formatMonthDayTime(start);
            endStr = TimeFormatM.getInstance().formatMonthDayTime(end);
        }
        temStartTime.setText(startStr);
        humStartTime.setText(startStr);
        temEndTime.setText(endStr);
        humEndTime.setText(endStr);
    }

    private void loadFinish() {
        ThreadPoolUtil.getThreadPool().execute(new CaughtRunnable() {
            @Override
            protected void execute() {
                long nowValidDataLength = DbController.countTemHums(sku, deviceUuid);
                long nowDataTime = DbController.getLatestTime(sku, deviceUuid);
                // Message 105 ("no new data") is chosen only when neither the record count nor the
                // latest record time grew since the loading snapshot; otherwise message 103
                // reports the refresh as done.
                int msgWhile = (nowDataTime <= lastDataTime && nowValidDataLength <= lastValidDataLength) ? 105 : 103;
                uiHandler.sendEmptyMessage(msgWhile);
            }
        });

    }

    /**
     * Maps each group to the chart's interval type. Any other value, including null, falls back to
     * the hour interval.
     */
    private IntervalType toIntervalType(DataGroup dataGroup) {
        if (DataGroup.year.equals(dataGroup)) {
            return IntervalType.year_1_month;
        }
        if (DataGroup.month.equals(dataGroup)) {
            return IntervalType.month_7_day;
        }
        if (DataGroup.week.equals(dataGroup)) {
            return IntervalType.week_1_day;
        }
        if (DataGroup.day.equals(dataGroup)) {
            return IntervalType.day_8_hour;
        }
        if (DataGroup.hour.equals(dataGroup)) {
            return IntervalType.hour_15_min;
        }
        return IntervalType.hour_15_min;
    }

    private void applyDataGroup(DataGroup dataGroup) {
        IntervalType intervalType = toIntervalType(dataGroup);
        chart.setIntervalType(intervalType);
    }

    private void selectGroupTab(int id) {
        // Exactly one tab is selected for a group id. An unknown id such as -1 deselects all tabs
        // and records no analytics.
        groupHourTv.setSelected(id == R.id.group_hour);
        groupDayTv.setSelected(id == R.id.group_day);
        groupWeekTv.setSelected(id == R.id.group_week);
        groupMonthTv.setSelected(id == R.id.group_month);
        groupYearTv.setSelected(id == R.id.group_year);
        String tab = null;
        if (id == R.id.group_hour) {
            tab = "hour";
        } else if (id == R.id.group_day) {
            tab = "day";
        } else if (id == R.id.group_week) {
            tab = "week";
        } else if (id == R.id.group_month) {
            tab = "month";
        } else if (id == R.id.group_year) {
            tab = "year";
        }
        if (tab != null) {
            final String name = sku + "_" + tab;
            AnalyticsRecorder.getInstance().recordTimes("use_count", "chart_tab", name);
        }
    }

    private void setVersionFlagVisible(boolean needUpdate) {
        if (versionFlag != null) {
            versionFlag.setVisibility(needUpdate ? View.VISIBLE : View.GONE);
        }
    }

    private void openUpdatePage(boolean otaV1, String sku, CheckVersion checkVersion) {
        if (otaV1) {
            UpdateAcV1.launch(this, sku, deviceName, checkVersion);
        } else {
            UpdateAc.launch(this, sku, deviceName, checkVersion);
        }

    }

    private void onBleCommFailed() {
        // After a Bluetooth failure during a sync phase, the chart is rebuilt from stored data,
        // any pending upload is checked and the new-data result is still reported. Outside syncing
        // only the sync flag and the loaded flag are cleared.
        THMemoryUtil.getInstance().setLoaded(false);
        LogInfra.Log.i(TAG, "updateBleCommFail() freshType = " + freshType);
        syncing = false;
        if (FreshType.syncing.equals(freshType)) {
            updateChart();
            dataManager.checkUpload();
            loadFinish();
        }
    }

    private void setSettingEnabled(boolean enabled) {
        if (isDestroyed()) {
            return;
        }
        setting.setEnabled(enabled);
        setting.setAlpha(enabled ? 1f : 0.4f);
    }

    private void showUpdatePopup(boolean otaV1, CheckVersion checkVersion) {
        try {
            UpdateHintConfig updateHintConfig = UpdateHintConfig.read();
            boolean canUpdate = updateHintConfig.canShowUpdateHint(sku.name(), deviceUuid);
            Activity topActivity = BaseApplication.getBaseApplication().getTopActivity();
            // The popup is shown only while this activity is in front; otherwise the method
            // returns without showing anything.
            if ((topActivity != null && DeviceTHDetailActivity.class.getName().equals(topActivity.getClass().getName())) == false)
                return;
            // If the popup limit is reached, the method falls back to the hint dialog, which is
            // itself limited per software and hardware version.
            if (canUpdate) {
                String sku = this.sku.name();
                UpdateHintConfig.read().recordUpdateHintShow(sku, deviceUuid);
                String msg = checkVersion.getPopupDes();
                ConfirmDialogV2.showWithDoneListener(this, ResUtil.getString(R.string.update_hint_dialog_title), msg, ResUtil.getString(R.string.cancel),
                        ResUtil.getString(R.string.update_hint_dialog_done), () -> {
                            startUpdateFromPopup(otaV1, sku, checkVersion);
                        });
            } else {
                showUpdateHintDialog(otaV1, checkVersion);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void startUpdateFromPopup(boolean otaV1, String sku, CheckVersion checkVersion) {
        openUpdatePage(otaV1, sku, checkVersion);
    }

    private void showUpdateHintDialog(boolean otaV1, CheckVersion checkVersion) {
        if (checkVersion == null) {
            return;
        }
        String sku = this.sku == null ? "" : this.sku.name();
        String device = deviceUuid;
        String newSoftVersion = checkVersion.getVersionSoft();
        String newHardVersion = checkVersion.getVersionHard();
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onEventShowUpdateHintDialog() sku = " + sku + " ; device = " + device);
            LogInfra.Log.i(TAG, "onEventShowUpdateHintDialog() newSoftVersion = " + newSoftVersion + " ; newHardVersion = " + newHardVersion);
        }
        // All four identifiers must be present, because the shown-once record is stored under
        // them.
        if (TextUtils.isEmpty(sku) || TextUtils.isEmpty(device) || TextUtils.isEmpty(newSoftVersion) || TextUtils.isEmpty(newHardVersion)) {
            return;
        }
        UpdateHint4VersionConfig config = UpdateHint4VersionConfig.read();
        boolean needShowUpdateHint = config.needShowUpdateHint(sku, device, newSoftVersion, newHardVersion);
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onEventShowUpdateHintDialog() needShowUpdateHint = " + needShowUpdateHint);
        }
        if (!needShowUpdateHint) {
            return;
        }
        // The hint is recorded before it is shown, so it appears once for this device and version
        // pair.
        UpdateHint4VersionConfig.read().recordUpdateHint(sku, device, newSoftVersion, newHardVersion);
        updateHintShowing = true;
        BleUpdateHintDialog.showWithListener(this, sku, () -> {
            startUpdateFromDialog(otaV1, checkVersion);
        }, getClass().getName());

    }

    protected void dismissUpdateHint() {
        if (updateHintShowing) {
            updateHintShowing = false;
            BleUpdateHintDialog.sendHideEvent(getClass().getName());
        }
    }

    private void startUpdateFromDialog(boolean otaV1, CheckVersion checkVersion) {
        doUpdate(otaV1, checkVersion);
    }

    private void doUpdate(boolean otaV1, CheckVersion checkVersion) {
        if (checkVersion == null) {
            return;
        }
        String sku = this.sku == null ? "" : this.sku.name();
        if(TextUtils.isEmpty(sku)){
            return;
        }
        // BLE responses are blocked and communication paused before the update screen opens, so
        // the detail screen's own traffic stays out of the way until onResume.
        responseBlocked = true;
        bleDetail.onComm(false);
        if (otaV1) {
            UpdateAcV1.launch(this, sku, deviceName, checkVersion);
        } else {
            UpdateAc.launch(this, sku, deviceName, checkVersion);
        }
    }

    @Override
    protected boolean isLightMode() {
        return false;
    }
}
