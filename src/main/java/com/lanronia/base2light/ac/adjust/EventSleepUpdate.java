/*
 * Wraps a SleepInfo in an event object and posts it on the default EventBus, so any registered
 * subscriber receives the updated sleep settings through getSleepInfo.
 */
package com.lanronia.base2light.ac.adjust;

import org.greenrobot.eventbus.EventBus;

public class EventSleepUpdate {

    private SleepInfo sleepInfo;

    public EventSleepUpdate(SleepInfo sleepInfo) {
        this.sleepInfo = sleepInfo;
    }

    public static void postSleepUpdate(SleepInfo sleepInfo) {
        EventBus.getDefault().post(new EventSleepUpdate(sleepInfo));
    }

    public SleepInfo getSleepInfo() {
        return sleepInfo;
    }

}
