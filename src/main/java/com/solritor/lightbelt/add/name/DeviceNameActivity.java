/*
 * Handles the naming step when adding a Bluetooth light device, then sends the user either to
 * Wi-Fi setup or back home. handleIntent stores the device identity from intent extras. submitName
 * calls requestRename when the account has a token; otherwise it writes the name into the offline
 * device list and into that device's settings JSON. onNameSaved, onSkipClicked and the offline
 * branch all end in goToNextStep. That method opens a Wi-Fi setting screen when needWifi is set,
 * and otherwise calls updateDoneButton to finish other activities and open the home screen plus
 * the SKU's adjust screen.
 */
package com.solritor.lightbelt.add.name;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.lanronia.base2home.config.Base2homeConfig;
import com.lanronia.base2home.device.AbsDeviceNameActivity;
import com.lanronia.base2home.main.AbsDevice;
import com.lanronia.base2home.main.DeviceExtMode;
import com.lanronia.base2home.main.OfflineDeviceListConfig;
import com.lanronia.base2home.main.tab.EventTabDefault;
import com.lanronia.home.account.config.AccountConfig;
import com.solritor.base2app.BaseApplication;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.util.JsonUtil;
import com.solritor.base2app.util.JumpUtil;
import com.solritor.lightbelt.LightbeltApplicationImp;
import com.solritor.lightbelt.add.wifi.H6104WifiSettingActivity;
import com.solritor.lightbelt.add.wifi.SkipWifiSettingActivity;
import com.solritor.lightbelt.main.DeviceSettings;
import com.solritor.lightbelt.sku.Sku;

public class DeviceNameActivity extends AbsDeviceNameActivity {
    private String deviceSku;
    private String deviceName;
    private String deviceUuid;
    private String bluetoothAddress;
    private String bleName;
    /**
     * Name typed by the user. It stays null until onNameSaved or the offline branch of submitName
     * sets it, so forwarded bundles fall back to deviceName.
     */
    private String inputDeviceName;
    /**
     * Defaults to false when the extra is absent, which makes goToNextStep go straight to
     * updateDoneButton.
     */
    private boolean needWifi;

    @Override
    protected void handleIntent(Intent intent) {
        LightbeltApplicationImp.keepBleConnected = false;
        deviceSku = intent.getStringExtra("intent_ac_key_sku");
        deviceName = intent.getStringExtra("intent_ac_key_device_name");
        deviceUuid = intent.getStringExtra("intent_ac_key_device_uuid");
        bluetoothAddress = intent.getStringExtra("intent_ac_key_device_bluetooth_address");
        bleName = intent.getStringExtra("intent_ac_key_ble_name");
        needWifi = intent.getBooleanExtra("intent_ac_key_need_wifi", false);
    }

    private void updateDoneButton() {
        // While the app is in the background this returns without navigating, so no activity is
        // started and the user stays on this screen.
        if (BaseApplication.getBaseApplication().isInBackground()) return;
        EventTabDefault.sendEventTabDefault();
        Bundle bundle = new Bundle();
        bundle.putString("intent_ac_key_sku", deviceSku);
        bundle.putString("intent_ac_key_device_uuid", deviceUuid);
        // A null or empty input falls back to the intent's name; for example, after a skip the
        // original device name is forwarded.
        bundle.putString("intent_ac_key_device_name", TextUtils.isEmpty(inputDeviceName) ? deviceName : inputDeviceName);
        bundle.putString("intent_ac_key_device_bluetooth_address", bluetoothAddress);
        bundle.putString("intent_ac_key_ble_name", bleName);
        Class homeClass = Base2homeConfig.getConfig().getMainAcClass();
        Class jumpClass = Sku.getAdjustClass(deviceSku);

        BaseApplication.getBaseApplication().finishOtherAndStartNewAc(homeClass, jumpClass, bundle);
    }

    @Override
    protected void onNameSaved(String deviceName) {
        this.inputDeviceName = deviceName;
        goToNextStep();
    }

    @Override
    protected void submitName(String deviceName) {
        // With a token, the rename is handed to requestRename after showing loading, and
        // inputDeviceName is not set on this path.
        if(AccountConfig.read().isHadToken()){
            showLoading();
            requestRename(deviceName);
        }else {
            this.inputDeviceName = deviceName;
            AbsDevice device = OfflineDeviceListConfig.read().getDevices(deviceSku, deviceUuid);
            // A missing device, or settings JSON that fails to parse, only logs and returns;
            // goToNextStep is never reached and nothing is saved through addOfflineDevice.
            if (device == null) {
                LogInfra.Log.e(TAG, "未找到对应的设备信息");
                return;
            }
            device.setDeviceName(deviceName);
            DeviceExtMode deviceExt = device.getDeviceExt();
            String deviceSettingsJson = deviceExt.getDeviceSettings();
            DeviceSettings deviceSettings = JsonUtil.fromJson(deviceSettingsJson, DeviceSettings.class);
            if (deviceSettings == null) {
                LogInfra.Log.e(TAG, "deviceSettings fromJson to error; deviceSettingsJson = " + deviceSettingsJson);
                return;
            }
            deviceSettings.deviceName = deviceName;
            String toJson = JsonUtil.toJson(deviceSettings);
            deviceExt.setDeviceSettings(toJson);
            // Saves the device only after both its name and its settings JSON carry the new name,
            // keeping the two consistent.
            OfflineDeviceListConfig.read().addOfflineDevice(device);
            goToNextStep();
        }
    }


    private void goToNextStep() {
        if (needWifi) {
            Bundle bundle = new Bundle();
            bundle.putString("intent_ac_key_device_uuid", deviceUuid);
            bundle.putString("intent_ac_key_sku", deviceSku);
            bundle.putString("intent_ac_key_device_bluetooth_address", bluetoothAddress);
            bundle.putString("intent_ac_key_device_name", TextUtils.isEmpty(inputDeviceName) ? deviceName : inputDeviceName);
            bundle.putString("intent_ac_key_ble_name", bleName);
            Class wifiAc = SkipWifiSettingActivity.class;
            // H6104 gets its own Wi-Fi screen plus an extra setting-type int; every other SKU uses
            // SkipWifiSettingActivity.
            if (Sku.H6104.name().equals(deviceSku)) {
                wifiAc = H6104WifiSettingActivity.class;
                bundle.putInt("intent_ac_key_h6104_wifi_setting_type",
                        100);
            }
            JumpUtil.jumpWithBundle(this, wifiAc, true, bundle);
        } else {
            updateDoneButton();
        }
    }

    @Override
    protected void onSkipClicked() {
        goToNextStep();
    }

    @Override
    protected String getDeviceUuid() {
        return deviceUuid;
    }

    @Override
    protected String getDeviceModel() {
        return deviceSku;
    }
}
