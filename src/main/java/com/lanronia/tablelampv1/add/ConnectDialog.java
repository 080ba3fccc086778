/*
 * Pairs the lamp over Bluetooth and binds it to the account. The constructor registers for BLE
 * events, and onConnecting starts the connection. A successful EventBleConnect starts six
 * controllers whose reply events fill AddInfo one field at a time, and each event is then passed
 * on to the shared Ble object. When the serial number arrives, the device is built from AddInfo
 * and bound; a successful bind hides the dialog and opens DeviceNameAc. Closing the dialog or a
 * failed connect stops the heartbeat, closes Bluetooth, unregisters and resets the shared Ble.
 */
package com.lanronia.tablelampv1.add;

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
import com.lanronia.tablelampv1.ble.Ble;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.network.ErrorResponse;
import com.solritor.base2app.util.JsonUtil;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ConnectDialog extends AbsConnectDialog {

    /**
     * Filled by the event handlers with serial, version and Wi-Fi values, then handed on unchanged
     * to DeviceNameAc by jumpToDeviceName.
     */
    private AddInfo addInfo;

    protected ConnectDialog(Context context, BluetoothDevice bluetoothDevice, AddInfo addInfo) {
        super(context, bluetoothDevice);
        this.addInfo = addInfo;
        // Switched off again in disconnectAndReset with the same class name.
        getBle().setEventRegistered(true, getClass().getName());
    }

    /**
     * Called from onSnEvent, so it includes only the Wi-Fi values whose events have arrived by
     * then; a later Wi-Fi reply updates AddInfo but not the JSON already sent with the bind.
     */
    private String buildBindJson() {
        BindExt bindExt = new BindExt(addInfo.pactType, addInfo.pactCode);
        bindExt.deviceName = addInfo.deviceName;
        bindExt.bleName = addInfo.bleName;
        bindExt.address = addInfo.bleAddress;
        bindExt.wifiMac = addInfo.wifiMac;
        bindExt.wifiSoftVersion = addInfo.wifiSoftVersion;
        bindExt.wifiHardVersion = addInfo.wifiHardVersion;
        return JsonUtil.toJson(bindExt);
    }

    private AbsBle getBle() {
        return Ble.shared;
    }

    /**
     * Hides the dialog and finishes every activity except the main one before opening the naming
     * screen with the same AddInfo.
     */
    private void jumpToDeviceName() {
        hide();
        ActivityMgr.getInstance().finishAllExceptMain();
        DeviceNameAc.start(context, addInfo);
    }

    public static ConnectDialog create(Context context, BluetoothDevice device, AddInfo addInfo) {
        return new ConnectDialog(context, device, addInfo);
    }

    /**
     * Stops the heartbeat and closes Bluetooth, then stops event delivery to this dialog, and last
     * resets the shared Ble state.
     */
    private void disconnectAndReset() {
        getBle().stopHeart();
        BleController.getInstance().closeBt();
        getBle().setEventRegistered(false, getClass().getName());
        getBle().reset();
    }

    @Override
    protected void onBindError(ErrorResponse response) {
        showBindError(true);
    }

    @Override
    protected void onBindSuccess(DeviceBindResponse response) {
        jumpToDeviceName();
    }

    @Override
    protected void onConnectFailed() {
        disconnectAndReset();
        hide();
    }

    @Override
    protected void onConnecting() {
        // A false return means the connection did not start, so teardown runs at once instead of
        // waiting for an EventBleConnect.
        boolean connected = getBle().connectBle(bluetoothDevice, true);
        if (!connected) {
            onConnectFailed();
        }
    }

    @Override
    protected void onCloseClicked() {
        disconnectAndReset();
    }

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
    public void onWifiHardVersionEvent(EventWifiHardVersion event) {
        if (event.hasData()) {
            String hardVersion = event.getWifiHardVersion();
            if (LogInfra.openLog()) LogInfra.Log.i(TAG, "onWifiHardVersionEvent() hardVersion = " + hardVersion);
            addInfo.wifiHardVersion = hardVersion;
        }
        // The event is forwarded after its value is stored, whether or not it carried data.
        getBle().sendEvent(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onWifiSoftVersionEvent(EventWifiSoftVersion event) {
        if (event.hasData()) {
            String softVersion = event.getWifiSoftVersion();
            if (LogInfra.openLog()) LogInfra.Log.i(TAG, "onWifiSoftVersionEvent() softVersion = " + softVersion);
            addInfo.wifiSoftVersion = softVersion;
        }
        getBle().sendEvent(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onWifiMacEvent(EventWifiMac event) {
        if (event.hasData()) {
            String mac = event.getMacAddress();
            if (LogInfra.openLog()) LogInfra.Log.i(TAG, "onWifiMacEvent() mac = " + mac);
            addInfo.wifiMac = mac;
        }
        getBle().sendEvent(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onSnEvent(EventSn event) {
        if (event.hasData()) {
            String sn = event.getSerialNumber();
            if (LogInfra.openLog()) LogInfra.Log.i(TAG, "device = " + sn);
            addInfo.device = sn;
        }
        getBle().sendEvent(event);
        if (event.hasData()) {
            DeviceExtMode deviceExtMode = new DeviceExtMode();
            // The last device data starts as an empty JSON object, and the settings field carries
            // the BindExt JSON.
            deviceExtMode.setLastDeviceData("{}");
            deviceExtMode.setDeviceSettings(buildBindJson());
            DeviceExtMode extMode = deviceExtMode;
            // Sets the inherited device field before bindDevice. The arguments are serial, sku,
            // hard version, soft version, name, goods type and ext mode, in that order.
            device = new AbsDevice(addInfo.device, addInfo.sku, addInfo.versionHard, addInfo.versionSoft, addInfo.deviceName, addInfo.goodsType, extMode);
            bindDevice(device);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onHardVersionEvent(EventHardVersion event) {
        if (event.hasData()) {
            String hardVersion = event.getHardVersion();
            if (LogInfra.openLog()) LogInfra.Log.i(TAG, "hardVersion = " + hardVersion);
            addInfo.versionHard = hardVersion;
        }
        getBle().sendEvent(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onSoftVersionEvent(EventSoftVersion event) {
        if (event.hasData()) {
            String softVersion = event.getSoftVersion();
            if (LogInfra.openLog()) LogInfra.Log.i(TAG, "softVersion = " + softVersion);
            addInfo.versionSoft = softVersion;
        }
        getBle().sendEvent(event);
    }

    protected void initControllers() {
        // SnController comes last in this list because its reply triggers the bind, and the bind
        // reads the values the other five controllers have stored.
        AbsSingleController[] controllers = {
                new SoftVersionController(),
                new HardVersionController(),
                new WifiSoftVersionController(),
                new WifiHardVersionController(),
                new WifiMacController(),
                new SnController()
        };
        getBle().startControllers(controllers);
    }

}
