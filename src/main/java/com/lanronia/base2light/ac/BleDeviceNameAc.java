/*
 * Naming step for a newly added Bluetooth device, which then opens the main activity followed by a
 * caller-chosen next activity. The static starter packs the device details into extras;
 * handleIntent reads them back and resolves the next class by name. Naming ends through onSkip,
 * onNameUpdated or the offline branch of submitDeviceName, and each of these leads to
 * jumpToMainAc. Signed-in users save the name through the base class, while others have it written
 * into the locally stored offline device list.
 */
package com.lanronia.base2light.ac;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.lanronia.base2home.config.Base2homeConfig;
import com.lanronia.base2home.device.AbsDeviceNameAcV1;
import com.lanronia.base2home.main.AbsDevice;
import com.lanronia.base2home.main.DeviceExtMode;
import com.lanronia.base2home.main.OfflineDeviceListConfig;
import com.lanronia.base2home.main.tab.EventTabDefault;
import com.lanronia.base2light.light.AbsSetting;
import com.lanronia.home.account.config.AccountConfig;
import com.solritor.base2app.BaseApplication;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.util.JsonUtil;
import com.solritor.base2app.util.JumpUtil;

public class BleDeviceNameAc extends AbsDeviceNameAcV1 {
    private String sku;
    private String deviceUuid;
    private String deviceName;
    private String bleName;
    private String bleAddress;
    private int nameInputLimit;
    /**
     * Resolved from the class-name extra and needed by jumpToMainAc, so the screen finishes if the
     * class cannot be loaded.
     */
    private Class<?> nextAcClass;

    public static void startDeviceNameAc(Context context, String sku, String device, String bleName, String bleAddress,
                                         String name, int deviceNameMaxLength, String jumpNextAcClassName) {
        // A missing sku, device or next class name opens nothing; an empty Bluetooth name, address
        // or device name is still passed on.
        if (TextUtils.isEmpty(sku) || TextUtils.isEmpty(device) || TextUtils.isEmpty(jumpNextAcClassName)) return;
        Bundle bundle = new Bundle();
        bundle.putString("intent_ac_sku", sku);
        bundle.putString("intent_ac_device", device);
        bundle.putString("intent_ac_bleName", bleName);
        bundle.putString("intent_ac_bleAddress", bleAddress);
        bundle.putString("intent_ac_deviceName", name);
        bundle.putInt("intent_ac_device_name_input_limit", deviceNameMaxLength);
        bundle.putString("intent_ac_jump_next_ac_class_name", jumpNextAcClassName);
        JumpUtil.jumpWithBundle(context, BleDeviceNameAc.class, bundle);
    }

    @Override
    protected void handleIntent(Intent intent) {
        sku = intent.getStringExtra("intent_ac_sku");
        deviceUuid = intent.getStringExtra("intent_ac_device");
        bleName = intent.getStringExtra("intent_ac_bleName");
        bleAddress = intent.getStringExtra("intent_ac_bleAddress");
        deviceName = intent.getStringExtra("intent_ac_deviceName");
        // The default is evaluated while nameInputLimit is still 0, so getMaxNameLength falls
        // through to the base class; an extra of 0 or less ends up the same way there.
        nameInputLimit = intent.getIntExtra("intent_ac_device_name_input_limit", getMaxNameLength());
        String className = intent.getStringExtra("intent_ac_jump_next_ac_class_name");
        if (TextUtils.isEmpty(className)) {
            finish();
        } else {
            try {
                nextAcClass = Class.forName(className);
            } catch (ClassNotFoundException e) {
                if (LogInfra.openLog()) {
                    LogInfra.Log.e(tag, "className = " + className + " ; is not found");
                }
                finish();
            }
        }
    }

    @Override
    protected void onSkip() {
        jumpToMainAc();
    }

    @Override
    protected void onNameUpdated(String name) {
        deviceName = name;
        jumpToMainAc();
    }

    @Override
    public String getDeviceName() {
        return deviceName;
    }

    @Override
    protected int getMaxNameLength() {
        // Only a positive limit from the intent overrides the base length.
        if (nameInputLimit > 0) return nameInputLimit;
        return super.getMaxNameLength();
    }

    @Override
    protected void submitDeviceName(String name) {
        // Without an account token, the name is saved only in the local offline device list.
        if (AccountConfig.read().isHadToken()) {
            super.submitDeviceName(name);
        } else {
            AbsDevice device = OfflineDeviceListConfig.read().getDevices(sku, deviceUuid);
            // If the device is not found, or its settings fail to parse below, it logs and returns
            // without leaving the screen.
            if (device == null) {
                if (LogInfra.openLog()) {
                    LogInfra.Log.e(tag, "sku = " + sku + " ; device = " + deviceUuid + " ; not found offline device info.");
                }
                return;
            }
            // The name is kept twice: on the device, and inside its settings JSON, which is parsed
            // as BleDeviceSetting, updated and serialized back.
            device.setDeviceName(name);
            DeviceExtMode deviceExt = device.getDeviceExt();
            String deviceSettings = deviceExt.getDeviceSettings();
            AbsSetting setting = JsonUtil.fromJson(deviceSettings, BleDeviceSetting.class);
            if (setting == null) {
                if (LogInfra.openLog()) {
                    LogInfra.Log.e(tag, "deviceSettings fromJson to error; deviceSettingsJson = " + deviceSettings);
                }
                return;
            }
            setting.setDeviceName(name);
            deviceExt.setDeviceSettings(JsonUtil.toJson(setting));

            // Writes the changed device back into the offline list.
            OfflineDeviceListConfig.read().addOfflineDevice(device);

            deviceName = name;
            jumpToMainAc();
        }
    }

    @Override
    protected String getSku() {
        return sku;
    }

    @Override
    protected String getDevice() {
        return deviceUuid;
    }

    private void jumpToMainAc() {
        // Nothing opens while the app is in the background.
        if (BaseApplication.getBaseApplication().isInBackground()) return;
        // These keys differ from the intent_ac_ ones read in handleIntent; these are the ones
        // handed on to the next screens.
        Bundle bundle = new Bundle();
        bundle.putString("intent_ac_key_sku", sku);
        bundle.putString("intent_ac_key_device_uuid", deviceUuid);
        bundle.putString("intent_ac_key_device_name", deviceName);
        bundle.putString("intent_ac_key_device_bluetooth_address", bleAddress);
        bundle.putString("intent_ac_key_ble_name", bleName);
        EventTabDefault.sendEventTabDefault();
        Class mainAcClass = Base2homeConfig.getConfig().getMainAcClass();
        BaseApplication.getBaseApplication().finishOtherAndStartNewAc(mainAcClass, nextAcClass, bundle);
    }
}
