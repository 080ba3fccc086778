/*
 * Static helper that packs a device's identity and versions into a Bundle under intent_ac_adjust_
 * keys; WifiChooseAc passes it along when starting AdjustAc. The private constructor prevents
 * instances.
 */
package com.lanronia.bulblightv3;

import android.os.Bundle;

public class ConsV1 {

    private ConsV1() {
    }

    public static Bundle createBundle(String sku, String device, String deviceType, int goodsType, String deviceName, String bleName, String bleAddress, String wifiMac, String oldVersionWifiSettings, String versionHard, String versionSoft) {
        Bundle bundle = new Bundle();
        bundle.putString("intent_ac_adjust_sku", sku);
        // deviceType is stored under the spec key.
        bundle.putString("intent_ac_adjust_spec", deviceType);
        bundle.putString("intent_ac_adjust_device", device);
        bundle.putString("intent_ac_adjust_deviceName", deviceName);
        // goodsType is the only int value; every other value is stored as a String.
        bundle.putInt("intent_ac_adjust_goodsType", goodsType);
        bundle.putString("intent_ac_adjust_bleAddress", bleAddress);
        bundle.putString("intent_ac_adjust_bleName", bleName);
        bundle.putString("intent_ac_adjust_wifiMac", wifiMac);
        // oldVersionWifiSettings goes under the topic key; WifiChooseAc passes null here.
        bundle.putString("intent_ac_adjust_topic", oldVersionWifiSettings);
        bundle.putString("intent_ac_adjust_versionHard", versionHard);
        bundle.putString("intent_ac_adjust_versionSoft", versionSoft);
        return bundle;
    }


}
