/*
 * Pairs a temperature and humidity sensor over Bluetooth LE and then binds it to the account, or
 * stores it locally. After permission is granted or the screen resumes, a connect attempt is
 * posted 500 ms later. Once connected, LogicRunnable sends one controller request at a time, and
 * each result event below stores what it read and then calls moveNext, or calls retryAfterDelay on
 * failure. After the device id step, or after the wifi soft version step for H5051 and H5071,
 * bindDevice17 either saves the device offline or sends a bind request. Success opens the naming
 * screen, and an error shows the fail panel with a rebind button.
 */
package com.lanronia.temhum.pair;

import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanronia.base2home.BaseRPEventActivity;
import com.lanronia.base2home.analytics.AnalyticsRecorder;
import com.lanronia.base2home.custom.LoadingDialog;
import com.lanronia.base2home.device.IDeviceNet;
import com.lanronia.base2home.device.net.DeviceBindRequest;
import com.lanronia.base2home.device.net.DeviceBindResponse;
import com.lanronia.base2home.main.AbsDevice;
import com.lanronia.base2home.main.DeviceExtMode;
import com.lanronia.base2home.main.OfflineDeviceListConfig;
import com.lanronia.base2home.support.SupManager;
import com.lanronia.base2home.support.UiConfig;
import com.lanronia.ble.BleController;
import com.lanronia.ble.event.BTStatusEvent;
import com.lanronia.ble.event.EventBleConnect;
import com.lanronia.home.account.config.AccountConfig;
import com.lanronia.temhum.R;
import com.lanronia.temhum.R2;
import com.lanronia.temhum.ble.BleUtil;
import com.lanronia.temhum.ble.THGattCallbackImp;
import com.lanronia.temhum.controller.IController;
import com.lanronia.temhum.controller.LogicRunnable;
import com.lanronia.temhum.controller.event.EventDevice;
import com.lanronia.temhum.controller.event.EventDeviceHardVersion;
import com.lanronia.temhum.controller.event.EventDeviceId;
import com.lanronia.temhum.controller.event.EventDeviceSoftVersion;
import com.lanronia.temhum.controller.event.EventHumCali;
import com.lanronia.temhum.controller.event.EventHumWarning;
import com.lanronia.temhum.controller.event.EventPairListener;
import com.lanronia.temhum.controller.event.EventSecretKey;
import com.lanronia.temhum.controller.event.EventSyncTime;
import com.lanronia.temhum.controller.event.EventTemCali;
import com.lanronia.temhum.controller.event.EventTemWarning;
import com.lanronia.temhum.controller.event.EventWifiSoft;
import com.lanronia.temhum.controller.single.DeviceController;
import com.lanronia.temhum.controller.single.DeviceHardVersionController;
import com.lanronia.temhum.controller.single.DeviceIdController;
import com.lanronia.temhum.controller.single.DeviceSoftVersionController;
import com.lanronia.temhum.controller.single.HumCaliController;
import com.lanronia.temhum.controller.single.HumWarningController;
import com.lanronia.temhum.controller.single.SecretKeyController;
import com.lanronia.temhum.controller.single.SyncTimeController;
import com.lanronia.temhum.controller.single.TemCaliController;
import com.lanronia.temhum.controller.single.TemWarningController;
import com.lanronia.temhum.controller.single.WifiSoftController;
import com.lanronia.temhum.device.DeviceSettings;
import com.lanronia.temhum.device.Sku;
import com.lanronia.temhum.device.config.SecretKeyConfig;
import com.lanronia.temhum.device.model.H50BindExtModel;
import com.lanronia.temhum.main.model.LastDeviceData;
import com.lanronia.ui.dialog.ConfirmDialog;
import com.solritor.base2app.BaseApplication;
import com.solritor.base2app.Cache;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.network.BaseRequest;
import com.solritor.base2app.network.ErrorResponse;
import com.solritor.base2app.network.Network;
import com.solritor.base2app.util.AppUtil;
import com.solritor.base2app.util.JsonUtil;
import com.solritor.base2app.util.JumpUtil;
import com.solritor.base2app.util.ResUtil;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements ConfirmDialog.DoneListener so that doDone runs when the user confirms leaving,
 * whether from the back button or the system back key.
 */
