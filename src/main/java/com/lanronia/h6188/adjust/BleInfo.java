/*
 * Holds the state tracked for one device on top of the base identity fields: brightness, two
 * timers, a sleep setting and a wake-up setting.
 */
package com.lanronia.h6188.adjust;

import com.lanronia.base2light.ac.adjust.SleepInfo;
import com.lanronia.base2light.ac.adjust.TimerInfo;
import com.lanronia.base2light.ac.adjust.WakeUpInfo;
import com.lanronia.base2light.ac.adjust.ble_iot.BaseBleIotInfo;

public class BleInfo extends BaseBleIotInfo {
    public int brightness;
    public TimerInfo timerInfo1;
    public TimerInfo timerInfo2;
    public SleepInfo sleepInfo;
    public WakeUpInfo wakeUpInfo;

    /**
     * The constructor is package-private, so only the adjust package can create one, and every
     * argument goes straight to the base class.
     */
    BleInfo(String sku, String device, String bleName, String versionBle, String versionWifi, String bleAddress, String topic, String deviceType){
        super(sku, device, bleName, versionBle, versionWifi, bleAddress, topic, deviceType);
    }
}
