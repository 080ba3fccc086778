/*
 * Holds this device's extra BLE state, two timers, sleep and wake-up settings and three ints, on
 * top of the base info; the constructor is package-private, so only adjust-package code creates
 * it.
 */
package com.lanronia.h612526.adjust;

import com.lanronia.base2light.ac.adjust.SleepInfo;
import com.lanronia.base2light.ac.adjust.TimerInfo;
import com.lanronia.base2light.ac.adjust.WakeUpInfo;
import com.lanronia.base2light.ac.adjust.ble.BaseBleInfo;

public class BleInfo extends BaseBleInfo {
    public TimerInfo timer1;
    public TimerInfo timer2;
    public SleepInfo sleepInfo;
    public WakeUpInfo wakeUpInfo;
    public int timeIndex;
    public int level;
    public int stateValue;

    BleInfo(String device, String sku, String wifiSoftVersion, String bleSoftVersion, String wifiDeviceType, int wifiHardwareVersion) {
        super(device, sku, wifiSoftVersion, bleSoftVersion, wifiDeviceType, wifiHardwareVersion);
    }
}
