package com.lanronia.base2light.ac.club;

import org.greenrobot.eventbus.EventBus;

/**
 * Holds the id of the video whose share count changed, as given to post(); despite its name, not a
 * count.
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
