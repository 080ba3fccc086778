/*
 * Connect dialog for lights that report their own identity. After connecting it reads the switch
 * state, software version, hardware version and serial number in that order, then binds the
 * device. Each response event either resends the current controller on failure or stores the value
 * and advances to the next. The serial number becomes the device id. With an account token the
 * device is bound through bindDevice; without one it is saved to the offline device list. Both
 * paths end on the device naming page, which receives the collected values and the needWifi flag.
 */
package com.solritor.lightbelt.add.connect;

import android.app.Activity;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.os.Bundle;

import com.lanronia.base2home.device.net.DeviceBindResponse;
import com.lanronia.base2home.main.AbsDevice;
import com.lanronia.base2home.main.DeviceExtMode;
import com.lanronia.base2home.main.OfflineDeviceListConfig;
import com.lanronia.base2home.main.choose.ChooseDeviceFinishEvent;
import com.lanronia.home.account.config.AccountConfig;
import com.solritor.base2app.BaseApplication;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.network.ErrorResponse;
import com.solritor.base2app.ui.ActivityMgr;
import com.solritor.base2app.util.JsonUtil;
import com.solritor.base2app.util.JumpUtil;
import com.solritor.lightbelt.LightbeltApplicationImp;
import com.solritor.lightbelt.R;
import com.solritor.lightbelt.add.name.DeviceNameActivity;
import com.solritor.lightbelt.light.controller.IController;
import com.solritor.lightbelt.light.controller.SwitchController;
import com.solritor.lightbelt.light.controller.VersionController;
import com.solritor.lightbelt.light.controller.devInfo.HwVersionController;
import com.solritor.lightbelt.light.controller.devInfo.SnController;
import com.solritor.lightbelt.light.event.EventHwVersion;
import com.solritor.lightbelt.light.event.EventSn;
import com.solritor.lightbelt.light.event.EventSwitch;
import com.solritor.lightbelt.light.event.EventVersion;
import com.solritor.lightbelt.light.event.HeartEvent;
import com.solritor.lightbelt.main.DeviceSettings;
import com.solritor.lightbelt.main.model.LastDeviceData;
import com.solritor.lightbelt.sku.Sku;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NewLightConnectDialog extends LightConnectDialog {
    private String bleAddress;
    private String deviceName;
    private String bleName;
    /**
     * Passed through unchanged to the naming page under intent_ac_key_need_wifi.
     */
    private boolean needWifi;
    private String deviceId;
    /**
     * versionSoft, versionHard and deviceId are filled in by the response events; the controller
     * order has both versions stored before the serial event calls toBindDevice.
     */
    private String versionSoft;
    private String versionHard;

    private NewLightConnectDialog(Context context, BluetoothDevice device, String sku, String deviceName, boolean needWifi) {
        super(context, device, sku);
        this.bleAddress = device.getAddress();
        this.deviceName = deviceName;
        this.bleName = device.getName();
        this.needWifi = needWifi;
    }

    public static NewLightConnectDialog create(Context context, BluetoothDevice device, String sku, String deviceName, boolean needWifi) {
        return new NewLightConnectDialog(context, device, sku, deviceName, needWifi);
    }

    @Override
    protected IController[] createControllers() {
        // The array order is the order LightInfoReadRunnable walks, and onEventSn ends the
        // sequence by binding instead of advancing.
        IController[] controllers = new IController[4];
        controllers[0] = new SwitchController();
        controllers[1] = new VersionController();
        controllers[2] = new HwVersionController();
        controllers[3] = new SnController();
        return controllers;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventSwitch(EventSwitch event) {
        boolean result = event.result;
        // Events with switchValid set are ignored here, so only those with it false count as the
        // reply to the switch controller.
        if (event.switchValid) {
            return;
        }
        LogInfra.Log.i(TAG, "onEventSwitch() result = " + result);
        if (!result) {
            retryCurrentController();
        } else {
            // A successful switch read also fires a heart event before the version read is
            // scheduled.
            HeartEvent.sendHeartEvent();
            advanceController();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChooseDeviceFinishEvent(ChooseDeviceFinishEvent event) {
        // Clears the keep-connected flag directly as well as through hide, since hide runs only
        // while the dialog is still showing.
        LightbeltApplicationImp.keepBleConnected = false;
        if (this.isShowing()) {
            this.hide();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventVersion(EventVersion event) {
        boolean result = event.result;
        LogInfra.Log.i(TAG, "onEventVersion() result = " + result);
        if (!result) {
            retryCurrentController();
        } else {
            versionSoft = event.version;
            LogInfra.Log.w(TAG, "versionSoft = " + versionSoft);
            advanceController();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventHwVersion(EventHwVersion event) {
        boolean result = event.result;
        LogInfra.Log.i(TAG, "onEventHwVersion() result = " + result);
        if (!result) {
            retryCurrentController();
        } else {
            versionHard = event.getHwVersion();
            LogInfra.Log.w(TAG, "versionHard = " + versionHard);
            advanceController();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventSn(EventSn event) {
        boolean result = event.result;
        LogInfra.Log.i(TAG, "onEventSn() result = " + result);
        if (!result) {
            retryCurrentController();
        } else {
            deviceId = event.getSn();
            LogInfra.Log.w(TAG, "deviceId = " + deviceId);
            // The serial is the last read, so success binds instead of advancing, and no further
            // controller is sent.
            toBindDevice();
        }
    }

    private void toBindDevice() {
        DeviceSettings settings = new DeviceSettings();
        settings.device = deviceId;
        settings.deviceName = deviceName;
        settings.versionSoft = versionSoft;
        settings.versionHard = versionHard;
        settings.sku = sku;
        settings.address = bleAddress;
        settings.bleName = bleName;
        // The settings object is serialized as the ext JSON and paired with a freshly constructed
        // LastDeviceData, while the same values also fill the AbsDevice fields.
        String ext = JsonUtil.toJson(settings);
        String lastData = JsonUtil.toJson(new LastDeviceData());
        DeviceExtMode extModel = new DeviceExtMode(lastData, ext);
        absDevice = new AbsDevice(
                settings.device,
                settings.sku,
                settings.versionHard,
                settings.versionSoft,
                settings.deviceName,
                extModel);
        // Without a token the server bind is skipped; the device is stored in the offline list and
        // the flow goes straight to naming.
        boolean hadToken = AccountConfig.read().isHadToken();
        LogInfra.Log.w(TAG, "toBindDevice() hadToken = " + hadToken);
        if (hadToken) {
            this.bindDevice(absDevice);
        } else {
            OfflineDeviceListConfig.read().addOfflineDevice(absDevice);
            toDeviceNamePage();
        }
    }

    @Override
    protected void onBindError(ErrorResponse response) {
        LogInfra.Log.w(TAG, "bindError();提示重新绑定");
        // Any bind error is shown with true, unlike the other-account case in onBindSuccess, which
        // passes false.
        this.showBindError(true);
    }

    @Override
    protected void onBindSuccess(DeviceBindResponse response) {
        // Only skus flagged by isNotSupportOtherBoundSku check whether another account already
        // bound the device. For example, such a sku with otherBound true shows a toast and the
        // bind error instead of the naming page.
        boolean notSupportOtherBoundSku = Sku.isNotSupportOtherBoundSku(sku);
        LogInfra.Log.i(TAG, "bindSuc() notSupportOtherBoundSku = " + notSupportOtherBoundSku);
        if (!notSupportOtherBoundSku) {
            toDeviceNamePage();
        } else {
            boolean otherBound = response.isOtherBound();
            LogInfra.Log.i(TAG, "otherBound = " + otherBound);
            if (otherBound) {
                toast(R.string.device_had_bound_by_other_account);
                this.showBindError(false);
            } else {
                toDeviceNamePage();
            }
        }
    }

    private void toDeviceNamePage() {
        // When the app is in the background nothing happens, so the dialog stays shown and no page
        // opens.
        if (BaseApplication.getBaseApplication().isInBackground()) {
            return;
        }
        this.hide();
        Bundle bundle = new Bundle();
        bundle.putBoolean("intent_ac_key_need_wifi", this.needWifi);
        bundle.putString("intent_ac_key_sku", sku);
        bundle.putString("intent_ac_key_device_bluetooth_address", bleAddress);
        bundle.putString("intent_ac_key_device_name", deviceName);
        bundle.putString("intent_ac_key_device_uuid", deviceId);
        bundle.putString("intent_ac_key_ble_name", bleName);
        // Closes every activity but the main one before the jump, so the naming page opens on top
        // of main; context must be an Activity for the cast.
        ActivityMgr.getInstance().finishAllExceptMain();
        JumpUtil.jumpWithBundle((Activity) context, DeviceNameActivity.class, false, bundle);
    }

}
