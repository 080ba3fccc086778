/*
 * Takes a BLE light from connection to a full state read, turning bus events into calls on the ble
 * callback object. Connecting first uses the known address, then an address saved under
 * deviceVersion, and finally a 10 second scan that matches device names. Once the link is up,
 * preRunnable drives the pre reads, which by default are serial, hardware version and version. A
 * switch read then either starts afterRunnable on the subclass's controllers or, if the light is
 * off, ends the pass. finishRead resets both runnables, calls onReadOver and posts a HeartEvent. A
 * failure after an earlier success triggers an automatic reconnect.
 */
package com.solritor.lightbelt.adjust.fuc;

import android.bluetooth.BluetoothDevice;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.lanronia.base2home.update.event.VersionCheckEvent;
import com.lanronia.ble.BleController;
import com.lanronia.ble.event.BTStatusEvent;
import com.lanronia.ble.event.EventBleConnect;
import com.lanronia.ble.event.ScanEvent;
import com.lanronia.ble.scan.ScanManager;
import com.lanronia.ble.scan.ScanParams;
import com.lanronia.home.account.config.AccountConfig;
import com.solritor.base2app.Cache;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.manager.BaseNetManager;
import com.solritor.base2app.network.Network;
import com.solritor.lightbelt.add.net.ILightNet;
import com.solritor.lightbelt.add.net.LightAddressRequest;
import com.solritor.lightbelt.add.net.LightAddressResponse;
import com.solritor.lightbelt.adjust.event.BTDisconnectEvent;
import com.solritor.lightbelt.alexa.cmd.CmdDelayClose;
import com.solritor.lightbelt.ble.LightGattCallbackImp;
import com.solritor.lightbelt.light.BleMultiComm;
import com.solritor.lightbelt.light.BleSingleComm;
import com.solritor.lightbelt.light.Heart;
import com.solritor.lightbelt.light.controller.IController;
import com.solritor.lightbelt.light.controller.SwitchController;
import com.solritor.lightbelt.light.controller.VersionController;
import com.solritor.lightbelt.light.controller.devInfo.HwVersionController;
import com.solritor.lightbelt.light.controller.devInfo.SnController;
import com.solritor.lightbelt.light.controller.mode.ModeModel;
import com.solritor.lightbelt.light.controller.time.DelayTimeInfo;
import com.solritor.lightbelt.light.controller.time.SyncTimeController;
import com.solritor.lightbelt.light.controller.time.SyncTimeInfo;
import com.solritor.lightbelt.light.event.EventHwVersion;
import com.solritor.lightbelt.light.event.EventMode;
import com.solritor.lightbelt.light.event.EventSn;
import com.solritor.lightbelt.light.event.EventSwitch;
import com.solritor.lightbelt.light.event.EventSyncTime;
import com.solritor.lightbelt.light.event.EventVersion;
import com.solritor.lightbelt.light.event.HeartEvent;
import com.solritor.lightbelt.main.OldLightSkuAddressConfig;
import com.solritor.lightbelt.util.FlagUtil;

import java.util.UUID;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Generic over the light-info model it fills and the callback object it reports to. Subclasses
 * must supply the after-power-on controllers and may replace the default pre-read list.
 */
public abstract class AbsBleReadManager<T extends BaseLightInfo, R extends IBle> extends BaseNetManager {

    /**
     * True only between a successful connect event and the next failure or Bluetooth-off. It
     * decides whether a failure counts as a dropped link to reconnect, or as a failed first
     * attempt.
     */
    private boolean wasConnected = false;
    protected T lightInfo;
    protected R ble;
    /**
     * Main-looper handler that holds the scan timeout. Both runnables are also built with it.
     */
    protected Handler mainHandler = new Handler(Looper.getMainLooper());
    protected SwitchPreRunnable preRunnable;
    protected SwitchAfterRunnable afterRunnable;
    /**
     * startScan posts this for 10 seconds, and both startScan and stopScan remove it first, so at
     * most one timeout from it is pending.
     */
    private Runnable timeoutRunnable = new Runnable() {
        @Override
        public void run() {
            onTimeout();
        }
    };
    /**
     * Uses the runtime class's simple name, so log lines show the concrete subclass.
     */
    protected String tag = getClass().getSimpleName();

    /**
     * Both runnables are built here from getPreControllers and getAfterControllers. Those
     * overrides therefore run during super construction, before any subclass field initializers,
     * and must not depend on subclass fields.
     */
    public AbsBleReadManager(T lightInfo, R ble) {
        this.lightInfo = lightInfo;
        this.ble = ble;
        preRunnable = new SwitchPreRunnable(mainHandler, getPreControllers());
        afterRunnable = new SwitchAfterRunnable(mainHandler, getAfterControllers());
    }

