/*
 * Runs the connect-and-bind dialog for a device picked from the BLE scan. onConnecting connects
 * through the shared Ble instance. On a successful EventBleConnect it starts readers for the soft
 * and hard versions, Wi-Fi versions, Wi-Fi MAC and serial number. Each reply event is copied into
 * the shared AddInfoV2 and then forwarded back to the Ble instance. The serial-number reply, whose
 * reader is last in the list, triggers binding with a BindExtV2 JSON. A successful bind hides the
 * dialog and opens DeviceNameAcV2, while a failed connect or a close releases the BLE connection.
 */
package com.lanronia.dreamcolorlightv1.add.v2;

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
import com.lanronia.dreamcolorlightv1.ble.Ble;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.network.ErrorResponse;
import com.solritor.base2app.util.JsonUtil;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ConnectDialogV2 extends AbsConnectDialog {
    /**
     * Collects everything learned about the device: the scan fields set by the caller plus the
     * values filled in by the event handlers. It is handed on to DeviceNameAcV2 after binding.
     */
    private AddInfoV2 addInfo;

    protected ConnectDialogV2(Context context, BluetoothDevice bluetoothDevice, AddInfoV2 addInfo) {
        super(context, bluetoothDevice);
        this.addInfo = addInfo;
        // Sets event registration on the Ble instance under this class name. releaseConnection
        // clears it with the same name, so the two calls must use the same key.
        getBle().setEventRegistered(true, getClass().getName());
    }

    public static ConnectDialogV2 create(Context context, BluetoothDevice bluetoothDevice, AddInfoV2 addInfo) {
        return new ConnectDialogV2(context, bluetoothDevice, addInfo);
    }

    private AbsBle getBle(){
        return Ble.instance;
    }

    @Override
    protected void onConnecting() {
        // False means the attempt could not start, so the failure path runs at once instead of
        // waiting for an EventBleConnect.
        if(!getBle().connectBle(bluetoothDevice, true)){
            onConnectFailed();
        }
    }

    @Override
    protected void onConnectFailed() {
        // The connection is released before hiding, so the heartbeat and Bluetooth are torn down
        // whenever the dialog goes away on failure.
        releaseConnection();
        hide();
    }

    @Override
    protected void onCloseClicked() {
        releaseConnection();
    }

    @Override
    protected void onBindSuccess(DeviceBindResponse response) {
        openDeviceName();
    }

    @Override
    protected void onBindError(ErrorResponse error) {
        showBindError(true);
    }


    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventBleConnect(EventBleConnect event) {
        boolean connectSuccess = event.isSuccess();
        LogInfra.Log.i(TAG, "onEventBleConnect() connectSuc = " + connectSuccess);
        // Each outcome is counted per SKU. Success queries the device, and failure leaves the
        // dialog in its disconnected state without releasing the connection.
        if (connectSuccess) {
            AnalyticsRecorder.getInstance().recordTimes("use_count", "ble_connect_suc", addInfo.sku);
            startControllers();
        } else {
            AnalyticsRecorder.getInstance().recordTimes("use_count", "ble_connect_fail", addInfo.sku);
            showDisconnected();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onSnEvent(EventSn event) {
        if (event.hasData()) {
            String device = event.getSerialNumber();
            if (LogInfra.openLog()) {
                LogInfra.Log.i(TAG, "device = " + device);
            }
            addInfo.device = device;
        }
        // Each handler stores its value first and then forwards the event, whether or not it
        // carried data. Here that forward happens before binding starts.
        getBle().sendEvent(event);

        //绑定
        if (event.hasData()) {
            // Binding starts only once a serial number has arrived. Any reader whose reply has not
            // come in yet leaves its addInfo field null, both in the JSON and in the AbsDevice.
            DeviceExtMode deviceEx = new DeviceExtMode();
            // Device data starts as an empty JSON object, while the BLE and Wi-Fi details go into
            // the settings JSON.
            deviceEx.setLastDeviceData("{}");
            String extData = buildBindJson();
            deviceEx.setDeviceSettings(extData);

            AbsDevice device = new AbsDevice(addInfo.device, addInfo.sku, addInfo.versionHard, addInfo.versionSoft, addInfo.deviceName, addInfo.goodsType, deviceEx);
            // The device is kept in the inherited device field as well as being passed to
            // bindDevice.
            this.device = device;
            bindDevice(device);
        }
    }

    /**
     * Copies the protocol type and code, names, BLE address and the three Wi-Fi values from
     * addInfo into a BindExtV2 and serializes it with JsonUtil.
     */
    private String buildBindJson() {
        BindExtV2 bindExt = new BindExtV2(addInfo.pactType, addInfo.pactCode);
        bindExt.deviceName = addInfo.deviceName;
        bindExt.bleName = addInfo.bleName;
        bindExt.address = addInfo.bleAddress;
        bindExt.wifiMac = addInfo.wifiMac;
        bindExt.wifiSoftVersion = addInfo.wifiSoftVersion;
        bindExt.wifiHardVersion = addInfo.wifiHardVersion;
        return JsonUtil.toJson(bindExt);
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onSoftVersionEvent(EventSoftVersion event) {
        if (event.hasData()) {
            String softVersion = event.getSoftVersion();
            if (LogInfra.openLog()) {
                LogInfra.Log.i(TAG, "softVersion = " + softVersion);
            }
            addInfo.versionSoft = softVersion;
        }
        getBle().sendEvent(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onHardVersionEvent(EventHardVersion event) {
        if (event.hasData()) {
            String hardVersion = event.getHardVersion();
            if (LogInfra.openLog()) {
                LogInfra.Log.i(TAG, "hardVersion = " + hardVersion);
            }
            addInfo.versionHard = hardVersion;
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

    /**
     * The readers are handed over in array order. SnController comes last because its reply starts
     * binding, after the other five have been requested.
     */
    protected void startControllers() {
        AbsSingleController[] commands = new AbsSingleController[]{new SoftVersionController(),
                new HardVersionController(),
                new WifiSoftVersionController(),
                new WifiHardVersionController(),
                new WifiMacController(),
                new SnController()};
        getBle().startControllers(commands);
    }

    private void openDeviceName() {
        // Hides the dialog and finishes every activity except the main one, then opens the naming
        // screen with the filled addInfo.
        hide();
        ActivityMgr.getInstance().finishAllExceptMain();
        DeviceNameAcV2.start(context, addInfo);
    }

    /**
     * Stops the heartbeat and closes Bluetooth. It then clears the event registration made in the
     * constructor and resets the Ble instance.
     */
    private void releaseConnection() {
        getBle().stopHeart();
        BleController.getInstance().closeBt();
        getBle().setEventRegistered(false, getClass().getName());
        getBle().reset();
    }
}
