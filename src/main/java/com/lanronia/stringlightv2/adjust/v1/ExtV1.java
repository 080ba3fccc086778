/*
 * Mutable cache of the last timer groups, sleep and wake-up settings and brightness, filled in by
 * BleOpV1's event handlers.
 */
package com.lanronia.stringlightv2.adjust.v1;

import com.lanronia.base2light.ac.adjust.SleepInfo;
import com.lanronia.base2light.ac.adjust.WakeUpInfo;
import com.lanronia.base2light.ac.timer.Timer;

class ExtV1 {
    public Timer timerGroup0;
    public Timer timerGroup1;
    public Timer timerGroup2;
    public Timer timerGroup3;
    public SleepInfo sleepInfo;
    public WakeUpInfo wakeUpInfo;
    public int brightness ;
}
