/*
 * Posts an availability flag on the default EventBus. The private constructor makes post the only
 * way to create the event.
 */
package com.lanronia.base2newth.setting;

import org.greenrobot.eventbus.EventBus;

public class EventNewVersion {
    private EventNewVersion() {
    }

    /**
     * 是否有新固件
     */
    public boolean available;

    public static void post(boolean available) {
        EventNewVersion event = new EventNewVersion();
        event.available = available;
        EventBus.getDefault().post(event);
    }
}
