/*
 * Settings screen for this device; its Wi-Fi step opens WifiChooseAc with the screen's stored sku,
 * device, BLE address, name, input limits and versions.
 */
package com.lanronia.h6188.adjust;

import android.content.Context;
import android.os.Bundle;

import com.lanronia.h6188.add.WifiChooseAc;
import com.lanronia.ui.ac.AbsWifiBleSettingAcV1;
import com.solritor.base2app.util.JumpUtil;

public class SettingAc extends AbsWifiBleSettingAcV1 {

    public static void start(Context context, String sku, String ble, String name, int state, String mac, int maxSsid, int maxPw, String hv, String sv) {
        // buildArguments takes hv before mac, unlike the order of start's parameters; when it
        // returns null nothing is opened.
        Bundle args = buildArguments(sku, ble, name, state, hv, mac, maxSsid, maxPw, sv);
        if (args == null) {
            return;
        }
        JumpUtil.jump(context, SettingAc.class, args);
    }

    @Override
    protected void goToWifiSetting() {
        WifiChooseAc.jumpWithBack(this, sku, deviceId, "", bleAddress, deviceName, wifiInputLimitSsid, wifiInputLimitPassword, hardVersion, softVersion);
    }
}
