/*
 * Runs the add-device flow after a scanned device is tapped. It connects over BLE; on success it
 * starts controllers that read the soft version, the hard version, the clear-device result and the
 * serial number, and each result event fills the matching AddInfo field. When the serial number
 * arrives, it builds the device with the bind-settings JSON and binds it. A successful bind closes
 * Bluetooth and opens the naming screen. Event delivery is switched on in the constructor and
 * switched off in resetConnection.
 */
package com.lanronia.pickupbox.add;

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
import com.lanronia.base2light.ble.controller.HardVersionController;
import com.lanronia.base2light.ble.controller.SnController;
import com.lanronia.base2light.ble.controller.SoftVersionController;
import com.lanronia.ble.BleController;
import com.lanronia.ble.event.EventBleConnect;
import com.lanronia.pickupbox.adjust.PickupHintM;
import com.lanronia.pickupbox.ble.Ble;
import com.lanronia.pickupbox.ble.ClearDeviceController;
import com.lanronia.pickupbox.ble.EventH1161;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.network.ErrorResponse;
import com.solritor.base2app.util.JsonUtil;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ConnectDialog extends AbsConnectDialog {

    private final AddInfo addInfo;

    /**
     * Private, so create is the only way to build the dialog; registering here means events arrive
     * from construction onward.
     */
    private ConnectDialog(Context context, BluetoothDevice device, AddInfo addInfo) {
        super(context, device);
        this.addInfo = addInfo;
        getBle().setEventRegistered(true, this.getClass().getName());
    }

    public static ConnectDialog create(Context context, BluetoothDevice device, AddInfo addInfo) {
        return new ConnectDialog(context, device, addInfo);
    }

    private AbsBle getBle() {
        return Ble.instance;
    }

    @Override
    protected void onConnecting() {
        // A false result means no connection attempt started, so the dialog tears down at once
        // instead of waiting for a connect event.
        boolean isConnecting = getBle().connectBle(bluetoothDevice, true);
        if (!isConnecting) {
            onConnectFailed();
        }
    }

    @Override
    protected void onConnectFailed() {
        // The connection is released before the dialog hides, so a failed attempt leaves nothing
        // registered or running.
        resetConnection();
        hide();
    }

    protected void connectControllers() {
        // SnController comes last because the SN handler starts binding and reads the version
        // fields that the earlier results fill; a field whose event has not arrived stays as
        // AddInfo holds it.
        AbsSingleController[] controllers = new AbsSingleController[]{
                new SoftVersionController(),
                new HardVersionController(),
                new ClearDeviceController(),
                new SnController(),
        };
        getBle().startControllers(controllers);
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventBleConnect(EventBleConnect event) {
        boolean connectSuc = event.isSuccess();
        LogInfra.Log.i(TAG, "onEventBleConnect() connectSuc = " + connectSuc);
        // A successful connect starts the controllers; a failure only shows the disconnected state
        // and does not reset the connection.
        if (connectSuc) {
            AnalyticsRecorder.getInstance().recordTimes("use_count", "ble_connect_suc", addInfo.sku);
            connectControllers();
        } else {
            AnalyticsRecorder.getInstance().recordTimes("use_count", "ble_connect_fail", addInfo.sku);
            showDisconnected();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventClearDevice(EventH1161.EventClearDevice event) {
        if (event.hasData()) {
            if (LogInfra.openLog()) {
                LogInfra.Log.i(TAG, "onEventClearDevice");
            }
        }
        // Each controller-result handler passes its event back through sendEvent after reading it,
        // whether or not the event carries data.
        getBle().sendEvent(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onHardVersionEvent(EventHardVersion hardVersionEvent) {
        if (hardVersionEvent.hasData()) {
            String hardVersion = hardVersionEvent.getHardVersion();
            if (LogInfra.openLog()) {
                LogInfra.Log.i(TAG, "hardVersion = " + hardVersion);
            }
            addInfo.hardVersion = hardVersion;
        }
        getBle().sendEvent(hardVersionEvent);
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onSnEvent(EventSn eventSn) {
        if (eventSn.hasData()) {
            String sn = eventSn.getSerialNumber();
            if (LogInfra.openLog()) {
                LogInfra.Log.i(TAG, "device = " + sn);
            }
            addInfo.sn = sn;
        }
        getBle().sendEvent(eventSn);
        // Binding starts only when an SN was received; an SN event without data leaves the device
        // unbound.
        if (eventSn.hasData()) {
            DeviceExtMode deviceExtMode = new DeviceExtMode();
            // A new device starts with an empty JSON object as its last data, and its settings
            // hold the BindExt JSON.
            deviceExtMode.setLastDeviceData("{}");
            deviceExtMode.setDeviceSettings(buildBindExtJson());
            // bindDevice() in startBind() reads this device field, so it must be assigned before
            // binding.
            this.device = new AbsDevice(addInfo.sn, addInfo.sku, addInfo.hardVersion,
                    addInfo.softVersion, addInfo.deviceName, addInfo.goodsType, deviceExtMode);
            startBind();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onSoftVersionEvent(EventSoftVersion softVersionEvent) {
        if (softVersionEvent.hasData()) {
            String softVersion = softVersionEvent.getSoftVersion();
            if (LogInfra.openLog()) {
                LogInfra.Log.i(TAG, "softVersion = " + softVersion);
            }
            addInfo.softVersion = softVersion;
        }
        getBle().sendEvent(softVersionEvent);
    }

    private String buildBindExtJson() {
        BindExt bindExt = new BindExt(addInfo.pactType, addInfo.pactCode);
        bindExt.deviceName = addInfo.deviceName;
        bindExt.bleName = addInfo.bleName;
        bindExt.address = addInfo.address;
        return JsonUtil.toJson(bindExt);
    }

    private void startBind() {
        bindDevice(device);
    }

    @Override
    protected void onBindSuccess(DeviceBindResponse res) {
        onBindSucceeded();
    }

    @Override
    protected void onBindError(ErrorResponse response) {
        // Any bind error is shown through showBindError with true; the connection is not reset
        // here.
        showBindError(true);
    }

    private void onBindSucceeded() {
        // Hides the dialog, stops the heartbeat and closes Bluetooth before leaving. It then
        // finishes every activity except the main one, opens the naming screen with the collected
        // AddInfo and clears the hint flag.
        hide();
        getBle().stopHeart();
        BleController.getInstance().closeBt();
        ActivityMgr.getInstance().finishAllExceptMain();
        DeviceNameAc.launch(context, addInfo);
        PickupHintM.getInstance().saveHintShown(false);
    }

    @Override
    protected void onCloseClicked() {
        // Closing the dialog releases the connection and unregisters events.
        resetConnection();
    }

    private void resetConnection() {
        // Stops the heartbeat, closes Bluetooth, stops event delivery to this class and resets the
        // Ble state, undoing the constructor's registration.
        getBle().stopHeart();
        BleController.getInstance().closeBt();
        getBle().setEventRegistered(false, this.getClass().getName());
        getBle().reset();
    }
}
