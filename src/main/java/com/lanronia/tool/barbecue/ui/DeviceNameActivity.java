/*
 * Device-naming screen that reads the device's sku, uuid, name and Bluetooth identifiers from the
 * launching intent. It saves a new name in one of two ways. With an account token it uses the base
 * class's requestRename. Otherwise it writes the name straight into the offline device list. After
 * a local save, a callback, or a skip, it jumps to the configured main activity with the identity
 * fields. The jump is skipped while the app is in the background.
 */
package com.lanronia.tool.barbecue.ui;

import android.content.Intent;
import android.os.Bundle;

import com.lanronia.base2home.config.Base2homeConfig;
import com.lanronia.base2home.device.AbsDeviceNameActivity;
import com.lanronia.base2home.main.AbsDevice;
import com.lanronia.base2home.main.DeviceExtMode;
import com.lanronia.base2home.main.OfflineDeviceListConfig;
import com.lanronia.base2home.main.tab.EventTabDefault;
import com.lanronia.home.account.config.AccountConfig;
import com.lanronia.tool.barbecue.BarbecueApplicationImp;
import com.lanronia.tool.barbecue.model.DeviceSettings;
import com.solritor.base2app.BaseApplication;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.util.JsonUtil;
import com.solritor.base2app.util.JumpUtil;

public class DeviceNameActivity extends AbsDeviceNameActivity {
    private String sku;
    private String deviceUuid;
    private String deviceName;
    private String bluetoothAddress;
    private String bleName;

    // Back navigation is disabled on this screen
    @Override
    public void onBackPressed() {
    }

    @Override
    protected void handleIntent(Intent intent) {
        BarbecueApplicationImp.forceBleDisconnect = false;
        // The extras read here use the same keys that updateDoneButton writes back into its
        // bundle, so any missing extra stays null and is passed along as null.
        sku = intent.getStringExtra("intent_ac_key_sku");
        deviceName = intent.getStringExtra("intent_ac_key_device_name");
        deviceUuid = intent.getStringExtra("intent_ac_key_device_uuid");

        bluetoothAddress = intent.getStringExtra("intent_ac_key_device_bluetooth_address");
        bleName = intent.getStringExtra("intent_ac_key_ble_name");
    }

    @Override
    protected String getDeviceUuid() {
        return deviceUuid;
    }

    @Override
    protected String getDeviceModel() {
        return sku;
    }

    /**
     * Despite its name, this ends the naming flow. It posts the default-tab event and jumps to the
     * main activity with the identity fields and the current deviceName. In the background it
     * returns before doing either, so the user stays on this screen.
     */
    private void updateDoneButton() {
        if (BaseApplication.getBaseApplication().isInBackground()) {
            return;
        }
        EventTabDefault.sendEventTabDefault();

        Bundle bundle = new Bundle();
        bundle.putString("intent_ac_key_sku", sku);
        bundle.putString("intent_ac_key_device_uuid", deviceUuid);
        bundle.putString("intent_ac_key_device_name", deviceName);
        bundle.putString("intent_ac_key_device_bluetooth_address", bluetoothAddress);
        bundle.putString("intent_ac_key_ble_name", bleName);
        JumpUtil.jumpWithBundle(this, Base2homeConfig.getConfig().getMainAcClass(), true, bundle);
    }

    @Override
    protected void onNameSaved(String name) {
        // Updating deviceName before the jump makes the main activity receive the saved name
        // rather than the one from the intent.
        deviceName = name;
        updateDoneButton();
    }

    @Override
    protected void submitName(String lightName) {
        // With a token, the rename goes to the server through requestRename behind a loading
        // indicator. Without one, the name is written to the offline record and to the deviceName
        // inside its serialized settings JSON.
        if (AccountConfig.read().isHadToken()) {
            showLoading();
            requestRename(lightName);
        } else {
            AbsDevice offlineDevice = OfflineDeviceListConfig.read().getDevices(sku, deviceUuid);
            // With no matching offline record nothing can be saved, so the method returns without
            // jumping.
            if (offlineDevice == null) {
                LogInfra.Log.e(TAG, "未找到对应的设备信息");
                return;
            }
            offlineDevice.setDeviceName(lightName);

            DeviceExtMode deviceExt = offlineDevice.getDeviceExt();
            String deviceSettingsJson = deviceExt.getDeviceSettings();
            // Settings are stored as JSON on the device ext, so they are parsed, edited and
            // re-serialized. JSON that fails to parse returns before addOfflineDevice, so neither
            // name change is stored.
            DeviceSettings deviceSettings = JsonUtil.fromJson(deviceSettingsJson, DeviceSettings.class);
            if (deviceSettings == null) {
                LogInfra.Log.e(TAG, "deviceSettings fromJson to error; deviceSettingsJson = " + deviceSettingsJson);
                return;
            }

            deviceSettings.deviceName = lightName;

            deviceSettingsJson = JsonUtil.toJson(deviceSettings);

            deviceExt.setDeviceSettings(deviceSettingsJson);

            // This is the only store call, so both the record's name and its settings JSON must be
            // changed before it.
            OfflineDeviceListConfig.read().addOfflineDevice(offlineDevice);

            deviceName = lightName;
            updateDoneButton();
        }
    }

    @Override
    protected void onSkipClicked() {
        updateDoneButton();
    }
}
