/*
 * Packs the details of a newly added device into a Bundle under fixed intent keys, and
 * DeviceNameAc passes that Bundle to the adjust screen. Only the SKU key is public, so other
 * classes cannot look up the remaining entries by constant.
 */
package com.lanronia.h7014;

import android.os.Bundle;

public final class ConsV1 {
    /**
     * String
     */
    public static final String KEY_SKU = "intent_ac_key_sku";
    /**
     * String
     */
    private static final String KEY_DEVICE_UUID = "intent_ac_key_device_uuid";
    /**
     * String
     */
    private static final String KEY_DEVICE_NAME = "intent_ac_key_device_name";
    /**
     * String
     */
    private static final String KEY_DEVICE_TOPIC = "intent_ac_key_device_topic";
    /**
     * String
     */
    private static final String KEY_WIFI_NAME = "intent_ac_key_wifi_name";
    /**
     * String
     */
    private static final String KEY_PRODUCT_SPECIFICATION = "intent_ac_key_product_specification";
    /**
     * String
     */
    private static final String KEY_DEVICE_WIFI_MAC = "intent_ac_key_device_wifi_mac";
    /**
     * String
     */
    private static final String KEY_DEVICE_VERSION = "intent_ac_key_device_version";
    /**
     * String
     */
    private static final String KEY_VERSION_HARD = "intent_ac_key_version_hard";

    /**
     * 构建Bundle
     */
    public static Bundle buildBundle(String sku,
                                     String productSpecification,
                                     String device,
                                     String deviceName,
                                     String wifiName,
                                     String topic,
                                     String deviceIpMac,
                                     String versionSoft,
                                     String versionHard) {
        // Every value is stored with putString, so a null argument is kept as a null entry rather
        // than left out.
        Bundle bundle = new Bundle();
        bundle.putString(ConsV1.KEY_SKU, sku);
        // The device argument is stored under the UUID key, not under a key named device.
        bundle.putString(ConsV1.KEY_DEVICE_UUID, device);
        bundle.putString(ConsV1.KEY_DEVICE_NAME, deviceName);
        bundle.putString(ConsV1.KEY_WIFI_NAME, wifiName);
        bundle.putString(ConsV1.KEY_DEVICE_TOPIC, topic);
        bundle.putString(ConsV1.KEY_PRODUCT_SPECIFICATION, productSpecification);
        // deviceIpMac is stored under the Wi-Fi MAC key and versionSoft under the plain device
        // version key, so readers must use those keys to get them back.
        bundle.putString(ConsV1.KEY_DEVICE_WIFI_MAC, deviceIpMac);
        bundle.putString(ConsV1.KEY_DEVICE_VERSION, versionSoft);
        bundle.putString(ConsV1.KEY_VERSION_HARD, versionHard);
        return bundle;
    }

    /**
     * The private constructor keeps the class as a holder of constants and one static helper.
     */
    private ConsV1() {
    }
}
