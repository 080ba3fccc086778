/*
 * Naming step when a device is added. The base naming screen supplies the UI, and this subclass
 * supplies the device details from its intent and decides what comes next. Skipping, a name update
 * and an offline save each lead to BulbNumSettingAc with a starting count of 1, carrying along the
 * next-screen class name it was given. With a login token the name goes through the base submit;
 * without one it is written to the offline device list, both on the device record and inside its
 * stored Bluetooth settings JSON.
 */
package com.lanronia.h7024.add;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.lanronia.base2home.device.AbsDeviceNameAcV1;
import com.lanronia.base2home.main.AbsDevice;
import com.lanronia.base2home.main.DeviceExtMode;
import com.lanronia.base2home.main.OfflineDeviceListConfig;
import com.lanronia.base2light.ac.BleDeviceSetting;
import com.lanronia.home.account.config.AccountConfig;
import com.solritor.base2app.BaseApplication;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.util.JsonUtil;
import com.solritor.base2app.util.JumpUtil;

public class H7024DeviceNameAc extends AbsDeviceNameAcV1 {
    private String sku;
    private String device;
    private String bleName;
    private String bleAddress;
    private String deviceName;
    private int inputLimit;
    private String nextAcClassName;

    /**
     * Does nothing when sku, device or the next-screen class name is empty, so the caller gets no
     * screen and no error.
     */
    public static void start(Context context, String sku, String device, String bleName, String bleAddress, String deviceName, int inputLimit, String nextAcClassName) {
        if (TextUtils.isEmpty(sku) || TextUtils.isEmpty(device) || TextUtils.isEmpty(nextAcClassName)) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("intent_ac_sku", sku);
        bundle.putString("intent_ac_device", device);
        bundle.putString("intent_ac_bleName", bleName);
        bundle.putString("intent_ac_bleAddress", bleAddress);
        bundle.putString("intent_ac_deviceName", deviceName);
        bundle.putInt("intent_ac_device_name_input_limit", inputLimit);
        bundle.putString("intent_ac_jump_next_ac_class_name", nextAcClassName);
        JumpUtil.jumpWithBundle(context, H7024DeviceNameAc.class, bundle);
    }

    /**
     * Stays put while the app is in the background. The count starts at 1 unit rather than at a
     * value read from the device.
     */
    private void jumpToBulbNumSettings() {
        if (BaseApplication.getBaseApplication().isInBackground()) {
            return;
        }
        BulbNumSettingAc.start(this, this.sku, this.device, this.bleName, this.bleAddress, this.deviceName, this.nextAcClassName, 1);
    }

    @Override // com.lanronia.base2home.device.AbsDeviceNameAcV1
    protected void onSkip() {
        jumpToBulbNumSettings();
    }

    @Override // com.lanronia.base2home.device.AbsDeviceNameAcV1
    protected String getDevice() {
        return this.device;
    }

    @Override // com.lanronia.base2home.device.AbsDeviceNameAcV1
    protected String getDeviceName() {
        return this.deviceName;
    }

    /**
     * A positive limit from the intent wins; zero or less falls back to the base default.
     */
    @Override // com.lanronia.base2home.device.AbsDeviceNameAcV1
    protected int getMaxNameLength() {
        if (this.inputLimit > 0) {
            return this.inputLimit;
        }
        return super.getMaxNameLength();
    }

    @Override // com.lanronia.base2home.device.AbsDeviceNameAcV1
    protected String getSku() {
        return this.sku;
    }

    @Override // com.lanronia.base2home.device.AbsDeviceNameAcV1
    protected void handleIntent(Intent intent) {
        this.sku = intent.getStringExtra("intent_ac_sku");
        this.device = intent.getStringExtra("intent_ac_device");
        this.bleName = intent.getStringExtra("intent_ac_bleName");
        this.bleAddress = intent.getStringExtra("intent_ac_bleAddress");
        this.deviceName = intent.getStringExtra("intent_ac_deviceName");
        // The default comes from getMaxNameLength while inputLimit is still 0, so a missing extra
        // yields the base length.
        this.inputLimit = intent.getIntExtra("intent_ac_device_name_input_limit", getMaxNameLength());
        this.nextAcClassName = intent.getStringExtra("intent_ac_jump_next_ac_class_name");
        // Without a next-screen class there is no target for the later BulbNumSettingAc, so the
        // screen closes.
        if (TextUtils.isEmpty(this.nextAcClassName)) {
            finish();
        }
    }

    @Override // com.lanronia.base2home.device.AbsDeviceNameAcV1
    protected void onNameUpdated(String deviceName) {
        this.deviceName = deviceName;
        jumpToBulbNumSettings();
    }

    @Override // com.lanronia.base2home.device.AbsDeviceNameAcV1
    protected void submitDeviceName(String deviceName) {
        // With a login token the base class submits the name, and nothing further happens here.
        if (AccountConfig.read().isHadToken()) {
            super.submitDeviceName(deviceName);
            return;
        }
        // without a login the name is stored in the offline device list only
        AbsDevice absDevice = OfflineDeviceListConfig.read().getDevices(this.sku, this.device);
        // A missing offline record stops here without moving on to the bulb step; the error is
        // logged only when logging is on.
        if (absDevice == null) {
            if (LogInfra.openLog()) {
                LogInfra.Log.e(this.tag, "sku = " + this.sku + " ; device = " + this.device + " ; not found offline device info.");
                return;
            }
            return;
        }
        absDevice.setDeviceName(deviceName);
        DeviceExtMode deviceExt = absDevice.getDeviceExt();
        // The stored settings are JSON, so they are parsed, given the new name and serialised back
        // to keep both copies of the name equal.
        String deviceSettingsJson = deviceExt.getDeviceSettings();
        BleDeviceSetting ble = (BleDeviceSetting) JsonUtil.fromJson(deviceSettingsJson, BleDeviceSetting.class);
        // Unparseable settings also stop here; by then setDeviceName has changed the in-memory
        // record, but nothing has been saved.
        if (ble == null) {
            if (LogInfra.openLog()) {
                LogInfra.Log.e(this.tag, "deviceSettings fromJson to error; deviceSettingsJson = " + deviceSettingsJson);
                return;
            }
            return;
        }
        ble.setDeviceName(deviceName);
        deviceExt.setDeviceSettings(JsonUtil.toJson(ble));
        // Passes the updated record to addOfflineDevice, then keeps the new name locally and moves
        // on to the bulb step.
        OfflineDeviceListConfig.read().addOfflineDevice(absDevice);
        this.deviceName = deviceName;
        jumpToBulbNumSettings();
    }
}
