/*
 * Per-device state cache that adds the timer schedule, brightness and red/blue values to the base
 * BLE fields. timerInfo starts as a fresh TimerInfo, so readers never meet null before the first
 * device data arrives.
 */
package com.lanronia.h7017.adjust;

import com.lanronia.base2light.ac.adjust.TimerInfo;
import com.lanronia.base2light.ac.adjust.ble.BaseBleInfo;

public class BleInfo extends BaseBleInfo {
    public TimerInfo timerInfo = new TimerInfo();
    public int brightness;
    public int red;
    public int blue;

    BleInfo(String device, String sku, String type, String groupAddress, String bleAddress, int unitCount) {
        super(device, sku, type, groupAddress, bleAddress, unitCount);
    }
}
