/*
 * Runs the BLE side of adding a bulb. It connects to the chosen device and reads the software and
 * hardware versions, the Wi-Fi versions, the Wi-Fi MAC and the serial number through controllers,
 * recording each answer in the shared AddInfo. Control goes from onConnecting to the connect
 * event, then to initControllers, then to one event handler per controller. The serial-number
 * handler calls bindDevice, whose result returns through onBindSuccess, which opens the naming
 * screen, or onBindError. A failed connect or a close tears the connection down through
 * disconnectBle.
 */
package com.lanronia.bulblightv3.add;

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
import com.lanronia.bulblightv3.ble.Ble;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.network.ErrorResponse;
import com.solritor.base2app.util.JsonUtil;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ConnectDialog extends AbsConnectDialog {
    /**
     * Registers this dialog for BLE events under its class name; disconnectBle unregisters with
     * the same name, so the two must stay in step.
     */
    private ConnectDialog(Context ctx, BluetoothDevice device, AddInfo addInfo) {
        super(ctx, device);
        info = addInfo;
        getBle().setEventRegistered(true, getClass().getName());
    }

    /**
     * Factory; the constructor is private, so every instance is made here.
     */
    public static ConnectDialog create(Context ctx, BluetoothDevice device, AddInfo addInfo) {
        return new ConnectDialog(ctx, device, addInfo);
    }

    /**
     * AddInfo shared across the add flow; the event handlers fill its fields and the same object
     * is later handed to DeviceNameAc.
     */
    private AddInfo info;

    /**
     * Hides the dialog and finishes every activity except the main one before starting the naming
     * screen with the filled AddInfo.
     */
    private void goToDeviceName() {
        hide();
        ActivityMgr.getInstance().finishAllExceptMain();
        DeviceNameAc.launch(context, info);
    }

    /**
     * Every BLE call goes through the single Ble.instance, which WifiChooseAc also uses.
     */
    private AbsBle getBle() {
        return Ble.instance;
    }

    @Override
    protected void onConnecting() {
        // A false return means the connection attempt did not start, so failure is handled at
        // once; a started attempt reports later through EventBleConnect.
        boolean connBt = getBle().connectBle(bluetoothDevice, true);
        if (!connBt) {
            onConnectFailed();
        }
    }

    @Override
    protected void onConnectFailed() {
        disconnectBle();
        hide();
    }

    /**
     * Stops the heartbeat, closes Bluetooth, unregisters events under the class name and resets
     * the Ble state; both the failure path and the close path use it.
     */
    private void disconnectBle() {
        getBle().stopHeart();
        BleController.getInstance().closeBt();
        getBle().setEventRegistered(false, getClass().getName());
        getBle().reset();
    }

    /**
     * Starts the six read controllers on the connection; their answers arrive through the event
     * handlers below. Binding starts from the serial-number event, so any version or MAC field
     * still unset at that moment is sent as whatever AddInfo holds then.
     */
    protected void initControllers() {
        AbsSingleController[] absControllers = new AbsSingleController[]{
                new SoftVersionController(),
                new HardVersionController(),
                new WifiSoftVersionController(),
                new WifiHardVersionController(),
                new WifiMacController(),
                new SnController()
        };
        getBle().startControllers(absControllers);
    }

    @Override
    protected void onBindError(ErrorResponse response) {
        // Only the error UI is shown; unlike onConnectFailed, this path does not call
        // disconnectBle itself.
        showBindError(true);
    }

    @Override
    protected void onBindSuccess(DeviceBindResponse response) {
        goToDeviceName();
    }

    /**
     * MAIN_ORDERED makes EventBus deliver on the main thread in posting order, so these handlers
     * touch the dialog and info from one thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventBleConnect(EventBleConnect eventBleConnect) {
        // A successful connect counts ble_connect_suc for the sku and starts the reads; a failed
        // one counts ble_connect_fail and shows the disconnected state.
        if (eventBleConnect.isSuccess()) {
            AnalyticsRecorder.getInstance().recordTimes("use_count", "ble_connect_suc", info.sku);
            initControllers();
        } else {
            AnalyticsRecorder.getInstance().recordTimes("use_count", "ble_connect_fail", info.sku);
            showDisconnected();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onSoftVersionEvent(EventSoftVersion eventSoftVersion) {
        // Only an event that carries data updates info, but every event, with or without data, is
        // passed on through sendEvent.
        if (eventSoftVersion.hasData()) {
            String softVersion = eventSoftVersion.getSoftVersion();
            if (LogInfra.openLog()) {
                LogInfra.Log.i(TAG, "softVersion = " + softVersion);
            }
            info.versionSoft = softVersion;
        }
        getBle().sendEvent(eventSoftVersion);
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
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

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onWifiSoftVersionEvent(EventWifiSoftVersion eventWifiSoftVersion) {
        if (eventWifiSoftVersion.hasData()) {
            String wifiSoftVersion = eventWifiSoftVersion.getWifiSoftVersion();
            if (LogInfra.openLog()) {
                LogInfra.Log.i(TAG, "onWifiSoftVersionEvent() softVersion = " + wifiSoftVersion);
            }
            info.wifiSoftVersion = wifiSoftVersion;
        }
        getBle().sendEvent(eventWifiSoftVersion);
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onWifiHardVersionEvent(EventWifiHardVersion eventWifiHardVersion) {
        if (eventWifiHardVersion.hasData()) {
            String hardVersion = eventWifiHardVersion.getWifiHardVersion();
            if (LogInfra.openLog()) {
                LogInfra.Log.i(TAG, "onWifiHardVersionEvent() hardVersion = " + hardVersion);
            }
            info.wifiHardVersion = hardVersion;
        }
        getBle().sendEvent(eventWifiHardVersion);
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onWifiMacEvent(EventWifiMac eventWifiMac) {
        if (eventWifiMac.hasData()) {
            String mac = eventWifiMac.getMacAddress();
            if (LogInfra.openLog()) {
                LogInfra.Log.i(TAG, "onWifiMacEvent() mac = " + mac);
            }
            info.wifiMac = mac;
        }
        getBle().sendEvent(eventWifiMac);
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onSnEvent(EventSn eventSn) {
        // The serial number is stored as the device identifier in info.device.
        if (eventSn.hasData()) {
            String device = eventSn.getSerialNumber();
            if (LogInfra.openLog()) {
                LogInfra.Log.i(TAG, "device = " + device);
            }
            info.device = device;
        }
        getBle().sendEvent(eventSn);
        // Binding starts only when a serial number was read; without one, nothing further happens
        // here.
        if (eventSn.hasData()) {
            // The extension carries an empty JSON object as the last device data and the BindExt
            // JSON as the device settings.
            DeviceExtMode deviceExtMode = new DeviceExtMode();
            deviceExtMode.setLastDeviceData("{}");
            deviceExtMode.setDeviceSettings(buildBindJson());
            // This device is the inherited field, not the local serial-number string above, which
            // is out of scope here; the same AbsDevice is stored and then bound.
            bindDevice(device = new AbsDevice(info.device, info.sku, info.versionHard, info.versionSoft, info.deviceName, info.goodsType, deviceExtMode));
        }

    }

    /**
     * Serializes the protocol type and code with the BLE name, address and Wi-Fi details; values
     * not yet read stay null in the BindExt.
     */
    private String buildBindJson() {
        BindExt bindExt = new BindExt(info.pactType, info.pactCode);
        bindExt.deviceName = info.deviceName;
        bindExt.bleName = info.bleName;
        bindExt.address = info.bleAddress;
        bindExt.wifiMac = info.wifiMac;
        bindExt.wifiSoftVersion = info.wifiSoftVersion;
        bindExt.wifiHardVersion = info.wifiHardVersion;
        return JsonUtil.toJson(bindExt);
    }


    @Override
    protected void onCloseClicked() {
        // Closing the dialog disconnects BLE, so the connection and the event registration end
        // with it.
        disconnectBle();
    }
}
