/*
 * Opens the Wi-Fi settings screen for a plug and, when asked, starts re-pairing through PairAc.
 * launch packs the device fields through AbsWifiSettingAcV1.createArguments and adds the goods
 * type under its own key. onIntentParsed reads that key back into goodsType, which openWifiSetting
 * then uses.
 */
package com.lanronia.plugv1.adjust.v1;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.lanronia.plugv1.add.AddInfo;
import com.lanronia.plugv1.add.PairAc;
import com.lanronia.plugv1.pact.Support;
import com.lanronia.ui.ac.AbsWifiSettingAcV1;
import com.solritor.base2app.util.JumpUtil;

public class SettingAc extends AbsWifiSettingAcV1 {
    private int goodsType;

    /**
     * The two int parameters differ only by case: goodsType is stored under intent_ac_goods_type,
     * while GoodsType goes into the base arguments.
     */
    public static void launch(Activity activity, int goodsType, String sku, String deviceId, String spec,
                              int GoodsType, String name, String address) {
        Bundle bundle = AbsWifiSettingAcV1.createArguments(
                sku,
                deviceId,
                spec,
                GoodsType,
                name,
                address
        );
        bundle.putInt("intent_ac_goods_type", goodsType);
        JumpUtil.jumpWithBundle(activity, SettingAc.class, bundle);
    }

    @Override
    protected void openWifiSetting() {
        // The returned array needs at least two values, since indexes 0 and 1 are read as the
        // sizes passed to AddInfo.
        int[] wifiSize = Support.getDefaultSizes(goodsType);
        AddInfo addInfo = AddInfo.createWithExtra(
                goodsType,
                sku,
                wifiSize[0],
                wifiSize[1],
                "Acme_plug_" + sku,
                "192.168.1.1",
                7200,
                deviceId
        );
        PairAc.startPairAcFromActivity(this, false, addInfo);
    }

    @Override
    protected void onIntentParsed(Intent intent) {
        super.onIntentParsed(intent);
        // Runs after the base class has parsed its own extras; a missing extra leaves goodsType at
        // 0.
        goodsType = intent.getIntExtra("intent_ac_goods_type", 0);
    }
}
