/*
 * Settings screen for a device with both Wi-Fi and BLE. launch packs the device details into a
 * Bundle and opens this activity, and goToWifiSetting opens the Wi-Fi chooser in back mode with
 * the stored limits and versions.
 */
package com.lanronia.h6160.adjust;

import android.content.Context;
import android.os.Bundle;

import com.lanronia.h6160.add.WifiChooseAc;
import com.lanronia.ui.ac.AbsWifiBleSettingAcV1;
import com.solritor.base2app.util.JumpUtil;

public class SettingAc extends AbsWifiBleSettingAcV1 {
    public static void launch(Context context, String sku, String device, String deviceName, int infoLimitLen, String curBleMac, int ssidLimit, int pwdLimit, String wiFiMac, String wiFiVersion) {
        Bundle bundle = buildArguments(sku, device, deviceName, infoLimitLen, wiFiMac, curBleMac, ssidLimit, pwdLimit, wiFiVersion);
        // buildArguments may return null; in that case nothing is opened.
        if (bundle == null) return;
        JumpUtil.jump(context, SettingAc.class, bundle);
    }

    @Override
    protected void goToWifiSetting() {
        WifiChooseAc.startBackMode(this, sku, deviceId, "", bleAddress, deviceName, wifiInputLimitSsid, wifiInputLimitPassword, hardVersion, softVersion);
    }
}
