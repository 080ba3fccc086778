/*
 * Posts a time value and a time zone, both as strings, on the default EventBus. Subscribers read
 * them through the two getters, and with no setters the values stay as they were at post time.
 */
package com.lanronia.base2light.light;

import org.greenrobot.eventbus.EventBus;

public class EventBleTimeMillsUpdate {
    private String timeMills;
    private String timeZone;

    private EventBleTimeMillsUpdate(String timeMills, String timeZone) {
        this.timeMills = timeMills;
        this.timeZone = timeZone;
    }

    public static void post(String timeMills, String timeZone) {
        EventBus.getDefault().post(new EventBleTimeMillsUpdate(timeMills, timeZone));
    }

    public String getTimeZone() {
        return timeZone;
    }

    public String getTimeMills() {
        return timeMills;
    }
}
