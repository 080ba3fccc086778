/*
 * Drives the connect-and-register step for a chosen device. onConnecting starts the connection,
 * and a successful EventBleConnect starts the controller list on the shared ThBle instance. The
 * resulting version, time and device-id events are recorded into the shared AddInfo and passed
 * back to the BLE layer. The device-id event triggers saveDevice, which binds to the account when
 * a token exists and stores the device offline otherwise; both paths end on the naming screen.
 * Closing the dialog or a failed connection clears BLE communication.
 */
package com.lanronia.bbqmulti.add;

import android.app.Activity;
import android.bluetooth.BluetoothDevice;
import android.content.Context;

import com.lanronia.base2home.analytics.AnalyticsRecorder;
import com.lanronia.base2home.custom.AbsConnectDialog;
import com.lanronia.base2home.device.net.DeviceBindResponse;
import com.lanronia.base2home.main.AbsDevice;
import com.lanronia.base2home.main.DeviceExtMode;
import com.lanronia.base2home.main.OfflineDeviceListConfig;
import com.lanronia.base2home.main.choose.ChooseDeviceFinishEvent;
import com.solritor.base2app.ui.ActivityMgr;
import com.lanronia.base2newth.AbsSingleController;
import com.lanronia.bbqmulti.R;
import com.lanronia.bbqmulti.ble.AbsBle;
import com.lanronia.bbqmulti.ble.ThBle;
import com.lanronia.bbqmulti.ble.controller.ControllerDevice;
import com.lanronia.bbqmulti.ble.controller.ControllerHardVersion;
import com.lanronia.bbqmulti.ble.controller.ControllerSoftVersion;
import com.lanronia.bbqmulti.ble.controller.ControllerSyncTime;
import com.lanronia.bbqmulti.ble.event.EventDeviceId;
import com.lanronia.bbqmulti.ble.event.EventHardVersion;
import com.lanronia.bbqmulti.ble.event.EventSoftVersion;
import com.lanronia.bbqmulti.ble.event.EventSyncTime;
import com.lanronia.bbqmulti.model.DeviceSettings;
import com.lanronia.bbqmulti.pact.WarnConfig;
import com.lanronia.bbqmulti.ui.DeviceNameAc;
import com.lanronia.ble.BleController;
import com.lanronia.ble.event.EventBleConnect;
import com.lanronia.home.account.config.AccountConfig;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.network.ErrorResponse;
import com.solritor.base2app.util.JsonUtil;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ConnectDialog extends AbsConnectDialog {
    private final AddInfo addInfo;
    /**
     * Started as one group on connection. ControllerDevice comes last, after the two version
     * controllers whose results saveDevice copies.
     */
    private final AbsSingleController[] controllers = new AbsSingleController[]{
            new ControllerSoftVersion(),
            new ControllerHardVersion(),
            new ControllerSyncTime(),
            new ControllerDevice(),
    };

    protected ConnectDialog(Context context, BluetoothDevice bluetoothDevice, AddInfo addInfo1) {
        super(context, bluetoothDevice);
        this.addInfo = addInfo1;
        // Marks the BLE layer as being in the add-device step while this dialog lives;
        // onCloseClicked sets it back to false.
        getBle().inStep4AddDevice(true);
    }

    public static ConnectDialog create(Context context, BluetoothDevice device, AddInfo addInfo) {
        return new ConnectDialog(context, device, addInfo);
    }

    private void startControllers() {
        getBle().startControllers(controllers);
    }

    private void doDisconnect() {
        if (LogInfra.openLog())
            LogInfra.Log.i(TAG, "doDisconnect()");
        getBle().clearComm();
        showDisconnected();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChooseDeviceFinishEvent(ChooseDeviceFinishEvent event) {
        if (LogInfra.openLog())
            LogInfra.Log.i(TAG, "onChooseDeviceFinishEvent()");
        if (isShowing()) hide();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBleConnect(EventBleConnect event) {
        // Called before either outcome so that the connection timeout is not left running.
        cancelTimeout();
        boolean connectSuc = event.isSuccess();
        if (LogInfra.openLog())
            LogInfra.Log.i(TAG, "onEventBleConnect() connectSuc = " + connectSuc);
        if (connectSuc) {
            startControllers();
            AnalyticsRecorder.getInstance().recordTimes("use_count", "ble_connect_suc", addInfo.sku);
        } else {
            doDisconnect();
            AnalyticsRecorder.getInstance().recordTimes("use_count", "ble_connect_fail", addInfo.sku);
        }
    }

    /**
     * MAIN_ORDERED queues delivery on the main thread even when the event is posted from it. Every
     * event, failed or not, goes to controllerEvent, so the BLE layer sees each controller's
     * result.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventHardVersion(EventHardVersion event) {
        if (event.getResult()) {
            String hardVersion = event.hardVersion;
            if (LogInfra.openLog())
                LogInfra.Log.i(TAG, "onEventHardVersion() hardVersion = " + hardVersion);
            addInfo.hardVersion = hardVersion;
        }
        getBle().controllerEvent(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventSoftVersion(EventSoftVersion event) {
        if (event.getResult()) {
            String softVersion = event.softVersion;
            if (LogInfra.openLog())
                LogInfra.Log.i(TAG, "onEventSoftVersion() softVersion = " + softVersion);
            addInfo.softVersion = softVersion;
        }
        getBle().controllerEvent(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventSyncTime(EventSyncTime event) {
        getBle().controllerEvent(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventDeviceId(EventDeviceId event) {
        if (event.getResult()) {
            String device = event.deviceId;
            if (LogInfra.openLog())
                LogInfra.Log.i(TAG, "onEventDeviceId() device = " + device);
            addInfo.device = device;
            // Runs only when the device id was read; a failed read skips saving.
            saveDevice();
        }
        getBle().controllerEvent(event);
    }

    private void saveDevice() {
        final DeviceSettings device = new DeviceSettings();
        device.device = addInfo.device;
        // The chained assignment also replaces the scanned device name in addInfo with the string
        // resource, so the naming screen receives that name.
        device.deviceName = addInfo.deviceName = context.getString(R.string.meat_thermometer);
        device.versionSoft = addInfo.softVersion;
        device.versionHard = addInfo.hardVersion;
        device.sku = addInfo.sku;
        device.address = addInfo.address;
        device.bleName = addInfo.bleName;

        // The settings are stored as JSON in the device's extension model, and this.device keeps
        // the result for the bind or offline path.
        DeviceExtMode model = new DeviceExtMode("", JsonUtil.toJson(device));
        this.device = new AbsDevice(device.device, device.sku, device.versionHard, device.versionSoft, device.deviceName, addInfo.goodsType, model);
        // With an account token, bindDevice reports back through onBindSuccess or onBindError.
        // Without one, the device goes straight to the offline list and to naming.
        if (AccountConfig.read().isHadToken()) {
            bindDevice(this.device);
        } else {
            OfflineDeviceListConfig.read().addOfflineDevice(this.device);
            goToNameDevice();
        }
    }

    private void goToNameDevice() {
        hide();
        ActivityMgr.getInstance().finishAllExceptMain();
        // The cast requires the dialog's context to be an Activity, as onItemClick supplies.
        // context is nulled afterwards, so nothing later on this dialog may use it.
        DeviceNameAc.launch((Activity) context, addInfo);
        context = null;
    }

    @Override
    protected void onBindError(ErrorResponse errorResponse) {
        showBindError(true);
    }

    @Override
    protected void onBindSuccess(DeviceBindResponse response) {
        // Saves the sku and device id as a warning-range entry before moving to naming.
        WarnConfig.read().updateWarningRange(addInfo.toWarnRange());
        goToNameDevice();
    }

    @Override
    protected void onConnectFailed() {
        if (LogInfra.openLog())
            LogInfra.Log.i(TAG, "bluetoothClose()");
        getBle().clearComm();
        hide();
    }

    @Override
    protected void onConnecting() {
        boolean connectBle = getBle().connectBle(bluetoothDevice);
        if (LogInfra.openLog())
            LogInfra.Log.i(TAG, "toConnectBle() connectBle = " + connectBle);
        // A false return from connectBle is handled like a failed connection: communication is
        // cleared and the dialog is hidden.
        if (!connectBle) onConnectFailed();
    }

    @Override
    protected void onCloseClicked() {
        if (LogInfra.openLog())
            LogInfra.Log.i(TAG, "toDisconnectBle()");
        // Leaves the add-device step first, then clears communication and calls closeBt on the
        // shared BleController.
        getBle().inStep4AddDevice(false);
        getBle().clearComm();
        BleController.getInstance().closeBt();
    }

    /**
     * Every BLE call in this dialog goes through here, so a subclass can return a different
     * AbsBle.
     */
    protected AbsBle getBle() {
        return ThBle.getInstance();
    }
}
