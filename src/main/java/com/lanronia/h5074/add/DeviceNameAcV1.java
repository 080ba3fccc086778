/*
 * Naming screen shown after a device is added. start packs an AddInfo into the launch bundle,
 * handleIntent unpacks it, and every other method then reads that AddInfo. Without an account
 * token, submitDeviceName renames the locally stored offline device and its embedded settings
 * JSON. onNameUpdated then copies the name into addInfo, and onSkip opens the main activity
 * together with the device detail screen. With a token, the base class handles the submission.
 */
package com.lanronia.h5074.add;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.lanronia.base2home.config.Base2homeConfig;
import com.lanronia.base2home.device.AbsDeviceNameAcV1;
import com.lanronia.base2home.main.AbsDevice;
import com.lanronia.base2home.main.DeviceExtMode;
import com.lanronia.base2home.main.OfflineDeviceListConfig;
import com.lanronia.base2home.main.tab.EventTabDefault;
import com.lanronia.h5074.chart.DeviceSettings;
import com.lanronia.h5074.chart.DeviceTHDetailActivity;
import com.lanronia.home.account.config.AccountConfig;
import com.solritor.base2app.BaseApplication;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.util.JsonUtil;
import com.solritor.base2app.util.JumpUtil;

public class DeviceNameAcV1 extends AbsDeviceNameAcV1 {
    private AddInfo addInfo;

    public static void start(Activity activity, AddInfo addInfo) {
        Bundle bundle = new Bundle();
        // This key must match the one handleIntent reads.
        bundle.putParcelable("intent_ac_key_add_info", addInfo);
        JumpUtil.jumpWithBundle(activity, DeviceNameAcV1.class, true, bundle);
    }

    @Override
    protected void onSkip() {
        // While the app is in the background nothing navigates, even right after a successful
        // rename.
        if (BaseApplication.getBaseApplication().isInBackground()) {
            return;
        }
        EventTabDefault.sendEventTabDefault();
        Bundle bundle = new Bundle();
        bundle.putString("intent_ac_key_device_name", addInfo.deviceName);
        bundle.putString("intent_ac_key_sku", addInfo.sku);
        bundle.putString("intent_ac_key_device_bluetooth_address", addInfo.bluetoothAddress);
        bundle.putString("intent_ac_key_device_uuid", addInfo.deviceUuid);
        bundle.putString("intent_ac_key_ble_name", addInfo.bleName);
        bundle.putString("intent_ac_key_device_secretCode", addInfo.secretCode);
        Class<?> mainAcClass = Base2homeConfig.getConfig().getMainAcClass();
        // The bundle carries addInfo's current fields, including any name set by onNameUpdated,
        // alongside the main activity class and DeviceTHDetailActivity.
        BaseApplication.getBaseApplication().finishOtherAndStartNewAc(mainAcClass, DeviceTHDetailActivity.class, bundle);
    }

    @Override
    protected String getSku() {
        return addInfo.sku;
    }

    @Override
    protected String getDevice() {
        return addInfo.deviceUuid;
    }

    @Override
    protected String getDeviceName() {
        return addInfo.deviceName;
    }

    @Override
    protected void handleIntent(Intent intent) {
        // A missing extra leaves addInfo null, and every other override then dereferences it.
        addInfo = intent.getParcelableExtra("intent_ac_key_add_info");
    }

    @Override
    protected void onNameUpdated(String name) {
        addInfo.deviceName = name;
        onSkip();
    }

    @Override
    protected void submitDeviceName(String deviceName) {
        if (!AccountConfig.read().isHadToken()) {
            OfflineDeviceListConfig config = OfflineDeviceListConfig.read();
            AbsDevice device = config.getDevices(addInfo.sku, addInfo.deviceUuid);
            // The lookup uses the sku plus deviceUuid. With no match, the screen stays open and
            // onNameUpdated is not called.
            if (device == null) {
                LogInfra.Log.e(TAG, "未找到对应的设备信息");
                return;
            }
            device.setDeviceName(deviceName);

            DeviceExtMode deviceExt = device.getDeviceExt();
            String json = deviceExt.getDeviceSettings();
            DeviceSettings deviceSettings = JsonUtil.fromJson(json, DeviceSettings.class);
            // By this point the device object already has the new name, but unparsable settings
            // JSON returns before addOfflineDevice stores it.
            if (deviceSettings == null) {
                LogInfra.Log.e(TAG, "deviceSettings fromJson to error; deviceSettingsJson = " + json);
                return;
            }
            deviceSettings.deviceName = deviceName;
            json = JsonUtil.toJson(deviceSettings);
            // The name is kept in two places, the device itself and its settings JSON, so both are
            // updated before the device is stored.
            deviceExt.setDeviceSettings(json);

            OfflineDeviceListConfig.read().addOfflineDevice(device);
            onNameUpdated(deviceName);
        } else {
            super.submitDeviceName(deviceName);
        }
    }
}
