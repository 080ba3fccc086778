/*
 * Adds a mutable brightness value to the base BLE device info; the package-private constructor
 * only forwards its six arguments to the base class.
 */
package com.lanronia.h6181.adjust;

import com.lanronia.base2light.ac.adjust.ble.BaseBleInfo;

public class BleInfo extends BaseBleInfo {

    public int brightness;

    BleInfo(String address, String sku, String type, String softVersion, String wifiVersion, int channel) {
        super(address, sku, type, softVersion, wifiVersion, channel);
    }
}
