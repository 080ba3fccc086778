/*
 * Plain holder of public, mutable fields: an enabled flag, brightness, wake-up and sleep times
 * with their info objects, and four Timer references; it has no behavior of its own.
 */
package com.lanronia.dreamcolorlightv1.adjust.v1;

import com.lanronia.base2light.ac.adjust.SleepInfo;
import com.lanronia.base2light.ac.adjust.WakeUpInfo;
import com.lanronia.base2light.ac.timer.Timer;

class ExtV3 {
    public boolean enabled;
    public int brightness;
    public int wakeUpTime;
    public WakeUpInfo wakeUpInfo;
    public int sleepTime;
    public SleepInfo sleepInfo;
    public Timer delayTimer;
    public Timer sleepTimer;
    public Timer wakeUpTimer;
    public Timer loopTimer;
}
