/*
 * Runs the connect-and-bind step of adding a car light. onConnecting asks the shared Ble instance
 * to connect, and a successful EventBleConnect starts the soft version, hard version and serial
 * number controllers, whose events fill the AddInfo. Once a serial number arrives, an AbsDevice is
 * built from the AddInfo. It is then bound through the account when a token exists, or saved to
 * the offline list otherwise. A successful bind and the offline path both end in goToDeviceName,
 * which closes Bluetooth and opens DeviceNameAc with the filled AddInfo.
 */
package com.lanronia.carlightv1.add;

import android.bluetooth.BluetoothDevice;
import android.content.Context;

import com.lanronia.base2home.analytics.AnalyticsRecorder;
import com.lanronia.base2home.custom.AbsConnectDialog;
import com.lanronia.base2home.device.net.DeviceBindResponse;
import com.lanronia.base2home.main.AbsDevice;
import com.lanronia.base2home.main.DeviceExtMode;
import com.lanronia.base2home.main.OfflineDeviceListConfig;
import com.solritor.base2app.ui.ActivityMgr;
import com.lanronia.base2light.ble.AbsBle;
import com.lanronia.base2light.ble.controller.AbsSingleController;
import com.lanronia.base2light.ble.controller.EventHardVersion;
import com.lanronia.base2light.ble.controller.EventSn;
import com.lanronia.base2light.ble.controller.EventSoftVersion;
import com.lanronia.base2light.ble.controller.HardVersionController;
import com.lanronia.base2light.ble.controller.SnController;
import com.lanronia.base2light.ble.controller.SoftVersionController;
import com.lanronia.ble.BleController;
import com.lanronia.ble.event.EventBleConnect;
import com.lanronia.carlightv1.ble.Ble;
import com.lanronia.home.account.config.AccountConfig;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.network.ErrorResponse;
import com.solritor.base2app.util.JsonUtil;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ConnectDialog extends AbsConnectDialog {
    /**
     * Starts with the scan data from BleBroadcastProcessorV1. The event handlers add versionSoft,
     * versionHard and device before it is passed on to DeviceNameAc.
     */
    private AddInfo addInfo;

    private ConnectDialog(Context context, BluetoothDevice device, AddInfo addInfo) {
        super(context, device);
        this.addInfo = addInfo;
        // Registers for events on the shared Ble under this class name. cancelConnect undoes the
        // registration using the same name.
        getBle().setEventRegistered(true, getClass().getName());
    }

    /**
     * Stops the heartbeat, closes Bluetooth, drops this dialog's event registration and resets the
     * shared Ble instance.
     */
    private void cancelConnect() {
        getBle().stopHeart();
        BleController.getInstance().closeBt();
        getBle().setEventRegistered(false, getClass().getName());
        getBle().reset();
    }

    public static ConnectDialog create(Context context, BluetoothDevice device, AddInfo addInfo) {
        return new ConnectDialog(context, device, addInfo);
    }

    private AbsBle getBle() {
        return Ble.instance;
    }

    /**
     * Connection success or failure is recorded against the SKU. A failed connection shows the
     * disconnected state instead of hiding the dialog.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventBleConnect(EventBleConnect eventBleConnect) {
        boolean connectSuc = eventBleConnect.isSuccess();
        LogInfra.Log.i(TAG, "onEventBleConnect() connectSuc = " + connectSuc);
        if (connectSuc) {
            AnalyticsRecorder.getInstance().recordTimes("use_count",
                    "ble_connect_suc",
                    addInfo.sku);
            startControllers();
        } else {
            AnalyticsRecorder.getInstance().recordTimes("use_count",
                    "ble_connect_fail",
                    addInfo.sku);
            showDisconnected();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onSoftVersionEvent(EventSoftVersion softVersionEvent) {
        if (softVersionEvent.hasData()) {
            String softVersion = softVersionEvent.getSoftVersion();
            if (LogInfra.openLog()) {
                LogInfra.Log.i(TAG, "softVersion = " + softVersion);
            }
            addInfo.versionSoft = softVersion;
        }
        // The event is forwarded to the shared Ble whether or not it carried data.
        getBle().sendEvent(softVersionEvent);
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onHardVersionEvent(EventHardVersion hardVersionEvent) {
        if (hardVersionEvent.hasData()) {
            String hardVersion = hardVersionEvent.getHardVersion();
            if (LogInfra.openLog()) {
                LogInfra.Log.i(TAG, "hardVersion = " + hardVersion);
            }
            addInfo.versionHard = hardVersion;
        }
        getBle().sendEvent(hardVersionEvent);
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onSnEvent(EventSn snEvent) {
        if (snEvent.hasData()) {
            String device = snEvent.getSerialNumber();
            if (LogInfra.openLog()) {
                LogInfra.Log.i(TAG, "device = " + device);
            }
            addInfo.device = device;
        }
        getBle().sendEvent(snEvent);
        // Binding starts only when a serial number arrived. The device is then built from whatever
        // soft and hard versions have been recorded by that time.
        if (snEvent.hasData()) {
            DeviceExtMode extMode = new DeviceExtMode();
            // The last device data starts as an empty JSON object, and the settings carry the
            // BindExt JSON.
            extMode.setLastDeviceData("{}");
            extMode.setDeviceSettings(buildBindJson());
            // Assigns the inherited device field that bindDevice() then passes on or stores.
            device = new AbsDevice(addInfo.device,
                    addInfo.sku,
                    addInfo.versionHard,
                    addInfo.versionSoft,
                    addInfo.deviceName,
                    addInfo.goodsType,
                    extMode);
            bindDevice();
        }
    }

    /**
     * The JSON carries the pact type and code from AddInfo plus the device name, BLE name and BLE
     * address.
     */
    private String buildBindJson() {
        BindExt bindExt = new BindExt(addInfo.pactType, addInfo.pactCode);
        bindExt.deviceName = addInfo.deviceName;
        bindExt.bleName = addInfo.bleName;
        bindExt.address = addInfo.bleAddress;
        return JsonUtil.toJson(bindExt);
    }

    private void bindDevice() {
        boolean login = AccountConfig.read().isHadToken();
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "stepBindDevice() login = " + login);
        }
        // Without a token, the device is kept only in the offline list and naming follows at once.
        // This skips the server bind and its onBindSuccess and onBindError callbacks.
        if (login) {
            bindDevice(device);
        } else {
            OfflineDeviceListConfig.read().addOfflineDevice(device);
            goToDeviceName();
        }
    }

    /**
     * The three controllers are handed to the shared Ble in one array. Their replies come back as
     * the version and serial number events handled above.
     */
    protected void startControllers() {
        AbsSingleController[] controllers = new AbsSingleController[]{
                new SoftVersionController(),
                new HardVersionController(),
                new SnController()
        };
        getBle().startControllers(controllers);
    }

    @Override
    protected void onBindSuccess(DeviceBindResponse deviceBindResponse) {
        goToDeviceName();
    }

    @Override
    protected void onBindError(ErrorResponse errorResponse) {
        showBindError(true);
    }

    /**
     * A failed connection tears down the BLE state and hides the dialog.
     */
    @Override
    protected void onConnectFailed() {
        cancelConnect();
        hide();
    }

    @Override
    protected void onConnecting() {
        // A false return is treated as an immediate failure instead of waiting for an
        // EventBleConnect.
        if (!getBle().connectBle(bluetoothDevice, true)) {
            onConnectFailed();
        }
    }

    @Override
    protected void onCloseClicked() {
        cancelConnect();
    }

    /**
     * Hides the dialog and closes Bluetooth, then finishes every activity except the main one
     * before launching DeviceNameAc.
     */
    private void goToDeviceName() {
        hide();
        getBle().stopHeart();
        BleController.getInstance().closeBt();
        ActivityMgr.getInstance().finishAllExceptMain();
        DeviceNameAc.launch(context, addInfo);
    }
}
