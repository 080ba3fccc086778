/*
 * Drives one BLE session for the device in bleInfo. beOpComm either takes the given device or
 * scans for it, then connects and hands over to the subclass's loadDeviceInfo, which must finish
 * by calling notifyInfoOver to mark the session ready. step records progress: -1 idle, 1 scanning,
 * 2 connecting, 6 reading info, 7 ready, and 3, 4 or 5 when the attempt failed. Timeouts and
 * retries run as messages on a main-looper handler, and failures reach opResult as noConnect.
 * EventBus subscribers feed Bluetooth state, connect results, scan hits and on/off reports back
 * into the same step machine, and destroy tears down the handler, the bus registration and the
 * connection.
 */
package com.lanronia.base2light.pact.ble;

import android.bluetooth.BluetoothDevice;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.lanronia.base2home.onOff.DeviceSwitchConfig;
import com.lanronia.base2home.update.VersionCheckManager;
import com.lanronia.base2home.update.event.VersionCheckEvent;
import com.lanronia.base2light.ble.controller.AbsMultipleController;
import com.lanronia.base2light.ble.controller.AbsMultipleControllerV1;
import com.lanronia.base2light.ble.controller.AbsSingleController;
import com.lanronia.base2light.ble.controller.EventHeart;
import com.lanronia.base2light.ble.controller.EventSwitch;
import com.lanronia.base2light.light.EventBlePrepared;
import com.lanronia.base2light.pact.BleInfo;
import com.lanronia.ble.BleController;
import com.lanronia.ble.event.BTStatusEvent;
import com.lanronia.ble.event.EventBleConnect;
import com.lanronia.ble.event.ScanEvent;
import com.lanronia.ble.scan.ScanManager;
import com.lanronia.ble.scan.ScanParams;
import com.solritor.base2app.infra.LogInfra;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class AbsBleOpV1 implements IBleOp {
    protected BleInfo bleInfo;
    /**
     * Set only by notifyInfoOver and cleared by beOpComm; heartbeat on/off changes are acted on
     * only while it is true.
     */
    protected boolean inHeartProcessing;
    protected IBleOpResult opResult;
    private String logTag = "AbsBleOp";
    private int step = -1;
    /**
     * Device to connect to; replaced by beOpComm and by a matching scan result, and cleared when a
     * failure is reported.
     */
    private BluetoothDevice device;
    /**
     * Runs on the main looper, like the subscribers, so timeouts and result callbacks run on the
     * main thread. Codes: 200 report the current step, 201 scan timeout,
     * 202 connect to the stored device, 203 connect window.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            AbsBleOpV1.this.dispatchMessage(msg.what);
        }
    };
    /**
     * Created on the first beOpComm and released in destroy, so a session reused after destroy
     * gets a new one.
     */
    private VersionCheckManager versionChecker;

    /**
     * getLogTag runs here, before subclass fields are initialised, so an override should not rely
     * on them; an empty result keeps the default tag.
     */
    public AbsBleOpV1(BleInfo bleInfo) {
        String tag = getLogTag();
        if (!TextUtils.isEmpty(tag)) logTag = tag;
        this.bleInfo = bleInfo;
    }

    protected abstract String getLogTag();

    protected abstract void loadDeviceInfo();

    protected abstract void prepareOp();

    /**
     * Reads step when the message is handled, not when it was posted; only steps 3, 4 and 5 end in
     * noConnect, and other steps are only logged. opResult is used without a null check, so
     * setOpResult must be called before beOpComm.
     */
    private void handleResult() {
        if (LogInfra.openLog())
            LogInfra.Log.i(logTag, "beResult() step = " + step);
        switch (step) {
            case 3:
            case 4:
            case 5:
                device = null;
                opResult.noConnect();
                break;
        }
    }

    /**
     * A scan timeout (201) stops the scan and reports failure directly with step 5, while the
     * connect window expiring (203) starts a fresh scan instead of failing.
     */
    private void dispatchMessage(int what) {
        if (LogInfra.openLog())
            LogInfra.Log.i(logTag, "doWhat() what = " + what);
        if (what == 201) {//扫描超时
            ScanManager.getInstance().stopScan();
            step = 5;
            handleResult();
        } else if (what == 200) {
            handleResult();
        } else if (what == 202) {//连接设备
            retryConnectDevice2();
        } else if (what == 203) {
            tryFindDevice2();
        }
    }

    /**
     * Scanning is skipped only when the device's address equals bleInfo.bleAddress, and that
     * connect is posted as message 202 so it runs from the handler; a null device or any other
     * address starts a scan.
     */
    private void executeBleOp2(BluetoothDevice bluetoothDevice) {
        if (LogInfra.openLog())
            LogInfra.Log.i(logTag, "executeBleOp() bluetoothDevice = " + bluetoothDevice);
        if (bluetoothDevice != null) {
            String address = bluetoothDevice.getAddress();
            String realBleBleAddress = bleInfo.bleAddress;
            if (!TextUtils.isEmpty(address) && address.equals(realBleBleAddress)) {
                //直接连接设备
                if (LogInfra.openLog())
                    LogInfra.Log.i(logTag, "executeBleOp() 直接连接设备");
                sendDelayedMessage(202, 0);
                return;
            }
        }
        if (LogInfra.openLog())
            LogInfra.Log.i(logTag, "executeBleOp() 发现设备后再连接");
        tryFindDevice2();
    }

    /**
     * True only when the controller is connected and its connected address equals both the
     * device's address and bleInfo.bleAddress; a null device or an empty address gives false.
     */
    private boolean isDeviceConnected(BluetoothDevice bluetoothDevice) {
        if (bluetoothDevice != null) {
            String address = bluetoothDevice.getAddress();
            String realBleBleAddress = bleInfo.bleAddress;
            if (!TextUtils.isEmpty(address) && address.equals(realBleBleAddress)) {
                boolean duplicateConnected = BleController.getInstance().isConnected();
                if (duplicateConnected) {
                    String connectAddress = BleController.getInstance().getConnectedAddress();
                    if (address.equals(connectAddress)) {
                        if (LogInfra.openLog())
                            LogInfra.Log.i(logTag, "tryConnectDevices() 当前设备已连接，直接获取设备信息");
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Either the address or the name is enough for a match; an empty stored address or name never
     * matches.
     */
    private boolean matchesDevice(String address, String name) {
        String realBleBleAddress = bleInfo.bleAddress;
        if (!TextUtils.isEmpty(realBleBleAddress) && realBleBleAddress.equals(address))
            return true;
        String realBleBleName = bleInfo.bleName;
        return !TextUtils.isEmpty(realBleBleName) && realBleBleName.equals(name);
    }

    private void readDeviceInfo2() {
        if (LogInfra.openLog())
            LogInfra.Log.i(logTag, "readDeviceInfo()");
        // Step 6 keeps beOpComm and connectDevice from starting another read while this one runs.
        step = 6;
        loadDeviceInfo();
    }

    private void registerEventBus(boolean reg) {
        if (reg) {
            if (!EventBus.getDefault().isRegistered(this))
                EventBus.getDefault().register(this);
        } else {
            if (EventBus.getDefault().isRegistered(this))
                EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Target of message 202; without a stored device there is nothing to retry, so it fails with
     * step 3.
     */
    private void retryConnectDevice2() {
        if (LogInfra.openLog())
            LogInfra.Log.i(logTag, "retryConnectDevice()");
        if (device != null) {
            connectDevice(device);
        } else {
            step = 3;
            sendDelayedMessage(200, 0L);
        }
    }

    /**
     * If the device is already connected, the pending scan timeout and connect window are
     * cancelled and info is read at once. Otherwise connectBle starts and its outcome arrives in
     * onEventBleConnect while step is 2. A refused connect call fails at once with step 4.
     */
    private void connectDevice(BluetoothDevice device) {
        step = 2;
        boolean deviceConnected = isDeviceConnected(device);
        if (deviceConnected && step != 6) {
            removeMessages(201);
            removeMessages(203);
            readDeviceInfo2();
        } else {
            boolean connectSucc = getBle().connectBle(device, true);
            if (!connectSucc) {
                step = 4;
                sendDelayedMessage(200, 0L);
            }
        }
    }

    /**
     * Filters the scan by the stored address and name where set, arms a 10 000 ms timeout (201)
     * and stops any running scan before starting. Step 1 lets onScanEvent accept results; with
     * Bluetooth off the attempt fails with step 4.
     */
    private void tryFindDevice2() {
        step = 1;
        boolean blueToothOpen = BleController.getInstance().isBluetoothEnabled();
        if (LogInfra.openLog())
            LogInfra.Log.i(logTag, "tryFindDevice() blueToothOpen = " + blueToothOpen);
        if (blueToothOpen) {
            ScanParams scanParams = new ScanParams();
            String realBleBleAddress = bleInfo.bleAddress;
            if (!TextUtils.isEmpty(realBleBleAddress)) {
                scanParams.macAddresses = new String[]{realBleBleAddress};
            }
            String realBleBleName = bleInfo.bleName;
            if (!TextUtils.isEmpty(realBleBleName)) {
                scanParams.deviceNames = new String[]{realBleBleName};
            }
            int scanTimeOutT = 10000;
            sendDelayedMessage(201, scanTimeOutT);
            ScanManager.getInstance().stopScan();
            ScanManager.getInstance().startScanWithParams(scanParams);
        } else {
            step = 4;
            sendDelayedMessage(200, 0L);
        }
    }

    @Override
    public void setOpResult(@NonNull IBleOpResult result) {
        this.opResult = result;
    }

    /**
     * Entry point, also re-entered when Bluetooth comes back on. A null argument is replaced by
     * the remote device for bleInfo.bleAddress, and an already connected device jumps straight to
     * reading info unless a read is running.
     */
    @Override
    public void beOpComm(BluetoothDevice bluetoothDevice) {
        if (LogInfra.openLog())
            LogInfra.Log.i(logTag, "beOpComm() bluetoothDevice = " + bluetoothDevice);
        registerEventBus(true);
        if (this.versionChecker == null) {
            this.versionChecker = new VersionCheckManager(true, bleInfo.sku, bleInfo.device);
        }
        inHeartProcessing = false;
        getBle().setEventRegistered(true, logTag);
        if (LogInfra.openLog())
            LogInfra.Log.i(logTag, "beOpComm() step = " + step);
        if (bluetoothDevice != null)
            device = bluetoothDevice;
        else {
            String realBleBleName = bleInfo.bleAddress;
            this.device = BleController.getInstance().getRemoteDevice(realBleBleName);
        }
        boolean deviceConnected = isDeviceConnected(device);
        if (LogInfra.openLog())
            LogInfra.Log.i(logTag, "beOpComm() deviceConnected = " + deviceConnected);
        if (deviceConnected && step != 6) {
            removeMessages(201);
            removeMessages(203);
            readDeviceInfo2();
        } else {
            // Only an idle or failed session restarts; while scanning, connecting or ready, a
            // second call does nothing more.
            if (step == -1 || step == 3 || step == 5 || step == 4) {
                executeBleOp2(device);
            }
        }
    }

    /**
     * Removing the same code first keeps at most one message of each code queued, so re-arming a
     * timeout restarts it. Example: arming 203 for 10 000 ms twice, 4 s apart, leaves one expiry
     * 14 s after the first.
     */
    protected void sendDelayedMessage(int what, long time) {
        handler.removeMessages(what);
        handler.sendEmptyMessageDelayed(what, time);
    }

    /**
     * Resets step to -1 so a later beOpComm starts over, and drops every pending timeout and retry
     * so none fires after teardown; opResult is kept.
     */
    @Override
    public void destroy() {
        step = -1;
        registerEventBus(false);
        BleController.getInstance().closeBt();
        getBle().setEventRegistered(false, logTag);
        getBle().reset();
        handler.removeCallbacksAndMessages(null);
        if (versionChecker != null) {
            versionChecker.onDestroy();
        }
        versionChecker = null;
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
    public void executeOp(AbsSingleController... controllers) {
        getBle().startControllers(controllers);
    }

    public void executeSingleOp(AbsSingleController ctrl) {
        getBle().sendController(ctrl);
    }

    /**
     * Called by the subclass when loadDeviceInfo has finished. prepareOp runs before step becomes
     * 7, so isOpCommEnable is still false during it, and heartbeat handling is switched on last.
     */
    protected void notifyInfoOver() {
        if (LogInfra.openLog())
            LogInfra.Log.i(logTag, "infoOver()");
        prepareOp();
        step = 7;
        EventBlePrepared.post();
        opResult.infoOver();
        EventBus.getDefault().post(new VersionCheckEvent(bleInfo.sku, bleInfo.device, bleInfo.versionSoft, bleInfo.versionHard, bleInfo.deviceName));
        inHeartProcessing = true;
    }

    protected void removeMessages(int what) {
        handler.removeMessages(what);
    }

    @Override
    public boolean isOpCommEnable() {
        return step == 7;
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onBTStatusEvent(BTStatusEvent event) {
        boolean open = event.getEnabled();
        if (LogInfra.openLog())
            LogInfra.Log.i(logTag, "onBTStatusEvent() btOpen = " + open);
        // Bluetooth off cancels the connect window and fails with step 4; on again re-enters
        // beOpComm, which restarts because 4 is a restartable step.
        if (!open) {
            removeMessages(203);
            step = 4;
            sendDelayedMessage(200, 0);
        } else {
            beOpComm(device);
        }
    }

    /**
     * Runs on the main thread. Success counts only in step 2, so duplicate or late successes
     * are dropped.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventBleConnect(EventBleConnect event) {
        boolean connectSucc = event.isSuccess();
        if (LogInfra.openLog())
            LogInfra.Log.i(logTag, "onEventBleConnect() step = " + step + " ； connectSuc = " + connectSucc);
        if (connectSucc && step != 2) return;
        if (connectSucc) {
            removeMessages(203);
            readDeviceInfo2();
        } else {
            boolean inConnectDeviceOverTime = handler.hasMessages(203);
            if (LogInfra.openLog())
                LogInfra.Log.i(logTag, "onEventBleConnect() inConnectDeviceOverTime = " + inConnectDeviceOverTime);
            // A failure inside the 10 000 ms connect window retries the connect after 500 ms
            // through 202; once the window is gone the attempt fails with step 3. Example:
            // failures 1 s and 2 s after the match retry at 1.5 s and 2.5 s.
            if (inConnectDeviceOverTime)
                sendDelayedMessage(202, 500);
            else {
                removeMessages(203);
                step = 3;
                sendDelayedMessage(200, 0);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventHeart(EventHeart event) {
        if (event.hasData()) {
            if (LogInfra.openLog())
                LogInfra.Log.i(logTag, "onEventHeart() inHeartProcessing = " + inHeartProcessing);
            // Only after notifyInfoOver: a changed power state is saved, copied into bleInfo.open,
            // reported and followed by a fresh info load, while an unchanged one does nothing.
            if (inHeartProcessing) {
                boolean open = event.isAlive();
                boolean openCur = bleInfo.open;
                if (LogInfra.openLog())
                    LogInfra.Log.i(logTag, "onEventHeart() openCur = " + openCur + " ; openNow = " + open);
                if (openCur != open) {
                    DeviceSwitchConfig.read().setSwitch(bleInfo.sku, bleInfo.device, open);
                    bleInfo.open = open;
                    opResult.onOffChange();
                    loadDeviceInfo();
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventSwitch(EventSwitch event) {
        boolean hasData = event.hasData();
        boolean isWrite = event.isWrite();
        if (LogInfra.openLog())
            LogInfra.Log.i(logTag, "onEventSwitch() write = " + isWrite + " ; result = " + hasData);
        // A write reloads info after reporting the change; a read that reports off clears queued
        // controllers and finishes the info phase through notifyInfoOver; a read that reports on
        // only stores the state.
        if (hasData) {
            boolean open = event.isSwitchOn();
            DeviceSwitchConfig.read().setSwitch(bleInfo.sku, bleInfo.device, open);
            if (LogInfra.openLog())
                LogInfra.Log.i(logTag, "onEventSwitch() open = " + open);
            bleInfo.open = open;
            if (isWrite) {
                opResult.onOffChange();
                loadDeviceInfo();
            } else if (!open) {
                getBle().clearControllers();
                notifyInfoOver();
            }
        } else {
            // A write without data is reported as a failed write of its protocol type.
            if (isWrite)
                opResult.bleWrite(event.getProType(), false);
        }
        // Every switch event is passed on to the BLE layer, whichever branch ran above.
        getBle().sendEvent(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onScanEvent(ScanEvent event) {
        // Ignored unless step is 1, so hits after a scan timeout or after a match are dropped.
        if (step != 1) return;
        BluetoothDevice device = event.getDevice();
        String address = device.getAddress();
        String name = device.getName();
        if (LogInfra.openLog())
            LogInfra.Log.i(logTag, "onScanEvent() address = " + address + " ; name = " + name);
        // On a match the scan timeout is swapped for the 10 000 ms connect window before
        // connecting; failures inside that window are retried in onEventBleConnect.
        if (matchesDevice(address, name)) {
            removeMessages(201);
            int deviceConnectTimeOutT = 10000;
            sendDelayedMessage(203, deviceConnectTimeOutT);
            ScanManager.getInstance().stopScan();
            this.device = device;
            connectDevice(device);
        }
    }
}
