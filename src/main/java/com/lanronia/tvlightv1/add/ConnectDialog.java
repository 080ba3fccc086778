/*
 * Runs the add flow for one BLE device. The dialog connects, and on success starts controllers
 * that read the soft version, hard version and serial number into the shared AddInfo. A
 * serial-number result builds an AbsDevice whose settings are the BindExt JSON. With a login token
 * the device is then bound through the inherited bindDevice; without one it is stored in the
 * offline device list and the flow goes straight to naming. A successful bind and the offline path
 * both end in goToDeviceName. Failed connects and the close button release the shared Ble state
 * instead.
 */
package com.lanronia.tvlightv1.add;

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
import com.lanronia.home.account.config.AccountConfig;
import com.lanronia.tvlightv1.ble.Ble;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.network.ErrorResponse;
import com.solritor.base2app.util.JsonUtil;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ConnectDialog extends AbsConnectDialog {

    /**
     * Arrives from the scan processor and is completed by the version and serial events before it
     * is handed to the naming screen.
     */
    private AddInfo addInfo;

    private ConnectDialog(Context mContext, BluetoothDevice device, AddInfo addInfo) {
        super(mContext, device);
        this.addInfo = addInfo;
        // Registers this dialog with the shared Ble under its class name; onConnectFailed3
        // unregisters it with the same name.
        getBle().setEventRegistered(true, getClass().getName());
    }

    /**
     * Stops the heartbeat and closes Bluetooth before clearing every activity except main, then
     * opens the naming screen with the collected AddInfo.
     */
    private void goToDeviceName() {
        hide();
        getBle().stopHeart();
        BleController.getInstance().closeBt();
        ActivityMgr.getInstance().finishAllExceptMain();
        DeviceNameAc.launch(context, addInfo);
    }

    /**
     * Releases the BLE session after a failed or cancelled connect and resets the shared Ble so a
     * later attempt starts fresh.
     */
    private void onConnectFailed3() {
        getBle().stopHeart();
        BleController.getInstance().closeBt();
        getBle().setEventRegistered(false, getClass().getName());
        getBle().reset();
    }

    public static ConnectDialog newInstance(Context mContext, BluetoothDevice device, AddInfo addInfo) {
        return new ConnectDialog(mContext, device, addInfo);
    }

    /**
     * All BLE calls go through the static Ble.instance, so registration and reset here act on
     * state that any other code using it also sees.
     */
    private AbsBle getBle() {
        return Ble.instance;
    }

    /**
     * Builds the JSON stored as device settings from the protocol type and code, device name, BLE
     * name and address.
     */
    private String buildBindJson() {

        BindExt ext = new BindExt(addInfo.pactType, addInfo.pactCode);
        ext.deviceName = addInfo.deviceName;
        ext.bleName = addInfo.bleName;
        ext.address = addInfo.bleAddress;
        return JsonUtil.toJson(ext);
    }

    /**
     * Chooses the bind path by login state, read at the moment the serial number arrives rather
     * than when the dialog opened.
     */
    private void stepBindDevice() {
        boolean login = AccountConfig.read().isHadToken();
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "stepBindDevice() login = " + login);
        }
        if (login) {
            bindDevice(device);
            return;
        }
        OfflineDeviceListConfig.read().addOfflineDevice(device);
        goToDeviceName();
    }

    /********************************  绑定 ***************************************/

    @Override
    protected void onBindError(ErrorResponse errorResponse) {
        // A failed bind keeps the dialog open and shows the error, so the flow does not move on to
        // naming.
        showBindError(true);
    }

    @Override
    protected void onBindSuccess(DeviceBindResponse response) {
        goToDeviceName();
    }

    /********************************  连接 ***************************************/
    @Override
    protected void onConnectFailed() {
        onConnectFailed3();
        hide();
    }

    @Override
    protected void onConnecting() {
        // A false return means the connect attempt could not start, so the failure path runs at
        // once.
        if (getBle().connectBle(bluetoothDevice, true)) {
            return;
        }
        onConnectFailed();
    }

    @Override
    protected void onCloseClicked() {
        // Releases BLE resources like onConnectFailed does, but without calling hide.
        onConnectFailed3();
    }

    /******************************************* BLE event **************************************************/

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventBleConnect(EventBleConnect eventBleConnect) {
        boolean connectSuc = eventBleConnect.isSuccess();
        LogInfra.Log.i(TAG, "onEventBleConnect() connectSuc = " + connectSuc);
        // Success starts the three info reads; failure switches the dialog to its disconnected
        // state. Each outcome is counted per SKU.
        if (connectSuc) {
            AnalyticsRecorder.getInstance().recordTimes("use_count", "ble_connect_suc", addInfo.sku);
            initControllers();
        } else {
            AnalyticsRecorder.getInstance().recordTimes("use_count", "ble_connect_fail", addInfo.sku);
            showDisconnected();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onHardVersionEvent(EventHardVersion eventHardVersion) {
        if (eventHardVersion.isResult()) {
            String hardVersion = eventHardVersion.getHardVersion();
            if (LogInfra.openLog()) {
                LogInfra.Log.i(TAG, "hardVersion = " + hardVersion);
            }
            addInfo.versionHard = hardVersion;
        }
        // The event is passed on to Ble after the value is stored, whether or not the read
        // succeeded.
        getBle().sendEvent(eventHardVersion);
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onSnEvent(EventSn eventSn) {
        if (eventSn.isResult()) {
            String s = eventSn.getSerialNumber();
            if (LogInfra.openLog()) {
                LogInfra.Log.i(TAG, "device = " + s);
            }
            addInfo.device = s;
        }
        getBle().sendEvent(eventSn);
        // Only a successful serial read builds the device and starts binding; AbsDevice takes
        // whatever versions AddInfo holds at this point, so a version whose read failed stays
        // unset.
        if (eventSn.isResult()) {
            DeviceExtMode mode = new DeviceExtMode();
            // Last device data starts as an empty JSON object, and the settings carry the BindExt
            // JSON.
            mode.setLastDeviceData("{}");
            mode.setDeviceSettings(buildBindJson());

            device = new AbsDevice(addInfo.device, addInfo.sku, addInfo.versionHard, addInfo.versionSoft, addInfo.deviceName, addInfo.goodsType, mode);
            stepBindDevice();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onSoftVersionEvent(EventSoftVersion eventSoftVersion) {
        if (eventSoftVersion.isResult()) {
            String softVersion = eventSoftVersion.getSoftVersion();
            if (LogInfra.openLog()) {
                LogInfra.Log.i(TAG, "softVersion = " + softVersion);
            }
            addInfo.versionSoft = softVersion;
        }
        getBle().sendEvent(eventSoftVersion);
    }

    protected void initControllers() {
        // SnController comes after both version controllers because the serial result starts
        // binding and reads the versions from AddInfo.
        AbsSingleController[] controllers = new AbsSingleController[]{
                new SoftVersionController(),
                new HardVersionController(),
                new SnController()
        };
        getBle().startControllers(controllers);
    }
}
