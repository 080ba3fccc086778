/*
 * Drives connecting and registering a newly chosen barbecue device over BLE. onConnecting opens
 * the GATT connection. On a successful connect event the dialog starts a DeviceInfoReadRunnable
 * that reads software version, hardware version and serial number; each reply event either
 * advances the runnable or resumes it after a failure. Once the serial arrives, the values become
 * an AbsDevice, which is bound to the account when a token exists or saved as an offline device
 * otherwise, and both paths end on the device-naming screen.
 * BarbecueApplicationImp.forceBleDisconnect is set true on show and reset by hide and the
 * choose-finished event.
 */
package com.lanronia.tool.barbecue.custom;

import android.app.Activity;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.lanronia.base2home.analytics.AnalyticsRecorder;
import com.lanronia.base2home.custom.AbsConnectDialog;
import com.lanronia.base2home.device.net.DeviceBindResponse;
import com.lanronia.base2home.main.AbsDevice;
import com.lanronia.base2home.main.DeviceExtMode;
import com.lanronia.base2home.main.OfflineDeviceListConfig;
import com.lanronia.base2home.main.choose.ChooseDeviceFinishEvent;
import com.solritor.base2app.ui.ActivityMgr;
import com.lanronia.ble.BleController;
import com.lanronia.ble.event.EventBleConnect;
import com.lanronia.home.account.config.AccountConfig;
import com.lanronia.tool.barbecue.BarbecueApplicationImp;
import com.lanronia.tool.barbecue.ble.BarbecuerGattCallbackImp;
import com.lanronia.tool.barbecue.ble.DeviceInfoReadRunnable;
import com.lanronia.tool.barbecue.ble.controller.HwVersionController;
import com.lanronia.tool.barbecue.ble.controller.IController;
import com.lanronia.tool.barbecue.ble.controller.SnController;
import com.lanronia.tool.barbecue.ble.controller.VersionController;
import com.lanronia.tool.barbecue.event.EventHwVersion;
import com.lanronia.tool.barbecue.event.EventSn;
import com.lanronia.tool.barbecue.event.EventVersion;
import com.lanronia.tool.barbecue.event.HeartEvent;
import com.lanronia.tool.barbecue.model.DeviceSettings;
import com.lanronia.tool.barbecue.model.LastDeviceData;
import com.lanronia.tool.barbecue.ui.DeviceNameAc;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.network.ErrorResponse;
import com.solritor.base2app.util.JsonUtil;
import com.solritor.base2app.util.JumpUtil;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ConnectDialog extends AbsConnectDialog {
    private String deviceId;
    private String bleName;
    /**
     * Main-looper handler shared with the info-read runnable; the event subscribers below also run
     * on the main thread.
     */
    protected Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Null until the first successful connect event; readNextInfo and onReadFailed dereference it,
     * so they must only follow startDeviceInfoRead.
     */
    private DeviceInfoReadRunnable deviceInfoRunnable;

    private String sku;
    private String softVersion;
    private String hardVersion;

    private String deviceName;
    private String address;
    /**
     * Fresh empty object, serialized as the device's last-data JSON when the device is built.
     */
    private LastDeviceData lastDeviceData;

    private ConnectDialog(Context context, BluetoothDevice bluetoothDevice, String sku, String deviceName, String bleName) {
        super(context, bluetoothDevice);
        this.sku = sku;
        this.deviceName = deviceName;
        this.bleName = bleName;
        address = bluetoothDevice.getAddress();
        lastDeviceData = new LastDeviceData();
    }

    public static ConnectDialog newInstance(Context context, BluetoothDevice bluetoothDevice, String sku, String deviceName, String bleName) {
        return new ConnectDialog(context, bluetoothDevice, sku, deviceName, bleName);
    }

    private void startDeviceInfoRead() {
        // Removes callbacks of a runnable left from an earlier connect before replacing it, so
        // they don't keep running next to the new read.
        handler.removeCallbacks(deviceInfoRunnable);

        HeartEvent.sendHeartEvent();
        IController[] controllers = createControllers();
        deviceInfoRunnable = new DeviceInfoReadRunnable(handler, controllers);
        deviceInfoRunnable.start();
    }

    private void cancelDeviceInfoRead() {
        handler.removeCallbacks(deviceInfoRunnable);
        // On a failed connect, any pending read is dropped and the dialog switches to its
        // disconnected state.
        showDisconnected();
    }

    @Override
    protected void dialogOnShow() {
        super.dialogOnShow();

        // Stays true while the dialog is visible; hide and onChooseDeviceFinishEvent set it back
        // to false.
        BarbecueApplicationImp.forceBleDisconnect = true;
    }


    @Override
    protected void onBindSuccess(DeviceBindResponse bindResponse) {
        LogInfra.Log.i(TAG, "bindSuc()");
        jumpToDeviceName();
    }

    @Override
    protected void onBindError(ErrorResponse errorResponse) {
        LogInfra.Log.w(TAG, "bindError();提示重新绑定");
        showBindError(true);
    }

    private void jumpToDeviceName() {
        // hide also clears the flag and closes the BLE link before navigating.
        ConnectDialog.this.hide();
        Bundle bundle = DeviceNameAc.createArguments(ConnectDialog.this.sku, ConnectDialog.this.deviceId, deviceName);
        ActivityMgr.getInstance().finishAllExceptMain();
        // Casts context to Activity, so this dialog must be created with an Activity context.
        JumpUtil.jumpWithBundle((Activity) context, DeviceNameAc.class, false, bundle);
    }

    @Override
    public void hide() {
        BarbecueApplicationImp.forceBleDisconnect = false;
        // Closes the link opened by onConnecting before the base dismiss.
        BleController.getInstance().closeBt();
        super.hide();
    }

    @Override
    protected void onConnectFailed() {
        hide();
    }

    @Override
    protected void onConnecting() {
        // If connect returns false, no attempt was started and the dialog hides at once; otherwise
        // the result arrives as EventBleConnect.
        boolean isConnecting = BleController.getInstance().connect(bluetoothDevice, new BarbecuerGattCallbackImp(), false);

        if (!isConnecting) {
            onConnectFailed();
        }
    }

    @Override
    protected void onCloseClicked() {
        BleController.getInstance().closeBt();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChooseDeviceFinishEvent(ChooseDeviceFinishEvent event) {
        BarbecueApplicationImp.forceBleDisconnect = false;
        if (isShowing()) {
            hide();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBleConnect(EventBleConnect event) {
        // Any connect result, success or not, ends the base dialog's timeout.
        cancelTimeout();
        boolean connectSuc = event.isSuccess();
        LogInfra.Log.i(TAG, "onEventBleConnect() connectSuc = " + connectSuc);
        if (connectSuc) {
            AnalyticsRecorder.getInstance().recordTimes("use_count", "ble_connect_suc", sku);
            startDeviceInfoRead();
        } else {
            AnalyticsRecorder.getInstance().recordTimes("use_count", "ble_connect_fail", sku);
            cancelDeviceInfoRead();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventVersion(EventVersion event) {
        boolean result = event.ok;
        LogInfra.Log.i(TAG, "onEventVersion() result = " + result);
        if (!result) {
            onReadFailed();
        } else {
            softVersion = event.version;
            LogInfra.Log.w(TAG, "versionSoft = " + softVersion);
            readNextInfo();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventHwVersion(EventHwVersion event) {
        boolean result = event.ok;
        LogInfra.Log.i(TAG, "onEventHwVersion() result = " + result);
        if (!result) {
            onReadFailed();
        } else {
            hardVersion = event.getHwVersion();
            LogInfra.Log.w(TAG, "versionHard = " + hardVersion);
            readNextInfo();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventSn(EventSn event) {
        boolean result = event.ok;
        LogInfra.Log.i(TAG, "onEventSn() result = " + result);
        if (!result) {
            onReadFailed();
        } else {
            deviceId = event.getSn();
            LogInfra.Log.w(TAG, "deviceId = " + deviceId);
            toBindDevice2();
        }
    }


    /**
     * onEventSn binds immediately, so the version and hardware-version replies must already have
     * filled softVersion and hardVersion when the serial arrives; the controllers are listed in
     * that order.
     */
    protected IController[] createControllers() {
        return new IController[]{
                new VersionController(),
                new HwVersionController(),
                new SnController()
        };
    }

    private void toBindDevice2() {
        DeviceSettings deviceSettings = new DeviceSettings();
        deviceSettings.device = deviceId;
        deviceSettings.deviceName = deviceName;
        deviceSettings.versionSoft = softVersion;
        deviceSettings.versionHard = hardVersion;
        deviceSettings.sku = sku;
        deviceSettings.address = address;
        deviceSettings.bleName = bleName;
        // The ext data carries two JSON strings: the empty last-data object and the full settings,
        // which include the BLE address and name kept from construction.
        DeviceExtMode deviceExtMode = new DeviceExtMode(JsonUtil.toJson(lastDeviceData), JsonUtil.toJson(deviceSettings));
        device = new AbsDevice(deviceSettings.device, deviceSettings.sku, deviceSettings.versionHard,
                deviceSettings.versionSoft, deviceSettings.deviceName, deviceExtMode);
        boolean hadToken = AccountConfig.read().isHadToken();
        LogInfra.Log.w(TAG, "toBindDevice() hadToken = " + hadToken);
        // With a token, the base bindDevice call reports back through onBindSuccess or
        // onBindError. Without one, the device is saved to the offline list and the naming screen
        // opens directly.
        if (hadToken) {
            bindDevice(device);
        } else {
            OfflineDeviceListConfig.read().addOfflineDevice(device);
            jumpToDeviceName();
        }
    }

    protected void readNextInfo() {
        // Reports the current read as successful to the runnable.
        deviceInfoRunnable.onSendSuccess();
    }

    protected void onReadFailed() {
        // A failed read resumes the runnable instead of ending the flow; what it does next is up
        // to DeviceInfoReadRunnable.
        deviceInfoRunnable.resume();
    }
}
