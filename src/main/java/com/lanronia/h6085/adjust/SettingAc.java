/*
 * Device settings screen: launch packs its arguments into a Bundle and opens it, and the Wi-Fi
 * setting action starts PairAc with an AddInfo built for this sku and deviceId.
 */
package com.lanronia.h6085.adjust;

import android.content.Context;
import android.os.Bundle;

import com.lanronia.h6085.add.AddInfo;
import com.lanronia.h6085.add.PairAc;
import com.lanronia.h6085.sku.Sku;
import com.lanronia.ui.ac.AbsWifiSettingAcV1;
import com.solritor.base2app.util.JumpUtil;

public class SettingAc extends AbsWifiSettingAcV1 {
    public static void launch(Context context, String sku, String device, String deviceName, int deviceNameInputLimit
            , String pactCode, String pactType) {
        Bundle arguments = AbsWifiSettingAcV1.createArguments(sku, device, deviceName, deviceNameInputLimit, pactCode, pactType);
        JumpUtil.jump(context, SettingAc.class, arguments);
    }

    @Override
    protected void openWifiSetting() {
        int[] pairSize = Sku.getPairSizes();
        // Only the first two pair sizes are used; the name, address and number are passed on as
        // they stand.
        AddInfo addInfo = AddInfo.createForSpec(sku, pairSize[0], pairSize[1], "Lanronia_bulb"
                , "192.168.1.1", 7200, deviceId);
        PairAc.startFromActivity(this, false, addInfo);
    }

}
