/*
 * Adds a sensor from a dialog by connecting over Bluetooth, reading its details and then storing
 * or binding it. onConnecting starts the connection, and EventBleConnect either starts the
 * controller list or shows the disconnected state. Each controller's result event copies one value
 * into addInfo, and the device ID event calls saveDevice. saveDevice binds the device when an
 * account token exists; otherwise it saves the device offline and moves to the naming screen.
 * BleProcessor's event registration is switched with false when the dialog is built or shown and
 * with true when it hides.
 */
package com.lanronia.h5072.add;

import android.app.Activity;
import android.bluetooth.BluetoothDevice;
import android.content.Context;

import com.lanronia.base2home.analytics.AnalyticsRecorder;
import com.lanronia.base2home.custom.AbsConnectDialog;
import com.lanronia.base2home.device.net.DeviceBindResponse;
import com.lanronia.base2home.main.AbsDevice;
import com.lanronia.base2home.main.DeviceExtMode;
import com.lanronia.base2home.main.OfflineDeviceListConfig;
import com.lanronia.base2home.main.choose.ChooseDeviceFinishEvent;
import com.solritor.base2app.ui.ActivityMgr;
import com.lanronia.ble.BleController;
import com.lanronia.ble.event.EventBleConnect;
import com.lanronia.h5072.ble.comm.BleProcessor;
import com.lanronia.h5072.ble.controller.DeviceHardVersionController;
import com.lanronia.h5072.ble.controller.DeviceIdController;
import com.lanronia.h5072.ble.controller.DeviceSoftVersionController;
import com.lanronia.h5072.ble.controller.EventDeviceHardVersion;
import com.lanronia.h5072.ble.controller.EventDeviceId;
import com.lanronia.h5072.ble.controller.EventDeviceSoftVersion;
import com.lanronia.h5072.ble.controller.EventHumCali;
import com.lanronia.h5072.ble.controller.EventHumWarning;
import com.lanronia.h5072.ble.controller.EventTemCali;
import com.lanronia.h5072.ble.controller.EventTemWarning;
import com.lanronia.h5072.ble.controller.HumCaliController;
import com.lanronia.h5072.ble.controller.HumWarningController;
import com.lanronia.h5072.ble.controller.IController;
import com.lanronia.h5072.ble.controller.TemCaliController;
import com.lanronia.h5072.ble.controller.TemWarningController;
import com.lanronia.h5072.chart.DeviceSettings;
import com.lanronia.h5072.chart.LastDeviceData;
import com.lanronia.h5072.chart.Sku;
import com.lanronia.home.account.config.AccountConfig;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.network.ErrorResponse;
import com.solritor.base2app.util.JsonUtil;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class H5075ConnectDialog extends AbsConnectDialog {

    /**
     * The controllers are handed to BleProcessor in this order, and DeviceIdController is listed
     * last; its event is the one that triggers saveDevice. There is no secret-key controller, so
     * addInfo.secretCode is never set here and saveDevice does not copy it.
     */
    private IController[] controllers = new IController[]{
            new DeviceSoftVersionController(),
            new DeviceHardVersionController(),
            new TemWarningController(),
            new TemCaliController(),
            new HumWarningController(),
            new HumCaliController(),
            new DeviceIdController(),
    };
    /**
     * Filled by the event handlers below and read by saveDevice and by the naming screen it
     * launches.
     */
    private AddInfo addInfo;

    private H5075ConnectDialog(Context context, BluetoothDevice bluetoothDevice, String sku, String deviceName) {
        super(context, bluetoothDevice);
        addInfo = new AddInfo(sku, bluetoothDevice);
        // Replaces the constructor's default display name with the caller's.
        addInfo.deviceName = deviceName;
        BleProcessor.INSTANCE.updateBleEventRegistration(false, toString());
    }

    public static H5075ConnectDialog create(Context context, BluetoothDevice bluetoothDevice, String sku, String deviceName) {
        return new H5075ConnectDialog(context, bluetoothDevice, sku, deviceName);
    }

    private void startControllers() {
        // Reached only from a successful connect event.
        BleProcessor.INSTANCE.startControllers(true, controllers);
    }

    private void stopConnecting() {
        // Stops the controller run before the disconnected state is shown.
        BleProcessor.INSTANCE.resetControllers();
        showDisconnected();
    }

    private void saveDevice() {
        // The settings are built from addInfo as it stands, so any value whose event never arrived
        // keeps its constructor default; for example humMax stays 10000.
        DeviceSettings deviceSettings = new DeviceSettings(Sku.createSkuByName(addInfo.sku), addInfo.uuid);
        deviceSettings.setAddress(addInfo.bluetoothAddress);
        deviceSettings.setVersionSoft(addInfo.versionSoft);
        deviceSettings.setVersionHard(addInfo.versionHard);
        deviceSettings.setBleName(addInfo.bleName);
        deviceSettings.deviceName = addInfo.deviceName;
        deviceSettings.humMin = addInfo.humMin;
        deviceSettings.humMax = addInfo.humMax;
        deviceSettings.humWarning = addInfo.humWarning;
        deviceSettings.humCali = addInfo.humCali;
        deviceSettings.temMin = addInfo.temMin;
        deviceSettings.temMax = addInfo.temMax;
        deviceSettings.temWarning = addInfo.temWarning;
        deviceSettings.temCali = addInfo.temCali;
        LastDeviceData lastDeviceData = new LastDeviceData();
        // A new empty LastDeviceData and the settings are both serialized to JSON for the ext
        // record.
        DeviceExtMode deviceExtMode = new DeviceExtMode(JsonUtil.toJson(lastDeviceData), JsonUtil.toJson(deviceSettings));
        // Stored in the inherited device field rather than a local.
        device = new AbsDevice(addInfo.uuid, addInfo.sku, addInfo.versionHard, addInfo.versionSoft, addInfo.deviceName, deviceExtMode);

        // With a token, the inherited bindDevice is used and its outcome returns through
        // onBindSuccess or onBindError. Without one, the device is stored offline and the naming
        // screen opens at once.
        if (AccountConfig.read().isHadToken()) {
            this.bindDevice(device);
        } else {
            OfflineDeviceListConfig.read().addOfflineDevice(device);
            goToNameDevice();
        }
    }

    private void goToNameDevice() {
        // hide runs first, which also switches the BleProcessor registration back, and only then
        // are all activities finished.
        hide();
        ActivityMgr.getInstance().finishAll();
        // The dialog's context must be an Activity; any other Context throws ClassCastException
        // here.
        Activity activity = (Activity) context;
        DeviceNameAcV1.launch(activity, addInfo);
    }

    @Override
    protected void dialogOnShow() {
        super.dialogOnShow();
        // Registration is redone on every show because hide switches it with true each time.
        BleProcessor.INSTANCE.updateBleEventRegistration(false, toString());
    }

    @Override
    protected void onBindError(ErrorResponse errorResponse) {
        // A failed bind only shows the error state; the device is not saved offline as a fallback.
        showBindError(true);
    }

    @Override
    protected void onBindSuccess(DeviceBindResponse response) {
        goToNameDevice();
    }

    @Override
    public void hide() {
        super.hide();
        // Switched with true after the dialog hides, the counterpart to the false passed in the
        // constructor and in dialogOnShow.
        BleProcessor.INSTANCE.updateBleEventRegistration(true, toString());
    }

    @Override
    protected void onConnectFailed() {
        // Controllers are reset before hiding, as in stopConnecting.
        BleProcessor.INSTANCE.resetControllers();
        hide();
    }

    @Override
    protected void onConnecting() {
        // A false return fails at once; otherwise the outcome arrives later through
        // onEventBleConnect.
        boolean connected = BleProcessor.INSTANCE.connectDevice(bluetoothDevice);
        if (!connected) {
            onConnectFailed();
        }
    }

    @Override
    protected void onCloseClicked() {
        // Closing the dialog closes Bluetooth through BleController.
        BleController.getInstance().closeBt();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChooseDeviceFinishEvent(ChooseDeviceFinishEvent event) {
        // The dialog is hidden only if it is showing, so an already hidden dialog ignores the
        // event.
        if (isShowing()) {
            hide();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBleConnect(EventBleConnect eventBleConnect) {
        // The timeout is cancelled first on both outcomes, so it cannot fire after the result is
        // handled.
        cancelTimeout();
        boolean connected = eventBleConnect.isSuccess();
        LogInfra.Log.i(TAG, "onEventBleConnect() connectSuc = " + connected);
        if (connected) {
            startControllers();
            // The success and failure counters are both tagged with the sku.
            AnalyticsRecorder.getInstance().recordTimes("use_count", "ble_connect_suc", addInfo.sku);
        } else {
            stopConnecting();
            AnalyticsRecorder.getInstance().recordTimes("use_count", "ble_connect_fail", addInfo.sku);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventDeviceHardVersion(EventDeviceHardVersion event) {
        // Events without a result are ignored in every handler here, leaving the earlier or
        // default value in addInfo.
        if (!event.hasResult()) {
            return;
        }
        String hardVersion = event.getHardVersion();
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "hardVersion = " + hardVersion);
        }
        addInfo.versionHard = hardVersion;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventDeviceId(EventDeviceId event) {
        if (!event.hasResult()) {
            return;
        }
        String deviceId = event.getDeviceId();
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "deviceId = " + deviceId);
        }
        // uuid must be set before saveDevice, because both the DeviceSettings and the AbsDevice
        // are keyed by it.
        addInfo.uuid = deviceId;
        saveDevice();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventDeviceSoftVersion(EventDeviceSoftVersion event) {
        if (!event.hasResult()) {
            return;
        }
        String softVersion = event.getSoftVersion();
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "softVersion = " + softVersion);
        }
        addInfo.versionSoft = softVersion;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventHumCali(EventHumCali event) {
        if (!event.hasResult()) {
            return;
        }
        int humCali = event.getCalibration();
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "humCali = " + humCali);
        }
        addInfo.humCali = humCali;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventHumWarning(EventHumWarning event) {
        if (!event.hasResult()) {
            return;
        }
        int maxHum = event.getMaxValue();
        int minHum = event.getMinValue();
        boolean openWarning = event.isEnabled();
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "maxHum = " + maxHum + " ; minHum = " + minHum + " ; openWarning = " + openWarning);
        }
        // The maximum, minimum and enabled flag replace the constructor defaults together, taken
        // from one event.
        addInfo.humMax = maxHum;
        addInfo.humMin = minHum;
        addInfo.humWarning = openWarning;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventTemCali(EventTemCali event) {
        if (!event.hasResult()) {
            return;
        }
        int temCali = event.getCalibration();
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "temCali = " + temCali);
        }
        addInfo.temCali = temCali;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventTemWarning(EventTemWarning event) {
        if (!event.hasResult()) {
            return;
        }
        int maxTem = event.getMaxValue();
        int minTem = event.getMinValue();
        boolean openWarning = event.isEnabled();
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "maxTem = " + maxTem + " ; minTem = " + minTem + " ; openWarning = " + openWarning);
        }
        // As with humidity, a temperature warning result replaces all three values at once, e.g.
        // the default temMin of -2000 is overwritten.
        addInfo.temMax = maxTem;
        addInfo.temMin = minTem;
        addInfo.temWarning = openWarning;
    }

}
