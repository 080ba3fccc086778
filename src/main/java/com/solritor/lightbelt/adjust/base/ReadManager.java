/*
 * Runs the connect-then-read cycle for a BLE light strip. It connects by known MAC, by a saved
 * address, or by a timed scan that matches the BLE name, then feeds each read-result event into a
 * ReadRunnable that steps through its controllers. The shared LightModel holds the state:
 * isGaining decides whether read results advance the ReadRunnable, lightSwitchOn gates mode
 * handling, and a disconnect resets hwVersion and the switch state. EventBus subscribers deliver
 * connection, scan, Bluetooth-state and read-result events, all on the main thread except the
 * address-update response. Version results decide whether hardware-version and current-limit
 * controllers are added to the read sequence or an upgrade check is posted straight away.
 */
package com.solritor.lightbelt.adjust.base;

import android.app.Activity;
import android.bluetooth.BluetoothDevice;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.lanronia.base2home.update.event.VersionCheckEvent;
import com.lanronia.base2home.update.event.VersionUIEvent;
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
import com.solritor.lightbelt.adjust.Protocol;
import com.solritor.lightbelt.adjust.event.BTDisconnectEvent;
import com.solritor.lightbelt.adjust.event.CloseAudioRecordEvent;
import com.solritor.lightbelt.adjust.event.DeviceStandbyEvent;
import com.solritor.lightbelt.adjust.event.LoadingEvent;
import com.solritor.lightbelt.adjust.event.RealConnectEvent;
import com.solritor.lightbelt.adjust.event.ReconnectEvent;
import com.solritor.lightbelt.adjust.event.UIEvent;
import com.solritor.lightbelt.adjust.event.UpdateUIEvent;
import com.solritor.lightbelt.adjust.submode.ReadRunnable;
import com.solritor.lightbelt.ble.LightGattCallbackImp;
import com.solritor.lightbelt.light.BleMultiComm;
import com.solritor.lightbelt.light.BleSingleComm;
import com.solritor.lightbelt.light.controller.BrightnessController;
import com.solritor.lightbelt.light.controller.CurrentLimitController;
import com.solritor.lightbelt.light.controller.IController;
import com.solritor.lightbelt.light.controller.SwitchController;
import com.solritor.lightbelt.light.controller.VersionController;
import com.solritor.lightbelt.light.controller.devInfo.HwVersionController;
import com.solritor.lightbelt.light.controller.mode.ModeController;
import com.solritor.lightbelt.light.controller.mode.submode.SubModeType;
import com.solritor.lightbelt.light.event.EventBrightness;
import com.solritor.lightbelt.light.event.EventHwVersion;
import com.solritor.lightbelt.light.event.EventMode;
import com.solritor.lightbelt.light.event.EventSn;
import com.solritor.lightbelt.light.event.EventSwitch;
import com.solritor.lightbelt.light.event.EventVersion;
import com.solritor.lightbelt.light.event.EventWifiHard;
import com.solritor.lightbelt.light.event.EventWifiSoft;
import com.solritor.lightbelt.light.event.HeartEvent;
import com.solritor.lightbelt.main.OldLightSkuAddressConfig;
import com.solritor.lightbelt.util.FlagUtil;

import java.util.UUID;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Inherits a transactions object from BaseNetManager; it tags the address-update request so
 * onLightAddressResponse reacts only to responses for this manager's own request.
 */
public class ReadManager extends BaseNetManager {
    /**
     * Used only to tell whether the screen is finishing; a null activity also counts as finished,
     * which makes several result handlers return early.
     */
    private Activity activity;
    /**
     * 灯型号
     */
    protected LightModel lightModel;
    /**
     * Built in the constructor from three groups: the initial controllers, a SwitchController and
     * the mode controllers. It is reset on every connect result and again in onDestroy.
     */
    protected ReadRunnable readRunnable;
    protected final String tag = ReadManager.class.getSimpleName();
    /**
     * Main-looper handler, so the connect timeout runs on the same thread as the MAIN-mode
     * subscribers that touch lightModel and readRunnable.
     */
    protected Handler handler = new Handler(Looper.getMainLooper());
    //连接成功后被动断开时需要重新连接的标记
    private boolean pendingReconnect = false;

