/*
 * Static helper that packs a device's identity, connection and version details into a Bundle.
 * Every value is stored under an "intent_ac_adjust_" key, so whatever reads these arguments must
 * use exactly the same key strings.
 */
package com.lanronia.tablelampv1;

import android.os.Bundle;

public class ConsV1 {

    /**
     * The private constructor blocks instances, since the class only offers a static method.
     */
    private ConsV1() {
    }

    /**
     * Values are stored as given, with no checks, so a null string ends up as a null entry in the
     * Bundle.
     */
    public static Bundle buildArguments(String sku, String device, String spec, int goodsType, String deviceName, String bleName, String bleAddress, String wifiMac, String topic, String hardwareVersion, String softwareVersion) {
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
        bundle.putString("intent_ac_adjust_versionHard", hardwareVersion);
        bundle.putString("intent_ac_adjust_versionSoft", softwareVersion);

        return bundle;
    }
}
