/*
 * Holds the two supported SKU strings and three static helpers: one checks run-mode numbers
 * against a fixed set, one picks the icon resources for a SKU, and one packs device fields into a
 * Bundle.
 */
package com.lanronia.h608689;

import android.os.Bundle;

public class Constant {
    public static final String[] SKUS = new String[]{"H6086", "H6089"};

    public static final int[] VALID_RUN_MODES = {13, 17, 10, 7, 20, 16, 18, 19};

    /**
     * Scans VALID_RUN_MODES in order and returns the input unchanged if it is in the set. Any
     * other value falls back to 13, the first entry. For example, 7 gives 7, while 5 or -1 gives
     * 13.
     */
    public static int validateRunMode(int runMode) {
        for (int value : VALID_RUN_MODES) {
            if (value == runMode) {
                return runMode;
            }
        }
        return 13;
    }

    /**
     * Both known SKUs get the same three-element array: one "on" icon, then the "off" icon twice.
     * Any other SKU, including null, gets null, so callers must check the result.
     */
    public static int[] getIconResIds(String sku) {
        if ("H6086".equals(sku)) {
            return new int[]{R.mipmap.new_light_title_lightball_on_alexa, R.mipmap.new_light_title_lightball_off_alexa,
                    R.mipmap.new_light_title_lightball_off_alexa};
        } else if ("H6089".equals(sku)) {
            return new int[]{R.mipmap.new_light_title_lightball_on_alexa, R.mipmap.new_light_title_lightball_off_alexa,
                    R.mipmap.new_light_title_lightball_off_alexa};
        }
        return null;
    }

    /**
     * Each argument goes under its own "intent_ac_key_*" key. The parameter order differs from the
     * key order, and the device argument is stored under the device_uuid key. DeviceNameAc passes
     * the soft version as deviceVersion.
     */
    public static Bundle createDeviceBundle(String sku, String productSpecification, String device, String deviceName, String wifiName,
                                            String deviceTopic, String deviceWifiMac, String deviceVersion, String versionHard) {
        Bundle bundle = new Bundle();
        bundle.putString("intent_ac_key_sku", sku);
        bundle.putString("intent_ac_key_device_uuid", device);
        bundle.putString("intent_ac_key_device_name", deviceName);
        bundle.putString("intent_ac_key_wifi_name", wifiName);
        bundle.putString("intent_ac_key_device_topic", deviceTopic);
        bundle.putString("intent_ac_key_product_specification", productSpecification);
        bundle.putString("intent_ac_key_device_wifi_mac", deviceWifiMac);
        bundle.putString("intent_ac_key_device_version", deviceVersion);
        bundle.putString("intent_ac_key_version_hard", versionHard);
        return bundle;
    }
}
