/*
 * EventBus message asking to set one timer. post() fills index and timer, and it is the only way
 * to create one because the constructor is private.
 */
package com.lanronia.h7318.adjust;

import com.lanronia.base2light.ac.adjust.TimerInfo;

import org.greenrobot.eventbus.EventBus;

public class EventSetTimer {
    public int index;
    public TimerInfo timer;

    private EventSetTimer() {
    }

    public static void post(int index, TimerInfo timer) {
        EventSetTimer eventSetTimer = new EventSetTimer();
        eventSetTimer.timer = timer;
        eventSetTimer.index = index;
        EventBus.getDefault().post(eventSetTimer);
    }
}
