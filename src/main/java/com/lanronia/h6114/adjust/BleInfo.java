/*
 * Device state for the adjust screen, adding the brightness value that AdjustAc shows and sends.
 */
package com.lanronia.h6114.adjust;

import com.lanronia.base2light.ac.adjust.ble.BaseBleInfo;

public class BleInfo extends BaseBleInfo {
    public int brightness;

    BleInfo(String device, String sku, String type, String address, String mac, int pairState) {
        super(device, sku, type, address, mac, pairState);
    }
}
