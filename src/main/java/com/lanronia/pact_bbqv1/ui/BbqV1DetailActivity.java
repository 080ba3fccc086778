/*
 * Runs the detail screen for one BLE barbecue probe, identified by the sku, device uuid, Bluetooth
 * address and BLE name passed in the launching intent. Two fields drive it: bleStatus follows the
 * GATT connection attempt, and connectType is what the screen shows (twoWay, oneWay, disconnect or
 * bleDisable). Advertisement data moves the screen to oneWay, while heartbeat and probe-warning
 * results move it to twoWay. Delayed runnables on the main handler drop the screen back to oneWay
 * or disconnect and retry the connection. Each reading is appended to a per-probe temperature
 * cache and republished over EventBus for the probe fragment, and firmware version results drive
 * an update flag and an update-hint dialog.
 */
package com.lanronia.pact_bbqv1.ui;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanronia.base2home.BaseRPNetActivity;
import com.lanronia.base2home.analytics.AnalyticsRecorder;
import com.lanronia.base2home.broadcast.event.GpsChangeEvent;
import com.lanronia.base2home.event.NameUpdateEvent;
import com.lanronia.base2home.temUnit.TemUnitConfig;
import com.lanronia.base2home.temUnit.TemperatureUnitType;
import com.lanronia.base2home.update.UpdateHint4VersionConfig;
import com.lanronia.base2home.update.VersionCheckManager;
import com.lanronia.base2home.update.download.CheckVersion;
import com.lanronia.base2home.update.event.EventShowUpdateHintDialog;
import com.lanronia.base2home.update.event.VersionCheckEvent;
import com.lanronia.base2home.update.event.VersionUIEvent;
import com.lanronia.base2home.util.CaughtRunnable;
import com.lanronia.base2home.util.ClickUtil;
import com.lanronia.base2newth.data.EventDataResult;
import com.lanronia.base2newth.data.EventSyncOverInBackground;
import com.lanronia.base2newth.data.THMemoryUtil;
import com.lanronia.base2newth.update.UpdateSucEvent;
import com.lanronia.ble.BleController;
import com.lanronia.ble.event.BTStatusEvent;
import com.lanronia.ble.event.EventBleBroadcastListenerTrigger;
import com.lanronia.ble.event.EventBleConnect;
import com.lanronia.ble.event.EventRssi;
import com.lanronia.pact_bbqv1.R;
import com.lanronia.pact_bbqv1.R2;
import com.lanronia.pact_bbqv1.alarm.AlarmManager;
import com.lanronia.pact_bbqv1.alarm.AlarmMode;
import com.lanronia.pact_bbqv1.ble.ThBle;
import com.lanronia.pact_bbqv1.ble.ThGattCallbackImp;
import com.lanronia.pact_bbqv1.ble.controller.ControllerHardVersion;
import com.lanronia.pact_bbqv1.ble.controller.ControllerSoftVersion;
import com.lanronia.pact_bbqv1.ble.controller.ControllerSwitchBuzzer;
import com.lanronia.pact_bbqv1.ble.controller.ControllerTemCali;
import com.lanronia.pact_bbqv1.ble.controller.ControllerTempBatteryProbeWarning;
import com.lanronia.pact_bbqv1.ble.controller.ControllerTempPresetFoodType;
import com.lanronia.pact_bbqv1.ble.controller.ControllerTempUnit;
import com.lanronia.pact_bbqv1.ble.event.EventBleData;
import com.lanronia.pact_bbqv1.ble.event.EventHardVersion;
import com.lanronia.pact_bbqv1.ble.event.EventHeart;
import com.lanronia.pact_bbqv1.ble.event.EventSoftVersion;
import com.lanronia.pact_bbqv1.ble.event.EventSwitchBuzzer;
import com.lanronia.pact_bbqv1.ble.event.EventTempBatProbeWarn;
import com.lanronia.pact_bbqv1.ble.event.EventTempUnit;
import com.lanronia.pact_bbqv1.config.TemDataCacheConfig;
import com.lanronia.pact_bbqv1.model.ProbeInfo;
import com.lanronia.pact_bbqv1.model.TemModel;
import com.lanronia.pact_bbqv1.setting.SettingAc;
import com.lanronia.pact_bbqv1.type.AlarmType;
import com.lanronia.pact_bbqv1.type.PresetFoodType;
import com.lanronia.pact_bbqv1.type.ProbeState;
import com.lanronia.pact_bbqv1.type.WarningType;
import com.lanronia.pact_bbqv1.ui.event.ConnectDeviceEvent;
import com.lanronia.pact_bbqv1.ui.event.EventInRange;
import com.lanronia.pact_bbqv1.ui.event.EventProbeInfoUpdate;
import com.lanronia.pact_bbqv1.ui.event.EventUpdateHistory;
import com.lanronia.pact_bbqv1.ui.event.RefreshTemDateEvent;
import com.lanronia.pact_bbqv1.update.UpdateAc;
import com.lanronia.pact_bbqv1.util.ProbeInfoDataManager;
import com.lanronia.ui.dialog.BleUpdateHintDialog;
import com.solritor.base2app.BaseApplication;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.util.AppUtil;
import com.solritor.base2app.util.LocationUtil;
import com.solritor.base2app.util.ThreadPoolUtil;
import com.solritor.base2app.util.ToastUtil;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Holds the screen's connection state, which every subscriber below changes on the main thread,
 * except onEventSwitchBuzzer, which EventBus delivers on a background thread.
 */
