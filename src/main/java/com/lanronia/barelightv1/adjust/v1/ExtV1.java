/*
 * Mutable holder whose public fields BleOpV2 fills from device replies and reads back directly,
 * with no accessors or checks.
 */
package com.lanronia.barelightv1.adjust.v1;

import com.lanronia.base2light.ac.adjust.SleepInfo;
import com.lanronia.base2light.ac.adjust.WakeUpInfo;
import com.lanronia.base2light.ac.timer.Timer;

class ExtV1 {
    public int brightness;
    public Timer groupTimer0;
    public Timer groupTimer1;
    public Timer groupTimer2;
    public Timer groupTimer3;
    public WakeUpInfo wakeUpInfo;
    public SleepInfo sleepInfo;
    public int spareValue;
    public int gradualValue;
}
