/*
 * Runs a naming screen after pairing, then routes by sku: H5051 goes on to Wi-Fi setup, every
 * other sku to the device detail screen. handleIntent stores the device data from the intent and
 * looks up its secret key by Bluetooth address. continueSetup is reached through onNameUpdated,
 * which follows either a save by the base class or the offline update used for H5052 without a
 * login token. Skipping reaches it too.
 */
package com.lanronia.temhum.pair;

import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Bundle;

import com.lanronia.base2home.config.Base2homeConfig;
import com.lanronia.base2home.device.AbsDeviceNameAcV1;
import com.lanronia.base2home.main.AbsDevice;
import com.lanronia.base2home.main.DeviceExtMode;
import com.lanronia.base2home.main.OfflineDeviceListConfig;
import com.lanronia.base2home.main.gs.GsM;
import com.lanronia.base2home.main.tab.EventTabDefault;
import com.lanronia.home.account.config.AccountConfig;
import com.lanronia.temhum.device.DeviceSettings;
import com.lanronia.temhum.device.Sku;
import com.lanronia.temhum.device.config.SecretKeyConfig;
import com.lanronia.temhum.device.ui.DeviceTHDetailActivity;
import com.solritor.base2app.BaseApplication;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.util.JsonUtil;

public class DeviceNameActivity extends AbsDeviceNameAcV1 {
    private Sku sku;
    private BluetoothDevice bluetoothDevice;
    private String secretKey;
    private String deviceUuid;
    private String deviceName;
    /**
     * Wi-Fi input limits passed to WifiChooseAc, 31 when the intent omits them.
     */
    private int ssidInputLimit = 31;
    private int passwordInputLimit = 31;

    private void openDeviceDetail() {
        // Nothing opens while the app is in the background.
        if (BaseApplication.getBaseApplication().isInBackground()) {
            return;
        }
        EventTabDefault.sendEventTabDefault();
        // The bundle carries name, sku, address, uuid and secret key; finishOtherAndStartNewAc
        // gets the main activity class and the detail class together.
        Bundle bundle = new Bundle();
        bundle.putString("intent_ac_key_device_name", deviceName);
        bundle.putString("intent_ac_key_sku", sku.name());
        bundle.putString("intent_ac_key_device_bluetooth_address", bluetoothDevice.getAddress());
        bundle.putString("intent_ac_key_device_uuid", deviceUuid);
        bundle.putString("intent_ac_key_device_secretCode", secretKey);
        Class clazz = Base2homeConfig.getConfig().getMainAcClass();
        BaseApplication.getBaseApplication().finishOtherAndStartNewAc(clazz, DeviceTHDetailActivity.class, bundle);
    }

    private void continueSetup() {
        // H5051需继续配置WiFi，其他设备直接进入详情页
        boolean liveBand = Sku.H5051.equals(sku);
        // Loading is hidden before either route.
        hideLoading();
        if (liveBand) {
            WifiChooseAc.startWithDevice(this, true, sku.name(), deviceUuid, deviceName, secretKey,
                    bluetoothDevice.getAddress(), ssidInputLimit, passwordInputLimit);
        } else {
            openDeviceDetail();
        }
    }

    @Override
    protected void onSkip() {
        continueSetup();
    }

    @Override
    protected String getDevice() {
        return deviceUuid;
    }

    @Override
    protected String getDeviceName() {
        return deviceName;
    }

    @Override
    protected String getSku() {
        return sku.name();
    }

    @Override
    protected void handleIntent(Intent intent) {
        String skuStr = intent.getStringExtra("intent_ac_key_sku");
        // valueOf throws on a null or unknown sku string.
        Sku sku = Sku.valueOf(skuStr);
        BluetoothDevice bluetoothDevice = intent.getParcelableExtra("intent_ac_key_bluetooth_device");
        // Without the device extra the method stops before storing anything or calling
        // onSkuRemoved.
        if (bluetoothDevice == null) {
            return;
        }
        String deviceName = intent.getStringExtra("intent_ac_key_device_name");
        String deviceUuid = intent.getStringExtra("intent_ac_key_device_uuid");
        this.ssidInputLimit = intent.getIntExtra("intent_ac_key_wifi_input_limit_ssid", 31);
        this.passwordInputLimit = intent.getIntExtra("intent_ac_key_wifi_input_limit_password", 31);
        this.sku = sku;
        this.bluetoothDevice = bluetoothDevice;
        this.deviceName = deviceName;
        this.deviceUuid = deviceUuid;
        String bluetoothAddress = this.bluetoothDevice.getAddress();
        SecretKeyConfig secretKeyConfig = SecretKeyConfig.read();
        String secretKey = secretKeyConfig.getSecretKey(bluetoothAddress);
        LogInfra.Log.i(tag, "secretKey isEmpty = " + (secretKey == null || secretKey.isEmpty()));
        this.secretKey = secretKey;
        GsM.instance.onSkuRemoved(skuStr);
    }

    @Override
    protected void onNameUpdated(String deviceName) {
        // Keeps the new name so continueSetup forwards it to Wi-Fi setup or the detail bundle.
        this.deviceName = deviceName;
        continueSetup();
    }

    @Override
    protected void submitDeviceName(String deviceName) {
        // Only H5052 has an offline path; every other sku saves through the base class.
        if (Sku.H5052.equals(sku)) {
            if (AccountConfig.read().isHadToken()) {
                super.submitDeviceName(deviceName);
            } else {
                // 未登录时只更新本地离线设备信息
                AbsDevice absDevice = OfflineDeviceListConfig.read().getDevices(sku.name(), deviceUuid);
                // If the device is not in the offline list, or its settings JSON fails to parse
                // below, the method returns without calling onNameUpdated, so the screen stays
                // open.
                if (absDevice == null) {
                    LogInfra.Log.e(tag, "未找到对应的设备信息");
                    return;
                }
                // The name is written twice: on the device entry and inside its settings JSON,
                // which is parsed, changed and serialized back.
                absDevice.setDeviceName(deviceName);
                DeviceExtMode deviceExtMode = absDevice.getDeviceExt();
                String deviceSettings = deviceExtMode.getDeviceSettings();
                DeviceSettings ds = JsonUtil.fromJson(deviceSettings, DeviceSettings.class);
                if (ds == null) {
                    LogInfra.Log.e(tag, "deviceSettings fromJson to error; deviceSettingsJson = " + deviceSettings);
                    return;
                }
                ds.deviceName = deviceName;
                deviceExtMode.setDeviceSettings(JsonUtil.toJson(ds));
                absDevice.setDeviceExt(deviceExtMode);
                // Saves the changed entry into the offline list before moving on.
                OfflineDeviceListConfig.read().addOfflineDevice(absDevice);
                // Takes the same path as a server save, so navigation matches the logged-in case.
                onNameUpdated(deviceName);
            }
        } else {
            super.submitDeviceName(deviceName);
        }
    }
}
