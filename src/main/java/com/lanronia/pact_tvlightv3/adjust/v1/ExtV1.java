/*
 * Plain holder for values BleOpV1 reads from the device. Fields stay null or zero until the
 * matching reply arrives, and timer1 through timer4 hold timer indexes 0 to 3.
 */
package com.lanronia.pact_tvlightv3.adjust.v1;

import com.lanronia.base2light.ac.adjust.SleepInfo;
import com.lanronia.base2light.ac.adjust.WakeUpInfo;
import com.lanronia.base2light.ac.timer.Timer;

public class ExtV1 {
    public int brightness;
    public Timer timer1;
    public Timer timer2;
    public Timer timer3;
    public Timer timer4;
    public WakeUpInfo wakeUpInfo;
    public SleepInfo sleepInfo;
}
