/*
 * Wi-Fi selection screen built on the shared BLE Wi-Fi chooser, with H721214Ble.INSTANCE as its
 * BLE manager. start passes the fromChangeWifi flag and, only for a new device, the versions and
 * Wi-Fi MAC; onBeforePermissionRequest reads them back. After the Wi-Fi is set, a change-Wi-Fi run
 * just closes the screen, while a new device goes on to DeviceBindAc with the collected values.
 */
package com.lanronia.h721214.add;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.lanronia.base2light.ac.AbsBleWifiChooseActivity;
import com.lanronia.base2light.ble.AbsBle;
import com.lanronia.ble.BleController;
import com.solritor.base2app.util.JumpUtil;

public class WifiChooseAc extends AbsBleWifiChooseActivity {
    private String softVersion;
    private String wifiMac;
    private String hardVersion;
    private boolean fromChangeWifi;

    public static void start(Activity ctx, String sku, String deviceId, String wifiName, String bleAddress, String bleName,
                             String softVersion,String hardVersion,String wifiMac,final boolean fromChangeWifi) {
        Bundle b = buildLaunchBundle(sku, deviceId, wifiName, bleAddress, bleName, "", 32, 63, hardVersion, softVersion);
        // buildLaunchBundle can return null, and then nothing is launched.
        if (null == b) return;
        b.putBoolean("intent_ac_value_ap_pair_from_change_wifi", fromChangeWifi);
        // On the change-Wi-Fi path these extras are not written, so the matching fields stay null
        // in the new activity.
        if(!fromChangeWifi) {
            b.putString("intent_ac_version_soft", softVersion);
            b.putString("intent_ac_version_hard", hardVersion);
            b.putString("intent_ac_wifi_mac", wifiMac);
        }
        JumpUtil.jumpWithBundle(ctx, WifiChooseAc.class, true, b);
    }

    @Override
    protected int getRunModeVersion() {
        return 0;
    }

    @Override
    protected void exitPage() {
        finish();
    }

    @Override
    protected void onWifiSetSuccess() {
        // The Bluetooth link is closed before either branch, once the Wi-Fi has been set.
        BleController.getInstance().closeBt();
        if(fromChangeWifi) {
            finish();
            return;
        }
        // sku, device, bleName, bleAddress, deviceName and sendingWifiName come from the
        // superclass.
        DeviceBindAc.openDeviceBind(this, sku, device, bleName, bleAddress, deviceName,
                softVersion,hardVersion,wifiMac, sendingWifiName);
    }

    @Override
    protected void onBeforePermissionRequest() {
        super.onBeforePermissionRequest();
        final Intent intent = getIntent();
        fromChangeWifi = intent.getBooleanExtra("intent_ac_value_ap_pair_from_change_wifi",false);
        if(!fromChangeWifi) {
            softVersion = intent.getStringExtra("intent_ac_version_soft");
            hardVersion = intent.getStringExtra("intent_ac_version_hard");
            wifiMac = intent.getStringExtra("intent_ac_wifi_mac");
        }
        setBackAndSkipVisible(true, false);
    }

    @Override
    protected AbsBle getBleManager() {
        return H721214Ble.INSTANCE;
    }

    @Override
    protected void onSkipConfirmed() {

    }

    @Override
    protected void onDestroy() {
        // Closing Bluetooth here as well covers exits that never reach onWifiSetSuccess, such as
        // going back.
        BleController.getInstance().closeBt();
        super.onDestroy();
    }

    @Override
    protected boolean isBleRequired() {
        return false;
    }

    @Override
    protected boolean shouldExitAfterConnect() {
        return false;
    }
    @Override
    protected boolean canGoBack() {
        return true;
    }
    @Override
    protected boolean isLightWifiUploadNeeded() {
        return false;
    }
}