@SuppressLint("NonConstantResourceId")
public class BbqV1DetailActivity extends BaseRPNetActivity {
    @BindView(R2.id.btn_setting)
    ImageView btnSettingIv;
    @BindView(R2.id.title_tv)
    TextView titleTv;
    @BindView(R2.id.flProbeDetail)
    View flProbeDetail;
    @BindView(R2.id.ble_unable_container)
    View bleUnableContainer;
    /**
     * Every delayed task (status check, one-way timeout, empty data point, control toast) is
     * posted here, so updateUi can cancel them one by one and finish/onDestroy can clear them all
     * with removeCallbacksAndMessages(null).
     */
    protected Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Starts as Fahrenheit only until readIntentExtras replaces it with the probe's unit or the
     * stored per-device override.
     */
    protected TemperatureUnitType temUnit = TemperatureUnitType.Fahrenheit;
    /**
     * Only updateUi assigns this field, so every change of displayed state also reschedules the
     * timers and posts EventConnectType.
     */
    private ConnectType connectType = ConnectType.disconnect;
    /**
     * Separate from connectType: connected is set only when EventBleConnect reports success, and
     * connecting blocks repeated connectBle calls.
     */
    protected BleStatus bleStatus = BleStatus.disconnect;
    protected String deviceUuid;
    protected String sku;
    protected String bluetoothAddress;
    private String deviceName;
    private String bleName;
    private String softVersion;
    private String hardVersion;
    private boolean buzzerOn;
    /**
     * Last signal strength, from either broadcast data or an RSSI read; onEventRssi uses it to
     * decide whether a reconnect is worth trying.
     */
    private int rssi;
    protected ProbeInfo probeInfo;
    /**
     * A food-type controller requested while not connected; it is started on connect success, or
     * dropped with a toast on failure.
     */
    private ControllerTempPresetFoodType pendingFoodTypeController;
    private VersionCheckManager versionCheckManager;
    private CheckVersion checkVersion;

    @BindView(R2.id.version_flag)
    View versionFlag;
    /**
     * Re-runs checkBleState; posted 5 s after a failed connect attempt and cancelled as soon as a
     * connect result arrives.
     */
    private final Runnable statusCheckRunnable = new CaughtRunnable() {
        @Override
        protected void execute() {
            checkBleState();
        }
    };

    /**
     * Each matching broadcast reposts this 20 s later, so if no broadcast comes within 20 s while
     * still oneWay, the screen drops to disconnect.
     */
    private final Runnable oneWayTimeoutRunnable = new CaughtRunnable() {
        @Override
        protected void execute() {
            if (connectType == ConnectType.oneWay) {
                updateUi(ConnectType.disconnect);
            }
        }
    };

    // While no two-way connection exists, an empty data point is recorded every minute
    private final Runnable probeDataRunnable = new CaughtRunnable() {
        @Override
        protected void execute() {
            // Reschedules itself only while disconnected or oneWay. updateUi removes it on every
            // state change, so one chain runs at a time: disconnect posts the first run after 1 s,
            // oneWay after 60 s, and each run then repeats every 60 s.
            if (connectType == ConnectType.disconnect || connectType == ConnectType.oneWay) {
                insertTemDataAndRefresh();
                mainHandler.postDelayed(probeDataRunnable, 60000);
            }
        }
    };

    /**
     * Posts the current probe info at once on the calling thread, then appends a TemModel with
     * temperature -1 (the same value used for an unplugged probe) on a pool thread and republishes
     * the cached series. Does nothing before probeInfo is loaded.
     */
    private void insertTemDataAndRefresh() {
        if (probeInfo == null) {
            return;
        }
        EventBus.getDefault().post(new EventProbeInfoUpdate(probeInfo, this.rssi, connectType));
        ThreadPoolUtil.getThreadPool().execute(new CaughtRunnable() {
            @Override
            protected void execute() {
                String probeKey = getProbeKey();
                TemDataCacheConfig temDataCacheConfig = TemDataCacheConfig.read();
                TemDataCacheConfig.read().insertDataEnd(probeKey, new TemModel(-1, System.currentTimeMillis()));
                List<TemModel> data = temDataCacheConfig.getData(probeKey);
                EventBus.getDefault().post(new RefreshTemDateEvent(data));
            }
        });
    }

    /**
     * Shows the "cannot control" toast 10 s after a control request if the screen is still oneWay
     * or disconnected.
     */
    private final Runnable ctrlToastRunnable = new CaughtRunnable() {
        @Override
        protected void execute() {
            showCtrlToast();
        }
    };

    /**
     * Set in onStop and not reset elsewhere in this class, so after the first stop every onResume
     * runs checkBleState.
     */
    private boolean stoppedInBackground = false;

