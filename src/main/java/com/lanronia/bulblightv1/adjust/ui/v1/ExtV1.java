/*
 * Plain holder with package-level fields for four timers, wake-up and sleep info, a goods type and
 * a mode.
 */
package com.lanronia.bulblightv1.adjust.ui.v1;

import com.lanronia.base2light.ac.adjust.SleepInfo;
import com.lanronia.base2light.ac.adjust.WakeUpInfo;
import com.lanronia.base2light.ble.controller.AbsMode;
import com.lanronia.base2light.ble.controller.NewTimerV1;

public class ExtV1 {
    NewTimerV1 timer1;
    NewTimerV1 timer2;
    NewTimerV1 timer3;
    NewTimerV1 timer4;
    WakeUpInfo wakeUpInfo;
    SleepInfo sleepInfo;
    int goodsType;
    AbsMode mode;
}
