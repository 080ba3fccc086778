/*
 * Connects to a newly found BLE device and binds it. Building the dialog registers it for Ble
 * events, and onConnecting starts the connection. A successful EventBleConnect starts six
 * controllers: soft and hard version, Wi-Fi soft and hard version, Wi-Fi MAC and serial number.
 * Each result handler copies its value into the shared AddInfo and forwards the event to Ble. The
 * serial-number event then builds an AbsDevice, with settings JSON from BindExt, and binds it.
 * Bind success opens DeviceNameAc with the filled AddInfo, while a connect failure or closing
 * tears the connection down.
 */
package com.lanronia.homelightv1.add;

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
import com.lanronia.homelightv1.ble.Ble;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.network.ErrorResponse;
import com.solritor.base2app.util.JsonUtil;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ConnectDialog extends AbsConnectDialog {
    /**
     * Filled in piece by piece by the event handlers and then handed to DeviceNameAc after a
     * successful bind.
     */
    private AddInfo addInfo;

    public static ConnectDialog create(Context context, BluetoothDevice device, AddInfo addInfo) {
        return new ConnectDialog(context, device, addInfo);
    }

    protected ConnectDialog(Context context, BluetoothDevice device, AddInfo addInfo) {
        super(context, device);
        this.addInfo = addInfo;
        // Paired with the false call in stopBleConnection, which uses the same class-name key.
        getBle().setEventRegistered(true, getClass().getName());
    }

    private AbsBle getBle() {
        return Ble.instance;
    }


    /**
     * Main-ordered delivery runs every handler on the main thread, so the writes to addInfo never
     * overlap.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onHardVersionEvent(EventHardVersion event) {
        if (event.hasData()) {
            String hardVersion = event.getHardVersion();
            if (LogInfra.openLog()) {
                LogInfra.Log.i(TAG, "hardVersion = " + hardVersion);
            }
            addInfo.hardVersion = hardVersion;
        }
        // The event is forwarded to Ble whether or not it carried data; only storing the value
        // depends on hasData.
        getBle().sendEvent(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onSoftVersionEvent(EventSoftVersion event) {
        if (event.hasData()) {
            String softVersion = event.getSoftVersion();
            if (LogInfra.openLog()) {
                LogInfra.Log.i(TAG, "softVersion = " + softVersion);
            }
            addInfo.softVersion = softVersion;
        }
        getBle().sendEvent(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onWifiSoftVersionEvent(EventWifiSoftVersion event) {
        if (event.hasData()) {
            String softVersion = event.getWifiSoftVersion();
            if (LogInfra.openLog()) {
                LogInfra.Log.i(TAG, "onWifiSoftVersionEvent() softVersion = " + softVersion);
            }
            addInfo.wifiSoftVersion = softVersion;
        }
        getBle().sendEvent(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onWifiHardVersionEvent(EventWifiHardVersion event) {
        if (event.hasData()) {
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
        if (event.hasData()) {
            String mac = event.getMacAddress();
            if (LogInfra.openLog()) {
                LogInfra.Log.i(TAG, "onWifiMacEvent() mac = " + mac);
            }
            addInfo.wifiMac = mac;
        }
        getBle().sendEvent(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onSnEvent(EventSn event) {
        if (event.hasData()) {
            String device = event.getSerialNumber();
            if (LogInfra.openLog()) {
                LogInfra.Log.i(TAG, "device = " + device);
            }
            // The serial number becomes addInfo.device, the id used for binding and by the pages
            // that follow.
            addInfo.device = device;
        }
        getBle().sendEvent(event);
        // Binding waits for the serial number. Any value whose event has not arrived yet is still
        // null in the AbsDevice and in the settings JSON.
        if (event.hasData()) {
            DeviceExtMode deviceExtMode = new DeviceExtMode();
            // lastDeviceData starts as an empty JSON object.
            deviceExtMode.setLastDeviceData("{}");
            deviceExtMode.setDeviceSettings(buildDeviceSettings());
            // Assigns the inherited device field, then binds it through the base dialog.
            device = new AbsDevice(addInfo.device, addInfo.sku, addInfo.hardVersion, addInfo.softVersion, addInfo.deviceName, addInfo.goodsType, deviceExtMode);
            bindDevice(device);
        }
    }


    /**
     * The protocol codes, names, BLE address and Wi-Fi details go into the settings JSON, while
     * the BLE hard and soft versions go into AbsDevice directly.
     */
    private String buildDeviceSettings() {
        BindExt bindExt = new BindExt(addInfo.pactType, addInfo.pactCode);
        bindExt.deviceName = addInfo.deviceName;
        bindExt.bleName = addInfo.bleName;
        bindExt.address = addInfo.bleAddress;

        bindExt.wifiMac = addInfo.wifiMac;
        bindExt.wifiSoftVersion = addInfo.wifiSoftVersion;
        bindExt.wifiHardVersion = addInfo.wifiHardVersion;

        return JsonUtil.toJson(bindExt);
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventBleConnect(EventBleConnect eventBleConnect) {
        boolean connectSuc = eventBleConnect.isSuccess();
        LogInfra.Log.i(TAG, "onEventBleConnect() connectSuc = " + connectSuc);
        // Only a successful connection starts the query controllers. A failure is counted under
        // ble_connect_fail and shown as disconnected.
        if (connectSuc) {
            AnalyticsRecorder.getInstance().recordTimes("use_count", "ble_connect_suc", addInfo.sku);
            addBleControllers();
        } else {
            AnalyticsRecorder.getInstance().recordTimes("use_count", "ble_connect_fail", addInfo.sku);
            showDisconnected();
        }
    }

    protected void addBleControllers() {
        // SnController comes last in the array. If the controllers run in order, the serial number
        // that triggers binding arrives after the other values.
        AbsSingleController[] killer = new AbsSingleController[]{
                new SoftVersionController(),
                new HardVersionController(),
                new WifiSoftVersionController(),
                new WifiHardVersionController(),
                new WifiMacController(),
                new SnController()
        };
        getBle().startControllers(killer);
    }

    @Override
    protected void onConnectFailed() {
        stopBleConnection();
        hide();
    }


    @Override
    protected void onCloseClicked() {
        stopBleConnection();
    }

    /**
     * Stops the heartbeat, closes Bluetooth, unregisters this dialog from Ble events and resets
     * Ble. onConnectFailed also hides the dialog.
     */
    private void stopBleConnection() {
        getBle().stopHeart();
        BleController.getInstance().closeBt();
        getBle().setEventRegistered(false, getClass().getName());
        getBle().reset();
    }

    @Override
    protected void onBindError(ErrorResponse errorResponse) {
        showBindError(true);
    }

    @Override
    protected void onBindSuccess(DeviceBindResponse deviceBindResponse) {
        jumpToDeviceName();
    }

    private void jumpToDeviceName() {
        hide();
        // Clears every activity except the main one before the naming page opens with the filled
        // addInfo.
        ActivityMgr.getInstance().finishAllExceptMain();
        DeviceNameAc.startDeviceName(context, addInfo);
    }

    @Override
    protected void onConnecting() {
        // A false result from connectBle is handled at once as a connection failure.
        if (getBle().connectBle(bluetoothDevice, true)) {
            return;
        }
        onConnectFailed();
    }
}
