/*
 * Drives connecting to and binding a new light over the shared Ble instance. A successful connect
 * starts the version and serial-number controllers. Each result event fills AddInfo and is passed
 * back to Ble. A serial-number event with data builds an AbsDevice and either binds it on the
 * server or stores it offline, and both paths lead to the naming screen. Closing the dialog or a
 * failed connect tears the connection down and unregisters the event subscription.
 */
package com.lanronia.barelightv1.add;

import android.bluetooth.BluetoothDevice;
import android.content.Context;

import com.lanronia.barelightv1.ble.Ble;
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
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.network.ErrorResponse;
import com.solritor.base2app.util.JsonUtil;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ConnectDialog extends AbsConnectDialog {

    /**
     * This object collects sku, protocol codes, versions and the serial number, and is later
     * passed to DeviceNameAc.
     */
    private AddInfo addInfo;

    private ConnectDialog(Context context, BluetoothDevice bluetoothDevice, AddInfo addInfo) {
        super(context, bluetoothDevice);
        this.addInfo = addInfo;
        // The registration key is the class name, and abortBind unregisters with the same key, so
        // the two must stay in step.
        getBle().setEventRegistered(true, getClass().getName());
    }

    public static ConnectDialog create(Context context, BluetoothDevice bluetoothDevice, AddInfo addInfo) {
        return new ConnectDialog(context, bluetoothDevice, addInfo);
    }

    private AbsBle getBle() {
        return Ble.instance;
    }

    @Override
    protected void onCloseClicked() {
        abortBind();
    }

    @Override
    protected void onConnecting() {
        // A false return is treated as a failure at once, without waiting for an EventBleConnect.
        if (!getBle().connectBle(bluetoothDevice, true)) {
            onConnectFailed();
        }
    }

    @Override
    protected void onConnectFailed() {
        abortBind();
        hide();
    }

    /**
     * Stops the heartbeat, closes Bluetooth, drops the event registration and then resets the
     * shared Ble state, in that order.
     */
    private void abortBind() {
        getBle().stopHeart();
        BleController.getInstance().closeBt();
        getBle().setEventRegistered(false, getClass().getName());
        getBle().reset();
        return;
    }

    @Override
    protected void onBindError(ErrorResponse errorResponse) {
        // Only the error is shown here; the connection and event registration stay as they are.
        showBindError(true);
    }

    @Override
    protected void onBindSuccess(DeviceBindResponse deviceBindResponse) {
        openDeviceName();
    }

    /**
     * Both the online bind success and the offline path end here. finishAllExceptMain removes the
     * add-device screens before naming opens.
     */
    private void openDeviceName() {
        hide();
        getBle().stopHeart();
        BleController.getInstance().closeBt();
        ActivityMgr.getInstance().finishAllExceptMain();
        DeviceNameAc.launch(context, addInfo);
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventBleConnect(EventBleConnect event) {
        boolean connectSuc = event.isSuccess();
        LogInfra.Log.i(TAG, "onEventBleConnect() connectSuc = " + connectSuc);
        if (connectSuc) {
            // Connect counts are recorded per sku.
            AnalyticsRecorder.getInstance().recordTimes("use_count","ble_connect_suc",addInfo.sku);
            initControllers();
        } else {
            AnalyticsRecorder.getInstance().recordTimes("use_count","ble_connect_fail",addInfo.sku);
            showDisconnected();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onHardVersionEvent(EventHardVersion event) {
        if (event.hasData()) {
            String hardVersion = event.getHardVersion();
            if (LogInfra.openLog()) {
                LogInfra.Log.i(TAG, "hardVersion = " + hardVersion);
            }
            addInfo.hardVersion = hardVersion;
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
            // The serial number becomes the device id used by the AbsDevice and by the naming
            // screen.
            addInfo.device = device;
        }
        getBle().sendEvent(event);

        // 开始绑定设备逻辑
        if (event.hasData()) {
            DeviceExtMode sdkModel = new DeviceExtMode();
            // Last device data starts as an empty JSON object. The settings carry the BindExt JSON
            // with protocol and BLE details.
            sdkModel.setLastDeviceData("{}");
            sdkModel.setDeviceSettings(buildBindJson());
            this.device = new AbsDevice(addInfo.device, addInfo.sku, addInfo.hardVersion, addInfo.softVersion, addInfo.deviceName, addInfo.goodsType, sdkModel);
            stepBindDevice();
        }
    }

    private String buildBindJson() {
        BindExt bindExt = new BindExt(addInfo.pactType, addInfo.pactCode);
        bindExt.deviceName = addInfo.deviceName;
        bindExt.bleName = addInfo.bleName;
        bindExt.address = addInfo.address;

        return JsonUtil.toJson(bindExt);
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

    private void stepBindDevice() {
        // With a token, bindDevice goes to the server and its result comes back through
        // onBindSuccess or onBindError. Without a token, the device is saved offline so
        // DeviceNameAc can find it by sku and device.
        boolean hadToken = AccountConfig.read().isHadToken();
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "stepBindDevice() login = " + hadToken);
        }
        if (hadToken) {
            bindDevice(device);
        } else {
            OfflineDeviceListConfig.read().addOfflineDevice(device);
            openDeviceName();
        }
    }
    protected void initControllers() {
        // The controller order is soft version, hard version, then serial number, and binding is
        // triggered by the serial-number result.
        AbsSingleController[] controllers = new AbsSingleController[]{
                new SoftVersionController(),
                new HardVersionController(),
                new SnController(),
        };
        getBle().startControllers(controllers);
    }
}
