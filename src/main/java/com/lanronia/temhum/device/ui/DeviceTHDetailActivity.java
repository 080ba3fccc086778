/*
 * Shows the detail screen of one temperature and humidity sensor: two trend charts, a pull-down
 * refresh panel, tabs that choose a time grouping, and entries to settings, export, unit switching
 * and firmware update. Dragging the panel open starts a refresh that the data manager drives
 * through loading, syncing and uploading phases, and the manager reports back through the
 * overridden callbacks. Network responses arrive as EventBus events and are handed to the data
 * manager. Chart data is cleaned and gap-filled on a private HandlerThread, passed to the
 * ChartController, and reported to the main thread through uiHandler messages. The panel collapses
 * only after the chart, sync and upload flags have all cleared. A firmware prompt that arrives
 * while the panel is open waits until the panel closes and Bluetooth is connected.
 */
package com.lanronia.temhum.device.ui;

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
import com.lanronia.base2home.util.ClickUtil;
import com.lanronia.base2home.util.TimeFormatM;
import com.lanronia.ble.BleController;
import com.lanronia.home.account.config.AccountConfig;
import com.lanronia.temhum.R;
import com.lanronia.temhum.R2;
import com.lanronia.temhum.custom.TemHumTrendChart;
import com.lanronia.temhum.db.DbController;
import com.lanronia.temhum.db.TemHum;
import com.lanronia.temhum.device.H5Config;
import com.lanronia.temhum.device.IDdBleAc;
import com.lanronia.temhum.device.IDdBleController;
import com.lanronia.temhum.device.IH50Data;
import com.lanronia.temhum.device.Sku;
import com.lanronia.temhum.device.ble.DDBleController;
import com.lanronia.temhum.device.config.SyncConfig;
import com.lanronia.temhum.device.config.WarnConfig;
import com.lanronia.temhum.device.data.ChartController;
import com.lanronia.temhum.device.data.H50DataManager;
import com.lanronia.temhum.device.data.IChart;
import com.lanronia.temhum.device.data.IntervalType;
import com.lanronia.temhum.device.event.FreshDataEvent;
import com.lanronia.temhum.device.event.SyncProgressEvent;
import com.lanronia.temhum.device.event.THDsChangeEvent;
import com.lanronia.temhum.device.event.VersionCheckEvent;
import com.lanronia.temhum.device.model.DataGroup;
import com.lanronia.temhum.device.model.FreshType;
import com.lanronia.temhum.device.model.H50WarnMode;
import com.lanronia.temhum.net.DeviceDataLoadRequest;
import com.lanronia.temhum.net.DeviceDataLoadResponse;
import com.lanronia.temhum.net.DeviceDataUploadRequest;
import com.lanronia.temhum.net.DeviceDataUploadResponse;
import com.lanronia.temhum.net.INet;
import com.lanronia.temhum.update.UpdateAc;
import com.lanronia.temhum.util.THMemoryUtil;
import com.lanronia.temhum.util.TimeUtil;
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
 * Acts as the host the BLE and data controllers call back into (IDdBleAc), and as the listener for
 * chart time-range changes. Most callbacks may arrive off the main thread, so any view work in
 * them goes through runOnUiThread.
 */
