/*
 * Packs a device's identity, protocol spec, goods type, Bluetooth name and address, Wi-Fi MAC,
 * topic and hardware and software versions into an Android Bundle under fixed string keys, which
 * any reader must repeat exactly.
 */
package com.lanronia.pact_tvlightv2;

import android.os.Bundle;

public class ConsV1 {

    public static Bundle createAdjustBundle(String sku, String device, String spec, int goodsType, String deviceName, String bleName, String bleAddress, String wifiMac, String topic, String versionHard, String versionSoft) {
        Bundle bundle = new Bundle();
        bundle.putString("intent_ac_adjust_sku", sku);
        bundle.putString("intent_ac_adjust_spec",spec);
        bundle.putString("intent_ac_adjust_device", device);
        bundle.putString("intent_ac_adjust_deviceName", deviceName);
        bundle.putInt("intent_ac_adjust_goodsType", goodsType);

        bundle.putString("intent_ac_adjust_bleAddress", bleAddress);
        bundle.putString("intent_ac_adjust_bleName", bleName);

        bundle.putString("intent_ac_adjust_wifiMac", wifiMac);
        bundle.putString("intent_ac_adjust_topic", topic);
        // The two version entries use the "intent_ac_key_" prefix instead of "intent_ac_adjust_",
        // so a reader looking them up under the adjust prefix gets nothing back.
        bundle.putString("intent_ac_key_versionHard", versionHard);
        bundle.putString("intent_ac_key_versionSoft", versionSoft);
        return bundle;
    }
}
