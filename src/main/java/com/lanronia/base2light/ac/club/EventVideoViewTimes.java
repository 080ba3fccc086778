package com.lanronia.base2light.ac.club;

import org.greenrobot.eventbus.EventBus;

/**
 * Holds the count given to post(), unchanged.
 */
public class EventVideoViewTimes {
    public int viewTimes;

    private EventVideoViewTimes() {
    }

    public static void post(int viewTimes) {
        EventVideoViewTimes event = new EventVideoViewTimes();
        event.viewTimes = viewTimes;
        EventBus.getDefault().post(event);
    }
}
