/*
 * Device state for this screen: a brightness level and delay-close info on top of BaseBleInfo,
 * with delayInfo starting as a non-null default.
 */
package com.lanronia.h7308.adjust;

import com.lanronia.base2light.ac.adjust.ble.BaseBleInfo;
import com.lanronia.base2light.ac.timer.DelayInfo;

public class BleInfo extends BaseBleInfo {
    public int brightness;
    public DelayInfo delayInfo = new DelayInfo();

    BleInfo(String sku, String device,String bleAddress,String bleName,String softVersion,int wifiSoftVersion) {
        super(sku, device, bleAddress, bleName, softVersion,wifiSoftVersion);
    }
}
