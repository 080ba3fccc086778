/*
 * Device state for this light: BaseBleInfo fields plus the brightness value shown on AdjustAc's
 * brightness slider.
 */
package com.lanronia.h6165.adjust;

import com.lanronia.base2light.ac.adjust.ble.BaseBleInfo;

public class BleInfo extends BaseBleInfo {
    public int brightness;

    BleInfo(String device, String sku, String softVersion, String hardVersion, String bleName, int type) {
        super(device, sku, softVersion, hardVersion, bleName, type);
    }
}
