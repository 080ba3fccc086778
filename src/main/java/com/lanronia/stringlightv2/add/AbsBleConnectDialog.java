/*
 * Runs the BLE stage of adding a device. It connects to the Bluetooth device, and once the link is
 * up it starts single controllers that read the software and hardware versions, the serial number
 * and, for type-1 goods, the Wi-Fi versions and MAC. Each result arrives as a main-thread EventBus
 * event, is copied into the ExtInfo passed to the constructor, and is then forwarded back to the
 * BLE object. The serial-number event builds the AbsDevice from everything collected so far.
 * Subclasses supply the BLE object, the settings string and the bind and device-created steps.
 */
package com.lanronia.stringlightv2.add;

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
import com.lanronia.stringlightv2.pact.Support;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.network.ErrorResponse;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class AbsBleConnectDialog extends AbsConnectDialog {
    /**
     * Non-null and filled in place by the event handlers. Its sku, goodsType, name and version
     * fields feed analytics, the choice of controllers and the AbsDevice.
     */
    protected ExtInfo info;

    /**
     * Registration uses the runtime class name, and disconnectBle() unregisters with the same
     * name. Because getBle() is called here during construction, subclass implementations must not
     * depend on their own instance fields.
     */
    protected AbsBleConnectDialog(Context context, @NonNull BluetoothDevice bluetoothDevice, @NonNull ExtInfo info) {
        super(context, bluetoothDevice);
        this.info = info;
        getBle().setEventRegistered(true, getClass().getName());
    }

    /**
     * Closes Bluetooth through the global BleController first, then unregisters and resets this
     * dialog's BLE object. Both the connect-failure path and the close path use it.
     */
    private void disconnectBle() {
        BleController.getInstance().closeBt();
        getBle().setEventRegistered(false, getClass().getName());
        getBle().reset();
    }

    @Override
    protected void onBindError(ErrorResponse error) {
        // Always passes true; the ErrorResponse itself is never inspected.
        showBindError(true);
    }

    @Override
    protected void onBindSuccess(DeviceBindResponse response) {
        // The valid flag and the type code are only logged, and only when logging is on. Control
        // then goes to the subclass's no-argument onBindSuccess().
        boolean dataRetry = response.valid;
        int bindType = Support.getTypeCode(info.goodsType);
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "bindSuc() bindType = " + bindType + " ; valid = " + dataRetry);
        }
        onBindSuccess();
    }

    @Override
    protected void onConnectFailed() {
        disconnectBle();
        hide();
    }

    @Override
    protected void onConnecting() {
        // A false return is treated as an immediate failure, so cleanup and hide run at once
        // without waiting for an EventBleConnect.
        if (!getBle().connectBle(bluetoothDevice, true)) {
            onConnectFailed();
        }
    }

    @Override
    protected void onCloseClicked() {
        disconnectBle();
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventBleConnect(EventBleConnect event) {
        // The pending timeout is cancelled before either outcome is handled. Success and failure
        // are each counted under use_count with the sku.
        cancelTimeout();
        boolean connectSuc = event.isSuccess();
        LogInfra.Log.i(TAG, "onEventBleConnect() connectSuc = " + connectSuc);
        if (connectSuc) {
            AnalyticsRecorder.getInstance().recordTimes("use_count", "ble_connect_suc", info.sku);
            startControllers();
        } else {
            AnalyticsRecorder.getInstance().recordTimes("use_count", "ble_connect_fail", info.sku);
            showDisconnected();
        }
    }

    /**
     * Every info handler follows one pattern: the value is stored only when hasData() is true, and
     * the event is forwarded to the BLE object either way. An empty reply therefore leaves the
     * field unchanged but still passes the event on.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventWifiHardVersion(EventWifiHardVersion event) {
        if (event.hasData()) {
            String wifiHardVersion = event.getWifiHardVersion();
            if (LogInfra.openLog()) {
                LogInfra.Log.i(TAG, "wifiHardVersion = " + wifiHardVersion);
            }
            info.wifiHardVersion = wifiHardVersion;
        }
        getBle().sendEvent(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventWifiMac(EventWifiMac event) {
        if (event.hasData()) {
            String mac = event.getMacAddress();
            if (LogInfra.openLog()) {
                LogInfra.Log.i(TAG, "mac = " + mac);
            }
            info.wifiMac = mac;
        }
        getBle().sendEvent(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventWifiSoftVersion(EventWifiSoftVersion event) {
        if (event.hasData()) {
            String wifiSoftVersion = event.getWifiSoftVersion();
            if (LogInfra.openLog()) {
                LogInfra.Log.i(TAG, "wifiSoftVersion = " + wifiSoftVersion);
            }
            info.wifiSoftVersion = wifiSoftVersion;
        }
        getBle().sendEvent(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHardVersionEvent(EventHardVersion event) {
        if (event.hasData()) {
            String hardVersion = event.getHardVersion();
            if (LogInfra.openLog()) {
                LogInfra.Log.i(TAG, "hardVersion = " + hardVersion);
            }
            info.versionHard = hardVersion;
        }
        getBle().sendEvent(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSnEvent(EventSn event) {
        if (event.hasData()) {
            String did = event.getSerialNumber();
            if (LogInfra.openLog()) {
                LogInfra.Log.i(TAG, "device = " + did);
            }
            info.device = did;
        }
        getBle().sendEvent(event);
        // The device is built only when a serial number arrived, and only after forwarding. It
        // uses the versions and name already in info, so a version event that came without data
        // leaves its older value in the device.
        if (event.hasData()) {
            DeviceExtMode ext = new DeviceExtMode();
            ext.setLastDeviceData("{}");
            ext.setDeviceSettings(getDeviceSettings());
            device = new AbsDevice(info.device, info.sku,
                    info.versionHard, info.versionSoft, info.deviceName,
                    info.goodsType, ext);
            onDeviceCreated();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSoftVersionEvent(EventSoftVersion event) {
        if (event.hasData()) {
            String softVersion = event.getSoftVersion();
            if (LogInfra.openLog()) {
                LogInfra.Log.i(TAG, "softVersion = " + softVersion);
            }
            info.versionSoft = softVersion;
        }
        getBle().sendEvent(event);
    }

    /**
     * Support.isType1 selects six controllers, including the Wi-Fi versions and MAC; any other
     * goods type gets three. SnController comes last in both arrays.
     */
    protected void startControllers() {
        AbsSingleController[] controllers;
        if (Support.isType1(info.goodsType)) {
            controllers = new AbsSingleController[]{
                    new SoftVersionController(),
                    new HardVersionController(),
                    new WifiSoftVersionController(),
                    new WifiHardVersionController(),
                    new WifiMacController(),
                    new SnController()};
        } else {
            controllers = new AbsSingleController[]{
                    new SoftVersionController(),
                    new HardVersionController(),
                    new SnController()};
        }
        getBle().startControllers(controllers);
    }

    protected abstract AbsBle getBle();

    protected abstract void onBindSuccess();

    protected abstract String getDeviceSettings();

    protected abstract void onDeviceCreated();
}
