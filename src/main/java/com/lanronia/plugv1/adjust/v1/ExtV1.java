/*
 * Holds the latest device state the screen caches: four timer slots and the delay-off info, each
 * starting as a fresh default object.
 */
package com.lanronia.plugv1.adjust.v1;

import com.lanronia.base2light.ac.timer.DelayInfo;
import com.lanronia.base2light.ble.controller.NewTimerV1;

class ExtV1 {
    public NewTimerV1 timerSlot1 = new NewTimerV1();
    public NewTimerV1 timerSlot2 = new NewTimerV1();
    public NewTimerV1 timerSlot3 = new NewTimerV1();
    public NewTimerV1 timerSlot4 = new NewTimerV1();
    public DelayInfo delayInfo = new DelayInfo();
}