    @Override
    protected boolean isLightMode() {
        return false;
    }

    @Override
    protected int getAcContentRootViewId() {
        return R.id.activity_container;
    }

    /**
     * Runs the data sync on a pool thread after a successful connection; its outcome is handled in
     * onEventDataResult.
     */
    private void startDataOpInBackground() {
        ThreadPoolUtil.getThreadPool().execute(() -> startDataOp());
    }

    /**
     * The GPS hint is shown only on Android 8.0 (API 26) and above with GPS off; on API 25 it
     * stays hidden whatever the GPS state.
     */
    private void updateGpsMsgVisibility() {
        boolean after8_0 = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
        gpsMsgTv.setVisibility(LocationUtil.isGpsOpen() || !after8_0 ? View.GONE : View.VISIBLE);
    }

    private void connectBle() {
        // No connection is attempted while the activity is finishing or the app is in the
        // background.
        if (isFinishing() || BaseApplication.getBaseApplication().isInBackground()) {
            return;
        }
        // With the adapter off, the UI switches to bleDisable here, and the method still goes on
        // to the checks below.
        if (!BleController.getInstance().isBluetoothEnabled()) {
            bleStatus = BleStatus.disconnect;
            updateUi(ConnectType.bleDisable);
        }
        // Prevents parallel attempts when RSSI reads, broadcasts, resume and control requests all
        // call in while one attempt is pending.
        if (bleStatus == BleStatus.connecting) {
            return;
        }
        BluetoothDevice remoteDevice = BleController.getInstance().getRemoteDevice(bluetoothAddress);
        if (remoteDevice != null) {
            boolean result = BleController.getInstance().connectDelayed(remoteDevice, new ThGattCallbackImp(), 15000);
            if (LogInfra.openLog()) {
                LogInfra.Log.i(TAG, "发起连接 ：" + result);
            }
            // True means the attempt started; bleStatus stays connecting until EventBleConnect
            // reports the outcome.
            if (result) {
                bleStatus = BleStatus.connecting;
            } else {
                bleStatus = BleStatus.disconnect;
                // On a failed start, a status check is retried after 5 s; removing it first keeps
                // at most one pending.
                mainHandler.removeCallbacks(statusCheckRunnable);
                mainHandler.postDelayed(statusCheckRunnable, 5000);
            }
        }
    }

    /**
     * Opens the update screen only while connected and when the last version result says an update
     * is needed. The current soft version is taken from the device-reported value when the result
     * lacks one.
     */
    private void showUpdateDialog() {
        boolean needUpdate = checkVersion != null && checkVersion.isNeedUpdate();
        if (BleController.getInstance().isConnected() && needUpdate) {
            if (TextUtils.isEmpty(checkVersion.getCurVersionSoft())) {
                checkVersion.setCurVersionSoft(softVersion);
            }
            UpdateAc.launch(this, sku, deviceName, checkVersion);
        }
    }

    /**
     * Forces bleDisable whenever the adapter is off, whatever the argument. It then cancels both
     * timers and reschedules them for the new state. Example: oneWay posts the data runnable at 60
     * s and the timeout at 20 s; if no broadcast arrives, the timeout calls updateUi(disconnect),
     * which cancels the 60 s task and posts it again at 1 s.
     */
    private void updateUi(ConnectType connectType) {
        LogInfra.Log.d(TAG, "updateUI ConnectType = " + connectType);
        if (!BleController.getInstance().isBluetoothEnabled()) {
            connectType = ConnectType.bleDisable;
        }
        this.connectType = connectType;
        mainHandler.removeCallbacks(probeDataRunnable);
        mainHandler.removeCallbacks(oneWayTimeoutRunnable);
        // Any state other than twoWay hides an open update hint and re-evaluates the GPS hint;
        // twoWay hides the GPS message outright below.
        if (!ConnectType.twoWay.equals(connectType)) {
            clearUpdateHint();
            updateGpsMsgVisibility();
        }
        switch (connectType) {
            case twoWay:
                bleUnableContainer.setVisibility(View.GONE);
                flProbeDetail.setVisibility(View.VISIBLE);
                gpsMsgTv.setVisibility(View.GONE);
                break;
            case oneWay:
                bleUnableContainer.setVisibility(View.GONE);
                flProbeDetail.setVisibility(View.VISIBLE);
                mainHandler.postDelayed(probeDataRunnable, 60000);
                mainHandler.postDelayed(oneWayTimeoutRunnable, 20000);
                break;
            case bleDisable:
                bleUnableContainer.setVisibility(View.VISIBLE);
                flProbeDetail.setVisibility(View.GONE);
                // The version flag is refreshed here so that it hides, since updateVersionFlag
                // requires Bluetooth to be on.
                updateVersionFlag();
                break;
            case disconnect:
                bleUnableContainer.setVisibility(View.GONE);
                flProbeDetail.setVisibility(View.VISIBLE);
                mainHandler.postDelayed(probeDataRunnable, 1000);
                break;
            default:
                break;
        }
        // Posts the final value, after any bleDisable override, not the argument as passed.
        EventBus.getDefault().post(new EventConnectType(this.connectType));
    }

