/*
 * Shows one temperature and humidity sensor's history as two trend charts, and runs the refresh
 * cycle that loads stored, cloud and Bluetooth readings, uploads them and checks firmware. Group
 * tabs, the unit switch, the pull-down gesture and EventBus events change the activity's state.
 * The data manager and Bluetooth helper report back through the IDdBleAc callbacks, which set and
 * clear the chartPreparing, uploading and syncing flags. Chart rebuilding runs on a private
 * HandlerThread and database counting on a shared thread pool; their results return to the main
 * thread as numbered messages to uiHandler. The refresh strip collapses only once every flag shows
 * the cycle is idle.
 */
package com.lanronia.h5072.chart;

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
import com.lanronia.base2home.update.download.CheckVersion;
import com.lanronia.base2home.update.net.DeviceUpdateRequest;
import com.lanronia.base2home.update.net.DeviceUpdateResponse;
import com.lanronia.base2home.util.CaughtRunnable;
import com.lanronia.base2home.util.TimeFormatM;
import com.lanronia.ble.BleController;
import com.lanronia.h5072.R;
import com.lanronia.h5072.R2;
import com.lanronia.h5072.ble.comm.heart.EventTemHumBattery;
import com.lanronia.h5072.ble.otal.OtaFlag;
import com.lanronia.h5072.chart.db.DbController;
import com.lanronia.h5072.chart.db.TemHum;
import com.lanronia.h5072.main.THBleBroadcastImp;
import com.lanronia.h5072.update.UpdateAc;
import com.lanronia.home.account.config.AccountConfig;
import com.lanronia.ui.component.NotifyHintView;
import com.lanronia.ui.dialog.BleUpdateHintDialog;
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

/**
 * Serves as the IDdBleAc callback target for both the data manager and the Bluetooth helper built
 * in onCreate, and as the listener of the shared chart controller.
 */
public class DeviceTHDetailActivity extends BaseRPNetActivity implements IDdBleAc, ChartController.ChartListener {
    @BindView(R2.id.temUnitType)
    ImageView temUnitTypeIv;
    @BindView(R2.id.chart_tem)
    TemHumTrendChart temTendencyChart;
    @BindView(R2.id.chart_hum)
    TemHumTrendChart humTendencyChart;
    @BindView(R2.id.temStartTime)
    TextView temStartTime;
    @BindView(R2.id.temEndTime)
    TextView temEndTime;
    @BindView(R2.id.humStartTime)
    TextView humStartTime;
    @BindView(R2.id.humEndTime)
    TextView humEndTime;
    @BindView(R2.id.export_data)
    TextView exportDataBtn;
    @BindView(R2.id.title)
    TextView title;
    @BindView(R2.id.setting)
    ImageView setting;
    @BindView(R2.id.iv_bluetooth)
    NotifyHintView hintBluetoothUnable;
    @BindView(R2.id.fresh)
    View fresh;
    @BindView(R2.id.fresh_des)
    TextView freshDes;
    @BindView(R2.id.sync_time)
    TextView syncTime;
    @BindView(R2.id.version_flag)
    View versionFlag;
    @BindView(R2.id.sv_container)
    NestedScrollView scrollView;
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

    /**
     * Device identity read from the launch intent in onCreate; deviceName also changes on a
     * DeviceName event.
     */
    private String deviceName;
    private String bleName;
    private String bluetoothAddress;
    private String secretCode;
    private String deviceUuid;
    private Sku sku;

    /**
     * Calibration values come from the intent or a Cali event, and reach the charts only in
     * onResume.
     */
    private int temCali;
    private int humCali;

    private IH50Data dataManager;
    private IBle2Detail detailBle;

    /**
     * A single ChartController set in onCreate, given to both charts.
     */
    private IChart chart;
    /**
     * Selected tab grouping; null after a scale gesture, which also stops showTimeRange from
     * aligning the range.
     */
    private DataGroup dataGroup;
    /**
     * Current refresh phase reported by updateFreshType; reset to null when the refresh strip
     * collapses.
     */
    private FreshType freshType;
    /**
     * Set the first time the strip opens, so the local chart build is triggered from updateFresh
     * only once.
     */
    private boolean hadShowLocal;

    /**
     * Busy flags read by refreshIfIdle; any one being true keeps the refresh strip open.
     * updateFresh(false) clears all three.
     */
    private boolean chartPreparing;
    private boolean uploading;
    private boolean syncing;
    private boolean updateHintShown;

    /**
     * Worker thread used only for chartRefreshTask; it is quit in onDestroy.
     */
    private HandlerThread handlerThread;
    private Handler workHandler;

    /**
     * Snapshot of the newest stored time and valid-record count, taken when loading starts and
     * compared in loadFinish to tell whether the refresh brought new data.
     */
    private long lastDataTime = 0;
    private long lastValidDataLength = 0;
    /**
     * True between onPause or onStop and the next onResume; toasts are dropped while it is set.
     */
    private boolean paused;
    /**
     * Reported to the Bluetooth side through notResponseBle; true while the settings or update
     * screen is launched or the activity is stopped.
     */
    private boolean bleBlocked;
    /**
     * Pull-to-refresh state for dispatchTouchEvent: touchStartY is the raw Y at finger-down,
     * dragStartY the raw Y where dragging began.
     */
    private boolean dragging;
    private int touchStartY;
    private int dragStartY;
    /**
     * True while the refresh strip is open; touch handling is then left entirely to the views.
     */
    private boolean fullFreshShow;

    @Override
    protected boolean isLightMode() {
        return false;
    }

