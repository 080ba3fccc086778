/*
 * Adds the last brightness and color type to the base BLE info; the adjust activity shows these
 * values and copies colorType into V2 color sub modes.
 */
package com.lanronia.h6119.adjust;

import com.lanronia.base2light.ac.adjust.ble.BaseBleInfo;

public class BleInfo extends BaseBleInfo {
    public int brightness;
    public int colorType;

    BleInfo(String device, String sku, String type, String address, String name, int channel) {
        super(device, sku, type, address, name, channel);
    }
}
