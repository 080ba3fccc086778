/*
 * Device snapshot for this light: the base BLE info plus a brightness field that BleReadManager
 * fills from brightness events.
 */
package com.lanronia.h6105.adjust;

import com.lanronia.base2light.ac.adjust.ble.BaseBleInfo;

public class BleInfo extends BaseBleInfo {
    public int brightness;

    BleInfo(String deviceName, String address, String softVersion, String androidBleVersion,
            String wifiSoftVersion, int wifiHardVersion) {
        super(deviceName, address, softVersion, androidBleVersion, wifiSoftVersion,
                wifiHardVersion);
        // The hardware version starts fixed; BleReadManager writes the same value again for old
        // firmware instead of reading it.
        this.hardVersion = "1.00.00";
    }
}
