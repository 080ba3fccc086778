package com.lanronia.h6001.adjust;

import com.lanronia.base2light.ac.adjust.TimerInfo;

import org.greenrobot.eventbus.EventBus;

public class EventTimerResult {
    public boolean success;
    public TimerInfo oldTimerInfo;
    public TimerInfo newTimerInfo;

    private EventTimerResult() {
    }

    /**
     * Carries the success flag with the timer info from before and after. All fields are set
     * before the event goes to EventBus.getDefault().post, and only post() can build one.
     */
    public static void post(boolean success, TimerInfo oldTimerInfo, TimerInfo newTimerInfo) {
        EventTimerResult eventTimerResult = new EventTimerResult();
        eventTimerResult.success = success;
        eventTimerResult.oldTimerInfo = oldTimerInfo;
        eventTimerResult.newTimerInfo = newTimerInfo;
        EventBus.getDefault().post(eventTimerResult);
    }

}
