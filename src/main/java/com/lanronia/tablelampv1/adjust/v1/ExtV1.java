/*
 * Mutable holder for lamp state that BleOpV1's handlers fill in. Unset fields keep Java defaults,
 * 0 or null, until a reply arrives.
 */
package com.lanronia.tablelampv1.adjust.v1;

import com.lanronia.base2light.ac.adjust.SleepInfo;
import com.lanronia.base2light.ac.adjust.WakeUpInfo;
import com.lanronia.base2light.ac.timer.Timer;

class ExtV1 {
    public int brightness;
    public WakeUpInfo wakeUpInfo;
    public SleepInfo sleepInfo;
    public String wifiSoftVersion;
    public String wifiHardVersion;
    public Timer timer0;
    public Timer timer1;
    public Timer timer2;
    public Timer timer3;
}