public class DeviceTHDetailActivity extends BaseRPNetActivity
        implements IDdBleAc, ChartController.ChartListener {
    @BindView(R2.id.top_flag)
    View versionFlag;
    @BindView(R2.id.title)
    TextView title;
    @BindView(R2.id.setting)
    ImageView setting;

    @BindView(R2.id.sync_time)
    TextView syncTime; // 上次同步时间

    @BindView(R2.id.fresh)
    View fresh;
    @BindView(R2.id.fresh_des)
    TextView freshDes;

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

    @BindView(R2.id.tem_tendency_chart)
    TemHumTrendChart temTendencyChart; // 温度趋势图
    @BindView(R2.id.hum_tendency_chart)
    TemHumTrendChart humTendencyChart; // 湿度趋势图

    @BindView(R2.id.tem_start_time)
    TextView temStartTime; // 温度图表起始时间
    @BindView(R2.id.hum_start_time)
    TextView humStartTime; // 湿度图表起始时间

    @BindView(R2.id.tem_end_time)
    TextView temEndTime; // 温度图表结束时间
    @BindView(R2.id.hum_end_time)
    TextView humEndTime; // 湿度图表结束时间

    @BindView(R2.id.tem_unit_type_iv)
    ImageView temUnitTypeIv;// 摄氏度/华氏度开关
    @BindView(R2.id.scrollview)
    NestedScrollView scrollView; // 控制下拉刷新

    @BindView(R2.id.hint_bluetooth_unable)
    NotifyHintView hintBluetoothUnable;

    @BindView(R2.id.tv_export)
    TextView exportDataBtn;

    /**
     * Calibration offsets come from the launch intent, defaulting to 0, and are replaced by Cali
     * change events. They are pushed to the charts only in onResume.
     */
    private int temCali;
    private int humCali;

    private Sku sku; // 当前设备类型
    private String deviceName;
    private String bluetoothAddress;
    private String deviceUuid;
    /**
     * Forwarded unchanged to the BLE controller and to the settings screens.
     */
    private String secretCode;// 如果有蓝牙密码则为不为空

    private IDdBleController bleController; // 蓝牙数据控制器
    private IH50Data dataManager; // 设备数据管理器

    private IChart chartController; // 温湿度图表控制器
    private int dragStartY; // 开始下拉时的y坐标
    private int touchStartY; // 拖动起始点击点高，判断是否为无效刷新

    /**
     * Current refresh phase, set by updateFreshType and reset to null when the panel collapses. A
     * null value means no refresh is in progress, so needReadBlueData returns false.
     */
    private FreshType freshType;

    private boolean freshExpanded; // 是否刷新面板展开了
    private DataGroup dataGroup; // 按照当前分组展示数据

    private boolean dragging; // 是否正在下拉刷新
    private boolean syncing;// 是否正在同步
    private boolean uploading;// 是否正在上传
    private boolean chartPreparing;// 图表正在准备数据

    /**
     * This field and the next hold a snapshot of the database taken when loading starts.
     * loadFinish compares the database against them to choose between the "new data" toast and the
     * "no new data" toast.
     */
    private long lastDataTime;
    private long lastValidDataLength;

    /**
     * Background looper that runs updateChartTask. It is created first in onCreate because
     * updateChart posts to backgroundHandler, and it is quit in onDestroy.
     */
    private HandlerThread handlerThread;
    private Handler backgroundHandler;
    // 页面停止后不弹 toast
    private boolean stopped2;

    // 在页面到后台等情况下，蓝牙数据不需要解析
    private boolean ignoreBle;
    /**
     * Becomes true on the first panel expansion. That first expansion triggers the initial chart
     * build, and afterwards a loading phase alone keeps the panel open.
     */
    private boolean chartInitialized;

    // 版本更新提示框是否已显示
    private boolean updateHintShowing;
    // 待延迟显示的版本更新信息（刷新完成后显示）
    private CheckVersion pendingVersion;
    /**
     * Set when an update prompt is deferred because the panel was open. setSettingEnabled(true)
     * checks it and shows pendingVersion.
     */
    private boolean pendingUpdateHint;

    /**
     * Main-thread receiver for the Msg codes sent from background work. Messages that arrive after
     * destruction are dropped, so they never touch views that are gone.
     */
    private Handler uiHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            if (isDestroyed()) {
                return;
            }
            switch (msg.what) {
                case Msg.updateSyncTime:
                    refreshSyncTime();
                    break;
                case Msg.refreshSuc:
                    showToast(R.string.hint_fresh_done);
                    break;
                case Msg.refreshNoNew:
                    showToast(R.string.temhum_data_sync_suc_no_new);
                    break;
                case Msg.initDataSetDataSuc:
                    tryRefreshChart();
                    break;
            }
        }
    };

    /**
     * Collapses the refresh panel only when no stage of the refresh is still busy. It is called
     * after each chart build and after each upload finishes, so the last of those to complete is
     * the one that closes the panel.
     */
    private void tryRefreshChart() {
        LogInfra.Log.i(TAG, "chartPreparing = " + chartPreparing + " ; syncing = " + syncing + " ; uploading = " + uploading);
        if (isDestroyed()) {
            return;
        }
        if (chartPreparing) {
            //正在渲染数据
            return;
        }
        if (uploading) {
            //正在上传
            return;
        }
        if (syncing) {
            //正在同步数据
            return;
        }
        // Before the first chart build, a loading phase alone does not hold the panel open.
        if (chartInitialized && FreshType.loading.equals(freshType)) {
            //正在加载数据
            return;
        }
        // Collapsing also clears the phase and the busy flags, and re-enables settings, which may
        // show a deferred update prompt.
        setFreshExpanded(false);
    }

    private void loadData() {
        dataManager.toLoadData();
    }

    @Override
    public void beScale() {
        // A pinch scale leaves no single grouping in force. Clearing dataGroup turns off range
        // alignment in updateTimeRange, and -1 deselects every tab without recording analytics.
        dataGroup = null;
        selectGroupTab(-1);
    }

    @Override
    public void bleOpen() {
        dismissUpdateHint();
        LogInfra.Log.i(TAG, "bleOpen()");
        // The argument hides the Bluetooth-unable hint. Passing true means Bluetooth is on, so the
        // hint is removed.
        runOnUiThread(new CaughtRunnable() {
            @Override
            public void execute() {
                setBluetoothHintVisible(true);
            }
        });
    }

    @Override
    public void bleNotOpen() {
        dismissUpdateHint();
        LogInfra.Log.i(TAG, "bleNotOpen()");
        runOnUiThread(new CaughtRunnable() {
            @Override
            public void execute() {
                setBluetoothHintVisible(false);
            }
        });
        // A Bluetooth-off report during a sync ends that sync the same way a read failure does.
        onBleCommFailed();
    }

    @Override
    protected void onRPPermissionGranted() {
        super.onRPPermissionGranted();
        LogInfra.Log.i(TAG, "onRPPermissionGranted()");
        // Once permission is granted, the hint reflects the current adapter state and the panel
        // opens, which starts the first refresh.
        setBluetoothHintVisible(BleController.getInstance().isBluetoothEnabled());
        setFreshExpanded(true);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getAction();
        // While the panel is open, or once destroyed, touches pass straight through and no new
        // drag can start.
        if (freshExpanded || isDestroyed()) {
            // 刷新面板已展开时不处理下拉
            return super.dispatchTouchEvent(ev);
        }
        if (MotionEvent.ACTION_DOWN == action) {
            // 记录手指按下时的y
            touchStartY = (int) ev.getRawY();
        } else if (MotionEvent.ACTION_MOVE == action) {
            // 滚动到顶部且下拉距离足够时，开始拖出刷新面板
            int scrollY = scrollView.getScrollY();
            int rawY = (int) ev.getRawY();
            // A drag starts only after the finger has moved more than 120 px below its down point
            // while the scroll view sits at the top. For example, a down at y=300 begins dragging
            // once a move reaches y=421.
            boolean enoughHeight = rawY - touchStartY > 120;
            if (scrollY == 0 && !dragging && enoughHeight) {
                // The panel height is measured from the point where dragging began, not from the
                // down point. This way it grows from 0 instead of jumping by 120 px.
                dragStartY = rawY;
                dragging = true;
            }
            if (dragging) {
                updateDragHeight(rawY);
                // Move events are consumed while dragging, so the scroll view does not scroll
                // underneath the growing panel.
                return true;
            }
        } else if ((MotionEvent.ACTION_UP == action
                || MotionEvent.ACTION_CANCEL == action)
                && dragging) {
            // On release, the panel either snaps fully open or closes, and the drag state resets
            // for the next gesture.
            onFreshDragReleased();
            dragging = false;
            touchStartY = 0;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void finish() {
        super.finish();
        // Pending chart builds and UI messages are dropped before the controllers are torn down,
        // so no queued task runs against a destroyed manager.
        backgroundHandler.removeCallbacksAndMessages(null);
        uiHandler.removeCallbacksAndMessages(null);
        bleController.destroy();
        dataManager.destroy();
        BleController.getInstance().closeBt();
    }

    @Override
    public boolean notResponseBle() {
        // Set while the screen is stopped or while a settings or update screen has been opened. It
        // tells the BLE layer to skip incoming data.
        return ignoreBle;
    }

    @Override
    public boolean needReadBlueData() {
        LogInfra.Log.i(TAG, "needReadBlueData() freshType = " + freshType);
        // Bluetooth data is read only during the syncing phase of a refresh.
        return FreshType.syncing.equals(freshType);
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
        onBleCommFailed();
    }

    private void onBleCommFailed() {
        // Clears the shared "trend chart reading" mark that updateFreshType set when syncing
        // began.
        THMemoryUtil.getInstance().setTrendChartReading(false);
        LogInfra.Log.i(TAG, "updateBleCommFail() freshType = " + freshType);
        syncing = false;
        // Only a failure during syncing needs cleanup: rebuild the chart from what is already
        // stored, let the manager decide whether to upload, and report whether anything new
        // arrived.
        if (FreshType.syncing.equals(freshType)) {
            updateChart();
            dataManager.checkUpload();
            loadFinish();
        }
    }

    @Override
    public String getBluetoothAddress() {
        return bluetoothAddress;
    }

    @Override
    protected int getAcContentRootViewId() {
        return R.id.ac_container;
    }

    protected boolean isSwipeBackEnabled() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.temhum_activity_device_detail;
    }

    @OnClick(R2.id.back)
    public void onClickBack(View v) {
        // The button is disabled first, so a second tap cannot repeat the teardown while
        // finishing.
        v.setEnabled(false);
        unRegisterEventBus();
        dataManager.destroy();
        bleController.destroy();
        finish();
        BleController.getInstance().closeBt();
    }

    @OnClick(R2.id.tv_export)
    public void onClickExportData() {
        if (ClickUtil.instance.isRapidClick()) {
            return;
        }
        ExportDataAcV1.launch(this, sku.name(), deviceUuid);
    }

    @OnClick({R2.id.group_hour, R2.id.group_day, R2.id.group_week, R2.id.group_month, R2.id.group_year})
    public void onClickGroups(View v) {
        int id = v.getId();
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
        if (dataGroup == null) {
            return;
        }
        // Stored so updateTimeRange aligns the shown start and end to this grouping. beScale
        // clears it again.
        this.dataGroup = dataGroup;
        selectGroupTab(id);
        applyDataGroup(dataGroup);
    }

    @OnClick(R2.id.setting)
    public void onClickSetting() {
        if (ClickUtil.instance.isRapidClick()) {
            return;
        }
        // BLE handling is suspended before leaving for settings. onResume turns it back on when
        // the user returns.
        ignoreBle = true;
        bleController.ignoreBleComm();
        if (Sku.H5051.equals(sku)) {
            H5051SettingAc.launch(DeviceTHDetailActivity.this, sku.name(), deviceUuid, deviceName, bluetoothAddress, secretCode);
        } else if (Sku.H5071.equals(sku)) {
            H5071SettingAc.launch(DeviceTHDetailActivity.this, sku.name(), deviceUuid, deviceName, bluetoothAddress, secretCode);
        } else if (Sku.H5052.equals(sku)) {
            H5052SettingAc.start(this, sku.name(), deviceUuid, deviceName, bluetoothAddress, secretCode);
        } else {
            if (LogInfra.openLog()) {
                LogInfra.Log.e(TAG, "onClickSetting() 不支持 other sku = " + sku);
            }
        }
    }

    @OnClick(R2.id.tem_unit_type_iv)
    public void onClickTemUnit() {
        if (ClickUtil.instance.isRapidClick()) {
            return;
        }
        H5Config h5Config = H5Config.read();
        boolean fahOpen = h5Config.isFahOpen();
        setTemUnitView(!fahOpen);
        // The switch flips the stored state. For example, with fahOpen false the icon shows
        // Fahrenheit, the per-SKU unit becomes Fahrenheit, and H5Config is saved with true.
        TemperatureUnitType unit = fahOpen ? TemperatureUnitType.Celsius : TemperatureUnitType.Fahrenheit;
        TemUnitConfig.read().setTemUnit(sku.name(), unit);
        h5Config.updateConfig(!fahOpen);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The handler thread must exist before anything can call updateChart, which posts to
        // backgroundHandler.
        handlerThread = new HandlerThread("DeviceTHDetailActivity");
        handlerThread.start();
        backgroundHandler = new Handler(handlerThread.getLooper());
        Intent intent = getIntent();
        deviceName = intent.getStringExtra("intent_ac_key_device_name");
        secretCode = intent.getStringExtra("intent_ac_key_device_secretCode");
        String skuName = intent.getStringExtra("intent_ac_key_sku");
        AnalyticsRecorder.getInstance().recordTimes("use_count", "into_detail", skuName);

        sku = Sku.createSkuByName(skuName);
        bluetoothAddress = intent.getStringExtra("intent_ac_key_device_bluetooth_address");
        deviceUuid = intent.getStringExtra("intent_ac_key_device_uuid");
        temCali = intent.getIntExtra("intent_ac_key_device_tem_cali", 0);
        humCali = intent.getIntExtra("intent_ac_key_device_hum_cali", 0);
        title.setText(deviceName);
        setTemUnitView(H5Config.read().isFahOpen());
        // The final constructor flag is false only for the H5053 SKU and true for every other SKU.
        boolean skip = Sku.H5053.equals(sku);
        String bleSync = ResUtil.getString(R.string.h5072_bluetooth_unable_detail_main_des);
        HintLabel hintLabel = new HintLabel(bleSync, 1);
        hintBluetoothUnable.showLabel(hintLabel);
        // The data manager receives the BLE controller and this activity. Through those it drives
        // the sync and calls the to*Data and updateFreshType callbacks.
        bleController = new DDBleController(sku, deviceUuid, this, secretCode, !skip);
        dataManager = new H50DataManager(transactions, sku, deviceUuid, this, bleController);
        ignoreBle = false;
        ChartController controller = new ChartController(this);
        controller.setChartListener(this);
        chartController = controller;
        temTendencyChart.setChart(controller);
        humTendencyChart.setChart(chartController);
        // The screen starts grouped by hour, and the matching tab is selected and recorded in
        // analytics.
        dataGroup = DataGroup.hour;
        refreshSyncTime();
        selectGroupTab(R.id.group_hour);
        requestRPPermission();
        // Opens this device's database before any refresh reads from it. The refresh starts only
        // after the permission request is granted.
        DbController.getInstance().openDb(sku, deviceUuid);
        int accountVisibility = View.VISIBLE;
        // Export stays hidden for H5052 when the account has no token, and is shown for every
        // other case.
        if (Sku.H5052.equals(sku) && !AccountConfig.read().isHadToken()) {
            accountVisibility = View.GONE;
        }
        exportDataBtn.setVisibility(accountVisibility);
        syncTime.setVisibility(View.VISIBLE);
        // The top flag height scales with screen width. For example, a 1080 px wide screen gives
        // 1080 * 61 / 750 = 87 px.
        adjustViewHeight(R.id.top_flag, AppUtil.getScreenWidth() * 61 / 750);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Queued chart builds are dropped before the looper quits, then the UI messages,
        // controllers, chart, Bluetooth link and the shared reading mark are released.
        backgroundHandler.removeCallbacksAndMessages(null);
        handlerThread.quit();
        uiHandler.removeCallbacksAndMessages(null);
        bleController.destroy();
        dataManager.destroy();
        chartController.destroy();
        BleController.getInstance().closeBt();
        THMemoryUtil.getInstance().setTrendChartReading(false);
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onDeviceDataLoadResponse(DeviceDataLoadResponse response) {
        // Responses to requests this screen did not send are ignored.
        if (!transactions.isMyTransaction(response)) {
            return;
        }
        DeviceDataLoadRequest request = response.getRequest();
        String skuName = request.sku;
        String device = request.device;
        LogInfra.Log.i(TAG, "onDeviceDataLoadResponse() sku = " + skuName + " ; device = " + device);

        if (!TextUtils.isEmpty(skuName) && !TextUtils.isEmpty(device)) {
            // The cloud data is applied only when the request's SKU and device match this screen.
            // A response whose sku or device is empty is skipped.
            if (skuName.equals(sku.name()) && device.equals(deviceUuid)) {
                dataManager.syncCloudDatasSuc(response);
                AnalyticsRecorder.getInstance().recordTimes("use_count", skuName, "data_service_suc");
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVersionCheckEvent(VersionCheckEvent event) {
        boolean needUpdate = event.isNeedUpdate();
        LogInfra.Log.i(TAG, "onVersionCheckEvent() needUpdate = " + needUpdate);
        setVersionFlagVisible(needUpdate);
    }

    private void setVersionFlagVisible(boolean visible) {
        if (versionFlag != null) {
            versionFlag.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onDeviceDataUploadResponse(DeviceDataUploadResponse response) {
        if (!transactions.isMyTransaction(response)) {
            return;
        }
        int partIndex = response.getPartIndex();
        LogInfra.Log.i(TAG, "onDeviceDataUploadResponse() partIndex = " + partIndex);
        // Each successful upload response asks the manager to continue after the part index it
        // reports. Failures come back through onErrorResponse instead.
        dataManager.uploadNextPart(partIndex);
        if (this.sku != null) {
            String skuStr = this.sku.name();
            AnalyticsRecorder.getInstance().recordTimes("use_count", skuStr, "data_upload_suc");
        }
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onFreshDataEvent(FreshDataEvent event) {
        LogInfra.Log.i(TAG, "onFreshDataEvent()");
        // An external request to refresh reloads data in the same way as opening the panel.
        dataManager.toLoadData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        ignoreBle = false;
        stopped2 = false;
        // Calibration and warning ranges are re-applied on every resume, so changes made on the
        // settings screens appear when the user returns.
        temTendencyChart.setCalibration(temCali);
        humTendencyChart.setCalibration(humCali);
        H50WarnMode warnMode = WarnConfig.read().getH50WarnMode(deviceUuid);
        temTendencyChart.setWarningRange(warnMode.getTemMin(), warnMode.getTemMax());
        humTendencyChart.setWarningRange(warnMode.getHumMin(), warnMode.getHumMax());
    }

    @Override
    protected void onStop() {
        super.onStop();
        // From here on, toasts are suppressed and Bluetooth data is ignored until the next
        // onResume.
        stopped2 = true;
        ignoreBle = true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSyncProgressEvent(SyncProgressEvent event) {
        int all = event.getAll();
        int progress = event.getProgress();
        LogInfra.Log.i(TAG, "onSyncProgressEvent() all = " + all + " ; progress = " + progress);
        // Integer percentage, capped at 100. For example, 10 of 40 gives 25, and 45 of 40 is
        // clamped to 100.
        int percent = Math.min(100, progress * 100 / all);
        showSyncPercent(percent);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDsChangeEvent(THDsChangeEvent event) {
        LogInfra.Log.i(TAG, "onDsChangeEvent()");
        THDsChangeEvent.Type type = event.getType();
        // Calibration changes are only stored here and reach the charts on the next resume. A name
        // change updates the title at once.
        switch (type) {
            case Cali:
                temCali = event.getTemCali();
                humCali = event.getHumCali();
                break;
            case DeviceName:
                deviceName = event.getDeviceName();
                title.setText(deviceName);
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeviceUpdateResponse(DeviceUpdateResponse response) {
        if (!transactions.isMyTransaction(response)) {
            return;
        }
        LogInfra.Log.i(TAG, "onDeviceUpdateResponse()");
        boolean hasUpdate = false;
        CheckVersion checkVersion = response.checkVersion;
        DeviceUpdateRequest request = response.getRequest();
        String curVersion = request.versionSoft;
        // hasUpdate can be true only when checkVersion is non-null, which makes the later
        // dereference depend on it.
        if (null != checkVersion) {
            hasUpdate = checkVersion.isNeedUpdate();
        }
        setVersionFlagVisible(hasUpdate);
        if (hasUpdate) {
            // The response carries only the new version, so the current version is copied from the
            // request before the prompt is shown.
            checkVersion.setCurVersionSoft(curVersion);
            showUpdateHintDialog2(checkVersion);
        }
    }

    @Override
    protected void onErrorResponse(ErrorResponse response) {
        BaseRequest request = response.request;
        // An upload failure is treated as the upload being over, so the panel can still collapse.
        // A load failure is handed to the data manager, and any other error goes to the base
        // handling.
        if (request instanceof DeviceDataUploadRequest) {
            LogInfra.Log.i(TAG, "上传数据失败");
            uploadOver(false);
            if (this.sku != null) {
                String skuStr = this.sku.name();
                AnalyticsRecorder.getInstance().recordTimes("use_count", skuStr, "data_upload_fail");
            }
        } else if (request instanceof DeviceDataLoadRequest) {
            LogInfra.Log.i(TAG, "拉去数据失败");
            dataManager.syncCloudDatasFail();
            if (this.sku != null) {
                String skuStr = this.sku.name();
                AnalyticsRecorder.getInstance().recordTimes("use_count", skuStr, "data_service_fail");
            }
        } else {
            super.onErrorResponse(response);
        }
    }

    private void showSyncPercent(int percent) {
        LogInfra.Log.i(TAG, "percent = " + percent);
        if (freshDes == null) {
            return;
        }
        String percentText = percent + "%";
        String des = getString(R.string.h5072_fresh_des_syncing);
        // The localized syncing text takes the percentage as its single format argument, for
        // example "25%".
        String format = String.format(des, percentText);
        freshDes.setText(format);
    }

    private void refreshSyncTime() {
        if (isDestroyed()) {
            return;
        }
        SyncConfig config = SyncConfig.read();
        long lastSyncTime = config.getLastSyncTime(sku, bluetoothAddress);
        LogInfra.Log.i(TAG, "lastSyncTime = " + lastSyncTime);
        String timeStr = "";
        // When no sync time has been stored (0 or less), the label is left empty.
        if (lastSyncTime > 0) {
            timeStr = TimeFormatM.getInstance().formatYearMonthDayHourMinute(lastSyncTime);
            timeStr = String.format(ResUtil.getString(R.string.h5072_last_sync_time), timeStr);
        }
        syncTime.setText(timeStr);
    }


    @Override
    public void timeChange(long start, long end, IntervalType intervalType) {
        // Chart callbacks can come from any thread, so label updates are moved onto the UI thread.
        runOnUiThread(new CaughtRunnable() {
            @Override
            public void execute() {
                updateTimeRange(start, end, intervalType);
            }
        });
    }

    @Override
    public void toCheckVersion(String versionSoft, String versionHard, String device) {
        LogInfra.Log.i(TAG, "toCheckVersion() versionSoft = " + versionSoft + " ; versionHard = " + versionHard);
        // A new transaction is created, so onDeviceUpdateResponse accepts only this request's
        // answer.
        DeviceUpdateRequest request = new DeviceUpdateRequest(transactions.createTransaction(), versionSoft, versionHard, sku.name(), device, "");
        Cache.get(IUpdateNet.class).checkUpdate(request).enqueue(new Network.IHCallBack<>(request));
    }

    private void setTemUnitView(boolean fahOpen) {
        temUnitTypeIv.setImageResource(fahOpen ? R.mipmap.new_sensor_setting_switch_fahrenheit : R.mipmap.new_sensor_setting_switch_celsius);
        String unit = getString(fahOpen ? R.string.tem_unit_fah : R.string.tem_unit_cel);
        // Only the temperature chart receives the unit. Humidity has no unit choice.
        temTendencyChart.setUnit(fahOpen, unit);
    }

    @Override
    public void updateChart() {
        if (isDestroyed() || isFinishing()) {
            return;
        }
        // Debounces rebuilds: each call cancels the pending task and reschedules it one second
        // later. Calls made within that second therefore produce a single rebuild.
        backgroundHandler.removeCallbacks(updateChartTask);
        backgroundHandler.postDelayed(updateChartTask, 1000);
    }

    private Runnable updateChartTask = new CaughtRunnable() {
        @Override
        protected void execute() {
            // The task runs on backgroundHandler's thread and reads the database through the
            // manager there, so the UI thread never blocks on it.
            if (isFinishing() || isDestroyed()) {
                return;
            }
            // Held true while the data is being processed, so tryRefreshChart keeps the panel open
            // until this build is handed to the chart.
            chartPreparing = true;
            LogInfra.Log.e(TAG, "setData");
            long startTime = System.currentTimeMillis();
            List<TemHum> datas = dataManager.getDatas();
            int size = datas.size();
            LogInfra.Log.e(TAG, "size1 = " + size);
            SyncConfig syncConfig = SyncConfig.read();
            // With no data, the stored sync time for this device is removed, and refreshSyncTime
            // then shows an empty label.
            if (size == 0) {
                syncConfig.deleteDevice(sku, bluetoothAddress);
            } else {
                // The first reading is taken as is and serves as the baseline. The loop checks
                // each later reading against lastTime, which tracks the last kept or inserted
                // point.
                long lastTime = datas.get(0).getTime();
                for (int i = 1; i < datas.size(); i++) {
                    TemHum temHum = datas.get(i);
                    long time = temHum.getTime();
                    // Readings earlier than the fixed cutoff are dropped. lastTime stays
                    // unchanged, and i-- re-examines the element that shifted into this slot.
                    if (time < 1512057600000L) {
                        datas.remove(i);
                        i--;
                    } else if (time > System.currentTimeMillis() + 30L * 24 * 3600 * 1000L) {
                        LogInfra.Log.w(TAG, "time = " + time);
                        datas.remove(i);
                        i--;
                    } else {
                        // 先处理重复数据
                        if (time - lastTime == 0) {
                            // A reading with the same timestamp as the previous kept point is a
                            // duplicate and is removed.
                            datas.remove(i);
                            i--;
                        } else {
                            // 去除一些异常的数据
                            TemHum lastTemHum = datas.get(i - 1);
                            // Spike filter: a jump of at least 3000 from the previous reading is
                            // undone when the gaps to the previous and next readings are each
                            // within 300000 ms and the next reading is within 100 of the previous
                            // one. The last element has no next reading and is never checked.
                            int temDiff = temHum.getTem() - lastTemHum.getTem();
                            if (Math.abs(temDiff) >= 3000 && i < datas.size() - 1) {
                                TemHum nextTemHum = datas.get(i + 1);
                                long timeDiff1 = temHum.getTime() - lastTemHum.getTime();
                                long timeDiff2 = nextTemHum.getTime() - temHum.getTime();
                                int temDiff2 = nextTemHum.getTem() - lastTemHum.getTem();
                                if (Math.abs(timeDiff1) <= 300000L &&
                                        Math.abs(timeDiff2) <= 300000L &&
                                        Math.abs(temDiff2) <= 100) {
                                    // The spike takes the previous reading's values, but its
                                    // timestamp stays the same.
                                    temHum.setHum(lastTemHum.getHum());
                                    temHum.setTem(lastTemHum.getTem());
                                }
                            }
                            // 补齐相隔超过一分钟的数据：五分钟内取平均值，否则补空数据
                            boolean loop = true;
                            // Fills every one-minute step up to the current reading. A 210000 ms
                            // gap gets three averaged points at +60 s, +120 s and +180 s, and
                            // stops with 30000 ms left. A 600000 ms gap gets nine empty points.
                            while (temHum.getTime() - lastTime > 60000L) {
                                TemHum fillTemHum;
                                // Averaging applies only when the remaining gap is at most 300000
                                // ms and no empty fill has been made. Once an empty fill appears,
                                // loop stays false, so the rest of that gap is empty even after it
                                // shrinks.
                                if (temHum.getTime() - lastTime <= 300000L && loop) {
                                    // After the first insertion, i-1 points at the last fill, so
                                    // each later average uses that fill and the current reading.
                                    int avgTem = (datas.get(i - 1).getTem() + temHum.getTem()) / 2;
                                    int avgHum = (datas.get(i - 1).getHum() + temHum.getHum()) / 2;
                                    fillTemHum = new TemHum(avgTem, avgHum, lastTime + 60000L, 2);
                                } else {
                                    // Empty fills have zero values and type 3, while averaged
                                    // fills use type 2. The chart can tell them apart from real
                                    // readings this way.
                                    fillTemHum = new TemHum(0, 0, lastTime + 60000L, 3);
                                    loop = false;
                                }
                                lastTime = fillTemHum.getTime();
                                // The fill goes before the current reading and i advances, so
                                // temHum stays at index i.
                                datas.add(i, fillTemHum);
                                i++;
                            }
                            // lastTime moves to the real reading only after its gap has been
                            // filled.
                            lastTime = temHum.getTime();
                        }
                    }
                }
                size = datas.size();
                LogInfra.Log.e(TAG, "size2 = " + size);
                // After cleanup, the last element's time is saved as the device's last sync time.
                long time = datas.get(size - 1).getTime();
                syncConfig.updateSyncTime(sku, bluetoothAddress, time);
            }
            // The sync label refresh and the collapse attempt are sent as messages, because this
            // code runs off the main thread.
            uiHandler.sendEmptyMessage(Msg.updateSyncTime);
            chartController.updateRealData(datas);
            // Cleared before the success message is sent, so the tryRefreshChart it triggers is
            // not blocked by this build.
            chartPreparing = false;
            uiHandler.sendEmptyMessage(Msg.initDataSetDataSuc);
            long endTime = System.currentTimeMillis();
            LogInfra.Log.e("ChartController", "init data spend time = " + (endTime - startTime));
        }
    };


    private void onFreshDragReleased() {
        if (isDestroyed()) {
            return;
        }
        int screenWidth = AppUtil.getScreenWidth();
        // The release snaps the panel open only if it was dragged at least 13.7% of the screen
        // width. On a 1080 px wide screen that is 147 px.
        int targetHeight = (int) (screenWidth * 0.137f);
        ViewGroup.LayoutParams lp = fresh.getLayoutParams();
        boolean expanded = lp.height >= targetHeight;
        setFreshExpanded(expanded);
    }

    @Override
    public void toLoadData(DeviceDataLoadRequest request) {
        Cache.get(INet.class).load(request).enqueue(new Network.IHCallBack<>(request));
    }

    @Override
    public void toUploadData(DeviceDataUploadRequest request) {
        Cache.get(INet.class).upload(request).enqueue(new Network.IHCallBack<>(request));
    }

    @Override
    public void toSyncDeviceData(boolean result) {
        LogInfra.Log.i(TAG, "toSyncDeviceData() result = " + result);
        if (this.sku != null) {
            String skuStr = this.sku.name();
            AnalyticsRecorder.getInstance().recordTimes("use_count", skuStr, result ? "data_device_suc" : "data_device_fail");
        }
        // The sync phase ends here whatever the result, so a failed read does not keep the panel
        // open.
        syncing = false;
        runOnUiThread(new CaughtRunnable() {
            @Override
            public void execute() {
                if (!result) {
                    showToast(R.string.h5072_read_ble_data_fail);
                } else {
                    showSyncPercent(100);
                }
            }
        });

        // Only a successful read reports new or no-new data. In both cases the manager continues
        // with syncDeviceDatas.
        if (result) {
            loadFinish();
        }
        dataManager.syncDeviceDatas();
    }

    private void loadFinish() {
        ThreadPoolUtil.getThreadPool().execute(new CaughtRunnable() {
            @Override
            protected void execute() {
                // Runs on the shared pool. The counts are compared with the snapshot taken when
                // loading began.
                long validLength = DbController.countValidHums(sku, deviceUuid);
                long lastTime = DbController.getLatestValidTime(sku, deviceUuid);
                int what;
                // "No new data" requires both the latest valid time and the valid count to be no
                // greater than before. Either one growing counts as new.
                if (lastTime <= lastDataTime && validLength <= lastValidDataLength) {
                    what = Msg.refreshNoNew;
                } else {
                    what = Msg.refreshSuc;
                }
                uiHandler.sendEmptyMessage(what);
            }
        });
    }

    /**
     * Called as the data manager moves between phases. Entering syncing sets syncing and marks the
     * trend chart as reading; uploading sets uploading and clears that mark.
     */
    @Override
    public void updateFreshType(FreshType freshType) {
        this.freshType = freshType;
        if (FreshType.uploading.equals(freshType)) {
            uploading = true;
            THMemoryUtil.getInstance().setTrendChartReading(false);
        } else if (FreshType.syncing.equals(freshType)) {
            syncing = true;
            THMemoryUtil.getInstance().setTrendChartReading(true);
        }
        runOnUiThread(new CaughtRunnable() {
            @Override
            public void execute() {
                if (FreshType.loading.equals(freshType)) {
                    showLoadingText();
                }
            }
        });
        if (FreshType.loading.equals(freshType)) {
            // 记录刷新前的有效数据量和最后一条数据时间，用于判断刷新后是否有新数据
            ThreadPoolUtil.getThreadPool().execute(new CaughtRunnable() {
                @Override
                protected void execute() {
                    // This snapshot runs asynchronously, so loadFinish compares against whatever
                    // values it wrote by then.
                    lastValidDataLength = DbController.countValidHums(sku, deviceUuid);
                    lastDataTime = DbController.getLatestValidTime(sku, deviceUuid);
                    LogInfra.Log.i(TAG, "lastValidDataLength = " + lastValidDataLength + " ; lastDataTime = " + lastDataTime);
                }
            });
        }
    }

    @Override
    public void uploadOver(boolean result) {
        LogInfra.Log.i(TAG, "uploadOver()");
        // The upload flag clears even when the upload fails, so the panel can still collapse.
        uploading = false;
        runOnUiThread(new CaughtRunnable() {
            @Override
            public void execute() {
                tryRefreshChart();
            }
        });
    }

    private void setFreshExpanded(boolean expanded) {
        // The flag is stored before the destroyed check, so dispatchTouchEvent and the deferred
        // update prompt see the requested state even if the views are gone.
        freshExpanded = expanded;
        if (isDestroyed()) {
            return;
        }
        if (fresh == null) {
            return;
        }

        ViewGroup.LayoutParams lp = fresh.getLayoutParams();
        if (expanded) {
            int screenWidth = AppUtil.getScreenWidth();
            int targetHeight = (int) (screenWidth * 0.137f);
            lp.height = targetHeight;
        } else {
            lp.height = 0;
        }
        fresh.setLayoutParams(lp);

        // Settings is disabled while the panel is open and re-enabled when it closes. Re-enabling
        // is where a deferred update prompt gets shown.
        setSettingEnabled(!expanded);

        if (expanded) {
            // The first expansion also schedules the first chart build from stored data.
            if (!chartInitialized) {
                chartInitialized = true;
                updateChart();
            }
            // If the chart width is not yet available, loading is posted through the chart view so
            // it runs later on the UI thread.
            boolean initChartWidth = chartController.initChartWidth();
            if (initChartWidth) {
                dataManager.toLoadData();
            } else {
                temTendencyChart.post(() -> loadData());
            }
        } else {
            showLoadingText();
            // A collapse resets the whole refresh state, so a later expansion starts cleanly.
            freshType = null;
            chartPreparing = false;
            uploading = false;
            syncing = false;

        }
    }

    private void setBluetoothHintVisible(boolean hide) {
        if (isFinishing()) {
            return;
        }
        if (isDestroyed()) {
            return;
        }

        // true hides the hint and false shows it.
        hintBluetoothUnable.setVisibility(hide ? View.GONE : View.VISIBLE);
    }

    @Override
    protected void showToast(int redId) {
        // Both toast overloads are skipped while stopped. Callbacks that finish in the background
        // therefore do not toast over other screens.
        if (stopped2) {
            return;
        }
        super.showToast(redId);
    }

    @Override
    protected void showToast(String msg) {
        if (stopped2) {
            return;
        }
        super.showToast(msg);
    }

    private void selectGroupTab(int id) {
        // Selects at most one tab. An unknown id such as -1 deselects all of them and records no
        // analytics.
        groupHourTv.setSelected(id == R.id.group_hour);
        groupDayTv.setSelected(id == R.id.group_day);
        groupWeekTv.setSelected(id == R.id.group_week);
        groupMonthTv.setSelected(id == R.id.group_month);
        groupYearTv.setSelected(id == R.id.group_year);
        String tab = null;
        if (id == R.id.group_hour) {
            tab = DataGroup.hour.name();
        } else if (id == R.id.group_day) {
            tab = DataGroup.day.name();
        } else if (id == R.id.group_week) {
            tab = DataGroup.week.name();
        } else if (id == R.id.group_month) {
            tab = DataGroup.month.name();
        } else if (id == R.id.group_year) {
            tab = DataGroup.year.name();
        }
        // Analytics records the SKU and tab together, for example "H5051_day".
        if (tab != null) {
            String skuTab = sku + "_" + tab;
            AnalyticsRecorder.getInstance().recordTimes("use_count", "chart_tab", skuTab);
        }
    }

    private void applyDataGroup(DataGroup dataGroup) {
        IntervalType intervalType = toIntervalType(dataGroup);
        chartController.setIntervalType(intervalType);
    }

    private void updateTimeRange(long start, long end, IntervalType intervalType) {
        if (isDestroyed()) {
            return;
        }
        if (dataGroup != null) {
            // When a grouping is active, the shown start and end are aligned to it. After a pinch
            // scale, the raw range is shown instead.
            long[] range = TimeUtil.alignRangeToGroup(start, end, dataGroup);
            start = range[0];
            end = range[1];
        }
        String startStr, endStr;
        // Only the yearly interval shows year and month. Every other interval shows month, day and
        // time.
        if (IntervalType.year_1_month.equals(intervalType)) {
            // 需要展示年份
            startStr = TimeFormatM.getInstance().formatYearMonthMillis(start);
            endStr = TimeFormatM.getInstance().formatYearMonthMillis(end);
        } else {
            // 年份隐藏
            startStr = TimeFormatM.getInstance().formatMonthDayTime(start);
            endStr = TimeFormatM.getInstance().formatMonthDayTime(end);
        }
        temStartTime.setText(startStr);
        humStartTime.setText(startStr);
        temEndTime.setText(endStr);
        humEndTime.setText(endStr);
    }

    private IntervalType toIntervalType(DataGroup dataGroup) {
        // hour and any group without a case fall back to 15-minute intervals.
        IntervalType intervalType = IntervalType.hour_15_min;
        switch (dataGroup) {
            case year:
                intervalType = IntervalType.year_1_month;
                break;
            case month:
                intervalType = IntervalType.month_7_day;
                break;
            case week:
                intervalType = IntervalType.week_1_day;
                break;
            case day:
                intervalType = IntervalType.day_8_hour;
                break;
        }
        return intervalType;
    }

    private void showLoadingText() {
        if (freshDes == null) {
            return;
        }
        freshDes.setText(R.string.fresh_des_loading);
    }

    private void updateDragHeight(int y) {
        // The height never goes negative, so dragging back above the start point leaves the panel
        // closed.
        int height0 = Math.max(0, y - dragStartY);
        ViewGroup.LayoutParams lp = fresh.getLayoutParams();
        lp.height = height0;
        fresh.setLayoutParams(lp);
    }

    /**
     * 设置按键灰色并是否可用
     */
    private void setSettingEnabled(boolean enabled) {
        if (isDestroyed()) {
            return;
        }
        setting.setEnabled(enabled);
        setting.setAlpha(enabled ? 1f : 0.4f);
        // 刷新面板收起后，检查是否有待弹框的更新提示
        if (enabled && pendingUpdateHint && BleController.getInstance().isConnected()) {
            // A deferred prompt is shown only when Bluetooth is connected. Otherwise it stays
            // pending for the next time settings is re-enabled.
            showUpdateHintDialog2(pendingVersion);
        }
    }

    private void showUpdateHintDialog2(CheckVersion version) {
        // A null version, such as a pending prompt that was never set, is ignored.
        if (version == null) {
            return;
        }
        String sku = this.sku == null ? "" : this.sku.name();
        String device = deviceUuid;
        String newSoftVersion = version.getVersionSoft();
        String newHardVersion = version.getVersionHard();
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onEventShowUpdateHintDialog() sku = " + sku + " ; device = " + device);
            LogInfra.Log.i(TAG, "onEventShowUpdateHintDialog() newSoftVersion = " + newSoftVersion + " ; newHardVersion = " + newHardVersion);
        }
        // The prompt needs the SKU, device and both new version strings to be non-empty.
        if (TextUtils.isEmpty(sku)
                || TextUtils.isEmpty(device)
                || TextUtils.isEmpty(newSoftVersion)
                || TextUtils.isEmpty(newHardVersion)) {
            return;
        }

        // The stored config decides whether this version pair should still be prompted for this
        // device.
        boolean needShowUpdateHint = UpdateHint4VersionConfig.read().needShowUpdateHint(sku, device, newSoftVersion, newHardVersion);
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onEventShowUpdateHintDialog() needShowUpdateHint = " + needShowUpdateHint);
        }
        if (!needShowUpdateHint) {
            return;
        }
        // 正在刷新数据时不弹版本更新框，延时到刷新完成后再弹
        if (freshExpanded) {
            if (LogInfra.openLog()) {
                LogInfra.Log.w(TAG, "showUpdateHintDialog() 正处于加载数据ing，延时弹窗");
            }
            // While the panel is open, the prompt is stored and shown later by setSettingEnabled
            // when the panel closes.
            pendingVersion = version;
            pendingUpdateHint = true;
            return;
        }
        // The prompt is recorded in the config before it is shown, and it is marked as showing so
        // dismissUpdateHint can close it.
        UpdateHint4VersionConfig.read().recordUpdateHint(sku, device, newSoftVersion, newHardVersion);
        updateHintShowing = true;
        // The dialog is tied to this class name, and dismissUpdateHint uses the same key to hide
        // it.
        BleUpdateHintDialog.showWithListener(this, sku, () -> onUpdateConfirmed(version), getClass().getName());
    }

    /**
     * 用户点击"升级"按钮后执行的动作
     */
    private void onUpdateConfirmed(CheckVersion version) {
        startUpdate(version);
    }

    /**
     * 进入升级页面
     */
    private void startUpdate(CheckVersion version) {
        // Returns quietly without a version or a SKU name.
        if (version == null) return;
        String sku = this.sku == null ? "" : this.sku.name();
        if (TextUtils.isEmpty(sku)) return;
        // BLE handling is suspended before the update screen opens, as when opening settings.
        ignoreBle = true;
        bleController.ignoreBleComm();
        UpdateAc.startUpdate(this, sku, deviceName, version);
    }

    /**
     * 隐藏已显示的升级提示框
     */
    protected void dismissUpdateHint() {
        // The hide event is sent only if this screen showed a prompt, and the flag is cleared so
        // it is sent once.
        if (updateHintShowing) {
            updateHintShowing = false;
            BleUpdateHintDialog.sendHideEvent(getClass().getName());
        }
    }

    /**
     * Message codes that uiHandler handles.
     */
    private static class Msg {
        static final int updateSyncTime = 101;
        static final int refreshSuc = 103;
        static final int initDataSetDataSuc = 104;
        static final int refreshNoNew = 105;
    }
}
