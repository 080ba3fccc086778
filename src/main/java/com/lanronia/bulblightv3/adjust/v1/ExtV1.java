/*
 * Mutable cache of device state written by BleOpV1's event handlers after successful results;
 * fields stay 0 or null until the matching reply arrives.
 */
package com.lanronia.bulblightv3.adjust.v1;

import com.lanronia.base2light.ac.adjust.SleepInfo;
import com.lanronia.base2light.ac.adjust.WakeUpInfo;
import com.lanronia.base2light.ac.timer.Timer;

class ExtV1 {
    public int brightness;
    public SleepInfo sleepInfo;
    public WakeUpInfo wakeUpInfo;

    public Timer timer0, timer1, timer2, timer3;

    public String wifiSoftVersion;
    public String wifiHardVersion;
}
