/*
 * Wi-Fi/BLE settings screen that carries a goods type through to the Wi-Fi setup flow. The starter
 * looks up two support flags for that goods type, builds the base arguments and adds the goods
 * type. onCreate reads it back so goToWifiSetting can pass it to WifiChooseAc.
 */
package com.lanronia.dreamcolorlightv1.adjust.setting;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.lanronia.dreamcolorlightv1.add.v2.WifiChooseAc;
import com.lanronia.dreamcolorlightv1.pact.Support;
import com.lanronia.ui.ac.AbsWifiBleSettingAcV1;
import com.solritor.base2app.util.JumpUtil;

public class SettingBleWifiAc extends AbsWifiBleSettingAcV1 {
    private int goodsType;

    public static void startSettingBleWifi(Context context, int goodsType, String model, String device, String device_name, int wifiType, String wifiName, String wifiMac, String softwareVersion) {
        int[] supportFlags = Support.getSupportedFlags(goodsType);
        Bundle bundle = buildArguments(model, device, device_name, wifiType, wifiMac, wifiName, supportFlags[0], supportFlags[1], softwareVersion);
        // A null bundle from buildArguments means the screen is not opened.
        if (bundle == null) {
            return;
        }
        bundle.putInt("intent_ac_adjust_goodsType", goodsType);
        JumpUtil.jump(context, SettingBleWifiAc.class, bundle);
    }


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Defaults to 0 when the extra is missing.
        goodsType = getIntent().getIntExtra("intent_ac_adjust_goodsType",0);
    }

    @Override
    protected void goToWifiSetting() {
        WifiChooseAc.launch(this, goodsType, sku, deviceId, deviceName, "", bleAddress, hardVersion);
    }
}