    private void updateVersionFlag() {
        // Visible only when a version result exists, Bluetooth is on and that result reports an
        // update.
        boolean needUpdate = checkVersion != null && BleController.getInstance().isBluetoothEnabled() && checkVersion.isNeedUpdate();
        versionFlag.setVisibility(needUpdate ? View.VISIBLE : View.GONE);
    }

    @Override
    protected int getLayout() {
        return R.layout.bbqv1_ac_detail;
    }

    private void showCtrlToast() {
        // Only oneWay and disconnect produce a toast; twoWay and bleDisable stay silent.
        if (connectType == ConnectType.oneWay) {
            ToastUtil.getInstance().toast(R.string.bbq_connect_status_one_way_ctr_msg);
        } else if (connectType == ConnectType.disconnect) {
            ToastUtil.getInstance().toast(R.string.bbq_connect_status_disconnect_ctr_msg);
        }
    }

    /**
     * Re-evaluates the state. With the adapter on, it restarts broadcast listening; if connected
     * it shows twoWay and checks the version, otherwise it demotes twoWay to oneWay and tries to
     * connect. With the adapter off it resets bleStatus and shows bleDisable.
     */
    private void checkBleState() {
        if (BleController.getInstance().isBluetoothEnabled()) {
            EventBleBroadcastListenerTrigger.sendTrigger(true);
            if (bleStatus == BleStatus.connected) {
                updateUi(ConnectType.twoWay);
                checkVersion();
            } else {
                if (connectType == ConnectType.twoWay) {
                    updateUi(ConnectType.oneWay);
                }
                connectBle();
            }
        } else {
            bleStatus = BleStatus.disconnect;
            updateUi(ConnectType.bleDisable);
        }
    }

    private void checkVersion() {
        // The manager is created once per activity and torn down in onDestroy.
        if (versionCheckManager == null) {
            versionCheckManager = new VersionCheckManager(sku, deviceUuid);
        }
        // Carries the latest known soft and hard versions, so calling this after
        // onEventSoftVersion checks with fresh values.
        EventBus.getDefault().post(new VersionCheckEvent(sku, deviceUuid, softVersion, hardVersion, ""));
    }


    /**
     * Queues the standard controllers on a live connection, starts the heartbeat and requests an
     * RSSI read. Controller replies come back through the handlers below, which forward them to
     * ThBle.controllerEvent.
     */
    private void startBleControllers() {
        ThBle.getInstance().startControllers(
                new ControllerTempUnit(),
                new ControllerTemCali(),
                new ControllerTempBatteryProbeWarning(),
                new ControllerHardVersion(),
                new ControllerSoftVersion(),
                new ControllerSwitchBuzzer()
        );
        ThBle.getInstance().getHeart().startHeart();
        BleController.getInstance().readRssi();
    }

    private void readIntentExtras() {
        Intent intent = getIntent();
        deviceUuid = intent.getStringExtra("intent_ac_key_device_uuid");
        sku = intent.getStringExtra("intent_ac_sku");
        bluetoothAddress = intent.getStringExtra("intent_ac_key_device_bluetooth_address");
        deviceName = intent.getStringExtra("intent_ac_key_device_name");
        bleName = intent.getStringExtra("intent_ac_key_ble_name");
        softVersion = intent.getStringExtra("intent_ac_key_version_soft");
        hardVersion = intent.getStringExtra("intent_ac_key_version_hard");
        // The lookup key here is sku and uuid concatenated with no separator, unlike getProbeKey,
        // which inserts an underscore. The result is dereferenced on the next line, so a probe
        // info must already be stored for this key.
        probeInfo = ProbeInfoDataManager.getInstance().getProbeInfo(sku + deviceUuid);
        temUnit = probeInfo.unitType;

        // A stored unit for this device overrides the unit carried by the probe info, for both
        // temUnit and probeInfo.
        if (ProbeInfoDataManager.getInstance().getTemUnit(sku + deviceUuid) != null) {
            temUnit = ProbeInfoDataManager.getInstance().getTemUnit(sku + deviceUuid);
            probeInfo.unitType = ProbeInfoDataManager.getInstance().getTemUnit(sku + deviceUuid);
        }
    }

    private void addProbeFragment() {
        ProbeFragment fragment = new ProbeFragment();
        // Replace keeps only one ProbeFragment in the container.
        getSupportFragmentManager().beginTransaction().replace(R.id.flProbeDetail, fragment).commit();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Any existing connection is closed first so this screen starts its own GATT session from
        // a clean state.
        if(BleController.getInstance().isConnected()){
            if(LogInfra.openLog()){
                LogInfra.Log.i(TAG,"断开蓝牙");
            }
            BleController.getInstance().closeBt();
        }
        readIntentExtras();
        initView();
        // The memory cache directory is keyed by the Bluetooth address read just above, so
        // readIntentExtras must run first.
        THMemoryUtil.getInstance().setCacheDir(bluetoothAddress);
        AnalyticsRecorder.getInstance().recordTimes("use_count", "into_detail", sku);
        // Top spacer height is 61/750 of the screen width with integer math; for example, 1080 px
        // wide gives 65880 / 750 = 87 px.
        adjustViewHeight(R.id.top_flag, AppUtil.getScreenWidth() * 61 / 750);
    }