public class PairActivity extends BaseRPEventActivity implements ConfirmDialog.DoneListener {
    @BindView(R2.id.pair_container)
    View pairContainer;
    @BindView(R2.id.bind_fail_container)
    View bindFailContainer;
    @BindView(R2.id.bluetooth_unable_container)
    View bluetoothUnableContainer;
    @BindView(R2.id.tips)
    TextView tipsTv;
    @BindView(R2.id.hint)
    TextView hintTv;
    @BindView(R2.id.rebind)
    TextView rebindTv;
    @BindView(R2.id.icon)
    ImageView iconIv;
    @BindView(R2.id.title)
    TextView titleTv;
    private BluetoothDevice bluetoothDevice;
    private Sku sku;
    private LogicRunnable logicRunnable;
    private UIType uiType;
    private SupManager supManager;
    /**
     * Runs on the main looper and carries both the delayed connectRunnable and the timeout
     * message. It is also handed to LogicRunnable, so controller steps share this queue. On the
     * timeout message only the GATT events are reset; the visible panel is left as it was.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            // connection timed out
            if (msg.what == 100000) {
                BleController.getInstance().resetGattEvents();
            }
        }
    };
    /**
     * Posted 500 ms late from several places; every caller removes a pending copy first, so at
     * most one connect attempt is queued.
     */
    private Runnable connectRunnable = () -> PairActivity.this.connectDevice();
    /**
     * secretKey, deviceId and the two version strings stay null until their read steps succeed;
     * bindDevice17 sends whatever they hold when it runs.
     */
    private String secretKey;
    private String deviceId;
    /**
     * Default alarm ranges, replaced by the values the device reports in onEventHumWarning and
     * onEventTemWarning before the device id step runs.
     */
    private int humMin = 0;
    private int humMax = 10000;
    private int temMin = -2000;
    private int temMax = 6000;
    private int temCali;
    private int humCali;
    private boolean humWarning;
    private boolean temWarning;
    private boolean firstConnect = true;
    private String hardVersion;
    private String softVersion;
    /**
     * Input length limits handed to the naming screen for wifi models. They stay at 31 when the
     * wifi soft version read fails, because onEventWifiSoftVersion still goes on to bind.
     */
    private int wifiSsidLimit = 31;
    private int wifiPasswordLimit = 31;
    private String deviceName;
    /**
     * Counts successful connections, so a failure is recorded as ble_connect_fail only while no
     * connection has yet succeeded on this screen.
     */
    private int connectSuccessCount = 0;
    /**
     * Set when binding begins; after that a reconnect no longer resends the current controller
     * step.
     */
    private boolean bindStarted;

    /**
     * Chooses which of the three containers switchUiState shows. Only pair is remembered in
     * uiType, so turning Bluetooth back on restores the pair panel.
     */
    private enum UIType {
        ble_off,
        pair,
        pair_fail
    }

    @Override
    protected int getLayoutId() {
        return R.layout.temhum_activity_pair;
    }

    @Override
    protected void onBeforePermissionRequest() {
        super.onBeforePermissionRequest();
        Intent intent = getIntent();
        String sku = intent.getStringExtra("intent_ac_key_sensor_type");
        Sku sensor = Sku.valueOf(sku);
        BluetoothDevice bluetoothDevice = intent.getParcelableExtra("intent_ac_key_bluetooth_device");
        if (bluetoothDevice == null) {
            LogInfra.Log.e(tag, "bluetoothDevice = null 参数错误");
            finish();
            return;
        }
        supManager = new SupManager(this, UiConfig.createDefault(), new String[]{sku});
        supManager.show();
        String name = bluetoothDevice.getName();
        // Keeps only the part of the advertised name after the underscore as the display name;
        // H5071 then gets a fixed name instead.
        name = BleUtil.suffixAfterUnderscore(name);
        deviceName = name;
        if (Sku.H5071.equals(sensor)) {
            deviceName = "Wifi thermometer";
        }
        this.sku = sensor;
        this.bluetoothDevice = bluetoothDevice;
        showPairTips();
        // wifi models additionally read the wifi soft version
        IController[] controllers = Sku.H5051.equals(this.sku) || Sku.H5071.equals(this.sku) ? new IController[]{new SecretKeyController(), new DeviceController(true), new SyncTimeController(), new DeviceHardVersionController(), new DeviceSoftVersionController(), new TemWarningController(), new TemCaliController(), new HumWarningController(), new HumCaliController(), new DeviceIdController(), new WifiSoftController()} : new IController[]{new SecretKeyController(), new DeviceController(true), new SyncTimeController(), new DeviceHardVersionController(), new DeviceSoftVersionController(), new TemWarningController(), new TemCaliController(), new HumWarningController(), new HumCaliController(), new DeviceIdController()};
        // Controllers run in array order: secret key, device, time sync, hard and soft version,
        // temperature warning and calibration, humidity warning and calibration, and device id.
        // For H5051 and H5071 the wifi soft version comes last. Each matching event handler below
        // either advances the sequence or repeats the step.
        logicRunnable = new LogicRunnable(handler, controllers);
        switchUiState(UIType.pair);
    }

