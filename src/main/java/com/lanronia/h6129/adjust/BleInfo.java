/*
 * Adds a brightness value to the base BLE device state, passing every constructor argument
 * straight through.
 */
package com.lanronia.h6129.adjust;

import com.lanronia.base2light.ac.adjust.ble.BaseBleInfo;

public class BleInfo extends BaseBleInfo {
    public int brightness;

    BleInfo(String deviceId, String sku, String type, String bleName, String address, int bleType) {
        super(deviceId, sku, type, bleName, address, bleType);
    }

}