    private void initView() {
        titleTv.setText(deviceName);
        addProbeFragment();
        updateGpsMsgVisibility();
        // Only the adapter-off case sets a state here; otherwise the screen stays at the field
        // defaults until Bluetooth events arrive.
        if (!BleController.getInstance().isBluetoothEnabled()) {
            bleStatus = BleStatus.disconnect;
            updateUi(ConnectType.bleDisable);
        }
    }

    private void startDataOp() {
        ThBle.getInstance().getDataComm().startDataOp(sku, deviceUuid, null);
    }

    /**
     * Runs the controller now if connected. Otherwise it is kept pending (a newer request replaces
     * an older one), a toast is scheduled for 10 s and a connection is attempted.
     */
    protected void startControllersOrConnect(ControllerTempPresetFoodType controllerTempPresetFoodType) {
        pendingFoodTypeController = controllerTempPresetFoodType;
        if (bleStatus == BleStatus.connected) {
            ThBle.getInstance().startControllers(pendingFoodTypeController);
            pendingFoodTypeController = null;
        } else {
            mainHandler.removeCallbacks(ctrlToastRunnable);
            mainHandler.postDelayed(ctrlToastRunnable, 10000);
            connectBle();
        }
    }

    @OnClick(R2.id.btn_back)
    public void btn_back(View view) {
        // Disabling the button stops a second tap from calling finish again.
        view.setEnabled(false);
        finish();
    }

    @OnClick(R2.id.btn_setting)
    public void btn_setting(View view) {
        // Rapid repeat taps are ignored. The unit is sent as its ordinal, with Celsius used when
        // temUnit is null.
        if (ClickUtil.instance.isRapidClick()) return;
        TemperatureUnitType temUnit = this.temUnit;
        if (temUnit == null) temUnit = TemperatureUnitType.Celsius;
        SettingAc.start(this, sku, deviceUuid, deviceName, temUnit.ordinal(),
                buzzerOn, softVersion, hardVersion, checkVersion, probeInfo.caliTem, probeInfo.currentTem);
    }

    @Override
    public void finish() {
        super.finish();
        // Closes the connection and clears every pending handler task as soon as the screen
        // finishes; onDestroy repeats the same steps.
        BleController.getInstance().closeBt();
        mainHandler.removeCallbacksAndMessages(null);
        BleUpdateHintDialog.sendHideEvent(getClass().getName());
    }

