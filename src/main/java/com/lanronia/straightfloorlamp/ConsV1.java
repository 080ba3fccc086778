/*
 * Static helper that packs a device's identity, BLE and Wi-Fi details and versions into a Bundle
 * under fixed intent_ac_adjust_ keys, which WifiChooseAc hands on with AdjustAc.
 */
package com.lanronia.straightfloorlamp;

import android.os.Bundle;

public class ConsV1 {
    /**
     * Not instantiable; the class exists only for its static builder.
     */
    private ConsV1() {
    }

    /**
     * Null and empty strings are stored as given; for example WifiChooseAc passes an empty spec
     * and a null topic. goodsType is the only int entry, so it must be read back with getInt.
     */
    public static Bundle buildAdjustBundle(String sku, String device, String spec, int goodsType, String deviceName, String bleName, String bleAddress, String wifiMac, String topic, String versionHard, String versionSoft) {
        Bundle bundle = new Bundle();
        bundle.putString("intent_ac_adjust_sku", sku);
        bundle.putString("intent_ac_adjust_spec", spec);
        bundle.putString("intent_ac_adjust_device", device);
        bundle.putString("intent_ac_adjust_deviceName", deviceName);
        bundle.putInt("intent_ac_adjust_goodsType", goodsType);
        bundle.putString("intent_ac_adjust_bleAddress", bleAddress);
        bundle.putString("intent_ac_adjust_bleName", bleName);
        bundle.putString("intent_ac_adjust_wifiMac", wifiMac);
        bundle.putString("intent_ac_adjust_topic", topic);
        bundle.putString("intent_ac_adjust_versionHard", versionHard);
        bundle.putString("intent_ac_adjust_versionSoft", versionSoft);
        return bundle;
    }
}
