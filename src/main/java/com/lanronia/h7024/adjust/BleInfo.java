/*
 * Holds per-device state on top of the base BLE info: two timer slots, wake-up and sleep settings,
 * bulb count and brightness. AdjustAc reads these fields to drive its panels.
 */
package com.lanronia.h7024.adjust;

import com.lanronia.base2light.ac.adjust.SleepInfo;
import com.lanronia.base2light.ac.adjust.TimerInfo;
import com.lanronia.base2light.ac.adjust.WakeUpInfo;
import com.lanronia.base2light.ac.adjust.ble.BaseBleInfo;

public class BleInfo extends BaseBleInfo {
    public TimerInfo timer1;
    public TimerInfo timer2;
    public WakeUpInfo wakeUpInfo;
    public SleepInfo sleepInfo;

    public int bulbNum;
    public int brightness;

    BleInfo(String device, String sku, String type, String bleAddress, String bleName, int gattVersion) {
        super(device, sku, type, bleAddress, bleName, gattVersion);
    }
}
