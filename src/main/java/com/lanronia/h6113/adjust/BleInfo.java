/*
 * Holds device state for the adjust page, adding the brightness shown by the slider and a fixed
 * hardware version set after base construction.
 */
package com.lanronia.h6113.adjust;

import com.lanronia.base2light.ac.adjust.ble.BaseBleInfo;

public class BleInfo extends BaseBleInfo {
    public int brightness;

    BleInfo(String device, String sku, String bleDeviceType, String deviceNum, String deviceName, int type){
        super(device, sku, bleDeviceType, deviceNum, deviceName, type);
        hardVersion = "1.00.00";
    }
}
