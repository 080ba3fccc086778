/*
 * Opens the Wi-Fi/BLE settings screen for a light and carries one extra integer, the goods type.
 * launch builds the base-class argument bundle, adds that value and jumps here. onCreate reads the
 * value back, and goToWifiSetting forwards it to WifiChooseAc together with the inherited device
 * fields.
 */
package com.lanronia.dreamcolorlightv2.adjust;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.lanronia.dreamcolorlightv2.add.WifiChooseAc;
import com.lanronia.dreamcolorlightv2.pact.Support;
import com.lanronia.ui.ac.AbsWifiBleSettingAcV1;
import com.solritor.base2app.util.JumpUtil;

public class SettingBleWifiAc extends AbsWifiBleSettingAcV1 {


    /**
     * This value is forwarded to the Wi-Fi chooser and stays 0 until onCreate reads the launch
     * extra.
     */
    private int goodsType;
    public static void launch(Context context, int goodsType, String sku, String device, String deviceName, int inputSize, String address, String bleDevice,String hardVersion) {
        // The first two entries of the payload limits are passed into the base bundle.
        int[] inputSizeModel = Support.getPayloadLimits();
        Bundle bundle = AbsWifiBleSettingAcV1.buildArguments(sku, device, deviceName, inputSize, bleDevice, address, inputSizeModel[0],inputSizeModel[1],hardVersion);
        // A null bundle from buildArguments ends the launch, so no screen opens.
        if (bundle == null) return;
        // This key must match the one read in onCreate; otherwise goodsType falls back to 0.
        bundle.putInt("intent_ac_adjust_goodsType", goodsType);
        JumpUtil.jump(context, SettingBleWifiAc.class, bundle);
    }

    @Override
    protected void goToWifiSetting() {
        // An empty string is passed in the fifth argument position, between deviceName and
        // bleAddress.
        WifiChooseAc.startWithParams(this, goodsType, sku, deviceId, deviceName, "", bleAddress, hardVersion);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        goodsType = getIntent().getIntExtra("intent_ac_adjust_goodsType", 0);
    }
}