    /**
     * Fires when the 10 second scan ends without a name match. It does nothing once isDestroy() is
     * true; otherwise it stops the scan and reports onConnectFail.
     */
    private void onTimeout() {
        if (isDestroy()) {
            return;
        }
        stopScan();
        ble.onConnectFail();
    }

    /**
     * Once set to true, onScanEvent ignores every later result until the next scan starts.
     */
    private boolean scanned;

    /**
     * Removing the timeout together with the scan keeps a successful match from later triggering
     * onConnectFail.
     */
    private void stopScan() {
        mainHandler.removeCallbacks(timeoutRunnable);
        ScanManager.getInstance().stopScan();
    }

    /**
     * On success, the link is marked as established and the pre reads start. On failure, both read
     * sequences reset, BTDisconnectEvent is posted and the heartbeat stops. After that, a set
     * third flag in FlagUtil ends handling; an earlier success leads to onDisconnect and a
     * reconnect; otherwise onConnectFail is reported.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBleConnect(EventBleConnect bleConnect) {
        boolean connectSuc = bleConnect.isSuccess();
        if (connectSuc) {
            wasConnected = true;
            preRunnable.start();
        } else {
            preRunnable.reset();
            afterRunnable.reset();
            BTDisconnectEvent.sendBTDisconnectEvent();
            Heart.getInstance().cancelHeartbeat();
            if (FlagUtil.getInstance().getThirdFlag()) {
                Log.i(tag, "升级重启中；不处理蓝牙断开事件");
                return;
            }
            if (wasConnected) {
                // Cleared before reconnecting, so if the reconnect also fails it is reported as
                // onConnectFail and does not start another reconnect.
                wasConnected = false;
                ble.onDisconnect();
                connectDevice();
            } else {
                //未连接成功发送超时
                ble.onConnectFail();
            }
        }
    }

    /**
     * Bluetooth turning on starts a fresh connect. Turning off clears wasConnected, resets both
     * sequences, stops the heartbeat and reports onConnectFail.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBTStatusEvent(BTStatusEvent event) {
        boolean btOpen = event.getEnabled();
        if (btOpen) {
            connectDevice();
        } else {
            wasConnected = false;
            preRunnable.reset();
            afterRunnable.reset();
            Heart.getInstance().cancelHeartbeat();
            ble.onConnectFail();
        }
    }

    /**
     * Queues one controller on the single-command channel. If the queue refuses it, ble is told at
     * once that this command failed.
     */
    public void readController(IController iController) {
        boolean enqueue = BleSingleComm.getInstance().enqueue(iController);
        if (!enqueue) {
            ble.onResult(iController.getCommand(), false);
        }
    }

    /**
     * Entry point for a read pass: an existing link goes straight to the pre reads, and otherwise
     * the connect path runs.
     */
    public void checkConnection() {
        boolean connected = BleController.getInstance().isConnected();
        Log.i(tag, "connected = " + connected);
        if (connected) {
            preRunnable.start();
        } else {
            connectDevice();
        }
    }

    /**
     * Sets the same service and receive UUIDs on both the single and multi comm channels before
     * any connect. An empty deviceType is filled from the address saved under deviceVersion, and
     * that adopted address is uploaded.
     */
    private void connectDevice() {
        preRunnable.reset();
        afterRunnable.reset();
        UUID serviceUuid = lightInfo.getUuid();
        UUID receiveUuid = lightInfo.getSecondUuid();
        BleSingleComm.getInstance().setUuids(serviceUuid, receiveUuid);
        BleMultiComm.getInstance().setUuids(serviceUuid, receiveUuid);
        String deviceType = lightInfo.deviceType;
        if (TextUtils.isEmpty(deviceType)) {
            String bleAddress = OldLightSkuAddressConfig.read().getBleAddress(lightInfo.deviceVersion);
            if (!TextUtils.isEmpty(bleAddress)) {
                lightInfo.deviceType = bleAddress;
                deviceType = bleAddress;
                uploadLightAddress();
            }
        }
        // If no device object comes back for the address, a scan searches for a device whose name
        // equals deviceVersion instead.
        BluetoothDevice device = BleController.getInstance().getRemoteDevice(deviceType);
        if (device == null) {
            //没有搜索到设备
            startScan();
            return;
        }
        // A false return from connect is reported straight away as onConnectFail.
        if (!BleController.getInstance().connect(device, new LightGattCallbackImp(), false)) {
            //连接失败
            ble.onConnectFail();
        }
    }

    /**
     * Uploads deviceId, deviceSku and deviceType only when the account holds a token. The
     * request's transaction lets onLightAddressResponse recognise its own reply.
     */
    private void uploadLightAddress() {
        if (AccountConfig.read().isHadToken()) {
            String deviceId = lightInfo.deviceId;
            String deviceSku = lightInfo.deviceSku;
            String deviceType = lightInfo.deviceType;
            LightAddressRequest request = new LightAddressRequest(transactions.createTransaction(), deviceId, deviceSku, deviceType);
            Cache.get(ILightNet.class).updateLightAddress(request).enqueue(new Network.IHCallBack(request));
        }
    }

