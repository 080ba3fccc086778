/*
 * Drives the Bluetooth read of one sensor's stored history for the chart screen. readBleData or a
 * Bluetooth-on event starts a connection, and a successful connect sends the version and time-sync
 * commands. The time-sync reply starts the read of waiting data, and the read-done event hands
 * control back through IDdBleAc. State shared by the EventBus callbacks (versions, the pending
 * read config, connection flags) decides which commands are sent and whether a dropped link is
 * retried. The instance registers with the shared BleProcessor when built, and onDestroy or
 * release unregisters it.
 */
package com.lanronia.h5074.chart;

import android.text.TextUtils;

import com.lanronia.base2home.analytics.AnalyticsRecorder;
import com.lanronia.ble.BleController;
import com.lanronia.ble.event.BTStatusEvent;
import com.lanronia.ble.event.EventBleConnect;
import com.lanronia.h5074.ble.comm.BleProcessor;
import com.lanronia.h5074.ble.controller.DeviceHardVersionController;
import com.lanronia.h5074.ble.controller.DeviceSoftVersionController;
import com.lanronia.h5074.ble.controller.EventDeviceHardVersion;
import com.lanronia.h5074.ble.controller.EventDeviceSoftVersion;
import com.lanronia.h5074.ble.controller.EventSyncTime;
import com.lanronia.h5074.ble.controller.SyncTimeController;
import com.solritor.base2app.BaseApplication;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.manager.AbsEventManager;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class H5074Ble2Detail extends AbsEventManager implements IBle2Detail {
    private static final String TAG = "H5074Ble2Detail";
    private IDdBleAc bleAc;
    private Sku sku;
    private String deviceAddress;
    private boolean canComm;
    private String softVersion;
    private String hardVersion;
    /**
     * True only while both version strings are non-empty and have been passed to toCheckVersion;
     * every connect event and Bluetooth status change resets it, so the versions are queried
     * again.
     */
    private boolean versionReady;
    /**
     * Remembers that the last connect succeeded, which allows one automatic reconnect after a
     * later drop.
     */
    private boolean bleConnected;

    H5074Ble2Detail(Sku sku, String deviceAddress, IDdBleAc bleAc) {
        this.sku = sku;
        this.deviceAddress = deviceAddress;
        this.bleAc = bleAc;
        registerProcessor();
    }

    private void checkVersion() {
        // Runs only from the hard-version handler, so it uses whatever soft version is already
        // stored.
        versionReady = !TextUtils.isEmpty(softVersion) && !TextUtils.isEmpty(hardVersion);
        if (versionReady) bleAc.toCheckVersion(softVersion, hardVersion, deviceAddress);
    }

    private void sendInitCommands() {
        // Versions are queried only until they are known; SyncTimeController is sent in both cases
        // because its reply triggers readWaitingData.
        if (!versionReady)
            BleProcessor.INSTANCE.sendControllers(false, new DeviceSoftVersionController(), new DeviceHardVersionController(), new SyncTimeController());
        else BleProcessor.INSTANCE.sendControllers(false, new SyncTimeController());
    }

    private void registerProcessor() {
        BleProcessor.INSTANCE.updateRegistration(false, toString());
    }

    private void clearVersionReady() {
        versionReady = false;
    }

    private void readWaitingData(int time) {
        // Null once onTHReadEvent has run, so a late sync-time reply does nothing, and a config
        // already queried is not read twice.
        if (waitingReadConfig == null || waitingReadConfig.isQueried()) return;
        // Exhausted means nothing waits on the device, so the screen is told instead of a read
        // being started.
        if (waitingReadConfig.isExhausted()) {
            bleAc.noWaitingReadBleData();
        } else {
            BleProcessor.INSTANCE.startReadData(sku, deviceAddress, waitingReadConfig, time);
        }
    }

    /**
     * Pending read plan set by readBleData and consumed by the sync-time reply.
     */
    private WaitingReadConfig waitingReadConfig;

    @Override
    public void readBleData(WaitingReadConfig config) {
        LogInfra.Log.i(TAG, "readBleData()");
        bleAc.updateFreshType(FreshType.syncing);
        this.waitingReadConfig = config;
        connectBle();
    }

    private void requestBleRead() {
        if (isDestroy()) return;
        // While the app is in the background no connection is attempted and the read counts as
        // failed.
        if (BaseApplication.getBaseApplication().isInBackground()) {
            bleAc.readBleFail();
            return;
        }
        // False means the connect could not start; otherwise the outcome arrives later as
        // EventBleConnect.
        boolean result = BleProcessor.INSTANCE.connectByAddress(bleAc.getBluetoothAddress());
        if (!result) bleAc.readBleFail();
    }

    private void unregisterProcessor() {
        BleProcessor.INSTANCE.updateRegistration(true, toString());
    }

    @Override
    public void connectBle() {
        if (!BleController.getInstance().isBluetoothEnabled()) {
            bleAc.bleNotOpen();
            return;
        }
        // With a live link the init commands go out at once; otherwise onEventBleConnect sends
        // them after connecting.
        if (BleController.getInstance().isConnected()) {
            sendInitCommands();
        } else {
            requestBleRead();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onBTStatusEvent(BTStatusEvent event) {
        boolean btOpen = event.getEnabled();
        LogInfra.Log.i(TAG, "onBTStatusEvent() btOpen = " + btOpen);
        // Either Bluetooth change forces the versions to be read again, and turning Bluetooth on
        // also starts a fresh connect.
        clearVersionReady();
        if (btOpen) {
            bleAc.bleOpen();
            requestBleRead();
        } else {
            bleAc.bleNotOpen();
        }
    }

    @Override
    public void onComm(boolean b) {
        canComm = b;
        if (b) registerProcessor();
    }

    @Override
    public void onDestroy() {
        // Heart data is requested before unregistering from BleProcessor and running the base
        // teardown.
        BleProcessor.INSTANCE.requestHeartData();
        unregisterProcessor();
        super.onDestroy();
        clearVersionReady();
    }

    @Override
    public void release() {
        onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventBleConnect(EventBleConnect connect) {
        clearVersionReady();
        boolean connectSuc = connect.isSuccess();
        if (LogInfra.openLog()) LogInfra.Log.i(TAG, "onEventBleConnect() connectSuc = " + connectSuc + " ; canComm = " + canComm);
        // Without comm a failure ends here, skipping the reconnect and the failure analytics.
        if (!canComm && !connectSuc) {
            bleAc.readBleFail();
            return;
        }
        if (connectSuc) {
            bleConnected = true;
            sendInitCommands();
            if (sku != null) {
                String sku_s = sku.name();
                AnalyticsRecorder.getInstance().recordTimes("use_count", "ble_connect_suc", sku_s);
            }
        } else if (bleConnected && !BaseApplication.getBaseApplication().isInBackground()) {
            bleConnected = false;
            requestBleRead();
        } else {
            if (sku != null) {
                String sku_s = sku.name();
                AnalyticsRecorder.getInstance().recordTimes("use_count", "ble_connect_fail", sku_s);
            }
            bleAc.readBleFail();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventDeviceHardVersion(EventDeviceHardVersion version) {
        boolean result = version.isWithData();
        LogInfra.Log.i(TAG, "onEventDeviceHardVersion() result = " + result);
        if (result) {
            String hard = version.getVersion();
            LogInfra.Log.i(TAG, "hardVersion = " + hard);
            this.hardVersion = hard;
            checkVersion();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventDeviceSoftVersion(EventDeviceSoftVersion version) {
        boolean result = version.isWithData();
        LogInfra.Log.i(TAG, "onEventDeviceSoftVersion() result = " + result);
        if (result) {
            String soft = version.getVersion();
            LogInfra.Log.i(TAG, "softVersion = " + soft);
            this.softVersion = soft;
        }
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventSyncTime(EventSyncTime time) {
        boolean result = time.isWithData();
        int syncTime = time.getTime();
        if (LogInfra.openLog()) LogInfra.Log.i(TAG, "onEventSyncTime() result = " + result + " time = " + syncTime);
        if (result) readWaitingData(syncTime);
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onTHReadEvent(THReadEvent event) {
        // Clearing the config ends this read cycle, and readWaitingData ignores sync replies until
        // readBleData sets a new one.
        waitingReadConfig = null;
        boolean read = event.isRead();
        LogInfra.Log.i(TAG, "onTHReadEvent() = " + read);
        bleAc.toSyncDeviceData(read);
        boolean inBackground = BaseApplication.getBaseApplication().isInBackground();
        LogInfra.Log.i(TAG, "inBackground = " + inBackground);
        // In the background the cached chart data is marked not loaded and a sync-over event is
        // posted.
        if (inBackground) {
            THMemoryUtil.getInstance().setLoaded(false);
            SyncOverInBackgroundEvent.sendSyncOverInBackgroundEvent();
        }
    }

}
