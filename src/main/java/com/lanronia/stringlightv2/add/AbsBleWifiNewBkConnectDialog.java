/*
 * Handles the connect flow for BLE devices that also carry Wi-Fi, described by an Info4BleWifi.
 * Once BLE connects, it reads the software and hardware versions, the Wi-Fi software and hardware
 * versions, the Wi-Fi MAC and the serial number. Each value is copied into bleWifiInfo before the
 * event is forwarded to the BLE object. The serial-number event builds the AbsDevice, forcing
 * goods type 0 for old BK SKUs, and subclasses supply the BLE object, the settings string and the
 * completion hooks.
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
import com.lanronia.base2home.pact.support.Info4BleWifi;
import com.lanronia.base2home.pact.support.OldRgbBkUtil;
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

public abstract class AbsBleWifiNewBkConnectDialog extends AbsConnectDialog {
    /**
     * Non-null and filled in place by the handlers below. Its Wi-Fi fields are collected here,
     * although the AbsDevice constructor call uses only the BLE fields, sku, name and goods type.
     */
    protected Info4BleWifi bleWifiInfo;
    protected int pactType;
    protected int pactCode;

    protected AbsBleWifiNewBkConnectDialog(Context context, BluetoothDevice bluetoothDevice, @NonNull Info4BleWifi bleWifiInfo, int pactType, int pactCode) {
        super(context, bluetoothDevice);
        this.bleWifiInfo = bleWifiInfo;
        this.pactType = pactType;
        this.pactCode = pactCode;
        // getBle() is called during construction, before subclass fields are set, so
        // implementations must not depend on them. Registration uses the runtime class name, which
        // disconnectBle() later reuses to unregister.
        getBle().setEventRegistered(true, getClass().getName());
    }

    /**
     * Closes Bluetooth through the global BleController, then unregisters and resets this dialog's
     * BLE object. Both onConnectFailed and onCloseClicked use it.
     */
    private void disconnectBle() {
        BleController.getInstance().closeBt();
        getBle().setEventRegistered(false, getClass().getName());
        getBle().reset();
    }

    @Override
    protected void onBindError(ErrorResponse error) {
        // Always shows the bind error with true, whatever the ErrorResponse holds.
        showBindError(true);
    }

    @Override
    protected void onBindSuccess(DeviceBindResponse response) {
        // Drops the response and calls the subclass's no-argument hook.
        onBindSuccess();
    }

    @Override
    protected void onConnectFailed() {
        disconnectBle();
        hide();
    }

    @Override
    protected void onConnecting() {
        // If connectBle returns false, the failure path runs at once: Bluetooth closes, the BLE
        // object resets and the dialog hides.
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
        // Cancels the pending timeout before handling either outcome. Each outcome is recorded
        // under use_count with the sku before the controllers start or the disconnected state is
        // shown.
        cancelTimeout();
        boolean connectSuc = event.isSuccess();
        LogInfra.Log.i(TAG, "onEventBleConnect() connectSuc = " + connectSuc);
        if (connectSuc) {
            AnalyticsRecorder.getInstance().recordTimes("use_count", "ble_connect_suc", bleWifiInfo.sku);
            startControllers();
        } else {
            AnalyticsRecorder.getInstance().recordTimes("use_count", "ble_connect_fail", bleWifiInfo.sku);
            showDisconnected();
        }
    }

    /**
     * Each info handler stores its value only when hasData() is true, yet forwards the event in
     * every case, so a reply without data leaves the field unchanged.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventWifiHardVersion(EventWifiHardVersion event) {
        if (event.hasData()) {
            String wifiHardVersion = event.getWifiHardVersion();
            if (LogInfra.openLog()) {
                LogInfra.Log.i(TAG, "wifiHardVersion = " + wifiHardVersion);
            }
            bleWifiInfo.wifiHardVersion = wifiHardVersion;
        }
        getBle().sendEvent(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventWifiMac(EventWifiMac event) {
        // The MAC is kept as a string exactly as the event returns it.
        if (event.hasData()) {
            String mac = event.getMacAddress();
            if (LogInfra.openLog()) {
                LogInfra.Log.i(TAG, "mac = " + mac);
            }
            bleWifiInfo.wifiMac = mac;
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
            bleWifiInfo.wifiSoftVersion = wifiSoftVersion;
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
            bleWifiInfo.versionHard = hardVersion;
        }
        getBle().sendEvent(event);
    }

    /**
     * The serial number is stored, then the event is forwarded, and only then is the device
     * created.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSnEvent(EventSn event) {
        if (event.hasData()) {
            String did = event.getSerialNumber();
            if (LogInfra.openLog()) {
                LogInfra.Log.i(TAG, "device = " + did);
            }
            bleWifiInfo.device = did;
        }
        getBle().sendEvent(event);
        // The device uses whatever versions and name bleWifiInfo holds at this point, so a version
        // event without data leaves its older value in the device.
        if (event.hasData()) {
            DeviceExtMode ext = new DeviceExtMode();
            ext.setLastDeviceData("{}");
            ext.setDeviceSettings(getDeviceSettings());
            // Only the local copy changes; bleWifiInfo.goodsType keeps the broadcast value even
            // when an old BK sku forces 0 here.
            int goodsType = bleWifiInfo.goodsType;
            // old BK skus are created with goods type 0
            if (OldRgbBkUtil.isBkSku(bleWifiInfo.sku)) {
                goodsType = 0;
            }
            device = new AbsDevice(bleWifiInfo.device, bleWifiInfo.sku,
                    bleWifiInfo.versionHard, bleWifiInfo.versionSoft, bleWifiInfo.deviceName, goodsType, ext);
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
            bleWifiInfo.versionSoft = softVersion;
        }
        getBle().sendEvent(event);
    }

    @NonNull
    protected AbsSingleController[] createControllers() {
        return new AbsSingleController[]{
                new SoftVersionController(),
                new HardVersionController(),
                new WifiSoftVersionController(),
                new WifiHardVersionController(),
                new WifiMacController(),
                new SnController()};
    }

    protected void startControllers() {
        // startControllers runs only from a successful connect event and passes the array straight
        // to the BLE object.
        AbsSingleController[] controllers = createControllers();
        getBle().startControllers(controllers);
    }

    protected abstract AbsBle getBle();

    protected abstract void onBindSuccess();

    protected abstract String getDeviceSettings();

    protected abstract void onDeviceCreated();
}