    public ReadManager(Activity activity, LightModel lightModel) {
        Log.i(tag, "ReadManager create");
        this.activity = activity;
        this.lightModel = lightModel;
        // The create methods are overridable hooks and run inside this constructor, so an override
        // cannot depend on fields its subclass initializes itself.
        this.readRunnable = new ReadRunnable(handler, createInitialControllers(), new SwitchController(), createModeControllers());
        // Connecting or reading starts as soon as the manager is constructed.
        startRead();
    }

    /**
     * Set on the first scan result whose name matches, after which onScanEvent ignores every
     * further scan result.
     */
    private boolean scanDone;
    /**
     * Posted 10 seconds after a scan starts; removed when a matching device is found or the
     * manager is destroyed.
     */
    private Runnable connectTimeoutTask = new Runnable() {//扫描超时
        @Override
        public void run() {
            onConnectTimeout();
        }
    };

    private void onConnectTimeout() {
        // After destruction a late timeout must not report a failure to the UI.
        if (isDestroy()) {
            return;
        }
        cancelScanTimeout();
        UIEvent.sendUIEvent(UIEvent.UIStatus.CONNECT_FAIL);
    }

    private void cancelScanTimeout() {
        // Removes the pending timeout and also stops the scan, so one call covers the timeout,
        // match and destroy paths.
        handler.removeCallbacks(connectTimeoutTask);
        ScanManager.getInstance().stopScan();
    }

    @Override
    public void onDestroy() {
        // Order matters: the read sequence and scan are stopped before Bluetooth is closed, and
        // the base teardown runs last.
        readRunnable.reset();
        cancelScanTimeout();
        BleController.getInstance().closeBt();
        super.onDestroy();
    }

    protected boolean isActivityFinished() {
        return activity == null || activity.isFinishing();
    }

    protected IController[] createInitialControllers() {
        // Subclass hook; by default the first read stage fetches only the firmware version.
        return new IController[]{new VersionController()};
    }

    protected IController[] createModeControllers() {
        // Subclass hook; by default brightness and then mode are handed over for the mode stage,
        // in that order.
        return new IController[]{new BrightnessController(), new ModeController()};
    }