    /**
     * Fills the pairing panel. The title, the tip text and the fixed "3s" hint are the same for
     * every sku; only the icon varies.
     */
    private void showPairTips() {
        int icon = getIconRes(sku);
        int tips = R.string.temhum_pairing_5051_2_tips;
        iconIv.setImageResource(icon);
        titleTv.setText(R.string.h5072_ap_title_pair);
        tipsTv.setText(tips);
        hintTv.setText("3s");
    }

    /**
     * H5052 gets its own picture; every other sku, H5071 included, uses the 5051 picture.
     */
    private int getIconRes(Sku sku) {
        if (Sku.H5052.equals(sku)) {
            return R.mipmap.new_add_pics_sensor_set_5052;
        } else if (Sku.H5071.equals(sku)) {
            return R.mipmap.new_add_pics_sensor_set_5051;
        }
        return R.mipmap.new_add_pics_sensor_set_5051;
    }

    /**
     * Connecting starts only here or in onResume, and only once permission is granted. Both paths
     * cancel a pending connect before posting a new one 500 ms later.
     */
    @Override
    protected void onRPPermissionGranted() {
        super.onRPPermissionGranted();
        handler.removeCallbacks(connectRunnable);
        handler.postDelayed(connectRunnable, 500);
    }

    /**
     * Reconnects each time the screen returns to the foreground. This is needed because
     * connectDevice does nothing while the app is in the background.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (isPermissionGranted()) {
            handler.removeCallbacks(connectRunnable);
            handler.postDelayed(connectRunnable, 500);
        }
    }

    /**
     * Returns without connecting while the app is backgrounded. If BleController refuses the
     * connect, the Bluetooth-off panel is shown and any loading dialog is hidden. Otherwise any
     * earlier timeout message is replaced by one due in 90 seconds, which onEventBleConnect and
     * onBTStatusEvent cancel.
     */
    private void connectDevice() {
        if (BaseApplication.getBaseApplication().isInBackground()) {
            return;
        }
        boolean connect = BleController.getInstance().connect(bluetoothDevice, new THGattCallbackImp(), false);
        LogInfra.Log.i(tag, "connectDevice = " + connect);
        if (!connect) {
            switchUiState(UIType.ble_off);
            LoadingDialog.hideLoading();
            return;
        }
        handler.removeMessages(100000);
        handler.sendEmptyMessageDelayed(100000, 90 * 1000);
    }

    /**
     * Retries only the server bind, using the values already read; nothing is read from the device
     * again.
     */
    @OnClick(R2.id.rebind)
    public void onClickRefresh(View view) {
        LogInfra.Log.i(tag, "onClickRefresh()");
        switchUiState(UIType.pair);
        bindDevice17();
    }

    @OnClick(R2.id.back)
    public void onClickBack(View view) {
        LogInfra.Log.i(tag, "onClickBack()");
        showExitConfirm();
    }

    private void showExitConfirm() {
        ConfirmDialog.showWithDoneListener(this, ResUtil.getString(R.string.pairing_exit), ResUtil.getString(R.string.no), ResUtil.getString(R.string.yes), this);
    }

