/*
 * Drives BLE pairing for a tapped device and then binds it. Building the dialog registers it for
 * BLE events, and onConnecting starts the connection. A successful EventBleConnect starts six
 * controllers that read the soft and hard versions, the Wi-Fi soft and hard versions, the Wi-Fi
 * MAC and the serial number. Each result handler stores its value in the shared AddInfo and passes
 * the event back to the BLE manager. The serial-number handler then builds the device, with the
 * Wi-Fi details as settings, and binds it. A successful bind opens the naming screen, and a failed
 * connect or the close button tears the link down.
 */
package com.lanronia.straightfloorlamp.add;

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
import com.lanronia.straightfloorlamp.ble.Ble;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.network.ErrorResponse;
import com.solritor.base2app.util.JsonUtil;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ConnectDialog extends AbsConnectDialog {
    /**
     * Filled in step by step as controller events arrive, and handed on to the naming screen after
     * binding.
     */
    private AddInfo addInfo;

    protected ConnectDialog(Context context, BluetoothDevice bluetoothDevice, AddInfo addInfo) {
        super(context, bluetoothDevice);
        this.addInfo = addInfo;
        // Paired with the unregister in disconnectBle, which uses the same class-name key.
        ble().setEventRegistered(true, getClass().getName());
    }

    private void gotoDeviceName() {
        // The dialog is hidden and every activity other than the main one is finished before
        // naming starts with the collected AddInfo.
        hide();
        ActivityMgr.getInstance().finishAllExceptMain();
        DeviceNameAc.startWithInfo(context, addInfo);
    }

    private void disconnectBle() {
        // Stops the heartbeat before closing Bluetooth, then unregisters this dialog and resets
        // the shared Ble.instance.
        ble().stopHeart();
        BleController.getInstance().closeBt();
        ble().setEventRegistered(false, getClass().getName());
        ble().reset();
    }

    public static ConnectDialog create(Context context, BluetoothDevice bluetoothDevice, AddInfo addInfo) {
        return new ConnectDialog(context, bluetoothDevice, addInfo);
    }

    private String buildDeviceSettings() {
        // The Wi-Fi fields stay null if their events had not succeeded before the serial number
        // arrived, because this runs from the serial-number handler.
        BindExt bindExt = new BindExt(addInfo.pactType, addInfo.pactCode);
        bindExt.deviceName = addInfo.deviceName;
        bindExt.bleName = addInfo.bleName;
        bindExt.address = addInfo.bleAddress;
        bindExt.wifiMac = addInfo.wifiMac;
        bindExt.wifiSoftVersion = addInfo.wifiSoftVersion;
        bindExt.wifiHardVersion = addInfo.wifiHardVersion;
        return JsonUtil.toJson(bindExt);
    }

    @Override
    protected void onBindError(ErrorResponse baseResponse) {
        // Only shows the error; unlike onConnectFailed, no BLE teardown happens here.
        showBindError(true);
    }

    @Override
    protected void onBindSuccess(DeviceBindResponse deviceBindResponse) {
        gotoDeviceName();
    }

    @Override
    protected void onConnectFailed() {
        // The link is torn down before hiding, so no connection stays open behind a closed dialog.
        disconnectBle();
        hide();
    }

    @Override
    protected void onConnecting() {
        // A false return is treated at once as a failed connection; otherwise the outcome arrives
        // later as an EventBleConnect.
        boolean result = ble().connectBle(bluetoothDevice, true);
        if (!result) {
            ConnectDialog.this.onConnectFailed();
        }
    }

    @Override
    protected void onCloseClicked() {
        // Closing mid-pairing runs the same teardown as a failed connection but leaves hiding to
        // the base dialog.
        disconnectBle();
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventBleConnect(EventBleConnect event) {
        boolean connectSuc = event.isSuccess();
        LogInfra.Log.i(TAG, "onEventBleConnect() connectSuc = " + connectSuc);
        // On success the controllers start reading device details. On failure only the
        // disconnected state is shown, and the link is not torn down here.
        if (connectSuc) {
            AnalyticsRecorder.getInstance().recordTimes("use_count", "ble_connect_suc", addInfo.sku);
            registerControllers();
        } else {
            AnalyticsRecorder.getInstance().recordTimes("use_count", "ble_connect_fail", addInfo.sku);
            showDisconnected();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onHardVersionEvent(EventHardVersion hardVersion) {
        if (hardVersion.isSuccess()) {
            String hardVersionData = hardVersion.getHardVersion();
            if (LogInfra.openLog()) {
                LogInfra.Log.i(TAG, "hardVersion = " + hardVersionData);
            }
            addInfo.versionHard = hardVersionData;
        }
        // The event is forwarded whether or not it succeeded; a failed read just leaves the stored
        // value unchanged.
        ble().sendEvent(hardVersion);
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onSnEvent(EventSn sn) {
        if (sn.isSuccess()) {
            String device = sn.getSerialNumber();
            if (LogInfra.openLog()) {
                LogInfra.Log.i(TAG, "device = " + device);
            }
            addInfo.device = device;
        }
        ble().sendEvent(sn);
        // Binding waits for the serial number, which supplies the device id. The versions and
        // Wi-Fi values are whatever earlier events stored by then, or null if those events have
        // not arrived yet.
        if (sn.isSuccess()) {
            DeviceExtMode mode = new DeviceExtMode();
            // A new device starts with an empty JSON object as its last device data.
            mode.setLastDeviceData("{}");
            mode.setDeviceSettings(buildDeviceSettings());
            // Sets the inherited device field before bindDevice is called with it.
            device = new AbsDevice(addInfo.device, addInfo.sku, addInfo.versionHard, addInfo.versionSoft, addInfo.deviceName, addInfo.goodsType, mode);
            bindDevice(device);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onSoftVersionEvent(EventSoftVersion softVersion) {
        if (softVersion.isSuccess()) {
            String softVersionData = softVersion.getSoftVersion();
            if (LogInfra.openLog()) {
                LogInfra.Log.i(TAG, "softVersion = " + softVersionData);
            }
            // Stored as versionSoft, which the AbsDevice built on serial-number success takes in.
            addInfo.versionSoft = softVersionData;
        }
        ble().sendEvent(softVersion);
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onWifiHardVersionEvent(EventWifiHardVersion wifiVersion) {
        if (wifiVersion.isSuccess()) {
            String wifi = wifiVersion.getWifiHardVersion();
            if (LogInfra.openLog()) {
                LogInfra.Log.i(TAG, "onWifiHardVersionEvent() hardVersion = " + wifi);
            }
            // Carried into BindExt as wifiHardVersion when the bind settings are built.
            addInfo.wifiHardVersion = wifi;
        }
        ble().sendEvent(wifiVersion);
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onWifiMacEvent(EventWifiMac eventWifiMac) {
        if (eventWifiMac.isSuccess()) {
            String wifiMac = eventWifiMac.getMacAddress();
            if (LogInfra.openLog()) {
                LogInfra.Log.i(TAG, "onWifiMacEvent() mac = " + wifiMac);
            }
            // Goes into BindExt and also travels in AddInfo to the Wi-Fi choose screen.
            addInfo.wifiMac = wifiMac;
        }
        ble().sendEvent(eventWifiMac);
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onWifiSoftVersionEvent(EventWifiSoftVersion wifiSoftVersion) {
        if (wifiSoftVersion.isSuccess()) {
            String wifiVersion = wifiSoftVersion.getWifiSoftVersion();
            if (LogInfra.openLog()) {
                LogInfra.Log.i(TAG, "onWifiSoftVersionEvent() softVersion = " + wifiVersion);
            }
            addInfo.wifiSoftVersion = wifiVersion;
        }
        ble().sendEvent(wifiSoftVersion);
    }

    private AbsBle ble() {
        // Every call goes through the shared Ble.instance, so registration, connection and reset
        // all act on the same manager.
        return Ble.instance;
    }

    protected void registerControllers() {
        // The serial-number controller is listed last; its success handler is the one that starts
        // binding.
        AbsSingleController[] controllers = {new SoftVersionController(), new HardVersionController(), new WifiSoftVersionController(), new WifiHardVersionController(), new WifiMacController(), new SnController()};
        ble().startControllers(controllers);
    }
}
