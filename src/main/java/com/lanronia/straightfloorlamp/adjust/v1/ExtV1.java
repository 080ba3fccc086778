/*
 * Mutable holder of lamp settings: brightness, speed, address, name, mode, wake-up and sleep info,
 * and four timers. It has no behaviour of its own.
 */
package com.lanronia.straightfloorlamp.adjust.v1;

import com.lanronia.base2light.ac.adjust.SleepInfo;
import com.lanronia.base2light.ac.adjust.WakeUpInfo;
import com.lanronia.base2light.ac.timer.Timer;

class ExtV1 {
    public int brightness;
    public int speed;
    public String address;

    public String name;
    public int mode;

    public WakeUpInfo wakeUpInfo;
    public SleepInfo sleepInfo;

    public Timer startTimer;
    public Timer stopTimer;
    public Timer pauseTimer;
    public Timer resumeTimer;
}
