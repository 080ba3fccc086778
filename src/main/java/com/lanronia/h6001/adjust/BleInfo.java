/*
 * Device state for the adjust screen. BleReadManager fills it from device replies, and AdjustAc
 * reads it to draw its panels.
 */
package com.lanronia.h6001.adjust;

import com.lanronia.base2light.ac.adjust.TimerInfo;
import com.lanronia.base2light.ac.adjust.ble.BaseBleInfo;
import com.lanronia.base2light.ac.timer.DelayInfo;

public class BleInfo extends BaseBleInfo {
    /**
     * Slot indexes match the index used by AutoTimeController and EventAutoTime.
     */
    public TimerInfo timerInfo1 = new TimerInfo(); // 0号索引
    public TimerInfo timerInfo2 = new TimerInfo(); // 1号索引

    public DelayInfo delayInfo = new DelayInfo();

    /**
     * Stays 20 until the device reports its brightness.
     */
    public int brightness = 20;

    BleInfo(String device, String sku, String type, String bleName, String bleAddress, int bleVersion) {
        super(device, sku, type, bleName, bleAddress, bleVersion);
    }

}
