/*
 * Holds device settings as public fields: sleep and wake-up info, two timer infos, brightness,
 * limit flag, gradual value and light count.
 */
package com.lanronia.dreamcolorlightv1.adjust.v1;

import com.lanronia.base2light.ac.adjust.SleepInfo;
import com.lanronia.base2light.ac.adjust.TimerInfo;
import com.lanronia.base2light.ac.adjust.WakeUpInfo;

class ExtV1 {
    public SleepInfo sleepInfo;
    public WakeUpInfo wakeUpInfo;
    public TimerInfo timerOne;
    public TimerInfo timerTwo;

    public int brightness;
    public boolean openLimit;

    public int gradualValue;
    public int lightNum;
}
