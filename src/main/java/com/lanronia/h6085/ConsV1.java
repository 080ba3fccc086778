/*
 * Packs a paired device's details into a Bundle under fixed string keys. DeviceNameAc uses it to
 * pass those details to the screens it opens.
 */
package com.lanronia.h6085;

import android.os.Bundle;

public final class ConsV1 {
    public static Bundle createBundle(String sku, String specification, String mac,
                                      String deviceName, String wifiName, String topic, String deviceWifiMac, String versionSoft, String versionHard) {
        Bundle bundle = new Bundle();
        bundle.putString("intent_ac_key_sku", sku);
        // The mac argument is stored under the device uuid key, while deviceWifiMac goes under the
        // wifi mac key. versionSoft is stored under the device version key.
        bundle.putString("intent_ac_key_device_uuid", mac);
        bundle.putString("intent_ac_key_device_name", deviceName);
        bundle.putString("intent_ac_key_wifi_name", wifiName);
        bundle.putString("intent_ac_key_device_topic", topic);
        bundle.putString("intent_ac_key_product_specification", specification);
        bundle.putString("intent_ac_key_device_wifi_mac", deviceWifiMac);
        bundle.putString("intent_ac_key_version_hard", versionHard);
        bundle.putString("intent_ac_key_device_version", versionSoft);
        return bundle;
    }

    private ConsV1() {

    }
}
