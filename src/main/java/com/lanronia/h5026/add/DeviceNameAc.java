/*
 * Device naming screen reached during setup. It reads the SKU, device id, name and both versions
 * from its launching intent. When the user saves a name or skips, it hands over to the app's main
 * activity with DetailsAc opened on top. buildArgs and handleIntent must use the same five keys,
 * or the fields arrive null.
 */
package com.lanronia.h5026.add;

import android.content.Intent;
import android.os.Bundle;

import com.lanronia.base2home.config.Base2homeConfig;
import com.lanronia.base2home.device.AbsDeviceNameAcV1;
import com.lanronia.base2home.main.tab.EventTabDefault;
import com.lanronia.h5026.detail.DetailsAc;
import com.solritor.base2app.BaseApplication;

/**
 * function：设置设备名称
 */

public class DeviceNameAc extends AbsDeviceNameAcV1 {

    /**
     * Packs the launch extras. Each key here must match the key read in handleIntent.
     */
    static Bundle buildArgs(String sku, String device, String deviceName, String versionSoft, String versionHard) {
        Bundle bundle = new Bundle();
        bundle.putString("intent_ac_sku", sku);
        bundle.putString("intent_ac_device", device);
        bundle.putString("intent_ac_deviceName", deviceName);
        bundle.putString("intent_ac_versionSoft", versionSoft);
        bundle.putString("intent_ac_versionHard", versionHard);
        return bundle;
    }

    private String sku;
    private String device;
    private String deviceName;
    private String versionSoft;
    private String versionHard;


    /**
     * While the app is in the background this does nothing, and the user stays on the naming
     * screen.
     */
    private void jumpToMain() {

        if (BaseApplication.getBaseApplication().isInBackground()) {
            return;
        } else {
            EventTabDefault.sendEventTabDefault();
            Class mainAc = Base2homeConfig.getConfig().getMainAcClass();
            // Reads the current deviceName, so after onNameUpdated the detail screen opens with
            // the name just saved.
            Bundle bundle = DetailsAc.buildArguments(this.getSku(), getDevice(), getDeviceName(), versionSoft, versionHard);
            BaseApplication.getBaseApplication().finishOtherAndStartNewAc(mainAc, DetailsAc.class, bundle);
        }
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
        sku = intent.getStringExtra("intent_ac_sku");
        device = intent.getStringExtra("intent_ac_device");
        deviceName = intent.getStringExtra("intent_ac_deviceName");
        versionSoft = intent.getStringExtra("intent_ac_versionSoft");
        versionHard = intent.getStringExtra("intent_ac_versionHard");
    }

    @Override
    protected void onNameUpdated(String name) {
        // The name is stored before the jump so that jumpToMain, through getDeviceName(), forwards
        // the new name.
        this.deviceName = name;
        jumpToMain();
    }
}
