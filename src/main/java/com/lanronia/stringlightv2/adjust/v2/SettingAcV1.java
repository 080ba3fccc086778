/*
 * A variant of the Wi-Fi/BLE settings screen, driven by an Info4BleWifi and a two-entry
 * input-limit array, that leads to NewBKWifiChooseAc. start stores the Info4BleWifi under
 * "intent_ac_key_info4BleWifi" and onCreate restores it. goToWifiSetting then hands it on with the
 * SSID and password limits the base class kept.
 */
package com.lanronia.stringlightv2.adjust.v2;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lanronia.base2home.pact.support.Info4BleWifi;
import com.lanronia.stringlightv2.add.NewBKWifiChooseAc;
import com.lanronia.ui.ac.AbsWifiBleSettingAcV1;
import com.solritor.base2app.util.JumpUtil;

public class SettingAcV1 extends AbsWifiBleSettingAcV1 {
    private Info4BleWifi wifiInfo;

    public static void start(Context context, @NonNull Info4BleWifi info4BleWifi, @NonNull int[] inputLimit) {
        // The device-name limit is fixed at 22 here. inputLimit needs at least two entries: index
        // 0 fills the SSID limit slot and index 1 the password limit slot.
        Bundle bundle = buildArguments(info4BleWifi.sku, info4BleWifi.device, info4BleWifi.deviceName, 22,
                info4BleWifi.wifiMac, info4BleWifi.bleAddress,
                inputLimit[0], inputLimit[1], info4BleWifi.versionHard);
        if (bundle == null) {
            return;
        }
        bundle.putParcelable("intent_ac_key_info4BleWifi", info4BleWifi);
        JumpUtil.jump(context, SettingAcV1.class, bundle);
    }

    @Override
    protected void goToWifiSetting() {
        NewBKWifiChooseAc.startForResult(this, wifiInfo, new int[]{wifiInputLimitSsid, wifiInputLimitPassword});
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        wifiInfo = getIntent().getParcelableExtra("intent_ac_key_info4BleWifi");
    }
}
