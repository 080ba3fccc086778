/*
 * Links a Bluetooth LE temperature and humidity device to a screen callback. onConnectBle either
 * reuses an existing BleController connection or starts a new one. The connection result, device
 * replies and Bluetooth on/off changes then arrive as EventBus events that are handled on the main
 * thread. Each reply handler checks hasResult(), copies the values into the shared settings object
 * and reports write success or failure to the IDsBleAc callback. Alarm and calibration writes also
 * build a server update request from settings, and failed connections are retried after one
 * second.
 */
package com.lanronia.h5072.chart;

import android.bluetooth.BluetoothDevice;
import android.os.Handler;
import android.os.Looper;

import com.lanronia.ble.BleController;
import com.lanronia.ble.event.BTStatusEvent;
import com.lanronia.ble.event.EventBleConnect;
import com.lanronia.h5072.ble.THGattCallbackImp;
import com.lanronia.h5072.ble.controller.EventBattery;
import com.lanronia.h5072.ble.controller.EventDeviceHardVersion;
import com.lanronia.h5072.ble.controller.EventDeviceSoftVersion;
import com.lanronia.h5072.ble.controller.EventHumCali;
import com.lanronia.h5072.ble.controller.EventHumWarning;
import com.lanronia.h5072.ble.controller.EventResetData;
import com.lanronia.h5072.ble.controller.EventSyncTime;
import com.lanronia.h5072.ble.controller.EventTemCali;
import com.lanronia.h5072.ble.controller.EventTemHum;
import com.lanronia.h5072.ble.controller.EventTemWarning;
import com.solritor.base2app.BaseApplication;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.manager.AbsEventManager;
import com.solritor.base2app.network.Transactions;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class AbsDsBle extends AbsEventManager implements IDsBleController {
    /**
     * Set from getClass() at construction, so log lines carry the concrete subclass name rather
     * than this base class name.
     */
    protected String tag;
    protected Transactions transactions;
    /**
     * Every reply handler mutates this object, so each server request built later reads whatever
     * the latest replies have stored in it.
     */
    protected DeviceSettings settings;
    /**
     * Bound to the main looper, so the delayed connectTask runs on the same thread as the
     * MAIN-mode event handlers.
     */
    protected Handler handler = new Handler(Looper.getMainLooper());
    protected IDsBleAc callback;

    /**
     * Kept as a single field so removeCallbacks can cancel exactly the retry that postDelayed
     * scheduled.
     */
    private Runnable connectTask = () -> retryConnect();

    public AbsDsBle(Transactions transactions, IDsBleAc callback, DeviceSettings ds) {
        this.tag = getClass().getSimpleName();
        this.transactions = transactions;
        this.callback = callback;
        // Stores the result of ds.copy() rather than the passed instance, so edits made by the
        // handlers go to this stored object.
        this.settings = ds.copy();
    }

    private void retryConnect() {
        // A retry that was already queued can still fire during teardown, so the isDestroy() check
        // stops it from reconnecting.
        if (isDestroy()) {
            return;
        }
        onConnectBle();
    }

    protected abstract void onBleReady();

    protected abstract byte getPendingCommand();

    protected abstract void releaseConnection();

    /**
     * Tells the callback that device info reading succeeded, then wraps the current settings in a
     * request with a fresh transaction for the callback to send.
     */
    protected void requestDeviceSettings() {
        callback.onReadDeviceInfoSuc();
        DSRequestCon.DeviceSettingRequest request = new DSRequestCon.DeviceSettingRequest(transactions.createTransaction(), settings);
        callback.onUpdateSetting(request);
    }


    @Override
    public void onPause() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void destroy() {
        onDestroy();
        releaseConnection();
        handler.removeCallbacks(connectTask);
    }


    /**
     * Failed reads (write false) are dropped without notice; only failed writes reach the
     * callback.
     */
    protected void onWriteFailed(boolean write, byte pro) {
        if (write) {
            callback.onBleWriteFail(pro);
        }
    }

    @Override
    public DeviceSettings getDeviceSettings() {
        return settings;
    }

    /**
     * A successful write is reported directly. A read reply only matters when its protocol type
     * equals getPendingCommand(). For example, if a subclass returns the battery type as pending,
     * the battery read reply triggers requestDeviceSettings, and by then settings already holds
     * the values read earlier.
     */
    protected void onWriteResult(boolean write, byte pro) {
        if (write) {
            callback.onBleWriteSuc(pro);
        } else {
            if (getPendingCommand() == pro) {
                requestDeviceSettings();
            }
        }
    }

    /*
        监听蓝牙状态
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onBTStatusEvent(BTStatusEvent event) {
        boolean btOpen = event.getEnabled();
        LogInfra.Log.i(tag, "onBTStatusEvent() btOpen = " + btOpen);
        if (btOpen) {
            callback.onBleOpen();
        } else {
            callback.onBleClose();
        }
    }


    /*
        连接设备
     */
    @Override
    public void onConnectBle() {
        // Cancels any scheduled retry first, so a direct call and a pending retry cannot both
        // start a connection.
        handler.removeCallbacks(connectTask);
        // While the app is in the background, no connection is attempted, and the callback is told
        // Bluetooth is closed.
        if (BaseApplication.getBaseApplication().isInBackground()) {
            LogInfra.Log.e(tag, "onConnectBle App isInBackground");
            callback.onBleClose();
            return;
        }

        boolean isConnected = BleController.getInstance().isConnected();
        LogInfra.Log.i(tag, "connected = " + isConnected);
        // An already-open connection skips connecting and goes straight to onBleReady.
        if (isConnected) {
            onBleReady();
        } else {
            String bluetoothAddress = callback.getBluetoothAddress();
            LogInfra.Log.i(tag, "bluetoothAddress = " + bluetoothAddress);

            BluetoothDevice remoteDevice = BleController.getInstance().getRemoteDevice(bluetoothAddress);
            if (remoteDevice == null) {
                callback.onBleClose();
                return;
            }
            // A true result only means the attempt started; the actual outcome arrives later
            // through onEventBleConnect.
            boolean connectDevice = BleController.getInstance().connect(remoteDevice, new THGattCallbackImp(), false);
            LogInfra.Log.i(tag, "connectDevice = " + connectDevice);
            if (!connectDevice) {
                callback.onBleClose();
                return;
            }
        }
    }

    /*
        电量
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBattery(EventBattery event) {
        boolean result = event.hasResult();
        boolean write = event.isWrite();
        LogInfra.Log.i(tag, "onEventBattery() result = " + result + " ; write = " + write);
        if (!result) {
            onWriteFailed(write, event.getProType());
            return;
        }
        int battery = event.getLevel();
        LogInfra.Log.i(tag, "battery = " + battery);
        // Stored before onWriteResult, so a settings request triggered by this reply includes the
        // new battery level.
        settings.setBattery(battery);

        onWriteResult(write, event.getProType());
    }

    /*
        蓝牙连接成功和失败
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBleConnect(EventBleConnect event) {
        boolean connectSuc = event.isSuccess();
        LogInfra.Log.i(tag, "onEventBleConnect() connectSuc = " + connectSuc);
        if (connectSuc) {
            LogInfra.Log.i(tag, "连接成功");
            callback.onBleConnectSuc();
            onBleReady();
        } else {
            LogInfra.Log.i(tag, "连接失败");
            // On failure, the connection is released and a retry is scheduled one second later.
            // Removing the task before posting keeps at most one retry queued, so repeated
            // failures form a loop: retry, onConnectBle, connect, fail, retry. The loop ends when
            // destroy() runs, when the app is in the background, when no device is found, or when
            // connect() returns false.
            releaseConnection();
            callback.onBleConnectFail();
            handler.removeCallbacks(connectTask);
            handler.postDelayed(connectTask, 1000);
        }
    }

    /*
        硬件版本
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventDeviceHardVersion(EventDeviceHardVersion event) {
        boolean result = event.hasResult();
        boolean write = event.isWrite();
        LogInfra.Log.i(tag, "EventDeviceSoftVersion() result = " + result + " ; write = " + write);
        if (!result) {
            onWriteFailed(write, event.getProType());
            return;
        }
        String hardVersion = event.getHardVersion();
        LogInfra.Log.i(tag, "hardVersion = " + hardVersion);
        settings.setVersionHard(hardVersion);

        onWriteResult(write, event.getProType());
    }


    /*
        软件版本
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventDeviceSoftVersion(EventDeviceSoftVersion event) {
        boolean result = event.hasResult();
        boolean write = event.isWrite();
        LogInfra.Log.i(tag, "EventDeviceSoftVersion() result = " + result + " ; write = " + write);
        if (!result) {
            onWriteFailed(write, event.getProType());
            return;
        }
        String softVersion = event.getSoftVersion();
        LogInfra.Log.i(tag, "softVersion = " + softVersion);
        settings.setVersionSoft(softVersion);

        onWriteResult(write, event.getProType());
    }

    /*
        湿度校准
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventHumCali(EventHumCali event) {
        boolean result = event.hasResult();
        boolean write = event.isWrite();
        LogInfra.Log.i(tag, "EventHumCali() result = " + result + " ; write = " + write);
        if (!result) {
            onWriteFailed(write, event.getProType());
            return;
        }
        int humCali = event.getCalibration();
        LogInfra.Log.i(tag, "humCali = " + humCali);
        // The value is stored before onWriteResult, so the pending-command check sends the new
        // value when it triggers the settings request.
        settings.humCali = humCali;

        onWriteResult(write, event.getProType());
        if (write) {
            // The post carries the current stored temCali with the new humidity value, so
            // listeners always get both calibrations together.
            THDsChangeEvent.postCali(settings.getSku(), settings.getAddress(), settings.temCali, humCali);
            // The humidity request is rebuilt from all four stored humidity fields, not just the
            // changed one, so earlier warning and range values travel with the calibration.
            DSRequestCon.DeviceSettingHumRequest request = new DSRequestCon.DeviceSettingHumRequest(transactions.createTransaction(),
                    settings.getSku(), settings.getDevice(), settings.humMin, settings.humMax, settings.humWarning, settings.humCali);
            callback.onUpdateSetting(request);
        }
    }

    /*
        湿度告警
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventHumWarning(EventHumWarning event) {
        boolean result = event.hasResult();
        boolean write = event.isWrite();
        LogInfra.Log.i(tag, "EventHumWarning() result = " + result + " ; write = " + write);
        if (!result) {
            onWriteFailed(write, event.getProType());
            return;
        }
        boolean openWarning = event.isEnabled();
        int minHum = event.getMinValue();
        int maxHum = event.getMaxValue();
        LogInfra.Log.i(tag, "openWarning = " + openWarning + " ; minHum = " + minHum + " ; maxHum = " + maxHum);
        // All three warning fields are overwritten together from the reply, whether it came from a
        // read or a write.
        settings.humWarning = openWarning;
        settings.humMin = minHum;
        settings.humMax = maxHum;

        onWriteResult(write, event.getProType());
        if (write) {
            DSRequestCon.DeviceSettingHumRequest request = new DSRequestCon.DeviceSettingHumRequest(transactions.createTransaction(),
                    settings.getSku(), settings.getDevice(), settings.humMin, settings.humMax, settings.humWarning, settings.humCali);
            callback.onUpdateSetting(request);
        }
    }

    /*
        EventResetData 事件只有写
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventResetData(EventResetData event) {
        boolean result = event.hasResult();
        boolean write = event.isWrite();
        LogInfra.Log.i(tag, "onEventResetData() result = " + result + " ; write = " + write);
        if (!result) {
            // Unlike the other handlers, this one skips onWriteFailed and reports failure whatever
            // the write flag is, since a reset is only ever written.
            callback.onBleWriteFail(event.getProType());
            return;
        }
        callback.onBleWriteSuc(event.getProType());
        // After a successful reset, the callback is asked to clear the stored data for this device
        // and SKU name.
        DataClearRequest request = new DataClearRequest(transactions.createTransaction(), settings.getDevice(), settings.getSku().name());
        callback.onClearData(request);
    }


    /*
        时间同步
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventSyncTime(EventSyncTime event) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(tag, "onEventSyncTime()");
        }
        // A reply without a result is ignored entirely, with no failure reported to the callback.
        boolean reply = event.hasResult();
        if (reply) {
            boolean write = event.isWrite();
            onWriteResult(write, event.getProType());
        }
    }

    /*
        温度校准
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventTemCali(EventTemCali event) {
        boolean result = event.hasResult();
        boolean write = event.isWrite();
        LogInfra.Log.i(tag, "EventTemCali() result = " + result + " ; write = " + write);
        if (!result) {
            onWriteFailed(write, event.getProType());
            return;
        }
        int temCali = event.getCalibration();
        LogInfra.Log.i(tag, "temCali = " + temCali);
        settings.temCali = temCali;

        onWriteResult(write, event.getProType());
        if (write) {
            // Mirrors the humidity calibration path: the new temperature value is posted with the
            // current stored humCali, then a temperature request is built from all stored
            // temperature fields.
            THDsChangeEvent.postCali(settings.getSku(), settings.getAddress(), temCali, settings.humCali);
            DSRequestCon.DeviceSettingTemRequest request = new DSRequestCon.DeviceSettingTemRequest(transactions.createTransaction(),
                    settings.getSku(), settings.getDevice(), settings.temMin, settings.temMax, settings.temWarning, settings.temCali);
            callback.onUpdateSetting(request);
        }
    }


    /*
        温度湿度
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventTemHum(EventTemHum event) {
        boolean result = event.hasResult();
        boolean write = event.isWrite();
        LogInfra.Log.i(tag, "onEventTemHum() result = " + result + " ; write = " + write);
        if (!result) {
            onWriteFailed(write, event.getProType());
            return;
        }
        int tem = event.getTemperature();
        int hum = event.getHumidity();
        LogInfra.Log.i(tag, "tem = " + tem + " ; hum = " + hum);
        // Live readings go only to the callback and are never stored in settings. Because
        // onWriteResult is not called here, these readings cannot trigger the pending-command
        // settings request.
        callback.onUpdateTHValue(tem, hum, false);
    }


    /*
        温度告警
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventTemWarning(EventTemWarning event) {
        boolean result = event.hasResult();
        boolean write = event.isWrite();
        LogInfra.Log.i(tag, "EventTemWarning() result = " + result + " ; write = " + write);
        if (!result) {
            onWriteFailed(write, event.getProType());
            return;
        }
        boolean openWarning = event.isEnabled();
        int minTem = event.getMinValue();
        int maxTem = event.getMaxValue();
        LogInfra.Log.i(tag, "openWarning = " + openWarning + " ; minTem = " + minTem + " ; maxTem = " + maxTem);
        // Stored before onWriteResult and before the request below, so both see the new range and
        // enabled flag.
        settings.temWarning = openWarning;
        settings.temMin = minTem;
        settings.temMax = maxTem;

        onWriteResult(write, event.getProType());
        if (write) {
            DSRequestCon.DeviceSettingTemRequest request = new DSRequestCon.DeviceSettingTemRequest(transactions.createTransaction(),
                    settings.getSku(), settings.getDevice(), settings.temMin, settings.temMax, settings.temWarning, settings.temCali);
            callback.onUpdateSetting(request);
        }
    }

}
