/*
 * Carries a limit on/off flag over the default EventBus. The private constructor makes post the
 * only way to create and send one.
 */
package com.lanronia.h6102.ble;

import org.greenrobot.eventbus.EventBus;

/**
 * 限制改变时发送EventChangeLimit
 */
public class EventChangeLimit {

    public static void post(boolean limit) {
        EventChangeLimit eventChangeLimit = new EventChangeLimit();
        eventChangeLimit.enabled = limit;
        EventBus.getDefault().post(eventChangeLimit);
    }

    public boolean enabled;

    private EventChangeLimit() {
    }

}
