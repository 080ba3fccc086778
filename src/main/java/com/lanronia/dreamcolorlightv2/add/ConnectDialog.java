/*
 * Drives adding a device over Bluetooth: it connects, reads the soft and hard versions, Wi-Fi
 * versions, Wi-Fi MAC and serial number, binds the device, then moves on to naming. Each read
 * result arrives as an event bus message. The handler copies a successful value into the shared
 * AddInfo and always passes the event back to the shared Ble instance. The serial number event
 * starts the bind, so controller order matters. Closing the dialog or a failed connect releases
 * the Bluetooth link and turns off the event registration made in the constructor.
 */
package com.lanronia.dreamcolorlightv2.add;

import android.bluetooth.BluetoothDevice;
import android.content.Context;

import com.lanronia.base2home.analytics.AnalyticsRecorder;
import com.lanronia.base2home.custom.AbsConnectDialog;
import com.lanronia.base2home.device.net.DeviceBindResponse;
import com.lanronia.base2home.main.AbsDevice;
import com.lanronia.base2home.main.DeviceExtMode;
import com.solritor.base2app.ui.ActivityMgr;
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
import com.lanronia.dreamcolorlightv2.ble.Ble;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.network.ErrorResponse;
import com.solritor.base2app.util.JsonUtil;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ConnectDialog extends AbsConnectDialog {
    /**
     * Collects scan data and read results across the whole flow; it is later handed to the naming
     * screen.
     */
    private AddInfo addInfo;

    protected ConnectDialog(Context context, BluetoothDevice bluetoothDevice, AddInfo addInfo) {
        super(context, bluetoothDevice);
        this.addInfo = addInfo;
        // Turns on event registration on the shared Ble under this class name; releaseBle turns it
        // off with the same name.
        getBle().setEventRegistered(true, getClass().getName());
    }

    /**
     * Runs after a successful bind: every activity except the main one is closed before the naming
     * screen opens with the collected AddInfo.
     */
    private void jumpToDeviceName() {
        hide();
        ActivityMgr.getInstance().finishAllExceptMain();
        DeviceNameAc.launch(context, addInfo);
    }

    /**
     * Used both on close and on connect failure, so the shared Ble is reset and unregistered
     * before any later attempt.
     */
    private void releaseBle() {
        getBle().stopHeart();
        BleController.getInstance().closeBt();
        getBle().setEventRegistered(false, getClass().getName());
        getBle().reset();
    }

    public static ConnectDialog createDialog(Context context, BluetoothDevice bluetoothDevice, AddInfo addInfo) {
        return new ConnectDialog(context, bluetoothDevice, addInfo);
    }

    private AbsBle getBle() {
        return Ble.instance;
    }

    /**
     * Mixes scan data with the Wi-Fi MAC and versions read over Bluetooth. A Wi-Fi read that did
     * not succeed leaves whatever AddInfo already held in that field.
     */
    private String makeDeviceSettings() {
        BindExt bindExt = new BindExt(addInfo.pactType, addInfo.pactCode);
        bindExt.deviceName = addInfo.deviceName;
        bindExt.bleName = addInfo.bleName;
        bindExt.address = addInfo.bleAddress;
        bindExt.wifiMac = addInfo.wifiMac;
        bindExt.wifiSoftVersion = addInfo.wifiSoftVersion;
        bindExt.wifiHardVersion = addInfo.wifiHardVersion;
        return JsonUtil.toJson(bindExt);
    }

    @Override
    protected void onBindError(ErrorResponse errorResponse) {
        showBindError(true);
    }

    @Override
    protected void onBindSuccess(DeviceBindResponse response) {
        jumpToDeviceName();
    }

    /**
     * Bluetooth is released before hiding, so a failed attempt leaves the shared Ble reset.
     */
    @Override
    protected void onConnectFailed() {
        releaseBle();
        hide();
    }

    @Override
    protected void onConnecting() {
        // A false result means no attempt was started, so the failure path runs at once instead of
        // waiting for a connect event.
        boolean isConnecting = getBle().connectBle(bluetoothDevice, true);
        if (!isConnecting) {
            onConnectFailed();
        }
    }

    @Override
    protected void onCloseClicked() {
        releaseBle();
    }

    /**
     * Runs on the main thread in post order. Success and failure are each counted per SKU. Success
     * starts the reads that end in the bind; failure only shows the disconnected state and keeps
     * the dialog's Bluetooth setup.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventBleConnect(EventBleConnect event) {
        boolean connectSuc = event.isSuccess();
        LogInfra.Log.i(TAG, "onEventBleConnect() connectSuc = " + connectSuc);
        if (connectSuc) {
            AnalyticsRecorder.getInstance().recordTimes("use_count", "ble_connect_suc", addInfo.sku);
            initControllers();
        } else {
            AnalyticsRecorder.getInstance().recordTimes("use_count", "ble_connect_fail", addInfo.sku);
            showDisconnected();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onHardVersionEvent(EventHardVersion event) {
        if (event.isSuccess()) {
            String hardVersion = event.getHardVersion();
            if (LogInfra.openLog()) {
                LogInfra.Log.i(TAG, "hardVersion = " + hardVersion);
            }
            addInfo.hardVersion = hardVersion;
        }
        // The event goes back to the shared Ble whether or not it succeeded; every read handler
        // here does the same.
        getBle().sendEvent(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onSnEvent(EventSn event) {
        if (event.isSuccess()) {
            String device = event.getSerialNumber();
            if (LogInfra.openLog()) {
                LogInfra.Log.i(TAG, "device = " + device);
            }
            addInfo.device = device;
        }
        // If the serial read failed, the event is still forwarded but no bind is started from
        // here.
        getBle().sendEvent(event);

        // The serial number is read last; once known, the device can be bound
        if (event.isSuccess()) {
            // The bind uses empty last-device data, the settings JSON, and the serial number as
            // the device id with the SKU, versions, name and goods type read so far. The result is
            // stored in the inherited device field.
            DeviceExtMode deviceExtMode = new DeviceExtMode();
            deviceExtMode.setLastDeviceData("{}");
            deviceExtMode.setDeviceSettings(makeDeviceSettings());
            device = new AbsDevice(addInfo.device, addInfo.sku, addInfo.hardVersion, addInfo.softVersion,
                    addInfo.deviceName, addInfo.goodsType, deviceExtMode);
            bindDevice(device);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onSoftVersionEvent(EventSoftVersion event) {
        if (event.isSuccess()) {
            String softVersion = event.getSoftVersion();
            if (LogInfra.openLog()) {
                LogInfra.Log.i(TAG, "softVersion = " + softVersion);
            }
            addInfo.softVersion = softVersion;
        }
        getBle().sendEvent(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onWifiHardVersionEvent(EventWifiHardVersion event) {
        if (event.isSuccess()) {
            String hardVersion = event.getWifiHardVersion();
            if (LogInfra.openLog()) {
                LogInfra.Log.i(TAG, "onWifiHardVersionEvent() hardVersion = " + hardVersion);
            }
            addInfo.wifiHardVersion = hardVersion;
        }
        getBle().sendEvent(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onWifiMacEvent(EventWifiMac event) {
        if (event.isSuccess()) {
            String mac = event.getMacAddress();
            if (LogInfra.openLog()) {
                LogInfra.Log.i(TAG, "onWifiMacEvent() mac = " + mac);
            }
            addInfo.wifiMac = mac;
        }
        getBle().sendEvent(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onWifiSoftVersionEvent(EventWifiSoftVersion event) {
        if (event.isSuccess()) {
            String softVersion = event.getWifiSoftVersion();
            if (LogInfra.openLog()) {
                LogInfra.Log.i(TAG, "onWifiSoftVersionEvent() softVersion = " + softVersion);
            }
            addInfo.wifiSoftVersion = softVersion;
        }
        getBle().sendEvent(event);
    }

    /**
     * SnController must stay last, because its event starts the bind, which reads the values the
     * earlier controllers stored in AddInfo.
     */
    protected void initControllers() {
        AbsSingleController[] controllers = {
                new SoftVersionController(),
                new HardVersionController(),
                new WifiSoftVersionController(),
                new WifiHardVersionController(),
                new WifiMacController(),
                new SnController(),
        };
        getBle().startControllers(controllers);
    }

}
