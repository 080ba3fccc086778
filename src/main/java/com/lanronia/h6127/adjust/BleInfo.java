/*
 * Holds device state read over BLE on top of the base fields: the last brightness and a timer,
 * which starts as a fresh TimerInfo rather than null.
 */
package com.lanronia.h6127.adjust;

import com.lanronia.base2light.ac.adjust.TimerInfo;
import com.lanronia.base2light.ac.adjust.ble.BaseBleInfo;

public class BleInfo extends BaseBleInfo {
    public int brightness;
    public TimerInfo timerInfo = new TimerInfo();

    BleInfo(String sku, String device, String bleAddress, String bleName, String softVersion, int bleVersion) {
        super(sku, device, bleAddress, bleName, softVersion, bleVersion);
    }
}
