/*
 * Device state filled by BleReadManager: the last brightness and delay-close values, added on top
 * of BaseBleInfo's identity and version fields.
 */
package com.lanronia.h73101217.adjust;

import com.lanronia.base2light.ac.adjust.ble.BaseBleInfo;
import com.lanronia.base2light.ac.timer.DelayInfo;

public class BleInfo extends BaseBleInfo {

    public int brightness;
    /**
     * Starts as an empty DelayInfo, so it is non-null before the first delay-close event arrives.
     */
    public DelayInfo delayInfo = new DelayInfo();

    public BleInfo(String device, String sku, String bleName, String bleAddress, String softVersion, int hardVersion) {
        super(device, sku, bleName, bleAddress, softVersion, hardVersion);
    }
}