    private void startRead() {
        //UI显示连接中
        UIEvent.sendUIEvent(UIEvent.UIStatus.CONNECT_ING);
        //判断是否已连接
        boolean connected = BleController.getInstance().isConnected();
        Log.i(tag, "connected = " + connected);
        // With a live connection the connect step is skipped and reading starts at once; otherwise
        // the read begins later, from onEventBleConnect.
        if (connected) {
            readRunnable.exeNext();
        } else {
            connectDevice();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReconnectEvent(ReconnectEvent event) {
        Log.i(tag, "onReconnectEvent()");
        // A disconnect or a finished read leaves isGaining in some state; setting it to true here
        // lets the next read results advance the runnable again.
        lightModel.isGaining = true; //重连重置标记为允许获取数据
        connectDevice();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBTStatusEvent(BTStatusEvent btStatusEvent) {
        // Turning Bluetooth on starts a connection; turning it off clears the model and reports a
        // failure.
        if (btStatusEvent.getEnabled()) {
            connectDevice();
        } else {
            resetConnectionState();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBleConnect(EventBleConnect connect) {
        if (connect.isSuccess()) {
            //标记连接成功,断开后需要重新连接
            pendingReconnect = true;
            // The runnable is reset before exeNext, so each successful connection starts the read
            // sequence from its first step.
            readRunnable.reset();
            readRunnable.exeNext();
        } else {
            readRunnable.reset();
            //关闭录音
            CloseAudioRecordEvent.sendCloseAudioRecordEvent(true);
            BTDisconnectEvent.sendBTDisconnectEvent();
            // 判断是否升级重启连接中，需要忽略断开事件
            if (FlagUtil.getInstance().getThirdFlag()) {
                Log.i(tag, "升级重启中；不处理蓝牙断开事件");
                return;
            }
            lightModel.hwVersion = "1.00.00";
            lightModel.lightSwitchOn = false;
            lightModel.isGaining = true;//设置标记为true可继续执行读取灯状态任务
            //隐藏loading
            LoadingEvent.updateLoading(false);
            // Example: connect succeeds, so pendingReconnect is true; the link drops, so it
            // becomes false and connectDevice runs; if that attempt fails before a new success,
            // the next failure event reports CONNECT_FAIL.
            if (pendingReconnect) {//连接成功后被动断开连接,需要重新连接
                pendingReconnect = false;
                connectDevice();
            } else {
                UIEvent.sendUIEvent(UIEvent.UIStatus.CONNECT_FAIL);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBrightnessEvent(EventBrightness event) {
        if (isActivityFinished()) return;
        boolean result = event.result;
        boolean write = event.isWrite();
        Log.w(tag, "onBrightnessEvent() result = " + result + " isWrite = " + write);
        // Only reads advance the sequence, and only while isGaining; writes just hide the loading
        // view. A successful brightness value is stored from both reads and writes.
        if (lightModel.isGaining && !write) {
            readRunnable.onReadResult(result);
        }
        if (result) {
            int brightness = event.brightness;
            Log.w(tag, "brightness = " + brightness);
            lightModel.brightness = brightness;
        }
        if (write) {
            LoadingEvent.updateLoading(false);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventSwitchEvent(EventSwitch event) {
        if (isActivityFinished()) return;
        // While the first flag is set, switch events are ignored entirely.
        if (FlagUtil.getInstance().getFirstFlag()) return;
        boolean result = event.result, open = event.switchOn, write = event.isWrite(), heart = event.switchValid;
        Log.w(tag, "onEventSwitchEvent() result = " + result + " ;isWrite = " + write + " ;isOpen = " + open + " ;isHeart = " + heart);
        Log.i(tag, "lightModel.lightSwitchOn = " + lightModel.lightSwitchOn);
        // Example: lightSwitchOn is true and a heartbeat reports open=true, so nothing happens; a
        // heartbeat reporting open=false passes through and moves the light to standby.
        if (!write && heart && (!result || lightModel.lightSwitchOn == open)) {//心跳结果：失败或开关状态未变化则不处理
            Log.i(tag, "定时扫描结果不处理--> result = " + result + " ; event.open = " + open);
            return;
        }
        if (lightModel.isGaining) {
            if (result) {
                // The switch state is recorded in the runnable before the result is reported to
                // it.
                readRunnable.setOpenFlags(open, true);
            }
            readRunnable.onReadResult(result);
        }
        if (!result) return;
        // Only a switch reply that did not come from the heartbeat starts the heartbeat, so
        // heartbeat replies do not restart it.
        if (!heart){//非心跳回来的switch指令，启动心跳
            LogInfra.Log.e(tag,"开启心跳逻辑");
            HeartEvent.sendHeartEvent();
        }
        Log.w(tag, "lightSwitchOn = " + open);
        lightModel.lightSwitchOn = open;
        RealConnectEvent.sendRealConnectEvent();
        //关灯状态
        if (!open) {
            lightModel.isGaining = true;//设置标记为true可继续执行读取灯状态任务
            LoadingEvent.updateLoading(false); //隐藏loading
            UIEvent.sendUIEvent(UIEvent.UIStatus.CONNECT_SUC);
            //关闭录音
            CloseAudioRecordEvent.sendCloseAudioRecordEvent(true);
            //发送设备待机事件
            DeviceStandbyEvent.sendDeviceStandbyEvent();
        }
    }

    private void resetConnectionState() {
        // Same reset as the disconnect path, but it also clears pendingReconnect so a later drop
        // does not auto-reconnect while Bluetooth is off.
        pendingReconnect = false;
        lightModel.hwVersion = "1.00.00";
        lightModel.lightSwitchOn = false;
        lightModel.isGaining = true;//设置标记为true可继续执行读取灯状态任务
        LoadingEvent.updateLoading(false); //隐藏loading
        UIEvent.sendUIEvent(UIEvent.UIStatus.CONNECT_FAIL);
    }

    /**
     * 连接灯
     */
    private void connectDevice() {
        UUID serviceUUID = lightModel.getServiceUUID();
        UUID characteristicUUID = lightModel.getCharacteristicUUID();
        BleSingleComm.getInstance().setUuids(serviceUUID, characteristicUUID);
        BleMultiComm.getInstance().setUuids(serviceUUID, characteristicUUID);
        String mac = lightModel.lightMac;
        if (TextUtils.isEmpty(mac)) {
            String bleAddress = OldLightSkuAddressConfig.read().getBleAddress(lightModel.bleName);
            if (!TextUtils.isEmpty(bleAddress)) {
                lightModel.lightMac = bleAddress;
                requestLightAddress();
            }
        }
        // The lookup uses lightModel.lightMac, which holds either the known MAC or the address
        // restored from the saved config.
        BluetoothDevice device = BleController.getInstance().getRemoteDevice(lightModel.lightMac);
        if (device == null) { //未找到设备时，开始定时扫描设备
            startScanForDevice();
        } else {
            boolean connect = BleController.getInstance().connect(device, new LightGattCallbackImp(), false);
            if (connect) {
                UIEvent.sendUIEvent(UIEvent.UIStatus.CONNECT_ING);
            } else {
                UIEvent.sendUIEvent(UIEvent.UIStatus.CONNECT_FAIL);
            }
        }
    }

    private void requestLightAddress() {
        // The address is reported only when the account holds a token; otherwise the saved address
        // stays in the config.
        if (AccountConfig.read().isHadToken()) {
            String sku = lightModel.lightSku;
            String deviceId = lightModel.uuid;
            String bleAddr = lightModel.lightMac;
            // The request carries sku, device uuid and BLE address, tagged with a new transaction
            // for matching in onLightAddressResponse.
            LightAddressRequest request = new LightAddressRequest(transactions.createTransaction(), sku, deviceId, bleAddr);
            Cache.get(ILightNet.class).updateLightAddress(request).enqueue(new Network.IHCallBack(request));
        }
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onLightAddressResponse(LightAddressResponse response) {
        if (!transactions.isMyTransaction(response)) {
            return;
        }
        OldLightSkuAddressConfig.read().clearBleAddress(lightModel.bleName);
    }

    /**
     * 开始定时扫描设备
     */
    private void startScanForDevice() {
        // The old timeout is removed first, so repeated calls keep a single pending timer.
        handler.removeCallbacks(connectTimeoutTask);
        if (BleController.getInstance().isBluetoothEnabled()) {
            ScanManager.getInstance().startScanWithParams(new ScanParams());
            handler.postDelayed(connectTimeoutTask, 10 * 1000L);
        } else {
            // With Bluetooth off, no scan can run, so failure is reported immediately.
            UIEvent.sendUIEvent(UIEvent.UIStatus.CONNECT_FAIL);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onScanEvent(ScanEvent scanEvent) {
        if (scanDone) return;
        BluetoothDevice device = scanEvent.getDevice();
        String deviceName = device.getName();
        // Calling equals on bleName handles a device with a null name, which simply does not
        // match.
        if (lightModel.bleName.equals(deviceName)) {
            scanDone = true;
            lightModel.lightMac = device.getAddress();
            // The found address is saved and reported before connecting, so a later session can
            // reconnect by address without scanning.
            OldLightSkuAddressConfig.read().saveAddress(lightModel.bleName, lightModel.lightMac);
            requestLightAddress();
            cancelScanTimeout();
            connectDevice();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReadOverEvent(ReadRunnable.ReadOverEvent event) {
        Log.i(tag, "onReadOverEvent()");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVersionEvent(EventVersion event) {
        if (isActivityFinished()) return;
        boolean result = event.result;
        Log.w(tag, "onVersionEvent() result = " + result);
        if (lightModel.isGaining) {
            if (result) {
                Log.i(tag, "version:" + event.version);
                lightModel.lightVersion = event.version;
                boolean checkNewVersion = Protocol.isHwVersionSupported(lightModel.lightSku, lightModel.lightVersion, "1.01.20");
                LogInfra.Log.i(tag, "sku = " + lightModel.lightSku + "  ; checkNewVersion = " + checkNewVersion);
                // When the firmware passes the "1.01.20" check, the upgrade check waits for the
                // hardware version read, which is added as a controller. Otherwise it is sent now,
                // using whatever hwVersion the model holds, such as the "1.00.00" reset value.
                if (checkNewVersion) {
                    readRunnable.addController(new HwVersionController());
                } else {
                    //比对版本号，进行升级代码逻辑
                    sendVersionCheckEvent();
                }
            }
            readRunnable.onReadResult(result);
        }
    }

    private void sendVersionCheckEvent() {
        // Posts VersionUIEvent with null before the VersionCheckEvent, whose last argument is also
        // null.
        VersionUIEvent.post(null);
        String sku = lightModel.lightSku;
        String uuid = lightModel.uuid;
        String firmwareVersion = lightModel.lightVersion;
        String hardwareVersion = lightModel.hwVersion;
        EventBus.getDefault().post(new VersionCheckEvent(sku, uuid, firmwareVersion, hardwareVersion, null));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventSn(EventSn event) {
        // Unlike the brightness, switch and version handlers, these device-info handlers report to
        // the runnable regardless of isGaining or whether the activity is finishing.
        boolean result = event.result;
        readRunnable.onReadResult(result);
        if (result) {
            String uuid = event.getSn();
            LogInfra.Log.i(tag, "uuid = " + uuid);
            lightModel.uuid = uuid;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventWifiHard(EventWifiHard event) {
        boolean result = event.result;
        readRunnable.onReadResult(result);
        if (result) {
            String wifiHard = event.getWifiHard();
            LogInfra.Log.i(tag, "wifiHard = " + wifiHard);
            lightModel.wifiHard = wifiHard;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventWifiSoft(EventWifiSoft event) {
        boolean result = event.result;
        readRunnable.onReadResult(result);
        if (result) {
            String wifiSoft = event.getWifiSoft();
            LogInfra.Log.i(tag, "wifiSoft = " + wifiSoft);
            lightModel.wifiSoft = wifiSoft;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventHwVersion(EventHwVersion event) {
        boolean result = event.result;
        if (result) {
            String hwVersion = event.getHwVersion();
            LogInfra.Log.i(tag, "hwVersion = " + hwVersion);
            lightModel.hwVersion = hwVersion;
            // Now that the hardware version is known, this sends the upgrade check that
            // onVersionEvent deferred when the firmware passed the same check.
            if (Protocol.isHwVersionSupported(lightModel.lightSku, lightModel.lightVersion, "1.01.20")) {
                //比对版本号，进行升级代码逻辑
                sendVersionCheckEvent();
            }
            boolean checkLimitingNewVersion = Protocol.isLimitVersionSupported(lightModel.lightSku, lightModel.hwVersion, "1.00.02");
            LogInfra.Log.i(tag, "sku = " + lightModel.lightSku + " ; checkLimitingNewVersion = " + checkLimitingNewVersion);
            // The current-limit controller is added before onReadResult is called below.
            if (checkLimitingNewVersion) {
                readRunnable.addController(new CurrentLimitController());
            }
        }
        readRunnable.onReadResult(result);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onModeEvent(EventMode event) {
        // Mode results are ignored while the light is off.
        if (isActivityFinished() || !lightModel.lightSwitchOn) return;
        boolean result = event.result;
        boolean write = event.isWrite();
        Log.w(tag, "onModeEvent() result = " + result + " ; write = " + write);
        if (lightModel.isGaining && !write) {
            readRunnable.onReadResult(result);
        }
        if (write) {
            //取消宣染loading
            LoadingEvent.updateLoading(false);
        }
        // A failed read still advanced the sequence above but changes no model state.
        if (!result) return;
        //读取流程完成
        if (!write) {
            readRunnable.onReadComplete();
        }
        // After any successful mode result, read or write, isGaining becomes false, so later
        // brightness, switch and version results stop advancing the runnable until a reconnect or
        // light-off sets it again.
        lightModel.isGaining = false;
        lightModel.modeModel = event.modeModel;
        UpdateUIEvent.sendUpdateUIEvent();
        //非mic模式时关闭录音
        updateAudioRecordForMode();
        if (shouldStopLoadingOnMode()) {
            //取消宣染loading
            LoadingEvent.updateLoading(false);
        }
    }

    private void updateAudioRecordForMode() {
        // Recording is closed in every submode except mic; in mic mode the event is sent with
        // false.
        boolean isMicMode = SubModeType.mic.equals(lightModel.modeModel.subMode.getType());
        Log.i(tag, "设置非micModel，暂停录音 isMicMode = " + isMicMode);
        CloseAudioRecordEvent.sendCloseAudioRecordEvent(!isMicMode);
    }

    /**
     * Subclass hook; the default true hides loading after every successful mode result.
     */
    protected boolean shouldStopLoadingOnMode() {
        return true;
    }

}
