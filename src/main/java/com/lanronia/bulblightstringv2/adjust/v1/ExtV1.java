/*
 * Package-private holder for the latest brightness, sleep, wake-up and four timer values written
 * by the BleOpV1 handlers; the fields start null or 0.
 */
package com.lanronia.bulblightstringv2.adjust.v1;

import com.lanronia.base2light.ac.adjust.SleepInfo;
import com.lanronia.base2light.ac.adjust.WakeUpInfo;
import com.lanronia.base2light.ac.timer.Timer;

class ExtV1 {
    public WakeUpInfo wakeUpInfo;
    public SleepInfo sleepInfo;
    public int brightness;
    public Timer timer0;
    public Timer timer1;
    public Timer timer2;
    public Timer timer3;
}
