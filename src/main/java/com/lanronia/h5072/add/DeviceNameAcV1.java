/*
 * Lets the user name a newly added sensor, using the AddInfo passed in through launch, and then
 * opens the sensor's detail screen above the main screen. With no account token, the new name is
 * written straight into the locally stored offline device and also into its settings JSON. With a
 * token, the base class's submission is used instead. The offline path ends in onNameUpdated,
 * which records the name and continues through onSkip.
 */
package com.lanronia.h5072.add;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.lanronia.base2home.config.Base2homeConfig;
import com.lanronia.base2home.device.AbsDeviceNameAcV1;
import com.lanronia.base2home.main.AbsDevice;
import com.lanronia.base2home.main.DeviceExtMode;
import com.lanronia.base2home.main.OfflineDeviceListConfig;
import com.lanronia.base2home.main.tab.EventTabDefault;
import com.lanronia.h5072.chart.DeviceSettings;
import com.lanronia.h5072.chart.DeviceTHDetailActivity;
import com.lanronia.home.account.config.AccountConfig;
import com.solritor.base2app.BaseApplication;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.util.JsonUtil;
import com.solritor.base2app.util.JumpUtil;

public class DeviceNameAcV1 extends AbsDeviceNameAcV1 {

    private AddInfo addInfo;

    public static void launch(Activity activity, AddInfo addInfo) {
        Bundle bundle = new Bundle();
        // The key must match the one read in handleIntent, or addInfo arrives as null.
        bundle.putParcelable("intent_ac_key_add_info", addInfo);
        JumpUtil.jumpWithBundle(activity, DeviceNameAcV1.class, true, bundle);
    }

    @Override
    protected void handleIntent(Intent intent) {
        // If the extra is missing, addInfo stays null and every getter below throws
        // NullPointerException.
        addInfo = intent.getParcelableExtra("intent_ac_key_add_info");
    }

    @Override
    protected String getDeviceName() {
        return addInfo.deviceName;
    }

    @Override
    protected String getSku() {
        return addInfo.sku;
    }

    @Override
    protected String getDevice() {
        return addInfo.uuid;
    }

    @Override
    protected void onSkip() {
        // While the app is in the background nothing is navigated, so the user stays on this page.
        if (BaseApplication.getBaseApplication().isInBackground()) {
            return;
        }
        EventTabDefault.sendEventTabDefault();
        Bundle bundle = new Bundle();
        // The detail screen receives its identity only through these bundle keys, including the
        // secret code and Bluetooth address collected during pairing.
        bundle.putString("intent_ac_key_device_name", addInfo.deviceName);
        bundle.putString("intent_ac_key_sku", addInfo.sku);
        bundle.putString("intent_ac_key_device_bluetooth_address", addInfo.bluetoothAddress);
        bundle.putString("intent_ac_key_device_uuid", addInfo.uuid);
        bundle.putString("intent_ac_key_ble_name", addInfo.bleName);
        bundle.putString("intent_ac_key_device_secretCode", addInfo.secretCode);
        Class<?> mainClass = Base2homeConfig.getConfig().getMainAcClass();
        // finishOtherAndStartNewAc is given the main screen class and the detail screen class,
        // with the bundle built from addInfo.
        BaseApplication.getBaseApplication().finishOtherAndStartNewAc(mainClass, DeviceTHDetailActivity.class, bundle);
    }

    @Override
    protected void onNameUpdated(String deviceName) {
        // The name is stored before onSkip so that the detail screen gets the new name and not the
        // one passed at launch.
        addInfo.deviceName = deviceName;
        onSkip();
    }

    @Override
    protected void submitDeviceName(String deviceName) {
        if (!AccountConfig.read().isHadToken()) {
            OfflineDeviceListConfig offlineDeviceListConfig = OfflineDeviceListConfig.read();
            // The offline device is looked up by sku and uuid. If none is found, the method logs
            // and returns without navigating, so the page stays open.
            AbsDevice device = offlineDeviceListConfig.getDevices(addInfo.sku, addInfo.uuid);
            if (device == null) {
                LogInfra.Log.e(tag, "未找到对应的设备信息");
                return;
            }
            // The name is kept in two places, on the device record and inside its settings JSON,
            // and both must change. If the JSON cannot be parsed, the in-memory rename is left but
            // the device is not re-saved.
            device.setDeviceName(deviceName);
            DeviceExtMode deviceExtMode = device.getDeviceExt();
            String deviceSettingsJson = deviceExtMode.getDeviceSettings();
            DeviceSettings deviceSettings = JsonUtil.fromJson(deviceSettingsJson, DeviceSettings.class);
            if (deviceSettings == null) {
                LogInfra.Log.e(tag, "deviceSettings fromJson to error; deviceSettingsJson = " + deviceSettingsJson);
                return;
            }
            deviceSettings.deviceName = deviceName;
            deviceSettingsJson = JsonUtil.toJson(deviceSettings);
            deviceExtMode.setDeviceSettings(deviceSettingsJson);
            // The changed device is passed back to addOfflineDevice on a freshly read config, and
            // only then does onNameUpdated move on.
            OfflineDeviceListConfig.read().addOfflineDevice(device);
            onNameUpdated(deviceName);
        } else {
            super.submitDeviceName(deviceName);
        }

    }
}
