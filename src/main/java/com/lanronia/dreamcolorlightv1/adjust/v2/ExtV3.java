/*
 * Plain holder of public fields for a device extension record: status, brightness, code and name,
 * sleep and wake-up settings, and four Timer slots named A to D.
 */
package com.lanronia.dreamcolorlightv1.adjust.v2;

import com.lanronia.base2light.ac.adjust.SleepInfo;
import com.lanronia.base2light.ac.adjust.WakeUpInfo;
import com.lanronia.base2light.ac.timer.Timer;

class ExtV3 {
    public int status;
    public int brightness;
    public String code;
    public String name;
    public SleepInfo sleepInfo;
    public WakeUpInfo wakeUpInfo;
    public Timer timerA;
    public Timer timerB;
    public Timer timerC;
    public Timer timerD;
}
