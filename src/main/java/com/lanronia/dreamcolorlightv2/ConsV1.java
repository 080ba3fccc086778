/*
 * Packs a device's sku, identity, BLE, wifi and version details into a Bundle under fixed string
 * keys, and readers must use the same keys.
 */
package com.lanronia.dreamcolorlightv2;

import android.os.Bundle;

public final class ConsV1 {
    /**
     * A private constructor keeps this a holder for static helpers only.
     */
    private ConsV1(){}
    public static Bundle buildAcAdjustBundle(String sku,String device,String spec,int goodsType
            ,String deviceName,String bleName,String bleAddress,String wifiMac,String topic,String versionHard,String versionSoft) {
        Bundle bundle = new Bundle();
        bundle.putString("intent_ac_adjust_sku", sku);
        bundle.putString("intent_ac_adjust_spec", spec);
        bundle.putString("intent_ac_adjust_device", device);
        bundle.putString("intent_ac_adjust_deviceName", deviceName);
        bundle.putInt("intent_ac_adjust_goodsType",goodsType);
        bundle.putString("intent_ac_adjust_bleAddress",bleAddress);
        bundle.putString("intent_ac_adjust_bleName",bleName);
        bundle.putString("intent_ac_adjust_wifiMac",wifiMac);
        bundle.putString("intent_ac_adjust_topic",topic);
        // The two version keys lack the "adjust" segment the other keys use, so readers must match
        // these strings exactly.
        bundle.putString("intent_ac_versionHard",versionHard);
        bundle.putString("intent_ac_versionSoft",versionSoft);
        return bundle;
    }
}