    /**
     * Adapter turned on: show disconnect, restart broadcast listening and connect. Adapter turned
     * off: mark retry_connect_ble and show bleDisable.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onBTStatusEvent(BTStatusEvent event) {
        clearUpdateHint();
        if (event.getEnabled()) {
            updateUi(ConnectType.disconnect);
            EventBleBroadcastListenerTrigger.sendTrigger(true);
            connectBle();
        } else {
            bleStatus = BleStatus.retry_connect_ble;
            updateUi(ConnectType.bleDisable);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCheckVersion(VersionUIEvent event) {
        // Stores the version result so showUpdateDialog, the settings screen and the flag all see
        // it.
        this.checkVersion = event.version;
        updateVersionFlag();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        BleController.getInstance().closeBt();
        mainHandler.removeCallbacksAndMessages(null);
        if (versionCheckManager != null) {
            versionCheckManager.onDestroy();
        }
        BleUpdateHintDialog.sendHideEvent(getClass().getName());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBleConnect(EventBleConnect event) {
        clearUpdateHint();
        // Any connect result cancels the pending retry and the control toast.
        mainHandler.removeCallbacks(statusCheckRunnable);
        mainHandler.removeCallbacks(ctrlToastRunnable);
        if (event.isSuccess()) {
            AnalyticsRecorder.getInstance().recordTimes("use_count", "ble_connect_suc", sku);
            bleStatus = BleStatus.connected;
            // A pending food-type controller starts before the standard controllers and the data
            // sync.
            if (pendingFoodTypeController != null) {
                ThBle.getInstance().startControllers(pendingFoodTypeController);
                pendingFoodTypeController = null;
            }
            startBleControllers();
            startDataOpInBackground();
        } else {
            // With the adapter off, this call ends in bleDisable anyway, because updateUi
            // overrides disconnect.
            if (!BleController.getInstance().isBluetoothEnabled()) {
                updateUi(ConnectType.disconnect);
                return;
            }
            bleStatus = BleStatus.disconnect;
            if (connectType == ConnectType.twoWay) {
                updateUi(ConnectType.oneWay);
            }
            // A control request that was waiting on this connection is dropped and the user is
            // told it could not be sent.
            if (pendingFoodTypeController != null) {
                showCtrlToast();
                pendingFoodTypeController = null;
            }
            // Retries through checkBleState in 5 s; the removal at the top of this method keeps
            // this the only pending check.
            mainHandler.postDelayed(statusCheckRunnable, 5000);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBleData(EventBleData eventBleData) {
        if (isFinishing()) {
            return;
        }
        // Only broadcasts from this device are handled
        boolean equalAddress = !TextUtils.isEmpty(bluetoothAddress) && bluetoothAddress.equals(eventBleData.address);
        boolean equalName = !TextUtils.isEmpty(bleName) && bleName.equals(eventBleData.bleName);
        if (!(equalAddress || equalName)) {
            return;
        }
        LogInfra.Log.d(TAG, "onEventBleData");
        rssi = eventBleData.rssi;
        // A broadcast from the device lifts disconnect or bleDisable to oneWay but never demotes
        // twoWay.
        if (connectType != ConnectType.oneWay && connectType != ConnectType.twoWay) {
            updateUi(ConnectType.oneWay);
        }
        checkBleState();
        // Each broadcast pushes the 20 s one-way timeout further out.
        mainHandler.removeCallbacks(oneWayTimeoutRunnable);
        mainHandler.postDelayed(oneWayTimeoutRunnable, 20000);
        // The broadcast's probe info replaces the current object entirely. A unit change is
        // persisted and the history view is told to refresh.
        this.probeInfo = eventBleData.probeInfo;
        TemperatureUnitType unit = probeInfo.unitType;
        if (temUnit != unit) {
            temUnit = unit;
            TemUnitConfig.read().setTemUnit(sku, deviceUuid, temUnit);
            EventUpdateHistory.post();
        }

        // The stored per-device unit still wins over the unit the broadcast reported.
        if (ProbeInfoDataManager.getInstance().getTemUnit(sku + deviceUuid) != null) {
            probeInfo.unitType = ProbeInfoDataManager.getInstance().getTemUnit(sku + deviceUuid);
            temUnit = probeInfo.unitType;
        }
        EventBus.getDefault().post(new EventProbeInfoUpdate(probeInfo, eventBleData.rssi, this.connectType));
        String probeKey = getProbeKey();
        // Broadcasts only republish the cached series; readings are appended only by heartbeat,
        // probe-warning and empty-point paths.
        List<TemModel> data = TemDataCacheConfig.read().getData(probeKey);
        EventBus.getDefault().post(new RefreshTemDateEvent(data));
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventDataResult(EventDataResult dataResult) {
        boolean readOver = dataResult.success;
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onEventDataResult() readOver = " + readOver);
        }
        // Only when the app is in the background is the finished sync reported to the background
        // listener; in the foreground the result is only logged.
        if (BaseApplication.getBaseApplication().isInBackground()) {
            if (LogInfra.openLog()) {
                LogInfra.Log.i(TAG, "onEventDataResult() 通知后台加载数据完成");
            }
            EventSyncOverInBackground.post();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventHardVersion(EventHardVersion event) {
        if (event.getResult()) {
            hardVersion = event.hardVersion;
        }
        ThBle.getInstance().controllerEvent(event);
    }

    /**
     * RSSI is read on every heartbeat, even failed ones; a failed heartbeat changes nothing else.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventHeart(EventHeart event) {
        BleController.getInstance().readRssi();
        if (!event.getResult()) {
            return;
        }
        LogInfra.Log.d(TAG, "onEventProbeState: currentTemp = " + event.temperature);
        probeInfo.currentTem = event.temperature;
        probeInfo.state = event.probeState;
        // An unplugged probe clears any warning and records temperature -1.
        if (probeInfo.state == ProbeState.Out) {
            probeInfo.warningType = WarningType.No;
            probeInfo.currentTem = -1;
        } else {
            probeInfo.warningType = event.warningType;
        }
        probeInfo.highTem = event.ambientTemperature;
        int foodTypeLength = PresetFoodType.values().length;
        // The food type index is applied only when in range; for example, with five preset types
        // an index of 7 leaves foodType unchanged.
        if (event.intValue < foodTypeLength) {
            probeInfo.foodType = PresetFoodType.values()[event.intValue];
        }
        probeInfo.cookType = event.count;
        EventBus.getDefault().post(new EventInRange(this.probeInfo, bluetoothAddress, bleName, System.currentTimeMillis()));
        // EventInRange above is posted before this normalisation, so a non-warning state is forced
        // to No after that post.
        boolean isWarning = probeInfo.isWarning();
        if (!isWarning) {
            probeInfo.warningType = WarningType.No;
        }
        AlarmMode alarmMode = new AlarmMode(getAlarmKey(), isWarning, probeInfo.unitType);

        // Readings of 300 or more use the Tem300 alarm, unless highTem is -1. For example,
        // currentTem 320 with highTem -1 still gives Tem.
        AlarmType alarmType = probeInfo.currentTem >= 300 ? AlarmType.Tem300 : AlarmType.Tem;

        if (-1 == probeInfo.highTem) {
            alarmType = AlarmType.Tem;
        }
        // Alarms are edge-triggered with warningOldType: added on a No→Yes change, removed on
        // Yes→No, so repeated heartbeats in the same state do nothing.
        if (probeInfo.warningType == WarningType.Yes) {
            if (probeInfo.warningOldType == WarningType.No && isWarning) {
                AlarmManager.getInstance().addMode(alarmType, alarmMode);
                probeInfo.warningOldType = WarningType.Yes;
                if (LogInfra.openLog()) {
                    LogInfra.Log.i(TAG, "BbqHeart 开始警报");
                }
            }
        } else {
            if (probeInfo.warningOldType == WarningType.Yes) {
                AlarmManager.getInstance().removeMode(alarmType, alarmMode);
                probeInfo.warningOldType = WarningType.No;
                if (LogInfra.openLog()) {
                    LogInfra.Log.i(TAG, "BbqHeart 解除警报");
                }
            }
        }
        String probeKey = getProbeKey();
        TemDataCacheConfig temDataCacheConfig = TemDataCacheConfig.read();
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "插入温度数据温度=" + probeInfo.currentTem + "时间戳：" + System.currentTimeMillis());
        }
        temDataCacheConfig.insertDataEnd(probeKey, new TemModel(probeInfo.currentTem, System.currentTimeMillis()));
        List<TemModel> data = temDataCacheConfig.getData(probeKey);
        EventBus.getDefault().post(new RefreshTemDateEvent(data));
        EventBus.getDefault().post(new EventProbeInfoUpdate(probeInfo, this.rssi, ConnectType.twoWay));
        // A successful heartbeat proves the link works, so the screen becomes twoWay.
        updateUi(ConnectType.twoWay);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventRssi(EventRssi eventRssi) {
        rssi = eventRssi.rssi;
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "信号强度：" + rssi);
        }
        if (bleStatus == BleStatus.disconnect) {
            // Reconnects only when disconnected and the signal is between -80 and 0, both
            // exclusive: -75 triggers a connect, while -85 or 0 do not.
            if (rssi > -80 && rssi < 0) {
                connectBle();
            }
        }
    }

    /**
     * Records whether this screen opened the hint dialog, so clearUpdateHint sends a hide event
     * only when one is showing.
     */
    private boolean updateHintShowing;

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventShowUpdateHintDialog(EventShowUpdateHintDialog event) {
        // The generic dialog event's fields are reused: title carries the sku, des the device
        // uuid, and confirm/cancel text the new soft and hard versions.
        String sku = event.title;
        String device = event.des;
        String newSoftVersion = event.confirmText;
        String newHardVersion = event.cancelText;

        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onEventShowUpdateHintDialog() sku = " + sku + " ; device = " + device);
            LogInfra.Log.i(TAG, "onEventShowUpdateHintDialog() newSoftVersion = " + newSoftVersion + " ; newHardVersion = " + newHardVersion);
        }
        // All four values must be present and match this device's sku and uuid, otherwise the
        // event belongs to another screen.
        if (TextUtils.isEmpty(sku) || TextUtils.isEmpty(device) || TextUtils.isEmpty(newSoftVersion) || TextUtils.isEmpty(newHardVersion)) {
            return;
        }

