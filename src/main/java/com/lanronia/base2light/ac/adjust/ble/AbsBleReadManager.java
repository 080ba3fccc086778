/*
 * Connects to one BLE light and reads its initial state, reporting progress through the IBle
 * callback. connectBle() sends the subclass's init controllers if a link already exists. Otherwise
 * it connects by the address in deviceInfo, recovered from OldLightSkuAddressConfig or found by a
 * name-matched scan with a timeout. Results return as EventBus events for connect, Bluetooth
 * state, version, switch, heartbeat, scan and address upload. Most of these update deviceInfo and
 * are then forwarded to getBle().sendEvent. The flags readOver, scanMatched and connectedOnce
 * carry state between handlers, and onDestroy() stops scanning and resets the AbsBle.
 */
package com.lanronia.base2light.ac.adjust.ble;

import android.bluetooth.BluetoothDevice;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.lanronia.base2home.analytics.AnalyticsRecorder;
import com.lanronia.base2home.onOff.DeviceSwitchConfig;
import com.lanronia.base2light.ble.AbsBle;
import com.lanronia.base2light.ble.controller.AbsMultipleController;
import com.lanronia.base2light.ble.controller.AbsMultipleControllerV1;
import com.lanronia.base2light.ble.controller.AbsSingleController;
import com.lanronia.base2light.ble.controller.EventHardVersion;
import com.lanronia.base2light.ble.controller.EventHeart;
import com.lanronia.base2light.ble.controller.EventSoftVersion;
import com.lanronia.base2light.ble.controller.EventSwitch;
import com.lanronia.base2light.ble.controller.EventSyncTime;
import com.lanronia.base2light.ble.controller.SyncTimeController;
import com.lanronia.base2light.ble.controller.SyncTimeInfo;
import com.lanronia.base2light.light.EventBlePrepared;
import com.lanronia.base2light.light.ILightNet;
import com.lanronia.base2light.light.LightAddressRequest;
import com.lanronia.base2light.light.LightAddressResponse;
import com.lanronia.base2light.light.OldLightSkuAddressConfig;
import com.lanronia.ble.BleController;
import com.lanronia.ble.event.BTStatusEvent;
import com.lanronia.ble.event.EventBleConnect;
import com.lanronia.ble.event.ScanEvent;
import com.lanronia.ble.scan.ScanManager;
import com.lanronia.ble.scan.ScanParams;
import com.lanronia.home.account.config.AccountConfig;
import com.solritor.base2app.BaseApplication;
import com.solritor.base2app.Cache;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.manager.BaseNetManager;
import com.solritor.base2app.network.Network;
import com.solritor.base2app.util.CaughtRunnable;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class AbsBleReadManager<T extends BaseBleInfo> extends BaseNetManager {
    /**
     * Set by a successful connect. It allows one automatic reconnect after a later failure while
     * the app is in the foreground, and is cleared as that reconnect starts.
     */
    private boolean connectedOnce = false;
    protected Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Posted on the main-looper handler for getScanTimeout() ms whenever a scan starts. It is
     * removed by startScan and stopScan so only one timeout is pending.
     */
    private Runnable scanTimeoutRunnable = new CaughtRunnable() {
        @Override
        protected void runSafe() {
            onScanTimeout();
        }
    };
    protected IBle callback;
    protected T deviceInfo;
    /**
     * True once finishRead ran. Every Bluetooth-state or connect event resets it, and heartbeats
     * are ignored while it is false.
     */
    private boolean readOver = false;
    /**
     * Once set, later scan results are ignored until the next scan starts.
     */
    private boolean scanMatched;
    protected String tag = getClass().getSimpleName();

    public AbsBleReadManager(T deviceInfo, IBle callback) {
        this.deviceInfo = deviceInfo;
        this.callback = callback;
        // getBle() is abstract and called here, before subclass field initializers run, so its
        // implementation must not rely on them.
        getBle().setEventRegisteredWithReset(true, getClass().getName(), true);
    }

    /**
     * The outcome of connectBle arrives later as an EventBleConnect. Only a synchronous refusal is
     * reported here, as bleFail.
     */
    private void connectDevice() {
        callback.bleConnecting();
        // With no known address, falls back to one saved from an earlier scan and uploads it. If
        // none is saved, getRemoteDevice below decides whether to scan.
        if (TextUtils.isEmpty(deviceInfo.bleAddress)) {
            String bleAddress = OldLightSkuAddressConfig.read().getBleAddress(deviceInfo.getBleName());
            if (!TextUtils.isEmpty(bleAddress)) {
                deviceInfo.bleAddress = bleAddress;
                uploadLightAddress(bleAddress);
            }
        }
        BluetoothDevice device = BleController.getInstance().getRemoteDevice(deviceInfo.bleAddress);
        if (device == null) {
            startScan();
            return;
        }
        if (!getBle().connectBle(device, true)) {
            callback.bleFail();
        }
    }

    private ScanParams createScanParams() {
        ScanParams params = new ScanParams();
        // RSSI filtering is off, so weak devices still produce scan events and can match by name.
        params.rssiFilter = false;
        return params;
    }

    private void sendInitControllers() {
        getBle().startControllers(createInitControllers());
    }

    private void onScanTimeout() {
        // After destroy the timeout does nothing, so no bleFail reaches a released callback.
        if (isDestroy()) {
            return;
        }
        stopScan();
        callback.bleFail();
    }

    private void startScan() {
        // Removes any pending timeout so a restarted scan gets a full window, and clears
        // scanMatched so results are accepted again.
        handler.removeCallbacks(scanTimeoutRunnable);
        scanMatched = false;
        boolean available = BleController.getInstance().isBluetoothEnabled();
        if (available) {
            ScanManager.getInstance().startScanWithParams(createScanParams());
            // With the default getScanTimeout the scan fails after 10 * 1000 = 10000 ms unless
            // onScanEvent matches first.
            handler.postDelayed(scanTimeoutRunnable, getScanTimeout());
        } else {
            callback.bleFail();
        }
    }

    private void stopScan() {
        handler.removeCallbacks(scanTimeoutRunnable);
        ScanManager.getInstance().stopScan();
    }

    private void uploadLightAddress(String address) {
        AccountConfig appConfig = AccountConfig.read();
        // Uploading needs a logged-in account. The request carries a transaction from transactions
        // so onLightAddressResponse can recognize its own reply.
        if (!appConfig.isHadToken()) {
            return;
        }
        LightAddressRequest request = new LightAddressRequest(transactions.createTransaction(), this.deviceInfo.getDevice(), this.deviceInfo.getSku(), address);
        Cache.get(ILightNet.class).updateLightAddress(request).enqueue(new Network.IHCallBack<>(request));
    }

    public void sendSingleController(AbsSingleController singleController) {
        getBle().sendController(singleController);
    }

    public void connectBle() {
        // When already connected, connecting is skipped and the init controllers are sent at once.
        boolean connected = BleController.getInstance().isConnected();
        if (connected) {
            sendInitControllers();
        } else {
            connectDevice();
        }
    }

    protected AbsSingleController createSyncTimeController() {
        // The controller carries the phone's current hour, minute, second and weekday.
        SyncTimeInfo timeInfo = SyncTimeInfo.now();
        AbsSingleController singleController = new SyncTimeController(timeInfo.hour, timeInfo.minute, timeInfo.second, timeInfo.weekday);
        return singleController;
    }

    protected void finishRead() {
        // Set before notifying so heartbeat handling is already enabled when listeners react.
        readOver = true;
        callback.onReadOver();
        EventBlePrepared.post();
    }

    protected void logReadVersionHardSuccess() {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(tag, "readVersionHardSuc()");
        }
    }

    public void sendControllers(AbsSingleController... controllers) {
        getBle().startControllers(controllers);
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onBTStatusEvent(BTStatusEvent event) {
        // Any adapter change invalidates the previous read. Enabling reconnects, and disabling
        // reports failure.
        readOver = false;
        boolean enable = event.getEnabled();
        if (enable) {
            connectDevice();
        } else {
            callback.bleFail();
        }
    }

    @Override
    public void onDestroy() {
        stopScan();
        getBle().reset();
        // Reverses the registration made in the constructor; the base onDestroy runs last.
        getBle().setEventRegisteredWithReset(false, getClass().getName(), true);
        super.onDestroy();
    }

    public void onReadStatus(int readStatus) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventBleConnect(EventBleConnect event) {
        // On success the init controllers run again, so each reconnect re-reads the device.
        readOver = false;
        if (event.isSuccess()) {
            connectedOnce = true;
            sendInitControllers();
            AnalyticsRecorder.getInstance().recordTimes("use_count", "ble_connect_suc", deviceInfo.getDevice());
        } else {
            // When the subclass returns true it handles the failure itself, and nothing is
            // reported here.
            if (shouldRetryConnect()) {
                return;
            }
            // Example: connect succeeds, so connectedOnce is true; the link drops in the
            // foreground, so one reconnect is tried and connectedOnce becomes false. If that
            // reconnect fails too, bleFail is reported.
            if (connectedOnce && !BaseApplication.getBaseApplication().isInBackground()) {
                connectedOnce = false;
                connectDevice();
            } else {
                AnalyticsRecorder.getInstance().recordTimes("use_count", "ble_connect_fail", deviceInfo.getDevice());
                callback.bleFail();
            }

        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventHardVersion(EventHardVersion event) {
        if (event.hasData()) {
            String hardVersion = event.getHardVersion();
            if (LogInfra.openLog()) {
                LogInfra.Log.i(tag, "hardVersion = " + hardVersion);
            }
            deviceInfo.hardVersion = hardVersion;
            logReadVersionHardSuccess();
        }
        // Forwarded to the AbsBle whether or not the event carried data.
        getBle().sendEvent(event);
    }

    protected void onSoftVersionRead() {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventHeart(EventHeart event) {
        if (!event.hasData()) {
            return;
        }
        if (!readOver) {
            return;
        }
        boolean alive = event.isAlive();
        if (LogInfra.openLog()) {
            LogInfra.Log.i(tag, "heartOpen = " + alive + " ; curOpen = " + this.deviceInfo.switchOn);
        }
        if (deviceInfo.switchOn == alive) {
            return;
        }
        deviceInfo.switchOn = alive;
        DeviceSwitchConfig.read().setSwitch(this.deviceInfo.getDevice(), this.deviceInfo.getSku(), alive);
        if (!alive) {
            callback.switchChangeOff();
            return;
        }
        sendInitControllers();
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventSoftVersion(EventSoftVersion event) {
        if (event.hasData()) {
            String softVersion = event.getSoftVersion();
            if (LogInfra.openLog()) {
                LogInfra.Log.i(tag, "softVersion = " + softVersion);
            }
            deviceInfo.softVersion = softVersion;
            // Hook for subclasses, run after softVersion is stored.
            onSoftVersionRead();
        }
        getBle().sendEvent(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventSwitch(EventSwitch event) {
        boolean isWrite = event.isWrite();
        boolean hasData = event.hasData();
        // A write result with data stores the new state. Turning on re-reads through the init
        // controllers, and turning off reports a successful write. A write without data reports
        // failure.
        if (isWrite) {
            if (hasData) {
                boolean switchOn = event.isSwitchOn();
                if (LogInfra.openLog()) {
                    LogInfra.Log.i(tag, " write open = " + switchOn);
                }
                deviceInfo.switchOn = switchOn;
                DeviceSwitchConfig.read().setSwitch(this.deviceInfo.getDevice(), this.deviceInfo.getSku(), switchOn);
                if(switchOn){
                    sendInitControllers();
                }else {
                    callback.onBleWrite(event.getProType(),true);
                }
            } else {
                callback.onBleWrite(event.getProType(),false);
            }
        } else {
            if (hasData) {
                boolean switchOn = event.isSwitchOn();
                if (LogInfra.openLog()) {
                    LogInfra.Log.i(tag, "read open = " + switchOn);
                }
                DeviceSwitchConfig.read().setSwitch(this.deviceInfo.getDevice(), this.deviceInfo.getSku(), switchOn);
                deviceInfo.switchOn = switchOn;
                // A read showing the light off drops queued controllers and finishes the read at
                // once. A read showing it on lets the remaining controllers continue.
                if (!switchOn) {
                    getBle().clearControllers();
                    finishRead();
                }
            }
        }
        getBle().sendEvent(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventSyncTime(EventSyncTime event) {
        getBle().sendEvent(event);
    }


    /**
     * Runs on a background thread. Replies to other managers' uploads are skipped by the
     * transaction check.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onLightAddressResponse(LightAddressResponse response) {
        boolean myTransaction = transactions.isMyTransaction(response);
        if (!myTransaction) {
            return;
        }
        // Once this manager's upload gets a response, the locally saved address for this name is
        // removed.
        OldLightSkuAddressConfig.read().clearBleAddress(this.deviceInfo.getBleName());
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onScanEvent(ScanEvent event) {
        // After a match, later results of the same scan are ignored until startScan clears the
        // flag.
        if (scanMatched) {
            return;
        }
        BluetoothDevice device = event.getDevice();
        String remoteName = device.getName();
        String bleName = deviceInfo.getBleName();
        // An empty bleName never matches, and a device with no name fails the equals check.
        if (TextUtils.isEmpty(bleName) || !bleName.equals(remoteName)) {
            return;
        }
        scanMatched = true;
        String bleAddress = device.getAddress();
        deviceInfo.bleAddress = bleAddress;
        // The address is saved locally and uploaded before connecting. The scan is stopped first
        // so connectDevice finds the device and starts no new scan.
        OldLightSkuAddressConfig.read().saveAddress(bleName, bleAddress);
        uploadLightAddress(bleAddress);
        //停止扫描
        stopScan();
        connectDevice();
    }

    public void enqueueSingleController(AbsSingleController singleController) {
        getBle().sendController(singleController);
    }

    public void enqueueMultipleController(AbsMultipleController multipleController) {
        // Multi-step controllers are handed to the AbsBle for its own sequencing.
        getBle().startMultiController(multipleController);
    }
    public void enqueueMultipleControllerV1(AbsMultipleControllerV1 multipleControllerV1) {
        getBle().startMultiControllerV1(multipleControllerV1);
    }

    /**
     * Called from the constructor and from every send, so it must return the same AbsBle for this
     * manager's lifetime.
     */
    protected abstract AbsBle getBle();

    /**
     * Sent after every successful connect, when a heartbeat turns the light on, and when a switch
     * write turns it on.
     */
    protected abstract AbsSingleController[] createInitControllers();

    /**
     * Consulted on each failed connect before the built-in single reconnect.
     */
    protected abstract boolean shouldRetryConnect();

    /**
     * Milliseconds a scan may run before onScanTimeout reports failure.
     */
    protected long getScanTimeout() {
        return 10 * 1000;
    }
}
