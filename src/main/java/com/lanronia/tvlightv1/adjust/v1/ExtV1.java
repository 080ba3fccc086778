/*
 * Per-device state that BleOpV1 caches from results: four timer slots, wake-up and sleep settings,
 * and brightness.
 */
package com.lanronia.tvlightv1.adjust.v1;

import com.lanronia.base2light.ac.adjust.SleepInfo;
import com.lanronia.base2light.ac.adjust.WakeUpInfo;
import com.lanronia.base2light.ac.timer.Timer;

public class ExtV1 {
    public Timer timer0;
    public Timer timer1;
    public Timer timer2;
    public Timer timer3;

    public WakeUpInfo wakeUpInfo;

    public SleepInfo sleepInfo;

    public int brightness;
}
