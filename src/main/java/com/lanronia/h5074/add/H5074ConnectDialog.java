/*
 * Connects to a scanned H5074 while it is being added, reads its settings over BLE, then binds it.
 * A successful EventBleConnect queues the controllers; each reply event with data copies its
 * values into addInfo, and the device-id reply calls bindDevice. bindDevice builds DeviceSettings
 * and an AbsDevice from addInfo. It then either binds through the base class when an account token
 * exists or saves the device offline; both paths end at DeviceNameAcV1. updateRegistrationNoData
 * is called with false by the constructor and on show, and with true on hide, keyed by
 * this.toString().
 */
package com.lanronia.h5074.add;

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
import com.lanronia.h5074.ble.comm.BleProcessor;
import com.lanronia.h5074.ble.controller.DeviceHardVersionController;
import com.lanronia.h5074.ble.controller.DeviceIdController;
import com.lanronia.h5074.ble.controller.DeviceSoftVersionController;
import com.lanronia.h5074.ble.controller.EventDeviceHardVersion;
import com.lanronia.h5074.ble.controller.EventDeviceId;
import com.lanronia.h5074.ble.controller.EventDeviceSoftVersion;
import com.lanronia.h5074.ble.controller.EventHumCali;
import com.lanronia.h5074.ble.controller.EventHumWarning;
import com.lanronia.h5074.ble.controller.EventTemCali;
import com.lanronia.h5074.ble.controller.EventTemWarning;
import com.lanronia.h5074.ble.controller.HumCaliController;
import com.lanronia.h5074.ble.controller.HumWarningController;
import com.lanronia.h5074.ble.controller.IController;
import com.lanronia.h5074.ble.controller.TemCaliController;
import com.lanronia.h5074.ble.controller.TemWarningController;
import com.lanronia.h5074.chart.DeviceSettings;
import com.lanronia.h5074.chart.LastDeviceData;
import com.lanronia.h5074.chart.Sku;
import com.lanronia.home.account.config.AccountConfig;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.network.ErrorResponse;
import com.solritor.base2app.util.JsonUtil;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class H5074ConnectDialog extends AbsConnectDialog {
    /**
     * DeviceIdController is listed last because its reply calls bindDevice, which copies
     * whatever addInfo holds at that moment. The other readings are therefore queued ahead of it.
     */
    private IController[] controllers = new IController[]{new DeviceSoftVersionController(),
            new DeviceHardVersionController(), new TemWarningController(), new TemCaliController(),
            new HumWarningController(), new HumCaliController(), new DeviceIdController()};
    private AddInfo addInfo;

    /**
     * addInfo starts from the scanned device plus the name the caller supplies; BLE replies fill
     * in the rest.
     */
    private H5074ConnectDialog(Context context, BluetoothDevice bluetoothDevice, String sku, String deviceName) {
        super(context, bluetoothDevice);
        addInfo = new AddInfo(sku, bluetoothDevice);
        addInfo.deviceName = deviceName;
        BleProcessor.INSTANCE.updateRegistrationNoData(false, this.toString());
    }

    public static H5074ConnectDialog newInstance(Context context, BluetoothDevice bluetoothDevice, String sku, String deviceName) {
        return new H5074ConnectDialog(context, bluetoothDevice, sku, deviceName);
    }


    private void startControllers() {
        // Runs only after a successful connect event, and hands the whole array over in one call.
        BleProcessor.INSTANCE.sendControllers(true, controllers);
    }

    /**
     * Unlike onConnectFailed, this keeps the dialog up and switches it to its disconnected state
     * instead of hiding it. Both drop any queued controllers first.
     */
    private void onConnectFailed2() {
        BleProcessor.INSTANCE.clearQueue();
        showDisconnected();
    }

    private void bindDevice() {
        // Any field that received no reply keeps the AddInfo constructor default, or null or zero.
        DeviceSettings info = new DeviceSettings(Sku.createSkuByName(addInfo.sku), addInfo.deviceUuid);
        info.setAddress(addInfo.bluetoothAddress);
        info.setVersionSoft(addInfo.versionSoft);
        info.setVersionHard(addInfo.versionHard);
        info.setBleName(addInfo.bleName);
        info.deviceName = addInfo.deviceName;
        info.humMin = addInfo.humMin;
        info.humMax = addInfo.humMax;
        info.humWarning = addInfo.humWarning;
        info.humCali = addInfo.humCali;
        info.temMin = addInfo.temMin;
        info.temMax = addInfo.temMax;
        info.temWarning = addInfo.temWarning;
        info.temCali = addInfo.temCali;
        // The ext mode pairs a default LastDeviceData JSON with this settings JSON; DeviceNameAcV1
        // later edits the same settings JSON when renaming offline.
        DeviceExtMode deviceExtMode = new DeviceExtMode(JsonUtil.toJson(new LastDeviceData()), JsonUtil.toJson(info));
        // Assigns the base-class device field. On the token path it is passed to
        // bindDevice(device), whose outcome comes back through onBindSuccess or onBindError.
        device = new AbsDevice(addInfo.deviceUuid, addInfo.sku, addInfo.versionHard, addInfo.versionSoft
                , addInfo.deviceName, deviceExtMode);
        if (AccountConfig.read().isHadToken()) {
            bindDevice(device);
        } else {
            // Offline there is no server call, so the naming screen opens right away.
            OfflineDeviceListConfig.read().addOfflineDevice(device);
            jumpToDeviceName();
        }
    }

    private void jumpToDeviceName() {
        // hide also calls updateRegistrationNoData with true, so that happens before the other
        // activities are finished.
        hide();
        ActivityMgr.getInstance().finishAllExceptMain();
        // The cast requires the dialog to have been built with an Activity context; any other
        // Context throws ClassCastException here.
        DeviceNameAcV1.start((Activity) context, addInfo);
    }

    @Override
    protected void dialogOnShow() {
        super.dialogOnShow();
        BleProcessor.INSTANCE.updateRegistrationNoData(false, this.toString());
    }

    @Override
    protected void onBindError(ErrorResponse errorResponse) {
        // Passes true to the base class's error display; no navigation happens on this path.
        showBindError(true);
    }

    @Override
    protected void onBindSuccess(DeviceBindResponse deviceBindResponse) {
        jumpToDeviceName();
    }

    @Override
    public void hide() {
        // Every exit path here goes through hide, including jumpToDeviceName, onConnectFailed and
        // the choose-finish event, so the registration call lives in one place.
        super.hide();
        BleProcessor.INSTANCE.updateRegistrationNoData(true, this.toString());
    }

    @Override
    protected void onConnectFailed() {
        BleProcessor.INSTANCE.clearQueue();
        hide();
    }

    @Override
    protected void onConnecting() {
        // A false return is treated as an immediate failure: the queue is cleared and the dialog
        // hides.
        if (!BleProcessor.INSTANCE.connectDevice(bluetoothDevice)) {
            onConnectFailed();
        }
    }

    @Override
    protected void onCloseClicked() {
        // Closing the dialog also closes Bluetooth through BleController.
        BleController.getInstance().closeBt();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChooseDeviceFinishEvent(ChooseDeviceFinishEvent event) {
        // The isShowing check avoids a redundant hide, which would call updateRegistrationNoData
        // again.
        if (isShowing()) {
            hide();
        }
    }

    //=====ble=====
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBleConnect(EventBleConnect event) {
        // Cancelled first so the timeout no longer runs once a result has arrived, whether success
        // or failure.
        cancelTimeout();
        final boolean connectSuc = event.isSuccess();
        LogInfra.Log.i(TAG, "onEventBleConnect() connectSuc = " + connectSuc);
        if (connectSuc) {
            startControllers();
            AnalyticsRecorder.getInstance().recordTimes("use_count", "ble_connect_suc", addInfo.sku);
        } else {
            onConnectFailed2();
            AnalyticsRecorder.getInstance().recordTimes("use_count", "ble_connect_fail", addInfo.sku);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventDeviceHardVersion(EventDeviceHardVersion onEvent) {
        // This handler and the ones below ignore events without data, leaving the earlier addInfo
        // value in place.
        if (onEvent.isWithData()) {
            String versionHard = onEvent.getVersion();
            if (LogInfra.openLog()) {
                LogInfra.Log.i(TAG, "versionHard = " + versionHard);
            }
            addInfo.versionHard = versionHard;

        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventDeviceId(EventDeviceId onEvent) {
        // Only a device-id reply with data triggers binding; without one, the flow stops after the
        // readings.
        if (onEvent.isWithData()) {
            String deviceId = onEvent.getId();
            if (LogInfra.openLog()) {
                LogInfra.Log.i(TAG, "deviceId = " + deviceId);
            }
            addInfo.deviceUuid = deviceId;
            bindDevice();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventDeviceSoftVersion(EventDeviceSoftVersion onEvent) {
        if (onEvent.isWithData()) {
            String versionSoft = onEvent.getVersion();
            if (LogInfra.openLog()) {
                LogInfra.Log.i(TAG, "versionSoft = " + versionSoft);
            }
            addInfo.versionSoft = versionSoft;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventHumCali(EventHumCali onEvent) {
        if (onEvent.isWithData()) {
            int humCali = onEvent.getCalibration();
            if (LogInfra.openLog()) {
                LogInfra.Log.i(TAG, "humCali = " + humCali);
            }
            addInfo.humCali = humCali;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventHumWarning(EventHumWarning onEvent) {
        if (onEvent.isWithData()) {
            int maxHum = onEvent.getLow();
            int minHum = onEvent.getHigh();
            boolean openWarning = onEvent.isEnabled();
            if (LogInfra.openLog()) {
                LogInfra.Log.i(TAG, "maxHum = " + maxHum
                        + " ; minHum = " + minHum
                        + " ; openWarning = " + openWarning
                );
            }
            // Overwrites the constructor's default humidity range and the warning flag.
            addInfo.humMax = maxHum;
            addInfo.humMin = minHum;
            addInfo.humWarning = openWarning;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventTemCali(EventTemCali onEvent) {
        if (onEvent.isWithData()) {
            int temCali = onEvent.getCalibration();
            if (LogInfra.openLog()) {
                LogInfra.Log.i(TAG, "temCali = " + temCali);
            }
            addInfo.temCali = temCali;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventTemWarning(EventTemWarning onEvent) {
        if (onEvent.isWithData()) {
            int maxTem = onEvent.getLow();
            int minTem = onEvent.getHigh();
            boolean openWarning = onEvent.isEnabled();
            if (LogInfra.openLog()) {
                LogInfra.Log.i(TAG, "maxTem = " + maxTem
                        + " ; minTem = " + minTem
                        + " ; openWarning = " + openWarning
                );
            }
            addInfo.temMax = maxTem;
            addInfo.temMin = minTem;
            addInfo.temWarning = openWarning;
        }
    }
}
