package com.lanronia.base2light.ac.club;

import org.greenrobot.eventbus.EventBus;

/**
 * Holds the count given to post(), unchanged.
 */
public class EventVideoShareTimes {
    public int shareTimes;

    private EventVideoShareTimes() {
    }

    public static void post(int shareTimes) {
        EventVideoShareTimes event = new EventVideoShareTimes();
        event.shareTimes = shareTimes;
        EventBus.getDefault().post(event);
    }
}
