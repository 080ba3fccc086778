/*
 * Device settings screen whose Wi-Fi entry starts pairing: start packs the device details through
 * the base class's argument builder, and openWifiSetting builds an AddInfo from the inherited sku
 * and deviceId and launches PairAc.
 */
package com.lanronia.h608689.adjust;

import android.content.Context;
import android.os.Bundle;

import com.lanronia.h608689.add.AddInfo;
import com.lanronia.h608689.add.PairAc;
import com.lanronia.ui.ac.AbsWifiSettingAcV1;
import com.solritor.base2app.util.JumpUtil;

public class SettingAc extends AbsWifiSettingAcV1 {

    public static void start(Context context, String sku, String deviceId, String deviceName, int deviceNameLimitLen, String deviceAddress, String bleVersion) {
        Bundle args = AbsWifiSettingAcV1.createArguments(sku, deviceId, deviceName, deviceNameLimitLen, deviceAddress, bleVersion);
        JumpUtil.jump(context, SettingAc.class, args);
    }

    @Override
    protected void openWifiSetting() {
        String hotSpotIp = "192.168.1.1";
        // The hotspot name is a fixed prefix followed by the sku.
        String wifiName = "Lanronia_bulb_" + sku;
        AddInfo addInfo = AddInfo.createWithTopic(sku, 0x20, 64, wifiName, hotSpotIp, 60 * 60 * 2, deviceId);
        PairAc.launch(this, false, addInfo);
    }
}