    @Override
    public void onBackPressed() {
        showExitConfirm();
    }

    /**
     * Called when the user confirms the exit dialog. It finishes the screen, then closes Bluetooth
     * through BleController.
     */
    @Override
    public void doDone() {
        finish();
        BleController.getInstance().closeBt();
    }

    /**
     * Any connect result cancels the timeout. On success the current step is sent again, unless
     * binding has begun, so a step cut off by a reconnect still runs. On failure the step sequence
     * is reset and a new connect is posted after 500 ms.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBleConnect(EventBleConnect event) {
        handler.removeMessages(100000);
        boolean connectSuc = event.isSuccess();
        LogInfra.Log.i(tag, "onEventBleConnect() connectSuc = " + connectSuc);
        if (connectSuc) {
            if (firstConnect) {
                firstConnect = false;
            }
            if (!bindStarted) {
                logicRunnable.resendCurrent();
            }
            connectSuccessCount++;
            AnalyticsRecorder.getInstance().recordTimes("use_count", "ble_connect_suc", sku.name());
            return;
        }
        logicRunnable.reset();
        handler.removeCallbacks(connectRunnable);
        handler.postDelayed(connectRunnable, 500);
        if (connectSuccessCount == 0) {
            AnalyticsRecorder.getInstance().recordTimes("use_count", "ble_connect_fail", sku.name());
        }
    }

    /**
     * A failed result retries the step. For a read, a false success flag also retries; otherwise
     * the key is kept for binding and saved in SecretKeyConfig under the device address. A write
     * result advances without touching secretKey.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventSecretKey(EventSecretKey event) {
        boolean result = event.isResult();
        LogInfra.Log.i(tag, "onEventSecretKey() result = " + result);
        if (!result) {
            logicRunnable.retryAfterDelay();
            return;
        }
        boolean write = event.isWrite();
        LogInfra.Log.i(tag, "write = " + write);
        if (!write) {
            boolean success = event.isSuccess();
            if (!success) {
                LogInfra.Log.i(tag, "密钥读取失败");
                logicRunnable.retryAfterDelay();
                return;
            }
            secretKey = event.getSecretKey();
            LogInfra.Log.i(tag, "secretKey received");
            String address = bluetoothDevice.getAddress();
            LogInfra.Log.i(tag, "address = " + address);
            boolean saveSuc = SecretKeyConfig.read().saveSecretKey(address, secretKey);
            LogInfra.Log.i(tag, "saveSecretKey = " + saveSuc);
        }
        logicRunnable.moveNext();
    }

    /**
     * The device step carries no data back; it only advances or retries.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventDevice(EventDevice event) {
        boolean result = event.isResult();
        LogInfra.Log.i(tag, "onEventDevice() result = " + result);
        if (!result) {
            logicRunnable.retryAfterDelay();
            return;
        }
        logicRunnable.moveNext();
    }

    /**
     * The time sync step likewise only advances on success or retries on failure.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventSyncTime(EventSyncTime event) {
        boolean result = event.isResult();
        LogInfra.Log.i(tag, "onEventSyncTime() result = " + result);
        if (!result) {
            logicRunnable.retryAfterDelay();
            return;
        }
        logicRunnable.moveNext();
    }

    /**
     * Keeps the hardware version for the bind request and the offline settings before advancing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventDeviceHardVersion(EventDeviceHardVersion event) {
        boolean result = event.isResult();
        LogInfra.Log.i(tag, "onEventDeviceHardVersion() result = " + result);
        if (!result) {
            logicRunnable.retryAfterDelay();
            return;
        }
        String checkVersion = event.getHardVersion();
        LogInfra.Log.i(tag, "checkVersion = " + checkVersion);
        hardVersion = checkVersion;
        logicRunnable.moveNext();
    }

    /**
     * Keeps the firmware version. It is also passed to Sku.getWifiInputLimit once the wifi soft
     * version arrives.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventDeviceSoftVersion(EventDeviceSoftVersion event) {
        boolean result = event.isResult();
        LogInfra.Log.i(tag, "onEventDeviceSoftVersion() result = " + result);
        if (!result) {
            logicRunnable.retryAfterDelay();
            return;
        }
        String softVersion = event.getSoftVersion();
        LogInfra.Log.i(tag, "softVersion = " + softVersion);
        this.softVersion = softVersion;
        logicRunnable.moveNext();
    }

    /**
     * Delivered with MAIN_ORDERED, so it is queued on the main thread rather than run inline.
     * Bluetooth on restores the pair panel and reconnects after 500 ms. Bluetooth off shows the
     * off panel and drops both the pending connect and any controller step queued on the handler.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onBTStatusEvent(BTStatusEvent event) {
        handler.removeMessages(100000);
        boolean btOpen = event.getEnabled();
        LogInfra.Log.i(tag, "onBTStatusEvent() btOpen = " + btOpen);
        if (btOpen) {
            switchUiState(uiType);
            handler.removeCallbacks(connectRunnable);
            handler.postDelayed(connectRunnable, 500);
            return;
        }
        switchUiState(UIType.ble_off);

        handler.removeCallbacks(connectRunnable);
        handler.removeCallbacks(logicRunnable);
    }

    /**
     * Treats a pairing notice like the other steps: advance on success, retry on failure.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventPairListener(EventPairListener event) {
        boolean eventPairListener = event.isResult();
        if (!eventPairListener) {
            logicRunnable.retryAfterDelay();
            return;
        }
        LogInfra.Log.i(tag, "通知配对成功");
        logicRunnable.moveNext();
    }

    /**
     * Replaces the default temperature range and the enabled flag with the device's values. These
     * go into both the bind ext model and the offline DeviceSettings.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventTemWarning(EventTemWarning event) {
        boolean result = event.isResult();
        if (LogInfra.openLog()) {
            LogInfra.Log.i(tag, "onEventTemWarning() result = " + result);
        }
        if (!result) {
            logicRunnable.retryAfterDelay();
            return;
        }
        temMax = event.getMaxValue();
        temMin = event.getMinValue();
        temWarning = event.isEnabled();
        if (LogInfra.openLog()) {
            LogInfra.Log.i(tag, "temMax = " + temMax + " ; temMin = " + temMin + " ; temWarning = " + temWarning);
        }
        logicRunnable.moveNext();
    }

    /**
     * Same as the temperature handler, but for the humidity range and its enabled flag.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventHumWarning(EventHumWarning event) {
        boolean result = event.isResult();
        if (LogInfra.openLog()) {
            LogInfra.Log.i(tag, "onEventHumWarning() result = " + result);
        }
        if (!result) {
            logicRunnable.retryAfterDelay();
            return;
        }
        humMax = event.getMaxValue();
        humMin = event.getMinValue();
        humWarning = event.isEnabled();
        if (LogInfra.openLog()) {
            LogInfra.Log.i(tag, "humMax = " + humMax + " ; humMin = " + humMin + " ; humWarning = " + humWarning);
        }
        logicRunnable.moveNext();
    }

    /**
     * Stores the device's temperature calibration offset for binding.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventTemCalibration(EventTemCali event) {
        boolean result = event.isResult();
        if (LogInfra.openLog()) {
            LogInfra.Log.i(tag, "onEventTemCalibration() result = " + result);
        }
        if (!result) {
            logicRunnable.retryAfterDelay();
            return;
        }
        temCali = event.getTemCali();
        if (LogInfra.openLog()) {
            LogInfra.Log.i(tag, "temCalibration = " + temCali);
        }
        logicRunnable.moveNext();
    }

    /**
     * Stores the humidity calibration offset for binding.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventHumCalibration(EventHumCali event) {
        boolean result = event.isResult();
        if (LogInfra.openLog()) {
            LogInfra.Log.i(tag, "onEventHumCalibration() result = " + result);
        }
        if (!result) {
            logicRunnable.retryAfterDelay();
            return;
        }
        humCali = event.getHumCali();
        if (LogInfra.openLog()) {
            LogInfra.Log.i(tag, "humCalibration = " + humCali);
        }
        logicRunnable.moveNext();
    }

    /**
     * Advances past the device id step first. Models without wifi then bind at once. For H5051 and
     * H5071 the sequence goes on to the wifi soft version read, and onEventWifiSoftVersion starts
     * the bind.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventDeviceId(EventDeviceId event) {
        boolean result = event.isResult();
        LogInfra.Log.i(tag, "onEventDeviceId() result = " + result);
        if (!result) {
            logicRunnable.retryAfterDelay();
            return;
        }
        String deviceId = event.getDeviceId();
        LogInfra.Log.i(tag, "deviceId = " + deviceId);
        this.deviceId = deviceId;
        logicRunnable.moveNext();
        // wifi models bind after the wifi soft version is read
        if (Sku.H5051.equals(sku) || Sku.H5071.equals(sku)) {
            return;
        }
        bindDevice17();
    }

    /**
     * Marks binding as started, then packs every value read from the device into H50BindExtModel.
     * An H5052 with no account token is saved in OfflineDeviceListConfig and goes straight to the
     * naming screen without any request. Every other case sends a DeviceBindRequest tagged with a
     * new transaction, answered by onDeviceBindResponse or onErrorResponse.
     */
    private void bindDevice17() {
        bindStarted = true;
        String address = bluetoothDevice.getAddress();
        String sku = this.sku.name();
        String deviceId = this.deviceId;
        String hardVersion = this.hardVersion;
        String softVersion = this.softVersion;
        String advName = bluetoothDevice.getName();
        H50BindExtModel extModel = new H50BindExtModel(secretKey, address, deviceName, advName, temMin, temMax, temWarning, temCali, humMin, humMax, humWarning, humCali);
        if (Sku.H5052.equals(this.sku)) {
            // without login the device is stored locally only
            if (!AccountConfig.read().isHadToken()) {
                DeviceSettings deviceSettings = new DeviceSettings();
                deviceSettings.address = address;
                deviceSettings.sku = Sku.H5052;
                deviceSettings.device = deviceId;
                deviceSettings.versionSoft = softVersion;
                deviceSettings.versionHard = hardVersion;
                deviceSettings.bleName = advName;
                deviceSettings.secretCode = secretKey;
                deviceSettings.deviceName = deviceName;
                deviceSettings.humMin = humMin;
                deviceSettings.humMax = humMax;
                deviceSettings.humCali = humCali;
                deviceSettings.humWarning = humWarning;
                deviceSettings.temMin = temMin;
                deviceSettings.temMax = temMax;
                deviceSettings.temCali = temCali;
                deviceSettings.temWarning = temWarning;
                LastDeviceData lastDeviceData = new LastDeviceData();
                // The offline device's ext JSON pairs an empty LastDeviceData with the settings
                // copy built above.
                DeviceExtMode extMode = new DeviceExtMode(JsonUtil.toJson(lastDeviceData), JsonUtil.toJson(deviceSettings));
                AbsDevice device = new AbsDevice(deviceId, sku, hardVersion, softVersion, deviceName, extMode);
                OfflineDeviceListConfig.read().addOfflineDevice(device);

                jumpToDeviceName();
                toast(R.string.temhum_bind_suc);
                return;
            }
        }
        DeviceBindRequest req = new DeviceBindRequest(transactions.createTransaction(), deviceId, sku, hardVersion, softVersion, extModel);
        IDeviceNet net = Cache.get(IDeviceNet.class);
        net.bindDevice(req).enqueue(new Network.IHCallBack<>(req));
    }

