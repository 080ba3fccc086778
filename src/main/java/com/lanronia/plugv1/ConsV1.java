/*
 * Packs a device's identity, topic and version fields into a Bundle under fixed keys, so the
 * device-name screen can hand them to the adjust screen it opens.
 */
package com.lanronia.plugv1;

import android.os.Bundle;

public final class ConsV1 {
    private ConsV1() {}

    /**
     * Values are stored exactly as given, nulls included. Whatever reads the Bundle must use these
     * same key names.
     */
    public static Bundle buildBundle(int goodsType, String sku, String device, String spec, String deviceName, String topic, String mac, String versionSoft, String versionHard) {
        Bundle bundle = new Bundle();
        bundle.putInt("intent_ac_goods_type", goodsType);
        bundle.putString("intent_ac_adjust_sku", sku);
        bundle.putString("intent_ac_adjust_device", device);
        bundle.putString("intent_ac_adjust_deviceName", deviceName);
        bundle.putString("intent_ac_adjust_spec", spec);
        bundle.putString("intent_ac_adjust_mac", mac);
        bundle.putString("intent_ac_adjust_topic", topic);
        bundle.putString("intent_ac_adjust_versionSoft", versionSoft);
        bundle.putString("intent_ac_adjust_versionHard", versionHard);
        return bundle;
    }
}