    @Override
    protected void onErrorResponse(ErrorResponse errorResponse) {
        BaseRequest request = errorResponse.request;
        if (request instanceof DeviceDataUploadRequest) {
            LogInfra.Log.i(TAG, "上传数据失败");
            // Clears the uploading flag and lets the strip close if nothing else is busy.
            uploadOver(false);
            if (sku != null) {
                String skuName = sku.name();
                AnalyticsRecorder.getInstance().recordTimes("use_count", skuName, "data_upload_fail");
            }

        } else if (request instanceof DeviceDataLoadRequest) {
            LogInfra.Log.i(TAG, "拉去数据失败");
            dataManager.syncCloudDatasFail();
            if (sku != null) {
                String skuName = sku.name();
                AnalyticsRecorder.getInstance().recordTimes("use_count", skuName, "data_service_fail");
            }
        } else {
            super.onErrorResponse(errorResponse);
        }
    }

    @Override
    protected void showToast(int resId) {
        // Toasts are dropped between onPause and onResume.
        if (paused) {
            return;
        }
        super.showToast(resId);
    }

    @Override
    protected void toast(String message) {
        if (paused) {
            return;
        }
        super.toast(message);
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onFreshDataEvent(FreshDataEvent event) {
        LogInfra.Log.i(TAG, "onFreshDataEvent()");
        dataManager.toLoadData();
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventTemHumBattery(EventTemHumBattery event) {
        // The battery level from the heart event is stored per device before the event is passed
        // on.
        ConfigBattery.read().saveBattery(this.deviceUuid, event.getBattery());

        THBleBroadcastImp.getInstance().handleHeartEvent(event, this.sku, this.bluetoothAddress);
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onDeviceDataLoadResponse(DeviceDataLoadResponse response) {
        // Ignores responses to requests that were not created through this activity's
        // transactions.
        if (!transactions.isMyTransaction(response)) {
            return;
        }
        DeviceDataLoadRequest request = response.getRequest();
        String sku = request.sku;
        String device = request.device;
        LogInfra.Log.i(TAG, "onDeviceDataLoadResponse() sku = " + sku + " ; device = " + device);
        if (!TextUtils.isEmpty(sku) && !TextUtils.isEmpty(device)) {
            // Only a response whose sku and device both match this screen is given to the data
            // manager; an empty sku or device drops it.
            if (sku.equals(this.sku.name()) && device.equals(this.deviceUuid)) {
                dataManager.syncCloudDatasSuc(response);
                AnalyticsRecorder analyticsRecorder = AnalyticsRecorder.getInstance();
                analyticsRecorder.recordTimes("use_count", sku, "data_service_suc");
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onDeviceDataUploadResponse(DeviceDataUploadResponse response) {
        if (!transactions.isMyTransaction(response)) {
            return;
        }
        int partIndex = response.getPartIndex();
        LogInfra.Log.i(TAG, "onDeviceDataUploadResponse() partIndex = " + partIndex);
        // Each acknowledged part lets the data manager go on from that part index.
        dataManager.uploadNextPart(partIndex);
        if (sku != null) {
            String skuName = sku.name();
            AnalyticsRecorder analyticsRecorder = AnalyticsRecorder.getInstance();
            analyticsRecorder.recordTimes("use_count", skuName, "data_upload_suc");
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeviceUpdateResponse(DeviceUpdateResponse response) {
        if (!transactions.isMyTransaction(response)) {
            return;
        }
        LogInfra.Log.i(TAG, "onDeviceUpdateResponse()");
        DeviceUpdateRequest request = response.getRequest();
        String curVersionSoft = request.versionSoft;
        boolean needUpdate = false;

        CheckVersion checkVersion = response.checkVersion;
        if (checkVersion != null) {
            needUpdate = checkVersion.isNeedUpdate();
        }
        setVersionFlagVisible(needUpdate);
        if (needUpdate) {
            checkVersion.setCurVersionSoft(curVersionSoft);
            showUpdateHint(checkVersion);
        }
    }

    /**
     * versionFlag is checked first because it may not be bound.
     */
    private void setVersionFlagVisible(boolean needUpdate) {
        if (versionFlag != null) {
            versionFlag.setVisibility(needUpdate ? View.VISIBLE : View.GONE);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDsChangeEvent(THDsChangeEvent event) {
        LogInfra.Log.i(TAG, "onDsChangeEvent()");
        THDsChangeEvent.Type type = event.getType();
        switch (type) {
            case Cali:
                temCali = event.getFirstValue();
                humCali = event.getSecondValue();
                break;
            case DeviceName:
                deviceName = event.getNewName();
                title.setText(deviceName);
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVersionCheckEvent(VersionCheckEvent event) {
        boolean needUpdate = event.getResult();
        LogInfra.Log.i(TAG, "onVersionCheckEvent() needUpdate = " + needUpdate);
        setVersionFlagVisible(needUpdate);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSyncProgressEvent(SyncProgressEvent event) {
        int all = event.getProgress();
        int progress = event.getTotal();
        LogInfra.Log.i(TAG, "onSyncProgressEvent() all = " + all + " ; progress = " + progress);
        showSyncPercent(Math.min(100, (progress * 100) / all));
    }

    @OnClick(R2.id.back)
    public void onClickBack(View view) {
        view.setEnabled(false);
        hideAllDialogs();

        dataManager.destroy();
        detailBle.release();

        finish();
        BleController.getInstance().closeBt();
    }

    @OnClick({R2.id.group_hour, R2.id.group_day, R2.id.group_week, R2.id.group_month, R2.id.group_year})
    public void onClickGroups(View view) {
        int viewId = view.getId();
        DataGroup dataGroup = null;
        if (viewId == R.id.group_hour) {
            dataGroup = DataGroup.hour;
        } else if (viewId == R.id.group_day) {
            dataGroup = DataGroup.day;
        } else if (viewId == R.id.group_week) {
            dataGroup = DataGroup.week;
        } else if (viewId == R.id.group_month) {
            dataGroup = DataGroup.month;
        } else if (viewId == R.id.group_year) {
            dataGroup = DataGroup.year;
        }
        LogInfra.Log.i(TAG, "dataGroup = " + dataGroup);
        if (dataGroup == null) {
            return;
        }
        this.dataGroup = dataGroup;
        selectGroupTab(viewId);
        applyDataGroup(dataGroup);
    }

    /**
     * Marks only the matching tab as selected. An id of -1, as passed by beScale, clears every tab
     * and records no analytics. The analytics key joins the sku and the tab name with an
     * underscore.
     */
    private void selectGroupTab(int viewId) {
        groupHourTv.setSelected(viewId == R.id.group_hour);
        groupDayTv.setSelected(viewId == R.id.group_day);
        groupWeekTv.setSelected(viewId == R.id.group_week);
        groupMonthTv.setSelected(viewId == R.id.group_month);
        groupYearTv.setSelected(viewId == R.id.group_year);

        String key = null;
        if (viewId == R.id.group_hour) {
            key = "hour";
        } else if (viewId == R.id.group_day) {
            key = "day";
        } else if (viewId == R.id.group_week) {
            key = "week";
        } else if (viewId == R.id.group_month) {
            key = "month";
        } else if (viewId == R.id.group_year) {
            key = "year";
        }
        if (key != null) {
            key = sku + "_" + key;
            AnalyticsRecorder analyticsRecorder = AnalyticsRecorder.getInstance();
            analyticsRecorder.recordTimes("use_count", "chart_tab", key);
        }
    }

    /**
     * The chosen grouping reaches the chart only as the interval given by intervalFor.
     */
    private void applyDataGroup(DataGroup dataGroup) {
        IntervalType intervalType = intervalFor(dataGroup);
        chart.setIntervalType(intervalType);
    }

    /**
     * Maps each grouping to a chart interval; null or any unmatched value falls back to the hourly
     * 15-minute interval.
     */
    private IntervalType intervalFor(DataGroup dataGroup) {
        if (DataGroup.year.equals(dataGroup)) {
            return IntervalType.year_1_month;
        } else if (DataGroup.month.equals(dataGroup)) {
            return IntervalType.month_7_day;
        } else if (DataGroup.week.equals(dataGroup)) {
            return IntervalType.week_1_day;
        } else if (DataGroup.day.equals(dataGroup)) {
            return IntervalType.day_8_hour;
        } else if (DataGroup.hour.equals(dataGroup)) {
            return IntervalType.hour_15_min;
        }
        return IntervalType.hour_15_min;
    }

    @OnClick(R2.id.export_data)
    public void onClickExportData(View view) {
        LogInfra.Log.i(TAG, "onClickExportData()");
        // Opens the export screen for this sku and device. onCreate hides the button for
        // local-only storage, and for no-forced-login skus without a token.
        ExportDataAcV1.launch(this, this.sku.name(), this.deviceUuid);
    }

    @OnClick(R2.id.temUnitType)
    public void onClickTemUnit(View view) {
        H5Config h5Config = H5Config.read();
        // fahOpen is the current state. The view and config switch to its opposite, and the shared unit
        // is stored as Celsius when Fahrenheit was on.
        boolean fahOpen = h5Config.isFahOpen();
        applyTemUnit(!fahOpen);
        TemUnitConfig temUnitConfig = TemUnitConfig.read();
        temUnitConfig.setTemUnit(sku.name(), fahOpen ? TemperatureUnitType.Celsius: TemperatureUnitType.Fahrenheit);
        h5Config.updateConfig(!fahOpen);
    }

    @OnClick(R2.id.setting)
    public void onClickSetting(View view) {
        LogInfra.Log.i(TAG,"onClickSetting()");
        // Blocks Bluetooth responses and pauses communication before the settings screen opens;
        // onResume undoes both.
        bleBlocked = true;
        detailBle.onComm(false);

        THSettingAc.launch(this,this.sku.name(), deviceUuid, deviceName, bluetoothAddress, bleName, secretCode);
    }

    @Override
    protected int getLayout() {
        return R.layout.h5072_activity_device_detail_v1;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Resets the OTA flag on entry, as onResume does when the screen returns.
        OtaFlag.getInstance().reset();

        // The worker thread must exist before anything calls updateChart, which posts to
        // workHandler.
        handlerThread = new HandlerThread("DeviceTHDetailActivity");
        handlerThread.start();
        workHandler = new Handler(handlerThread.getLooper());

        Intent intent = getIntent();
        deviceName = intent.getStringExtra("intent_ac_key_device_name");
        bleName =intent.getStringExtra("intent_ac_key_ble_name");
        String skuName = intent.getStringExtra("intent_ac_key_sku");
        AnalyticsRecorder analyticsRecorder = AnalyticsRecorder.getInstance();
        analyticsRecorder.recordTimes("use_count", "into_detail", skuName);
        sku = Sku.createSkuByName(skuName);
        bluetoothAddress = intent.getStringExtra("intent_ac_key_device_bluetooth_address");
        secretCode = intent.getStringExtra("intent_ac_key_device_secretCode");
        // THMemoryUtil is given this device's address; onDestroy clears it and disables the
        // utility.
        THMemoryUtil.getInstance().setContent(bluetoothAddress);
        deviceUuid = intent.getStringExtra("intent_ac_key_device_uuid");

        temCali = intent.getIntExtra("intent_ac_key_device_tem_cali", 0);
        humCali = intent.getIntExtra("intent_ac_key_device_hum_cali", 0);

        title.setText(deviceName);
        H5Config h5Config = H5Config.read();
        applyTemUnit(h5Config.isFahOpen());

        // Sets the Bluetooth-off hint text now; setBleUnableVisible shows or hides it later.
        hintBluetoothUnable.showLabel(new HintLabel(ResUtil.getString(R.string.h5072_bluetooth_unable_detail_main_des), 1));
        // The data manager receives the Bluetooth helper, and both report back to this activity
        // through its callbacks.
        detailBle = new H5072Ble2Detail(sku, deviceUuid, secretCode, this);
        dataManager = new H50DataManager(transactions, sku, deviceUuid, this, detailBle);

        bleBlocked = false;
        // Both charts get the same controller, whose listener is this activity, so timeChange and
        // beScale arrive here.
        ChartController controller = new ChartController(this);
        controller.setChartListener(this);
        chart = controller;
        temTendencyChart.setChart(controller);
        humTendencyChart.setChart(chart);

        // The number of chart points depends on the sku.
        int pointValue = Sku.getSkuChartNumPointValue(sku);
        temTendencyChart.setPointValue(pointValue);
        humTendencyChart.setPointValue(pointValue);

        // Starts on the hour tab, which matches intervalFor's default interval.
        this.dataGroup = DataGroup.hour;
        updateSyncTimeText();
        selectGroupTab(R.id.group_hour);
        // The Bluetooth connection and the first refresh start only after the grant, in
        // onRPPermissionGranted.
        requestRPPermission();

        //打开数据表
        DbController dbController = DbController.getInstance();
        dbController.openStore(this.sku, this.deviceUuid);

        // Export is hidden for skus that keep data only on local storage.
        if (Sku.isLocalDeviceDataStorage(sku)) {
            exportDataBtn.setVisibility(View.GONE);
        } else {
            //需要手动进行登录，否则无导出功能
            if (Sku.isNoForceLoginSku(sku) && !AccountConfig.read().isHadToken()) {
                exportDataBtn.setVisibility(View.GONE);
            } else {
                exportDataBtn.setVisibility(View.VISIBLE);
            }
        }

        syncTime.setVisibility(View.VISIBLE);
        // The top spacer height scales with screen width at 61/750. On a 1080-pixel-wide screen
        // this is 1080*61/750 = 87 pixels after integer division.
        int height = AppUtil.getScreenWidth() * 61 / 750;
        adjustViewHeight(R.id.top_flag, height);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Queued chart builds are dropped and the worker thread is quit before the helpers and
        // chart are released.
        workHandler.removeCallbacksAndMessages(null);
        handlerThread.quit();
        uiHandler.removeCallbacksAndMessages(null);
        detailBle.release();
        dataManager.destroy();
        chart.destroy();
        BleController.getInstance().closeBt();
        // Disables THMemoryUtil and clears the address set in onCreate.
        THMemoryUtil.getInstance().setEnabled(false);
        THMemoryUtil.getInstance().setContent("");

        BleUpdateHintDialog.sendHideEvent(getClass().getName());
    }

    @Override
    protected int getAcContentRootViewId() {
        return R.id.ac_container;
    }


    /**
     * Main-thread dispatcher for the results of background work: 101 refreshes the sync-time
     * label, 103 shows the refresh-done toast, 105 shows the no-new-data toast, and 104 tries to
     * close the refresh strip. Messages are ignored after destroy.
     */
    private Handler uiHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            if (isDestroyed()) {
                return;
            }
            int what = msg.what;
            if (what == 101) {
                updateSyncTimeText();
            } else if (what == 103) {
                showToast(R.string.hint_fresh_done);
            } else if (what == 105) {
                showToast(R.string.h5072_data_sync_suc_no_new);
            } else if (what == 104) {
                refreshIfIdle();
            }
        }
    };

    /**
     * Closes the refresh strip only when no chart build, upload or sync is in progress, and not
     * while a load is still running after the local chart was shown. Each busy path calls back
     * here through message 104 or uploadOver when it ends, so the strip closes when the last one
     * finishes.
     */
    private void refreshIfIdle() {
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
        if (hadShowLocal && FreshType.loading.equals(this.freshType)) {
            return;
        }
        updateFresh(false);
    }

    /**
     * Shows the stored last-sync time for this device, or blank text when the stored time is 0 or
     * less.
     */
    private void updateSyncTimeText() {
        if (isDestroyed()) {
            return;
        }
        SyncConfig syncConfig = SyncConfig.read();
        long lastSyncTime = syncConfig.getLastSyncTime(sku, bluetoothAddress);
        LogInfra.Log.i(TAG, "lastSyncTime = " + lastSyncTime);
        String timeText = "";
        if (lastSyncTime > 0) {
            String s = TimeFormatM.getInstance().formatYearMonthDayHourMinute(lastSyncTime);
            timeText = String.format(ResUtil.getString(R.string.h5072_last_sync_time), s);
        }
        syncTime.setText(timeText);
    }

    /**
     * Only the temperature chart takes a unit; the humidity chart has none.
     */
    private void applyTemUnit(boolean fah) {
        temUnitTypeIv.setImageResource(fah ? R.mipmap.new_sensor_setting_switch_fahrenheit : R.mipmap.new_sensor_setting_switch_celsius);
        temTendencyChart.setUnit(fah, getString(fah ? R.string.tem_unit_fah : R.string.tem_unit_cel));
    }


    @Override
    public void timeChange(long startTime, long endTime, IntervalType type) {
        // The time labels are updated on the main thread.
        runOnUiThread(() -> {
            showTimeRange(startTime, endTime, type);
        });
    }

    private void showTimeRange(long startTime, long endTime, IntervalType type) {
        if (isDestroyed()) {
            return;
        }
        // With a tab selected, TimeUtil snaps the range to that grouping's boundaries; after a
        // scale gesture the raw range is shown.
        if (dataGroup != null) {
            long[] startEndRange = TimeUtil.alignRange(startTime, endTime, dataGroup);
            startTime = startEndRange[0];
            endTime = startEndRange[1];
        }
        String startTimeText;
        String endTimeText;
        // The yearly interval shows year and month; all other intervals show month, day and time.
        if (IntervalType.year_1_month.equals(type)) {
            startTimeText = TimeFormatM.getInstance().formatYearMonthMillis(startTime);
            endTimeText = TimeFormatM.getInstance().formatYearMonthMillis(endTime);
        } else {
            startTimeText = TimeFormatM.getInstance().formatMonthDayTime(startTime);
            endTimeText = TimeFormatM.getInstance().formatMonthDayTime(endTime);
        }

        temStartTime.setText(startTimeText);
        humStartTime.setText(startTimeText);
        temEndTime.setText(endTimeText);
        humEndTime.setText(endTimeText);
    }


    @Override
    public void beScale() {
        dataGroup = null;
        selectGroupTab(-1);
    }


    @Override
    public void updateChart() {
        if (!isDestroyed() && !isFinishing()) {
            workHandler.removeCallbacks(chartRefreshTask);
            workHandler.postDelayed(chartRefreshTask, 1000);
        }
    }

    /**
     * Rebuilds the chart series on the worker thread. It sets chartPreparing, cleans and gap-fills
     * the stored readings, and stores the newest time as the last sync time. It then gives the
     * list to the chart and asks uiHandler to refresh the label (101) and to try closing the strip
     * (104).
     */
    private Runnable chartRefreshTask = new CaughtRunnable() {
        @Override
        protected void execute() {
            if (isFinishing() || isDestroyed()) {
                return;
            }
            chartPreparing = true;
            LogInfra.Log.e(TAG, "setData");
            long start = System.currentTimeMillis();
            List<TemHum> datas = dataManager.getDatas();
            int size = datas.size();
            LogInfra.Log.e(TAG, "size1 = " + size);
            SyncConfig syncConfig = SyncConfig.read();

            // With no readings, the device's sync record is removed, so the sync-time label
            // becomes blank.
            if (size == 0) {
                syncConfig.deleteDevice(sku, bluetoothAddress);
            } else {
                // Element 0 is kept as it is and seeds lastTime. The loop starts at 1 and steps i
                // back after each removal so the next element is not skipped.
                long lastTime = datas.get(0).getTime();
                for (int i = 1; i < datas.size(); i++) {
                    TemHum temHum = datas.get(i);
                    long time = temHum.getTime();
                    // Readings stamped before this fixed cutoff are dropped.
                    if (time < 1512057600000L) {
                        datas.remove(i);
                        --i;
                        continue;
                    }
                    // Readings more than 30 days ahead of now are dropped. The bound is
                    // 30*24*60*60*1000 = 2,592,000,000 ms, computed as long.
                    if (time > System.currentTimeMillis() + 30 * 24 * 60 * 60 * 1000L) {
                        LogInfra.Log.w(TAG, "time = " + time);
                        datas.remove(i);
                        --i;
                        continue;
                    }
                    // A reading with the same time as the previous kept one is dropped as a
                    // duplicate.
                    if (lastTime - temHum.getTime() == 0) {
                        datas.remove(i);
                        --i;
                        continue;
                    }
                    TemHum lastTemHum = datas.get(i - 1);
                    // Spike smoothing replaces a reading with the previous values when temperature
                    // jumps by at least 3000, the next reading is back within 100 of the previous
                    // one, and both gaps are at most five minutes. For example, 2500, 5600, 2550
                    // one minute apart becomes 2500, 2500, 2550. The last element has no next
                    // reading and is never smoothed.
                    if (Math.abs(temHum.getTem() - lastTemHum.getTem()) >= 3000 && i < datas.size() - 1) {
                        TemHum next = datas.get(i + 1);
                        if (Math.abs(temHum.getTime() - lastTemHum.getTime()) <= 5 * 60 * 1000L &&
                                Math.abs(next.getTime() - temHum.getTime()) <= 5 * 60 * 1000L && Math.abs(next.getTem() - lastTemHum.getTem()) <= 100) {
                            temHum.setHum(lastTemHum.getHum());
                            temHum.setTem(lastTemHum.getTem());
                        }
                    }
                    //按分钟补齐缺失的数据点
                    boolean isFakeData = true;
                    // While the gap to lastTime is over one minute, a point is inserted one minute
                    // after lastTime, and i advances so temHum stays at i. While the remaining gap
                    // is at most five minutes, each filler averages the point before it with
                    // temHum and is marked 2. Once the gap is longer, the fillers are zero and
                    // marked 3 for the rest of that gap. Example: 2000 at 0 and 2400 at 3 min
                    // gives 2200 at 1 min, then 2300 at 2 min, because the second average uses the
                    // first filler. A 10-minute gap yields nine zero fillers.
                    while (temHum.getTime() - lastTime > 60 * 1000L) {
                        TemHum fillTemHum;
                        if (temHum.getTime() - lastTime <= 5 * 60 * 1000L && isFakeData) {
                            int tem = (datas.get(i - 1).getTem() + temHum.getTem()) / 2;
                            int hum = (datas.get(i - 1).getHum() + temHum.getHum()) / 2;
                            fillTemHum = new TemHum(tem, hum, lastTime + 60 * 1000L, 2);
                        } else {
                            fillTemHum = new TemHum(0, 0, lastTime + 60 * 1000L, 3);
                            isFakeData = false;
                        }
                        lastTime = fillTemHum.getTime();
                        datas.add(i, fillTemHum);
                        ++i;
                    }
                    // lastTime moves to this reading, so the next duplicate and gap checks compare
                    // against it.
                    lastTime = temHum.getTime();
                }

                size = datas.size();
                LogInfra.Log.e(TAG, "size2 = " + size);
                // The last element is taken as the newest time, which relies on the list being in
                // ascending time order.
                TemHum max = datas.get(size - 1);
                long time = max.getTime();
                syncConfig.updateSyncTime(sku, bluetoothAddress, time);
            }

            uiHandler.sendEmptyMessage(101);

            chart.updateRealData(datas);
            // chartPreparing is cleared only after the chart has the data, so refreshIfIdle cannot
            // close the strip during the build.
            chartPreparing = false;
            uiHandler.sendEmptyMessage(104);
            LogInfra.Log.e("ChartController", "init data spend time = " + (System.currentTimeMillis() - start));
        }
    };


    @Override
    public void toLoadData(DeviceDataLoadRequest request) {
        // The reply arrives in onDeviceDataLoadResponse, or as an error in onErrorResponse.
        Cache.get(INet.class)
                .load(request)
                .enqueue(new Network.IHCallBack<>(request));
    }


    @Override
    public void uploadOver(boolean success) {
        LogInfra.Log.i(TAG, "uploadOver()");
        uploading = false;
        runOnUiThread(this::refreshIfIdle);
    }


    @Override
    public void updateFreshType(FreshType freshType) {
        this.freshType = freshType;
        if (FreshType.uploading.equals(freshType)) {
            uploading = true;
            THMemoryUtil.getInstance().setEnabled(false);
        } else if (FreshType.syncing.equals(freshType)) {
            syncing = true;
            THMemoryUtil.getInstance().setEnabled(true);
        }
        runOnUiThread(new CaughtRunnable() {
            @Override
            public void execute() {
                if (FreshType.loading.equals(freshType)) {
                    updateFreshDes(true);
                } else if (FreshType.uploading.equals(freshType)) {
                    updateFreshDes(false);
                }
            }
        });
        if (FreshType.loading.equals(freshType)) {
            ThreadPoolUtil.getThreadPool().execute(new CaughtRunnable() {
                @Override
                protected void execute() {
                    lastValidDataLength = DbController.countValid(sku, DeviceTHDetailActivity.this.deviceUuid);
                    lastDataTime = DbController.getLatestTime(sku, DeviceTHDetailActivity.this.deviceUuid);
                    LogInfra.Log.i(TAG, "lastValidDataLength = " + lastValidDataLength + " ; lastDataTime = " + lastDataTime);
                }
            });

        }
    }


    @Override
    public void noWaitingReadBleData() {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "noWaitingReadBleData() freshType = " + this.freshType + " ; fullFreshShow = " + fullFreshShow);
        }
        if (FreshType.syncing.equals(this.freshType) && fullFreshShow) {
            syncing = false;
            uiHandler.sendEmptyMessage(104);
        }
    }


    @Override
    public void readBleFail() {
        dismissUpdateHint();
        LogInfra.Log.i(TAG, "readBleFail()");
        runOnUiThread(new CaughtRunnable() {
            @Override
            public void execute() {
                showToast(R.string.h5072_read_ble_data_fail);
            }
        });
        onBleCommFail();
    }

    /**
     * Shared failure path that clears the syncing flag. If the phase was syncing, it still
     * rebuilds the chart, lets the data manager check for an upload, and reports whether new data
     * arrived.
     */
    private void onBleCommFail() {
        THMemoryUtil.getInstance().setEnabled(false);
        LogInfra.Log.i(TAG, "updateBleCommFail() freshType = " + this.freshType);
        syncing = false;
        if (FreshType.syncing.equals(this.freshType)) {
            updateChart();
            dataManager.checkUpload();
            loadFinish();
        }
    }

    @Override
    public void bleNotOpen() {
        dismissUpdateHint();
        LogInfra.Log.i(TAG, "bleNotOpen()");
        runOnUiThread(new CaughtRunnable() {
            @Override
            public void execute() {
                setBleUnableVisible(false);
            }
        });
        onBleCommFail();
    }

    @Override
    public void bleOpen() {
        dismissUpdateHint();
        LogInfra.Log.i(TAG, "bleOpen()");
        runOnUiThread(new CaughtRunnable() {
            @Override
            public void execute() {
                setBleUnableVisible(true);
            }
        });
    }

    @Override
    public boolean needReadBlueData() {
        LogInfra.Log.i(TAG, "needReadBlueData() freshType = " + this.freshType);
        return FreshType.syncing.equals(this.freshType);
    }

    @Override
    public String getBluetoothAddress() {
        return bluetoothAddress;
    }

    /**
     * True means Bluetooth is on and hides the hint; false shows it.
     */
    private void setBleUnableVisible(boolean opened) {
        if (isFinishing() || isDestroyed()) {
            return;
        }
        hintBluetoothUnable.setVisibility(opened ? View.GONE : View.VISIBLE);
    }

    @Override
    public void toSyncDeviceData(boolean result) {
        if (sku != null) {
            String skuName = sku.name();
            AnalyticsRecorder analyticsRecorder = AnalyticsRecorder.getInstance();
            analyticsRecorder.recordTimes("use_count", skuName, result ? "data_device_suc" : "data_device_fail");
        }
        LogInfra.Log.i(TAG, "toSyncDeviceData() result = " + result);
        syncing = false;
        runOnUiThread(() -> onSyncResult(result));
        if (result) {
            loadFinish();
        }
        dataManager.syncDeviceDatas();
    }

    /**
     * On failure a toast is shown; on success the strip shows 100 percent.
     */
    private void onSyncResult(boolean result) {
        if (!result) {
            showToast(R.string.h5072_read_ble_data_fail);
        } else {
            showSyncPercent(100);
        }
    }

    private void showSyncPercent(int percent) {
        LogInfra.Log.i(TAG, "percent = " + percent);
        if (freshDes == null) {
            return;
        }
        String p = percent + "%";
        String des = String.format(getString(R.string.h5072_fresh_des_syncing), p);
        freshDes.setText(des);
    }

    private void loadFinish() {
        // Counts the database off the main thread. Message 105 (nothing new) is sent only when
        // neither the newest time nor the valid count grew past the snapshot from updateFreshType;
        // otherwise 103 is sent. Example: a snapshot of 500 records up to time T, with 500 up to T
        // now, gives 105; 520 records gives 103.
        ThreadPoolUtil.getThreadPool().execute(new CaughtRunnable() {
            @Override
            protected void execute() {
                long validDataLength = DbController.countValid(sku, deviceUuid);
                long lastDataTime = DbController.getLatestTime(sku, deviceUuid);
                int what = 103;
                if (lastDataTime <= DeviceTHDetailActivity.this.lastDataTime && validDataLength <= DeviceTHDetailActivity.this.lastValidDataLength) {
                    what = 105;
                }

                uiHandler.sendEmptyMessage(what);
            }
        });
    }

    @Override
    public void toUploadData(DeviceDataUploadRequest request) {
        String sku = request.getSku();
        // H5075 data goes to its own upload call and every other sku uses the common one. Replies
        // reach onDeviceDataUploadResponse or onErrorResponse.
        if (Sku.H5075.name().equals(sku)) {
            Cache.get(INet.class)
                    .uploadByH5075(request)
                    .enqueue(new Network.IHCallBack<>(request));
        } else {
            Cache.get(INet.class)
                    .upload(request)
                    .enqueue(new Network.IHCallBack<>(request));
        }
    }

    @Override
    public void toCheckVersion(String versionSoft, String versionHard, String address) {
        LogInfra.Log.i(TAG, "toCheckVersion() versionSoft = " + versionSoft + " ; versionHard = " + versionHard);
        // The request carries a new transaction, so its reply passes the isMyTransaction check in
        // onDeviceUpdateResponse.
        DeviceUpdateRequest request = new DeviceUpdateRequest(transactions.createTransaction(), versionSoft, versionHard, sku.name(), address, "");

        Cache.get(IUpdateNet.class)
                .checkUpdate(request)
                .enqueue(new Network.IHCallBack<>(request));
    }

    /**
     * 显示或隐藏刷新区域
     */
    private void updateFresh(boolean show) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "updateFresh() fullFreshShow = " + show);
        }
        // THMemoryUtil is disabled and fullFreshShow updated on every open or close, before the
        // destroyed check.
        THMemoryUtil.getInstance().setEnabled(false);
        fullFreshShow = show;
        if (isDestroyed()) {
            return;
        }
        if (fresh == null) {
            return;
        }
        ViewGroup.LayoutParams layoutParams = fresh.getLayoutParams();
        int targetHeight;
        // The open height is 0.137 of screen width, for example 147 pixels on a 1080-pixel screen
        // (147.96 truncated).
        if (show) {
            int width = AppUtil.getScreenWidth();
            targetHeight = (int) (0.137f * width);
        } else {
            targetHeight = 0;
        }
        layoutParams.height = targetHeight;
        fresh.setLayoutParams(layoutParams);

        setSettingEnabled(true);
        // Opening builds the local chart once and starts a load. If the chart width is not known
        // yet, the load is posted to the temperature chart's queue to run later.
        if (show) {
            if (!hadShowLocal) {
                hadShowLocal = true;
                updateChart();
            }
            if (chart.initChartWidth()) {
                dataManager.toLoadData();
            } else {
                temTendencyChart.post(this::requestLoadData);
            }
        } else {
            // Closing restores the loading text and resets the phase and all busy flags for the
            // next pull.
            updateFreshDes(true);
            this.freshType = null;
            chartPreparing = false;
            uploading = false;
            syncing = false;
        }
    }

    private void requestLoadData() {
        dataManager.toLoadData();
    }

    private void updateFreshDes(boolean loading) {
        // Loading text is shown for the loading phase, and uploading text otherwise.
        LogInfra.Log.i(TAG, "updateFreshDes() loading = " + loading);
        if (freshDes == null) {
            return;
        }
        int resId = loading ? R.string.fresh_des_loading : R.string.h5072_fresh_des_uploading;
        freshDes.setText(resId);
    }

    @Override
    protected void onRPPermissionGranted() {
        super.onRPPermissionGranted();
        LogInfra.Log.i(TAG, "onRPPermissionGranted()");

        boolean opened = BleController.getInstance().isBluetoothEnabled();
        setBleUnableVisible(opened);
        if (opened) {
            detailBle.connectBle();
        }
        updateFresh(true);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getAction();
        if (fullFreshShow || isDestroyed()) {
            return super.dispatchTouchEvent(ev);
        }
        if (action == MotionEvent.ACTION_DOWN) {
            touchStartY = (int) ev.getRawY();
        } else if (MotionEvent.ACTION_MOVE == action) {
            int currentY = scrollView.getScrollY();
            int tempY = (int) ev.getRawY();
            boolean pullDown = tempY - touchStartY > 120;
            if (currentY == 0 && !dragging && pullDown) {
                dragging = true;
                dragStartY = tempY;
            }
            if (dragging) {
                adjustFreshHeight(tempY);
                return true;
            }
        } else if (MotionEvent.ACTION_UP == action || MotionEvent.ACTION_CANCEL == action) {
            // Release decides between open and closed from the final height.
            if (dragging) {
                onPullRelease();
                dragging = false;
                touchStartY = 0;
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Opens fully when the dragged height reached the open height, otherwise collapses. On a
     * 1080-pixel-wide screen a 150-pixel pull opens (150 ≥ 147), while a 100-pixel pull collapses.
     */
    private void onPullRelease() {
        if (isDestroyed()) {
            return;
        }
        int maxHeight = (int) (0.137f * AppUtil.getScreenWidth());
        int offset = fresh.getLayoutParams().height;
        boolean openFlag = offset >= maxHeight;
        updateFresh(openFlag);
    }

    /**
     * The strip height follows the finger's distance below dragStartY and is floored at zero.
     */
    private void adjustFreshHeight(int translationY) {
        int d = translationY - dragStartY;
        if (d < 0) {
            d = 0;
        }
        ViewGroup.LayoutParams layoutParams = fresh.getLayoutParams();
        layoutParams.height = d;
        fresh.setLayoutParams(layoutParams);
    }

    private void setSettingEnabled(boolean enabled) {
        if (isDestroyed()) {
            return;
        }
        // A disabled setting button is also dimmed to 40 percent opacity.
        setting.setEnabled(enabled);
        setting.setAlpha(enabled ? 1f : 0.4f);
    }

    @Override
    protected void onResume() {
        super.onResume();
        OtaFlag.getInstance().reset();
        bleBlocked = false;
        detailBle.onComm(true);
        paused = false;
        temTendencyChart.setValueCalibration(temCali);
        humTendencyChart.setValueCalibration(humCali);

        WarnConfig warnConfig = WarnConfig.read();
        H50WarnMode warnMode = warnConfig.getH50WarnMode(this.deviceUuid);
        temTendencyChart.setWarnRange(warnMode.getTemMin(), warnMode.getTemMax());
        humTendencyChart.setWarnRange(warnMode.getHumMin(), warnMode.getHumMax());
    }

    @Override
    protected void onPause() {
        super.onPause();
        paused = true;
    }

    @Override
    protected void onStop() {
        super.onStop();
        paused = true;
        bleBlocked = true;
        detailBle.onComm(false);
    }

    @Override
    public boolean notResponseBle() {
        return bleBlocked;
    }

    @Override
    public void finish() {
        // Queued work is dropped and the helpers released as soon as finishing starts, not only in
        // onDestroy.
        super.finish();
        workHandler.removeCallbacksAndMessages(null);
        uiHandler.removeCallbacksAndMessages(null);
        detailBle.release();
        dataManager.destroy();
        BleController.getInstance().closeBt();

        BleUpdateHintDialog.sendHideEvent(getClass().getName());
    }

    /**
     * Shows the firmware dialog only if the config allows it for this sku, device and version
     * pair; the versions are recorded before the dialog opens. An empty sku, device or version
     * skips it.
     */
    private void showUpdateHint(CheckVersion checkVersion) {
        if (checkVersion == null) {
            return;
        }

        String skuName = this.sku == null ? "" : this.sku.name();
        String device = this.deviceUuid;
        String newSoftVersion = checkVersion.getVersionSoft();
        String newHardVersion = checkVersion.getVersionHard();

        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onEventShowUpdateHintDialog() sku = " + skuName + " ; device = " + device);
            LogInfra.Log.i(TAG, "onEventShowUpdateHintDialog() newSoftVersion = " + newSoftVersion + " ; newHardVersion = " + newHardVersion);
        }

        if (TextUtils.isEmpty(skuName) || TextUtils.isEmpty(device) || TextUtils.isEmpty(newSoftVersion) || TextUtils.isEmpty(newHardVersion)) {
            return;
        }
        UpdateHint4VersionConfig hint4VersionConfig = UpdateHint4VersionConfig.read();
        boolean needShowUpdateHint = hint4VersionConfig.needShowUpdateHint(skuName, device, newSoftVersion, newHardVersion);
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onEventShowUpdateHintDialog() needShowUpdateHint = " + needShowUpdateHint);
        }
        if (!needShowUpdateHint) {
            return;
        }
        UpdateHint4VersionConfig.read().recordUpdateHint(skuName, device, newSoftVersion, newHardVersion);
        updateHintShown = true;
        // Confirming the dialog starts the update screen with this version check.
        BleUpdateHintDialog.showWithListener(this, skuName,()-> onUpdateConfirmed(checkVersion), getClass().getName());
    }

    private void onUpdateConfirmed( CheckVersion checkVersion) {
        startFirmwareUpdate(checkVersion);
    }

    /**
     * Blocks Bluetooth and pauses communication before the update screen opens; onResume restores
     * both.
     */
    private void startFirmwareUpdate(CheckVersion checkVersion) {
        if (checkVersion == null) {
            return;
        }

        String skuName = this.sku == null ? "" : this.sku.name();

        if (TextUtils.isEmpty(skuName)) {
            return;
        }

        bleBlocked = true;
        detailBle.onComm(false);

        UpdateAc.launch( this, skuName, deviceName, checkVersion);
    }


    /**
     * Hides the dialog only if this activity showed it, and resets the flag.
     */
    protected void dismissUpdateHint() {
        if (updateHintShown) {
            updateHintShown = false;
            BleUpdateHintDialog.sendHideEvent(getClass().getName());
        }
    }
}
