/*
 * Runs a Bluetooth LE session with a temperature and humidity device on the main thread. It
 * connects, handles one bus event per command reply, stores the reported values in its
 * DeviceSettings instance, and passes results on to the IDsBleAc callback and to server update
 * requests. A reply whose write flag is false belongs to the step sequence run by logicRunnable:
 * success advances it with moveNext and failure retries it with retryAfterDelay. A reply with the
 * write flag set is reported to the callback instead. A successful hardware-version reply starts a
 * two-second temperature and humidity poll, and a failed connection schedules a reconnect one
 * second later.
 */
package com.lanronia.temhum.device.ble;

import android.bluetooth.BluetoothDevice;
import android.os.Handler;
import android.os.Looper;

import com.lanronia.ble.BleController;
import com.lanronia.ble.event.BTStatusEvent;
import com.lanronia.ble.event.EventAutoDisconnect;
import com.lanronia.ble.event.EventBleConnect;
import com.lanronia.temhum.ble.THGattCallbackImp;
import com.lanronia.temhum.controller.LogicRunnable;
import com.lanronia.temhum.controller.event.EventBattery;
import com.lanronia.temhum.controller.event.EventDevice;
import com.lanronia.temhum.controller.event.EventDeviceHardVersion;
import com.lanronia.temhum.controller.event.EventDeviceSoftVersion;
import com.lanronia.temhum.controller.event.EventFrequency;
import com.lanronia.temhum.controller.event.EventHumCali;
import com.lanronia.temhum.controller.event.EventHumWarning;
import com.lanronia.temhum.controller.event.EventResetData;
import com.lanronia.temhum.controller.event.EventSecretKey;
import com.lanronia.temhum.controller.event.EventTemCali;
import com.lanronia.temhum.controller.event.EventTemHum;
import com.lanronia.temhum.controller.event.EventTemWarning;
import com.lanronia.temhum.controller.event.EventWifiHard;
import com.lanronia.temhum.controller.event.EventWifiSoft;
import com.lanronia.temhum.controller.event.EventWifiStatus;
import com.lanronia.temhum.controller.single.BleSingleComm;
import com.lanronia.temhum.controller.single.TemHumController;
import com.lanronia.temhum.device.DeviceSettings;
import com.lanronia.temhum.device.IDsBleAc;
import com.lanronia.temhum.device.IDsBleController;
import com.lanronia.temhum.device.event.THDsChangeEvent;
import com.lanronia.temhum.net.DSRequestCon;
import com.lanronia.temhum.net.DataClearRequest;
import com.solritor.base2app.BaseApplication;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.manager.AbsEventManager;
import com.solritor.base2app.network.Transactions;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DSBleController extends AbsEventManager implements IDsBleController {
    private static final String TAG = DSBleController.class.getSimpleName();
    /**
     * Both pollTask and reconnectTask are posted here, so they run on the main thread, the same
     * thread that delivers the MAIN and MAIN_ORDERED subscribers below.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    private Transactions transactions;
    private IDsBleAc callback;
    private LogicRunnable logicRunnable;
    private DeviceSettings deviceSettings;
    private boolean secretKeyReady;
    /**
     * While this is true, pollTemHum returns without sending or rescheduling. The poll loop
     * therefore stays stopped until onResume schedules it again.
     */
    private boolean paused;
    /**
     * Set only after the hardware-version reply succeeds and cleared by stopPoll. It gates polling
     * and decides whether onEventTemHum treats a reply as a sequence step or as a poll result.
     */
    private boolean deviceReady;
    /**
     * Both tasks are held in fields so removeCallbacks receives the same Runnable instance that
     * was posted; a new method reference would not match a pending post.
     */
    private Runnable pollTask = this::pollTemHum;
    private Runnable reconnectTask = this::retryConnect;

    public DSBleController(Transactions transactions,
                           IDsBleAc callback,
                           LogicRunnable logicRunnable,
                           DeviceSettings deviceSettings) {
        this.transactions = transactions;
        this.callback = callback;
        this.logicRunnable = logicRunnable;
        // Every event handler writes into the object returned here, and getDeviceSettings hands
        // out this same instance.
        this.deviceSettings = deviceSettings.copy();
    }

    private void schedulePoll() {
        // Removing the pending poll before posting keeps at most one poll queued. Without it, a
        // call from onResume while the loop is still running would add a second chain and double
        // the poll rate.
        handler.removeCallbacks(pollTask);
        handler.postDelayed(pollTask, 2_000L);
    }

    private void stopPoll() {
        // Clearing the flag also stops onResume from restarting the loop. Polling resumes only
        // after another successful hardware-version reply.
        deviceReady = false;
        handler.removeCallbacks(pollTask);
    }

    private void retryConnect() {
        // isDestroy guards a reconnect that was queued just before the controller was torn down.
        if (isDestroy()) {
            return;
        }
        onConnectBle();
    }

    /**
     * A user-initiated write (write true) reports failure with the command type to the callback. A
     * read step of the sequence is retried after a delay instead.
     */
    private void handleWriteFailure(boolean write, byte type) {
        if (write) {
            callback.onBleWriteFail(type);
            return;
        }
        logicRunnable.retryAfterDelay();
    }

    /**
     * Mirrors handleWriteFailure: writes are reported to the callback, while reads advance the
     * sequence to its next step.
     */
    private void handleWriteSuccess(boolean write, byte type) {
        if (write) {
            callback.onBleWriteSuc(type);
            return;
        }
        logicRunnable.moveNext();
    }

    /**
     * Each run sends one TemHumController request and posts itself again two seconds later,
     * forming a loop. The loop ends on destroy, pause or stopPoll. Replies arrive in onEventTemHum
     * while deviceReady is true, so they are reported as live values.
     */
    private void pollTemHum() {
        if (isDestroy()) {
            return;
        }
        if (!deviceReady || paused) {
            return;
        }
        BleSingleComm.getInstance().send(new TemHumController());
        schedulePoll();
    }

    /**
     * pollTask is not removed here. A poll still pending exits at its isDestroy check.
     */
    @Override
    public void destroy() {
        onDestroy();
        logicRunnable.clear();
        handler.removeCallbacks(reconnectTask);
    }

    @Override
    public DeviceSettings getDeviceSettings() {
        return deviceSettings;
    }

    /**
     * Any adapter state change, on or off, stops polling and clears the key flag. No reconnect is
     * attempted here; the callback only learns whether Bluetooth opened or closed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onBTStatusEvent(BTStatusEvent event) {
        boolean btOpen = event.getEnabled();
        LogInfra.Log.i(TAG, "onBTStatusEvent() btOpen = " + btOpen);
        stopPoll();
        secretKeyReady = false;
        if (btOpen) {
            callback.onBleOpen();
            return;
        }
        callback.onBleClose();
    }

    /**
     * Cancels a pending reconnect first, so a direct call and the one-second timer cannot both
     * start a connection.
     */
    @Override
    public void onConnectBle() {
        handler.removeCallbacks(reconnectTask);
        // A connection is not started while the app is in the background; the callback is told
        // Bluetooth is closed.
        if (BaseApplication.getBaseApplication().isInBackground()) {
            LogInfra.Log.e(TAG, "onConnectBle App isInBackground");
            callback.onBleClose();
            return;
        }
        boolean connected = BleController.getInstance().isConnected();
        LogInfra.Log.i(TAG, "connected = " + connected);
        // When a link already exists, the current sequence step is sent again instead of opening a
        // new connection.
        if (connected) {
            logicRunnable.resendCurrent();
            return;
        }
        String bluetoothAddress = callback.getBluetoothAddress();
        LogInfra.Log.i(TAG, "bluetoothAddress = " + bluetoothAddress);
        BluetoothDevice bluetoothDevice = BleController.getInstance().getRemoteDevice(bluetoothAddress);
        // An unresolved address and a connect call that returns false are both reported as closed,
        // and neither schedules a retry. A started connection reports its outcome later through
        // onEventBleConnect.
        if (bluetoothDevice == null) {
            callback.onBleClose();
            return;
        }
        boolean connectDevice = BleController.getInstance().connect(bluetoothDevice, new THGattCallbackImp(), false);
        LogInfra.Log.i(TAG, "connectDevice = " + connectDevice);
        if (!connectDevice) {
            callback.onBleClose();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventAutoDisconnect(EventAutoDisconnect event) {
        LogInfra.Log.i(TAG, "onEventAutoDisconnect()");
    }

    /**
     * On success the battery level is stored before the step is reported or advanced, so the next
     * step sees the new value.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBattery(EventBattery event) {
        boolean result = event.isResult();
        boolean write = event.isWrite();
        LogInfra.Log.i(TAG, "onEventBattery() result = " + result + " ; write = " + write);
        if (!result) {
            handleWriteFailure(write, event.getType());
            return;
        }
        int battery = event.getBattery();
        LogInfra.Log.i(TAG, "battery = " + battery);
        deviceSettings.battery = battery;
        handleWriteSuccess(write, event.getType());
    }

    /**
     * Polling stops on every connection result. On success the current step is sent again so the
     * sequence resumes over the new link. On failure the sequence is reset and onConnectBle runs
     * again after one second. This retry repeats only while each attempt ends in another failed
     * EventBleConnect.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBleConnect(EventBleConnect event) {
        boolean connectSuc = event.isSuccess();
        LogInfra.Log.i(TAG, "onEventBleConnect() connectSuc = " + connectSuc);
        stopPoll();
        if (connectSuc) {
            LogInfra.Log.i(TAG, "连接成功");
            callback.onBleConnectSuc();
            logicRunnable.resendCurrent();
            return;
        }
        LogInfra.Log.i(TAG, "连接失败");
        logicRunnable.reset();
        callback.onBleConnectFail();
        handler.removeCallbacks(reconnectTask);
        handler.postDelayed(reconnectTask, 1_000L);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventDevice(EventDevice event) {
        boolean result = event.isResult();
        boolean write = event.isWrite();
        LogInfra.Log.i(TAG, "EventDevice() result = " + result + " ; write = " + write);
        if (!result) {
            logicRunnable.retryAfterDelay();
            return;
        }
        LogInfra.Log.i(TAG, "main = " + event.isDevice());
        logicRunnable.moveNext();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventDeviceHardVersion(EventDeviceHardVersion event) {
        boolean result = event.isResult();
        boolean write = event.isWrite();
        LogInfra.Log.i(TAG, "EventDeviceSoftVersion() result = " + result + " ; write = " + write);
        if (!result) {
            handleWriteFailure(write, event.getType());
            return;
        }
        String hardVersion = event.getHardVersion();
        LogInfra.Log.i(TAG, "hardVersion = " + hardVersion);
        deviceSettings.versionHard = hardVersion;
        handleWriteSuccess(write, event.getType());
        callback.onReadDeviceInfoSuc();
        DSRequestCon.DeviceSettingRequest request = new DSRequestCon.DeviceSettingRequest(transactions.createTransaction(), deviceSettings);
        callback.onUpdateSetting(request);
        deviceReady = true;
        schedulePoll();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventDeviceSoftVersion(EventDeviceSoftVersion event) {
        boolean result = event.isResult();
        boolean write = event.isWrite();
        LogInfra.Log.i(TAG, "EventDeviceSoftVersion() result = " + result + " ; write = " + write);
        if (!result) {
            handleWriteFailure(write, event.getType());
            return;
        }
        String softVersion = event.getSoftVersion();
        LogInfra.Log.i(TAG, "softVersion = " + softVersion);
        deviceSettings.versionSoft = softVersion;
        handleWriteSuccess(write, event.getType());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventFrequency(EventFrequency event) {
        boolean result = event.isResult();
        boolean write = event.isWrite();
        LogInfra.Log.i(TAG, "EventFrequency() result = " + result + " ; write = " + write);
        if (!result) {
            handleWriteFailure(write, event.getType());
            return;
        }
        int minutes = event.getTotalSeconds();
        LogInfra.Log.i(TAG, "minutes = " + minutes);
        deviceSettings.uploadRate = minutes;
        handleWriteSuccess(write, event.getType());
        if (write) {
            DSRequestCon.DeviceSettingUploadRateRequest request = new DSRequestCon.DeviceSettingUploadRateRequest(transactions.createTransaction(),
                    deviceSettings.sku, deviceSettings.device, deviceSettings.uploadRate);
            callback.onUpdateSetting(request);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventHumCali(EventHumCali event) {
        boolean result = event.isResult();
        boolean write = event.isWrite();
        LogInfra.Log.i(TAG, "EventHumCali() result = " + result + " ; write = " + write);
        if (!result) {
            handleWriteFailure(write, event.getType());
            return;
        }
        int humCali = event.getHumCali();
        LogInfra.Log.i(TAG, "humCali = " + humCali);
        deviceSettings.humCali = humCali;
        handleWriteSuccess(write, event.getType());
        if (write) {
            THDsChangeEvent.sendDeviceCaliChange(deviceSettings.sku, deviceSettings.address, deviceSettings.temCali, humCali);
            DSRequestCon.DeviceSettingHumRequest
                    request
                    = new DSRequestCon.DeviceSettingHumRequest(transactions.createTransaction(),
                    deviceSettings.sku, deviceSettings.device, deviceSettings.humMin, deviceSettings.humMax,
                    deviceSettings.humWarning,
                    deviceSettings.humCali);
            callback.onUpdateSetting(request);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventHumWarning(EventHumWarning event) {
        boolean result = event.isResult();
        boolean write = event.isWrite();
        LogInfra.Log.i(TAG, "EventHumWarning() result = " + result + " ; write = " + write);
        if (!result) {
            handleWriteFailure(write, event.getType());
            return;
        }
        boolean openWarning = event.isEnabled();
        int minHum = event.getMinValue();
        int maxHum = event.getMaxValue();
        LogInfra.Log.i(TAG, "openWarning = " + openWarning + " ; minHum = " + minHum + " ; maxHum = " + maxHum);
        deviceSettings.humWarning = openWarning;
        deviceSettings.humMin = minHum;
        deviceSettings.humMax = maxHum;
        handleWriteSuccess(write, event.getType());
        if (write) {
            DSRequestCon.DeviceSettingHumRequest
                    request
                    = new DSRequestCon.DeviceSettingHumRequest(transactions.createTransaction(),
                    deviceSettings.sku, deviceSettings.device, deviceSettings.humMin, deviceSettings.humMax,
                    deviceSettings.humWarning,
                    deviceSettings.humCali);
            callback.onUpdateSetting(request);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventResetData(EventResetData event) {
        boolean result = event.isResult();
        boolean write = event.isWrite();
        LogInfra.Log.i(TAG, "onEventResetData() result = " + result + " ; write = " + write);
        if (!result) {
            callback.onBleWriteFail(event.getType());
            return;
        }
        callback.onBleWriteSuc(event.getType());
        DataClearRequest request = new DataClearRequest(transactions.createTransaction(),
                deviceSettings.device, deviceSettings.sku.name());
        callback.onClearData(request);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventSecretKey(EventSecretKey event) {
        boolean result = event.isResult();
        boolean write = event.isWrite();
        LogInfra.Log.i(TAG, "EventSecretKey() result = " + result + " ; write = " + write);
        if (!result) {
            logicRunnable.retryAfterDelay();
            return;
        }
        secretKeyReady = true;
        LogInfra.Log.i(TAG, "secretKey received");
        logicRunnable.moveNext();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventTemCali(EventTemCali event) {
        boolean result = event.isResult();
        boolean write = event.isWrite();
        LogInfra.Log.i(TAG, "EventTemCali() result = " + result + " ; write = " + write);
        if (!result) {
            handleWriteFailure(write, event.getType());
            return;
        }
        int temCali = event.getTemCali();
        LogInfra.Log.i(TAG, "temCali = " + temCali);
        deviceSettings.temCali = temCali;
        handleWriteSuccess(write, event.getType());
        if (write) {
            THDsChangeEvent.sendDeviceCaliChange(deviceSettings.sku, deviceSettings.address, temCali, deviceSettings.humCali);
            DSRequestCon.DeviceSettingTemRequest
                    request
                    = new DSRequestCon.DeviceSettingTemRequest(transactions.createTransaction(),
                    deviceSettings.sku, deviceSettings.device, deviceSettings.temMin, deviceSettings.temMax,
                    deviceSettings.temWarning,
                    deviceSettings.temCali);
            callback.onUpdateSetting(request);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventTemHum(EventTemHum event) {
        boolean result = event.isResult();
        boolean write = event.isWrite();
        LogInfra.Log.i(TAG, "onEventTemHum() result = " + result + " ; write = " + write);
        if (!deviceReady) {
            if (!result) {
                logicRunnable.retryAfterDelay();
                return;
            }
            int tem = event.temperature;
            int hum = event.humidity;
            LogInfra.Log.i(TAG, "tem = " + tem + " ; hum = " + hum);
            callback.onUpdateTHValue(tem, hum, false);
            logicRunnable.moveNext();
            return;
        }
        if (result) {
            int tem = event.temperature;
            int hum = event.humidity;
            LogInfra.Log.i(TAG, "tem = " + tem + " ; hum = " + hum);
            callback.onUpdateTHValue(tem, hum, true);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventTemWarning(EventTemWarning event) {
        boolean result = event.isResult();
        boolean write = event.isWrite();
        LogInfra.Log.i(TAG, "EventTemWarning() result = " + result + " ; write = " + write);
        if (!result) {
            handleWriteFailure(write, event.getType());
            return;
        }
        boolean openWarning = event.isEnabled();
        int minTem = event.getMinValue();
        int maxTem = event.getMaxValue();
        LogInfra.Log.i(TAG, "openWarning = " + openWarning + " ; minTem = " + minTem + " ; maxTem = " + maxTem);
        deviceSettings.temWarning = openWarning;
        deviceSettings.temMin = minTem;
        deviceSettings.temMax = maxTem;
        handleWriteSuccess(write, event.getType());
        if (write) {
            DSRequestCon.DeviceSettingTemRequest
                    request
                    = new DSRequestCon.DeviceSettingTemRequest(transactions.createTransaction(),
                    deviceSettings.sku, deviceSettings.device, deviceSettings.temMin, deviceSettings.temMax,
                    deviceSettings.temWarning,
                    deviceSettings.temCali);
            callback.onUpdateSetting(request);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventWifiHard(EventWifiHard event) {
        boolean result = event.isResult();
        boolean write = event.isWrite();
        LogInfra.Log.i(TAG, "onEventWifiHard() result = " + result + " ; write = " + write);
        if (!result) {
            handleWriteFailure(write, event.getType());
            return;
        }
        String wifiHard = event.getHardVersion();
        LogInfra.Log.i(TAG, "wifiHard = " + wifiHard);
        deviceSettings.wifiHard = wifiHard;
        handleWriteSuccess(write, event.getType());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventWifiSoft(EventWifiSoft event) {
        boolean result = event.isResult();
        boolean write = event.isWrite();
        LogInfra.Log.i(TAG, "onEventWifiSoft() result = " + result + " ; write = " + write);
        if (!result) {
            handleWriteFailure(write, event.getType());
            return;
        }
        String wifiSoft = event.getSoftVersion();
        LogInfra.Log.i(TAG, "wifiSoft = " + wifiSoft);
        deviceSettings.wifiSoft = wifiSoft;
        handleWriteSuccess(write, event.getType());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventWifiStatus(EventWifiStatus event) {
        boolean result = event.isResult();
        boolean write = event.isWrite();
        LogInfra.Log.i(TAG, "onEventWifiStatus() result = " + result + " ; write = " + write);
        if (!result) {
            handleWriteFailure(write, event.getType());
            return;
        }
        boolean open = event.isConnected();
        LogInfra.Log.i(TAG, "open = " + open);
        int level = -100;
        if (open) {
            level = event.getStatus();
        }
        LogInfra.Log.i(TAG, "level = " + level);
        deviceSettings.wifiLevel = level;
        handleWriteSuccess(write, event.getType());
    }

    @Override
    public void onPause() {
        paused = true;
    }

    @Override
    public void onResume() {
        paused = false;
        if (deviceReady) {
            schedulePoll();
        }
    }
}
