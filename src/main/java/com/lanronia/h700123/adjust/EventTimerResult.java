/*
 * Event reporting the outcome of a timer change with the timer before and after it, posted on the
 * default EventBus. Only post creates instances, and it sets all three fields.
 */
package com.lanronia.h700123.adjust;

import com.lanronia.base2light.ac.adjust.TimerInfo;

import org.greenrobot.eventbus.EventBus;

public class EventTimerResult  {
    public TimerInfo oldTimer;
    public TimerInfo newTimer;
    public boolean success;

    private EventTimerResult(){
    }
    public static void post(boolean success, TimerInfo oldTimer, TimerInfo newTimer){
        EventTimerResult timerResult = new EventTimerResult();
        timerResult.oldTimer = oldTimer;
        timerResult.newTimer = newTimer;
        timerResult.success = success;
        EventBus.getDefault().post(timerResult);
    }
}