    /**
     * Runs on a background thread and skips replies that belong to other transactions. A matching
     * reply clears the address saved under deviceVersion; the reply's content is not inspected.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onLightAddressResponse(LightAddressResponse response) {
        if (!transactions.isMyTransaction(response)) {
            return;
        }
        OldLightSkuAddressConfig.read().clearBleAddress(lightInfo.deviceVersion);
    }

    /**
     * Removing the old timeout and clearing scanned before starting gives each scan a fresh 10
     * second window and lets it match again. With Bluetooth off, no scan runs and onConnectFail is
     * reported at once.
     */
    private void startScan() {
        mainHandler.removeCallbacks(timeoutRunnable);
        scanned = false;
        if (BleController.getInstance().isBluetoothEnabled()) {
            ScanManager.getInstance().startScanWithParams(new ScanParams());
            mainHandler.postDelayed(timeoutRunnable, 10 * 1000);
        } else {
            ble.onConnectFail();
        }
    }

    /**
     * A result whose name equals deviceVersion ends the search. Its address becomes deviceType and
     * is saved and uploaded, the scan and timeout stop, and connectDevice runs again with that
     * address. Devices with a null name never match, because equals is called on deviceVersion.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onScanEvent(ScanEvent event) {
        // The device was already found
        if (scanned) {
            return;
        }
        BluetoothDevice device = event.getDevice();
        String name = device.getName();
        if (lightInfo.deviceVersion.equals(name)) {
            scanned = true;
            lightInfo.deviceType = device.getAddress();
            OldLightSkuAddressConfig.read().saveAddress(lightInfo.deviceVersion, lightInfo.deviceType);
            uploadLightAddress();
            stopScan();
            connectDevice();
        }
    }

    /**
     * On success, the version is stored in deviceAlias and the onVersionRead hook runs. A
     * VersionCheckEvent then carries deviceId, deviceSku, deviceAlias and deviceAddress. The
     * result, success or failure, is always passed to preRunnable.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVersionEvent(EventVersion versionEvent) {
        boolean result = versionEvent.result;
        Log.w(tag, "onVersionEvent() result = " + result);
        if (result) {
            Log.i(tag, "version:" + versionEvent.version);
            lightInfo.deviceAlias = versionEvent.version;
            onVersionRead();
            String uuid = lightInfo.deviceId;
            String sku = lightInfo.deviceSku;
            String version = lightInfo.deviceAlias;
            String address = lightInfo.deviceAddress;
            EventBus.getDefault().post(new VersionCheckEvent(uuid, sku, version, address, null));
        }
        preRunnable.onReadFinished(result);
    }

    /**
     * Hook for subclasses, called after deviceAlias is set and before VersionCheckEvent is posted.
     * The default does nothing.
     */
    protected void onVersionRead() {
    }

    /**
     * Serial read: on success the value goes into lightInfo.deviceSku, and the result always goes
     * back to preRunnable.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventSn(EventSn snEvent) {
        boolean result = snEvent.result;
        if (result) {
            String uuid = snEvent.getSn();
            LogInfra.Log.i(tag, "uuid = " + uuid);
            lightInfo.deviceSku = uuid;
        }
        preRunnable.onReadFinished(result);
    }

    /**
     * Hardware version read: on success the value goes into lightInfo.deviceAddress, and the
     * result always goes back to preRunnable.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventHwVersion(EventHwVersion hwVersionEvent) {
        boolean result = hwVersionEvent.result;
        if (result) {
            String hwVersion = hwVersionEvent.getHwVersion();
            LogInfra.Log.i(tag, "hwVersion = " + hwVersion);
            lightInfo.deviceAddress = hwVersion;
        }
        preRunnable.onReadFinished(result);
    }

    /**
     * Handles three kinds of switch event. Heartbeat events (switchValid) act only when powerOn
     * actually changes, so a steady state never restarts the after reads. Write events apply the
     * new state, or report command 1 as failed. Read events apply the state: on starts the after
     * reads, off ends the pass through finishRead. A failed read changes nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventSwitchEvent(EventSwitch switchEvent) {
        boolean result = switchEvent.result;
        boolean isHeart = switchEvent.switchValid;
        boolean open = switchEvent.switchOn;
        LogInfra.Log.i(tag, "onEventSwitchEvent() isHeart = " + isHeart + " ; result = " + result + " ; open = " + open);
        if (isHeart) {
            if (result && lightInfo.powerOn != open) {
                lightInfo.powerOn = open;
                if (lightInfo.powerOn) {
                    afterRunnable.start();
                } else {
                    preRunnable.reset();
                    afterRunnable.reset();
                    ble.onPowerOff();
                }
            }
            return;
        }
        if (switchEvent.isWrite()) {
            if (result) {
                lightInfo.powerOn = open;
                if (lightInfo.powerOn) {
                    afterRunnable.start();
                } else {
                    preRunnable.reset();
                    afterRunnable.reset();
                    ble.onPowerOff();
                }
            } else {
                ble.onResult((byte) 1, false);
            }
        } else {
            if (result) {
                lightInfo.powerOn = open;
                if (lightInfo.powerOn) {
                    afterRunnable.start();
                } else {
                    finishRead();
                }
            }
        }
    }

    /**
     * Runs once the pre reads are over: the switch state is read next, and a refused enqueue is
     * reported as a connection failure.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSwitchPreOverEvent(SwitchPreRunnable.SwitchPreOverEvent preEvent) {
        LogInfra.Log.i(tag, "onSwitchPreOverEvent()");
        boolean readSwitch = BleSingleComm.getInstance().enqueue(new SwitchController());
        LogInfra.Log.i(tag, "readSwitch = " + readSwitch);
        if (!readSwitch) {
            ble.onConnectFail();
        }
    }

    /**
     * Controllers read after the light is found on. Mode reads report back to afterRunnable
     * through onModeEvent.
     */
    protected abstract IController[] getAfterControllers();

