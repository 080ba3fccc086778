/*
 * Holds the device state the control screen reads: both auto timers, the delay-off setting and
 * brightness, on top of the base fields.
 */
package com.lanronia.h700123.adjust;

import com.lanronia.base2light.ac.adjust.TimerInfo;
import com.lanronia.base2light.ac.adjust.ble.BaseBleInfo;
import com.lanronia.base2light.ac.timer.DelayInfo;

public class BleInfo extends BaseBleInfo {
    public TimerInfo openTimer = new TimerInfo();
    public TimerInfo closeTimer = new TimerInfo();
    public DelayInfo delayInfo = new DelayInfo();
    /**
     * Default value until something assigns one.
     */
    public int brightness = 20;

    public BleInfo(String sku, String type, String device, String softVersion, String wifiSoftVersion, int wifiLevel) {
        super(sku, type, device, softVersion, wifiSoftVersion, wifiLevel);
    }
}