    /**
     * For a bind request, records whether the failure came from a broken network or from the
     * server. The fail panel with the rebind button is shown for any error response.
     */
    @Override
    public void onErrorResponse(ErrorResponse response) {
        super.onErrorResponse(response);
        BaseRequest request = response.request;
        if (request instanceof DeviceBindRequest) {
            DeviceBindRequest req = (DeviceBindRequest) request;
            String errorName = response.isNetworkBroken() ? "bind_failed_network_error" : "bind_failed_server_error";
            AnalyticsRecorder.getInstance().recordTimes(errorName, "sku", req.sku);
        }
        switchUiState(UIType.pair_fail);
    }

    /**
     * Ignores responses whose transaction this screen did not create, then records success and
     * opens the naming screen with the server's message as a toast.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeviceBindResponse(DeviceBindResponse response) {
        if (!transactions.isMyTransaction(response)) {
            return;
        }
        LogInfra.Log.i(tag, "onDeviceBindResponse()");
        DeviceBindRequest request = response.getRequest();
        String bind = "bind_success";
        AnalyticsRecorder.getInstance().recordTimes(bind, "sku", request.sku);

        jumpToDeviceName();
        showToast(response.message);
    }

    /**
     * Passes sku, device, id and display name on. H5071 goes to DeviceNameAcH5071 and H5051 to
     * DeviceNameActivity, both with the wifi length limits; other skus go to DeviceNameActivity
     * without them.
     */
    private void jumpToDeviceName() {
        Bundle bundle = new Bundle();
        bundle.putString("intent_ac_key_sku", sku.name());
        bundle.putParcelable("intent_ac_key_bluetooth_device", bluetoothDevice);
        bundle.putString("intent_ac_key_device_uuid", deviceId);
        bundle.putString("intent_ac_key_device_name", deviceName);

        if (Sku.H5071.equals(sku)) {
            bundle.putInt("intent_ac_key_wifi_input_limit_ssid", wifiSsidLimit);
            bundle.putInt("intent_ac_key_wifi_input_limit_password", wifiPasswordLimit);
            JumpUtil.jumpWithBundle(this, DeviceNameAcH5071.class, true, bundle);
        }else {
            if (Sku.H5051.equals(sku)) {
                bundle.putInt("intent_ac_key_wifi_input_limit_ssid", wifiSsidLimit);
                bundle.putInt("intent_ac_key_wifi_input_limit_password", wifiPasswordLimit);
            }
            JumpUtil.jumpWithBundle(this, DeviceNameActivity.class, true, bundle);
        }
    }

