/*
 * Settings screen for the light, built on AbsWifiBleSettingAcV1. startSettingAc builds the base
 * arguments with the mode range from Support.getModeRange and adds the goods type and Bluetooth
 * name. onCreate reads those two extras back, and goToWifiSetting passes them to WifiChooseAc
 * along with the inherited device fields.
 */
package com.lanronia.homelightv1.adjust.v1;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.lanronia.homelightv1.add.WifiChooseAc;
import com.lanronia.homelightv1.pact.Support;
import com.lanronia.ui.ac.AbsWifiBleSettingAcV1;
import com.solritor.base2app.util.JumpUtil;

public class SettingAc extends AbsWifiBleSettingAcV1 {
    private int goodsType;
    private String bleName;

    public static void startSettingAc(Context context, int goodsType, String sku, String deviceId, String deviceName, int position, String wifiMac, String bleAddress, String bleName, String hardVersion) {
        int[] range = Support.getModeRange(goodsType);
        // Only the first two entries of the range are passed to the base arguments.
        Bundle bundle = AbsWifiBleSettingAcV1.buildArguments(sku, deviceId, deviceName, position, wifiMac, bleAddress, range[0], range[1], hardVersion);
        // A null bundle aborts without navigating.
        if (bundle == null) {
            return;
        }
        // Added on top of the base arguments; onCreate reads them back under the same keys.
        bundle.putInt("intent_ac_adjust_goodsType", goodsType);
        bundle.putString("intent_ac_adjust_bleName", bleName);
        JumpUtil.jump(context, SettingAc.class, bundle);
    }

    @Override
    protected void goToWifiSetting() {
        WifiChooseAc.startWithDeviceParams(this, goodsType, sku, deviceId, deviceName, bleName,bleAddress, hardVersion);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // Falls back to 0 when the extra is missing; bleName is then null.
        goodsType = intent.getIntExtra("intent_ac_adjust_goodsType", 0);
        bleName = intent.getStringExtra("intent_ac_adjust_bleName");
    }
}
