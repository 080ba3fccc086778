/*
 * A plain holder that BleOpV1's handlers fill with the last sleep, wake-up, four timer slots and
 * brightness values from replies with data.
 */
package com.lanronia.bulblightv2.adjust.v1;

import com.lanronia.base2light.ac.adjust.SleepInfo;
import com.lanronia.base2light.ac.adjust.WakeUpInfo;
import com.lanronia.base2light.ac.timer.Timer;

public class ExtV1 {
    public SleepInfo sleepInfo;
    public WakeUpInfo wakeUpInfo;
    public Timer timer0;
    public Timer timer1;
    public Timer timer2;
    public Timer timer3;
    public int brightness;

}
