/*
 * Mutable cache that BleOpV3 fills from device replies; object fields stay null, and brightness
 * stays 0, until a matching reply arrives.
 */
package com.lanronia.stringlightv2.adjust.v2;

import com.lanronia.base2light.ac.adjust.SleepInfo;
import com.lanronia.base2light.ac.adjust.WakeUpInfo;
import com.lanronia.base2light.ac.timer.Timer;

class ExtV2 {
    public Timer timerGroup0;
    public Timer timerGroup1;
    public Timer timerGroup2;
    public Timer timerGroup3;
    public SleepInfo sleepInfo;
    public WakeUpInfo wakeUpInfo;

    public String wifiSoftVersion;
    public String wifiHardVersion;

    public int brightness;
}
