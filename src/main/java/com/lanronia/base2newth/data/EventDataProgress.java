/*
 * Carries a current/total progress pair on the default EventBus; the private constructor leaves
 * post as the only way to create one.
 */
package com.lanronia.base2newth.data;

import org.greenrobot.eventbus.EventBus;

public class EventDataProgress {
    public int current;
    public int total;

    private EventDataProgress() {
    }

    public static void post(int current, int total) {
        EventDataProgress eventDataProgress = new EventDataProgress();
        eventDataProgress.current = current;
        eventDataProgress.total = total;
        EventBus.getDefault().post(eventDataProgress);
    }
}
