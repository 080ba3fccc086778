/*
 * Mutable device-state cache written by BleOpV1's handlers: brightness, sleep and wake-up
 * settings, four timer groups and Wi-Fi firmware versions.
 */
package com.lanronia.homelightv1.adjust.v1;

import com.lanronia.base2light.ac.adjust.SleepInfo;
import com.lanronia.base2light.ac.adjust.WakeUpInfo;
import com.lanronia.base2light.ac.timer.Timer;

class ExtV1 {
    public int brightness;
    public SleepInfo sleepInfo;
    public WakeUpInfo wakeUpInfo;
    public Timer timerGroup0;
    public Timer timerGroup1;
    public Timer timerGroup2;
    public Timer timerGroup3;
    public String wifiSoftVersion;
    public String wifiHardVersion;
}
