/*
 * Connect dialog for older lights, which read only the switch state and software version before
 * binding. The device id is fixed in the constructor: with an account token it is generated from
 * the account id and the Bluetooth name, otherwise it is the Bluetooth address. The hardware
 * version is a constant. A successful version event binds through bindDevice when a token is
 * present, or stores the device offline otherwise. Both a bind success and the offline path open
 * the naming page.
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
import com.solritor.lightbelt.add.name.DeviceNameActivity;
import com.solritor.lightbelt.light.controller.IController;
import com.solritor.lightbelt.light.controller.SwitchController;
import com.solritor.lightbelt.light.controller.VersionController;
import com.solritor.lightbelt.light.event.EventSwitch;
import com.solritor.lightbelt.light.event.EventVersion;
import com.solritor.lightbelt.light.event.HeartEvent;
import com.solritor.lightbelt.main.DeviceSettings;
import com.solritor.lightbelt.main.model.LastDeviceData;
import com.solritor.lightbelt.sku.Uuid;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class OldLightConnectDialog extends LightConnectDialog {
    private String bleAddress;
    private String deviceName;
    private String bleName;
    private String deviceId;
    private String versionSoft;

    /**
     * Not read from the device; every old light is reported with this fixed hardware version.
     */
    private String versionHard = "1.00.00";

    private OldLightConnectDialog(Context context, BluetoothDevice device, String sku, String deviceName) {
        super(context, device, sku);
        this.bleAddress = device.getAddress();
        this.deviceName = deviceName;
        this.bleName = device.getName();
        AccountConfig config = AccountConfig.read();
        // The token state is sampled here to choose the id, while toBindDevice reads it again to
        // choose the bind path.
        if (config.isHadToken()) {
            deviceId = Uuid.generateUuid(config.getAccountId(), bleName);
        } else {
            deviceId = bleAddress;
        }

    }

    public static OldLightConnectDialog create(Context context, BluetoothDevice device, String sku, String deviceName) {
        return new OldLightConnectDialog(context, device, sku, deviceName);
    }

    @Override
    protected void onBindError(ErrorResponse response) {
        LogInfra.Log.w(TAG, "bindError();提示重新绑定");
        this.showBindError(true);
    }

    @Override
    protected void onBindSuccess(DeviceBindResponse response) {
        // Unlike the new-light dialog, no other-account check is made, so every bind success opens
        // the naming page.
        LogInfra.Log.i(TAG, "bindSuc()");
        this.toDeviceNamePage();
    }

    @Override
    protected IController[] createControllers() {
        // Two steps only; onEventVersion binds instead of advancing, so the runnable sends nothing
        // after index 1.
        IController[] controllers = new IController[2];
        controllers[0] = new SwitchController();
        controllers[1] = new VersionController();
        return controllers;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventSwitch(EventSwitch event) {
        boolean result = event.result;
        // Events with switchValid set are skipped, so only those with it false advance or retry
        // the switch step.
        if (event.switchValid) {
            return;
        }
        LogInfra.Log.i(TAG, "onEventSwitch() result = " + result);
        if (!result) {
            retryCurrentController();
        } else {
            // A successful switch reply sends a heart event, then moves on to the version read.
            HeartEvent.sendHeartEvent();
            this.advanceController();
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
            // Version is the last step, so success goes straight to binding.
            toBindDevice();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChooseDeviceFinishEvent(ChooseDeviceFinishEvent event) {
        // Cleared here even when the dialog is not showing and hide would not run.
        LightbeltApplicationImp.keepBleConnected = false;
        if (this.isShowing()) {
            this.hide();
        }
    }

    private void toBindDevice() {
        // Read before the settings are built; it decides between the server bind and the offline
        // list.
        boolean hadToken = AccountConfig.read().isHadToken();
        LogInfra.Log.w(TAG, "toBindDevice() hadToken = " + hadToken);
        DeviceSettings settings = new DeviceSettings();
        settings.device = deviceId;
        settings.deviceName = deviceName;
        settings.versionSoft = versionSoft;
        settings.versionHard = versionHard;
        settings.sku = sku;
        settings.address = bleAddress;
        settings.bleName = bleName;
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
        if (hadToken) {
            this.bindDevice(absDevice);
        } else {
            OfflineDeviceListConfig.read().addOfflineDevice(absDevice);
            toDeviceNamePage();
        }
    }

    private void toDeviceNamePage() {
        // In the background the method returns without hiding or navigating.
        if (BaseApplication.getBaseApplication().isInBackground()) {
            return;
        }
        this.hide();
        // Unlike the new-light dialog, no need-wifi flag is put in the bundle.
        Bundle bundle = new Bundle();
        bundle.putString("intent_ac_key_sku", sku);
        bundle.putString("intent_ac_key_device_bluetooth_address", bleAddress);
        bundle.putString("intent_ac_key_device_name", deviceName);
        bundle.putString("intent_ac_key_device_uuid", deviceId);
        bundle.putString("intent_ac_key_ble_name", bleName);
        // Finishes all activities except main before the jump; context must be an Activity for the
        // cast.
        ActivityMgr.getInstance().finishAllExceptMain();
        JumpUtil.jumpWithBundle((Activity) context, DeviceNameActivity.class, false, bundle);
    }

}
