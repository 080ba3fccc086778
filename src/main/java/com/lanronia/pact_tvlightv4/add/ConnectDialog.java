/*
 * Drives the Bluetooth step of adding a device: it opens the BLE link, reads firmware, Wi-Fi and
 * serial details, binds the device, then opens the naming screen. A successful EventBleConnect
 * starts six read controllers, and each of their result events writes one addInfo field and is
 * forwarded to the Ble instance. The serial-number event builds an AbsDevice from addInfo and
 * calls bindDevice. The bind callbacks then either open DeviceNameAc or report a bind error. The
 * close button and a failed connect both tear down through disconnectBle.
 */
package com.lanronia.pact_tvlightv4.add;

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
import com.lanronia.pact_tvlightv4.R;
import com.lanronia.pact_tvlightv4.ble.Ble;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.network.ErrorResponse;
import com.solritor.base2app.util.JsonUtil;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ConnectDialog extends AbsConnectDialog {
    /**
     * Shared record of the device. The event handlers fill it in, and gotoDeviceName passes this
     * same object to DeviceNameAc.
     */
    private AddInfoV1 addInfo;

    /**
     * Hides the dialog and calls finishAllExceptMain before starting DeviceNameAc with the filled
     * addInfo.
     */
    private void gotoDeviceName() {
        hide();
        ActivityMgr.getInstance().finishAllExceptMain();
        DeviceNameAc.startDeviceNameAc(context, addInfo);
    }

    /**
     * Stops the heartbeat, closes Bluetooth, undoes the registration made in the constructor under
     * this class name, and resets the shared Ble instance. Used both for the close button and for
     * a failed connect.
     */
    private void disconnectBle() {
        getBle().stopHeart();
        BleController.getInstance().closeBt();
        getBle().setEventRegistered(false, this.getClass().getName());
        getBle().reset();
    }

    protected ConnectDialog(Context context, BluetoothDevice bluetoothDevice, AddInfoV1 addInfo) {
        super(context, bluetoothDevice);
        this.addInfo = addInfo;
        getBle().setEventRegistered(true, this.getClass().getName());
    }

    public static ConnectDialog create(Context context, BluetoothDevice bluetoothDevice, AddInfoV1 addInfo) {
        return new ConnectDialog(context, bluetoothDevice, addInfo);
    }


    /**
     * Always the shared Ble.instance, which is the same one SwapLightAc uses later.
     */
    private AbsBle getBle() {
        return Ble.instance;
    }


    /**
     * Copies the type codes, names, BLE address and the Wi-Fi fields gathered by the events into a
     * BindExt, then serialises it to JSON. onSnEvent stores the result as the device settings sent
     * with the bind. Any Wi-Fi field whose event has not yet succeeded keeps its current addInfo
     * value.
     */
    private String buildBindExtJson() {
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
    protected void onBindError(ErrorResponse response) {
        // Passes true to showBindError, whereas the other-account case in onBindSuccess passes
        // false.
        showBindError(true);
    }

    @Override
    protected void onBindSuccess(DeviceBindResponse response) {
        // A successful response can still report that another account owns the device. In that
        // case the user gets a toast and the bind error instead of the naming screen.
        if (response.isOtherBound()) {
            toast(R.string.device_had_bound_by_other_account);
            showBindError(false);
        } else {
            gotoDeviceName();
        }
    }

    @Override
    protected void onConnectFailed() {
        disconnectBle();
        hide();
    }

    @Override
    protected void onConnecting() {
        // A false return means the attempt could not start, so it is handled as a failed connect
        // at once. A true return leaves the outcome to onEventBleConnect.
        boolean connectSuc = getBle().connectBle(bluetoothDevice, true);
        if (!connectSuc) {
            onConnectFailed();
        }
    }

    @Override
    protected void onCloseClicked() {
        disconnectBle();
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
    public void onHardVersionEvent(EventHardVersion event) {
        // Only a successful read changes addInfo, but the event is forwarded to the Ble instance
        // in both cases. The other read handlers below follow the same pattern.
        if (event.isResult()) {
            String hardVersion = event.getHardVersion();
            if (LogInfra.openLog()) {
                LogInfra.Log.i(TAG, "hardVersion = " + hardVersion);
            }
            addInfo.versionHard = hardVersion;
        }
        getBle().sendEvent(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onSnEvent(EventSn event) {
        if (event.isResult()) {
            String serialNumber = event.getSerialNumber();
            if (LogInfra.openLog()) {
                LogInfra.Log.i(TAG, "device = " + serialNumber);
            }
            addInfo.device = serialNumber;
        }
        getBle().sendEvent(event);
        // Bind the device once its serial number is known
        if (event.isResult()) {
            // lastDeviceData starts as an empty JSON object, and the settings carry the BindExt
            // JSON. The AbsDevice is built from whatever addInfo holds at this moment, so a
            // version or Wi-Fi value that arrives after this event is not part of the bind.
            DeviceExtMode deviceExtMode = new DeviceExtMode();
            deviceExtMode.setLastDeviceData("{}");
            deviceExtMode.setDeviceSettings(buildBindExtJson());
            device = new AbsDevice(addInfo.device, addInfo.sku, addInfo.versionHard, addInfo.versionSoft, addInfo.deviceName, addInfo.goodsType, deviceExtMode);
            bindDevice(device);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onSoftVersionEvent(EventSoftVersion event) {
        if (event.isResult()) {
            String softVersion = event.getSoftVersion();
            if (LogInfra.openLog()) {
                LogInfra.Log.i(TAG, "softVersion = " + softVersion);
            }
            addInfo.versionSoft = softVersion;
        }
        getBle().sendEvent(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onWifiHardVersionEvent(EventWifiHardVersion event) {
        if (event.isResult()) {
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
        if (event.isResult()) {
            String mac = event.getMacAddress();
            if (LogInfra.openLog()) {
                LogInfra.Log.i(TAG, "onWifiMacEvent() mac = " + mac);
            }
            addInfo.wifiMac = mac;
        }
        getBle().sendEvent(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onWifiSoftVersionEvent(EventWifiSoftVersion event) {
        if (event.isResult()) {
            String softVersion = event.getWifiSoftVersion();
            if (LogInfra.openLog()) {
                LogInfra.Log.i(TAG, "onWifiSoftVersionEvent() softVersion = " + softVersion);
            }
            addInfo.wifiSoftVersion = softVersion;
        }
        getBle().sendEvent(event);
    }


    /**
     * SnController comes last in the list. Its successful event triggers the bind, which reads the
     * fields the other five set. A failed serial read never calls bindDevice.
     */
    protected void initControllers() {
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