    @Override
    protected int getContentId() {
        return R.id.ac_container;
    }

    /**
     * Binds whether or not the read succeeded. On success, Sku.getWifiInputLimit takes the sku and
     * both soft versions and returns the ssid limit at index 0 and the password limit at index 1.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventWifiSoftVersion(EventWifiSoft event) {
        if (event.isResult()) {
            String wifiSoftVersion = event.getSoftVersion();
            int[] lengths = Sku.getWifiInputLimit(sku, softVersion, wifiSoftVersion);
            wifiSsidLimit = lengths[0];
            wifiPasswordLimit = lengths[1];
        }
        bindDevice17();
    }

    /**
     * Shows exactly one of the three containers. The fail and Bluetooth-off states also cancel the
     * connect timeout, and only pair is stored in uiType.
     */
    private void switchUiState(UIType type) {
        switch (type) {
            case pair:
                uiType = type;
                pairContainer.setVisibility(View.VISIBLE);
                bindFailContainer.setVisibility(View.GONE);
                bluetoothUnableContainer.setVisibility(View.GONE);
                break;
            case ble_off:
                handler.removeMessages(100000);
                pairContainer.setVisibility(View.GONE);
                bindFailContainer.setVisibility(View.GONE);
                bluetoothUnableContainer.setVisibility(View.VISIBLE);
                break;
            case pair_fail:
                handler.removeMessages(100000);
                pairContainer.setVisibility(View.GONE);
                bindFailContainer.setVisibility(View.VISIBLE);
                bluetoothUnableContainer.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * The top margin is 61/750 of the screen width; on a 1080-pixel-wide screen that is
     * 1080*61/750 = 87 pixels after integer division.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        adjustTopMargin(R.id.top_flag, AppUtil.getScreenWidth() * 61 / 750);
    }

    /**
     * Clears pending connects, the controller sequence and SupManager. The null checks cover the
     * early finish in onBeforePermissionRequest, where neither object was created.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        handler.removeCallbacks(connectRunnable);
        if (logicRunnable != null) {
            logicRunnable.clear();
        }
        if (supManager != null) {
            supManager.onDestroy();
        }
    }

    /**
     * Stops the timeout and unregisters from the event bus as soon as finish is called, so later
     * BLE or bind events no longer reach this screen. The controller sequence is reset if it
     * exists.
     */
    @Override
    public void finish() {
        super.finish();
        handler.removeMessages(100000);
        unregisterEventBus();
        if (logicRunnable != null) {
            logicRunnable.reset();
        }
    }
}
