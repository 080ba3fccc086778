/*
 * Wraps a TimerInfo in an event posted on the default EventBus; sendTimerEvent is the only way to
 * build one, and getTimerInfo returns the instance that was posted.
 */
package com.solritor.lightbelt.adjust.fuc.timer;

import com.solritor.base2app.KeepNoProguard;

import org.greenrobot.eventbus.EventBus;

@KeepNoProguard
public class TimerEvent {
    private TimerInfo timerInfo;

    private TimerEvent(TimerInfo timerInfo) {
        this.timerInfo = timerInfo;
    }

    public static void sendTimerEvent(TimerInfo timerInfo) {
        EventBus.getDefault().post(new TimerEvent(timerInfo));
    }

    public TimerInfo getTimerInfo() {
        return timerInfo;
    }
}
