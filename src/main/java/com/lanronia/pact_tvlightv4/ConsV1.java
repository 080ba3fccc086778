/*
 * Packs a device's identity, connection and version details into an Android Bundle under fixed
 * string keys. A receiver must read each value back with exactly the same key and type, for
 * example getInt for goodsType.
 */
package com.lanronia.pact_tvlightv4;

import android.os.Bundle;

public class ConsV1 {

    /**
     * The parameter order differs from the order in which values are stored: device comes second
     * here but is put after spec. Null strings are stored as null.
     */
    public static Bundle buildAdjustBundle(String sku, String device, String spec, int goodsType,
                                           String deviceName, String bleName, String bleAddress,
                                           String wifiMac, String topic, String versionHard, String versionSoft) {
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
        // These two version keys lack the adjust_ segment that every other key here has.
        bundle.putString("intent_ac_versionHard", versionHard);
        bundle.putString("intent_ac_versionSoft", versionSoft);
        return bundle;
    }
}
