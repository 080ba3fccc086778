/*
 * Holds the Bluetooth and Wi-Fi device details from the shared base class, plus this light's
 * brightness and timer settings. It also derives a single color from the current mode for the
 * Wi-Fi side.
 */
package com.lanronia.h6159.adjust;

import com.lanronia.base2light.ac.adjust.TimerInfo;
import com.lanronia.base2light.ac.adjust.ble_iot.BaseBleIotInfo;
import com.lanronia.base2light.ble.controller.ISubMode;
import com.lanronia.h6159.ble.SubModeColor;

public class BleInfo extends BaseBleIotInfo {
    public int brightness;
    public TimerInfo timerInfo = new TimerInfo();

    /**
     * Returns the second color when the color sub mode is in multi mode, and the main color
     * otherwise. Any other sub mode, or no mode at all, falls back to the fixed value 0xFF000000.
     */
    public int getWifiColor() {
        if (mode != null) {
            ISubMode subMode = mode.subMode;
            if (subMode instanceof SubModeColor) {
                if (((SubModeColor) subMode).isMulti()) {
                    return ((SubModeColor) subMode).getSecondColor();
                } else {
                    return ((SubModeColor) subMode).getColor();
                }
            }
        }
        return 0xFF000000;
    }

    /**
     * Package-private, so only code in this package builds instances; every argument is passed
     * unchanged to the base class.
     */
    BleInfo(String scanTag, String deviceName, String sku, String wifiSoftVersion,
            String wifiHardVersion, String bleName, String bleSoftVersion, String bleHardVersion) {
        super(scanTag, deviceName, sku, wifiSoftVersion, wifiHardVersion, bleName, bleSoftVersion, bleHardVersion);
    }

}