    /**
     * The default pre reads are serial, hardware version and version. Each has a handler here that
     * passes its result to preRunnable.
     */
    protected IController[] getPreControllers() {
        return new IController[]{new SnController(), new HwVersionController(), new VersionController()};
    }

    /**
     * Runs once the after reads are over, and ends the read pass.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSwitchAfterOverEvent(SwitchAfterRunnable.SwitchAfterOverEvent preEvent) {
        LogInfra.Log.i(tag, "onSwitchAfterOverEvent()");
        finishRead();
    }

    /**
     * Only logs; a time-sync reply changes no state here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventSyncTime(EventSyncTime eventSyncTime) {
        LogInfra.Log.i(tag, "onEventSyncTime()");
    }

    /**
     * Ends a read pass: both sequences reset, ble receives onReadOver and a HeartEvent is posted.
     * It is reached from a switch read that finds the light off, or when the after reads finish.
     */
    protected void finishRead() {
        preRunnable.reset();
        afterRunnable.reset();
        ble.onReadOver();
        HeartEvent.sendHeartEvent();
    }

    /**
     * Queues a time sync stamped with the current time. A refused enqueue is only logged, and
     * nothing here waits for the reply.
     */
    protected void sendSyncTime() {
        SyncTimeController syncTimeController = new SyncTimeController(SyncTimeInfo.now());
        boolean sendSyncTimeMsg = BleSingleComm.getInstance().enqueue(syncTimeController);
        LogInfra.Log.i(tag, "sendSyncTimeMsg = " + sendSyncTimeMsg);
    }

    /**
     * For both reads and writes, a successful event with a non-null model replaces
     * lightInfo.modeModel. A write reports command 5 to ble, while a read reports to afterRunnable
     * instead, even on failure.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onModeEvent(EventMode modeEvent) {
        boolean result = modeEvent.result;
        boolean write = modeEvent.isWrite();
        Log.i(tag, "onModeEvent() result = " + result + " ; write = " + write);
        ModeModel modeModel = modeEvent.modeModel;
        if (write) {
            if (result && modeModel != null) {
                lightInfo.modeModel = modeModel;
            }
            ble.onResult((byte) 5, result);
        } else {
            if (result && modeModel != null) {
                lightInfo.modeModel = modeModel;
            }
            afterRunnable.onReadFinished(result);
        }
    }

    /**
     * A null info returns a new CmdDelayClose with nothing applied. Otherwise the enabled flag
     * chooses open or close, and both durations are converted to total minutes. For example,
     * inputHours 1 and inputMinutes 30 give 90 minutes, and hours 0 and minutes 45 give 45 minutes
     * left.
     */
    protected CmdDelayClose buildDelayClose(DelayTimeInfo delayTimeInfo) {
        CmdDelayClose cmdDelayClose = new CmdDelayClose();
        if (delayTimeInfo == null) {
            return cmdDelayClose;
        }
        if (delayTimeInfo.enabled) {
            cmdDelayClose.open();
        } else {
            cmdDelayClose.close();
        }
        cmdDelayClose.setMinutes(delayTimeInfo.inputHours * 60 + delayTimeInfo.inputMinutes);
        cmdDelayClose.setLeftMinutes(delayTimeInfo.hours * 60 + delayTimeInfo.minutes);
        return cmdDelayClose;
    }
}
