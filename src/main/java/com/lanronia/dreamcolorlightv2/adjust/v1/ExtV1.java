/*
 * Plain data holder for device extras: identity, four timers, wake-up and sleep settings, gradual
 * and brightness ints, and Wi-Fi version strings, all public with no logic.
 */
package com.lanronia.dreamcolorlightv2.adjust.v1;

import com.lanronia.base2light.ac.adjust.SleepInfo;
import com.lanronia.base2light.ac.adjust.WakeUpInfo;
import com.lanronia.base2light.ac.timer.Timer;

class ExtV1 {
    public String mac;
    public String deviceName;
    public Timer timerWeekly, timerRepeat, timerStart, timerStop;
    public WakeUpInfo wakeUpInfo;
    public SleepInfo sleepInfo;
    public int gradual;
    public int brightness;
    public String wifiSoftVersion;
    public String wifiHardVersion;
}
