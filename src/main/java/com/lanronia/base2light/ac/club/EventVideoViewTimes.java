package com.lanronia.base2light.ac.club;

import org.greenrobot.eventbus.EventBus;

/**
 * Holds the id of the video whose view count changed, as given to post(); despite its name, not a
 * count.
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
