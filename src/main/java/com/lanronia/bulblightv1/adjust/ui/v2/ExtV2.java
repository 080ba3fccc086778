/*
 * Groups four timers, the wake up and sleep settings, a mode type and the current mode into one
 * package-private record that has no behavior.
 */
package com.lanronia.bulblightv1.adjust.ui.v2;

import com.lanronia.base2light.ac.adjust.SleepInfo;
import com.lanronia.base2light.ac.adjust.WakeUpInfo;
import com.lanronia.base2light.ble.controller.AbsMode;
import com.lanronia.base2light.ble.controller.NewTimerV1;

class ExtV2 {
    NewTimerV1 timerFirst;
    NewTimerV1 timerSecond;
    NewTimerV1 timerThird;
    NewTimerV1 timerFourth;
    WakeUpInfo wakeUpInfo;
    SleepInfo sleepInfo;
    int modeType;
    AbsMode currentMode;
}
