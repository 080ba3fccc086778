/*
 * Packs the parameters needed to open a device adjust screen into a Bundle, one entry per argument
 * under an "intent_ac_adjust_" key. The caller passes eleven values; goodsType is stored as an int
 * and the rest as strings. Readers must use the same key names, because nothing shared defines
 * them here.
 */
package com.lanronia.homelightv1;

import android.os.Bundle;

public class ConsV1 {
    private ConsV1() {
    }

    public static Bundle buildAdjustBundle(String sku, String device, String spec, int goodsType, String deviceName,
                                           String bleName, String bleAddress, String wifiMac, String topic,
                                           String versionHard, String versionSoft) {
        Bundle bd = new Bundle();
        bd.putString("intent_ac_adjust_sku", sku);
        bd.putString("intent_ac_adjust_spec", spec);
        bd.putString("intent_ac_adjust_device", device);
        bd.putString("intent_ac_adjust_deviceName", deviceName);
        // goodsType is the only int entry, so it must be read back with getInt, not getString.
        bd.putInt("intent_ac_adjust_goodsType", goodsType);
        bd.putString("intent_ac_adjust_bleAddress", bleAddress);
        bd.putString("intent_ac_adjust_bleName", bleName);
        bd.putString("intent_ac_adjust_wifiMac", wifiMac);
        bd.putString("intent_ac_adjust_topic", topic);
        bd.putString("intent_ac_adjust_versionHard", versionHard);
        bd.putString("intent_ac_adjust_versionSoft", versionSoft);
        return bd;
    }
}
