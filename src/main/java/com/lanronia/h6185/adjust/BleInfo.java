/*
 * Device info for this light's BLE adjustment, adding a brightness value to the shared base
 * fields.
 */
package com.lanronia.h6185.adjust;

import com.lanronia.base2light.ac.adjust.ble.BaseBleInfo;

public class BleInfo extends BaseBleInfo {
    public int brightness;

    BleInfo(String device, String model, String sdkVersion, String bleName, String bleDevice, int otaMTU) {
        super(device, model, sdkVersion, bleName, bleDevice, otaMTU);
    }
}
