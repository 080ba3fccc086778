/*
 * Settings screen for a Wi-Fi and Bluetooth lamp. launch packs device details and segment counts
 * into a bundle through the base builder, adds goodsType and the BLE name, and starts the
 * activity. onCreate reads those two extras back so goToWifiSetting can open the Wi-Fi chooser
 * with them.
 */
package com.lanronia.tablelampv1.adjust.v1;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.lanronia.tablelampv1.add.WifiChooseAc;
import com.lanronia.tablelampv1.pact.Support;
import com.lanronia.ui.ac.AbsWifiBleSettingAcV1;
import com.solritor.base2app.util.JumpUtil;

public class SettingAc extends AbsWifiBleSettingAcV1 {
    private int goodsType;
    private String bleName;

    public static void launch(Context context, int goodsType, String sku, String device, String deviceName, int limit, String wifiMac, String bleAddress, String bleName, String hardVersion) {
        // Segment counts depend on goodsType. Entries 0 and 1 go into the base arguments.
        int[] segment = Support.getSegmentCounts(goodsType);
        Bundle bundle = buildArguments(sku, device, deviceName, limit, wifiMac, bleAddress, segment[0], segment[1], hardVersion);
        // When the base builder returns null, nothing is launched.
        if (bundle == null) {
            return;
        }
        bundle.putInt("intent_ac_adjust_goodsType", goodsType);
        bundle.putString("intent_ac_adjust_bleName", bleName);
        JumpUtil.jump(context, SettingAc.class, bundle);
    }


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // Falls back to 0 and null when the activity was started without these extras, as happens
        // without launch.
        goodsType = intent.getIntExtra("intent_ac_adjust_goodsType", 0);
        bleName = intent.getStringExtra("intent_ac_adjust_bleName");
    }

    @Override
    protected void goToWifiSetting() {
        WifiChooseAc.startFromBind(this, goodsType, sku, deviceId, deviceName, bleName, wifiMac, hardVersion);
    }

}
