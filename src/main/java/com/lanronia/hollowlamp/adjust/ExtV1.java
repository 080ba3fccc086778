/*
 * Mutable holder for device values read over BLE: four timer slots, sleep and wake-up settings,
 * brightness and version strings. It has only public fields and no logic.
 */
package com.lanronia.hollowlamp.adjust;

import com.lanronia.base2light.ac.adjust.SleepInfo;
import com.lanronia.base2light.ac.adjust.WakeUpInfo;
import com.lanronia.base2light.ac.timer.Timer;

class ExtV1 {
    public String softVersion;
    public String hardVersion;
    public Timer timerSlot1;
    public Timer timerSlot2;
    public Timer timerSlot3;
    public Timer timerSlot4;
    public SleepInfo sleepInfo;
    public WakeUpInfo wakeUpInfo;
    public int brightness;

}
