/*
 * Device naming screen built on AbsDeviceNameAcV1, which calls the overrides here. handleIntent
 * reads sku, device and name from the extras that createArguments writes under the same keys. With
 * an account token, the submitted name goes through the base class. Without a token, it is written
 * into the stored offline device and its settings JSON. A skip and a finished rename both lead to
 * the main screen, unless the app is in the background.
 */
package com.lanronia.tool.barbecue.ui;

import android.content.Intent;
import android.os.Bundle;

import com.lanronia.base2home.config.Base2homeConfig;
import com.lanronia.base2home.device.AbsDeviceNameAcV1;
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

public class DeviceNameAc extends AbsDeviceNameAcV1 {
    private String sku;
    private String device;
    private String deviceName;
    /**
     * Keys must match those read in handleIntent; a mismatch leaves the fields null.
     */
    public static Bundle createArguments(String sku, String device,String deviceName) {
        Bundle bundle = new Bundle();
        bundle.putString("intent_ac_key_sku", sku);
        bundle.putString("intent_ac_key_device", device);
        bundle.putString("intent_ac_key_deviceName", deviceName);
        return bundle;
    }

    private void jumpToMain() {
        // Does nothing while the app is in the background, so no navigation happens then.
        if (BaseApplication.getBaseApplication().isInBackground()) {
            return;
        }
        EventTabDefault.sendEventTabDefault();
        JumpUtil.jump(this, Base2homeConfig.getConfig().getMainAcClass(), true);
    }

    @Override
    protected void onSkip() {
        jumpToMain();
    }

    @Override
    protected String getDevice() {
        return device;
    }

    @Override
    protected String getDeviceName() {
        return deviceName;
    }

    @Override
    protected String getSku() {
        return sku;
    }

    @Override
    protected void handleIntent(Intent intent) {
        // Cleared on every incoming intent, before the extras are read.
        BarbecueApplicationImp.forceBleDisconnect = false;
        sku = intent.getStringExtra("intent_ac_key_sku");
        device = intent.getStringExtra("intent_ac_key_device");
        deviceName =intent.getStringExtra("intent_ac_key_deviceName");
    }

    @Override
    protected void onNameUpdated(String deviceName) {
        // Stored before jumping so getDeviceName returns the new name.
        this.deviceName=deviceName;
        jumpToMain();
    }

    @Override
    protected void submitDeviceName(String deviceName) {
        // With a token the base class handles submission.
        if (AccountConfig.read().isHadToken()) {
            super.submitDeviceName(deviceName);
        } else {
            // Not logged in: update the locally stored offline device
            AbsDevice absDevice = OfflineDeviceListConfig.read().getDevices(sku, device);
            // No stored device for this sku and device: log and stop without navigating.
            if(absDevice == null){
                LogInfra.Log.e(tag,"未找到对应的设备信息");
                return;
            }
            absDevice.setDeviceName(deviceName);
            DeviceExtMode deviceExt = absDevice.getDeviceExt();
            String deviceSettingsJson = deviceExt.getDeviceSettings();
            // The settings JSON also holds a name; if it fails to parse, nothing is saved and no
            // jump happens.
            DeviceSettings deviceSettings = JsonUtil.fromJson(deviceSettingsJson, DeviceSettings.class);
            if(deviceSettings == null){
                LogInfra.Log.e(tag,"deviceSettings fromJson to error; deviceSettingsJson = " + deviceSettingsJson);
                return;
            }
            deviceSettings.deviceName = deviceName;
            deviceExt.setDeviceSettings(JsonUtil.toJson(deviceSettings));
            // Saved with addOfflineDevice before onNameUpdated stores the name and moves on to the
            // main screen.
            OfflineDeviceListConfig.read().addOfflineDevice(absDevice);
            onNameUpdated(deviceName);
        }
    }

}
