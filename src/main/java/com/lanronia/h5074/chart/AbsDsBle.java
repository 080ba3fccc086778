/*
 * Base for a device-settings controller that connects to the sensor over BLE and turns the BLE
 * layer's EventBus results into UI callbacks, stored settings and server requests. onConnectBle
 * either uses a live connection through onBleReady or starts a connect, and a failed connect
 * schedules a retry one second later on the main thread. Each result handler checks withData and
 * then updates the settings object kept at construction, forwarding to bleAc. Most write results
 * are confirmed to the UI, and alarm and calibration writes are also sent on as setting requests.
 * A read result for the subclass's pending command triggers requestDeviceSettings.
 */
package com.lanronia.h5074.chart;

import android.bluetooth.BluetoothDevice;
import android.os.Handler;
import android.os.Looper;

import com.lanronia.ble.BleController;
import com.lanronia.ble.event.BTStatusEvent;
import com.lanronia.ble.event.EventBleConnect;
import com.lanronia.h5074.ble.THGattCallbackImp;
import com.lanronia.h5074.ble.controller.EventBattery;
import com.lanronia.h5074.ble.controller.EventDeviceHardVersion;
import com.lanronia.h5074.ble.controller.EventDeviceSoftVersion;
import com.lanronia.h5074.ble.controller.EventHumCali;
import com.lanronia.h5074.ble.controller.EventHumWarning;
import com.lanronia.h5074.ble.controller.EventResetData;
import com.lanronia.h5074.ble.controller.EventSyncTime;
import com.lanronia.h5074.ble.controller.EventTemCali;
import com.lanronia.h5074.ble.controller.EventTemHum;
import com.lanronia.h5074.ble.controller.EventTemWarning;
import com.solritor.base2app.BaseApplication;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.manager.AbsEventManager;
import com.solritor.base2app.network.Transactions;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class AbsDsBle extends AbsEventManager implements IDsBleController {
    protected String tag;
    protected Transactions transactions;
    /**
     * UI side that receives connection state and read and write results.
     */
    protected IDsBleAc bleAc;
    protected Handler mainHandler;
    protected DeviceSettings settings;
    /**
     * One shared retry task, so removeCallbacks can cancel the retry posted by a failed connect.
     */
    private Runnable connectRetryTask = () -> retryConnect();

    public AbsDsBle(Transactions transactions, IDsBleAc bleAc, DeviceSettings settings) {
        mainHandler = new Handler(Looper.getMainLooper());
        tag = this.getClass().getSimpleName();
        this.transactions = transactions;
        this.bleAc = bleAc;
        // Keeps what settings.copy() returns; the handlers update this object and
        // getDeviceSettings returns it.
        this.settings = settings.copy();
    }

    /**
     * Runs from the retry task and does nothing once the controller was destroyed.
     */
    private void retryConnect() {
        if (isDestroy()) {
            return;
        }
        onConnectBle();
    }

    @Override
    public void onPause() {

    }

    @Override
    public void onResume() {

    }

    /**
     * Tells the UI the device reads finished, then passes it a request carrying the whole settings
     * object under a new transaction.
     */
    protected void requestDeviceSettings() {
        bleAc.onReadDeviceInfoSuc();

        DSRequestCon.DeviceSettingRequest deviceSettingRequest = new DSRequestCon.DeviceSettingRequest(transactions.createTransaction(), settings);
        bleAc.onUpdateSetting(deviceSettingRequest);
    }

    @Override
    public void destroy() {
        // Runs the subclass disconnect hook and cancels a pending retry, so no reconnect follows
        // destroy.
        onDestroy();
        onBleDisconnected();
        mainHandler.removeCallbacks(connectRetryTask);
    }

    /**
     * Failed reads are ignored; only failed writes reach the UI.
     */
    protected void onWriteFailed(boolean write, byte command) {
        if (write) {
            bleAc.onBleWriteFail(command);
        }
    }

    @Override
    public DeviceSettings getDeviceSettings() {
        return settings;
    }

    /**
     * A write success goes to the UI. A read only matters when its command equals
     * getPendingCommand(), which then sends the collected settings on; any other read just leaves
     * its value in settings.
     */
    protected void onWriteResult(boolean write, byte command) {
        if (write) {
            bleAc.onBleWriteSuc(command);
        } else {
            if (getPendingCommand() == command) {
                requestDeviceSettings();
            }
        }
    }

    /**
     * MAIN_ORDERED queues delivery on the main thread instead of running it inside the posting
     * call.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onBTStatusEvent(BTStatusEvent btStatusEvent) {
        boolean btOpen = btStatusEvent.getEnabled();
        LogInfra.Log.i(tag, "onBTStatusEvent() btOpen = " + btOpen);
        if (btOpen) {
            bleAc.onBleOpen();
        } else {
            bleAc.onBleClose();
        }
    }

    @Override
    public void onConnectBle() {
        // Cancels a pending retry first, so a direct connect and the retry task do not both run.
        mainHandler.removeCallbacks(connectRetryTask);
        // In the background no connect is tried, and the UI is told Bluetooth is closed.
        if (BaseApplication.getBaseApplication().isInBackground()) {
            LogInfra.Log.e(tag, "onConnectBle App isInBackground");
            bleAc.onBleClose();
            return;
        }
        boolean connected = BleController.getInstance().isConnected();
        LogInfra.Log.i(tag, "connected = " + connected);
        // Already connected: goes straight to onBleReady without a new connect.
        if (connected) {
            onBleReady();
        } else {
            String bleMac = bleAc.getBluetoothAddress();
            LogInfra.Log.i(tag, "bluetoothAddress = " + bleMac);

            BluetoothDevice remoteDevice = BleController.getInstance().getRemoteDevice(bleMac);
            // A null device or a refused connect call is reported as Bluetooth closed with no
            // retry. A started connect reports later through onEventBleConnect.
            if (remoteDevice == null) {
                bleAc.onBleClose();
                return;
            }
            boolean connectDevice = BleController.getInstance().connect(remoteDevice, new THGattCallbackImp(), false);
            LogInfra.Log.i(tag, "connectDevice = " + connectDevice);
            if (!connectDevice) {
                bleAc.onBleClose();
            }
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBattery(EventBattery eventBattery) {
        boolean result = eventBattery.isWithData();
        boolean write = eventBattery.isWrite();
        LogInfra.Log.i(tag, "onEventBattery() result = " + result + " ; write = " + write);
        if (!result) {
            onWriteFailed(write, eventBattery.getCommandType());
            return;
        }

        // Level from the read is saved into settings before the result is reported.
        int battery = eventBattery.getLevel();
        LogInfra.Log.i(tag, "battery = " + battery);
        settings.setBattery(battery);
        onWriteResult(write, eventBattery.getCommandType());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBleConnect(EventBleConnect eventBleConnect) {
        boolean connectSuc = eventBleConnect.isSuccess();
        LogInfra.Log.i(tag, "onEventBleConnect() connectSuc = " + connectSuc);
        if (connectSuc) {
            LogInfra.Log.i(tag, "连接成功");
            // The UI is told first, then the subclass starts its device work.
            bleAc.onBleConnectSuc();
            onBleReady();
        } else {
            LogInfra.Log.i(tag, "连接失败");
            // Failure runs the disconnect hook, reports it, and replaces any pending retry with
            // one in 1000 ms. The retry calls onConnectBle again, and a connect that fails the
            // same way schedules the next one.
            onBleDisconnected();
            bleAc.onBleConnectFail();
            mainHandler.removeCallbacks(connectRetryTask);
            mainHandler.postDelayed(connectRetryTask, 1000);
        }
    }

    protected abstract void onBleReady();

    protected abstract void onBleDisconnected();

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventDeviceHardVersion(EventDeviceHardVersion eventDeviceHardVersion) {
        boolean result = eventDeviceHardVersion.isWithData();
        boolean write = eventDeviceHardVersion.isWrite();
        LogInfra.Log.i(tag, "EventDeviceSoftVersion() result = " + result + " ; write = " + write);
        if (!result) {
            onWriteFailed(write, eventDeviceHardVersion.getCommandType());
            return;
        }

        String hardVersion = eventDeviceHardVersion.getVersion();
        LogInfra.Log.i(tag, "hardVersion = " + hardVersion);

        settings.setVersionHard(hardVersion);
        onWriteResult(write, eventDeviceHardVersion.getCommandType());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventDeviceSoftVersion(EventDeviceSoftVersion eventDeviceSoftVersion) {
        boolean result = eventDeviceSoftVersion.isWithData();
        boolean write = eventDeviceSoftVersion.isWrite();
        LogInfra.Log.i(tag, "EventDeviceSoftVersion() result = " + result + " ; write = " + write);
        if (!result) {
            onWriteFailed(write, eventDeviceSoftVersion.getCommandType());
            return;
        }

        String softVersion = eventDeviceSoftVersion.getVersion();
        LogInfra.Log.i(tag, "softVersion = " + softVersion);

        settings.setVersionSoft(softVersion);
        onWriteResult(write, eventDeviceSoftVersion.getCommandType());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventHumCali(EventHumCali eventHumCali) {
        boolean result = eventHumCali.isWithData();
        boolean write = eventHumCali.isWrite();

        LogInfra.Log.i(tag, "EventHumCali() result = " + result + " ; write = " + write);
        if (!result) {
            onWriteFailed(write, eventHumCali.getCommandType());
            return;
        }
        int humCali = eventHumCali.getCalibration();
        LogInfra.Log.i(tag, "humCali = " + humCali);
        settings.humCali = humCali;
        onWriteResult(write, eventHumCali.getCommandType());
        // Only a confirmed write goes further: the new humidity calibration is broadcast with the
        // stored temperature calibration, and the humidity settings are uploaded.
        if (write) {
            THDsChangeEvent.sendCaliEvent(settings.getSku(), settings.getAddress(), settings.temCali, humCali);
            DSRequestCon.DeviceSettingHumRequest deviceSettingRequest = new DSRequestCon.DeviceSettingHumRequest(transactions.createTransaction()
                    , settings.getSku(), settings.getDevice(), settings.humMin, settings.humMax, settings.humWarning, settings.humCali);
            bleAc.onUpdateSetting(deviceSettingRequest);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventHumWarning(EventHumWarning eventHumWarning) {
        boolean result = eventHumWarning.isWithData();
        boolean write = eventHumWarning.isWrite();
        LogInfra.Log.i(tag, "EventHumWarning() result = " + result + " ; write = " + write);
        if (!result) {
            onWriteFailed(write, eventHumWarning.getCommandType());
            return;
        }

        boolean openWarning = eventHumWarning.isEnabled();
        // The controllers post the range in the event's (high, low) slots as the device sends it,
        // minimum first, so high holds the minimum (the connect dialog reads them so too).
        int minHum = eventHumWarning.getHigh();
        int maxHum = eventHumWarning.getLow();
        LogInfra.Log.i(tag, "openWarning = " + openWarning + " ; minHum = " + minHum + " ; maxHum = " + maxHum);
        settings.humWarning = openWarning;
        settings.humMin = minHum;
        settings.humMax = maxHum;

        onWriteResult(write, eventHumWarning.getCommandType());
        // Only writes are uploaded; reading the alarm range just updates settings.
        if (write) {
            DSRequestCon.DeviceSettingHumRequest deviceSettingRequest = new DSRequestCon.DeviceSettingHumRequest(transactions.createTransaction()
                    , settings.getSku(), settings.getDevice(), settings.humMin, settings.humMax, settings.humWarning, settings.humCali);
            bleAc.onUpdateSetting(deviceSettingRequest);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventResetData(EventResetData eventResetData) {
        boolean result = eventResetData.isWithData();
        boolean write = eventResetData.isWrite();
        LogInfra.Log.i(tag, "onEventResetData() result = " + result + " ; write = " + write);
        // Unlike the other handlers, a failed reset is reported whether it was a read or a write,
        // and success always leads to a clear-data request for this device and SKU name.
        if (!result) {
            bleAc.onBleWriteFail(eventResetData.getCommandType());
            return;
        }
        bleAc.onBleWriteSuc(eventResetData.getCommandType());

        DataClearRequest deviceSettingRequest = new DataClearRequest(transactions.createTransaction()
                , settings.getDevice(), settings.getSku().name());
        bleAc.onClearData(deviceSettingRequest);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventSyncTime(EventSyncTime eventSyncTime) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(tag, "onEventSyncTime()");
        }
        // A result without data is dropped silently, not reported as a write failure.
        if (!eventSyncTime.isWithData()) {
            return;
        }
        onWriteResult(eventSyncTime.isWrite(), eventSyncTime.getCommandType());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventTemCali(EventTemCali eventTemCali) {
        boolean result = eventTemCali.isWithData();
        boolean write = eventTemCali.isWrite();
        LogInfra.Log.i(tag, "EventTemCali() result = " + result + " ; write = " + write);
        if (!result) {
            onWriteFailed(write, eventTemCali.getCommandType());
            return;
        }

        int temCali = eventTemCali.getCalibration();
        LogInfra.Log.i(tag, "temCali = " + temCali);
        settings.temCali = temCali;
        onWriteResult(write, eventTemCali.getCommandType());
        if (write) {
            // Broadcasts the new temperature calibration with the stored humidity calibration,
            // then uploads the temperature settings.
            THDsChangeEvent.sendCaliEvent(settings.getSku(), settings.getAddress(), temCali, settings.humCali);
            DSRequestCon.DeviceSettingTemRequest deviceSettingRequest = new DSRequestCon.DeviceSettingTemRequest(transactions.createTransaction()
                    , settings.getSku(), settings.getDevice(), settings.temMin, settings.temMax, settings.temWarning, settings.temCali);
            bleAc.onUpdateSetting(deviceSettingRequest);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventTemHum(EventTemHum eventTemHum) {
        boolean result = eventTemHum.isWithData();
        boolean write = eventTemHum.isWrite();
        LogInfra.Log.i(tag, "onEventTemHum() result = " + result + " ; write = " + write);
        if (!result) {
            onWriteFailed(write, eventTemHum.getCommandType());
            return;
        }
        // Live readings go straight to the UI and are not stored; the write flag is only logged,
        // and onWriteResult is not called.
        int tem = eventTemHum.getTemperature();
        int hum = eventTemHum.getHumidity();
        LogInfra.Log.i(tag, "tem = " + tem + " ; hum = " + hum);
        bleAc.onUpdateTHValue(tem, hum, false);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventTemWarning(EventTemWarning eventTemWarning) {
        boolean result = eventTemWarning.isWithData();
        boolean write = eventTemWarning.isWrite();
        LogInfra.Log.i(tag, "EventTemWarning() result = " + result + " ; write = " + write);
        if (!result) {
            onWriteFailed(write, eventTemWarning.getCommandType());
            return;
        }

        boolean openWarning = eventTemWarning.isEnabled();
        // Same slot order as the humidity handler: high carries the minimum.
        int minTem = eventTemWarning.getHigh();
        int maxTem = eventTemWarning.getLow();
        LogInfra.Log.i(tag, "openWarning = " + openWarning + " ; minTem = " + minTem + " ; maxTem = " + maxTem);
        settings.temWarning = openWarning;
        settings.temMin = minTem;
        settings.temMax = maxTem;

        onWriteResult(write, eventTemWarning.getCommandType());
        if (write) {
            DSRequestCon.DeviceSettingTemRequest deviceSettingRequest = new DSRequestCon.DeviceSettingTemRequest(transactions.createTransaction()
                    , settings.getSku(), settings.getDevice(), settings.temMin, settings.temMax, settings.temWarning, settings.temCali);
            bleAc.onUpdateSetting(deviceSettingRequest);
        }
    }

    /**
     * Command whose read result marks the device reads as complete; onWriteResult compares it with
     * each read's command type.
     */
    protected abstract byte getPendingCommand();
}
