/*
 * Drives one BLE device from discovery to a ready state, then keeps its on/off state in sync.
 * beOpComm starts the flow: if the device is already connected it reads info at once; otherwise it
 * scans by configured address or name, connects, and calls the subclass hook onReadDeviceInfo,
 * which has to end in onInfoReady. A private step tracks progress (-1 idle, 1 scanning, 2
 * connecting, 3, 4 and 5 failed, 6 reading, 7 ready), and delayed main-looper messages 200 to 203
 * give reporting and timeouts. setOpResult must come before beOpComm, since results go to opResult
 * without a null check.
 */
package com.lanronia.base2light.pact.ble;

import android.bluetooth.BluetoothDevice;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.lanronia.base2home.device.IDeviceNet;
import com.lanronia.base2home.device.net.WifiMacRequest;
import com.lanronia.base2home.device.net.WifiVersionSyncRequest;
import com.lanronia.base2home.event.MacEvent;
import com.lanronia.base2home.onOff.DeviceSwitchConfig;
import com.lanronia.base2home.update.VersionCheckManager;
import com.lanronia.base2home.update.event.VersionCheckEvent;
import com.lanronia.base2light.ble.controller.AbsMultipleController;
import com.lanronia.base2light.ble.controller.AbsMultipleControllerV1;
import com.lanronia.base2light.ble.controller.AbsSingleController;
import com.lanronia.base2light.ble.controller.EventHeart;
import com.lanronia.base2light.ble.controller.EventSwitch;
import com.lanronia.base2light.light.EventBlePrepared;
import com.lanronia.base2light.pact.BleIotInfo;
import com.lanronia.ble.BleController;
import com.lanronia.ble.event.BTStatusEvent;
import com.lanronia.ble.event.EventBleConnect;
import com.lanronia.ble.event.ScanEvent;
import com.lanronia.ble.scan.ScanManager;
import com.lanronia.ble.scan.ScanParams;
import com.solritor.base2app.Cache;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.network.Network;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class AbsBleOp implements IBleOp {
    /**
     * 当前op操作的标识
     */
    protected String tag = AbsBleOp.class.getSimpleName();

    /**
     * Supplies the address and name used to match and filter scans, the sku and device used for
     * switch config and version checks, and the open flag that heart and switch events update.
     */
    protected BleIotInfo bleIotInfo;

    /**
     * 蓝牙设备
     */
    private BluetoothDevice bluetoothDevice;

    /**
     * 当前步骤
     */
    private int step = -1;

    /**
     * True only after onInfoReady; beOpComm resets it, so heart events cannot change the on/off
     * state while info is still being read.
     */
    protected boolean inHeartProcessing;

    /**
     * for ble
     */
    protected IBleOpResult opResult;

    /**
     * 版本检查管理器
     */
    private VersionCheckManager versionCheckManager;


    /**
     * getTag is called while the object is still being constructed, so subclass fields are not yet
     * assigned; an empty result keeps the simple class name.
     */
    public AbsBleOp(BleIotInfo bleIotInfo) {
        String tag = this.getTag();
        if (!TextUtils.isEmpty(tag)) {
            this.tag = tag;
        }
        this.bleIotInfo = bleIotInfo;
    }

    /**
     * Messages run on the main looper, like the event handlers, so step is changed on one thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {

        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            // The message code alone selects the action; no payload is used.
            AbsBleOp.this.dispatchMessage(msg.what);
        }
    };

    /**
     * Reports only for the failure steps 3, 4 and 5. A queued 200 that arrives after a new scan
     * has set step to 1 is ignored, and clearing the device makes the next beOpComm rebuild it
     * from the configured address.
     */
    private void notifyNoConnect() {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(tag, "beResult() " + "step = " + step);
        }
        if (step == 3 || step == 4 || step == 5) {
            bluetoothDevice = null;
            opResult.noConnect();
        }
    }

    private void dispatchMessage(int what) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(tag, "doWhat() " + "what = " + what);
        }
        if (what == 201) {
            // scan timed out
            ScanManager.getInstance().stopScan();
            // Step is moved to 5 before notifying so the scan timeout counts as a failure and is
            // reported.
            step = 5;
            notifyNoConnect();
        } else if (what == 200) {
            // report no connection
            notifyNoConnect();
        } else if (what == 202) {
            // (re)connect the known device
            retryConnectDevice3();
        } else if (what == 203) {
            // connecting timed out, scan again
            tryFindDevice3();
        }
    }

    /**
     * Connects directly only when the device's address equals the configured bleAddress; a null
     * device, an empty address or a different one goes through a scan first. For example, a device
     * rebuilt from the configured address is connected via message 202 with no delay.
     */
    private void executeBleOp3(BluetoothDevice bluetoothDevice) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(tag, "executeBleOp() " + "bluetoothDevice = " + bluetoothDevice);
        }
        if (bluetoothDevice == null || TextUtils.isEmpty(bluetoothDevice.getAddress()) || !bluetoothDevice.getAddress().equals(bleIotInfo.bleAddress)) {
            if (LogInfra.openLog()) {
                LogInfra.Log.i(tag, "executeBleOp() " + "发现设备后再连接");
            }
            tryFindDevice3();
        } else {
            if (LogInfra.openLog()) {
                LogInfra.Log.i(tag, "executeBleOp() " + "直接连接设备");
            }
            sendDelayedMessage(202, 0);
        }
    }

    /**
     * True only if the device matches the configured address, the controller reports a live
     * connection, and that connection's address is this device.
     */
    private boolean isDeviceConnected(BluetoothDevice bluetoothDevice) {
        if (bluetoothDevice != null) {
            String macAddress = bluetoothDevice.getAddress();
            if (!TextUtils.isEmpty(macAddress)) {
                if (macAddress.equals(bleIotInfo.bleAddress) && BleController.getInstance().isConnected()) {
                    if (macAddress.equals(BleController.getInstance().getConnectedAddress())) {
                        if (LogInfra.openLog()) {
                            LogInfra.Log.i(tag, "tryConnectDevices() " + "当前设备已连接，直接获取设备信息");
                        }
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * 按蓝牙地址或蓝牙名称匹配设备
     */
    private boolean matchesDevice(String macAddress, String deviceName) {
        // An address match wins, and the name is the fallback; an empty configured value never
        // matches. With an empty bleAddress and a bleName equal to the scanned name, the result is
        // true.
        String bleAddress = bleIotInfo.bleAddress;
        if (TextUtils.isEmpty(bleAddress) || !bleAddress.equals(macAddress)) {
            String bleName = bleIotInfo.bleName;
            if (TextUtils.isEmpty(bleName) || !bleName.equals(deviceName)) {
                return false;
            } else {
                return true;
            }
        }
        return true;
    }

    private void readDeviceInfo3() {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(tag, "readDeviceInfo()");
        }
        // Step 6 is set before the hook so beOpComm and later connect events do not start a second
        // read; the subclass moves on to 7 through onInfoReady.
        step = 6;
        onReadDeviceInfo();
    }

    /**
     * Checking first makes repeated calls harmless, since EventBus rejects a second register of
     * the same subscriber.
     */
    private void setEventBusRegistered(boolean registered) {
        if (registered) {
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
        } else {
            if (EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().unregister(this);
            }
        }
    }

    /**
     * Runs from message 202, either as a direct connect or as a retry 500 ms after a failed
     * connect; with no device stored it fails as step 3.
     */
    private void retryConnectDevice3() {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(tag, "retryConnectDevice()");
        }
        if (bluetoothDevice != null) {
            connectDevice(bluetoothDevice);
        } else {
            step = 3;
            sendDelayedMessage(200, 0);
        }
    }

    private void connectDevice(BluetoothDevice bluetoothDevice) {
        // Step 2 is set first because onEventBleConnect acts on a successful connect only while
        // step is 2.
        step = 2;
        if (isDeviceConnected(bluetoothDevice) && step != 6) {
            cancelMessage(201);
            cancelMessage(203);
            readDeviceInfo3();
        } else {
            boolean status = getBle().connectBle(bluetoothDevice, true);
            // A false return means the connect could not start, so no connect event will follow
            // and failure is reported at once as step 4; on true the outcome arrives as
            // EventBleConnect.
            if (!status) {
                step = 4;
                sendDelayedMessage(200, 0);
            }
        }
    }

    private void tryFindDevice3() {
        // Step 1 is what lets onScanEvent accept results.
        step = 1;
        boolean blueToothOpen = BleController.getInstance().isBluetoothEnabled();
        if (LogInfra.openLog()) {
            LogInfra.Log.i(tag, "tryFindDevice() " + "blueToothOpen = " + blueToothOpen);
        }
        if (blueToothOpen) {
            ScanParams scanParams = new ScanParams();
            String bleAddress = bleIotInfo.bleAddress;
            if (!TextUtils.isEmpty(bleAddress)) {
                scanParams.macAddresses = new String[]{bleAddress};
            }
            String bleName = bleIotInfo.bleName;
            if (!TextUtils.isEmpty(bleName)) {
                scanParams.deviceNames = new String[]{bleName};
            }
            // A 10 s scan timeout (201) is armed, and any running scan is stopped before
            // restarting with the new filters; a filter is set only for values that are present.
            sendDelayedMessage(201, 10 * 1000);
            ScanManager.getInstance().stopScan();
            ScanManager.getInstance().startScanWithParams(scanParams);
        } else {
            step = 4;
            sendDelayedMessage(200, 0);
        }
    }

    @Override
    public void beOpComm(BluetoothDevice bluetoothDevice) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(tag, "beOpComm() " + "bluetoothDevice = " + bluetoothDevice);
        }
        setEventBusRegistered(true);
        if (versionCheckManager == null) {
            // Created once per session and released in destroy.
            versionCheckManager = new VersionCheckManager(true, bleIotInfo.sku, bleIotInfo.device);
        }
        inHeartProcessing = false;
        getBle().setEventRegistered(true, tag);
        if (LogInfra.openLog()) {
            LogInfra.Log.i(tag, "beOpComm() " + "step = " + step);
        }
        if (bluetoothDevice != null) {
            this.bluetoothDevice = bluetoothDevice;
        } else {
            // Without a device argument, one is built from the configured address.
            this.bluetoothDevice = BleController.getInstance().getRemoteDevice(bleIotInfo.bleAddress);
        }
        boolean deviceConnected = isDeviceConnected(this.bluetoothDevice);
        if (LogInfra.openLog()) {
            LogInfra.Log.i(tag, "beOpComm() " + "deviceConnected = " + deviceConnected);
        }

        if (deviceConnected && step != 6) {
            cancelMessage(201);
            cancelMessage(203);
            readDeviceInfo3();
        } else {
            if (step == -1 || step == 3 || step == 5 || step == 4) {
                executeBleOp3(this.bluetoothDevice);
            }
        }
    }

    protected void sendDelayedMessage(int what, long delayedTime) {
        // Removing first leaves at most one pending message per code, so resending restarts its
        // delay.
        handler.removeMessages(what);
        handler.sendEmptyMessageDelayed(what, delayedTime);
    }

    @Override
    public void destroy() {
        // Step -1 lets a later beOpComm start over; removing every callback and message drops
        // pending timeouts so none fire after teardown.
        step = -1;
        setEventBusRegistered(false);
        BleController.getInstance().closeBt();
        getBle().setEventRegistered(false, tag);
        getBle().reset();
        handler.removeCallbacksAndMessages(null);
        if (versionCheckManager != null) {
            versionCheckManager.onDestroy();
        }
        versionCheckManager = null;
    }

    @Override
    public void executeMultiOp(AbsMultipleController controller) {
        getBle().startMultiController(controller);
    }

    @Override
    public void executeMultiOpV1(AbsMultipleControllerV1 controller) {
        getBle().startMultiControllerV1(controller);
    }

    @Override
    public void executeOp(AbsSingleController... singleControllers) {
        getBle().startControllers(singleControllers);
    }

    public void executeSingleOp(AbsSingleController singleController) {
        getBle().sendController(singleController);
    }

    /**
     * 信息准备ok了
     */
    protected void onInfoReady() {
        // Subclass info is prepared before step 7, so isOpCommEnable turns true only once it is in
        // place; heart processing is enabled last.
        prepareInfo();
        step = 7;
        EventBlePrepared.post();
        opResult.infoOver();
        EventBus.getDefault().post(new VersionCheckEvent(bleIotInfo.sku, bleIotInfo.device, bleIotInfo.versionSoft, bleIotInfo.versionHard, bleIotInfo.deviceName));//for 版本检查
        inHeartProcessing = true;
    }

    @Override
    public boolean isOpCommEnable() {
        // Operations are allowed only in the ready step 7.
        return step == 7;
    }

    protected void cancelMessage(int what) {
        handler.removeMessages(what);
    }

    /**
     * Called from the constructor; an empty return keeps the default tag.
     */
    protected abstract String getTag();


    /**
     * Called from onInfoReady before the step becomes 7.
     */
    protected abstract void prepareInfo();

    /**
     * Called on entering step 6, and again whenever a heart or written switch event changes the
     * open state.
     */
    protected abstract void onReadDeviceInfo();

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onBTStatusEvent(BTStatusEvent btStatusEvent) {
        boolean btOpen = btStatusEvent.getEnabled();
        if (LogInfra.openLog()) {
            LogInfra.Log.i(tag, "onBTStatusEvent() " + "btOpen = " + btOpen);
        }
        // Bluetooth off cancels the connect timeout and reports failure as step 4. Bluetooth on
        // calls beOpComm with the last device, which restarts only from an idle or failed step.
        if (!btOpen) {
            cancelMessage(203);
            step = 4;
            sendDelayedMessage(200, 0);
        } else {
            beOpComm(bluetoothDevice);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventBleConnect(EventBleConnect eventBleConnect) {
        boolean connectSuc = eventBleConnect.isSuccess();
        if (LogInfra.openLog()) {
            LogInfra.Log.i(tag, "onEventBleConnect() " + "step = " + step + " ； connectSuc = " + connectSuc);
        }
        // A success counts only while connecting (step 2); any failure is handled at every step,
        // so a drop at step 7 with no 203 pending sets step 3 and reports no connection.
        if (!connectSuc || step == 2) {
            if (connectSuc) {
                cancelMessage(203);
                readDeviceInfo3();
            } else {
                boolean inConnectDeviceOverTime = handler.hasMessages(203);
                if (LogInfra.openLog()) {
                    LogInfra.Log.i(tag, "onEventBleConnect() " + "inConnectDeviceOverTime = " + inConnectDeviceOverTime);
                }
                // A pending 203 means the 10 s window after a scan match is still open, so the
                // connect is retried after 500 ms instead of failing.
                if (inConnectDeviceOverTime) {
                    sendDelayedMessage(202, 500);
                } else {
                    cancelMessage(203);
                    step = 3;
                    sendDelayedMessage(200, 0);
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventHeart(EventHeart eventHeart) {
        if (!eventHeart.hasData()) {
            return;
        }
        if (LogInfra.openLog()) {
            LogInfra.Log.i(tag, "onEventHeart() " + "inHeartProcessing = " + inHeartProcessing);
        }
        // Acts only after info is ready and only on a change: the new state is saved to switch
        // config, stored, reported, and info is read again.
        if (inHeartProcessing) {
            boolean live = eventHeart.isAlive();
            boolean openCur = bleIotInfo.open;
            if (LogInfra.openLog()) {
                LogInfra.Log.i(tag, "onEventHeart() " + "openCur = " + openCur + " ; openNow = " + live);
            }
            if (openCur != live) {
                DeviceSwitchConfig.read().setSwitch(bleIotInfo.sku, bleIotInfo.device, live);
                bleIotInfo.open = live;
                opResult.onOffChange();
                onReadDeviceInfo();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventSwitch(EventSwitch eventSwitch) {
        boolean hasData = eventSwitch.hasData();
        boolean write = eventSwitch.isWrite();
        if (LogInfra.openLog()) {
            LogInfra.Log.i(tag, "onEventSwitch() " + "write = " + write + " ; result = " + hasData);
        }
        // Every switch result updates the stored and persisted state. A write result notifies and
        // re-reads info; a read result showing off clears queued controllers and finishes as ready
        // without reading more.
        if (hasData) {
            boolean open = eventSwitch.isSwitchOn();
            if (LogInfra.openLog()) {
                LogInfra.Log.i(tag, "onEventSwitch() " + "open = " + open);
            }
            bleIotInfo.open = open;
            DeviceSwitchConfig.read().setSwitch(bleIotInfo.sku, bleIotInfo.device, open);
            if (write) {
                opResult.onOffChange();
                onReadDeviceInfo();
            } else if (!bleIotInfo.open) {
                getBle().clearControllers();
                onInfoReady();
            }
        } else {
            // A failed write is reported with the event's protocol type; a failed read is not
            // reported.
            if (write) {
                opResult.bleWrite(eventSwitch.getProType(), false);
            }
        }
        // The event is forwarded in every case, after local handling.
        getBle().sendEvent(eventSwitch);
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onScanEvent(ScanEvent scanEvent) {
        // Results are ignored unless scanning (step 1), so late scan callbacks cannot start a
        // second connect.
        if (step != 1) {
            return;
        }
        BluetoothDevice bluetoothDevice = scanEvent.getDevice();
        String macAddress = bluetoothDevice.getAddress();
        String deviceName = bluetoothDevice.getName();
        if (LogInfra.openLog()) {
            LogInfra.Log.i(tag, "onScanEvent() " + "address = " + macAddress + " ; name = " + deviceName);
        }
        if (matchesDevice(macAddress, deviceName)) {
            cancelMessage(201);
            // The scan timeout is swapped for a 10 s connect window (203); onEventBleConnect
            // retries failed connects only while it is pending.
            sendDelayedMessage(203, 10 * 1000);
            ScanManager.getInstance().stopScan();
            this.bluetoothDevice = bluetoothDevice;
            connectDevice(bluetoothDevice);
        }
    }

    protected void updateWifiMac(String macWifi) {
        // An empty MAC is skipped. Otherwise a MacEvent is posted and the server request is built
        // with the current time in milliseconds as a string.
        if (TextUtils.isEmpty(macWifi)) return;
        MacEvent.post(bleIotInfo.sku, bleIotInfo.device, macWifi);
        WifiMacRequest request = new WifiMacRequest(String.valueOf(System.currentTimeMillis()), bleIotInfo.sku, bleIotInfo.device, macWifi);
        Cache.get(IDeviceNet.class).updateWifiMac(request).enqueue(new Network.IHCallBack<>(request));
    }


    protected void syncWifiVersion(String wifiHard, String wifSoft) {
        // Both versions are required. The request constructor takes software before hardware, the
        // reverse of this method's parameter order.
        if (TextUtils.isEmpty(wifSoft) || TextUtils.isEmpty(wifiHard)) return;
        WifiVersionSyncRequest request = new WifiVersionSyncRequest(String.valueOf(System.currentTimeMillis()), bleIotInfo.sku, bleIotInfo.device, wifSoft, wifiHard);
        Cache.get(IDeviceNet.class).syncWifiVersion(request).enqueue(new Network.IHCallBack<>(request));
    }

    @Override
    public void setOpResult(@NonNull IBleOpResult bleOpResult) {
        this.opResult = bleOpResult;
    }
}
