/*
 * Handles the naming step for a device added over Wi-Fi. It keeps the SKU, name, uuid and Wi-Fi
 * name from the intent, and both saving and skipping end in updateDoneButton. That method sends
 * the default-tab event, finishes other activities and opens the main screen plus the SKU's adjust
 * screen with those values. There is no Wi-Fi step or offline storage here.
 */
package com.solritor.lightbelt.add.name;

import android.content.Intent;
import android.os.Bundle;

import com.lanronia.base2home.config.Base2homeConfig;
import com.lanronia.base2home.device.AbsDeviceNameActivity;
import com.lanronia.base2home.main.tab.EventTabDefault;
import com.solritor.base2app.BaseApplication;
import com.solritor.lightbelt.sku.Sku;

public class WifiDeviceNameActivity extends AbsDeviceNameActivity {

    private String deviceSku;
    private String deviceName;
    private String deviceUuid;
    private String wifiName;

    @Override
    protected void handleIntent(Intent intent) {
        deviceSku = intent.getStringExtra("intent_ac_key_sku");
        deviceName = intent.getStringExtra("intent_ac_key_device_name");
        deviceUuid = intent.getStringExtra("intent_ac_key_device_uuid");
        wifiName = intent.getStringExtra("intent_ac_key_wifi_name");
    }

    private void updateDoneButton() {
        // Returns without navigating while the app is in the background.
        if (BaseApplication.getBaseApplication().isInBackground()) return;
        EventTabDefault.sendEventTabDefault();
        Bundle bundle = new Bundle();
        bundle.putString("intent_ac_key_sku", deviceSku);
        bundle.putString("intent_ac_key_device_uuid", deviceUuid);
        bundle.putString("intent_ac_key_device_name", deviceName);
        bundle.putString("intent_ac_key_wifi_name",wifiName);
        Class homeClass = Base2homeConfig.getConfig().getMainAcClass();
        Class jumpClass = Sku.getAdjustClass(deviceSku);

        BaseApplication.getBaseApplication().finishOtherAndStartNewAc(homeClass, jumpClass, bundle);
    }

    @Override
    protected void onNameSaved(String deviceName) {
        // Replaces the intent's name so the bundle carries the saved one; a skip keeps the
        // original.
        this.deviceName = deviceName;
        updateDoneButton();
    }

    @Override
    protected void onSkipClicked() {
        updateDoneButton();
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
