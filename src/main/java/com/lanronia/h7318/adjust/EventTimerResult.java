/*
 * EventBus message carrying a timer operation's success flag along with both timers. post() is its
 * only creator because the constructor is private, and it stores the given timer references as
 * they are.
 */
package com.lanronia.h7318.adjust;

import com.lanronia.base2light.ac.adjust.TimerInfo;

import org.greenrobot.eventbus.EventBus;

public class EventTimerResult {
    public TimerInfo timer1;
    public TimerInfo timer2;
    public boolean success;

    private EventTimerResult() {
    }

    public static void post(boolean success, TimerInfo timer1, TimerInfo timer2) {
        EventTimerResult eventTimerResult = new EventTimerResult();
        eventTimerResult.success = success;
        eventTimerResult.timer1 = timer1;
        eventTimerResult.timer2 = timer2;
        EventBus.getDefault().post(eventTimerResult);
    }
}
