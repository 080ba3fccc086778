/*
 * Holds the device state read over BLE, adding a brightness field and a default hardware version
 * of 1.00.00.
 */
package com.lanronia.h6101.adjust;

import com.lanronia.base2light.ac.adjust.ble.BaseBleInfo;

public class BleInfo extends BaseBleInfo {
    public int brightness;

    BleInfo(String device, String sku, String type, String name, String mac, int channel) {
        super(device, sku, type, name, mac, channel);
        hardVersion="1.00.00";
    }

    /**
     * False until a mode with a sub mode is known; then true only for sub mode command type 0.
     */
    public boolean isNormalSubMode() {
        if (mode != null && mode.subMode != null) {
            return mode.subMode.subModeCommandType() == 0;
        }
        return false;
    }
}