        if (!sku.equals(this.sku)) {
            return;
        }
        if (!device.equals(this.deviceUuid)) {
            return;
        }

        boolean needShow = UpdateHint4VersionConfig.read().needShowUpdateHint(sku, device, newSoftVersion, newHardVersion);
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onEventShowUpdateHintDialog() needShowUpdateHint = " + needShow);
        }
        if (!needShow) {
            return;
        }
        // The version pair is recorded before the dialog shows, so needShowUpdateHint can answer
        // for the same pair next time; confirming the dialog runs showUpdateDialog.
        UpdateHint4VersionConfig.read().recordUpdateHint(sku, device, newSoftVersion, newHardVersion);

        updateHintShowing = true;
        BleUpdateHintDialog.showWithListener(this, sku, () -> showUpdateDialog(), getClass().getName());

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventSoftVersion(EventSoftVersion event) {
        if (event.getResult()) {
            softVersion = event.softVersion;
            // A newly read soft version immediately triggers a version check with it.
            checkVersion();
        }
        LogInfra.Log.w(TAG, "versionSoft = " + softVersion);
        ThBle.getInstance().controllerEvent(event);
    }

    /**
     * Delivered on a background thread, so buzzerOn is written off the main thread and read later
     * in btn_setting.
     */
    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onEventSwitchBuzzer(EventSwitchBuzzer event) {
        if (event.getResult()) {
            buzzerOn = event.enabled;
        }
        ThBle.getInstance().controllerEvent(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventTempBatteryProbeWarn(EventTempBatProbeWarn event) {
        if (event.getResult()) {
            LogInfra.Log.d(TAG, "onEventProbeState: 连接成功 = " + event.temperature);
            probeInfo.currentTem = event.temperature;
            probeInfo.state = event.probeState;
            // EventInRange is posted here before the unplugged adjustment below, unlike in
            // onEventHeart.
            EventBus.getDefault().post(new EventInRange(this.probeInfo, bluetoothAddress, bleName, System.currentTimeMillis()));
            if (probeInfo.state == ProbeState.Out) {
                probeInfo.warningType = WarningType.No;
                probeInfo.currentTem = -1;
            } else {
                probeInfo.warningType = event.warningType;
            }
            boolean isWarning = probeInfo.isWarning();
            if (!isWarning) {
                probeInfo.warningType = WarningType.No;
            }

            AlarmMode alarmMode = new AlarmMode(getAlarmKey(), isWarning, probeInfo.unitType);
            // Same edge-triggered alarm rule as the heartbeat, without the highTem check, and
            // without updating food or cook type.
            AlarmType alarmType = probeInfo.currentTem >= 300 ? AlarmType.Tem300 : AlarmType.Tem;

            if (probeInfo.warningType == WarningType.Yes) {
                if (probeInfo.warningOldType == WarningType.No && isWarning) {
                    AlarmManager.getInstance().addMode(alarmType, alarmMode);
                    probeInfo.warningOldType = WarningType.Yes;
                }
            } else {
                if (probeInfo.warningOldType == WarningType.Yes) {
                    AlarmManager.getInstance().removeMode(alarmType, alarmMode);
                    probeInfo.warningOldType = WarningType.No;
                }
            }
            String probeKey = getProbeKey();
            TemDataCacheConfig temDataCacheConfig = TemDataCacheConfig.read();
            temDataCacheConfig.insertDataEnd(probeKey, new TemModel(probeInfo.currentTem, System.currentTimeMillis()));
            List<TemModel> data = temDataCacheConfig.getData(probeKey);
            EventBus.getDefault().post(new RefreshTemDateEvent(data));
            EventBus.getDefault().post(new EventProbeInfoUpdate(probeInfo, this.rssi, ConnectType.twoWay));
            updateUi(ConnectType.twoWay);
        }
        ThBle.getInstance().controllerEvent(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventTempUnit(EventTempUnit event) {
        if (event.getResult()) {
            TemperatureUnitType unit = event.unit;
            // A changed unit is persisted and the history refreshes; the stored per-device unit
            // then still overrides it.
            if (temUnit != unit) {
                temUnit = unit;
                probeInfo.unitType = unit;
                TemUnitConfig.read().setTemUnit(sku, deviceUuid, temUnit);
                EventUpdateHistory.post();
            }
            if (ProbeInfoDataManager.getInstance().getTemUnit(sku + deviceUuid) != null) {
                probeInfo.unitType = ProbeInfoDataManager.getInstance().getTemUnit(sku + deviceUuid);
                temUnit = probeInfo.unitType;
            }
        }
        // When both protocol and command type are -1, the event is only republished as probe info
        // and not forwarded to the controllers.
        if (-1 == event.getProType() && -1 == event.getCommandType()) {
            EventBus.getDefault().post(new EventProbeInfoUpdate(probeInfo, rssi, connectType));
            return;
        }
        ThBle.getInstance().controllerEvent(event);
    }

    @BindView(R2.id.gps_msg_tv)
    TextView gpsMsgTv;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGpsChangeEvent(GpsChangeEvent event) {
        updateGpsMsgVisibility();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNameUpdate(NameUpdateEvent event) {
        // Keeps the stored name in step with the title, since it is later passed to the settings
        // and update screens.
        String newDeviceName = event.getName();
        Log.i(TAG, "onNameUpdate() event.newDeviceName = " + newDeviceName);
        titleTv.setText(newDeviceName);
        deviceName = newDeviceName;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-checks on resume when only broadcasts are arriving, or after the screen has been
        // stopped at least once.
        if(connectType == ConnectType.oneWay||stoppedInBackground){
            checkBleState();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        stoppedInBackground = true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateEvent(ConnectDeviceEvent connectDeviceEvent) {
        // Ignored while the adapter is off. When connected it restarts the standard controllers,
        // otherwise it demotes twoWay and reconnects.
        if (BleController.getInstance().isBluetoothEnabled()) {
            if (bleStatus == BleStatus.connected) {
                startBleControllers();
            } else {
                if (connectType == ConnectType.twoWay) {
                    updateUi(ConnectType.oneWay);
                }
                connectBle();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateSucEvent(UpdateSucEvent sucEvent) {
        Log.i(TAG, "升级成功,重置升级版本信息");
        // Clearing the version result hides the flag, and softVersion stays null until the device
        // reports it again.
        checkVersion = null;
        softVersion = null;
        updateVersionFlag();
        BleController.getInstance().resetGattEvents();
    }

    /**
     * Hides the dialog only if this screen opened it.
     */
    protected void clearUpdateHint() {
        if (updateHintShowing) {
            updateHintShowing = false;
            BleUpdateHintDialog.sendHideEvent(getClass().getName());
        }
    }

    /**
     * Keys the temperature cache as sku_uuid; for example, sku "S1" and uuid "U9" give "S1_U9".
     * getAlarmKey builds the same string.
     */
    public String getProbeKey() {
        return sku + "_" + deviceUuid;
    }

    protected String getAlarmKey() {
        return sku + "_" + deviceUuid;
    }

    /**
     * retry_connect_ble is set only when the adapter is switched off. Like disconnect it lets
     * connectBle proceed, but onEventRssi reconnects only from disconnect.
     */
    enum BleStatus {
        disconnect, retry_connect_ble, connecting, connected
    }
}
