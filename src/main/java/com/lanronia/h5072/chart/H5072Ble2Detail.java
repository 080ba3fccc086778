/*
 * Drives one Bluetooth read session for the chart screen. connectBle checks the adapter, then
 * either sends the init commands on an existing link or starts a connection whose result arrives
 * later as an EventBleConnect. After a successful link it sends the secret key, requests the
 * versions if none are cached, and syncs the time. The sync result starts reading the pending
 * ranges stored by readBleData. Every outcome goes back through IDdBleAc, and each handler runs on
 * the thread its @Subscribe declares.
 */
package com.lanronia.h5072.chart;

import android.text.TextUtils;

import com.lanronia.base2home.analytics.AnalyticsRecorder;
import com.lanronia.ble.BleController;
import com.lanronia.ble.event.BTStatusEvent;
import com.lanronia.ble.event.EventBleConnect;
import com.lanronia.h5072.ble.comm.BleProcessor;
import com.lanronia.h5072.ble.controller.DeviceHardVersionController;
import com.lanronia.h5072.ble.controller.DeviceSoftVersionController;
import com.lanronia.h5072.ble.controller.EventDeviceHardVersion;
import com.lanronia.h5072.ble.controller.EventDeviceSoftVersion;
import com.lanronia.h5072.ble.controller.EventSecretKey;
import com.lanronia.h5072.ble.controller.EventSyncTime;
import com.lanronia.h5072.ble.controller.SecretKeyController;
import com.lanronia.h5072.ble.controller.SyncTimeController;
import com.solritor.base2app.BaseApplication;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.manager.AbsEventManager;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class H5072Ble2Detail extends AbsEventManager implements IBle2Detail {

    private Sku sku;
    private String deviceId;
    private IDdBleAc ddBleAc;
    /**
     * Set on each successful connect and cleared by the first failure after it, so a dropped link
     * is retried once before readBleFail is reported.
     */
    private boolean readAfterConnect;
    private String secretKey;
    /**
     * True once both version strings are known; while true, sendInitCommands leaves out the
     * version controllers. It is cleared on Bluetooth state changes, on connect events and on
     * destroy.
     */
    private boolean hasVersionInfo;
    private String softVersion;
    private String hardVersion;

    /**
     * Last value passed to onComm; when false, a failed connect is reported at once, with no retry
     * and no analytics.
     */
    private boolean canComm;

    H5072Ble2Detail(Sku sku, String deviceId, String secretKey, IDdBleAc ddBleAc) {
        this.sku = sku;
        this.deviceId = deviceId;
        this.secretKey = secretKey;
        this.ddBleAc = ddBleAc;
        enableComm();
    }

    /**
     * Passes false with this object's toString() as the key; disableComm passes true with the same
     * key, so both calls refer to the same registration.
     */
    private void enableComm() {
        BleProcessor.INSTANCE.updateEventRegistration(false, toString());
    }

    @Override
    public void onComm(boolean can) {
        canComm = can;
        if (can) {
            enableComm();
        }
    }

    private void disableComm() {
        BleProcessor.INSTANCE.updateEventRegistration(true, toString());
    }

    @Override
    public void onDestroy() {
        BleProcessor.INSTANCE.requestStatus();
        disableComm();
        super.onDestroy();
        // Clearing the flag makes any later init on this object request both versions again.
        resetVersionInfo();
    }

    private void resetVersionInfo() {
        hasVersionInfo = false;
    }

    private WaitingReadConfig waitingReadConfig;

    @Override
    public void readBleData(WaitingReadConfig config) {
        LogInfra.Log.i(H5072Ble2Detail.class.getSimpleName(), "readBleData()");
        // The pending config stays stored until onTHReadEvent clears it; readDataAfterSync uses it
        // once the device time is synced.
        ddBleAc.updateFreshType(FreshType.syncing);
        waitingReadConfig = config;
        connectBle();
    }

    @Override
    public void release() {
        onDestroy();
    }

    @Override
    public void connectBle() {
        boolean bleOpen = BleController.getInstance().isBluetoothEnabled();
        if (!bleOpen) {
            ddBleAc.bleNotOpen();
            return;
        }
        // An existing link skips the connect step and hasVersionInfo is not reset on this path, so
        // cached versions keep the version requests out of the command list.
        boolean connected = BleController.getInstance().isConnected();
        if (connected) {
            sendInitCommands();
        } else {
            readBleFromDevice();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onBTStatusEvent(BTStatusEvent btStatusEvent) {
        boolean btOpen = btStatusEvent.getEnabled();
        LogInfra.Log.i(H5072Ble2Detail.class.getSimpleName(), "onBTStatusEvent() btOpen = " + btOpen);
        resetVersionInfo();
        if (btOpen) {
            ddBleAc.bleOpen();
            readBleFromDevice();
        } else {
            ddBleAc.bleNotOpen();
        }
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventBleConnect(EventBleConnect eventBleConnect) {
        resetVersionInfo();
        boolean connectSuc = eventBleConnect.isSuccess();
        if (LogInfra.openLog()) {
            LogInfra.Log.i(H5072Ble2Detail.class.getSimpleName(), "onEventBleConnect() connectSuc = " + connectSuc + " ; canComm = " + canComm);
        }
        // Without canComm a failure ends here, so neither the retry nor the failure counter below
        // runs.
        if (!canComm && !connectSuc) {
            ddBleAc.readBleFail();
            return;
        }
        if (connectSuc) {
            // Arms one retry. Example: the link succeeds (flag true), then drops in the
            // foreground, so it reconnects with the flag now false; if that attempt fails, the
            // failure is recorded and readBleFail is called.
            readAfterConnect = true;
            sendInitCommands();
            if (null != sku) {
                String skuName = sku.name();
                AnalyticsRecorder.getInstance().recordTimes("use_count", "ble_connect_suc", skuName);
            }
        } else {
            if (readAfterConnect && !BaseApplication.getBaseApplication().isInBackground()) {
                readAfterConnect = false;
                readBleFromDevice();
            } else {
                if (null != sku) {
                    String skuName = sku.name();
                    AnalyticsRecorder.getInstance().recordTimes("use_count", "ble_connect_fail", skuName);
                }
                ddBleAc.readBleFail();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventSecretKey(EventSecretKey eventSecretKey) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(H5072Ble2Detail.class.getSimpleName(), "onEventSecretKey() result = " + eventSecretKey.hasResult());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventDeviceSoftVersion(EventDeviceSoftVersion eventDeviceSoftVersion) {
        boolean result = eventDeviceSoftVersion.hasResult();
        LogInfra.Log.i(H5072Ble2Detail.class.getSimpleName(), "onEventDeviceSoftVersion() result = " + result);
        if (result) {
            // Only stored here; checkVersion runs from the hardware handler, so toCheckVersion
            // fires only if this value is already set when the hardware version arrives.
            String softVersion = eventDeviceSoftVersion.getSoftVersion();
            LogInfra.Log.i(H5072Ble2Detail.class.getSimpleName(), "softVersion = " + softVersion);
            this.softVersion = softVersion;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventDeviceHardVersion(EventDeviceHardVersion eventDeviceHardVersion) {
        boolean result = eventDeviceHardVersion.hasResult();
        LogInfra.Log.i(H5072Ble2Detail.class.getSimpleName(), "onEventDeviceHardVersion() result = " + result);
        if (result) {
            String hardVersion = eventDeviceHardVersion.getHardVersion();
            LogInfra.Log.i(H5072Ble2Detail.class.getSimpleName(), "hardVersion = " + hardVersion);
            this.hardVersion = hardVersion;
            checkVersion();
        }
    }

    private void checkVersion() {
        // Both strings must be non-empty; a null or empty value leaves hasVersionInfo false, so
        // the next init requests the versions again.
        hasVersionInfo = !TextUtils.isEmpty(softVersion) && !TextUtils.isEmpty(hardVersion);
        if (hasVersionInfo) {
            ddBleAc.toCheckVersion(softVersion, hardVersion, deviceId);
        }
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventSyncTime(EventSyncTime eventSyncTime) {
        boolean result = eventSyncTime.hasResult();
        int time = eventSyncTime.getSyncTime();
        if (LogInfra.openLog()) {
            LogInfra.Log.i(H5072Ble2Detail.class.getSimpleName(), "onEventSyncTime() result = " + result + " time = " + time);
        }
        if (result) {
            // The device time from the sync event is passed through to startReadData together with
            // the pending config.
            readDataAfterSync(time);
        }
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onTHReadEvent(THReadEvent thReadEvent) {
        // Cleared first so that a later sync event finds nothing pending and readDataAfterSync
        // returns at once.
        waitingReadConfig = null;
        boolean read = thReadEvent.isRead();
        LogInfra.Log.i(H5072Ble2Detail.class.getSimpleName(), "onTHReadEvent() = " + read);
        ddBleAc.toSyncDeviceData(read);
        boolean background = BaseApplication.getBaseApplication().isInBackground();
        LogInfra.Log.i(H5072Ble2Detail.class.getSimpleName(), "inBackground = " + background);
        // toSyncDeviceData has already been told the result; in the background the memory helper
        // is also switched off and SyncOverInBackgroundEvent is posted.
        if (background) {
            THMemoryUtil.getInstance().setEnabled(false);
            SyncOverInBackgroundEvent.post();
        }
    }

    private void readDataAfterSync(int time) {
        // Returns without any callback when no read is pending or the config is already marked
        // read; an empty config reports noWaitingReadBleData instead.
        if (null == waitingReadConfig) {
            return;
        }
        if (waitingReadConfig.isRead()) {
            return;
        }
        if (waitingReadConfig.isEmpty()) {
            ddBleAc.noWaitingReadBleData();
            return;
        }
        BleProcessor.INSTANCE.startReadData(sku, deviceId, waitingReadConfig, time);
    }

    private void sendInitCommands() {
        // The secret key controller comes first in both lists and the sync time controller last;
        // the sync result is what starts the data read, through onEventSyncTime.
        SecretKeyController secretKeyController = new SecretKeyController(secretKey);
        if (!hasVersionInfo) {
            BleProcessor.INSTANCE.startControllers(false, secretKeyController, new DeviceSoftVersionController(),
                    new DeviceHardVersionController(), new SyncTimeController());
        } else {
            BleProcessor.INSTANCE.startControllers(false, secretKeyController, new SyncTimeController());
        }
    }

    private void readBleFromDevice() {
        // A destroyed instance never opens a new connection, which stops the retry in
        // onEventBleConnect from reconnecting after teardown.
        if (isDestroy()) {
            return;
        }

        boolean inBackground = BaseApplication.getBaseApplication().isInBackground();
        if (inBackground) {
            ddBleAc.readBleFail();
            return;
        }
        // A false return means the attempt never started and is reported at once; a true return
        // waits for EventBleConnect.
        boolean connectSuc = BleProcessor.INSTANCE.connectBleByAddress(ddBleAc.getBluetoothAddress());
        if (!connectSuc) {
            ddBleAc.readBleFail();
        }
    }
}
