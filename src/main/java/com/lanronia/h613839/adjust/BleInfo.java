/*
 * State cache that BleReadManager fills from device replies: two timer slots for indexes 0 and 1,
 * brightness, sleep and wake-up settings, added to the base BLE info.
 */
package com.lanronia.h613839.adjust;

import com.lanronia.base2light.ac.adjust.SleepInfo;
import com.lanronia.base2light.ac.adjust.TimerInfo;
import com.lanronia.base2light.ac.adjust.WakeUpInfo;
import com.lanronia.base2light.ac.adjust.ble.BaseBleInfo;

public class BleInfo extends BaseBleInfo {
    public TimerInfo timerInfo0;
    public TimerInfo timerInfo1;
    public int brightness;
    public SleepInfo sleepInfo;
    public WakeUpInfo wakeUpInfo;


    /**
     * Package-private, so only code in the adjust package can build one.
     */
    BleInfo(String device, String sku, String s1, String s2, String s31, int i) {
        super(device, sku, s1, s2, s31, i);
    }
}
