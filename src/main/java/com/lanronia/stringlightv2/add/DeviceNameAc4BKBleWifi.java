/*
 * Lets the user name a BLE and Wi-Fi device added through BleWifiNewBkConnectDialog, then opens
 * NewBKWifiChooseAc for Wi-Fi setup. There is no submitDeviceName override, so naming always goes
 * through AbsDeviceNameAcV1. onNameUpdated copies the name into wifiInfo before moving on.
 */
package com.lanronia.stringlightv2.add;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.lanronia.base2home.device.AbsDeviceNameAcV1;
import com.lanronia.base2home.pact.support.Info4BleWifi;
import com.lanronia.stringlightv2.pact.Support;
import com.solritor.base2app.BaseApplication;
import com.solritor.base2app.util.JumpUtil;

public class DeviceNameAc4BKBleWifi extends AbsDeviceNameAcV1 {

    private Info4BleWifi wifiInfo;

    public static void launch(Context context, @NonNull Info4BleWifi info) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("intent_ac_key_info", info);
        JumpUtil.jumpWithBundle(context, DeviceNameAc4BKBleWifi.class, bundle);
    }

    @Override
    protected void onSkip() {
        if (BaseApplication.getBaseApplication().isInBackground()) {
            return;
        }
        // NewBKWifiChooseAc passes limits[0] and limits[1] in the positions where WifiChooseAc
        // passes its SSID and password input limits, so the array needs at least two entries.
        int[] limits = Support.getDefaultFlags();
        NewBKWifiChooseAc.start(this,wifiInfo, limits);
    }


    @Override
    protected String getDevice() {
        return wifiInfo.device;
    }

    @Override
    protected String getDeviceName() {
        return wifiInfo.deviceName;
    }

    @Override
    protected String getSku() {
        return wifiInfo.sku;
    }

    @Override
    protected void handleIntent(Intent intent) {
        wifiInfo = intent.getParcelableExtra("intent_ac_key_info");
    }

    @Override
    protected void onNameUpdated(String deviceName) {
        wifiInfo.deviceName = deviceName;
        onSkip();
    }

}
