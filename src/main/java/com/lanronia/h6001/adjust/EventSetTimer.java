package com.lanronia.h6001.adjust;

import com.lanronia.base2light.ac.adjust.TimerInfo;

import org.greenrobot.eventbus.EventBus;

public class EventSetTimer {
    private EventSetTimer() {

    }
    public TimerInfo timerInfo;
    public int position;

    /**
     * Fills in the list position and the timer info, then hands the event to EventBus.getDefault().post. Only
     * post() can build one.
     */
    public static void post(int position,TimerInfo timerInfo) {
        EventSetTimer eventSetTimer = new EventSetTimer();
        eventSetTimer.timerInfo = timerInfo;
        eventSetTimer.position = position;
        EventBus.getDefault().post(eventSetTimer);
    }
}
