/*
 * Base dialog for adding a device over BLE. It connects to the scanned BluetoothDevice, reads
 * software and hardware versions, Wi-Fi versions, Wi-Fi MAC and serial number into the shared
 * ExtInfo, and once the serial number arrives builds an AbsDevice and hands binding to the
 * subclass. Control runs from onConnecting to onEventBleConnect, then startBleControllers, then
 * the per-field event handlers, then bindDevice12, and ends in onBindSuccess or onBindError.
 * Subclasses supply the BLE object, the extension JSON, the bind step and the next page.
 */
package com.lanronia.hollowlamp.add;

import android.bluetooth.BluetoothDevice;
import android.content.Context;

import androidx.annotation.NonNull;

import com.lanronia.base2home.analytics.AnalyticsRecorder;
import com.lanronia.base2home.custom.AbsConnectDialog;
import com.lanronia.base2home.device.net.DeviceBindResponse;
import com.lanronia.base2home.main.AbsDevice;
import com.lanronia.base2home.main.DeviceExtMode;
import com.lanronia.base2light.ble.AbsBle;
import com.lanronia.base2light.ble.controller.AbsSingleController;
import com.lanronia.base2light.ble.controller.EventHardVersion;
import com.lanronia.base2light.ble.controller.EventSn;
import com.lanronia.base2light.ble.controller.EventSoftVersion;
import com.lanronia.base2light.ble.controller.EventWifiHardVersion;
import com.lanronia.base2light.ble.controller.EventWifiMac;
import com.lanronia.base2light.ble.controller.EventWifiSoftVersion;
import com.lanronia.base2light.ble.controller.HardVersionController;
import com.lanronia.base2light.ble.controller.SnController;
import com.lanronia.base2light.ble.controller.SoftVersionController;
import com.lanronia.base2light.ble.controller.WifiHardVersionController;
import com.lanronia.base2light.ble.controller.WifiMacController;
import com.lanronia.base2light.ble.controller.WifiSoftVersionController;
import com.lanronia.ble.BleController;
import com.lanronia.ble.event.EventBleConnect;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.network.ErrorResponse;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class AbsBleConnectDialog extends AbsConnectDialog {
    /**
     * Filled field by field by the event handlers below; subclasses read it when building JSON and
     * opening the next page.
     */
    protected ExtInfo info;

    protected AbsBleConnectDialog(Context context, @NonNull BluetoothDevice device, @NonNull ExtInfo info) {
        super(context, device);
        this.info = info;
        // Registered under the class name, and disconnectBle unregisters with the same name, so
        // both must keep using getClass().getName().
        getBle().setEventRegistered(true, getClass().getName());
    }

    /**
     * Closes Bluetooth, drops the event registration and resets the BLE object; used on connect
     * failure and on close.
     */
    private void disconnectBle() {
        BleController.getInstance().closeBt();
        getBle().setEventRegistered(false, getClass().getName());
        getBle().reset();
    }

    @Override
    protected void onBindError(ErrorResponse errorResponse) {
        // Every bind error is shown with true passed; no retry happens here.
        showBindError(true);
    }

    @Override
    protected void onBindSuccess(DeviceBindResponse response) {
        // valid is only logged; the next page opens whatever its value.
        boolean valid = response.valid;
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "bindSuc() valid =  " + valid);
        }
        openNextPage();
    }

    @Override
    protected void onConnectFailed() {
        disconnectBle();
        hide();
    }

    @Override
    protected void onConnecting() {
        // A false return from connectBle is treated like a failed connection, so cleanup and
        // hiding happen without waiting for an event.
        if (!getBle().connectBle(bluetoothDevice, true)) {
            onConnectFailed();
        }
    }

    @Override
    protected void onCloseClicked() {
        // Unlike onConnectFailed, this does not call hide().
        disconnectBle();
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventBleConnect(EventBleConnect eventBleConnect) {
        // cancelTimeout runs first, for success and failure alike. Success then counts a
        // ble_connect_suc event for the sku and starts the reads; failure counts ble_connect_fail
        // and shows the disconnected state.
        cancelTimeout();
        boolean connectSuc = eventBleConnect.isSuccess();
        LogInfra.Log.i(TAG, "onEventBleConnect() connectSuc = " + connectSuc);
        if (connectSuc) {
            AnalyticsRecorder.getInstance().recordTimes("use_count","ble_connect_suc",info.sku);
            startBleControllers();
        } else {
            AnalyticsRecorder.getInstance().recordTimes("use_count","ble_connect_fail",info.sku);
            showDisconnected();
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventWifiHardVersion(EventWifiHardVersion eventWifiHardVersion) {
        if (eventWifiHardVersion.hasData()) {
            String wifiHardVersion = eventWifiHardVersion.getWifiHardVersion();
            if (LogInfra.openLog()) {
                LogInfra.Log.i(TAG, "wifiHardVersion = " + wifiHardVersion);
            }
            info.wifiHardVersion = wifiHardVersion;
        }
        // Each handler passes the event back to the BLE object even when it has no data, and
        // overwrites the info field only when data is present.
        getBle().sendEvent(eventWifiHardVersion);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventWifiMac(EventWifiMac eventWifiMac) {
        if (eventWifiMac.hasData()) {
            String macAddress = eventWifiMac.getMacAddress();
            if (LogInfra.openLog()) {
                LogInfra.Log.i(TAG, "mac = " + macAddress);
            }
            info.wifiMac = macAddress;
        }
        getBle().sendEvent(eventWifiMac);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventWifiSoftVersion(EventWifiSoftVersion eventWifiSoftVersion) {
        if (eventWifiSoftVersion.hasData()) {
            String wifiSoftVersion = eventWifiSoftVersion.getWifiSoftVersion();
            if (LogInfra.openLog()) {
                LogInfra.Log.i(TAG, "wifiSoftVersion = " + wifiSoftVersion);
            }
            info.wifiSoftVersion = wifiSoftVersion;
        }
        getBle().sendEvent(eventWifiSoftVersion);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHardVersionEvent(EventHardVersion eventHardVersion) {
        if (eventHardVersion.hasData()) {
            String hardVersion = eventHardVersion.getHardVersion();
            if (LogInfra.openLog()) {
                LogInfra.Log.i(TAG, "hardVersion = " + hardVersion);
            }
            info.versionHard = hardVersion;
        }
        getBle().sendEvent(eventHardVersion);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSnEvent(EventSn eventSN) {
        if (eventSN.hasData()) {
            String serialNumber = eventSN.getSerialNumber();
            if (LogInfra.openLog()) {
                LogInfra.Log.i(TAG, "device = " + serialNumber);
            }
            info.device = serialNumber;
        }
        // The event is forwarded before binding starts, and binding runs only when a serial number
        // was received.
        getBle().sendEvent(eventSN);
        if(eventSN.hasData()) {
            // 保存属性
            DeviceExtMode deviceExtMode = new DeviceExtMode();
            // The new device record starts with empty JSON state and uses the subclass's extension
            // JSON as its settings.
            deviceExtMode.setLastDeviceData("{}");
            deviceExtMode.setDeviceSettings(buildExtJson());
            // Uses the version and name fields as they stand at this point, so values from events
            // that arrive after the serial number are not included.
            device = new AbsDevice(info.device, info.sku, info.versionHard, info.versionSoft, info.deviceName
                    , info.goodsType, deviceExtMode);
            bindDevice12();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSoftVersionEvent(EventSoftVersion eventSoftVersion) {
        if (eventSoftVersion.hasData()) {
            String softVersion = eventSoftVersion.getSoftVersion();
            if (LogInfra.openLog()) {
                LogInfra.Log.i(TAG, "softVersion = " + softVersion);
            }
            info.versionSoft = softVersion;
        }
        getBle().sendEvent(eventSoftVersion);
    }

    /**
     * Six reads are requested together; the serial number read is the one that triggers binding in
     * onSnEvent.
     */
    protected void startBleControllers() {
        AbsSingleController[] controllers = new AbsSingleController[]{
                new SoftVersionController(),
                new HardVersionController(),
                new WifiSoftVersionController(),
                new WifiHardVersionController(),
                new WifiMacController(),
                new SnController()
        };
        getBle().startControllers(controllers);
    }
    protected abstract void openNextPage();
    protected abstract AbsBle getBle();
    protected abstract String buildExtJson();
    protected abstract void bindDevice12();
}
