/*
 * Wi-Fi settings screen that carries the goods type along with the base setting arguments. When
 * Wi-Fi setup is opened it builds a manual AddInfo and starts pairing without finishing itself.
 */
package com.lanronia.bulblightv1.adjust;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.lanronia.bulblightv1.add.AddInfo;
import com.lanronia.bulblightv1.add.PairAc;
import com.lanronia.bulblightv1.pact.Support;
import com.lanronia.ui.ac.AbsWifiSettingAcV1;
import com.solritor.base2app.util.JumpUtil;

public class SettingAc extends AbsWifiSettingAcV1 {

    private int goodsType;

    /**
     * The goods type goes into the bundle separately under the key that onIntentParsed reads back.
     */
    public static void start(Activity from, int goodsType, String sku, String device, String deviceName, int limit, String mac, String versionHard) {
        Bundle bundle = createArguments(sku, device, deviceName, limit, mac, versionHard);
        bundle.putInt("intent_ac_goods_type", goodsType);
        JumpUtil.jumpWithBundle(from, SettingAc.class, bundle);
    }

    @Override
    protected void openWifiSetting() {
        // The first two entries of this array are passed to AddInfo as its two pact values.
        int[] pactVersion = Support.getEffectCodes(goodsType);
        // The topic is built from the sku; for example, sku "H1" gives "Lumo_bulb_H1".
        String topic = "Lumo_bulb_" + sku;
        String mac = "192.168.1.1";
        int supportApSortCodeWifi = 7200;
        AddInfo addInfo = AddInfo.createManual(goodsType, sku, pactVersion[0], pactVersion[1], topic, mac, supportApSortCodeWifi, deviceId);
        PairAc.startPair(this, false, addInfo);
    }

    @Override
    protected void onIntentParsed(Intent intent) {
        super.onIntentParsed(intent);
        // The base arguments are parsed first; a missing goods type defaults to 0.
        goodsType = intent.getIntExtra("intent_ac_goods_type", 0);
    }
}
