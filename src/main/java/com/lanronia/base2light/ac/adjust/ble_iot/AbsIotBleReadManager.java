/*
 * Runs a Bluetooth session for the one device held in info. It connects by a known or saved
 * address, falls back to a scan that matches the device by name and stops after a timeout, and
 * once connected hands the subclass's controller list to the BLE layer. Event-bus handlers take
 * version, switch, heartbeat, Wi-Fi MAC and version, and connect results, copy them into info,
 * save switch state, and send new Wi-Fi data to the server. Most handlers also pass the event on
 * through getBle().sendEvent. Results reach the screen through the IBle callback. Construction and
 * onDestroy call setEventRegisteredWithReset with true and then false under the class name.
 */
package com.lanronia.base2light.ac.adjust.ble_iot;

import android.bluetooth.BluetoothDevice;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.lanronia.base2home.analytics.AnalyticsRecorder;
import com.lanronia.base2home.device.IDeviceNet;
import com.lanronia.base2home.device.net.WifiMacRequest;
import com.lanronia.base2home.device.net.WifiVersionSyncRequest;
import com.lanronia.base2home.event.MacEvent;
import com.lanronia.base2home.onOff.DeviceSwitchConfig;
import com.lanronia.base2light.ac.adjust.ble.IBle;
import com.lanronia.base2light.ble.AbsBle;
import com.lanronia.base2light.ble.controller.AbsMultipleController;
import com.lanronia.base2light.ble.controller.AbsMultipleControllerV1;
import com.lanronia.base2light.ble.controller.AbsSingleController;
import com.lanronia.base2light.ble.controller.EventHardVersion;
import com.lanronia.base2light.ble.controller.EventHeart;
import com.lanronia.base2light.ble.controller.EventSoftVersion;
import com.lanronia.base2light.ble.controller.EventSwitch;
import com.lanronia.base2light.ble.controller.EventSyncTime;
import com.lanronia.base2light.ble.controller.EventWifiHardVersion;
import com.lanronia.base2light.ble.controller.EventWifiMac;
import com.lanronia.base2light.ble.controller.EventWifiSoftVersion;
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
import com.solritor.base2app.network.ErrorResponse;
import com.solritor.base2app.network.Network;
import com.solritor.base2app.util.CaughtRunnable;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class AbsIotBleReadManager<T extends BaseBleIotInfo> extends BaseNetManager {
    /**
     * Device state shared with every handler below, which write the open state, versions, address
     * and Wi-Fi data into it.
     */
    protected T info;
    protected IBle bleCallback;
    protected Handler handler;
    /**
     * Posted on the main handler when a scan starts. It fires onScanTimeout unless stopScan
     * removes it first.
     */
    private Runnable scanTimeoutTask;
    protected String logTag;
    /**
     * Set when a scan result matches the BLE name, so later scan events are ignored until the next
     * startScan resets it.
     */
    private boolean deviceFound;
    /**
     * True only after onReadOver. Heartbeats are ignored until then, and connect and
     * Bluetooth-state events set it back to false.
     */
    private boolean readOver;
    /**
     * Set by a successful connect. It allows exactly one automatic reconnect after a later failure
     * and is cleared when that retry starts.
     */
    private boolean connectedOnce;

    public AbsIotBleReadManager(T info, IBle bleCallback) {
        this.connectedOnce = false;
        // Main looper, so the scan timeout runs on the UI thread like the MAIN-mode subscribers.
        this.handler = new Handler(Looper.getMainLooper());
        this.scanTimeoutTask = new CaughtRunnable() {
            @Override
            protected void runSafe() {
                AbsIotBleReadManager.this.onScanTimeout();
            }
        };
        this.readOver = false;
        this.logTag = this.getClass().getSimpleName();
        this.info = info;
        this.bleCallback = bleCallback;
        this.getBle().setEventRegisteredWithReset(true, this.getClass().getName(), true);
    }

    /**
     * Uses the address in info first. If that is empty, an address saved for the BLE name is
     * copied in and reported to the server. A null device from getRemoteDevice starts a scan. A
     * false result from connectBle reports failure at once.
     */
    private void connectToDevice() {
        this.bleCallback.bleConnecting();
        boolean connectResult;
        if (TextUtils.isEmpty(this.info.bleAddress)) {
            String bleAddress = OldLightSkuAddressConfig.read().getBleAddress(this.info.getBleName());
            if (!TextUtils.isEmpty(bleAddress)) {
                this.info.bleAddress = bleAddress;
                this.requestLightAddress(bleAddress);
            }
        }
        BluetoothDevice device = BleController.getInstance().getRemoteDevice(this.info.bleAddress);
        if (device == null) {
            this.startScan();
        } else {
            connectResult = this.getBle().connectBle(device, true);
            if (!connectResult) {
                this.bleCallback.bleFail();
            }
        }
    }

    private ScanParams createScanParams() {
        ScanParams params = new ScanParams();
        // Scan results are not filtered by RSSI.
        params.rssiFilter = false;
        return params;
    }
    private void syncControllers() {
        // Sends the subclass's full controller list. This runs after a connect and whenever the
        // device turns on.
        this.getBle().startControllers(this.getControllers());
    }

    private void onScanTimeout() {
        // Skips the work once the manager is destroyed. Otherwise it ends the scan and reports
        // failure.
        if (this.isDestroy()) {
            return;
        }
        this.stopScan();
        this.bleCallback.bleFail();
    }

    private void startScan() {
        // Removing any pending timeout first keeps a single timer across repeated scans. Resetting
        // deviceFound lets the next matching result through.
        this.handler.removeCallbacks(this.scanTimeoutTask);
        this.deviceFound = false;
        if (BleController.getInstance().isBluetoothEnabled()) {
            ScanManager scanManager = ScanManager.getInstance();
            scanManager.startScanWithParams(this.createScanParams());
            this.handler.postDelayed(this.scanTimeoutTask, this.getScanTimeout());
        } else {
            // With Bluetooth off it fails at once, without scanning and without posting a timeout.
            this.bleCallback.bleFail();
        }
    }

    private void stopScan() {
        this.handler.removeCallbacks(this.scanTimeoutTask);
        ScanManager.getInstance().stopScan();
    }

    private void requestLightAddress(String bleAddress) {
        // Sent only when the account has a token. onLightAddressResponse later clears the locally
        // saved address once this manager's transaction is answered.
        if (!AccountConfig.read().isHadToken()) {
            return;
        }
        LightAddressRequest request = new LightAddressRequest(this.transactions.createTransaction(), this.info.getSku(), this.info.getDevice(), bleAddress);
        Cache.get(ILightNet.class).updateLightAddress(request).enqueue(new Network.IHCallBack<>(request));
    }

    public void addSingleController(AbsSingleController controller) {
        this.getBle().sendController(controller);
    }

    protected abstract boolean isBleConnecting();

    protected long getScanTimeout() {
        // In milliseconds, as passed to postDelayed, so the default scan lasts 10 seconds.
        // Subclasses may override it.
        return 10000;
    }

    public void connectBle() {
        // When a BLE link is already up, connecting is skipped and only the controllers are sent.
        if (BleController.getInstance().isConnected()) {
            this.syncControllers();
        } else {
            this.connectToDevice();
        }
    }

    protected AbsSingleController createSyncTimeController() {
        // Takes a single snapshot of the current time, so hour, minute, second and weekday come
        // from the same moment.
        SyncTimeInfo syncTimeInfo = SyncTimeInfo.now();
        return new SyncTimeController(syncTimeInfo.hour, syncTimeInfo.minute, syncTimeInfo.second, syncTimeInfo.weekday);
    }

    protected void onReadOver() {
        // Set before notifying, so heartbeats handled from now on are compared against info.open.
        this.readOver = true;
        EventBlePrepared.post();
        this.bleCallback.onReadOver();
    }

    /**
     * Hook for subclasses. The default only logs.
     */
    protected void onReadVersionHardSuccess() {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(this.logTag, "readVersionHardSuc()");
        }

    }

    /**
     * Hook for subclasses, run after the soft version is stored. The default does nothing.
     */
    protected void onSoftVersionOver() {
    }

    protected abstract AbsBle getBle();

    protected abstract AbsSingleController[] getControllers();

    public void sendControllers(AbsSingleController... controllers) {
        this.getBle().startControllers(controllers);
    }

    public void sendMultipleController(AbsMultipleController controller) {
        this.getBle().startMultiController(controller);
    }

    public void sendMultipleControllerV1(AbsMultipleControllerV1 controller) {
        this.getBle().startMultiControllerV1(controller);
    }

    /**
     * Hook for subclasses, run after the Wi-Fi hard version is stored. The default only logs.
     */
    protected void onWifiVersionOver() {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(this.logTag, "wifiVersionOver()");
        }

    }

    @Override
    public void onErrorVo(ErrorResponse error) {
    }

    @Subscribe(
            threadMode = ThreadMode.MAIN_ORDERED
    )
    public void onBTStatusEvent(BTStatusEvent event) {
        // A change in Bluetooth state starts reading again: turning it on triggers a new connect,
        // turning it off reports failure.
        this.readOver = false;
        boolean enabled = event.getEnabled();
        if (enabled) {
            this.connectToDevice();
        } else {
            this.bleCallback.bleFail();
        }

    }

    @Override
    public void onDestroy() {
        // The scan and its timeout are stopped before event handling is switched off, and the base
        // cleanup runs last.
        this.stopScan();
        this.getBle().setEventRegisteredWithReset(false, this.getClass().getName(), true);
        super.onDestroy();

    }

    @Subscribe(
            threadMode = ThreadMode.MAIN_ORDERED
    )
    public void onEventBleConnect(EventBleConnect event) {
        // On success the controllers are sent. A failure is ignored while isBleConnecting() is
        // true. Otherwise it retries once, if an earlier connect succeeded and the app is in the
        // foreground. Example: a connect succeeds, the link drops, and a retry starts with
        // connectedOnce now false; if that retry also fails, failure is recorded and reported.
        this.readOver = false;
        if (event.isSuccess()) {
            this.connectedOnce = true;
            this.syncControllers();
            AnalyticsRecorder.getInstance().recordTimes("use_count", "ble_connect_suc", this.info.getSku());
        } else if (!this.isBleConnecting()) {
            if (this.connectedOnce && !BaseApplication.getBaseApplication().isInBackground()) {
                this.connectedOnce = false;
                this.bleCallback.bleConnecting();
                this.connectToDevice();
            } else {
                AnalyticsRecorder.getInstance().recordTimes("use_count", "ble_connect_fail", this.info.getSku());
                this.bleCallback.bleFail();
            }
        }
    }

    @Subscribe(
            threadMode = ThreadMode.MAIN_ORDERED
    )
    public void onEventHardVersion(EventHardVersion event) {
        // The hard version is stored only when the event has data, but the event is passed on to
        // the BLE layer either way. The version handlers below follow the same pattern.
        if (event.hasData()) {
            String hardVersion = event.getHardVersion();
            if (LogInfra.openLog()) {
                LogInfra.Log.i(this.logTag, "hardVersion = " + hardVersion);
            }

            this.info.versionHard = hardVersion;
            this.onReadVersionHardSuccess();
        }

        this.getBle().sendEvent(event);
    }

    @Subscribe(
            threadMode = ThreadMode.MAIN
    )
    public void onEventHeart(EventHeart event) {
        // Acts only after reading is over, and only when the alive flag differs from info.open.
        // The new state is stored and saved per sku and device. Off tells the callback, on sends
        // the controllers again. Unlike the other device events, this one is not passed on through
        // sendEvent.
        if (event.hasData()) {
            if (this.readOver) {
                boolean heartOpen = event.isAlive();
                if (LogInfra.openLog()) {
                    LogInfra.Log.i(this.logTag, "heartOpen = " + heartOpen + " ; curOpen = " + this.info.open);
                }

                if (this.info.open != heartOpen) {
                    this.info.open = heartOpen;
                    DeviceSwitchConfig.read().setSwitch(this.info.getSku(), this.info.getDevice(), heartOpen);
                    if (!heartOpen) {
                        this.bleCallback.switchChangeOff();
                    } else {
                        this.syncControllers();
                    }
                }

            }
        }
    }

    @Subscribe(
            threadMode = ThreadMode.MAIN_ORDERED
    )
    public void onEventSoftVersion(EventSoftVersion event) {
        if (event.hasData()) {
            String softVersion = event.getSoftVersion();
            if (LogInfra.openLog()) {
                LogInfra.Log.i(this.logTag, "softVersion = " + softVersion);
            }

            this.info.versionSoft = softVersion;
            this.onSoftVersionOver();
        }

        this.getBle().sendEvent(event);
    }

    @Subscribe(
            threadMode = ThreadMode.MAIN_ORDERED
    )
    public void onEventSwitch(EventSwitch event) {
        boolean open;
        // Write replies with data store and save the new state: on sends the controllers again,
        // off reports a successful write. Write replies without data report a failed write. Read
        // replies with data store the state, and when it is off they clear the pending controllers
        // and finish reading.
        if (event.isWrite()) {
            if (event.hasData()) {
                open = event.isSwitchOn();
                if (LogInfra.openLog()) {
                    LogInfra.Log.i(this.logTag, " write open = " + open);
                }

                this.info.open = open;
                DeviceSwitchConfig.read().setSwitch(this.info.getSku(), this.info.getDevice(), open);
                if (open) {
                    this.syncControllers();
                } else {

                    this.bleCallback.onBleWrite(event.getProType(),true);
                }
            } else {
                this.bleCallback.onBleWrite(event.getProType(),false);
            }
        } else if (event.hasData()) {
            open = event.isSwitchOn();
            if (LogInfra.openLog()) {
                LogInfra.Log.i(this.logTag, "read open = " + open);
            }

            DeviceSwitchConfig.read().setSwitch(this.info.getSku(), this.info.getDevice(), open);
            this.info.open = open;
            if (!open) {
                this.getBle().clearControllers();
                this.onReadOver();
            }
        }

        this.getBle().sendEvent(event);
    }

    @Subscribe(
            threadMode = ThreadMode.MAIN
    )
    public void onEventSyncTime(EventSyncTime event) {
        this.getBle().sendEvent(event);
    }

    @Subscribe(
            threadMode = ThreadMode.MAIN
    )
    public void onEventWifiHardVersion(EventWifiHardVersion event) {
        if (event.hasData()) {
            String hardVersion = event.getWifiHardVersion();
            if (LogInfra.openLog()) {
                LogInfra.Log.i(this.logTag, "onEventWifiHardVersion() hardVersion = " + hardVersion);
            }

            if (!TextUtils.isEmpty(hardVersion)) {
                String wifiSoftVersion = this.info.getWifiSoftVersion();
                // Decided before the new value is stored: true when either stored Wi-Fi version
                // was empty. The server request also needs a known soft version. Example: soft
                // version stored and hard version empty gives sync true and a request; both
                // already stored gives no request.
                boolean sync = TextUtils.isEmpty(wifiSoftVersion) || TextUtils.isEmpty(this.info.getWifiHardVersion());
                this.info.setWifiHardVersion(hardVersion);
                this.onWifiVersionOver();
                if (sync && !TextUtils.isEmpty(wifiSoftVersion)) {
                    WifiVersionSyncRequest request = new WifiVersionSyncRequest(this.transactions.createTransaction(), this.info.getSku(), this.info.getDevice(), hardVersion, wifiSoftVersion);
                    Cache.get(IDeviceNet.class).syncWifiVersion(request).enqueue(new Network.IHCallBack<>(request));
                }

            }
        }

        this.getBle().sendEvent(event);
    }

    @Subscribe(
            threadMode = ThreadMode.MAIN_ORDERED
    )
    public void onEventWifiMac(EventWifiMac event) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(this.logTag, "onEventWifiMac()");
        }

        if (event.hasData()) {
            String wifiMac = event.getMacAddress();
            if (LogInfra.openLog()) {
                LogInfra.Log.i(this.logTag, "wifiMac = " + wifiMac);
            }

            // True only when no MAC was stored before, so the server hears about the MAC once per
            // info. MacEvent is posted for every non-empty MAC.
            boolean sync = TextUtils.isEmpty(this.info.getWifiMac());
            this.info.setWifiMac(wifiMac);
            if (!TextUtils.isEmpty(wifiMac)) {
                MacEvent.post(this.info.getSku(), this.info.getDevice(), wifiMac);
                if (sync) {
                    WifiMacRequest request = new WifiMacRequest(this.transactions.createTransaction(), this.info.getSku(), this.info.getDevice(), wifiMac);
                    Cache.get(IDeviceNet.class).updateWifiMac(request).enqueue(new Network.IHCallBack<>(request));
                }

            }
        }

        this.getBle().sendEvent(event);
    }

    @Subscribe(
            threadMode = ThreadMode.MAIN
    )
    public void onEventWifiSoftVersion(EventWifiSoftVersion event) {
        if (event.hasData()) {
            String softVersion = event.getWifiSoftVersion();
            if (LogInfra.openLog()) {
                LogInfra.Log.i(this.logTag, "onEventWifiSoftVersion() softVersion = " + softVersion);
            }

            // An empty soft version never overwrites one already stored.
            if (!TextUtils.isEmpty(softVersion)) {
                this.info.setWifiSoftVersion(softVersion);
            }
        }

        this.getBle().sendEvent(event);
    }

    @Subscribe(
            threadMode = ThreadMode.BACKGROUND
    )
    public void onLightAddressResponse(LightAddressResponse response) {
        // Runs on a background thread. Replies to other managers' transactions are ignored.
        if (!this.transactions.isMyTransaction(response)) {
            return;
        }

        OldLightSkuAddressConfig.read().clearBleAddress(this.info.getBleName());
    }

    @Subscribe(
            threadMode = ThreadMode.MAIN_ORDERED
    )
    public void onScanEvent(ScanEvent event) {
        // Matches by exact BLE name. An empty name in info never matches. The first match saves
        // the address both locally and on the server, stops the scan, and calls connectToDevice
        // again, which now finds bleAddress set.
        if (this.deviceFound) {
            return;
        }

        BluetoothDevice device = event.getDevice();
        String targetDeviceName = device.getName();
        String currDeviceName = this.info.getBleName();
        if (!TextUtils.isEmpty(currDeviceName) && currDeviceName.equals(targetDeviceName)) {
            this.deviceFound = true;
            String targetAddress = device.getAddress();
            this.info.bleAddress = targetAddress;
            OldLightSkuAddressConfig.read().saveAddress(currDeviceName, targetAddress);
            this.requestLightAddress(targetAddress);
            this.stopScan();
            this.connectToDevice();
        }
    }
}
