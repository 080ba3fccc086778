/*
 * Plain holder of public fields for a device extension record: status, version, index, code, name,
 * on and off timers, and sleep and wake-up settings.
 */
package com.lanronia.dreamcolorlightv1.adjust.v2;

import com.lanronia.base2light.ac.adjust.SleepInfo;
import com.lanronia.base2light.ac.adjust.TimerInfo;
import com.lanronia.base2light.ac.adjust.WakeUpInfo;

class ExtV1 {
    public int status;
    public int version;
    public int index;
    public String code;
    public String name;
    public TimerInfo timerOn;
    public TimerInfo timerOff;
    public SleepInfo sleepInfo;
    public WakeUpInfo wakeUpInfo;
}
